/*
 * Callback taking an EventPayload, plus two JSON event methods with identical name, integer type
 * and JSONObject parameters.
 */
package app.analytics.callback;

import org.json.JSONObject;

import app.model.EventPayload;

/**
 * 埋点数据回调接口
 */
public interface TrackListener {
    void onPayload(EventPayload payload);

    void onJsonEventAsync(String name, int type, JSONObject value);

    void onJsonEvent(String name, int type, JSONObject value);
}
