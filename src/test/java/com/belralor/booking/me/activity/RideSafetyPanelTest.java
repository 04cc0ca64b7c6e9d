package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.dialog.SafeInfoDialogForThresh;
import com.belralor.booking.dialog.SecurityPkgContactDialog;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ride's safety panel (the passenger aboard): its contacts row, with none, opens the guide, whose "set" opens the contacts page, and once one is
 * added lists it to call; its medical card row opens the card. */
@RunWith(RobolectricTestRunner.class)
public class RideSafetyPanelTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static View safetyPanel(PassengerOnRideActivity page) throws InterruptedException { // the page's safety module tapped: its panel
        shadowOf(Looper.getMainLooper()).idle(); // an earlier panel gone
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "sendEvent",
                new HashMap<>(Map.of("key", PassengerOnRideActivity.CLICK_SAFE_CENTER_MODULE)), null);
        SafeInfoDialogForThresh[] panel = {null};
        waitFor(() -> (panel[0] = (SafeInfoDialogForThresh) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SafeInfoDialogForThresh && ((SafeInfoDialogForThresh) f).getDialog() != null).findFirst().orElse(null)) != null);
        return panel[0].requireDialog().getWindow().getDecorView();
    }

    private String url;

    /** A passenger aboard a taken ride, on the ride page (a script page) that the app opens for it. */
    private PassengerOnRideActivity ridePage() throws Exception {
        url = startApp(server, "{cid:p1}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String rideId = placeRide("p1");
        call(url, "PUT", "carpooldriver/ride/bid?user_cid=d1&ride_id=" + rideId, null); // a driver took it
        call(url, "PUT", "carpooldriver/ride/status", "user_cid=d1&role=2&status=60&ride_id=" + rideId); // the passenger is aboard
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PassengerOnRideActivity.start(from, rideId, new HashMap<>());
        PassengerOnRideActivity page = Robolectric.buildActivity(PassengerOnRideActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        String ride = new Gson().toJson(run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide());
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "sendEvent",
                new HashMap<>(Map.of("key", PassengerOnRideActivity.P_ON_RIDE, "data", new HashMap<>(Map.of("ride", ride)))), null); // the page's script: the ride
        return page;
    }

    @Test
    public void withNoContactTheGuideLeadsToTheContactsPage() throws Exception {
        PassengerOnRideActivity page = ridePage();
        safetyPanel(page).findViewById(R.id.ll_security_person).performClick(); // no contact yet: the guide
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        EmergencyContactGuideActivity guide = Robolectric.buildActivity(EmergencyContactGuideActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
        assertEquals("安全联系人", ((TextView) guide.findViewById(R.id.tv_emergency_guide_title)).getText().toString()); // a passenger's, not from placing an order
        guide.findViewById(R.id.tv_emergency_guide_set).performClick();
        Intent contacts = shadowOf(guide).getNextStartedActivity();
        assertEquals(ThreshEmergencyContactPersonalActivity.class.getName(), contacts.getComponent().getClassName()); // the contacts page (script page by default)
        assertTrue(guide.isFinishing());

        assertEquals(0, call(url, "POST", "user/profile/emergency", "user_cid=p1&contact_relation=妈妈&contact_phone=13900001111").get("code").getAsInt()); // added there
        safetyPanel(page).findViewById(R.id.ll_security_person).performClick(); // now the list to call from
        SecurityPkgContactDialog list = shown(page, SecurityPkgContactDialog.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.rv_security_pkg_contact.getChildCount()); // its one row: the contact added
        assertTrue(shows(list.rv_security_pkg_contact, "妈妈") && shows(list.rv_security_pkg_contact, "13900001111"));
        assertNull(shadowOf(page).getNextStartedActivity()); // no guide this time
    }

    @Test
    public void theMedicalCardRowOpensTheCard() throws Exception {
        PassengerOnRideActivity page = ridePage();
        safetyPanel(page).findViewById(R.id.ll_security_card).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(MedicalActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
