/*
 * Tests EipMappingService's lookup of services by name in one sequence: built-in names, instances
 * created per call, registration that overrides a name, the error for an unknown name, and
 * clearing the map.
 */
package kd.scm.common.eip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDException;
import kd.scm.common.eip.errorcode.EipErrorCode;
import kd.scm.common.eip.impl.DeliverAddressService;
import kd.scm.common.eip.impl.LoginService;
import kd.scm.common.eip.impl.PurOrderService;
import kd.scm.common.eip.impl.SupplierService;

class EipMappingServiceTest {

    /** Built-in instances are shared, class names and registered names give a new object, unknown names fail. */
    @Test
    void looksUpAndRegistersServices() {
        IEipApiService login = EipMappingService.getServiceClass("login");
        assertInstanceOf(LoginService.class, login);
        // Login is handed out as the very same instance on a repeat lookup.
        assertSame(login, EipMappingService.getServiceClass("login"));
        assertInstanceOf(DeliverAddressService.class, EipMappingService.getServiceClass("NEXT_DeliveryAddress_Query"));

        IEipApiService order = EipMappingService.getServiceClass("NEXT_PurOrder_Query");
        assertInstanceOf(PurOrderService.class, order);
        // The purchase-order name yields a new object on each call, unlike login.
        assertNotSame(order, EipMappingService.getServiceClass("NEXT_PurOrder_Query"));

        // Registering a class name under an existing name replaces the built-in login service.
        EipMappingService.registerService("login", "kd.scm.common.eip.impl.SupplierService");
        assertInstanceOf(SupplierService.class, EipMappingService.getServiceClass("login"));

        KDException unknown = assertThrows(KDException.class, () -> EipMappingService.getServiceClass("NEXT_None"));
        assertSame(EipErrorCode.NOT_FIND_CLASS, unknown.getErrorCode());
        // The message appends the requested name after ==>, so the failing name is visible.
        assertEquals("没有找到接口实现类。==>NEXT_None", unknown.getMessage());

        EipMappingService.clearApiMap();
        // After clearing, the lookup of NEXT_Supplier_Query throws KDException as well.
        assertThrows(KDException.class, () -> EipMappingService.getServiceClass("NEXT_Supplier_Query"));
    }
}
