/*
 * Recomputes the money fields of a bill's entry rows and its header totals whenever one input
 * changes: quantity, price, tax price, amount, tax amount, discount, tax rate, tax, or an actual
 * check value. Most fields are addressed through mutable key strings held on the instance, and
 * initFiledValue appends an entry suffix to many of those keys; the renamed keys then apply to
 * every later call on the same instance. Row methods fetch the row with getEntryRowEntity and the
 * bill with getDataEntity, branch on the bill's tax type, and delegate the arithmetic to
 * CalculateUtils using precisions from CurrencyUtils. Each result is written back with
 * model.setValue. The calBy...Change methods chain these row steps so that later steps read fields
 * the earlier steps write, which makes the order inside each chain significant. Header methods sum
 * the entry collection into total fields, and the check methods also derive unmatched and
 * difference amounts for bill types named scp_check or pur_check.
 */
package kd.scm.common.util.calmodel;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.common.enums.TaxTypeEnum;
import kd.scm.common.util.CheckUtils;
import kd.scm.common.util.CurrencyUtils;
import kd.scm.common.util.cal.CalculateUtils;

/**
 * 金额计算抽象类
 */
public abstract class AbstractCalModel implements ICalModel {
	/**
	 * Receives the warning logged by getDiscountType and the trace line written by
	 * calByEntryTaxPriceChange.
	 */
	private static final Log log = LogFactory.getLog(AbstractCalModel.class);
	
	/**
	 * 未税单价
	 */
	private String priceKey = "price";
	
	/**
	 * 含税单价
	 */
	private String taxPriceKey = "taxprice";
	
	/**
	 * 未税实际单价
	 */
	private String actPriceKey = "actprice";
	
	/**
	 * 含税实际单价
	 */
	private String actTaxPriceKey = "acttaxprice";
	
	/**
	 * 未税金额
	 */
	private String amountKey = "amount";
	
	/**
	 * 含税金额
	 */
	private String taxAmountKey = "taxamount";
	
	/**
	 * 分录税额
	 */
	private String taxKey = "tax";
	
	/**
	 * 折扣方式
	 */
	private String discountTypekey = "discounttype";
	
	/**
	 * 分录折扣率
	 */
	private String discountRateKey = "dctrate";
	
	/**
	 * 分录折扣额
	 */
	private String discountAmountKey = "dctamount";
	
	/**
	 * 税率
	 */
	private String taxRateKey = "taxrate";
	
	/**
	 * 数量字段名
	 */
	private String qtyKey = "qty";
	
	/**
	 * 总数量
	 */
	private String sumQtyKey = "sumqty";
	
	/**
	 * 含税类型字段名
	 */
	private String taxTypeKey = "taxtype";
	
	/**
	 * 价税合计字段名
	 */
	private String sumAmountKey = "sumamount";
	
	/**
	 * 含税金额合计字段名
	 */
	private String sumTaxAmountKey = "sumtaxamount";
	
	/**
	 * 合计税额
	 */
	private String sumTaxKey = "sumtax";
	
	/**
	 * 金额精度
	 */
	private int amountScale = 2;
	
	/**
	 * Local-currency result fields, written only when the bill header's exchange rate field is
	 * non-null. locamount, loctaxamount and loctax receive the entry suffix from initFiledValue;
	 * exchrate is read from the bill header and is never suffixed.
	 */
	private String locamountKey ="locamount";
	private String loctaxamountKey="loctaxamount";
	private String loctaxKey="loctax";
	private String exchrateKey="exchrate";
	
	/**
	 * Actual check price and amount fields. initFiledValue leaves all four unsuffixed, so callers
	 * must set these keys to the exact row field names; initField can replace the two price keys.
	 */
	private String actcheckpriceKey ="actcheckprice";
	private String actchecktaxpriceKey="actchecktaxprice";
	private String actcheckamountKey ="actcheckamount";
	private String actchecktaxamountKey ="actchecktaxamount";
	
	/**
	 * Unmatched and difference fields. unmatchqty, intaxamount and diffamt are suffixed by
	 * initFiledValue, while unmatchAmtKey and unmatchAmountKey are not, and calEntryActTax
	 * receives those two as parameter names.
	 */
	private String unmatchQtyKey="unmatchqty";
	private String unmatchAmtKey="unmatchamt";
	private String unmatchAmountKey="unmatchamount";
	private String inTaxAmountKey="intaxamount";
	private String diffAmtKey="diffamt";
	
	
	/**
	 * Each getter and setter below exposes one field-name key. Changing a key redirects every
	 * later read and write of that field on this instance, and initFiledValue builds its suffixed
	 * names from the current getter values, so a renamed key is suffixed in its renamed form.
	 */
	public String getPriceKey() {
		return priceKey;
	}

	public void setPriceKey(String priceKey) {
		this.priceKey = priceKey;
	}

	public String getTaxPriceKey() {
		return taxPriceKey;
	}

	public void setTaxPriceKey(String taxPriceKey) {
		this.taxPriceKey = taxPriceKey;
	}

	public String getActPriceKey() {
		return actPriceKey;
	}

	public void setActPriceKey(String actPriceKey) {
		this.actPriceKey = actPriceKey;
	}

	public String getActTaxPriceKey() {
		return actTaxPriceKey;
	}

	public void setActTaxPriceKey(String actTaxPriceKey) {
		this.actTaxPriceKey = actTaxPriceKey;
	}

	public String getAmountKey() {
		return amountKey;
	}

	public void setAmountKey(String amountKey) {
		this.amountKey = amountKey;
	}
	
	public String getLocamountKey() {
		return locamountKey;
	}

	public void setLocamountKey(String locamountKey) {
		this.locamountKey = locamountKey;
	}

	public String getLoctaxamountKey() {
		return loctaxamountKey;
	}

	public void setLoctaxamountKey(String loctaxamountKey) {
		this.loctaxamountKey = loctaxamountKey;
	}

	public String getLoctaxKey() {
		return loctaxKey;
	}

	public void setLoctaxKey(String loctaxKey) {
		this.loctaxKey = loctaxKey;
	}

	public String getExchrateKey() {
		return exchrateKey;
	}

	public void setExchrateKey(String exchrateKey) {
		this.exchrateKey = exchrateKey;
	}

	public String getTaxAmountKey() {
		return taxAmountKey;
	}

	public void setTaxAmountKey(String taxAmountKey) {
		this.taxAmountKey = taxAmountKey;
	}

	public String getTaxKey() {
		return taxKey;
	}

	public void setTaxKey(String taxKey) {
		this.taxKey = taxKey;
	}

	public String getDiscountTypekey() {
		return discountTypekey;
	}

	public void setDiscountTypekey(String discountTypekey) {
		this.discountTypekey = discountTypekey;
	}

	public String getDiscountRateKey() {
		return discountRateKey;
	}

	public void setDiscountRateKey(String discountRateKey) {
		this.discountRateKey = discountRateKey;
	}

	public String getDiscountAmountKey() {
		return discountAmountKey;
	}

	public void setDiscountAmountKey(String discountAmountKey) {
		this.discountAmountKey = discountAmountKey;
	}

	public String getTaxRateKey() {
		return taxRateKey;
	}

	public void setTaxRateKey(String taxRateKey) {
		this.taxRateKey = taxRateKey;
	}

	public String getQtyKey() {
		return qtyKey;
	}

	public void setQtyKey(String qtyKey) {
		this.qtyKey = qtyKey;
	}

	public String getSumQtyKey() {
		return sumQtyKey;
	}

	public void setSumQtyKey(String sumQtyKey) {
		this.sumQtyKey = sumQtyKey;
	}

	public String getTaxTypeKey() {
		return taxTypeKey;
	}

	public void setTaxTypeKey(String taxTypeKey) {
		this.taxTypeKey = taxTypeKey;
	}

	public String getSumAmountKey() {
		return sumAmountKey;
	}

	public void setSumAmountKey(String sumAmountKey) {
		this.sumAmountKey = sumAmountKey;
	}

	public String getSumTaxAmountKey() {
		return sumTaxAmountKey;
	}

	public void setSumTaxAmountKey(String sumTaxAmountKey) {
		this.sumTaxAmountKey = sumTaxAmountKey;
	}

	public String getSumTaxKey() {
		return sumTaxKey;
	}

	/**
	 * Writes the same sumTaxKey field as setSumTaxKey.
	 */
	public void setSumTexKey(String sumTaxKey) {
		this.sumTaxKey = sumTaxKey;
	}

	public int getAmountScale() {
		return amountScale;
	}

	public void setAmountScale(int amountScale) {
		this.amountScale = amountScale;
	}

	
	public void setSumTaxKey(String sumTaxKey) {
		this.sumTaxKey = sumTaxKey;
	}

	public String getActcheckpriceKey() {
		return actcheckpriceKey;
	}

	public void setActcheckpriceKey(String actcheckpriceKey) {
		this.actcheckpriceKey = actcheckpriceKey;
	}

	public String getActchecktaxpriceKey() {
		return actchecktaxpriceKey;
	}

	public void setActchecktaxpriceKey(String actchecktaxpriceKey) {
		this.actchecktaxpriceKey = actchecktaxpriceKey;
	}

	public String getActcheckamountKey() {
		return actcheckamountKey;
	}

	public void setActcheckamountKey(String actcheckamountKey) {
		this.actcheckamountKey = actcheckamountKey;
	}

	public String getActchecktaxamountKey() {
		return actchecktaxamountKey;
	}

	public void setActchecktaxamountKey(String actchecktaxamountKey) {
		this.actchecktaxamountKey = actchecktaxamountKey;
	}

	public String getUnmatchQtyKey() {
		return unmatchQtyKey;
	}

	public void setUnmatchQtyKey(String unmatchQtyKey) {
		this.unmatchQtyKey = unmatchQtyKey;
	}

	public String getUnmatchAmtKey() {
		return unmatchAmtKey;
	}

	public void setUnmatchAmtKey(String unmatchAmtKey) {
		this.unmatchAmtKey = unmatchAmtKey;
	}

	public String getUnmatchAmountKey() {
		return unmatchAmountKey;
	}

	public void setUnmatchAmountKey(String unmatchAmountKey) {
		this.unmatchAmountKey = unmatchAmountKey;
	}

	public String getInTaxAmountKey() {
		return inTaxAmountKey;
	}

	public void setInTaxAmountKey(String inTaxAmountKey) {
		this.inTaxAmountKey = inTaxAmountKey;
	}

	public String getDiffAmtKey() {
		return diffAmtKey;
	}

	public void setDiffAmtKey(String diffAmtKey) {
		this.diffAmtKey = diffAmtKey;
	}

	/****************************************************计算总的字段逻辑****************************************************/
	
	/**
	 * 计算 表头 含税金额合计
	 * @param model 视图model
	 * @param entryKey 分录key
	 */
	@Override
	public void calSumTaxAmount(IDataModel model, String entryKey) {
		BigDecimal sumTaxAmount = BigDecimal.ZERO;
		DynamicObject billDynamicObject = model.getDataEntity(true);
		DynamicObjectCollection  dynamicObjectCollection= billDynamicObject.getDynamicObjectCollection(entryKey);// 商品明细
		// Starts from zero and adds the tax amount of every row. For example, rows of 10.00 and
		// 20.50 put 30.50 in the header field named by sumTaxAmountKey, and an empty entry
		// collection writes 0.
		for(DynamicObject entry:dynamicObjectCollection){
			sumTaxAmount =sumTaxAmount.add( entry.getBigDecimal(taxAmountKey));
		}
		model.setValue(sumTaxAmountKey, sumTaxAmount);
	}
	
	/****************************************************计算分录的含税金额,未税单价,含税单价,折扣额,未税金额,分录税额等字段****************************************************/
	
	
	/**
	 * 计算分录的折扣额 by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryDiscountAmount(IDataModel model, String entryKey,int rowIndex) {
		// A null row for the index leaves the model untouched. Only the discount amount field is
		// written.
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		DynamicObject billDynamicObject = model.getDataEntity();
		int scale =CurrencyUtils.getAmtPrecision(billDynamicObject);
		
		// Uses the tax price already stored on the row, so any step that changes taxPriceKey must
		// run first; calByEntryAmountChange, for instance, calls calEntryTaxPriceByAmount before
		// this.
		BigDecimal taxPrice=entryDynamic.getBigDecimal(taxPriceKey);
		BigDecimal discountAmount = this.calDiscountAmountByPercentNoScale(billDynamicObject,entryDynamic,scale,taxPrice);
		// Rounding uses the amount precision of the bill currency with HALF_UP, so 12.345 at scale
		// 2 is stored as 12.35.
		discountAmount = discountAmount.setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(discountAmountKey, discountAmount, rowIndex);
	}
	
	/**
	 * 计算分录的折扣额 by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	public void calEntryDiscountAmountByPrice(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getAmtPrecision(billDynamicObject);
		
		// Unlike calEntryDiscountAmount, the tax price is rebuilt rather than read. Tax-inclusive
		// bills rebuild it from tax amount, quantity and discount; other bills rebuild it from net
		// price and tax rate. Both paths use the NoScale helpers, and only the final discount
		// amount is rounded below.
		boolean containTax = this.isContainTax(billDynamicObject);
		BigDecimal taxPrice=BigDecimal.ZERO;
		if (containTax){
			taxPrice=this.calEntryTaxPriceByTaxAmountNoScale(billDynamicObject,entryDynamic);
		}else{
			taxPrice=this.calEntryTaxPriceByPriceNoScale(entryDynamic,scale);
		}
		BigDecimal discountAmount = this.calDiscountAmountByPercentNoScale(billDynamicObject,entryDynamic,scale,taxPrice);
		discountAmount = discountAmount.setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(discountAmountKey, discountAmount, rowIndex);
	}

	/**
	 * Gathers quantity, discount rate, discount type and tax rate from the row and the tax type
	 * from the bill header, then passes them with the given tax price and scale to CalculateUtils.
	 * The caller rounds the result.
	 */
	private BigDecimal calDiscountAmountByPercentNoScale(
			DynamicObject billDynamicObject, DynamicObject entryDynamic,
			int scale, BigDecimal taxPrice) {
		BigDecimal qty = entryDynamic.getBigDecimal(qtyKey);
		BigDecimal discountRate = entryDynamic.getBigDecimal(discountRateKey);
		String discountType =this.getDiscountType(entryDynamic);
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		String taxType = billDynamicObject.getString(taxTypeKey);
		BigDecimal discountAmount = CalculateUtils.calDiscountAmountByPercentNoScale(discountType,discountRate, qty, taxPrice, taxType, taxRate,scale);
		return discountAmount;
	}

	/**
	 * Returns "A" when the row has no discount type property or when reading it throws. The
	 * exception is only logged as a warning, so a bad property never stops the calculation chain.
	 * Code that reads discountTypekey directly, such as getUnmatchTaxAmount, gets no such default.
	 */
	private String getDiscountType(DynamicObject entryDynamic) {
		String discountType ="A";
		try{
			if (entryDynamic.containsProperty(discountTypekey)){
				discountType =entryDynamic.getString(discountTypekey);	
			}
		}catch(Exception e){
			log.warn( e);
		}
		return discountType;
	}
	
	/**
	 * 计算分录含税金额 by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryTaxAmount(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getAmtPrecision(billDynamicObject);
		BigDecimal taxAmount = this.calTaxAmount(billDynamicObject, entryDynamic,scale);
		// The tax amount is rounded before the local copy is derived, so the local value builds on
		// the rounded figure. For example, 113.00 at exchange rate 6.5 with local precision 2
		// gives 734.50.
		taxAmount = taxAmount.setScale(scale, BigDecimal.ROUND_HALF_UP);
		int locScale =CurrencyUtils.getLocalAmtPrecision(billDynamicObject);
		BigDecimal exchrate=billDynamicObject.getBigDecimal(exchrateKey);
		// Without an exchange rate on the bill, the local tax amount keeps its previous value and
		// only the document-currency field is written.
		if ( null != exchrate ){
			BigDecimal loctaxamount =taxAmount.multiply(exchrate);
			loctaxamount=loctaxamount.setScale(locScale, BigDecimal.ROUND_HALF_UP);
			model.setValue(loctaxamountKey,loctaxamount, rowIndex);
		}
		model.setValue(taxAmountKey, taxAmount, rowIndex);
	}
	
	
	private BigDecimal calTaxAmount(DynamicObject billDynamicObject, DynamicObject entryDynamic,
			int scale) {
		// Tax-inclusive bills build the tax amount from quantity, tax price and discount. All
		// other tax types combine the stored net amount and tax, so those two must be current
		// first; the exclusive chains therefore run calEntryAmount and calEntryTax before
		// calEntryTaxAmount.
		boolean containTax = this.isContainTax(billDynamicObject);
		BigDecimal taxAmount=BigDecimal.ZERO;
		if(containTax){
			BigDecimal qty = entryDynamic.getBigDecimal(qtyKey);
			BigDecimal taxPrice = entryDynamic.getBigDecimal(taxPriceKey);
			BigDecimal discount = entryDynamic.getBigDecimal(discountRateKey);
			String discountType = this.getDiscountType(entryDynamic);
			taxAmount= CalculateUtils.calTaxAmountByDiscountPercent(discountType,qty, taxPrice, discount, scale);
		}else{
			BigDecimal amount = entryDynamic.getBigDecimal(amountKey);
			BigDecimal tax = entryDynamic.getBigDecimal(taxKey);
			taxAmount= CalculateUtils.calTaxAmount(amount, tax, scale);
		}
		return taxAmount;
	}

	/**
	 * 计算分录税额 by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryTax(IDataModel model, String entryKey, int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getAmtPrecision(billDynamicObject);
		// Follows the same pattern as calEntryTaxAmount: the tax is rounded at amount precision,
		// and when an exchange rate exists it is multiplied and rounded at the local precision
		// into loctaxKey.
		BigDecimal tax = calEntryTax(billDynamicObject,entryDynamic,scale);
		tax = tax.setScale(scale, BigDecimal.ROUND_HALF_UP);	
		int locScale =CurrencyUtils.getLocalAmtPrecision(billDynamicObject);
		BigDecimal exchrate=billDynamicObject.getBigDecimal(exchrateKey);
		if ( null != exchrate ){
			BigDecimal loctax =tax.multiply(exchrate);
			loctax=loctax.setScale(locScale, BigDecimal.ROUND_HALF_UP);
			model.setValue(loctaxKey,loctax, rowIndex);
		}
		model.setValue(taxKey, tax, rowIndex);
	}

	private BigDecimal calEntryTax(DynamicObject billDynamicObject, DynamicObject entryDynamic, int scale) {
		// TAXSEXPRICE_INTAX and TAXSINPRICE_INTAX derive the tax from the stored tax amount, each
		// through its own CalculateUtils method, while TAXSEXPRICE_EXTAX derives it from the
		// stored net amount. A null or unrecognised tax type gives zero tax.
		String taxType =billDynamicObject.getString(taxTypeKey);
		BigDecimal taxAmount = entryDynamic.getBigDecimal(taxAmountKey);
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		BigDecimal tax= BigDecimal.ZERO;
		if (TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType)){
			tax= CalculateUtils.calTaxWhenPriceExludeTax(taxAmount, taxRate, scale);
		}else if (TaxTypeEnum.TAXSEXPRICE_EXTAX.getVal().equals(taxType)) {
			BigDecimal amount = entryDynamic.getBigDecimal(amountKey);
			tax= CalculateUtils.calTax(amount, taxRate, scale);
		}else if(TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType)){
			tax= CalculateUtils.calTaxWhenPriceInludeTax(taxAmount, taxRate, scale);
		}
		return tax;
	}
	
	/**
	 * 计算分录未税金额 by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryAmount(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getAmtPrecision(billDynamicObject);
		// The net amount is rounded at amount precision, and when an exchange rate is present its
		// local copy goes to locamountKey at the local precision.
		BigDecimal amount= this.calEntryAmountNoScale(billDynamicObject, entryDynamic,scale);
		amount = amount.setScale(scale, BigDecimal.ROUND_HALF_UP);
		int locScale =CurrencyUtils.getLocalAmtPrecision(billDynamicObject);
		BigDecimal exchrate=billDynamicObject.getBigDecimal(exchrateKey);
		if (null != exchrate ){
			BigDecimal locamount =amount.multiply(exchrate);
			locamount=locamount.setScale(locScale, BigDecimal.ROUND_HALF_UP);
			model.setValue(locamountKey,locamount, rowIndex);
		}
		model.setValue(amountKey, amount, rowIndex);
	}
	
	private BigDecimal calEntryAmountNoScale(DynamicObject billDynamicObject, DynamicObject entryDynamic,int scale) {
		BigDecimal amount=BigDecimal.ZERO;
		String taxType = billDynamicObject.getString(taxTypeKey);
		// Inclusive types subtract a freshly computed tax from the stored tax amount through
		// calAmountInTax, rather than reading taxKey. TAXSEXPRICE_EXTAX instead builds the amount
		// from quantity, net price and discount. Any other tax type returns zero.
		if (TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType)||TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType)){
			BigDecimal taxAmount =entryDynamic.getBigDecimal(taxAmountKey);
			BigDecimal tax =calEntryTax(billDynamicObject,entryDynamic,scale);
			amount = CalculateUtils.calAmountInTax(taxAmount,tax,scale);
		} else if (TaxTypeEnum.TAXSEXPRICE_EXTAX.getVal().equals(taxType)) {
			BigDecimal discountRate = entryDynamic.getBigDecimal(discountRateKey);
			BigDecimal qty = entryDynamic.getBigDecimal(qtyKey);
			BigDecimal price = entryDynamic.getBigDecimal(priceKey);
			String discountType = this.getDiscountType(entryDynamic);
			amount = CalculateUtils.calAmountByDiscountPercent(discountType,qty, price, discountRate, scale);
		} 
		return amount;
	}

	/**
	 * 根据未税单价计算分录含税单价
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryTaxPriceByPrice(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		// Unit prices use the price precision rather than the amount precision. No setScale
		// follows because the scale is handed to calTaxPrice.
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		BigDecimal price = entryDynamic.getBigDecimal(priceKey);
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		BigDecimal taxPrice = CalculateUtils.calTaxPrice(price, taxRate, scale);
		model.setValue(taxPriceKey, taxPrice, rowIndex);
	}
	
	public void calEntryTaxPriceByAmount(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		// Works from amount to net unit price (through quantity and discount) and then to tax
		// price, rounding only the final value at price precision.
		BigDecimal taxPrice = this.calEntryTaxPriceByAmountNoScale(entryDynamic,scale);
		taxPrice = taxPrice.setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(taxPriceKey, taxPrice, rowIndex);
	}

	
	/**
	 * The first stage is shared with calEntryPriceByAmount; the second applies the row tax rate.
	 */
	private BigDecimal calEntryTaxPriceByAmountNoScale(DynamicObject entryDynamic, int scale) {
		
		BigDecimal price=this.calEntryPriceByAmountNoScale(entryDynamic,scale);
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		BigDecimal taxPrice = CalculateUtils.calTaxPriceNoScale(price, taxRate, scale);
		return taxPrice;
	}
	
	private BigDecimal calEntryTaxPriceByPriceNoScale(DynamicObject entryDynamic, int scale) {
		BigDecimal price = entryDynamic.getBigDecimal(priceKey);
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		BigDecimal taxPrice = CalculateUtils.calTaxPriceNoScale(price, taxRate, scale);
		return taxPrice;
	}
	
	/**
	 * Reads the price precision from the bill itself instead of taking a scale argument. It turns
	 * the row's tax amount, quantity, discount rate and discount type into a per-unit tax price.
	 */
	private BigDecimal calEntryTaxPriceByTaxAmountNoScale(DynamicObject billDynamicObject,DynamicObject entryDynamic) {
		BigDecimal taxAmount = entryDynamic.getBigDecimal(taxAmountKey);
		BigDecimal discountRate = entryDynamic.getBigDecimal(discountRateKey);
		BigDecimal qty = entryDynamic.getBigDecimal(qtyKey);
		String discountType = this.getDiscountType(entryDynamic);
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		BigDecimal taxPrice = CalculateUtils.calTaxPriceNoScale(discountType,taxAmount, qty, discountRate, scale);
		return taxPrice;
	}
	
	/**
	 * 计算分录未税实际单价 by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryActualPrice(IDataModel model, String entryKey,int rowIndex) {
		// A null actPriceKey turns this step off entirely, so clearing that key disables the
		// actual price in every chain.
		if (null==actPriceKey){
			return;
		}
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		boolean containTax = this.isContainTax(billDynamicObject);
		BigDecimal actualPrice=BigDecimal.ZERO;
		BigDecimal amount =BigDecimal.ZERO;
		// Inclusive bills recompute the net amount instead of reading amountKey. Exclusive bills
		// use the stored amount, which calEntryAmount must already have written.
		if (containTax){
			amount = this.calEntryAmountNoScale(billDynamicObject, entryDynamic,scale);
		}else{
			amount = entryDynamic.getBigDecimal(amountKey);
		}
	
		BigDecimal qty = entryDynamic.getBigDecimal(qtyKey);
		// The actual unit price is derived from the net amount and quantity at price precision.
		actualPrice = CalculateUtils.calActualPrice(amount, qty, scale);
		model.setValue(actPriceKey,actualPrice, rowIndex);
	}
	
	/**
	 * 计算分录含税实际单价 by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryActualTaxPrice(IDataModel model, String entryKey,int rowIndex) {
		// A null actTaxPriceKey turns this step off in the same way.
		if (null == actTaxPriceKey){
			return;
		}
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		boolean containTax = this.isContainTax(billDynamicObject);
		BigDecimal actualTaxPrice=BigDecimal.ZERO;
		BigDecimal taxAmount =BigDecimal.ZERO;
		// Mirrors calEntryActualPrice: inclusive bills read the stored tax amount, while exclusive
		// bills recompute it through calTaxAmount, here passing the price precision as scale.
		if (containTax){
			taxAmount = entryDynamic.getBigDecimal(taxAmountKey);
		}else{
			taxAmount = this.calTaxAmount(billDynamicObject, entryDynamic,scale);
		}
		
		BigDecimal qty = entryDynamic.getBigDecimal(qtyKey);
		actualTaxPrice = CalculateUtils.calActualTaxPrice(taxAmount, qty, scale);
		model.setValue(actTaxPriceKey,actualTaxPrice, rowIndex);
	}
	
	/**
	 * 根据含税类型,计算分录未税单价
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryPriceByTaxPrice(IDataModel model, String entryKey, int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		String taxType =billDynamicObject.getString(taxTypeKey);
		// A null tax type or the literal "2" leaves the net price untouched. "1" uses calPrice and
		// any other value uses calPriceIsPriceInTax, both with the stored tax price and the row
		// tax rate.
		if(null ==taxType || "2".equals(taxType)){
			return;
		}
		
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		BigDecimal taxPrice = entryDynamic.getBigDecimal(taxPriceKey);
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		BigDecimal price =null;
		if ("1".equals(taxType)){
			price = CalculateUtils.calPrice(taxPrice, taxRate, scale);
		}else{
			price = CalculateUtils.calPriceIsPriceInTax(taxRate, taxPrice, scale);
		}
		model.setValue(priceKey, price, rowIndex);
	}
	
	
	public void calEntryPriceByTaxAmount(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		String  taxType =billDynamicObject.getString(taxTypeKey);
		// Applies the same tax type gate as calEntryPriceByTaxPrice, but after the row lookup. The
		// price comes from the tax amount instead of the stored tax price and is rounded once at
		// price precision.
		if(null ==taxType || "2".equals(taxType)){
			return;
		}
		BigDecimal price =this.calEntryPriceByTaxAmountNoScale(billDynamicObject,taxType,entryDynamic);
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		price = price.setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(priceKey, price, rowIndex);
	}

	/**
	 * First rebuilds the tax price from tax amount, quantity and discount, then removes tax with
	 * the same "1" versus other branch, leaving both stages unrounded.
	 */
	private BigDecimal calEntryPriceByTaxAmountNoScale(
			DynamicObject billDynamicObject, String taxType,
			DynamicObject entryDynamic) {
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		
		BigDecimal taxPrice =this.calEntryTaxPriceByTaxAmountNoScale(billDynamicObject,entryDynamic);
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		BigDecimal price =null;
		if ("1".equals(taxType)){
			price = CalculateUtils.calPriceNoScale(taxPrice, taxRate, scale);
		}else{
			price = CalculateUtils.calPriceIsPriceInTaxNoScale(taxRate, taxPrice, scale);
		}
		return price;
	}
	
	@Override
	public void calEntryPriceByAmount(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		// Solves the net unit price back from the stored amount, so a changed amount drives the
		// price rather than the other way round.
		BigDecimal price =this.calEntryPriceByAmountNoScale(entryDynamic,scale);
		price = price.setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(priceKey, price, rowIndex);
	}
	
	/**
	 * Derives the net unit price from amount, quantity, discount rate and discount type.
	 * calEntryTaxPriceByAmountNoScale uses this as its first stage.
	 */
	private BigDecimal calEntryPriceByAmountNoScale(DynamicObject entryDynamic, int scale) {
		BigDecimal amount = entryDynamic.getBigDecimal(amountKey);
		BigDecimal discountRate = entryDynamic.getBigDecimal(discountRateKey);
		BigDecimal qty = entryDynamic.getBigDecimal(qtyKey);
		String discountType = this.getDiscountType(entryDynamic);
		BigDecimal price = CalculateUtils.calPriceNoScale(discountType,amount, qty, discountRate, scale);
		return price;
	}
	
	
	/**
	 * 根据含税类型,计算分录含税单价
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryTaxPriceByTaxAmount(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		// Rebuilds the tax price from the row tax amount and rounds it at price precision,
		// ignoring whatever tax price the row held.
		BigDecimal taxPrice = this.calEntryTaxPriceByTaxAmountNoScale(billDynamicObject,entryDynamic);
		taxPrice = taxPrice.setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(taxPriceKey, taxPrice, rowIndex);
	}
		
	/**
	 * 根据含税类型,计算分录折扣比例
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 行号
	 */
	@Override
	public void calEntryDiscountRate(IDataModel model, String entryKey,
			int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		// Reverses the discount calculation: from the stored discount amount, the quantity and a
		// tax price rebuilt from the tax amount, it derives the rate at price precision. In
		// calByEntryDiscountAmountChange this runs first, so it uses the tax amount from before
		// that change.
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		BigDecimal qty =entryDynamic.getBigDecimal(qtyKey);
		BigDecimal taxPrice= this.calEntryTaxPriceByTaxAmountNoScale(billDynamicObject, entryDynamic);
		BigDecimal discountAmount =entryDynamic.getBigDecimal(discountAmountKey);
		String discountType =this.getDiscountType(entryDynamic);
		BigDecimal discountRate = CalculateUtils.calDiscountByPercent(discountType,discountAmount, qty, taxPrice, scale);
		model.setValue(discountRateKey, discountRate, rowIndex);
	}
	
	/**
	 * 计算表头总金额by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录Key
	 */
	@Override
	public void calSumAmount(IDataModel model, String entryKey,int rowIndex) {
		// Adds amountKey over every row into sumAmountKey, starting from zero. A null collection
		// writes nothing.
		BigDecimal sumAmount =BigDecimal.ZERO;
		DynamicObject billDynamicObject = model.getDataEntity(true);
		DynamicObjectCollection  dynamicObjectCollection= billDynamicObject.getDynamicObjectCollection(entryKey);// 商品明细
		if (dynamicObjectCollection==null){
			return;
		}
		
		for (DynamicObject entry:dynamicObjectCollection){
			sumAmount= sumAmount.add(entry.getBigDecimal(amountKey)); 
		}
		model.setValue(sumAmountKey,sumAmount );   // 价税合计  总金额
	}
	
	@Override
	public void calSumTax(IDataModel model, String entryKey) {
		// Adds the row tax into sumTaxKey in the same way, and writes nothing when the collection
		// is null.
		BigDecimal sumTax =BigDecimal.ZERO;
		DynamicObject billDynamicObject = model.getDataEntity(true);
		DynamicObjectCollection  dynamicObjectCollection= billDynamicObject.getDynamicObjectCollection(entryKey);// 商品明细
		if (dynamicObjectCollection==null){
			return;
		}
		for (DynamicObject entry:dynamicObjectCollection){
			sumTax= sumTax.add(entry.getBigDecimal(taxKey)); 
		}
		model.setValue(sumTaxKey,sumTax);  
	}

	/**
	 * 根据数量改变,计算分录字段值
	 * @param model 视图model
	 * @param entryKey 分录Key
	 * @param rowIndex 行号
	 */
	public void calByEntryQtyChange(IDataModel model, String entryKey,
			int rowIndex) {
		// Inclusive bills run discount, tax amount, tax, then net amount, because tax and amount
		// are derived from the tax amount. Exclusive bills run discount, net amount, tax, then tax
		// amount, because the tax amount needs amount and tax. Swapping steps makes later steps
		// read values from before the quantity change.
		DynamicObject dynamicObject = model.getDataEntity();
		boolean containTax = this.isContainTax(dynamicObject);
		if (containTax) {
			this.calEntryDiscountAmount(model, entryKey, rowIndex);
			this.calEntryTaxAmount(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryAmount(model, entryKey, rowIndex);
		} else {
			this.calEntryDiscountAmount(model, entryKey, rowIndex);
			this.calEntryAmount(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryTaxAmount(model, entryKey, rowIndex);
		}
	}
	
	public void calByEntryQtyByAmountChange(IDataModel model, String entryKey,
			int rowIndex) {
		// Keeps the entered amounts and solves the unit prices from them. Inclusive bills start
		// from the tax amount, exclusive bills from the net amount; both then refresh tax, the
		// other amount, the discount and the two actual prices.
		DynamicObject dynamicObject = model.getDataEntity(true);
		boolean containTax = this.isContainTax(dynamicObject);
		if (containTax) {
			this.calEntryTaxPriceByTaxAmount(model, entryKey, rowIndex);
			this.calEntryPriceByTaxAmount(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryAmount(model, entryKey, rowIndex);
			this.calEntryDiscountAmount(model, entryKey, rowIndex);
			this.calEntryActualPrice(model, entryKey, rowIndex);
			this.calEntryActualTaxPrice(model, entryKey, rowIndex);
		} else {
			this.calEntryPriceByAmount(model, entryKey, rowIndex);
			this.calEntryTaxPriceByAmount(model, entryKey,rowIndex);
			this.calEntryDiscountAmount(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryTaxAmount(model, entryKey, rowIndex);
			this.calEntryActualPrice(model, entryKey, rowIndex);
			this.calEntryActualTaxPrice(model, entryKey, rowIndex);
		}
	}
	
	/**
	 * 计算主档金额 by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录key
	 */
	@Override
	public void calSum(IDataModel model, String entryKey) {
		// Reads the literal row fields amount, tax, taxamount and qty instead of the configurable
		// keys, so suffixes from initFiledValue or renamed keys do not change what is summed. The
		// four totals are written to the configurable header keys.
		DynamicObject billDynamicObject = model.getDataEntity(true);
		DynamicObjectCollection dynamicObjectCollection = billDynamicObject.getDynamicObjectCollection(entryKey);
		if (dynamicObjectCollection==null){
			return;
		}
		BigDecimal sumAmount =BigDecimal.ZERO;
		BigDecimal sumTax =BigDecimal.ZERO;
		BigDecimal sumTaxAmount =BigDecimal.ZERO;
		BigDecimal sumQty =BigDecimal.ZERO;
		for (DynamicObject entryDynamicObject:dynamicObjectCollection){
			sumAmount =sumAmount.add( entryDynamicObject.getBigDecimal("amount"));
			sumTax =sumTax.add(  entryDynamicObject.getBigDecimal("tax"));
			sumTaxAmount =sumTaxAmount.add( entryDynamicObject.getBigDecimal("taxamount"));
			sumQty =sumQty.add(entryDynamicObject.getBigDecimal("qty"));
		}
		// 总金额
		model.setValue(sumAmountKey, sumAmount);
		// 总税额
		model.setValue(sumTaxKey, sumTax);
		// 总含税金额
		model.setValue(sumTaxAmountKey, sumTaxAmount);
		// 总数量
		model.setValue(sumQtyKey, sumQty);
	}

	/**
	 * 根据价格变化,计算分录字段 by 含税类型
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 分录行索引
	 */
	public void calByEntryPriceChange(IDataModel model, String entryKey, int rowIndex) {
		// Uses one order for every tax type: tax price from price, then the discount (which reads
		// that new tax price), net amount, actual price, tax, tax amount and actual tax price.
		this.calEntryTaxPriceByPrice(model, entryKey, rowIndex);
		this.calEntryDiscountAmount(model, entryKey, rowIndex);
		this.calEntryAmount(model, entryKey, rowIndex);
		this.calEntryActualPrice(model, entryKey, rowIndex);
		this.calEntryTax(model, entryKey, rowIndex);
		this.calEntryTaxAmount(model, entryKey, rowIndex);
		this.calEntryActualTaxPrice(model, entryKey, rowIndex);
	}
	
	
	/**
	 * 根据含税单价变化,计算分录字段
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 分录行索引
	 */
	public void calByEntryTaxPriceChange(IDataModel model, String entryKey,int rowIndex) {
		// The net price follows the tax price first, which is skipped for a null or "2" tax type.
		// The tax amount, tax and net amount come next, and the discount amount is recomputed last
		// from the stored tax price.
		log.info(entryKey+"的taxPrice触发计算。。。");			
		this.calEntryPriceByTaxPrice(model, entryKey, rowIndex);
		this.calEntryTaxAmount(model, entryKey, rowIndex);
		this.calEntryTax(model, entryKey, rowIndex);
		this.calEntryAmount(model, entryKey, rowIndex);
		this.calEntryActualPrice(model, entryKey, rowIndex);
		this.calEntryActualTaxPrice(model, entryKey, rowIndex);
		this.calEntryDiscountAmount(model, entryKey, rowIndex);
	}
	
	public void calByEntryAmountChange(IDataModel model, String entryKey, int rowIndex) {
		// Treats the net amount as the source: the net price and then the tax price are solved
		// from it before the discount, tax and tax amount that depend on them.
		this.calEntryPriceByAmount(model, entryKey, rowIndex);
		this.calEntryTaxPriceByAmount(model, entryKey, rowIndex);
		this.calEntryDiscountAmount(model, entryKey, rowIndex);
		this.calEntryTax(model, entryKey, rowIndex);
		this.calEntryTaxAmount(model, entryKey, rowIndex);
		this.calEntryActualPrice(model, entryKey, rowIndex);
		this.calEntryActualTaxPrice(model, entryKey, rowIndex);
	}
	
	public void calByEntryTaxAmountChange(IDataModel model, String entryKey, int rowIndex) {
		// Treats the tax amount as the source: the tax price and net price are solved from it,
		// then tax, net amount, discount and the actual prices.
		this.calEntryTaxPriceByTaxAmount(model, entryKey, rowIndex);
		this.calEntryPriceByTaxAmount(model, entryKey, rowIndex);
		this.calEntryTax(model, entryKey, rowIndex);
		this.calEntryAmount(model, entryKey, rowIndex);
		this.calEntryDiscountAmount(model, entryKey, rowIndex);
		this.calEntryActualPrice(model, entryKey, rowIndex);
		this.calEntryActualTaxPrice(model, entryKey, rowIndex);
	}
	
	/**
	 * 根据折扣率变化,计算分录字段
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 分录行索引
	 */
	public void calByEntryDiscountRateChange(IDataModel model, String entryKey,
			int rowIndex) {
	
		// Orders the steps by tax type as calByEntryQtyChange does, then adds the actual prices. A
		// tax type matching none of the three constants recalculates nothing.
		DynamicObject dynamicObject = model.getDataEntity();
		String taxType =dynamicObject.getString(taxTypeKey);
		if (TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType) || TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType)){
			this.calEntryDiscountAmount(model, entryKey, rowIndex);
			this.calEntryTaxAmount(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryAmount(model, entryKey, rowIndex);
			this.calEntryActualPrice(model, entryKey, rowIndex);
			this.calEntryActualTaxPrice(model, entryKey, rowIndex);
		}else if (TaxTypeEnum.TAXSEXPRICE_EXTAX.getVal().equals(taxType)){
			this.calEntryDiscountAmount(model, entryKey, rowIndex);
			this.calEntryAmount(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryTaxAmount(model, entryKey, rowIndex);
			this.calEntryActualPrice(model, entryKey, rowIndex);
			this.calEntryActualTaxPrice(model, entryKey, rowIndex);
		}	
	}
	
	/**
	 * 根据折扣额变化,计算分录字段
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 分录行索引
	 */
	public void calByEntryDiscountAmountChange(IDataModel model, String entryKey,
			int rowIndex) {
		// The rate is solved first from the new discount amount, and the amounts then follow in
		// the inclusive or exclusive order. An unrecognised tax type does nothing.
		DynamicObject dynamicObject = model.getDataEntity();
		String taxType = dynamicObject.getString(taxTypeKey);
		if (TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType) || TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType)){
			this.calEntryDiscountRate(model, entryKey, rowIndex);
			this.calEntryTaxAmount(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryAmount(model, entryKey, rowIndex);
			this.calEntryActualPrice(model, entryKey, rowIndex);
			this.calEntryActualTaxPrice(model, entryKey, rowIndex);		
		}else if(TaxTypeEnum.TAXSEXPRICE_EXTAX.getVal().equals(taxType)){
			this.calEntryDiscountRate(model, entryKey, rowIndex);
			this.calEntryAmount(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryTaxAmount(model, entryKey, rowIndex);
			this.calEntryActualPrice(model, entryKey, rowIndex);
			this.calEntryActualTaxPrice(model, entryKey, rowIndex);
		}
	}

	/**
	 * 根据税率变化,计算分录字段
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 分录行索引
	 */
	public void calByEntryTaxRateChange(IDataModel model, String entryKey, int rowIndex) {
		// Inclusive bills keep the tax price and recompute net price, tax, net amount and the
		// header net total. Exclusive bills keep the net price and recompute tax price, discount,
		// tax, tax amount and the header tax-amount total. Both paths finish with the actual tax
		// price.
		DynamicObject dynamicObject = model.getDataEntity();
		boolean containTax = this.isContainTax(dynamicObject);
		if (containTax){
			this.calEntryPriceByTaxPrice(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryAmount(model, entryKey, rowIndex);
			this.calSumAmount(model, entryKey, rowIndex);
		}else{
			this.calEntryTaxPriceByPrice(model, entryKey, rowIndex);
			this.calEntryDiscountAmount(model, entryKey, rowIndex);
			this.calEntryTax(model, entryKey, rowIndex);
			this.calEntryTaxAmount(model, entryKey, rowIndex);
			this.calSumTaxAmount(model, entryKey);
		}
		this.calEntryActualTaxPrice(model, entryKey, rowIndex);
	}
	
	/**
	 * 根据分录税额变化,计算分录字段
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 分录行索引
	 */
	public void calByEntryTaxChange(IDataModel model, String entryKey, int rowIndex) {
		// Exclusive bills rebuild the tax amount from the stored amount and the edited tax, then
		// the header tax-amount total. Inclusive bills recompute the net amount, whose tax is
		// derived afresh from the tax amount, then the header net total.
		DynamicObject dynamicObject = model.getDataEntity();
		boolean containTax = this.isContainTax(dynamicObject);
		if (containTax){
			this.calEntryAmount(model, entryKey, rowIndex);
			this.calSumAmount(model, entryKey, rowIndex);
		}else{
			this.calEntryTaxAmount(model, entryKey, rowIndex);	
			this.calSumTaxAmount(model, entryKey);
		}
	}

	
	/**
	 * 是否含税,true:是;false:否
	 * @param billDynamicObject 单据数据
	 */
	protected boolean isContainTax(DynamicObject billDynamicObject) {
		// Returns true only for TAXSEXPRICE_INTAX and TAXSINPRICE_INTAX. TAXSEXPRICE_EXTAX, null
		// and any other value count as exclusive, so the else branches elsewhere also take unknown
		// tax types.
		String taxType = billDynamicObject.getString(taxTypeKey);
		return TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType)
				|| TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType);
	}

	/**
	 * 计算分录实际需要核对的金额
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 分录行索引
	 */
	public void calEntryActcheckamount(IDataModel model, String entryKey,int rowIndex) { 
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		// Mirrors calEntryAmountNoScale on the actual check fields. Inclusive types combine the
		// actual check tax amount with a tax from calEntryActTax; TAXSEXPRICE_EXTAX uses quantity,
		// actual check price and discount; any other type writes zero. Quantity and discount keys
		// are shared with the regular fields.
		String taxType = billDynamicObject.getString(taxTypeKey);
		BigDecimal amount = BigDecimal.ZERO;
		int scale = CurrencyUtils.getAmtPrecision(billDynamicObject);
		if (TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType)|| TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType)) {
			BigDecimal taxAmount = entryDynamic.getBigDecimal(actchecktaxamountKey);
			BigDecimal tax = this.calEntryActTax(billDynamicObject, entryDynamic,actchecktaxamountKey,actcheckamountKey, scale);			 
			amount = CalculateUtils.calAmountInTax(taxAmount, tax, scale);
		} else if (TaxTypeEnum.TAXSEXPRICE_EXTAX.getVal().equals(taxType)) {
			BigDecimal discountRate = entryDynamic.getBigDecimal(discountRateKey);
			BigDecimal qty = entryDynamic.getBigDecimal(qtyKey);
			BigDecimal price = entryDynamic.getBigDecimal(actcheckpriceKey);
			String discountType = this.getDiscountType(entryDynamic);
			amount = CalculateUtils.calAmountByDiscountPercent(discountType,qty, price, discountRate, scale);

		}
		amount = amount.setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(actcheckamountKey, amount, rowIndex);
	}
	
	
	/**
	 * Takes the tax amount and net amount field names as parameters, so the same three-way branch
	 * serves both the actual check pair and the unmatched pair. The tax rate always comes from
	 * taxRateKey, and an unrecognised tax type yields zero.
	 */
	private BigDecimal calEntryActTax(DynamicObject billDynamicObject, DynamicObject entryDynamic,
			String actchecktaxamountKeyField,String actcheckamountKeyField,int scale) {
		String taxType =billDynamicObject.getString(taxTypeKey);
		BigDecimal taxAmount = entryDynamic.getBigDecimal(actchecktaxamountKeyField);
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		BigDecimal tax= BigDecimal.ZERO;
		if (TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType)){
			tax= CalculateUtils.calTaxWhenPriceExludeTax(taxAmount, taxRate, scale);
		}else if (TaxTypeEnum.TAXSEXPRICE_EXTAX.getVal().equals(taxType)) {
			BigDecimal amount = entryDynamic.getBigDecimal(actcheckamountKeyField);
			tax= CalculateUtils.calTax(amount, taxRate, scale);
		}else if(TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType)){
			tax= CalculateUtils.calTaxWhenPriceInludeTax(taxAmount, taxRate, scale);
		}
		return tax;
	}
	
	/**
	 * 计算分录的含税实际核对金额
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param rowIndex 分录行索引
	 */
	public void calEntryActTaxAmount(IDataModel model, String entryKey, int rowIndex) {
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
	    DynamicObject billDynamicObject = model.getDataEntity();
	    boolean containTax = isContainTax(billDynamicObject);
		BigDecimal taxAmount;
	    int scale = CurrencyUtils.getAmtPrecision(billDynamicObject);
		 // Inclusive bills rebuild the actual check tax amount from quantity, actual check tax
		 // price and discount. Exclusive bills round the tax first and then combine it with the
		 // actual check amount, so the stored value builds on a rounded tax.
		 if (containTax) {
			// 含税
			 BigDecimal qty = entryDynamic.getBigDecimal(qtyKey);
			 BigDecimal taxPrice = entryDynamic.getBigDecimal(actchecktaxpriceKey);
			 BigDecimal discount = entryDynamic.getBigDecimal(discountRateKey);
			 String discountType = this.getDiscountType(entryDynamic);
			 taxAmount = CalculateUtils.calTaxAmountByDiscountPercent(discountType,qty, taxPrice, discount, scale);	
	    } else {
	    // 未税
	    	BigDecimal amount = entryDynamic.getBigDecimal(actcheckamountKey);
	    	BigDecimal tax = this.calEntryActTax(billDynamicObject, entryDynamic,actchecktaxamountKey,actcheckamountKey, scale);
			tax = tax.setScale(scale, BigDecimal.ROUND_HALF_UP);
			taxAmount = CalculateUtils.calTaxAmount(amount, tax, scale);
	    }
	    taxAmount = taxAmount.setScale(scale, BigDecimal.ROUND_HALF_UP);
	    model.setValue(actchecktaxamountKey, taxAmount, rowIndex);
	 }

	/**
	 * Passing type "amount" first derives the net price from the actual check amount with the row
	 * quantity; any other value reads the stored actual check price. The tax price then follows
	 * from the row tax rate at price precision.
	 */
	public void calEntryActTaxPriceByPrice(IDataModel model, String entryKey, int rowIndex,String type) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		BigDecimal price =BigDecimal.ZERO;
		if("amount".equals(type)){
			BigDecimal qty =entryDynamic.getBigDecimal(qtyKey);
			price =this.getActPriceByAmount(entryDynamic, qty, scale);
		}else{
			price = entryDynamic.getBigDecimal(actcheckpriceKey);
		}
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		BigDecimal taxPrice = CalculateUtils.calTaxPrice(price, taxRate, scale);
		model.setValue(actchecktaxpriceKey, taxPrice, rowIndex);
	}
	
	public void calEntryActPriceByTaxPrice(IDataModel model, String entryKey, int rowIndex,String type) {
		DynamicObject billDynamicObject = model.getDataEntity();
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		// Uses the same null or "2" gate as calEntryPriceByTaxPrice, applied after the row lookup.
		// The price precision is fetched before that lookup.
		String taxType =billDynamicObject.getString(taxTypeKey);
		if(null ==taxType || "2".equals(taxType)){
			return;
		}
		BigDecimal price = this.getActCheckPriceByTax(billDynamicObject, scale,entryDynamic,type);
		price = price.setScale(scale, BigDecimal.ROUND_HALF_UP);  	
		model.setValue(actcheckpriceKey, price, rowIndex);
	}

	/**
	 * Type "amount" rebuilds the tax price from the actual check tax amount; anything else reads
	 * the stored actual check tax price. The "1" versus other branch then removes tax without
	 * rounding.
	 */
	private BigDecimal getActCheckPriceByTax(DynamicObject billDynamicObject, int scale, DynamicObject entryDynamic,String type) {
		BigDecimal taxPrice =BigDecimal.ZERO;
		if("amount".equals(type)){
			BigDecimal qty =entryDynamic.getBigDecimal(qtyKey);
			taxPrice =this.getActTaxPriceByAmount(entryDynamic, qty, scale);
		}else{
			taxPrice =entryDynamic.getBigDecimal(actchecktaxpriceKey);
		}
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		String taxType =billDynamicObject.getString(taxTypeKey);
		BigDecimal price =null;
		if ("1".equals(taxType)){
			price = CalculateUtils.calPriceNoScale(taxPrice, taxRate, scale);
		}else{
			price = CalculateUtils.calPriceIsPriceInTaxNoScale(taxRate, taxPrice, scale);
		}
		return price;
	}
	
	public void calEntryActPriceByAmount(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		// Solves the actual check price from the actual check amount and the row quantity, rounded
		// at price precision.
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		BigDecimal qty =entryDynamic.getBigDecimal(qtyKey);
		BigDecimal price =this.getActPriceByAmount(entryDynamic,qty,scale);
		price = price.setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(actcheckpriceKey, price, rowIndex);
	}
	
	/**
	 * Quantity is a parameter so that the unmatched calculations can pass the unmatched quantity
	 * instead of qtyKey. The result is left unrounded.
	 */
	private BigDecimal getActPriceByAmount(DynamicObject entryDynamic, BigDecimal qty, int scale) {
		BigDecimal amount = entryDynamic.getBigDecimal(actcheckamountKey);

		BigDecimal discountRate = entryDynamic.getBigDecimal(discountRateKey);
		String discountType = this.getDiscountType(entryDynamic);
		BigDecimal price = CalculateUtils.calPriceNoScale(discountType,amount, qty, discountRate, scale);
		return price;
	}
	
	public void calEntryActTaxPriceByTaxAmount(IDataModel model, String entryKey, int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		// Rebuilds the actual check tax price from the actual check tax amount and the row
		// quantity, rounded at price precision.
		int scale =CurrencyUtils.getPircePrecision(billDynamicObject);
		BigDecimal qty =entryDynamic.getBigDecimal(qtyKey);
		BigDecimal taxPrice = getActTaxPriceByAmount(entryDynamic, qty, scale);
		taxPrice = taxPrice.setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(actchecktaxpriceKey, taxPrice, rowIndex);
	}
	
	/**
	 * Same as getActPriceByAmount, but on the actual check tax amount, producing a tax-inclusive
	 * unit price.
	 */
	private BigDecimal getActTaxPriceByAmount(DynamicObject entryDynamic,BigDecimal qty,int scale){
		BigDecimal taxAmount = entryDynamic.getBigDecimal(actchecktaxamountKey);
		BigDecimal discountRate = entryDynamic.getBigDecimal(discountRateKey);
		String discountType =this.getDiscountType(entryDynamic);
		BigDecimal taxPrice = CalculateUtils.calTaxPriceNoScale(discountType,taxAmount, qty, discountRate, scale);
		return taxPrice;
	}
	
	/**
	 * Unlike calEntryActTaxAmount, no extra setScale follows the CalculateUtils result, and the
	 * tax is passed in unrounded.
	 */
	public void calEntryActTaxAmountByActCheckAmount(IDataModel model, String entryKey,int rowIndex) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		int scale =CurrencyUtils.getAmtPrecision(billDynamicObject);
		BigDecimal amount = entryDynamic.getBigDecimal(actcheckamountKey);		
		BigDecimal tax=this.calEntryActTax(billDynamicObject, entryDynamic, actchecktaxamountKey,actcheckamountKey, scale);
		BigDecimal taxAmount =CalculateUtils.calTaxAmount(amount, tax, scale);
		model.setValue(actchecktaxamountKey, taxAmount, rowIndex);
	}
	
	
	/**
	 * 根据含税实际核对金额变化计算其他字段
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param suffix 字段后缀
	 * @param rowIndex 行索引
	 */
	public void calByEntryActCheckTaxAmountChange(IDataModel model, String entryKey, String suffix, int rowIndex) {
		
		DynamicObject dynamicObject = model.getDataEntity();
		boolean containTax = isContainTax(dynamicObject);
		// Only tax-inclusive bills react; exclusive bills are handled by
		// calByEntryActCheckAmountChange. The suffix is applied to the keys first so that row
		// fields resolve to their suffixed names.
		if(containTax){
			this.initFiledValue(suffix);
			calEntryActTaxPriceByTaxAmount(model, entryKey, rowIndex);
			calEntryActPriceByTaxPrice(model, entryKey, rowIndex,"amount");
			calEntryActcheckamount(model, entryKey, rowIndex);
			String name = dynamicObject.getDynamicObjectType().getName();
			// For bill types named scp_check or pur_check, the unmatched tax amount runs before
			// the unmatched net amount, because getUnmatchAmount reads unmatchAmtKey on inclusive
			// bills; the difference against the in-tax amount comes last.
			if("scp_check".equals(name) || "pur_check".equals(name)){
				calEntryUnmatchAmt(model, entryKey, rowIndex,"amount");
				calEntryUnmatchAmount(model, entryKey, rowIndex,"amount");
				calEntryDiffamtAmount(model, entryKey, rowIndex,suffix);
			}
		
		}
	}
	
	public void calByEntryActCheckTaxPriceChange(IDataModel model, String entryKey, String suffix, int rowIndex) {
		DynamicObject dynamicObject = model.getDataEntity();
		boolean containTax = isContainTax(dynamicObject);
		// Inclusive bills only. The actual check tax amount follows the edited tax price, and the
		// net price reads that stored tax price (type "price").
		if(containTax){
			this.initFiledValue(suffix);
			calEntryActTaxAmount(model, entryKey, rowIndex);
			calEntryActPriceByTaxPrice(model, entryKey, rowIndex,"price");
			calEntryActcheckamount(model, entryKey, rowIndex);
			String name = dynamicObject.getDynamicObjectType().getName();
			if("scp_check".equals(name) || "pur_check".equals(name)){
				calEntryUnmatchAmt(model, entryKey, rowIndex,"price");
				calEntryUnmatchAmount(model, entryKey, rowIndex,"price");
				calEntryDiffamtAmount(model, entryKey, rowIndex,suffix);
			}
		}
	}
	
	
	public void calByEntryActCheckAmountChange(IDataModel model, String entryKey, String suffix, int rowIndex) {
		DynamicObject dynamicObject = model.getDataEntity();
		boolean containTax = isContainTax(dynamicObject);
		// Exclusive bills only. Price and tax price are solved from the edited actual check amount
		// before the tax amount is rebuilt from it.
		if(!containTax){
			this.initFiledValue(suffix);
			calEntryActPriceByAmount(model, entryKey, rowIndex);
			calEntryActTaxPriceByPrice(model, entryKey, rowIndex,"amount");
			calEntryActTaxAmountByActCheckAmount(model, entryKey, rowIndex);
			String name = dynamicObject.getDataEntityType().getName();
			if("scp_check".equals(name) || "pur_check".equals(name)){
				calEntryUnmatchAmt(model, entryKey, rowIndex,"amount");
				calEntryUnmatchAmount(model, entryKey, rowIndex,"amount");
				calEntryDiffamtAmount(model, entryKey, rowIndex,suffix);
			}
		}
	}
	
	
	public void calByEntryActCheckPriceChange(IDataModel model, String entryKey, String suffix, int rowIndex) {
		DynamicObject dynamicObject = model.getDataEntity();
		boolean containTax = isContainTax(dynamicObject);
		// Exclusive bills only. The edited actual check price drives the amount, then the tax
		// price from the stored price, then the tax amount.
		if(!containTax){
			this.initFiledValue(suffix);
			calEntryActcheckamount(model, entryKey, rowIndex);
			calEntryActTaxPriceByPrice(model, entryKey, rowIndex,"price");
			calEntryActTaxAmountByActCheckAmount(model, entryKey, rowIndex);
			String name = dynamicObject.getDataEntityType().getName();
			if("scp_check".equals(name) || "pur_check".equals(name)){
				calEntryUnmatchAmt(model, entryKey, rowIndex,"price");
				calEntryUnmatchAmount(model, entryKey, rowIndex,"price");
				calEntryDiffamtAmount(model, entryKey, rowIndex,suffix);
			}
		}
	}
	
	/**
	 * 计算含税金额差异
	 * @param model 视图model
	 * @param entryKey 分录Key
	 * @param rowIndex 行号
	 * @param suffix 字段后缀
	 */
	private void calEntryDiffamtAmount(IDataModel model, String entryKey,int rowIndex,String suffix) {
		DynamicObject billDynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		BigDecimal taxAmount = entryDynamic.getBigDecimal(actchecktaxamountKey);
		BigDecimal inTaxAmount = BigDecimal.ZERO;
		// Adds the suffix to inTaxAmountKey only when initFiledValue has not already done so. The
		// difference is the actual check tax amount minus the in-tax amount, rounded HALF_UP at
		// amount precision; for example, 113.00 − 100.00 gives 13.00.
		if(inTaxAmountKey.endsWith(suffix)){
			inTaxAmount = entryDynamic.getBigDecimal(inTaxAmountKey);
		}else{
			inTaxAmount = entryDynamic.getBigDecimal(inTaxAmountKey+suffix);
		}
		int scale = CurrencyUtils.getAmtPrecision(billDynamicObject);
		BigDecimal diffAmt = taxAmount.subtract(inTaxAmount).setScale(scale, BigDecimal.ROUND_HALF_UP);
		model.setValue(diffAmtKey, diffAmt, rowIndex);
	}
	
	
	/**
	 * 根据实际核对数量变化计算其他字段
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param suffix 字段后缀
	 * @param rowIndex 行索引
	 */
	public void calByEntryActQtyChange(IDataModel model, String entryKey,  String suffix, int rowIndex) {
		// The suffix is applied before the row lookup, so the renamed keys persist even when the
		// row turns out to be missing.
		this.initFiledValue(suffix);
		DynamicObject dynamicObject = model.getDataEntity();
		DynamicObject entryDynamic=model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic ==null){
			return;
		}
		// Runs the regular quantity chain first, so the discount amount checked next is the value
		// it just wrote.
		this.calByEntryQtyChange(model, entryKey, rowIndex);
		BigDecimal discountAmount = entryDynamic.getBigDecimal(discountAmountKey);
		// With a zero discount amount, the net and tax prices are copied into the actual price
		// fields unchanged. Otherwise, the actual prices are recomputed from the amounts.
		if(BigDecimal.ZERO.compareTo(discountAmount) == 0) {
			BigDecimal taxPrice = entryDynamic.getBigDecimal(taxPriceKey);
			BigDecimal price = entryDynamic.getBigDecimal(priceKey);
			model.setValue(actPriceKey,price, rowIndex);
			model.setValue(actTaxPriceKey,taxPrice, rowIndex);
		} else{
			this.calEntryActualPrice(model, entryKey, rowIndex);
			this.calEntryActualTaxPrice(model, entryKey, rowIndex);
		}
		
		// Inclusive bills compute the actual check tax amount before the net amount, which is
		// derived from it; exclusive bills do the reverse.
		boolean containTax = this.isContainTax(dynamicObject);
		if(containTax){
			// 含税分录。 先设置含税实际核对金额。再根据含税实际核对金额设置不含税实际核对金额。
			this.calEntryActTaxAmount(model, entryKey, rowIndex);
			this.calEntryActcheckamount(model, entryKey, rowIndex);
			
		}else{
			// 不含税分录。 先设置不含税实际核对金额。再根据不含税实际核对金额设置含税实际核对金额。
			this.calEntryActcheckamount(model, entryKey, rowIndex);
			this.calEntryActTaxAmount(model, entryKey, rowIndex);
		}
		String name = dynamicObject.getDynamicObjectType().getName();
		// Unmatched values here use type "price", so the stored actual check prices are the basis,
		// not prices solved from amounts.
		if("scp_check".equals(name) || "pur_check".equals(name)){
			this.calEntryUnmatchAmt(model, entryKey, rowIndex,"price");
			this.calEntryUnmatchAmount(model, entryKey, rowIndex,"price");
			this.calEntryDiffamtAmount(model, entryKey, rowIndex,suffix);
		}
	}
	
	

	/**
	 * 根据实际核对金额变化逐行计算其他字段
	 * @param model 视图model
	 * @param entryKey 分录key
	 * @param suffix 字段后缀
	 */
	@Override
	public void calByEntryActCheckAmountChange(IDataModel model, String entryKey, String suffix) {
		 DynamicObject dynamicObject = model.getDataEntity(true);
		 DynamicObjectCollection  dynamicObjectCollection= dynamicObject.getDynamicObjectCollection(entryKey);
		 if(dynamicObjectCollection==null){
			 return;
		 }
		 /**
		  * 只计算入库单和收货单的行数据记录
		  */
		 for(int rowIndex=0;rowIndex<dynamicObjectCollection.size(); rowIndex++){
			 DynamicObject entry = dynamicObjectCollection.get(rowIndex);
			 // The source bill type field gets the suffix directly, because "srcbilltype" is not a
			 // key that initFiledValue changes. Qualifying rows go through the row overload, which
			 // reapplies the suffix idempotently.
			 String srcBillType = entry.getString("srcbilltype"+suffix);
			 if(CheckUtils.isPurInstock(srcBillType) || CheckUtils.isPurReciept(srcBillType)){
				 calByEntryActCheckAmountChange( model, entryKey, suffix, rowIndex);
			 } 
		 }
	}
	
	@Override
	public void calByEntryActCheckTaxAmountChange(IDataModel model, String entryKey, String suffix) {
		 DynamicObject dynamicObject = model.getDataEntity(true);
		 DynamicObjectCollection  dynamicObjectCollection= dynamicObject.getDynamicObjectCollection(entryKey);
		 if(dynamicObjectCollection == null) {
			 return;
		 }
		 for(int rowIndex=0;rowIndex<dynamicObjectCollection.size(); rowIndex++){
			 DynamicObject entry = dynamicObjectCollection.get(rowIndex);
			 // Only rows whose suffixed source bill type passes CheckUtils.isPurInstock or
			 // isPurReciept are recomputed; other rows keep their values.
			 String srcBillType = entry.getString("srcbilltype"+suffix);
			 if(CheckUtils.isPurInstock(srcBillType) || CheckUtils.isPurReciept(srcBillType)){
				 this.calByEntryActCheckTaxAmountChange(model, entryKey, suffix, rowIndex);
			 } 
		 }
	}
	
	@Override
	public void calByEntryActQtyChange(IDataModel model, String entryKey, String suffix) {
		DynamicObject dynamicObject = model.getDataEntity(true);
		DynamicObjectCollection  dynamicObjectCollection= dynamicObject.getDynamicObjectCollection(entryKey);
		 if(dynamicObjectCollection==null){
			 return;
		 }
		 /**
		  * 只计算入库单和收货单的行数据记录
		  */
		 for(int rowIndex=0;rowIndex<dynamicObjectCollection.size(); rowIndex++){
			 DynamicObject entry = dynamicObjectCollection.get(rowIndex);
			 // Applies the same row filter as the other loops; each qualifying row runs the full
			 // quantity chain through the row overload.
			 String srcBillType = entry.getString("srcbilltype"+suffix);
			 if(CheckUtils.isPurInstock(srcBillType) || CheckUtils.isPurReciept(srcBillType)){
				 this.calByEntryActQtyChange(model, entryKey, suffix, rowIndex);
			 } 
		 }
	}


	/**
	 * 按是否录入金额,计算分录未匹配未税金额
	 * @param model 视图model
	 * @param entryKey 分录key
	 */
	@Override
	public void calEntryUnmatchAmount(IDataModel model, String entryKey) {
		DynamicObject billDynamicObject = model.getDataEntity();
		// The bill's inputamount flag chooses the basis: true derives actual check prices from
		// amounts ("amount"), false uses the stored actual check prices ("price"). Rows are then
		// updated through the entity overload.
		boolean inputamount =billDynamicObject.getBoolean("inputamount");
		if(inputamount){
			calEntryUnmatchAmount(billDynamicObject,entryKey,"amount");
		}else{
			calEntryUnmatchAmount(billDynamicObject,entryKey,"price");
		}
	}
	
	public void calEntryUnmatchAmount(IDataModel model, String entryKey, int rowIndex, String type) {
		DynamicObject dynamicObject = model.getDataEntity();
		int scale = CurrencyUtils.getAmtPrecision(dynamicObject);
		// The entry key alone decides the suffix here. That suffix is used for field lookups
		// inside getUnmatchAmount, and the result is written to unmatchAmountKey as currently set.
		String suffix = "";
		// 分录键为 entryentity1 时, 对应的字段名称加 "1"。
		if("entryentity1".equals(entryKey)) {
			suffix = "1";
		}
		DynamicObject entryDynamic = model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic == null) {
			return;
		}
		BigDecimal unmatchAmount = this.getUnmatchAmount(scale,suffix,dynamicObject,entryDynamic,type);
		model.setValue(unmatchAmountKey, unmatchAmount, rowIndex);
	}

	
	
	public void calEntryUnmatchAmt(IDataModel model, String entryKey, int rowIndex, String type) {
		DynamicObject dynamicObject = model.getDataEntity();
		DynamicObject entryDynamic = model.getEntryRowEntity(entryKey, rowIndex);
		if (entryDynamic == null) {
			return;
		}
		int scale = CurrencyUtils.getAmtPrecision(dynamicObject);
		String suffix = "";
		// 分录键为 entryentity1 时, 对应的字段名称加 "1"。
		if("entryentity1".equals(entryKey)) {
			suffix = "1";
		}
		// Writes the unmatched tax amount. getUnmatchAmount reads this field on inclusive bills,
		// so callers run this method before calEntryUnmatchAmount.
		BigDecimal unmatchTaxAmount = this.getUnmatchTaxAmount(scale,suffix,dynamicObject,entryDynamic,type);
		model.setValue(this.getUnmatchAmtKey(), unmatchTaxAmount, rowIndex);
	}
	
	
	private BigDecimal getUnmatchTaxAmount(int scale,String suffix, DynamicObject billDynamicObject, DynamicObject entryDynamic, String type) {
		BigDecimal unmatchTaxAmount = BigDecimal.ZERO;
		BigDecimal qty =BigDecimal.ZERO;
		String taxType = billDynamicObject.getString(taxTypeKey);
		// Actual check prices solved from amounts use the price precision; only the final
		// unmatched value uses the amount precision passed in.
		int scaleprice = CurrencyUtils.getPircePrecision(billDynamicObject);
		// Each key gets the suffix only when it does not already end with it, so the lookups work
		// whether or not initFiledValue has run.
		if (unmatchQtyKey.endsWith(suffix)) {

			qty = entryDynamic.getBigDecimal(unmatchQtyKey);

		} else {

			qty = entryDynamic.getBigDecimal(unmatchQtyKey+suffix);
		}
		String discountType = "";
		// The discount type is read directly, without getDiscountType's "A" default.
		if(discountTypekey.endsWith(suffix)){
			
			discountType = entryDynamic.getString(discountTypekey);
			
		}else{
			discountType = entryDynamic.getString(discountTypekey+suffix);
		}
		BigDecimal discount = BigDecimal.ZERO;
		if (discountRateKey.endsWith(suffix)) {
			
			discount = entryDynamic.getBigDecimal(discountRateKey);
			
		} else {
			
			discount = entryDynamic.getBigDecimal(discountRateKey+suffix);
		}
		BigDecimal taxRate =BigDecimal.ZERO;
		if(taxRateKey.endsWith(suffix)){
			
			taxRate = entryDynamic.getBigDecimal(taxRateKey);
			
		}else{
			
			taxRate = entryDynamic.getBigDecimal(taxRateKey+suffix);
		}
		// Inclusive bills apply the unmatched quantity and discount to an actual check tax price.
		// That price is either solved from the actual check tax amount with the unmatched quantity
		// or read as stored.
		if (TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType) || TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType)) {
			BigDecimal actcheckTaxPrice=BigDecimal.ZERO;
			if("amount".equals(type)){
				
				actcheckTaxPrice =this.getActTaxPriceByAmount(entryDynamic, qty, scaleprice);
			}else{
				actcheckTaxPrice = entryDynamic.getBigDecimal(actchecktaxpriceKey);
			}
			unmatchTaxAmount = CalculateUtils.calTaxAmountByDiscountPercent(discountType, qty, actcheckTaxPrice,
					discount, scale);
		} else if (TaxTypeEnum.TAXSEXPRICE_EXTAX.getVal().equals(taxType)) {
			// TAXSEXPRICE_EXTAX applies the unmatched quantity, discount and tax rate to a net
			// actual check price through calTaxAmountByPrice. Other tax types fall through to
			// zero.
			BigDecimal actcheckprice=BigDecimal.ZERO;
			if("amount".equals(type)){
				actcheckprice = this.getActPriceByAmount(entryDynamic, qty, scaleprice);
			}else{
				 actcheckprice = entryDynamic.getBigDecimal(actcheckpriceKey);
			}
			
			unmatchTaxAmount = CalculateUtils.calTaxAmountByPrice(discountType, qty, actcheckprice,
					discount, taxRate, scale);
		}
		unmatchTaxAmount = unmatchTaxAmount.setScale(scale, BigDecimal.ROUND_HALF_UP);
		
		return unmatchTaxAmount;
	}
	

	/**
	 * 计算未匹配未税金额
	 */
	private BigDecimal getUnmatchAmount(int scale,String suffix, DynamicObject billDynamicObject, DynamicObject entryDynamic, String type) {
		BigDecimal unmatchAmount = BigDecimal.ZERO;
		BigDecimal qty =BigDecimal.ZERO;
		String taxType = billDynamicObject.getString(taxTypeKey);
		if (unmatchQtyKey.endsWith(suffix)) {
			
			qty = entryDynamic.getBigDecimal(unmatchQtyKey);
			
		} else {
			
			qty = entryDynamic.getBigDecimal(unmatchQtyKey+suffix);
		}
		// Unlike getUnmatchTaxAmount, the discount type goes through getDiscountType with no
		// suffix check, so it relies on the key already carrying the suffix.
		String discountType = this.getDiscountType(entryDynamic);
		BigDecimal discount =BigDecimal.ZERO;
		if(discountRateKey.endsWith(suffix)){
			
			discount = entryDynamic.getBigDecimal(discountRateKey);
			
		}else{
			
			discount = entryDynamic.getBigDecimal(discountRateKey+suffix);
		}
		// Inclusive types take the unmatched tax amount stored by calEntryUnmatchAmt and subtract
		// a tax computed by calEntryActTax over the unmatched field pair.
		if (TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType) || TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType)) {
			BigDecimal taxAmount = entryDynamic.getBigDecimal(unmatchAmtKey);
			BigDecimal tax = this.calEntryActTax(billDynamicObject, entryDynamic,unmatchAmtKey,unmatchAmountKey, scale);
			unmatchAmount = CalculateUtils.calAmountInTax(taxAmount, tax, scale);
			
		} else if (TaxTypeEnum.TAXSEXPRICE_EXTAX.getVal().equals(taxType)) {
			BigDecimal actcheckprice=BigDecimal.ZERO;
			
			// Exclusive bills either solve the net actual check price from the actual check amount
			// with the unmatched quantity or read it as stored, then apply quantity and discount.
			// Other tax types return zero.
			if("amount".equals(type)){
				
				int scaleprice = CurrencyUtils.getPircePrecision(billDynamicObject);
				actcheckprice = this.getActPriceByAmount(entryDynamic, qty, scaleprice);
				
			}else{
				
				 actcheckprice = entryDynamic.getBigDecimal(actcheckpriceKey);
			}
			
			unmatchAmount = CalculateUtils.calAmountByDiscountPercent(discountType,
					qty, actcheckprice, discount, scale);
		}
		unmatchAmount = unmatchAmount.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return unmatchAmount;
	}

	/**
	 * 计算入库单和收货单分录的未匹配未税金额
	 * @param dynamicObject 单据数据
	 * @param entryKey 分录key
	 * @param type 计算依据(amount/price)
	 */
	public void calEntryUnmatchAmount(DynamicObject dynamicObject, String entryKey,String type) {

		int scale = CurrencyUtils.getAmtPrecision(dynamicObject);
		String suffix = "";
		// 分录键为 entryentity1 时, 对应的字段名称加 "1"。
		if("entryentity1".equals(entryKey)) {
			suffix = "1";
		}
		
		// Suffixes the instance keys before the loop. Each qualifying row is then updated in
		// memory with entry.set rather than model.setValue.
		this.initFiledValue(suffix);
		
		DynamicObjectCollection col = dynamicObject.getDynamicObjectCollection(entryKey);
		for (DynamicObject entry : col) {
			String srcBillType = entry.getString("srcbilltype"+suffix);
			// Rows whose suffixed source bill type is neither a purchase instock nor a receipt are
			// skipped and keep their values.
			if(!CheckUtils.isPurInstock(srcBillType) && !CheckUtils.isPurReciept(srcBillType)){
				continue;
			}
			BigDecimal unmatchAmount = getUnmatchAmount(scale, suffix, dynamicObject, entry,type);
			entry.set(unmatchAmountKey, unmatchAmount);
		}

	}
	
	/**
	 * Replaces seven keys exactly as given, with no suffix logic. Because initFiledValue tests
	 * only qtyKey, a qtyKey that already ends with a later suffix makes that call add the suffix
	 * to no key at all.
	 */
	public void initField(String qtyKey,String discountTypeKey,String discountRateKey,String taxRateKey,
			String actchecktaxpriceKey,String actcheckpriceKey,String unmatchQtyKey){
		this.setQtyKey(qtyKey);
		this.setDiscountTypekey(discountTypeKey);
		this.setDiscountRateKey(discountRateKey);
		this.setTaxRateKey(taxRateKey);
		this.setActcheckpriceKey(actcheckpriceKey);
		this.setActchecktaxpriceKey(actchecktaxpriceKey);
		this.setUnmatchQtyKey(unmatchQtyKey);
	}
	
	
	/**
	 * The caller supplies the tax type, both precisions and, for type "amount", the tax amount and
	 * net amount from which actual check prices are solved. No bill object is read, and every key
	 * is used exactly as currently set, without the suffix check.
	 */
	public BigDecimal getUnmatchTaxAmount(DynamicObject entryDynamic,int scaleamount, int scaleprice,String taxType,String type, BigDecimal taxAmount,BigDecimal amount) {
		BigDecimal unmatchTaxAmount = BigDecimal.ZERO;
		BigDecimal qty = entryDynamic.getBigDecimal(unmatchQtyKey);
		String discountType = entryDynamic.getString(discountTypekey);
		BigDecimal discount = entryDynamic.getBigDecimal(discountRateKey);
		BigDecimal taxRate = entryDynamic.getBigDecimal(taxRateKey);
		if (TaxTypeEnum.TAXSEXPRICE_INTAX.getVal().equals(taxType) || TaxTypeEnum.TAXSINPRICE_INTAX.getVal().equals(taxType)) {
			BigDecimal actcheckTaxPrice=BigDecimal.ZERO;
			if("amount".equals(type)){ 
				actcheckTaxPrice =CalculateUtils.calTaxPriceNoScale(discountType, taxAmount, qty, discount, scaleprice);
			}else{
				actcheckTaxPrice = entryDynamic.getBigDecimal(actchecktaxpriceKey);
			}
			unmatchTaxAmount = CalculateUtils.calTaxAmountByDiscountPercent(discountType, qty, actcheckTaxPrice,
					discount, scaleamount);
		} else if (TaxTypeEnum.TAXSEXPRICE_EXTAX.getVal().equals(taxType)) {
			BigDecimal actcheckprice=BigDecimal.ZERO;
			if("amount".equals(type)){
				actcheckprice = CalculateUtils.calPriceNoScale(discountType, amount, qty, discount, scaleprice);
			}else{
				 actcheckprice = entryDynamic.getBigDecimal(actcheckpriceKey);
			}
			unmatchTaxAmount = CalculateUtils.calTaxAmountByPrice(discountType, qty, actcheckprice,
					discount, taxRate, scaleamount);
		}
		// Tax types other than the three constants leave zero, and the result is rounded HALF_UP
		// at the caller's amount precision.
		unmatchTaxAmount = unmatchTaxAmount.setScale(scaleamount, BigDecimal.ROUND_HALF_UP);
		return unmatchTaxAmount;
	}

	
	
	/**
	 * 给分录字段名加上后缀(已加过则不再处理)
	 * @param suffix 字段后缀
	 */
	 protected void initFiledValue(String suffix) {
			
			// Only qtyKey is tested, so the 18 keys below are renamed together, and a second call
			// with the same suffix changes nothing. A different suffix is appended on top: qty
			// becomes qty1, then qty12. Keys outside this list, such as the actual check keys,
			// unmatchAmtKey, unmatchAmountKey, exchrateKey, taxTypeKey and the header sum keys,
			// keep their names.
			if(!this.getQtyKey().endsWith(suffix)){

				this.setQtyKey(this.getQtyKey()+suffix);
				this.setAmountKey(this.getAmountKey()+suffix);
				
				this.setActPriceKey(this.getActPriceKey()+suffix);
				this.setActTaxPriceKey(this.getActTaxPriceKey()+suffix);
				
				this.setDiscountTypekey(this.getDiscountTypekey()+suffix);
				this.setDiscountRateKey(this.getDiscountRateKey()+suffix);
				this.setDiscountAmountKey(this.getDiscountAmountKey()+suffix);
				this.setPriceKey(this.getPriceKey()+suffix);
				this.setTaxKey(this.getTaxKey()+suffix);
				this.setTaxAmountKey(this.getTaxAmountKey()+suffix);
				this.setTaxPriceKey(this.getTaxPriceKey()+suffix);
				this.setTaxRateKey(this.getTaxRateKey()+suffix);
				this.setUnmatchQtyKey(this.getUnmatchQtyKey()+suffix);
				this.setLoctaxamountKey(this.getLoctaxamountKey()+suffix);
				this.setLocamountKey(this.getLocamountKey()+suffix);
				this.setLoctaxKey(this.getLoctaxKey()+suffix);
				this.setDiffAmtKey(this.getDiffAmtKey()+suffix);
				this.setInTaxAmountKey(this.getInTaxAmountKey()+suffix);
				
			}
	 }
	 
	
	
}
