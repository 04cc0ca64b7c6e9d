/*
 * Tracks the address that HTTPDNS resolves for the REST and CLOUDFS hosts and drops pooled
 * connections when it changes. On each request, intercept asks refreshHostAddress whether the
 * host's resolved address differs from the one cached in resolvedAddresses. A change yields 1 for
 * REST or 2 for CLOUDFS. That code is passed to HttpClientManager.evictConnections at most once
 * per five seconds. Which hosts count is decided from HostConfig through matchesHostType.
 */
package com.belralor.booking.http;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belralor.booking.app.httpdns.TencentDnsResolver;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DnsHostInterceptor implements Interceptor {
    /**
     * Maps a host name to the last address resolved for it. The first resolution of a host is
     * cached only and is not reported as a change.
     */
    public ConcurrentHashMap<String, String> resolvedAddresses = new ConcurrentHashMap<>();
    public volatile long lastSwitchTime = 0;

    public final int refreshHostAddress(String host) {
        // API: 1: rest host; 2:cloudfs host; 0:nothing changed.
        if (isDnsManagedHost(host)) {
            String hostAddress = "";
            try {
                if (TencentDnsResolver.initialized) {
                    hostAddress = MSDKDnsResolver.getInstance().getAddrByName(host);
                }
            } catch(Throwable ignored) {

            }

            // An uninitialized resolver, a thrown error or an empty answer all yield 0 and leave
            // the cache untouched.
            if (TextUtils.isEmpty(hostAddress)) {
                return 0;
            }

            if (resolvedAddresses.containsKey(host)) {
                if (!hostAddress.equals(resolvedAddresses.get(host))) {
                    String preAddress = resolvedAddresses.get(host);

                    // The new address is cached before returning, so the same address reports 0 on
                    // later calls until it changes again.
                    resolvedAddresses.put(host, hostAddress);

                    if (matchesHostType(host, HostType.REST)) {
                        return 1;
                    }

                    if (matchesHostType(host, HostType.CLOUDFS)) {
                        return 2;
                    }

                } else {

                    resolvedAddresses.put(host, hostAddress);
                }

            } else {
                resolvedAddresses.put(host, hostAddress);
            }
        }
        return 0;
    }

    /**
     * getHostUrl adds a trailing slash, so the part after the scheme is compared with host plus
     * "/". For example, online REST gives "capis.service.example/", which matches host
     * "capis.service.example".
     */
    public final boolean matchesHostType(String host, HostType type) {
        String typeHost = HostConfig.getInstance().getHostUrl(type)
                                    .split("://")[1];
        return (host + "/").equals(typeHost);
    }

    public final boolean isDnsManagedHost(String host) {
        return matchesHostType(host, HostType.REST)||
               matchesHostType(host, HostType.CLOUDFS);
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        // The refresh runs only while this config value is 0. Any failure is printed, and the
        // request still proceeds.
        if (com.evterix.config.DynamicConfigManager.getInstance().getConfig().getreset_net_connection_pool() == 0) {
            String host = chain.request().url().host();
            try {
                int api = refreshHostAddress(host);
                if (api != 0) {
                    long now = SystemClock.elapsedRealtime();
                    // A second change within 5000 ms of the last eviction is cached but does not
                    // evict connections again.
                    if (now - lastSwitchTime > 5000) {
                        lastSwitchTime = now;
                        HttpClientManager.INSTANCE.evictConnections(api);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return chain.proceed(chain.request());
    }
}
