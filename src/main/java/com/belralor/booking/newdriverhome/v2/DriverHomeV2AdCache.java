/*
 * Caches the home page's atmosphere ad and banner ad as JSON strings in one preferences file, with
 * one key per slot. Loading and saving both quietly do nothing while the application context is
 * not yet set.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.TimedPrefsUtils;

/**
 * 首页广告位（氛围图、Banner）本地缓存。
 */
final class DriverHomeV2AdCache {

    private static final String SP_NAME = "driver_home_v2_ad_cache";
    private static final String LIST_NAME = "driver_home_v2_ad_cache_list";
    private static final String KEY_ATMOSPHERE = "atmosphere";
    private static final String KEY_BANNER = "banner";

    private DriverHomeV2AdCache() {
    }

    @Nullable
    public static AdEntityVO loadAtmosphere() {
        return load(KEY_ATMOSPHERE);
    }

    @Nullable
    public static AdEntityVO loadBanner() {
        return load(KEY_BANNER);
    }

    public static void saveAtmosphere(@Nullable AdEntityVO ad) {
        save(KEY_ATMOSPHERE, ad);
    }

    public static void saveBanner(@Nullable AdEntityVO ad) {
        save(KEY_BANNER, ad);
    }

    @Nullable
    private static AdEntityVO load(String key) {
        Context context = DiDaApplicationLike.context;
        if (context == null) {
            return null;
        }
        // With an empty default, a missing key and a cleared slot both load as null.
        String json = TimedPrefsUtils.getStringValue(context, SP_NAME, key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.fromJson(json, AdEntityVO.class);
    }

    private static void save(String key, @Nullable AdEntityVO ad) {
        Context context = DiDaApplicationLike.context;
        if (context == null) {
            return;
        }
        // Saving null writes an empty string, which load treats as no ad, so passing null clears
        // the slot.
        String json = ad == null ? "" : GsonUtil.toJson(ad);
        // Written through the expiry helper and grouped under LIST_NAME. The null check covers
        // toJson returning null.
        TimedPrefsUtils.putStringWithExpiry(context, SP_NAME, LIST_NAME, key,
                json == null ? "" : json);
    }
}
