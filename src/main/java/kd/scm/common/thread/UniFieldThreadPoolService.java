/*
 * Implements IThreadPoolService by delegating every call to one static ThreadExecutorService named
 * "scm-threadpool". The pool is created once, when the class loads, from a strategy holding thread
 * limits and the task types from TaskTypeFactory. The two-argument overloads pass null for both
 * the request context and the operation context.
 */
package kd.scm.common.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;
import kd.bos.unifiedthreadpool.api.ThreadExecutorService;
import kd.bos.unifiedthreadpool.api.ThreadPoolFactory;
import kd.bos.unifiedthreadpool.api.ThreadPoolStrategy;
import kd.bos.unifiedthreadpool.api.ThreadPoolStrategyFactory;

public class UniFieldThreadPoolService implements IThreadPoolService{

	private static ThreadExecutorService threadPools;

	static {
		ThreadPoolStrategy threadPoolStrategy=ThreadPoolStrategyFactory.create();
		threadPoolStrategy.setMaxThreadNum(150);//最大线程
		threadPoolStrategy.setMinThreadNum(50);//最小线程
		threadPoolStrategy.setOverflowThreadNum(20);
		threadPoolStrategy.setThreadIdeMinutes(1L);
		// Task types are registered on the strategy before the pool is built from it. The type
		// names that callers pass to execute and submit are therefore the ones listed in
		// TaskTypeFactory, such as "scm.srm.srmautocalservice".
		threadPoolStrategy.register(TaskTypeFactory.getTaskTypeList());
		threadPools = ThreadPoolFactory.create("scm", "scm-threadpool", threadPoolStrategy);
	}

	@Override
	public void execute(Runnable command, String registeredTaskTypeName, RequestContext context, OperationContext oc) {
		threadPools.execute(command, registeredTaskTypeName, context, oc);
	}

	@Override
	public void execute(Runnable command, String registeredTaskTypeName) {
		// No request or operation context is handed on, so the task runs without the caller's
		// context.
		threadPools.execute(command, registeredTaskTypeName, null, null);
	}

	@Override
	public <T> Future<T> submit(Callable<T> task, String registeredTaskTypeName, RequestContext context, OperationContext oc) {
		return threadPools.submit(task, registeredTaskTypeName, context, oc);
	}

	@Override
	public <T> Future<T> submit(Callable<T> task, String registeredTaskTypeName) {
		return threadPools.submit(task, registeredTaskTypeName, null, null);
	}
}
