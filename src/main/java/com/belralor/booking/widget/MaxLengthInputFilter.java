/*
 * Input filter that trims each edit so the field never holds more than maxLength chars, and tells
 * an optional listener whenever input is cut or refused.
 */
package com.belralor.booking.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * <p>Title: MaxLengthInputFilter</p>
 * <p>Description: 输入最大字数限制器</p>
 */
public class MaxLengthInputFilter implements InputFilter {
    public final int maxLength;
    public TextLimitListener listener;

    public MaxLengthInputFilter(int maxLength, TextLimitListener listener) {
        this.maxLength = maxLength;
        this.listener = listener;
    }

    public int getMaxLength() {
        return maxLength;

    }
    /**
     * Example: with maxLength 10 and dest length 8, inserting "abcd" with nothing replaced gives
     * keep 2, so "ab" is returned and the listener fires.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // dest是文本框中当前的文本。dest.length()是文本框中当前文本的长度。dstart表示被替换的起始位置，dend表示被替换的结束位置
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            if (listener != null) {
                listener.onTextLimitReached();
            }
            // 不输入任何东西
            return "";
        } else if (keep >= end - start) {
            // 返回null代表原封不动
            return null;
        } else {
            // Turns the remaining room into an end index inside source.
            keep = keep + start;
            // 判断是否有emoji表情
            if (Character.isHighSurrogate(source.charAt(keep - 1))){
                --keep;
                if (keep == start){
                    return "";
                }
            }
            if (listener != null) {
                listener.onTextLimitReached();
            }
            return source.subSequence(start,keep);
        }
    }

    public interface TextLimitListener{

        /**
         * 已达到输入最大数量的回调
         */
        void onTextLimitReached();
    }
}
