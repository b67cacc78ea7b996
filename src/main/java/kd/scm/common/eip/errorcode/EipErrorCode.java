package kd.scm.common.eip.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;

/**
 * Each code joins the prefix and name with a space, for example "pur.eip not find class".
 */
public class EipErrorCode {
	public static final String PUR_EIP_ERROR_CODE_PREFIX = "pur.eip";
    /**
     * Messages are loaded once, when this class initializes, so the text stays fixed after that.
     */
    public static final ErrorCode SYSTEMERROR = EipErrorCode.eipErrorCode("systemError", EipErrorCode.getMsgFaileds());
    public static final ErrorCode NOT_FIND_CLASS = EipErrorCode.eipErrorCode("not find class", EipErrorCode.getMsgMap());
    public static final ErrorCode INVOKE_FAILED = EipErrorCode.eipErrorCode("invoke failed", EipErrorCode.getMsgData());
    public static final ErrorCode NOT_IMPLCORRECT_INTERFACE = EipErrorCode.eipErrorCode("not impl correct interface", EipErrorCode.getMsgOperation());
    public static final ErrorCode TIME_CONVERT_ERROR = EipErrorCode.eipErrorCode("time convert error", EipErrorCode.getMsgError());
    public static final ErrorCode GET_TOKEN_FAILED = EipErrorCode.eipErrorCode("get token failed", getMsgInvoice());
    public static final ErrorCode TRANSFERMAP_FAILED = EipErrorCode.eipErrorCode("transfer map failed", getMsgClass());
    public static final ErrorCode RETURNDATA_FORMAT_ERROR = EipErrorCode.eipErrorCode("return data format error", getMsgInterface());


    private static final ErrorCode eipErrorCode(String errorCode, String message) {

        return new ErrorCode(PUR_EIP_ERROR_CODE_PREFIX + " " + errorCode, message);
    }

    private static String getMsgFaileds() {
        // The trailing "==>%s" takes the argument passed with the code, such as the api name for
        // NOT_FIND_CLASS.
        return ResManager.loadKDString("系统内部异常", "EipErrorCode_0", "scm-common",new Object[0])+"==>%s";
    }

    private static String getMsgMap() {
        return ResManager.loadKDString("没有找到接口实现类。", "EipErrorCode_1", "scm-common",new Object[0])+"==>%s";
    }

    private static String getMsgData() {
        return ResManager.loadKDString("调用接口失败，请联系系统管理员。", "EipErrorCode_2", "scm-common",new Object[0])+"==>%s";
    }

    private static String getMsgOperation() {
        return ResManager.loadKDString("没有实现正确的接口。", "EipErrorCode_3", "scm-common",new Object[0])+"==>%s";
    }

    private static String getMsgError() {
        // The date placeholder sits inside the text, with no "==>" suffix.
        return ResManager.loadKDString("日期%s转换异常。", "EipErrorCode_4", "scm-common",new Object[0]);
    }
    
    private static String getMsgInvoice(){
    	// Only the second part holds the placeholder, and it carries the login failure detail.
    	return ResManager.loadKDString("获取token失败。", "EipErrorCode_5", "scm-common",new Object[0])+"==>"+
    			ResManager.loadKDString("EAS登陆信息有误，请检查外部系统用户或系统集成配置信息；异常：%s。", "EipErrorCode_6", "scm-common",new Object[0]);
    }
    
    private static String getMsgClass(){
    	return ResManager.loadKDString("转换为map失败。", "EipErrorCode_7", "scm-common",new Object[0])+"==>%s";
    }
    
    private static String getMsgInterface(){
    	return ResManager.loadKDString("返回数据格式不对。", "EipErrorCode_8", "scm-common",new Object[0])+"==>%s";
    }
}
