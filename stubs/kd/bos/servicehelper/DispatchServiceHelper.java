/*
 * Stand-in for the host platform's service dispatch: calls a service that an application of
 * another cloud publishes. The only cloud this library calls is the integration cloud ("isc"),
 * answered by its stand-in IntegrationCloudService; any other call fails.
 */
package kd.bos.servicehelper;

import standin.isc.IntegrationCloudService;

public class DispatchServiceHelper {

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
            Object... params) {
        if ("isc".equals(cloudId)) {
            return IntegrationCloudService.invoke(serviceName, methodName, params);
        }
        throw new IllegalStateException("no service " + cloudId + "/" + appId + "/" + serviceName);
    }
}
