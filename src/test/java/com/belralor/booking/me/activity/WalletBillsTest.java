package com.belralor.booking.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.hostconfig.HostConfigManager;
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.jupiter.HostType;
import com.google.gson.Gson;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage2.UserPrefs;

/** Wallet: the route "/profile/home/wallet" opens the wallet with the stand-in's balance; its passenger balance opens the bills, listing the wallet's refund. */
@RunWith(RobolectricTestRunner.class)
public class WalletBillsTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void routeShowsTheBalanceAndItsBills() throws Exception {
        String url = startApp(server, "{cid:c-21}");
        RouterManager.getInstance().open("/profile/home/wallet"); // as the profile tab's wallet entry does
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        AccountActivity wallet = Robolectric.buildActivity(AccountActivity.class, next).setup().visible().get();
        TextView balance = wallet.findViewById(R.id.tv_passenger_balance);
        waitFor(() -> balance.getText().toString().startsWith("20"));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("GET /account/user/wallet {user_cid=c-21}")));
        assertEquals("20.00", balance.getText().toString()); // the wallet's 20 yuan refund
        wallet.findViewById(R.id.view_click_passenger_balance).performClick();
        Intent bills = shadowOf(wallet).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(BillingNewActivity.class, bills).setup().visible().get();
        waitFor(() -> shows(page.getWindow().getDecorView(), "行程退款"));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("GET /account/passenger/his {") && r.contains("user_cid=c-21")));
        assertTrue(shows(page.getWindow().getDecorView(), "+20.00"));
    }

    /** The stand-in set up as the README says, the program's start after consent, and the user signed in; the stand-in's URL. */
    static String startApp(StubServer server, String user) throws Exception {
        String url = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(url).getPort()));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        UserManager.saveUserInfo(new Gson().fromJson(user, V3UserInfoEntity.class));
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(url))); // the REST line list
        return url;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
