/*
 * Stand-in for the host platform's IListView: the open list of a bill, with its selected rows.
 */
package kd.bos.list;

import kd.bos.form.IFormView;

public interface IListView extends IFormView {
    ListSelectedRowCollection getSelectedRows();

    /** The bill form whose rows the list shows. */
    String getBillFormId();
}
