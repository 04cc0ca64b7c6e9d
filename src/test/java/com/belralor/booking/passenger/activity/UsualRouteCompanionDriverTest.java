package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.stubserver.StubServer;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 16 (usual routes): the usual-route detail page asks for the same-way drivers of the route (base.openRouter
 *  "UsualRoutePassengerCompanionDriverPage", OpenRouterAdapter); that page gets the route and the signed-in passenger, and
 *  the list it holds when its back button is tapped goes back to the detail. */
@RunWith(RobolectricTestRunner.class)
public class UsualRouteCompanionDriverTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void companionDriversOfTheUsualRouteGoBackToTheDetail() throws Exception {
        startApp(server, "{cid:p7}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThreshPUsualRouteDetailActivity.startDetailFromJson(from, "{\"id\":\"88\"}");
        ThreshPUsualRouteDetailActivity detail = Robolectric.buildActivity(ThreshPUsualRouteDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        base(detail.getContextId(), "openRouter", "requestUrl", "belralor://UsualRoutePassengerCompanionDriverPage", "params", new HashMap<>(Map.of(
                "usualRouteId", "88", "companionDriverList", "[]", "userCid", "someone-else", "startPoi", "{\"short_address\":\"A\"}")));
        Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ThreshUsualRoutePassengerCompanionDriverActivity.class.getName(), next.getComponent().getClassName());
        Map<?, ?> parameter = (Map<?, ?>) next.getSerializableExtra("parameter");
        assertEquals("UsualRoutePassengerCompanionDriverPage", next.getStringExtra("page"));
        assertEquals("88 p7 {\"short_address\":\"A\"}  []", parameter.get("usualRouteId") + " " + parameter.get("userCid") + " " // the user is the signed-in one
                + parameter.get("startPoi") + " " + parameter.get("endPoi") + " " + parameter.get("companionDriverList"));

        ThreshUsualRoutePassengerCompanionDriverActivity page = Robolectric.buildActivity(ThreshUsualRoutePassengerCompanionDriverActivity.class, next).setup().get();
        base(page.getContextId(), "sendEvent", "key", ThreshUsualRoutePassengerCompanionDriverActivity.backBtnKey, "data", new HashMap<>(Map.of("data", "[{\"cid\":\"d1\"}]")));
        waitFor(() -> shadowOf(page).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("[{\"cid\":\"d1\"}]", shadowOf(page).getResultIntent().getStringExtra("companionDriverList"));
    }
}
