package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_PurSalout_UnAudit_Rec 的实现类
 */
public class PurSaloutUnauditService implements IEipApiService {
}
