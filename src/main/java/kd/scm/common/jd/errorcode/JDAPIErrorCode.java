/*
 * Defines the error codes for the JD interface as shared constants. Each code is built by
 * jdApiErrorCode, which prefixes a short English key with "pur.jd" and pairs it with a localized
 * message loaded from the scm-common resources. All constants are created once, when the class is
 * initialized, so each message holds whatever text ResManager returns at that moment.
 */
package kd.scm.common.jd.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

public class JDAPIErrorCode {
    /**
     * This is a compile-time constant, so it is already set when the ErrorCode fields below are
     * initialized.
     */
    public static final String PUR_JDAPI_ERROR_CODE_PREFIX = "pur.jd";
    public static final ErrorCode SYS_ERROR = jdApiErrorCode("System Error", getMsgSysError());
    public static final ErrorCode INVOKE_JD_FAILED = jdApiErrorCode("invoke JD failed", getMsgInvokeJdFailed());
    public static final ErrorCode JD_REFRESHTOKEN_EXPIRE = jdApiErrorCode("JD RefreshToken Expire", getMsgRefreshTokenExpire());
    public static final ErrorCode GET_JDTOKEN_FAILED = jdApiErrorCode("get jdToken failed", getMsgGetJdTokenFailed());
    public static final ErrorCode GET_KDTOKEN_FAILED = jdApiErrorCode("get KDToken failed", getMsgGetKdTokenFailed());
    public static final ErrorCode VERIFY_JKS_FAILED = jdApiErrorCode("Verify JKS failed", getMsgVerifyJksFailed());
    public static final ErrorCode GET_JDPRICE_FAILED = jdApiErrorCode("get jdPrice failed", getMsgGetJdPriceFailed());
    public static final ErrorCode GET_JDADDRESS_FAILED = jdApiErrorCode("get jdAddress failed", getMsgGetJdAddressFailed());
    public static final ErrorCode GET_JDFREIGHT_FAILED = jdApiErrorCode("get jdFreight failed", getMsgGetJdFreightFailed());

    private static final ErrorCode jdApiErrorCode(String errorCode, String message) {
        // For example, the key "System Error" gives the code "pur.jd System Error".
        return new ErrorCode(PUR_JDAPI_ERROR_CODE_PREFIX + " " + errorCode, message);
    }

    private static String getMsgSysError() {
        // The %s placeholder is left for the caller to fill with the error detail.
        return ResManager.loadKDString("系统未知错误，请联系管理员处理，错误详情：%s。", "JDAPIErrorCode_0", "scm-common");
    }

    private static String getMsgInvokeJdFailed() {
        // Unlike the formatted messages, this one has no placeholder.
        return ResManager.loadKDString("调用京东接口失败，请联系管理员处理！", "JDAPIErrorCode_1", "scm-common");
    }

    private static String getMsgRefreshTokenExpire() {
        // This message and the next each hold one %s, which the caller fills with the current
        // organization.
        return ResManager.loadKDString("当前组织“%s”电商授权信息已过期，请联系管理员处理。", "JDAPIErrorCode_2", "scm-common");
    }

    private static String getMsgGetJdTokenFailed() {
        return ResManager.loadKDString("当前组织“%s”获取电商平台信息失败，请联系管理员进行电商授权。", "JDAPIErrorCode_3", "scm-common");
    }

    private static String getMsgGetKdTokenFailed() {
        return ResManager.loadKDString("获取默认账号授权信息失败，请联系管理员处理！", "JDAPIErrorCode_4", "scm-common");
    }

    private static String getMsgVerifyJksFailed() {
        return ResManager.loadKDString("京东Https证书验证失败，请联系管理员处理！", "JDAPIErrorCode_5", "scm-common");
    }

    private static String getMsgGetJdPriceFailed() {
        return ResManager.loadKDString("获取京东商品价格失败，请联系管理员处理！", "JDAPIErrorCode_6", "scm-common");
    }

    private static String getMsgGetJdAddressFailed() {
        return ResManager.loadKDString("获取京东地址失败，请联系管理员处理！", "JDAPIErrorCode_7", "scm-common");
    }

    private static String getMsgGetJdFreightFailed() {
        return ResManager.loadKDString("获取京东订单运费失败，请联系管理员进行处理！", "JDAPIErrorCode_8", "scm-common");
    }
}
