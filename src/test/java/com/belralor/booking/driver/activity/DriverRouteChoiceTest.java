package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.driver.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Journey 7 (find passengers): a script page of the order lists offers other routes between two points (base.openRouter
 *  "DOrderListChangeRouteActivity", OpenRouterAdapter): DOrderListChangeRouteActivity shows each route's card, the page's route
 *  chosen; the route the driver taps and confirms goes back by its key. */
@RunWith(RobolectricTestRunner.class)
public class DriverRouteChoiceTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theTappedRouteGoesBackByItsKey() throws Exception {
        startApp(server, "{cid:d-43,currentrole:2}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        String lines = "[{\"routekey\":\"k1\",\"label\":\"推荐\",\"distance\":\"12345\",\"duration\":\"1500\",\"summary\":\"京藏高速\"},"
                + "{\"routekey\":\"k2\",\"label\":\"不走高速\",\"distance\":\"13500\",\"duration\":\"3725\"}]";
        base(page.getContextId(), "openRouter", "requestUrl", "belralor://DOrderListChangeRouteActivity", "params", new HashMap<>(Map.of("lines", lines,
                "routeKey", "k1", "page", 0, "fromPoint", "{\"longitude\":\"116.40\",\"latitude\":\"39.90\",\"short_address\":\"A\"}",
                "toPoint", "{\"longitude\":\"116.46\",\"latitude\":\"39.95\",\"short_address\":\"B\"}")));
        DOrderListChangeRouteActivity choice = Robolectric.buildActivity(DOrderListChangeRouteActivity.class, nextStarted()).setup().visible().get();
        var cards = choice.routeFragment.requireView();
        for (String text : new String[] {"推荐", "12.3km", " | 京藏高速", "不走高速", "13.5km"}) assertTrue(text, shows(cards, text));

        cards.findViewById(R.id.item_two).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after the looper ran
        cards.findViewById(R.id.btn_submit).performClick();
        waitFor(choice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals("k2", shadowOf(choice).getResultIntent().getStringExtra("routeKey"));
    }
}
