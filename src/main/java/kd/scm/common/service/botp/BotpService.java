package kd.scm.common.service.botp;

/**
 * botp服务：BotpServiceFactory 按对接的ERP类型给出的实现都实现此接口
 */
public interface BotpService {
}
