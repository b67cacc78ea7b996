/*
 * Stand-in for the host platform's distributed cache: text values by key, each kept until its
 * timeout (in seconds) has passed.
 */
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DistributeSessionlessCache {
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Map<String, Long> expiries = new ConcurrentHashMap<>();

    public void put(String key, String value, int timeout) {
        values.put(key, value);
        expiries.put(key, System.currentTimeMillis() + timeout * 1000L);
    }

    /** The value under the key, or null when there is none or its timeout has passed. */
    public String get(String key) {
        Long expiry = expiries.get(key);
        return expiry == null || expiry < System.currentTimeMillis() ? null : values.get(key);
    }
}
