package com.belralor.booking.app.thresh

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolAddPhoneCase
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.communal.view.VirtualNotAppDialog
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.RideVicariousCallDialog
import com.belralor.booking.dialog.TimeInnerNewDialog
import com.belralor.booking.dialog.TimeInnerV950Dialog
import com.belralor.booking.dialog.TimeInterNewDialog
import com.belralor.booking.dialog.TimeInterV950Dialog
import com.belralor.booking.dialog.UsualRouteAddTimeInnerDialog
import com.belralor.booking.dialog.UsualRouteAddTimeInterDialog
import com.belralor.booking.driver.activity.ThreshDMultiListActivity
import com.belralor.booking.entity.CommonConfigsEntity
import com.belralor.booking.entity.GetPhoneNum
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper
import com.belralor.booking.passenger.activity.ThreshPassengerRadarActivity
import com.belralor.booking.passenger.entity.InterTimeConfigEntity
import com.belralor.booking.thresh.business.IOpenRouterAdapter
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.ResourceUtil
import java.util.Calendar
import java.util.HashMap

/** 路由到其他功能模块的通用路由类 */
class OpenRouterAdapter : IOpenRouterAdapter {

    /**
     * The dialog displays user_curr_phone, but both dial callbacks dial response.phone_num.
     */
    private class NotAppDialogCallback(
        private val activity: FragmentActivity,
        private val role: Int,
        private val rideId: String,
        private val otherRideId: String?,
        private val phone: String,
        private val rideEntity: RideEntity?,
        private val response: GetPhoneNum,
        private val adapter: OpenRouterAdapter
    ) : VirtualNotAppDialog.NotAppDialogCallback {

        /**
         * Direct and in-app dialling behave the same here: both dial response.phone_num.
         */
        override fun onDirectDial() {
            adapter.dialPhone(activity, response.phone_num)
        }

        override fun onAppDial() {
            adapter.dialPhone(activity, response.phone_num)
        }

        override fun onModification() {
        }
    }

    private class VicariousCallListener(
        private val capc: CarpoolAddPhoneCase,
        private val mRideEntity: RideEntity,
        private val dialog: RideVicariousCallDialog
    ) : RideVicariousCallDialog.VicariousCallDialogListener {

        override fun onCancel() {
            dialog.dismiss()
        }

        override fun onClose() {
            dialog.dismiss()
        }

        override fun onConfirm(phone: String, order: String) {
            // Only an empty number is rejected here; any further format check is left to the
            // server response.
            if (phone.isEmpty()) {
                ToastUtil.showToastText("请输入正确的手机号码")
                return
            }
            // On success the toast reads "提交成功" when order is all letters per
            // DidaStringUtil.isLetter, and "替换成功" otherwise. The dialog closes only on success, so
            // the user can retry after an error.
            capc.replacePhone(mRideEntity.routeid, mRideEntity.id, order, phone)
                .subscribe { base ->
                    if (TextUtils.isEmpty(base.error_info)) {
                        ToastUtil.showToastText(
                            if (com.belralor.booking.base.utils.DidaStringUtil.isLetter(order)) "提交成功"
                            else "替换成功"
                        )
                        dialog.dismiss()
                    } else {
                        com.belralor.booking.base.utils.ErrorDealUtil.showError(base)
                    }
                }
        }
    }

    /** 司机车费结果弹窗 */
    fun showDriverFeeResult(activity: FragmentActivity) {
        val builder = AlertDialog.Builder()
        builder.style = 1
        builder.isShowCloseBottom = true
        builder.iconResId = R.drawable.img_car_fee_reduction_succeeded_dialog
        builder.title = ResourceUtil.getInstance().getStringById(R.string.dialog_driver_fee_result_title)
        builder.message = ResourceUtil.getInstance().getStringById(R.string.dialog_driver_fee_result_subtitle)
        builder.setMessageColor(R.color.color_4D5663)
        builder.isHide = true
        builder.confirmText = ResourceUtil.getInstance().getStringById(R.string.dialog_driver_fee_result_ok)
        builder.create().show(activity.supportFragmentManager, "showDriverFeeResult")
    }

    /** 显示代呼弹窗 */
    fun showRideVicariousCallDialog(activity: FragmentActivity, mRideEntity: RideEntity) {
        // If the window or its decor view is unavailable, nothing is shown and no error is
        // reported.
        activity.window?.decorView?.rootView?.let { rootView ->
            val capc = CarpoolAddPhoneCase()
            // A new CarpoolAddPhoneCase is created per dialog and used only by its listener.
            val dialog = RideVicariousCallDialog(rootView)
            dialog.setOnBtClickListener(VicariousCallListener(capc, mRideEntity, dialog))
            dialog.show(activity.supportFragmentManager, "RideVicariousCallDialog")
        }
    }

    /** 市内约车dialog */
    fun showTimeInnerV950Dialog(
        listener: TimeInnerV950Dialog.OnTimeSelectedListener,
        reSelect: Boolean,
        source: Int,
        configsEntity: CommonConfigsEntity?,
        dayCount: Int,
        pageType: Int,
        passengerType: Int,
        planStartTime: String,
        isCheckOnTime: Boolean,
        terminalMatch: Boolean,
        isUserSelectTimeType: Boolean,
        isShowRightNow: Boolean,
        interTimeConfigEntity: InterTimeConfigEntity?,
        activity: FragmentActivity,
        isEndStation: Boolean,
        stationTimeType: Int
    ) {
        // End-station rides take the dynamic config value, or 30 when the config or the field is
        // null. Other rides use the server delay only when it is positive, otherwise 15. For
        // example, a server value of 0 gives 15 and 20 gives 20.
        val delayMinutes = if (isEndStation) {
            DynamicConfigManager.getInstance().config?.endStationInnercityCarpoolTimeDelay ?: 30
        } else {
            val configServerDelay = configsEntity?.innercity_carpool_time_delay ?: 0
            if (configServerDelay > 0) configServerDelay else 15
        }
        // Nothing is shown while ThreshPassengerRadarActivity is in front, so the listener never
        // fires in that case and the delay computed above is unused.
        if (DiDaApplicationLike.getCurrentActivity() is ThreshPassengerRadarActivity) {
            return
        }
        // The third argument is 1 here, as in the isInner branch of showTimeInnerNewDialog, where
        // the intercity branch passes 2.
        val dialog = TimeInnerV950Dialog.newInstance(pageType, dayCount, 1, reSelect, passengerType, source, false, isEndStation, stationTimeType)
        dialog.setTimeConfig(interTimeConfigEntity)
        dialog.setDelayMinutes(delayMinutes)
        dialog.setListener(listener)
        dialog.setPresetTime(planStartTime, isShowRightNow)
        // Time selection is enabled when either "right now" is offered or on-time checking is
        // requested.
        dialog.setTimeSelection(isShowRightNow || isCheckOnTime, isUserSelectTimeType)
        dialog.setTerminalMatch(terminalMatch)
        dialog.setIsTraceTime(false)
        dialog.show(activity.supportFragmentManager, "HomeRidePassengerFragment")
    }

    /** 约车时间选择dialog（市内/跨城） */
    fun showTimeInnerNewDialog(
        listener: TimeInnerNewDialog.TimeSelectListener,
        isInner: Boolean,
        reSelect: Boolean,
        isTimeWindowForce: Boolean,
        source: Int,
        configsEntity: CommonConfigsEntity?,
        dayCount: Int,
        pageType: Int,
        passengerType: Int,
        planStartTime: String,
        isCheckOnTime: Boolean,
        terminalMatch: Boolean,
        isUserSelectTimeType: Boolean,
        interTimeConfigEntity: InterTimeConfigEntity?,
        bottomString: String,
        activity: FragmentActivity
    ) {
        // Every call below uses a safe call, so if newInstance returns null, nothing is configured
        // or shown.
        val dialog: TimeInnerNewDialog?
        if (isInner) {
            // A non-positive or missing server delay falls back to 15 minutes.
            val delayMinutes = configsEntity?.innercity_carpool_time_delay ?: 0
            val inCityDelayMinuteLimit = if (delayMinutes > 0) delayMinutes else 15
            dialog = TimeInnerNewDialog.newInstance(pageType, dayCount, 1, reSelect, passengerType, source)
            dialog?.setTimeConfig(interTimeConfigEntity)
            dialog?.delayMinutes = inCityDelayMinuteLimit
        } else {
            dialog = TimeInnerNewDialog.newInstance(pageType, dayCount, 2, reSelect, passengerType, source)
            dialog?.setTimeConfig(interTimeConfigEntity)
            // The intercity branch ignores configsEntity and always uses a 10-minute interval and
            // a 60-minute delay.
            dialog?.setInterTimeInterval(10)
            dialog?.delayMinutes = 60
        }
        dialog?.setListener(listener)
        dialog?.setPresetTime(planStartTime, bottomString)
        dialog?.setTimeSelectState(isCheckOnTime, isUserSelectTimeType)
        dialog?.setTerminalMatch(terminalMatch)
        dialog?.setForceTimeWindow(isTimeWindowForce)
        dialog?.show(activity.supportFragmentManager, "HomeRidePassengerFragment")
    }

    /** 常用路线市内日期 */
    fun showUsualRouteAddTimeInnerDialog(
        activity: FragmentActivity,
        listener: TimeInnerV950Dialog.OnTimeSelectedListener,
        source: Int,
        planStartTime: String,
        title: String,
        buttonString: String,
        terminalMatch: Boolean,
        configsEntity: CommonConfigsEntity?,
        interTimeConfigEntity: InterTimeConfigEntity?,
        isCheckedOnTime: Boolean,
        isUserSelect: Boolean
    ) {
        val delayMinute = configsEntity?.innercity_carpool_time_delay ?: 0
        val delayMinutes = if (delayMinute > 0) delayMinute else 15
        // The page type, day count and mode arguments are fixed for the usual-route in-city
        // picker.
        val mTimeDialog = UsualRouteAddTimeInnerDialog.newInstance(2, 1, 1, false, 0, source, false)
        mTimeDialog.setTimeConfig(interTimeConfigEntity)
        mTimeDialog.setDelayMinutes(delayMinutes)
        mTimeDialog.setListener(listener)
        mTimeDialog.setPresetTime(planStartTime, false)
        mTimeDialog.setTimeSelection(isCheckedOnTime, isUserSelect)
        mTimeDialog.setTitleAndConfirm(title, buttonString)
        mTimeDialog.setTerminalMatch(terminalMatch)
        mTimeDialog.show(activity.supportFragmentManager, "UsualRouteAddTimeInnerDialog")
    }

    /** 城际日期老dialog */
    fun showTimeInterNewDialog(
        listener: TimeInterNewDialog.OnTimeSelectListener,
        reSelect: Boolean,
        interTimeConfigEntity: InterTimeConfigEntity?,
        configsEntity: CommonConfigsEntity?,
        talreVexType: Int,
        mRideType: Int,
        isHelpRide: Boolean,
        passengerType: Int,
        interPlanStartTime: String,
        interPlanEndTime: String,
        isShowRightNow: Boolean,
        terminalMatch: Boolean,
        source: Int,
        isTimeWindowForce: Boolean,
        activity: FragmentActivity
    ) {
        val mOneTimeDialog = TimeInterNewDialog.newInstance(reSelect, passengerType, source)
        mOneTimeDialog.setIntercityConfig(interTimeConfigEntity)
        mOneTimeDialog.setTalreVexType(talreVexType)
        mOneTimeDialog.setListener(listener)
        mOneTimeDialog.setRideType(mRideType)
        if (isHelpRide) mOneTimeDialog.setHelpRide(true)
        // A non-positive or missing intercity delay falls back to 15 minutes.
        val delayMinutes = configsEntity?.intercity_carpool_time_delay ?: 0
        if (delayMinutes > 0) {
            mOneTimeDialog.setDelayMinutes(delayMinutes)
        } else {
            mOneTimeDialog.setDelayMinutes(15)
        }

        // The start/end range is preset only on reselect when an end time exists; both strings are
        // then parsed with DateTimeUtils.parseDateTime.
        if (reSelect && !StringUtils.isEmpty(interPlanEndTime)) {
            val startTime = Calendar.getInstance().apply {
                time = DateTimeUtils.parseDateTime(interPlanStartTime)
            }
            val endTime = Calendar.getInstance().apply {
                time = DateTimeUtils.parseDateTime(interPlanEndTime)
            }
            mOneTimeDialog.setStartTime(startTime, endTime)
        }
        mOneTimeDialog.setTerminalMatch(terminalMatch)
        // The dialog is attached to the current foreground activity's fragment manager, not to the
        // activity argument.
        val currentActivity = DiDaApplicationLike.getCurrentActivity() as AppCompatActivity
        mOneTimeDialog.show(currentActivity.supportFragmentManager, "TimeInterDialog")
        mOneTimeDialog.setForceTimeWindow(isTimeWindowForce)
    }

    /** 常用路线城际日期 */
    fun showUsualRouteAddTimeInterDialog(
        activity: FragmentActivity,
        listener: UsualRouteAddTimeInterDialog.OnTimeSelectedListener,
        reSelect: Boolean,
        source: Int,
        planInterStartTime: String,
        title: String,
        buttonString: String,
        configsEntity: CommonConfigsEntity?,
        interTimeConfigEntity: InterTimeConfigEntity?,
        talreVexType: Int
    ) {
        val dialog = UsualRouteAddTimeInterDialog.newInstance(
            source,
            NewHomePageConfigHelper.getInstance().getHomePageConfig()
        )
        dialog.setInterTimeConfig(interTimeConfigEntity)
        dialog.setTalreVexType(talreVexType)
        dialog.setCloseListener(listener)
        dialog.setRideType(1)
        dialog.setTitles(title, buttonString)
        val delayMinutes = configsEntity?.intercity_carpool_time_delay ?: 0
        if (delayMinutes > 0) {
            dialog.setDelay(delayMinutes)
        } else {
            dialog.setDelay(15)
        }
        // The previous start time is preset only on reselect when it is non-empty.
        if (reSelect && !StringUtils.isEmpty(planInterStartTime)) {
            val time = Calendar.getInstance().apply {
                this.time = DateTimeUtils.parseDateTime(planInterStartTime)
            }
            dialog.setPresetStartTime(time, false)
        }
        dialog.show(activity.supportFragmentManager, "UsualRouteAddTimeInterDialog")
    }

    /** 城际日期dialog */
    fun showTimeInterV950Dialog(
        listener: TimeInterV950Dialog.TimeSelectListener,
        reSelect: Boolean,
        interTimeConfigEntity: InterTimeConfigEntity?,
        configsEntity: CommonConfigsEntity?,
        talreVexType: Int,
        mRideType: Int,
        isHelpRide: Boolean,
        interPlanStartTime: String,
        isShowRightNow: Boolean,
        source: Int,
        activity: FragmentActivity,
        isEndStation: Boolean,
        stationTimeType: Int
    ) {
        // As in the in-city picker, no dialog appears while ThreshPassengerRadarActivity is in
        // front.
        if (DiDaApplicationLike.getCurrentActivity() is ThreshPassengerRadarActivity) {
            return
        }
        val mOneTimeDialog = TimeInterV950Dialog.newInstance(source, false, isEndStation, stationTimeType)
        mOneTimeDialog.setInterTimeConfig(interTimeConfigEntity)
        mOneTimeDialog.setTalreVexType(talreVexType)
        mOneTimeDialog.setListener(listener)
        mOneTimeDialog.setRideType(mRideType)
        if (isHelpRide) mOneTimeDialog.setHelpRide(isHelpRide)
        // Same rule as the other intercity pickers: a positive server delay is used as is, and
        // anything else gives 15 minutes.
        val delayMinutes = configsEntity?.intercity_carpool_time_delay ?: 0
        if (delayMinutes > 0) {
            mOneTimeDialog.setAdvanceDelay(delayMinutes)
        } else {
            mOneTimeDialog.setAdvanceDelay(15)
        }

        // The stored start time is restored only on reselect when it is non-empty; isShowRightNow
        // is forwarded with it.
        if (reSelect && !StringUtils.isEmpty(interPlanStartTime)) {
            val startTime = Calendar.getInstance().apply {
                time = DateTimeUtils.parseDateTime(interPlanStartTime)
            }
            mOneTimeDialog.setPresetStartTime(startTime, isShowRightNow)
        }
        // The dialog is shown through the foreground activity's fragment manager rather than the
        // activity argument.
        val currentActivity = DiDaApplicationLike.getCurrentActivity() as AppCompatActivity
        mOneTimeDialog.show(currentActivity.supportFragmentManager, "TimeInterDialog")
    }

    /** 显示/拨打电话号码的弹窗 */
    fun showPhoneNumberDialog(
        activity: FragmentActivity,
        response: GetPhoneNum,
        rideId: String,
        rideEntity: RideEntity?,
        role: Int,
        otherRideId: String?
    ) {
        // The real number is used only when use_virtual_phone is 1; any other value leaves it
        // empty, so the code below dials phone_num directly without showing the dialog.
        val realPhoneNum = if (response.use_virtual_phone == 1) {
            response.user_curr_phone
        } else {
            ""
        }

        // An empty realPhoneNum means no dialog is shown. phone_num is dialled if present;
        // otherwise a failure toast is shown.
        if (TextUtils.isEmpty(realPhoneNum)) {
            if (!TextUtils.isEmpty(response.phone_num)) {
                dialPhone(activity, response.phone_num)
            } else {
                ToastUtil.showToastText("获取号码失败")
            }
        } else {
            val dialog = VirtualNotAppDialog.newInstance()
            // 车主角色下按动态配置决定是否显示修改绑定手机号
            if (role == 2) {
                // This applies only for role 2. Any config value other than 1 hides the
                // modify-bound-phone entry; other roles keep the dialog's own setting.
                if (DynamicConfigManager.getInstance().config.driverCarpoolDetail_ModifyBoundPhoneShow != 1) {
                    dialog.setShowModification(false)
                }
            }
            dialog.setPhoneNumber(realPhoneNum)
            dialog.setCallback(
                NotAppDialogCallback(activity, role, rideId, otherRideId, realPhoneNum, rideEntity, response, this)
            )
            // The fragment tag is derived from the dialog's class name, for example
            // "DiDa-VirtualNotAppDialog".
            dialog.show(activity.supportFragmentManager, "DiDa-${dialog::class.simpleName}")
        }
    }

    /** 打开司机侧多订单列表页 */
    fun openThreshDMultiList(activity: FragmentActivity, routeId: String, routeType: Int, ride1: RideEntity, ride2: RideEntity?) {
        // A second ride switches the first boolean flag to true and is passed along; with one
        // ride, only ride1 is sent.
        if (ride2 != null) {
            ThreshDMultiListActivity.startWithBidRoute(activity, routeId, routeType, true, true, ride1, ride2)
        } else {
            ThreshDMultiListActivity.startWithBidRoute(activity, routeId, routeType, false, true, ride1)
        }
    }

    /**
     * Logs the start-time click with the chosen range and timeType under "selectable".
     */
    fun trackStartTimeClick(activity: FragmentActivity,startTime: String,endTime: String,timeType: Int) {
        val params: MutableMap<String, Any> = HashMap()
        params["start_time"] = startTime
        params["end_time"] = endTime
        params["selectable"] = timeType
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_passenger_click_setStartTime", params);
    }

    /**
     * These string constants are route names and parameter keys handled by the router.
     */
    companion object {
        /** 乘客优惠券 */
        const val PASSENGER_CASH_COUPON_PAGE = "passengerCashCoupon"

        /** 缴纳路桥费 */
        const val PAY_HIGHWAY_FEE_PAGE = "payHighwayFee"

        /**
         * 我的司机服务
         */
        const val MINE_DRIVER_SERVICE_AUTHORITY = "mineDriverService"
        /**
         * openPassengerOrderDetailPage
         */
        const val OPEN_PASSENGER_ORDER_DETAIL_PAGE_AUTHORITY = "openPassengerOrderDetailPage"
        /**
         * DOrderDetailPage
         */
        const val D_ORDER_DETAIL_PAGE = "DOrderDetailPage"
        /**
         * TripManagementPage
         */
        const val TRIP_MANAGEMENT_PAGE = "TripManagementPage"

        /**
         * 打开thresh页面
         */
        const val OPEN_THRESH_PAGE_AUTHORITY = "openThreshPage"

        const val creditScoreMainPage = "CreditScoreMainPage"
        const val SETTING_VC_PAGE = "settingVC"
        const val LOGIN_AUTHORITY = "login"

        const val CARPOOL_EVALUATE_FROM_TS_KEY = "dida_carpool_evaluate_fromTS"


        const val URL_KEY = "url"

        const val SHOW_BE_TAKEN_NEW_DIALOG = "showBeTakenNewDialog"


    }

}
