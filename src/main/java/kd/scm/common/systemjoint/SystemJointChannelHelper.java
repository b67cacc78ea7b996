/*
 * Looks up data-channel records of the entity "pbd_scdatachannel" through the cached loader,
 * matching on id, joint system type, the isdefault flag or number. getDefaultJointChannelData
 * first tries the isdefault flag and then falls back to the purchase app's connecterp parameter.
 * getCosmicJointDataChannel in turn falls back to that default. hasSpecJointType compares a
 * channel's system type with a given value, and getJointDataIscLink resolves the channel's
 * database-link record. A null from a lookup is passed on to the caller rather than raised.
 */
package kd.scm.common.systemjoint;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.scm.common.constant.PurMetaDataConstant;
import kd.scm.common.util.ParamUtil;

public final class SystemJointChannelHelper {

    public static DynamicObject getJointChannelData(String channelId) {

        return BusinessDataServiceHelper.loadSingleFromCache("pbd_scdatachannel",
                new QFilter[]{new QFilter("id", QCP.equals, channelId)});
    }

    /**
     * Both conditions must hold: the system type is read through the jointchanneltype reference,
     * and isdefault must equal "1".
     */
    public static DynamicObject getDefaultChannel(String jointSystemType) {

        return BusinessDataServiceHelper.loadSingleFromCache("pbd_scdatachannel",
                new QFilter[]{new QFilter("jointchanneltype.jointsystemtype", QCP.equals, jointSystemType)
                        .and(new QFilter("isdefault", QCP.equals, "1"))});
    }

    /**
     * Unlike getDefaultChannel, this filters on the system type alone and ignores the isdefault
     * flag.
     */
    public static DynamicObject getJointChannelSystemType(String jointSystemType) {
        return BusinessDataServiceHelper.loadSingleFromCache("pbd_scdatachannel",
                new QFilter[]{new QFilter("jointchanneltype.jointsystemtype", QCP.equals, jointSystemType)});
    }

    /**
     * Yields null when neither the isdefault lookup nor the connecterp fallback finds a channel.
     */
    public static String getDefaultJointChannelId() {

        String jointChannelId = null;

        DynamicObject dynamicObject = getDefaultJointChannelData();
        if (dynamicObject != null) {
            jointChannelId = dynamicObject.getString("id");
        }

        return jointChannelId;
    }

    public static boolean hasSpecJointType(String jointChannelId ,String jointSystemTypeParam){

        DynamicObject jointChannelCache = getJointChannelData(jointChannelId);

        return hasSpecJointType(jointChannelCache,jointSystemTypeParam);
    }


    public static boolean hasSpecJointType(DynamicObject jointChannelCache,String jointSystemTypeParam){

        String jointSystemType = null;

        if (jointChannelCache != null){
            jointSystemType = jointChannelCache.getString("jointchanneltype.jointsystemtype");
        }
        // equals is called on the parameter, so a null channel or a channel without a type gives
        // false, for example null with "eas" yields false. The parameter itself must not be null.
        return jointSystemTypeParam.equals(jointSystemType);
    }


    /**
     * The data source takes precedence. When iscdatasource is set, only its dblink is used and
     * isclink is never read, even if dblink is empty. The full link record is read with the
     * uncached loadSingle.
     */
    public static DynamicObject getJointDataIscLink(DynamicObject jointChannelCache) {

        DynamicObject iscLinkData = null;

        if (jointChannelCache != null){

            DynamicObject iscDataSource = jointChannelCache.getDynamicObject("iscdatasource");
            if (iscDataSource != null){

                DynamicObject dblink = iscDataSource.getDynamicObject("dblink");
                if (dblink != null) {
                    iscLinkData = BusinessDataServiceHelper
                            .loadSingle(dblink.getPkValue(), SystemJointConstant.ISCMETA_ISCDATABASELINK);
                }
            }
            else {

                DynamicObject iscLinkJointData = jointChannelCache.getDynamicObject("isclink");
                if (iscLinkJointData != null){
                    iscLinkData = BusinessDataServiceHelper
                            .loadSingle(iscLinkJointData.getPkValue(), SystemJointConstant.ISCMETA_ISCDATABASELINK);
                }

            }
        }

        return iscLinkData;
    }



    public static DynamicObject getDefaultJointChannelData() {

        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingleFromCache("pbd_scdatachannel",
                new QFilter[]{new QFilter("isdefault", QCP.equals, "1")});
        if (dynamicObject == null) {

            Object connecterp = ParamUtil.getParamObj(PurMetaDataConstant.PUR_APPID,SystemJointConstant.CONNECTERPPARAMKEY);
            // A blank or absent connecterp parameter skips the second query, so the method returns
            // null.
            if (connecterp != null && !connecterp.toString().isEmpty()) {
                dynamicObject = BusinessDataServiceHelper.loadSingleFromCache("pbd_scdatachannel",
                        new QFilter[]{new QFilter("connecterp", QCP.equals, connecterp)});
            }
        }

        return dynamicObject;
    }


    public static DynamicObject getCosmicJointDataChannel(){

        DynamicObject scdatachannelcache = BusinessDataServiceHelper.loadSingleFromCache("pbd_scdatachannel",
                new QFilter[]{new QFilter("number", QCP.equals, "cosmichandleservice")});
        if (scdatachannelcache == null) {
            scdatachannelcache = getDefaultJointChannelData();
        }

        return scdatachannelcache;
    }
}
