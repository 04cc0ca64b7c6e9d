/*
 * Routes the driver radar cancel dialog's button actions for ThreshDRadarActivity to tracking,
 * other screens, or the activity's radar view model. Most actions return early when entity is
 * null. onCancelOrder builds an alert dialog whose two buttons get listeners that hold this
 * callback, so they reach the same activity and entity.
 */
package com.belralor.booking.driver.activity

import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.DriverRadarCancelDialog
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity
import app.analytics.order.DriverEventTracker
import app.util2.AdReporter
import app.util2.PushDialogFactory

/**
 * des：接单雷达 取消弹窗点击回调
 */
class RadarCancelDialogCallback(
    val activity: ThreshDRadarActivity,
    val entity: RouteEntity?
) : DriverRadarCancelDialog.RadarCancelCallback {

    override fun onEndPointListClicked(scene: Int) {
        if (entity == null) {
            return
        }
        // isInner holds only when the route type equals 7; it becomes the last tracking argument
        // as 1 or 0.
        val isInner = entity.getRoute_info()?.getRoute_type() == 7L
        DriverEventTracker.trackEndOrderClick(activity, 1, "", 0, 0, 0, scene, if (isInner) 1 else 0)
        // The destination screen is chosen in order: inner-city mode opens the order list with the
        // all-destinations flag, otherwise a config value of 1 forces the selection screen,
        // otherwise the order list opens by end point; every branch passes 83 last.
        if (activity.isInnerCityMode()) {
            DInnerCityOrderListActivity.startWithAllDestFlag(activity.context, entity.getRoute_info()?.getEnd_point(), true, 83)
            return
        }
        val isForcedSelect: Boolean =
            ConfigDynamic.getInstance().configm.getDriverNearbySearch_ForcedDestinationSelectEnable() == 1
        if (isForcedSelect) {
            InnerCitySelectActivity.startToEndPoint(activity.context, entity.getRoute_info()?.getEnd_point(), 83)
            return
        }
        DInnerCityOrderListActivity.startWithEndSource(activity.context, entity.getRoute_info()?.getEnd_point(), 83)
    }

    override fun onOtherAction() {
        if (entity == null) {
            return
        }
        // A missing route id falls back to 0 for both the share call and its tracking.
        activity.radarVm?.shareInvite(activity, entity.getRoute_info()?.getId() ?: 0L)
        DriverEventTracker.trackRadarShareOrder(activity.context, entity.getRoute_info()?.getId() ?: 0L)
    }

    override fun onMessageBoxClicked() {
        ThreshMessageBoxActivity.start(activity.context, 2)
        DriverEventTracker.trackNewsClick(activity.context, 2)
    }

    override fun onCancelOrder() {
        AdReporter.onEvent(activity.context, "ckd_service_sfc_driver_click_cancelOrder_pageOrderList")
        val dialog = AlertDialog()
        // Without a view model the route counts as not cancellable; the flag is handed to the
        // factory that builds the dialog.
        val canCancelRoute = activity.radarVm?.isStartTimeValid(entity?.route_info) ?: false
        val builder = PushDialogFactory.createCancelBiddingDialog(canCancelRoute)
        builder?.setCancelClickListener(NotCancelClickListener(this))
        // Confirm cancels the route through the view model, while cancel only reports the click.
        builder!!.setConfirmClickListener(CancelRideClickListener(this))
        dialog.setBuilder(builder)
        dialog.show(activity.supportFragmentManager, ThreshDRadarActivity.dialogTag(activity))
    }

    override fun onNotifyClicked() {
        activity.handleNotify()
    }

    override fun onAlterOrder() {
        if (entity == null) {
            return
        }
        // Opens the alter screen for a result with request code 1010, returned to the activity.
        DriverAlterOrderActivity.startForResult(activity, entity, 1010)
    }
}
