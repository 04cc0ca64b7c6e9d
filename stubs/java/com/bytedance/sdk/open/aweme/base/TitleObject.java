// Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk-*), which Maven Central does not serve.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;
import java.util.List;

/** The title of a share and its hashtag and mention markers. */
public class TitleObject {
    public String title;
    public List<Object> markers = new ArrayList<>();

    public void addMarker(Object marker) {
        markers.add(marker);
    }
}
