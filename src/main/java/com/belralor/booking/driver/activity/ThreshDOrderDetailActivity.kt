package com.belralor.booking.driver.activity

import app.tracking.SkipBillEvents
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.belralor.booking.common.util.QiYuServiceHelper
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.communal.view.AICanNotCancleDialog
import com.belralor.booking.dialog.NewNavigationDialog
import com.belralor.booking.dialog.ShowNavigationDialog
import com.belralor.booking.driver.R
import com.belralor.booking.entity.GetPhoneNum
import app.net.NetClient
import com.belralor.booking.me.activity.CallPoliceActivity
import com.tortelix.imservice.util.GsonUtil
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Ref

/**
 * Listeners get the shared Ref boxes, not copies, so they read point and driverStartPoint when the
 * event fires and see any later updates.
 */
class ThreshDOrderDetailActivity {

    class NavigationSelectListener(
        private val model: DRideModel,
        private val activity: ThreshDOrderDetailActivity,
        private val point: Ref.ObjectRef<String>,
        private val driverStartPoint: Ref.ObjectRef<MapPointEntity?>
    ) : NewNavigationDialog.OnNavigationSelectListener {
        /**
         * Index 0 picks the start point; every other index picks the end point.
         */
        override fun onSelect(index: Int) {
            val pointInfo =
                if (index == 0) model.startPointInfo else model.endPointInfo
            // These values are read at selection time, so a driver start point parsed after the
            // dialog opened is still passed on.
            activity.checkRideRecognition(pointInfo, model.ride, point.element, driverStartPoint.element)
        }
    }

    class StartNavigationListener(
        private val activity: ThreshDOrderDetailActivity,
        private val model: DRideModel,
        private val point: Ref.ObjectRef<String>,
        private val driverStartPoint: Ref.ObjectRef<MapPointEntity?>
    ) :
        ShowNavigationDialog.OnLookRouteClickListener {
        override fun onClick() {
            activity.checkRideRecognition(model.startPointInfo, model.ride, point.element, driverStartPoint.element)
        }
    }

    class EndNavigationListener(
        private val activity: ThreshDOrderDetailActivity,
        private val model: DRideModel,
        private val point: Ref.ObjectRef<String>,
        private val driverStartPoint: Ref.ObjectRef<MapPointEntity?>
    ) :
        ShowNavigationDialog.OnLookRouteClickListener {
        override fun onClick() {
            activity.checkRideRecognition(model.endPointInfo, model.ride, point.element, driverStartPoint.element)
        }
    }

    /**
     * type 2 shows the phone number dialog, and any other type shows the call dialog. Both pass 2
     * as the fourth argument.
     */
    class PhoneNumCallback(
        private val type: Int,
        private val activity: ThreshDOrderDetailActivity,
        private val source: String,
        private val ride: RideEntity,
        private val extra: String
    ) : NetClient.ResultCallback<GetPhoneNum>() {

        override fun onResponse(response: GetPhoneNum?) {
            // A null response shows nothing.
            if (response == null) {
                return
            }
            if (type == 2) {
                activity.showPhoneNumDialog(response, source, ride, 2, extra)
            } else {
                activity.showCallPhoneDialog(response, source, ride, 2, extra)
            }
        }

        override fun onFail(baseEntity: BaseEntity) {
            super.onFail(baseEntity)
        }

        /**
         * Network errors show a toast. Server failures fall to the base onFail handling.
         */
        override fun onNetError(e: Exception) {
            ToastUtil.showToastResource(R.string.a75)
        }
    }

    class CannotCancelListener(
        private val ride: RideEntity?,
        private val activity: ThreshDOrderDetailActivity
    ) :
        AICanNotCancleDialog.ClickCallback {
        override fun onServiceClick() {
            val qiYuHelper = QiYuServiceHelper(activity.context)
            qiYuHelper.fetchUserPriority(2, 4491111L, "")
            // With no ride, the click is still reported, with an empty id.
            SkipBillEvents.sendSkipBillPopClick(if (ride == null) "" else ride.id, 2)

        }

        override fun onPoliceClick() {
            // A police call needs a ride, so a null ride does nothing.
            if (ride == null) {
                return
            }
            CallPoliceActivity.launchRideCall(activity.context, ride, true)

        }

    }

    /**
     * TypeToken subclasses keep the generic element types at runtime, which erasure would
     * otherwise drop, so Gson can build the right list.
     */
    class AutoBiddingInfoList : TypeToken<MutableList<AutoBiddingInfoEntity>>()
    class MapPointListType : TypeToken<ArrayList<MapPointEntity>>()

    /**
     * Parses the JSON point into the shared Ref that the navigation listeners read. Malformed JSON
     * makes Gson throw out of invoke.
     */
    class DriverStartPointParser(
        private val driverStartPoint: Ref.ObjectRef<MapPointEntity?>,
        private val point: String
    ) : Function0<Unit> {
        override fun invoke() {
            driverStartPoint.element = GsonUtil.gson.fromJson(point, MapPointEntity::class.java)
        }

    }


}
