/*
 * Holds a string key and a value map; the key starts empty and the map starts as an empty HashMap,
 * which setMap replaces rather than merges into.
 */
package com.belralor.booking.notification.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础事件
 */
public class BaseBridgeEvent {
    String key = "";
    Map<String, Object> map = new HashMap<>();

    public String getKey() {
        return key;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
