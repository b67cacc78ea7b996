/*
 * Part of the host stand-in: the IDataModel that the platform hands to a form's plug-ins, here
 * over one bill held in memory.
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;

public class DataModel implements IDataModel {
    private final DynamicObject bill;

    public DataModel(DynamicObject bill) {
        this.bill = bill;
    }

    @Override
    public DynamicObject getDataEntity() {
        return bill;
    }

    @Override
    public DynamicObject getDataEntity(boolean includeEntry) {
        return bill;
    }

    @Override
    public DynamicObject getEntryRowEntity(String entryKey, int rowIndex) {
        DynamicObjectCollection rows = bill.getDynamicObjectCollection(entryKey);
        return rowIndex >= 0 && rowIndex < rows.size() ? rows.get(rowIndex) : null;
    }

    @Override
    public void setValue(String key, Object value) {
        // Writes the field straight onto the bill, so no property-change event reaches the form's
        // plug-ins, unlike the platform's model.
        bill.set(key, value);
    }

    @Override
    public void setValue(String key, Object value, int rowIndex) {
        for (DynamicProperty entry : bill.getDataEntityType().getProperties().values()) {
            if (entry.getItemType() != null && entry.getItemType().getProperties().containsKey(key)) {
                DynamicObject row = getEntryRowEntity(entry.getName(), rowIndex);
                if (row == null) {
                    throw new IndexOutOfBoundsException(entry.getName() + " has no row " + rowIndex);
                }
                row.set(key, value);
                return;
            }
        }
        throw new IllegalArgumentException("no entry of " + bill.getDataEntityType().getName() + " declares " + key);
    }

    @Override
    public MainEntityType getDataEntityType() {
        return (MainEntityType) bill.getDataEntityType();
    }
}
