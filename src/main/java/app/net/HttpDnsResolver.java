/*
 * Resolves hostnames for OkHttp, sending only hosts listed by DomainHosts through
 * CapisDnsiPv6Manager when the configured DNS switch is on, and sending everything else to the
 * system resolver. The IPv6 or IPv4 path is chosen from the detected network type and the IPv6
 * switch, and each resolution is reported as an analytics event. Request outcomes fed into
 * recordSuccessRequest and recordErrorRequest move a shared failCount; once it passes 3,
 * dnsDisabled turns the IPv6 path off. The code here only ever sets dnsDisabled to true.
 */
package app.net;

import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.NetType;
import com.alibaba.sdk.android.httpdns.net.HttpDnsNetworkDetector;
import com.belralor.booking.app.httpdns.CapisDnsiPv6Manager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import com.evterix.config.DynamicConfigManager;
import app.domain.hosts.DomainHosts;
import app.util2.AdReporter;
import app.xlog.AppLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Dns;

public class HttpDnsResolver implements Dns {
    public static final String TAG = "OkHttpDns";
    public static final String EVENT_IPV6_PARSE_INFO = "dns_ipv6_parse_info";
    public static final String EVENT_CLOSE_IPV6_PARSE = "dns_close_ipv6_parse";
    /**
     * Updates happen inside synchronized(this); volatile lets the unlocked reads in
     * recordErrorRequest see the latest count.
     */
    public volatile int failCount = 0;
    /**
     * Once true, isIpv6Enabled returns false, so every later lookup asks for an IPv4 address.
     */
    public volatile boolean dnsDisabled = false;

    /**
     * Holder idiom: INSTANCE is created on first use, and JVM class initialization makes that
     * creation thread-safe.
     */
    public static HttpDnsResolver getInstance() {

        return SingletonHolder.getInstance();
    }

    public HttpDnsResolver() {
    }

    public static class SingletonHolder {
        public final static HttpDnsResolver INSTANCE = new HttpDnsResolver();

        public static HttpDnsResolver getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The config is read on each call, so a change takes effect on the next lookup; any value
     * above 0 counts as on.
     */
    public boolean isDnsSwitchEnabled() {
        return DynamicConfigManager.getInstance().getConfig().getIpv6Config().getdns_switch() > 0;
    }

    public boolean isIpv6Enabled() {
        return !dnsDisabled && DynamicConfigManager.getInstance().getConfig().getIpv6Config().getipv6_switch() > 0;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Both the host list and the switch must agree; any other host goes straight to
        // Dns.SYSTEM.
        if (isHttpDnsHost(hostname) && isDnsSwitchEnabled()) {
            try {
                //use httpdns client to get ip
                NetType netType = HttpDnsNetworkDetector.getInstance().getNetType(DiDaApplicationContext.application.getApplicationContext());
                // A null or none network type skips HTTP DNS and falls through to the system
                // lookup.
                if (netType != null && netType != NetType.none) {
                    String ip;
                    int useIpStack;
                    // On a dual-stack network (both), IPv6 is preferred while the switch is on and
                    // the path has not been disabled; otherwise IPv4 is used.
                    if ((netType == NetType.v6 || netType == NetType.both) && isIpv6Enabled()) {

                        //ipv6
                        ip = CapisDnsiPv6Manager.Companion.getInstance().resolveHost(hostname, NetType.v6);
                        // The stack codes 1 for v4 and 2 for v6 match the curIpStack codes in
                        // reportIpv6Parse, so the reported event can compare them.
                        useIpStack = 2;
                    } else {
                        //ipv4
                        ip = CapisDnsiPv6Manager.Companion.getInstance().resolveHost(hostname, NetType.v4);
                        useIpStack = 1;
                    }
                    reportIpv6Parse(useIpStack, netType, hostname, ip);
                    // An ip equal to the hostname falls through to the system lookup; otherwise
                    // getAllByName turns the returned address literal into InetAddresses.
                    if (!Objects.equals(ip, hostname)) {
                        //need change ip address
                        AppLogger.INSTANCE.infoTagged(TAG, "inetAddresses hostname: " + hostname + ",ip: " + ip + ",netType: " + netType.toString());
                        return Arrays.asList(InetAddress.getAllByName(ip));
                    }
                }
            } catch (Exception e) {
                // Any exception, including an UnknownHostException from getAllByName, is swallowed
                // here and resolution falls back to the system resolver.
                e.printStackTrace();
            }
        }
        if (isHttpDnsHost(hostname)) {
            AppLogger.INSTANCE.infoTagged(TAG, "lookup hostname: " + hostname + "isDnsSwitch: " + isDnsSwitchEnabled());
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    /**
     * 监控事件：
     * 关闭ipv6
     */
    private void reportDisableEvent(String reason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        AdReporter.onEvent(DiDaApplicationContext.application.getApplicationContext(), EVENT_CLOSE_IPV6_PARSE, params);
    }

    /**
     * 监控事件：
     * 使用的ip栈、当前ip栈、host、解析出的ip及开关状态
     */
    public void reportIpv6Parse(int useIpStack, NetType netType, String host, String ip) {

        // The current network maps to a code, for example both gives "3" and anything unrecognised
        // gives "0"; it is a String while useIpStack is an int.
        String curIpStack = netType == NetType.v4 ? "1"
                : netType == NetType.v6 ? "2"
                : netType == NetType.both ? "3"
                : "0";

        HashMap<String, Object> params = new HashMap<>();
        params.put("useIpStack", useIpStack);
        params.put("curIpStack", curIpStack);
        params.put("host", host);
        // A null ip is reported as an empty string.
        params.put("ip", ip == null ? "" : ip);
        params.put("isIpv6Switch", isIpv6Enabled() ? 1 : 0);
        params.put("isDnsSwitch", isDnsSwitchEnabled() ? 1 : 0);


        AdReporter.onEvent(DiDaApplicationContext.application.getApplicationContext(), EVENT_IPV6_PARSE_INFO, params);
    }

    /**
     * 记录成功请求，fail数量减1
     **/
    public void recordSuccessRequest(Call call) {
        // Only calls to HTTP DNS hosts count. The count drops by one but not below zero, so 2
        // becomes 1 and 0 stays 0; each success offsets one earlier failure.
        try {
            if (call != null && isHttpDnsHost(call.request().url().host())) {
                synchronized (this) {
                    if (failCount > 0) {
                        failCount -= 1;
                    } else
                        failCount = 0;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    private boolean isIpv4Address(String ip) {

        Pattern compile = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        Matcher matcher = compile.matcher(ip);
        return matcher.matches();
    }

    /**
     * 记录失败请求 fail数量加1
     **/
    public void recordErrorRequest(Call call) {
        try {
            if (call != null) {
                String url = call.request().url().host();
                if (isHttpDnsHost(url)) {
                    synchronized (this) {
                        // Increments under the lock, but the log line and the threshold test below
                        // read failCount without it.
                        failCount += 1;
                    }
                    //关闭ipv6


                    AppLogger.INSTANCE.infoTagged(TAG, "recordErrorRequest: " + url + "failCount: " + failCount);
                    // With no successes in between, the fourth failure moves the count from 3 to 4
                    // and disables IPv6; each further failure sets the flag again and sends
                    // another disable event.
                    if (failCount > 3) {
                        dnsDisabled = true;
                        reportDisableEvent("errorRequest");
                    }
                }


            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Exact, case-sensitive match against a host list rebuilt by collectRestHosts on each call; an
     * empty name or any exception yields false.
     */
    public boolean isHttpDnsHost(String hostname) {
        try {
            if (TextUtils.isEmpty(hostname))
                return false;
            List<String> strings = DomainHosts.INSTANCE.collectRestHosts();
            for (String host : strings) {
                if (hostname.equals(host))
                    return true;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }
}
