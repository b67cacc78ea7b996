/*
 * Checks that FormulaUtil evaluates a formula ending in ';' over named values, rejects malformed
 * or null input with KDBizException, and returns null when evaluation fails.
 */
package kd.scm.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;

class FormulaUtilTest {

    private static Map<String, Object> values() {
        // The value types are mixed, a BigDecimal price and an Integer qty, so the formula
        // multiplies across types.
        Map<String, Object> values = new HashMap<>();
        values.put("price", new BigDecimal("2.5"));
        values.put("qty", 4);
        return values;
    }

    @Test
    void computesFormulaFromValues() {
        Object result = FormulaUtil.runFormula("price * qty;", values());
        // compareTo ignores scale, so 2.5 × 4 passes as 10 whatever scale the engine returns.
        assertEquals(0, new BigDecimal("10").compareTo((BigDecimal) result));
    }

    @Test
    void rejectsOrLogsBadFormulas() {
        assertEquals("formulaStr must end with ';'!",
                assertThrows(KDBizException.class, () -> FormulaUtil.runFormula("price * qty", values())).getMessage());
        assertThrows(KDBizException.class, () -> FormulaUtil.runFormula(null, values()));
        // the engine fails on the formula: logged, and the result is null
        assertNull(FormulaUtil.runFormula("price * ;", values()));
    }
}
