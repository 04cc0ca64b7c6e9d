package lib.dida.booking.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.entity.AdPersonal;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import org.json.JSONObject;

/**
 * Skin (background image) of the side bar, taken from the personal ad's extendJson.
 */
public class SidebarSkinUtil {

    /**
     * The skin URL under key in the ad's extendJson; "" when there is none.
     */
    public static String getSkinUrl(AdPersonal personal, String key) {
        if (personal == null || TextUtils.isEmpty(personal.extendJson)) {
            return "";
        }
        try {
            return new JSONObject(personal.extendJson).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void apply(Context context, View view, int height, String url) {
        apply(context, view, height, url, 0, false);
    }

    /**
     * An empty URL clears the skin. Otherwise the image is loaded at the view's width and the given
     * height (its own size when height is 0) and set as the view's background, in JPEG-like
     * quality percent (0 = as served); cacheOnly skips the network.
     */
    public static void apply(Context context, View view, int height, String url, int quality, boolean cacheOnly) {
        if (context == null || view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setBackground(null);
            return;
        }
        com.bumptech.glide.RequestBuilder<Drawable> request = Glide.with(context).load(url).onlyRetrieveFromCache(cacheOnly);
        if (height > 0 && view.getWidth() > 0) {
            request = request.override(view.getWidth(), height);
        }
        if (quality > 0) {
            request = request.encodeQuality(quality);
        }
        request.into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
