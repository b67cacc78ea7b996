/*
 * Resolves company organizations. One method lists the company org ids registered for a tenant in
 * the company-register entity. The other maps an administrative org to its company through the org
 * service and returns that id as text.
 */
package kd.scm.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.org.OrgUnitServiceHelper;
import kd.scm.common.constant.PurMetaDataConstant;

/**
 * 组织工具类
 */
public class OrgUtil {

    /**
     * 租户下入驻申请登记的公司组织id，按登记顺序
     * @param enterpriseID 租户id
     */
    public static List<Long> getRegisterCompanyOrgList(String enterpriseID) {
        List<Long> idList = new ArrayList<>();
        QFilter filter = new QFilter("tenantid", "=", enterpriseID);
        for (DynamicObject register : BusinessDataServiceHelper.loadFromCache(PurMetaDataConstant.PUR_COMPANYREGISTER,
                "companyorg", new QFilter[] {filter}).values()) {
            // Only companyorg is selected; companyorg_id reads the id of that reference, one per
            // register row.
            idList.add(register.getLong("companyorg_id"));
        }
        return idList;
    }

    /**
     * 行政组织所属的公司组织id，找不到时返回 null
     * @param adminOrgId 行政组织id
     */
    public static String getCompanyOrgByAdminOrg(Long adminOrgId) {
        Map<String, Object> mapOrg = OrgUnitServiceHelper.getCompanyByOrg(adminOrgId, Boolean.valueOf(false),
                Boolean.valueOf(true));
        // A missing map and a missing id both give null; otherwise a Long id such as 100 becomes
        // "100".
        if ((mapOrg == null) || (mapOrg.get("id") == null)) {
            return null;
        }
        return String.valueOf(mapOrg.get("id"));
    }
}
