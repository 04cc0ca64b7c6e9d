/*
 * Carries the ride id and microphone and agreement flags, both false by default.
 */
package com.belralor.booking.driver.entity

data class DForceOpenRecordDialogData(val rideId: String? = null, val isMicPermissionGranted: Boolean = false,
                                val isRecordAgreementGranted:Boolean = false)
