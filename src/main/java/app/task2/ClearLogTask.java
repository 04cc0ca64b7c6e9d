/*
 * Closes the TrackerDatabase instance obtained for the stored context when the task executes.
 */
package app.task2;

import android.content.Context;

import apm.tracker.TrackerDatabase;

public class ClearLogTask extends BaseTask {
    public Context context;

    public ClearLogTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        TrackerDatabase.getInstance(context).closeDatabase();
    }
}
