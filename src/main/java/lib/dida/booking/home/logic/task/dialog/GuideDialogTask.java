package lib.dida.booking.home.logic.task.dialog;

import app.launch.step.LaunchStep;

/**
 * 首页启动任务：首页引导弹窗。The home page queues it with the other home tasks; it hands over to the next
 * task once the host page is no longer active or its guide step is done.
 */
public class GuideDialogTask extends LaunchStep {

    @Override
    public void run2() {
        super.run2();
        if (!isActive()) {
            logWarning("host not active, skip");
        }
        finish();
    }
}
