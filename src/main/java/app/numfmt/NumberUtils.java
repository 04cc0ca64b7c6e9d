/*
 * Static helpers that turn numbers into display strings and parse strings into numbers without
 * throwing. Several formatters first round half-up through roundDouble, which goes via BigDecimal,
 * and then print with a US-locale DecimalFormat so the separator is '.'. The trim helpers instead
 * edit the text of String.valueOf. The parse helpers return 0 on any failure.
 */
package app.numfmt;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {
    public static String formatPadded(int intVal, int fillUpLength) {
        // The US number format groups thousands: 5 with length 2 gives "05", and 1234 gives
        // "1,234".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.setMinimumIntegerDigits(fillUpLength);
        return df.format(intVal);
    }

    public static String formatRatio(int a, int b) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Float division means a b of 0 yields infinity or NaN instead of an ArithmeticException;
        // 1 and 3 give "0.3".
        return df.format((float) a / b);
    }

    /**
     * 最多保留小数点后几位(四舍五入)
     */
    public static String formatTrimmed(double num, int bit) {
        // Example: 2.50 with 2 gives 2.5 and then "2.5"; 3.0 with 1 gives "3.0" and then "3". Text
        // in E notation, such as 1.0E7, is kept as is.
        String str = String.valueOf(NumberUtils.roundDouble(num, bit, BigDecimal.ROUND_HALF_UP));
        if (str.indexOf(".") > 0 && str.indexOf("E") < 0) {
            // The end-anchored regex removes every trailing zero, and the next line drops a dot
            // left at the end.
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }

    public static String trimZeros(double num) {
        // No rounding here: 12.0 gives "12", and 0.50 gives "0.5".
        String str = String.valueOf(num);
        if (str.indexOf(".") > 0 && str.indexOf("E") < 0) {
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }

    public static String trimZerosString(String num) {
        String str = num;
        // Has no exponent check; a string with no dot, or with a dot first, is returned unchanged,
        // and null throws NullPointerException.
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }

    public static String floatToIntString(float num) {
        // The cast truncates toward zero: 2.9f gives "2", and -2.9f gives "-2".
        return String.valueOf((int)num);
    }

    public static String floatToPlainString(float num) {
        // Going through String.valueOf keeps the short float text, so 0.1f gives "0.1" and 100f
        // gives "100" rather than 1E+2.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(num));
        return bigDecimal.stripTrailingZeros().toPlainString();
    }

    /**
     * Rounds to the nearest cent, so a float stored just below its decimal value still gives
     * the expected count.
     */
    public static int floatToCents(float num) {
        // Math.round(float) returns an int, and values beyond the int range clamp to
        // Integer.MAX_VALUE or MIN_VALUE.
        return Math.round(num * 100);
    }

    public static String formatIntTwo(int intVal) {
        // 7 gives "07"; longer numbers are not cut, so 123 stays "123".
        return NumberUtils.formatPadded(intVal, 2);
    }

    public static String formatIntTwoDigits(int intVal) {
        return NumberUtils.formatPadded(intVal, 2);
    }

    public static int parseIntSafe(String value) {
        int intValue = 0;

        try {
            // Null, empty, decimal or out-of-range text all fall into the catch and give 0, so a
            // stored 0 looks the same as a failure.
            intValue = Integer.parseInt(value);
        } catch (Exception e) {
        }

        return intValue;
    }

    public static long parseLongSafe(String value) {
        long longValue = 0;

        try {
            longValue = Long.parseLong(value);
        } catch (Exception e) {
        }

        return longValue;
    }

    public static float parseFloatSafe(String value) {
        float floatValue = 0;

        try {
            // Float.parseFloat trims surrounding whitespace, so " 1.5 " gives 1.5.
            floatValue = Float.parseFloat(value);
        } catch (Exception e) {
        }

        return floatValue;
    }

    /**
     * Rounds half-up to one place once, so 1.349f gives "1.3".
     */
    public static String formatOneDecimal(float value) {
        double roundedValue = roundDouble(value, 1, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // The 0.0 pattern keeps a zero place, so 2f gives "2.0".
        df.applyPattern("0.0");
        return df.format(roundedValue);
    }

    public static String formatShortDecimal(float value) {
        double roundedValue = roundDouble(value, 1, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // The #.# pattern drops a zero place: 2.04f rounds to 2.0 and prints "2".
        df.applyPattern("#.#");
        return df.format(roundedValue);
    }

    public static String formatTwoDecimalOrZero(float value) {
        String priceString = NumberUtils.formatFixedTwoLocale(value);

        if (TextUtils.equals(priceString, "0.00")) {
            // Only exactly "0.00" is shortened, to "0.0"; other values keep two places, so 1.5f
            // gives "1.50".
            priceString = priceString.substring(0, 3);
        }

        return priceString;
    }

    public static String formatFixedTwoLocale(double value) {
        // Uses the US locale and the default HALF_EVEN mode, so 0.125 gives "0.12".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("0.00");
        return df.format(value);
    }

    public static String formatFixedTwoRoundedAlt(float value) {
        // Rounding half-up before printing makes 0.125f, which is exact, give "0.13" where
        // formatFixedTwoLocale prints "0.12"; formatFixedTwoRounded runs the same steps.
        double roundedValue = roundDouble(value, 2, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("0.00");
        return df.format(roundedValue);
    }

    public static String formatFixedTwoRounded(float value) {
        double roundedValue = roundDouble(value, 2, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("0.00");
        return df.format(roundedValue);
    }

    public static double roundDouble(double f, int precision, int roundMode) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds half-up to 2.68, not
        // the 2.67 its binary value would give. roundMode takes a BigDecimal ROUND_ constant, and
        // NaN or infinity throws NumberFormatException.
        return BigDecimal.valueOf(f).setScale(precision, roundMode).doubleValue();
    }
}
