/*
 * Defines the error codes for EIP calls. Each one is an ErrorCode whose code is the pur.eip prefix
 * joined by a space to a short name, and whose message is loaded through ResManager from
 * scm-common under the keys EipErrorCode_0 to EipErrorCode_8. The public constants are built once,
 * during class initialization, through eipErrorCode and the private message getters, so each
 * message text is fixed at that point. Most messages end with ==>%s, leaving one slot for detail
 * such as the API name that EipMappingService.getServiceClass passes.
 */
package kd.scm.common.eip.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

public class EipErrorCode {
	/**
	 * A compile-time constant, so it already holds its value when the ErrorCode fields below are
	 * initialized.
	 */
	public static final String PUR_EIP_ERROR_CODE_PREFIX = "pur.eip";
    public static final ErrorCode SYSTEMERROR = eipErrorCode("systemError", getMsgSystemError());
    public static final ErrorCode NOT_FIND_CLASS = eipErrorCode("not find class", getMsgNotFindClass());
    public static final ErrorCode INVOKE_FAILED = eipErrorCode("invoke failed", getMsgInvokeFailed());
    public static final ErrorCode NOT_IMPLCORRECT_INTERFACE = eipErrorCode("not impl correct interface", getMsgNotImplCorrectInterface());
    public static final ErrorCode TIME_CONVERT_ERROR = eipErrorCode("time convert error", getMsgTimeConvertError());
    public static final ErrorCode GET_TOKEN_FAILED = eipErrorCode("get token failed", getMsgGetTokenFailed());
    public static final ErrorCode TRANSFERMAP_FAILED = eipErrorCode("transfer map failed", getMsgTransferMapFailed());
    public static final ErrorCode RETURNDATA_FORMAT_ERROR = eipErrorCode("return data format error", getMsgReturnDataFormatError());


    private static final ErrorCode eipErrorCode(String errorCode, String message) {

        // The space separator gives codes such as pur.eip not find class for NOT_FIND_CLASS.
        return new ErrorCode(PUR_EIP_ERROR_CODE_PREFIX + " " + errorCode, message);
    }

    private static String getMsgSystemError() {
        return ResManager.loadKDString("系统内部异常", "EipErrorCode_0", "scm-common",new Object[0])+"==>%s";
    }

    private static String getMsgNotFindClass() {
        return ResManager.loadKDString("没有找到接口实现类。", "EipErrorCode_1", "scm-common",new Object[0])+"==>%s";
    }

    private static String getMsgInvokeFailed() {
        return ResManager.loadKDString("调用接口失败，请联系系统管理员。", "EipErrorCode_2", "scm-common",new Object[0])+"==>%s";
    }

    private static String getMsgNotImplCorrectInterface() {
        return ResManager.loadKDString("没有实现正确的接口。", "EipErrorCode_3", "scm-common",new Object[0])+"==>%s";
    }

    private static String getMsgTimeConvertError() {
        // Unlike the others, the %s sits inside the localized text, so the date value appears
        // within the sentence instead of after ==>.
        return ResManager.loadKDString("日期%s转换异常。", "EipErrorCode_4", "scm-common",new Object[0]);
    }
    
    private static String getMsgGetTokenFailed(){
    	// Joins two localized strings with ==>. The %s is in the second one, so the failure detail
    	// lands at the end of the hint about login and integration settings.
    	return ResManager.loadKDString("获取token失败。", "EipErrorCode_5", "scm-common",new Object[0])+"==>"+
    			ResManager.loadKDString("EAS登陆信息有误，请检查外部系统用户或系统集成配置信息；异常：%s。", "EipErrorCode_6", "scm-common",new Object[0]);
    }
    
    private static String getMsgTransferMapFailed(){
    	return ResManager.loadKDString("转换为map失败。", "EipErrorCode_7", "scm-common",new Object[0])+"==>%s";
    }
    
    private static String getMsgReturnDataFormatError(){
    	return ResManager.loadKDString("返回数据格式不对。", "EipErrorCode_8", "scm-common",new Object[0])+"==>%s";
    }
}
