/*
 * Runs kuaidiQueryHelper through its IHttpApiService interface against a local PollQueryServer
 * that knows one customer, one key and one yuantong shipment. The helper reads the account and key
 * from the kuaidi100 setting entity, sends the tracking query and returns the server's answer as a
 * map. Missing credentials and non-200 answers end in a KDException.
 */
package kd.scm.common.kuaidi100.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDException;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.common.kuaidi100.api.IHttpApiService;
import kd.scm.common.kuaidi100.util.KuaidiUtil;

import loopback.PollQueryServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class kuaidiQueryHelperTest {
    /**
     * The setting entity holds the account in "user" and the key in "newpwd".
     */
    private static final MainEntityType SETTING = (MainEntityType) EntityMetadataCache
            .register(new MainEntityType(KuaidiUtil.KUAIDI100_SETTING)).addProperty("user", "账号").addProperty("newpwd", "密钥");

    private PollQueryServer server;

    @BeforeEach
    void setUp() throws IOException {
        MemoryStore.clear();
        server = new PollQueryServer("CUST01", "key01");
        // Shipment YT100 has state "3" and two entries, the newest first.
        server.addShipment("yuantong", "YT100", "3", List.of(
                Map.of("time", "2026-12-02 10:00:00", "context", "已签收"),
                Map.of("time", "2026-12-01 08:00:00", "context", "已揽收")));
    }

    @AfterEach
    void tearDown() {
        server.stop();
    }

    private static void saveAccount(String user, String key) {
        DynamicObject account = new DynamicObject(SETTING);
        account.set("user", user);
        account.set("newpwd", key);
        SaveServiceHelper.save(new DynamicObject[] {account});
    }

    private static Map<String, Object> query(String com, String num) {
        Map<String, Object> map = new HashMap<>();
        map.put("com", com);
        map.put("num", num);
        IHttpApiService service = new kuaidiQueryHelper();
        return service.executeApi(map);
    }

    @Test
    void trackingQueryIsAnsweredWithItsEntries() {
        saveAccount("CUST01", "key01");
        Map<String, Object> result = query("yuantong", "YT100");
        assertEquals("ok", result.get("message"));
        assertEquals("YT100", result.get("nu"));
        assertEquals("1", result.get("ischeck"));
        List<?> data = (List<?>) result.get("data");
        assertEquals(2, data.size());
        // Entries come back in the order the server was given them.
        assertEquals("已签收", ((Map<?, ?>) data.get(0)).get("context"));
    }

    @Test
    void badSignatureAndUnknownNumberGetTheServiceError() {
        // A key that differs from the server's is answered with returnCode 503.
        saveAccount("CUST01", "other");
        assertEquals("503", query("yuantong", "YT100").get("returnCode"));
        // Clearing the store removes the first account, so only the new one is read.
        MemoryStore.clear();
        saveAccount("CUST01", "key01");
        // A number the server does not know is answered with result false and returnCode 500.
        Map<String, Object> result = query("yuantong", "YT404");
        assertEquals(false, result.get("result"));
        assertEquals("500", result.get("returnCode"));
    }

    @Test
    void noAccountOrNoKeyFailsBeforeAnyRequest() {
        KDException e = assertThrows(KDException.class, () -> query("yuantong", "YT100"));
        assertEquals("需要配置快递100账号才能查询物流，请联系管理员配置。", e.getMessage());
        // A key of one space counts as no key, so the call fails the same way.
        saveAccount("CUST01", " ");
        assertThrows(KDException.class, () -> query("yuantong", "YT100"));
    }

    @Test
    void answerOtherThan200IsReportedWithItsStatus() {
        saveAccount("CUST01", "key01");
        // The service is down: the way to it answers 502.
        server.stop();
        KDException e = assertThrows(KDException.class, () -> query("yuantong", "YT100"));
        // The error code is "200", the status that was awaited, and the first argument is the
        // status actually received, 502.
        assertEquals("200", e.getErrorCode().getCode());
        assertEquals("物流查询接口暂时不可用，请稍等再试。", e.getMessage());
        assertEquals(502, e.getArgs()[0]);
    }
}
