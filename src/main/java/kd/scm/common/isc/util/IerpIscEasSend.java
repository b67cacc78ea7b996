/*
 * Sends integration requests tagged with the EAS system type.
 */
package kd.scm.common.isc.util;

import kd.scm.common.constant.IscLinkConstant;

/**
 * 集成云发送：EAS
 */
public class IerpIscEasSend extends AbstractIerpIscSend {

    public IerpIscEasSend() {
        super(IscLinkConstant.EAS);
    }
}
