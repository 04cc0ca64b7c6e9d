/*
 * Serializable insurance entry with status, title, policy holder and URL, each defaulting to
 * empty.
 */
package com.tortelix.order.state.passenger.state.model

import java.io.Serializable

//保险信息...
class PInsuranceOrderModel: Serializable {
    var status: String = ""
    var title: String = ""
    var policy_holder: String = ""
    var insurance_url: String = ""
}
