/*
 * Classifies a request's device from its User-Agent header with the user-agent-utils parser,
 * falling back to UNKNOWN when the header, the detected operating system or its device type is
 * missing.
 */
package com.tallera.common.utils;

import javax.servlet.http.HttpServletRequest;

import eu.bitwalker.useragentutils.DeviceType;
import eu.bitwalker.useragentutils.OperatingSystem;
import eu.bitwalker.useragentutils.UserAgent;

/**
 * 用户代理工具类
 */
public class UserAgentUtils {

    /**
     * 请求的设备类型，无法识别时返回UNKNOWN
     */
    public static DeviceType getDeviceType(HttpServletRequest request) {
        String header = request.getHeader("User-Agent");
        if (header == null) {
            return DeviceType.UNKNOWN;
        }
        OperatingSystem os = UserAgent.parseUserAgentString(header).getOperatingSystem();
        DeviceType type = os == null ? null : os.getDeviceType();
        return type == null ? DeviceType.UNKNOWN : type;
    }
}
