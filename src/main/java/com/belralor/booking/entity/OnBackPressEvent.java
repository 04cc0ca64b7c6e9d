package com.belralor.booking.entity;

/**
 * Asks the tab home screen to handle a back press as if the back key were pressed.
 */
public class OnBackPressEvent {
}
