/*
 * Runs the payment password screen's count-down through PaymentPsdVM. Each tick takes the current
 * countdown, subtracts one, stores it and pushes it with postCountdownSeconds. The end sets the
 * count to zero and counting to false. The timer stores only the activity, so the view model must
 * hold the start value before start().
 */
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
     * Example: a countdown of 60 becomes 59 and is pushed. The millisUntilFinished argument plays
     * no part, so the pushed value tracks how many ticks have run, not the time left.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 19999, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PaymentPsdVM editViewModel = activity.viewModel;
        PaymentPsdVM activityViewModel = activity.viewModel;

        editViewModel.setCountdown(activityViewModel.getCountdown() - 1);
        PaymentPsdVM modelActivityViewModel = activity.viewModel;
        modelActivityViewModel.postCountdownSeconds();

    }

    /**
     * Unlike the other timers, the value is pushed only after both the zero and counting=false are
     * set.
     */
    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20000, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        PaymentPsdVM editViewModel = activity.viewModel;

        editViewModel.setCountdown(0);


        PaymentPsdVM boundViewModel = activity.viewModel;
        boundViewModel.setCounting(false);
        PaymentPsdVM editActivityViewModel = activity.viewModel;
        editActivityViewModel.postCountdownSeconds();
        cancel();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
