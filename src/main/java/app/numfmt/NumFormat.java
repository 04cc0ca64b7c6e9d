/*
 * Formats amounts, mostly integer cents divided by 100, into strings with a '.' decimal separator.
 * Five shared static DecimalFormat instances are reused. Each method that uses one sets the
 * decimal symbols, and where it needs one the rounding mode, just before formatting, so a mode
 * left by an earlier call does not leak in. floatFormat and fixedTwoFormat keep DecimalFormat's
 * default HALF_EVEN mode.
 */
package app.numfmt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumFormat {

    public static DecimalFormat floatFormat = new DecimalFormat("#.##");

    public static DecimalFormat fixedTwoFormat = new DecimalFormat("0.00");

    public static DecimalFormat roundedFormat = new DecimalFormat(
            "#.##");

    public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

    public static DecimalFormat shortFormat = new DecimalFormat("#.#");


    public static String formatCents(long amountInCents) {
        // 12345 cents gives 123.45 and "123.45"; 5 cents gives "0.05" because the 0.00 pattern
        // forces both places.
        return formatFixedTwo((double) amountInCents / 100);
    }

    public static String formatCentsShort(int amountInCents) {
        // 1050 cents prints "10.5" and 1000 prints "10", since # digits drop trailing zeros.
        return formatDoubleShort((double) amountInCents / 100);
    }

    public static String formatCentsLongShort(long amountInCents) {
        return formatDoubleShort((double) amountInCents / 100);
    }

    public static String formatCentsHalfUp(int amountInCents) {
        shortFormat.setRoundingMode(RoundingMode.HALF_UP);
        setDotSeparator(shortFormat);
        // BigDecimal.valueOf(125, 2) is exactly 1.25, so HALF_UP to one place gives "1.3" with no
        // binary rounding error.
        return shortFormat.format(BigDecimal.valueOf(amountInCents, 2));
    }

    public static String formatCentsFloor(int amountInCents) {
        shortFormat.setRoundingMode(RoundingMode.FLOOR);
        setDotSeparator(shortFormat);
        // FLOOR rounds toward negative infinity: 199 gives "1.9", and -101 gives "-1.1".
        return shortFormat.format((double) amountInCents / 100);
    }

    public static String formatCentsRounded(int amountInCents) {
        roundedFormat.setRoundingMode(RoundingMode.HALF_UP);
        setDotSeparator(roundedFormat);
        return roundedFormat.format((double) amountInCents / 100);
    }

    public static String formatCentsOneDecimal(int amountInCents) {
        oneDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        setDotSeparator(oneDecimalFormat);
        // 5 cents is 0.05, which rounds half-up to "0.1"; zero prints "0.0".
        return oneDecimalFormat.format(BigDecimal.valueOf(amountInCents, 2));
    }

    public static String formatFloatShort(float value) {
        setDotSeparator(floatFormat);
        return floatFormat.format(value);
    }

    public static String formatDoubleShort(double value) {
        setDotSeparator(floatFormat);
        // HALF_EVEN applies here, so 0.125 prints "0.12".
        return floatFormat.format(value);
    }

    public static String formatStringShort(String value) {
        double doubleVal = 0;

        try {
            doubleVal = Double.parseDouble(value);
        } catch (Exception e) {
        }

        setDotSeparator(floatFormat);
        // Null or unparsable input is caught and formatted as 0, giving "0".
        return floatFormat.format(doubleVal);
    }

    public static String formatFixedTwo(double value) {
        setDotSeparator(fixedTwoFormat);
        return fixedTwoFormat.format(value);
    }

    public static String formatFixedTwoFloat(float value) {
        setDotSeparator(fixedTwoFormat);
        return fixedTwoFormat.format(value);
    }

    public static String formatCentsScale(long amountInCents) {
        try {
            // Truncates to one place toward zero and then strips zeros: 1299 gives "12.9" and 1200
            // gives "12", and toPlainString prints 1000 as "10" instead of 1E+1.
            return BigDecimal.valueOf((double) amountInCents / 100).setScale(1, RoundingMode.DOWN)
                    .stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatParsedString(String value) {
        double doubleVal = 0;

        try {
            doubleVal = Double.parseDouble(value);
        } catch (Exception e) {
        }

        setDotSeparator(fixedTwoFormat);
        // Null or unparsable input formats as "0.00".
        return fixedTwoFormat.format(doubleVal);
    }

    public static void setDotSeparator(DecimalFormat format) {
        // The symbols start from the default locale, and only the decimal separator is forced to
        // '.'.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(dfs);
    }
}
