/*
 * Stand-in for the host platform's IFormView: the open form that a plug-in talks to.
 */
package kd.bos.form;

import java.util.Map;

public interface IFormView {
    void showMessage(String message);

    void showTipNotification(String message);

    /** Asks the client to download what the URL points at. */
    void download(String url);

    /** Hands a request (such as opening a chat) to the client side of the form. */
    void sendClientRequest(String method, Map<String, Object> data);

    String getEntityId();

    FormShowParameter getFormShowParameter();
}
