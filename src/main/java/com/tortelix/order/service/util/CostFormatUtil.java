/*
 * Turns money amounts into display strings, mostly converting fen (hundredths of a yuan) to yuan.
 * It keeps static DecimalFormat objects for the patterns "#.##", "#.#", "0.00" and "0.0". Before
 * each use, setPoint forces '.' as the decimal separator on the format, whatever the device locale
 * uses. String inputs that fail to parse are formatted as 0. The formatSave methods use BigDecimal
 * truncation instead of DecimalFormat.
 */
package com.tortelix.order.service.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 价格格式化工具类
 */
public class CostFormatUtil {

    /**
     * Drops trailing zeros: 12.50 prints as "12.5" and 12.00 as "12". It keeps DecimalFormat's
     * default HALF_EVEN rounding because no method sets another mode on it.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * 格式化开销为账户分转换为元美观展示用余额、支出、收入（出租车计价方式）
     */
    public static String formatAccountFen(long accountFen) {
        // Example: 1234 fen becomes 12.34, giving "12.34". 1200 fen gives "12.00", because the
        // "0.00" pattern keeps both decimals.
        return formatAccountYuan(1.0 * accountFen / 100);
    }


    /**
     * 格式化开销为账户 分 转换为元格式 （出租车计价方式）
     */
    public static String transFen2Yuan(int fen) {
        // Example: 1250 fen becomes 12.5, and "#.##" prints "12.5".
        return formatStrYuan(fen * 1.0 / 100);
    }

    /**
     * 按1位小数点
     */
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");

    public static String transFen2YuanOneDecimal(int fen) {
        oneDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        setPoint(oneDecimalFormat);
        // BigDecimal.valueOf(fen, 2) gives an exact two-place decimal, so there is no double
        // rounding error. For example, 1235 becomes 12.35, rounds HALF_UP to "12.4", and 1200
        // prints as "12".
        return oneDecimalFormat.format(BigDecimal.valueOf(fen, 2));
    }

    /**
     * 格式化开销为账户 分 转换为元格式 （出租车计价方式）
     */
    public static String transFen2Yuan(long fen) {
        return formatStrYuan(fen * 1.0 / 100);
    }


    /**
     * Builds symbols from the default locale and then overrides only the decimal separator; other
     * symbols, such as the minus sign, still follow the locale.
     */
    public static void setPoint(DecimalFormat format) {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(symbols);

    }

    /**
     * 格式化开销为元且格式为 format_rule = "#.##"（出租车计价方式）
     */
    public static String formatStrYuan(float yuan) {
        setPoint(decimalFormat);
        return decimalFormat.format(yuan);
    }


    /**
     * 格式化开销为元且格式为 format_rule = "#.##"（出租车计价方式）
     */
    public static String formatStrYuan(double yuan) {
        setPoint(decimalFormat);
        return decimalFormat.format(yuan);
    }

    public static String formatStrYuan(String yuan) {
        double temp = 0.0d;
        try {
            // Null or non-numeric input throws inside the try block, the exception is swallowed,
            // and temp stays 0.0, so the result is "0".
            temp = Double.parseDouble(yuan);
        } catch (Exception e) {
        }
        setPoint(decimalFormat);
        return decimalFormat.format(temp);
    }

    public static DecimalFormat accountFormat = new DecimalFormat("0.00");

    /**
     * 格式化开销为元且格式为 format_rule = "0.00"（出租车计价方式）
     */
    public static String formatAccountYuan(float yuan) {
        setPoint(accountFormat);
        return accountFormat.format(yuan);
    }


    /**
     * 格式化开销为元且格式为 format_rule = "0.00"（出租车计价方式）
     */
    public static String formatAccountYuan(double yuan) {
        setPoint(accountFormat);
        return accountFormat.format(yuan);
    }

    /***
     * 格式化开销为元且格式为 format_rule = "0.00"（出租车计价方式）
     */
    public static String formatAccountYuan(String yuan) {
        double dvalue = 0d;
        try {

            // Same fallback as formatStrYuan(String): unparseable input leaves dvalue at 0, which
            // formats as "0.00".
            dvalue = Double.parseDouble(yuan);
        } catch (Exception e) {
        }
        setPoint(accountFormat);
        return accountFormat.format(dvalue);
    }

    /**
     * 格式化开销为分且格式为 format_rule = "0.0"（出租车计价方式）
     */
    public static String formatAccountDidaCoin(int fen) {
        // Uses the exact BigDecimal value with HALF_UP and the "0.0" pattern. For example, 1234
        // fen gives "12.3", 5 fen gives "0.1" and 1200 fen gives "12.0".
        coinFormat.setRoundingMode(RoundingMode.HALF_UP);
        setPoint(coinFormat);
        return coinFormat.format(BigDecimal.valueOf(fen, 2));
    }

    public static DecimalFormat coinFormat = new DecimalFormat("0.0");

    /**
     * 显示为元，最多保留两位小数
     */
    public static DecimalFormat scoreFormat = new DecimalFormat("#.##");
    public static String formatAccountScore(int fen) {
        scoreFormat.setRoundingMode(RoundingMode.HALF_UP);
        setPoint(scoreFormat);
        // Example: 1250 fen becomes 12.5 and prints as "12.5"; 1200 fen prints as "12".
        return scoreFormat.format(fen * 1.0 / 100);
    }

    /**
     * 格式化开销为元，保留1位小数（向下截断）
     */
    public static String formatSaveOneBit(long fen) {
        try {
            // Truncates toward zero to one decimal. For example, 1299 fen becomes 12.99 and then
            // "12.9". toPlainString stops the result of stripTrailingZeros from showing an
            // exponent: 1000 fen becomes 10.0, which strips to 1E+1 but prints as "10".
            return BigDecimal.valueOf(fen * 1.0 / 100).setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();


        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 格式化开销为元，保留2位小数（向下截断）
     */
    public static String formatSaveTwoBit(long fen) {
        try {
            // BigDecimal.valueOf works from the double's shortest decimal text, so 1299 fen stays
            // 12.99 and prints as "12.99", while 1210 fen prints as "12.1".
            return BigDecimal.valueOf(fen * 1.0 / 100).setScale(2, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();

        } catch (Exception e) {
            return "";
        }
    }
}
