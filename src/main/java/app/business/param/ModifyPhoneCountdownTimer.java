/*
 * Counts down the modify phone number screen by driving ModifyPhoneNoVM rather than keeping its
 * own state. Ticks decrement the view model's countDown and publish it through postCountDownTick.
 * The finish callback zeroes the count, publishes it and turns counting off. The starting count
 * must already be in the view model when start() runs.
 */
package app.business.param;

import android.os.CountDownTimer;

import com.belralor.booking.me.activity.ModifyPhoneNoActivity;
import com.belralor.booking.me.activity.ModifyPhoneNoVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 修改手机号倒计时对象
 */
public class ModifyPhoneCountdownTimer extends CountDownTimer {
    /**
     * The activity is read on every callback instead of caching its view model, so whatever
     * viewModel the activity holds at that moment receives the update.
     */
    public final ModifyPhoneNoActivity activity;

    public ModifyPhoneCountdownTimer(ModifyPhoneNoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Each tick lowers the count-down by one and publishes it, e.g. 60 becomes 59; the value
     * follows the number of ticks, not millisUntilFinished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // A loaded patch that handles this method makes isSupported true, and the normal body is
        // then skipped.
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 19734, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ModifyPhoneNoVM editViewModel = activity.viewModel;
        ModifyPhoneNoVM activityViewModel = activity.viewModel;

        editViewModel.setCountDown(activityViewModel.getCountDown() - 1);
        ModifyPhoneNoVM modelActivityViewModel = activity.viewModel;
        modelActivityViewModel.postCountDownTick();

    }

    /**
     * On finish the count is forced to 0 and published before counting is cleared.
     */
    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19735, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ModifyPhoneNoVM editViewModel = activity.viewModel;

        editViewModel.setCountDown(0);
        ModifyPhoneNoVM modelActivityViewModel = activity.viewModel;
        modelActivityViewModel.postCountDownTick();


        ModifyPhoneNoVM boundViewModel = activity.viewModel;
        boundViewModel.setCounting(false);
        cancel();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
