/*
 * Drives the bank card edit page's count-down by writing into the activity's BankCardEditVM. Each
 * tick decrements the view model's countDown and posts it; finishing zeroes it, posts it and
 * clears the counting flag. The timer keeps no count of its own, so the view model must hold the
 * starting value before start() is called.
 */
package app.business.param;

import android.os.CountDownTimer;

import com.belralor.booking.me.activity.BankCardEditActivity;
import com.belralor.booking.me.activity.BankCardEditVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 银行卡编辑页倒计时对象
 */
public class BankCardCountdownTimer extends CountDownTimer {
    public final BankCardEditActivity activity;

    /**
     * millisInFuture and countDownInterval go straight to CountDownTimer. Only the activity is
     * kept, so every callback reads activity.viewModel afresh when it runs.
     */
    public BankCardCountdownTimer(BankCardEditActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Each tick lowers the count-down by one and posts it, e.g. 3 gives 2; millisUntilFinished
     * is not used.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // When a loaded patch has set changeQuickRedirect and takes over this method, isSupported
        // is true and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 18878, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BankCardEditVM editViewModel = activity.viewModel;
        BankCardEditVM activityViewModel = activity.viewModel;

        editViewModel.setCountDown(activityViewModel.getCountDown() - 1);
        BankCardEditVM modelActivityViewModel = activity.viewModel;
        modelActivityViewModel.postCountDown();
    }

    /**
     * On finish the count-down is reset to 0 and posted, and only then is counting cleared.
     */
    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18879, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BankCardEditVM editViewModel = activity.viewModel;

        editViewModel.setCountDown(0);
        BankCardEditVM modelActivityViewModel = activity.viewModel;
        modelActivityViewModel.postCountDown();
        BankCardEditVM boundViewModel = activity.viewModel;
        boundViewModel.setCounting(false);
        cancel();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
