/*
 * Stand-in for the integration cloud, the server that carries requests on to other systems (EAS,
 * K3Cloud). Plain: it reaches no other system; it accepts the request map it receives and replies
 * with it, the link settings left out, marked "success".
 */
package standin.isc;

import java.util.LinkedHashMap;
import java.util.Map;

public class IntegrationCloudService {

    public static Object invoke(String serviceName, String methodName, Object... params) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.putAll((Map<String, Object>) params[0]);
        reply.remove("link");
        return reply;
    }
}
