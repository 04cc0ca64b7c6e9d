// Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk-*), which Maven Central does not serve.
package com.bytedance.sdk.open.aweme.base;

/** The media of a share: an ImageObject, VideoObject or MixObject. */
public class MediaContent {
    public Object mMediaObject;
}
