/*
 * Provides a static init method whose empty body does nothing when called.
 */
package com.belralor.booking.pay.payserver;

public class PayDefaults {

    public static void init() {}
}
