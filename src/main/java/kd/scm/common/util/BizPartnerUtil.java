/*
 * Walks from a supplier to the chat open ids of the people behind it. getBizPartnerBySupplier
 * gives the business partner id, getStaffUserIdsByBizPartner lists the user ids on that partner's
 * entry rows, and getChatOpenIds turns user ids into one comma-joined string. The output of each
 * method fits the input of the next. Every step reads through the query or cache service, and the
 * class holds no state of its own.
 */
package kd.scm.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.constant.PurMetaDataConstant;

/**
 * 商务伙伴工具类。供应商的 bizpartner 指向商务伙伴；商务伙伴的分录 entryentity 的 user 是其业务员(用户)；
 * 用户的 openid 是其沟通用的开放id。
 */
public class BizPartnerUtil {

    /**
     * 供应商的商务伙伴id，供应商不存在或未设置商务伙伴时返回 null
     * @param supplierId 供应商id
     */
    public static Long getBizPartnerBySupplier(Long supplierId) {
        DynamicObject supplier = QueryServiceHelper.queryOne(PurMetaDataConstant.BD_SUPPLIER, "bizpartner",
                new QFilter[]{new QFilter("id", QCP.equals, supplierId)});
        // A missing supplier row and an empty bizpartner field both end here, so getLong is never
        // reached on a null value.
        if (supplier == null || supplier.get("bizpartner") == null) {
            return null;
        }
        return supplier.getLong("bizpartner");
    }

    /**
     * 商务伙伴的业务员用户id
     * @param bizPartnerId 商务伙伴id
     */
    public static List<Long> getStaffUserIdsByBizPartner(Long bizPartnerId) {
        List<Long> userIds = new ArrayList<>();
        // A partner that cannot be loaded gives an empty list, never null, so callers can pass the
        // result on to getChatOpenIds unchecked.
        DynamicObject bizPartner = BusinessDataServiceHelper.loadSingleFromCache(bizPartnerId, PurMetaDataConstant.BD_BIZPARTNER);
        if (bizPartner != null) {
            for (DynamicObject staff : bizPartner.getDynamicObjectCollection("entryentity")) {
                // user_id reads the id of the user referenced on each entry row, one id per row,
                // so duplicates stay.
                userIds.add(staff.getLong("user_id"));
            }
        }
        return userIds;
    }

    /**
     * 用户的沟通开放id，以 "," 连接；没有时返回 ""。列表中的空id跳过
     * @param userIds 用户id
     */
    public static String getChatOpenIds(List<Long> userIds) {
        List<Long> ids = new ArrayList<>();
        // Nulls are dropped before the ids go into the in-filter.
        userIds.stream().filter(Objects::nonNull).forEach(ids::add);
        StringJoiner openIds = new StringJoiner(",");
        for (DynamicObject user : BusinessDataServiceHelper.loadFromCache(PurMetaDataConstant.BOS_USER, "id,openid",
                new QFilter[]{new QFilter("id", QCP.in, ids)}).values()) {
            String openId = user.getString("openid");
            // Blank open ids are skipped, so users 1 and 2 with open ids "a" and blank give "a",
            // and no users give "".
            if (StringUtils.isNotBlank(openId)) {
                openIds.add(openId);
            }
        }
        return openIds.toString();
    }
}
