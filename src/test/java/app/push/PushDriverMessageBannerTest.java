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

/** Push banner style 8 (PushClcPassengerHolder, as BasePushClass.getPushHolder and PushTipHelper pick it): a driver's message to the
 *  passenger shows who sent it, the message, the saving and the ride's time and places. */
@RunWith(RobolectricTestRunner.class)
public class PushDriverMessageBannerTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void style8ShowsTheMessageAndTheRide() throws Exception {
        View banner = pushed(server, Map.of("pushStyleId", "8", "pushId", "7908", "nickName", "王师傅", "shareRefund", "5", "plantStartTime", "明天08:00", "startAddress", "北京南站", "endAddress", "首都机场T3"),
                "顺路车主", "我顺路，可以带你"); // the push's content is the message
        assertEquals("「王师傅」发来消息", text(banner, R.id.tv_im_name));
        assertEquals("我顺路，可以带你", text(banner, R.id.tv_message));
        assertEquals("立减5元", text(banner, R.id.tv_peer_num));
        assertEquals("明天08:00 出发", text(banner, R.id.tv_peer_record));
        assertEquals("从「北京南站」 前往「首都机场T3」", text(banner, R.id.tv_start_address) + " " + text(banner, R.id.tv_end_address));
    }
}
