package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 9 (driver products): a driver script page's "buy with the order" offers (base.openRouter "DriverSelectPurchaseWithOrderPage")
 *  open the benefit-package page with the offers and the one chosen so far; the goods its script selects go back to the page. */
@RunWith(RobolectricTestRunner.class)
public class DriverEquityPackagePickTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void selectedGoodsGoBackToTheOfferingPage() throws Exception {
        String url = startApp(server, "{cid:d-33,currentrole:2}");
        String route = call(url, "POST", "carpool/support/driver/route", "user_cid=d-33&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(route), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().get();
        String offers = "[{\"id\":41,\"adPosition\":\"purchase_with_order\"},{\"id\":42,\"adPosition\":\"purchase_with_order\"}]"; // the ads the script shows
        EngineRegistry.getInstance().getEngine(radar.getContextId()).invokeNativeModule("base", "openRouter", new HashMap<>(Map.of("requestUrl", "belralor://DriverSelectPurchaseWithOrderPage",
                "requestCode", 1021, "params", new HashMap<>(Map.of("adEntityListJson", offers, "index", 1)))), null); // as StubApp.base, with the requestCode

        Intent opened = nextStarted();
        assertEquals(ThreshEquityPackageSelectionPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("EquityPackageSelectionPage", opened.getStringExtra("page"));
        Map<?, ?> given = (Map<?, ?>) opened.getSerializableExtra("parameter");
        assertEquals("d-33", given.get("userCid"));
        assertEquals(1, given.get("selectedIndex"));
        JsonArray list = JsonParser.parseString((String) given.get("purchaseWithOrderData")).getAsJsonArray();
        assertEquals(42, list.get(1).getAsJsonObject().get("id").getAsInt());
        assertEquals(1021, shadowOf(radar).getNextStartedActivityForResult().requestCode);

        ThreshEquityPackageSelectionPageActivity pick = Robolectric.buildActivity(ThreshEquityPackageSelectionPageActivity.class, opened).setup().get();
        assertFalse(pick.isFinishing());
        base(pick.getContextId(), "sendEvent", "key", "selectedGoods", "data", // the page's script: the goods tapped
                new HashMap<>(Map.of("mall_good_code", "WK7", "mall_good_name", "7天接单周卡", "price", "19.9", "index", "0")));
        waitFor(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent back = shadowOf(pick).getResultIntent();
        assertEquals("WK7", back.getStringExtra("mall_good_code"));
        assertEquals("19.9", back.getStringExtra("price"));
        assertEquals(0, back.getIntExtra("index", -1));
    }
}
