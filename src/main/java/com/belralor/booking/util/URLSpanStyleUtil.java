/*
 * Restyles the links in a SpannableStringBuilder, changing it in place and returning the same
 * builder. Each URLSpan is replaced by one that opens its URL in WebviewActivity and then calls an
 * optional listener. The new span draws in the given color with no underline, and a bold span is
 * added over the same range. The shorter overloads fill in a default color and a null listener.
 * setHtmlText parses HTML into spans, styles the links and enables link taps on the TextView.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.belralor.booking.common.activity.WebviewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;

public class URLSpanStyleUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 改变URLSpan（超链接）样式
     */
    public static SpannableStringBuilder styleUrlSpans(SpannableStringBuilder builder, @ColorInt int color, Context context, View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder, new Integer(color), context, listener}, null, changeQuickRedirect, true, 34358, new Class[]{SpannableStringBuilder.class, int.class, Context.class, View.OnClickListener.class}, SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        // The spans are read into an array first, so removing and adding spans inside the loop
        // does not change what is iterated, and the new spans are not visited again.
        URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            // The range and flags are read before removeSpan, because once the old span is gone
            // its start and end can no longer be looked up.
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            URLSpan urlSpan = new URLSpan(span.getURL()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View widget) {
                    if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 34362, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    CydeZaHelper.trackClick(widget);
                    // The URL opens before the listener runs, and a null listener is skipped.
                    WebviewActivity.start(context, this.getURL(), "", false, false, false);
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 34363, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Replaces the default link look: the color comes from the caller and there is
                    // no underline.
                    ds.setUnderlineText(false);
                    ds.setColor(color);
                }
            };
            builder.removeSpan(span);
            // The replacement keeps the old span's range and flags, so it behaves like the old
            // link when text is edited at its edges.
            builder.setSpan(urlSpan, start, end, flags);
            // Exclusive-exclusive, so text inserted at either edge of the link is not made bold.
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableStringBuilder styleUrlSpans(SpannableStringBuilder builder, Context context, View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder, context, listener}, null, changeQuickRedirect, true, 34359, new Class[]{SpannableStringBuilder.class, Context.class, View.OnClickListener.class}, SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        // Uses the default link color and keeps the caller's listener.
        return styleUrlSpans(builder, Color.parseColor("#4e556c"), context, listener);
    }

    public static SpannableStringBuilder styleUrlSpans(SpannableStringBuilder builder, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder, context}, null, changeQuickRedirect, true, 34360, new Class[]{SpannableStringBuilder.class, Context.class}, SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        // Uses the default color and no listener; a tap only opens the web page.
        return styleUrlSpans(builder, Color.parseColor("#4e556c"), context, null);
    }

    public static SpannableStringBuilder styleUrlSpans(SpannableStringBuilder builder, @ColorInt int color, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder, new Integer(color), context}, null, changeQuickRedirect, true, 34361, new Class[]{SpannableStringBuilder.class, int.class, Context.class}, SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        return styleUrlSpans(builder, color, context, null);
    }

    /**
     * Shows HTML text with its links styled (default color) and tappable.
     */
    public static void setHtmlText(TextView textView, String html) {
        // Html.fromHtml turns anchor tags into URLSpans, which styleUrlSpans then replaces.
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(html));
        textView.setText(styleUrlSpans(builder, textView.getContext()));
        // Without LinkMovementMethod, taps on the TextView never reach the spans' onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
