/*
 * Stand-in for the host platform's ThreadPoolStrategyFactory: a new, empty pool strategy.
 */
package kd.bos.unifiedthreadpool.api;

public class ThreadPoolStrategyFactory {

    public static ThreadPoolStrategy create() {
        return new ThreadPoolStrategy();
    }
}
