/*
 * Reads the decimal precision from a currency that a bill references. The bill's currency or local
 * currency field gives a currency object, and its amount or price precision is returned; 2 is used
 * whenever the bill, the field or the currency is missing.
 */
package kd.scm.common.util;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 币别精度
 */
public class CurrencyUtils {

    private static final int DEFAULT_PRECISION = 2;

    /**
     * 单据币别的金额精度
     */
    public static int getAmtPrecision(DynamicObject bill) {
        return getPrecision(bill, "currency", "amtprecision");
    }

    /**
     * 单据币别的单价精度
     */
    public static int getPircePrecision(DynamicObject bill) {
        return getPrecision(bill, "currency", "priceprecision");
    }

    /**
     * 单据本位币的金额精度
     */
    public static int getLocalAmtPrecision(DynamicObject bill) {
        return getPrecision(bill, "loccurrency", "amtprecision");
    }

    private static int getPrecision(DynamicObject bill, String currencyKey, String precisionKey) {
        // A bill type that lacks the field falls back to 2 before any read of it.
        if (bill == null || !bill.containsProperty(currencyKey)) {
            return DEFAULT_PRECISION;
        }
        DynamicObject currency = bill.getDynamicObject(currencyKey);
        return currency == null ? DEFAULT_PRECISION : currency.getInt(precisionKey);
    }
}
