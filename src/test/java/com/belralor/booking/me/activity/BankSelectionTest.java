package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.me.fragment.BankCardEditFragment;
import com.belralor.booking.me.fragment.WithdrawBankCardFragment;
import com.belralor.booking.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The bank card form's bank row: the bank list comes from the backend and the bank picked fills the form. */
@RunWith(RobolectricTestRunner.class)
public class BankSelectionTest {
    private final StubServer server = new StubServer();

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void thePickedBankFillsTheCardForm() throws Exception {
        startApp(server, "{cid:c-31}");
        AccountActivity wallet = Robolectric.buildActivity(AccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).setup().get();
        wallet.findViewById(R.id.cl_bank_card).performClick(); // the wallet's bank card row
        FragmentActivity cards = Robolectric.buildActivity(BankCardNewActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); View tab = BankCardTest.fragment(cards, WithdrawBankCardFragment.class).getView();
            return tab != null && tab.findViewById(R.id.tvAddBankCard).isShown(); });
        BankCardTest.fragment(cards, WithdrawBankCardFragment.class).getView().findViewById(R.id.tvAddBankCard).performClick();
        FragmentActivity edit = Robolectric.buildActivity(BankCardEditActivity.class, shadowOf(cards).getNextStartedActivity()).setup().visible().get();
        View form = BankCardTest.fragment(edit, BankCardEditFragment.class).getView();

        form.findViewById(R.id.tv_bank_type).performClick(); // the bank row
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        BankSelectionActivity banks = Robolectric.buildActivity(BankSelectionActivity.class, pick.intent).setup().visible().get();
        RecyclerView list = banks.findViewById(R.id.rv_bank_list);
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return list.getAdapter().getItemCount() == 3; }); // the backend's banks
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick(); // the second bank
        assertTrue(banks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());

        shadowOf(edit).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return "中国建设银行".contentEquals(((TextView) form.findViewById(R.id.tv_bank_type)).getText()); });
    }
}
