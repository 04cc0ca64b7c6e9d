package com.belralor.booking.newdriverhome.v2;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.fragment.DriverHomeTabFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Journey 7 from the driver home: the location prompt, the phone's permission, then the start located; the end picked by search
 *  opens the publish page (a script page: its publish runs in its script) with the two points. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomePublishTripTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theLocatedStartAndTheSearchedEndOpenThePublishPage() throws Exception {
        String url = startApp(server, null);
        JsonObject signed = signIn(asked, url, "13800000741");
        String cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        call(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=张三&idcard_no=110101199001011237"); // certified earlier, and passed
        call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=" + cid + "&licence_id_no=110101199001011234");
        call(url, "PUT", "user/driver/carinfo", "user_cid=" + cid + "&car_id=0&car_no=京A12345&car_type=7");
        call(url, "POST", "user/driver/verify/submit", "user_cid=" + cid);
        assertTrue(server.passDriverReview(cid));
        signed = signIn(asked, url, "13800000741");
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().visible().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment[] tab = new DriverHomeTabFragment[1];
        waitFor(() -> (tab[0] = (DriverHomeTabFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(DriverHomeTabFragment.class::isInstance).findFirst().orElse(null)) != null && tab[0].driverHomeFragment != null
                && tab[0].driverHomeFragment.getView() != null && tab[0].getChildFragmentManager().findFragmentByTag("DriverOpenLocationDialog") != null);

        // the prompt to open location, then the phone's own permission dialog: allowed
        DialogFragment prompt = (DialogFragment) tab[0].getChildFragmentManager().findFragmentByTag("DriverOpenLocationDialog");
        prompt.getDialog().findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asking = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asking.requestedPermissions);
        home.onRequestPermissionsResult(asking.requestCode, asking.requestedPermissions, new int[asking.requestedPermissions.length]);

        RecyclerView list = tab[0].driverHomeFragment.getChildFragmentManager().getFragments().stream().filter(DriverCarpoolHomeV2Fragment.class::isInstance)
                .findFirst().get().requireView().findViewById(R.id.rv_driver_home_v2_carpool);
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_SELECT_ADDRESS) row[0] = i;
            return row[0] >= 0;
        });
        list.scrollToPosition(row[0]);
        waitFor(() -> list.findViewHolderForAdapterPosition(row[0]) != null);
        HomeDriverAddressItemV2 card = (HomeDriverAddressItemV2) list.findViewHolderForAdapterPosition(row[0]).itemView;
        waitFor(() -> card.addressView.getStartAddress() != null); // located: the start
        while (shadowOf(home).getNextStartedActivity() != null) { } // what the start opened before
        card.addressView.findViewById(R.id.clEndAddress).performClick(); // the end box: the point page
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(asked.toString(), MapSelectPointActivity.class.getName(), next.getComponent().getClassName());
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, next).setup().visible().get();
        EditText end = page.findViewById(R.id.et_select_end_address);
        end.requestFocus();
        end.setText("北京西站");
        RecyclerView found = page.findViewById(R.id.search_content_recyclerview);
        waitFor(() -> found.getAdapter().getItemCount() > 1);
        found.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        Intent publish = nextStarted(); // the publish page (a script page), the trip's two points on it
        assertEquals(asked.toString(), "DPlaceAnOrderPage", publish.getStringExtra("page"));
        String trip = String.valueOf(publish.getSerializableExtra("parameter"));
        assertTrue(trip, trip.contains("北京西站") && trip.contains(card.addressView.getStartAddress().getShort_address()));
    }
}
