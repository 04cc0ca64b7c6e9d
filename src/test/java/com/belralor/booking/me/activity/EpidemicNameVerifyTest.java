package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderAboardFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.evterix.config.DynamicConfigManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part me: the taxi order's epidemic flag, tapped with no epidemic identity, opens the real-name form; once it is sent the ride's form is in. */
@RunWith(RobolectricTestRunner.class)
public class EpidemicNameVerifyTest {
    private final StubServer server = new StubServer();
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void flagWithoutEpidemicIdentityOpensTheFormAndItsSubmitFillsTheRidesForm() throws Exception {
        String url = startApp(server, "{cid:p18}");
        DynamicConfigManager.getInstance().updateConfigs("", "epidemic-on", "", "", "{\"SafeCenter_EpidemicEnable\":1}", "", "", "", "", true); // the backend config's epidemic switch on
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p18&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 3; i++) call(url, "GET", "taxi/base/ride?user_cid=p18&taxi_ride_id=" + id, null); // the screen's own read: aboard
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        TaxiOrderAboardFragment[] aboard = {null};
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderAboardFragment
                && (aboard[0] = (TaxiOrderAboardFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).getView() != null
                && "-1".equals(aboard[0].epidemicStatus)); // the background check: no form, no identity
        aboard[0].getView().findViewById(R.id.flag_icon).performClick();

        Intent[] started = {null};
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && NameVerifyXianActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        NameVerifyXianActivity form = Robolectric.buildActivity(NameVerifyXianActivity.class, started[0]).setup().get();
        form.edit_real_name.setText("张三");
        form.edit_id_no.setText("110101199001011237");
        form.btn_submit.performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        shadowOf(screen).receiveResult(started[0], Activity.RESULT_CANCELED, null); // the order screen's result (1003)
        waitFor(() -> "1".equals(aboard[0].epidemicStatus));
        assertEquals("the ride's form is in: green", "1", aboard[0].epidemicStatus);
    }
}
