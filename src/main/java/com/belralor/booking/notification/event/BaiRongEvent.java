package com.belralor.booking.notification.event;

/**
 * The finance authorization was granted.
 */
public class BaiRongEvent {
}
