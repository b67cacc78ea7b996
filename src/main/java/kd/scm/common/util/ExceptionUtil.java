/*
 * Renders the full printed stack trace of a throwable, including its cause chain, into a String
 * instead of an output stream.
 */
package kd.scm.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类
 */
public class ExceptionUtil {

    /**
     * 异常的堆栈信息
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
