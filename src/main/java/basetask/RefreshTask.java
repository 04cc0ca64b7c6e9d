package basetask;

import app.task.BaseTask;

import com.belralor.booking.home.entity.RefreshHomeFixedEvent;
import com.belralor.booking.notification.EventBusHelper;

/**
 * Queued after the carpool tab's tasks each time that tab is shown: asks the passenger home page
 * to reload its fixed part (RefreshHomeFixedEvent), then lets the queue go on.
 */
public class RefreshTask extends BaseTask {

    @Override
    public void onStart() {
        EventBusHelper.post(new RefreshHomeFixedEvent());
        finishWithoutData();
    }
}
