/*
 * Tests MessageUtil's sending paths by inspecting the outboxes of MessageServiceHelper and
 * MessageCenterServiceHelper. Before each test the store, the parameters and both outboxes are
 * emptied, MessageUtil.release is called, and a request context with user, name and client URL is
 * installed. Most send methods act only when the purchase app parameter oldmsgconfig is true; the
 * NoConfig variants send without it. buildYzjMessage composes its text per entity and resolves
 * names by id.
 */
package kd.scm.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.message.api.YzjMessageInfo;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.message.MessageServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.scm.common.constant.PurMetaDataConstant;

class MessageUtilTest {

    @BeforeEach
    void setUp() {
        MemoryStore.clear();
        SystemParamServiceHelper.clear();
        MessageServiceHelper.getOutbox().clear();
        MessageCenterServiceHelper.getOutbox().clear();
        MessageUtil.release();
        RequestContext context = new RequestContext();
        context.setUserId("1001");
        context.setUserName("buyer");
        // sendMessage uses this client URL as the base of the content URL.
        context.setClientUrl("https://localhost/ierp/index.html");
        RequestContext.set(context);
    }

    private static void oldMsgConfig() {
        // Without this parameter, the sends in the second test leave both outboxes empty.
        SystemParamServiceHelper.setAppParameter(PurMetaDataConstant.PUR_APPID, "oldmsgconfig", Boolean.TRUE);
    }

    @Test
    void sendMessageDeduplicatesReceiversAndBuildsContentUrl() {
        oldMsgConfig();
        Map<String, Object> param = new HashMap<>();
        // The receivers 3, 5, 3, 5 must arrive as 3, 5, with first-seen order kept.
        param.put("receiveUserIds", Arrays.asList(3L, 5L, 3L, 5L));
        param.put("pkId", 9L);
        param.put("entityNumber", "pur_order");
        param.put("title", "Order confirmed");
        param.put("content", "Please check");
        param.put("formId", "pur_order");
        // Each name in urlParams is appended as name=value, taken from param in list order, after
        // a '?' on the client URL: formId=pur_order&pkId=9.
        param.put("urlParams", Arrays.asList("formId", "pkId"));

        MessageUtil.sendMessage(param, true);

        // The outbox is a map; its values are copied to a list so the single message can be read
        // by index.
        List<MessageInfo> sent = List.copyOf(MessageCenterServiceHelper.getOutbox().values());
        assertEquals(1, sent.size());
        assertEquals(Arrays.asList(3L, 5L), sent.get(0).getUserIds());
        assertEquals("https://localhost/ierp/index.html?formId=pur_order&pkId=9", sent.get(0).getContentUrl());
        assertEquals("Order confirmed", sent.get(0).getTitle());
    }

    @Test
    void sendsWithoutOldMsgConfigDoNothingButNoConfigSendsDo() {
        List<Long> users = Collections.singletonList(3L);
        List<String> to = Collections.singletonList("x");
        MessageUtil.sendYzjMessage("hi", users);
        // Without oldmsgconfig even a null receiver list is accepted quietly; with it set, the
        // same call throws, as sendYzjMessageNeedsUserId shows.
        MessageUtil.sendYzjMessage("hi", (List<Long>) null);
        MessageUtil.sendMsgToMsgCenter();
        MessageUtil.sendMsg("t", "c", users);
        MessageUtil.sendMessage(new HashMap<>(), true);
        MessageUtil.sendSms(to, "c");
        MessageUtil.sendEmail(to, "c", "t");
        assertTrue(MessageServiceHelper.getOutbox().isEmpty());
        assertTrue(MessageCenterServiceHelper.getOutbox().isEmpty());

        // The NoConfig variants reach the message center without the parameter, one message each,
        // read back in call order: the SMS carries its numbers under phone and the email its
        // addresses under email.
        MessageUtil.sendSmsNoConfig("pur_order", Collections.singletonList("13800000000"), "sms", "/m");
        MessageUtil.sendEmailNoConfig("pur_order", Collections.singletonList("a@b.c"), "mail", "t", "/m");
        List<MessageInfo> sent = List.copyOf(MessageCenterServiceHelper.getOutbox().values());
        assertEquals("sms", sent.get(0).getNotifyType());
        assertEquals(Collections.singletonList("13800000000"), sent.get(0).getParams().get("phone"));
        assertEquals("email", sent.get(1).getNotifyType());
        assertEquals(Collections.singletonList("a@b.c"), sent.get(1).getParams().get("email"));
    }

    @Test
    void sendYzjMessageNeedsUserId() {
        oldMsgConfig();
        // With the parameter set, a null user id throws KDBizException whether given as a String
        // or as a list, and nothing is sent.
        assertThrows(KDBizException.class, () -> MessageUtil.sendYzjMessage("hi", (String) null));
        assertThrows(KDBizException.class, () -> MessageUtil.sendYzjMessage("hi", (List<Long>) null));
        assertTrue(MessageServiceHelper.getOutbox().isEmpty());

        // A null content is replaced by a fixed default text, and the String id "42" becomes the
        // Long receiver 42.
        MessageUtil.sendYzjMessage(null, "42");
        YzjMessageInfo sent = (YzjMessageInfo) MessageServiceHelper.getOutbox().get(0);
        assertEquals(Collections.singletonList(42L), sent.getReceiverList());
        assertEquals("这是一条没有灵魂的消息！", sent.getContent());
    }

    @Test
    void buildYzjMessageTextsWithNamesReloaded() {
        // Supplier 7 and org 8 are saved so the bill below can have their names resolved by id.
        MainEntityType supplierType = new MainEntityType("bd_supplier");
        supplierType.addProperty("name", "名称");
        DynamicObject supplier = new DynamicObject(supplierType);
        supplier.set("id", 7L);
        supplier.set("name", "Acme");
        MemoryStore.save(supplier);
        MainEntityType orgType = new MainEntityType("bos_org");
        orgType.addProperty("name", "名称");
        DynamicObject org = new DynamicObject(orgType);
        org.set("id", 8L);
        org.set("name", "Purchasing");
        MemoryStore.save(org);

        MainEntityType billType = new MainEntityType("scp_order");
        billType.addProperty("billno", "单据编号");
        billType.addRefProperty("supplier", "供应商", "bd_supplier");
        billType.addProperty("org", "组织");
        DynamicObject bill = new DynamicObject(billType);
        bill.set("billno", "PO-1");
        // the supplier was loaded with its id only: its name is reloaded by id
        DynamicObject supplierIdOnly = new DynamicObject(new DynamicObjectType("bd_supplier"));
        supplierIdOnly.set("id", 7L);
        bill.set("supplier", supplierIdOnly);
        // the org is held as a plain id
        bill.set("org", 8L);

        assertEquals("Acme", MessageUtil.getDisplayName(bill, "supplier"));
        assertEquals("采购订单“PO-1”，经供应商“Acme”确认通过，请注意处理。", MessageUtil.buildYzjMessage(bill, "scp_order"));
        // For pur_order the text names the org, resolved from the plain id 8 to Purchasing. For
        // scp_order and scp_saloutstock it names the bill number and the supplier.
        assertEquals("您已收到Purchasing的采购订单“PO-1”，请您及时处理。", MessageUtil.buildYzjMessage(bill, "pur_order"));
        assertEquals("销售发货单“PO-1”，经供应商“Acme”审核通过，请注意处理。",
                MessageUtil.buildYzjMessage(bill, "scp_saloutstock"));
        // An entity number not handled here, pur_receive, gives an empty string.
        assertEquals("", MessageUtil.buildYzjMessage(bill, "pur_receive"));
    }
}
