/*
 * Stand-in for the host platform's KDException: its message is the error code's message formatted
 * with the arguments.
 */
package kd.bos.exception;

public class KDException extends RuntimeException {
    private final ErrorCode errorCode;
    private final Object[] args;

    public KDException(ErrorCode errorCode, Object... args) {
        super(format(errorCode, args));
        this.errorCode = errorCode;
        this.args = args;
    }

    private static String format(ErrorCode errorCode, Object... args) {
        String message = errorCode.getMessage();
        return message == null || args == null || args.length == 0 ? message : String.format(message, args);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Object[] getArgs() {
        return args;
    }
}
