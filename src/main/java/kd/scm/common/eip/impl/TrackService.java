package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_TrackNum_Query 的实现类
 */
public class TrackService implements IEipApiService {
}
