package com.belralor.booking.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤大于两位的小数输入
 */
public class TwoDecimalInputFilter implements InputFilter {

    //保留小数点后两位
    public static final int DECIMAL_PLACES = 2;

    /**
     * Returning null accepts the source unchanged, and returning "" rejects it.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 没有新输入的内容时直接返回
        if (start >= end) {
            return source;
        }
        // 输入框为空时，不允许以0或点开头
        if ((dest == null || dest.length() == 0) && start < end && (('0' == source.charAt(0)) || ('.' == source.charAt(0)))) {
            return "";
        }
        // 获取原本的内容
        if (dest != null) {
            String destString = dest.toString();
            if (destString != null) {
                String[] splitArray = destString.split("\\.");
                // 小数位超出时截掉多余的输入
                if (splitArray.length > 1) {
                    // Only the digits after the first dot in the current text are counted, and
                    // only input placed after that dot is trimmed. "1.2" gives 1 + 1 - 2 = 0 and
                    // is accepted, while "1.23" gives 1 and trims one character from the input.
                    // "5." splits into just ["5"], so it is never trimmed.
                    int needRemove = splitArray[1].length() + 1 - DECIMAL_PLACES;
                    if (needRemove > 0 && dstart > destString.indexOf('.')) {
                        return source.subSequence(start, Math.max(start, end - needRemove));
                    }
                }
            }
        }
        return null;
    }
}
