package payprocess;

import com.belralor.booking.pay.payserver.payment_process.PayEvent;

/**
 * Pricing the order with the chosen coupon, balance and goods; the payment comes next.
 */
public class CalculateProcess extends BaseProcess {
    @Override
    public PayEvent next() {
        return PayEvent.EVENT_PAY;
    }
}
