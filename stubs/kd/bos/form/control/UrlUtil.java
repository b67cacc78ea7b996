/*
 * Stand-in for the host platform's UrlUtil: reads a parameter from a URL's query string.
 */
package kd.bos.form.control;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UrlUtil {

    /** The decoded value of the query parameter, or null when the URL has none by that name. */
    public static String getParam(String url, String name) {
        int query = url.indexOf('?');
        if (query < 0) {
            return null;
        }
        for (String pair : url.substring(query + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
