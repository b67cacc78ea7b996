/*
 * Reads two settings of the purchase app. The ERP type comes back as text through ParamUtil, and
 * the old-message flag goes through ParamConfigUtil's boolean parsing.
 */
package kd.scm.common.util;

import kd.scm.common.constant.PurMetaDataConstant;

/**
 * 接口配置参数
 */
public class ApiConfigUtil {

    /**
     * 对接的ERP类型(参数 connecterp)，未设置时返回 null
     */
    public static String getConnectErp() {
        Object connectErp = ParamUtil.getParamObj(PurMetaDataConstant.PUR_APPID, "connecterp");
        // toString accepts any stored value type, and an unset parameter stays null instead of
        // becoming the text "null".
        return connectErp == null ? null : connectErp.toString();
    }

    /**
     * 是否启用旧的消息配置(参数 oldmsgconfig)
     */
    public static boolean hasOldMsgConfig() {
        return ParamConfigUtil.getCacheBooleanParamConfig("oldmsgconfig");
    }
}
