/*
 * Stand-in for the host platform's FormShowParameter: how a form is opened and the parameters it
 * is opened with.
 */
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {
    private final Map<String, Object> customParams = new HashMap<>();
    private String serviceAppId;
    private String formId;
    private final OpenStyle openStyle = new OpenStyle();

    public Object getCustomParam(String key) {
        return customParams.get(key);
    }

    public void setCustomParam(String key, Object value) {
        customParams.put(key, value);
    }

    public String getServiceAppId() {
        return serviceAppId;
    }

    public void setServiceAppId(String serviceAppId) {
        this.serviceAppId = serviceAppId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public OpenStyle getOpenStyle() {
        return openStyle;
    }

    @Override
    public String toString() {
        return "{formId=" + formId + ", showType=" + openStyle.getShowType() + ", custParam="
                + openStyle.getCustParam() + ", customParams=" + customParams + "}";
    }
}
