/*
 * Stand-in for the host platform's LogFactory: logs through java.util.logging.
 */
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {

    public static Log getLog(Class<?> type) {
        return getLog(type.getName());
    }

    public static Log getLog(String name) {
        Logger logger = Logger.getLogger(name);
        return new Log() {
            @Override
            public void debug(String message, Object... args) {
                logger.log(Level.FINE, () -> format(message, args));
            }

            @Override
            public void info(String message, Object... args) {
                logger.log(Level.INFO, () -> format(message, args));
            }

            @Override
            public void warn(Throwable e) {
                logger.log(Level.WARNING, e.getMessage(), e);
            }

            @Override
            public void error(String message) {
                logger.severe(message);
            }

            @Override
            public void error(Throwable e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        };
    }

    private static String format(String message, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            int at = text.indexOf("{}");
            if (at < 0) {
                break;
            }
            text.replace(at, at + 2, String.valueOf(arg));
        }
        return text.toString();
    }
}
