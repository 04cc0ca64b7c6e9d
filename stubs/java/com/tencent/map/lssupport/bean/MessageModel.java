package com.tencent.map.lssupport.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * A typed message passed between the driver and passenger of an order: its type, its value (a
 * JSON object text built from addElement) and its time in seconds.
 */
public class MessageModel {

    private String type;
    private String value;
    private int ts = (int) (System.currentTimeMillis() / 1000);
    private final JSONObject elements = new JSONObject();

    public MessageModel() {
    }

    public MessageModel(String type, String value, int ts) {
        this.type = type;
        this.value = value;
        this.ts = ts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value != null ? value : elements.toString();
    }

    public int getTs() {
        return ts;
    }

    public void addElement(String key, String value) {
        put(key, value);
    }

    public void addElement(String key, int value) {
        put(key, value);
    }

    public void addElement(String key, long value) {
        put(key, value);
    }

    public void addElement(String key, double value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            elements.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("value", getValue());
            json.put("ts", ts);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
