/*
 * Supplies ICalModel instances, so callers need not name an implementation.
 */
package kd.scm.common.util.calmodel;

public interface ICalModelFactory {
    public ICalModel createCal();
}
