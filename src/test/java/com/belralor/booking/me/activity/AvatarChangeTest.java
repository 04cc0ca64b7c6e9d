package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.dialog.SelectPicDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change avatar: on my home page the avatar opens the picker of the backend's preset avatars; the one tapped becomes the user's avatar, as others then see it. */
@RunWith(RobolectricTestRunner.class)
public class AvatarChangeTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static String toast() { // ToastUtil's text view
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void aPresetAvatarTappedBecomesTheUsersAvatar() throws Exception {
        String url = startApp(server, null);
        JsonObject signed = signIn(log, url, "13800003333");
        V3UserInfoEntity me = new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class);
        UserManager.saveUserInfo(me); UserManager.saveAccessToken(signed.get("ticket").getAsString());
        MyHomePageActivity home = Robolectric.buildActivity(MyHomePageActivity.class).setup().visible().get(); // as push 614 opens it
        home.findViewById(R.id.ivAvatar).performClick();
        SelectPicDialog picker = shown(home, SelectPicDialog.class);
        RecyclerView presets = picker.getView().findViewById(R.id.rv_imageView);
        presets.measure(0, 0); presets.layout(0, 0, 1080, 1920);
        assertEquals(log.toString(), 3, presets.getChildCount());
        presets.getChildAt(1).findViewById(R.id.imageview).performClick();

        waitFor(() -> "头像已更新".equals(toast()));
        assertEquals(log.toString(), "头像已更新", toast());
        assertTrue(log.toString(), log.stream().anyMatch(r -> r.contains("PUT /user/profile/logo/url") && r.contains("logo_url=avatar/preset/2.png")));
        JsonObject seen = call(url, "GET", "user/base/info/userSimple?user_cid=c-701&queried_user_cid=" + me.getCid(), null);
        assertEquals(seen.toString(), "avatar/preset/2.png", seen.getAsJsonObject("userinfo").get("logourl").getAsString());
    }
}
