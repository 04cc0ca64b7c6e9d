package basetask;

import app.task.BaseTask;

/**
 * Last task of a passenger home tab's chain. It ends the chain, handing on the data the task
 * before it passed.
 */
public class TailTask extends BaseTask {

    @Override
    public void onStart() {
        finish(getParams());
    }
}
