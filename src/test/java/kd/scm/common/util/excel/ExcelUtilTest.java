/*
 * Checks ExcelUtil against the in-memory host: setUp registers a pur_order type whose billentry
 * entry holds a supplier reference and a qty field, and each test reads back what ExcelUtil left
 * on the view, in the caches or on the ExcelDataEntity. The export test follows the workbook from
 * the view's single download URL to the temporary file cache and to a check record in the
 * distributed cache. The other two tests cover the key checks and the header built from the
 * entry's fields.
 */
package kd.scm.common.util.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeCacheHAPolicy;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormView;
import kd.bos.form.control.UrlUtil;

class ExcelUtilTest {

    private MainEntityType orderType;

    @BeforeEach
    void setUp() {
        orderType = new MainEntityType("pur_order");
        orderType.addProperty("billno", "单据编号");
        DynamicObjectType entry = orderType.addEntry("billentry");
        // The reference field is the one whose titled header is expected to carry extra naming
        // text in the header test, unlike the plain qty field.
        entry.addRefProperty("supplier", "供应商", "bd_supplier");
        entry.addProperty("qty", "数量");
        // EntityMetadataCache is static, so the registration outlives each test, and each setUp
        // replaces it under the same name.
        EntityMetadataCache.register(orderType);
    }

    @Test
    void exportGivesTheViewADownloadOfTheWorkbook() throws IOException {
        Workbook workbook = new HSSFWorkbook();
        // One cell is enough to prove the bytes make the round trip, because it is read back from
        // the cached file at the end.
        workbook.createSheet("orders").createRow(0).createCell(0).setCellValue("PO-1");
        ExcelDataEntity excelData = new ExcelDataEntity();
        excelData.setWorkbook(workbook);
        excelData.setFileName("orders.xls");
        FormView view = new FormView("pur_order");
        // The app id set here is expected back as appId inside the check record.
        view.getFormShowParameter().setServiceAppId("pur");

        ExcelUtil.exportExcel(view, excelData);

        assertEquals(1, view.getDownloads().size());
        String url = view.getDownloads().get(0);
        assertEquals("pur_order", UrlUtil.getParam(url, "entityNum"));
        // The same permission item value is expected both in the URL and in the check record.
        assertEquals("47150e89000000ac", UrlUtil.getParam(url, "permItem"));
        // The path parameter is itself a temporary-file URL, and its own id parameter keys both
        // the stored bytes and the check record.
        String tempUrl = UrlUtil.getParam(url, "path");
        CacheFactory caches = CacheFactory.getCommonCacheFactory();
        try (InputStream in = caches.getTempFileCache().getInputStream(tempUrl);
                Workbook read = new HSSFWorkbook(in)) {
            assertEquals("PO-1", read.getSheet("orders").getRow(0).getCell(0).getStringCellValue());
        }
        // The check record is read as text stored under TempFileCheckId: plus the temp file id,
        // and the assertions match fragments, so key order and other fields do not matter.
        String check = caches.getDistributeSessionlessCache("", new DistributeCacheHAPolicy(true, true))
                .get("TempFileCheckId:" + UrlUtil.getParam(tempUrl, "id"));
        // Passing the record as the failure message shows all of it when a fragment is missing.
        assertTrue(check.contains("\"appId\":\"pur\""), check);
        assertTrue(check.contains("\"permissionItemId\":\"47150e89000000ac\""), check);
    }

    @Test
    void setColumnNeedsEntityAndEntryKey() {
        ExcelDataEntity excelData = new ExcelDataEntity();
        // The entity key is checked before the entry key, so with neither set only the entityKey
        // message is expected.
        assertEquals("entityKey不能为空。",
                assertThrows(KDBizException.class, () -> ExcelUtil.setColumn(excelData)).getMessage());
        excelData.setEntityKey("pur_order");
        assertEquals("entryKey不能为空。",
                assertThrows(KDBizException.class, () -> ExcelUtil.setColumn(excelData)).getMessage());
    }

    @Test
    void headerTitlesWithAndWithoutColumnKeys() throws IOException {
        ExcelDataEntity excelData = new ExcelDataEntity();
        excelData.setEntityKey("pur_order");
        excelData.setEntryKey("billentry");
        // The bill has no rows, so the headers can only come from the entry's declared fields. The
        // entry type also declares id, but the expected column keys are only supplier and qty, in
        // declaration order.
        DataModel model = new DataModel(new DynamicObject(orderType));

        ExcelUtil.setExcelHeader(excelData, model);
        assertEquals(Arrays.asList("supplier", "qty"), excelData.getColumnKeyList());
        assertEquals(Arrays.asList("供应商", "数量"), excelData.getExcelHeader());

        // Calling setExcelHeader a second time is expected to replace the header list rather than
        // append to it, since two titles are expected here, not four.
        excelData.setAddColumnKeyToHeader(true);
        ExcelUtil.setExcelHeader(excelData, model);
        // With column keys on, each title is expected to end with ${key}. The supplier reference
        // also gets 名称 before the marker and a note after it, while qty gets only its key.
        assertEquals(Arrays.asList("供应商名称${supplier}注：只能填正式供应商名称", "数量${qty}"), excelData.getExcelHeader());
    }
}
