package com.belralor.booking.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.google.gson.Gson;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import storage2.UserPrefs;

/** Coupons: the deep link belralor://coupon opens the coupon list, which asks for the user's coupons and lists the reply. */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer();
    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    @Test
    public void deepLinkListsTheUsersCoupons() throws Exception {
        UserAgreementManager.markConsented(); // the user agreed: the date UserAgreeDialog keeps in CrossProcessSpManager's store
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.start()).getPort()));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        DiDaApplicationLike.application.initLib();
        UserManager.saveUserInfo(new Gson().fromJson("{cid:c-7}", V3UserInfoEntity.class));
        // The stand-in serves no coupons: the app's own REST client answers the coupon list in-process.
        RxNetClient rest = RxNetClient.getInstance();
        rest.caspiRetrofit = rest.caspiRetrofit.newBuilder().client(rest.okHttpClient.newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("account/passenger/coupons")) return chain.proceed(chain.request());
            sent.add(chain.request().url().toString());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(
                    MediaType.get("application/json"), "{'code':0,'list':[{'id':'k1','price':5,'coupon_set_info':{'title':'五元顺风车券'}}]}".replace('\'', '"'))).build();
        }).build()).build();
        SchemaActivity link = Robolectric.buildActivity(SchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://coupon"))).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        CouponActivity page = Robolectric.buildActivity(CouponActivity.class, next).setup().visible().get();
        for (int i = 0; i < 100 && !shows(page.getWindow().getDecorView(), "五元顺风车券"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(page.getWindow().getDecorView(), "五元顺风车券"));
        assertTrue(String.valueOf(sent), sent.get(0).contains("user_cid=c-7") && sent.get(0).contains("page=1&page_size=20"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
