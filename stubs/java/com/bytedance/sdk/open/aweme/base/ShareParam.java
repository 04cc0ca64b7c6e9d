// Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk-*), which Maven Central does not serve.
package com.bytedance.sdk.open.aweme.base;

/** Extra share parameters. */
public class ShareParam {
    public TitleObject titleObject;
}
