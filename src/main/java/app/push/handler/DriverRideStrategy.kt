/*
 * Handles driver ride pushes through three hooks that read currentActivity and context from the
 * base class. On receipt, only type 302 posts a PushIdEvent with its push id to the bus. On click,
 * types 302 and 303 query the ride status and show a ride recommendation through
 * RideStateCallback, while types 301 and 324 go through RideStateUtil.checkMultiRides, with a
 * fallback that opens the driver order detail. canShowPopUi blocks the popup for type 302 while
 * the driver home page is visible, and shows the recommendation directly instead.
 */
package app.push.handler

import android.app.Activity
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.chat.model.PushIdEvent
import app.home.index.HomeNavigator
import app.push.BusDispatcher
import app.util.TextHelper
import app.util2.PassengerOrderNavigator
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.driver.widget.RideStateUtil
import com.belralor.booking.home.fragment.DriverHomePageFragment
import com.belralor.booking.newdriverhome.fragment.MainDriverFragment
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper
import org.json.JSONObject

/**
 * 司机行程推送策略
 */
class DriverRideStrategy : BasePushClass() {

    /**
     * Every received type other than 302 is ignored, so only 302 ever reaches the bus.
     */
    override fun sendReceiveEvent(entity: PushEntity) {
        val pushId = entity.pushId
        when (entity.pushType) {
            302 -> {
                BusDispatcher.postToBus(PushIdEvent(pushId))
            }
        }
    }

    override fun sendClickEvent(entity: PushEntity, clickType: Int) {
        val pushType = entity.pushType

        // The 302/303 path reads the ride id from extraData's "rideId" key, while the 301/324 path
        // uses insertRideId. Any other type does nothing on click.
        if (pushType == 303 || pushType == 302) {
            handleRealTimeRemind(
                currentActivity,
                entity.pushId,
                entity.extraData,
                entity
            )
        } else if (pushType == 301 || pushType == 324) {
            handleRecommendRide(
                entity.extraData, entity.pushId,
                entity.insertRideId, entity.tempRouteId, entity.usualRouteId, entity.ecoRideType, entity
            )
        }
    }

    override fun canShowPopUi(entity: PushEntity): Boolean {
        // The popup defaults to allowed. It can only be blocked when the current activity is a
        // home context and the push type is 302.
        var allowPopUp = true
        val currentActivity = currentActivity
        if (HomeNavigator.isHomeContext(
                currentActivity
            )
        ) {
            if (entity.pushType == 302) {
                // The config flag picks which pair of fragment classes to look up. Both branches
                // do the same two-step lookup: the main fragment by class-name tag in the
                // activity's manager, then the home page fragment by tag in its child manager.
                if (DriverNewHomePageConfigHelper.getInstance().isNewHomePageEnabled()) {
                    // The cast requires a home-context activity to be an AppCompatActivity.
                    // Otherwise it throws ClassCastException.
                    val mainFragment = (currentActivity as AppCompatActivity).supportFragmentManager.findFragmentByTag(
                        MainDriverFragment::class.java.name
                    )
                    if (mainFragment is MainDriverFragment && mainFragment.isAdded) {
                        val driverFragment = mainFragment.childFragmentManager.findFragmentByTag(
                            DriverHomePageFragment::class.java.name
                        )
                        // The popup is blocked only when the home page fragment exists and reports
                        // itself visible and added. If the main fragment is missing or not added,
                        // allowPopUp stays true.
                        allowPopUp = !((driverFragment is DriverHomePageFragment) && driverFragment.isPageVisibleAndAdded())
                    }
                } else {
                    val driverFragment = (currentActivity as AppCompatActivity).supportFragmentManager.findFragmentByTag(
                        com.belralor.booking.home.fragment.MainDriverFragment::class.java.name
                    )
                    if (driverFragment is com.belralor.booking.home.fragment.MainDriverFragment && driverFragment.isAdded) {
                        val driverHomePageFragment = driverFragment.childFragmentManager.findFragmentByTag(
                            com.belralor.booking.home.fragment.DriverHomePageFragment::class.java.name
                        )
                        allowPopUp = !((driverHomePageFragment is com.belralor.booking.home.fragment.DriverHomePageFragment) && driverHomePageFragment.isPageVisibleAndAdded())
                    }
                }
                // When the popup is blocked, the recommendation is shown in place. This call
                // passes otherRideId, ecoRideType 0 and a final flag of true, whereas the click
                // path passes the entity's ecoRideType and false.
                if(!allowPopUp){
                    RideStateUtil.recommendPackRide(
                        entity.pushType, entity.pushId,
                        entity.otherRideId, "", "", entity.tempRouteId, entity.usualRouteId, 0, true
                    )
                }
            }
        }
        return allowPopUp
    }

    private fun handleRecommendRide(
        extraData: JSONObject,
        pushId: String?, insertRideId: String?, tempRouteId: Long, usualRouteId: Long, ecoRideType: Int,
        entity: PushEntity
    ) {
        // Both insertRideId and pushId must be non-empty; otherwise the click does nothing.
        if (!TextHelper.isEmpty(insertRideId) && !TextHelper.isEmpty(pushId)) {
            val activity = currentActivity
            // The start and end points come from the push's extraData and are passed on to the
            // multi-ride check.
            val startPoint = parseStartPoint(extraData)
            val endPoint = parseEndPoint(extraData)
            // The same "9" literal goes both to checkMultiRides and to the fallback detail screen,
            // so both paths see the same value.
            RideStateUtil.checkMultiRides(
                activity, pushId, insertRideId,
                "", "9", tempRouteId, usualRouteId, ecoRideType,
                startPoint, endPoint, entity.bidType, "", "", 0,
                object : RideStateUtil.FallbackCallback {
                    // This runs only if checkMultiRides calls it back, and it opens the driver
                    // order detail for the inserted ride. pushId is already known to be non-empty
                    // here, so toString() gives its real text.
                    override fun onFallback() {
                        PassengerOrderNavigator.startDriverOrderDetail(
                            context,
                            pushId.toString(),
                            insertRideId,
                            "9",
                            false,
                            null,
                            null,
                            1,
                            null,
                            null,
                            0,
                            0L,
                            0L,
                            "",
                            ecoRideType,
                            entity.bidType
                        )
                    }
                }
            )
        }
    }

    private fun handleRealTimeRemind(
        activity: Activity?,
        pushId: String?, jsonObject: JSONObject, entity: PushEntity
    ) {
        val ecoRideType = entity.ecoRideType
        // A missing "rideId" key yields "", which makes the check below return early.
        val rideId = jsonObject.optString("rideId", "")
        if (TextUtils.isEmpty(pushId) || TextUtils.isEmpty(rideId)) {
            return
        }
        // The queried key joins pushId and rideId with a comma; for example, push "p1" with ride
        // "r7" gives "p1,r7".
        RideStateUtil.queryRideStatus(
            false,
            false,
            pushId + "," + rideId,
            entity.tempRouteId,
            entity.usualRouteId,
            0,
            RideStateCallback(
                activity, entity.pushType, pushId, rideId,
                entity.tempRouteId, entity.usualRouteId, ecoRideType
            )
        )
    }

    /**
     * Keeps the push fields so the asynchronous status result can still show the right ride. Only
     * needShow is read; showPopUp and expireTime are ignored.
     */
    internal class RideStateCallback(
        private val activity: Activity?, private val pushType: Int, private val pushId: String?,
        private val rideId: String?, private val tempRouteId: Long, private val usualRouteId: Long,
        private val ecoRideType: Int
    ) : RideStateUtil.RideStatusCallback {
        override fun onResult(needShow: Boolean, showPopUp: Boolean, expireTime: Long) {
            if (needShow) {
                // The null-to-"" fallbacks never apply on this path, because handleRealTimeRemind
                // already rejected empty ids.
                RideStateUtil.recommendPackRide(
                    pushType, pushId ?: "", rideId ?: "", "", "",
                    tempRouteId, usualRouteId, ecoRideType, false
                )
            }
        }
    }
}
