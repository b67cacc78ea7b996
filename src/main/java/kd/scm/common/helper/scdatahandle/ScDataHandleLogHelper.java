/*
 * Saves one sc_datahandlelog row per call, copying each property recorded in a ScDataHandleLogInfo
 * into the field of the same name.
 */
package kd.scm.common.helper.scdatahandle;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.common.helper.scdatahandle.entity.ScDataHandleLogInfo;

/**
 * 数据处理日志
 */
public class ScDataHandleLogHelper {

    /**
     * 数据处理日志实体
     */
    public static final String SC_DATAHANDLE_LOG = "sc_datahandlelog";

    /**
     * 保存日志：日志记下的每个属性写入同名字段
     */
    public static void fireInfoScDataLog(ScDataHandleLogInfo scDataHandleLogInfo) {
        DynamicObject log = new DynamicObject(EntityMetadataCache.getDataEntityType(SC_DATAHANDLE_LOG));
        // Only properties whose setters were called get written, and every other field keeps the
        // new row's default.
        scDataHandleLogInfo.getValues().forEach(log::set);
        SaveServiceHelper.save(new DynamicObject[] { log });
    }
}
