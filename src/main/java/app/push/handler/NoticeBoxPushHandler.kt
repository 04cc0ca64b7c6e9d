/*
 * Handles taps on notice-box pushes by first switching the home screen to the message tab and then
 * branching on push type. For type 601 with subtype "1", it asks the server for the interest-tag
 * status of the other ride and opens the review page for the current user and that ride when the
 * status is "1". Any other 601 opens the notice box through openNoticeBox. Types 113, 611, 902 and
 * 1024 open the message box activity, and every other type stops after the tab switch.
 * canShowPopUi always returns true.
 */
package app.push.handler

import android.content.Context
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.common.util.ToastUtil
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity
import com.belralor.booking.app.thresh.ThreshPageRouter
import com.belralor.booking.tab.model.TabNameEnum
import com.belralor.booking.taxi.entity.IMInterestTagStatusResp

class NoticeBoxPushHandler : BasePushClass() {

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        HomeTabUtil.handleHomeTab(TabNameEnum.MESSAGE)
        // Without a context nothing opens, but the tab switch above has already happened.
        val mContext = context ?: return
        when (pushEntity.pushType) {
            601 -> {
                // Calling equals on the literal keeps a null pushSubType on the notice-box branch
                // rather than throwing.
                if ("1".equals(pushEntity.pushSubType)) {
                    val otherRideId: String = pushEntity.otherRideId
                    val map = java.util.HashMap<String, String>()
                    map["user_cid"] = UserManager.getCid()
                    map["ride_id"] = otherRideId
                    // The request is asynchronous, so the page is opened later from the callback
                    // using currentActivity at that moment, not mContext.
                    ChannelHelper.getInstance().getAsync(
                        "user/base/getUserImInterestTagStatus",
                        map,
                        object : NetClient.ResultCallback<IMInterestTagStatusResp?>() {
                            public override fun onResponse(result: IMInterestTagStatusResp?) {
                                // A null result or a null status does nothing, and any status
                                // other than "1" shows a toast instead of opening the review page.
                                if (result?.status != null) {
                                    if (result.status == "1") {
                                        SchemaActivity.launchFromUrl(
                                            currentActivity,
                                            "belralor://MyReviewPage?user_cid=" + UserManager.getCid() + "&ride_id=" + otherRideId,
                                        )
                                    } else {
                                        ToastUtil.showToastText("标签已失效，下次请及时查看哦")
                                    }
                                }
                            }
                        },
                    )
                } else {
                    openNoticeBox(mContext, pushEntity.pushClass)
                }
            }

            // All four types open the message box with the same second argument, 0, whatever their
            // subtype.
            113, 611, 902, 1024 ->
                ThreshMessageBoxActivity.start(mContext, 0)

            else -> {}
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }

    /**
     * A null oldRouterType is sent as "0" to both pushClass and the title lookup. For example,
     * null gives pushClass "0" and pushClassName getPushClassName("0").
     */
    fun openNoticeBox(context: Context, oldRouterType: String?) {
        // source is always 0, and userCid is read from UserManager each time the box is opened.
        val params = hashMapOf<String, Any>(
            "pushClass" to (oldRouterType ?: "0"),
            "pushClassName" to getPushClassName(oldRouterType ?: "0"),
            "source" to 0,
            "userCid" to UserManager.getCid()
        )
        // The page is opened by its schema URL with the params map, and both integer arguments are
        // always 0.
        ThreshPageRouter.openPage(
            context,
            "belralor://NoticeBoxNewPage",
            0,
            params,
            0,
        )
    }
}
