package com.belralor.booking.common.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.me.activity.CarManagerActivity;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part order: the licence links (`driverLicense`, `vehicleLicense`) ask DriverInfoCase / CarInfoCase (VerifyUtil) and open what the stand-in's answer calls for. */
@RunWith(RobolectricTestRunner.class)
public class DriverLicenceLinkTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    private final List<String> started = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The link opened as the system opens it; then the screens it starts once its request was answered: until the one it opens (null: a short look, none). */
    private void open(String link, String path, Class<?> opens) throws InterruptedException {
        int before = requests.size();
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://" + link))).setup();
        waitFor(() -> since(requests, before).stream().anyMatch(r -> r.contains(path) && r.contains("user_cid=d-71")));
        BooleanSupplier opened = () -> { // the answer's screen, if any, comes right after the answer
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
            return opens != null && started.contains(opens.getName());
        };
        if (opens != null) waitFor(opened);
        else for (int i = 0; i < 40; i++, Thread.sleep(25)) { shadowOf(Looper.getMainLooper()).idle(); opened.getAsBoolean(); }
    }

    @Test
    public void carLinkOpensTheCarListForTwoCarsAndDriverLinkOpensNothingForALicenceNotRejected() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as SchemaRoutingTest gives it
        String url = startApp(server, "{cid:'d-71',phone:'13800000071'}");
        call(url, "PUT", "user/driver/carinfo", "user_cid=d-71&car_id=0&car_no=A12345");
        call(url, "PUT", "user/driver/carinfo", "user_cid=d-71&car_id=0&car_no=B67890");
        open("vehicleLicense", "GET /user/driver/carinfo", CarManagerActivity.class); // two cars: the driver picks one in the car manager
        assertTrue(String.valueOf(started), started.contains(CarManagerActivity.class.getName()));

        started.clear(); // the stand-in's licence is not rejected (havedriverlicensephoto 0, not 2): no verification page
        open("driverLicense", "GET /user/driver/info/base", null);
        assertFalse(String.valueOf(started), started.stream().anyMatch(s -> s.endsWith("DriverVerifyActivity")));
    }
}
