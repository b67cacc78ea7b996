/*
 * Part of the host stand-in: the list view that the platform hands to list plug-ins, over the rows
 * of one bill form. It keeps what was shown and requested, as FormView does.
 */
package kd.bos.list;

import kd.bos.form.FormView;

public class ListView extends FormView implements IListView {
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();

    public ListView(String billFormId) {
        super(billFormId);
    }

    @Override
    public ListSelectedRowCollection getSelectedRows() {
        return selectedRows;
    }

    @Override
    public String getBillFormId() {
        return getEntityId();
    }
}
