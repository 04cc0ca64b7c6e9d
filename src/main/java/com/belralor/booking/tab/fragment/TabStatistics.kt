package com.belralor.booking.tab.fragment

import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.AdTrackUtil

/**
 * Click events of the "Mine" tab pieces, sent as the personal-center click event that
 * ProfileHomeFragment reports for its own views.
 */
object TabStatistics {

    @JvmStatic
    fun trackClick(type: Int, content: String) {
        val args = HashMap<String, Any>()
        args["click_type"] = type
        args["content"] = content
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ddcx_user_personal_center_page_my_ck", args)
    }
}
