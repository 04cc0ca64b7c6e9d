/*
 * Runs a task once on the UI thread after a delay, using a new java.util.Timer for each post. The
 * timer field holds the latest timer, so cancel2 can stop a run that is still pending.
 */
package audio;

import com.tortelix.imservice.util.UiHandler;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedTask {
    public Timer timer;

    public void cancel2() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public void postDelayed(final Runnable task, long delay) {
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                        currentTimer.cancel();
                        // Clears the field only if no later postDelayed replaced it, so a newer
                        // pending timer stays cancellable.
                        if (timer == currentTimer) {
                            timer = null;
                        }
                    }
                });

            }
        };
        currentTimer.schedule(timerTask, delay);
    }
}
