package payprocess;

import com.belralor.booking.pay.payserver.payment_process.PayEvent;

import app.report.AppLogger;

/**
 * One step of the pay flow in PayManager. handle() runs the step and sets the event that
 * PayManager.dispatchNextEvent turns into the next expected PayState.
 */
public abstract class BaseProcess {
    public static final String TAG = "DIDA-PayProcess";

    public PayEvent nextEvent = PayEvent.EVENT_UNDEFINED;

    public void handle() {
        nextEvent = next();
        AppLogger.INSTANCE.info(TAG, getClass().getSimpleName() + " handled, next event " + nextEvent);
    }

    public PayEvent getNextEvent() {
        return nextEvent;
    }

    public abstract PayEvent next();
}
