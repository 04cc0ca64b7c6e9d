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

/** Push banner style 4 (PushNewOrderHolder, as BasePushClass.getPushHolder and PushTipHelper pick it): a new-orders push over the IM long connection shows
 *  the card of the orders it carries, each with its start time and addresses. */
@RunWith(RobolectricTestRunner.class)
public class PushNewOrderBannerTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void style4ShowsTheNewOrdersWithTheirAddresses() throws Exception {
        View banner = pushed(server, Map.of("pushStyleId", "4", "pushId", "7904", "cardTitle", "2个顺路订单",
                "time", "08:30", "rideInfoStartAddress", "天安门", "rideInfoEndAddress", "首都机场",
                "time2", "09:00", "rideInfoStartAddress2", "西单", "rideInfoEndAddress2", "通州"), "新订单", "");
        assertEquals("2个顺路订单", text(banner, R.id.tv_push_order_title)); // the card's title
        assertEquals("08:30 出发 天安门 首都机场", text(banner, R.id.tv_order_one_time) + " " + text(banner, R.id.tv_order_one_from) + " " + text(banner, R.id.tv_order_one_to));
        assertEquals("09:00 出发 西单 通州", text(banner, R.id.tv_order_two_time) + " " + text(banner, R.id.tv_order_two_from) + " " + text(banner, R.id.tv_order_two_to));
    }

}
