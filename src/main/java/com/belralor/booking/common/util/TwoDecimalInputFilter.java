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
                int dotIndex = destString.indexOf('.');
                // 小数位超出时截掉多余的输入
                if (dotIndex >= 0 && dstart > dotIndex) {
                    // Only input placed after the first dot is limited. The decimal digits that
                    // stay outside the replaced range are counted, and input beyond the free
                    // decimal places is trimmed.
                    int remaining = destString.length() - dotIndex - 1 - (dend - dstart);
                    int needRemove = end - start - Math.max(DECIMAL_PLACES - remaining, 0);
                    if (needRemove > 0) {
                        return source.subSequence(start, end - needRemove);
                    }
                }
            }
        }
        return null;
    }
}
