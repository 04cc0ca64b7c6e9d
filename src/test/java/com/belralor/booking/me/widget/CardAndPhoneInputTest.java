package com.belralor.booking.me.widget;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bank-card binding form's inputs: digits typed one by one are grouped, and read back without the spaces. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardAndPhoneInputTest {

    private static void type(EditText field, String digits) {
        for (char c : digits.toCharArray()) {
            field.getText().append(c);
        }
    }

    @Test
    public void cardNumberIsGroupedByFour() {
        BankCardEditText card = new BankCardEditText(RuntimeEnvironment.getApplication());
        type(card, "6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", card.getText().toString());
        assertEquals("6222021234567890123", card.getBankCardNoWithoutSpace());
    }

    @Test
    public void phoneNumberIsGroupedThreeFourFourAndSurvivesADeletion() {
        PhoneNumEditText phone = new PhoneNumEditText(RuntimeEnvironment.getApplication());
        type(phone, "13812345678");
        assertEquals("138 1234 5678", phone.getText().toString());
        assertEquals("13812345678", phone.getPhoneNumWithoutSpace());

        phone.getText().delete(phone.length() - 1, phone.length());
        assertEquals("1381234567", phone.getPhoneNumWithoutSpace());
    }
}
