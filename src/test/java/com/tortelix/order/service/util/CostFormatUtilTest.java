package com.tortelix.order.service.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;

/** Price strings shown on the order screens (fen to yuan). */
public class CostFormatUtilTest {

    @Test
    public void fenToYuan() {
        assertEquals("12.5", CostFormatUtil.transFen2Yuan(1250));
        assertEquals("12", CostFormatUtil.transFen2Yuan(1200L));
        assertEquals("0.05", CostFormatUtil.formatAccountFen(5));
        assertEquals("12.34", CostFormatUtil.formatAccountYuan("12.34"));
    }

    @Test
    public void badInputFormatsAsZero() {
        assertEquals("0", CostFormatUtil.formatStrYuan((String) null));
        assertEquals("0.00", CostFormatUtil.formatAccountYuan("abc"));
    }

    @Test
    public void roundingAndTruncation() {
        assertEquals("1.3", CostFormatUtil.transFen2YuanOneDecimal(125));
        assertEquals("0.3", CostFormatUtil.formatAccountDidaCoin(25));
        assertEquals("12.9", CostFormatUtil.formatSaveOneBit(1299));
        assertEquals("10", CostFormatUtil.formatSaveOneBit(1000));
        assertEquals("12.99", CostFormatUtil.formatSaveTwoBit(1299));
    }

    @Test
    public void commaLocaleStillUsesPoint() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("12.5", CostFormatUtil.transFen2Yuan(1250));
            assertEquals("0.05", CostFormatUtil.formatAccountFen(5));
        } finally {
            Locale.setDefault(old);
        }
    }
}
