package kd.scm.common.enums;

/**
 * 含税类型
 */
public enum TaxTypeEnum {
    /**
     * 价外税，按含税录入：税额 = 含税金额 × 税率 / (100 + 税率)
     */
    TAXSEXPRICE_INTAX("1"),
    /**
     * 价外税，按不含税录入：税额 = 金额 × 税率 / 100
     */
    TAXSEXPRICE_EXTAX("2"),
    /**
     * 价内税：税额 = 含税金额 × 税率 / 100
     */
    TAXSINPRICE_INTAX("3");

    private final String val;

    TaxTypeEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
