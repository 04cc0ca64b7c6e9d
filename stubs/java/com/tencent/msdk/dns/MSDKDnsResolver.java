// Stand-in for Tencent Cloud HTTPDNS SDK's com.tencent.msdk.dns.MSDKDnsResolver (not on the lead's
// served libraries): resolves nothing, so getAddrByName gives "" and callers keep the system DNS.
package com.tencent.msdk.dns;

import android.content.Context;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DnsConfig config) {
    }

    /** "ipv4;ipv6" in the real SDK; empty here (no lookup). */
    public String getAddrByName(String domain) {
        return "";
    }
}
