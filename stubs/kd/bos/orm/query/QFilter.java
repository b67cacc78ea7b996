/*
 * Stand-in for the host platform's QFilter: "property op value", joined with and(). Supports "="
 * and "in". A property may be a dotted path through references or into an entry; values compare
 * by their string form, a reference by its id, a boolean as "1" or "0".
 */
package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    /** The properties this filter and those joined to it name. */
    public List<String> getProperties() {
        List<String> properties = new ArrayList<>();
        properties.add(property);
        for (QFilter filter : ands) {
            properties.addAll(filter.getProperties());
        }
        return properties;
    }

    /** Whether a row matches; resolver gives the value at a property path. */
    public boolean test(Function<String, Object> resolver) {
        String actual = toCompared(resolver.apply(property));
        boolean match;
        if (QCP.in.equalsIgnoreCase(cp)) {
            match = false;
            for (Object candidate : toList(value)) {
                match |= actual != null && actual.equals(toCompared(candidate));
            }
        } else if (QCP.equals.equals(cp)) {
            match = actual != null && actual.equals(toCompared(value));
        } else {
            throw new UnsupportedOperationException("operator " + cp);
        }
        for (QFilter filter : ands) {
            match &= filter.test(resolver);
        }
        return match;
    }

    public static String toCompared(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        } else if (value instanceof Boolean) {
            value = (Boolean) value ? "1" : "0";
        }
        return value == null ? null : value.toString();
    }

    private static List<Object> toList(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    @Override
    public String toString() {
        return property + " " + cp + " " + value + (ands.isEmpty() ? "" : " and " + ands);
    }
}
