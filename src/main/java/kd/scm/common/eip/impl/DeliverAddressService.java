package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口名称为空串 "" 的实现类
 */
public class DeliverAddressService implements IEipApiService {
}
