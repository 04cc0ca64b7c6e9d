/*
 * Carries a response's data as a raw Gson JsonObject, left unparsed for callers to read fields
 * from.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;

public class PicEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JsonObject data;

    public JsonObject getData() {
        return this.data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }
}
