/*
 * Maps EIP interface names to service implementations and hands out an IEipApiService for a given
 * name. A static table is filled when the class loads. Each entry is either a ready instance
 * shared by all callers, or a fully qualified class name that getServiceClass instantiates by
 * reflection on every call. registerService adds or replaces entries, always as class names.
 * clearApiMap empties the whole table, so lookups after it fail until names are registered again.
 */
package kd.scm.common.eip;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.scm.common.eip.errorcode.EipErrorCode;
import kd.scm.common.eip.impl.BotpService;
import kd.scm.common.eip.impl.CurrencyService;
import kd.scm.common.eip.impl.DataCompareService;
import kd.scm.common.eip.impl.DeliverAddressService;
import kd.scm.common.eip.impl.DeliverTypeService;
import kd.scm.common.eip.impl.ExpenseTypeService;
import kd.scm.common.eip.impl.LocationService;
import kd.scm.common.eip.impl.LoginService;
import kd.scm.common.eip.impl.MaterialGroupService;
import kd.scm.common.eip.impl.MaterialService;
import kd.scm.common.eip.impl.MaterialStandardService;
import kd.scm.common.eip.impl.MeasureUnitGroupService;
import kd.scm.common.eip.impl.MeasureUnitService;
import kd.scm.common.eip.impl.OperationTypeService;
import kd.scm.common.eip.impl.OrgService;
import kd.scm.common.eip.impl.PayCondService;
import kd.scm.common.eip.impl.ProjectService;
import kd.scm.common.eip.impl.RowTypeService;
import kd.scm.common.eip.impl.SettlementTypeService;
import kd.scm.common.eip.impl.SupplierGroupService;
import kd.scm.common.eip.impl.SupplierService;
import kd.scm.common.eip.impl.SupplierStandardService;
import kd.scm.common.eip.impl.TrackService;
import kd.scm.common.eip.impl.UserService;
import kd.scm.common.eip.impl.WarehouseService;

public class EipMappingService {
	/**
	 * Shared by all three static methods. Values are IEipApiService instances or class-name
	 * strings, and getServiceClass rejects anything else. Keys are matched exactly, including
	 * case.
	 */
	private static final Map<String, Object> apiMap = new HashMap<>(64);
	static {
		// Entries built with new are created once here, so every caller of getServiceClass for
		// that key gets the same object.
		apiMap.put("login", new LoginService());
		apiMap.put("NEXT_FullOrgUnit_Query", new OrgService());
		apiMap.put("NEXT_User_Query", new UserService());
		apiMap.put("NEXT_Currency_Query", new CurrencyService());
		apiMap.put("NEXT_MeasureUnitGroup_Query", new MeasureUnitGroupService());
		apiMap.put("NEXT_MeasureUnit_Query", new MeasureUnitService());
		apiMap.put("NEXT_SettlementType_Query", new SettlementTypeService());
		apiMap.put("NEXT_PayCondition_Query", new PayCondService());
		// String entries are resolved only when requested, so a missing class surfaces as a
		// KDBizException at lookup time rather than when this class loads.
		apiMap.put("NEXT_PurchaseGroup_Query",
				"kd.scm.common.eip.impl.PurchasePersonGroupService");
		apiMap.put("NEXT_PurchasePerson_Query", "kd.scm.common.eip.impl.PurchasePersonService");
		apiMap.put("NEXT_Warehouse_Query", new WarehouseService());
		apiMap.put("NEXT_CSSPGroup_Query", new SupplierGroupService());
		apiMap.put("NEXT_Supplier_Query", new SupplierService());
		apiMap.put("NEXT_MaterialGroup_Query", new MaterialGroupService());
		apiMap.put("NEXT_Material_Query", new MaterialService());
		apiMap.put("NEXT_DeliveryType_Query", new DeliverTypeService());
		apiMap.put("NEXT_DeliveryAddress_Query", new DeliverAddressService());
		apiMap.put("NEXT_Location_Query", new LocationService());
		apiMap.put("NEXT_Project_Query", new ProjectService());
		apiMap.put("NEXT_TrackNum_Query", new TrackService());
		// These two keys start with Next_ rather than NEXT_, and callers must use this exact
		// spelling because the String-keyed lookup is case-sensitive.
		apiMap.put("Next_ExpenseType_Query", new ExpenseTypeService());
		apiMap.put("Next_OperationType_Query", new OperationTypeService());
		apiMap.put("NEXT_MaterialStandard_Query", new MaterialStandardService());
		apiMap.put("NEXT_SupplierStanard_Query", new SupplierStandardService());
		apiMap.put("NEXT_PurOrder_Query",
				"kd.scm.common.eip.impl.PurOrderService");
		apiMap.put("NEXT_PurInWarehsBill_Query",
				"kd.scm.common.eip.impl.PurInstockService");
		apiMap.put("NEXT_PurReceivalBill_Query",
				"kd.scm.common.eip.impl.PurReceiptService");
		apiMap.put("NEXT_PurReturns_Query",
				"kd.scm.common.eip.impl.PurRequestService");
		apiMap.put("NEXT_IerpPurReturns_Query",
				"kd.scm.common.eip.impl.PurReturnService");
		apiMap.put("NEXT_PaymentBill_Query",
				"kd.scm.common.eip.impl.PurPayService");
		apiMap.put("NEXT_PurOrder_Confirm_Rec",
				"kd.scm.common.eip.impl.PurOrderConfirmService");
		apiMap.put("NEXT_PurOrder_UnConfirm_Rec",
				"kd.scm.common.eip.impl.PurOrderUnConfirmService");
		apiMap.put("NEXT_PurOrder_Reject_Rec",
				"kd.scm.common.eip.impl.PurOrderRejectService");
		apiMap.put("NEXT_PurInvoice_Confirm_Rec",
				"kd.scm.common.eip.impl.PurInvoiceConfirmService");
		apiMap.put("NEXT_PurSalout_Audit_Rec",
				"kd.scm.common.eip.impl.PurSaloutAuditService");
		apiMap.put("NEXT_PurSalout_UnAudit_Rec",
				"kd.scm.common.eip.impl.PurSaloutUnauditService");
		apiMap.put("NEXT_PurSalout_toInWare_Rec",
				"kd.scm.common.eip.impl.PurSaloutToInwareService");
		apiMap.put("NEXT_PurSalout_toRec_Rec",
				"kd.scm.common.eip.impl.PurSaloutToRecService");
		apiMap.put("NEXT_PurOrderAlert_Confirm_Rec",
				"kd.scm.common.eip.impl.PurOrderChangeConfirmService");
		apiMap.put("NEXT_PurOrderAlert_Reject_Rec",
				"kd.scm.common.eip.impl.PurOrderChangeRejectService");
		apiMap.put("NEXT_SouCompare_ToOrder_Rec",
				"kd.scm.common.eip.impl.SouCompareToOrderService");
		apiMap.put("NEXT_SouCompare_ToContract_Rec",
				"kd.scm.common.eip.impl.SouCompareToContractService");
		apiMap.put("NEXT_SouCompare_UpdateAppr_Rec",
				"kd.scm.common.eip.impl.SouCompareToUpdateApprService");
		apiMap.put("NEXT_SouCompare_UpdateSupp_Rec",
				"kd.scm.common.eip.impl.SouCompareToUpdateSuppService");
		apiMap.put("NEXT_BOTP_Query_Rec", new BotpService());
		apiMap.put("NEXT_InvoiceOperate_Rec",
				"kd.scm.common.eip.impl.InvoiceOperateService");
		apiMap.put("NEXT_PurInvoice_Creat_AP_Rec",
				"kd.scm.common.eip.impl.InvoiceToApInvoiceService");

		// 表体类型查询
		apiMap.put("NEXT_RowType_Query", new RowTypeService());
		// srm招标单至采购订单同步
		apiMap.put("NEXT_SouBidToPurOrder_Rec",
				"kd.scm.common.eip.impl.SouBidToOrderService");
		// 订单至ierp订单同步
		apiMap.put("NEXT_IerpToPurOrder_Add_Rec",
				"kd.scm.common.eip.impl.PurOrderToOrderService");
		// 供应商协同至EAS供应商同步
		apiMap.put("NEXT_SrmToSupplier_Add_Rec",
				"kd.scm.common.eip.impl.SrmSupplierToEASSupplier");
		// 供应商协同至EAS供应商操作同步
		apiMap.put("NEXT_Supplier_Operate_Rec",
				"kd.scm.common.eip.impl.SrmSupplierOperateEASSupplier");
		// 商城订单至ierp采购申请单
		apiMap.put("NEXT_IERPPURREQUEST_Add_Rec",
				"kd.scm.common.eip.impl.MalOrderToPurRequestService");
		// 数据比对查询
		apiMap.put("NEXT_DataCompare_Query_Rec",
				new DataCompareService());
		// 寻源单据删除同步
		apiMap.put("NEXT_SouDeleteBillno_Rec",
				"kd.scm.common.eip.impl.SouBillDeletePurReqService");
	}

	/**
	 * 动态添加API实现配置
	 * 
	 * @param apiName,
	 *            接口名称
	 * @param pluginService，
	 *            接口实现类的全路径
	 */
	public static void registerService(String apiName, String pluginService) {
		// Both checks run before the map is touched, so a rejected call leaves the table
		// unchanged. An empty string passes and is stored like any other name.
		if (apiName == null) {
			throw new KDBizException(
					ResManager.loadKDString("apiName接口名称不能为空。", "EipMappingService_0", "scm-common", new Object[0]));
		}
		if (pluginService == null) {
			throw new KDBizException(
					ResManager.loadKDString("pluginService接口不能为空。", "EipMappingService_1", "scm-common", new Object[0]));
		}
		// Replaces any existing entry with the same key, including a built-in instance. From then
		// on that name yields a new object per lookup, created from the given class name.
		apiMap.put(apiName, pluginService);
	}

	/**
	 * Resolves apiName to a service, and throws instead of returning null when it cannot.
	 */
	public static IEipApiService getServiceClass(String apiName) {
		Object service = apiMap.get(apiName);

		IEipApiService apiService = null;
		// Also covers names that were never registered, since get returns null for them. The name
		// is passed as the message argument, so a lookup of NEXT_Foo_Query reports that name after
		// the ==> in the NOT_FIND_CLASS text.
		if (service == null) {
			throw new KDException(EipErrorCode.NOT_FIND_CLASS, new Object[] { apiName });
		}
		if (service instanceof String) {
			try {
				// Needs an accessible no-argument constructor. Each call builds a fresh object, so
				// state held by one returned service is not seen by the next caller.
				apiService = ((IEipApiService) Class.forName(service.toString()).newInstance());
			} catch (InstantiationException e) {
				// Each of the three reflection failures is rethrown as a KDBizException built from
				// the original message only; the cause object is not passed on.
				throw new KDBizException(e.getMessage());
			} catch (IllegalAccessException e) {
				throw new KDBizException(e.getMessage());
			} catch (ClassNotFoundException e) {
				throw new KDBizException(e.getMessage());
			}
		} else if (service instanceof IEipApiService) {
			apiService = (IEipApiService) service;
		} else {
			// Reached for a value that is neither a String nor an IEipApiService, such as an
			// instance whose class does not implement the interface. The error names the expected
			// interface.
			throw new KDException(EipErrorCode.NOT_IMPLCORRECT_INTERFACE, new Object[] { "IEipApiService" });
		}
		return apiService;
	}

	/**
	 * Removes every entry, including those added by the static block, which does not run again.
	 * Afterwards getServiceClass throws NOT_FIND_CLASS for every name until registerService adds
	 * it back.
	 */
	public static void clearApiMap() {
		apiMap.clear();
	}
}
