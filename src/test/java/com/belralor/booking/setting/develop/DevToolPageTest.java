package com.belralor.booking.setting.develop;

import static com.belralor.booking.StubApp.find;
import static com.belralor.booking.StubApp.nextStarted;
import static com.belralor.booking.StubApp.shows;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The developer tools: the link belralor://devtoolpage opens their grid, grouped under titles, and a tool opens its page. */
@RunWith(RobolectricTestRunner.class)
public class DevToolPageTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void linkOpensTheGridAndAToolOpensItsPage() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // the date UserAgreeDialog keeps
        startApp(server, "{cid:c-7}");
        SchemaActivity link = Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://devtoolpage"))).setup().get();
        NewDeveloperActivity page = Robolectric.buildActivity(NewDeveloperActivity.class, shadowOf(link).getNextStartedActivity()).setup().visible().get();
        View screen = page.getWindow().getDecorView();
        waitFor(() -> shows(screen, "App 信息"));
        assertTrue(shows(screen, "常用工具"));
        ((View) find(screen, "App 信息").getParent()).performClick(); // the tool's cell
        Intent next = nextStarted();
        assertEquals(DevInfoDetailPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra(DevMenuHandler.EXTRA_CLICK_INDEX, 0));
    }
}
