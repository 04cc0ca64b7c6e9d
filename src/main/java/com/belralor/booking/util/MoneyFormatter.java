/*
 * Turns amounts stored as integer fen, divided by 100 into yuan, and other scaled numbers into
 * display strings. The formatters are shared static DecimalFormat instances that the methods
 * reconfigure before each use, forcing '.' as the decimal separator. wanFormatOneDigit and
 * coinFormatOneDigit serve several methods, so each of those methods sets its own rounding mode
 * first instead of relying on the previous caller.
 */
package com.belralor.booking.util;

import com.tortelix.order.service.logic.entity.JuHeSelectChannels;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class MoneyFormatter {
    /**
     * In these patterns # drops trailing zeros and 0 forces a digit. The yuan formats keep
     * DecimalFormat's default HALF_EVEN rounding, since no method changes it.
     */
    public static DecimalFormat yuanFormatFlexible = new DecimalFormat("#.##");
    public static DecimalFormat yuanFormatTwoDigits = new DecimalFormat("0.00");
    public static DecimalFormat yuanFormatOneDigit = new DecimalFormat("0.0");
    public static DecimalFormat scoreFormatFlexible = new DecimalFormat("#.##");
    public static DecimalFormat coinFormatOneDigit = new DecimalFormat("0.0");
    public static DecimalFormat wanFormatOneDigit = new DecimalFormat("#.#");
    public static final DecimalFormat ratioFormat = new DecimalFormat("#.####");

    /**
     * Always shows two decimals: 12345 gives 123.45 and 100 gives 1.00.
     */
    public static String formatFenAsYuan(long fens) {
        return formatYuan(fens * 1.0d / 100);
    }

    public static String formatFenAsYuanOneDecimal(long fens) {
        useDotDecimalSeparator(yuanFormatOneDigit);
        return yuanFormatOneDigit.format(fens * 1.0d / 100);
    }

    /**
     * Shows up to two decimals with trailing zeros dropped: 100 gives 1 and 150 gives 1.5.
     */
    public static String formatFenAsYuanInt(int fens) {
        return formatYuanFlexible(fens * 1.0d / 100);
    }

    public static String formatFenAsYuanLong(long fens) {
        return formatYuanFlexible(fens * 1.0d / 100);
    }

    public static String formatYuan(double yuan) {
        useDotDecimalSeparator(yuanFormatTwoDigits);
        return yuanFormatTwoDigits.format(yuan);
    }

    public static String formatYuanFlexible(double yuan) {
        useDotDecimalSeparator(yuanFormatFlexible);
        return yuanFormatFlexible.format(yuan);
    }

    /**
     * Truncates toward zero instead of rounding, then strips zeros: 199 gives 1.9 and 200 gives 2.
     */
    public static String formatFenPlainOneDecimal(long fen) {
        try {
            return BigDecimal.valueOf(fen * 1.0d / 100)
                    .setScale(1, RoundingMode.DOWN)
                    .stripTrailingZeros()
                    .toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatFenPlainTwoDecimal(long fen) {
        try {
            return BigDecimal.valueOf(fen * 1.0d / 100)
                    .setScale(2, RoundingMode.DOWN)
                    .stripTrailingZeros()
                    .toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatYuanFloat(float yuan) {
        useDotDecimalSeparator(yuanFormatFlexible);
        return yuanFormatFlexible.format(yuan);
    }

    /**
     * Null or unparseable text is treated as 0 and printed as 0.
     */
    public static String formatYuanString(String yuan) {
        double v;
        try {
            v = Double.parseDouble(yuan);
        } catch (Exception e) {
            v = 0;
        }
        useDotDecimalSeparator(yuanFormatFlexible);
        return yuanFormatFlexible.format(v);
    }

    /**
     * The int carries two implied decimals, so 1235 becomes exactly 12.35 through BigDecimal and
     * rounds half-up to 12.4.
     */
    public static String formatCoin(int coin_100) {
        coinFormatOneDigit.setRoundingMode(RoundingMode.HALF_UP);

        useDotDecimalSeparator(coinFormatOneDigit);
        return coinFormatOneDigit.format(BigDecimal.valueOf(coin_100, 2));
    }

    public static String formatCoinFloat(float coin_100) {
        coinFormatOneDigit.setRoundingMode(RoundingMode.HALF_UP);
        useDotDecimalSeparator(coinFormatOneDigit);
        // Divides by 1000, so 1250 becomes 1.25 and prints as 1.3.
        return coinFormatOneDigit.format(coin_100 * 1.0d / 1000);
    }

    public static String formatScore(int score_100) {
        scoreFormatFlexible.setRoundingMode(RoundingMode.HALF_UP);

        useDotDecimalSeparator(scoreFormatFlexible);
        return scoreFormatFlexible.format(score_100 * 1.0d / 100);
    }

    public static String formatRatio(double doubleValue) {
        return ratioFormat.format(doubleValue);
    }

    /**
     * Floors to one decimal of ten-thousand-yuan units: 123456789 fen is 123.456789 and prints as
     * 123.4.
     */
    public static String formatWan(long fen) {
        wanFormatOneDigit.setRoundingMode(RoundingMode.FLOOR);

        useDotDecimalSeparator(wanFormatOneDigit);
        return wanFormatOneDigit.format(fen * 1.0d / 100 / 10000);
    }

    /**
     * Null or empty input gives 0.0, and a single entry prints its own price. Otherwise the lowest
     * and highest estimate prices print as min-max, so 1500, 990 and 2000 give 9.9-20.
     */
    public static String formatPriceRange(List<JuHeSelectChannels> prices) {
        if(prices ==null || prices.isEmpty()){
            return "0.0";
        }else if(prices.size() ==1) {
            return formatFenAsYuanInt(prices.get(0).getEstimatePrice());
        }else{
            int maxPrice = prices.get(0).getEstimatePrice();
            int minPrice = prices.get(0).getEstimatePrice();
            for(int i =1;i<prices.size();i++){
                if(prices.get(i).getEstimatePrice()<minPrice){
                    minPrice = prices.get(i).getEstimatePrice();
                }
                if(prices.get(i).getEstimatePrice()>maxPrice){
                    maxPrice = prices.get(i).getEstimatePrice();
                }
            }
            return formatFenAsYuanInt(minPrice)+"-"+formatFenAsYuanInt(maxPrice);
        }
    }

    public static String formatFenHalfUp(int fen) {
        wanFormatOneDigit.setRoundingMode(RoundingMode.HALF_UP);
        useDotDecimalSeparator(wanFormatOneDigit);
        return wanFormatOneDigit.format(BigDecimal.valueOf(fen, 2));
    }

    /**
     * Scales fen by point before converting, so 1000 fen at 0.85 gives 8.5.
     */
    public static String formatFenByRate(int fen, double point) {
        wanFormatOneDigit.setRoundingMode(RoundingMode.HALF_UP);
        useDotDecimalSeparator(wanFormatOneDigit);
        return wanFormatOneDigit.format(fen * point / 100);
    }

    public static String formatFenFloor(int fen) {
        wanFormatOneDigit.setRoundingMode(RoundingMode.FLOOR);
        useDotDecimalSeparator(wanFormatOneDigit);
        return wanFormatOneDigit.format(fen * 1.0d / 100);
    }

    public static String formatPriceString(double price) {
        return MoneyFormatter.formatYuanString(NumberUtils.formatTwoDecimals(price));
    }

    /**
     * new DecimalFormatSymbols() follows the default locale, so a locale with a comma decimal
     * separator would print 1,5. Only the separator is overridden.
     */
    public static void useDotDecimalSeparator(DecimalFormat wanFormatOneDigit) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        wanFormatOneDigit.setDecimalFormatSymbols(decimalFormatSymbols);
    }
}
