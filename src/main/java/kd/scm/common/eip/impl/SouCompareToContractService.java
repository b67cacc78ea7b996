package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_SouCompare_ToContract_Rec 的实现类
 */
public class SouCompareToContractService implements IEipApiService {
}
