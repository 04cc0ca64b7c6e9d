package com.belralor.booking.entity.jsonentity;

import java.io.Serializable;

/**
 * The payment way the server suggests for an order. Its presence sends the payment straight to the
 * real cashier instead of the pay-type dialog; its content is not read by the app.
 */
public class SuggestPaymentWay implements Serializable {
}
