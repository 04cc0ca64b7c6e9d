/*
 * Turns numbers, often integer or long amounts counted in hundredths, into display strings through
 * a few shared static DecimalFormat patterns. Each public method first offers its arguments to
 * PatchProxy with the changeQuickRedirect hook and returns the proxy's result when isSupported is
 * true. Otherwise it scales the input, sets a rounding mode where it needs one, forces '.' as the
 * decimal separator through applyDotSeparator, and formats. Because the formats are shared, a
 * rounding mode or symbol set by one method stays on the instance until another method overwrites
 * it.
 */
package app.util2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumberFormatUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Patterns differ in how they treat zeros: '#' drops trailing zeros (12.50 prints "12.5" and
     * 12.00 prints "12"), while '0' always prints the digit ("0.00" turns 5 into "5.00").
     * trimmedHundredths and fixedTwoDecimals never get a rounding mode set here, so they keep
     * DecimalFormat's default HALF_EVEN.
     */
    public static DecimalFormat trimmedHundredths = new DecimalFormat("#.##");
    public static DecimalFormat fixedTwoDecimals = new DecimalFormat("0.00");
    public static DecimalFormat roundedHundredths = new DecimalFormat("#.##");
    public static DecimalFormat fixedOneDecimal = new DecimalFormat("0.0");
    /**
     * Shared by formatScaled and formatIntRounded (both HALF_UP) and by formatIntFloor (FLOOR).
     * Each of them sets its mode right before formatting, because the last caller's mode otherwise
     * stays on the instance.
     */
    public static DecimalFormat optionalOneDecimal = new DecimalFormat("#.#");

    public static String formatScaled(int value, double factor) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(value), new Double(factor)}, null, changeQuickRedirect, true, 33523, new Class[]{Integer.TYPE, Double.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        // The value is multiplied by factor before dividing by 100: formatScaled(1234, 0.5) gives
        // 1234 * 0.5 / 100 = 6.17, printed as "6.2".
        optionalOneDecimal.setRoundingMode(RoundingMode.HALF_UP);
        applyDotSeparator(optionalOneDecimal);
        return optionalOneDecimal.format((((double) value) * factor) / 100.0d);
    }

    public static String formatDouble(double value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Double(value)}, null, changeQuickRedirect, true, 33526, new Class[]{Double.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        applyDotSeparator(trimmedHundredths);
        return trimmedHundredths.format(value);
    }

    public static String formatIntHundredths(int value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 33521, new Class[]{Integer.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        // 1250 becomes 12.5 and prints "12.5"; 1200 prints "12" because '#' drops the zeros.
        return formatDouble(((double) value) / 100.0d);
    }

    public static String formatIntRounded(int value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 33522, new Class[]{Integer.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        optionalOneDecimal.setRoundingMode(RoundingMode.HALF_UP);
        applyDotSeparator(optionalOneDecimal);
        // BigDecimal.valueOf(value, 2) moves the decimal point exactly, with no binary rounding.
        // 1255 becomes 12.55 and HALF_UP gives "12.6"; 1200 gives "12".
        return optionalOneDecimal.format(BigDecimal.valueOf(value, 2));
    }

    public static String formatIntFloor(int value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 33524, new Class[]{Integer.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        // FLOOR rounds toward negative infinity, not toward zero. 1299 gives 12.99 and prints
        // "12.9", while -1299 gives -12.99 and prints "-13".
        optionalOneDecimal.setRoundingMode(RoundingMode.FLOOR);
        applyDotSeparator(optionalOneDecimal);
        return optionalOneDecimal.format(((double) value) / 100.0d);
    }

    public static String formatFloat(float value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Float(value)}, null, changeQuickRedirect, true, 33525, new Class[]{Float.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        applyDotSeparator(trimmedHundredths);
        // The float is widened to double first, so 0.1f becomes 0.10000000149011612 before
        // formatting, which still prints "0.1".
        return trimmedHundredths.format((double) value);
    }

    public static String formatFloatThousandths(float value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Float(value)}, null, changeQuickRedirect, true, 33530, new Class[]{Float.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        fixedOneDecimal.setRoundingMode(RoundingMode.HALF_UP);
        applyDotSeparator(fixedOneDecimal);
        // Divides by 1000 and always shows one decimal: 2500 prints "2.5", and 999 gives 0.999,
        // which rounds up to "1.0".
        return fixedOneDecimal.format((double) value / 1000.0d);
    }

    public static String formatString(String value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 33527, new Class[]{String.class}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        // Starting at 0 means a null or non-numeric string, whose parse throws, formats as "0"
        // instead of failing.
        double dv = 0.0d;
        try {
            dv = Double.parseDouble(value);
        } catch (Exception e) {
            // unparsable input is formatted as 0
        }
        applyDotSeparator(trimmedHundredths);
        return trimmedHundredths.format(dv);
    }

    public static String formatDoubleSafe(double value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Double(value)}, null, changeQuickRedirect, true, 33534, new Class[]{Double.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        // formatString re-parses the helper's string, so the result keeps at most two decimals
        // with no trailing zeros, and an unparsable result prints "0".
        return formatString(NumberUtils.formatTwoDecimals(value));
    }

    public static String formatLongHundredths(long value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Long(value)}, null, changeQuickRedirect, true, 33532, new Class[]{Long.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        return formatDouble(((double) value) / 100.0d);
    }

    public static String formatLongPlainTwo(long value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Long(value)}, null, changeQuickRedirect, true, 33537, new Class[]{Long.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        try {
            // RoundingMode.DOWN truncates toward zero, and toPlainString avoids the exponent form
            // that stripTrailingZeros can produce. 12345 gives "123.45"; 12300 gives 123.00, which
            // is stripped to 1.23E+2 and printed as "123".
            return BigDecimal.valueOf(((double) value) / 100.0d).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatIntRoundedAlt(int value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 33533, new Class[]{Integer.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        // Unlike formatIntRounded, this keeps two decimals: 12345 prints "123.45" and 1250 prints
        // "12.5".
        roundedHundredths.setRoundingMode(RoundingMode.HALF_UP);
        applyDotSeparator(roundedHundredths);
        return roundedHundredths.format(((double) value) / 100.0d);
    }

    public static String formatFloatDefault(float value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Float(value)}, null, changeQuickRedirect, true, 33528, new Class[]{Float.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        applyDotSeparator(fixedTwoDecimals);
        // Always prints two decimals, so 5 prints "5.00" and 0.5 prints "0.50".
        return fixedTwoDecimals.format((double) value);
    }

    public static String formatDoubleDefault(double value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Double(value)}, null, changeQuickRedirect, true, 33529, new Class[]{Double.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        applyDotSeparator(fixedTwoDecimals);
        return fixedTwoDecimals.format(value);
    }

    public static String formatLongPlainOne(long value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Long(value)}, null, changeQuickRedirect, true, 33536, new Class[]{Long.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        try {
            // Follows the same steps as formatLongPlainTwo but keeps one decimal. 12399 gives
            // 123.99, truncated to "123.9"; -12399 gives "-123.9" because DOWN goes toward zero.
            return BigDecimal.valueOf(((double) value) / 100.0d).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatLongPercent(long value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Long(value)}, null, changeQuickRedirect, true, 33531, new Class[]{Long.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        // Scales hundredths to a fixed two-decimal string: 1234 prints "12.34" and 100 prints
        // "1.00".
        return formatDoubleDefault(((double) value) / 100.0d);
    }

    public static String formatIntOneDecimal(int value) {
        PatchProxyResult info = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 33535, new Class[]{Integer.TYPE}, String.class);
        if (info.isSupported) {
            return (String) info.result;
        }
        fixedOneDecimal.setRoundingMode(RoundingMode.HALF_UP);
        applyDotSeparator(fixedOneDecimal);
        // Takes exact decimal input and prints one fixed decimal: 1225 is 12.25, which HALF_UP
        // turns into "12.3"; 1200 prints "12.0".
        return fixedOneDecimal.format(BigDecimal.valueOf(value, 2));
    }

    public static void applyDotSeparator(DecimalFormat df) {
        if (PatchProxy.proxy(new Object[]{df}, null, changeQuickRedirect, true, 33538, new Class[]{DecimalFormat.class}, Void.TYPE).isSupported) {
            return;
        }
        // New symbols take the default locale, with only the decimal separator replaced; without
        // this, a locale that uses a comma would print "12,5" instead of "12.5". The symbols are
        // set again on every call and replace whatever the shared format held.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
    }
}
