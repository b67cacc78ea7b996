/*
 * Holds the string keys shared by the joint-channel code. These are the joint system type values
 * that hasSpecJointType compares against, parameter and field keys, and the entity names of the
 * link and data-source records.
 */
package kd.scm.common.systemjoint;

public final class SystemJointConstant {

    //金蝶云星空
    public static final String JOINTSYSTEMTYPEXKCLOUD = "xkcloud";
    //金蝶EAS系统
    public static final String JOINTSYSTEMTYPEEAS = "eas";
    //公有云和私有云平台
    public static final String JOINTSYSTEMTYPESELF = "self";
    //IERP
    public static final String JOINTSYSTEMTYPEIERP = "ierp";



    public static final String ISCLINKNUMBERPARAMKEY = "isclinknumber";
    public static final String NUMBERPARAMKEY = "number";

    public static final String ISCBLINKPARAMKEY = "isclink";
    public static final String CONNECTERPPARAMKEY = "connecterp";
    public static final String JOINTCHANNELDATAPARAMKEY = "jointchanneldata";

    public static final String ISCDATASOURCE = "iscdatasource";

    /**
     * Entity name that getJointDataIscLink passes to loadSingle to read a full database-link
     * record.
     */
    public static final String ISCMETA_ISCDATABASELINK = "isc_database_link";
    public static final String ISCMETA_ISCDATASOURCE = "isc_data_source";

    //系统对接异常
    public static final String SYSTEMJOINTEXCEPTION = "SYSTEMJOINTEXCEPTION";

}
