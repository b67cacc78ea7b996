/*
 * Stand-in for the host platform's attachment service: makes the custom download URL of a file,
 * whose "path" parameter carries the file's own URL and the others what it is checked against.
 */
package kd.bos.servicehelper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import kd.bos.attachment.DisposableUrlParam;

public class AttachmentServiceHelper {

    public static String genCustomAttachUrl(DisposableUrlParam param) {
        return "/attachment/download.do?path=" + encode(param.getPath()) + "&entityNum=" + encode(param.getEntityNum())
                + "&permItem=" + encode(param.getPermItem()) + "&pkId=" + encode(String.valueOf(param.getPkId()));
    }

    private static String encode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
