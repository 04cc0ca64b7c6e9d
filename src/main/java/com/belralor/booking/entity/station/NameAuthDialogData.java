package com.belralor.booking.entity.station;

/**
 * Marker data of the fixed-text real-name prompt (NameAuthDialogDelegate); it carries no values.
 */
public class NameAuthDialogData {
}
