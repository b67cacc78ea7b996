/*
 * Maps a target-system type string to the matching sender: EAS to IerpIscEasSend, either K3Cloud
 * type to IerpIscK3CloudSend, and anything else to null.
 */
package kd.scm.common.isc.util;

import kd.scm.common.constant.IscLinkConstant;

/**
 *  集成云发送处理类
 *
 */
public class IscSendFactory {
    public IscSendFactory() {
    }

    public IIscSend getIscSend(String type) {
        if (IscLinkConstant.EAS.equals(type)) {
            return new IerpIscEasSend();
        }
        if (IscLinkConstant.K3CLOUD.equals(type) || IscLinkConstant.K3CLOUD_SDK.equals(type)) {
            return new IerpIscK3CloudSend();
        }
        return null;
    }
}
