/*
 * Records one API call as a log row in two saves. logInputData builds and saves a row with the
 * config id, API name, method and input. logOutputData sets the output on that same object and
 * saves it again, so it needs the object the first call returned.
 */
package kd.scm.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.common.constant.PurMetaDataConstant;

/**
 * 数据传输日志：先记入参，再记出参，保存在日志信息(pur_loginfo)中
 */
public class DataTransterLogUtil {

    /**
     * 记录入参，返回保存的日志
     */
    public static DynamicObject logInputData(String apiConfigId, String apiName, String method, String data) {
        DynamicObject logInfo = new DynamicObject(EntityMetadataCache.getDataEntityType(PurMetaDataConstant.PUR_LOG_INFO));
        logInfo.set("apiconfigid", apiConfigId);
        logInfo.set("apiname", apiName);
        logInfo.set("method", method);
        logInfo.set("inputdata", data);
        SaveServiceHelper.save(new DynamicObject[] { logInfo });
        return logInfo;
    }

    /**
     * 在 logInputData 的日志上记录出参
     */
    public static void logOutputData(DynamicObject logInfo, String data) {
        logInfo.set("outputdata", data);
        SaveServiceHelper.save(new DynamicObject[] { logInfo });
    }
}
