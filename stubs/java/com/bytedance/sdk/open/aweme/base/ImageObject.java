// Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk-*), which Maven Central does not serve.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Images to share, as content uris. */
public class ImageObject {
    public ArrayList<String> mImagePaths;
}
