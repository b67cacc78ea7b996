/*
 * Stand-in for the host platform's plug-in that opens the chat client from a form: a request such
 * as "createAndChat" goes to the client through the view it is given, where the host's part reads it.
 */
package kd.bos.form.plugin;

import java.util.Map;

import kd.bos.form.IFormView;

public class YzjContextMenuClickPlugin {
    private IFormView view;

    public void setView(IFormView view) {
        this.view = view;
    }

    public void yzjInterface(String method, Map<String, Object> data) {
        view.sendClientRequest(method, data);
    }
}
