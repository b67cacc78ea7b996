/*
 * Stand-in for the host platform's OperationContext: the operation a request runs, which the
 * library only hands on.
 */
package kd.bos.context;

public class OperationContext {
}
