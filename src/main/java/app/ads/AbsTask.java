/*
 * Base for app tasks that logs their start, reports whether the task's activity is finishing or
 * destroyed, and tags log lines with the subclass name.
 */
package app.ads;

import app.task.BaseTask;
import app.xlog.AppLogger;

public class AbsTask extends BaseTask {

    public static final String TAG = "AbsTask";

    @Override
    public void onStart() {
        logDebug("start run");
    }

    public boolean isActivityGone() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Lines read "SubclassName : msg" under tag AbsTask.
     */
    public void logDebug(String msg) {
        AppLogger.debug(TAG, getClass().getSimpleName() + " : " + msg);
    }

    public void logError(String msg) {
        AppLogger.INSTANCE.error(TAG, getClass().getSimpleName() + " : " + msg);
    }
}
