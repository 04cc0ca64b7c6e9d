package payprocess;

import com.belralor.booking.pay.payserver.payment_process.PayEvent;

/**
 * Sending the payment. It ends the flow, so the next event is undefined, which PayManager maps
 * back to fetching pay info.
 */
public class PayRequestProcess extends BaseProcess {
    @Override
    public PayEvent next() {
        return PayEvent.EVENT_UNDEFINED;
    }
}
