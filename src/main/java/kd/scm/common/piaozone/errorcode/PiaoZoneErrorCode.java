/*
 * Defines a fixed set of ErrorCode constants for one integration, all built by one private factory
 * during static initialization. Each code string is the prefix, a space and a short English
 * phrase. Each message is loaded from the scm-common resources by a key of the form
 * PiaoZoneErrorCode_n, with one getter per constant. Because the lookup runs only once when the
 * class initializes, each constant keeps the message text resolved at that moment.
 */
package kd.scm.common.piaozone.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

public class PiaoZoneErrorCode {

    /**
     * A compile-time constant, so it is already usable inside eipErrorCode while the constants
     * below are being initialized.
     */
    public static final String PUR_PIAOZONE_ERROR_CODE_PREFIX = "pur.piaozone";

    /**
     * Code becomes "pur.piaozone systemError", with the message from key PiaoZoneErrorCode_0.
     */
    public static final ErrorCode SYSTEMERROR = eipErrorCode("systemError", getMsgSystemError());

    /**
     * The phrase ends with a colon, so the full code is "pur.piaozone cant connect server:".
     */
    public static final ErrorCode CONT_CONNECT_SERVER = eipErrorCode("cant connect server:",
            getMsgCantConnectServer());

    public static final ErrorCode NOT_FIND_CLASS = eipErrorCode("not find class", getMsgNotFindClass());

    public static final ErrorCode INVOKE_FAILED = eipErrorCode("invoke failed", getMsgInvokeFailed());

    public static final ErrorCode NOT_IMPLCORRECT_INTERFACE =
            eipErrorCode("not impl correct interface", getMsgNotImplCorrectInterface());

    /**
     * The message holds a %s placeholder that is stored unformatted, so the date has to be filled
     * in wherever this code is used.
     */
    public static final ErrorCode TIME_CONVERT_ERROR =
            eipErrorCode("time convert error", getMsgTimeConvertError());

    public static final ErrorCode GET_TOKEN_FAILED =
            eipErrorCode("get token failed", getMsgGetTokenFailed());

    public static final ErrorCode TRANSFERMAP_FAILED =
            eipErrorCode("transfer map failed", getMsgTransferMapFailed());

    public static final ErrorCode RETURNDATA_FORMAT_ERROR =
            eipErrorCode("return data format error", getMsgReturnDataFormatError());

    public static final ErrorCode OPRTYPE_ISNULL =
            eipErrorCode("operation is null", getMsgOperationIsNull());

    public static final ErrorCode INVOICE_DATA_ISNULL =
            eipErrorCode("invoice data is null", getMsgInvoiceDataIsNull());

    /**
     * Joins prefix and code with a single space, e.g. "invoke failed" gives "pur.piaozone invoke
     * failed".
     */
    private static final ErrorCode eipErrorCode(String errorCode, String message) {
        return new ErrorCode(PUR_PIAOZONE_ERROR_CODE_PREFIX + " " + errorCode, message);
    }

    private static String getMsgSystemError() {
        return ResManager.loadKDString("系统内部异常", "PiaoZoneErrorCode_0", "scm-common", new Object[0]);
    }

    private static String getMsgCantConnectServer() {
        return ResManager.loadKDString("接口调用失败", "PiaoZoneErrorCode_1", "scm-common", new Object[0]);
    }

    private static String getMsgNotFindClass() {
        return ResManager.loadKDString("没有找到接口实现类。", "PiaoZoneErrorCode_2", "scm-common", new Object[0]);
    }

    private static String getMsgInvokeFailed() {
        return ResManager.loadKDString("调用接口失败", "PiaoZoneErrorCode_3", "scm-common", new Object[0]);
    }

    private static String getMsgNotImplCorrectInterface() {
        return ResManager.loadKDString("没有实现正确的接口。", "PiaoZoneErrorCode_4", "scm-common", new Object[0]);
    }

    private static String getMsgTimeConvertError() {
        return ResManager.loadKDString("日期%s转换异常。", "PiaoZoneErrorCode_5", "scm-common", new Object[0]);
    }

    private static String getMsgGetTokenFailed() {
        return ResManager.loadKDString("获取token失败。", "PiaoZoneErrorCode_6", "scm-common", new Object[0]);
    }

    private static String getMsgTransferMapFailed() {
        return ResManager.loadKDString("转换为map失败。", "PiaoZoneErrorCode_7", "scm-common", new Object[0]);
    }

    private static String getMsgReturnDataFormatError() {
        return ResManager.loadKDString("返回数据格式不对。", "PiaoZoneErrorCode_8", "scm-common", new Object[0]);
    }

    private static String getMsgOperationIsNull() {
        return ResManager.loadKDString("操作类型不能为空。", "PiaoZoneErrorCode_9", "scm-common", new Object[0]);
    }

    private static String getMsgInvoiceDataIsNull() {
        return ResManager.loadKDString("数据段不能为空。", "PiaoZoneErrorCode_10", "scm-common", new Object[0]);
    }

}
