package app.skin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.evterix.skin.FontSize;

/**
 * The skin and text size settings, kept in shared preferences: whether the skin is on, the skin
 * pack path and the font scale (FontSize values, 1.0 by default).
 */
public class TextScaleConfig {

    private static final String PREFS_NAME = "skin_text_scale";
    private static final String KEY_SKIN_ENABLED = "skin_enabled";
    private static final String KEY_SKIN_PATH = "skin_path";
    private static final String KEY_FONT_SCALE = "font_scale";

    private static volatile TextScaleConfig instance;

    private final SharedPreferences prefs;

    private TextScaleConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Application application) {
        if (instance == null) {
            synchronized (TextScaleConfig.class) {
                if (instance == null) {
                    instance = new TextScaleConfig(application);
                }
            }
        }
    }

    /**
     * init must have run first.
     */
    public static TextScaleConfig getInstance() {
        return instance;
    }

    public boolean isSkinEnabled() {
        return prefs.getBoolean(KEY_SKIN_ENABLED, false);
    }

    public void setSkinEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_SKIN_ENABLED, enabled).apply();
    }

    public String getSkinPath() {
        return prefs.getString(KEY_SKIN_PATH, "");
    }

    public void setSkinPath(String path) {
        prefs.edit().putString(KEY_SKIN_PATH, path).apply();
    }

    /**
     * A skin pack is loaded only while the skin is on.
     */
    public boolean canLoadSkin() {
        return isSkinEnabled();
    }

    public float getFontScale() {
        return prefs.getFloat(KEY_FONT_SCALE, FontSize.Scales.NORMAL_SCALE);
    }

    public void setFontScale(float scale) {
        prefs.edit().putFloat(KEY_FONT_SCALE, scale).apply();
    }

    /**
     * The factor text sizes are multiplied by.
     */
    public float getScale() {
        return getFontScale();
    }
}
