/*
 * Idle pay stage whose hooks all do nothing and whose event is EVENT_UNDEFINED.
 */
package app.payment.process;

import com.belralor.booking.pay.payserver.payment_process.PayEvent;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 闲置状态
 */
public class IdleStage implements PayStage {

    /**
     * Holds the same string as CalculateStage.STAGE_NAME.
     */
    public static final String STAGE_NAME = "CalculateProcess";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void start() {
    }

    @Override
    public PayEvent getEvent() {
        return PayEvent.EVENT_UNDEFINED;
    }

    @Override
    public void success() {

    }

    @Override
    public void fail() {

    }
}
