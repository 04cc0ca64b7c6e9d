/*
 * Builds one growing SpannableStringBuilder by appending pieces one after another, each optionally
 * styled with size, colour, bold, typeface, image or click spans that cover exactly the characters
 * just appended. Every styled append records start as the current length, appends the string, then
 * sets its spans over [start, start + length), mostly with SPAN_EXCLUSIVE_EXCLUSIVE so later
 * appends do not pick up earlier styles. Images are added as a one-character placeholder "i" that
 * the image span draws over. The context field feeds image spans and link clicks; getText hands
 * out the same builder object that later appends and clear keep changing. Every public method
 * except the constructor and the two getters first offers the call to PatchProxy and returns early
 * when it reports the call as supported.
 */
package app.config.dynamic2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.cydeza.CydeZaHelper;
import com.belralor.booking.widget.ImageClickableSpan;
import app.ui.text.FontStyleSpan;
import app.util2.ResourceUtil;

import com.belralor.booking.common.activity.WebviewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * des: 用于拼接多个SpannableString
 **/
public class SpanTextBuilder {
    /**
     * Static redirect handle passed to each PatchProxy.proxy call in this class; the anonymous
     * click spans declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Accumulated output. It is public and also returned by getText, so anything a caller does to
     * it directly changes what later appends build on.
     */
    public SpannableStringBuilder text;
    /**
     * Loads drawables for the image spans and is the context link spans open WebviewActivity with;
     * appendLinkText casts it to Activity.
     */
    public Context context;

    public SpanTextBuilder(Context context) {
        text = new SpannableStringBuilder();
        this.context = context;
    }

    /**
     * Link spans call this through SpanTextBuilder.this when tapped, so they see whatever context
     * the builder holds at tap time, not at append time.
     */
    public static Context getContext(SpanTextBuilder builder) {
        return builder.context;
    }

    /**
     * 添加未加入样式的SpannableString Spanned
     */
    public void appendSpanned(Spanned text) {
        // When PatchProxy reports the call as supported, the method body is skipped; each method
        // below opens with the same guard under its own numeric id.
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 21546, new Class[]{Spanned.class}, Void.TYPE).isSupported) {
            return;
        }
        // No empty check here; SpannableStringBuilder.append copies the spans already inside the
        // Spanned, so its existing styling is kept.
        this.text.append(text);
    }

    /**
     * 添加图片
     */
    public void appendImage(@DrawableRes int imageRes) {
        if (PatchProxy.proxy(new Object[]{imageRes}, this, changeQuickRedirect, false, 21547, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ImageSpan imageSpan = new ImageSpan(this.context, imageRes);
        // The placeholder character gives the image span one position to replace; its own glyph is
        // not drawn. With 5 characters already present, the image covers [5, 6).
        text.append("i");
        // INCLUSIVE_EXCLUSIVE lets text inserted right at the image position join the span, while
        // text appended after it stays outside.
        text.setSpan(imageSpan, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加可点击的图片
     */
    public void appendImageWithSpan(@DrawableRes int imageRes, ClickableSpan clickableSpan) {
        if (PatchProxy.proxy(new Object[]{imageRes, clickableSpan}, this, changeQuickRedirect, false, 21550, new Class[]{Integer.TYPE, ClickableSpan.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageSpan imageSpan = new ImageSpan(this.context, imageRes);
        text.append("i");
        ImageClickableSpan clickableImageSpan = new ImageClickableSpan(this.context, imageRes);
        // The ImageClickableSpan and, on the next line, the caller's ClickableSpan are set over
        // the same one-character range [length - 1, length).
        text.setSpan(clickableImageSpan, text.length() - 1, text.length(), 1);
        text.setSpan(clickableSpan, text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加ClickableImageSpan图片
     */
    public void appendClickableImage(@DrawableRes int imageRes) {
        if (PatchProxy.proxy(new Object[]{imageRes}, this, changeQuickRedirect, false, 21549, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ImageSpan imageSpan = new ImageSpan(this.context, imageRes);
        text.append("i");
        ImageClickableSpan clickableImageSpan = new ImageClickableSpan(this.context, imageRes);
        // Only the ImageClickableSpan is attached here, with no separate ClickableSpan as in
        // appendImageWithSpan.
        text.setSpan(clickableImageSpan, text.length() - 1, text.length(), 1);
    }

    /**
     * 添加图片
     */
    public void appendSizedImage(@DrawableRes int imageRes, int verticalAlignment) {
        if (PatchProxy.proxy(new Object[]{imageRes, verticalAlignment}, this, changeQuickRedirect, false, 21548, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // verticalAlignment goes straight to ImageSpan, such as DynamicDrawableSpan.ALIGN_BOTTOM
        // or ALIGN_BASELINE; otherwise this matches appendImage.
        ImageSpan imageSpan = new ImageSpan(this.context, imageRes, verticalAlignment);
        text.append("i");
        text.setSpan(imageSpan, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加文字,普通字体
     */
    public void appendText(CharSequence string) {
        if (PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 21551, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input leaves the builder untouched, so no zero-length spans are created;
        // the styled appenders below share this guard, except appendSpanText.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        text.append(string);
    }

    /**
     * 添加文字,普通字体,固定大小
     */
    public void appendSizedText(String string, int size) {
        if (PatchProxy.proxy(new Object[]{string, size}, this, changeQuickRedirect, false, 21554, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // start is taken before appending so the span covers exactly the new characters: with 4
        // characters present and "abc" appended, the range is [4, 7).
        int start = text.length();
        text.append(string);
        // The true argument makes size density-independent, so 14 renders like 14dp on any screen
        // rather than 14 raw pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from extending this span.
        text.setSpan(sizeSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加文字,带色彩
     */
    public void appendColoredText(String string, @ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{string, color}, this, changeQuickRedirect, false, 21552, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        // color must be a full ARGB int; with a zero alpha byte, as in 0x00FF0000, the text would
        // be drawn fully transparent.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        text.setSpan(colorSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加文字,带色彩,固定大小
     */
    public void appendSizedColoredText(String string, int size, @ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{string, size, color}, this, changeQuickRedirect, false, 21555, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Size and colour are separate span objects over the same range; they set different paint
        // properties, so the order of the two setSpan calls does not change the result.
        text.setSpan(sizeSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(colorSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加加粗样式
     */
    public void appendBoldText(String string) {
        if (PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect, false, 21559, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        // StyleSpan adds BOLD to whatever style the text already has, so an ITALIC StyleSpan on
        // the same range combines into bold italic.
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        text.setSpan(boldSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加加粗样式,带色彩
     */
    public void appendBoldColoredText(String string, @ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{string, color}, this, changeQuickRedirect, false, 21553, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        text.setSpan(colorSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(boldSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加加粗字体,固定大小
     */
    public void appendSizedBoldText(String string, int size) {
        if (PatchProxy.proxy(new Object[]{string, size}, this, changeQuickRedirect, false, 21556, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        text.setSpan(sizeSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(boldSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加加粗字体,带色彩,固定大小
     */
    public void appendSizedBoldColoredText(String string, int size, @ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{string, size, color}, this, changeQuickRedirect, false, 21557, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Three independent spans share one range; the colour span being created after the other
        // two has no effect on how the text is drawn.
        text.setSpan(sizeSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(boldSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        text.setSpan(colorSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 加入粗体字体，带加粗效果，带颜色（size未使用）
     */
    public void appendFontBoldColoredText(String string, int size, @ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{string, size, color}, this, changeQuickRedirect, false, 21558, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The typeface span is built before the empty check, so ResourceUtil is consulted even
        // when nothing ends up appended.
        ResourceUtil resourceUtil = ResourceUtil.getInstance();
        FontStyleSpan styleSpan = new FontStyleSpan(resourceUtil.getBoldTypeface());
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The bold typeface from ResourceUtil is applied through FontStyleSpan, and
        // StyleSpan(BOLD) is layered on the same range.
        text.setSpan(styleSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(boldSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        text.setSpan(colorSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 加入粗体字体，固定大小
     */
    public void appendFontSizedText(String string, int size) {
        if (PatchProxy.proxy(new Object[]{string, size}, this, changeQuickRedirect, false, 21560, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        ResourceUtil resourceUtil = ResourceUtil.getInstance();
        // The typeface is ResourceUtil's bold typeface, fetched on every call after the text is
        // appended.
        FontStyleSpan styleSpan = new FontStyleSpan(resourceUtil.getBoldTypeface());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        text.setSpan(sizeSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(styleSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 自定义点击事件
     */
    public void appendSpanText(String string, ClickableSpan classSpan) {
        if (PatchProxy.proxy(new Object[]{string, classSpan}, this, changeQuickRedirect, false, 21565, new Class[]{String.class, ClickableSpan.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other text appenders, there is no empty check here, so string must be
        // non-null because its length sets the span end.
        int start = text.length();
        text.append(string);
        // The caller's ClickableSpan is set as given; it only reacts to taps when the hosting
        // TextView uses a movement method such as LinkMovementMethod.
        text.setSpan(classSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 自定义点击事件（color未使用）
     */
    public void appendColoredSpanText(String string, @ColorInt int color, ClickableSpan classSpan) {
        if (PatchProxy.proxy(new Object[]{string, color, classSpan}, this, changeQuickRedirect, false, 21564, new Class[]{String.class, Integer.TYPE, ClickableSpan.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        text.setSpan(classSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置自定义字体
     */
    public void appendTypefaceText(String string, Typeface typeface) {
        if (PatchProxy.proxy(new Object[]{string, typeface}, this, changeQuickRedirect, false, 21561, new Class[]{String.class, Typeface.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        // FontStyleSpan wraps the given typeface for this range only; neighbouring text keeps its
        // own typeface.
        FontStyleSpan styleSpan = new FontStyleSpan(typeface);
        text.setSpan(styleSpan, start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加可点击的文字,自动加粗
     */
    public void appendLinkText(String string, String linkUrl) {
        if (PatchProxy.proxy(new Object[]{string, linkUrl}, this, changeQuickRedirect, false, 21562, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        // Each call creates a new span that captures linkUrl and the outer builder, so several
        // links in one text stay independent.
        ClickableSpan clickableSpan = new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21568, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is reported to CydeZaHelper before the web page is opened.
                CydeZaHelper.trackClick(view);
                // The context is cast to Activity at tap time, so the builder must hold an
                // Activity here or the tap throws ClassCastException.
                WebviewActivity.start((Activity) getContext(SpanTextBuilder.this), linkUrl, "", false, false, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 21569, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                // super.updateDrawState applies the default link look, link colour plus underline;
                // the fixed colour set next replaces the colour but the underline stays.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF7700"));
            }
        };
        text.setSpan(clickableSpan, start, start + string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Boldness comes from this separate StyleSpan on the same range, not from the paint in
        // updateDrawState.
        text.setSpan(new StyleSpan(Typeface.BOLD), start, start + string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加可点击的文字,带颜色并且自动加粗
     */
    public void appendColoredLinkText(String string, @ColorInt int color, String linkUrl) {
        if (PatchProxy.proxy(new Object[]{string, color, linkUrl}, this, changeQuickRedirect, false, 21563, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21570, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                // Unlike appendLinkText, the context is passed on without an Activity cast.
                WebviewActivity.start(getContext(SpanTextBuilder.this), linkUrl, "", false, false, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 21571, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                    return;
                }
                // After super applies the link colour and underline, these lines replace the
                // colour with the caller's, remove the underline and switch to the default bold
                // typeface, so no separate StyleSpan is needed.
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        text.setSpan(clickableSpan, start, start + string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加自定义样式,可调用多次
     */
    public void appendSpans(String string, Object... spans) {
        if (PatchProxy.proxy(new Object[]{string, spans}, this, changeQuickRedirect, false, 21566, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            return;
        }
        int start = text.length();
        text.append(string);
        // A null varargs array appends plain text. Each span gets the same range; passing a span
        // object already attached to this builder moves it to the new range rather than
        // duplicating it.
        if (spans != null) {
            for (int i = 0; i < spans.length; i++) {
                text.setSpan(spans[i], start, string.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns the builder itself, so later appends and clear change what the caller holds.
     */
    public SpannableStringBuilder getText() {
        return text;
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes all characters and spans; context is kept, so the same instance can be filled
        // again.
        text.clear();
    }
}
