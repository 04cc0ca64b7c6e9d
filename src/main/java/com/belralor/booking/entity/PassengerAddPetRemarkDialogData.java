package com.belralor.booking.entity;

/**
 * Dialog data of the passenger add-pet-remark dialog; the dialog takes its input from the listener,
 * so this carries nothing.
 */
public class PassengerAddPetRemarkDialogData {
}
