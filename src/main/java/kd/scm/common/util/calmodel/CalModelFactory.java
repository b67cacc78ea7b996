/*
 * Creates a new CalModelImpl as the ICalModel on every call.
 */
package kd.scm.common.util.calmodel;

public class CalModelFactory implements  ICalModelFactory {
    @Override
    public ICalModel createCal() {
        return new CalModelImpl();
    }
}
