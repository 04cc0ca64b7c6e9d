/*
 * Collects, for each inflated view, the skinnable attributes whose values resolve to resource ids,
 * and stores them as SkinViewEntry items. applyAll re-reads each entry's resources from
 * SkinResources and sets them on its view. collect keeps views that have matching attributes,
 * TextViews and Skinnable views. Once a RecyclerView has been collected, later entries are also
 * applied as soon as they are collected.
 */
package app.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SkinViewAttrs {

  /**
   * Only "textSize" is listed, so collect records no other attribute.
   */
  public static final List<String> SUPPORTED_ATTRS = new ArrayList<>();
  public List<SkinViewEntry> items = new ArrayList<>();
  /**
   * Once set to true it stays true for this instance.
   */
  public boolean hasRecycler = false;

  static {
    SUPPORTED_ATTRS.add("textSize");
  }

  public void collect(View view, AttributeSet attrs) {
    List<AttrEntry> itemAttrs = new ArrayList<>();
    for (int i = 0; i < attrs.getAttributeCount(); i++) {
      String attr = attrs.getAttributeName(i);
      if (SUPPORTED_ATTRS.contains(attr)) {
        String value = attrs.getAttributeValue(i);

        // Values starting with "#" are literal colors with no resource behind them, so they cannot
        // be skinned.
        if (value.startsWith("#"))
          continue;

        int entryId = 0;

        if (value.startsWith("?")) {
          // A theme reference such as "?2130968800" is resolved through the view's theme to a
          // resource id, or 0 if the theme does not define it.
          int attrId = Integer.parseInt(value.substring(1));
          entryId = resolveAttrIds(view.getContext(), new int[] {attrId})[0];
        }

        if (value.startsWith("@")) {
          // A direct reference such as "@2131165300" already holds the resource id 2131165300.
          entryId = Integer.parseInt(value.substring(1));
        }

        // Attributes that resolved to 0 are dropped.
        if (entryId != 0) {
          itemAttrs.add(new AttrEntry(attr, entryId));
        }
      }
    }

    if (view instanceof RecyclerView) {
      hasRecycler = true;
    }

    // TextViews and Skinnable views are kept even with no matching attributes.
    if (!itemAttrs.isEmpty() || view instanceof TextView || view instanceof Skinnable) {
      SkinViewEntry entry = new SkinViewEntry(view, itemAttrs);
      // After a RecyclerView has been seen, the entry is applied now as well as kept for applyAll.
      if (hasRecycler)
        entry.apply();
      items.add(entry);
    }
  }

  /**
   * Each index of the result matches the input array, and an unresolved attribute gives 0. The
   * TypedArray is recycled before returning and must not be used afterwards.
   */
  public int[] resolveAttrIds(Context context, int[] attrs) {
    int[] ids = new int[attrs.length];
    TypedArray array = context.obtainStyledAttributes(attrs);
    for (int i = 0; i < array.length(); i++) {
      ids[i] = array.getResourceId(i, 0);
    }
    array.recycle();
    return ids;
  }

  public void applyAll() {
    for (SkinViewEntry entry : items) {
      entry.apply();
    }
  }

  /**
   * Pairs one view with its resolved attributes; apply re-reads each one from SkinResources.
   */
  public static class SkinViewEntry {

    public View view;
    public List<AttrEntry> attrs;

    public SkinViewEntry(View view, List<AttrEntry> attrs) {
      this.view = view;
      this.attrs = attrs;
    }

    private void notifyView() {
      // Views that implement Skinnable refresh themselves through this call.
      if (view instanceof Skinnable) {
        ((Skinnable) view).refresh();
      }
    }

    public void apply() {
      for (AttrEntry attrEntry : attrs) {
        // These four are reset for each attribute entry.
        Drawable left = null, right = null, top = null, bottom = null;
        // The casts assume the view type fits the attribute: TextView for the text and drawable
        // cases, ImageView for src.
        switch (attrEntry.name) {
          case "background":
            Object o = SkinResources.getInstance().getResourceValue(attrEntry.resId);
            if (o instanceof Integer) {
              view.setBackgroundColor((Integer) o);
            } else {
              ViewCompat.setBackground(view, (Drawable) o);
            }

            break;
          case "src":
            o = SkinResources.getInstance().getResourceValue(attrEntry.resId);
            if (o instanceof Integer) {
              ((ImageView) view).setImageDrawable(new ColorDrawable((Integer) o));
            } else {
              ((ImageView) view).setImageDrawable((Drawable) o);
            }

            break;
          case "textColor":
            ((TextView) view).setTextColor(
                SkinResources.getInstance().getColorStateList(attrEntry.resId));
            break;
          case "textSize":
            int pixelSize = -1;
            if (attrEntry != null) {
              pixelSize = SkinResources.getInstance().getTextSizePx(attrEntry.resId);
            }
            // -1 means the dimension lookup failed, so the current size is kept; the value is
            // already in pixels, hence COMPLEX_UNIT_PX.
            if (pixelSize != -1)
              ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
            break;
          case "drawableLeft":
            left = SkinResources.getInstance().getDrawable(attrEntry.resId);
            break;
          case "drawableTop":
            top = SkinResources.getInstance().getDrawable(attrEntry.resId);
            break;
          case "drawableRight":
            right = SkinResources.getInstance().getDrawable(attrEntry.resId);
            break;
          case "drawableBottom":
            bottom = SkinResources.getInstance().getDrawable(attrEntry.resId);
            break;
        }

        // Sets the compound drawables only when this attribute produced at least one drawable.
        if (left != null || right != null || top != null || bottom != null) {
          ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
      }
    }
  }

  /**
   * One attribute of a view: the name as returned by getAttributeName and the resource id it
   * resolved to.
   */
  public static class AttrEntry {

    public String name;
    public int resId;

    public AttrEntry(String name, int resId) {
      this.name = name;
      this.resId = resId;
    }
  }
}
