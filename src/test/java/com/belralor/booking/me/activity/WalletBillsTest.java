package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Wallet: the route "/profile/home/wallet" opens the wallet with the stand-in's balance; its passenger balance opens the bills, listing the wallet's refund. */
@RunWith(RobolectricTestRunner.class)
public class WalletBillsTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void routeShowsTheBalanceAndItsBills() throws Exception {
        startApp(server, "{cid:c-21}");
        RouterManager.getInstance().open("/profile/home/wallet"); // as the profile tab's wallet entry does
        Intent next = nextStarted();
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

    @Test
    public void aCreditLineNotOpenedShowsItsOffer() throws Exception {
        startApp(server, "{cid:c-22}");
        AccountActivity wallet = Robolectric.buildActivity(AccountActivity.class).setup().visible().get();
        TextView offer = wallet.findViewById(R.id.tvBRNoOpenDes);
        waitFor(() -> "单单立减".contentEquals(((TextView) wallet.findViewById(R.id.coupons_tips)).getText())); // the wallet's answer shown
        assertEquals("首次开通送60元立减大礼包！", offer.getText().toString()); // the wallet's bt_info has no open_status 1
    }
}
