/*
 * Stand-in for the host platform's DisposableUrlParam: what a custom download URL is made from
 * (the file's path, and the entity, permission item and row it is checked against).
 */
package kd.bos.attachment;

public class DisposableUrlParam {
    private String path;
    private String entityNum;
    private String permItem;
    private Object pkId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEntityNum() {
        return entityNum;
    }

    public void setEntityNum(String entityNum) {
        this.entityNum = entityNum;
    }

    public String getPermItem() {
        return permItem;
    }

    public void setPermItem(String permItem) {
        this.permItem = permItem;
    }

    public Object getPkId() {
        return pkId;
    }

    public void setPkId(Object pkId) {
        this.pkId = pkId;
    }
}
