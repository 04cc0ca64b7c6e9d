/*
 * Copies the route-exception fields from a push's extra data into UserPrefs, where other code can
 * read them. On receipt every field is written unconditionally, and if an activity is in front the
 * application is asked to check and go to the home activity. On click the same fields are
 * rewritten only while the location-protect preference is on and the push's end time has not
 * passed; otherwise only the two route id keys are cleared. Pop-up UI is never shown for these
 * pushes.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.DiDaApplicationLike
import storage2.UserPrefs

class LocationProtectPushHandler : BasePushClass() {

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        // A missing preference counts as on, so only an explicit false stops the click-time write.
        val locationProtectOpen =
            UserPrefs.getInstance().getBoolean2("location_protect_is_open", true)
        val ext = pushEntity.extraData
        val endTime = ext.optLong("endTime")
        // endTime is in seconds and currentTimeMillis is in milliseconds, hence the times 1000;
        // e.g. endTime 100 becomes 100000 and passes only if now is no later than that, and an
        // endTime read as 0 fails and takes the else branch.
        if (locationProtectOpen && endTime * 1000 >= System.currentTimeMillis()) {
            val title = ext.optString("pushTitle", "")
            val content = ext.optString("pushContent", "")
            val itemType = ext.optInt("itemType")
            val carType = ext.optInt("carType")
            val userType = ext.optInt("userType")
            val leftButtonType = ext.optInt("leftButtonType")
            val rightButtonType = ext.optInt("rightButtonType")
            val leftButtonCaption = ext.optString("leftButtonCaption")
            val rightButtonCaption = ext.optString("rightButtonCaption")
            val webUrl = ext.optString("webUrl")
            val startTime = ext.optLong("startTime")
            // The click-handle tip is reset to empty every time the fields are refreshed, here and
            // on receipt.
            UserPrefs.getInstance().cacheString(
                "push_v2_route_exception_item_click_handle_tip",
                ""
            )
            UserPrefs.getInstance().cacheInt("push_v2_route_exception_car_type", carType)
            UserPrefs.getInstance().cacheInt("push_v2_route_exception_user_type", userType)
            // The push id is stored under two keys, the plain one and the one with the _for_dialog
            // suffix; the else branch clears both together.
            UserPrefs.getInstance().cacheString(
                "push_v2_route_exception_route_id",
                pushEntity.pushId
            )
            UserPrefs.getInstance().cacheString(
                "push_v2_route_exception_route_id_for_dialog",
                pushEntity.pushId
            )
            UserPrefs.getInstance().cacheString("push_v2_route_exception_title", title)
            UserPrefs.getInstance().cacheString("push_v2_route_exception_content", content)
            UserPrefs.getInstance().cacheInt("push_v2_route_exception_item_type", itemType)
            UserPrefs.getInstance()
                .cacheInt("push_v2_route_exception_left_btn_type", leftButtonType)
            UserPrefs.getInstance()
                .cacheInt("push_v2_route_exception_right_btn_type", rightButtonType)
            UserPrefs.getInstance().cacheString(
                "push_v2_route_exception_left_btn_caption",
                leftButtonCaption
            )
            UserPrefs.getInstance().cacheString(
                "push_v2_route_exception_right_btn_caption",
                rightButtonCaption
            )
            UserPrefs.getInstance().cacheString("push_v2_route_exception_web_url", webUrl)
            UserPrefs.getInstance().cacheLong("push_v2_route_exception_start_time", startTime)
            // endTime is stored as received, in seconds, not as the scaled value used in the check
            // above.
            UserPrefs.getInstance().cacheLong("push_v2_route_exception_end_time", endTime)
        } else {
            // An expired push or a disabled preference clears only the two route ids; the other
            // cached fields keep whatever values they had before.
            UserPrefs.getInstance().cacheString(
                "push_v2_route_exception_route_id_for_dialog",
                ""
            )
            UserPrefs.getInstance().cacheString("push_v2_route_exception_route_id", "")
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        val ext = pushEntity.extraData
        val title = ext.optString("pushTitle", "")
        val content = ext.optString("pushContent", "")
        val itemType = ext.optInt("itemType")
        val carType = ext.optInt("carType")
        val userType = ext.optInt("userType")
        val leftButtonType = ext.optInt("leftButtonType")
        val rightButtonType = ext.optInt("rightButtonType")
        val leftButtonCaption = ext.optString("leftButtonCaption")
        val rightButtonCaption = ext.optString("rightButtonCaption")
        val webUrl = ext.optString("webUrl")
        val startTime = ext.optLong("startTime")
        val endTime = ext.optLong("endTime")
        // Unlike the click path there is no preference or end-time check here, so every received
        // push overwrites all cached fields.
        UserPrefs.getInstance().cacheString(
            "push_v2_route_exception_item_click_handle_tip",
            ""
        )
        UserPrefs.getInstance().cacheInt("push_v2_route_exception_car_type", carType)
        UserPrefs.getInstance().cacheInt("push_v2_route_exception_user_type", userType)
        UserPrefs.getInstance()
            .cacheString("push_v2_route_exception_route_id", pushEntity.pushId)
        UserPrefs.getInstance().cacheString(
            "push_v2_route_exception_route_id_for_dialog",
            pushEntity.pushId
        )
        UserPrefs.getInstance().cacheString("push_v2_route_exception_title", title)
        UserPrefs.getInstance().cacheString("push_v2_route_exception_content", content)
        UserPrefs.getInstance().cacheInt("push_v2_route_exception_item_type", itemType)
        UserPrefs.getInstance()
            .cacheInt("push_v2_route_exception_left_btn_type", leftButtonType)
        UserPrefs.getInstance()
            .cacheInt("push_v2_route_exception_right_btn_type", rightButtonType)
        UserPrefs.getInstance().cacheString(
            "push_v2_route_exception_left_btn_caption",
            leftButtonCaption
        )
        UserPrefs.getInstance().cacheString(
            "push_v2_route_exception_right_btn_caption",
            rightButtonCaption
        )
        UserPrefs.getInstance().cacheString("push_v2_route_exception_web_url", webUrl)
        UserPrefs.getInstance().cacheLong("push_v2_route_exception_start_time", startTime)
        UserPrefs.getInstance().cacheLong("push_v2_route_exception_end_time", endTime)
        // The home check runs only when an activity is present, and nothing happens if the
        // application instance is null.
        if (currentActivity != null) {
            val application = DiDaApplicationLike.application
            application?.checkAndGotoHomeActivity(currentActivity, false)
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return false
    }
}
