package com.belralor.booking.driver.event;

import java.io.Serializable;

/**
 * A bus event that a screen carries along in an Intent extra ("event_bus_value") and posts again
 * once its step is done (see FaceDetectionActivity, NetClient.ApiCallback).
 */
public interface IBusEvent extends Serializable {
}
