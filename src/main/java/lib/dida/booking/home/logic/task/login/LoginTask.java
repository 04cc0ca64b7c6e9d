package lib.dida.booking.home.logic.task.login;

import app.launch.step.LaunchStep;

/**
 * 首页启动任务：登录后任务。The home page queues it with the other home tasks; it hands over to the next
 * task once the host page is no longer active or its login step is done.
 */
public class LoginTask extends LaunchStep {

    @Override
    public void run2() {
        super.run2();
        if (!isActive()) {
            logWarning("host not active, skip");
        }
        finish();
    }
}
