/*
 * Empty event class; its type alone is the signal delivered to subscribers.
 */
package com.belralor.booking.notification;

public class UserAddressModifyEventForDOrderList {
}
