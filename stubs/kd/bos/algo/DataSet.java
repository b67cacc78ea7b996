/*
 * Stand-in for the host platform's DataSet: the rows of a query, which can be counted and closed.
 */
package kd.bos.algo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSet implements AutoCloseable {
    private final List<DynamicObject> rows;
    private boolean closed;

    public DataSet(List<DynamicObject> rows) {
        this.rows = rows;
    }

    /** The rows whose field is set; with distinct, the different values among them. */
    public int count(String field, boolean distinct) {
        if (closed) {
            throw new IllegalStateException("DataSet closed");
        }
        Set<Object> seen = new HashSet<>();
        int count = 0;
        for (DynamicObject row : rows) {
            Object value = row.get(field);
            if (value != null && (!distinct || seen.add(value.toString()))) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void close() {
        closed = true;
    }
}
