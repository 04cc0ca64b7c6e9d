/*
 * Keeps one shared instance that holds the application Context and its Resources, and looks up
 * names, strings, string arrays, dimensions and fonts through them. init must run before the
 * getters return real values. Until then, or after release clears the context, each lookup checks
 * isReady and falls back to an empty string, null, zero or the cached typeface. Typefaces are
 * loaded from font resources on demand, and only the apply methods keep them in fields, so later
 * applies reuse the loaded font.
 */
package app.util2;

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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ResourceUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String tag = "ResourceUtil";
    public Context context;
    public Resources resources;
    public Typeface boldTypeface;
    public Typeface regularTypeface;
    /**
     * When set to true, a lookup before init throws a RuntimeException instead of returning a
     * default.
     */
    public boolean throwOnUninitialized = false;
    public static ResourceUtil instance = new ResourceUtil();

    /**
     * Fills the shared instance rather than creating one; a null context throws
     * NullPointerException at getResources.
     */
    public static void init(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34189, new Class[]{Context.class}, Void.TYPE).isSupported) {
            instance.context = context;
            instance.resources = context.getResources();
        }
    }

    /**
     * Readiness depends only on context, not on resources, so after release this is false even
     * though resources is still set.
     */
    private boolean isReady() {
        PatchProxyResult info = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34190, new Class[0], Boolean.TYPE);
        if (info.isSupported) {
            return ((Boolean) info.result).booleanValue();
        }
        if (this.context != null) {
            return true;
        }
        if (this.throwOnUninitialized) {
            throw new RuntimeException("ResourceUtil must call init() before use it ");
        }
        return false;
    }

    public static ResourceUtil getInstance() {
        return instance;
    }

    public void applyRegularTypeface(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 34198, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view is ignored. The typeface found is stored back into regularTypeface, so only
        // the first apply on an initialized instance loads the font; a null result leaves the
        // view's typeface unchanged.
        if (textView == null) {
            return;
        }
        Typeface typeface = getRegularTypeface();
        this.regularTypeface = typeface;
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Only context is cleared; resources and the cached typefaces remain, and the typeface getters
     * still return the cached values.
     */
    public void release() {
        this.context = null;
    }

    public String getIdName(@IdRes int id) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 34191, new Class[]{Integer.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        // Before init this returns an empty string rather than a resource name.
        if (!isReady()) {
            return "";
        }
        return this.resources.getResourceName(id);
    }

    @Nullable
    public String[] getStringArray(@ArrayRes int arrayResId) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(arrayResId)}, this, changeQuickRedirect, false, 34195, new Class[]{Integer.TYPE}, String[].class);
        if (info.isSupported) {
            return (String[]) info.result;
        }
        if (!isReady()) {
            return null;
        }
        this.resources.getResourceName(arrayResId);
        return this.resources.getStringArray(arrayResId);
    }

    public String getIdText(@IdRes int id) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 34192, new Class[]{Integer.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        // Returns an empty string before init and null afterward.
        if (!isReady()) {
            return "";
        }
        return null;
    }

    public String getString(@StringRes int resId) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 34193, new Class[]{Integer.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        if (!isReady()) {
            return "";
        }
        this.resources.getResourceName(resId);
        return this.resources.getString(resId);
    }

    public String getFormattedString(@StringRes int id, Object... formatArgs) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(id), formatArgs}, this, changeQuickRedirect, false, 34194, new Class[]{Integer.TYPE, Object[].class}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        if (!isReady()) {
            return "";
        }
        this.resources.getResourceName(id);
        return this.resources.getString(id, formatArgs);
    }

    @Nullable
    public Typeface getRegularTypeface() {
        PatchProxyResult info = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34199, new Class[0], Typeface.class);
        if (info.isSupported) {
            return (Typeface) info.result;
        }
        // The cached value wins. When the instance is not ready, the cache is returned as it is,
        // which is null until an apply has stored a font. This getter never fills regularTypeface;
        // only applyRegularTypeface does.
        Typeface result = this.regularTypeface;
        if (!isReady()) {
            return result;
        }
        return result != null ? result : ResourcesCompat.getFont(this.context, R.font.zihunxinquhei);
    }

    @Nullable
    public Typeface getBoldTypeface() {
        PatchProxyResult info = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34197, new Class[0], Typeface.class);
        if (info.isSupported) {
            return (Typeface) info.result;
        }
        Typeface result = this.boldTypeface;
        if (!isReady()) {
            return result;
        }
        // Uses the same lookup order as getRegularTypeface, but with the bold font resource and
        // the boldTypeface cache.
        return result != null ? result : ResourcesCompat.getFont(this.context, R.font.barlowbold);
    }

    public void applyBoldTypeface(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 34196, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (textView == null) {
            return;
        }
        // Storing the result makes later applies skip the font load; a null result leaves the view
        // untouched.
        Typeface typeface = getBoldTypeface();
        this.boldTypeface = typeface;
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    public float getDimension(@DimenRes int id) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 34200, new Class[]{Integer.TYPE}, Float.TYPE);
        if (info.isSupported) {
            return ((Float) info.result).floatValue();
        }
        // Both dimension getters return 0 before init. getDimension returns the scaled floating
        // value, while getDimensionPixelSize converts it to whole pixels.
        if (!isReady()) {
            return 0.0f;
        }
        return this.resources.getDimension(id);
    }

    public int getDimensionPixelSize(@DimenRes int id) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 34201, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (info.isSupported) {
            return ((Integer) info.result).intValue();
        }
        if (!isReady()) {
            return 0;
        }
        return this.resources.getDimensionPixelSize(id);
    }
}
