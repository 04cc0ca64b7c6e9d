package app.chat.model;

/**
 * A coupon package was paid; the driver order lists reload.
 */
public class CouponPaySuccessEvent {
}
