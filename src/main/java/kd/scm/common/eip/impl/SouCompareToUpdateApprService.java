package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_SouCompare_UpdateAppr_Rec 的实现类
 */
public class SouCompareToUpdateApprService implements IEipApiService {
}
