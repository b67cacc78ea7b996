/*
 * Checks that a KDException raised with the EIP not-find-class code keeps that same code object,
 * and that both the code string and the message come from it. Also pins the code strings of two JD
 * API error codes.
 */
package kd.scm.common.eip.errorcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDException;
import kd.scm.common.jd.errorcode.JDAPIErrorCode;

class ErrorCatalogueTest {

    @Test
    void raisedCodeCarriesItsFormattedMessage() {
        KDException e = assertThrows(KDException.class, () -> {
            throw new KDException(EipErrorCode.NOT_FIND_CLASS, "SupplierService");
        });
        assertSame(EipErrorCode.NOT_FIND_CLASS, e.getErrorCode());
        assertEquals("pur.eip not find class", e.getErrorCode().getCode());
        // The message is the code's text followed by "==>" and then the argument passed to the
        // exception.
        assertEquals("没有找到接口实现类。==>SupplierService", e.getMessage());
        assertEquals("pur.jd JD RefreshToken Expire", JDAPIErrorCode.JD_REFRESHTOKEN_EXPIRE.getCode());
        // a freight failure is told from a price failure by its code
        assertEquals("pur.jd get jdFreight failed", JDAPIErrorCode.GET_JDFREIGHT_FAILED.getCode());
    }
}
