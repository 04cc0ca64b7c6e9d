/*
 * Process-wide holder for the application Context and Resources, used to fetch dimensions,
 * strings, string arrays, resource names and bundled fonts without passing a Context around. init2
 * must run first. Each getter calls isInitialized, and while context is null it returns a fallback
 * (0, "", null or the cached typeface) without touching resources, unless debugMode makes it
 * throw. release clears only the context, which sends the getters back to their fallbacks.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.belralor.booking.R;

public class ResourceUtil {
    /**
     * Eager singleton. init2 writes into this object, and getInstance returns whatever this public
     * field holds.
     */
    public static ResourceUtil instance = new ResourceUtil();

    public static ResourceUtil getInstance() {
        return instance;
    }

    public final String TAG = "ResourceUtil";
    public Context context;
    public Resources resources;
    public boolean debugMode = false;

    public Typeface boldTypeface;

    public Typeface customTypeface;

    public ResourceUtil() {
    }

    public static void init2(Context appContext) {
        instance.context = appContext;
        instance.resources = appContext.getResources();
    }

    /**
     * Only context is checked: after release() the getters fall back even though resources is
     * still set.
     */
    public final boolean isInitialized() {
        if (context == null) {
            if (debugMode) {
                throw new RuntimeException("ResourceUtil must call init() before use it ");
            } else {
                return false;
            }
        }

        return true;
    }

    @Nullable
    public Typeface getBarlowBoldTypeface() {
        if (!isInitialized()) {
            return boldTypeface;
        }
        // While boldTypeface is null, the font is loaded fresh on each call. Only applyBoldFont
        // fills the field; before init2 the cached value, possibly null, is returned.
        return boldTypeface == null ? ResourcesCompat.getFont(context, R.font.barlowbold) : boldTypeface;
    }

    public float getDimension(@DimenRes int id) {
        if (!isInitialized()) {
            return 0;
        }

        return resources.getDimension(id);
    }

    public int getDimensionPixelSize(@DimenRes int id) {
        if (!isInitialized()) {
            return 0;
        }

        return resources.getDimensionPixelSize(id);
    }

    public String getResourceName(@IdRes int id) {
        if (!isInitialized()) {
            return "";
        }
        return resources.getResourceName(id);
    }

    public String getIdName(@IdRes int id) {
        if (!isInitialized()) {
            return "";
        }

        return resources.getResourceName(id);
    }

    @Nullable
    public Typeface getOsansBoldTypeface() {
        if (!isInitialized()) {
            return null;
        }
        // Not cached, so every call loads the font again.
        return ResourcesCompat.getFont(context, R.font.osans_bold);
    }

    public String getStringById(@StringRes int id) {
        if (!isInitialized()) {
            return "";
        }
        resources.getResourceName(id);
        return resources.getString(id);
    }

    public String getFormattedString(@StringRes int id, Object... formatArgs) {
        if (!isInitialized()) {
            return "";
        }
        resources.getResourceName(id);
        return resources.getString(id, formatArgs);
    }

    @Nullable
    public String[] getStringArrayById(@ArrayRes int id) {
        if (!isInitialized()) {
            return null;
        }
        resources.getResourceName(id);
        return resources.getStringArray(id);
    }

    @Nullable
    public Typeface getZihunxinTypeface() {
        if (!isInitialized()) {
            return customTypeface;
        }
        return customTypeface == null ? ResourcesCompat.getFont(context, R.font.zihunxinquhei) : customTypeface;
    }

    public void release() {
        context = null;
    }

    public void applyBoldFont(TextView tv) {
        if (tv == null) {
            return;
        }
        // Stores the result so later calls reuse it. A null result leaves the view's typeface
        // unchanged.
        boldTypeface = getBarlowBoldTypeface();
        if (boldTypeface != null) {
            tv.setTypeface(boldTypeface);
        }
    }

    public void applyCustomFont(TextView tv) {
        if (tv == null) {
            return;
        }
        // Caches into customTypeface the same way applyBoldFont does for the bold font.
        customTypeface = getZihunxinTypeface();
        if (customTypeface != null) {
            tv.setTypeface(customTypeface);
        }
    }
}
