package app.business.param;

import android.os.CountDownTimer;

import com.belralor.booking.me.activity.PaymentPsdActivity;
import com.belralor.booking.me.activity.PaymentPsdVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支付密码倒计时对象
 */
public class PaymentPsdCountdownTimer extends CountDownTimer {
    public final PaymentPsdActivity activity;

    public PaymentPsdCountdownTimer(PaymentPsdActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Each tick lowers the seconds by one, e.g. 30 becomes 29; the count follows ticks, not
     * millisUntilFinished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 19999, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PaymentPsdVM editViewModel = PaymentPsdActivity.getViewModel(activity);
        PaymentPsdVM activityViewModel = PaymentPsdActivity.getMainViewModel(activity);

        editViewModel.setCountdownSeconds(activityViewModel.getCountdownSeconds() - 1);
        PaymentPsdVM modelActivityViewModel = PaymentPsdActivity.getActivityViewModel(activity);
        modelActivityViewModel.pushCountdownValue();

    }

    /**
     * Unlike the other timers, the value is pushed only after both the zero and verified=false are
     * set.
     */
    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20000, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        PaymentPsdVM editViewModel = PaymentPsdActivity.getHostViewModel(activity);

        editViewModel.setCountdownSeconds(0);


        PaymentPsdVM boundViewModel = PaymentPsdActivity.getModel(activity);
        boundViewModel.setVerified(false);
        PaymentPsdVM editActivityViewModel = PaymentPsdActivity.getSharedViewModel(activity);
        editActivityViewModel.pushCountdownValue();
        // Calling cancel after finishing clears pending tick messages.
        cancel();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
