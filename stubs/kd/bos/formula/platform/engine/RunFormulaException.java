/*
 * Stand-in for the host platform's RunFormulaException: the formula engine could not run a formula.
 */
package kd.bos.formula.platform.engine;

public class RunFormulaException extends RuntimeException {

    public RunFormulaException(String message, Throwable cause) {
        super(message, cause);
    }
}
