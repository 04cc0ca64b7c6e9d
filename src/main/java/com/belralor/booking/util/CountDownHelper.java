/*
 * Wraps Android's CountDownTimer to turn the remaining milliseconds into zero-padded day, hour,
 * minute and second strings on each tick. createTimer does the conversion and passes each tick to
 * two listeners: the per-call CountDownCallback, which gets single digits, and the cardCallback
 * field, which gets whole two-digit strings. start and startCard cancel any running timer and
 * store the new one in countDownTimer. They then either start it or report finish at once when the
 * end time has already passed.
 */
package com.belralor.booking.util;

import android.os.CountDownTimer;

/**
 * 计时工具类
 */

public class CountDownHelper {

    /**
     * Holds only the timer from the latest start or startCard call; cancel stops it and resets it
     * to null.
     */
    public CountDownTimer countDownTimer;

    // 倒计时间隔 默认设置为1秒
    public int tickIntervalMs = 1 * 1000;

    /** 计时回调 */
    public interface CountDownCallback {
        void onTick2(String day1, String day2, String hour1, String hour2, String minute1,String minute2);

        void onFinish();
    }


    public CardCountDownCallback cardCallback;
    /** 计时回调 */
    public interface CardCountDownCallback {
        void onTick3(String day, String hour, String minute,String seconds);

        void onFinish();
    }

    /**
     * 创建CountDownTimer
     * @param millisInFuture 倒计时总毫秒数
     * @param intervalMs 回调间隔毫秒数
     * @param callback 回调
     * @return countDownTimer
     */
    public final CountDownTimer createTimer(long millisInFuture, long intervalMs, CountDownCallback callback) {

        return new CountDownTimer(millisInFuture, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Work is done in whole seconds, so any fraction of a second is dropped: 3,725,400
                // ms becomes 3725 s.
                long l = millisUntilFinished / 1000;

                int second = 0;
                int minute = (int)(l / 60L);
                int hour = 0;
                int day = 0;

                second = (int) (l % 60L);

                // Minutes are split into hours only past 59, and hours into days only past 23. For
                // 3725 s: minute = 62 and second = 5, then hour = 1 and minute = 2, giving 00, 01,
                // 02, 05.
                if (minute > 59) {
                    hour = minute / 60;
                    minute = minute % 60;
                }
                if (hour > 23){
                    day = hour/24;
                    hour = hour % 24;
                }
                // A leading zero is added below 10, which the charAt(1) calls further down depend
                // on, since each string needs at least two characters.
                String day_s = day < 10 ? ("0" + day) : String.valueOf(day);
                String hour_s = hour < 10 ? ("0" + hour) : String.valueOf(hour);
                String minute_s = minute < 10 ? ("0" + minute) : String.valueOf(minute);
                String second_s = second < 10 ? ("0" + second) : String.valueOf(second);
                String str = day_s+","+hour_s+","+minute_s;
                String[] split = day_s.split("");
                String[] split2 = hour_s.split("");
                String[] split3 = minute_s.split("");
                // The card listener is read from the field at tick time, not captured when the
                // timer is created.
                if (cardCallback != null){
                    cardCallback.onTick3(day_s, hour_s, minute_s,second_s);
                }
                if (callback != null) {
                    // Each padded value is passed as two one-character strings, tens digit first;
                    // an hour string of 01 arrives as "0" and "1".
                    callback.onTick2(String.valueOf(day_s.charAt(0)),String.valueOf(day_s.charAt(1)),String.valueOf(hour_s.charAt(0)),String.valueOf(hour_s.charAt(1)),String.valueOf(minute_s.charAt(0)),String.valueOf(minute_s.charAt(1)));
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
                if (cardCallback != null) {
                    cardCallback.onFinish();
                }
            }
        };
    }

    /**
     * 创建CountDownTimer
     * @param millisInFuture 倒计时总毫秒数
     * @param intervalMs 回调间隔毫秒数
     * @param callBack 回调
     * @return countDownTimer
     */
    public final CountDownTimer createCardTimer(long millisInFuture, long intervalMs, CardCountDownCallback callBack) {
        // Setting the field before calling createTimer is what routes ticks and finish to the card
        // listener; the CountDownCallback below has empty methods.
        cardCallback = callBack;
        return createTimer(millisInFuture, intervalMs, new CountDownCallback() {
            @Override
            public void onTick2(String day1, String day2, String hour1, String hour2, String minute1, String minute2) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 启动倒计时
     * @param endMillis 结束时间毫秒时间戳
     * @param intervalMs 回调间隔毫秒数
     */
    public void start(long endMillis, long intervalMs,CountDownCallback countDownCallback) {
        // The clock is read once so that the duration and the already-ended check use the same
        // instant. Cancelling first keeps an older timer from continuing to tick into the
        // listeners.
        long currentTimeMillis = System.currentTimeMillis();
        cancel();
        countDownTimer = createTimer(endMillis - currentTimeMillis, intervalMs,countDownCallback);
        // In this branch the timer is created but never started, and only the passed callback's
        // onFinish runs.
        if (endMillis < currentTimeMillis){// 结束时间早于当前时间，直接完成。
            if (countDownCallback != null){
                countDownCallback.onFinish();
            }
        } else {
            countDownTimer.start();
        }

    }

    public void startCard(long endMillis, long intervalMs,CardCountDownCallback cardCountDownCallBack) {
        long currentTimeMillis = System.currentTimeMillis();
        cancel();
        countDownTimer = createCardTimer(endMillis - currentTimeMillis, intervalMs,cardCountDownCallBack);
        // Mirrors start. The card listener has already been stored by createCardTimer, and a past
        // end time reports finish once without starting the timer.
        if (endMillis < currentTimeMillis){// 结束时间早于当前时间，直接完成。
            if (cardCountDownCallBack != null) {
                cardCountDownCallBack.onFinish();
            }
        } else {
            countDownTimer.start();
        }

    }

    /**
     * 取消倒计时
     */
    public void cancel() {
        // Calling this again, or before any start, does nothing because the field is null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
