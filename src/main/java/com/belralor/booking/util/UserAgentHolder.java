/*
 * Supplies the WebView user-agent string, looking in memory first, then in UserPrefs. When neither
 * has it, it posts a main-thread task that reads the default user agent and, if that is empty,
 * creates a throwaway WebView to read it, then stores any non-empty result in both places. The
 * call that triggers the lookup returns before the task runs, so it gets whatever the preference
 * read produced. Later calls see the value.
 */
package com.belralor.booking.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import storage2.UserPrefs;

/**
 * @Description: Webview UserAgent 更新占位
 */
public class UserAgentHolder {

    public static final String SP_KEY_USER_AGENT = "sp_ad_ua_key";

    public String userAgent;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile UserAgentHolder userAgentHolder;
    public Handler mainHandler;

    public UserAgentHolder() {
        // Bound to the main looper so that the WebView work posted by getUserAgent runs on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static UserAgentHolder getInstance() {
        if (userAgentHolder != null) {
            return userAgentHolder;
        }

        synchronized (UserAgentHolder.class) {
            if (userAgentHolder == null) {
                userAgentHolder = new UserAgentHolder();
            }

        }
        return userAgentHolder;
    }

    public String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        userAgent = UserPrefs.getInstance().getStringRaw(SP_KEY_USER_AGENT, "");
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        try {
            // Each call that finds nothing cached posts another lookup until one of them stores a
            // value.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        UserAgentHolder.this.writeUserAgent(WebSettings.getDefaultUserAgent(DiDaApplicationLike.context));
                        if (!TextUtils.isEmpty(UserAgentHolder.this.readUserAgent()) ){
                            UserPrefs.getInstance().putString3(SP_KEY_USER_AGENT, UserAgentHolder.this.readUserAgent());
                        }
                    } catch (Throwable ignore) {
                        ignore.printStackTrace();
                    }

                    try {
                        // The throwaway WebView is created only when the default-user-agent route
                        // left nothing. It is destroyed right after its settings are read.
                        if (TextUtils.isEmpty(UserAgentHolder.this.readUserAgent()) && DiDaApplicationContext.application != null) {
                            WebView webView = new WebView(DiDaApplicationContext.application.getApplicationContext());
                            UserAgentHolder.this.writeUserAgent(webView.getSettings().getUserAgentString());
                            webView.destroy();
                            if (!TextUtils.isEmpty(UserAgentHolder.this.readUserAgent()) ){
                                UserPrefs.getInstance().putString3(SP_KEY_USER_AGENT, UserAgentHolder.this.readUserAgent());
                            }
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userAgent;
    }

    private String readUserAgent() {
        return userAgent;
    }

    private void writeUserAgent(String userAgent){
        this.userAgent = userAgent;
    }

}
