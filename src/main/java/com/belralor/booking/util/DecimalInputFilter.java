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
        String[] str = dest.toString().split("\\.");
        //如果长度大于1也就是有小数点
        if (str.length > 1) {
            //截掉超出保留位数的输入
            if (str[1].length() + 1 - decimalPlace > 0 && dstart > dest.toString().indexOf('.')) {
                // Only typing after the point is cut. For example, with decimalPlace 1, dest "3.5"
                // and "7" typed at the end, the excess is 1+1-1=1, so the source is cut to empty.
                return source.subSequence(start, Math.max(start, end - (str[1].length() + 1 - decimalPlace)));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
