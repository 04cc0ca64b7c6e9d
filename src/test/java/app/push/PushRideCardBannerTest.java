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

/** Push banner style 9 (PushClcDriverHolder, as BasePushClass.getPushHolder and PushTipHelper pick it): a ride offered to the driver
 *  over the IM long connection shows its start time, the rides pooled, both addresses, the fare (sent in fen, shown in yuan) and who. */
@RunWith(RobolectricTestRunner.class)
public class PushRideCardBannerTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void style9ShowsTheRideWithItsFareInYuan() throws Exception {
        View banner = pushed(server, Map.of("pushStyleId", "9", "pushId", "7909", "planStartTime", "明天08:30", "ride_count", "2",
                "startAddress", "北京南站", "endAddress", "首都机场T3", "price", "4550", "nickName", "李女士"), "顺路订单", "");
        assertEquals("明天08:30出发 · ", text(banner, R.id.orderTime));
        assertEquals("2单合拼", text(banner, R.id.personal_num));
        assertEquals("北京南站 首都机场T3", text(banner, R.id.tvFromPlace) + " " + text(banner, R.id.tvToPlace));
        assertEquals("45.5元", text(banner, R.id.tvFee));
        assertEquals("李女士", text(banner, R.id.tv_im_name));
    }
}
