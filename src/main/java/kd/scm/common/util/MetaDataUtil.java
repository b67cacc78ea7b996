/*
 * Lists the field keys of one entry of an entity by reading the cached entity metadata.
 */
package kd.scm.common.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;

/**
 * 元数据工具类
 */
public class MetaDataUtil {

    /**
     * 获取实体中某分录的字段标识（不含主键 id），分录不存在时返回空列表
     * @param entityKey 实体标识
     * @param entryKey 分录标识
     */
    public static List<String> getColumnKey(String entityKey, String entryKey) {
        List<String> columnKeys = new ArrayList<>();
        // The entry is looked up by key in getAllEntities, so an unknown entry key yields null and
        // then an empty list.
        DynamicObjectType entryType = EntityMetadataCache.getDataEntityType(entityKey).getAllEntities().get(entryKey);
        if (entryType != null) {
            columnKeys.addAll(entryType.getProperties().keySet());
            // The removal acts on the copied ArrayList, not on the metadata's own key set.
            columnKeys.remove("id");
        }
        return columnKeys;
    }
}
