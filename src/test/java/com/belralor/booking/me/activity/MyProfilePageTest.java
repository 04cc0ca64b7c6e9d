package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.dialog.SelectPicDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My profile as the Mine tab opens it (belralor://userinfoedit: the script page "MyPersonalCenterPage"): the page's
 *  avatar opens the backend's preset avatars and the one picked becomes mine; its medal row opens the medal script page,
 *  whose "received" event shows the backend's medal on the native medal page. */
@RunWith(RobolectricTestRunner.class)
public class MyProfilePageTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static String toast() { // ToastUtil's text view
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void avatarAndMedalsFromMyProfilePage() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as SchemaRoutingTest gives it
        String url = startApp(server, null);
        JsonObject signed = signIn(log, url, "13800003333");
        V3UserInfoEntity me = new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class);
        UserManager.saveUserInfo(me); UserManager.saveAccessToken(signed.get("ticket").getAsString());
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://userinfoedit"))).setup();
        Intent opened = nextStarted();
        assertEquals(ThreshMyHomePageActivity.class.getName(), opened.getComponent().getClassName());
        ThreshMyHomePageActivity home = Robolectric.buildActivity(ThreshMyHomePageActivity.class, opened).setup().visible().get();

        base(home.getContextId(), "sendEvent", "key", "showSelectPicDialog", "data", new HashMap<>(Map.of("currentSelectUrl", ""))); // its avatar tapped
        SelectPicDialog picker = shown(home, SelectPicDialog.class);
        RecyclerView presets = picker.getView().findViewById(R.id.rv_imageView);
        presets.measure(0, 0); presets.layout(0, 0, 1080, 1920);
        assertEquals(log.toString(), 3, presets.getChildCount());
        presets.getChildAt(1).findViewById(R.id.imageview).performClick();
        waitFor(() -> "头像已更新".equals(toast()));
        assertEquals("头像已更新", toast());
        JsonObject seen = call(url, "GET", "user/base/info/userSimple?user_cid=c-701&queried_user_cid=" + me.getCid(), null);
        assertEquals(seen.toString(), "avatar/preset/2.png", seen.getAsJsonObject("userinfo").get("logourl").getAsString());
        base(home.getContextId(), "sendEvent", "key", "medalCount", "data", new HashMap<>()); // its medal row
        Intent medalsIntent = nextStarted();
        assertEquals(ThreshUserMedalActivity.class.getName(), medalsIntent.getComponent().getClassName());
        ThreshUserMedalActivity medals = Robolectric.buildActivity(ThreshUserMedalActivity.class, medalsIntent).setup().visible().get();
        String medal = call(url, "GET", "user/support/medal?user_cid=" + me.getCid() + "&medal_id=1", null).getAsJsonObject("medal_info").toString();
        base(medals.getContextId(), "sendEvent", "key", "MedalGet", "data", new HashMap<>(Map.of("medalGetInfo", medal))); // as its script passes the medal
        Intent gotIntent = nextStarted();
        assertEquals(UserMedalGetActivity.class.getName(), gotIntent.getComponent().getClassName());
        UserMedalGetActivity got = Robolectric.buildActivity(UserMedalGetActivity.class, gotIntent).setup().visible().get();
        assertEquals("初次同行", ((TextView) got.findViewById(R.id.tv_medal_name)).getText().toString());
    }

    @Test
    public void avatarTappedWithoutACurrentAvatarShowsThePresets() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000");
        String url = startApp(server, null);
        JsonObject signed = signIn(log, url, "13800003333");
        V3UserInfoEntity me = new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class);
        UserManager.saveUserInfo(me); UserManager.saveAccessToken(signed.get("ticket").getAsString());
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://userinfoedit"))).setup();
        ThreshMyHomePageActivity home = Robolectric.buildActivity(ThreshMyHomePageActivity.class, nextStarted()).setup().visible().get();

        base(home.getContextId(), "sendEvent", "key", "showSelectPicDialog", "data", new HashMap<>()); // the page has no current avatar to pass
        SelectPicDialog picker = shown(home, SelectPicDialog.class);
        RecyclerView presets = picker.getView().findViewById(R.id.rv_imageView);
        presets.measure(0, 0); presets.layout(0, 0, 1080, 1920);
        assertEquals(log.toString(), 3, presets.getChildCount()); // none of them marked
    }
}
