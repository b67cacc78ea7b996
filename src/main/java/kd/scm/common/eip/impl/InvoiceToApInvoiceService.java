package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_PurInvoice_Creat_AP_Rec 的实现类
 */
public class InvoiceToApInvoiceService implements IEipApiService {
}
