/*
 * Parses an app parameter as a flag: only "true" in any case or "1" counts, so TRUE gives true
 * while yes, 0 or unset give false.
 */
package kd.scm.common.util;

import kd.scm.common.constant.PurMetaDataConstant;

/**
 * 参数配置工具类
 */
public class ParamConfigUtil {

    /**
     * 读取布尔型应用参数，未设置时返回 false
     * @param key 参数标识
     */
    public static boolean getCacheBooleanParamConfig(String key) {
        Object value = ParamUtil.getParamObj(PurMetaDataConstant.PUR_APPID, key);
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }
}
