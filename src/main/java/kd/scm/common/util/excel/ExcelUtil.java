/*
 * Turns an Excel workbook held in an ExcelDataEntity into a download for a form, and builds that
 * entity's column keys and header titles from entity metadata. exportExcel writes the workbook to
 * memory and saves it as a temporary file. It then records the owning entity, permission item and
 * app in a distributed cache under the file id, and sends the view a custom attachment URL.
 * setExcelHeader needs the column key list that setColumn fills, and it calls setColumn itself
 * first. Both header methods fail with a business exception when the entity key or entry key is
 * missing.
 */
package kd.scm.common.util.excel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.attachment.DisposableUrlParam;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeCacheHAPolicy;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.cache.TempFileCache;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.form.control.UrlUtil;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.scm.common.util.MetaDataUtil;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * excel输出相关工具类
 */
public class ExcelUtil {
    
    private static Log log = LogFactory.getLog(ExcelUtil.class);
    
    /**
     * Holds, for each exported temp file, a JSON map of entity, permission item and app id, keyed
     * by TempFileCheckId: plus the file id.
     */
    private static DistributeSessionlessCache redisCache = CacheFactory.getCommonCacheFactory()
            .getDistributeSessionlessCache("", new DistributeCacheHAPolicy(true, true));
    
    /**
     * excel输出
     * @param view 操作界面
     * @param excelData excel数据实体
     */
    public static void exportExcel(IFormView view, ExcelDataEntity excelData) {
        
        // The workbook must already be filled; it is only serialized here.
        Workbook workbook = excelData.getWorkbook();
        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        
        try {
            out = new ByteArrayOutputStream();
            // The whole workbook is written to a byte array so it can be handed to the temp file
            // cache as an input stream.
            workbook.write(out);// 工作簿写出到输出流中
            in = new ByteArrayInputStream(out.toByteArray());
            
            // 保存到临时文件
            TempFileCache cache = CacheFactory.getCommonCacheFactory().getTempFileCache();
            // Passed both to the temp file and to its cache entry, so the two share one lifetime
            // value.
            int timeout = 7200;
            String tempUrl = cache.saveAsFullUrl(excelData.getFileName(), in, timeout);
            
            //将tempUrl中的id保存到分布式缓存中
            String tempFileId = UrlUtil.getParam(tempUrl, "id");
            Map<String, Object> refEntityMap = new HashMap<String, Object>(2);
            refEntityMap.put("entityNum", view.getEntityId());// 实体标识
            Object permissionItemId = view.getFormShowParameter().getCustomParam("scmItemId");
            
            // Forms opened without a scmItemId custom parameter fall back to a fixed permission
            // item id.
            if (permissionItemId == null) {
                permissionItemId = "47150e89000000ac";
            }
            refEntityMap.put("permissionItemId", permissionItemId);
            refEntityMap.put("appId", view.getFormShowParameter().getServiceAppId());
            redisCache.put("TempFileCheckId:" + tempFileId, SerializationUtils.toJsonString(refEntityMap), timeout);
            
            // 转成自定义的下载地址
            DisposableUrlParam param = new DisposableUrlParam();
            param.setPath(tempUrl);
            param.setEntityNum(view.getEntityId());
            param.setPermItem(String.valueOf(permissionItemId));
            param.setPkId(0);
            // The custom URL built from the temp path, entity and permission item set above
            // replaces the raw temp file URL.
            tempUrl = AttachmentServiceHelper.genCustomAttachUrl(param);
            
            // 下载excel
            view.download(tempUrl);
        }
        catch (IOException e1) {
            // A write or save failure is only logged; the view then gets no download and the
            // caller sees no exception.
            log.error(e1);
        }
        finally {
            // Runs however the try block ends, releasing the streams and excelData.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                
                excelData.close();
            }
            catch (IOException e1) {
                log.error(e1);
            }
        }
    }
    
    /**
     * 根据实体标识和分录标识获取列字段标识，并设置到excel数据实体中
     * @param excelDataEntity excel数据实体
     */
    public static void setColumn(ExcelDataEntity excelDataEntity) {
        // Both keys are required; a missing one stops with a localized business exception before
        // any metadata lookup.
        String entityKey = excelDataEntity.getEntityKey();
        if (null == entityKey) {
            throw new KDBizException(
                    ResManager.loadKDString("entityKey不能为空。", "ExcelUtil_0", "scm-common", new Object[0]));
        }
        String entryKey = excelDataEntity.getEntryKey();
        if (null == entryKey) {
            throw new KDBizException(
                    ResManager.loadKDString("entryKey不能为空。", "ExcelUtil_1", "scm-common", new Object[0]));
        }
        List<String> columnList = MetaDataUtil.getColumnKey(entityKey, entryKey);
        // Replaces any column key list already on the entity.
        excelDataEntity.setColumnKeyList(columnList);
    }
    
    /**
     * Builds one header title per column key that the model's entity type knows. Keys with no
     * property are skipped, so the header can hold fewer titles than columnKeyList has keys.
     */
    public static void setExcelHeader(ExcelDataEntity excelDataEntity, IDataModel model) throws IOException {
        setColumn(excelDataEntity);
        List<String> columnKeyList = excelDataEntity.getColumnKeyList();
        List<String> columnTitleList = new ArrayList<>(columnKeyList.size());
        for (String column : columnKeyList) {
            DynamicProperty pro = model.getDataEntityType().findProperty(column);
            if (null == pro) {
                continue; // 没有对应的字段
            }
            // Each title starts with the field's display name.
            StringBuilder headTitleSb = new StringBuilder(pro.getDisplayName().toString());
            // 添加导入使用到的字段
            if (excelDataEntity.isAddColumnKeyToHeader()) {
                // The supplier column also gets a localized name suffix before the key and a
                // localized note after it, saying only formal supplier names may be entered.
                if (column.equals("supplier")) {
                    headTitleSb.append(
                            ResManager.loadKDString("名称", "ExcelUtil_2", "scm-common", new Object[0])).append("${")
                                    .append(column).append('}')
                                    .append(ResManager.loadKDString("注：只能填正式供应商名称", "ExcelUtil_3", "scm-common",
                                            new Object[0]));
                }
                else {
                    headTitleSb.append("${").append(column).append('}');
                }
            }
            columnTitleList.add(headTitleSb.toString());
        }
        excelDataEntity.setExcelHeader(columnTitleList);
    }
}
