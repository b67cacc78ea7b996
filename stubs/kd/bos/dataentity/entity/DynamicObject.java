/*
 * Stand-in for the host platform's DynamicObject: one row of an entity, of a declared type.
 * Reading or writing a property the type does not declare fails, as on the platform. get("a.b")
 * follows references; a reference held as an id is looked up in the in-memory store;
 * get("x_id") gives the id of reference x. The primitive getters give 0 or false when unset.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.orm.MemoryStore;

public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public boolean containsProperty(String name) {
        return type.getProperties().containsKey(name);
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public Object get(String name) {
        DynamicProperty property = type.findProperty(name);
        if (property == null) {
            int dot = name.indexOf('.');
            if (dot > 0) {
                Object head = get(name.substring(0, dot));
                return head instanceof DynamicObject ? ((DynamicObject) head).get(name.substring(dot + 1)) : null;
            }
            if (name.endsWith("_id") && type.findProperty(name.substring(0, name.length() - 3)) != null) {
                Object ref = values.get(name.substring(0, name.length() - 3));
                return ref instanceof DynamicObject ? ((DynamicObject) ref).getPkValue() : ref;
            }
            throw new IllegalArgumentException("property " + name + " is not declared on " + type.getName());
        }
        Object value = values.get(name);
        if (property.getItemType() != null && value == null) {
            value = new DynamicObjectCollection(property.getItemType(), this);
            values.put(name, value);
        } else if (property.getRefEntity() != null && value != null && !(value instanceof DynamicObject)) {
            return MemoryStore.find(property.getRefEntity(), value);
        }
        return value;
    }

    public void set(String name, Object value) {
        if (!containsProperty(name)) {
            throw new IllegalArgumentException("property " + name + " is not declared on " + type.getName());
        }
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null || "".equals(value) ? 0L : Long.parseLong(value.toString());
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        if (value == null || value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return new BigDecimal(value.toString());
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
