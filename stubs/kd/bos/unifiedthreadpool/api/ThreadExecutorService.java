/*
 * Stand-in for the host platform's unified thread pool: a java.util.concurrent pool of daemon
 * threads, from the strategy's minimum threads up to its maximum plus overflow threads, idle ones
 * ending after the strategy's minutes. It takes tasks of the task types registered on the strategy
 * only, and while a task runs, the request context it was handed is its thread's RequestContext.
 */
package kd.bos.unifiedthreadpool.api;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;
import kd.bos.unifiedthreadpool.tasktype.TaskType;

public class ThreadExecutorService {
    private final ThreadPoolExecutor executor;
    private final Set<String> taskTypeNames = new HashSet<>();

    ThreadExecutorService(String poolName, ThreadPoolStrategy strategy) {
        AtomicInteger threads = new AtomicInteger();
        executor = new ThreadPoolExecutor(strategy.getMinThreadNum(),
                strategy.getMaxThreadNum() + strategy.getOverflowThreadNum(), strategy.getThreadIdeMinutes(),
                TimeUnit.MINUTES, new LinkedBlockingQueue<>(), task -> {
                    Thread thread = new Thread(task, poolName + "-" + threads.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                });
        for (TaskType taskType : strategy.getTaskTypes()) {
            taskTypeNames.add(taskType.getName());
        }
    }

    public void execute(Runnable command, String taskTypeName, RequestContext context, OperationContext oc) {
        checkRegistered(taskTypeName);
        executor.execute(() -> {
            RequestContext before = RequestContext.get();
            RequestContext.set(context);
            try {
                command.run();
            } finally {
                RequestContext.set(before);
            }
        });
    }

    public <T> Future<T> submit(Callable<T> task, String taskTypeName, RequestContext context, OperationContext oc) {
        checkRegistered(taskTypeName);
        return executor.submit(() -> {
            RequestContext before = RequestContext.get();
            RequestContext.set(context);
            try {
                return task.call();
            } finally {
                RequestContext.set(before);
            }
        });
    }

    private void checkRegistered(String taskTypeName) {
        if (!taskTypeNames.contains(taskTypeName)) {
            throw new RejectedExecutionException("task type not registered: " + taskTypeName);
        }
    }
}
