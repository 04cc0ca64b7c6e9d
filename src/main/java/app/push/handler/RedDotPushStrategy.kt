/*
 * On receipt, marks red-dot badges by mapping each known push type to a key in RedDotStore;
 * unknown types are ignored. On click, it opens a screen for types 128 and 614 only, and only when
 * a context exists. Popups are always allowed.
 */
package app.push.handler

import android.content.Context
import android.content.Intent
import app.prefs.AppPreferences
import app.util.TextHelper
import app.download.RedDotStore
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.me.activity.CouponActivity
import com.belralor.booking.me.activity.MyHomePageActivity

/**
 * 红点类推送策略
 */
class RedDotPushStrategy : BasePushClass() {

    override fun sendReceiveEvent(entity: PushEntity) {
        val pushType = entity.pushType

        when (pushType) {
            614 -> {
                // Type 614 sets a user-scoped preference flag as well as the store key, so both
                // record the red flower dot.
                AppPreferences.getInstance()
                    .cacheUserBoolean("SP_RED_DOT_RED_FLOWER", true)
                RedDotStore.addRedDotKey("red_dot_key_red_flower")
            }
            312 -> RedDotStore.addRedDotKey("RED_DOT_KEY_PASSENGER_INTERCITY_ORDER")
            // Several types share one key, so repeated pushes of either type mark the same dot.
            128, 608 -> {
                RedDotStore.addRedDotKey("red_dot_key_coupon")
            }

            604 -> {
                val index = entity.extraData.optString("index")
                // The discovery tab dot is added only when "index" is exactly "2". A missing key
                // gives "" from optString and adds nothing.
                if (!TextHelper.isEmpty(index) && index == "2") {
                    RedDotStore.addRedDotKey("red_dot_key_discovery_tab")
                }
            }

            108, 123 -> {
                RedDotStore.addRedDotKey("RED_DOT_KEY_MY_PURSE")
            }
            122 -> {
                RedDotStore.addRedDotKey("RED_DOT_KEY_CONTACT_US")
            }
            610 -> RedDotStore.addRedDotKey(
                "red_dot_key_newspaper"
            )
        }
    }


    /**
     * Types such as 608, 604 or 122 get a red dot on receipt but open nothing on click.
     */
    override fun sendClickEvent(entity: PushEntity, clickType: Int) {
        val intent = Intent()
        val context: Context? = context
        if (context != null) {
            val pushType = entity.pushType
            when (pushType) {
                128 -> {
                    intent.setClass(context, CouponActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that
                    // may not be an activity. The coupon screen also resets the task if needed,
                    // while 614 uses NEW_TASK alone.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    context.startActivity(intent)
                }
                614 -> {
                    intent.setClass(context, MyHomePageActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }

            }

        }

    }

    override fun canShowPopUi(entity: PushEntity): Boolean {
        return true
    }
}
