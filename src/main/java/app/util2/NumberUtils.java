/*
 * Formats and parses numbers for display: fixed or optional decimal places, zero-padded integers,
 * trimming of trailing zeros, lenient parsing that falls back to zero, and masking of 11-character
 * phone strings. roundDouble is the shared rounding step. The float formatters and roundToString
 * round half-up through it before producing text. Most formatters then use a Locale.US
 * DecimalFormat, so the decimal point stays a dot whatever the device locale. padInt backs both
 * two-digit padding methods, and formatDecimalOrZero builds on formatTwoDecimals. Every method
 * except floatToPercentInt first consults PatchProxy and returns its result when isSupported is
 * set.
 */
package app.util2;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * BigDecimal.valueOf starts from Double.toString, so 2.675 is rounded as the decimal 2.675.
     * With scale 2 and mode 4 (BigDecimal.ROUND_HALF_UP) it yields 2.68. roundingMode takes the
     * legacy BigDecimal int constants, and an unknown value throws IllegalArgumentException. NaN
     * or infinite input throws NumberFormatException.
     */
    public static double roundDouble(double value, int scale, int roundingMode) {
        Object[] args = {new Double(value), new Integer(scale), new Integer(roundingMode)};
        ChangeQuickRedirect changeQuickRedirect = NumberUtils.changeQuickRedirect;
        Class[] paramTypes = new Class[3];
        paramTypes[0] = Double.TYPE;
        Class<?> intType = Integer.TYPE;
        paramTypes[1] = intType;
        paramTypes[2] = intType;
        Class doubleType = Double.TYPE;
        PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34021, paramTypes, doubleType);
        if (!result.isSupported) {
            return BigDecimal.valueOf(value).setScale(scale, roundingMode).doubleValue();
        }
        return ((Double) result.result).doubleValue();
    }

    public static String formatTwoDecimals(double d) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(d)}, null, changeQuickRedirect, true, 34017, new Class[]{Double.TYPE}, String.class);
        if (!result.isSupported) {
            // Locale.US fixes the separator to a dot. The applied pattern has no grouping and
            // keeps exactly two decimals using DecimalFormat's default HALF_EVEN on the binary
            // value. So 0.125 gives 0.12 here, while formatFloatTwoDecimals, which rounds half-up
            // first, gives 0.13. 1234.5 gives 1234.50.
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            decimalFormat.applyPattern("0.00");
            return decimalFormat.format(d);
        }
        return (String) result.result;
    }

    /**
     * The cast truncates toward zero: 2.9f gives 2 and -2.9f gives -2. NaN becomes 0, and values
     * outside the int range clamp to Integer.MIN_VALUE or MAX_VALUE.
     */
    public static String floatToIntString(float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(f)}, null, changeQuickRedirect, true, 34023, new Class[]{Float.TYPE}, String.class);
        if (!result.isSupported) {
            return String.valueOf((int) f);
        }
        return (String) result.result;
    }

    public static String formatFloatTwoDecimals(float f) {
        Object[] args = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = NumberUtils.changeQuickRedirect;
        Class floatType = Float.TYPE;
        PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34016, new Class[]{floatType}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The value is rounded half-up before formatting, so a value exactly halfway such as
        // 0.125f becomes 0.13. The pattern's HALF_EVEN rounding then has nothing left to round.
        double roundDouble = roundDouble(f, 2, 4);
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("0.00");
        return decimalFormat.format(roundDouble);
    }

    /**
     * Pads to at least two integer digits through padInt: 5 gives 05, 123 stays 123, and -5 gives
     * -05.
     */
    public static String padIntToTwoDigits(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 34022, new Class[]{Integer.TYPE}, String.class);
        if (!result.isSupported) {
            return padInt(i, 2);
        }
        return (String) result.result;
    }

    /**
     * Any parse failure yields 0, including null, blank, spaced or out-of-range text. A real 0 and
     * bad input therefore look the same.
     */
    public static long parseLongOrZero(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 34033, new Class[]{String.class}, Long.TYPE);
        if (!result.isSupported) {
            long value = 0;
            try {
                value = Long.parseLong(str);
            } catch (Exception ignored) {
            }
            return value;
        }
        return ((Long) result.result).longValue();
    }

    /**
     * String.valueOf always prints a fraction digit for ordinary values, as in 3.0. Scientific
     * forms such as 1.0E10 are returned untouched, because stripping their zeros would change the
     * exponent. NaN and Infinity have no dot and also pass through.
     */
    public static String trimTrailingZeros(double d) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(d)}, null, changeQuickRedirect, true, 34027, new Class[]{Double.TYPE}, String.class);
        if (!result.isSupported) {
            String text = String.valueOf(d);
            if (text.indexOf(".") > 0 && text.indexOf("E") < 0) {
                // The reluctant 0+? must still reach the end, so only the final run of zeros goes.
                // In 10.0 the inner 0 is kept, the result is 10., and the second replace removes
                // the dot to give 10.
                return text.replaceAll("0+?$", "").replaceAll("[.]$", "");
            }
            return text;
        }
        return (String) result.result;
    }

    public static String formatFloatOptionalDecimal(float f) {
        Object[] args = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = NumberUtils.changeQuickRedirect;
        Class floatType = Float.TYPE;
        PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34019, new Class[]{floatType}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Rounds half-up to one decimal, after which the #.# pattern drops a zero fraction: 2.0f
        // gives 2 and 2.25f gives 2.3.
        double roundDouble = roundDouble(f, 1, 4);
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("#.#");
        return decimalFormat.format(roundDouble);
    }

    /**
     * Scales a fraction to a percentage and truncates without rounding: 0.256f gives 25.
     */
    public static int floatToPercentInt(float f) {
        return (int) (f * 100.0f);
    }

    public static String formatFloatOneDecimal(float f) {
        Object[] args = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = NumberUtils.changeQuickRedirect;
        Class floatType = Float.TYPE;
        PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34020, new Class[]{floatType}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The 0.0 pattern always keeps one decimal after half-up rounding: 3f gives 3.0 and 2.25f
        // gives 2.3.
        double roundDouble = roundDouble(f, 1, 4);
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("0.0");
        return decimalFormat.format(roundDouble);
    }

    public static String formatDecimalOrZero(float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(f)}, null, changeQuickRedirect, true, 34015, new Class[]{Float.TYPE}, String.class);
        if (!result.isSupported) {
            // The float is widened and formatted with HALF_EVEN to two places. Only values that
            // round to zero, such as 0.004f, reach the special case below, while 1.5f stays 1.50.
            String format = formatTwoDecimals(f);
            // "0.00" is shortened to "0.0"
            if (TextUtils.equals(format, "0.00")) {
                return format.substring(0, 3);
            }
            return format;
        }
        return (String) result.result;
    }

    /**
     * Float.parseFloat trims surrounding whitespace and accepts forms such as 1e3, NaN or 2f.
     * Anything else, null included, falls back to 0.0f.
     */
    public static float parseFloatOrZero(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 34031, new Class[]{String.class}, Float.TYPE);
        if (!result.isSupported) {
            float f = 0.0f;
            try {
                f = Float.parseFloat(str);
            } catch (Exception ignored) {
            }
            return f;
        }
        return ((Float) result.result).floatValue();
    }

    /**
     * Only input of exactly 11 characters is masked: 12345678901 becomes 123 **** 8901, keeping
     * the first three and last four characters with spaces around the stars. Other lengths are
     * returned unchanged, and null throws NullPointerException.
     */
    public static String maskPhoneNumber(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 34034, new Class[]{String.class}, String.class);
        if (!result.isSupported) {
            if (str.length() == 11) {
                return str.substring(0, 3) + " **** " + str.substring(7, 11);
            }
            return str;
        }
        return (String) result.result;
    }

    /**
     * Gives the same output as padIntToTwoDigits, through padInt with two digits.
     */
    public static String padIntToTwoDigitsAlt(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 34024, new Class[]{Integer.TYPE}, String.class);
        if (!result.isSupported) {
            return padInt(i, 2);
        }
        return (String) result.result;
    }

    /**
     * String form of trimTrailingZeros with no exponent check: 1.50 gives 1.5, 2.000 gives 2, and
     * 100 has no dot so it is kept. Text with the dot at index 0, such as .50, is also left alone
     * because indexOf must be greater than 0.
     */
    public static String trimTrailingZeros(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 34028, new Class[]{String.class}, String.class);
        if (!result.isSupported) {
            if (str.indexOf(".") > 0) {
                return str.replaceAll("0+?$", "").replaceAll("[.]$", "");
            }
            return str;
        }
        return (String) result.result;
    }

    /**
     * Any failure, null included, returns 0. Integer.parseInt takes a leading sign but no spaces
     * or decimals, so 3.0 also gives 0.
     */
    public static int parseIntOrZero(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 34032, new Class[]{String.class}, Integer.TYPE);
        if (!result.isSupported) {
            int i = 0;
            try {
                i = Integer.parseInt(str);
            } catch (Exception ignored) {
            }
            return i;
        }
        return ((Integer) result.result).intValue();
    }

    /**
     * Divides in float, so 1 and 3 give 0.333… and print as 0.3. A zero denominator yields
     * infinity or NaN instead of throwing. This DecimalFormat uses the default locale and
     * HALF_EVEN rounding, so its separator can differ from the Locale.US formatters here.
     */
    public static String formatRatioOneDecimal(int numerator, int denominator) {
        Object[] args = {new Integer(numerator), new Integer(denominator)};
        ChangeQuickRedirect changeQuickRedirect = NumberUtils.changeQuickRedirect;
        Class intType = Integer.TYPE;
        PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34030, new Class[]{intType, intType}, String.class);
        if (!result.isSupported) {
            return new DecimalFormat("0.0").format((float) numerator / denominator);
        }
        return (String) result.result;
    }

    /**
     * Rounds half-up to scale places through roundDouble, then trims as trimTrailingZeros(double)
     * does. With scale 2, 2.345 gives 2.35, and 3.999 becomes 4.0 and then 4.
     */
    public static String roundToString(double d, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(d), new Integer(scale)}, null, changeQuickRedirect, true, 34029, new Class[]{Double.TYPE, Integer.TYPE}, String.class);
        if (!result.isSupported) {
            String text = String.valueOf(roundDouble(d, scale, 4));
            if (text.indexOf(".") > 0 && text.indexOf("E") < 0) {
                return text.replaceAll("0+?$", "").replaceAll("[.]$", "");
            }
            return text;
        }
        return (String) result.result;
    }

    /**
     * The number instance keeps grouping, so minDigits only sets a floor on integer digits. Value
     * 7 with 3 gives 007, while 1234 with 2 gives 1,234.
     */
    public static String padInt(int value, int minDigits) {
        Object[] args = {new Integer(value), new Integer(minDigits)};
        ChangeQuickRedirect changeQuickRedirect = NumberUtils.changeQuickRedirect;
        Class intType = Integer.TYPE;
        PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34025, new Class[]{intType, intType}, String.class);
        if (!result.isSupported) {
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            decimalFormat.setMinimumIntegerDigits(minDigits);
            return decimalFormat.format(value);
        }
        return (String) result.result;
    }

    /**
     * Takes the same steps as formatFloatTwoDecimals: half-up to two places, then the Locale.US
     * 0.00 pattern.
     */
    public static String formatFloatTwoDecimalsStrict(float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(f)}, null, changeQuickRedirect, true, 34018, new Class[]{Float.TYPE}, String.class);
        if (!result.isSupported) {
            double roundDouble = roundDouble(f, 2, 4);
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            decimalFormat.applyPattern("0.00");
            return decimalFormat.format(roundDouble);
        }
        return (String) result.result;
    }

    /**
     * String.valueOf(f) gives the shortest text for the float, so 0.1f enters BigDecimal as 0.1
     * rather than its longer double expansion. stripTrailingZeros turns 100.0 into 1E+2, which
     * toPlainString prints as 100. NaN and infinities throw NumberFormatException.
     */
    public static String toPlainFloatString(float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(f)}, null, changeQuickRedirect, true, 34026, new Class[]{Float.TYPE}, String.class);
        if (!result.isSupported) {
            return new BigDecimal(String.valueOf(f)).stripTrailingZeros().toPlainString();
        }
        return (String) result.result;
    }
}
