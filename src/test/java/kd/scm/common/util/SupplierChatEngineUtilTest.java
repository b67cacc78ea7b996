/*
 * Tests SupplierChatEngineUtil's chat starters, which work from a supplier or person to a user's
 * open id. Each reports its outcome as a map of succed, message and data, putting the String
 * "false" and a reason there rather than throwing. Success puts "true" and the open id under data.
 * Test data comes from ChatTestData, declared before each test.
 */
package kd.scm.common.util;

import static kd.scm.common.util.ChatTestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.scm.common.constant.PurMetaDataConstant;

class SupplierChatEngineUtilTest {

    /**
     * Returned when no user with a usable open id is found, whether the open ids are null or empty
     * or there is no user id at all.
     */
    private static final String NO_CONTACT = "未取到有效的客服信息，请先联系管理员设置客服并同步生态圈数据。";

    @BeforeEach
    void setUp() {
        declare();
    }

    /**
     * succed is compared as the String "true" or "false", not as a Boolean.
     */
    private static void assertResult(String succed, String message, Map<String, Object> result) {
        assertEquals(succed, result.get("succed"));
        assertEquals(message, result.get("message"));
    }

    @Test
    void createBillChatRefusesWhatItCannotResolve() {
        EntityMetadataCache.register(new MainEntityType("pur_nosupplier"));
        // Each refusal has its own message: an entity with no supplier field, a bill id not in the
        // store, one particular supplier id, and an order whose supplier has no business partner.
        assertResult("false", "本表单不包含“供应商”字段，无法发起沟通。",
                SupplierChatEngineUtil.createBillChat(1L, "pur_nosupplier"));

        assertResult("false", "当前单据未保存，请先保存单据！",
                SupplierChatEngineUtil.createBillChat(999L, PurMetaDataConstant.PUR_ORDER));

        DynamicObject refused = newRow(PurMetaDataConstant.BD_SUPPLIER, "bizpartner", partner(user("open-a")));
        refused.set("id", 486095512240421888L);
        assertResult("false", "京东商城暂未支持发起客服交流，敬请期待！",
                SupplierChatEngineUtil.createBillChat(order(save(refused)), PurMetaDataConstant.PUR_ORDER));

        assertResult("false", "没有找到有效的“商务伙伴”数据，无法发起沟通。",
                SupplierChatEngineUtil.createBillChat(order(supplier(null)), PurMetaDataConstant.PUR_ORDER));

        // Users with a null and with an empty open id are both passed over, giving NO_CONTACT and
        // no data entry.
        Object staffWithoutOpenIds = supplier(partner(user(null), user("")));
        Map<String, Object> result = SupplierChatEngineUtil.createBillChat(order(staffWithoutOpenIds), PurMetaDataConstant.PUR_ORDER);
        assertResult("false", NO_CONTACT, result);
        assertEquals(null, result.get("data"));
    }

    @Test
    void createSupplierChatNeedsASupplierAndUsesThePartnerOnIt() {
        // A null supplier is refused with a prompt to enter one.
        assertResult("false", "请输入供应商。", SupplierChatEngineUtil.createSupplierChat(null));

        // Not saved: only the partner held on the supplier object can lead to the staff.
        DynamicObject supplier = newRow(PurMetaDataConstant.BD_SUPPLIER, "bizpartner", partner(user("open-a")));
        supplier.set("id", 12345L);
        Map<String, Object> result = SupplierChatEngineUtil.createSupplierChat(supplier);
        assertResult("true", "向供应商业务员发起沟通成功。", result);
        assertEquals("open-a", result.get("data"));

        // Saved, but the object in hand holds no partner: the stored supplier's partner is used.
        DynamicObject withoutPartner = newRow(PurMetaDataConstant.BD_SUPPLIER, "id", supplier(partner(user("open-b"))));
        result = SupplierChatEngineUtil.createSupplierChat(withoutPartner);
        assertResult("true", "向供应商业务员发起沟通成功。", result);
        assertEquals("open-b", result.get("data"));
    }

    @Test
    void createSupplierPersonChatUsesThePersonsUser() {
        EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.PUR_BIZPERSON))
                .addRefProperty("user", "用户", PurMetaDataConstant.BOS_USER);
        // The bizperson's user reference leads to the open id returned as data.
        Map<String, Object> result = SupplierChatEngineUtil.createSupplierPersonChat(
                newRow(PurMetaDataConstant.PUR_BIZPERSON, "user", user("open-p")));
        assertResult("true", "向供应商业务员发起沟通成功。", result);
        assertEquals("open-p", result.get("data"));

        // Without a "user" property the one null id is passed over.
        DynamicObject noUser = new DynamicObject(EntityMetadataCache.register(new MainEntityType("pur_nouser")));
        assertResult("false", NO_CONTACT, SupplierChatEngineUtil.createSupplierPersonChat(noUser));
    }
}
