package carpool.order;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolSceneNightAloneCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolRequestPriceParam;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The place-order page's night-alone safety hint: CarpoolPricePresenter (as PassengerPlaceAnOrderHelperV950 builds it)
 *  sends CarpoolSceneNightAloneCase with the price and hands the scene's text to the page's ad listener. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolNightAloneSceneTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().setLog(line -> { });
        startApp(server, "{cid:p1}");
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static MapPointEntity point(String lon, String lat, String name) {
        MapPointEntity point = new MapPointEntity();
        point.setLongitude(lon);
        point.setLatitude(lat);
        point.setShort_address(name);
        return point;
    }

    /** The text the page's listener is handed for a trip at the time with the seats. */
    private static String sceneText(String planStartTime, String seats) throws InterruptedException {
        String[] text = new String[1];
        new CarpoolPricePresenter(point("116.40", "39.90", "A"), point("116.46", "39.95", "B"), planStartTime, seats, 0, false, null,
                1, 0, 0, null, 0, 0, null, 0, 0, 0, false, message -> text[0] = message, 2, 0).requestPrice();
        waitFor(() -> text[0] != null);
        return text[0];
    }

    @Test
    public void oneSeatAtNightGetsTheSafetyHint() throws Exception {
        assertEquals(StubServer.NIGHT_ALONE_TEXT, sceneText("2026-12-16 23:30", "1"));
        assertEquals("two seats: no hint", "", sceneText("2026-12-16 23:30", "2"));
        assertEquals("by day: no hint", "", sceneText("20261216083000", "1"));
    }

    @Test
    public void aStartTimeTheServerCannotReadIsRefused() throws Exception {
        assertNull(run(new CarpoolSceneNightAloneCase(), new CarpoolRequestPriceParam("p1", "116.40", "39.90", "A", "A", "116.46", "39.95",
                "B", "B", "0", "1", "3", "tonight", "0", null, null, null, null, null)));
    }
}
