/*
 * Tests JDAccessTokenUtil end to end against an in-process mall OAuth server and an in-memory
 * store. Each test builds company orgs, a mall admission per company with its refresh token,
 * expiry and encrypted mall password, and sometimes tenant company registrations. It then checks
 * which token the util returns: caching and renewal, expiry errors, fallback to the first
 * registered company or a default login, one token under concurrent first calls, a failed refresh
 * falling back to a full login, and getValidToken.
 */
package kd.scm.common.ecapi.jd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.common.constant.PurMetaDataConstant;
import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.common.ecapi.jd.entity.JDAuthorizationToken;
import kd.scm.common.jd.errorcode.JDAPIErrorCode;

import loopback.MallOAuthServer;
import net.sf.json.JSONObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JDAccessTokenUtilTest {
    /**
     * The platform value written into each admission row.
     */
    private static final String JD = EcPlatformEnum.ECPLATFORM_JD.getVal();
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000, used to offset admission expiry
     * dates.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static MainEntityType org;
    private static MainEntityType admit;
    private static MainEntityType register;
    private static MallOAuthServer server;

    @BeforeAll
    static void declareAndStart() throws Exception {
        // Metadata is registered once for all tests. The org type has a parent reference so a
        // department can sit under a company, and the admission type has one entry row per
        // company.
        org = EntityMetadataCache.register(new MainEntityType("bos_org"));
        org.addProperty("number", "编码").addProperty("name", "名称").addProperty("iscompany", "公司").addRefProperty("parent", "上级", "bos_org");
        admit = EntityMetadataCache.register(new MainEntityType("pmm_ecadmit"));
        admit.addProperty("tenantid", "租户").addProperty("openstatus", "开通状态").addProperty("platform", "平台")
                .addProperty("client_id", "client_id").addProperty("client_secret", "client_secret");
        admit.addEntry("entryentity").addRefProperty("companyorg", "公司", "bos_org")
                .addProperty("mallaccount", "商城账号").addProperty("mallpwd", "商城密码")
                .addProperty("token", "token").addProperty("uneffectualdate", "失效日期");
        register = EntityMetadataCache.register(new MainEntityType(PurMetaDataConstant.PUR_COMPANYREGISTER));
        register.addProperty("tenantid", "租户").addRefProperty("companyorg", "公司", "bos_org");
        // The server knows client c1/s1 and account buyer/pwd1, the same credentials that admit
        // and authorize use.
        server = new MallOAuthServer();
        server.addClient("c1", "s1");
        server.addAccount("buyer", "pwd1");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @BeforeEach
    void setUp() {
        // Each test starts from an empty store, tenant t1 and an empty token cache, so a token
        // from one test never answers another.
        MemoryStore.clear();
        RequestContext context = new RequestContext();
        context.setTenantId("t1");
        RequestContext.set(context);
        JDAccessTokenUtil.clearCache();
    }

    private static DynamicObject save(DynamicObjectType type, Object... values) {
        DynamicObject row = new DynamicObject(type);
        // values alternate field key and value, so save(org, "name", "A", "iscompany", true) sets
        // two fields; an odd count runs past the array end.
        for (int i = 0; i < values.length; i += 2) {
            row.set((String) values[i], values[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[] {row});
        return row;
    }

    private static String company(String name) {
        // The pk is returned as text because the util takes org ids as strings.
        return String.valueOf(save(org, "name", name, "iscompany", true).getPkValue());
    }

    /** The company's mall admission with one entry, as the admission form saves it. */
    private static void admit(String companyId, String token, long until, String mallPwd) throws Exception {
        DynamicObject row = new DynamicObject(admit);
        row.set("tenantid", "t1");
        row.set("openstatus", "2");
        row.set("platform", JD);
        row.set("client_id", "c1");
        row.set("client_secret", "s1");
        DynamicObject entry = row.getDynamicObjectCollection("entryentity").addNew();
        // The company reference is stored as a Long, parsed from the text id that company returns.
        entry.set("companyorg", Long.valueOf(companyId));
        entry.set("mallaccount", "buyer");
        entry.set("mallpwd", encrypt(mallPwd));
        entry.set("token", token);
        // until is an offset from now in ms, so -DAY gives an admission whose date has already
        // passed.
        entry.set("uneffectualdate", new Date(System.currentTimeMillis() + until));
        SaveServiceHelper.save(new DynamicObject[] {row});
    }

    /** The mall password as stored: AES/GCM under the library's key, IV first, Base64. */
    private static String encrypt(String text) throws Exception {
        // A fresh random 12-byte IV per call, so the stored text differs between calls for the
        // same password.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("scm-common-aes-1".getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] data = new byte[12 + sealed.length];
        System.arraycopy(iv, 0, data, 0, 12);
        System.arraycopy(sealed, 0, data, 12, sealed.length);
        return Base64.getEncoder().encodeToString(data);
    }

    /** Authorization with the mall account, as done when the admission is set up: its refresh token. */
    private static String authorize() {
        // Logs in with the mall account and client credentials, and takes result.refresh_token,
        // the value an admission stores.
        String json = JDAccessTokenUtil.getJDTokenJSON("buyer", "pwd1", null, "c1", "s1");
        return JSONObject.fromObject(json).getJSONObject("result").getString("refresh_token");
    }

    @Test
    void mallTokenOfOrgIsCachedAndRenewedWhenOutOfDate() throws Exception {
        String a = company("A");
        String refreshToken = authorize();
        admit(a, refreshToken, DAY, "pwd1");
        // The first call fills the cache, and the second must return the identical string.
        String token = JDAccessTokenUtil.getAccessTokenByOrgID(a, "t1");
        assertTrue(server.isAccessToken(token));
        assertEquals(token, JDAccessTokenUtil.getAccessTokenByOrgID(a, "t1"));
        // Without an org, the company of the request's org is used.
        RequestContext.get().setOrgId((Long) save(org, "name", "dept", "parent", Long.valueOf(a)).getPkValue());
        assertEquals(token, JDAccessTokenUtil.getJDAccessTokenWithCompany(null));

        // An org without admission gets the cached entry of the tenant's first registered company.
        save(register, "tenantid", "t1", "companyorg", Long.valueOf(a));
        // The returned entry is the live cached object, so changing it below changes what the org
        // lookup sees.
        JDAuthorizationToken cached = JDAccessTokenUtil.getJDAuthorizationToken("1", "t1");
        // Backdating the access-token timeout by one second forces the next lookup to renew it.
        cached.setAccess_token_timeout(new Date(System.currentTimeMillis() - 1000));
        String renewed = JDAccessTokenUtil.getAccessTokenByOrgID(a, "t1");
        assertNotEquals(token, renewed);
        assertTrue(server.isAccessToken(renewed));
        // Renewal replaces the access token but keeps the refresh token that the admission stored.
        assertEquals(refreshToken, cached.getRefresh_token());
        assertTrue(server.isAccessToken(JDAccessTokenUtil.getAccessTokenByRefreshToken(refreshToken, "t1")));
    }

    @Test
    void expiredRefreshTokenFailsAndGivesNoToken() throws Exception {
        String a = company("A");
        // The admission expired a day ago, so its refresh token counts as expired.
        admit(a, authorize(), -DAY, "pwd1");
        KDBizException e = assertThrows(KDBizException.class, () -> JDAccessTokenUtil.getAccessTokenByOrgID(a, "t1"));
        assertSame(JDAPIErrorCode.JD_REFRESHTOKEN_EXPIRE, e.getErrorCode());
        assertEquals("当前组织“A”电商授权信息已过期，请联系管理员处理。", e.getMessage());
        // The WithCompany variant reports the same failure as an empty string instead of throwing.
        assertEquals("", JDAccessTokenUtil.getJDAccessTokenWithCompany(a));
        // An org whose company can't be found
        assertEquals("", JDAccessTokenUtil.getJDAccessTokenWithCompany(""));
    }

    @Test
    void tenantTokenComesFromFirstRegisteredCompanyOrTheDefaultLogin() throws Exception {
        // An empty client and account let the default login succeed on the server.
        server.addClient("", "");
        server.addAccount("", "");
        String defaultToken = JDAccessTokenUtil.getAccessToken();
        assertTrue(server.isAccessToken(defaultToken));
        // With no registered company, the tenant token is that same default token.
        assertEquals(defaultToken, JDAccessTokenUtil.getAccessTokenByKD("t1"));

        String a = company("A");
        String b = company("B");
        admit(a, authorize(), DAY, "pwd1");
        admit(b, authorize(), DAY, "pwd1");
        save(register, "tenantid", "t1", "companyorg", Long.valueOf(a));
        save(register, "tenantid", "t1", "companyorg", Long.valueOf(b));
        // Of the two registrations, the tenant entry follows the first one, A.
        assertEquals(a, JDAccessTokenUtil.getJDAuthorizationToken("1", "t1").getCompanyID());
        String token = JDAccessTokenUtil.getAccessTokenByKD("t1");
        assertNotEquals(defaultToken, token);
        // The tenant token is A's cached org token, not one from a second login.
        assertEquals(token, JDAccessTokenUtil.getAccessTokenByOrgID(a, "t1"));

        // Neither the org nor the first registered company has an admission: the default login.
        MemoryStore.clear();
        // After the store is cleared, D is the first registered company but has no admission, and
        // neither does C, so the entry comes from the default login.
        save(register, "tenantid", "t1", "companyorg", Long.valueOf(company("D")));
        assertEquals("kingdeeID", JDAccessTokenUtil.getJDAuthorizationToken(company("C"), "t1").getCompanyID());
    }

    @Test
    void concurrentFirstCallsShareOneToken() throws Exception {
        String a = company("A");
        admit(a, authorize(), DAY, "pwd1");
        // A concurrent set collects each thread's token; a size of 1 means every caller got the
        // same one.
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        CountDownLatch start = new CountDownLatch(1);
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                // Each thread sets its own tenant t1 request context, as setUp does for the test
                // thread.
                RequestContext context = new RequestContext();
                context.setTenantId("t1");
                RequestContext.set(context);
                try {
                    // Every thread waits here until countDown releases them together, so their
                    // first calls overlap.
                    start.await();
                    tokens.add(JDAccessTokenUtil.getAccessTokenByOrgID(a, "t1"));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            threads[i].start();
        }
        start.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(1, tokens.size());
        assertEquals(tokens.iterator().next(), JDAccessTokenUtil.getAccessTokenByOrgID(a, "t1"));
    }

    @Test
    void failedRefreshFallsBackToFullLogin() throws Exception {
        String a = company("A");
        String b = company("B");
        // The server never issued this refresh token, so the refresh fails; with the right
        // password pwd1 a full login still yields a token.
        admit(a, "not-issued", DAY, "pwd1");
        assertTrue(server.isAccessToken(JDAccessTokenUtil.getAccessTokenByOrgID(a, "t1")));
        admit(b, "not-issued", DAY, "wrong");
        // With a wrong password the fallback login fails too, and the error is GET_KDTOKEN_FAILED.
        KDBizException e = assertThrows(KDBizException.class, () -> JDAccessTokenUtil.getAccessTokenByOrgID(b, "t1"));
        assertSame(JDAPIErrorCode.GET_KDTOKEN_FAILED, e.getErrorCode());
    }

    @Test
    void validTokenOnlyWhenMoreThanOneEntryIsAdmitted() throws Exception {
        String a = company("A");
        admit(a, authorize(), DAY, "pwd1");
        // With only A's admission saved, the result is empty.
        assertEquals("", JDAccessTokenUtil.getValidToken(a));
        admit(company("B"), authorize(), DAY, "pwd1");
        // Once a second admission exists, A gets a server-issued token.
        assertTrue(server.isAccessToken(JDAccessTokenUtil.getValidToken(a)));
        // An org with no admission gets an empty string from the overload that takes a platform.
        assertEquals("", JDAccessTokenUtil.getValidToken(company("C"), JD));
    }
}
