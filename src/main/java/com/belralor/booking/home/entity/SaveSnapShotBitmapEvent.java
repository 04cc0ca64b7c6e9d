package com.belralor.booking.home.entity;

/**
 * Asks the page below a half-screen dialog to save a snapshot bitmap.
 */
public class SaveSnapShotBitmapEvent {
}
