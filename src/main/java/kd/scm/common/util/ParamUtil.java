package kd.scm.common.util;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

/**
 * 应用参数工具类
 */
public class ParamUtil {

    /**
     * 读取应用参数，未设置时返回 null
     * @param appId 应用id
     * @param key 参数标识
     */
    public static Object getParamObj(String appId, String key) {
        return SystemParamServiceHelper.loadAppParameterFromCache(appId, key);
    }
}
