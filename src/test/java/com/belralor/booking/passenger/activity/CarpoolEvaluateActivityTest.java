package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.shadows.ShadowMMKV;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.MKUtils;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
/** Rating the other party of a carpool ride: the page as the ride pages open it (CarpoolEvaluateActivity.start). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class) // the app's own start stops at MMKV
public class CarpoolEvaluateActivityTest {

    private final StubServer server = new StubServer();

    @Before
    public void setUp() throws Exception {
        DiDaApplicationContext.application = RuntimeEnvironment.getApplication();
        DiDaApplicationLike.application = new DiDaApplicationLike(DiDaApplicationContext.application, 0, false, 0, 0, null);
        DiDaApplicationLike.context = DiDaApplicationContext.context = DiDaApplicationContext.application;
        DiDaApplicationLike.application.mapInited = true; // the home screen inits the map SDK (native) first
        MKUtils.INSTANCE.init(DiDaApplicationContext.application);
        backend(server); // the app's requests go to the stand-in, never to a real host
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost"); System.clearProperty("http.proxyPort");
    }

    private static void tap(CarpoolEvaluateActivity page, int tag) {
        page.rvTags.getChildAt(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void badRatingNeedsATagAndTakesAtMostThree() {
        Activity ride = Robolectric.buildActivity(Activity.class).setup().get();
        CarpoolEvaluateActivity.start(ride, true, "r9", "", "1", 1, "c5");
        Intent opened = shadowOf(ride).getNextStartedActivityForResult().intent;
        CarpoolEvaluateActivity page = Robolectric.buildActivity(CarpoolEvaluateActivity.class, opened).setup().get();
        page.viewModel.reviewTags = new ArrayList<>(); // the tags the server returns (its request is signed natively)
        for (int id = 1; id <= 4; id++) page.viewModel.reviewTags.add(new ReviewTagEntity());
        page.viewModel.loadPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, page.rvTags.getChildCount());
        tap(page, 0);
        assertTrue(page.viewBtnBg.isEnabled());
        assertEquals(View.VISIBLE, page.clSelect.getVisibility());
        tap(page, 0); // deselect the only tag
        assertFalse(page.viewBtnBg.isEnabled());
        assertEquals(View.GONE, page.clSelect.getVisibility());
        for (int i = 0; i < 4; i++) tap(page, i);
        assertEquals(3, page.selectedTags.size());
    }
}
