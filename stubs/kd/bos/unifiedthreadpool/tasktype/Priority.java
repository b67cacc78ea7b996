/*
 * Stand-in for the host platform's task priorities of the unified thread pool (only those used).
 */
package kd.bos.unifiedthreadpool.tasktype;

public enum Priority {
    ONE
}
