package kd.scm.common.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import kd.bos.context.OperationContext;
import kd.bos.context.RequestContext;

/**
 * The two-argument forms pass null for both the request context and the operation context. Use the
 * four-argument forms when the task needs them.
 */
public interface IThreadPoolService {

    /**
     * 统一线程池接口，需传递中间件参数（满足单据生命周期传递线程）
     * @param context  请求上下文，传递中间件时使用
     * @param oc       OperationContext，传递中间件时使用
     */
    public void execute(Runnable command, String registeredTaskTypeName, RequestContext context, OperationContext oc);

    /**
     * 统一线程池接口
     */
    public void execute(Runnable command, String registeredTaskTypeName);

    /**
     * 统一线程池接口，需传递中间件参数（满足单据生命周期传递线程）
     * @param context  请求上下文，传递中间件时使用
     * @param oc       OperationContext，传递中间件时使用
     */
    public <T> Future<T> submit(Callable<T> task, String registeredTaskTypeName, RequestContext context, OperationContext oc);

    /**
     * 统一线程池接口
     * @param registeredTaskTypeName   任务类型名称
     */
    public <T> Future<T> submit(Callable<T> task, String registeredTaskTypeName);
}
