/*
 * Stand-in for the host platform's IFormView: the open form that a plug-in talks to.
 */
package kd.bos.form;

public interface IFormView {
    void showMessage(String message);

    void showTipNotification(String message);

    /** Asks the client to download what the URL points at. */
    void download(String url);

    String getEntityId();

    FormShowParameter getFormShowParameter();
}
