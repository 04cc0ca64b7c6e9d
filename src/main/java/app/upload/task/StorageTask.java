/*
 * Logs the call, then asks TrackerBuffer to flush categories 1, 2 and 3 for the held context, in
 * that order.
 */
package app.upload.task;

import android.content.Context;

import tracker.core.TrackerBuffer;
import app.log2.Logger2;

public class StorageTask extends BaseTask {
    public Context context;

    public StorageTask(Context context) {
        this.context = context;
    }

    @Override
    public void handleTask() {
        Logger2.log("StorageTask","handleTask");
        TrackerBuffer.flush(context, 1);
        TrackerBuffer.flush(context, 2);
        TrackerBuffer.flush(context, 3);
    }
}
