package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.prefs.AppPreferences;
import app.util2.DateUtils2;
import com.belralor.booking.driver.activity.DriverPlaceAnOrderActivity;
import com.belralor.booking.entity.DeclarationGet;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ride statement (RideConventionActivity) before publishing: accepted once, it is kept where the publish screen's
 * check (DriverPlaceAnOrderActivity.handleDeclaration) reads it, so the same statement is not asked again that day.
 */
@RunWith(RobolectricTestRunner.class)
public class RideConventionTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The statement page as DriverPlaceAnOrderActivity.handleDeclaration opens it: a driver (2), a city trip (1). */
    private RideConventionActivity opened(String driver) throws Exception {
        startApp(server, "{cid:" + driver + ",currentrole:2}");
        DeclarationGet statement = new Gson().fromJson("{declaration:{title:'乘车公约',update_time:'20261201120000',"
                + "content_list_attribute:'[\"one\",\"two\"]'}}", DeclarationGet.class);
        Activity publish = Robolectric.buildActivity(Activity.class).setup().get();
        RideConventionActivity.launch(publish, 2, 1, statement, DriverPlaceAnOrderActivity.REQUEST_CODE_RIDE_CONVENTION);
        RideConventionActivity page = Robolectric.buildActivity(RideConventionActivity.class, nextStarted()).setup().visible().get();
        assertEquals("乘车公约", page.tv_title.getText().toString());
        assertEquals(2, page.rv_list.getAdapter().getItemCount());
        return page;
    }

    @Test
    public void acceptedStatementIsKeptForTheDay() throws Exception {
        RideConventionActivity page = opened("d-41");
        page.btnSubmit.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // what handleDeclaration compares: the statement's update_time, today, today's count (config: once a day)
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals("20261201120000", prefs.readUserString("sp_dvr_ride_statement_update_time", ""));
        assertEquals(DateUtils2.getTodayCompact(), prefs.readUserString("sp_dvr_ride_statement_show_time", ""));
        assertEquals(1, prefs.readCachedInt("sp_dvr_ride_statement_show_count", 0));
    }

    @Test
    public void backLeavesItUnaccepted() throws Exception {
        RideConventionActivity page = opened("d-42"); // another driver: the statements are kept per user
        page.ivBack.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode()); // the publish screen then publishes nothing
        assertEquals("", AppPreferences.getInstance().readUserString("sp_dvr_ride_statement_update_time", ""));
    }
}
