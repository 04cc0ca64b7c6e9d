/*
 * Logs a debug line, then asks StorageCleaner to clean types 1, 2 and 3, in that order, for the
 * stored context.
 */
package app.task2;

import android.content.Context;

import storage.StorageCleaner;
import com.sollazo.ad.utils.LogUtils;

public class StorageMaintenanceTask extends BaseTask {
    public Context context;

    public StorageMaintenanceTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        LogUtils.d("StorageTask", "handleTask");
        StorageCleaner.cleanByType(context, 1);
        StorageCleaner.cleanByType(context, 2);
        StorageCleaner.cleanByType(context, 3);
    }
}
