package com.belralor.booking.notification.event;

/**
 * A withdrawal failed: the message and the withdrawal type.
 */
public class WithdrawFailEvent {
    public String message;
    public int withdrawType;

    public WithdrawFailEvent(String message, int withdrawType) {
        this.message = message;
        this.withdrawType = withdrawType;
    }
}
