package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_InvoiceOperate_Rec 的实现类
 */
public class InvoiceOperateService implements IEipApiService {
}
