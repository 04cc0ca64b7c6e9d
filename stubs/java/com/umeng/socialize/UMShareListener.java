// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-*), which Maven Central does not serve.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Share progress callbacks. */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
