package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_DeliveryAddress_Query 的实现类
 */
public class DeliverAddressService implements IEipApiService {
}
