package com.belralor.booking.util;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {
    public final static int DEFAULT_DECIMAL_PLACE = 1;

    //提供默认的保留小数位
    public int decimalPlace = DEFAULT_DECIMAL_PLACE;

    public DecimalInputFilter(){

    }

    public DecimalInputFilter(int decimalPlace){
        this.decimalPlace = decimalPlace;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //删除等特殊字符，直接返回
        if ("".equals(source.toString())) {
            // Returning null keeps the edit as typed, so deletions pass through.
            return null;
        }
        //格式是"数字.数字"
        int dotIndex = dest.toString().indexOf('.');
        //输入位置在小数点之后
        if (dotIndex >= 0 && dstart > dotIndex) {
            //截掉超出保留位数的输入
            int needRemove = end - start - Math.max(decimalPlace - (dest.length() - dotIndex - 1 - (dend - dstart)), 0);
            if (needRemove > 0) {
                // The decimal digits outside the replaced range are counted. For example, with
                // decimalPlace 1, dest "3.5" and typed "7" after the 5, one place is taken, so the
                // source is cut to empty.
                return source.subSequence(start, end - needRemove);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
