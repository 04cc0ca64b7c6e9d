// Stand-in for com.alibaba.sdk.android.httpdns.net.HttpDnsNetworkDetector (Aliyun HTTPDNS SDK, not
// served by Maven Central): tells which IP stacks the device has, from the addresses of its active
// network interfaces (loopback and link-local addresses, and site-local IPv6, do not count).
package com.alibaba.sdk.android.httpdns.net;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.NetType;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class HttpDnsNetworkDetector {

    private static final HttpDnsNetworkDetector INSTANCE = new HttpDnsNetworkDetector();

    public static HttpDnsNetworkDetector getInstance() {
        return INSTANCE;
    }

    public NetType getNetType(Context context) {
        boolean hasV4 = false;
        boolean hasV6 = false;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        hasV4 = true;
                    } else if (address instanceof Inet6Address && !address.isSiteLocalAddress()) {
                        hasV6 = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasV4 && hasV6) {
            return NetType.both;
        }
        if (hasV6) {
            return NetType.v6;
        }
        return hasV4 ? NetType.v4 : NetType.none;
    }
}
