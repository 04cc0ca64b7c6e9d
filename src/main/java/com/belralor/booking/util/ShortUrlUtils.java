/*
 * Asks the server to shorten a long URL and hands the result back asynchronously. requestShortUrl
 * sends the current user's cid and the long URL to "base/shorturl" through ChannelHelper. The
 * caller's key is passed back untouched so that results can be matched to requests.
 */
package com.belralor.booking.util;

import com.belralor.booking.entity.ShortUrl2Entity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;

/**
 * 短链生成,需要先发起网络请求
 */
public class ShortUrlUtils {

    public interface ShortUrlCallback {
       void onSuccess(String key, String result);
    }


    public static void requestShortUrl(final String key,String originalUrl, final ShortUrlCallback callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid",UserManager.getCid());
        params.put("long_url",originalUrl);
        ChannelHelper.getInstance().getAsync("base/shorturl", params, new NetClient.ResultCallback<ShortUrl2Entity>() {
            @Override
            public void onResponse(ShortUrl2Entity response) {
                // onSuccess fires only when both the callback and the response are non-null;
                // otherwise the caller is not notified.
                if (callback != null && response != null){
                    callback.onSuccess(key,response.getShort_url());
                }
            }
        });
    }
}
