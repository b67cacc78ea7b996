/*
 * Stand-in for the host platform's ThreadPoolFactory: a unified thread pool made from a strategy.
 */
package kd.bos.unifiedthreadpool.api;

public class ThreadPoolFactory {

    public static ThreadExecutorService create(String appName, String poolName, ThreadPoolStrategy strategy) {
        return new ThreadExecutorService(poolName, strategy);
    }
}
