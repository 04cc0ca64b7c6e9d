package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Withdraw: wallet -> bills -> withdraw sends 5 yuan to the bound card; the wallet then shows 15 yuan and the bills the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The user's real name and withdrawal card, set with the stand-in as NameVerifyActivity and BankCardEditVM send them. */
    static void bindCard(String url, List<String> asked, String cid) throws Exception {
        send(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=张三&idcard_no=11010519491231002X");
        String card = "&account_name=张三&bank_card_no=6222021234567890123";
        send(url, "POST", "accounthighlatency/addBankcard", "user_cid=" + cid + card + "&bank_cid=102&phone=13800000000");
        String code = asked.stream().filter(l -> l.contains("bank card SMS code")).reduce((a, b) -> b).get().replaceAll(".*: ", "");
        send(url, "POST", "accounthighlatency/checkBankcard", "user_cid=" + cid + card + "&check_msg=" + code);
    }

    static void send(String url, String method, String path, String form) throws Exception {
        assertEquals(0, call(url, method, path, form).get("code").getAsInt());
    }

    @Test
    public void withdrawalMovesTheBalanceAndShowsInTheBills() throws Exception {
        String url = startApp(server, "{cid:c-22}");
        bindCard(url, asked, "c-22");
        BillingNewActivity bills = bills("20.00");
        bills.findViewById(R.id.tv_withdraw).performClick();
        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(bills).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> page.findViewById(R.id.cl_bank_info).getVisibility() == View.VISIBLE); // the bound card
        page.moneyInputHelper.keyActionListener.onKey('5', null); // the page's own number keys
        page.moneyInputHelper.keyActionListener.onKey(Keyboard.KEYCODE_DONE, null);
        waitFor(page::isFinishing);
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /account/passenger/withdraw {")
                && r.contains("money=5.0") && r.endsWith("-> 200 code 0")));
        BillingNewActivity after = bills("15.00");
        waitFor(() -> shows(after.getWindow().getDecorView(), "-5.00"));
        assertTrue(shows(after.getWindow().getDecorView(), "提现"));
    }

    /** The wallet as the app opens it, showing the passenger balance, and the bills its balance opens. */
    private BillingNewActivity bills(String balance) throws Exception {
        AccountActivity wallet = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).setup().visible().get();
        TextView shown = wallet.findViewById(R.id.tv_passenger_balance);
        waitFor(() -> balance.contentEquals(shown.getText()));
        assertEquals(balance, shown.getText().toString());
        wallet.findViewById(R.id.view_click_passenger_balance).performClick();
        return Robolectric.buildActivity(BillingNewActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().visible().get();
    }
}
