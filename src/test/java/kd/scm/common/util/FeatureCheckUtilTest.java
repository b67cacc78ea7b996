/*
 * Tests the licence checks in FeatureCheckUtil and the cancel notice it builds when a feature is
 * not licensed. Each test starts from cleared system parameters and a fresh request context. The
 * context's user agent decides whether the notice is built for mobile or for desktop.
 */
package kd.scm.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

class FeatureCheckUtilTest {

    @BeforeEach
    void setUp() {
        // Clearing the parameters and replacing the context stops a user agent or parameter set by
        // one test from reaching the next.
        SystemParamServiceHelper.clear();
        RequestContext.set(new RequestContext());
    }

    private static void userAgent(String userAgent) {
        // buildCancelFormShowParameter reads this value from the current context, so it must be
        // set before the call under test.
        RequestContext.get().setUserAgent(userAgent);
    }

    @Test
    void featureCheckIsRefusedWithTheLicenceMessage() {
        // The ADM and MalJd checks both return maps keyed hasLicense and licenseMsg, and
        // checkMalJdLicense gives the same answer as a plain boolean.
        Map<String, Object> result = FeatureCheckUtil.checkAdmFeature();

        assertEquals(Boolean.FALSE, result.get("hasLicense"));
        assertEquals("No licence for PRO_ADM.", result.get("licenseMsg"));
        assertEquals(Boolean.FALSE, FeatureCheckUtil.checkMalJdFeature().get("hasLicense"));
        assertFalse(FeatureCheckUtil.checkMalJdLicense());
    }

    @Test
    void checkFeatureByVersionChecksFromTheGivenVersionOn() {
        // The same app, entity and user are checked twice. With version 5.0 the check is refused,
        // and the message names the entity, the app and the user. With 6.0 it reports a licence
        // and an empty message, not null.
        LicenseCheckResult atVersion = FeatureCheckUtil.checkFeatureByVersion("pur", "pur_order", 1001L, "5.0");
        assertFalse(atVersion.getHasLicense());
        assertEquals("No licence for pur_order of pur for user 1001.", atVersion.getMsg());

        LicenseCheckResult below = FeatureCheckUtil.checkFeatureByVersion("pur", "pur_order", 1001L, "6.0");
        assertTrue(below.getHasLicense());
        assertEquals("", below.getMsg());
    }

    @Test
    void cancelParametersForMobileAndDesktop() {
        userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) Mobile/15E148");
        // An iPhone user agent gives a MobileFormShowParameter for the _m notice form, opened
        // modal and centred. The text is passed both as a one-item messages list and as
        // cancelmessage.
        FormShowParameter mobile = FeatureCheckUtil.buildCancelFormShowParameter("pur", "pur_order", "no licence");
        assertTrue(mobile instanceof MobileFormShowParameter);
        assertEquals("lic_licchecknotice_m", mobile.getFormId());
        assertEquals(Collections.singletonMap("position", "center"), mobile.getOpenStyle().getCustParam());
        assertEquals(ShowType.Modal, mobile.getOpenStyle().getShowType());
        assertEquals(Collections.singletonList("no licence"), mobile.getCustomParam("messages"));
        assertEquals("no licence", mobile.getCustomParam("cancelmessage"));

        userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
        // A desktop user agent gives the plain notice form, still modal, with no custom open-style
        // parameters: getCustParam is null, not an empty map.
        FormShowParameter desktop = FeatureCheckUtil.buildCancelFormShowParameter("pur", "pur_order", "no licence");
        assertFalse(desktop instanceof MobileFormShowParameter);
        assertEquals("lic_licchecknotice", desktop.getFormId());
        assertNull(desktop.getOpenStyle().getCustParam());
        assertEquals(ShowType.Modal, desktop.getOpenStyle().getShowType());

        // a form of a mobile model type opens the mobile notice from a desktop too
        FormMetadataCache.register("pur_order_mob", new FormConfig("mobilebill"));
        // This overload takes a LicenseCheckResult and returns a String, so it is checked by
        // substring; the desktop user agent set above is still in effect.
        String shown = FeatureCheckUtil.buildCancelFormShowParameter("pur", "pur_order_mob",
                new LicenseCheckResult(Boolean.FALSE, "no licence"));
        assertTrue(shown.contains("formId=lic_licchecknotice_m,"), shown);
        assertTrue(shown.contains("messages=[no licence]"), shown);
    }
}
