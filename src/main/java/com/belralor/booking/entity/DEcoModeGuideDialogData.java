package com.belralor.booking.entity;

/**
 * Dispatch key of the driver's eco-mode guide dialog (EcoModeGuidePresenter); the dialog takes
 * no data, so it carries none.
 */
public class DEcoModeGuideDialogData {
}
