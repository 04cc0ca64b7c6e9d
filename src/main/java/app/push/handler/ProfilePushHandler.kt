/*
 * Turns profile-related pushes into red-dot markers on arrival and into navigation on tap. On
 * arrival, each handled type maps to a RedDotManager key. Type 614 also stores a per-user flag,
 * and 604 marks the discovery tab only when its index is "2". On tap, the profile tab is selected
 * and, given a context, 614 opens the home page and 128 opens the cash coupon page. Pop-up UI is
 * allowed for every push.
 */
package app.push.handler

import android.content.Intent
import app.ui.CashCouponRouter
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.home.controller.RedDotManager
import com.belralor.booking.me.activity.ThreshMyHomePageActivity
import com.belralor.booking.tab.model.TabNameEnum
import storage2.UserPrefs

/**
 * 个人板块的推送处理类
 * 108    个人板块-口碑分余额变化提醒
 * 123    个人板块-行程余额变化提醒
 * 614    成就系统-送出一朵红花通知
 * 608    福利系统-有优惠券通知
 * 610    个人板块-报纸图标标记红点
 */
class ProfilePushHandler : BasePushClass() {
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        // The tab switch runs before the context check, so it takes effect even when no context is
        // available.
        HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE)
        val sendIntent = Intent()
        val context = context ?: return
        when (pushEntity.pushType) {
            614 -> ThreshMyHomePageActivity.startMyHomePage(context)
            128 -> CashCouponRouter.openPage(context)
            else -> {}
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        val extraData = pushEntity.extraData
        when (pushEntity.pushType) {
            // 108 and 123 share one key, as do 608 and 128 below, so either type of a pair lights
            // the same dot.
            108, 123 -> RedDotManager.addRedDot("RED_DOT_KEY_MY_PURSE")
            122 -> RedDotManager.addRedDot("RED_DOT_KEY_CONTACT_US")
            610 -> RedDotManager.addRedDot("red_dot_key_newspaper")
            614 -> {
                val preferences = UserPrefs.getInstance()
                // The flag is stored per user in addition to adding the red dot key.
                preferences.cacheBooleanForUser("SP_RED_DOT_RED_FLOWER", true)
                RedDotManager.addRedDot("red_dot_key_red_flower")
            }
            604 -> {
                // Only index "2" adds a dot. "0", "1", "3", "4", an empty value or any other
                // string do nothing.
                var curTabName = extraData.optString("index")
                if (!StringUtils.isEmpty(curTabName)) {
                    when (curTabName) {
                        "0", "1", "3", "4" -> {}
                        "2" -> RedDotManager.addRedDot("red_dot_key_discovery_tab")
                    }
                }
            }

            312 -> RedDotManager.addRedDot("RED_DOT_KEY_PASSENGER_INTERCITY_ORDER")

            608 -> RedDotManager.addRedDot("red_dot_key_coupon")
            128 -> RedDotManager.addRedDot("red_dot_key_coupon")
        }
    }
}
