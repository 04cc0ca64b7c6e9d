package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.me.fragment.BankCardEditFragment;
import com.belralor.booking.me.fragment.BankCardVerifyFragment;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A withdrawal with no card yet: the withdraw page's "add card" binds one (form, SMS code), and leaving the
 *  success page shows the bound card on BankCardActivity. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCardAddTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aCardAddedFromTheWithdrawPageShowsOnTheCardPage() throws Exception {
        String url = startApp(server, "{cid:c-33}");
        WithdrawTest.send(url, "PUT", "user/identity/info", "user_cid=c-33&name=张三&idcard_no=11010519491231002X"); // verified before
        AccountActivity wallet = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).setup().visible().get();
        wallet.findViewById(R.id.view_click_passenger_balance).performClick();
        BillingNewActivity bills = Robolectric.buildActivity(BillingNewActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().visible().get();
        bills.findViewById(R.id.tv_withdraw).performClick();
        int before = asked.size();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(bills).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> since(asked, before).stream().anyMatch(r -> r.contains("GET /account/user/wallet"))); // its own read of the card
        withdraw.findViewById(R.id.fl_add_bank_card).performClick(); // no card: the add-card row
        BankCardEditActivity edit = Robolectric.buildActivity(BankCardEditActivity.class, shadowOf(withdraw).getNextStartedActivity()).setup().visible().get();
        View form = BankCardTest.fragment(edit, BankCardEditFragment.class).getView();
        TextView cardNo = form.findViewById(R.id.edit_account_no);
        cardNo.setText("6222021234567890123");
        cardNo.getOnFocusChangeListener().onFocusChange(cardNo, false); // leaving the field looks up the bank
        ((TextView) form.findViewById(R.id.edit_phone_no)).setText("13800000000");
        form.findViewById(R.id.iv_name_verify_agree).performClick();
        waitFor(() -> "中国工商银行".contentEquals(((TextView) form.findViewById(R.id.tv_bank_type)).getText())
                && "张*".contentEquals(((TextView) form.findViewById(R.id.edit_account_name)).getText())); // the verified name, masked
        form.findViewById(R.id.commonTopTitle).findViewById(R.id.tv_right_text).performClick();
        waitFor(() -> BankCardTest.fragment(edit, BankCardVerifyFragment.class) != null);
        View verify = BankCardTest.fragment(edit, BankCardVerifyFragment.class).getView();
        String code = asked.stream().filter(l -> l.contains("bank card SMS code")).findFirst().get().replaceAll(".*: ", "");
        ((TextView) verify.findViewById(R.id.edit_verify_code)).setText(code);
        verify.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> edit.currentPageStatus() == BankCardEditActivity.PAGE_RESULT);
        assertEquals(String.valueOf(asked), BankCardEditActivity.PAGE_RESULT, edit.currentPageStatus()); // the success page

        edit.onBackPressed();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(BankCardActivity.class.getName(), next == null ? "none" : next.getComponent().getClassName());
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class, next).setup().visible().get();
        TextView number = card.findViewById(R.id.tv_bank_account_number);
        waitFor(() -> "**** **** **** 0123".contentEquals(number.getText()));
        assertEquals("**** **** **** 0123", number.getText().toString());
        assertTrue(shows(card.getWindow().getDecorView(), "中国工商银行"));
        assertTrue(shows(card.getWindow().getDecorView(), "持卡人 张*"));
    }
}
