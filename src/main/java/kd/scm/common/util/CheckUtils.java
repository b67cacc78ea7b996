/*
 * Classifies a source bill type string. Each check accepts the key from either the Pur or the Scp
 * constant set, and the constant is the receiver of equals, so a null type is compared rather than
 * dereferenced.
 */
package kd.scm.common.util;

import kd.scm.common.constant.PurMetaDataConstant;
import kd.scm.common.constant.ScpMetaDataConstant;

/**
 * 单据类型判断
 */
public class CheckUtils {

    /**
     * 源单类型是否为采购入库单
     */
    public static boolean isPurInstock(String srcBillType) {
        return PurMetaDataConstant.PUR_INSTOCK.equals(srcBillType) || ScpMetaDataConstant.SCP_INSTOCK.equals(srcBillType);
    }

    /**
     * 源单类型是否为收货单
     */
    public static boolean isPurReciept(String srcBillType) {
        return PurMetaDataConstant.PUR_RECEIPT.equals(srcBillType) || ScpMetaDataConstant.SCP_RECEIPT.equals(srcBillType);
    }
}
