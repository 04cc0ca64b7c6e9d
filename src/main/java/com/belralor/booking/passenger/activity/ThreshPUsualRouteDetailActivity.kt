/*
 * Hosts the usual-route detail page and relays live ETA updates and route-change notifications to
 * it through sendEvent. The start helpers pack the user cid and the route entity, as JSON, into a
 * parameter map. The ETA listener is attached or detached only when the page sends registerETA or
 * unRegisterETA. It is always removed in onDestroy, along with the EventBus subscription made in
 * onCreate.
 */
package com.belralor.booking.passenger.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tortelix.imservice.logic.business.location.ETAListener
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity
import com.evterix.imlib.entity.IMETAEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.UpdateCarpoolUsualRouteEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.util.DateTimeUtils
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.NumberUtils
import im.bridge2.IMServiceUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThreshPUsualRouteDetailActivity : DidaThreshActivity() {
    companion object {
        const val pageName = "PUsualRouteDetailPage"
        const val unRegisterEtaKey = "unRegisterETA"
        const val registerEtaKey = "registerETA"

        @JvmStatic
        fun startDetail(context: Context, passengerUsualRouteEntity: PassengerUsualRouteEntity) {
            val intent = Intent(context, ThreshPUsualRouteDetailActivity::class.java)
            val params = HashMap<String, String?>()
            params["userCid"] = UserManager.getCid()
            params["routeEntity"] = GsonUtil.objectToJson(passengerUsualRouteEntity)
            // The HashMap goes in as a Serializable extra, together with the page name and the
            // destroy_engine_with_activity flag.
            intent.putExtra("page", pageName).putExtra("parameter", params)
                .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startDetailFromJson(context: Context, routeEntity: String) {
            val intent = Intent(context, ThreshPUsualRouteDetailActivity::class.java)
            val params = HashMap<String, String?>()
            params["userCid"] = UserManager.getCid()
            params["routeEntity"] = routeEntity
            intent.putExtra("page", pageName).putExtra("parameter", params)
                .putExtra("destroy_engine_with_activity", true)
            context.startActivity(intent)
        }
    }

    /**
     * Turns each ETA push into an updateEtaData event. A null entity yields empty time and
     * distance strings, and a null orderId sends nothing.
     */
    private val etaListener = object : ETAListener {
        override fun ETAArrived(orderId: String?, entity: IMETAEntity?) {
            val etaTime = entity?.let { DateTimeUtils.formatETADate(it.retainTime.toLong()) }.orEmpty()
            val etaDistance = entity?.let {
                // Divides by 1000 before formatting to one decimal; for example, 2350 becomes 2.35
                // and is then formatted.
                NumberUtils.formatOneDecimal(it.retainDistance * 1.0f / 1000)
            }.orEmpty()
            orderId?.let {
                sendEvent("updateEtaData", mutableMapOf<String, String>(
                    "orderId" to it,
                    "etaDistance" to etaDistance,
                    "etaTime" to etaTime
                ))
            }
        }

        override fun FreshRoute(orderId: String?, orderType: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBusHelper.register(this)
        // Only the two ETA keys are acted on; any other key is ignored, and every call returns
        // null.
        registerEvent(object : EventCallBack {
            override fun callback(key: String, data: Map<String, Any?>?): String? {
                if (key == unRegisterEtaKey) {
                    IMServiceUtil.removeEtaListener(etaListener)
                } else if (key == registerEtaKey) {
                    IMServiceUtil.addEtaListener(etaListener)
                }
                return null
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Removing the listener here covers a page that never sent unRegisterETA, so the listener
        // does not stay registered after the activity is destroyed.
        IMServiceUtil.removeEtaListener(etaListener)
    }

    /**
     * 收到常用路线更新事件后，已登录时通知页面拉取最新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCarpoolUsualRouteEvent?) {
        if (UserManager.isLoggedIn()){
            sendEvent("updateCarpoolUsualRoute", null)
        }
    }
}
