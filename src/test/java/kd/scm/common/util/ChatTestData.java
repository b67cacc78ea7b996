/*
 * Builds the chain that a supplier chat reads, from order to supplier to business partner to staff
 * users and their open ids, saving each row as it is made. declare must run first, since the row
 * helpers look up the types it registers.
 */
package kd.scm.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.common.constant.PurMetaDataConstant;

/**
 * The entity types and rows that a chat with a supplier reads, saved into the stand-in store.
 */
public class ChatTestData {

    public static void declare() {
        MemoryStore.clear();
        // Users carry the open id, partners list users in entry rows, suppliers point to a partner
        // and orders point to a supplier.
        EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.BOS_USER)).addProperty("openid", "开放id");
        EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.BD_BIZPARTNER))
                .addEntry("entryentity").addRefProperty("user", "业务员", PurMetaDataConstant.BOS_USER);
        EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.BD_SUPPLIER))
                .addRefProperty("bizpartner", "商务伙伴", PurMetaDataConstant.BD_BIZPARTNER);
        EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.PUR_ORDER))
                .addRefProperty("supplier", "供应商", PurMetaDataConstant.BD_SUPPLIER);
    }

    public static DynamicObject newRow(String entityName, String field, Object value) {
        DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
        row.set(field, value);
        return row;
    }

    public static Object save(DynamicObject row) {
        // Returns the first value the save hands back, which the other helpers pass on as the
        // value of a reference field.
        return SaveServiceHelper.save(new DynamicObject[]{row})[0];
    }

    public static Object user(String openId) {
        return save(newRow(PurMetaDataConstant.BOS_USER, "openid", openId));
    }

    public static Object partner(Object... userIds) {
        DynamicObject partner = new DynamicObject(EntityMetadataCache.getDataEntityType(PurMetaDataConstant.BD_BIZPARTNER));
        for (Object userId : userIds) {
            // One entry row is added per user id, in argument order; with no ids the partner has
            // no entries.
            partner.getDynamicObjectCollection("entryentity").addNew().set("user", userId);
        }
        return save(partner);
    }

    public static Object supplier(Object partnerId) {
        return save(newRow(PurMetaDataConstant.BD_SUPPLIER, "bizpartner", partnerId));
    }

    public static Object order(Object supplierId) {
        return save(newRow(PurMetaDataConstant.PUR_ORDER, "supplier", supplierId));
    }
}
