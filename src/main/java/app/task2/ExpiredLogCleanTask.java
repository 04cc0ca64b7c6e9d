/*
 * Deletes tracker records older than one week for types 1, 2 and 3, the same type codes that
 * UploadTask drains.
 */
package app.task2;

import android.content.Context;

import apm.tracker.TrackerDatabase;

public class ExpiredLogCleanTask extends BaseTask {
    public Context context;

    // 一周毫秒数
    public final long RETENTION_TIME_MS = 7 * 24 * 60 * 60 * 1000L;

    public ExpiredLogCleanTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        // The cutoff is now minus 604,800,000 ms; the clock is read once per call, so the three
        // cutoffs can differ slightly.
        TrackerDatabase.getInstance(context).deleteBefore(System.currentTimeMillis() - RETENTION_TIME_MS, 1);
        TrackerDatabase.getInstance(context).deleteBefore(System.currentTimeMillis() - RETENTION_TIME_MS, 2);
        TrackerDatabase.getInstance(context).deleteBefore(System.currentTimeMillis() - RETENTION_TIME_MS, 3);
    }
}
