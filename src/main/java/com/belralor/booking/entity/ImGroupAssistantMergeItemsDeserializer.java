/*
 * Gson deserializer for a card's merged-entry list that accepts either a JSON array or a string
 * holding a JSON array. Arrays are handed back to Gson's context, so each MergeItem is read by
 * Gson's normal rules. Null, an empty string, a string that parses to a non-array, and any other
 * JSON kind all give null.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 群助理卡片合订信息的反序列化，支持两种数据格式：JsonArray或者被双引号包裹的JsonString。
 */
public class ImGroupAssistantMergeItemsDeserializer
        implements JsonDeserializer<List<ImGroupAssistantInfo.MergeItem>> {

    /**
     * Built once and reused, because the generic list type cannot be written as a class literal.
     */
    private static final Type MERGE_ITEM_LIST_TYPE =
            new TypeToken<List<ImGroupAssistantInfo.MergeItem>>(){}.getType();

    @Override
    public List<ImGroupAssistantInfo.MergeItem> deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonArray()) {
            return context.deserialize(json, MERGE_ITEM_LIST_TYPE);
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            String jsonText = json.getAsString();
            // TextUtils.isEmpty is true for both null and "".
            if (TextUtils.isEmpty(jsonText)) {
                return null;
            }
            // Malformed text makes JsonParser throw JsonSyntaxException, a JsonParseException,
            // which passes out of this method to the caller.
            JsonElement jsonElement = new JsonParser().parse(jsonText);
            // E.g. the string "{}" parses to an object, not an array, so the result is null.
            if (!jsonElement.isJsonArray()) {
                return null;
            }
            return context.deserialize(jsonElement, MERGE_ITEM_LIST_TYPE);
        }
        // Numbers, booleans and JSON objects fall through to here and give null.
        return null;
    }
}
