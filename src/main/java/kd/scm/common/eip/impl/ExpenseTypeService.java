package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 Next_ExpenseType_Query 的实现类
 */
public class ExpenseTypeService implements IEipApiService {
}
