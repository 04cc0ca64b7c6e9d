/*
 * Runs one shared countdown through a single process-wide instance that the holder class creates
 * when first used. It forwards each tick and the finish to whichever listener is set at that
 * moment. Starting a new countdown cancels the running one first, so at most one timer from this
 * helper is active.
 */
package com.belralor.booking.util;

import android.os.CountDownTimer;

/**
 *  倒计时
 *
 */
public class CountDownHelper2 {
    public CountDownTimer timer;
    public CountDownTimer countDownTimer;
    /**
     * The listener is read on every callback, not captured at start, so replacing or nulling it
     * redirects or silences a countdown that is already running.
     */
    public OnTimerListener listener;

    public static class InstanceHolder {
        public static CountDownHelper2 instance = new CountDownHelper2();
    }

    public static CountDownHelper2 getInstance() {
        return InstanceHolder.instance;
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setListener(OnTimerListener listener) {
        this.listener = listener;
    }

    public void startCountDown(long millisInFuture, long countDownInterval) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millisInFuture,countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(listener != null) {
                    listener.onTick4(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if(listener != null) {
                    listener.onFinish2();
                }
                // Clearing the field after the finish callback means a later cancelTimer or start
                // sees no live timer.
                cancelTimer();
            }
        };
        countDownTimer.start();
    }

    public interface OnTimerListener {
        void onFinish2();
        void onTick4(long millisUntilFinished);
    }
}
