package com.belralor.booking.newpassengerhome.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.evterix.imlib.impl.impacket.IMPacket;
import com.evterix.imlib.impl.impacket.SCLoc;
import com.evterix.imlib.impl.impacket.SCLocSendBody;
import com.evterix.imlib.impl.impacket.SendAckBody;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the launcher (a fresh install's first start, so a class of its own): while her driver comes, the passenger tab's
 *  to-do card (PassengerTodoRideView) reads his remaining distance and time from the ETA his app sends over IM for her ride. */
@RunWith(RobolectricTestRunner.class)
public class PassengerHomeTodoEtaTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** A driver's app (cid, on the relay) sends his ETA for a ride as ImMessageSender.sendEtaReport does (code 6 proto 25, sendType 9); acked. */
    private static void eta(Socket driver, String cid, String rideId, int meters, int seconds) throws IOException {
        SCLoc loc = new SCLoc.Builder().orderId(rideId).orderStatus(40).orderType(2).retainDistance(meters).retainTime(seconds)
                .lat(39.91).lng(116.41).time(System.currentTimeMillis()).sctxType(1).build();
        driver.getOutputStream().write(new IMPacket((short) 6, (short) 25, (byte) 5,
                SCLocSendBody.ADAPTER.encode(new SCLocSendBody(9, cid, System.currentTimeMillis(), loc))).toBytes());
        IMPacket ack;
        while ((ack = read(driver)).getHeader().getCode() != 7) { } // what else the relay tells his link
        assertEquals(Integer.valueOf(1), SendAckBody.ADAPTER.decode(ack.getBodyBytes()).code);
    }

    @Test
    public void theCardReadsHerDriversDistanceAndTimeFromHisEta() throws Exception {
        ImRelay relay = firstStart(server, asked, "13800000890");
        String url = server.getBaseUrl();
        String rideId = placeRide(UserManager.getCid());
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-9&ride_id=" + rideId); // d-9 takes her ride
        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d-9&ride_id=" + rideId + "&status=40"); // and sets off to fetch her
        String other = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-2&price=30&start_address=西湖&end_address=萧山机场&plan_start_time=2026-12-20 08:30")
                .getAsJsonObject("ride").get("id").getAsString();
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-9&ride_id=" + other); // he drives another passenger's ride too
        DiDaTabMainActivity home = (DiDaTabMainActivity) DiDaApplicationLike.getActivityWeakReferences().stream().map(WeakReference::get)
                .filter(DiDaTabMainActivity.class::isInstance).findFirst().get(); // the home the launcher opened
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue())).performClick();
        PassengerCarpoolFragment[] part = new PassengerCarpoolFragment[1];
        waitFor(() -> (part[0] = PassengerHomeTodoRideTest.carpoolPart(home.getSupportFragmentManager())) != null && part[0].getView() != null
                && shows(part[0].psgToDoRide, "正在接你"));
        TextView card = part[0].psgToDoRide.findViewById(R.id.tvETA);
        Set<String> read = new LinkedHashSet<>(); // every text the card's ETA line shows
        card.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { read.add(s.toString()); }
        });
        PsgTodoRideNewView older = new PsgTodoRideNewView(home); // the older home's (IndexNewActivity) card, given the same rows
        older.setData(part[0].todoListModel.getList());

        Socket driver = imPeer(relay, "d-9");
        eta(driver, "d-9", rideId, 6200, 780);
        waitFor(() -> shows(part[0].psgToDoRide, "距你上车点6.2公里，13分钟"));
        assertEquals("距你上车点6.2公里，13分钟", ((TextView) older.findViewById(R.id.tvETA)).getText().toString());

        eta(driver, "d-9", other, 1000, 60); // his ETA for the other ride
        Socket stranger = imPeer(relay, "d-8");
        eta(stranger, "d-8", rideId, 500, 30); // a driver who does not drive hers
        eta(driver, "d-9", rideId, 3100, 300);
        waitFor(() -> shows(part[0].psgToDoRide, "距你上车点3.1公里，5分钟"));
        assertEquals(List.of("距你上车点6.2公里，13分钟", "距你上车点3.1公里，5分钟"), List.copyOf(read));
        driver.close();
        stranger.close();
    }
}
