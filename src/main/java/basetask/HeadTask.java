package basetask;

import app.task.BaseTask;

/**
 * First task of a passenger home tab's chain (HeadTask, the tab's home task, TailTask). It marks
 * the chain as started and hands over to the next task at once, passing no data.
 */
public class HeadTask extends BaseTask {

    @Override
    public void onStart() {
        finishWithoutData();
    }
}
