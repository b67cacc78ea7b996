/*
 * Stand-in for the host platform's parameter service: application parameters kept per
 * application id, as the host's part sets them (the platform reads them from its settings).
 */
package kd.bos.servicehelper.parameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemParamServiceHelper {
    private static final Map<String, Map<String, Object>> PARAMS = new ConcurrentHashMap<>();

    public static Object loadAppParameterFromCache(String appId, String key) {
        Map<String, Object> params = PARAMS.get(appId);
        return params == null ? null : params.get(key);
    }

    /** The host's part: sets a parameter; a null value removes it. */
    public static void setAppParameter(String appId, String key, Object value) {
        Map<String, Object> params = PARAMS.computeIfAbsent(appId, k -> new ConcurrentHashMap<>());
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public static void clear() {
        PARAMS.clear();
    }
}
