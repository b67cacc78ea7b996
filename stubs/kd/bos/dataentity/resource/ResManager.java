/*
 * Stand-in for the host platform's resource manager: gives the default text it is handed, as no
 * translated resources are loaded.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String description, String resourceId, String systemType, Object... args) {
        return args == null || args.length == 0 ? description : String.format(description, args);
    }
}
