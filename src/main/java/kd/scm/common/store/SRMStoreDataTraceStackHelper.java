/*
 * Writes the current thread's stack into the log info, one frame per line, starting just below the
 * last frame of this class or SRMStoreExceptionTraceHelper.
 */
package kd.scm.common.store;

import kd.scm.common.helper.scdatahandle.entity.ScDataHandleLogInfo;

/**
 * 商城日志的调用方堆栈
 */
public final class SRMStoreDataTraceStackHelper {

    /**
     * 记下保存从何处调用：跳过本类与 SRMStoreExceptionTraceHelper 的栈帧，其后的栈帧逐行写入
     */
    public static void assembleStack(ScDataHandleLogInfo scDataHandleLogInfo) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int from = 0;
        for (int i = 0; i < elements.length; i++) {
            String className = elements[i].getClassName();
            if (className.equals(SRMStoreDataTraceStackHelper.class.getName())
                    || className.equals(SRMStoreExceptionTraceHelper.class.getName())) {
                // The last match wins, so for [getStackTrace, assembleStack,
                // SRMStoreExceptionTraceHelper, Caller] from is 3 and the stack starts at Caller.
                from = i + 1;
            }
        }
        StringBuilder stack = new StringBuilder();
        for (int i = from; i < elements.length; i++) {
            stack.append(elements[i]).append('\n');
        }
        scDataHandleLogInfo.setStack(stack.toString());
    }
}
