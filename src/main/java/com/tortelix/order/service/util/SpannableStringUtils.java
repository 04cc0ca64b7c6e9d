/*
 * Builds styled Android text by appending pieces to one SpannableStringBuilder. Each styled add
 * method records the builder length before appending, then attaches spans that cover exactly the
 * new characters with SPAN_EXCLUSIVE_EXCLUSIVE, so a style does not spread to text appended later.
 * Most add methods skip null or empty text; addClickableText and addSpan do not.
 * getSpannableString returns the builder itself, and clear empties that same builder for reuse.
 */
package com.tortelix.order.service.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;

/**
 * 拼装SpannableString
 */
public class SpannableStringUtils {

    /**
     * This public field is the very object returned by getSpannableString, so edits through either
     * reference are shared.
     */
    public SpannableStringBuilder mBuilder;

    public SpannableStringUtils(){
        mBuilder = new SpannableStringBuilder();
    }

    public void addText(CharSequence text){
        if(TextUtils.isEmpty(text)){
            return;
        }
        // Appends without adding any span of its own.
        mBuilder.append(text);
    }

    public void addText(String text,Object... spans){
        if(TextUtils.isEmpty(text)){
            return;
        }

        // Start index of the new text. For example, if the builder already holds "Fare: " (6
        // characters), appending "12" gives spans the range 6 to 8.
        int startInx = mBuilder.length();
        mBuilder.append(text);

        // Every span in the array covers the same range; calling with no spans simply appends
        // plain text.
        if(null != spans){
            for (int i=0;i<spans.length;i++){
                mBuilder.setSpan(spans[i],startInx,startInx + text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 添加指定颜色的文字
     */
    public void addColoredText(String text, @ColorInt int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int startInx = mBuilder.length();
        mBuilder.append(text);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        mBuilder.setSpan(foregroundColorSpan, startInx, startInx + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加指定大小（dip）的文字
     */
    public void addSizeText(String text, int size) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int startInx = mBuilder.length();
        mBuilder.append(text);

        // The true argument makes the size a dip value, which Android scales by screen density.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
        mBuilder.setSpan(absoluteSizeSpan, startInx, startInx + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加指定大小的粗体文字
     */
    public void addBoldSizeText(String text, int size) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int startInx = mBuilder.length();
        mBuilder.append(text);

        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
        // Size and bold are two separate spans over the same range, so each can be removed or
        // replaced independently.
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        mBuilder.setSpan(absoluteSizeSpan, startInx, startInx + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(styleSpan, startInx, startInx + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加可点击的文字
     */
    public void addClickableText(String text, ClickableSpan clickableSpan) {
        // Unlike most add methods, this one appends and spans whatever text it receives, with no
        // emptiness check.
        int startInx = mBuilder.length();
        mBuilder.append(text);

        mBuilder.setSpan(clickableSpan, startInx, startInx + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加指定颜色的粗体文字
     */
    public void addColoredBoldText(String text, @ColorInt int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int startInx = mBuilder.length();
        mBuilder.append(text);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        mBuilder.setSpan(foregroundColorSpan, startInx, startInx + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(styleSpan, startInx, startInx + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 添加粗体文字
     */
    public void addBoldText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        int startInx = mBuilder.length();
        mBuilder.append(text);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        mBuilder.setSpan(styleSpan, startInx, startInx + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * 添加Span
     */
    public void addSpan(Spanned spanned) {
        // Appends the Spanned as given, without the emptiness check used by the text methods.
        mBuilder.append(spanned);
    }

    public SpannableStringBuilder getSpannableString(){
        return mBuilder;
    }

    public void clear(){
        // Removes both the text and its spans but keeps the same builder object, so any reference
        // already taken from getSpannableString also becomes empty.
        mBuilder.clear();
    }
}
