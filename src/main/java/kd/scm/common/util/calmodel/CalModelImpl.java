/*
 * Dispatches a changed field on an entry row to the matching recalculation inherited from its base
 * class. The fields it reacts to are received quantity, quantity, price, tax-inclusive price,
 * amount and tax-inclusive amount. A single instance flag switches this dispatch off while a
 * recalculation runs.
 */
package kd.scm.common.util.calmodel;

import kd.bos.entity.datamodel.IDataModel;

public  class CalModelImpl extends AbstractCalModel {

    /**
     * While false, proChanged does nothing. It is false only between the needChange calls around a
     * recalculation, unless a caller sets it through needChange.
     */
    private boolean isNeedChange = true;

    @Override
    public void needChange(boolean isNeedChange) {
        this.isNeedChange = isNeedChange;
    }

    /**
     * Branches are tested in order, so on page scp_accept_apply a change to the plain quantity key
     * takes the first branch. On other pages, the quantity branch needs the quantity key with the
     * page id appended. Clearing the flag first makes any proChanged call made from inside the
     * recalculation fall through every branch.
     */
    @Override
    public void proChanged(IDataModel model, String detailentryentityid, String propName, String pageid, int rowIndex) {
        if (isNeedChange && propName.equals(getQtyKey())&&"scp_accept_apply".equals(pageid)) {//实际收货量变更
            needChange(false);
            calByEntryQtyByAmountChange(model, detailentryentityid, rowIndex);
            needChange(true);

        } else if (isNeedChange && propName.equals(getQtyKey() + pageid)) {//数量变更
            needChange(false);
            calByEntryActQtyChange(model, detailentryentityid, pageid, rowIndex);
            needChange(true);

        } else if (isNeedChange && propName.equals(getActcheckpriceKey())) {//物料行价格变更
            needChange(false);
            calByEntryActCheckPriceChange(model, detailentryentityid, pageid, rowIndex);
            needChange(true);

        } else if (isNeedChange && propName.equals(getActchecktaxpriceKey())) {//物料行含税单价变更
            needChange(false);
            calByEntryActCheckTaxPriceChange(model, detailentryentityid, pageid, rowIndex);
            needChange(true);

        } else if (isNeedChange && propName.equals(getActcheckamountKey())) {//验收金额变更
            needChange(false);
            calByEntryActCheckAmountChange(model, detailentryentityid, pageid, rowIndex);
            needChange(true);

        } else if (isNeedChange && propName.equals(getActchecktaxamountKey())) {//验收含税金额变更
            needChange(false);
            calByEntryActCheckTaxAmountChange(model, detailentryentityid, pageid, rowIndex);
            needChange(true);

        }
    }
}
