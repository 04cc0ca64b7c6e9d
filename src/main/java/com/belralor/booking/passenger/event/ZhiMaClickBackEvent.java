package com.belralor.booking.passenger.event;

/**
 * Posted when the user comes back from the Zhima (Alipay credit) page through the app's scheme, so
 * the open pay screen checks the pay-after-ride authorisation again.
 */
public class ZhiMaClickBackEvent {
}
