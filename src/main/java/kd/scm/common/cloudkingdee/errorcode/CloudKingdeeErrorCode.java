/*
 * Builds a fixed set of ErrorCode constants for the Cloud Kingdee integration. Each static field
 * passes a short English code and a localised message to eipErrorCode, which puts
 * PUR_CLOUDKINGDEE_ERROR_CODE_PREFIX in front of the code. The messages come from private getters
 * that call ResManager.loadKDString with a Chinese default text, a resource key and the scm-common
 * project. All fields are built once, during class initialisation, so each constant keeps the
 * message text resolved at that moment.
 */
package kd.scm.common.cloudkingdee.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

/**
 * 金蝶云星空对接外网常用异常类
 */
public class CloudKingdeeErrorCode {

    /**错误code**/
    public static final String PUR_CLOUDKINGDEE_ERROR_CODE_PREFIX = "pur.cloudkingdee";

    /*---------通用异常---------*/
    /**
     * 内部系统异常
     */
    public static final ErrorCode SYSTEMERROR = eipErrorCode("systemError", getMsgSystemError());
    /**
     * 调用接口失败
     */
    public static final ErrorCode CONT_CONNECT_SERVER = eipErrorCode("cant connect server:", getMsgCantConnectServer());
    /**
     * 没有找到接口实现类
     */
    public static final ErrorCode NOT_FIND_CLASS = eipErrorCode("not find class", getMsgNotFindClass());
    /**
     * 调用接口失败
     */
    public static final ErrorCode INVOKE_FAILED = eipErrorCode("invoke failed", getMsgInvokeFailed());
    /**
     * 没有实现正确的接口
     */
    public static final ErrorCode NOT_IMPLCORRECT_INTERFACE = eipErrorCode("not impl correct interface", getMsgNotImplCorrectInterface());
    /**
     * 时间转换异常
     */
    public static final ErrorCode TIME_CONVERT_ERROR = eipErrorCode("time convert error", getMsgTimeConvertError());
    /**
     * 获取token失败。
     */
    public static final ErrorCode GET_TOKEN_FAILED = eipErrorCode("get token failed", getMsgGetTokenFailed());

    /**
     * 转换为map失败。
     */
    public static final ErrorCode TRANSFERMAP_FAILED = eipErrorCode("transfer map failed", getMsgTransferMapFailed());

    /**
     * 返回数据格式不对。
     */
    public static final ErrorCode RETURNDATA_FORMAT_ERROR = eipErrorCode("return data format error", getMsgReturnDataFormatError());

    /**
     * 操作类型不能为空。
     */
    public static final ErrorCode OPRTYPE_ISNULL = eipErrorCode("operation is null", getMsgOperationIsNull());

    /**
     * 数据段不能为空。
     */
    public static final ErrorCode INVOICE_DATA_ISNULL = eipErrorCode("invoice data is null", getMsgInvoiceDataIsNull());



    /**编码为前缀拼接的组合方法*/
    private static final ErrorCode eipErrorCode(String errorCode, String message) {
        // Joins prefix and code with a single space. For example, "systemError" becomes
        // "pur.cloudkingdee systemError", and "cant connect server:" becomes "pur.cloudkingdee
        // cant connect server:" with the trailing colon kept. The prefix is a compile-time
        // constant, so it is already set when the static fields above call this method during
        // initialisation.
        return new ErrorCode(PUR_CLOUDKINGDEE_ERROR_CODE_PREFIX+" "+errorCode, message);
    }

    /*系统内部异常*/
    private static String getMsgSystemError(){
        // Each getter passes the Chinese text as the default, a key and the scm-common project.
        // The keys run from CloudKingdeeErrorCode_0 to _10 and are all distinct, but they do not
        // follow field order: TIME_CONVERT_ERROR uses _9, while GET_TOKEN_FAILED uses _5.
        return ResManager.loadKDString("系统内部异常", "CloudKingdeeErrorCode_0", "scm-common");
    }

    /*接口调用失败*/
    private static String getMsgCantConnectServer(){
        // Backs CONT_CONNECT_SERVER. Its text is the same as getMsgInvokeFailed's except for word
        // order, so the two constants are told apart mainly by their code strings.
        return ResManager.loadKDString("接口调用失败", "CloudKingdeeErrorCode_1", "scm-common");
    }
    /*没有找到接口实现类*/
    private static String getMsgNotFindClass(){
        return ResManager.loadKDString("没有找到接口实现类。", "CloudKingdeeErrorCode_2", "scm-common");
    }
    /*调用接口失败*/
    private static String getMsgInvokeFailed(){
        return ResManager.loadKDString("调用接口失败", "CloudKingdeeErrorCode_3", "scm-common");
    }
    /*没有实现正确的接口*/
    private static String getMsgNotImplCorrectInterface(){
        return ResManager.loadKDString("没有实现正确的接口。", "CloudKingdeeErrorCode_4", "scm-common");
    }
    /*获取token失败。*/
    private static String getMsgGetTokenFailed(){
        return ResManager.loadKDString("获取token失败。", "CloudKingdeeErrorCode_5", "scm-common");
    }
    /*转换为map失败。*/
    private static String getMsgTransferMapFailed(){
        return ResManager.loadKDString("转换为map失败。", "CloudKingdeeErrorCode_6", "scm-common");
    }

    /*返回数据格式不对。*/
    private static String getMsgReturnDataFormatError(){
        return ResManager.loadKDString("返回数据格式不对。", "CloudKingdeeErrorCode_7", "scm-common");
    }

    /*操作类型不能为空。*/
    private static String getMsgOperationIsNull(){
        return ResManager.loadKDString("操作类型不能为空。", "CloudKingdeeErrorCode_8", "scm-common");
    }

    /*时间转换异常*/
    private static String getMsgTimeConvertError(){
        // The text carries a %s slot for the date. Nothing here fills that slot, so
        // TIME_CONVERT_ERROR holds the template with the raw %s in it.
        return ResManager.loadKDString("日期%s转换异常。", "CloudKingdeeErrorCode_9", "scm-common");
    }

    /*数据段不能为空。*/
    private static String getMsgInvoiceDataIsNull(){
        return ResManager.loadKDString("数据段不能为空。", "CloudKingdeeErrorCode_10", "scm-common");
    }

}
