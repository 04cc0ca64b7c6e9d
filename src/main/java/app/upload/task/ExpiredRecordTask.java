/*
 * Deletes stored records older than a fixed retention window from TrackerStore categories 1, 2 and
 * 3, each call taking its own cutoff from the current clock.
 */
package app.upload.task;

import android.content.Context;

import tracker.storage.TrackerStore;

public class ExpiredRecordTask extends BaseTask {
    public Context context;
    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms, seven days, with the product kept in long.
     */
    public final long retentionMillis = 7L * 24L * 3600L * 1000L;

    public ExpiredRecordTask(Context context) {
        this.context = context;
    }

    @Override
    public void handleTask() {
        TrackerStore.getInstance(context).deleteBefore(System.currentTimeMillis() - retentionMillis, 1);
        TrackerStore.getInstance(context).deleteBefore(System.currentTimeMillis() - retentionMillis, 2);
        TrackerStore.getInstance(context).deleteBefore(System.currentTimeMillis() - retentionMillis, 3);
    }
}
