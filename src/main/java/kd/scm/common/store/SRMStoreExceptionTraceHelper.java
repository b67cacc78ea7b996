/*
 * Records runtime exceptions and warnings as data-handling log entries. Both public entry points
 * write the message and exception type to the logger. They then build a base record with
 * getLogInfo under the dimension "storeexception" or "storewarn" and pass it to doExecuteSaveData.
 * That method fills in the exception details and hands the record to
 * ScDataHandleLogHelper.fireInfoScDataLog in a finally block, so a record is sent even when
 * filling it in fails. Each request-context lookup falls back to a default, so a missing context
 * does not stop the record from being built.
 */
package kd.scm.common.store;

import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.scm.common.helper.scdatahandle.ScDataHandleLogHelper;
import kd.scm.common.helper.scdatahandle.entity.ScDataHandleLogInfo;
import kd.scm.common.util.ExceptionUtil;

public final class SRMStoreExceptionTraceHelper {

    private static Log log = LogFactory.getLog(SRMStoreExceptionTraceHelper.class.getName());

    /**
     * String.valueOf turns a null message into the text "null" rather than throwing; the same
     * guard is used again when the message is stored in params.
     */
    public static void saveExceptionData(Throwable throwable) {

        log.info("runtimeException,message:{},exceptionType:{}", String.valueOf(throwable.getMessage()), throwable.getClass().getName());

        ScDataHandleLogInfo scDataHandleLogInfo = getLogInfo("storeexception");

        doExecuteSaveData(scDataHandleLogInfo,throwable);
    }

    /**
     * Same flow as saveExceptionData, but it accepts only RuntimeException and files the record
     * under the "storewarn" dimension.
     */
    public static void saveWarnData(RuntimeException runtimeException) {

        log.info("runtimeException,message:{},exceptionType:{}", String.valueOf(runtimeException.getMessage()), runtimeException.getClass().getName());

        ScDataHandleLogInfo scDataHandleLogInfo = getLogInfo("storewarn");

        doExecuteSaveData(scDataHandleLogInfo,runtimeException);
    }

    /**
     * On success, operateDesc gets the simple class name (for example "NullPointerException"),
     * params gets the message and paramsTag gets the full stack trace. If any step throws, the
     * catch replaces result and resultTag with the inner failure's message and stack. Fields set
     * before the failure are kept.
     */
    private static void doExecuteSaveData(ScDataHandleLogInfo scDataHandleLogInfo,Throwable throwable) {

        try{
            scDataHandleLogInfo.setOperateDesc(throwable.getClass().getSimpleName());
            //组装堆栈信息
            SRMStoreDataTraceStackHelper.assembleStack(scDataHandleLogInfo);
            //组装异常信息
            scDataHandleLogInfo.setParams(String.valueOf(throwable.getMessage()));
            scDataHandleLogInfo.setParamsTag(ExceptionUtil.getStackTrace(throwable));
            //设置返回结果
            scDataHandleLogInfo.setResult("success");
            scDataHandleLogInfo.setResultTag("success");
            //设置修改人/修改时间
            scDataHandleLogInfo.setModifyTime(TimeServiceHelper.now());
            // A failing context lookup here lands in the catch below, which retries the lookup
            // with its own fallback.
            scDataHandleLogInfo.setModifier(RequestContext.get().getCurrUserId());
        }
        catch (Throwable innerThrowable){
            // Logs the message of the original throwable, not of the inner failure that triggered
            // this branch.
            log.error(String.valueOf(throwable.getMessage()));
            scDataHandleLogInfo.setResult(String.valueOf(innerThrowable.getMessage()));
            scDataHandleLogInfo.setResultTag(ExceptionUtil.getStackTrace(innerThrowable));
            //设置修改人/修改时间
            scDataHandleLogInfo.setModifyTime(TimeServiceHelper.now());
            // The modifier lookup may be what failed in the first place, so it is wrapped again
            // and falls back to 1L, matching the creator fallback in getLogInfo.
            try{
                scDataHandleLogInfo.setModifier(RequestContext.get().getCurrUserId());
            }
            catch (RuntimeException exception){
                scDataHandleLogInfo.setModifier(1L);
            }
        }
        finally {
            //保存日志
            ScDataHandleLogHelper.fireInfoScDataLog(scDataHandleLogInfo);
        }
    }

    /**
     * Synchronized on the class, so records are built one at a time. The user name falls back to
     * "administrator" when it is null or empty, or when the context lookup throws. The creator
     * falls back to 1L when the lookup throws, and the trace id is then left empty.
     */
    private synchronized static ScDataHandleLogInfo getLogInfo(String logDimString) {
        ScDataHandleLogInfo scDataHandleLogInfo = new ScDataHandleLogInfo();
        scDataHandleLogInfo.setId(DBServiceHelper.genStringId());
        scDataHandleLogInfo.setEntityDesc("SRMStoreExceptionTraceHelper");
        scDataHandleLogInfo.setLogAppId("pur");
        // The log type and state are "success" for both exceptions and warnings; only logDim tells
        // the two kinds apart.
        scDataHandleLogInfo.setLogType("successlog");
        scDataHandleLogInfo.setLogDim(logDimString);
        scDataHandleLogInfo.setState("success");
        try{
            String userName = RequestContext.get().getUserName();
            scDataHandleLogInfo.setUserName(userName == null || userName.isEmpty() ? "administrator" : userName);
        }
        catch (RuntimeException exception){
            scDataHandleLogInfo.setUserName("administrator");
        }
        try{
            scDataHandleLogInfo.setCreator(RequestContext.get().getCurrUserId());
        }
        catch (RuntimeException exception){
            scDataHandleLogInfo.setCreator(1L);
        }
        try{
            scDataHandleLogInfo.setTraceId(RequestContext.get().getTraceId());
        }
        catch (RuntimeException exception){
            scDataHandleLogInfo.setTraceId(null);
        }
        scDataHandleLogInfo.setCreateTime(TimeServiceHelper.now());

        return scDataHandleLogInfo;
    }

}
