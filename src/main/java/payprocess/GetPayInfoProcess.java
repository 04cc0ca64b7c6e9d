package payprocess;

import com.belralor.booking.pay.payserver.payment_process.PayEvent;

/**
 * Fetching the order's pay info; pricing comes next.
 */
public class GetPayInfoProcess extends BaseProcess {
    @Override
    public PayEvent next() {
        return PayEvent.EVENT_CALCULATE;
    }
}
