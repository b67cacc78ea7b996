/*
 * Stand-in for the host platform's OpenStyle: how a form is shown, and the parameters of that
 * showing (such as its position).
 */
package kd.bos.form;

import java.util.Map;

public class OpenStyle {
    private ShowType showType;
    private Map<String, Object> custParam;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public Map<String, Object> getCustParam() {
        return custParam;
    }

    public void setCustParam(Map<String, Object> custParam) {
        this.custParam = custParam;
    }
}
