// Stand-in for com.alibaba.sdk.android.httpdns.NetType (Aliyun HTTPDNS SDK, not served by Maven
// Central): the IP stacks a network offers.
package com.alibaba.sdk.android.httpdns;

public enum NetType {
    none,
    v4,
    v6,
    both
}
