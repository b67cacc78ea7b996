/*
 * Stand-in for the host platform's base data service: a company's accounting info, from the
 * "bos_accountinginfo" rows in the in-memory store. Such a row references the company
 * ("company"), its local currency ("currency") and its exchange-rate table ("exratetable"); the
 * map gives their ids under those names, and is empty when the company has no row.
 */
package kd.bos.servicehelper.basedata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {

    public static Map<String, Long> getBaseAccountingInfo(Long companyId) {
        Map<String, Long> info = new HashMap<>();
        List<DynamicObject> rows = MemoryStore.load("bos_accountinginfo",
                new QFilter[]{new QFilter("company", QCP.equals, companyId)});
        if (!rows.isEmpty()) {
            info.put("currency", rows.get(0).getLong("currency"));
            info.put("exratetable", rows.get(0).getLong("exratetable"));
        }
        return info;
    }
}
