package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_PurOrder_Reject_Rec 的实现类
 */
public class PurOrderRejectService implements IEipApiService {
}
