/*
 * Stand-in for the host platform's DeviceType: the kind of device a request comes from.
 */
package kd.bos.useragent.util;

public enum DeviceType {
    COMPUTER, MOBILE, UNKNOWN
}
