/*
 * Runs a Task once after a delay in milliseconds, posted through a Handler bound to the calling
 * thread's Looper.
 */
package app.util2;

import android.os.Handler;

public class DelayUtil {


    public static void delay(Long delay,Task task){
        Handler handler = new Handler();
        handler.postDelayed(
                ()->task.execute(),delay
        );
    }

    public interface Task{
        void execute();
    }
}
