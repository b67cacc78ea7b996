/*
 * Carries the state of one Excel import or export: the POI workbook and file name, plus the
 * entity, entry and column keys and the header titles that the sheet's columns map to. It has no
 * logic besides close. The holder sets the fields and calls close to release the workbook; close
 * does nothing while no workbook is set.
 */
package kd.scm.common.util.excel;

import java.io.IOException;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * excel数据实体：工作簿、文件名，以及表头取自的实体、分录和列
 */
public class ExcelDataEntity {

    /**
     * Closed by close, so whoever sets it hands its release over to this holder.
     */
    private Workbook workbook;

    private String fileName;

    /** 实体标识 */
    private String entityKey;

    /** 分录标识 */
    private String entryKey;

    /** 列字段标识 */
    private List<String> columnKeyList;

    /** 表头标题 */
    private List<String> excelHeader;

    /** 表头是否附加列字段标识（供导入使用） */
    private boolean addColumnKeyToHeader;

    public Workbook getWorkbook() {
        return workbook;
    }

    public void setWorkbook(Workbook workbook) {
        this.workbook = workbook;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    public List<String> getColumnKeyList() {
        return columnKeyList;
    }

    public void setColumnKeyList(List<String> columnKeyList) {
        this.columnKeyList = columnKeyList;
    }

    public List<String> getExcelHeader() {
        return excelHeader;
    }

    public void setExcelHeader(List<String> excelHeader) {
        this.excelHeader = excelHeader;
    }

    public boolean isAddColumnKeyToHeader() {
        return addColumnKeyToHeader;
    }

    public void setAddColumnKeyToHeader(boolean addColumnKeyToHeader) {
        this.addColumnKeyToHeader = addColumnKeyToHeader;
    }

    /**
     * 关闭工作簿
     */
    public void close() throws IOException {
        // The null check lets close be called on a holder whose workbook was never set.
        if (workbook != null) {
            workbook.close();
        }
    }
}
