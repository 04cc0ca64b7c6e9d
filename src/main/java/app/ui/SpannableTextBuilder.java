/*
 * Builds one styled CharSequence by appending pieces of text to a single SpannableStringBuilder
 * and attaching spans that cover exactly the characters each call just added. Each text method
 * reads the builder's length before appending, so the span range runs from that old length to the
 * old length plus the piece's length. Most text methods return without change on null or empty
 * text. Image methods append a one-character placeholder and cover it with an image span. getText
 * and build hand out the live builder, so later appends and clear also change what callers already
 * hold.
 */
package app.ui;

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

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.me.widget.ShiftedTypefaceSpan;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.ImageClickableSpan;

public class SpannableTextBuilder {
    /**
     * Shared by every append method and by getText and build; it is never replaced, only cleared.
     */
    public SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Used to load drawables for image spans and to open the web view when a link is clicked;
     * appendLinkOrange casts it to Activity at click time, so a non-Activity context fails there
     * with ClassCastException.
     */
    public Context context;

    public SpannableTextBuilder(Context context) {
        this.context = context;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    /** The same live builder as getText, under the name the Kotlin callers use. */
    public SpannableStringBuilder build() {
        return text;
    }
    /**
     * Plain append with no span of its own; null or empty text is skipped.
     */
    public void appendText(CharSequence text) {
        if (TextUtils.isEmpty(text))
            return;
        this.text.append(text);
    }

    public void appendSpanStyled(String text, int size, @ColorInt int color) {
        // Bold typeface from ResourceUtil, applied together with a bold StyleSpan and the given
        // color over the appended range.
        ShiftedTypefaceSpan typefaceSpanShifted = new ShiftedTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface());

        if (TextUtils.isEmpty(text))
            return;

        // The span range starts at the old length: with "Total: " (7 chars) already held and text
        // "12.50", every span here covers indices 7 to 12.
        int strat = this.text.length();
        this.text.append(text);

        //加粗
        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        // EXCLUSIVE_EXCLUSIVE keeps text appended right after this piece from taking on its
        // typeface, weight or color.
        this.text.setSpan(typefaceSpanShifted, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.setSpan(styleSpanBold, strat, strat + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字体颜色
        ForegroundColorSpan foregroundColorSpanFont = new ForegroundColorSpan(color);
        this.text.setSpan(foregroundColorSpanFont, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void appendSized(String text, int size) {
        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);
        // Passing true makes size count as dip, so the same number scales with screen density.
        this.text.setSpan(new AbsoluteSizeSpan(size, true), strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void appendSizedWithSpan(String text, int size) {
        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);
        // The Barlow bold typeface and the dip size are both set over the same appended range.
        PlainTypefaceSpan typefaceSpan = new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface());

        this.text.setSpan(new AbsoluteSizeSpan(size, true),strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.setSpan(typefaceSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void appendLinkOrange(String text, final String url) {
        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);
        // Clicking opens url in WebviewActivity, started from context cast to Activity. The link
        // is drawn in a fixed color parsed from a hex string.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CydeZaHelp.a(widget);
                WebviewActivity.startFromActivity((Activity) context, url, "", false, false, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super first applies the default link look, including the underline, so the color
                // set after it replaces the link color.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF7700"));
            }
        };
        this.text.setSpan(clickableSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold weight is added over the same range as the clickable span.
        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        this.text.setSpan(styleSpanBold, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Unlike the other text methods, this one has no empty check, so text must not be null. The
     * caller's span is set as given, so the caller decides both click behavior and look.
     */
    public void appendClickable(final String text, ClickableSpan clickableSpan) {
        int strat = this.text.length();
        this.text.append(text);
        this.text.setSpan(clickableSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void appendColoredClickable(String text, @ColorInt final int color, ClickableSpan clickableSpan) {
        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);
        // The caller's clickable span and a color span share the same range.
        this.text.setSpan(clickableSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.setSpan(new ForegroundColorSpan(color), strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void appendLinkWebview(final String text, @ColorInt final int color,final String url) {
        if (TextUtils.isEmpty(text))
            return;
        int strat = this.text.length();
        this.text.append(text);
        // Unlike appendLinkOrange, this opens the url through WebviewActivity.openWebview with
        // context as is, with no Activity cast. The whole look is set in updateDrawState instead
        // of through separate spans.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CydeZaHelp.a(widget);
                WebviewActivity.openWebview(context, url, "", false, false, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                // Turns off the underline that super switches on, and sets bold through the
                // paint's typeface, so no StyleSpan is needed here.
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        this.text.setSpan(clickableSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void appendColored(String text, @ColorInt int color) {
        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);
        //字体颜色
        ForegroundColorSpan foregroundColorSpanFont = new ForegroundColorSpan(color);
        this.text.setSpan(foregroundColorSpanFont, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    /**
     * The dip size and the color share one range, so neither spills into later appends.
     */
    public void appendSizedColored(String text, int size, @ColorInt int color) {
        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
        ForegroundColorSpan foregroundColorSpanFont = new ForegroundColorSpan(color);
        this.text.setSpan(absoluteSizeSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.setSpan(foregroundColorSpanFont, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }
    /**
     * Three spans share the range, so the appended text gets dip size, bold weight and color at
     * once.
     */
    public void appendSizedBoldColored(String text, int size, @ColorInt int color) {
        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        this.text.setSpan(absoluteSizeSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.setSpan(styleSpanBold, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpanFont = new ForegroundColorSpan(color);
        this.text.setSpan(foregroundColorSpanFont, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void appendSizedBold(String text, int size) {
        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        this.text.setSpan(absoluteSizeSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.setSpan(styleSpanBold, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void appendColoredBold(String text, @ColorInt int color) {
        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);
        ForegroundColorSpan foregroundColorSpanFont = new ForegroundColorSpan(color);
        this.text.setSpan(foregroundColorSpanFont,strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        this.text.setSpan(styleSpanBold, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void appendBold(String text) {
        if (TextUtils.isEmpty(text))
            return;

        int strat =this.text.length();
        this.text.append(text);
        //加粗
        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        this.text.setSpan(styleSpanBold, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void appendBoldWithSpan(String text, int textSize, @ColorInt int color) {
        // Same steps as appendSpanStyled, but the Barlow bold typeface goes through
        // PlainTypefaceSpan rather than ShiftedTypefaceSpan.
        PlainTypefaceSpan typefaceSpan = new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface());

        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);

        //加粗
        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        this.text.setSpan(typefaceSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.setSpan(styleSpanBold, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字体颜色
        ForegroundColorSpan foregroundColorSpanFont = new ForegroundColorSpan(color);
        this.text.setSpan(foregroundColorSpanFont, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }
    public void appendBoldWithAltSpan(String text, int textSize, @ColorInt int color) {
        // Same steps as appendBoldWithSpan, using the Osans bold typeface from ResourceUtil
        // instead of Barlow.
        PlainTypefaceSpan typefaceSpan = new PlainTypefaceSpan(ResourceUtil.getInstance().getOsansBoldTypeface());

        if (TextUtils.isEmpty(text))
            return;

        int strat = this.text.length();
        this.text.append(text);

        //加粗
        StyleSpan styleSpanBold = new StyleSpan(Typeface.BOLD);
        this.text.setSpan(typefaceSpan, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.text.setSpan(styleSpanBold, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字体颜色
        ForegroundColorSpan foregroundColorSpanFont = new ForegroundColorSpan(color);
        this.text.setSpan(foregroundColorSpanFont, strat, strat + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * 插入图片
     */
    public void appendImage(@DrawableRes final int drawableRes) {
        // A one-character placeholder is appended, and the image span covers just that character
        // so the drawable is drawn in its place. With 10 chars already held, the span covers index
        // 10 to 11.
        ImageSpan span = new ImageSpan(context, drawableRes);
        this.text.append("i");
        // INCLUSIVE_EXCLUSIVE lets text inserted right at the placeholder's start join the span,
        // while text appended after it stays outside.
        this.text.setSpan(span, this.text.length() - 1, this.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    public void appendImageAligned(@DrawableRes final int drawableRes, int align) {
        // align is handed to ImageSpan, for example ImageSpan.ALIGN_BOTTOM or
        // ImageSpan.ALIGN_BASELINE.
        ImageSpan span = new ImageSpan(context, drawableRes, align);
        this.text.append("i");
        this.text.setSpan(span, this.text.length() - 1, this.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 插入可点击的图片
     */
    public void appendImageClickable(@DrawableRes final int drawableRes, ClickableSpan clickableSpan) {
        ImageSpan span = new ImageSpan(context, drawableRes);
        this.text.append("i");
        // ImageClickableSpan draws the image, and the caller's ClickableSpan is laid over the same
        // single character to handle taps.
        ImageClickableSpan clickableSpanIcon = new ImageClickableSpan(context, drawableRes);
        this.text.setSpan(clickableSpanIcon, this.text.length() - 1, this.text.length(), 1);
        this.text.setSpan(clickableSpan, this.text.length() - 1, this.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 插入可点击的图片
     */
    public void appendImageWithClick(@DrawableRes final int drawableRes) {
        ImageSpan span = new ImageSpan(context, drawableRes);
        this.text.append("i");
        // Only ImageClickableSpan is set here; no ClickableSpan comes from the caller.
        ImageClickableSpan clickableSpan = new ImageClickableSpan(context, drawableRes);
        this.text.setSpan(clickableSpan, this.text.length() - 1, this.text.length(), 1);
    }

    public void appendSpanned(Spanned text) {
        // Appending a Spanned keeps the spans it carries. Unlike the String methods, there is no
        // empty check.
        this.text.append(text);
    }

    /**
     * Each object in os is set over the appended range; a null os array appends the text with no
     * spans. Setting a span object that is already attached moves it rather than copying it, so
     * each object should be fresh.
     */
    public void appendSpans(String text, Object... os) {
        if (TextUtils.isEmpty(text))
            return;
        int start = this.text.length();
        this.text.append(text);
        if (os != null){
            for (int i = 0; i < os.length; i++) {
                this.text.setSpan(os[i], start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public void appendTypeface(String text, Typeface ttf){
        if (TextUtils.isEmpty(text))
            return;

        int start = this.text.length();
        this.text.append(text);
        // Wraps whatever Typeface the caller passes in PlainTypefaceSpan.
        Object span = new PlainTypefaceSpan(ttf);
        this.text.setSpan(span, start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void clear() {
        // Empties the shared builder in place, so a builder already returned by getText or build
        // is emptied too.
        text.clear();
    }
}
