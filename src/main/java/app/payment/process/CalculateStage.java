/*
 * Pay stage whose start, success and fail do nothing; it only reports PayEvent.EVENT_PAY as its
 * event.
 */
package app.payment.process;

import com.belralor.booking.pay.payserver.payment_process.PayEvent;
import com.meituan.robust.ChangeQuickRedirect;

public class CalculateStage implements PayStage {

    /**
     * IdleStage uses this same string as its name.
     */
    public static final String STAGE_NAME = "CalculateProcess";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void start() {

    }

    @Override
    public void success() {

    }

    @Override
    public PayEvent getEvent() {
        return PayEvent.EVENT_PAY;
    }

    @Override
    public void fail() {

    }
}
