/*
 * Checks how BotpServiceFactory picks a BOTP service. The no-argument and false forms follow the
 * "connecterp" parameter and keep one instance per ERP type, while the goods and repc flags give
 * instances of their own.
 */
package kd.scm.common.service.botp;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.scm.common.constant.PurMetaDataConstant;
import kd.scm.common.service.botp.impl.EasBotpServiceImpl;
import kd.scm.common.service.botp.impl.RepcBotpServiceImpl;
import kd.scm.common.service.botp.impl.XhBotpServiceImpl;
import kd.scm.common.service.botp.impl.XkBotpServiceImpl;

class BotpServiceFactoryTest {

    @BeforeEach
    void setUp() {
        SystemParamServiceHelper.clear();
    }

    private static BotpService forErp(String connectErp) {
        // The factory follows the parameter from call to call, so setting it just before the call
        // picks the service.
        SystemParamServiceHelper.setAppParameter(PurMetaDataConstant.PUR_APPID, "connecterp", connectErp);
        return BotpServiceFactory.getBotpService();
    }

    /** The connected ERP picks the service, cached per type; goods and repc sources have their own. */
    @Test
    void choosesServiceForConnectedErp() {
        BotpService eas = forErp("eas");
        assertInstanceOf(EasBotpServiceImpl.class, eas);
        assertInstanceOf(XkBotpServiceImpl.class, forErp("k3cloud"));
        assertInstanceOf(RepcBotpServiceImpl.class, forErp("repc"));
        // An ERP other than eas, k3cloud and repc falls to XhBotpServiceImpl.
        BotpService other = forErp("sap");
        assertInstanceOf(XhBotpServiceImpl.class, other);
        assertSame(other, BotpServiceFactory.getBotpService(false));
        // Going back to eas gives the instance made first.
        assertSame(eas, forErp("eas"));

        BotpService goods = BotpServiceFactory.getBotpService(true);
        assertInstanceOf(XhBotpServiceImpl.class, goods);
        // The goods service is a different XhBotpServiceImpl instance from the one for "sap".
        assertNotSame(other, goods);
        assertSame(goods, BotpServiceFactory.getBotpService(true, false));

        BotpService repc = BotpServiceFactory.getBotpService(true, true);
        assertInstanceOf(RepcBotpServiceImpl.class, repc);
        // With the repc flag set, goods on and goods off give different instances.
        assertNotSame(repc, BotpServiceFactory.getBotpService(false, true));
    }
}
