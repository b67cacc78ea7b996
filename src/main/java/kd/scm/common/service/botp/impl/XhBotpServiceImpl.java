package kd.scm.common.service.botp.impl;

import kd.scm.common.service.botp.BotpService;

/**
 * botp服务：其他ERP类型及商品业务
 */
public class XhBotpServiceImpl implements BotpService {
}
