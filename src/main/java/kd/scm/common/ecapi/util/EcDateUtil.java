/*
 * Returns the current local time as yyyy-MM-dd HH:mm:ss text, using a new SimpleDateFormat on
 * every call.
 */
package kd.scm.common.ecapi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 电商接口日期工具类
 */
public class EcDateUtil {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getFormatCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
