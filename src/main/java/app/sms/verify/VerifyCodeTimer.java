package app.sms.verify;

import android.os.CountDownTimer;

import com.belralor.booking.login.activity.ModifyPhoneNumberChangeBindingActivity;
import com.belralor.booking.login.viewmodel.ModifyPhoneNumberChangeBindingVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerifyCodeTimer extends CountDownTimer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the activity for as long as the timer lives.
     */
    public final ModifyPhoneNumberChangeBindingActivity activity;

    public VerifyCodeTimer(ModifyPhoneNumberChangeBindingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }


    /**
     * Each tick lowers the step by one. The step follows the number of ticks delivered, not
     * millisUntilFinished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 17668, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((ModifyPhoneNumberChangeBindingVM) ModifyPhoneNumberChangeBindingActivity.getBaseViewModel(activity))
                .setStep(((ModifyPhoneNumberChangeBindingVM) ModifyPhoneNumberChangeBindingActivity.getMainViewModel(activity)).getStep() - 1);
        ((ModifyPhoneNumberChangeBindingVM) ModifyPhoneNumberChangeBindingActivity.getActivityViewModel(activity)).startCountdown();
    }

    /**
     * Resets the step to 0 and sets enabled to false when the countdown ends.
     */
    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17669, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ((ModifyPhoneNumberChangeBindingVM) ModifyPhoneNumberChangeBindingActivity.getHostViewModel(activity)).setStep(0);
        ((ModifyPhoneNumberChangeBindingVM) ModifyPhoneNumberChangeBindingActivity.getSharedViewModel(activity)).startCountdown();
        ((ModifyPhoneNumberChangeBindingVM) ModifyPhoneNumberChangeBindingActivity.getCommonViewModel(activity)).setEnabled(false);
        cancel();
    }
}
