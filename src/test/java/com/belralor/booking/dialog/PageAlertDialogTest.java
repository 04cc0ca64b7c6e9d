package com.belralor.booking.dialog;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A script page asks for the app's alert (base.openRouter "showAlertDialog", OpenRouterAdapter): AlertDialog shows its title, text and
 *  buttons over the page, and the button the user taps goes back to the page (clickType 1 / 2). */
@RunWith(RobolectricTestRunner.class)
public class PageAlertDialogTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void pagesAlertShowsAndTheTappedButtonGoesBack() throws Exception {
        startApp(server, "{cid:c-76}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "uni://DDAggregationRadarPage", 0, new HashMap<>(), 0);
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();

        Map<String, Object> alert = new HashMap<>(Map.of("title", "取消行程？", "msg", "司机已在路上", "leftButton", "再等等", "rightButton", "确认取消"));
        AtomicReference<Object> tapped = new AtomicReference<>();
        EngineRegistry.getInstance().getEngine(page.getContextId()).invokeNativeModule("base", "openRouter",
                new HashMap<>(Map.of("requestUrl", "belralor://showAlertDialog", "params", alert)), (code, message, data) -> tapped.set(data.get("clickType")));
        AlertDialog dialog = shown(page, AlertDialog.class);
        for (String text : new String[] {"取消行程？", "司机已在路上", "再等等"}) assertTrue(text, shows(dialog.getView(), text));
        assertFalse(dialog.isCancelable()); // only a button closes it

        find(dialog.getView(), "确认取消").performClick();
        waitFor(() -> tapped.get() != null);
        assertEquals(2, tapped.get());
        waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
    }
}
