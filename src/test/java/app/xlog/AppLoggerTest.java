package app.xlog;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app's logger writes each line with its message, whether or not it has a tag. */
@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    @Test
    public void untaggedAndTaggedLinesKeepTheirMessage() {
        AppLogger.info("order 42 paid");
        AppLogger.infoTagged("Pay%", "coupon 7 used");
        assertTrue(written("order 42 paid"));
        assertTrue(written("Pay% coupon 7 used"));
    }

    private static boolean written(String text) {
        return ShadowLog.getLogs().stream().anyMatch(line -> line.msg.contains(text));
    }
}
