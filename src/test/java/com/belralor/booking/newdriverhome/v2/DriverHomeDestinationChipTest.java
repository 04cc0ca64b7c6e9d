package com.belralor.booking.newdriverhome.v2;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.me.activity.ThreshHalfDialogActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.fragment.DriverHomeTabFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.JsonObject;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.lang.ref.WeakReference;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

/**
 * Journey 7 from the driver home, by its own publish card: the end of a ride the driver took is offered as a destination chip
 * (tapped with a located start, the home's publish card takes that end: HomeDriverAddressItemV2.onClickRecommendPoint); with the
 * departure time its script sheet hands back, the card's confirm publishes the trip (POST carpool/support/driver/route).
 */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeDestinationChipTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theEndOfARideHeTookIsOfferedAsADestinationAndPublishedFromTheCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // allowed before
        String url = server.start(); // a certified driver, as DriverHomeV2TabsTest certifies one, who took a ride to "B" earlier
        String cid = signIn(asked, url, "13800000736").getAsJsonObject("userinfo").get("cid").getAsString();
        call(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=张三&idcard_no=110101199001011237");
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=" + cid + "&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=" + cid + "&car_id=0&car_no=京A12345&car_type=7");
        call(url, "POST", "user/driver/verify/submit", "user_cid=" + cid);
        assertTrue(server.passDriverReview(cid));
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-36&price=30&plan_start_time=202612160800&start_longitude=116.40"
                + "&start_latitude=39.90&start_address=A&end_longitude=116.46&end_latitude=39.95&end_address=B").getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=" + cid + "&ride_id=" + ride);

        firstStart(server, asked, "13800000736"); // the launcher, consent agreed, the code login: the home locates the phone
        DiDaTabMainActivity home = (DiDaTabMainActivity) DiDaApplicationLike.getActivityWeakReferences().stream().map(WeakReference::get)
                .filter(DiDaTabMainActivity.class::isInstance).findFirst().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment[] tab = new DriverHomeTabFragment[1];
        waitFor(() -> (tab[0] = (DriverHomeTabFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(DriverHomeTabFragment.class::isInstance).findFirst().orElse(null)) != null && tab[0].driverHomeFragment != null
                && tab[0].driverHomeFragment.getView() != null);
        RecyclerView list = tab[0].driverHomeFragment.getChildFragmentManager().getFragments().stream().filter(DriverCarpoolHomeV2Fragment.class::isInstance)
                .findFirst().get().requireView().findViewById(R.id.rv_driver_home_v2_carpool);
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_SELECT_ADDRESS) row[0] = i;
            return row[0] >= 0;
        });
        list.scrollToPosition(row[0]);
        waitFor(() -> list.findViewHolderForAdapterPosition(row[0]) != null && find(list.findViewHolderForAdapterPosition(row[0]).itemView, "B") != null
                && ((HomeDriverAddressItemV2) list.findViewHolderForAdapterPosition(row[0]).itemView).addressView.getStartAddress() != null);
        HomeDriverAddressItemV2 card = (HomeDriverAddressItemV2) list.findViewHolderForAdapterPosition(row[0]).itemView;
        assertNotNull(asked.toString(), find(card, "B")); // the chip: the end of his ride
        assertEquals("北京市", card.addressView.getStartAddress().getShort_address()); // the start: his fix's place
        int before = asked.size(), toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        find(card, "B").performClick(); // the publish card, and its time page by itself
        ShadowActivity.IntentForResult[] timePage = {null};
        waitFor(() -> (timePage[0] = shadowOf(home).getNextStartedActivityForResult()) != null && timePage[0].intent.hasExtra("page"));
        assertEquals("CommonTimeSelectDialogPage", timePage[0].intent.getStringExtra("page"));
        String[] cardPaths = {"/carpool/sustain/user/action ", "/carpool/support/driver/route/check ", "/carpool/book/ride/time/config "};
        waitFor(() -> Arrays.stream(cardPaths).allMatch(p -> since(asked, before).stream().anyMatch(l -> l.contains(p) && l.contains(" -> "))));
        for (String path : cardPaths) { // the chip's report, the route check and the start's service hours: each answered
            assertTrue(asked.toString(), since(asked, before).stream().filter(l -> l.contains(path)).allMatch(l -> l.endsWith("-> 200 code 0")));
        }
        List<String> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().skip(toasts)
                .map(t -> t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : String.valueOf(t)).toList();
        assertEquals("[]", shown.toString()); // no toast on the tap (a refused hours ask toasted 行程不存在)
        ThreshHalfDialogActivity time = Robolectric.buildActivity(ThreshHalfDialogActivity.class, timePage[0].intent).setup().get();
        EngineRegistry.getInstance().getEngine(time.getContextId()).invokeNativeModule("base", "closeWindow", new HashMap<>(Map.of("resultCode",
                Activity.RESULT_OK, "data", new HashMap<>(Map.of("startTime", "20261217080000", "endTime", "20261217083000")))), null); // the time picked
        shadowOf(home).receiveResult(timePage[0].intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        card.findViewById(R.id.tvPublishConfirm).performClick();
        Intent radar = nextStarted(); // published: the trip's radar page, and the card gives way to the address box
        while (radar != null && !ThreshDRadarActivity.class.getName().equals(radar.getComponent().getClassName())) radar = nextStarted();
        assertNotNull(asked.toString(), radar);
        assertEquals(View.GONE, card.findViewById(R.id.publishTripCard).getVisibility());
        JsonObject held = call(url, "GET", "carpool/support/driver/route?user_cid=" + cid + "&route_id=" + radar.getLongExtra(ThreshDRadarActivity.ROUTE_ID_EXTRA, 0), null).getAsJsonObject("info").getAsJsonObject("route_info");
        assertEquals("20261217080000", held.get("plan_start_time").getAsString());
        assertEquals("B", held.getAsJsonObject("end_point").get("short_address").getAsString());
    }
}
