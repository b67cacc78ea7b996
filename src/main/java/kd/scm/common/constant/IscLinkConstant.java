/*
 * Holds string identifiers for the kinds of external system a link can target, one public constant
 * per kind.
 */
package kd.scm.common.constant;

public class IscLinkConstant {
    //oracle
    public static final String ORACLE = "oracle";
    //eas
    public static final String EAS = "eas";
    //云星空
    public static final String K3CLOUD = "k3cloud";
    //云星空SDK
    public static final String K3CLOUD_SDK = "k3cloud_sdk";

    public static final String IERP = "ierp";
    
    public static final String CLOUDHUB = "cloudhub";
    
}
