package com.belralor.booking.thresh;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A Thresh page: ThreshPageRouter opens "/dynamic/thresh_activity_home" with the page's name; the page's closeWindow call closes it with its result. */
@RunWith(RobolectricTestRunner.class)
public class ThreshPageBridgeTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pageOpensByNameAndCloseWindowReturnsItsResult() throws Exception {
        startApp(server, null);

        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", "r-1");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(params), 0); // as the ride list does
        Intent next = nextStarted(); // ARouter runs its interceptors off the main thread
        assertEquals(DidaThreshActivity.class.getName(), next.getComponent().getClassName());
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, next).setup().get();
        assertEquals("DDAggregationRadarPage", page.getPageName());
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());
        assertEquals("DDAggregationRadarPage", engine.getPageName());

        // the page's script calls base.closeWindow with a result code and data
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", "o-7");
        data.put("count", 2.0);
        Map<String, Object> call = new HashMap<>();
        call.put("resultCode", 3);
        call.put("data", data);
        assertFalse(page.isFinishing());
        engine.invokeNativeModule("base", "closeWindow", call, null);
        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        assertEquals(3, shadow.getResultCode());
        assertEquals("o-7", shadow.getResultIntent().getStringExtra("orderId"));
        assertEquals(2, shadow.getResultIntent().getIntExtra("count", -1));
    }
}
