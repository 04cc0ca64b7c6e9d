// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the SDK entry the app calls. There is no customer-service backend or chat UI behind it: the
// user info handed over is kept and acknowledged, and a request to open the service page is
// recorded (last title and source) instead of opening the SDK's chat screen.
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.nimlib.sdk.RequestCallback;

public class Unicorn {

    private static volatile boolean initialized;
    private static volatile YSFUserInfo userInfo;
    private static volatile String lastServiceTitle;
    private static volatile ConsultSource lastServiceSource;

    public static void initSdk() {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }

    /**
     * Null logs the user out. The callback hears success at once.
     */
    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastServiceTitle = title;
        lastServiceSource = source;
    }

    public static String getLastServiceTitle() {
        return lastServiceTitle;
    }

    public static ConsultSource getLastServiceSource() {
        return lastServiceSource;
    }
}
