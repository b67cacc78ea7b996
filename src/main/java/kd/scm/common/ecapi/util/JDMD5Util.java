/*
 * Lowercases MD5Util.encode output with Locale.ROOT, so the result does not depend on the default
 * locale.
 */
package kd.scm.common.ecapi.util;

import java.util.Locale;

import kd.scm.common.util.MD5Util;

/**
 * 京东接口 MD5 工具类
 */
public class JDMD5Util {

    /**
     * 文本（UTF-8）的 MD5，小写十六进制
     */
    public static String getMD5Str(String str) {
        return MD5Util.encode(str).toLowerCase(Locale.ROOT);
    }
}
