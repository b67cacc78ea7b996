package kd.scm.common.isc.util;

/**
 *  集成云发送处理类
 *
 */
public class IscSendFactory {
    public IscSendFactory() {
    }

    /**
     * Maps the configured type to a sender. Any other value, including null, returns null.
     */
    public IIscSend getIscSend(String str) {
        if ("eas".equals(str)) {
            return new IerpIscEasSend();
        }
        if ("k3cloud".equals(str) || "k3cloud_sdk".equals(str)) {
            return new IerpIscK3CloudSend();
        }
        return null;
    }
}
