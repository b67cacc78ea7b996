/*
 * Stand-in for the host platform's formula engine: hands the formula to Apache Commons JEXL, with
 * the values map as its variables. A failure of the engine is a RunFormulaException.
 */
package kd.bos.formula.platform.engine;

import java.util.Map;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.MapContext;

public class FormulaEngine {
    private static final JexlEngine JEXL = new JexlBuilder().create();

    public static Object runFormula(String formula, Map<String, Object> values) {
        try {
            return JEXL.createScript(formula).execute(new MapContext(values));
        } catch (JexlException e) {
            throw new RunFormulaException(e.getMessage(), e);
        }
    }
}
