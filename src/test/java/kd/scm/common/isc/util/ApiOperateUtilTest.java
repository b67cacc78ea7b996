/*
 * Exercises ApiOperateUtil, which sends a bill's data to the integration cloud and writes call
 * logs into the purchase log entity. The "iscblink" application parameter picks the target system
 * by its database_type. Without that parameter, each send form answers a fixed error JSON and logs
 * the error. Logging of input and output is governed by the "islog" and "apiconfigid" parameters,
 * and the output is written onto the row made for the input.
 */
package kd.scm.common.isc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.scm.common.constant.PurMetaDataConstant;

class ApiOperateUtilTest {

    @BeforeEach
    void setUp() {
        // Store and parameters are cleared first, so rows and flags from another test cannot leak
        // into the counts and lookups below.
        MemoryStore.clear();
        SystemParamServiceHelper.clear();
        // Registers the five log fields that the util writes, so saved log rows can be queried by
        // them.
        EntityMetadataCache.register((MainEntityType) new MainEntityType(PurMetaDataConstant.PUR_LOG_INFO)
                .addProperty("apiconfigid", "接口配置").addProperty("apiname", "接口名称").addProperty("method", "方法")
                .addProperty("inputdata", "入参").addProperty("outputdata", "出参"));
    }

    /** Each form hands the data, method, facade and key to the integration cloud for "eas" and "k3cloud" links. */
    @Test
    void sendsThroughTheIntegrationCloud() {
        Map<String, Object> data = new HashMap<>();
        data.put("billno", "PO-001");
        for (String type : new String[] { "eas", "k3cloud" }) {
            Map<String, Object> link = new HashMap<>();
            link.put("database_type", type);
            // Each pass replaces the link parameter, so the reply's "system" follows the loop
            // value.
            SystemParamServiceHelper.setAppParameter(PurMetaDataConstant.PUR_APPID, "iscblink", link);

            JSONObject reply = JSON.parseObject(ApiOperateUtil.doExec(data, "PurOrderFacade", "save"));
            assertEquals(true, reply.get("success"));
            assertEquals(type, reply.get("system"));
            assertEquals("save", reply.get("method"));
            assertEquals("PO-001", reply.getJSONObject("data").get("billno"));
            // doExec sends no facade; doExecEx adds the facade, and only the four-argument form
            // adds the param map key.
            assertNull(reply.get("facade"));

            reply = JSON.parseObject(ApiOperateUtil.doExecEx(data, "PurOrderFacade", "save"));
            assertEquals("PurOrderFacade", reply.get("facade"));
            assertNull(reply.get("paramMapKey"));

            reply = JSON.parseObject(ApiOperateUtil.doExecEx(data, "PurOrderFacade", "save", "model"));
            assertEquals("PurOrderFacade", reply.get("facade"));
            assertEquals("model", reply.get("paramMapKey"));
            assertEquals(type, reply.get("system"));
            assertEquals("PO-001", reply.getJSONObject("data").get("billno"));
        }
    }

    /** Without the "iscblink" parameter every form answers the error JSON and logs the message. */
    @Test
    void missingParameterAnswersErrorAndLogs() {
        // The error reply is a JSON array holding one object with the error text.
        String expected = "[{\"error\":\"请配置集成云系统参数。\"}]";
        assertEquals(expected, ApiOperateUtil.doExec(new HashMap<>(), "f", "m1"));
        assertEquals(expected, ApiOperateUtil.doExecEx(new HashMap<>(), "f", "m2"));
        assertEquals(expected, ApiOperateUtil.doExecEx(new HashMap<>(), "f", "m3", "k"));

        for (String method : new String[] { "m1", "m2", "m3" }) {
            // Each failed call left one log row, found by its method; the row's apiname holds the
            // method and its inputdata holds the error text.
            DynamicObject log = QueryServiceHelper.queryOne(PurMetaDataConstant.PUR_LOG_INFO, "apiname,inputdata",
                    new QFilter[] { new QFilter("method", QCP.equals, method) });
            assertEquals(method, log.getString("apiname"));
            assertEquals("请配置集成云系统参数。", log.getString("inputdata"));
        }
    }

    /** With "islog" on, the input and then the output are logged under the configured API; off, nothing. */
    @Test
    void logsInputThenOutputWhenOn() {
        SystemParamServiceHelper.setAppParameter(PurMetaDataConstant.PUR_APPID, "apiconfigid", "cfg-1");
        ApiOperateUtil util = new ApiOperateUtil();
        // With "islog" unset, logInputData writes nothing and returns null.
        assertNull(util.logInputData("off"));

        SystemParamServiceHelper.setAppParameter(PurMetaDataConstant.PUR_APPID, "islog", true);
        DynamicObject log = util.logInputData("{\"billno\":\"PO-001\"}");
        util.logOutputData(log, "{\"success\":true}");

        // Only one row exists after both calls, so logOutputData updated the row returned by
        // logInputData rather than adding another. Its apiconfigid came from the parameter set
        // above.
        List<DynamicObject> rows = MemoryStore.query(PurMetaDataConstant.PUR_LOG_INFO, "apiconfigid,inputdata,outputdata", null);
        assertEquals(1, rows.size());
        assertEquals("cfg-1", rows.get(0).getString("apiconfigid"));
        assertEquals("{\"billno\":\"PO-001\"}", rows.get(0).getString("inputdata"));
        assertEquals("{\"success\":true}", rows.get(0).getString("outputdata"));
    }
}
