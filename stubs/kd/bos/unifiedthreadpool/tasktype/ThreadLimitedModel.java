/*
 * Stand-in for the host platform's ways of limiting a task type's threads (only those used).
 */
package kd.bos.unifiedthreadpool.tasktype;

public enum ThreadLimitedModel {
    NUMBER
}
