/*
 * Holds the chat UI theme settings fetched from the server and answers theme queries from them.
 * loadUiConfig queues an HTTP request on the HTTP background task thread, and a non-null success
 * result replaces uiConfig, while failures and exceptions are only logged and leave the previous
 * value in place. Until a config arrives, getUiConfig lazily creates a default UIConfig, so
 * isStyleEnabled, getThemeColor and applyBackgroundTint always have a config object to read. The
 * single instance is created on the first getInstance call.
 */
package com.qiyukf.unicorn.config;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.http.HttpRequests;
import com.qiyukf.unicorn.model.UIConfig;
import com.qiyukf.unicorn.util.BackgroundTask;
import com.qiyukf.unicorn.util.LocaleUtil;

public final class UIConfigManager {

    public static UIConfigManager instance;
    public UIConfig uiConfig;

    public static UIConfigManager getInstance() {
        if (instance == null) {
            instance = new UIConfigManager();
        }
        return instance;
    }

    /**
     * SRC_IN keeps the shape and alpha of the view's existing background drawable and replaces its
     * colours with the theme colour. Nothing happens when styling is off or the view has no
     * background. Color.parseColor throws IllegalArgumentException if the theme colour string
     * cannot be parsed.
     */
    public void applyBackgroundTint(View background) {
        if (isStyleEnabled() && background.getBackground() != null) {
            background.getBackground().setColorFilter(Color.parseColor(UIConfigManager.getInstance().getThemeColor()), PorterDuff.Mode.SRC_IN);
        }
    }

    public void loadUiConfig() {
        RequestCallback<UIConfig> callback = new RequestCallback<UIConfig>() {
            @Override
            public void onSuccess(UIConfig config) {
                // A null result is ignored, so an earlier or default config is not wiped out.
                if (config != null) {
                    uiConfig = config;
                }
            }

            @Override
            public void onFailed(int code) {
                AbsUnicornLog.i("UIConfigManager", "getUIConfig is error code= " + code);
            }

            @Override
            public void onException(Throwable exception) {
                AbsUnicornLog.e("UIConfigManager", "getUIConfig is exception", exception);
            }
        };
        new BackgroundTask<Void, Void>(BackgroundTask.HTTP_TAG) {

            @Override
            public Void doInBackground(Void[] params) {
                // The request is sent with the app key, the platform name, the host app's package
                // name, the current locale's language and the configured template id.
                HttpRequests.getUIConfig(
                        Unicorn2.getAppKey(),
                        "Android",
                        Unicorn2.getContext().getPackageName(),
                        LocaleUtil.getLanguage(Unicorn2.getContext()),
                        Unicorn2.getOptions().templateId,
                        callback);
                return null;
            }
        }.execute();
    }

    public UIConfig getUiConfig() {
        // Before any successful load, this creates a default UIConfig, so callers never receive
        // null.
        if (uiConfig == null) {
            uiConfig = new UIConfig();
        }
        return uiConfig;
    }

    public boolean isStyleEnabled() {
        // Only the switch value 1 enables theming. Any other value disables it.
        return getUiConfig().getThemeSwitch() == 1;
    }

    public String getThemeColor() {
        return getUiConfig().getThemeColor();
    }
}
