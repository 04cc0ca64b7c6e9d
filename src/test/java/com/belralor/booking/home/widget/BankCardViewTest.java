package com.belralor.booking.home.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import com.belralor.booking.R;
import com.tortelix.order.service.logic.modle.common.BankCardModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The payment tab's card (BankCardView, tab 1): a card that can be used again loses the grey text of its unusable days. */
@RunWith(RobolectricTestRunner.class)
public class BankCardViewTest {

    private static BankCardModel card(int available) {
        return new BankCardModel("招商银行", "", "6225880012345678", "储蓄卡", "张三", available, new BankCardModel.BankCardData() {});
    }

    @Test
    public void aUsableCardAfterAnUnusableOneHasItsOwnTextColour() {
        BankCardView view = new BankCardView(Robolectric.buildActivity(Activity.class).setup().get());
        TextView bank = view.findViewById(R.id.tvDetailTitle), number = view.findViewById(R.id.tvCardNo);
        int own = bank.getCurrentTextColor();
        view.setData(card(2), 1); // is_available 2: greyed, with the rebind entry
        view.setData(card(1), 1); // the same view, the card usable again
        assertEquals(own, bank.getCurrentTextColor());
        assertEquals(own, number.getCurrentTextColor());
    }
}
