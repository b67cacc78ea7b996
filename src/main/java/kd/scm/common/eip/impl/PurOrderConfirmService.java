package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_PurOrder_Confirm_Rec 的实现类
 */
public class PurOrderConfirmService implements IEipApiService {
}
