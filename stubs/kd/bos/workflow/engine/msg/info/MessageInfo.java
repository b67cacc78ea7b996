/*
 * Stand-in for the host platform's message-centre MessageInfo: one message to send, with the
 * setters this library calls and getters for what the host's part reads back.
 */
package kd.bos.workflow.engine.msg.info;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MessageInfo {
    private String type;
    private String title;
    private String content;
    private String contentUrl;
    private String mobContentUrl;
    private String senderName;
    private Long senderId;
    private List<Long> userIds;
    private Date sendTime;
    private String entityNumber;
    private String operation;
    private Long bizDataId;
    private String tag;
    private String tplScene;
    private String notifyType;
    private Map<String, Object> params;

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setMobContentUrl(String mobContentUrl) {
        this.mobContentUrl = mobContentUrl;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setBizDataId(Long bizDataId) {
        this.bizDataId = bizDataId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTplScene(String tplScene) {
        this.tplScene = tplScene;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
