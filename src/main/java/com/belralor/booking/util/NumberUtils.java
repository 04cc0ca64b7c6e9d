/*
 * Formats and parses numbers for display: half-up rounding through BigDecimal, fixed or optional
 * decimal patterns, trailing-zero trimming, zero-padding, phone masking, and parsers that return 0
 * on bad input. Most formatters round through roundDouble and then print with a DecimalFormat
 * built for Locale.US, so the separator is a dot whatever the device locale. formatRatio instead
 * uses the default-locale DecimalFormat.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 关于数字的一些格式化转换，近似解析操作等等的工具类
 */
public class NumberUtils {

    /**
     * 比值float解析函数, 保留一位小数
     */
    public static String formatRatio(int member, int denominator) {
        // The default-locale format may print a comma as the separator. A zero denominator does
        // not throw, because the division is done in float.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(member / (float) denominator);
    }

    /**
     * 将输入的double或者float类型的数字保留小数点后 x 位并且去掉多余后续的0
     * 例如：3.54678 --> 3.5468
     * 3.10000  --> 3.1
     */
    public static String roundAndTrim(double num, int x) {
        String result = String.valueOf(roundDouble(num, x, BigDecimal.ROUND_HALF_UP));

        // Trimming runs only when the string has a decimal point, so an integer string such as
        // "100" keeps its zeros. It is skipped for exponent forms such as "1.0E10", where
        // stripping zeros would change the exponent. For "3.000" the first pattern leaves "3." and
        // the second leaves "3".
        if (result.indexOf(".") > 0 && result.indexOf("E") < 0) {
            // 去掉多余的0
            result = result.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            result = result.replaceAll("[.]$", "");
        }

        return result;
    }

    /**
     * 去掉多余的0
     */
    public static String trimDouble(double s) {
        String result = String.valueOf(s);
        if (result.indexOf(".") > 0 && result.indexOf("E") < 0) {
            // 去掉多余的0
            result = result.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            result = result.replaceAll("[.]$", "");
        }
        return result;
    }

    /**
     * 去掉多余的0
     */
    public static String trimString(String s) {
        String result = s;
        // Unlike trimDouble, this does not exclude exponent forms, and a null s throws at indexOf.
        if (result.indexOf(".") > 0) {
            // 去掉多余的0
            result = result.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            result = result.replaceAll("[.]$", "");
        }
        return result;
    }

    /**
     * 获取浮点型数字的整数部分
     */
    public static String floatToIntString(float price) {
        // 换算成整数
        return String.valueOf((int) (price));
    }

    /**
     * 对不满2位数补0
     */
    public static String formatTwoDigits(int orderType) {
        return padInt(orderType, 2);
    }

    /**
     * 对不满2位数补0
     */
    public static String formatTwoDigitsPadded(int i) {
        return padInt(i, 2);
    }

    /**
     * Math.round on a float rounds halves upward, so 0.125f times 100 is exactly 12.5 and becomes
     * 13 cents.
     */
    public static int floatToCents(float price) {
        // 四舍五入到分，避免浮点误差少算一分
        return Math.round(price * 100);
    }
    
    /**
     * Only 11-character strings are masked. "13812345678" becomes "138 **** 5678", keeping the
     * first three and last four characters. Other lengths come back unchanged, and null throws.
     */
    public static String maskPhone(String phone_number) {
    	String maskString = phone_number;

    	if (phone_number.length() == 11) {
    		maskString = phone_number.substring(0, 3) + " **** " + phone_number.substring(7, 11);
    	}
    	return maskString;
    }
    
    /**
     * Any parse failure, including null or empty input, yields 0. A real 0 therefore cannot be
     * told apart from bad input; parseIntSafe and parseLongSafe follow the same rule.
     */
    public static float parseFloatSafe(String value) {
    	float res = 0.f;
    	try {
    		res = Float.parseFloat(value);
    	} 
    	catch(Exception e) {
    		res = 0.f;
    	}
    	
    	return res;
    }
    
    public static int parseIntSafe(String value) {
    	int res = 0;
    	try {
    		res = Integer.parseInt(value);
    	} 
    	catch (Exception e) {
    		res = 0;
    	}
    	
    	return res;
    }


    public static long parseLongSafe(String value) {
        long res = 0;
        try {
            res = Long.parseLong(value);
        }
        catch (Exception e) {
            res = 0;
        }

        return res;
    }
    

    /**
     * 格式化距离成公里数, 四舍五入后保留一位小数，如 10 -> "0.0", 105 -> "0.1"
     */

    public static String formatDistanceKm(double distance) {
    	// The input is treated as metres and divided by 1000 before rounding. For example, 1550
    	// becomes 1.55 km, rounds half-up to 1.6 and prints "1.6".
    	double km = distance / 1000;
    	double roundedKm = roundDouble(km, 1, BigDecimal.ROUND_HALF_UP);
    	DecimalFormat formatter = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
    	formatter.applyPattern("0.0");
    	return formatter.format(roundedKm);
    }
    
    /**
     * BigDecimal.valueOf goes through Double.toString, so 2.675 at scale 2 rounds to 2.68. By
     * contrast, new BigDecimal(2.675) would see 2.67499… and give 2.67. roundingMode is one of the
     * BigDecimal.ROUND_* int constants, and the result is converted back to a double.
     */
    public static double roundDouble(double value, int scale, int roundingMode) {
    	BigDecimal bd = BigDecimal.valueOf(value);
    	bd = bd.setScale(scale, roundingMode);
    	return bd.doubleValue();
    }
    
    /**
     * 小数点 后保留一位，四射五入
     */  
    public static String formatOneDecimal(float price) {  
    	// The float is widened to double before rounding, so its exact binary value is what gets
    	// rounded. For example, 2.25f is exact and prints "2.3".
    	double f = roundDouble(price, 1, BigDecimal.ROUND_HALF_UP);
    	DecimalFormat formatter = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
    	formatter.applyPattern("0.0");
    	return formatter.format(f);
    }  
    
    /**
     * 如果后面位是0的话去掉
     */
    public static String formatOptionalDecimal(float price) {
        double f = roundDouble(price, 1, BigDecimal.ROUND_HALF_UP);
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // The "#.#" pattern drops a zero decimal part, so 3.0 prints "3", while 3.25f rounds to
        // 3.3 and prints "3.3".
        formatter.applyPattern("#.#");
        return formatter.format(f);
    }

    /**
     * 保留两位小数; 如果结果为0.00, 则显示为0.0
     */
    public static String formatPrice(float price) {
        String s = formatTwoDecimals(price);
        if (TextUtils.equals(s,"0.00")) {
            return s.substring(0,3);
        }
        return s;
    }



    /**
     * 保留两位小数
     */  
    public static String formatTwoDecimals(double price) {  
    	// No roundDouble step happens here, so DecimalFormat's default HALF_EVEN rounding decides
    	// the second decimal. formatPrice relies on this and cuts a "0.00" result down to "0.0".
    	DecimalFormat formatter = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
    	formatter.applyPattern("0.00");
    	return formatter.format(price);
    }  
    
    public static String formatFloatTwoDecimals(float price) {
    	double f = (double)price;
    	// Rounds half-up to two places before printing, so the "0.00" pattern receives a value
    	// that is already rounded. formatFloatTwoDecimalsRounded below uses the same steps.
    	f = roundDouble(f, 2, BigDecimal.ROUND_HALF_UP);
    	DecimalFormat formatter = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
    	formatter.applyPattern("0.00");
    	return formatter.format(f);
    }
    
    
    public static String formatFloatTwoDecimalsRounded(float price) {
    	double f = (double)price;
    	f = roundDouble(f, 2, BigDecimal.ROUND_HALF_UP);
    	DecimalFormat formatter = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
    	formatter.applyPattern("0.00");
    	return formatter.format(f);
    }
    
    public static String floatToPlainString(float num) {
    	// String.valueOf gives the float's shortest decimal form, so 1.10f becomes "1.1" rather
    	// than its long binary expansion. toPlainString keeps 100f as "100", although
    	// stripTrailingZeros alone would give 1E+2.
    	BigDecimal bd = new BigDecimal(String.valueOf(num));
    	return bd.stripTrailingZeros().toPlainString();
    }

    /***
     * 对不满应该位数的数字，补0来达到位数长度
     */
    public static String padInt(int number, int digits) {
    	// Pads with leading zeros up to digits and never truncates, so padInt(7, 2) gives "07".
    	// Grouping stays on, so 12345 prints as "12,345".
    	DecimalFormat formatter = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
    	formatter.setMinimumIntegerDigits(digits);
    	return formatter.format(number);
    }
}
