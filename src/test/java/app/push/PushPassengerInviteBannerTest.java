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

/** Push banner style 7 (PushPeerPassengerInviteHolder, as BasePushClass.getPushHolder and PushTipHelper pick it): a same-way passenger's
 *  invitation to the driver shows the ride (time, seats, both places, the driver's fare) and who invites. */
@RunWith(RobolectricTestRunner.class)
public class PushPassengerInviteBannerTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void style7ShowsThePassengersRideAndName() throws Exception {
        View banner = pushed(server, Map.of("pushStyleId", "7", "pushId", "7907", "time", "明天07:30", "person_num", "2", "rideInfoStartAddress",
                "北京南站", "rideInfoEndAddress", "望京SOHO", "driver_received_price", "36", "nickName", "李女士", "remark", "小李"), "同行邀请", "");
        assertEquals("明天07:30出发 · ", text(banner, R.id.orderTime));
        assertEquals("2人乘车", text(banner, R.id.personal_num)); // no match percent
        assertEquals("北京南站 望京SOHO", text(banner, R.id.tvFromPlace) + " " + text(banner, R.id.tvToPlace));
        assertEquals("36元", text(banner, R.id.tvFee));
        assertEquals("乘客搭子「小李」", text(banner, R.id.tv_im_name)); // the remark before the nickname
        assertEquals("完全顺路", text(banner, R.id.tv_peer_num)); // no rides together yet
    }
}
