// Stand-in for Tencent Cloud HTTPDNS SDK's com.tencent.msdk.dns.DnsConfig (not on the lead's served
// libraries): holds the settings given through the Builder.
package com.tencent.msdk.dns;

public class DnsConfig {
    public String dnsId;
    public String dnsKey;
    public boolean useExpiredIpEnable;
    public boolean cachedIpEnable;
    public boolean desHttp;
    public int logLevel;

    public static class Builder {
        private final DnsConfig config = new DnsConfig();

        public Builder dnsId(String dnsId) {
            config.dnsId = dnsId;
            return this;
        }

        public Builder dnsKey(String dnsKey) {
            config.dnsKey = dnsKey;
            return this;
        }

        public Builder setUseExpiredIpEnable(boolean enable) {
            config.useExpiredIpEnable = enable;
            return this;
        }

        public Builder setCachedIpEnable(boolean enable) {
            config.cachedIpEnable = enable;
            return this;
        }

        public Builder desHttp() {
            config.desHttp = true;
            return this;
        }

        public Builder logLevel(int level) {
            config.logLevel = level;
            return this;
        }

        public DnsConfig build() {
            return config;
        }
    }
}
