/*
 * Stand-in for the host platform's AbstractListPlugin: the base of list plug-ins. The host attaches
 * the view with setView, then fires a toolbar click as beforeItemClick and, unless that cancelled
 * it, itemClick.
 */
package kd.bos.list.plugin;

import kd.bos.form.IFormView;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;

public class AbstractListPlugin {
    private IFormView view;

    public void setView(IFormView view) {
        this.view = view;
    }

    public IFormView getView() {
        return view;
    }

    public void beforeItemClick(BeforeItemClickEvent evt) {
    }

    public void itemClick(ItemClickEvent evt) {
    }
}
