/*
 * Wraps a BaseEntity response with a nullable switch flag and experiment number, and reduces them
 * to a single test group through getTestGroup.
 */
package com.belralor.booking.entity

import com.tortelix.order.service.data.api.response.BaseEntity

class DriverElecVerifySwitchResp(private val switch: String?, private val experiment: Int?) : BaseEntity() {
    var welcome_experiment: Int? = 1
    var fast_experiment: Int? = 4

    /**
     * Returns experiment only when the inherited code is 0 and switch equals "on", and otherwise
     * 1; a null experiment also gives 1. For example, code 0, "on" and 3 give 3, while code 0,
     * "off" and 3 give 1.
     */
    fun getTestGroup(): Int {
        return if (code == 0 && switch == "on") experiment ?: 1 else 1
    }
}
