/*
 * Stand-in for the host platform's TaskType: a kind of task that a unified thread pool accepts
 * once it is registered on the pool's strategy. This stand-in takes the priority and the limits
 * and acts on the name alone.
 */
package kd.bos.unifiedthreadpool.tasktype;

public class TaskType {
    private final String name;

    public TaskType(String name, Priority priority, ThreadLimitedModel limitedModel, int limitedNum, int queueSize) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
