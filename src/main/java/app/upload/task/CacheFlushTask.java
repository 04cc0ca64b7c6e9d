/*
 * When run, closes the TrackerStore instance returned for the held context, with nothing else.
 */
package app.upload.task;

import android.content.Context;

import tracker.storage.TrackerStore;

public class CacheFlushTask extends BaseTask {
    public Context context;

    public CacheFlushTask(Context context) {
        this.context = context;
    }

    @Override
    public void handleTask() {
        TrackerStore.getInstance(context).close();
    }
}
