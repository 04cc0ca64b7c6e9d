package com.belralor.booking.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belralor.booking.entity.AdPersonal;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

/**
 * The home page's top atmosphere (ambience) picture, configured on an ad: its URL sits in the ad's
 * personal extendJson.
 */
public final class AtmosphereUtil {

    private AtmosphereUtil() {
    }

    /**
     * The string stored under key in the personal's extendJson; "" when there is none or the JSON
     * cannot be read.
     */
    public static String getPersonalValue(AdPersonal personal, String key) {
        if (personal == null || TextUtils.isEmpty(personal.getExtendJson()) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return new JSONObject(personal.getExtendJson()).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shows the ambience picture in view, stretched down to bottomOffset (the bottom of the
     * collapsing header) when that is positive. An empty URL clears the picture.
     */
    public static void applyTopAtmosphere(Activity activity, ImageView view, int bottomOffset, String url) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(activity).clear(view);
            view.setImageDrawable(null);
            return;
        }
        if (bottomOffset > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.height != bottomOffset) {
                params.height = bottomOffset;
                view.setLayoutParams(params);
            }
        }
        Glide.with(activity).load(url).into(view);
    }
}
