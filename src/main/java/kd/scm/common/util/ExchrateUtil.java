/*
 * Converts an entry row's amount, tax and tax-inclusive amount into local-currency fields by
 * multiplying each by the row's exchange rate and rounding to the local currency's amount
 * precision, and separately looks up accounting info for the company that owns an organization.
 * The row-index overload picks a row from "entryentity1" and delegates to the entry overload. That
 * overload reads the rate and precision once, then calls the private setter for each of the three
 * source/target field pairs. Field names are built by appending caller-given suffixes to fixed
 * prefixes.
 */
package kd.scm.common.util;

import java.math.BigDecimal;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;

/**
 * 汇率工具类
 */
public class ExchrateUtil {

    private static Log log = LogFactory.getLog(ExchrateUtil.class);

    /**
     * Selects the row at rowIndex from "entryentity1" and converts it with taxamount true, so the
     * tax-inclusive source field is "taxamount" plus getsuffix.
     */
    public static void setLocalPrice(DynamicObject dynamicObject, int rowIndex, String getsuffix,
            String setsuffix) {
        DynamicObjectCollection dyns = dynamicObject
                .getDynamicObjectCollection("entryentity1");
        DynamicObject col = dyns.get(rowIndex);
        setLocalPrice(col, getsuffix, setsuffix, true);

    }

    /**
     * getsuffix is appended to the source names and setsuffix to the target names; for example,
     * suffixes "" and "" read "amount" and write "locamount". Nothing is written when the entry is
     * null, the row has no exchange rate or no local currency is set, because amtprecision then
     * stays null.
     */
    public static void setLocalPrice(DynamicObject entry, String getsuffix, String setsuffix,
            boolean taxamount) {

        if (entry != null) {
            BigDecimal exchrate = entry.getBigDecimal("entryexchrate");
            Integer amtprecision = null;
            if (exchrate != null) {
                DynamicObject loccurr = entry.getDynamicObject("entryloccurr");
                if (loccurr != null) {
                    amtprecision = loccurr.getInt("amtprecision");
                }
            }

            if (exchrate != null && amtprecision != null) {
                BigDecimal amount = entry.getBigDecimal("amount" + getsuffix);
                setLocalPrice(entry, "locamount" + setsuffix, amount, exchrate, amtprecision);

                BigDecimal tax = entry.getBigDecimal("tax" + getsuffix);
                setLocalPrice(entry, "loctax" + setsuffix, tax, exchrate, amtprecision);

                // taxamount chooses the tax-inclusive source, "taxamount" when true and
                // "intaxamount" when false; either way the result goes to "loctaxamount" plus
                // setsuffix.
                BigDecimal intaxamount = null;
                if (taxamount)
                    intaxamount = entry.getBigDecimal("taxamount" + getsuffix);
                else {
                    intaxamount = entry.getBigDecimal("intaxamount" + getsuffix);
                }
                setLocalPrice(entry, "loctaxamount" + setsuffix, intaxamount, exchrate,
                        amtprecision);
            }
        }
    }

    /**
     * Writes amount × exchrate into targetName, for example 100 × 6.5 at precision 2 gives 650.00.
     * A null source amount leaves the target field as it was rather than clearing it.
     */
    private static void setLocalPrice(DynamicObject col, String targetName, BigDecimal amount,
            BigDecimal exchrate, Integer amtprecision) {
        if ((col != null) && (amount != null) && (exchrate != null)) {
            BigDecimal targetAmount = amount.multiply(exchrate);
            if ((amtprecision != null) && (amtprecision.intValue() > 0)) {
                // Rounds half up. For example, 10.25 × 0.5 = 5.125 becomes 5.13 at precision 2. A
                // precision of 0 or less skips rounding and keeps the full scale of the product.
                targetAmount = targetAmount.setScale(amtprecision.intValue(), BigDecimal.ROUND_HALF_UP);
            }
            col.set(targetName, targetAmount);
        }
    }

    /**
     * Resolves the company for orgId, then loads base accounting info for that company's "id". The
     * method returns null for orgId 0, when no company id is found, or when the accounting map is
     * null or empty, so callers must handle null.
     */
    public static Map<String, Long> getCurrencyAndExRateTable(Long orgId) {
        if (orgId.longValue() != 0L) {
            Map mapOrg = OrgUnitServiceHelper.getCompanyByOrg(orgId, false, true);
            if ((mapOrg == null) || (mapOrg.get("id") == null)) {
                return null;
            }
            Map map = BaseDataServiceHelper
                    .getBaseAccountingInfo((Long) mapOrg.get("id"));
            if ((map == null) || (map.size() == 0)) {
                return null;
            }
            return map;
        }
        return null;
    }
}
