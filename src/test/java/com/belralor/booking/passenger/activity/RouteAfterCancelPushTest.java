package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.jupiter.HostType;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Journey 5: a cancel push (328, PassengerRoutePushHandler) offers the passenger a driver's route. Tapped, the app asks the
 *  stand-in for the ride and that route (PRouteDetailActivity.openFromCancelPush); the route withdrawn meanwhile, the
 *  route detail opens and shows its empty state instead of the preview page. */
@RunWith(RobolectricTestRunner.class)
public class RouteAfterCancelPushTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void cancelPushForAWithdrawnRouteOpensTheRouteDetailEmpty() throws Exception {
        String url = backend(server);
        JsonObject signed = signIn(log, url, "13800000134");
        String cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(url)));
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        startIm(server, cid, signed.get("ticket").getAsString());
        String ride = call(url, "POST", "carpool/book/passenger/new?user_cid=" + cid + "&price=30&person_num=1", null).getAsJsonObject("ride").get("id").getAsString();
        String route = call(url, "POST", "carpool/support/driver/route", "user_cid=d1&plan_start_time=202612160800&seats_count=3&start_longitude=116.41"
                + "&start_latitude=39.91&start_address=A2&end_longitude=116.46&end_latitude=39.95&end_address=B2").get("route_id").getAsString();
        call(url, "DELETE", "carpool/support/driver/route?user_cid=d1&route_id=" + route, null);

        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://pushHONOR")).putExtra("pushInfoType", "328")
                .putExtra("pushId", ride).putExtra("routeId", route).putExtra("type", "1");
        Robolectric.buildActivity(SchemaActivity.class, tap).setup();
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (next.getComponent() != null && next.getComponent().getClassName().contains(".passenger.activity.")) opened[0] = next;
            return opened[0] != null;
        });
        assertEquals(PRouteDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/book/passenger/ride/detail") && l.contains("ride_id=" + ride)));
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("GET /carpool/support/driver/route") && l.contains("route_id=" + route) && l.endsWith("code 300")));

        PRouteDetailActivity page = Robolectric.buildActivity(PRouteDetailActivity.class, opened[0]).setup().visible().get();
        waitFor(() -> { shadowOf(android.os.Looper.getMainLooper()).idle(); return page.llEmpty.getVisibility() == View.VISIBLE; });
        assertEquals(ride, page.viewModel.getRideEntity().getId());
    }

    /** The route page's invite sheet (InviteAddThanksFeeDialog): an amount typed and deleted again invites with no fee. */
    @Test
    public void customFeeTypedThenDeletedInvitesWithoutAFee() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().visible().get();
        com.belralor.booking.passenger.dialog.InviteAddThanksFeeDialog sheet = com.belralor.booking.passenger.dialog.InviteAddThanksFeeDialog.newInstance(0f, 50);
        String[] fee = new String[1];
        sheet.setListener((thanksFee, isChanged) -> fee[0] = thanksFee);
        sheet.show(host.getSupportFragmentManager(), "fee");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sheet.requireView().findViewById(com.belralor.booking.R.id.clCustom).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes the next tap after the looper ran
        android.widget.EditText custom = sheet.requireView().findViewById(com.belralor.booking.R.id.editCustom);
        custom.setText("8");
        custom.setText("");
        sheet.requireView().findViewById(com.belralor.booking.R.id.btConfirm).performClick();
        assertEquals("0.0", fee[0]);
    }
}
