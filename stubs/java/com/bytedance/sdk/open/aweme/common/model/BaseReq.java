// Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk-*), which Maven Central does not serve.
package com.bytedance.sdk.open.aweme.common.model;

/** A request from Douyin. */
public abstract class BaseReq {
    public abstract int getType();
}
