/*
 * Stand-in for the host platform's entity metadata cache: the entity types that the host's part
 * declared, by entity name.
 */
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    public static MainEntityType register(MainEntityType type) {
        TYPES.put(type.getName(), type);
        return type;
    }

    public static MainEntityType getDataEntityType(String entityName) {
        MainEntityType type = TYPES.get(entityName);
        if (type == null) {
            throw new IllegalArgumentException("entity type not declared: " + entityName);
        }
        return type;
    }

    /** The declared type, or null when the host declared none. */
    public static MainEntityType find(String entityName) {
        return TYPES.get(entityName);
    }
}
