/*
 * Sends integration requests tagged with the K3CLOUD system type constant.
 */
package kd.scm.common.isc.util;

import kd.scm.common.constant.IscLinkConstant;

/**
 * 集成云发送：云星空(含 SDK 方式)
 */
public class IerpIscK3CloudSend extends AbstractIerpIscSend {

    public IerpIscK3CloudSend() {
        super(IscLinkConstant.K3CLOUD);
    }
}
