/*
 * Stand-in for the host platform's organisation service: the company an org belongs to, from the
 * "bos_org" rows in the in-memory store. An org whose "iscompany" is set is its own company;
 * otherwise its "parent" chain is followed up to the first company.
 */
package kd.bos.servicehelper.org;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;

public class OrgUnitServiceHelper {

    public static Map<String, Object> getCompanyByOrg(Long orgId, Boolean includeVirtual, Boolean onlyEnabled) {
        DynamicObject org = MemoryStore.find("bos_org", orgId);
        while (org != null && !org.getBoolean("iscompany")) {
            org = org.getDynamicObject("parent");
        }
        if (org == null) {
            return null;
        }
        Map<String, Object> company = new HashMap<>();
        company.put("id", org.getLong("id"));
        company.put("number", org.getString("number"));
        company.put("name", org.getString("name"));
        return company;
    }
}
