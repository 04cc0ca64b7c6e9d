package com.belralor.booking.map.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import app.core.location.LocationService;
import com.belralor.booking.R;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.shadows.ShadowMapView;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.didamap.location.entity.DDLocation;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A position shared in a chat: tapping the message opens the map screen, which marks the point and shows its addresses over it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class MapPointsShowTest {
    private final StubServer server = new StubServer(); // the chat row asks it for the sender's card
    @After public void stop() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void tappedPositionMessageMarksThePointAndShowsItsAddresses() throws Exception {
        backend(server);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        LocationService.getInstance().onResult(2, new DDLocation(39.90, 116.38)); // the user's own fix
        ChatMessageEntity message = new ChatMessageEntity(); // the other party's position message (type 4) as it arrives
        message.setMsg_type(4); message.setSenderCid("c-2");
        message.setMessage("{\"latitude\":\"39.915\",\"longitude\":\"116.404\",\"short_address\":\"东方广场\",\"long_address\":\"东城区东长安街1号\"}");
        new ChatMessageAdapter(chat, new ArrayList<>(List.of(message))).getView(0, null, new FrameLayout(chat)).findViewById(R.id.layout_pos_left).performClick();
        var opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(MapPointsShowActivity.class.getName(), opened.getComponent().getClassName());
        MapPointsShowActivity screen = Robolectric.buildActivity(MapPointsShowActivity.class, opened).setup().get();
        List<Marker> markers = ShadowMapView.lastMap().markers();
        assertTrue(String.valueOf(markers), markers.stream().map(Marker::getPosition) // the message's BD-09 made GCJ-02
                .anyMatch(p -> Math.abs(p.latitude - 39.90865673957631) < 1e-9 && Math.abs(p.longitude - 116.39762729119315) < 1e-9));
        assertTrue(shows(screen.mapView, "东方广场") && shows(screen.mapView, "东城区东长安街1号")); // its info window, over the map
    }

    @Test
    public void unknownTypeAndType17MessagesGetARow() throws Exception {
        backend(server);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessageEntity newer = new ChatMessageEntity(); // a type this version does not know
        newer.setMsg_type(60); newer.setSenderCid("c-2"); newer.setMessage("新消息");
        ChatMessageEntity empty = new ChatMessageEntity(); // type 17 draws nothing of its own
        empty.setMsg_type(17); empty.setSenderCid("c-2");
        ChatMessageAdapter adapter = new ChatMessageAdapter(chat, new ArrayList<>(List.of(newer, empty)));
        assertTrue(adapter.getItemViewType(0) < adapter.getViewTypeCount()); // a ListView recycler pool exists for it
        assertNotNull(adapter.getView(1, null, new FrameLayout(chat)));
    }

    @Test
    public void safetyNoticeWithAPlainTextBodyGetsARow() throws Exception {
        backend(server);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessageEntity notice = new ChatMessageEntity(); // a safety notice (type 51) whose body is plain text, not JSON
        notice.setMsg_type(51); notice.setSenderCid("c-2"); notice.setMessage("请注意行程安全");
        assertNotNull(new ChatMessageAdapter(chat, new ArrayList<>(List.of(notice))).getView(0, null, new FrameLayout(chat)));
    }
}
