package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 login 的实现类
 */
public class LoginService implements IEipApiService {
}
