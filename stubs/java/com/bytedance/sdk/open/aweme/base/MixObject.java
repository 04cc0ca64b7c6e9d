// Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk-*), which Maven Central does not serve.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Images and videos to share together, as content uris. */
public class MixObject {
    public ArrayList<String> mMediaPaths;
}
