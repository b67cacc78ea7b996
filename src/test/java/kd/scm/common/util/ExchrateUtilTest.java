/*
 * Checks ExchrateUtil in two parts. The first turns the amounts of purchase-order entry rows into
 * local currency using each row's rate and the local currency's amount precision. The second finds
 * the local currency and exchange-rate table of an org's company through the accounting info. The
 * static types give currencies with a precision, orgs with a parent and company flag, accounting
 * info linking a company to both, and an order entry with amount, tax, rate and local-currency
 * fields.
 */
package kd.scm.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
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

class ExchrateUtilTest {
    private static final DynamicObjectType CURRENCY = EntityMetadataCache.register(new MainEntityType("bd_currency"))
            .addProperty("number", "编码").addProperty("amtprecision", "金额精度");
    private static final DynamicObjectType RATE_TABLE = EntityMetadataCache.register(new MainEntityType("bd_exratetable"))
            .addProperty("number", "编码");
    private static final DynamicObjectType ORG = EntityMetadataCache.register(new MainEntityType("bos_org"))
            .addProperty("number", "编码").addProperty("name", "名称").addProperty("iscompany", "法人企业")
            .addRefProperty("parent", "上级组织", "bos_org");
    private static final DynamicObjectType ACCOUNTING = EntityMetadataCache.register(new MainEntityType("bos_accountinginfo"))
            .addRefProperty("company", "公司", "bos_org").addRefProperty("currency", "本位币", "bd_currency")
            .addRefProperty("exratetable", "汇率表", "bd_exratetable");
    private static final MainEntityType BILL = EntityMetadataCache.register(new MainEntityType("pur_order"));

    static {
        // The order's entry rows carry the foreign amounts, the rate and the local-currency fields
        // that the util fills in.
        DynamicObjectType entry = BILL.addEntry("entryentity1");
        for (String field : new String[]{"amount", "tax", "taxamount", "intaxamount", "locamount", "loctax",
                "loctaxamount", "entryexchrate"}) {
            entry.addProperty(field, field);
        }
        entry.addRefProperty("entryloccurr", "本位币", "bd_currency");
    }

    @BeforeEach
    void clear() {
        MemoryStore.clear();
    }

    private static DynamicObject fill(DynamicObject row, Object... namesAndValues) {
        // Arguments alternate between field name and value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return row;
    }

    private static DynamicObject save(DynamicObjectType type, Object... namesAndValues) {
        DynamicObject row = fill(new DynamicObject(type), namesAndValues);
        SaveServiceHelper.save(new DynamicObject[]{row});
        return row;
    }

    @Test
    void setsLocalAmountsOfBillRows() {
        // Precision 2 is what gives the local amounts below their two decimal places.
        DynamicObject cny = save(CURRENCY, "number", "CNY", "amtprecision", 2);
        DynamicObject bill = new DynamicObject(BILL);
        // Row 0 has an amount, a taxamount and a local tax already set, but no tax.
        fill(bill.getDynamicObjectCollection("entryentity1").addNew(), "entryexchrate", new BigDecimal("0.5"),
                "entryloccurr", cny, "amount", new BigDecimal("10.25"), "taxamount", new BigDecimal("20"),
                "loctax", new BigDecimal("9.99"));
        fill(bill.getDynamicObjectCollection("entryentity1").addNew(), "entryexchrate", new BigDecimal("0.5"),
                "entryloccurr", cny, "taxamount", new BigDecimal("40"), "intaxamount", new BigDecimal("30"));
        SaveServiceHelper.save(new DynamicObject[]{bill});
        // The util works on the bill loaded back from the store.
        DynamicObject loaded = BusinessDataServiceHelper.loadSingle(bill.getPkValue(), "pur_order");

        ExchrateUtil.setLocalPrice(loaded, 0, "", "");
        DynamicObject row = loaded.getDynamicObjectCollection("entryentity1").get(0);
        // 10.25 × 0.5 = 5.125, rounded half up to the currency's 2 places
        assertEquals(new BigDecimal("5.13"), row.getBigDecimal("locamount"));
        // 20 × 0.5 = 10, set to two places; BigDecimal equality also compares scale, so a plain 10
        // would not pass.
        assertEquals(new BigDecimal("10.00"), row.getBigDecimal("loctaxamount"));
        // no tax: the local tax stays as it was
        assertEquals(new BigDecimal("9.99"), row.getBigDecimal("loctax"));

        DynamicObject other = loaded.getDynamicObjectCollection("entryentity1").get(1);
        // This form works on a single row; the expected 15.00 is intaxamount 30 × 0.5, not
        // taxamount 40 × 0.5 = 20.00.
        ExchrateUtil.setLocalPrice(other, "", "", false);
        assertEquals(new BigDecimal("15.00"), other.getBigDecimal("loctaxamount"));
    }

    @Test
    void findsCurrencyAndRateTableOfTheOrgsCompany() {
        DynamicObject company = save(ORG, "number", "C1", "name", "公司", "iscompany", true);
        DynamicObject dept = save(ORG, "number", "D1", "name", "采购部", "iscompany", false, "parent", company);
        DynamicObject lone = save(ORG, "number", "C2", "name", "无账簿公司", "iscompany", true);
        DynamicObject cny = save(CURRENCY, "number", "CNY", "amtprecision", 2);
        DynamicObject table = save(RATE_TABLE, "number", "ERT-01");
        save(ACCOUNTING, "company", company, "currency", cny, "exratetable", table);

        // The department is not a company, so its parent C1 is used, and C1's accounting info
        // names CNY and ERT-01.
        Map<String, Long> info = ExchrateUtil.getCurrencyAndExRateTable((Long) dept.getPkValue());
        assertEquals(Map.of("currency", cny.getPkValue(), "exratetable", table.getPkValue()), info);
        // A company with no accounting info gives null, and so does id 0.
        assertNull(ExchrateUtil.getCurrencyAndExRateTable((Long) lone.getPkValue()));
        assertNull(ExchrateUtil.getCurrencyAndExRateTable(0L));
    }
}
