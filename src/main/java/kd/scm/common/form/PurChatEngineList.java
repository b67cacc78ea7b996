/*
 * Handles the "wechat" list toolbar item by opening a chat about one selected bill.
 * beforeItemClick runs first and cancels the click unless exactly one row is selected. itemClick
 * then asks SupplierChatEngineUtil to create a chat for that bill's primary key and form id. On
 * success it hands the returned id to YzjContextMenuClickPlugin to open a PC chat; on failure it
 * shows the returned message.
 */
package kd.scm.common.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.plugin.YzjContextMenuClickPlugin;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.scm.common.util.SupplierChatEngineUtil;

public class PurChatEngineList extends AbstractListPlugin {

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String itemKey = evt.getItemKey();
        IListView listView = (IListView) this.getView();

        // Reading only element 0 below relies on beforeItemClick having already cancelled the
        // click when zero or several rows are selected.
        Object[] primaryKeyValues = listView.getSelectedRows().getPrimaryKeyValues();
        String billFormId = listView.getBillFormId();

        switch (itemKey) {
            case "wechat":
                Map<String, Object> resultMap = SupplierChatEngineUtil.createBillChat(primaryKeyValues[0], billFormId);
                // The result flag is compared as the strings "false" and "true"; any other value
                // runs neither branch, so nothing is shown.
                if ("false".equals(resultMap.get("succed"))) {
                    this.getView().showMessage(resultMap.get("message").toString());
                }
                if ("true".equals(resultMap.get("succed"))) {
                    // A fresh plugin bound to this view is created only to reach its yzjInterface
                    // call.
                    YzjContextMenuClickPlugin yzj = new YzjContextMenuClickPlugin();
                    yzj.setView(this.getView());

                    Map<String, Object> mData = new HashMap<>();
                    mData.put("openId", resultMap.get("data"));
                    mData.put("userName", "");
                    mData.put("chattype", "chat_pc");

                    yzj.yzjInterface("createAndChat", mData);
                }

                break;
        }
    }

    @Override
    public void beforeItemClick(BeforeItemClickEvent evt) {
        super.beforeItemClick(evt);

        String itemKey = evt.getItemKey();

        IListView listView = (IListView) this.getView();

        Object[] primaryKeyValues = listView.getSelectedRows().getPrimaryKeyValues();

        switch (itemKey) {
            case "wechat":
                if (primaryKeyValues == null || primaryKeyValues.length <= 0) {
                    getView().showTipNotification(ResManager.loadKDString("请选择要执行的数据。", "PurChatEngineList_0", "scm-common"));
                    evt.setCancel(true);
                    return;
                }

                if (primaryKeyValues.length > 1) {
                    getView().showTipNotification(ResManager.loadKDString("最多选择一条单据联系客服。", "PurChatEngineList_1", "scm-common"));
                    evt.setCancel(true);
                }
                break;
        }
    }

}
