/*
 * Identifies the device's system build from system properties and Build.BRAND. getSystemProperty
 * reads android.os.SystemProperties by reflection and falls back to the given default on any
 * failure. isMiui, getMiuiVersion, isEmotionUi30, isEmotionUi31, isFlyme and getDisplayId all
 * build on it, while isOppo and isVivo only look at the brand string. Each method first consults
 * PatchProxy and returns its result when isSupported is set.
 */
package app.util2;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

public class RomUtils {
    public static final String DISPLAY_ID_KEY = "ro.build.display.id";
    public static final String EMUI_VERSION_KEY = "ro.build.version.emui";
    public static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the MIUI_VERSION_NAME_KEY property when isMiui finds it non-empty, otherwise an
     * empty string. The property is read twice, once inside isMiui and once here.
     */
    public static String getMiuiVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34037, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (isMiui()) {
            return getSystemProperty(MIUI_VERSION_NAME_KEY, null);
        }
        return "";
    }

    /**
     * Exact, case-sensitive match on the EMUI_VERSION_KEY property. Calling equals on the literal
     * keeps a null property from throwing. isEmotionUi31 works the same way with its own value.
     */
    public static boolean isEmotionUi30() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34035, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return "EmotionUI_3.0".equals(getSystemProperty(EMUI_VERSION_KEY, null));
    }

    public static boolean isEmotionUi31() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34036, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return "EmotionUI_3.1".equals(getSystemProperty(EMUI_VERSION_KEY, null));
    }

    public static boolean isFlyme() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34039, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // getDisplayId defaults to an empty string, so a missing property just yields false.
        // Lowercasing with Locale.ROOT makes the substring test case-insensitive whatever the
        // device locale.
        return getDisplayId().toLowerCase(Locale.ROOT).contains("flyme");
    }

    public static boolean isMiui() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34038, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // TextUtils.isEmpty treats both the null default and an empty value as absent.
        return !TextUtils.isEmpty(getSystemProperty(MIUI_VERSION_NAME_KEY, null));
    }

    public static boolean isOppo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34041, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return Build.BRAND.toLowerCase(Locale.ROOT).contains("oppo");
    }

    public static boolean isVivo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34040, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Either substring is enough, so a brand containing only bbk also makes isVivo true.
        return Build.BRAND.toLowerCase(Locale.ROOT).contains("vivo") || Build.BRAND.toLowerCase(Locale.ROOT).contains("bbk");
    }

    public static String getDisplayId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34042, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getSystemProperty(DISPLAY_ID_KEY, "");
    }

    /**
     * Returns defaultValue after printing the stack trace when the class or method cannot be found
     * or the call fails.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, 34043, new Class[]{String.class, String.class}, String.class);
        if (!result.isSupported) {
            // android.os.SystemProperties is hidden, so it is reached through reflection
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                // get is static, so the cls receiver passed to invoke is ignored.
                return (String) cls.getMethod("get", String.class, String.class).invoke(cls, key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return (String) result.result;
    }
}
