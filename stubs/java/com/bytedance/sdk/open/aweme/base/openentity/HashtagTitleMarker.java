// Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk-*), which Maven Central does not serve.
package com.bytedance.sdk.open.aweme.base.openentity;

/** A hashtag inserted into the title at start. */
public class HashtagTitleMarker {
    public String name;
    public int start;
}
