package app.config.dynamic2;

import android.content.Context;

import com.belralor.booking.me.activity.BankCardNewActivity;

/**
 * Opens the bank card page when the bank card payment is chosen but no card is bound yet.
 */
public final class BankCardRouter {

    private BankCardRouter() {
    }

    /**
     * A null context is ignored. agreementCode is handed to the bank card page as given.
     */
    public static void onBankCardSelected(Context context, String agreementCode) {
        if (context == null) {
            return;
        }
        BankCardNewActivity.Companion.start(context, false, agreementCode, false);
    }
}
