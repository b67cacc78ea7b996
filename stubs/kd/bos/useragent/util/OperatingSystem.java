/*
 * Stand-in for the host platform's user-agent OperatingSystem: the device type read from a
 * request's user agent. Phones (Android, iPhone, "Mobi") count as mobile; no user agent is unknown.
 */
package kd.bos.useragent.util;

public class OperatingSystem {
    private final DeviceType deviceType;

    private OperatingSystem(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public static OperatingSystem parseUserAgentString(String userAgent) {
        if (userAgent == null || userAgent.isEmpty()) {
            return new OperatingSystem(DeviceType.UNKNOWN);
        }
        boolean mobile = userAgent.contains("Mobi") || userAgent.contains("Android") || userAgent.contains("iPhone");
        return new OperatingSystem(mobile ? DeviceType.MOBILE : DeviceType.COMPUTER);
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }
}
