/*
 * Runs one shared countdown at a time through a singleton, passing each tick and the finish to
 * whichever TickListener is set at that moment. Starting a new countdown cancels the one that is
 * running.
 */
package app.util2;

import android.os.CountDownTimer;

public class CountDownHelper {

    /**
     * The holder class is loaded, and INSTANCE created, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static CountDownHelper INSTANCE = new CountDownHelper();
    }

    public CountDownHelper() {
    }

    public static CountDownHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public CountDownTimer countDownTimer;
    public CountDownTimer idleTimer;

    /**
     * 启动倒计时
     *
     * @param millisInFuture    倒计时时长
     * @param countDownInterval 倒计时回调间隔
     */
    public void startCountDown(long millisInFuture, long countDownInterval) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // start() returns the timer itself, so the field holds the running timer; listener is read
        // on every tick, so calling setListener mid-countdown redirects the remaining callbacks.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
                // Clears the field after finishing, so a later cancelCountDown does nothing.
                cancelCountDown();
            }
        }.start();
    }

    /**
     * 销毁倒计时
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public TickListener listener;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }


}
