package com.belralor.booking.util;

import com.tortelix.order.service.util.CostFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money texts of the account pages. Fen amounts are turned into yuan through CostFormatUtil.
 */
public class AccountFormatUtil {

    /**
     * Yuan, "#.##": 12.5 gives "12.5".
     */
    public static String formatAmount(double yuan) {
        return CostFormatUtil.formatStrYuan(yuan);
    }

    /**
     * Fen to yuan, "#.##": 1250 gives "12.5".
     */
    public static String formatAmount(int fen) {
        return CostFormatUtil.transFen2Yuan(fen);
    }

    /**
     * Fen to yuan, "0.00": 1234 gives "12.34".
     */
    public static String formatAccountFen(long fen) {
        return CostFormatUtil.formatAccountFen(fen);
    }

    /**
     * Fen to 万元 with one decimal, rounded down: 1,259,000 fen gives "1.2".
     */
    public static String transFen2WanYuanOneDecimalFloor(long fen) {
        return BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(1000000L), 1, RoundingMode.FLOOR).toPlainString();
    }
}
