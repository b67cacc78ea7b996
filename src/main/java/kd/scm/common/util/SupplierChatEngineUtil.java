/*
 * Prepares chat with a supplier's staff: it resolves a business partner, then that partner's staff
 * user ids, then their chat open ids, all through BizPartnerUtil. Each public method returns a map
 * whose succed entry is the string "true" or "false" and whose message entry is localized text; on
 * success, data holds the open-id string. createBillChat starts from a saved bill,
 * createSupplierChat from a supplier record, and createSupplierPersonChat from one person's linked
 * user. An empty open-id result is reported in the map rather than thrown.
 */
package kd.scm.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class SupplierChatEngineUtil {

    private static Log log = LogFactory.getLog(SupplierChatEngineUtil.class);

    /**
     * 根据供应商单据发起供应商沟通
     *
     * @param pkValue
     * @param entity
     * @return Map<String, Object>{succed: "true|false",message:"成功发起沟通"}
     */
    public static Map<String, Object> createBillChat(Object pkValue, String entity) {
        // The map starts as a failure; only the branch that finds open ids sets succed to "true".
        // Every exit returns this same map.
        Map<String, Object> returnMap = new HashMap<>();
        returnMap.put("succed", "false");
        MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType(entity);
        Long supplierId = null;
        Long bizPartnerId = null;
        StringBuilder selectFields = new StringBuilder();
        // A bill type whose entity has no supplier property returns at once with a localized
        // explanation.
        if (mainEntityType.getProperties().containsKey("supplier")) {
            selectFields.append("supplier");
            log.info("supplierId:" + supplierId);
        } else {
            returnMap.put("message", ResManager.loadKDString("本表单不包含“供应商”字段，无法发起沟通。", "SupplierChatEngineUtil_0", "scm-common", new Object[0]));
            returnMap.put("succed", "false");
            return returnMap;
        }
        // bizpartner is queried only when some entity of the bill declares it, and the field list
        // then becomes "supplier ,bizpartner".
        if (mainEntityType.getAllEntities().containsKey("bizpartner")) {
            selectFields.append(" ,").append("bizpartner");
        }
        // Loads only the selected fields of the bill with this primary key. A null result means no
        // saved row has that id, and it is reported as an unsaved bill.
        DynamicObject verifyBill = QueryServiceHelper.queryOne(mainEntityType.getName(), selectFields.toString(),
                new QFilter[]{new QFilter("id", "=", pkValue)});
        if (null != verifyBill) {
            if (selectFields.toString().contains("bizpartner")) {
                bizPartnerId = verifyBill.getLong("bizpartner");
                log.info("supplierId:" + supplierId + "bizPartnerId:" + bizPartnerId);
            }
            if (selectFields.toString().contains("supplier")) {
                supplierId = verifyBill.getLong("supplier");
                // One fixed supplier id is refused with its own localized message before any
                // partner lookup.
                if (supplierId.equals(486095512240421888L)) {
                    returnMap.put("message",
                            ResManager.loadKDString("京东商城暂未支持发起客服交流，敬请期待！", "SupplierChatEngineUtil_1",
                                    "scm-common", new Object[0]));
                    returnMap.put("succed", "false");
                    return returnMap;
                }
                // The partner derived from the supplier replaces the bill's own bizpartner
                // whenever the two differ or the bill's is null. For example, bill partner 10 with
                // supplier partner 20 uses 20.
                Long supplierBizPartnerId = BizPartnerUtil.getBizPartnerBySupplier(supplierId);
                if ((bizPartnerId == null) || (!bizPartnerId.equals(supplierBizPartnerId))) {
                    bizPartnerId = supplierBizPartnerId;
                    log.info("supplierId:" + supplierId + "bizPartnerId:" + bizPartnerId);
                }
            }
            // A null or 0 partner id means no partner was found. Otherwise the staff user ids are
            // turned into an open-id string, and an empty string is reported as missing service
            // staff.
            if ((bizPartnerId != null) && (!bizPartnerId.equals(0L))) {
                List<Long> supplierAdminUsers = BizPartnerUtil.getStaffUserIdsByBizPartner(bizPartnerId);
                String openids = BizPartnerUtil.getChatOpenIds(supplierAdminUsers);
                if (openids.length() > 0) {
                    returnMap.put("data", openids);
                    returnMap.put("succed", "true");
                    returnMap.put("message",
                            ResManager.loadKDString("向供应商业务员发起沟通成功。", "SupplierChatEngineUtil_3", "scm-common", new Object[0]));
                } else {
                    returnMap.put("succed", "false");
                    returnMap.put("message", ResManager.loadKDString(
                            "未取到有效的客服信息，请先联系管理员设置客服并同步生态圈数据。", "SupplierChatEngineUtil_4", "scm-common", new Object[0]));
                }
                return returnMap;
            } else {
                returnMap.put("message",
                        ResManager.loadKDString("没有找到有效的“商务伙伴”数据，无法发起沟通。", "SupplierChatEngineUtil_2", "scm-common", new Object[0]));
                returnMap.put("succed", "false");
                return returnMap;
            }
        } else {
            returnMap.put("message",
                    ResManager.loadKDString("当前单据未保存，请先保存单据！", "SupplierChatEngineUtil_6", "scm-common", new Object[0]));
            returnMap.put("succed", "false");
            return returnMap;
        }
    }

    /**
     * 与供应商发起企信沟通
     *
     * @param supplier
     * @return
     */
    public static Map<String, Object> createSupplierChat(DynamicObject supplier) {
        // A null supplier returns a failure asking for a supplier.
        Map<String, Object> returnMap = new HashMap<>();
        Long bizPartnerId = null;
        if (supplier == null) {
            returnMap
                    .put("message", ResManager.loadKDString("请输入供应商。", "SupplierChatEngineUtil_5", "scm-common", new Object[0]));
            returnMap.put("succed", "false");
            return returnMap;
        }
        // The fixed-id refusal applies only when the record's type declares an id property.
        if ((supplier.getDataEntityType().getProperties().containsKey("id"))
                && (supplier.get("id").equals(486095512240421888L))) {
            returnMap.put("message",
                    ResManager.loadKDString("京东商城暂未支持发起客服交流，敬请期待！", "SupplierChatEngineUtil_1", "scm-common", new Object[0]));
            returnMap.put("succed", "false");
            return returnMap;

        }
        // The partner stored on the supplier is used when present; otherwise (null or 0) it is
        // derived from the supplier id.
        if (supplier.getDataEntityType().getProperties().containsKey("bizpartner")) {
            bizPartnerId = supplier.getLong("bizpartner_id");
        }
        if (bizPartnerId == null || bizPartnerId.equals(0L)) {
            bizPartnerId = BizPartnerUtil.getBizPartnerBySupplier(supplier.getLong("id"));
        }
        // The resolved partner id goes to the staff lookup as returned.
        List<Long> supplierAdminUsers = BizPartnerUtil.getStaffUserIdsByBizPartner(bizPartnerId);
        String openids = BizPartnerUtil.getChatOpenIds(supplierAdminUsers);
        // An empty open-id string means no open ids were found for the partner's staff, and the
        // localized setup hint is returned.
        if (openids.length() > 0) {
            returnMap.put("data", openids);
            returnMap.put("succed", "true");
            returnMap.put("message",
                    ResManager.loadKDString("向供应商业务员发起沟通成功。", "SupplierChatEngineUtil_3", "scm-common", new Object[0]));
        } else {
            returnMap.put("succed", "false");
            returnMap.put("message", ResManager.loadKDString("未取到有效的客服信息，请先联系管理员设置客服并同步生态圈数据。",
                    "SupplierChatEngineUtil_4", "scm-common", new Object[0]));
        }
        return returnMap;
    }

    /**
     * 与供应商业务人员单独发起沟通
     *
     * @param person
     * @return
     */
    public static Map<String, Object> createSupplierPersonChat(DynamicObject person) {
        Map<String, Object> returnMap = new HashMap<>();
        // succed starts as "true" but is overwritten by whichever branch below runs.
        returnMap.put("succed", "true");
        Long userId = null;
        // The chat target is the person's linked user, read from user_id when the type declares
        // user; otherwise the list below holds a single null.
        if (person.getDataEntityType().getProperties().containsKey("user")) {
            userId = person.getLong("user_id");
        }
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);
        // The open ids for this one user decide the result the same way as in the other two
        // methods.
        String openids = BizPartnerUtil.getChatOpenIds(userIds);
        if (openids.length() > 0) {
            returnMap.put("data", openids);
            returnMap.put("succed", "true");
            returnMap.put("message",
                    ResManager.loadKDString("向供应商业务员发起沟通成功。", "SupplierChatEngineUtil_3", "scm-common", new Object[0]));
        } else {
            returnMap.put("succed", "false");
            returnMap.put("message", ResManager.loadKDString("未取到有效的客服信息，请先联系管理员设置客服并同步生态圈数据。",
                    "SupplierChatEngineUtil_4", "scm-common", new Object[0]));
        }
        return returnMap;
    }

}
