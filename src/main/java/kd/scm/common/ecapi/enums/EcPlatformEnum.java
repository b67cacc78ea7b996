package kd.scm.common.ecapi.enums;

/**
 * 电商平台（商城准入 pmm_ecadmit 的 platform 值）
 */
public enum EcPlatformEnum {
    /**
     * 京东
     */
    ECPLATFORM_JD("1"),
    /**
     * 普通京东商城
     */
    ECPLATFORM_JDPRO("2");

    private final String val;

    EcPlatformEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
