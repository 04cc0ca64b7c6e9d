/*
 * Parses JSON text with Gson and reads the object stored under one top-level key. It returns that
 * object's values either as a flat string list or as a map from each member name to a string list.
 * Both methods parse the whole text on every call and keep member order as Gson reports it.
 */
package com.belralor.booking.map.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonSectionParser {

    public static JsonSectionParser instance;

    public JsonSectionParser() {

    }

    /**
     * Creates the shared parser on first use; the null check is repeated under the class lock, so
     * a thread that waited there reuses the instance another thread just made.
     */
    public static JsonSectionParser getInstance() {

        if (instance == null) {
            synchronized (JsonSectionParser.class) {
                if (instance == null) {
                    instance = new JsonSectionParser();
                }
            }
        }
        return instance;
    }

    public List<String> parseStringList(String JSONString, String key) {

        List<String> list = new ArrayList<>();

        JsonParser parser = new JsonParser();  //创建json解析器
        JsonObject json = parser.parse(JSONString).getAsJsonObject();  // 创建jsonObject对象
        // If the key is absent this is null, and the entrySet call below throws
        // NullPointerException.
        JsonObject citiesJson = json.getAsJsonObject(key);

        Set<Map.Entry<String, JsonElement>> entrySet = citiesJson.entrySet();

        Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> iterElement = iterator.next();
            // Each member value must be readable as a string; e.g. {"k":{"a":"x","b":1}} with key
            // k gives ["x","1"].
            String element = iterElement.getValue().getAsString();
            list.add(element);
        }

        return list;
    }

    public LinkedHashMap<String, List<String>> parseStringListMap(String JSONString, String key) {

        LinkedHashMap<String, List<String>> map = new LinkedHashMap<>();

        JsonParser parser = new JsonParser();  //创建json解析器
        JsonObject json = parser.parse(JSONString).getAsJsonObject();  // 创建jsonObject对象
        JsonObject citiesJson = json.getAsJsonObject(key);

        // Unlike parseStringList, a missing key returns null instead of throwing.
        if (null != citiesJson) {
            Set<Map.Entry<String, JsonElement>> entrySet = citiesJson.entrySet();

            Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                List<String> list = new ArrayList<>();
                Map.Entry<String, JsonElement> iterElement = iterator.next();
                List<String> s = new ArrayList<>();

                JsonArray array = iterElement.getValue().getAsJsonArray();

                for (int arrIdx = 0; arrIdx < array.size(); arrIdx++) {
                    JsonElement strJsonElement = array.get(arrIdx);
                    // Each array element must itself be an array of exactly one item, because
                    // getAsString on a JsonArray reads its single element; e.g.
                    // {"k":{"a":[["x"],["y"]]}} maps a to [x, y].
                    list.add(strJsonElement.getAsJsonArray().getAsString());
                }
                map.put(iterElement.getKey(), list);
            }

            return map;
        } else {
            return null;
        }

    }


}
