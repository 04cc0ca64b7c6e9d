// Stand-in for the NetEase Qiyu customer service SDK (com.qiyukf, not served by Maven Central): the HTTP-DNS
// module's network environment (IP stack) kinds, stored by value.
package com.qiyukf.httpdns.model;

public enum NetworkType {
    NETWORK_UNKNOWN(0),
    IPV4(1),
    IPV6(2),
    IPV4_IPV6(3),
    DOMAIN(4),
    FAILED(5);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NetworkType fromValue(int value) {
        for (NetworkType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NETWORK_UNKNOWN;
    }
}
