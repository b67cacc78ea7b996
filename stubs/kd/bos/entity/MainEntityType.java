/*
 * Stand-in for the host platform's MainEntityType: the type of a whole entity (a bill or base data),
 * declared by the host's part and registered in EntityMetadataCache.
 */
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MainEntityType extends DynamicObjectType {
    public MainEntityType(String name) {
        super(name);
    }
}
