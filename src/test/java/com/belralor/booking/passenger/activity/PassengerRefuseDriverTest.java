package com.belralor.booking.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.dialog.RefuseDriverDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.jupiter.HostType;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverNewBidCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.PassengerPlaceOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.PassengerPlaceOrderParam;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import storage2.UserPrefs;

/** Job 5: the passenger refuses the driver who took the ride (the ride page a push opens); the trip waits again as a new ride. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.thresh.navimap.DriverNaviStartTest.PlainMap.class) // the ride page's map, drawing nothing
public class PassengerRefuseDriverTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception { // the README's stand-in setup, the start after consent, a logged-in passenger
        server = new StubServer().setLog(line -> { });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.start()).getPort()));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        V3UserInfoEntity user = new V3UserInfoEntity(); user.setCid("p1"); UserManager.saveUserInfo(user);
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(server.getBaseUrl())));
    }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @SuppressWarnings("unchecked")
    private static <T extends BaseEntity, P> T run(UserCase<T, ?, P> useCase, P params) throws InterruptedException {
        Object[] result = new Object[1];
        useCase.execute(params, new DefaultCallBack<T>() {
            public void success(T data) { result[0] = data; }
            public void failure() { result[0] = "failed"; }
        });
        await(() -> result[0] != null);
        return result[0] instanceof BaseEntity ? (T) result[0] : null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
    }

    private static RideEntity ride(String id) throws InterruptedException {
        return run(new OrderDetailCase(), new OrderDetailParam("p1", id)).getRide();
    }

    @Test
    public void refusingTheDriverPlacesTheTripAgain() throws Exception {
        String rideId = run(new PassengerPlaceOrderCase(), new PassengerPlaceOrderParam("p1", "116.40", "39.90", "A", "A st",
                "116.46", "39.95", "B", "B st", "30", "0", "1", "0", "1", "0", null, null, "2026-12-16 08:00", null, null, null,
                null, null, null, null, null, "0", "", null, null, "0", 0, null, 1, 0, null, null, null, null, null)).getRide().getId();
        run(new DriverNewBidCase(), new DriverBidParams("d1", rideId, 0, "radar", null,
                "2026-12-16 08:00", 0L, 5L, 0, 0, "", 0, false, null, null, null, null, "", 0, false));
        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), rideId, false); // as the push (type 180) opens it
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        POrderDetailActivity page = Robolectric.buildActivity(POrderDetailActivity.class, opened).setup().get();
        await(() -> page.fragment instanceof POrderDetailUnpaidFragment && page.fragment.getView() != null);
        POrderDetailUnpaidFragment booked = (POrderDetailUnpaidFragment) page.fragment;
        booked.tvCancelOrder.performClick();
        await(() -> booked.getChildFragmentManager().findFragmentByTag(RefuseDriverDialog.class.getSimpleName()) != null);
        DialogFragment refuse = (DialogFragment) booked.getChildFragmentManager().findFragmentByTag(RefuseDriverDialog.class.getSimpleName());
        refuse.requireDialog().findViewById(R.id.btConfirm).performClick();
        await(() -> !rideId.equals(page.chatType));
        assertNotEquals(rideId, page.chatType); // the page reloads the new ride
        assertEquals("cancelled/90", ride(rideId).getStatus() + "/" + ride(rideId).getBigStatus());
        RideEntity again = ride(page.chatType);
        assertEquals("new/10", again.getStatus() + "/" + again.getBigStatus());
        assertEquals("B", again.getTo_poi().getShort_address());
        await(page::isFinishing); // the new ride waits for a driver: the radar page takes over
        assertEquals(ThreshPassengerRadarActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
