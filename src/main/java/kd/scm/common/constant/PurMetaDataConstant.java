/*
 * Collects purchasing-side form and entity keys as public string constants, grouped by the
 * business-module comments above them. The class has only constants and no methods. Most values
 * are pur_ plus a lowercase name. The bos_, bd_ and check_ entries use other prefixes, and
 * PUR_APPID, SENDTYPE and SENDADDRESS hold id strings rather than names.
 */
package kd.scm.common.constant;

/**
 * 采购元数据标识
 */
public class PurMetaDataConstant {

    /**
     * Application id for the purchasing app, held as an opaque string, unlike the pur_ form keys
     * below. Its counterpart is ScpMetaDataConstant.SCP_APPID, and the two values differ.
     */
    public static final String PUR_APPID        = "eae607fb000143ac";

    /* 需求申请模块 */
    public static final String PUR_PLAN         = "pur_plan";
    /* 采购申请 */
    public static final String PUR_APPLY        = "pur_apply";
    /* 申请协同单 */
    public static final String PUR_QUOTAORDER   = "pur_quotaorder";
    /* 配套申请单 */
    public static final String PUR_SETMATERIAL  = "pur_setmaterial";

    /* 订单管理模块 */
    /* 采购合同 */
    public static final String PUR_CONTRACT     = "pur_contract";
    /* 合同变更单 */
    public static final String PUR_CONCHANGE    = "pur_conchange";
    /* 采购订单 */
    public static final String PUR_ORDER        = "pur_order";
    /* 采购变更单 */
    public static final String PUR_ORDCHANGE    = "pur_ordchange";
    /* 交货通知单 */
    public static final String PUR_RECEIVE      = "pur_receive";
    /* 采购预收货单 */
    public static final String PUR_RECEIPT      = "pur_receipt";
    /* 采购预退货单 */
    public static final String PUR_RECEIPT_RETURN = "pur_receipt_return";

    /* 库存管理模块 */
    /* 采购入库单 */
    public static final String PUR_INSTOCK      = "pur_instock";
    /*采购入库单期初*/
    public static final String PUR_INSTOCK_INITIAL = "pur_instock_initial";
    /* 采购出库申请单 */
    public static final String PUR_REQUEST      = "pur_request";
    /* 采购退货单 */
    public static final String PUR_RETURN       = "pur_return";
    /* 采购退货单期初单 */
    public static final String PUR_RETURN_INITIAL       = "pur_return_initial";
    /* 采购开票检查单 */
    public static final String PUR_CHECK        = "pur_check";

    /* 发票管理模块 */
    /* 采购发票 */
    public static final String PUR_INVOICE      = "pur_invoice";

    /* 付款管理模块 */
    /* 采购付款单 */
    public static final String PUR_PAY          = "pur_pay";
    /* 采购预付申请单 */
    public static final String PUR_PAYAPPLY     = "pur_payapply";

    /* 寻源管理模块 */
    /* 采购询价单 */
    public static final String PUR_INQUIRY      = "pur_inquiry";
    /* 供应商应答单 */
    public static final String PUR_QUOTE        = "pur_quote";
    /* 询价比价单 */
    public static final String PUR_COMPARE       = "pur_compare";

    /* 供应商管理模块 */
    /* 供应商通告单 */
    public static final String PUR_NOTICE       = "pur_notice";
    /* 供应商定级单 */
    public static final String PUR_GRADE        = "pur_grade";
    /* 供应商升级降级单 */
    public static final String PUR_SUPGRADE     = "pur_supgrade";
    /* 问卷模板设置 */
    public static final String PUR_TEMPLATE     = "pur_template";
    /* 评估指标设置 */
    public static final String PUR_INDEX        = "pur_index";
    /* 评估方案 */
    public static final String PUR_SCHEME       = "pur_scheme";
    /* 供应商评估单 */
    public static final String PUR_EVALUATE     = "pur_evaluate";
    /* 供应商考评单 */
    public static final String PUR_SCORE        = "pur_score";
    /* 供应商配额单 */
    public static final String PUR_ADJUST       = "pur_adjust";

    /**
     * The entries from pur_item to pur_lot sit under no module comment. As with the rest, each
     * value is the literal key itself, so changing a value changes which form or entity every user
     * of the constant refers to.
     */
    public static final String PUR_ITEM         = "pur_item";
    /**
     * pur_supplier is a different key from the bd_supplier value held by PUR_BD_SUPPLIER and
     * BD_SUPPLIER further down.
     */
    public static final String PUR_SUPPLIER     = "pur_supplier";
    public static final String PUR_PRESUPPLIER  = "pur_presupplier";
    public static final String PUR_PAYCOND      = "pur_paycond";
    public static final String PUR_WAREHOUSE    = "pur_warehouse";
    public static final String PUR_LOT          = "pur_lot";
    /* 负责人设置 */
    public static final String PUR_BIZPERSON    = "pur_bizperson";

    /* 主数据模块 */
    /* 采购目录 */
    public static final String PUR_MAIN         = "pur_main";
    /* 采购申标单 */
    public static final String PUR_BIDBILL      = "pur_bidbill";
    /* 投标大厅 */
    public static final String PUR_BIDHALL      = "pur_bidhall";
    /* 提交标书 */
    public static final String PUR_TENDER       = "pur_tender";
    /* 投标报告 */
    public static final String PUR_TENDERRPT    = "pur_tenderrpt";

    /* 库存模块 */
    /* 在途管理 */
    public static final String PUR_INVENTORY    = "pur_inventory";
    /* 消耗管理 */
    public static final String PUR_CONSUMPT     = "pur_consumpt";
    /* 补货管理 */
    public static final String PUR_REPLENISH    = "pur_replenish";

    /* 结算模块 */
    /* 结算单 */
    public static final String PUR_SETTLE       = "pur_settle";

    /* 电商接口 */
    /* 电商准入管理 */
    public static final String PUR_ECADMIT      = "pur_ecadmit";
    /* 电商接口管理 */
    public static final String PUR_ECAPI        = "pur_ecapi";

    /* 共用报表模块 */
    /* 采购合同统计表 */
    public static final String PUR_RPTCONTRACT  = "pur_rptcontract";
    /* 采购订单溢交短交统计表 */
    public static final String PUR_RPTORDER     = "pur_rptorder";
    /* 累计采购额明细表 */
    public static final String PUR_RPTPURTOTAL  = "pur_rptpurtotal";
    /* 供应商交货率统计表 */
    public static final String PUR_RPTDELIVER   = "pur_rptdeliver";
    /* 供应商价格差异表 */
    public static final String PUR_RPTPRICE     = "pur_rptprice";
    /* 供应商分类ABC统计表 */
    public static final String PUR_RPTABC       = "pur_rptabc";
    /* 供应商质量打分报表 */
    public static final String PUR_RPTQUALITY   = "pur_rptquality";
    /* 供应商预期交货日期统计表 */
    public static final String PUR_RPTEXPECT    = "pur_rptexpect";
    /* 日志信息 */
    public static final String PUR_LOG_INFO    = "pur_loginfo";
    /* 变更日志查询 */
    public static final String PUR_LOG_QUERY    = "pur_logquery";

    /* 库存日志信息 */
    public static final String PUR_INV_LOG_INFO    = "pur_invloginfo";
    /* 库存变更日志查询 */
    public static final String PUR_INV_LOG_QUERY    = "pur_invlogquery";

    /* 外协业务 */
    /* 外协转运单 */
    public static final String PUR_OUTTRAN      = "pur_outtran";
    /* 外协领货单 */
    public static final String PUR_OUTSTOCK     = "pur_outstock";
    /* 外协送货单 */
    public static final String PUR_OUTRETURN    = "pur_outreturn";
    /* 外协库存管理 */
    public static final String PUR_OUTINVENTORY = "pur_outinventory";
    /* 外协订单进度查询 */
    public static final String PUR_RPTOUTORDER  = "pur_rptoutorder";

    /* 工具 */
    /* 价格查询 */
    public static final String PUR_PRICEQUERY   = "pur_pricequery";
    /* 折扣查询 */
    public static final String PUR_DISCOUNTQUERY = "pur_discountquery";
    /* 报价比较 */
    public static final String PUR_COMPARETOOL  = "pur_comparetool";
    /* 配额调整 */
    public static final String PUR_ADJUSTTOOL   = "pur_adjusttool";
    /* 销售出库 */
    public static final String PUR_SALOUTSTOCK   = "pur_saloutstock";
    /* 销售退货单 */
    public static final String PUR_SALRETURN   = "pur_salreturn";
    /* 单据队列 */
    public static final String PUR_BOTPLIST     = "pur_botp_list";

    /* 采购开票逻辑 */
    public static final String PUR_BEGINCHECK = "pur_begincheck";

    /* 检验方案设置 */
    public static final String PUR_CHKSCHEME = "pur_chkscheme";
    /* 差异处理 */
    public static final String PUR_DIFFTREAT = "pur_difftreat";
    // 入驻申请
    public static final String PUR_COMPANYREGISTER = "pur_companyregister";
    //校验规则
    public static final String  PUR_CHECKRELEATION = "pur_checkrelation";
    //云平台对账单
    public static final String PUR_ORDERCHECK = "pur_ordercheck";
    //云平台对账单开票校验表
    public static final String PUR_ORDERCHECKBEGIN = "pur_ordercheckbegin";
    //订单通用对账下推
    public static final String PUR_ORDERCHECKPUSH = "pur_ordercheckpush";
    //发票申请单
    public static final String PUR_INVOICEREQUEST = "pur_invoicerequest";
    //第三方对账单
    public static final String PUR_THIRDCHECKORDER = "pur_thirdcheckorder";
    //第三方对账单数据
    public static final String PUR_THIRDDATA = "pur_thirddata";
    //采购跨币种退货单
    public static final String PUR_BATRETURN = "pur_batreturn";


    // 供应商
    public static final String PUR_BD_SUPPLIER          =   "bd_supplier";

    /**
     * 供应商用户启用
     */
    public static final String PUR_SUPUSER = "pur_supuser";
    /**
     * User and organisation keys use the bos_ prefix rather than pur_. Because these are static
     * final String literals, Java copies the values into any class that uses them at compile time,
     * so a changed value only reaches those classes once they are recompiled.
     */
    public static final String BOS_USER = "bos_user";
    public static final String BOS_ORG = "bos_org";

    /**
     * Holds the same "bd_supplier" value as PUR_BD_SUPPLIER above. Either name yields the same
     * key, but editing one of them leaves the other unchanged.
     */
    public static final String BD_SUPPLIER = "bd_supplier";
    public static final String BD_BIZPARTNER = "bd_bizpartner";
    /**
     * Group keys for materials and suppliers in the bd_ set.
     */
    public static final String BD_MATERIALGROUP = "bd_materialgroup";
    public static final String BD_SUPPLIERGROUP = "bd_suppliergroup";

    /**
     * 校验单据列表
     */
    public static final String CHECk_BOTP_LIST ="check_botp_list";

    /**
 * 校验中心
 */
public static final String  PUR_CHECKCENTER  = "pur_checkcenter";

    /**
     * 发票推送
     */
    public static final String PUR_INVOICEPUSH = "pur_invoicepush";

    /**
     * 获取对账单数据
     */
    public static final String PUR_GETCHECKDATA ="pur_getcheckdata";

    /**
     * 送货计划单
     */
    public static final String PUR_DELIVERYSCHEDULE= "pur_deliveryschedule";

    /**
     * 问题通知单
     */
    public static final String PUR_PROBLEMNOTICE= "pur_problemnotice";

    /**
     * 索赔单
     */
    public static final String PUR_CLAIM= "pur_claim";

    /**
     * 质量整改单
     */
    public static final String PUR_QUALITYRECTIFIC= "pur_qualityrectific";

    /**
     * 索赔确认单
     */
    public static final String PUR_ACCEPT_APPLY= "pur_accept_apply";

    /**
     * 准时交付
     */
    public static final String PUR_MODULEDELIVERY= "pur_moduledelivery";
    /**
     * 交货清单
     */
    public static final String PUR_MODULELIST= "pur_modulelist";
    /**
     * 准时入库
     */
    public static final String PUR_MODULERECEIPT= "pur_modulereceipt";    
    /**
     * 准时领料
     */
    public static final String PUR_MODULECONSUME= "pur_moduleconsume";

    /**
     * An 18-digit id kept as a String. At about 1.8e17 it would overflow an int, whose maximum is
     * 2147483647. SENDADDRESS below has the same form but a different value.
     */
    public static final String SENDTYPE ="181558126800014336";

    /**
     * Same digit-string form as SENDTYPE. The two values differ, so the constants are not
     * interchangeable.
     */
    public static final String SENDADDRESS ="181558005416854528";

}
