// Stand-in for the NetEase Qiyu customer service SDK (com.qiyukf, not served by Maven Central): one saved
// HTTP-DNS server list (a row of dns_server), keyed by network type.
package com.qiyukf.httpdns.cache.database.record;

import com.qiyukf.httpdns.model.NetworkType;

public class DnsServerRecord {
    private String networkType;
    private NetworkType networkEnvironment = NetworkType.NETWORK_UNKNOWN;
    private NetworkType useEnvironment = NetworkType.NETWORK_UNKNOWN;
    private String contentJson;
    private long createdAt;

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public NetworkType getNetworkEnvironment() {
        return networkEnvironment;
    }

    public void setNetworkEnvironment(NetworkType networkEnvironment) {
        this.networkEnvironment = networkEnvironment;
    }

    public NetworkType getUseEnvironment() {
        return useEnvironment;
    }

    public void setUseEnvironment(NetworkType useEnvironment) {
        this.useEnvironment = useEnvironment;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
