package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_RowType_Query 的实现类
 */
public class RowTypeService implements IEipApiService {
}
