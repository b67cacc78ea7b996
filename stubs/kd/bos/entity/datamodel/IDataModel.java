/*
 * Stand-in for the host platform's IDataModel: the data behind an open form.
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

public interface IDataModel {
    DynamicObject getDataEntity();

    DynamicObject getDataEntity(boolean includeEntry);

    /** The row of the entry, or null when the entry has no such row. */
    DynamicObject getEntryRowEntity(String entryKey, int rowIndex);

    /** Sets a header field. */
    void setValue(String key, Object value);

    /** Sets the field on that row of the entry that declares it. */
    void setValue(String key, Object value, int rowIndex);

    MainEntityType getDataEntityType();
}
