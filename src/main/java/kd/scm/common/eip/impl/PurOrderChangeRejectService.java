package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_PurOrderAlert_Reject_Rec 的实现类
 */
public class PurOrderChangeRejectService implements IEipApiService {
}
