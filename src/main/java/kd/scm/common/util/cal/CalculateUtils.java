/*
 * Computes line amounts, taxes and prices in BigDecimal. Every public method goes through the
 * private helpers: nvl for inputs, divide for any division by a value that can be zero, and round
 * for the final scale. discounted holds the gross-minus-discount rule shared by the amount and
 * tax-amount methods. Each forward formula (price to amount, amount to tax, discount to discount
 * amount) has a reverse, and the reverses carry ten decimals until they are rounded.
 */
package kd.scm.common.util.cal;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算公式。税率为百分数；折扣方式 "A" 为折扣率(%)，"B" 为单位折扣额，其他为无折扣。
 * 带 NoScale 的方法不对结果舍入(除法按工作精度)，其他方法按传入精度四舍五入。空值按 0 计算。
 */
public class CalculateUtils {

    /**
     * 除法的工作精度
     */
    private static final int WORK_SCALE = 10;

    /**
     * Rates are percentages, so the formulas scale by 100; dividing by 100 always gives an exact
     * quotient, so those divisions need no scale.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private static final String DISCOUNT_PERCENT = "A";

    private static final String DISCOUNT_UNIT = "B";

    /**
     * 实际单价 = 金额 / 数量
     */
    public static BigDecimal calActualPrice(BigDecimal amount, BigDecimal qty, int scale) {
        // A zero or null quantity gives 0 instead of an ArithmeticException. For example, amount
        // 10 and qty 3 at scale 2 give 3.3333333333 and then 3.33.
        return round(divide(amount, qty), scale);
    }

    /**
     * 含税实际单价 = 含税金额 / 数量
     */
    public static BigDecimal calActualTaxPrice(BigDecimal taxAmount, BigDecimal qty, int scale) {
        return round(divide(taxAmount, qty), scale);
    }

    /**
     * 金额 = 数量 × 单价 - 折扣
     */
    public static BigDecimal calAmountByDiscountPercent(String discountType, BigDecimal qty, BigDecimal price,
            BigDecimal discountRate, int scale) {
        // With type A, qty 3, price 10 and rate 10 give 30 × 90 / 100 = 27.00. With type B and a
        // unit discount of 1, the same line gives 30 − 3 = 27.00.
        return round(discounted(discountType, qty, price, discountRate), scale);
    }

    /**
     * 含税金额 = 数量 × 含税单价 - 折扣
     */
    public static BigDecimal calTaxAmountByDiscountPercent(String discountType, BigDecimal qty, BigDecimal taxPrice,
            BigDecimal discountRate, int scale) {
        return round(discounted(discountType, qty, taxPrice, discountRate), scale);
    }

    /**
     * 按无税单价计算含税金额：金额 + 金额 × 税率 / 100
     */
    public static BigDecimal calTaxAmountByPrice(String discountType, BigDecimal qty, BigDecimal price,
            BigDecimal discountRate, BigDecimal taxRate, int scale) {
        // The amount is rounded before the tax is taken from it, and the tax is rounded too. For
        // example, amount 27.00 at 13% gives tax 3.51 and a tax amount of 30.51.
        BigDecimal amount = calAmountByDiscountPercent(discountType, qty, price, discountRate, scale);
        return calTaxAmount(amount, calTax(amount, taxRate, scale), scale);
    }

    /**
     * 金额 = 含税金额 - 税额
     */
    public static BigDecimal calAmountInTax(BigDecimal taxAmount, BigDecimal tax, int scale) {
        return round(nvl(taxAmount).subtract(nvl(tax)), scale);
    }

    /**
     * 含税金额 = 金额 + 税额
     */
    public static BigDecimal calTaxAmount(BigDecimal amount, BigDecimal tax, int scale) {
        return round(nvl(amount).add(nvl(tax)), scale);
    }

    /**
     * 税额 = 金额 × 税率 / 100
     */
    public static BigDecimal calTax(BigDecimal amount, BigDecimal taxRate, int scale) {
        return round(nvl(amount).multiply(nvl(taxRate)).divide(HUNDRED), scale);
    }

    /**
     * 价外税按含税金额计算税额：含税金额 × 税率 / (100 + 税率)
     */
    public static BigDecimal calTaxWhenPriceExludeTax(BigDecimal taxAmount, BigDecimal taxRate, int scale) {
        // Takes the tax out of a tax-inclusive total: 113 at 13% gives 113 × 13 / 113 = 13.00.
        return round(divide(nvl(taxAmount).multiply(nvl(taxRate)), HUNDRED.add(nvl(taxRate))), scale);
    }

    /**
     * 价内税计算税额：含税金额 × 税率 / 100
     */
    public static BigDecimal calTaxWhenPriceInludeTax(BigDecimal taxAmount, BigDecimal taxRate, int scale) {
        // Applies calTax's formula to the tax amount, so 100 at 13% gives 13.00, where
        // calTaxWhenPriceExludeTax would give 11.50.
        return calTax(taxAmount, taxRate, scale);
    }

    /**
     * 含税单价 = 单价 × (1 + 税率 / 100)
     */
    public static BigDecimal calTaxPrice(BigDecimal price, BigDecimal taxRate, int scale) {
        return round(calTaxPriceNoScale(price, taxRate, scale), scale);
    }

    public static BigDecimal calTaxPriceNoScale(BigDecimal price, BigDecimal taxRate, int scale) {
        // There is no division by a variable, so the result keeps its natural scale: 10 at 13%
        // gives 1130 / 100 = 11.3.
        return nvl(price).multiply(HUNDRED.add(nvl(taxRate))).divide(HUNDRED);
    }

    /**
     * 价外税：单价 = 含税单价 / (1 + 税率 / 100)
     */
    public static BigDecimal calPrice(BigDecimal taxPrice, BigDecimal taxRate, int scale) {
        return round(calPriceNoScale(taxPrice, taxRate, scale), scale);
    }

    public static BigDecimal calPriceNoScale(BigDecimal taxPrice, BigDecimal taxRate, int scale) {
        // Divides by 100 plus the rate, so the result carries ten decimals: 113 at 13% gives
        // 100.0000000000.
        return divide(nvl(taxPrice).multiply(HUNDRED), HUNDRED.add(nvl(taxRate)));
    }

    /**
     * 价内税：单价 = 含税单价 × (1 - 税率 / 100)
     */
    public static BigDecimal calPriceIsPriceInTax(BigDecimal taxRate, BigDecimal taxPrice, int scale) {
        return round(calPriceIsPriceInTaxNoScale(taxRate, taxPrice, scale), scale);
    }

    /**
     * Takes the rate before the price, unlike calPriceNoScale; 100 at 13% gives 87.
     */
    public static BigDecimal calPriceIsPriceInTaxNoScale(BigDecimal taxRate, BigDecimal taxPrice, int scale) {
        return nvl(taxPrice).multiply(HUNDRED.subtract(nvl(taxRate))).divide(HUNDRED);
    }

    /**
     * 由金额反算单价(折扣前)
     */
    public static BigDecimal calPriceNoScale(String discountType, BigDecimal amount, BigDecimal qty,
            BigDecimal discountRate, int scale) {
        if (DISCOUNT_PERCENT.equals(discountType)) {
            // Reverses a percent discount: amount 27, qty 3 and rate 10 give 2700 / 270 = 10. A
            // rate of 100 makes the divisor 0, so the result is 0.
            return divide(nvl(amount).multiply(HUNDRED), nvl(qty).multiply(HUNDRED.subtract(nvl(discountRate))));
        }
        BigDecimal price = divide(amount, qty);
        // The unit discount is added back only for a non-zero quantity, so qty 0 gives 0 and not
        // the discount alone. Amount 27, qty 3 and discount 1 give 9 + 1 = 10.
        if (DISCOUNT_UNIT.equals(discountType) && nvl(qty).signum() != 0) {
            price = price.add(nvl(discountRate));
        }
        return price;
    }

    /**
     * 由含税金额反算含税单价(折扣前)
     */
    public static BigDecimal calTaxPriceNoScale(String discountType, BigDecimal taxAmount, BigDecimal qty,
            BigDecimal discountRate, int scale) {
        return calPriceNoScale(discountType, taxAmount, qty, discountRate, scale);
    }

    /**
     * 按含税单价计算折扣额。方式 "B" 的折扣额在各计税类型下都是数量 × 单位折扣额。
     */
    public static BigDecimal calDiscountAmountByPercentNoScale(String discountType, BigDecimal discountRate,
            BigDecimal qty, BigDecimal taxPrice, String taxType, BigDecimal taxRate, int scale) {
        if (DISCOUNT_PERCENT.equals(discountType)) {
            // A percent of the gross: qty 3, tax price 10 and rate 10 give 3.
            return nvl(qty).multiply(nvl(taxPrice)).multiply(nvl(discountRate)).divide(HUNDRED);
        }
        if (DISCOUNT_UNIT.equals(discountType)) {
            // The price plays no part here: qty 3 with a unit discount of 1 gives 3.
            return nvl(qty).multiply(nvl(discountRate));
        }
        return BigDecimal.ZERO;
    }

    /**
     * 由折扣额反算折扣率(方式 "A")或单位折扣额(方式 "B")
     */
    public static BigDecimal calDiscountByPercent(String discountType, BigDecimal discountAmount, BigDecimal qty,
            BigDecimal taxPrice, int scale) {
        if (DISCOUNT_PERCENT.equals(discountType)) {
            // Reverses the percent case above: a discount of 3 on qty 3 at tax price 10 gives 300
            // / 30 = 10, and a zero gross gives 0.
            return round(divide(nvl(discountAmount).multiply(HUNDRED), nvl(qty).multiply(nvl(taxPrice))), scale);
        }
        if (DISCOUNT_UNIT.equals(discountType)) {
            return round(divide(discountAmount, qty), scale);
        }
        // Zero is still rounded so that the result carries the requested scale, e.g. 0.00 at scale
        // 2.
        return round(BigDecimal.ZERO, scale);
    }

    private static BigDecimal discounted(String discountType, BigDecimal qty, BigDecimal price, BigDecimal discountRate) {
        BigDecimal gross = nvl(qty).multiply(nvl(price));
        if (DISCOUNT_PERCENT.equals(discountType)) {
            return gross.multiply(HUNDRED.subtract(nvl(discountRate))).divide(HUNDRED);
        }
        if (DISCOUNT_UNIT.equals(discountType)) {
            return gross.subtract(nvl(qty).multiply(nvl(discountRate)));
        }
        return gross;
    }

    /**
     * 除数为 0 时结果为 0
     */
    private static BigDecimal divide(BigDecimal dividend, BigDecimal divisor) {
        // A null divisor counts as 0 through nvl, so it also gives 0.
        if (nvl(divisor).signum() == 0) {
            return BigDecimal.ZERO;
        }
        // Intermediate quotients keep 10 decimals, half up; 1 / 3 gives 0.3333333333.
        return nvl(dividend).divide(divisor, WORK_SCALE, RoundingMode.HALF_UP);
    }

    private static BigDecimal round(BigDecimal value, int scale) {
        // HALF_UP breaks ties away from zero: 2.345 becomes 2.35 and -2.345 becomes -2.35 at scale
        // 2.
        return value.setScale(scale, RoundingMode.HALF_UP);
    }

    private static BigDecimal nvl(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }
}
