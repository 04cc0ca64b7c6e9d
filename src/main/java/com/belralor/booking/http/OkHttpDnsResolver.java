/*
 * Resolves hostnames for OkHttp: the REST host, and the CLOUDFS host when a recording switch is
 * on, go through DnsManager's HTTP DNS, and everything else goes to Dns.SYSTEM. For REST lookups,
 * lookup picks IPv4 or IPv6 from the detected network type and the IPv6 switch, and reports each
 * attempt as a tracking event. The record methods take the outcome of REST calls and move
 * failCount up or down. Enough failures set ipv6Closed and then dnsClosed, which lookup reads
 * through its switch checks. Nothing in this class sets those flags back to false, so the fallback
 * lasts for the life of the instance.
 */
package com.belralor.booking.http;

import android.text.TextUtils;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.httpdns.DnsManager;
import com.alibaba.sdk.android.httpdns.NetType;
import com.alibaba.sdk.android.httpdns.net.HttpDnsNetworkDetector;
import com.belralor.booking.record.RecordUtil;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NetworkUtils;

import app.report.AppLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Dns;

/**
 * okhttp 设置自定义httpDns
 */
public class OkHttpDnsResolver implements Dns {
    public static final String TAG = "OkHttpDns";

    public static final String IPV6_PARSE_INFO_EVENT = "dns_ipv6_parse_info";
    /**
     * Event name sent by reportCloseIpv6Parse each time the failure fallback closes IPv6
     * resolution.
     */
    public static final String CLOSE_IPV6_PARSE_EVENT = "dns_close_ipv6_parse";

    /**
     * Event name sent by reportCloseDns each time the failure fallback turns off HTTP DNS for REST
     * lookups.
     */
    public static final String CLOSE_DNS_EVENT = "close_dns";

    /**
     * 网络失败次数
     */
    public volatile int failCount = 0;

    /**
     * ipv6 兜底策略
     */
    public volatile boolean ipv6Closed = false;

    /**
     * dns兜底策略
     */
    public volatile boolean dnsClosed = false;

    public OkHttpDnsResolver() {
    }

    /**
     * Returns the instance held by InstanceHolder; the JVM initializes the holder class on first
     * access, so INSTANCE is built lazily and once.
     */
    public static OkHttpDnsResolver getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final OkHttpDnsResolver INSTANCE = new OkHttpDnsResolver();

        public static OkHttpDnsResolver getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns NetworkUtils.isDnsSwitchOn(); that result gates both the REST path, through
     * isDnsSwitchOn, and cloud-host resolution in lookup.
     */
    public boolean isNetworkIpv6Supported() {
        return NetworkUtils.isDnsSwitchOn();
    }

    public final boolean isIpv4Address(String host) {
        Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        Matcher matcher = pattern.matcher(host);
        return matcher.matches();
    }

    public boolean isIpv6SwitchOn() {
        // IPv6 is used only while failures have not closed it and the remote config's ipv6_switch
        // is positive; 0 or below turns it off.
        return !ipv6Closed && DynamicConfigManager.getInstance().getConfig().getIpv6Config().getipv6_switch() > 0;
    }

    public final boolean isRecordedCloudHost(String hostname) {
        try {
            // Returns false whenever the record switch is off, so CLOUDFS lookups then go to the
            // system resolver.
            if (!RecordUtil.Companion.getInstance().isRecordHttpDNSSwitch()) {
                return false;
            }
            if (TextUtils.isEmpty(hostname)) {
                return false;
            }
            String cloudFsHost = HostConfig.getInstance().getHostUrl(HostType.CLOUDFS);
            if (hostname.equals(cloudFsHost)) {
                return true;
            }
        } catch (Exception e) {
            // Any failure reading the switch or the host config is treated as "not the cloud
            // host".
            e.printStackTrace();
        }

        return false;
    }

    public boolean isDnsSwitchOn() {
        // REST lookups use HTTP DNS only while fewer than seven net failures have been counted and
        // the network switch is on.
        return !dnsClosed && isNetworkIpv6Supported();
    }

    public boolean isRestHost(String hostname) {
        try {
            if (TextUtils.isEmpty(hostname)) {
                return false;
            }
            // Exact string match against HostConfig's REST host name; any other host, or an
            // exception here, yields false.
            String restNamePort = HostConfig.getInstance().getHostName(HostType.REST);
            if (hostname.equals(restNamePort)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 记录失败的请求
     *
     * @param call call对象
     */
    public void recordFailedRequest(Call call) {
        if (call != null) {
            try {
                String host = call.request().url().host();
                // Only failures on the REST host count; calls to other hosts leave failCount
                // unchanged.
                if (isRestHost(host)) {
                    synchronized (this) {
                        failCount++;
                    }
                    AppLogger.INSTANCE.info(TAG, "recordErrorRequest: " + host + "failCount: " + failCount);
                    // Traced: the fourth net failure makes failCount 4 and closes IPv6. Every
                    // later failure while the count stays above 3 sends the close event again.
                    if (failCount > 3) {
                        ipv6Closed = true;
                        reportCloseIpv6Parse("errorRequest");
                    }

                    // At seven net failures HTTP DNS is closed as well, so REST lookups then go
                    // straight to the system resolver.
                    if (failCount > 6) {
                        dnsClosed = true;
                        reportCloseDns("errorRequest");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 记录成功请求
     *
     * @param call call对象
     */
    public void recordSuccessfulRequest(Call call) {
        try {
            if (call != null) {
                String host = call.request().url().host();
                if (isRestHost(host)) {
                    synchronized (this) {
                        // Each REST success lowers the count by one, never below zero. For
                        // example, 5 failures and then 2 successes leave 3. The closed flags are
                        // not reopened.
                        if (failCount > 0) {
                            failCount--;
                        } else {
                            failCount = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportCloseDns(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("reason", type);
        // Uses the application context from DiDaApplicationContext, so it must already be set when
        // the fallback fires.
        AdTrackUtil.onEvent(DiDaApplicationContext.application.getApplicationContext(), CLOSE_DNS_EVENT, params);
    }

    public final void reportCloseIpv6Parse(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("reason", type);
        AdTrackUtil.onEvent(DiDaApplicationContext.application.getApplicationContext(), CLOSE_IPV6_PARSE_EVENT, params);
    }

    /**
     * httpdns 解析埋点，参数含义如下
     *
     * @param configIpStack ipv6配置 1为ipv4 2为ipv6
     * @param curIpStack    实际通过的ip协议类型
     * @param host          查询的host
     * @param ip            解析到的ip
     */
    public void reportHttpDnsParse(int configIpStack, NetType curIpStack, String host, String ip) {
        // Tracking is sent only when the remote httpdns_track value is exactly 1.
        if (DynamicConfigManager.getInstance().getConfig().gethttpdns_track() != 1) {
            return;
        }
        String netTypeStr;
        // Codes the network type as "1" for v4, "2" for v6, "3" for both, and "0" for none or
        // null.
        if (curIpStack == NetType.v4) {
            netTypeStr = "1";
        } else if (curIpStack == NetType.v6) {
            netTypeStr = "2";
        } else if (curIpStack == NetType.both) {
            netTypeStr = "3";
        } else {
            netTypeStr = "0";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("useIpStack", configIpStack);
        params.put("curIpStack", netTypeStr);
        params.put("host", host);
        // A null IP is sent as an empty string, so the event always carries an ip key.
        if (ip == null) {
            ip = "";
        }
        params.put("ip", ip);
        // The event records both switches as they are at send time, after any closing by failures.
        params.put("isIpv6Switch", isIpv6SwitchOn() ? 1 : 0);
        params.put("isDnsSwitch", isDnsSwitchOn() ? 1 : 0);
        AdTrackUtil.onEvent(DiDaApplicationContext.application.getApplicationContext(), "http_dns_parse", params);
    }


    @Override
    public List<InetAddress> lookup(String hostName) throws UnknownHostException {
        if (isRestHost(hostName)) {
            if (!isDnsSwitchOn()) {
                // -1 marks a lookup made with HTTP DNS off. Nothing is resolved here, and the
                // lookup falls through to Dns.SYSTEM.
                reportHttpDnsParse(-1, NetType.none, hostName, "");
            } else {
                try {
                    NetType netType = HttpDnsNetworkDetector.getInstance().getNetType(DiDaApplicationContext.application.getApplicationContext());
                    // A null or none type from the detector falls back to IPv4; the null case is
                    // reported as "0".
                    if (netType == null || netType == NetType.none) {
                        // 网络类型为空时fallback到ipv4
                        String ip = DnsManager.Companion.getInstance().resolveHost(hostName, NetType.v4);
                        reportHttpDnsParse(1, netType, hostName, ip);
                        // A result equal to the hostname itself counts as no HTTP DNS answer, so
                        // control falls through to the system resolver.
                        if (!Objects.equals(ip, hostName)) {
                            AppLogger.INSTANCE.info(TAG, "inetAddresses hostname: " + hostName + ",ip: " + ip + ",netType: " + netType);
                            return Arrays.asList(InetAddress.getAllByName(ip));
                        }
                    } else if ((netType == NetType.v6 || netType == NetType.both) && isIpv6SwitchOn()) {
                        String ip = DnsManager.Companion.getInstance().resolveHost(hostName, NetType.v6);
                        reportHttpDnsParse(2, netType, hostName, ip);
                        if (!Objects.equals(ip, hostName)) {
                            AppLogger.INSTANCE.info(TAG, "inetAddresses hostname: " + hostName + ",ip: " + ip + ",netType: " + netType.toString());
                            return Arrays.asList(InetAddress.getAllByName(ip));
                        }
                    } else {
                        // Covers IPv4-only networks, and v6 or dual-stack networks whose IPv6
                        // switch is off or closed.
                        String ip = DnsManager.Companion.getInstance().resolveHost(hostName, NetType.v4);
                        reportHttpDnsParse(1, netType, hostName, ip);
                        if (!Objects.equals(ip, hostName)) {
                            AppLogger.INSTANCE.info(TAG, "inetAddresses hostname: " + hostName + ",ip: " + ip + ",netType: " + netType.toString());
                            return Arrays.asList(InetAddress.getAllByName(ip));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including UnknownHostException from getAllByName, is
                    // swallowed, and the lookup falls back to Dns.SYSTEM.
                    e.printStackTrace();
                }
            }
        } else {
            //对cloudfs进行httpDns解析
            if (isRecordedCloudHost(hostName)) {
                if (isNetworkIpv6Supported()) {
                    try {
                        // Cloud hosts always resolve over IPv4 and send no parse event.
                        String ip = DnsManager.Companion.getInstance().resolveHost(hostName, NetType.v4);
                        if (!Objects.equals(ip, hostName)) {
                            AppLogger.INSTANCE.info(TAG, "inetAddresses cloud hostname: " + hostName + ",ip: " + ip);
                            return Arrays.asList(InetAddress.getAllByName(ip));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Logs when a REST lookup reaches the system resolver, with the switch state that led
        // there.
        if (isRestHost(hostName)) {
            AppLogger.INSTANCE.info(TAG, "lookup hostname: " + hostName + "isDnsSwitch: " + isDnsSwitchOn());
        }
        // The final path for other hosts, for disabled switches and for failed HTTP DNS attempts;
        // its UnknownHostException reaches OkHttp.
        return Dns.SYSTEM.lookup(hostName);
    }
}
