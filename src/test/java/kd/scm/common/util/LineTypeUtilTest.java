/*
 * Tests LineTypeUtil against line types saved in the in-memory store. It covers the map from
 * control criterion to id, the ids filtered by storage flag, and the per-row checks for amount
 * control and acceptance. A row may hold its line type as a loaded object, as a reloaded receipt
 * does, or as a raw id, and both forms must give the same answers.
 */
package kd.scm.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

class LineTypeUtilTest {
    /**
     * Registers bd_linetype with the five fields LineTypeUtil reads, so saved rows of this type
     * can be queried back.
     */
    private static final DynamicObjectType LINE_TYPE = EntityMetadataCache.register(new MainEntityType("bd_linetype"))
            .addProperty("number", "编码").addProperty("name", "名称").addProperty("controlcriterion", "控制标准")
            .addProperty("storage", "入库").addProperty("acceptance", "验收");
    private static final MainEntityType BILL = EntityMetadataCache.register(new MainEntityType("pur_receipt"));
    /** An entry row that holds the line type as its raw id. */
    private static final DynamicObjectType ID_ROW = new DynamicObjectType("billentry").addProperty("linetype", "行类型");

    static {
        // Here linetype is a reference to bd_linetype, so a receipt reloaded from the store
        // carries a line type object in each row, unlike ID_ROW.
        BILL.addEntry("billentry").addRefProperty("linetype", "行类型", "bd_linetype");
    }

    @BeforeEach
    void clear() {
        // Without this, line types saved by an earlier test would show up in this test's queries.
        MemoryStore.clear();
    }

    /**
     * name is set to number. The row is saved at once so the util's queries find it, and the
     * returned object supplies the expected primary key.
     */
    private static DynamicObject lineType(String number, String controlcriterion, boolean storage, boolean acceptance) {
        DynamicObject row = new DynamicObject(LINE_TYPE);
        row.set("number", number);
        row.set("name", number);
        row.set("controlcriterion", controlcriterion);
        row.set("storage", storage);
        row.set("acceptance", acceptance);
        SaveServiceHelper.save(new DynamicObject[]{row});
        return row;
    }

    @Test
    void mapsControlCriteriaAndStorage() {
        DynamicObject goods = lineType("010", "0", true, false);
        DynamicObject amount = lineType("020-2", "1", false, true);
        DynamicObject service = lineType("030", "2", true, false);

        // Criteria 0 and 1 map to the goods and amount ids; service's criterion 2 does not appear
        // in the map.
        assertEquals(Map.of("0", goods.getPkValue(), "1", amount.getPkValue()),
                LineTypeUtil.getControlcriterionLineType());
        // The storage-true ids come back in save order. After the store is cleared, storage false
        // gives an empty list, not null, even though amount had storage false.
        assertEquals(List.of(goods.getPkValue(), service.getPkValue()), LineTypeUtil.getLineTypeByStorage(true));
        MemoryStore.clear();
        assertEquals(List.of(), LineTypeUtil.getLineTypeByStorage(false));
    }

    @Test
    void rowChecksTakeAnIdOrALoadedObject() {
        DynamicObject amount = lineType("020-2", "1", false, true);
        DynamicObject goods = lineType("010", "0", true, false);
        DynamicObject bill = new DynamicObject(BILL);
        bill.getDynamicObjectCollection("billentry").addNew().set("linetype", amount);
        bill.getDynamicObjectCollection("billentry").addNew().set("linetype", goods);
        SaveServiceHelper.save(new DynamicObject[]{bill});
        // Saving and reloading gives entry rows whose linetype comes from the store.
        DynamicObject loaded = BusinessDataServiceHelper.loadSingle(bill.getPkValue(), "pur_receipt");

        // a loaded line type
        DynamicObject amountRow = loaded.getDynamicObjectCollection("billentry").get(0);
        DynamicObject goodsRow = loaded.getDynamicObjectCollection("billentry").get(1);
        // The amount type has criterion 1 and acceptance true, so both checks pass. The goods
        // type, criterion 0 and acceptance false, fails both.
        assertTrue(LineTypeUtil.isAmountLineTypeControlCriterion(amountRow));
        assertTrue(LineTypeUtil.isLineTypeacceptance(amountRow));
        assertFalse(LineTypeUtil.isAmountLineTypeControlCriterion(goodsRow));
        assertFalse(LineTypeUtil.isLineTypeacceptance(goodsRow));

        // a raw id, and an id of 0 that means unset
        DynamicObject idRow = new DynamicObject(ID_ROW);
        idRow.set("linetype", amount.getPkValue());
        // The same checks also accept the line type's primary key held directly in the row.
        assertTrue(LineTypeUtil.isAmountLineTypeControlCriterion(idRow));
        assertTrue(LineTypeUtil.isLineTypeacceptance(idRow));
        idRow.set("linetype", 0L);
        assertFalse(LineTypeUtil.isAmountLineTypeControlCriterion(idRow));
        assertFalse(LineTypeUtil.isLineTypeacceptance(idRow));
    }
}
