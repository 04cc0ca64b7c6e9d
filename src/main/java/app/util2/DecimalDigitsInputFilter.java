package app.util2;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {

    public static final int DEFAULT_DECIMAL_DIGITS = 1;

    public int decimalDigits = DEFAULT_DECIMAL_DIGITS;

    /**
     *使用默认位数
     */
    public DecimalDigitsInputFilter() {
        this.decimalDigits = 1;
    }

    /**
     * 限制小数位数
     * @param decimalDigits 小数位数
     */
    public DecimalDigitsInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // An empty source, such as a deletion, is accepted unchanged.
        if ("".equals(source.toString())) {
            return null;
        }
        String dValue = dest.toString();
        String[] splitArray = dValue.split("\\.");
        if (splitArray.length > 1) {
            String dotValue = splitArray[1];
            // diff is how far the fraction would exceed the limit after one more char. With
            // decimalDigits 2 and dest "1.23", diff is 1 and one char is cut. The cut applies only
            // when dstart lies after the dot.
            int diff = dotValue.length() + 1 - decimalDigits;
            if (diff > 0 && dstart > dValue.indexOf('.')) {
                return source.subSequence(start, Math.max(start, end - diff));
            }
        }
        return null;
    }
}
