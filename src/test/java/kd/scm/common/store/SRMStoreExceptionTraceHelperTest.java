/*
 * Checks that SRMStoreExceptionTraceHelper saves a thrown exception or warning as a data-handle
 * log row, split by the "storeexception" and "storewarn" log dimensions. Each row keeps the
 * exception's simple class name, its message, the start of its stack trace and the frame that
 * called the helper. It also keeps the user and trace id of the request context when one is set.
 */
package kd.scm.common.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.helper.scdatahandle.ScDataHandleLogHelper;

class SRMStoreExceptionTraceHelperTest {

    @BeforeEach
    void setUp() {
        MemoryStore.clear();
        MainEntityType type = new MainEntityType(ScDataHandleLogHelper.SC_DATAHANDLE_LOG);
        // Registers the seventeen log fields that the helper writes and the queries read.
        for (String name : new String[] { "entitydesc", "logappid", "logtype", "logdim", "state", "username",
                "creator", "traceid", "createtime", "operatedesc", "stack", "params", "paramstag", "result",
                "resulttag", "modifytime", "modifier" }) {
            type.addProperty(name, name);
        }
        EntityMetadataCache.register(type);
        RequestContext context = new RequestContext();
        context.setUserId("42");
        context.setTraceId("trace-1");
        // User 42 and trace "trace-1" are the values the saved rows are expected to carry.
        RequestContext.set(context);
    }

    /** An exception and a warning are saved under their dimensions, with message, stack and caller. */
    @Test
    void savesExceptionAndWarning() {
        SRMStoreExceptionTraceHelper.saveExceptionData(new IllegalStateException("stock is short"));
        SRMStoreExceptionTraceHelper.saveWarnData(new KDBizException("price changed"));

        String fields = "operatedesc,params,paramstag,stack,username,creator,traceid,result";
        DynamicObject error = QueryServiceHelper.queryOne(ScDataHandleLogHelper.SC_DATAHANDLE_LOG, fields,
                new QFilter[] { new QFilter("logdim", QCP.equals, "storeexception") });
        assertEquals("IllegalStateException", error.getString("operatedesc"));
        assertEquals("stock is short", error.getString("params"));
        // paramstag begins with the exception's full class name and message, as a printed stack
        // trace does.
        assertTrue(error.getString("paramstag").startsWith("java.lang.IllegalStateException: stock is short"));
        // The stack field starts at the test method, which is the frame that called the helper,
        // not a frame inside the helper.
        assertTrue(error.getString("stack").startsWith(getClass().getName() + ".savesExceptionAndWarning("));
        // username is "administrator" while creator holds the context's user id, 42.
        assertEquals("administrator", error.getString("username"));
        assertEquals(42L, error.getLong("creator"));
        assertEquals("trace-1", error.getString("traceid"));
        // The result of the saved exception row is "success".
        assertEquals("success", error.getString("result"));

        DynamicObject warn = QueryServiceHelper.queryOne(ScDataHandleLogHelper.SC_DATAHANDLE_LOG, fields,
                new QFilter[] { new QFilter("logdim", QCP.equals, "storewarn") });
        assertEquals("KDBizException", warn.getString("operatedesc"));
        assertEquals("price changed", warn.getString("params"));
        assertTrue(warn.getString("paramstag").startsWith("kd.bos.exception.KDBizException: price changed"));
        assertTrue(warn.getString("stack").startsWith(getClass().getName() + ".savesExceptionAndWarning("));
    }

    /** Without a request context the record is still saved, under the fallback user, and nothing is thrown. */
    @Test
    void savesWithoutRequestContext() {
        // Removes the context installed by setUp.
        RequestContext.set(null);
        SRMStoreExceptionTraceHelper.saveExceptionData(new IllegalStateException("no context"));

        DynamicObject error = QueryServiceHelper.queryOne(ScDataHandleLogHelper.SC_DATAHANDLE_LOG, "params,username,creator,modifier",
                new QFilter[] { new QFilter("logdim", QCP.equals, "storeexception") });
        assertEquals("no context", error.getString("params"));
        assertEquals("administrator", error.getString("username"));
        // Without a context, creator and modifier fall back to user 1.
        assertEquals(1L, error.getLong("creator"));
        assertEquals(1L, error.getLong("modifier"));
    }
}
