/*
 * Stand-in for the host platform's BeforeItemClickEvent: fired before a toolbar click; a plug-in
 * that cancels it stops the click.
 */
package kd.bos.form.control.events;

public class BeforeItemClickEvent extends ItemClickEvent {
    private boolean cancel;

    public BeforeItemClickEvent(String itemKey) {
        super(itemKey);
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }
}
