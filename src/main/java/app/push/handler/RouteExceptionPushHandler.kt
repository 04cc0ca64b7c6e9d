/*
 * Copies the fields of a route-exception push's extraData into plain AppPreferences entries, both
 * when the push arrives and when it is clicked. Receipt writes every entry, then asks the
 * application to check and go to the home activity when an activity is current. Click first checks
 * the location_protect_is_open flag and endTime: if protection is off or the window has passed, it
 * only empties the two route id entries, otherwise it writes the same entries again. The pop-up is
 * never allowed, so the stored entries and the receipt-time navigation are the handler's only
 * effects.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.DiDaApplicationLike
import app.prefs.AppPreferences

class RouteExceptionPushHandler : BasePushClass() {

    /**
     * Writes the same keys as the else branch of sendClickEvent, so a field added here must be
     * added there too; absent keys fall back to the opt* defaults.
     */
    override fun sendReceiveEvent(push: PushEntity) {
        val extra = push.extraData
        val pushTitle = extra.optString("pushTitle", "")
        val pushContent = extra.optString("pushContent", "")
        val itemType = extra.optInt("itemType")
        val carType = extra.optInt("carType")
        val userType = extra.optInt("userType")
        val leftBtnType = extra.optInt("leftButtonType")
        val rightBtnType = extra.optInt("rightButtonType")
        val leftBtnCaption = extra.optString("leftButtonCaption")
        val rightBtnCaption = extra.optString("rightButtonCaption")
        val webUrl = extra.optString("webUrl")
        val startTime = extra.optLong("startTime")
        val endTime = extra.optLong("endTime")

        // The click-handle tip is reset to empty on each write, so a tip left from an earlier
        // route is dropped.
        AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_item_click_handle_tip", "")
        AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_car_type", carType)
        AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_user_type", userType)
        // The push id goes under two keys, the route id and the one for the dialog; sendClickEvent
        // empties both together once the window is over.
        AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_route_id", push.pushId)
        AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_route_id_for_dialog", push.pushId)
        AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_title", pushTitle)
        AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_content", pushContent)
        AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_item_type", itemType)
        AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_left_btn_type", leftBtnType)
        AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_right_btn_type", rightBtnType)
        AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_left_btn_caption", leftBtnCaption)
        AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_right_btn_caption", rightBtnCaption)
        AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_web_url", webUrl)
        AppPreferences.getInstance().cacheLong("push_v2_route_exception_start_time", startTime)
        AppPreferences.getInstance().cacheLong("push_v2_route_exception_end_time", endTime)
        // Navigation comes after all writes, so the entries are in place before
        // checkAndGotoHomeActivity runs; with no current activity nothing is opened.
        if (currentActivity != null) {
            DiDaApplicationLike.application?.checkAndGotoHomeActivity(currentActivity, false)
        }
    }

    override fun sendClickEvent(push: PushEntity, templateType: Int) {
        // An unset flag reads as true, so by default only the end time decides which branch runs.
        val locationProtectIsOpen = AppPreferences.getInstance().readCachedBoolean("location_protect_is_open", true)
        val extra = push.extraData
        val endTime = extra.optLong("endTime")
        // endTime is given in seconds
        if (!locationProtectIsOpen || System.currentTimeMillis() > endTime * 1000) {
            // Only the two route id entries are emptied; title, content, button, URL and time
            // entries from earlier writes stay as they were.
            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_route_id_for_dialog", "")
            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_route_id", "")
        } else {
            // Same writes as sendReceiveEvent but with no navigation afterwards; endTime is the
            // value already read for the check.
            val pushTitle = extra.optString("pushTitle", "")
            val pushContent = extra.optString("pushContent", "")
            val itemType = extra.optInt("itemType")
            val carType = extra.optInt("carType")
            val userType = extra.optInt("userType")
            val leftBtnType = extra.optInt("leftButtonType")
            val rightBtnType = extra.optInt("rightButtonType")
            val leftBtnCaption = extra.optString("leftButtonCaption")
            val rightBtnCaption = extra.optString("rightButtonCaption")
            val webUrl = extra.optString("webUrl")
            val startTime = extra.optLong("startTime")

            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_item_click_handle_tip", "")
            AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_car_type", carType)
            AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_user_type", userType)
            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_route_id", push.pushId)
            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_route_id_for_dialog", push.pushId)
            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_title", pushTitle)
            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_content", pushContent)
            AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_item_type", itemType)
            AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_left_btn_type", leftBtnType)
            AppPreferences.getInstance().cacheIntPlain("push_v2_route_exception_right_btn_type", rightBtnType)
            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_left_btn_caption", leftBtnCaption)
            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_right_btn_caption", rightBtnCaption)
            AppPreferences.getInstance().cacheStringPlain("push_v2_route_exception_web_url", webUrl)
            AppPreferences.getInstance().cacheLong("push_v2_route_exception_start_time", startTime)
            AppPreferences.getInstance().cacheLong("push_v2_route_exception_end_time", endTime)
        }
    }

    override fun canShowPopUi(push: PushEntity): Boolean = false
}
