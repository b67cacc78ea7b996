/*
 * Part of the host stand-in: the one in-memory store behind BusinessDataServiceHelper,
 * QueryServiceHelper and SaveServiceHelper, where the platform would use its database. Rows are
 * kept per entity name; a row saved without an id gets one.
 */
package kd.bos.orm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.orm.query.QFilter;

public class MemoryStore {
    private static final Map<String, Map<String, DynamicObject>> DATA = new ConcurrentHashMap<>();
    private static final AtomicLong SEQUENCE = new AtomicLong(100000L);

    public static long nextId() {
        return SEQUENCE.incrementAndGet();
    }

    public static void save(DynamicObject row) {
        assignIds(row);
        // The store keeps the row object passed in, not a copy of its values. Later changes to
        // that object show in every load and find here without another save, unlike the platform,
        // whose database keeps only what was last saved.
        DATA.computeIfAbsent(row.getDataEntityType().getName(), k -> new LinkedHashMap<>())
                .put(QFilter.toCompared(row.getPkValue()), row);
    }

    private static void assignIds(DynamicObject row) {
        Object pk = row.getPkValue();
        if (pk == null || "0".equals(pk.toString())) {
            row.set("id", nextId());
        }
        for (DynamicProperty property : row.getDataEntityType().getProperties().values()) {
            if (property.getItemType() != null) {
                row.getDynamicObjectCollection(property.getName()).forEach(MemoryStore::assignIds);
            }
        }
    }

    public static DynamicObject find(String entityName, Object pk) {
        Map<String, DynamicObject> rows = DATA.get(entityName);
        return rows == null || pk == null ? null : rows.get(QFilter.toCompared(pk));
    }

    public static void clear() {
        DATA.clear();
    }

    /** The whole rows of an entity that match all filters (an entry filter matches on any entry row). */
    public static List<DynamicObject> load(String entityName, QFilter[] filters) {
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : rows(entityName)) {
            String entry = entryOf(row.getDataEntityType(), names(filters, null));
            for (DynamicObject entryRow : entryRows(row, entry)) {
                if (matches(row, entry, entryRow, filters)) {
                    result.add(row);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Flat rows whose keys are the selected names: a selected reference gives its id, and a query
     * that names entry fields gives one row per matching entry row.
     */
    public static List<DynamicObject> query(String entityName, String selectFields, QFilter[] filters) {
        List<String> fields = new ArrayList<>();
        for (String field : selectFields.split(",")) {
            fields.add(field.trim());
        }
        DynamicObjectType flatType = new DynamicObjectType(entityName);
        fields.forEach(field -> flatType.addProperty(field, field));
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : rows(entityName)) {
            String entry = entryOf(row.getDataEntityType(), names(filters, fields));
            for (DynamicObject entryRow : entryRows(row, entry)) {
                if (matches(row, entry, entryRow, filters)) {
                    DynamicObject flat = new DynamicObject(flatType);
                    for (String field : fields) {
                        Object value = resolve(row, entry, entryRow, field);
                        flat.set(field, value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
                    }
                    result.add(flat);
                }
            }
        }
        return result;
    }

    private static List<DynamicObject> rows(String entityName) {
        Map<String, DynamicObject> rows = DATA.get(entityName);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows.values());
    }

    private static List<String> names(QFilter[] filters, List<String> fields) {
        List<String> names = fields == null ? new ArrayList<>() : new ArrayList<>(fields);
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null) {
                    names.addAll(filter.getProperties());
                }
            }
        }
        return names;
    }

    /** The first entry of the type that one of the names goes into, or null. */
    private static String entryOf(DynamicObjectType type, List<String> names) {
        for (String name : names) {
            DynamicProperty property = type.findProperty(name.split("\\.")[0]);
            if (property != null && property.getItemType() != null && name.contains(".")) {
                return property.getName();
            }
        }
        return null;
    }

    private static List<DynamicObject> entryRows(DynamicObject row, String entry) {
        List<DynamicObject> entryRows = new ArrayList<>();
        if (entry == null) {
            entryRows.add(null);
        } else {
            entryRows.addAll(row.getDynamicObjectCollection(entry));
        }
        return entryRows;
    }

    private static boolean matches(DynamicObject row, String entry, DynamicObject entryRow, QFilter[] filters) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !filter.test(path -> resolve(row, entry, entryRow, path))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Object resolve(DynamicObject row, String entry, DynamicObject entryRow, String path) {
        if (entry != null && path.startsWith(entry + ".")) {
            return entryRow.get(path.substring(entry.length() + 1));
        }
        return row.get(path);
    }
}
