package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_PurInvoice_Confirm_Rec 的实现类
 */
public class PurInvoiceConfirmService implements IEipApiService {
}
