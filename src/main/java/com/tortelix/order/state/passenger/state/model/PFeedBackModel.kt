/*
 * Holds mutable, Serializable passenger data: five nullable fields (texts and lists) start null,
 * and two integers start at zero.
 */
package com.tortelix.order.state.passenger.state.model

import com.tortelix.order.service.data.api.response.carpool.item.CancelTipEntity
import java.io.Serializable

class PFeedBackModel : Serializable {
    var title: String? = null
    var subTitle: String? = null
    var appealUrl: String? = null
    /**
     * Zero is only the starting value; nothing in this class gives the numbers a meaning.
     */
    var complaintFeedBack: Int = 0
    var cancelSubType: Int = 0
    var cancelTip: List<CancelTipEntity>? = null
    var warningList: List<String>? = null
}
