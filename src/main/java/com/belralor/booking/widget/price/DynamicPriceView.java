/*
 * Renders price data as a vertical stack of horizontal rows, one row per block. setPriceDisplay
 * and setPriceBlocks copy the list into blocks and call render, which discards old rows, builds
 * each row through buildRow, and hides the whole view when no row survives. Each row takes its
 * alignment, rounded background and border, padding, margin and tap target from its container, and
 * each item becomes a sized image or a single-line text through buildContent. Typefaces resolved
 * from font names go into a static map shared by every instance and guarded by synchronizing on
 * that map.
 */
package com.belralor.booking.widget.price;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.tortelix.order.service.data.api.response.carpool.item.PriceDisplayContainerEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PriceDisplayEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PriceDisplayItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PriceInset;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.GlideImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.log2.Logger2;

/**
 * 多块动态价格渲染控件。
 */
public class DynamicPriceView extends LinearLayout {

    /**
     * Fallback corner radius for a row that has a background or border but gives no radius; see
     * resolveRadiusPx.
     */
    private static final float CAPSULE_RADIUS_DP = 100f;

    /**
     * Width or height used for an image item whose own size is zero or negative.
     */
    private static final float DEFAULT_IMAGE_SIZE_DP = 10f;

    /**
     * Keyed by the normalized font name; only non-null typefaces are stored, so a name that fails
     * to load is looked up again on every use.
     */
    private static final Map<String, Typeface> TYPEFACE_CACHE = new HashMap<>();

    /**
     * Holds the last list given to setPriceBlocks; render rebuilds every row from it.
     */
    private final List<PriceDisplayEntity> blocks = new ArrayList<>();

    public DynamicPriceView(Context context) {
        this(context, null);
    }

    public DynamicPriceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Rows stack from the top and sit against the end edge, because each row wraps its
        // content.
        setGravity(Gravity.TOP | Gravity.END);
    }

    /**
     * "bottom" and "baseline" both turn on baseline alignment with bottom gravity; "top" uses top
     * gravity; anything else, null included, centers vertically.
     */
    private void applyAlign(@NonNull LinearLayout row, @Nullable String alignItem) {
        String normalized = normalizeAlign(alignItem);
        if ("bottom".equals(normalized)) {
            row.setBaselineAligned(true);
            row.setGravity(Gravity.BOTTOM);
            return;
        }
        if ("top".equals(normalized)) {
            row.setBaselineAligned(false);
            row.setGravity(Gravity.TOP);
            return;
        }
        row.setBaselineAligned(false);
        row.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Builds a drawable only when there is a non-empty background color or a positive border size
     * with a color; otherwise the row keeps no background. A color that fails to parse becomes
     * transparent instead of throwing.
     */
    private void applyBackground(@NonNull LinearLayout row, @Nullable PriceDisplayContainerEntity container) {
        if (container == null) {
            return;
        }
        boolean hasBackground = !TextUtils.isEmpty(container.backgroundColor);
        boolean hasBorder = container.borderSize > 0f && !TextUtils.isEmpty(container.borderColor);
        if (!hasBackground && !hasBorder) {
            return;
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(hasBackground ? parseColor(container.backgroundColor, Color.TRANSPARENT) : Color.TRANSPARENT);
        if (hasBorder) {
            // Keeps the stroke at least 1px: borderSize 0.3 at density 1 gives (int)(0.3 + 0.5) =
            // 0, which is raised to 1.
            int strokeWidth = Math.max(1, dp(container.borderSize));
            drawable.setStroke(strokeWidth, parseColor(container.borderColor, Color.TRANSPARENT));
        }
        // The second argument is always true here because of the early return above, so a
        // container without any radius always gets the capsule radius.
        float radiusPx = resolveRadiusPx(container, hasBackground || hasBorder);
        drawable.setCornerRadius(radiusPx);
        row.setBackground(drawable);
        // Clips children to the rounded outline only when there are rounded corners.
        row.setClipToOutline(radiusPx > 0f);
    }

    /**
     * Margins are given in dp and set on the row's params; nothing changes when the container or
     * its margin is null.
     */
    private void applyMargin(@NonNull LayoutParams lp, @Nullable PriceDisplayContainerEntity container) {
        if (container == null || container.margin == null) {
            return;
        }
        lp.setMargins(
            dp(container.margin.left),
            dp(container.margin.top),
            dp(container.margin.right),
            dp(container.margin.bottom)
        );
    }

    private void applyPadding(@NonNull LinearLayout row, @Nullable PriceDisplayContainerEntity container) {
        if (container == null || container.padding == null) {
            return;
        }
        row.setPadding(
            dp(container.padding.left),
            dp(container.padding.top),
            dp(container.padding.right),
            dp(container.padding.bottom)
        );
    }

    /**
     * With a custom font, a bold weight (bold, 700, semibold, 600) adds a bold style only when the
     * family name does not already contain "bold"; without one, medium or 500 uses
     * sans-serif-medium, bold uses the default bold face, and any other weight leaves the typeface
     * unchanged.
     */
    private void applyTypeface(@NonNull TextView textView, @NonNull PriceDisplayItemEntity item) {
        Typeface customTypeface = resolveTypeface(item.fontFamily);
        int style = resolveTextStyle(item.textWeight);
        if (customTypeface != null) {
            if (style == Typeface.BOLD && !isBoldFamily(item.fontFamily)) {
                textView.setTypeface(customTypeface, Typeface.BOLD);
            } else {
                textView.setTypeface(customTypeface);
            }
            return;
        }

        if (isMedium(item.textWeight)) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else if (style == Typeface.BOLD) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * An empty URL clears both the listener and clickability, so taps on a child without its own
     * URL fall through to the row's listener.
     */
    private void bindClick(@NonNull View target, @Nullable String clickUrl) {
        if (TextUtils.isEmpty(clickUrl)) {
            target.setOnClickListener(null);
            target.setClickable(false);
            return;
        }
        target.setOnClickListener(view -> dispatchClick(clickUrl));
    }

    @Nullable
    private View buildContent(@Nullable PriceDisplayItemEntity item, @Nullable String alignItem) {
        // Missing or unknown types yield null, so the item is skipped; the type is trimmed and
        // lowercased first, so " Image " matches "image".
        if (item == null || TextUtils.isEmpty(item.type)) {
            return null;
        }

        View child;
        String type = item.type.trim().toLowerCase(Locale.US);
        if ("image".equals(type)) {
            child = buildImage(item);
        } else if ("text".equals(type)) {
            child = buildText(item, alignItem);
        } else {
            return null;
        }

        if (child == null) {
            return null;
        }

        // An image already carries sized params from buildImage, which are reused so its width and
        // height survive; a text view has none yet and gets wrap_content.
        LayoutParams lp = child.getLayoutParams() instanceof LayoutParams
            ? (LayoutParams) child.getLayoutParams()
            : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An item margin replaces all four sides at once.
        if (item.margin != null) {
            lp.leftMargin = dp(item.margin.left);
            lp.topMargin = dp(item.margin.top);
            lp.rightMargin = dp(item.margin.right);
            lp.bottomMargin = dp(item.margin.bottom);
        }
        child.setLayoutParams(lp);
        return child;
    }

    @NonNull
    private View buildImage(@NonNull PriceDisplayItemEntity item) {
        AppCompatImageView imageView = new AppCompatImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // A zero size falls back to 10dp: at density 3 that is 30px.
        int width = item.imageWidth > 0 ? dp(item.imageWidth) : dp(DEFAULT_IMAGE_SIZE_DP);
        int height = item.imageHeight > 0 ? dp(item.imageHeight) : dp(DEFAULT_IMAGE_SIZE_DP);
        imageView.setLayoutParams(new LayoutParams(width, height));

        if (!TextUtils.isEmpty(item.imageUrl)) {
            // A failed load is only logged; the view stays in the row at its set size.
            try {
                GlideImageUtil.loadImage(item.imageUrl, imageView);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return imageView;
    }

    @Nullable
    private View buildRow(@Nullable PriceDisplayEntity block) {
        // A null block or one with no items yields null, and render skips it.
        if (block == null || block.content == null || block.content.isEmpty()) {
            return null;
        }

        // The row's alignment is passed to each text so its font padding matches the row's
        // gravity.
        String alignItem = block.container == null ? null : block.container.alignItem;
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        applyAlign(row, alignItem);
        applyBackground(row, block.container);
        applyPadding(row, block.container);

        // Counts only the children actually added; a block whose items all fail to build is
        // dropped.
        int validCount = 0;
        for (int i = 0; i < block.content.size(); i++) {
            PriceDisplayItemEntity item = block.content.get(i);
            View child = buildContent(item, alignItem);
            if (child == null) {
                continue;
            }
            row.addView(child);
            validCount++;
            if (item != null) {
                bindClick(child, item.clickUrl);
            }
        }

        if (validCount == 0) {
            return null;
        }

        // The row's own click URL is bound after its children so it handles taps that no child
        // takes.
        bindClick(row, block.container == null ? null : block.container.clickUrl);
        // Each row wraps its content and carries the container margin in the params used by this
        // view.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        applyMargin(lp, block.container);
        row.setLayoutParams(lp);
        return row;
    }

    @Nullable
    private View buildText(@NonNull PriceDisplayItemEntity item, @Nullable String alignItem) {
        // Empty text produces no view, so the item is skipped like an unknown type.
        if (TextUtils.isEmpty(item.textContent)) {
            return null;
        }

        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setText(item.textContent);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Font padding is removed for bottom alignment so the glyphs sit closer to the row's
        // bottom edge.
        textView.setIncludeFontPadding(!"bottom".equals(normalizeAlign(alignItem)));

        // A size of zero or less keeps the default text size; a positive one is read as sp.
        if (item.textSize > 0f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
        }
        if (!TextUtils.isEmpty(item.textColor)) {
            // The current color is the fallback, so a color that fails to parse leaves the text's
            // default color.
            textView.setTextColor(parseColor(item.textColor, textView.getCurrentTextColor()));
        }

        applyTypeface(textView, item);
        return textView;
    }

    /**
     * Launch failures are logged and not passed on to the click handler.
     */
    private void dispatchClick(@NonNull String clickUrl) {
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        try {
            SchemaActivity.launchFromContext(context, clickUrl);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Converts dp to px, rounding half away from zero: 1.5 at density 2 gives 3.0 + 0.5 and then
     * 3; -1.3 gives -2.6 - 0.5 and then -3.
     */
    private int dp(float value) {
        if (value == 0f) {
            return 0;
        }
        float density = getResources().getDisplayMetrics().density;
        float raw = value * density;
        return (int) (raw >= 0 ? raw + 0.5f : raw - 0.5f);
    }

    /**
     * Known aliases return fixed ids; any other name falls back to a runtime lookup of a font
     * resource by that name in this app's package, which returns 0 when none exists.
     */
    private int fontResId(@NonNull String normalized) {
        switch (normalized) {
            case "barlowbold":
            case "barlow_bold":
            case "barlow":
                return R.font.barlowbold;
            case "osansbold":
            case "osans_bold":
            case "osans":
                return R.font.osans_bold;
            case "zihunxinquhei":
                return R.font.zihunxinquhei;
            case "aven_font":
            case "aven":
                return R.font.aven_font;
            default:
                return getResources().getIdentifier(normalized, "font", getContext().getPackageName());
        }
    }

    /**
     * Checks the normalized name, so "Barlow-Bold.ttf" becomes "barlow_bold" and counts as bold.
     */
    private boolean isBoldFamily(@Nullable String fontFamily) {
        String normalized = normalizeFontName(fontFamily);
        return normalized != null && normalized.contains("bold");
    }

    private boolean isMedium(@Nullable String textWeight) {
        if (TextUtils.isEmpty(textWeight)) {
            return false;
        }
        String normalized = textWeight.trim().toLowerCase(Locale.US);
        return "medium".equals(normalized) || "500".equals(normalized);
    }

    /**
     * Always returns one of "center", "top" or "bottom"; "baseline" folds into "bottom".
     */
    @NonNull
    private String normalizeAlign(@Nullable String alignItem) {
        if (TextUtils.isEmpty(alignItem)) {
            return "center";
        }
        String normalized = alignItem.trim().toLowerCase(Locale.US);
        if ("top".equals(normalized)) {
            return "top";
        }
        if ("bottom".equals(normalized) || "baseline".equals(normalized)) {
            return "bottom";
        }
        return "center";
    }

    @Nullable
    private String normalizeFontName(@Nullable String fontFamily) {
        if (TextUtils.isEmpty(fontFamily)) {
            return null;
        }
        String normalized = fontFamily.trim();
        int slash = Math.max(normalized.lastIndexOf('/'), normalized.lastIndexOf('\\'));
        if (slash >= 0 && slash < normalized.length() - 1) {
            normalized = normalized.substring(slash + 1);
        }
        Locale locale = Locale.US;
        String lower = normalized.toLowerCase(locale);
        if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
            normalized = normalized.substring(0, normalized.length() - 4);
            lower = normalized.toLowerCase(locale);
        }
        lower = lower.replace('-', '_');
        lower = lower.replace(' ', '_');
        return lower;
    }

    /**
     * Accepts "#RRGGBB", a bare "RRGGBB" or "0xAARRGGBB": "0xFF112233" becomes "#FF112233".
     * Anything Color.parseColor rejects returns the default.
     */
    private int parseColor(@Nullable String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String value = color.trim();
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    private void render() {
        // Old rows are removed first so repeated calls replace the content instead of adding to
        // it.
        removeAllViews();
        boolean hasVisibleContent = false;
        for (int i = 0; i < blocks.size(); i++) {
            View row = buildRow(blocks.get(i));
            if (row == null) {
                continue;
            }
            addView(row);
            hasVisibleContent = true;
        }
        // The view is hidden when no block produces a row, including an empty or null list.
        setVisibility(hasVisibleContent ? VISIBLE : GONE);
    }

    /**
     * backgroundRadius wins over cornerRadius; an explicit zero or negative value turns rounding
     * off, and only when both are null does a decorated row fall back to the capsule radius.
     */
    private float resolveRadiusPx(@NonNull PriceDisplayContainerEntity container, boolean hasDecoration) {
        Float radius = container.backgroundRadius != null ? container.backgroundRadius : container.cornerRadius;
        if (radius != null) {
            return radius > 0f ? dp(radius) : 0f;
        }
        return hasDecoration ? dp(CAPSULE_RADIUS_DP) : 0f;
    }

    private int resolveTextStyle(@Nullable String textWeight) {
        if (TextUtils.isEmpty(textWeight)) {
            return Typeface.NORMAL;
        }
        String normalized = textWeight.trim().toLowerCase(Locale.US);
        // Only normal and bold styles are used, so 600 and semibold also map to bold.
        if ("bold".equals(normalized) || "700".equals(normalized)) {
            return Typeface.BOLD;
        }
        if ("semibold".equals(normalized) || "semi_bold".equals(normalized) || "600".equals(normalized)) {
            return Typeface.BOLD;
        }
        return Typeface.NORMAL;
    }

    @Nullable
    private Typeface resolveTypeface(@Nullable String fontFamily) {
        String normalized = normalizeFontName(fontFamily);
        if (TextUtils.isEmpty(normalized)) {
            return null;
        }

        // The lock covers only the lookup; loading happens outside it, so two threads may both
        // load the same name before either stores it.
        synchronized (TYPEFACE_CACHE) {
            if (TYPEFACE_CACHE.containsKey(normalized)) {
                return TYPEFACE_CACHE.get(normalized);
            }
        }

        int resId = fontResId(normalized);
        // A zero id means no font was found; that result is not cached.
        if (resId == 0) {
            return null;
        }

        try {
            Typeface typeface = ResourcesCompat.getFont(getContext(), resId);
            if (typeface != null) {
                synchronized (TYPEFACE_CACHE) {
                    TYPEFACE_CACHE.put(normalized, typeface);
                }
            }
            return typeface;
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    /**
     * 直接设置已解析好的多块价格数据。
     */
    public void setPriceBlocks(@Nullable List<PriceDisplayEntity> priceDisplayEntities) {
        // The list is copied, so later adds or removes in the caller's list have no effect until
        // the next call.
        blocks.clear();
        if (priceDisplayEntities != null) {
            blocks.addAll(priceDisplayEntities);
        }
        render();
    }

    /**
     * 直接传入已经解析好的多例动态价格列表。
     */
    public void setPriceDisplay(List<PriceDisplayEntity> parsed) {
        // Any exception while building rows is logged and the view is rendered empty, which hides
        // it.
        try {
            if (parsed == null) {
                setPriceBlocks(null);
            } else {
                setPriceBlocks(parsed);
            }
        } catch (Exception e) {
            Logger2.logException(e);
            setPriceBlocks(null);
        }
    }
}
