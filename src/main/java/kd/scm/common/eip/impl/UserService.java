package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_User_Query 的实现类
 */
public class UserService implements IEipApiService {
}
