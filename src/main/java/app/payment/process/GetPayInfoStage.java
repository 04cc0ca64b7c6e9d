/*
 * Pay stage that logs under its stage name when started and reports EVENT_CALCULATE; success and
 * fail do nothing.
 */
package app.payment.process;

import com.belralor.booking.pay.payserver.payment_process.PayEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import app.xlog.AppLogger;

public class GetPayInfoStage implements PayStage {

    public static final String STAGE_NAME = "GetPayInfoProcess";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29490, new Class[0], void.class).isSupported) {
            return;
        }
        // Logging is the only work start does.
        AppLogger.d(STAGE_NAME, "准备开始支付");

    }

    @Override
    public void success() {

    }

    @Override
    public PayEvent getEvent() {
        // Reports the calculate event, not a pay-info one.
        return PayEvent.EVENT_CALCULATE;
    }

    @Override
    public void fail() {

    }
}
