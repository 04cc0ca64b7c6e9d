package com.belralor.booking.evaluate.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My reviews (belralor://MyReviewPage: the script page "MyReviewPage" of the signed-in user and ride): the page's
 *  "more praise" and "more criticism" events open the script list of my received tags of that kind. */
@RunWith(RobolectricTestRunner.class)
public class MyReviewPageTest {
    private final StubServer server = new StubServer();

    @After public void reset() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void moreTagsOpenTheListOfThatKind() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as SchemaRoutingTest gives it
        startApp(server, null);
        UserManager.saveUserInfo(new Gson().fromJson("{cid:d-42}", V3UserInfoEntity.class));
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://MyReviewPage?ride_id=77"))).setup();
        Intent opened = nextStarted();
        assertEquals(ThreshMyEvaluationActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("route"), opened.getStringExtra("route").startsWith("thresh/thresh-page?page=MyReviewPage&userCid=d-42"));
        ThreshMyEvaluationActivity page = Robolectric.buildActivity(ThreshMyEvaluationActivity.class, opened).setup().visible().get();

        String[][] kinds = {{"MorePositiveTags", "1"}, {"MoreNegativeTags", "2"}};
        for (String[] kind : kinds) {
            base(page.getContextId(), "sendEvent", "key", kind[0], "data", new HashMap<>());
            Intent list = nextStarted();
            assertEquals(kind[0], DidaThreshActivity.class.getName(), list.getComponent().getClassName());
            assertEquals("EvaluationListPage", list.getStringExtra("page"));
            Map<?, ?> params = (Map<?, ?>) list.getSerializableExtra("parameter");
            assertEquals(kind[0], kind[1] + " d-42", params.get("type") + " " + params.get("userCid"));
        }
    }
}
