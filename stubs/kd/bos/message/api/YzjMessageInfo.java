/*
 * Stand-in for the host platform's YzjMessageInfo: a message to the users of the team-chat
 * channel, through a public account.
 */
package kd.bos.message.api;

import java.util.List;

public class YzjMessageInfo {
    private String pubAcctCode;
    private String pubAccKey;
    private String content;
    private List<Long> receiverList;
    private boolean toAllUser;

    public void setPubAcctCode(String pubAcctCode) {
        this.pubAcctCode = pubAcctCode;
    }

    public void setPubAccKey(String pubAccKey) {
        this.pubAccKey = pubAccKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Long> getReceiverList() {
        return receiverList;
    }

    public void setReceiverList(List<Long> receiverList) {
        this.receiverList = receiverList;
    }

    public void setToAllUser(boolean toAllUser) {
        this.toAllUser = toAllUser;
    }
}
