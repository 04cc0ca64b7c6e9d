/*
 * Implements HttpDnsService on top of the MSDKDnsResolver singleton. init configures the resolver
 * and then raises the shared volatile initialized flag. lookupHost calls resolveAddress, which
 * queries the resolver only once that flag is set and picks an IPv6 or IPv4 address from the
 * result depending on the requested NetType. When no address is found, lookupHost hands back the
 * original host with a false flag. prefetchHosts does nothing here.
 */
package com.belralor.booking.app.httpdns;

import com.alibaba.sdk.android.httpdns.NetType;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belralor.booking.app.AppConfig;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.tencent.msdk.dns.DnsConfig;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.util.ArrayList;

import kotlin.Pair;
import app.report.AppLogger;

/**
 * @Description: Tencent Dns service
 */
public class TencentDnsResolver implements HttpDnsService {
    public static final String TAG_IPV6 = "OkHttpDnsIPv6Manager";
    public static final String DNS_KEY = "YOUR_DNS_KEY"; //腾讯sdk账号的信息
    public static final String DNS_ID = "YOUR_DNS_ID"; //腾讯sdk账号的信息
    public static final String TAG_TENCENT = "TencentDnsAdapter";
    /**
     * Static, so every instance shares it; until init has run, resolveAddress skips the resolver
     * and returns null.
     */
    public static volatile boolean initialized;
    @Override
    public void init(Context context) {
        // Expired IPs are not served, cached ones are, and logging is verbose only in the test
        // environment.
        DnsConfig dnsConfig = new DnsConfig.Builder()
                .dnsId(DNS_ID)
                .dnsKey(DNS_KEY)
                .setUseExpiredIpEnable(false)
                .setCachedIpEnable(true)
                .desHttp()
                .logLevel(AppConfig.isTestEnv() ? Log.VERBOSE : Log.ERROR)
                .build();
        MSDKDnsResolver.getInstance().init(context, dnsConfig);
        // Raised only after the resolver's init returns, so a lookup on another thread never
        // reaches an uninitialised resolver.
        initialized = true;
    }

    @Override
    public void prefetchHosts(ArrayList<String> hosts) {

    }


    @Override
    public Pair<Boolean, String> lookupHost(String host, NetType netType) {
        String ip = resolveAddress(host, netType);
        boolean isOk = true;
        // A failed lookup returns the hostname itself with false, so callers always get a non-null
        // string to connect with.
        if (ip == null) {
            ip = host;
            isOk = false;
        }
        // Only lookups for the IM host are logged.
        if (host != null && host.equals(HostConfig.getInstance().getHostUrl(HostType.IM))) {
            AppLogger.instance.info(TAG_IPV6, "获取HttpDns HOST" + host + " ip" + ip + ",netType: " + netType);
        }

        return new Pair<>(isOk, ip);
    }

    public final String resolveAddress(String host, NetType netType) {
        String value = "";
        try {
            if(initialized) {
                // Any Throwable from the resolver is swallowed and leaves value empty, which ends
                // in a null return.
                value = MSDKDnsResolver.getInstance().getAddrByName(host);
            }
        } catch (Throwable e) {
        }
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split(";");
            // The result is expected as "ipv4;ipv6"; any other number of parts returns null.
            if (split != null && split.length == 2) {
                /** ip */
                String ip4 = split[0];
                /** ipv6 */
                String ipv6 = split[1];
                if (netType == NetType.v6) {
                    if (TextUtils.isEmpty(ipv6) || ipv6.equals("0")) {
                        AppLogger.instance.info(TAG_IPV6, "getIpv6 empty");
                    } else {
                        return ipv6;
                    }
                }
                if (!TextUtils.isEmpty(ip4) && !ip4.equals("0")) {
                    return ip4;
                }

            }

        }
        return null;
    }

}
