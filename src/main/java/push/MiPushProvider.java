/*
 * Plugs the Xiaomi push client into the PushProvider base. register passes the app id and key from
 * PushConfig to MiPushClient, then installs a logger that forwards SDK messages to LogUtil. The
 * alias methods read the alias from PushConfig at each call and skip the SDK call when it is
 * empty. refreshAlias re-applies the alias by unsetting and then setting it, unless the provider
 * is stopped.
 */
package push;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.lib.push.PushConfig;
import com.evterix.lib.push.provider.PushProvider;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import log.LogUtil;

public class MiPushProvider extends PushProvider {
    public static final String TAG = "MIPushProvider";

    public MiPushProvider(Context context, PushConfig pushConfig) {
        super(context, pushConfig);
    }

    @Override
    public void register() {
        MiPushClient.registerPush(context, pushConfig.getMiConfig().appId, pushConfig.getMiConfig().appKey);
        // isLogEnabled is checked on every log call, not once at install time, so turning logging
        // on or off in the config takes effect without registering again.
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                if (pushConfig.isLogEnabled()) {
                    LogUtil.d(TAG, content);
                }
            }

            @Override
            public void log(String content) {
                if (pushConfig.isLogEnabled()) {
                    LogUtil.d(TAG, content);
                }
            }
        };
        Logger.setLogger(context, newLogger);
    }

    @Override
    public void unregister() {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public void refreshAlias() {
        // stopped is inherited state. A stopped provider leaves its alias untouched.
        if (stopped) {
            return;
        }
        // Both calls read the current alias from the config, so this removes and re-adds the same
        // alias. An alias that was replaced in the config is not unset here.
        unsetAlias();
        setAlias();
    }

    @Override
    public void setAlias() {
        String alias = pushConfig.getAlias();
        if (pushConfig.isLogEnabled()) {
            LogUtil.d(TAG, "MI PUSH start register alisa   = " + alias);
        }

        // The log line above is written even when the alias is null or empty, but the SDK call is
        // skipped.
        if (!TextUtils.isEmpty(alias)) {
            MiPushClient.setAlias(context, alias, null);
        }
    }

    @Override
    public void unsetAlias() {
        String alias = pushConfig.getAlias();
        if (pushConfig.isLogEnabled()) {
            LogUtil.d(TAG, "MI PUSH start unRegister alisa   = " + alias);
        }

        if (!TextUtils.isEmpty(alias)) {
            MiPushClient.unsetAlias(context, alias, null);
        }
    }
}
