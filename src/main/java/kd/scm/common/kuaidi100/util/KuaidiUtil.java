/*
 * Reads the pbd_kuaidi100 settings with an unfiltered single-row query and reports whether both
 * user and newpwd hold non-blank text.
 */
package kd.scm.common.kuaidi100.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 快递100账号工具类
 */
public class KuaidiUtil {

    /**
     * 快递100账号设置
     */
    public static final String KUAIDI100_SETTING = "pbd_kuaidi100";

    /**
     * 是否已配置快递100账号（账号与密钥都不为空）
     */
    public static boolean IsExistAccount() {
        DynamicObject kuaidiObj = getKuaidi100Info();
        // No settings row, a blank account or a blank key all count as not configured.
        return kuaidiObj != null && StringUtils.isNotBlank(kuaidiObj.getString("user"))
                && StringUtils.isNotBlank(kuaidiObj.getString("newpwd"));
    }

    /**
     * 快递100账号：user 账号，newpwd 密钥；未设置时返回 null
     */
    public static DynamicObject getKuaidi100Info() {
        return QueryServiceHelper.queryOne(KUAIDI100_SETTING, "user,newpwd", null);
    }
}
