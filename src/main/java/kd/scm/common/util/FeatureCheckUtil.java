/*
 * Wraps license checks. The fixed-key methods map a license group key to a result map holding
 * "hasLicense" and "licenseMsg". The multi-version and version-gated methods first use the product
 * version string to decide whether to check the given key, fall back to the "PRO_SRM" group, or
 * grant access outright. Separate helpers build a modal notice form parameter for a failed check,
 * choosing the mobile or desktop notice form from the request's user agent and the form's model
 * type. Version comparisons are case-insensitive string comparisons, done character by character.
 */
package kd.scm.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.bos.useragent.util.DeviceType;
import kd.bos.useragent.util.OperatingSystem;
import kd.scm.common.plugin.constant.LicenseConstant;

public class FeatureCheckUtil
{
    private static final Log logger = LogFactory.getLog(FeatureCheckUtil.class);

    public static Map<String, Object> checkMalFeature()
    {
        return checkFeature("PRO_PMAL");
    }

    /**
     * Returns null instead of a map when the cached "ignoreLic" parameter is true, so callers must
     * treat null as the check being skipped.
     */
    public static Map<String, Object> checkMalJdFeature()
    {
        if (ParamConfigUtil.getCacheBooleanParamConfig("ignoreLic")) {
            return null;
        }
        return checkFeature("PRO_PMLJD");
    }

    public static Map<String, Object> checkSupFeature()
    {
        return checkFeature("PRO_SRM");
    }

    public static Map<String, Object> checkScFeature()
    {
        return checkFeature("PRO_SC");
    }

    public static Map<String, Object> checkAdmFeature()
    {
        return checkMultiVersionFeature("PRO_ADM");
    }

    public static Map<String, Object> checkQuoFeature()
    {
        return checkMultiVersionFeature("PRO_QUO");
    }

    public static Map<String, Object> checkTenFeature()
    {
        return checkMultiVersionFeature("PRO_TEN");
    }

    public static Map<String, Object> checkTndFeature()
    {
        return checkMultiVersionFeature("PRO_TND");
    }

    /**
     * Builds a two-entry map from the group check: "hasLicense" holds the Boolean result and
     * "licenseMsg" holds the message.
     */
    private static Map<String, Object> checkFeature(String licenseKey)
    {
        Map resultMap = new HashMap(2);

        LicenseCheckResult checkResult = LicenseServiceHelper.checkPerformGroup(licenseKey);
        resultMap.put("hasLicense", checkResult.getHasLicense());
        resultMap.put("licenseMsg", checkResult.getMsg());
        return resultMap;
    }

    /**
     * There are three outcomes. A version that sorts before "4.0" as a string, such as "3.5", is
     * checked against "PRO_SRM". A version listed in LicenseConstant.VERSION_SET is checked
     * against licenseKey. Any other version gets a map with only "hasLicense" set to true and no
     * "licenseMsg" entry.
     */
    public static Map<String, Object> checkMultiVersionFeature(String licenseKey)
    {
        String productVersion = LicenseServiceHelper.getProductVersion();
        logger.info("获取到当前许可版本：" + productVersion);
        if (productVersion.compareToIgnoreCase("4.0") < 0) {
            return checkFeature("PRO_SRM");
        }
        if (LicenseConstant.VERSION_SET.contains(productVersion)) {
            return checkFeature(licenseKey);
        }
        Map resultMap = new HashMap(2);
        resultMap.put("hasLicense", Boolean.valueOf(true));
        return resultMap;
    }

    /**
     * Delegates unchanged to checkFeatureByVersion.
     */
    public static LicenseCheckResult checkSRMFeatureByVersion(String bizAppID, String bizObjID, Long userID, String version)
    {
        return checkFeatureByVersion(bizAppID, bizObjID, userID, version);
    }

    /**
     * Runs the app and business-object license check only when the current version is equal to or
     * later than the given version by string comparison; for example, "4.0" against "4.0" compares
     * equal, so the check runs. An earlier version gets a passing result with an empty message.
     */
    public static LicenseCheckResult checkFeatureByVersion(String bizAppID, String bizObjID, Long userID, String version)
    {
        String curVersion = LicenseServiceHelper.getProductVersion();
        logger.info("获取到当前许可版本：" + curVersion);
        if (curVersion.compareToIgnoreCase(version) >= 0)
            return LicenseServiceHelper.checkByAppAndBizObj(bizAppID, bizObjID, userID);
        return new LicenseCheckResult(Boolean.valueOf(true), "");
    }

    /**
     * Follows the same version rules as checkMultiVersionFeature but returns the
     * LicenseCheckResult itself, and the pass-through case carries an empty message instead of
     * omitting it.
     */
    public static LicenseCheckResult checkNewFeature(String licenseKey)
    {
        String productVersion = LicenseServiceHelper.getProductVersion();
        logger.info("获取到当前许可版本：" + productVersion);
        if (productVersion.compareToIgnoreCase("4.0") < 0) {
            return LicenseServiceHelper.checkPerformGroup("PRO_SRM");
        }
        if (LicenseConstant.VERSION_SET.contains(productVersion)) {
            return LicenseServiceHelper.checkPerformGroup(licenseKey);
        }
        return new LicenseCheckResult(Boolean.valueOf(true), "");
    }

    /**
     * Reports false when the check returns null, and otherwise unboxes getHasLicense.
     */
    public static boolean checkMalJdLicense()
    {
        LicenseCheckResult checkResult = LicenseServiceHelper.checkPerformGroup("PRO_PMLJD");
        if (null != checkResult) {
            return checkResult.getHasLicense().booleanValue();
        }
        return false;
    }

    /**
     * Returns the parameter's string form, whereas the overload taking a message returns the
     * parameter object. The check message fills both the "messages" list and "cancelmessage".
     */
    public static String buildCancelFormShowParameter(String bizAppId, String entityTypeId, LicenseCheckResult checkResult)
    {
        FormShowParameter licCheckLogShowParam;
        // Mobile forms use "lic_licchecknotice_m", centred through the open style's "position"
        // parameter, and other forms use "lic_licchecknotice". Both open modally.
        if (isMobilForm(entityTypeId))
        {
            licCheckLogShowParam = new MobileFormShowParameter();

            Map initParam = new HashMap(2);
            initParam.put("position", "center");

            licCheckLogShowParam.getOpenStyle().setCustParam(initParam);
            licCheckLogShowParam.setFormId("lic_licchecknotice_m");
        }
        else {
            licCheckLogShowParam = new FormShowParameter();
            licCheckLogShowParam.setFormId("lic_licchecknotice");
        }
        licCheckLogShowParam.getOpenStyle().setShowType(ShowType.Modal);

        List messages = new ArrayList();
        messages.add(checkResult.getMsg());
        licCheckLogShowParam.setCustomParam("messages", messages);
        licCheckLogShowParam.setCustomParam("cancelmessage", checkResult.getMsg());
        return licCheckLogShowParam.toString();
    }

    /**
     * Builds the same notice as the other overload from the caller's message and returns the
     * parameter object for the caller to show.
     */
    public static FormShowParameter buildCancelFormShowParameter(String bizAppId, String entityTypeId, String message)
    {
        FormShowParameter licCheckLogShowParam;
        if (isMobilForm(entityTypeId))
        {
            licCheckLogShowParam = new MobileFormShowParameter();

            Map initParam = new HashMap(2);
            initParam.put("position", "center");

            licCheckLogShowParam.getOpenStyle().setCustParam(initParam);
            licCheckLogShowParam.setFormId("lic_licchecknotice_m");
        }
        else {
            licCheckLogShowParam = new FormShowParameter();
            licCheckLogShowParam.setFormId("lic_licchecknotice");
        }
        licCheckLogShowParam.getOpenStyle().setShowType(ShowType.Modal);

        List messages = new ArrayList();
        messages.add(message);
        licCheckLogShowParam.setCustomParam("messages", messages);
        licCheckLogShowParam.setCustomParam("cancelmessage", message);
        return licCheckLogShowParam;
    }

    /**
     * A form counts as mobile when its configured model type contains "mobile" or when the
     * request's user agent parses to a mobile device.
     */
    private static boolean isMobilForm(String formID) {
        String userAgent = RequestContext.get().getUserAgent();
        OperatingSystem operatingSystem = OperatingSystem.parseUserAgentString(userAgent);
        DeviceType deviceType = operatingSystem.getDeviceType();

        String modelType = "base";
        // Any failure reading the form config falls back to "base", which leaves the decision to
        // the device type alone.
        try {
            modelType = FormMetadataCache.getFormConfig(formID).getModelType();
        } catch (Exception e) {
            modelType = "base";
        }

        logger.debug("LicenseServiceImpl#isMobilForm:deviceType={},modelType={}", new Object[] { deviceType, modelType });

        return (modelType.contains("mobile")) || (DeviceType.MOBILE.equals(deviceType));
    }
}
