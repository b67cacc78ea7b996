/*
 * Stand-in for the host platform's form metadata cache: the form configurations that the host's
 * part declared, by form id. An undeclared form fails, as a form with no metadata would.
 */
package kd.bos.form;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormMetadataCache {
    private static final Map<String, FormConfig> CONFIGS = new ConcurrentHashMap<>();

    /** The host's part: declares a form's configuration. */
    public static void register(String formId, FormConfig config) {
        CONFIGS.put(formId, config);
    }

    public static FormConfig getFormConfig(String formId) {
        FormConfig config = CONFIGS.get(formId);
        if (config == null) {
            throw new IllegalArgumentException("form not declared: " + formId);
        }
        return config;
    }
}
