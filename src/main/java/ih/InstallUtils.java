package ih;

import com.tortelix.imservice.util.ThreadManager;

/**
 * Runs set-up work off the main thread.
 */
public class InstallUtils {

    public static void execute(Runnable runnable) {
        ThreadManager.execute(runnable);
    }
}
