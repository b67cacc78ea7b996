package kd.scm.common.service.botp.impl;

import kd.scm.common.service.botp.BotpService;

/**
 * botp服务：对接ERP类型 eas
 */
public class EasBotpServiceImpl implements BotpService {
}
