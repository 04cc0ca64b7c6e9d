package com.belralor.booking.pay;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import com.belralor.booking.R;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.stubserver.StubServer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Part order (pay): a week card the radar script's ad ("Common_Advertisement") sells as legacy goods (no goodsCode) takes its
 *  cashier's channels from the backend's pay-channel list (DidaThirdPaymentInfoCase, business type mall). */
@RunWith(RobolectricTestRunner.class)
public class GoodsPayChannelsTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void legacyGoodsShowTheChannelsTheBackendLists() throws Exception {
        String url = startApp(server, "{cid:d-62,currentrole:2}");
        String id = call(url, "POST", "carpool/support/driver/route", "user_cid=d-62&plan_start_time=202612160800&seats_count=3&route_type=3"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Home&end_longitude=116.50&end_latitude=39.99&end_address=Office")
                .get("route_id").getAsString();
        ThreshDRadarActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), Long.parseLong(id), 3, 0, null);
        ThreshDRadarActivity radar = Robolectric.buildActivity(ThreshDRadarActivity.class, nextStarted()).setup().visible().get();
        base(radar.getContextId(), "openRouter", "requestUrl", "belralor://Common_Advertisement",
                "params", new HashMap<>(Map.of("cashModel", "{\"cardId\":\"31\",\"sellPrice\":\"9.9\",\"newGoodsFlag\":false}"))); // legacy goods
        CommonPayDialog cashier = shown(radar, CommonPayDialog.class);
        assertNotNull(asked.toString(), cashier);
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("GET /payment/trade/query/common/paymentInfo")
                && r.contains("business_type=mall") && r.contains("-> 200 code 0")));
        ViewGroup channels = cashier.requireView().findViewById(R.id.rvPayType);
        waitFor(() -> shows(channels, "抖音支付"));
        assertTrue(shows(channels, "微信支付") && shows(channels, "抖音支付")); // the stand-in's channels
        assertFalse(shows(channels, "支付宝")); // listed too, but this phone has no Alipay app: its row is left out
    }
}
