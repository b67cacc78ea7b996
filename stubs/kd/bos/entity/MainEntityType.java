/*
 * Stand-in for the host platform's MainEntityType: the type of a whole entity (a bill or base data),
 * declared by the host's part and registered in EntityMetadataCache. Field keys are unique across
 * the entity and its entries, so findProperty also finds the properties of its entries.
 */
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MainEntityType extends DynamicObjectType {
    public MainEntityType(String name) {
        super(name);
    }

    @Override
    public DynamicProperty findProperty(String name) {
        for (DynamicObjectType entity : getAllEntities().values()) {
            DynamicProperty property = entity.getProperties().get(name);
            if (property != null) {
                return property;
            }
        }
        return null;
    }
}
