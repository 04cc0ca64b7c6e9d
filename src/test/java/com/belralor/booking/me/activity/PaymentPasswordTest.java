package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static com.belralor.booking.me.activity.BankCardTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.me.fragment.PaymentPsdEditFragment;
import com.belralor.booking.me.fragment.PaymentPsdMainFragment;
import com.belralor.booking.me.fragment.PaymentPsdVerifyFragment;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Payment password: belralor://setPassword sets one after the SMS code (typed twice); changing it asks for it, and a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPasswordTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void passwordIsSetThenCheckedAndAWrongOneRefused() throws Exception {
        startApp(server, "{cid:c-25,phone:'13800000025'}");
        View edit = passwordPage("设置支付密码"); // first: a new password
        type(edit, "258369");
        String confirm = edit.getContext().getString(R.string.common_account_payment_psd_edit_new_confirm_subtitle);
        waitFor(() -> confirm.contentEquals(((TextView) edit.findViewById(R.id.tv_subtitle)).getText())); // accepted: type it again
        type(edit, "258369");
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("POST /jdious/account/save/password {")));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("POST /jdious/account/save/password {") && r.contains("type=first") && r.endsWith("code 0")));
        View check = passwordPage("修改支付密码"); // now set: changing it starts with the password itself
        type(check, "111111");
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /jdious/wallet/check/oldPassword {")));
        assertTrue(asked.stream().anyMatch(r -> r.contains("GET /jdious/wallet/check/oldPassword {") && r.endsWith("code 300")));
        type(check, "258369");
        String next = check.getContext().getString(R.string.common_account_payment_psd_edit_new_subtitle);
        waitFor(() -> next.contentEquals(((TextView) check.findViewById(R.id.tv_subtitle)).getText()));
        assertTrue(asked.stream().anyMatch(r -> r.contains("GET /jdious/wallet/check/oldPassword {") && r.endsWith("code 0")));
        assertEquals(next, ((TextView) check.findViewById(R.id.tv_subtitle)).getText().toString()); // on to the new one
    }

    /** The deep link's page, its entry showing (the wallet's password status), through its SMS step; the password page it then shows. */
    private View passwordPage(String entry) throws Exception {
        SchemaActivity link = Robolectric.buildActivity(SchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://setPassword"))).setup().get();
        FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(PaymentPsdActivity.class, shadowOf(link).getNextStartedActivity()).setup().visible().get();
        TextView shown = fragment(page, PaymentPsdMainFragment.class).getView().findViewById(R.id.tv_modify_password);
        waitFor(() -> entry.contentEquals(shown.getText()));
        assertEquals(entry, shown.getText().toString());
        fragment(page, PaymentPsdMainFragment.class).getView().findViewById(R.id.rl_modify_password).performClick();
        long sent = asked.stream().filter(l -> l.contains("SMS code for 13800000025")).count();
        waitFor(() -> fragment(page, PaymentPsdVerifyFragment.class) != null
                && asked.stream().filter(l -> l.contains("SMS code for 13800000025")).count() > sent);
        String code = asked.stream().filter(l -> l.contains("SMS code for 13800000025")).reduce((a, b) -> b).get().replaceAll(".*: (\\d+).*", "$1");
        ((TextView) fragment(page, PaymentPsdVerifyFragment.class).getView().findViewById(R.id.edit_code)).setText(code);
        waitFor(() -> fragment(page, PaymentPsdEditFragment.class) != null);
        return fragment(page, PaymentPsdEditFragment.class).getView();
    }

    private static void type(View edit, String password) {
        ((TextView) edit.findViewById(R.id.edit_code)).setText(password);
        edit.findViewById(R.id.btn_submit).performClick();
    }
}
