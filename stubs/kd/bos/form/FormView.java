/*
 * Part of the host stand-in: the form view that the platform hands to plug-ins. It keeps what was
 * shown, what was sent for download and the requests to its client side, so the host's part can
 * read them back.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormView implements IFormView {
    private final String entityId;
    private final FormShowParameter formShowParameter = new FormShowParameter();
    private final List<String> messages = new ArrayList<>();
    private final List<String> tipNotifications = new ArrayList<>();
    private final List<String> downloads = new ArrayList<>();
    private final List<Map<String, Object>> clientRequests = new ArrayList<>();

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
    public void sendClientRequest(String method, Map<String, Object> data) {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("method", method);
        request.put("data", data);
        clientRequests.add(request);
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

    /** Each request as its "method" and "data". */
    public List<Map<String, Object>> getClientRequests() {
        return clientRequests;
    }
}
