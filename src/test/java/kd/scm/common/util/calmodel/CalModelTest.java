/*
 * Tests the calculation model from CalModelFactory on in-memory bills. Each test builds a bill
 * type with header totals, currency references and an entry of price fields, then fills lines. It
 * calls one or more calculation methods through a DataModel with the entry name and a row index,
 * and checks the stored values. The cny currency, saved fresh before each test, supplies amount
 * and price precision. BigDecimal equality compares scale, so each expected string also fixes the
 * scale a result must have.
 */
package kd.scm.common.util.calmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.orm.MemoryStore;

class CalModelTest {

    private static final String ENTRY = "entryentity";

    /**
     * Amount precision 2 and price precision 4; used as both currency and local currency unless a
     * test replaces them.
     */
    private DynamicObject cny;

    @BeforeEach
    void setUp() {
        MemoryStore.clear();
        cny = currency(2, 4);
    }

    /** A form recalculates the lines after a quantity change, then the header totals. */
    @Test
    void qtyChangeRecalculatesLinesAndTotals() {
        DynamicObject taxIncluded = bill("pur_order", "1", new BigDecimal("7"));
        line(taxIncluded, "10", "100", "113", "A", "10");
        line(taxIncluded, "5", "10", "11.3", "A", "0");
        DynamicObject taxExcluded = bill("pur_order", "2", null);
        line(taxExcluded, "10", "100", "113", "A", "10");
        line(taxExcluded, "5", "10", "11.3", "A", "0");

        for (DynamicObject bill : new DynamicObject[] { taxIncluded, taxExcluded }) {
            DataModel model = new DataModel(bill);
            ICalModel cal = new CalModelFactory().createCal();
            for (int row = 0; row < 2; row++) {
                cal.proChanged(model, ENTRY, "qty", "", row);
            }
            cal.calSum(model, ENTRY);

            // Type A is a percent discount. For taxamount: 10 × 113 = 1130, less 10% gives
            // discount 113.00 and 1017.00. For amount: 1000 less 10% gives 900.00, and tax is 900
            // × 13% = 117.00. Both tax types agree.
            assertRow(bill, 0, "113.00", "900.00", "117.00", "1017.00");
            assertEquals(new BigDecimal("90.0000"), row(bill, 0).getBigDecimal("actprice"));
            assertEquals(new BigDecimal("101.7000"), row(bill, 0).getBigDecimal("acttaxprice"));
            assertEquals(new BigDecimal("900.00"), row(bill, 0).getBigDecimal("actcheckamount"));
            assertEquals(new BigDecimal("1017.00"), row(bill, 0).getBigDecimal("actchecktaxamount"));
            assertRow(bill, 1, "0.00", "50.00", "6.50", "56.50");
            assertEquals(new BigDecimal("10"), row(bill, 1).getBigDecimal("actprice"));
            // calSum adds the lines: 900 + 50 = 950.00, 117 + 6.50 = 123.50, 1017 + 56.50 =
            // 1073.50, and qty 10 + 5 = 15.
            assertEquals(new BigDecimal("950.00"), bill.getBigDecimal("sumamount"));
            assertEquals(new BigDecimal("123.50"), bill.getBigDecimal("sumtax"));
            assertEquals(new BigDecimal("1073.50"), bill.getBigDecimal("sumtaxamount"));
            assertEquals(new BigDecimal("15"), bill.getBigDecimal("sumqty"));
        }
        // Local values are line values times the rate 7: 1017 × 7 = 7119.00, 117 × 7 = 819.00 and
        // 900 × 7 = 6300.00. With no rate the local amount stays null.
        assertEquals(new BigDecimal("7119.00"), row(taxIncluded, 0).getBigDecimal("loctaxamount"));
        assertEquals(new BigDecimal("819.00"), row(taxIncluded, 0).getBigDecimal("loctax"));
        assertEquals(new BigDecimal("6300.00"), row(taxIncluded, 0).getBigDecimal("locamount"));
        assertNull(row(taxExcluded, 0).getBigDecimal("locamount"));
    }

    @Test
    void discountTypes() {
        DynamicObject taxIncluded = bill("pur_order", "1", null);
        line(taxIncluded, "10", "100", "113", "B", "3");
        line(taxIncluded, "10", "100", "113", "C", "3");
        DynamicObject taxExcluded = bill("pur_order", "2", null);
        line(taxExcluded, "10", "100", "113", "B", "3");
        for (DynamicObject bill : new DynamicObject[] { taxIncluded, taxExcluded }) {
            ICalModel cal = new CalModelFactory().createCal();
            for (int row = 0; row < row(bill).size(); row++) {
                cal.proChanged(new DataModel(bill), ENTRY, "qty", "", row);
            }
        }
        // "B" is a discount per unit, on the tax price or, entered without tax, on the price;
        // its amount is quantity x unit discount on every tax type
        assertRow(taxIncluded, 0, "30.00", "973.45", "126.55", "1100.00");
        // Taxtype 2: the 30.00 comes off the amount, 1000 − 30 = 970.00. Tax is 970 × 13% =
        // 126.10, so the tax amount is 1096.10.
        assertRow(taxExcluded, 0, "30.00", "970.00", "126.10", "1096.10");
        // any other type gives no discount
        assertRow(taxIncluded, 1, "0.00", "1000.00", "130.00", "1130.00");
    }

    @Test
    void shownUnitDiscountAmountEnteredBackKeepsTheLine() {
        DynamicObject bill = bill("pur_order", "2", null);
        line(bill, "10", "15.40", "16.786", "B", "0.75").set("taxrate", new BigDecimal("9"));
        AbstractCalModel cal = (AbstractCalModel) new CalModelFactory().createCal();
        DataModel model = new DataModel(bill);
        // Tax rate 9 and a type B discount of 0.75 per unit, so the qty change gives 10 × 0.75 =
        // 7.50.
        cal.proChanged(model, ENTRY, "qty", "", 0);
        assertEquals(new BigDecimal("7.50"), row(bill, 0).getBigDecimal("dctamount"));

        // Entering 7.50 back derives the unit rate 7.50 / 10 = 0.7500 at price precision. Amount
        // stays 10 × 15.40 − 7.50 = 146.50, the same as before.
        cal.calByEntryDiscountAmountChange(model, ENTRY, 0);
        assertEquals(new BigDecimal("0.7500"), row(bill, 0).getBigDecimal("dctrate"));
        assertEquals(new BigDecimal("146.50"), row(bill, 0).getBigDecimal("amount"));
    }

    @Test
    void taxTypesDeriveThePriceFromTheTaxPrice() {
        AbstractCalModel cal = (AbstractCalModel) new CalModelFactory().createCal();
        DynamicObject inPrice = bill("pur_order", "3", null);
        line(inPrice, "10", null, "100", "A", "0").set("taxrate", new BigDecimal("6"));
        // Taxtype 3, tax rate 6: the qty change sets tax amount 10 × 100 = 1000, and the price is
        // then derived from the tax price.
        cal.calByEntryQtyChange(new DataModel(inPrice), ENTRY, 0);
        cal.calEntryPriceByTaxPrice(new DataModel(inPrice), ENTRY, 0);
        // tax inside the price: tax = tax amount x r / 100, price = tax price x (1 - r / 100)
        assertRow(inPrice, 0, "0.00", "940.00", "60.00", "1000.00");
        // 1000 × 6 / 100 = 60.00, amount 940.00, and price 100 × 0.94 = 94.0000.
        assertEquals(new BigDecimal("94.0000"), row(inPrice, 0).getBigDecimal("price"));

        DynamicObject outside = bill("pur_order", "1", null);
        line(outside, "3", null, "10", "A", "0");
        cal.calEntryPriceByTaxPrice(new DataModel(outside), ENTRY, 0);
        // Taxtype 1 divides instead: 10 / 1.13 = 8.84955… rounds to 8.8496 at price precision 4.
        assertEquals(new BigDecimal("8.8496"), row(outside, 0).getBigDecimal("price"));

        DynamicObject entered = bill("pur_order", "2", null);
        line(entered, "3", "7", "10", "A", "0");
        cal.calEntryPriceByTaxPrice(new DataModel(entered), ENTRY, 0);
        // Taxtype 2 keeps the entered price 7 as it is, scale included.
        assertEquals(new BigDecimal("7"), row(entered, 0).getBigDecimal("price"));
    }

    @Test
    void precisionsComeFromTheCurrencies() {
        // Exchange rate 0.3333. The transaction currency has amount precision 3 and price
        // precision 2; the local currency has amount precision 1.
        DynamicObject bill = bill("pur_order", "1", new BigDecimal("0.3333"));
        bill.set("currency", currency(3, 2));
        bill.set("loccurrency", currency(1, 2));
        line(bill, "3", null, "10", "A", "0");
        ICalModel cal = new CalModelFactory().createCal();
        DataModel model = new DataModel(bill);
        cal.calEntryTaxAmount(model, ENTRY, 0);
        cal.calEntryTax(model, ENTRY, 0);
        cal.calEntryAmount(model, ENTRY, 0);
        cal.calEntryPriceByTaxPrice(model, ENTRY, 0);
        // 3 × 10 = 30.000 at three decimals. Tax is 30 × 13 / 113 = 3.4513…, giving 3.451, and
        // amount 26.549; dctamount is not checked.
        assertRow(bill, 0, null, "26.549", "3.451", "30.000");
        // Price 10 / 1.13 at price precision 2 gives 8.85. Local values take one decimal: 30 ×
        // 0.3333 = 9.999 gives 10.0, and 26.549 × 0.3333 = 8.848… gives 8.8.
        assertEquals(new BigDecimal("8.85"), row(bill, 0).getBigDecimal("price"));
        assertEquals(new BigDecimal("10.0"), row(bill, 0).getBigDecimal("loctaxamount"));
        assertEquals(new BigDecimal("8.8"), row(bill, 0).getBigDecimal("locamount"));

        bill.set("currency", null);
        // With no transaction currency set, the tax is rounded to two decimals: 3.4513… gives
        // 3.45.
        cal.calEntryTax(model, ENTRY, 0);
        assertEquals(new BigDecimal("3.45"), row(bill, 0).getBigDecimal("tax"));
    }

    @Test
    void unmatchedAmountsOfACheckBillOnlyForInstockAndReceiptRows() {
        DynamicObject bill = bill("pur_check", "2", null);
        // All three rows have in-tax amount 90. The instock and order rows have unmatched qty 4
        // and check price 25. The receipt row has qty 2, check price 10 and a type B discount of 1
        // per unit.
        check(line(bill, "4", null, null, "A", "0"), "pur_instock", "4", "25");
        check(line(bill, "4", null, null, "A", "0"), "pur_order", "4", "25");
        check(line(bill, "2", null, null, "B", "1"), "pur_receipt", "2", "10");
        new CalModelFactory().createCal().calEntryUnmatchAmount(new DataModel(bill), ENTRY);
        // The instock row gives 4 × 25 = 100.00, the order row stays null, and the receipt row
        // takes the unit discount: 2 × (10 − 1) = 18.00.
        assertEquals(new BigDecimal("100.00"), row(bill, 0).getBigDecimal("unmatchamount"));
        assertNull(row(bill, 1).getBigDecimal("unmatchamount"));
        assertEquals(new BigDecimal("18.00"), row(bill, 2).getBigDecimal("unmatchamount"));

        // a changed check amount is spread over the instock and receipt rows only
        row(bill, 0).set("actcheckamount", new BigDecimal("90"));
        row(bill, 1).set("actcheckamount", new BigDecimal("90"));
        new CalModelFactory().createCal().calByEntryActCheckAmountChange(new DataModel(bill), ENTRY, "");
        // From check amount 90: price 90 / 4 = 22.5000 and tax amount 90 × 1.13 = 101.70, which is
        // also the unmatched amount. The difference is 101.70 less the in-tax amount 90, or 11.70.
        // The order row got 90 too but keeps its check price 25.
        assertEquals(new BigDecimal("22.5000"), row(bill, 0).getBigDecimal("actcheckprice"));
        assertEquals(new BigDecimal("101.70"), row(bill, 0).getBigDecimal("actchecktaxamount"));
        assertEquals(new BigDecimal("101.70"), row(bill, 0).getBigDecimal("unmatchamt"));
        assertEquals(new BigDecimal("11.70"), row(bill, 0).getBigDecimal("diffamt"));
        assertEquals(new BigDecimal("25"), row(bill, 1).getBigDecimal("actcheckprice"));
    }

    /**
     * Called after line(), so actcheckprice here replaces the copy of price made there.
     */
    private static void check(DynamicObject row, String srcBillType, String unmatchQty, String actCheckPrice) {
        row.set("srcbilltype", srcBillType);
        row.set("unmatchqty", new BigDecimal(unmatchQty));
        row.set("actcheckprice", new BigDecimal(actCheckPrice));
        row.set("intaxamount", new BigDecimal("90"));
    }

    private DynamicObject currency(int amtPrecision, int pricePrecision) {
        DynamicObject currency = new DynamicObject(new MainEntityType("bd_currency")
                .addProperty("amtprecision", "金额精度").addProperty("priceprecision", "单价精度"));
        currency.set("amtprecision", amtPrecision);
        currency.set("priceprecision", pricePrecision);
        MemoryStore.save(currency);
        return currency;
    }

    /**
     * Each call builds a fresh entity type named after the bill, with tax type, exchange rate,
     * header totals, two currency references set to cny, and an entry holding the fields the tests
     * set or check.
     */
    private DynamicObject bill(String name, String taxType, BigDecimal exchrate) {
        MainEntityType type = new MainEntityType(name);
        for (String key : new String[] { "taxtype", "exchrate", "inputamount", "sumamount", "sumtax",
                "sumtaxamount", "sumqty" }) {
            type.addProperty(key, key);
        }
        type.addRefProperty("currency", "币别", "bd_currency").addRefProperty("loccurrency", "本位币", "bd_currency");
        DynamicObjectType entry = type.addEntry(ENTRY);
        for (String key : new String[] { "qty", "price", "taxprice", "actprice", "acttaxprice", "amount", "taxamount",
                "tax", "discounttype", "dctrate", "dctamount", "taxrate", "locamount", "loctaxamount", "loctax",
                "actcheckprice", "actchecktaxprice", "actcheckamount", "actchecktaxamount", "unmatchqty",
                "unmatchamt", "unmatchamount", "intaxamount", "diffamt", "srcbilltype" }) {
            entry.addProperty(key, key);
        }
        DynamicObject bill = new DynamicObject(type);
        bill.set("taxtype", taxType);
        bill.set("exchrate", exchrate);
        bill.set("currency", cny);
        bill.set("loccurrency", cny);
        return bill;
    }

    private static DynamicObject line(DynamicObject bill, String qty, String price, String taxPrice,
            String discountType, String discountRate) {
        DynamicObject row = row(bill).addNew();
        row.set("qty", new BigDecimal(qty));
        row.set("price", price == null ? null : new BigDecimal(price));
        row.set("taxprice", taxPrice == null ? null : new BigDecimal(taxPrice));
        // The check prices start as copies of the entered prices, and every line starts at tax
        // rate 13.
        row.set("actcheckprice", row.get("price"));
        row.set("actchecktaxprice", row.get("taxprice"));
        row.set("taxrate", new BigDecimal("13"));
        row.set("discounttype", discountType);
        row.set("dctrate", new BigDecimal(discountRate));
        return row;
    }

    private static kd.bos.dataentity.entity.DynamicObjectCollection row(DynamicObject bill) {
        return bill.getDynamicObjectCollection(ENTRY);
    }

    private static DynamicObject row(DynamicObject bill, int index) {
        return row(bill).get(index);
    }

    private static void assertRow(DynamicObject bill, int index, String dctAmount, String amount, String tax,
            String taxAmount) {
        DynamicObject row = row(bill, index);
        // A null expected discount skips the dctamount check; amount, tax and taxamount are always
        // compared.
        if (dctAmount != null) {
            assertEquals(new BigDecimal(dctAmount), row.getBigDecimal("dctamount"), "dctamount");
        }
        assertEquals(new BigDecimal(amount), row.getBigDecimal("amount"), "amount");
        assertEquals(new BigDecimal(tax), row.getBigDecimal("tax"), "tax");
        assertEquals(new BigDecimal(taxAmount), row.getBigDecimal("taxamount"), "taxamount");
    }
}
