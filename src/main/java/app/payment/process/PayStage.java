/*
 * One step of a payment process: start, success and fail hooks plus the PayEvent it stands for.
 */
package app.payment.process;

import com.belralor.booking.pay.payserver.payment_process.PayEvent;

public interface PayStage {

    void start();

    PayEvent getEvent();

    void success();

    void fail();

}
