/*
 * Asks the server to shorten a URL. shortenUrl sends the current user's cid and the long URL as
 * query parameters to the base/shorturl endpoint through RestNetClient's async GET. When a
 * response arrives, it hands the caller's tag and the returned short URL to ShortUrlCallback.
 */
package app.util2;

import com.belralor.booking.entity.ShortUrl2Entity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;

import java.util.HashMap;

public class ShortUrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The first argument receives the tag given to shortenUrl, not the long URL.
     */
    public interface ShortUrlCallback {
        void onSuccess(String url,String shortUrl);
    }

    /**
     * 短链接接口
     */
    public static void shortenUrl(String tag, String url, ShortUrlCallback callback) {
        if (PatchProxy.proxy(new Object[]{tag, url, callback}, null, changeQuickRedirect, true, 34252, new Class[]{String.class, String.class, ShortUrlCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("long_url", url);
        // The tag is copied into a final local so the anonymous callback can capture it.
        final String urlTag = tag;
        RestNetClient.getInstance().getAsync("base/shorturl", params, new NetClient.ApiCallback<ShortUrl2Entity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onResponse(ShortUrl2Entity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 34253, new Class[]{ShortUrl2Entity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The callback runs only when both callback and response are non-null. From here,
                // a null response reaches the caller as silence.
                if (callback != null && response != null) {
                    callback.onSuccess(urlTag,response.getShort_url());
                }
            }
        });
    }
}
