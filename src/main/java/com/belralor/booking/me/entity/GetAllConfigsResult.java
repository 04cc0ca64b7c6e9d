/*
 * Wraps a configuration download as a version string plus three Gson JsonObject trees: general
 * data, image-type entries and text-type entries. The getters return the stored JsonObject itself
 * rather than a copy, so a caller that edits the tree changes this entity's content.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;

public class GetAllConfigsResult extends BaseEntity{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A String, so two versions compare as text unless they are parsed first.
     */
    public String       configVersion;
    /**
     * Each tree is null until set; check it before calling get on it.
     */
    public JsonObject   data;
    public JsonObject   imageType;    //图片类型
    public JsonObject   textType;    //文本类型

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public JsonObject getImageType() {
        return imageType;
    }

    public void setImageType(JsonObject imageType) {
        this.imageType = imageType;
    }

    public JsonObject getTextType() {
        return textType;
    }

    public void setTextType(JsonObject textType) {
        this.textType = textType;
    }
}
