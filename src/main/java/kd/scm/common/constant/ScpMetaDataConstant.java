/*
 * Lists scp_ form and entity keys as string constants, many of them scp_-prefixed counterparts of
 * names in PurMetaDataConstant, such as SCP_ORDER = "scp_order" beside PUR_ORDER = "pur_order".
 * The class has only constants. The suffixes do not always match the pur_ side:
 * SCP_SCHEDULE_DELIVERY is "scp_scheduledelivery", while PUR_DELIVERYSCHEDULE is
 * "pur_deliveryschedule", so a key cannot be derived by swapping the prefix.
 */
package kd.scm.common.constant;

public class ScpMetaDataConstant {

    /**
     * Application id for the scp_ keys, an opaque string like PurMetaDataConstant.PUR_APPID. The
     * two values differ.
     */
    public static final String SCP_APPID = "eae607fb000152ac";
    /**
     * 采购申请
     */
    public static final String SCP_APPLY = "scp_apply";
    /**
     * 采购订单
     */
    public static final String SCP_ORDER = "scp_order";
    public static final String SCP_CONTRACT = "scp_contract";
    /**
     * 合同变更单
     */
    public static final String SCP_CONCHANGE = "scp_conchange";
    /**
     * 采购变更单
     */
    public static final String SCP_ORDCHANGE = "scp_ordchange";
    /**
     * 交货通知单
     */
    public static final String SCP_RECEIVE = "scp_receive";
    /**
     * 预收货通知单
     */
    public static final String SCP_RECEIPT = "scp_receipt";
    /**
     * 订单交付单
     */
    public static final String SCP_INSTOCK = "scp_instock";

    public static final String SCP_REQUEST = "scp_request";
    public static final String SCP_RETURN = "scp_return";
    public static final String SCP_SALOUTSTOCK = "scp_saloutstock";
    public static final String SCP_SALRETURN = "scp_salreturn";
    /**
     * The word order is reversed compared with PurMetaDataConstant.PUR_RECEIPT_RETURN: here the
     * value is "scp_return_receipt", there it is "pur_receipt_return".
     */
    public static final String SCP_RETURN_RECEIPT = "scp_return_receipt";
    public static final String SCP_BATCHECK = "scp_batcheck";
    public static final String SCP_CHECK = "scp_check";
    public static final String SCP_INVOICE = "scp_invoice";
    public static final String SCP_PAY = "scp_pay";
    /**
     * The name has an underscore that the value lacks: SCP_PAY_APPLY holds "scp_payapply".
     */
    public static final String SCP_PAY_APPLY = "scp_payapply";
    public static final String SCP_INQUIRY = "scp_inquiry";
    public static final String SCP_QUOTE = "scp_quote";
    public static final String SCP_COMPARE = "scp_compare";
    /**
     * Holds a quo_ key, not an scp_ one, as SCP_MESSAGE below also does. The constant name gives
     * no hint of that prefix.
     */
    public static final String SCP_NOTICE ="quo_notice";
    public static final String SCP_BIDBILL = "scp_bidbill";
    public static final String SCP_BIDHALL = "scp_bidhall";
    public static final String SCP_TENDER = "scp_tender";
    public static final String SCP_INVENTORY = "scp_inventory";
    public static final String SCP_CONSUMPT = "scp_consumpt";

   public static final String SCP_MESSAGE ="quo_message";
    /**
     * 供应商考评单
     */
    public static final String SCP_SCORE = "scp_score";

    public static final String SCP_PRICE ="scp_price";

    /**
     * 供应商折扣
     */
    public static final String SCP_DISCOUNT ="scp_discount";

    /**
     * 供应商配额
     */
    public static final String SCP_ADJUST ="scp_adjust";

    /**
     * 订单来源
     */
    public static final String SCP_SOURCE ="scp_source";



    /**
     * 已入驻供应商列表SCP_SUPPLIER
     */
    public static final String SCP_SUPPLIER = "scp_supplier";
    /**
     * 待入驻供应商列表
     */
    public static final String SCP_PRESUPPLIER = "scp_presupplier";
    /**
     * 权限自定义- 用户列表scp_user
     */
    public static final String SCP_USER = "scp_user";
    /**
     * 自定义角色列表scp_role
     */
    public static final String SCP_ROLE = "scp_role";
    /**
     * 角色权限分配scp_roleperm
     */
    public static final String SCP_ROLEPERM = "scp_roleperm";

    /**
     * User-role, user-permission, field-permission and data-permission keys. None of them has a
     * matching entry in PurMetaDataConstant.
     */
    public static final String SCP_USERROLE = "scp_userrole";
    public static final String SCP_USERPERM = "scp_userperm";
    public static final String SCP_FIELDPERM = "scp_fieldperm";
    public static final String SCP_DATAPERM = "scp_dataperm";

    public static final String SCP_MAIN = "scp_main";
    public static final String SCP_REPLENISH = "scp_replenish";
    public static final String SCP_SETTLE = "scp_settle";

    public static final String SCP_RPTCONTRACT = "scp_rptcontract";
    public static final String SCP_RPTORDER = "scp_rptorder";
    public static final String SCP_RPTPURTOTAL = "scp_rptpurtotal";
    public static final String SCP_RPTDELIVER = "scp_rptdeliver";
    public static final String SCP_RPTPRICE = "scp_rptprice";
    public static final String SCP_RPTABC = "scp_rptabc";
    public static final String SCP_RPTQUALITY = "scp_rptquality";
    public static final String SCP_RPTEXPECT = "scp_rptexpect";

    public static final String SCP_OUTTRAN = "scp_outtran";

    public static final String SCP_OUTSTOCK = "scp_outstock";
    public static final String SCP_OUTRETURN = "scp_outreturn";

    public static final String SCP_OUTINVENTORY = "scp_outinventory";
    public static final String SCP_RPTOUTORDER = "scp_rptoutorder";

    // 采购开票逻辑
    public static final String SCP_BEGINCHECK = "scp_begincheck";
    /**
     * The pur_ counterparts are named PUR_LOG_QUERY and PUR_LOG_INFO, with an extra underscore,
     * although their values, pur_logquery and pur_loginfo, have none.
     */
    public static final String SCP_LOGQUERY = "scp_logquery";
    public static final String SCP_LOGINFO = "scp_loginfo";

    public static final String SCP_INV_LOGQUERY = "scp_invlogquery";
    public static final String SCP_INV_LOGINFO = "scp_invloginfo";
    // 检查方案设置
    public static final String SCP_CHECKSCHEME = "scp_chkscheme";
    // 采购负责人设置
    public static final String SCP_BIZPERSON = "scp_bizperson";

    /**
     * 问题通知单
     */
    public static final String SCP_PROBLEMNOTICE = "scp_problemnotice";
    /**
     * 索赔单
     */
    public static final String SCP_CLAIM = "scp_claim";

    /**
     * 质量整改单-供应商发起整改
     */
    public static final String SCP_QUALITYRECTIFIC = "scp_qualityrectific";

    /**
     * 索赔申请单-供应商发起整改
     */
    public static final String SCP_ACCEPT_APPLY = "scp_accept_apply";

    /**
     * 送货计划单
     */
    public static final String SCP_SCHEDULE_DELIVERY ="scp_scheduledelivery";

    /**
     *  准时交货
     */

    public static final String SCP_MODULEDELIVERY ="scp_moduledelivery";

    /**
     * Pairs with PurMetaDataConstant.PUR_MODULERECEIPT, whose value differs only in its prefix.
     */
    public static final String SCP_MODULERECEIPT ="scp_modulereceipt";


    public static final String SCP_MODULECONSUME ="scp_moduleconsume";

    /**
     * 交货清单
     */
    public static final String SCP_MODULELIST ="scp_modulelist";

}
