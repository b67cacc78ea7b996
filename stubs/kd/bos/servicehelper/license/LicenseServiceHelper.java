/*
 * Stand-in for the host platform's licence service. It always refuses: every check answers
 * without the licence, with a message naming what was asked for. The product version it gives is
 * one whose features are licensed one by one, so every check runs.
 */
package kd.bos.servicehelper.license;

import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {

    public static String getProductVersion() {
        return "5.0";
    }

    public static LicenseCheckResult checkPerformGroup(String group) {
        return new LicenseCheckResult(Boolean.FALSE, "No licence for " + group + ".");
    }

    public static LicenseCheckResult checkByAppAndBizObj(String bizAppId, String bizObjId, Long userId) {
        return new LicenseCheckResult(Boolean.FALSE,
                "No licence for " + bizObjId + " of " + bizAppId + " for user " + userId + ".");
    }
}
