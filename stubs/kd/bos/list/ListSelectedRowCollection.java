/*
 * Stand-in for the host platform's selected rows of a list: the primary keys of the rows the user
 * selected, in the order selected. The host's part adds them.
 */
package kd.bos.list;

import java.util.ArrayList;

public class ListSelectedRowCollection extends ArrayList<Object> {

    public Object[] getPrimaryKeyValues() {
        return toArray();
    }
}
