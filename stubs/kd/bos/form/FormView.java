/*
 * Part of the host stand-in: the form view that the platform hands to plug-ins. It keeps what was
 * shown and what was sent for download, so the host's part can read it back.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.List;

public class FormView implements IFormView {
    private final String entityId;
    private final FormShowParameter formShowParameter = new FormShowParameter();
    private final List<String> messages = new ArrayList<>();
    private final List<String> tipNotifications = new ArrayList<>();
    private final List<String> downloads = new ArrayList<>();

    public FormView(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public void showMessage(String message) {
        messages.add(message);
    }

    @Override
    public void showTipNotification(String message) {
        tipNotifications.add(message);
    }

    @Override
    public void download(String url) {
        downloads.add(url);
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getTipNotifications() {
        return tipNotifications;
    }

    public List<String> getDownloads() {
        return downloads;
    }
}
