package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.me.fragment.BankCardEditFragment;
import com.belralor.booking.me.fragment.BankCardSmallVerifyFragment;
import com.belralor.booking.me.fragment.BankCardVerifyFragment;
import com.belralor.booking.me.fragment.WithdrawBankCardFragment;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bank cards: from the wallet a verified user binds a withdrawal card (form, SMS code), the card list shows it, and unbinding removes it. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void cardIsBoundListedAndUnbound() throws Exception {
        String url = startApp(server, "{cid:c-24}");
        WithdrawTest.send(url, "PUT", "user/identity/info", "user_cid=c-24&name=张三&idcard_no=11010519491231002X"); // verified before (NameVerifyTest)
        FragmentActivity cards = cards();
        View withdrawTab = fragment(cards, WithdrawBankCardFragment.class).getView();
        assertEquals(View.VISIBLE, withdrawTab.findViewById(R.id.tvAddBankCard).getVisibility()); // no card yet
        withdrawTab.findViewById(R.id.tvAddBankCard).performClick();
        FragmentActivity edit = Robolectric.buildActivity(BankCardEditActivity.class, shadowOf(cards).getNextStartedActivity()).setup().visible().get();
        View form = fragment(edit, BankCardEditFragment.class).getView();
        TextView cardNo = form.findViewById(R.id.edit_account_no);
        cardNo.setText("6222021234567890123");
        cardNo.getOnFocusChangeListener().onFocusChange(cardNo, false); // leaving the field looks up the bank
        ((TextView) form.findViewById(R.id.edit_phone_no)).setText("13800000000");
        form.findViewById(R.id.iv_name_verify_agree).performClick();
        waitFor(() -> "中国工商银行".contentEquals(((TextView) form.findViewById(R.id.tv_bank_type)).getText()) // the card's bank
                && "张*".contentEquals(((TextView) form.findViewById(R.id.edit_account_name)).getText())); // the verified name, masked
        form.findViewById(R.id.commonTopTitle).findViewById(R.id.tv_right_text).performClick();
        waitFor(() -> fragment(edit, BankCardVerifyFragment.class) != null);
        View verify = fragment(edit, BankCardVerifyFragment.class).getView();
        String code = asked.stream().filter(l -> l.contains("bank card SMS code")).findFirst().get().replaceAll(".*: ", "");
        ((TextView) verify.findViewById(R.id.edit_verify_code)).setText(code);
        verify.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("POST /accounthighlatency/checkBankcard")));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("POST /accounthighlatency/checkBankcard") && r.endsWith("code 0")));
        FragmentActivity listed = cards();
        View tab = fragment(listed, WithdrawBankCardFragment.class).getView();
        assertEquals("**** **** **** 0123", ((TextView) tab.findViewById(R.id.tvCardNo)).getText().toString());
        assertEquals("持卡人 张*", ((TextView) tab.findViewById(R.id.tvOwnerName)).getText().toString());
        listed.findViewById(R.id.tv_right_text).performClick(); // the title bar's unbind
        waitFor(() -> fragment(listed, com.belralor.booking.dialog.AlertDialog.class) != null);
        fragment(listed, com.belralor.booking.dialog.AlertDialog.class).getView().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> tab.findViewById(R.id.tvAddBankCard).isShown() && asked.stream().anyMatch(r -> r.contains("DELETE /account/user/bankcard {")));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("DELETE /account/user/bankcard {") && r.endsWith("code 0")));
        assertTrue(tab.findViewById(R.id.tvAddBankCard).isShown());
    }

    @Test
    public void aBareDecimalPointAsTheSmallAmountIsAskedForAgain() throws Exception {
        startApp(server, "{cid:c-24}");
        BankCardEditActivity edit = Robolectric.buildActivity(BankCardEditActivity.class).setup().visible().get();
        edit.showPage(3); // the small-amount check
        waitFor(() -> fragment(edit, BankCardSmallVerifyFragment.class) != null && fragment(edit, BankCardSmallVerifyFragment.class).getView() != null);
        View page = fragment(edit, BankCardSmallVerifyFragment.class).getView();
        ((TextView) page.findViewById(R.id.input_money)).setText(".");
        ((TextView) page.findViewById(R.id.input_verify)).setText("123456");
        page.findViewById(R.id.bottomNavigationBar).findViewById(R.id.tv_right_text).performClick(); // no crash: asked again
        assertFalse(edit.isFinishing());
    }

    /** The bank card page as the wallet's bank card row opens it, once the withdrawal card and the identity have come in. */
    private FragmentActivity cards() throws Exception {
        AccountActivity wallet = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).setup().get();
        wallet.findViewById(R.id.cl_bank_card).performClick();
        long asks = asked.stream().filter(r -> r.contains("GET /account/query/carpool/bankcard") || r.contains("GET /user/identity/info")).count();
        FragmentActivity page = Robolectric.buildActivity(BankCardNewActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> asked.stream().filter(r -> r.contains("GET /account/query/carpool/bankcard") || r.contains("GET /user/identity/info")).count() >= asks + 2);
        waitFor(() -> { // their answers applied (the add button reads the verified state)
            WithdrawBankCardFragment tab = fragment(page, WithdrawBankCardFragment.class);
            return tab != null && org.robolectric.util.ReflectionHelpers.<Boolean>getField(tab, "isBankInfoLoaded")
                    && org.robolectric.util.ReflectionHelpers.<Boolean>getField(tab, "isRealNameLoaded");
        });
        return page;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }
}
