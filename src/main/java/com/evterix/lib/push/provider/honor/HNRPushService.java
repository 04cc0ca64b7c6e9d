/*
 * Receives Honor push token updates and keeps the latest token in a static cache. A new non-empty
 * token is reported to the callback as a registration success tagged "HONOR", but only while the
 * active provider from PushAgent is a HonorPushProvider.
 */
package com.evterix.lib.push.provider.honor;

import android.text.TextUtils;

import com.evterix.lib.push.PushAgent;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import app.push.lib.core.provider.PushHolder;
import app.sdk.push.core.provider.honor.HonorPushProvider;

public class HNRPushService extends HonorMessageService implements PushHolder {

    public static final String TAG = "HNRNewPush";
    /**
     * 同步当前token
     */
    public static volatile String cachedToken = "";

    //接收点对点自定义消息
    @Override
    public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
        // Custom point-to-point messages get only the base class handling.
        super.onMessageReceived(honorPushDataMsg);
    }

    //当前token
    @Override
    public void onNewToken(String pushToken) {
        String token = "onNewToken is called = " + pushToken;
        if (!TextUtils.isEmpty(pushToken)) {
            cachedToken = pushToken;
            if (callback != null && PushAgent.getInstance().getProvider() instanceof HonorPushProvider) {
                callback.onRegisterSuccess("HONOR", pushToken);
            }
        } else {
            // An empty or null token clears the cache and reports nothing.
            cachedToken = "";
        }
    }


}
