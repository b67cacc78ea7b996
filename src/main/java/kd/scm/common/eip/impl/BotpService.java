package kd.scm.common.eip.impl;

import kd.scm.common.eip.IEipApiService;

/**
 * 接口 NEXT_BOTP_Query_Rec 的实现类
 */
public class BotpService implements IEipApiService {
}
