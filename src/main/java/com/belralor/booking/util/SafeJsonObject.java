/*
 * A JSONObject whose double put stores null in place of NaN or infinite values, which plain
 * JSONObject rejects, and which returns this object instead of throwing on any exception.
 */
package com.belralor.booking.util;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject extends JSONObject {

    @NonNull
    @Override
    public JSONObject put(@NonNull String name, double value) throws JSONException {
        try {
            if (!Double.isNaN(value) && Double.NEGATIVE_INFINITY != value && Double.POSITIVE_INFINITY != value) {
                return super.put(name, value);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("数值不符合，已置空，name:");
                sb.append(name);
                sb.append(",value:");
                sb.append(value);
                // In JSONObject, putting null removes any existing mapping for name, so a rejected
                // value also erases the earlier one.
                return super.put(name, null);
            }
        } catch (Exception e) {
            return this;
        }
    }
}
