/*
 * Formats, rounds and parses numbers for display, building a new DecimalFormat on each call so no
 * settings carry between calls. Rounding goes through roundDouble, and most decimal formatters
 * round HALF_UP that way before applying a pattern to a Locale.US format, which keeps '.' as the
 * separator. Parse helpers return zero for any input they cannot parse, and the zero-trimming
 * helpers use regular expressions.
 */
package app.text;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {

    /**
     * 按指定小数位数和舍入模式取舍
     *
     * @param roundingMode 设置舍入模式, 如 BigDecimal.ROUND_HALF_UP
     */
    public static double roundDouble(double d, int scale, int roundingMode) {
        // valueOf goes through Double.toString, so 1.005 is rounded as the decimal 1.005 rather
        // than its binary expansion, and HALF_UP at scale 2 gives 1.01.
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.setScale(scale, roundingMode);
        return bd.doubleValue();
    }

    /**
     * 格式化 2位小数, 如 1.70001 -> 1.70
     */
    public static String formatTwoDecimals(double d) {
        // No pre-rounding here, so the pattern's default HALF_EVEN applies: 1.125 gives "1.12";
        // applyPattern keeps the US symbols.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        String newStr = "0.00";
        df.applyPattern(newStr);
        return df.format(d);
    }

    /**
     * 格式化 1位小数, 不足一位补0. 如 1.70001 -> 1.7
     */
    public static String formatOneDecimal(float d) {
        // 四舍五入
        double result = roundDouble((double) d, 1, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        String newStr = "0.0";
        df.applyPattern(newStr);
        return df.format(result);
    }

    /**
     * 格式化为可选的一位小数
     */
    public static String formatOptionalDecimal(float d) {
        // 四舍五入
        double result = roundDouble((double) d, 1, BigDecimal.ROUND_HALF_UP);
        // The pattern drops a zero fraction, so 2f gives "2" and 1.25f gives "1.3".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        String newStr = "#.#";
        df.applyPattern(newStr);
        return df.format(result);
    }

    public static String formatTwoDecimalsSafe(float d) {
        String result = formatTwoDecimals(d);
        // Only the exact text "0.00" is cut to "0.0"; "1.00" and every other result pass
        // unchanged.
        if (TextUtils.equals(result, "0.00")) {
            return result.substring(0, 3);
        } else {
            return result;
        }
    }

    public static String formatTwoDecimalsRounded(float d) {
        double result = roundDouble((double) d, 2, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        String newStr = "0.00";
        df.applyPattern(newStr);
        return df.format(result);
    }
    /**
     * Same steps as formatTwoDecimalsRounded, so the two return equal strings for every input.
     */
    public static String formatTwoDecimalsFixed(float d) {
        double result = roundDouble((double) d, 2, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        String newStr = "0.00";
        df.applyPattern(newStr);
        return df.format(result);
    }

    public static String formatPlainString(float d) {
        // String.valueOf(float) gives the float's own shortest digits, so 1.10f gives "1.1" and
        // 100f gives "100"; NaN or infinity makes the constructor throw NumberFormatException.
        return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString();
    }

    public static String formatTwoDigits(int value) {
        return getDecimalFormatNumberInstance(value, 2);
    }

    public static String toIntString(float value) {
        return String.valueOf((int) value);
    }

    public static String formatTwoDigitsPadded(int value) {
        return getDecimalFormatNumberInstance(value, 2);
    }

    public static String stripZeros(double formatted) {
        String res = String.valueOf(formatted);
        // Only text with a point after its first character and no exponent is trimmed, so "2.50"
        // becomes "2.5", "3.0" becomes "3", and "1.0E-5" is left alone.
        if (res.indexOf(".") > 0 && res.indexOf("E") < 0) {
            //正则表达
            res = res.replaceAll("0+?$", ""); //去掉后面无用的零
            res = res.replaceAll("[.]$", ""); //如小数点后面全是零则去掉小数点
        }
        return res;
    }

    public static String getDecimalFormatNumberInstance(int value, int minIntegralDigits) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // Pads to two integer digits, so 5 gives "05"; the US number instance keeps grouping, so
        // 1234 gives "1,234".
        df.setMinimumIntegerDigits(minIntegralDigits);
        return df.format(value);
    }

    /**
     * Null, blank or decimal text such as "12.5" cannot be parsed and gives 0.
     */
    public static int parseIntOrZero(String s) {
        int i = 0;
        try {
            i = Integer.parseInt(s);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }
    public static long parseLongOrZero(String s) {
        long i = 0L;
        try {
            i = Long.parseLong(s);
        } catch (Exception e) {
            i = 0L;
        }
        return i;
    }

    public static float parseFloatOrZero(String s) {
        float f = 0;
        try {
            f = Float.parseFloat(s);
        } catch (Exception e) {
            f = 0;
        }
        return f;
    }

    public static String trimTrailingZeros(String str) {
        if (str.indexOf(".") > 0) {
            //正则表达
            str = str.replaceAll("0+?$", ""); //去掉后面无用的零
            str = str.replaceAll("[.]$", ""); //如小数点后面全是零则去掉小数点
        }
        return str;
    }

    public static String roundAndTrim(double d, int carat) {
        // Rounds HALF_UP first, so (2.345, 2) gives "2.35" and (2.0, 1) gives "2".
        d = NumberUtils.roundDouble(d, carat, BigDecimal.ROUND_HALF_UP);
        String str = String.valueOf(d);
        if (str.indexOf(".") > 0 && str.indexOf("E") < 0) {
            //正则表达
            str = str.replaceAll("0+?$", ""); //去掉后面无用的零
            str = str.replaceAll("[.]$", ""); //如小数点后面全是零则去掉小数点
        }
        return str;
    }

    public static String formatRatio(int top, int bottom) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Float division keeps the fraction, so 1 and 3 give "0.3"; this format uses
        // default-locale symbols, so the separator may differ from '.'.
        return df.format(top/(float)bottom);
    }

    public static int floatToCents(float value) {
        // Rounds to the nearest cent, so 0.53f gives 53 rather than 52.
        return Math.round(value * 100f);
    }


}
