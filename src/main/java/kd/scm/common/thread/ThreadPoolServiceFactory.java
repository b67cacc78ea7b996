/*
 * Each call returns a new UniFieldThreadPoolService, and all of them share one static pool.
 */
package kd.scm.common.thread;

public class ThreadPoolServiceFactory {

	public final static IThreadPoolService create() {
		return new UniFieldThreadPoolService();
	}

}
