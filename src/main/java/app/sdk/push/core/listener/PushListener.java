package app.sdk.push.core.listener;

import app.model.EventPayload;

import org.json.JSONObject;

/**
 * 推送通道事件：注册、别名状态、通知点击与透传消息，由 PushCallback 从各厂商通道转发。
 */
public interface PushListener {
    void onTokenReceived(String token);

    void onResultReceived(String message, int type);

    void onStatusChanged(String token, boolean isSuccess);

    void onRegisterFailed(String msg);

    void onNotification(EventPayload payload);

    void onPassThrough(String message, int type, JSONObject extra);

    void onMessage(String message, int type, JSONObject extra);
}
