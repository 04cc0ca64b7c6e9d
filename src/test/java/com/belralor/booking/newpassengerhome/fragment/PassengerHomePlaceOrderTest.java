package com.belralor.booking.newpassengerhome.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.activity.ThreshPassengerPlaceOrderActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.fragment.PassengerHomeFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Journey 1 from the passenger tab: the start her position on the home's map, the end by search on the point page, then the
 *  place-order page with both. The home's end box opens the point page only while her usual-route strip shows (QuickOrderManager.hasTodoList). */
@RunWith(RobolectricTestRunner.class)
public class PassengerHomePlaceOrderTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void locatedStartAndSearchedEndReachThePlaceOrderPage() throws Exception {
        String url = startApp(server, null);
        codeLogin(asked, "13800000961");
        call(url, "POST", "carpoolroute/passenger/usual/route", "user_cid=" + UserManager.getCid() + "&routeType=1&routeName=上班"
                + "&planStartTime=0800&startLon=116.40&startLat=39.90&startShortAddress=天安门&endLon=116.46&endLat=39.95"
                + "&endShortAddress=三元桥&pushDays=62&personNumber=1"); // her usual route, as PassengerUsualRouteAddActivity saves it
        DiDaTabMainActivity main = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().visible().get();
        main.tabLayout.getChildAt(main.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerHomeFragment[] home = {null};
        PassengerCarpoolFragment[] part = {null};
        waitFor(() -> (part[0] = PassengerHomeTodoRideTest.carpoolPart(main.getSupportFragmentManager())) != null && part[0].getView() != null
                && part[0].rl_usual_route.getChildCount() > 0
                && (home[0] = (PassengerHomeFragment) part[0].getParentFragment()) != null && home[0].mapFragment.mapView != null
                && part[0].addressView.getStartAddress() != null); // located: the place she stands at is the start

        String start = part[0].addressView.getStartAddress().getShort_address();
        while (shadowOf(main).getNextStartedActivity() != null) { } // what the login and the home opened before
        part[0].addressView.findViewById(R.id.clEndAddress).performClick(); // the end box: the point page, for the end
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(asked.toString(), MapSelectPointActivity.class.getName(), next.getComponent().getClassName());
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, next).setup().visible().get();
        EditText end = page.findViewById(R.id.et_select_end_address);
        end.requestFocus();
        end.setText("北京西站");
        RecyclerView found = page.findViewById(R.id.search_content_recyclerview);
        waitFor(() -> found.getAdapter().getItemCount() > 1);
        found.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        waitFor(page::isFinishing);
        shadowOf(main).receiveResult(next, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        Intent[] order = {null};
        waitFor(() -> (order[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ThreshPassengerPlaceOrderActivity.class.getName(), order[0].getComponent().getClassName());
        String params = String.valueOf(order[0].getExtras());
        assertTrue(params, params.contains("\"short_address\":\"" + start + "\"") && params.contains("北京西站"));
    }
}
