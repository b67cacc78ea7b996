/*
 * Lists the task types known to the scm unified thread pool. A static block adds the single type
 * "scm.srm.srmautocalservice", and UniFieldThreadPoolService registers this list when it
 * initialises.
 */
package kd.scm.common.thread;

import java.util.ArrayList;
import java.util.List;

import kd.bos.unifiedthreadpool.tasktype.Priority;
import kd.bos.unifiedthreadpool.tasktype.TaskType;
import kd.bos.unifiedthreadpool.tasktype.ThreadLimitedModel;

public class TaskTypeFactory {

	private static List<TaskType> taskTypeList = new ArrayList<>(6);

	static {
		taskTypeList.add(new TaskType("scm.srm.srmautocalservice", //标识
				Priority.ONE, //优先级
				ThreadLimitedModel.NUMBER, //限制
				32,
				10000));
	}

	/**
	 * Returns the shared list itself, so any change to it affects what the pool registers.
	 */
	protected static List<TaskType> getTaskTypeList(){
		return taskTypeList;
	}

}
