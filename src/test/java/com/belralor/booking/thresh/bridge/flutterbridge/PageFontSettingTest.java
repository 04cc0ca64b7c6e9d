package com.belralor.booking.thresh.bridge.flutterbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.setting.activity.FontSettingActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Part thresh, dynamicFlutter.getNativeFontSetting: the font size the user picked on the font setting screen is what a script
 *  page is told to draw with (1.0 normal, 1.25 the largest). */
@RunWith(RobolectricTestRunner.class)
public class PageFontSettingTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Object fontOf(ThreshEngine engine) {
        AtomicReference<Object> font = new AtomicReference<>();
        engine.invokeNativeModule("dynamicFlutter", "getNativeFontSetting", new HashMap<>(), (code, message, result) -> font.set(result.get("data")));
        return font.get();
    }

    @Test
    public void pageDrawsWithTheUsersFontSize() throws Exception {
        startApp(server, "{cid:c-98}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get().getContextId());
        assertEquals(1.0f, fontOf(engine));

        FontSettingActivity settings = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        SeekBar bar = settings.fontSeekbar.findViewById(R.id.seekbar);
        bar.setProgress(90); // the user drags the thumb near the end and lets go
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settings.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1.25f, fontOf(engine));
    }
}
