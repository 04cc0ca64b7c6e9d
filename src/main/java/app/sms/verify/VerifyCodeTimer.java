/*
 * Counts down on the activity's view model: each tick decrements its counter by one and posts it,
 * and on finish the counter is set to 0 and posted, then counting is cleared. The timer never sets
 * the starting count.
 */
package app.sms.verify;

import android.os.CountDownTimer;

import com.belralor.booking.login.activity.ModifyPhoneNumberChangeBindingActivity;
import com.belralor.booking.login.viewmodel.ModifyPhoneNumberChangeBindingVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerifyCodeTimer extends CountDownTimer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Its viewModel is cast to ModifyPhoneNumberChangeBindingVM on every use, so any other view
     * model type throws ClassCastException.
     */
    public final ModifyPhoneNumberChangeBindingActivity activity;

    /**
     * The starting count must already be in the view model before start(), because onTick only
     * subtracts one from whatever value it holds.
     */
    public VerifyCodeTimer(ModifyPhoneNumberChangeBindingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }


    /**
     * Each tick lowers the count-down by one. It follows the number of ticks delivered, not
     * millisUntilFinished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 17668, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((ModifyPhoneNumberChangeBindingVM) activity.viewModel)
                .setCountDown(((ModifyPhoneNumberChangeBindingVM) activity.viewModel).getCountDown() - 1);
        ((ModifyPhoneNumberChangeBindingVM) activity.viewModel).postCountDown();
    }

    /**
     * Resets the count-down to 0, posts it and clears counting when the countdown ends.
     */
    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17669, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ((ModifyPhoneNumberChangeBindingVM) activity.viewModel).setCountDown(0);
        ((ModifyPhoneNumberChangeBindingVM) activity.viewModel).postCountDown();
        ((ModifyPhoneNumberChangeBindingVM) activity.viewModel).setCounting(false);
        // The timer is stopped from inside its own finish callback.
        cancel();
    }
}
