/*
 * Runs a formula string through the platform FormulaEngine with the given variable values, after
 * checking that the string is non-null and ends with ";".
 */
package kd.scm.common.util;

import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.bos.formula.platform.engine.FormulaEngine;
import kd.bos.formula.platform.engine.RunFormulaException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class FormulaUtil
{
    private static Log log = LogFactory.getLog(FormulaUtil.class);

    public static Object runFormula(String formulaStr, Map<String, Object> values)
    {
        Object result = null;

        if (null == formulaStr) {
            throw new KDBizException("formulaStr con't null!");
        }
        if (!(formulaStr.endsWith(";"))) {
            throw new KDBizException("formulaStr must end with ';'!");
        }
        // A RunFormulaException is logged at info level and swallowed, so the method returns null.
        // Callers cannot tell that case apart from a formula that evaluates to null, and other
        // exceptions propagate.
        try
        {
            result = FormulaEngine.runFormula(formulaStr, values);
        } catch (RunFormulaException e) {
            log.info("runFormula error:" + e.getMessage());
        }

        return result;
    }
}
