/*
 * Hosts the passenger's pending or unpaid order page and keeps it in step with order changes.
 * startPendingPage puts the ride, as JSON, and the user cid into the launch intent. onCreate
 * subscribes to EventBus and reads the back-to-home flag. Order updates and matching pushes become
 * "refreshOrder" page events, and a cancel event jumps to another order page. The system back
 * button and the page's onBack event share one exit path.
 */
package com.belralor.booking.passenger.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.home.activity.IndexNewActivityRouter
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.DOrderUpdateEvent
import com.belralor.booking.notification.event.PUpdateOrderEvent
import com.belralor.booking.notification.event.PushEvent
import com.belralor.booking.passenger.entity.CancelOrderEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.RideNavigationHelper
import im.bridge2.IMServiceUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 乘客未支付订单页。
 */
class PassengerDetailUnPaidActivity : DidaThreshActivity() {
    /**
     * Set from the launch intent in onCreate; it is false when the extra is absent.
     */
    private var backToHomeFlag: Boolean? = false
    private val refreshEventName: String = "refreshOrder"

    /**
     * True opens the home screen without calling finish here; false or null just closes this page.
     */
    private fun finishOrBackHome(backToHome: Boolean?) {
        if (backToHome == true) {
            IndexNewActivityRouter.startIndexNewActivity(this)
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        finishOrBackHome(backToHomeFlag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events only while the activity exists.
        EventBusHelper.register(this)
        backToHomeFlag = intent.getBooleanExtra(EXTRA_BACK_TO_HOME, false)
        // Marks, app-wide, that the passenger has an order each time this page is created.
        DiDaApplicationLike.passengerHasOrder = true
        IMServiceUtil.startLocation()
        // The page's onBack event goes through the same exit as the system back button. Other keys
        // are ignored, and the handler returns null.
        registerEvent { key, data ->
            if (KEY_ON_BACK == key) {
                finishOrBackHome(backToHomeFlag)
            }
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DOrderUpdateEvent?) {
        if (event == null) return
        // An empty rideId still sends the refresh, but with an empty map. Otherwise the map
        // carries both rideId and lastRideId.
        val map = LinkedHashMap<String, Any>()
        if (!StringUtils.isEmpty(event.rideId)) {
            map["rideId"] = event.rideId
            map["lastRideId"] = event.lastRideId
        }
        sendEvent(refreshEventName, map)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(cancelOrderEvent: CancelOrderEvent?) {
        if (cancelOrderEvent == null) return
        val map = LinkedHashMap<String, Any>()
        // An empty rideId leaves this page open. Otherwise the order page for that ride is opened
        // and this page is finished.
        if (!StringUtils.isEmpty(cancelOrderEvent.rideId)) {
            RideNavigationHelper.openPassengerOrderWithoutAlpha(this, cancelOrderEvent.rideId)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PushEvent?) {
        if (event == null) return
        // Only push type 332 triggers a refresh, and it sends no parameters.
        if (event.pushType == 332) {
            val map = LinkedHashMap<String, Any>()
            sendEvent(refreshEventName, map)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PUpdateOrderEvent?) {
        if (event == null) return
        val map = LinkedHashMap<String, Any>()
        // Unlike the driver update handler above, this one passes on only rideId.
        if (!StringUtils.isEmpty(event.rideId)) {
            map["rideId"] = event.rideId
        }
        sendEvent(refreshEventName, map)
    }

    companion object {
        const val PAGE_PASSENGER_ORDER_PENDING = "PassengerOrderPendingPage"

        const val EXTRA_BACK_TO_HOME = "backToHome"

        const val KEY_ON_BACK = "onBack"

        /**
         * 跳转到乘客待处理订单页
         */
        @JvmStatic
        fun startPendingPage(
            context: Context,
            rideEntity: RideEntity,
            isBackToHome: Boolean?
        ) {
            // The page reads the "parameter" map, which holds the ride serialized to JSON and the
            // current user's cid.
            val map = HashMap<String, Any>()
            map["ride"] = GsonUtil.objectToJson(rideEntity)
            map["userCid"] = UserManager.getCid()
            val intent = Intent(context, PassengerDetailUnPaidActivity::class.java)
            intent.putExtra("page", PAGE_PASSENGER_ORDER_PENDING).putExtra(
                "parameter",
                map
            ).putExtra(
                "destroy_engine_with_activity",
                true
            )
            intent.putExtra(EXTRA_BACK_TO_HOME, isBackToHome)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity (a passenger-order push tapped hands the application context).
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
