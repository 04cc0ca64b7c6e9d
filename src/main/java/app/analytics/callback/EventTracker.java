package app.analytics.callback;

import org.json.JSONObject;

import app.model.EventPayload;

/**
 * 日志接口
 */
public interface EventTracker {

    /**
     * 上报指标
     *
     * @param value 数据
     */
    void reportJsonEvent(String name, int type, JSONObject value);

    /**
     * Takes the same arguments as reportJsonEvent; the call is the asynchronous variant.
     */
    void reportJsonEventAsync(String name, int type, JSONObject value);

    /**
     * 上报指标
     *
     * @param key   内容
     * @param value 值
     */
    void reportIntEvent(String key, int value);

    /**
     * Records a named boolean status rather than reporting a numeric metric.
     */
    void updateBooleanStatus(String key, boolean value);

    void setPayload(EventPayload payload);

    /**
     * 上报日志
     */
    void reportTextEvent(String content);

    void reportTextEventAsync(String content);
}
