/*
 * Collects the fields of one data-handling log entry in a map keyed by lowercase property names,
 * and ScDataHandleLogHelper copies that map onto a new log row. Each setter only puts its value
 * into the map. Calling a setter again replaces the earlier value, and a field that was never set
 * has no key at all.
 */
package kd.scm.common.helper.scdatahandle.entity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据处理日志：各 set 方法按属性标识(小写)记下取值，ScDataHandleLogHelper 按此保存
 */
public class ScDataHandleLogInfo {

    /**
     * LinkedHashMap keeps the order in which the setters were called, and the helper sets the
     * row's fields in that order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Returns the live map, not a copy, so changes made through it change what gets saved.
     */
    public Map<String, Object> getValues() {
        return values;
    }

    public void setId(String id) {
        values.put("id", id);
    }

    public void setEntityDesc(String entityDesc) {
        values.put("entitydesc", entityDesc);
    }

    public void setLogAppId(String logAppId) {
        values.put("logappid", logAppId);
    }

    public void setLogType(String logType) {
        values.put("logtype", logType);
    }

    public void setLogDim(String logDim) {
        values.put("logdim", logDim);
    }

    public void setState(String state) {
        values.put("state", state);
    }

    public void setUserName(String userName) {
        values.put("username", userName);
    }

    /**
     * creator and modifier are stored as boxed long ids, not as user objects.
     */
    public void setCreator(long creator) {
        values.put("creator", creator);
    }

    public void setTraceId(String traceId) {
        values.put("traceid", traceId);
    }

    public void setCreateTime(Date createTime) {
        values.put("createtime", createTime);
    }

    public void setOperateDesc(String operateDesc) {
        values.put("operatedesc", operateDesc);
    }

    /** 调用方堆栈，见 SRMStoreDataTraceStackHelper.assembleStack */
    public void setStack(String stack) {
        values.put("stack", stack);
    }

    public void setParams(String params) {
        values.put("params", params);
    }

    public void setParamsTag(String paramsTag) {
        values.put("paramstag", paramsTag);
    }

    public void setResult(String result) {
        values.put("result", result);
    }

    public void setResultTag(String resultTag) {
        values.put("resulttag", resultTag);
    }

    public void setModifyTime(Date modifyTime) {
        values.put("modifytime", modifyTime);
    }

    public void setModifier(long modifier) {
        values.put("modifier", modifier);
    }
}
