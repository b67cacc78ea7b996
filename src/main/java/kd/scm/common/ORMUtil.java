/*
 * Looks up one row of an entity where every property in the map equals its value, joining one
 * equality filter per entry with and.
 */
package kd.scm.common;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 数据查询工具类
 */
public class ORMUtil {

    /**
     * 按属性值查询单条数据，各属性值均相等（and），未找到时返回 null
     * @param entity 实体标识
     * @param fields 查询字段，逗号分隔
     * @param properties 属性标识及其值
     */
    public static DynamicObject querySingleByPro(String entity, String fields, Map<String, Object> properties) {
        QFilter filter = null;
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            QFilter propertyFilter = new QFilter(property.getKey(), QCP.equals, property.getValue());
            filter = filter == null ? propertyFilter : filter.and(propertyFilter);
        }
        // With an empty map the filter stays null, so null is passed instead of a filter array;
        // {status: "C", type: 1} becomes status = C and type = 1.
        return QueryServiceHelper.queryOne(entity, fields, filter == null ? null : new QFilter[] { filter });
    }
}
