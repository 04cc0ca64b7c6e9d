package com.belralor.booking.passenger.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.CryptoUtils;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolAddPhoneCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolPhoneCheckCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolAddPhoneParam;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ride called for another passenger: the place-order page checks the rider's phone (CarpoolPhoneCheckCase, encrypted
 *  as PassengerPlaceAnOrderHelperV950 sends it) and the order page adds it to a placed ride (CarpoolAddPhoneCase, as
 *  BaseOrderDetailFragment.showAddHelpPhoneDialog sends it), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VicariousPhoneTest {
    private StubServer server;
    private String url;

    @Before
    public void setUp() throws Exception { server = new StubServer().setLog(line -> { }); url = startApp(server, "{cid:p1}"); }

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Object check(String phone) throws InterruptedException {
        return run(new CarpoolPhoneCheckCase(), new CarpoolPhoneCheckParam("p1", CryptoUtils.desEncrypt(phone, "bShORr6y6EQ=")));
    }

    private String riderPhone(String ride) throws Exception {
        return call(url, "GET", "carpool/book/passenger/ride/detail?user_cid=p1&ride_id=" + ride, null)
                .getAsJsonObject("ride").get("helpRidePassengerPhone").getAsString();
    }

    @Test
    public void theRidersPhoneIsCheckedAndKeptOnTheRide() throws Exception {
        assertNotNull(check("13800000001"));
        assertNull("not a mobile number", check("12345"));
        String ride = placeRide("p1");
        assertNotNull(run(new CarpoolAddPhoneCase(), new CarpoolAddPhoneParam("p1", ride, "13800000001")));
        assertEquals("13800000001", riderPhone(ride));
    }

    @Test
    public void anotherPassengersRideOrABadNumberIsRefused() throws Exception {
        String ride = placeRide("p1");
        run(new CarpoolAddPhoneCase(), new CarpoolAddPhoneParam("p1", ride, "13800000001"));
        assertNull(run(new CarpoolAddPhoneCase(), new CarpoolAddPhoneParam("p2", ride, "13800000002")));
        assertNull(run(new CarpoolAddPhoneCase(), new CarpoolAddPhoneParam("p1", ride, "138")));
        assertEquals("the phone stays", "13800000001", riderPhone(ride));
    }
}
