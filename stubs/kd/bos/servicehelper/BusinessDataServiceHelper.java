/*
 * Stand-in for the host platform's BusinessDataServiceHelper: whole rows from the in-memory store.
 */
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /**
     * selectFields is ignored here, so each row comes back whole with every property it holds,
     * where the platform loads only the fields named.
     */
    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectFields, QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        for (DynamicObject row : MemoryStore.load(entityName, filters)) {
            result.put(row.getPkValue(), row);
        }
        return result;
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
        return MemoryStore.find(entityName, pk);
    }

    public static DynamicObject loadSingleFromCache(String entityName, QFilter[] filters) {
        List<DynamicObject> rows = MemoryStore.load(entityName, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DynamicObject loadSingle(Object pk, String entityName) {
        DynamicObject row = MemoryStore.find(entityName, pk);
        if (row == null) {
            throw new IllegalStateException("no " + entityName + " with id " + pk);
        }
        return row;
    }
}
