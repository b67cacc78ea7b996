/*
 * Drives the wechat button of the purchase-order list plugin on a list view and checks what the
 * plugin leaves there. That is a client request to open a chat, a tip when the selection is wrong,
 * or a message when the chat cannot be set up. Each test builds linked rows with ChatTestData,
 * selects their keys on the view and fires the two click events in the platform's order.
 */
package kd.scm.common.form;

import static kd.scm.common.util.ChatTestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.list.ListView;
import kd.scm.common.constant.PurMetaDataConstant;

class PurChatEngineListTest {

    private ListView view;

    @BeforeEach
    void setUp() {
        // Clears the store and registers the user, partner, supplier and order types, so each test
        // starts without rows.
        declare();
        view = new ListView(PurMetaDataConstant.PUR_ORDER);
    }

    /** Fires the click as the platform does: itemClick only when beforeItemClick did not cancel. */
    private boolean clickWechat(Object... selectedKeys) {
        view.getSelectedRows().addAll(List.of(selectedKeys));
        PurChatEngineList plugin = new PurChatEngineList();
        plugin.setView(view);
        BeforeItemClickEvent before = new BeforeItemClickEvent("wechat");
        plugin.beforeItemClick(before);
        if (!before.isCancel()) {
            plugin.itemClick(new ItemClickEvent("wechat"));
        }
        return !before.isCancel();
    }

    @Test
    void oneSelectedOrderOpensChatWithTheStaffOpenIds() {
        // Two users with open ids, one partner listing both, a supplier on that partner and an
        // order on the supplier.
        Object order = order(supplier(partner(user("open-a"), user("open-b"))));

        assertTrue(clickWechat(order));

        assertEquals(1, view.getClientRequests().size());
        Map<String, Object> request = view.getClientRequests().get(0);
        assertEquals("createAndChat", request.get("method"));
        // The open ids are joined with a comma, in the order the users were added to the partner.
        assertEquals(Map.of("openId", "open-a,open-b", "userName", "", "chattype", "chat_pc"), request.get("data"));
        assertTrue(view.getMessages().isEmpty());
    }

    @Test
    void noRowOrTwoRowsCancelWithTheirTips() {
        assertEquals(false, clickWechat());
        assertEquals(List.of("请选择要执行的数据。"), view.getTipNotifications());

        // A new view is needed because the old one still holds the tip from the empty click.
        view = new ListView(PurMetaDataConstant.PUR_ORDER);
        Object supplier = supplier(partner(user("open-a")));
        assertEquals(false, clickWechat(order(supplier), order(supplier)));
        assertEquals(List.of("最多选择一条单据联系客服。"), view.getTipNotifications());
        assertTrue(view.getClientRequests().isEmpty());
    }

    @Test
    void failedChatShowsItsMessageAndOpensNothing() {
        // A supplier with no partner passes the selection check, so the click is not cancelled and
        // the failure shows up as a message instead.
        assertTrue(clickWechat(order(supplier(null))));

        assertEquals(List.of("没有找到有效的“商务伙伴”数据，无法发起沟通。"), view.getMessages());
        assertTrue(view.getClientRequests().isEmpty());
    }
}
