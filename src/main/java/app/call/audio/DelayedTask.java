/*
 * Runs a Runnable once after a delay on the UI thread, posting through UiHandler from a fresh
 * Timer for each call. cancel3 stops whichever Timer was scheduled last. An earlier pending task
 * that a newer postDelayed replaced stays scheduled and is no longer reachable through the field.
 */
package app.call.audio;

import com.tortelix.imservice.util.UiHandler;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedTask {
    public Timer timer;

    public void postDelayed(final Runnable runnable, long delayMillis) {
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        currentTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //让runnable 执行在主线程中
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                        //动作执行完1下就销毁定时器
                        currentTimer.cancel();
                        // Clears the field only if no newer postDelayed has replaced it, so a
                        // later pending timer stays cancellable through cancel3.
                        if (timer == currentTimer) {
                            timer = null;
                        }
                    }
                });
            }
        }, delayMillis);
    }

    public void cancel3() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

}
