package com.belralor.booking.trip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 20, trip records: the passenger record entry opens the record page for the signed-in user, and its "more" line shows only with text. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class TripRecordTest {

    @Test
    public void passengerEntryOpensTheRecordPageForTheUser() {
        V3UserInfoEntity user = new V3UserInfoEntity();
        user.setCid("c-42");
        UserManager.saveUserInfo(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PTripRecordActivity.startActivity(host);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        // The app's default dynamic config (ride list able = 1) routes to the script page.
        assertEquals(ThreshPTripRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DPassengerTripRecordPage", next.getStringExtra("page"));
        assertEquals("c-42", ((Map<?, ?>) next.getSerializableExtra("parameter")).get("userCid"));
    }

    @Test
    public void moreLineIsHiddenWithoutText() {
        TextView more = new TextView(RuntimeEnvironment.getApplication());
        DTripRecordActivity.bindMoreText(more, "查看更多");
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("查看更多", more.getText().toString());
        DTripRecordActivity.bindMoreText(more, "");
        assertEquals(View.GONE, more.getVisibility());
    }
}
