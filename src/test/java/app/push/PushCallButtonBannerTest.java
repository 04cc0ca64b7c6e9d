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

/** Push banner style 10: the toast banner of style 1 (PushBannerTest) with its call button shown, "去呼叫"
 *  (BasePushClass.getPushHolder and PushTipHelper give PushToastHolder that label). */
@RunWith(RobolectricTestRunner.class)
public class PushCallButtonBannerTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void style10ShowsTheCallButton() throws Exception {
        View banner = pushed(server, Map.of("pushStyleId", "10", "pushId", "7910"), "附近有空车", "现在叫车，约3分钟接驾");
        assertEquals("附近有空车 现在叫车，约3分钟接驾", text(banner, R.id.tv_title) + " " + text(banner, R.id.tv_content));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.tvButton).getVisibility());
        assertEquals("去呼叫", text(banner, R.id.tvButton));
    }
}
