/*
 * Stand-in for the host platform's DBServiceHelper: new ids, from the in-memory store's sequence.
 */
package kd.bos.servicehelper;

import kd.bos.orm.MemoryStore;

public class DBServiceHelper {

    public static String genStringId() {
        return String.valueOf(MemoryStore.nextId());
    }
}
