/*
 * Receives Huawei HMS token events and mirrors the latest token in a static cache. A non-empty new
 * token is reported to the callback with an empty tag when the active provider is a
 * HuaweiPushProvider. A token error clears the cache and reports a failure.
 */
package com.evterix.lib.push.provider.hw;

import android.text.TextUtils;

import com.evterix.lib.push.PushAgent;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import app.push.lib.core.provider.PushHolder;
import app.sdk.push.core.provider.huawei.HuaweiPushProvider;

public class HWPushService extends HmsMessageService implements PushHolder {

    public static final String TAG = "HWNewPush";

    /**
     * 同步当前token
     */
    public static volatile String cachedToken = "";


    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    /**
     * 消息透传
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void onNewToken(String pushToken) {
        String token = "onNewToken is called = " + pushToken;
        if (!TextUtils.isEmpty(pushToken)) {
            cachedToken = pushToken;
            if (callback != null && PushAgent.getInstance().getProvider() instanceof HuaweiPushProvider) {
                callback.onRegisterSuccess("", pushToken);
            }
        } else {
            // An empty or null token only clears the cache, with no callback.
            cachedToken = "";
        }

    }

    @Override
    public void onTokenError(Exception e) {
        // Unlike onNewToken, the failure is reported whatever provider is active, and its message
        // is empty.
        cachedToken = "";
        if (null != callback) {
            callback.onRegisterFailed("");
        }
    }

}
