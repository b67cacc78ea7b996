/*
 * Stand-in for the host platform's DynamicObjectType: the declared type of an entity or of one of
 * its entries. The host's part declares properties as the platform would load them from metadata.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObjectType {
    private final String name;
    private final Map<String, DynamicProperty> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
        addProperty("id", "id");
    }

    public String getName() {
        return name;
    }

    public Map<String, DynamicProperty> getProperties() {
        return properties;
    }

    public DynamicProperty findProperty(String name) {
        return properties.get(name);
    }

    public DynamicObjectType addProperty(String name, String displayName) {
        properties.put(name, new DynamicProperty(name, displayName, null, null));
        return this;
    }

    public DynamicObjectType addRefProperty(String name, String displayName, String refEntity) {
        properties.put(name, new DynamicProperty(name, displayName, refEntity, null));
        return this;
    }

    /** Declares an entry of this type and gives the type of its rows. */
    public DynamicObjectType addEntry(String name) {
        DynamicObjectType itemType = new DynamicObjectType(name);
        properties.put(name, new DynamicProperty(name, name, null, itemType));
        return itemType;
    }

    /** This type and the row types of its entries, at any depth, by name. */
    public Map<String, DynamicObjectType> getAllEntities() {
        Map<String, DynamicObjectType> all = new LinkedHashMap<>();
        all.put(name, this);
        for (DynamicProperty property : properties.values()) {
            if (property.getItemType() != null) {
                all.putAll(property.getItemType().getAllEntities());
            }
        }
        return all;
    }
}
