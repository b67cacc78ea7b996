/*
 * Stand-in for the host platform's DynamicProperty: one declared property of an entity type.
 * A property is plain, a reference to another entity (refEntity), or an entry whose rows have the
 * type itemType. Written from this library's calls only.
 */
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicProperty {
    private final String name;
    private final String displayName;
    private final String refEntity;
    private final DynamicObjectType itemType;

    public DynamicProperty(String name, String displayName, String refEntity, DynamicObjectType itemType) {
        this.name = name;
        this.displayName = displayName;
        this.refEntity = refEntity;
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The entity a reference property points at; null for other properties. */
    public String getRefEntity() {
        return refEntity;
    }

    /** The row type of an entry property; null for other properties. */
    public DynamicObjectType getItemType() {
        return itemType;
    }
}
