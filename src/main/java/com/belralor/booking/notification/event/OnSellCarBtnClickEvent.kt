/*
 * Empty marker event with no fields; its type alone carries the signal.
 */
package com.belralor.booking.notification.event

class OnSellCarBtnClickEvent
