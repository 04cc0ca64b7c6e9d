package com.belralor.booking.login.activity;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.belralor.booking.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Journey 2, WeChat login on a phone without the WeChat app: the login page offers no WeChat button, and a tap asks nothing of WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class WeChatLoginWithoutAppTest {

    @Test
    public void noWeChatAppNoWeChatLogin() throws Exception {
        Activity login = Robolectric.buildActivity(SelectLoginTypeActivity.class).setup().get(); // route /profile/home/login
        View weChat = login.findViewById(R.id.iv_weChat_login);
        assertEquals(View.GONE, weChat.getVisibility());

        ((CheckBox) login.findViewById(R.id.ck_agree)).setChecked(true);
        weChat.performClick(); // (a tap all the same: the button's handler)
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您还未安装微信客户端", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no auth request handed to WeChat
    }
}
