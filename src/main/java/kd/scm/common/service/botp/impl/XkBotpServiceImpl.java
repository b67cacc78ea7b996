package kd.scm.common.service.botp.impl;

import kd.scm.common.service.botp.BotpService;

/**
 * botp服务：对接ERP类型 k3cloud
 */
public class XkBotpServiceImpl implements BotpService {
}
