/*
 * Stand-in for the host platform's save call: stores the rows in the in-memory store.
 */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] rows) {
        Object[] ids = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            MemoryStore.save(rows[i]);
            ids[i] = rows[i].getPkValue();
        }
        return ids;
    }
}
