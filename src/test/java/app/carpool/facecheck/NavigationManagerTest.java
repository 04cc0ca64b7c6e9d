package app.carpool.facecheck;

import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.navi.callback.NaviEventListener;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.didamap.entity.NaviLocation;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared navigator the driver's navigation runs on: destroying it lets go of what listens to it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void destroyNavigatorReleasesTheNavigator() throws Exception {
        startApp(server, "{cid:d-28,currentrole:2}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager manager = NavigationManager.getInstance();
        manager.initNavigator(home); // what NorreVexManager's init runnable does once the navigation library is in
        NaviEventListener listener = new NaviEventListener() {
            @Override public void onNaviEvent(int eventType, int extType, String message, int status) { }
            @Override public void onLocationUpdate(NaviLocation location) { }
            @Override public void onDataUpdate(Object data) { }
            @Override public void onStatusChanged(int status, int msgType, String errorMessage) { }
            @Override public void onProgress(int percentage) { }
        };
        manager.getNavigator().addListener(listener);
        assertTrue(manager.getNavigator().listeners.contains(listener));

        manager.destroyNavigator();
        assertFalse(manager.getNavigator().listeners.contains(listener));
    }
}
