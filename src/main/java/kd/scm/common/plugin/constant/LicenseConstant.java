package kd.scm.common.plugin.constant;

import java.util.Set;

/**
 * 许可常量
 */
public class LicenseConstant {

    /**
     * 按功能分别校验许可的产品版本
     */
    public static final Set<String> VERSION_SET = Set.of("4.0", "5.0");
}
