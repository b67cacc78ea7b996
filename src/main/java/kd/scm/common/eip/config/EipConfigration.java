/*
 * Holds two procurement app parameters in static fields: the islog flag and apiconfigid as a
 * string. Until initConfig runs they are false and null, and they keep their values until it runs
 * again.
 */
package kd.scm.common.eip.config;

import kd.scm.common.constant.PurMetaDataConstant;
import kd.scm.common.util.ParamConfigUtil;
import kd.scm.common.util.ParamUtil;

/**
 * 接口配置：是否记录传输日志(参数 islog)与接口配置id(参数 apiconfigid)，由 initConfig 读入
 */
public class EipConfigration {

    private static boolean ISLOG;

    private static String APICONFIGID;

    /**
     * 重新读取采购应用参数
     */
    public static void initConfig() {
        ISLOG = ParamConfigUtil.getCacheBooleanParamConfig("islog");
        Object apiConfigId = ParamUtil.getParamObj(PurMetaDataConstant.PUR_APPID, "apiconfigid");
        // A missing apiconfigid becomes null, not the text "null".
        APICONFIGID = apiConfigId == null ? null : apiConfigId.toString();
    }

    public static boolean isISLOG() {
        return ISLOG;
    }

    public static String getAPICONFIGID() {
        return APICONFIGID;
    }
}
