/*
 * Picks a BotpService implementation from the configured ERP type and caches one instance per key
 * in a shared concurrent map. Goods business types use a separate cache key, "0". A repc source
 * bypasses the cache and gets a new instance on every call.
 */
package kd.scm.common.service.botp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.scm.common.service.botp.impl.EasBotpServiceImpl;
import kd.scm.common.service.botp.impl.RepcBotpServiceImpl;
import kd.scm.common.service.botp.impl.XhBotpServiceImpl;
import kd.scm.common.service.botp.impl.XkBotpServiceImpl;
import kd.scm.common.util.ApiConfigUtil;

/**
 * botp服务工厂
 */
public class BotpServiceFactory {

	private final static Map<String, BotpService> servicesMap = new ConcurrentHashMap<String, BotpService>();

	public static BotpService getBotpService() {
		String type = ApiConfigUtil.getConnectErp();
		BotpService botpService = servicesMap.get(type);
		if (botpService != null) {
			return botpService;
		}
		switch (type) {
		case "eas":
			botpService = new EasBotpServiceImpl();
			break;
		case "k3cloud":
			botpService = new XkBotpServiceImpl();
			break;
		case "repc":
			botpService = new RepcBotpServiceImpl();
			break;
		// Any type not listed, including an empty one, falls back to the Xh implementation and is
		// cached under that type string.
		default:
			botpService = new XhBotpServiceImpl();
			break;
		}
		servicesMap.put(type, botpService);
		return botpService;
	}

	public static BotpService getBotpService(boolean isGoodsBizType) {
		if (isGoodsBizType) {
			// Kept apart from the ERP type keys so goods business types always reuse one Xh
			// instance whatever ERP is configured.
			String type = "0";
			BotpService botpService = servicesMap.get(type);
			if (botpService == null) {
				botpService = new XhBotpServiceImpl();
				servicesMap.put(type, botpService);
			}
			return botpService;
		}
		return getBotpService();
	}

	public static BotpService getBotpService(boolean isGoodsBizType, boolean isRepcSource) {
		if (isRepcSource) {
			// Not cached: each call with isRepcSource true builds a new instance, ignoring
			// isGoodsBizType.
			return new RepcBotpServiceImpl();
		}
		return getBotpService(isGoodsBizType);
	}
}
