package app.push;

import static app.push.PushStyleBannerTest.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push banner style 3 (BottomAlertSecondHolder, as BasePushClass.getPushHolder and PushTipHelper pick it): the one-line bottom alert
 *  shows the push's title, or its text when the title is empty. */
@RunWith(RobolectricTestRunner.class)
public class PushBottomAlertLineBannerTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void style3WithoutATitleShowsTheText() throws Exception {
        View banner = pushed(server, Map.of("pushStyleId", "3", "pushId", "7903"), "", "新人专享券已到账");
        assertEquals("新人专享券已到账", text(banner, R.id.tv_content));
    }
}
