package com.belralor.booking.thresh;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.HashMap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, the page's loading placeholder: a script page opens behind its placeholder image, its base.pageDidLoad takes it
 *  away, and dynamicFlutter.showFishBoneView shows it again (while the page reloads). */
@RunWith(RobolectricTestRunner.class)
public class PageLoadingPlaceholderTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void placeholderShowsUntilThePageHasLoaded() throws Exception {
        startApp(server, "{cid:c-92}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());
        assertEquals(View.VISIBLE, page.getDefaultBackgroundImg().getVisibility());

        engine.invokeNativeModule("base", "pageDidLoad", new HashMap<>(), null);
        assertEquals(View.GONE, page.getDefaultBackgroundImg().getVisibility());
        engine.invokeNativeModule("dynamicFlutter", "showFishBoneView", new HashMap<>(), null);
        assertEquals(View.VISIBLE, page.getDefaultBackgroundImg().getVisibility());
    }
}
