/*
 * Stand-in for the host platform's form configuration: the model type of a form (such as "base"
 * or a mobile one).
 */
package kd.bos.form;

public class FormConfig {
    private final String modelType;

    public FormConfig(String modelType) {
        this.modelType = modelType;
    }

    public String getModelType() {
        return modelType;
    }
}
