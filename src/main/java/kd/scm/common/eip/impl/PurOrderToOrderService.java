package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_IerpToPurOrder_Add_Rec 的实现类
 */
public class PurOrderToOrderService implements IEipApiService {
}
