/*
 * Declares the recalculation operations for the price, tax, discount and amount fields of an entry
 * on a data model. Entries are addressed by entry id and, for per-row work, by a row index, and
 * there are also sums over the whole entry. proChanged is the entry point that picks a
 * recalculation from a changed property name. needChange turns that dispatch on or off.
 */
package kd.scm.common.util.calmodel;

import kd.bos.entity.datamodel.IDataModel;

public interface ICalModel {
    /**
     * Implementations use this flag to skip dispatch in proChanged while a recalculation is
     * writing fields.
     */
    public void needChange(boolean change);
    public void calSumTaxAmount(IDataModel model, String detailentryentityid); // 计算合计含税金额
    public void calEntryDiscountAmount(IDataModel model, String detailentryentityid, int rowIndex); // 计算折扣额
    public void calEntryTaxAmount(IDataModel model, String detailentryentityid, int rowIndex); // 计算含税金额
    public void calEntryTax(IDataModel model, String detailentryentityid, int rowIndex); // 计算税额
    public void calEntryAmount(IDataModel model, String detailentryentityid, int rowIndex); // 计算无税金额
    public void calEntryTaxPriceByPrice(IDataModel model, String detailentryentityid, int rowIndex); // 根据无税单价计算含税单价
    public void calEntryActualPrice(IDataModel model, String detailentryentityid, int rowIndex);
    public void calEntryActualTaxPrice(IDataModel model, String detailentryentityid, int rowIndex);
    public void calEntryPriceByTaxPrice(IDataModel model, String detailentryentityid, int rowIndex); // 根据含税单价计算无税单价
    public void calEntryPriceByAmount(IDataModel model, String detailentryentityid, int rowIndex); // 根据无税金额计算无税单价
    public void calEntryTaxPriceByTaxAmount(IDataModel model, String detailentryentityid, int rowIndex); // 根据含税金额计算含税单价
    public void calEntryDiscountRate(IDataModel model, String detailentryentityid, int rowIndex); // 计算折扣率
    public void calSumAmount(IDataModel model, String detailentryentityid, int rowIndex); // 计算金额总计
    public void calSumTax(IDataModel model, String detailentryentityid); // 计算税额总和
    /**
     * propName is the changed field key, and pageid is the form identifier that selects
     * page-specific branches.
     */
    public void proChanged(IDataModel model, String detailentryentityid, String propName, String pageid, int rowIndex);
    public void calSum(IDataModel model, String detailentryentityid);

    /**
     * These four take no row index, unlike the per-row methods above.
     */
    public void calByEntryActCheckAmountChange(IDataModel model, String detailentryentityid, String pageid);
    public void calByEntryActCheckTaxAmountChange(IDataModel model, String detailentryentityid, String pageid);
    public void calEntryUnmatchAmount(IDataModel model, String detailentryentityid);
    public void calByEntryActQtyChange(IDataModel model, String detailentryentityid, String pageid);
}
