/*
 * Resolves colors, drawables, strings, text sizes and typefaces for skinned views from either the
 * app's own Resources or a loaded skin Resources. With a skin active, each app resource id is
 * mapped to the skin resource of the same entry name and type, and the app's resource is used when
 * the skin has no match. setSkinResources and reset switch between the two modes through
 * useDefault. The instance is a singleton built by init.
 */
package app.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class SkinResources {

  /**
   * Set once by init; null before that.
   */
  public static SkinResources instance;

  public Resources defaultResources;
  public Resources skinResources;
  public String skinPackage;
  /**
   * When true, every getter reads defaultResources. Only setSkinResources with a non-empty package
   * and non-null Resources clears it.
   */
  public boolean useDefault = true;

  public SkinResources(Context context) {
    defaultResources = context.getResources();
  }

  public static void init(Context context) {
    SkinResources tmp = instance;
    if (tmp == null) {
      synchronized (SkinResources.class) {
        tmp = instance;
        if (tmp == null) {
          instance = new SkinResources(context);
        }
      }
    }
  }

  public static SkinResources getInstance() {
    return instance;
  }

  public ColorStateList getColorStateList(int resId) {
    if (useDefault)
      return defaultResources.getColorStateList(resId);

    int trueResId = getResourceIdFor(resId);
    // 0 means the skin has no resource with this name and type, so the app's own value is used.
    if (trueResId == 0)
      return defaultResources.getColorStateList(resId);
    else
      return skinResources.getColorStateList(trueResId);
  }

  public Drawable getDrawable(int resId) {
    if (useDefault)
      return defaultResources.getDrawable(resId);

    int trueResId = getResourceIdFor(resId);
    if (trueResId == 0)
      return defaultResources.getDrawable(resId);
    else
      return skinResources.getDrawable(trueResId);
  }

  /**
   * @return 皮肤资源中对应的资源id
   */
  public int getResourceIdFor(int id) {
    if (useDefault) {
      return id;
    }

    // Matches by name and type. For a color entry named "primary", the lookup is
    // getIdentifier("primary", "color", skinPackage), which returns 0 when the skin lacks it.
    String name = defaultResources.getResourceEntryName(id);
    String type = defaultResources.getResourceTypeName(id);
    return skinResources.getIdentifier(name, type, skinPackage);
  }

  public String getStringResource(int resId) {
    try {
      if (useDefault)
        return defaultResources.getString(resId);
      int trueResId = getResourceIdFor(resId);
      if (trueResId == 0)
        return defaultResources.getString(resId);
      else
        return skinResources.getString(trueResId);
    } catch (Resources.NotFoundException e) {
      // A missing string yields null, which getTypeface treats like an empty path.
      return null;
    }
  }

  /**
   * Returns -1 when the dimension lookup throws, and callers read -1 as "leave the size alone". In
   * skin mode the size is scaled by the font scale and truncated: 28 px at 1.15 gives 32.2, stored
   * as 32. In default mode the size is not scaled.
   */
  public int getTextSizePx(int resId) {
    float multi;
    int result = -1;
    if (useDefault) {
      try {
        result = defaultResources.getDimensionPixelSize(resId);
      } catch (Exception e) {
        String string = "getTextSize error:" + e.toString();
      }
    } else {
      try {
        result = defaultResources.getDimensionPixelSize(resId);
        multi = TextScaleConfig.getInstance().getFontScale();
        result *= multi;
      } catch (Exception e) {
        String string = "multi * result error:" + e.toString();
      }
    }
    return result;
  }

  public Typeface getTypeface(int resId) {
    // The string resource holds an asset path inside whichever Resources is active; a missing path
    // or a failing load gives Typeface.DEFAULT.
    String path = getStringResource(resId);
    if (TextUtils.isEmpty(path)) {
      return Typeface.DEFAULT;
    }
    try {
      if (useDefault) {
        return Typeface.createFromAsset(defaultResources.getAssets(), path);
      } else {
        return Typeface.createFromAsset(skinResources.getAssets(), path);
      }
    } catch (RuntimeException ignore) {
      return Typeface.DEFAULT;
    }
  }

  public int getColor(int resId) {
    if (useDefault)
      return defaultResources.getColor(resId);

    int trueResId = getResourceIdFor(resId);
    if (trueResId == 0)
      return defaultResources.getColor(resId);
    else
      return skinResources.getColor(trueResId);
  }

  /**
   * Returns every getter to the app's own resources.
   */
  public void reset() {
    skinResources = null;
    skinPackage = "";
    useDefault = true;
  }

  public void setSkinResources(Resources resources, String skinPackage) {
    skinResources = resources;
    this.skinPackage = skinPackage;
    // A skin counts as active only with both a package name and Resources; otherwise lookups fall
    // back to the defaults.
    useDefault = TextUtils.isEmpty(this.skinPackage) || skinResources == null;
  }

  /**
   * Color resources come back as a boxed Integer and anything else as a Drawable, so callers tell
   * them apart with instanceof.
   */
  public Object getResourceValue(int resId) {
    String type = defaultResources.getResourceTypeName(resId);
    if (type.equals("color")) {
      return getColor(resId);
    } else {
      return getDrawable(resId);
    }
  }
}
