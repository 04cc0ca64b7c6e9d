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

/** Push banner style 6 (PushPeerDriverInviteHolder, as BasePushClass.getPushHolder and PushTipHelper pick it): a same-way driver's
 *  invitation pushed over the IM long connection shows who invites (the remark before the nickname), the message and the trips together. */
@RunWith(RobolectricTestRunner.class)
public class PushDriverInviteBannerTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void style6ShowsTheDriversInvitation() throws Exception {
        View banner = pushed(server, Map.of("pushStyleId", "6", "pushId", "7906", "nickName", "王师傅", "remark", "老王",
                "rideNumber", "3"), "同行邀请", "明早八点顺路，一起走吗"); // the push's content is the message
        assertEquals("车主搭子「老王」", text(banner, R.id.tv_im_name));
        assertEquals("发来同行邀请", text(banner, R.id.tv_invite_message));
        assertEquals("明早八点顺路，一起走吗", text(banner, R.id.tv_message));
        assertEquals("同行3次", text(banner, R.id.tv_peer_num));
        assertEquals("去看看", text(banner, R.id.tv_button));
    }
}
