/*
 * Checks that pools from ThreadPoolServiceFactory run tasks with the request context handed to
 * submit or execute, and with no context when none is handed.
 */
package kd.scm.common.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;

class ThreadPoolServiceFactoryTest {
    private static final String TASK_TYPE = "scm.srm.srmautocalservice";

    @BeforeEach
    void clear() {
        // Clears the test thread's context so a leftover one cannot be mistaken for a handed-on
        // one.
        RequestContext.set(null);
    }

    @Test
    void runsTasksWithTheContextHandedOn() throws Exception {
        RequestContext caller = new RequestContext();
        caller.setUserId("1001");
        IThreadPoolService pool = ThreadPoolServiceFactory.create();

        assertEquals("1001", pool.submit(() -> RequestContext.get().getUserId(), TASK_TYPE, caller,
                new OperationContext()).get(5, TimeUnit.SECONDS));
        // Submitted without a context, the task sees none.
        assertNull(pool.submit(RequestContext::get, TASK_TYPE).get(5, TimeUnit.SECONDS));

        CompletableFuture<RequestContext> seen = new CompletableFuture<>();
        pool.execute(() -> seen.complete(RequestContext.get()), TASK_TYPE, caller, new OperationContext());
        // execute gives the task the caller's own context object, not another one.
        assertSame(caller, seen.get(5, TimeUnit.SECONDS));
        CompletableFuture<Boolean> unset = new CompletableFuture<>();
        // A second pool from create() also runs the task without a context when none is passed.
        ThreadPoolServiceFactory.create().execute(() -> unset.complete(RequestContext.get() == null), TASK_TYPE);
        assertTrue(unset.get(5, TimeUnit.SECONDS));
    }
}
