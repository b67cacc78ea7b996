/*
 * Stand-in for the host platform's Log. Messages with "{}" placeholders take their arguments.
 */
package kd.bos.logging;

public interface Log {
    void debug(String message, Object... args);

    void info(String message, Object... args);

    void warn(Throwable e);

    void error(String message);

    void error(Throwable e);
}
