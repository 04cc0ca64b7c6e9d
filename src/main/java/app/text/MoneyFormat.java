/*
 * Turns money amounts, given as floats, doubles, numeric strings or whole cents, into decimal
 * strings with '.' as the separator. Cent inputs are divided by 100, or scaled exactly with
 * BigDecimal, then formatted through five shared static DecimalFormat instances with fixed or
 * optional one- and two-place patterns. Each method sets the separator, and where needed the
 * rounding mode, on a shared instance right before formatting, so those settings stay on that
 * instance for later callers.
 */
package app.text;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class MoneyFormat {
    /**
     * The fixed pattern prints exactly two fraction digits with the default HALF_EVEN rounding, so
     * 3 becomes "3.00" and 0.125 becomes "0.12".
     */
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    /**
     * Drops trailing zeros and shows at most two places; with no required integer digit, 3.0
     * prints as "3" and 0.5 as ".5".
     */
    public static DecimalFormat trimmedFormat = new DecimalFormat("#.##");
    /**
     * Shared by formatCentsHalfUp and formatCentsFloor, and each of them resets the rounding mode
     * before every use.
     */
    public static DecimalFormat oneDecimalRoundingFormat = new DecimalFormat("#.#");
    public static DecimalFormat oneDecimalHalfUpFormat = new DecimalFormat("0.0");
    public static DecimalFormat trimmedHalfUpFormat = new DecimalFormat("#.##");

    public MoneyFormat() {
    }

    public static String formatTwoDecimals(float amount) {
        MoneyFormat.useDotSeparator(twoDecimalFormat);
        return twoDecimalFormat.format(amount);
    }

    public static String formatTrimmed(float amount) {
        MoneyFormat.useDotSeparator(trimmedFormat);
        return trimmedFormat.format(amount);
    }

    /**
     * Divides by 100 and trims, so 1250 gives "12.5" and 1200 gives "12".
     */
    public static String formatCentsTrimmed(int cents) {
        double d = 1.0 * (double)cents;
        double dollars = d / 100.0;
        return MoneyFormat.formatTrimmedDouble(dollars);
    }

    public static String formatCentsHalfUp(int cents) {
        MoneyFormat.oneDecimalRoundingFormat.setRoundingMode(RoundingMode.HALF_UP);
        MoneyFormat.useDotSeparator(oneDecimalRoundingFormat);
        double d = 1.0 * (double)cents;
        // BigDecimal.valueOf(cents, 2) is the exact dollar value, so a tie such as 1255 cents is
        // judged on 12.55 itself and gives "12.6".
        BigDecimal dollars = BigDecimal.valueOf(cents, 2);

        return oneDecimalRoundingFormat.format(dollars);
    }
    /**
     * FLOOR rounds toward negative infinity, so 1259 gives "12.5" but -1251 gives "-12.6".
     */
    public static String formatCentsFloor(int cents) {
        MoneyFormat.oneDecimalRoundingFormat.setRoundingMode(RoundingMode.FLOOR);
        MoneyFormat.useDotSeparator(oneDecimalRoundingFormat);
        double d = 1.0 * (double)cents;
        double dollars = d / 100.0;

        return oneDecimalRoundingFormat.format(dollars);
    }


    public static String formatCentsTrimmedLong(long cents) {
        double d = 1.0 * (double)cents;
        double dollars = d / 100.0;
        return MoneyFormat.formatTrimmedDouble(dollars);
    }

    public static String formatTwoDecimalsDouble(double amount) {
        MoneyFormat.useDotSeparator(twoDecimalFormat);
        return twoDecimalFormat.format(amount);
    }

    public static String formatTrimmedDouble(double amount) {
        MoneyFormat.useDotSeparator(trimmedFormat);
        return trimmedFormat.format(amount);
    }

    /**
     * Null or unparsable text is caught and formatted as 0.0, giving "0.00".
     */
    public static String formatStringTwoDecimals(String amount) {
        double d;
        try {
            d = Double.parseDouble(amount);
        } catch (Exception e) {
            d = 0.0;
        }
        MoneyFormat.useDotSeparator(twoDecimalFormat);
        return twoDecimalFormat.format(d);
    }

    public static String formatStringTrimmed(String amount) {
        double d;
        try {
            d = Double.parseDouble(amount);
        } catch (Exception e) {
            d = 0.0;
        }
        MoneyFormat.useDotSeparator(trimmedFormat);
        return trimmedFormat.format(d);
    }

    public static String formatCentsTwoDecimals(long cents) {
        double d = 1.0 * (double)cents;
        double dollars = d / 100.0;
        return MoneyFormat.formatTwoDecimalsDouble(dollars);
    }

    public static String formatCentsHalfUpTrimmed(int cents) {
        MoneyFormat.trimmedHalfUpFormat.setRoundingMode(RoundingMode.HALF_UP);
        MoneyFormat.useDotSeparator(trimmedHalfUpFormat);
        double d = 1.0 * (double)cents;
        double dollars = d / 100.0;
        // Round dollar amount HALF_UP at the (0.00) decimal place.
        return MoneyFormat.trimmedHalfUpFormat.format(dollars);
    }

    /**
     * 1234 gives "12.3", 1235 gives "12.4", and 500 keeps its zero as "5.0".
     */
    public static String formatCentsOneDecimalHalfUp(int cents) {
        MoneyFormat.oneDecimalHalfUpFormat.setRoundingMode(RoundingMode.HALF_UP);
        MoneyFormat.useDotSeparator(oneDecimalHalfUpFormat);
        double d = 1.0 * (double)cents;
        BigDecimal dollars = BigDecimal.valueOf(cents, 2);
        // Round dollar amount HALF_UP at the (0.0) decimal place.
        return MoneyFormat.oneDecimalHalfUpFormat.format(dollars);
    }

    /**
     * DOWN truncates toward zero once the cents are in dollars, so 1299 gives "12.9";
     * stripTrailingZeros with toPlainString turns 10000 into "100" rather than "1E+2".
     */
    public static String formatCentsDownOneDecimal(long cents) {
        double d = (double)cents * 1.0;
        double dollars = d / 100.0;
        try {
            BigDecimal bd = BigDecimal.valueOf(dollars).setScale(1, RoundingMode.DOWN).stripTrailingZeros();
            return bd.toPlainString();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Use this method to setDecimalSeparator as "."
     * @param decimalFormat a decimalFormat object
     */
    public static void useDotSeparator(DecimalFormat decimalFormat) {
        // New symbols take the default locale, and only the decimal separator is then forced to
        // '.'.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
    }
}
