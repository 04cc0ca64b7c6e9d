package com.belralor.booking.notification.event;

/**
 * Face recognition is needed before the order is submitted.
 */
public class FaceRecognitionEvent implements com.belralor.booking.driver.event.IBusEvent {
}
