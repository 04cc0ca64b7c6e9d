package com.belralor.booking.newpassengerhome.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.PassengerRideTodoListDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.activity.PassengerDetailUnPaidActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the home with more than one ride: the passenger tab's to-do card offers the others; its list holds every ride, and a tap on one opens that ride's page for its state. */
@RunWith(RobolectricTestRunner.class)
public class PassengerHomeTodoListTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theCardsListHoldsEveryRideAndOpensThePickedOne() throws Exception {
        String url = startApp(server, null);
        JsonObject signed = signIn(asked, url, "13800000889");
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        placeRide(UserManager.getCid()); // still waiting
        String taken = placeRide(UserManager.getCid());
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + taken, null); // a driver took the second

        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerCarpoolFragment[] part = new PassengerCarpoolFragment[1];
        waitFor(() -> (part[0] = PassengerHomeTodoRideTest.carpoolPart(home.getSupportFragmentManager())) != null
                && part[0].getView() != null && shows(part[0].psgToDoRide, "其他1个进行中的行程"));
        assertTrue(asked.toString(), part[0] != null && shows(part[0].psgToDoRide, "其他1个进行中的行程"));

        part[0].psgToDoRide.findViewById(R.id.viewMoreRide).performClick();
        PassengerRideTodoListDialog[] list = new PassengerRideTodoListDialog[1];
        waitFor(() -> (list[0] = (PassengerRideTodoListDialog) part[0].getChildFragmentManager().findFragmentByTag("PassengerRideTodoListDialog")) != null
                && list[0].getView() != null);
        RecyclerView rows = list[0].requireView().findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.scrollToPosition(1); // the placeholder dialog shows one row at a time
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick(); // the taken ride

        Intent opened = nextStarted(); // its state asked first: taken, so the page of the ride to pay
        assertNotNull(asked.toString(), opened);
        assertEquals(PassengerDetailUnPaidActivity.class.getName(), opened.getComponent().getClassName());
        String ride = String.valueOf(((Map<?, ?>) opened.getSerializableExtra("parameter")).get("ride"));
        assertTrue(ride, ride.contains("\"id\":\"" + taken + "\""));
        waitFor(() -> { // the list closes after its exit animation (the looper's clock moved on)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !list[0].isAdded();
        });
        assertFalse(list[0].isAdded());
    }
}
