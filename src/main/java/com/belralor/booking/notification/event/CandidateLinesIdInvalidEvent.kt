/*
 * Event object with one flag, isUpdateOrder, which is false unless the second constructor sets it.
 */
package com.belralor.booking.notification.event

class CandidateLinesIdInvalidEvent {
    private var isUpdateOrder = false

    constructor()

    constructor(isUpdateOrder: Boolean) {
        this.isUpdateOrder = isUpdateOrder
    }

    fun isUpdateOrder(): Boolean {
        return isUpdateOrder
    }
}
