package app.sdk.push.core;

import app.analytics.callback.NotificationFactory;
import app.model.EventPayload;
import app.push.util.PushLog;
import app.sdk.push.core.listener.PushListener;

import com.evterix.lib.push.PushConfig;

import org.json.JSONObject;

/**
 * 各厂商推送通道的统一回调：持有配置（别名、调试开关）与通知构建器，把通道结果转给 PushListener（PushAgent）。
 */
public class PushCallback {
    public final PushConfig config;
    public final PushListener listener;
    public NotificationFactory notificationFactory;
    private String token;

    public PushCallback(PushConfig config, PushListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void setAlias(String alias) {
        config.alias = alias;
    }

    public String getAlias() {
        return config.alias;
    }

    public boolean isDebug() {
        return config.logEnabled;
    }

    public PushListener getRegisterListener() {
        return listener;
    }

    public void dispatchCommand(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    /**
     * pushType is the channel name ("VIVO", "MI", ...), registerId the channel's token.
     */
    public void onRegisterSuccess(String pushType, String registerId) {
        if (isDebug()) {
            PushLog.logLine(pushType + " register success " + registerId);
        }
        token = registerId;
        listener.onTokenReceived(registerId);
        listener.onNotification(new EventPayload(pushType, registerId));
    }

    public String getToken() {
        return token;
    }

    public void onRegisterFailed(String pushType) {
        listener.onRegisterFailed(pushType);
    }

    public void onAliasSuccess(String pushType) {
        listener.onStatusChanged(pushType, true);
    }

    public void onAliasFailed(String pushType) {
        listener.onStatusChanged(pushType, false);
    }

    public void onNotificationClicked(String pushType, int pushInfoType, JSONObject extra) {
        listener.onPassThrough(pushType, pushInfoType, extra);
    }

    public void onMessageReceived(String pushType, int pushInfoType, JSONObject extra) {
        listener.onMessage(pushType, pushInfoType, extra);
    }
}
