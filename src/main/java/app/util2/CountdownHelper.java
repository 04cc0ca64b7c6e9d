/*
 * Runs an Android CountDownTimer toward an absolute wall-clock end time and reports the time left
 * as zero-padded day, hour, minute and second strings. scheduleTimer and scheduleTimerWithListener
 * work out the remaining milliseconds from System.currentTimeMillis, build the timer through
 * createTimer, and start it, or report finish at once if the end time has already passed. Each
 * tick goes to two receivers: the CountdownListener held in the listener field, which gets whole
 * two-digit parts, and the DigitCountdownListener given to createTimer, which gets single digits.
 * The timer field keeps the running timer so cancelTimer can stop it.
 */
package app.util2;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CountdownHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only the most recently scheduled timer; scheduling again overwrites it without
     * cancelling the earlier one, so cancelTimer reaches only the latest.
     */
    public CountDownTimer timer;

    public int tickInterval = 1000;
    /**
     * Set only by startTimerWithListener and never cleared, so a timer from a later scheduleTimer
     * call still sends ticks and finish to it.
     */
    public CountdownListener listener;

    /**
     * Receives each remaining part as a two-digit string, with days first.
     */
    public interface CountdownListener {
        void onFinish();
        void onTick2(String day, String hour, String minute, String second);
    }

    /**
     * Receives the tens and ones digits of days, hours and minutes; seconds are not reported.
     */
    public interface DigitCountdownListener {
        void onDigitsTick(String dayTens, String dayOnes, String hourTens, String hourOnes, String minuteTens, String minuteOnes);
        void onFinish();
    }

    /**
     * Lets the anonymous timer read the listener field as it is when each callback fires.
     */
    public static CountdownListener getListener(CountdownHelper countdownHelper) {
        return countdownHelper.listener;
    }

    /**
     * Stores the listener first, then passes createTimer an empty digit listener, so only the
     * stored listener sees this timer's events.
     */
    private CountDownTimer startTimerWithListener(long millisFuture, long totalMs, CountdownListener countdownListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millisFuture), new Long(totalMs), countdownListener}, this, changeQuickRedirect, false, 34066, new Class[]{Long.TYPE, Long.TYPE, CountdownListener.class}, CountDownTimer.class);
        if (result.isSupported) {
            return (CountDownTimer) result.result;
        }
        this.listener = countdownListener;
        return createTimer(millisFuture, totalMs, new DigitCountdownListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onDigitsTick(String dayTens, String dayOnes, String hourTens, String hourOnes, String minuteTens, String minuteOnes) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The remaining time is the end time minus now; for an end time 3,000 ms ahead and an interval
     * of 1,000 the timer runs three seconds and ticks about once a second.
     */
    public void scheduleTimer(long expectedEndTime, long intervalMs, DigitCountdownListener listener) {
        if (PatchProxy.proxy(new Object[]{new Long(expectedEndTime), new Long(intervalMs), listener}, this, changeQuickRedirect, false, 34068, new Class[]{Long.TYPE, Long.TYPE, DigitCountdownListener.class}, Void.TYPE).isSupported) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long remainingTime = expectedEndTime - currentTime;
        this.timer = createTimer(remainingTime, intervalMs, listener);

        // A timer is built even for a past end time but never started; the listener gets onFinish
        // straight away instead, and an end time equal to now still starts the timer.
        if (expectedEndTime < currentTime) {
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            this.timer.start();
        }
    }

    /**
     * Builds an unstarted timer whose callbacks go to both the given digit listener and the stored
     * listener field, each only if not null.
     */
    private CountDownTimer createTimer(long millisFuture, long totalMs, final DigitCountdownListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millisFuture), new Long(totalMs), listener}, this, changeQuickRedirect, false, 34067, new Class[]{Long.TYPE, Long.TYPE, DigitCountdownListener.class}, CountDownTimer.class);
        if (result.isSupported) {
            return (CountDownTimer) result.result;
        }
        return new CountDownTimer(millisFuture, totalMs) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34072, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFinish();
                }
                if (CountdownHelper.getListener(CountdownHelper.this) != null) {
                    CountdownHelper.getListener(CountdownHelper.this).onFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 34071, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Splits the time into whole units, dropping leftover milliseconds. For example
                // 90,061,000 ms gives 90,061 s, so 1,501 minutes and 1 second, then 25 hours and 1
                // minute, then 1 day and 1 hour.
                long seconds = millisUntilFinished / 1000;
                int minutes = (int) (seconds / 60);
                int remainingSeconds = (int) (seconds % 60);

                int hours = 0;
                if (minutes >= 60) {
                    hours = minutes / 60;
                    minutes = minutes % 60;
                }
                int days = 0;
                // A full 24 hours moves into days, so hours stay in 0 to 23.
                if (hours > 23) {
                    days = hours / 24;
                    hours = hours % 24;
                }

                // Two-digit, zero-padded parts
                String dayStr = (days < 10 ? "0" + days : String.valueOf(days));
                String hourStr = (hours < 10 ? "0" + hours : String.valueOf(hours));
                String minStr = (minutes < 10 ? "0" + minutes : String.valueOf(minutes));
                String secStr = (remainingSeconds < 10 ? "0" + remainingSeconds : String.valueOf(remainingSeconds));

                String joined = dayStr + "," + hourStr + "," + minStr;
                String[] daySplit = dayStr.split("");
                String[] hourSplit = hourStr.split("");
                String[] minSplit = minStr.split("");

                if (CountdownHelper.getListener(CountdownHelper.this) != null) {
                    CountdownHelper.getListener(CountdownHelper.this).onTick2(dayStr, hourStr, minStr, secStr);
                }
                if (listener != null) {
                    // Padding makes each part at least two characters, so charAt(0) and charAt(1)
                    // always exist; the example above gives "0","1","0","1","0","1".
                    listener.onDigitsTick(String.valueOf(dayStr.charAt(0)), String.valueOf(dayStr.charAt(1)),
                            String.valueOf(hourStr.charAt(0)), String.valueOf(hourStr.charAt(1)),
                            String.valueOf(minStr.charAt(0)), String.valueOf(minStr.charAt(1)));
                }
            }
        };
    }

    public void scheduleTimerWithListener(long expectedEndTime, long intervalMs, CountdownListener countdownListener) {
        if (PatchProxy.proxy(new Object[]{new Long(expectedEndTime), new Long(intervalMs), countdownListener}, this, changeQuickRedirect, false, 34069, new Class[]{Long.TYPE, Long.TYPE, CountdownListener.class}, Void.TYPE).isSupported) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long remainingTime = expectedEndTime - currentTime;
        this.timer = startTimerWithListener(remainingTime, intervalMs, countdownListener);

        if (expectedEndTime < currentTime) {
            if (countdownListener != null) {
                countdownListener.onFinish();
            }
        } else {
            this.timer.start();
        }
    }

    /**
     * Clearing the field after cancel makes a second call do nothing.
     */
    public void cancelTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.timer = null;
        }
    }
}
