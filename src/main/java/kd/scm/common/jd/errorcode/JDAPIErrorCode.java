package kd.scm.common.jd.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

/**
 * Error codes for the JD API. Each code text is "pur.jd " plus a short name, for example "pur.jd
 * System Error", with a localized message.
 */
public class JDAPIErrorCode {
    public static final String PUR_JDAPI_ERROR_CODE_PREFIX = "pur.jd";
    /**
     * These messages are loaded once, when the class initializes. Messages containing %s
     * (SYS_ERROR, JD_REFRESHTOKEN_EXPIRE, GET_JDTOKEN_FAILED) expect a format argument when
     * raised.
     */
    public static final ErrorCode SYS_ERROR = jdApiErrorCode("System Error", getMsgFaileds());
    public static final ErrorCode INVOKE_JD_FAILED = jdApiErrorCode("invoke JD failed", getMsgMap());
    public static final ErrorCode JD_REFRESHTOKEN_EXPIRE = jdApiErrorCode("JD RefreshToken Expire", getMsgData());
    public static final ErrorCode GET_JDTOKEN_FAILED = jdApiErrorCode("get jdToken failed", getMsgOperation());
    public static final ErrorCode GET_KDTOKEN_FAILED = jdApiErrorCode("get KDToken failed", getMsgError());
    public static final ErrorCode VERIFY_JKS_FAILED = jdApiErrorCode("Verify JKS failed", getMsgInvoice());
    public static final ErrorCode GET_JDPRICE_FAILED = jdApiErrorCode("get jdPrice failed", getMsgClass());
    public static final ErrorCode GET_JDADDRESS_FAILED = jdApiErrorCode("get jdAddress failed", getMsgInterface());
    public static final ErrorCode GET_JDFREIGHT_FAILED = jdApiErrorCode("get jdFreight failed", getMsgFailed());

    /**
     * This builds the prefix with a trailing space itself rather than using
     * PUR_JDAPI_ERROR_CODE_PREFIX.
     */
    private static final ErrorCode jdApiErrorCode(String errorCode, String message) {
        return new ErrorCode("pur.jd " + errorCode, message);
    }

    private static String getMsgFaileds() {
        return ResManager.loadKDString("系统未知错误，请联系管理员处理，错误详情：%s。", "JDAPIErrorCode_0", "scm-common");
    }

    private static String getMsgMap() {
        return ResManager.loadKDString("调用京东接口失败，请联系管理员处理！", "JDAPIErrorCode_1", "scm-common");
    }

    private static String getMsgData() {
        return ResManager.loadKDString("当前组织“%s”电商授权信息已过期，请联系管理员处理。", "JDAPIErrorCode_2", "scm-common");
    }

    private static String getMsgOperation() {
        return ResManager.loadKDString("当前组织“%s”获取电商平台信息失败，请联系管理员进行电商授权。", "JDAPIErrorCode_3", "scm-common");
    }

    private static String getMsgError() {
        return ResManager.loadKDString("获取默认账号授权信息失败，请联系管理员处理！", "JDAPIErrorCode_4", "scm-common");
    }

    private static String getMsgInvoice() {
        return ResManager.loadKDString("京东Https证书验证失败，请联系管理员处理！", "JDAPIErrorCode_5", "scm-common");
    }

    private static String getMsgClass() {
        return ResManager.loadKDString("获取京东商品价格失败，请联系管理员处理！", "JDAPIErrorCode_6", "scm-common");
    }

    private static String getMsgInterface() {
        return ResManager.loadKDString("获取京东地址失败，请联系管理员处理！", "JDAPIErrorCode_7", "scm-common");
    }

    private static String getMsgFailed() {
        return ResManager.loadKDString("获取京东订单运费失败，请联系管理员进行处理！", "JDAPIErrorCode_8", "scm-common");
    }
}
