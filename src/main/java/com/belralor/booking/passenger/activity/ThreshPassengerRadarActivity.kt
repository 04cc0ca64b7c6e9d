/*
 * Runs a passenger's waiting screen for a carpool ride. The visible page is a Thresh page hosted
 * by this activity: the page sends keyed events into the callback registered in onCreate, and the
 * activity answers with native dialogs, navigation, analytics and sendEvent calls back to the
 * page. The central path starts when the page pushes the ride JSON (SYNC_RIDE_ENTITY). The
 * activity stores the ride and runs a prepay/zhima check, either checkPayOnce or
 * checkCarpoolPayState depending on an A/B flag. The check ends in payCallback, which shows the
 * station dialog first and the startup dialogs after it. Many mutable flags carry this flow
 * between calls and are reset together by onActivityResult and UPDATE_RIDE_TYPE_COMPLETION.
 */
package com.belralor.booking.passenger.activity

import abtest.flags.AbTestFeatures
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.tortelix.dialogprovider.DialogProvider
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity
import com.tortelix.order.state.passenger.state.model.PRideMixPay
import com.evterix.config.DynamicConfigManager
import com.evterix.didamap.map.view.DiDaMapView
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.RealNameReminder
import com.belralor.booking.app.thresh.ThreshPageRouter
import com.belralor.booking.app.thresh.ThreshRouter
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.PassengerCancelDialog
import com.belralor.booking.dialog.PassengerRadarCancelDialog
import com.belralor.booking.dialog.PassengerUnPaidDialog
import com.belralor.booking.dialog.PreOrderTipDialog
import com.belralor.booking.dialog.ThanksFeeDialog
import com.belralor.booking.driver.activity.ThreshPrePayActivity
import com.belralor.booking.driver.delegate.AdDialogDelegate
import com.belralor.booking.driver.delegate.AddRemarksDialogDelegate
import com.belralor.booking.driver.delegate.NameAuthDialogDelegate
import com.belralor.booking.driver.delegate.NpsSurveyDelegate
import com.belralor.booking.driver.delegate.OpenRecordingRemindDelegate
import com.belralor.booking.driver.delegate.WxPauOrderDelegate
import com.belralor.booking.driver.delegate.PreOrderTipDelegate
import com.belralor.booking.driver.delegate.PushNotificationOpenDelegate
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.AdNewEntity
import com.belralor.booking.entity.AddRemarksDialogData
import com.belralor.booking.entity.DriverSuggestionEntity
import com.belralor.booking.entity.NPSSurveyDialogData
import com.belralor.booking.entity.OpenRecordingRemindData
import com.belralor.booking.entity.PassengerPauWeeklyCardData
import com.belralor.booking.entity.PreOrderTipDialogData
import com.belralor.booking.entity.PushNotificationOpenDialogData
import com.belralor.booking.entity.StrongDialogData
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo
import com.belralor.booking.entity.jsonentity.WeekCardModel
import com.belralor.booking.entity.station.NameAuthDialogData
import com.belralor.booking.home.activity.IndexNewActivityRouter
import com.belralor.booking.home.activity.RecordSettingActivity
import com.belralor.booking.home.entity.QuickOrderInfo
import com.belralor.booking.http.ResultGatherTpl
import com.belralor.booking.me.activity.NameVerifyActivity
import com.belralor.booking.me.activity.PersonalHomeActivity
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.util.NPSUtil
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.DOrderLockUpdateEvent
import com.belralor.booking.notification.event.DOrderUpdateEvent
import com.belralor.booking.notification.event.EquityDialogPayEvent
import com.belralor.booking.notification.event.NewMessageClassEvent
import com.belralor.booking.notification.event.RecentMsgChangedEvent
import com.belralor.booking.notification.event.RideCanceledEvent
import com.belralor.booking.notification.event.WeekCardPayResultEvent
import com.belralor.booking.passenger.delegate.DriverInviteDelegate
import com.belralor.booking.passenger.dialog.AddRemarksDialog
import com.belralor.booking.passenger.dialog.PassengerDeadlineDialog
import com.belralor.booking.passenger.dialog.WxPauOrderDialog
import com.belralor.booking.passenger.entity.AddMoreEvent
import com.belralor.booking.passenger.entity.CancelOrderEvent
import com.belralor.booking.passenger.entity.InterTimeConfigEntity
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.passenger.entity.UpdateBookRide
import com.belralor.booking.passenger.event.PassengerOrderUpdateEvent
import com.belralor.booking.passenger.fragment.POrderUnpaidViewModel
import com.belralor.booking.passenger.helper.OrderETAHelper
import com.belralor.booking.passenger.helper.PassengerHintText
import com.belralor.booking.passenger.helper.ZhimaStatusStore
import com.belralor.booking.passenger.viewmodel.PassengerRadarViewModel
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.setting.activity.ContactDetailActivity
import com.belralor.booking.setting.entity.BindWebchatNotifyEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateTimeUtils
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.AppJumpUtil
import com.belralor.booking.util.RideNavigationHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.flutter.Log
import io.manbang.frontend.thresh.containers.ThreshFlutterActivityLaunchConfigs
import io.reactivex.disposables.Disposable
import app.xlog.AppLogger
import app.chat2.MessageClassUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage2.UserPrefs

/**
 * Everything here runs on the main thread. That covers LiveData observers, EventBus subscribers
 * marked ThreadMode.MAIN, and page callbacks, so the mutable fields below are read and written
 * without locking.
 */
class ThreshPassengerRadarActivity : DidaThreshActivity() {

    /**
     * Continuation handed to the pay checks; it is invoked once a pay step has been dealt with, so
     * the screen can move on to the station dialog or the startup dialogs.
     */
    interface PayCallback {
        fun onPayHandled()
    }

    /**
     * Set the first time the page is asked to show the station dialog, so payCallback never asks
     * twice in one activity instance.
     */
    private var stationDialogShown: Boolean = false

    /**
     * Becomes true only when the page reports SHOW_STATION_DIALOG_OVER; until then payCallback
     * keeps waiting on the station dialog for take-order entries.
     */
    private var stationDialogOver: Boolean = false

    private var payFragment: CommonPayFragment? = null

    /**
     * Supplied by the page with MORE_BUTTON_DID_CLICK; decides whether "cancel" from the more menu
     * is delegated back to the page or handled by the native PassengerCancelDialog.
     */
    private var isNewRadar: Boolean = false

    /**
     * Extra key/value pairs from the page's more-button event. appendExtraParams re-serialises
     * them into the change-ride page parameters.
     */
    private var extraParams: HashMap<String, Any?>? = null

    /**
     * True once the pay-info observer has opened a pay dialog for this entry. While it is set,
     * showPreOrderTip stays silent so two dialogs do not stack.
     */
    private var payDialogShown = false

    private var adVo: AdEntityVO? = null

    /**
     * Latest pay info from unpaidViewModel. Its weeklyEntity decides whether the page gets a
     * week-card model and whether payRefreshed is set.
     */
    private var payInfo: NewGetObteRixInfo? = null

    private var mapView: DiDaMapView? = null

    /**
     * Set when the zhima loop reports failure on the non-fallback path. onResume then replays
     * payCallback once and clears it.
     */
    private var needShowRefresh = false

    /**
     * Set when pay info carried a weekly entity. When it is false, dismissOnDialog stops early for
     * goods orders in status 10 or 20.
     */
    private var payRefreshed: Boolean = false

    /**
     * Snapshot of an A/B flag taken in onCreate. It chooses between the checkPayOnce flow and the
     * checkCarpoolPayState flow when a ride is synced, and gates the onResume replay.
     */
    private var isFallbackEnabled = false

    // 每次进入只处理一次支付弹窗
    private var payDialogHandled = false

    /**
     * True when the launch parameter map has formPage "1". Combined with TYPE_TAKE_ORDER it makes
     * both pay checks skip the zhima loop.
     */
    private var fromFormPage: Boolean = false

    /**
     * Together with lastDispatchedRideId, this debounces DOrderUpdateEvent. It uses
     * elapsedRealtime, so it is unaffected by wall-clock changes.
     */
    private var lastEventTime = 0L

    /**
     * Current ride, replaced every time the page sends SYNC_RIDE_ENTITY. Many methods dereference
     * it with !!, so they must only run after a sync has happened.
     */
    private var ride: RideEntity? = null

    private var radarViewModel: PassengerRadarViewModel? = null

    /**
     * Parts of the ride's original remark, rebuilt by showNewOrOldRemark before either remark
     * style runs, so that matching options can be pre-selected.
     */
    private var remarkList: List<String>? = null

    private var thankFeeInfo: GetThankFeeResp.ThankFeeInfoEntity? = null

    private var unpaidViewModel: POrderUnpaidViewModel? = null

    private var secureViewModel: SecureViewModel? = null

    /**
     * Requests a single pay-info refetch on the next onRideSynced. It is cleared as soon as the
     * fetch is issued.
     */
    private var needRefreshUnpaid: Boolean = false

    /**
     * One-shot "show the pay dialog" request from a change-ride result. The non-new-dialog branch
     * of checkCarpoolPayState and the pay-info observer read it, and both clear it after use.
     */
    private var showPayDialogPending: Boolean = false

    /**
     * Same request as showPayDialogPending, but read by the new-dialog-flow branch and by the
     * fallback flow's needShowPay.
     */
    private var showNewDialog: Boolean = false

    /**
     * Read from common configs in showOldRemarkStyle. When set, onRemarkConfirmed prefixes the
     * remark with the highway-fee hint for the chosen option.
     */
    private var highwayBookNotify = false

    private var highSpeedFeeText: String? = null

    /**
     * Ride's pay_highway_fee minus one, clamped to -1..2. It is only recorded for analytics when a
     * remark is confirmed.
     */
    private var highwayFeeIndex = 0

    private var hasUnpaidOrders = false

    private var orderDetail: GetOrderDetailResp? = null

    private var goodsOrder: GoodsOrderEntity? = null

    /**
     * One-shot marker that the screen was (re)entered from placing or changing an order.
     * showStartupDialogs uses it once to run the ride startup dialogs and then clears it.
     */
    private var fromTakeOrderFlag: Boolean = false

    private var rideId: String? = null

    /**
     * Marks that pay info has been handled for this entry. The zhima loop in checkPayAndNotify
     * runs only while it is false.
     */
    private var payChecked = false

    /**
     * Allows the pay-info observer to open a pay dialog. It is cleared once that dialog is
     * dismissed, so a later refetch does not reopen it.
     */
    private var payInfoNeeded = true

    /**
     * Secondary order key, from the launch intent or from a change-ride result. isPaid also checks
     * it, so a merged order counts as paid when either id has zhima opened.
     */
    private var mappingId: String = ""

    private var isShareFission: Boolean = true

    private var isShowUpdate = true

    private var hasCarpool = true

    private var fromTakeOrder: Boolean = true

    /**
     * Nullable because it comes straight from the intent; backOrFinish only goes home when it is
     * exactly true.
     */
    private var backToHome: Boolean? = true

    /**
     * Entry mode, one of the TYPE_* constants. It picks which pay flow runs when a ride is synced
     * and whether form-page entries skip the zhima loop.
     */
    private var radarMode = TYPE_OTHER

    private var lastDispatchedRideId = ""

    /**
     * Station dialog first, startup dialogs after it. For take-order entries the page is asked
     * once to show the station dialog, and the startup dialogs only run when it reports
     * SHOW_STATION_DIALOG_OVER. Every other entry goes straight to the startup dialogs.
     */
    private val payCallback: PayCallback = object : PayCallback {
        override fun onPayHandled() {
            if (!stationDialogOver && fromTakeOrder) {
                if (!stationDialogShown) {
                    sendEvent("showStationDialog", null)
                    stationDialogShown = true
                }
            } else {
                showStartupDialogs()
            }
        }
    }

    /**
     * Receives the selection from the native add-remarks dialog registered in
     * registerDialogDelegates.
     */
    private val remarkConfirmCallback: AddRemarksDialog.ConfirmCallback =
        AddRemarksDialog.ConfirmCallback { select, selectRemark, _ ->
            onRemarkConfirmed(select, selectRemark)
        }

    /**
     * Passed to the week-card delegate, so closing that pay dialog continues the flow through
     * dismissOnDialog.
     */
    private val dismissListener = BaseDialogFragment.DismissListener {
        dismissOnDialog()
    }

    /**
     * Builds the final remark and sends it. When highway notify is on, the hint for the selected
     * option comes first. Otherwise the server-provided fee text is used only for option 1. The
     * pay type sent is select + 1: option 0 becomes 1 and option 1 becomes 2.
     */
    private fun onRemarkConfirmed(select: Int, selectRemark: String) {
        var remark = selectRemark
        if (highwayBookNotify) {
            val tip = PassengerHintText.getHighwayFeeText(select)
            if (!TextUtils.isEmpty(tip)) {
                remark = tip + "" + remark
            }
        } else if (!TextUtils.isEmpty(highSpeedFeeText) && select == 1) {
            remark = highSpeedFeeText + "" + remark
        }
        val map = HashMap<String, Any?>()
        // Type 7 is the help-ride type throughout this class (see isNotHelpRide), and it is
        // reported as "2".
        map["type"] = if (ride!!.type == 7) "2" else "1"
        map["order_id"] = ride!!.id
        map[""] = highwayFeeIndex
        map[""] = select
        map["msg1"] = ride!!.origin_initiator_comment
        map["msg2"] = remark
        AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_radarPage_modify_remarks", map)
        updateRide(remark, select + 1, "")
    }

    /**
     * Runs when the week-card pay dialog closes. It clears payInfoNeeded so the dialog cannot
     * reopen, then continues the pay flow. If no weekly entity was refreshed and the goods order
     * sits in status 10 or 20, it stops without notifying payCallback.
     */
    private fun dismissOnDialog() {
        payInfoNeeded = false
        if (payInfo != null && payInfo?.weeklyEntity != null) {
            payRefreshed = true
        }
        if (!payRefreshed) {
            val order = goodsOrder
            if (order != null) {
                if (order.orderStatus == 10) {
                    return
                }
                if (goodsOrder?.orderStatus == 20) {
                    return
                }
            }
        }
        // Re-sends the ride to the unpaid model before resuming the flow and re-querying zhima pay
        // info.
        unpaidViewModel?.setRide(ride)
        payCallback.onPayHandled()
        checkZhiMaPayment(null)
    }

    /**
     * strongDialogShown lives in the companion object, so this ad dialog shows at most once per
     * process across all radar screens, not once per screen.
     */
    private fun showStrongDialog() {
        val vo = adVo ?: return
        if (!strongDialogShown) {
            val rideEntity = ride
            showDialogData(StrongDialogData(vo, if (rideEntity == null) "" else rideEntity.id))
            strongDialogShown = true
        }
    }

    /**
     * Shows no UI itself. It pre-selects remark options that match the ride's remark parts and
     * records highway settings. For callSource 1, which comes from showRideStartupDialogs, it then
     * continues the startup dialogs.
     */
    private fun showOldRemarkStyle(response: BaseCommentListResp, highSpeedFee: String?, callSource: Int) {
        val rideEntity = ride
        if (rideEntity == null || rideEntity.from_poi == null) {
            return
        }
        val remarks = remarkList
        if (remarks != null && remarks.isNotEmpty()) {
            // Nested scan: every remark part is compared with every option, so an option whose
            // content equals any part is marked selected.
            for (i in remarkList!!.indices) {
                if (response.list != null) {
                    for (j in response.list.indices) {
                        if (response.list[j].content == remarkList!![i]) {
                            response.list[j].setSelect(true)
                        }
                    }
                }
            }
        }
        val configs = UserManager.getCommonConfigs()
        highwayBookNotify = configs != null && configs.highway_book_notify_enable == 1
        // Clamps to -1..2. For example, pay_highway_fee 0 gives -1, 3 gives 2, and 5 gives 4,
        // which is out of range and becomes -1.
        val index = ride!!.pay_highway_fee - 1
        val highwayFee = if (index < -1 || index > 2) -1 else index
        this.highSpeedFeeText = highSpeedFee
        this.highwayFeeIndex = highwayFee
        if (callSource == 1) {
            if (!payDialogShown) {
                showStrongDialog()
                showNpsSurvey()
            } else {
                showStrongDialog()
                showPreOrderTip()
                showNpsSurvey()
            }
        }
    }

    /**
     * Back handling requested by the page. With no ride the activity simply finishes. Otherwise,
     * when the remote switch is on and the ride is neither in passenger status 13 nor quick_pass,
     * an unpaid reminder is shown first: confirm opens prepay and cancel leaves.
     */
    private fun checkUnpaidBeforeBack() {
        if (ride == null) {
            backOrFinish(false)
            return
        }
        val interceptEnabled = DynamicConfigManager.getInstance().getConfig()
            .getPassengerCarpoolWaiting_PrePayInterceptPopEnable() == 1
        val showDialog = interceptEnabled && ride?.passenger_status != 13 && ride?.quick_pass != 1
        if (showDialog) {
            val dialog = PassengerUnPaidDialog.newInstance(false)
            dialog.setCallback(object : PassengerUnPaidDialog.ActionCallback {
                override fun onCancel() {
                    backOrFinish(backToHome)
                }

                override fun onConfirm() {
                    showPrepayDialog()
                }
            })
            dialog.show(supportFragmentManager, PassengerUnPaidDialog::class.java.name)
        } else {
            backOrFinish(backToHome)
        }
    }

    /**
     * The pay-result listener only re-queries zhima pay info; it is attached after show(), so it
     * must be set before the dialog can report.
     */
    private fun showWxPauOrderDialog() {
        val rideEntity = ride ?: return
        val wxPauOrderDialog =
            WxPauOrderDialog.newRideDialog(rideEntity, rideEntity.id, "xchf_order_radar", 2, goodsOrder)
        wxPauOrderDialog.show(supportFragmentManager, WxPauOrderDialog::class.java.simpleName)
        wxPauOrderDialog.setPayResultListener(object : WxPauOrderDialog.PayResultListener {
            override fun onPayResult() {
                checkZhiMaPayment(null)
            }
        })
    }

    /**
     * Native cancel sheet used when the page is not the new radar. Its "alter order" path opens
     * the change-ride page with fromType 2. The result comes back in onActivityResult under
     * REQUEST_CODE_CHANGE_RIDE.
     */
    private fun showCancelRideDialog() {
        val rideEntity = ride ?: return
        val dialog = PassengerCancelDialog.newInstance(
            rideEntity.id,
            DateTimeUtils.toTimestamp(ride!!.create_time),
            -1,
            ride!!.passenger_status == 13,
            "",
            ""
        )
        dialog.setOnButtonClickListener(object : PassengerCancelDialog.OnButtonClickListener {
            override fun onConfirm() {
                if (radarViewModel != null) {
                    // Cancel code 3 for ordinary rides and 7 for help rides. isNotHelpRide is
                    // false when ride is null, which maps to 7.
                    radarViewModel?.cancelOrder(if (isNotHelpRide()) 3 else 7)
                }
                ride?.let {
                    val map = HashMap<String, Any?>()
                    map["ride_id"] = "" + it.id
                    AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_passenger_before_click_cancelRide", map)
                }
            }

            override fun onInviteDriver() {
                if (ride != null) {
                    ThreshPassengerCompanionDriverActivity.startCompanionDriver(getActivity()!!.applicationContext, ride)
                }
            }

            override fun onAddDestination() {}

            override fun onAlterOrder() {
                if (ride == null) {
                    return
                }
                trackCancelRetention()
                val map = HashMap<String, Any>()
                map["ride"] = GsonUtil.objectToJson(ride) ?: ""
                map["fromType"] = 2
                map["showType"] = 0
                appendExtraParams(map)
                getActivity()?.let {
                    ThreshPageRouter.openPage(
                        it,
                        "belralor://PassengerChangeRideInfoPage",
                        REQUEST_CODE_CHANGE_RIDE,
                        map,
                        0
                    )
                }
            }

            override fun onCancel() {
                if (ride == null) {
                    return
                }
                val map = HashMap<String, Any?>()
                map["ride_id"] = ride!!.id
                AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_passenger_before_click_notCancel", map)
            }
        })
        dialog.show(supportFragmentManager, PassengerCancelDialog::class.java.simpleName)
    }

    /**
     * Non-cancelable choice dialog. Both buttons finish the activity; confirm first rebooks the
     * same trip with its remarks carried over.
     */
    fun showCancelDialog(mainTitle: String?, subTitle: String?, leftBt: String?, rightBt: String?) {
        val dialog = AlertDialog.Builder()
            .setTitle(mainTitle)
            .setContent(subTitle)
            .setCancelText(leftBt)
            .setConfirmText(rightBt)
            .setCancelClickListener {
                finish()
            }
            .setConfirmClickListener {
                rebookRide(true)
                finish()
            }
            .build()
        dialog.setCancelable(false)
        dialog.show(supportFragmentManager, "showCancelDialog")
    }

    /**
     * Covers three cases. If paid but not yet checked, it polls zhima state and refreshes on
     * success or shows prepay on failure; form-page take-order entries skip this. If not paid, or
     * already checked and not paid, it just notifies the callback. If paid and already checked, it
     * does nothing.
     */
    private fun checkPayAndNotify(payCallBack: PayCallback?) {
        if (isPaid() && !payChecked && isFormPageFromTakeOrder()) {
            return
        }
        if (isPaid() && !payChecked) {
            // The progress dialog is closed only by the zhiMaState observer, so both early returns
            // below leave it on screen.
            showProgressDialog("")
            val model = radarViewModel ?: return
            model.startZhiMaLoop(ride?.candidate_ride_line_ids_to_str)
            if (radarViewModel!!.zhiMaState == null) {
                return
            }
            radarViewModel?.zhiMaState?.observe(this, Observer<Boolean> { result ->
                dismissProgressDialog()
                // On success the next onRideSynced refetches unpaid pay info. On failure onResume
                // later replays the callback.
                if (result) {
                    needRefreshUnpaid = true
                    refreshRide(rideId)
                } else {
                    needShowRefresh = true
                    showPayFailureAndRefresh()
                }
            })
        } else if ((!isPaid() || !payChecked) && payCallBack != null) {
            payCallBack.onPayHandled()
        }
    }

    /**
     * Fallback-flow twin of checkPayAndNotify, run at most once per entry by checkPayOnce. It acts
     * only when the ride is paid and not a form-page take-order entry. On a negative zhima result
     * it continues if prepay is still pending, and otherwise offers prepay.
     */
    private fun checkNewPayAndNotify(payCallBack: PayCallback?) {
        if (!isPaid()) {
            return
        }
        if (isFormPageFromTakeOrder()) {
            return
        }
        if (radarViewModel != null && ride != null) {
            showNewProgressDialog("")
            radarViewModel?.startZhiMaLoop(ride?.candidate_ride_line_ids_to_str)
            if (radarViewModel != null && radarViewModel?.zhiMaState != null) {
                radarViewModel?.zhiMaState?.observe(this, Observer<Boolean> { result ->
                    dismissNewProgressDialog()
                    if (result) {
                        needRefreshUnpaid = true
                        refreshRide(rideId)
                        ToastUtil.showToast("下单成功，已授权预付车费")
                    } else if (radarViewModel?.isPrepayPending() == true) {
                        payCallBack?.onPayHandled()
                    } else {
                        showPrepayOrRefresh()
                    }
                })
            } else {
                dismissNewProgressDialog()
            }
        }
    }

    /**
     * Builds the more-actions sheet from the flags the page sent with MORE_BUTTON_DID_CLICK. Alter
     * order needs hasCarpool and isShowUpdate, remark and go-pay need hasCarpool, feedback also
     * needs a remote switch, and travel security needs goods order status 30.
     */
    private fun showMoreMenuDialog() {
        val dialog = PassengerRadarCancelDialog.newInstance()
        val feeInfo = thankFeeInfo
        if (feeInfo != null) {
            if (feeInfo.thankFeeGray == 1) {
                dialog.setThanksFeeVisible(View.GONE)
            } else {
                dialog.setThanksFeeVisible(View.GONE)
            }
        } else {
            dialog.setThanksFeeVisible(View.GONE)
        }
        dialog.setTopViewSrc(ContextCompat.getDrawable(getContext(), R.drawable.bg_radar_chang))
        dialog.setAlterOrderVisible(if (hasCarpool && isShowUpdate) View.VISIBLE else View.GONE)
        dialog.setRemarkVisible(if (hasCarpool) View.VISIBLE else View.GONE)
        dialog.setGoPayVisible(if (hasCarpool) View.VISIBLE else View.GONE)
        dialog.setShareVisible(View.GONE)
        if (DynamicConfigManager.getInstance().getConfig().getFeedBackShow_p() == 1) {
            // Tracking runs inside try/catch, so a failure while building the exposure event
            // cannot stop the sheet from opening.
            try {
                ride?.let {
                    val map = HashMap<String, Any?>()
                    map["ride_id"] = it.id ?: ""
                    map["passenger_status"] = it.passenger_status
                    map["driver_status"] = it.driver_status
                    AdTrackUtil.onEvent(this, "qckd_sfc_passenger_ride_feedback_view", map)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog.setFeedBackVisible(if (hasCarpool) View.VISIBLE else View.GONE)
        } else {
            dialog.setFeedBackVisible(View.GONE)
        }
        dialog.setMsgLayoutVisible(View.GONE)
        val order = goodsOrder
        if (order != null) {
            if (order.orderStatus == 30) {
                dialog.setTravelSecurityVisible(View.VISIBLE)
                ride?.let {
                    val map = HashMap<String, Any?>()
                    map["ride_id"] = it.id ?: ""
                    goodsOrder?.goodsInfo?.let { goodsInfo ->
                        map["insurance_code"] = goodsInfo.goodsCode ?: ""
                    }
                    AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_radar_page_more_insurance_sw", map)
                }
            } else {
                dialog.setTravelSecurityVisible(View.GONE)
            }
        } else {
            dialog.setTravelSecurityVisible(View.GONE)
        }
        dialog.setListener(object : PassengerRadarCancelDialog.RadarCancelListener {
            // Menu variant of the change-ride entry: fromType 1, unlike 2 from the cancel dialog.
            // The page result is handled in onActivityResult.
            override fun onAlterOrder() {
                if (ride != null) {
                    val map = HashMap<String, Any>()
                    map["ride"] = GsonUtil.objectToJson(ride) ?: ""
                    map["fromType"] = 1
                    map["showType"] = 0
                    appendExtraParams(map)
                    getActivity()?.let {
                        ThreshPageRouter.openPage(
                            it,
                            "belralor://PassengerChangeRideInfoPage",
                            REQUEST_CODE_CHANGE_RIDE,
                            map,
                            0
                        )
                    }
                    trackRadarClick(3)
                }
            }

            override fun onShare() {
                sendPageEvent("ts_inviteDriver", null)
            }

            override fun onGoPay() {
                if (ride != null) {
                    val map = HashMap<String, Any?>()
                    map["ride_id"] = ride!!.id
                    AdTrackUtil.onEvent(getActivity(), "qckd_sfc_passenger_rader_more_prepay_click", map)
                    showPrepayDialog()
                }
            }

            override fun onCancelOrder() {
                AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_passenger_before_click_cancelEnt")
                if (isNewRadar) {
                    sendPageEvent("showCancelDialog", null)
                } else {
                    showCancelRideDialog()
                }
            }

            override fun onMessageClick() {
                ThreshMessageBoxActivity.start(getActivity()!!.applicationContext, 2)
                val map = HashMap<String, Any?>()
                map[""] = 2
                AdTrackUtil.onEvent(getActivity(), "ckd_basic_app_p_click_news", map)
            }

            override fun onTravelSecurity() {
                ride?.let {
                    val map = HashMap<String, Any?>()
                    map["ride_id"] = it.id ?: ""
                    goodsOrder?.goodsInfo?.let { goodsInfo ->
                        map["insurance_code"] = goodsInfo.goodsCode ?: ""
                    }
                    AdTrackUtil.onEvent(
                        DiDaApplicationLike.context,
                        "ddcx_sfc_passenger_radar_page_more_insurance_ck",
                        map
                    )
                }
            }

            // Prefers remark options cached in user prefs: the inner list for ordinary rides and
            // the inter list for help rides. It falls back to a server request with callSource 2,
            // whose result arrives through the commentList observer.
            override fun onRemark() {
                if (ride == null) {
                    return
                }
                val map = HashMap<String, Any?>()
                map["order_id"] = ride!!.id
                map["type"] = if (isNotHelpRide()) "1" else "2"
                AdTrackUtil.onEvent(getActivity(), "ckd_service_sfc_passenger_radarPage_click_remarks", map)
                var extraText = ""
                val localRemark: String
                if (isNotHelpRide()) {
                    localRemark = UserPrefs.getInstance().getString("sp_list_inner_remarks", "")
                    extraText = UserPrefs.getInstance().getUserString("sp_extra_text", "")
                } else {
                    localRemark = UserPrefs.getInstance().getString("sp_list_inter_remarks", "")
                }
                if (!StringUtils.isEmpty(localRemark)) {
                    val list = Gson().fromJson<List<BaseCommentEntity>>(
                        localRemark,
                        object : TypeToken<List<BaseCommentEntity>>() {}.type
                    )
                    val commentListResp = BaseCommentListResp()
                    commentListResp.extra_text = extraText
                    commentListResp.list = list
                    showNewOrOldRemark(commentListResp, extraText, 2)
                } else {
                    loadRemarkOptions(2)
                }
            }

            // The ride id is appended to the configured feedback URL before common parameters are
            // added.
            override fun onFeedBack() {
                if (ride == null) {
                    return
                }
                val map = HashMap<String, Any?>()
                map["ride_id"] = ride!!.id
                map["passenger_status"] = ride!!.passenger_status
                map["driver_status"] = ride!!.driver_status
                AdTrackUtil.onEvent(getActivity(), "qckd_sfc_passenger_ride_feedback_click", map)
                val feedbackUrl = DynamicConfigManager.getInstance().getUrlConfig().getPassengerCarpoolDetail_FeedBackUrl()
                WebviewActivity.openUrl(
                    getActivity(),
                    AppConfig.appendCommonParams(feedbackUrl + "" + ride!!.id)
                )
            }

            override fun onAddThanksFee() {
                val dialog: ThanksFeeDialog = ThanksFeeDialog.create(
                    thankFeeInfo?.minThankFee,
                    thankFeeInfo?.maxThankFee,
                    thankFeeInfo?.thankFee,
                    thankFeeInfo?.suggestThankFee,
                    thankFeeInfo?.addedContent,
                    thankFeeInfo?.bidContent,
                    thankFeeInfo?.ruleList,
                    false,
                    2,
                    ride?.id,
                    ride?.pay_type,
                    if (ride?.passenger_status == 13) 1 else 2
                )
                dialog.setOnThanksFeeListener(ThanksFeeCallback(dialog, this@ThreshPassengerRadarActivity))
                dialog.show(supportFragmentManager, "ThanksFeeDialog")
            }
        })
        dialog.show(supportFragmentManager, "PassengerRadarCancelDialog")
        AdTrackUtil.onEvent(getContext(), "qckd_sfc_passenger_rader_moreAction_show", null)
    }

    /**
     * Same dialog setup as the menu's thanks-fee entry, but opened directly from the page's
     * THANKS_FEE_CLICK event.
     */
    private fun showThanksFeeDialog() {
        val dialog: ThanksFeeDialog = ThanksFeeDialog.create(
            thankFeeInfo?.minThankFee,
            thankFeeInfo?.maxThankFee,
            thankFeeInfo?.thankFee,
            thankFeeInfo?.suggestThankFee,
            thankFeeInfo?.addedContent,
            thankFeeInfo?.bidContent,
            thankFeeInfo?.ruleList,
            false,
            2,
            ride?.id,
            ride?.pay_type,
            if (ride?.passenger_status == 13) 1 else 2
        )
        dialog.setOnThanksFeeListener(ThanksFeeCallback(dialog, this))
        dialog.show(supportFragmentManager, "ThanksFeeDialog")
    }

    private fun isVipEnabled(): Boolean {
        return RealNameReminder.instance.getShouldRemind()
    }

    /**
     * DialogProvider looks up the delegate registered for the data's class in
     * registerDialogDelegates. Any exception is only printed, so an unregistered type shows
     * nothing.
     */
    private fun showDialogData(data: Any) {
        try {
            DialogProvider.forActivity(this).show(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showAppointmentTip() {
        if (ride == null) {
            return
        }
        PreOrderTipDialog.newInstance(ride?.create_time, ride?.plan_start_time, ride!!.type)
            .show(supportFragmentManager, PreOrderTipDialog::class.java.name)
        val map = HashMap<String, Any?>()
        map["order_id"] = ride!!.id
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_appointOrder_tips_view", map)
    }

    /**
     * Reads the picker settings from the page's map with defensive casts. Missing or wrongly typed
     * values fall back to empty strings or 0, and the ride id falls back to the current ride. The
     * time config is parsed only when a JSON string is present.
     */
    private fun showStationRemarkPopup(params: Map<String, Any?>?) {
        if (params == null) return
        val passengerSelectTime = (params["passengerSelectTime"] as? String) ?: ""
        val etaSelectTime = (params["etaSelectTime"] as? String) ?: ""
        val rideType = (params["ride_type"] as? Number)?.toInt() ?: 0
        val rideId = (params["rideId"] as? String) ?: ride?.id ?: ""
        val commentRemindType = (params["comment_remind_type"] as? Number)?.toInt() ?: 0
        val interTimeConfigEntityStr = (params["interTimeConfigEntity"] as? String) ?: ""

        val interTimeConfigEntity: InterTimeConfigEntity? = if (interTimeConfigEntityStr.isEmpty()) {
            null
        } else {
            GsonUtil.jsonToObject(interTimeConfigEntityStr, InterTimeConfigEntity::class.java)
        }

        val datePickerDialog = PassengerDeadlineDialog.newInstance(
            passengerSelectTime,
            2,
            rideType,
            rideId,
            commentRemindType,
            2
        )
        datePickerDialog.setTimeConfig(interTimeConfigEntity)
        datePickerDialog.setOnTimeSelectedListener { selectSubStr: String?, selectedTime: String? ->
            this@ThreshPassengerRadarActivity.onDeadlineSelected(selectSubStr, selectedTime)
        }
        datePickerDialog.show(supportFragmentManager, "PassengerDeadlineDialog")
    }

    /**
     * Only a non-empty selected time triggers an update; cancelling the picker changes nothing.
     */
    private fun onDeadlineSelected(selectSubStr: String?, selectedTime: String?) {
        if (!TextUtils.isEmpty(selectedTime)) {
            updateTimeSensitive(selectedTime!!)
        }
    }

    /**
     * Takes the second piece of the split remark, drops its first two and last two characters, and
     * formats the rest. Any failure, such as fewer than two pieces or a piece shorter than four
     * characters, is logged and yields an empty string.
     */
    private fun parseSelectTime(selectTime: String): String {
        return try {
            val split = Regex("").split(selectTime, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            val part = split[1]
            DateTimeUtils.formatDateTime(part.substring(2, part.length - 2))
        } catch (e: Exception) {
            AppLogger.error(e.toString())
            ""
        }
    }

    /**
     * Failure branch of the old zhima loop. It marks pay as checked, stays quiet while the view
     * model still has prepay pending, and otherwise clears the page's week-card model and asks the
     * page for the prepay dialog.
     */
    private fun showPayFailureAndRefresh() {
        payChecked = true
        val model = radarViewModel
        if (model != null && model.isPrepayPending()) {
            return
        }
        if (!isPaid()) {
            ToastUtil.showToast(getString(R.string.zhima_info_pay_open_fail))
        }
        val map = HashMap<String, Any?>()
        map["model"] = ""
        sendEvent("passengerRadar_refreshWeekCardModel", map)
        showPrepayDialog()
    }

    /**
     * Returns an empty list for null, blank or the literal "null". Otherwise it returns trimmed
     * pieces without empty or "null" entries.
     */
    private fun splitRemarks(comment: String?): List<String> {
        if (comment != null && !comment.isBlank() && comment != "null") {
            return comment.split("", ";")
                .map { it.trim() }
                .filter { it.isNotEmpty() && it != "null" }
        }
        return emptyList()
    }

    private fun showPrepayOrRefresh() {
        if (!isPaid()) {
            ToastUtil.showToast(getString(R.string.zhima_info_pay_open_fail))
        }
        val map = HashMap<String, Any?>()
        map["model"] = ""
        sendEvent("passengerRadar_refreshWeekCardModel", map)
        showPrepayDialog()
    }

    private fun isFormPageFromTakeOrder(): Boolean {
        return fromFormPage && radarMode == TYPE_TAKE_ORDER
    }

    /**
     * Must run before any showDialogData call, which is why onCreate calls it before setting up
     * observers. Each data class maps to exactly one delegate. The name-auth delegate dismisses
     * and starts real-name verification on its first action and only dismisses on its second.
     */
    private fun registerDialogDelegates() {
        DialogProvider.forActivity(this)
            .register(PassengerPauWeeklyCardData::class.java, WxPauOrderDelegate(dismissListener))
            .register(PushNotificationOpenDialogData::class.java, PushNotificationOpenDelegate())
            .register(DriverSuggestionEntity::class.java, DriverInviteDelegate())
            .register(
                NameAuthDialogData::class.java,
                NameAuthDialogDelegate(
                    { _, dialog ->
                        dialog.dismiss()
                        NameVerifyActivity.start(this, 1, 9, REQUEST_REAL_NAME)
                    },
                    { _, dialog -> dialog.dismiss() },
                    { _ -> }
                )
            )
            .register(AddRemarksDialogData::class.java, AddRemarksDialogDelegate(remarkConfirmCallback))
            .register(StrongDialogData::class.java, AdDialogDelegate())
            .register(PreOrderTipDialogData::class.java, PreOrderTipDelegate())
            .register(OpenRecordingRemindData::class.java, OpenRecordingRemindDelegate {
                RecordSettingActivity.startWithHashTodoOrders(this, 1, "1", null, -1, -1, 4, hasUnpaidOrders)
            })
            .register(NPSSurveyDialogData::class.java, NpsSurveyDelegate())
    }

    /**
     * pay_status is 0 unless the passenger status is 13; in that case it is 1 when paid and 2 when
     * not.
     */
    private fun trackRadarClick(clickType: Int) {
        val map = HashMap<String, Any?>()
        map["click_type"] = clickType
        ride?.let {
            map["ride_id"] = it.id
            map["pay_status"] = if (it.passenger_status == 13) {
                if (isPaid()) 1 else 2
            } else 0
        }
        AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_radar_click", map)
    }

    private fun trackCancelRetention() {
        if (ride == null) {
            return
        }
        val map = HashMap<String, Any?>()
        map["ride_id"] = ride!!.id
        map["pay_status"] = if (ride!!.passenger_status == 13) {
            if (isPaid()) 1 else 2
        } else 0
        AdTrackUtil.onEvent(getActivity(), "qckd_sfc_passenger_cancel_retention_modify_click", map)
    }

    /**
     * Every remark or time change goes through here into the view model's comment update. A null
     * highway prepay choice is sent as 0.
     */
    private fun updateRide(
        remark: String?,
        payType: Int,
        selectTime: String?,
        stationRemark: String? = "",
        ridePreference: String? = null,
        highwayPrePaySelect: Int? = 0
    ) {
        radarViewModel?.updateComment(
            remark,
            payType,
            selectTime,
            stationRemark,
            ridePreference,
            highwayPrePaySelect ?: 0
        )
    }

    /**
     * A passenger counts an order as unpaid when its status is in 60..79; other roles use driver
     * status 50..70. A non-null response with no match returns without touching the flag, so only
     * a null response resets it to false.
     */
    private fun updateTodoState(resp: GetPassengerTodoListResp?) {
        if (resp != null) {
            for (entity in resp.list) {
                if (entity != null) {
                    if (UserManager.isPassengerRole()) {
                        if (entity.passenger_status >= 60 && entity.passenger_status < 80) {
                            hasUnpaidOrders = true
                            return
                        }
                    } else if (entity.driver_status >= 50 && entity.driver_status <= 70) {
                        hasUnpaidOrders = true
                        return
                    }
                }
            }
            return
        }
        hasUnpaidOrders = false
    }

    /**
     * Reads formPage from the Serializable parameter map that start and startWithPau put on the
     * intent.
     */
    private fun isFormPage(intent: Intent): Boolean {
        val params = intent.getSerializableExtra("parameter") as? Map<*, *> ?: return false
        return params["formPage"]?.toString() == "1"
    }

    /**
     * A part counts as a highway-fee label when its trimmed text is in the fixed label set or
     * equals the ride's own non-empty fee label. updateTimeSensitive uses this to keep fee text
     * out of the station remark.
     */
    private fun isHighwayFeePart(part: String, feeLabel: String?): Boolean {
        val trimmed = part.trim().trimEnd(*charArrayOf())
        if (trimmed.isEmpty()) {
            return false
        }
        if (HIGHWAY_FEE_LABELS.contains(trimmed)) {
            return true
        }
        val label = feeLabel?.trim()?.trimEnd(*charArrayOf()) ?: ""
        return label.isNotEmpty() && trimmed == label
    }

    private fun isNotHelpRide(): Boolean {
        val rideEntity = ride
        return rideEntity != null && rideEntity.type != 7
    }

    private fun isDeadlineRemark(part: String): Boolean {
        return part.contains("赶飞机/火车，需在") && part.contains("")
    }

    /**
     * Paid means zhima is recorded as opened for the ride id or, failing that, for the non-empty
     * mapping id.
     */
    private fun isPaid(): Boolean {
        val id = ride?.id
        if (!id.isNullOrEmpty() && ZhimaStatusStore.isZhimaOpened(id)) {
            return true
        }
        return mappingId.isNotEmpty() && ZhimaStatusStore.isZhimaOpened(mappingId)
    }

    /**
     * Prepay is shown by the page, not natively; this only raises the event.
     */
    private fun showPrepayDialog() {
        sendEvent("showPrepayDialog", null)
    }

    fun backOrFinish(isBackToHome: Boolean?) {
        if (isBackToHome == true) {
            IndexNewActivityRouter.startIndexNewActivity(this)
        } else {
            finish()
        }
    }

    /**
     * Applies the result of the remark page (request 2360). high_type is shifted down by one for
     * the hint and shifted back up for the pay type, so high_type 2 gives type 1 and sends pay
     * type 2. The station remark is the selection without the highway hint.
     */
    private fun applyRemarkResult(data: Intent?) {
        if (data == null) {
            return
        }
        val type = data.getIntExtra("high_type", 0) - 1
        val selectRemarks = data.getStringExtra("select_remarks")
        data.getStringExtra("select_time")
        val remarkTime = data.getStringExtra("remark_time")
        val highwayPrePaySelected = data.getIntExtra("highwayPrePaySelected", 0)
        val tip = PassengerHintText.getHighwayFeeText(type)

        val sbOne = StringBuilder()
        val sbTwo = StringBuilder()
        if (!TextUtils.isEmpty(tip)) {
            sbOne.append(tip)
            sbOne.append("")
        }
        sbOne.append(selectRemarks)
        val stationRemark = sbTwo.append(selectRemarks)
        val ridePreference = data.getStringExtra("ride_preference")
        val map = HashMap<String, Any?>()
        map["type"] = if (ride?.type == 7) "2" else "1"
        map["order_id"] = ride?.id ?: ""
        map[""] = (ride?.pay_highway_fee ?: 1) - 1
        map[""] = type
        map["msg1"] = ride?.origin_initiator_comment ?: ""
        map["msg2"] = sbOne.toString()
        AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_radarPage_modify_remarks", map)
        updateRide(
            sbOne.toString(),
            type + 1,
            remarkTime,
            stationRemark.toString(),
            ridePreference,
            highwayPrePaySelected
        )
    }

    /**
     * Called after each ride sync. It hands ids to the radar model and starts an ETA query, which
     * needs a non-null destination POI. It also issues the one-shot unpaid pay-info refetch
     * requested by needRefreshUnpaid.
     */
    private fun onRideSynced() {
        radarViewModel?.setRideId(ride?.id)
        radarViewModel?.setMappingId(mappingId)
        ride?.let { rideEntity ->
            OrderETAHelper.queryEta(
                rideEntity.from_poi?.ddLatLng,
                rideEntity.to_poi.ddLatLng,
                mapView?.ddMap,
                null
            )
        }
        if (needRefreshUnpaid) {
            unpaidViewModel?.setRide(ride)
            unpaidViewModel?.setCandidateLines("", 0)
            unpaidViewModel?.fetchPayInfo(true, 20, this)
            needRefreshUnpaid = false
        }
    }

    /**
     * Same cached-or-fetched remark options as the menu's remark entry, but with callSource 3;
     * both sources open the new remark style.
     */
    private fun operateRemark() {
        if (ride == null) {
            return
        }
        var extraText = ""
        val localRemark: String
        if (isNotHelpRide()) {
            localRemark = UserPrefs.getInstance().getString("sp_list_inner_remarks", "")
            extraText = UserPrefs.getInstance().getUserString("sp_extra_text", "")
        } else {
            localRemark = UserPrefs.getInstance().getString("sp_list_inter_remarks", "")
        }
        if (!StringUtils.isEmpty(localRemark)) {
            val list = Gson().fromJson<List<BaseCommentEntity>>(
                localRemark,
                object : TypeToken<List<BaseCommentEntity>>() {}.type
            )
            val commentListResp = BaseCommentListResp()
            commentListResp.extra_text = extraText
            commentListResp.list = list
            showNewOrOldRemark(commentListResp, extraText, 3)
        } else {
            loadRemarkOptions(3)
        }
    }

    /**
     * Accepts a map or a JSON string. Only String keys with non-null values are kept, and an empty
     * result becomes null: {"a":1,"b":null} gives {"a":1}. Strings are parsed and then run through
     * the map branch. Parse errors, empty strings and any other type give null.
     */
    private fun parseExtraMap(extra: Any?): HashMap<String, Any?>? {
        if (extra is Map<*, *>) {
            val result = HashMap<String, Any?>()
            for ((key, value) in extra) {
                if (key is String && value != null) {
                    result[key] = value
                }
            }
            return if (result.isNotEmpty()) result else null
        }
        var parsed: HashMap<String, Any?>? = null
        if (extra is String) {
            if (extra.isEmpty()) {
                return null
            }
            try {
                parsed = parseExtraMap(
                    GsonUtil.gson.fromJson<Map<String, Any?>>(
                        extra,
                        object : TypeToken<Map<String, Any?>>() {}.type
                    )
                )
            } catch (e: Exception) {
            }
        }
        return parsed
    }

    /**
     * Adds extraParams to change-ride page parameters as one JSON string under "extra"; nothing is
     * added when there is no extra or it serialises to empty.
     */
    private fun appendExtraParams(params: HashMap<String, Any>) {
        val extra = extraParams ?: return
        val json = GsonUtil.objectToJson(extra)
        if (!json.isNullOrEmpty()) {
            params["extra"] = json
        }
    }

    private fun refreshRide(rideId: String?) {
        val map = HashMap<String, Any?>()
        map["rideId"] = "" + rideId
        sendEvent("passengerRadar_refreshRide", map)
    }

    /**
     * Every result is first broadcast as WeekCardPayResultEvent, whatever the request code. A
     * change-ride result resets the pay flags so the next ride sync re-runs the pay check in
     * detail mode. The 1000 result carries int flags, while 2001 carries boolean flags.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EventBusHelper.post(WeekCardPayResultEvent(requestCode, resultCode, data))
        if (requestCode == REQUEST_CODE_CHANGE_RIDE) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return
            }
            rideId = data.getStringExtra("ride_entity_id")
            mappingId = data.getStringExtra("mapping_id") ?: ""
            showPayDialogPending = data.getIntExtra("show_dialog", 0) == 1
            val showNew = data.getIntExtra("show_dialog_new", 0) == 1
            showNewDialog = showNew
            payInfoNeeded = showPayDialogPending
            payChecked = false
            fromTakeOrderFlag = true
            fromTakeOrder = false
            radarMode = TYPE_DETAIL
            payDialogHandled = false
            // The change-ride page reports that the new order was created with prepay authorised,
            // so zhima is marked opened for it before the refresh.
            if (showNew) {
                rideId?.let { ZhimaStatusStore.setZhimaOpened(it, true) }
            }
            refreshRideWithMapping(rideId, mappingId)
        } else if (requestCode == 2001) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return
            }
            rideId = data.getStringExtra("ride_entity_id")
            showPayDialogPending = data.getBooleanExtra("show_dialog", false)
            showNewDialog = data.getBooleanExtra("show_dialog_new", false)
            payInfoNeeded = showPayDialogPending
            payChecked = false
            fromTakeOrderFlag = true
            fromTakeOrder = false
            radarMode = TYPE_DETAIL
            payDialogHandled = false
            refreshRide(rideId)
        } else if (requestCode == 2360 && data != null) {
            applyRemarkResult(data)
        }
    }

    /**
     * Order matters: EventBus registration and intent parsing come first, then the map and view
     * models. Dialog delegates are registered before any observer can call showDialogData. The
     * page callback is registered last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
        if (intent != null) {
            fromTakeOrder = intent.getBooleanExtra("isFromTakeOrder", false)
            // Only take-order entries get a specific mode here; everything else starts as
            // TYPE_OTHER until a change-ride or ride-type result switches it.
            radarMode = if (fromTakeOrder) TYPE_TAKE_ORDER else TYPE_OTHER
            payDialogHandled = false
            fromTakeOrderFlag = intent.getBooleanExtra("isFromTakeOrder", false)
            rideId = intent.getStringExtra("rideId")
            mappingId = getMappingId(intent)
            fromFormPage = isFormPage(intent)
            backToHome = intent.getBooleanExtra("backToHome", true)
        }
        isFallbackEnabled = AbTestFeatures.isFallbackFeatureEnabled
        val map = DiDaMapView(this, null)
        mapView = map
        map.onCreate(this, savedInstanceState)
        radarViewModel = ViewModelProvider(this).get(PassengerRadarViewModel::class.java)
        val unpaidModel = ViewModelProvider(this).get(POrderUnpaidViewModel::class.java)
        unpaidViewModel = unpaidModel
        unpaidModel?.setMappingId(mappingId)
        secureViewModel = ViewModelProvider(this).get(SecureViewModel::class.java)
        registerDialogDelegates()

        // A successful cancel moves to the order page and sets the shared radarFlag. Without a
        // ride, a RideCanceledEvent is posted and the activity finishes. A finishing activity
        // ignores the result.
        radarViewModel?.cancelResult?.observe(this, Observer<BaseEntity> { baseEntity ->
            if (baseEntity != null && baseEntity.code == 0) {
                if (isFinishing) {
                    return@Observer
                }
                if (ride != null) {
                    RideNavigationHelper.openPassengerOrder(this, ride!!.id, true)
                    radarFlag = true
                } else {
                    ToastUtil.showToast("")
                    EventBusHelper.post(RideCanceledEvent("carpool"))
                    finish()
                }
            }
        })

        // After a thank fee is added, useCashier 1 means it still has to be paid through the
        // cashier, and 2 means it was added without payment. Any other value is ignored.
        radarViewModel?.addThankFee?.observe(
            this,
            Observer<ResultGatherTpl<AddThankFeeResp, Boolean>> { result ->
                val resp = result?.t1
                if (resp != null && resp.isSuccess) {
                    val useCashier = resp.useCashier
                    if (useCashier == 1) {
                        // commitNowAllowingStateLoss attaches the fragment synchronously, so
                        // showThankFeePay can be called on it right away.
                        val fragment = CommonPayFragment.newInstance(7)
                        supportFragmentManager
                            .beginTransaction()
                            .add(fragment, CommonPayFragment::class.java.simpleName)
                            .commitNowAllowingStateLoss()
                        fragment.showThankFeePay(object : CommonPayFragment.PayCallBack {
                            override fun hideLoading() {
                                dismissProgressDialog()
                            }

                            override fun showLoading(msg: String) {
                                showProgressDialog("")
                            }

                            override fun requestVerifyCode() {}

                            // errorReason -1 and 1 get a toast, and only 1 refreshes the ride.
                            // Other codes pass silently.
                            override fun onPayFinish(errorReason: Int, result: PayResultEntity?) {
                                if (errorReason == -1) {
                                    ToastUtil.showToast("")
                                } else if (errorReason == 1) {
                                    refreshRide(rideId)
                                    ToastUtil.showToast("感谢费支付成功")
                                }
                            }
                        }, ride!!.id, resp.thankFeeId.toString())
                    } else if (useCashier == 2) {
                        ToastUtil.showToast("感谢费添加成功")
                        refreshRide(rideId)
                    }
                }
            })

        radarViewModel?.loadBootAd(rideId)
        radarViewModel?.bootAd?.observe(this, Observer<AdNewEntity> { adNewEntity ->
            if (adNewEntity != null && adNewEntity.list != null && adNewEntity.list.size > 0) {
                // Only the first ad in the list is used; the cast fails if that entry is not an
                // AdEntityVO.
                adVo = adNewEntity.list[0] as AdEntityVO
                showStrongDialog()
            }
        })
        radarViewModel?.requestTodoList()
        radarViewModel?.todoList?.observe(this, Observer<GetPassengerTodoListResp> { resp ->
            if (resp != null && resp.list != null && resp.list.size > 0) {
                updateTodoState(resp)
            } else {
                updateTodoState(null)
            }
        })
        if (radarViewModel?.updateBookRide != null) {
            radarViewModel!!.updateBookRide.observe(this, Observer<UpdateBookRide> { updateBookRide ->
                if (updateBookRide == null) {
                    return@Observer
                }
                // Only update type 1 triggers a ride refresh.
                if (1 == updateBookRide.type) {
                    refreshRide(ride?.id)
                }
            })
        }
        radarViewModel!!.commentList.observe(
            this,
            Observer<ResultGatherTpl<Int, BaseCommentListResp>> { result ->
                if (result != null && result.t2 != null) {
                    val commentListResp = result.t2
                    // t1 carries the callSource given to requestCommentList; t2 is the options
                    // list. A response without extra_text is dropped.
                    val callSource = (result.t1 as Number).toInt()
                    if (commentListResp.extra_text != null) {
                        showNewOrOldRemark(commentListResp, commentListResp.extra_text, callSource)
                    }
                }
            })
        // Every pay-info result refreshes the page's week-card model. A dialog is opened only
        // while payInfoNeeded is set and the entry came from taking an order or a pending request.
        // A remote switch picks the page's pay dialog over the native week-card dialog.
        unpaidViewModel?.payInfoEvent?.observe(this, Observer<NewGetObteRixInfo> { response ->
            payInfo = response
            refreshUnpaidInfo()
            if ((fromTakeOrder || showPayDialogPending) && payInfoNeeded) {
                payDialogShown = true
                payChecked = true
                if (payInfo?.weeklyEntity != null) {
                    payRefreshed = true
                }
                if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
                    val params = HashMap<String, Any?>()
                    params["payType"] = ride?.pay_type ?: ""
                    sendEvent("passengerRadar_pau", params)
                } else {
                    showDialogData(PassengerPauWeeklyCardData(response, ride?.id, ride, goodsOrder))
                }
                showPayDialogPending = false
            }
        })
        // Dispatch for the page's events. Every branch returns null, so the page never gets a
        // value back.
        registerEvent(object : EventCallBack {
            override fun callback(key: String, data: Map<String, Any?>?): String? {
                when (key) {
                    INVITE_FELLOW_CAR_OWNERS -> {
                        if (ride != null) {
                            ThreshPassengerCompanionDriverActivity.startCompanionDriver(getActivity()!!.applicationContext, ride)
                        }
                    }
                    CANCEL_ORDER -> {
                        if (radarViewModel != null) {
                            val cancelBlame = data?.get("cancel_blame") as? String
                            // Cancel code 7 for help rides and for a missing ride, 3 otherwise.
                            // The blame string comes from the page and may be null.
                            radarViewModel?.cancelOrderWithBlame(if (!isNotHelpRide()) 7 else 3, cancelBlame)
                        }
                        ride?.let {
                            val map = HashMap<String, Any?>()
                            map["ride_id"] = "" + it.id
                            AdTrackUtil.onEvent(
                                getActivity(),
                                "ckd_service_sfc_passenger_before_click_cancelRide",
                                map
                            )
                        }
                    }
                    JUMP_TO_DRIVER_INFO -> {
                        if (data != null) {
                            val driverId = data[""] as String
                            ride?.let {
                                PersonalHomeActivity.startFromOrder(getActivity(), driverId, true, 1, -1, it.longId)
                            }
                        }
                    }
                    ON_BACK_PRESSED -> {
                        checkUnpaidBeforeBack()
                    }
                    TRACK_AD -> {
                        if (data != null) {
                            val adEntityVO = GsonUtil.jsonToObject(data["adEntity"] as String?, AdEntityVO::class.java)
                            if (!ListUtils.isEmpty(adEntityVO.monitor.exposureUrlList)) {
                                AdTrackUtil.reportClickUrlsVo(
                                    getContext(),
                                    null,
                                    false,
                                    adEntityVO.monitor.exposureUrlList,
                                    adEntityVO
                                )
                            }
                        }
                    }
                    AUTHENTICATE_REAL_NAME -> {
                        NameVerifyActivity.start(getActivity(), 1, 9, REQUEST_REAL_NAME)
                    }
                    THANKS_FEE_CLICK -> {
                        showThanksFeeDialog()
                    }
                    EMERGENCY_CONTACT_PAGE -> {
                        ContactDetailActivity.start(this@ThreshPassengerRadarActivity, false, "", "", "", 1, 4)
                    }
                    SYNC_THANK_FEE_INFO -> {
                        if (data != null) {
                            thankFeeInfo = GsonUtil.jsonToObject(
                                data["thankFeeInfo"] as String?,
                                GetThankFeeResp.ThankFeeInfoEntity::class.java
                            )
                        }
                    }
                    // The ride type was changed on the page. Zhima-opened state moves from the
                    // current ride id to the new rideId unless the page reports status "2". The
                    // pay dialog is requested again only when the passenger status is 13.
                    UPDATE_RIDE_TYPE_COMPLETION -> {
                        if (data != null) {
                            val zhimaPayStatus = data["zhima_pay_status"] as String
                            rideId = data["rideId"] as? String ?: ""
                            if (ZhimaStatusStore.isZhimaOpened(ride!!.id) && zhimaPayStatus != "2") {
                                ZhimaStatusStore.setZhimaOpened(rideId!!, true)
                            }
                            showPayDialogPending = ride?.passenger_status == 13
                            showNewDialog = showPayDialogPending
                            payInfoNeeded = showPayDialogPending
                            fromTakeOrder = false
                            payChecked = false
                            fromTakeOrderFlag = true
                            radarMode = TYPE_FREE
                            payDialogHandled = false
                            refreshRide(rideId)
                        }
                    }
                    OPERATE_REMARK -> {
                        operateRemark()
                    }
                    // The page sends the ride and goods order as JSON strings. Once stored, the
                    // ride drives the ETA and unpaid refresh and then the pay check. In the
                    // fallback flow, take-order mode, or free/detail mode with showNewDialog,
                    // shows pay at most once; every other case only re-queries zhima pay info.
                    SYNC_RIDE_ENTITY -> {
                        if (data != null) {
                            orderDetail = GsonUtil.jsonToObject(
                                data["rideEntity"] as String?,
                                GetOrderDetailResp::class.java
                            )
                            goodsOrder = GsonUtil.jsonToObject(
                                data["orderGoods"] as String?,
                                GoodsOrderEntity::class.java
                            )
                            ride = orderDetail?.ride
                            rideId = ride?.id
                            onRideSynced()
                            if (isFallbackEnabled) {
                                val needShowPay = radarMode == TYPE_TAKE_ORDER ||
                                    (radarMode == TYPE_FREE || radarMode == TYPE_DETAIL) && showNewDialog
                                checkPayOnce(needShowPay, payCallback)
                                if (!needShowPay) {
                                    checkZhiMaOrderPayment()
                                }
                            } else {
                                checkCarpoolPayState(payCallback)
                            }
                        }
                    }
                    CHANGE_TO_NEXT_STATUS -> {
                        RideNavigationHelper.openPassengerOrder(getActivity(), ride?.id, true)
                    }
                    JUMP_PREPAY_PAGE -> {
                        if (data != null) {
                            val rideEntity = GsonUtil.jsonToObject(data["rideEntity"] as String?, RideEntity::class.java)
                            // from defaults to -1 when the page omits it; a non-Int value would
                            // fail the cast.
                            val from = (data["from"] as Int?) ?: -1
                            if (rideEntity != null) {
                                ThreshPrePayActivity.launch(getActivity(), rideEntity, rideEntity.id, from)
                            }
                        }
                    }
                    WEEK_CARD_CLICK -> {
                        showWxPauOrderDialog()
                    }
                    PASSENGER_RADAR_INVITE_CLICK -> {
                        trackRadarClick(2)
                    }
                    BIND_WECHAT -> {
                        if (UserManager.isLogin()) {
                            val cid = UserManager.getCid()
                            AppJumpUtil.openWeChat(getContext(), UserManager.getToken(), cid)
                        } else {
                            ActivityJumpUtil.redirectToLoginDefault(getActivity())
                        }
                    }
                    SHOW_STATION_REMARK_POPUP -> {
                        showStationRemarkPopup(data)
                    }
                    // The page opens the change-ride page with the show type it passes (default
                    // 0). fromType becomes 2 when the page says the request came from the cancel
                    // dialog, and 1 otherwise.
                    CHANGE_RIDE_DID_CLICK -> {
                        var isCancelDialog = false
                        val showType: Int
                        if (data != null) {
                            showType = data["type"] as Int
                            val cancelDialogFlag = data["isCancelDialog"]
                            if (cancelDialogFlag != null) {
                                isCancelDialog = cancelDialogFlag as Boolean
                            }
                        } else {
                            showType = 0
                        }
                        if (ride != null) {
                            val map = HashMap<String, Any>()
                            map["ride"] = GsonUtil.objectToJson(ride) ?: ""
                            map["fromType"] = if (!isCancelDialog) 1 else 2
                            map["showType"] = showType
                            appendExtraParams(map)
                            getActivity()?.let {
                                ThreshPageRouter.openPage(
                                    it,
                                    "belralor://PassengerChangeRideInfoPage",
                                    REQUEST_CODE_CHANGE_RIDE,
                                    map,
                                    0
                                )
                            }
                        }
                    }
                    SHOW_STATION_DIALOG_OVER -> {
                        stationDialogOver = true
                        showStartupDialogs()
                    }
                    MORE_BUTTON_DID_CLICK -> {
                        if (data != null) {
                            // These casts are unchecked: isNewRadar, isShareFission and
                            // isShowUpdate must be present as Booleans, while hasCarpool is
                            // applied only when present.
                            isNewRadar = data["isNewRadar"] as Boolean
                            isShareFission = data["isShareFission"] as Boolean
                            isShowUpdate = data["isShowUpdate"] as Boolean
                            (data["hasCarpool"] as? Boolean)?.let { hasCarpool = it }
                            extraParams = parseExtraMap(data["extra"])
                        }
                        showMoreMenuDialog()
                    }
                    // Forces a pay-info refetch through onRideSynced without waiting for a new
                    // ride sync.
                    REQ_PAU_WEEKLY_CARD -> {
                        needRefreshUnpaid = true
                        onRideSynced()
                    }
                    APPOINTMENT_POPUP -> {
                        showAppointmentTip()
                    }
                }
                return null
            }
        })
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Reports the user's current WeChat push setting to the page after a bind notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBindWx(bindWechatNotifyEvent: BindWebchatNotifyEvent?) {
        if (bindWechatNotifyEvent == null) {
            return
        }
        val user = UserManager.getUserInfo()
        if (user != null) {
            val map = HashMap<String, Any?>()
            map["wxPushEnable"] = user.wx_push_passenger_enable.toString()
            sendEvent("weChatPushStateChanged", map)
        }
    }

    /**
     * Continues the pay flow the same way as closing the week-card dialog, but without
     * dismissOnDialog's goods-order early return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EquityDialogPayEvent?) {
        payInfoNeeded = false
        unpaidViewModel?.setRide(ride)
        payCallback.onPayHandled()
        checkZhiMaPayment(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThresh(addMoreEvent: AddMoreEvent?) {
        addMoreEvent?.let {
            showChangeRideTypeEvent(it.rideId, it.rank, it.id)
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    /**
     * Replays the pay continuation once after a zhima failure on the non-fallback path, for
     * example when the user returns from a pay page.
     */
    override fun onResume() {
        super.onResume()
        if (!isFallbackEnabled && needShowRefresh) {
            payCallback.onPayHandled()
            needShowRefresh = false
        }
        mapView?.onResume()
    }

    private fun refreshRideWithMapping(rideId: String?, mappingId: String?) {
        val map = HashMap<String, Any?>()
        map["rideId"] = "" + rideId
        map["mapping_id"] = "" + mappingId
        sendEvent("passengerRadar_refreshRide", map)
    }

    /**
     * For zhima orders it refetches pay info, and the pay-info observer carries on from there; the
     * callback is not called in that case. Other rides notify the callback directly.
     */
    private fun checkZhiMaPayment(payCallBack: PayCallback?) {
        val rideEntity = ride
        if (rideEntity != null && rideEntity.isZhiMaOrder) {
            unpaidViewModel?.setRide(ride)
            unpaidViewModel?.setCandidateLines("", 0)
            unpaidViewModel?.fetchPayInfo(true, 20, this)
            return
        }
        payCallBack?.onPayHandled()
    }

    /**
     * Builds a new order from the current ride and routes to the home order form. Tracking happens
     * before the null check, so it runs even without a ride.
     */
    private fun rebookRide(addRemarks: Boolean) {
        PassengerOnRideActivity.trackRideEvent(
            this,
            "qckd_sfc_passenger_before_reply_cancel_completed_reorder_click",
            ride
        )
        if (ride == null) {
            return
        }
        val info = QuickOrderInfo()
        if (ride?.from_poi != null) {
            ride?.from_poi?.setSelect_type(7)
        }
        if (ride?.to_poi != null) {
            ride?.to_poi?.setSelect_type(7)
            ride?.to_poi?.setSelect_end_type(4)
        }
        info.setStartAddress(ride?.from_poi)
        info.setEndAddress(ride?.to_poi)
        info.setPassengerNumber(ride!!.person_num)
        val juniorNum: Int = ride?.person_num_junior!!
        // Junior/baby counts win. For example, adult 2, junior 1, baby 1 gives child 2 and
        // passengers 4. Otherwise adult/child counts are used, with child stored as junior. If all
        // are zero, person_num is taken as adults.
        if (juniorNum > 0 || ride?.person_num_baby!! > 0) {
            info.setAdultNum(ride!!.person_num_adult)
            info.setJuniorNum(ride!!.person_num_junior)
            info.setBabyNum(ride!!.person_num_baby)
            info.setChildNum(ride!!.person_num_junior + ride!!.person_num_baby)
            info.setPassengerNumber(ride!!.person_num_junior + ride!!.person_num_baby + ride!!.person_num_adult)
        } else if (ride!!.person_num_adult > 0 || ride!!.person_num_child > 0) {
            info.setAdultNum(ride!!.person_num_adult)
            info.setJuniorNum(ride!!.person_num_child)
            info.setBabyNum(0)
            info.setChildNum(ride!!.person_num_child)
            info.setPassengerNumber(ride!!.person_num_child + ride!!.person_num_adult)
        } else {
            info.setAdultNum(ride!!.person_num)
            info.setJuniorNum(0)
            info.setBabyNum(0)
            info.setChildNum(0)
            info.setPassengerNumber(ride!!.person_num)
        }
        info.setAcceptMore(ride?.joinable == 1)
        if (addRemarks) {
            if (!TextUtils.isEmpty(ride?.origin_initiator_comment)) {
                val parts = Regex("").split(ride!!.origin_initiator_comment, 0)
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                var deadLineTime = ""
                for (part in parts) {
                    // Only a whole-part match is used. For "赶飞机/火车，需在08:30到达", dropping the
                    // nine-character prefix and the last two characters leaves "08:30".
                    if (Regex("^赶飞机/火车，需在[0-9]{1,2}:[0-9]{1,2}到达").matches(part)) {
                        deadLineTime = part.substring(9, part.length - 2)
                        break
                    }
                }
                info.setRemarks(ride?.origin_initiator_comment)
                info.setSelectDeadLineTime(deadLineTime)
            }
            // Highway choice uses the same minus-one shift as elsewhere, so pay_highway_fee 2
            // becomes selection 1.
            info.setHighWaySelect(ride!!.pay_highway_fee - 1)
            info.setAutoShowSelectTime(true)
        }
        // Mixed-pay rides carry their mix types as a comma-joined list, for example "1,3".
        if (ride!!.isMixRideType) {
            val builder = StringBuilder()
            val size = ride!!.rideMixPayList.size
            for (i in 0 until size) {
                builder.append((ride!!.rideMixPayList[i] as PRideMixPay).mixType)
                if (i != ride!!.rideMixPayList.size - 1) {
                    builder.append(",")
                }
            }
            info.setRideMixType(builder.toString())
        }
        info.setFromType(2)
        info.setFromReBook(true)
        startQuickOrder(info)
    }

    /**
     * Help rides (helpRide 1) first load remark options with callSource 1; showOldRemarkStyle then
     * shows the ad and NPS dialogs. Other rides show the ad, pre-order tip and NPS survey at once.
     */
    private fun showRideStartupDialogs() {
        if (ride?.helpRide == 1) {
            loadRemarkOptions(1)
        } else {
            showStrongDialog()
            showPreOrderTip()
            showNpsSurvey()
        }
    }

    /**
     * Fallback-flow version of checkZhiMaPayment with no continuation. Non-zhima rides do nothing.
     */
    private fun checkZhiMaOrderPayment() {
        if (unpaidViewModel != null) {
            val rideEntity = ride
            if (rideEntity != null && rideEntity.isZhiMaOrder) {
                unpaidViewModel?.setRide(ride)
                unpaidViewModel?.setCandidateLines("", 0)
                unpaidViewModel?.fetchPayInfo(true, 20, this)
            }
        }
    }

    private fun showNpsSurvey() {
        if (NPSUtil.isSourceEnabled(2)) {
            showDialogData(NPSSurveyDialogData(2))
        }
    }

    /**
     * Needs a ride with a start POI and the radar model; otherwise the request is silently
     * skipped.
     */
    private fun loadRemarkOptions(callSource: Int) {
        val rideEntity = ride
        if (rideEntity != null && rideEntity.from_poi != null) {
            val model = radarViewModel
            if (model != null) {
                model.requestCommentList(
                    ride!!.type,
                    ride!!.from_poi.longitude,
                    ride!!.from_poi.latitude,
                    callSource
                )
            }
        }
    }

    /**
     * Take-order or changed-order entries get the real-name prompt, which needs a synced ride and
     * order detail, plus the ride startup dialogs. Other entries only get the real-name prompt.
     * The flag is cleared at the end, so the startup dialogs run once per entry.
     */
    private fun showStartupDialogs() {
        if (fromTakeOrderFlag) {
            if (ride != null && orderDetail != null && isVipEnabled()) {
                showDialogData(NameAuthDialogData())
            }
            showRideStartupDialogs()
        } else if (isVipEnabled()) {
            showDialogData(NameAuthDialogData())
        }
        fromTakeOrderFlag = false
    }

    /**
     * Rebuilds the remark with a new deadline hint and drops any older deadline part. The station
     * remark also leaves out highway-fee parts. The pay type falls back to -1 when highway fees
     * are off for this ride, and the highway prepay choice is forced to 0 when pay_highway_fee is
     * 2.
     */
    private fun updateTimeSensitive(compactTime: String) {
        val rideEntity = ride ?: return
        val time = TimeFormatUtils.toHourMinute(compactTime)
        if (TextUtils.isEmpty(time)) {
            return
        }
        val deadlineRemark = PassengerHintText.buildTrainPlaneHint(time + "")
        val otherRemarks = splitRemarks(rideEntity.origin_initiator_comment).filter { !isDeadlineRemark(it) }
        val remark = (otherRemarks + deadlineRemark).joinToString("")
        val stationRemarks = otherRemarks.filter { !isHighwayFeePart(it, rideEntity.pay_highway_fee_label) }
        val stationRemark = (stationRemarks + deadlineRemark).joinToString("")
        rideEntity.ride_preference?.setIs_time_sensitive(compactTime)
        val ridePreference = rideEntity.ride_preference?.let { GsonUtil.objectToJson(it) }
        val payHighwayFee = rideEntity.pay_highway_fee
        updateRide(
            remark,
            if (isHighwayFeeEnabled(rideEntity)) payHighwayFee else -1,
            compactTime,
            stationRemark,
            ridePreference,
            if (payHighwayFee == 2) 0 else rideEntity.highwayPrePay
        )
    }

    /**
     * Looks up navigation points for both ends before routing to the order form. The route is the
     * same on success, on error and on an exception while building the requests, so the lookup
     * only delays the jump.
     */
    private fun startQuickOrder(quickOrderInfo: QuickOrderInfo) {
        try {
            val startCheck = secureViewModel!!.fetchNaviPoint(
                quickOrderInfo.startAddress.uid,
                quickOrderInfo.startAddress,
                2,
                this,
                true
            )
            val endCheck = secureViewModel!!.fetchNaviPoint(
                quickOrderInfo.endAddress.uid,
                quickOrderInfo.endAddress,
                2,
                this,
                false
            )
            io.reactivex.Observable.zip(startCheck, endCheck) { _: MapNaviPointEntity, _: MapNaviPointEntity -> "" }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Any> {
                    override fun onComplete() {}

                    override fun onError(e: Throwable) {
                        IndexNewActivityRouter.startIndexNewActivityWithOrder(this@ThreshPassengerRadarActivity, quickOrderInfo, 2)
                    }

                    override fun onNext(t: Any) {
                        IndexNewActivityRouter.startIndexNewActivityWithOrder(this@ThreshPassengerRadarActivity, quickOrderInfo, 2)
                    }

                    override fun onSubscribe(d: Disposable) {}
                })
        } catch (e: Exception) {
            IndexNewActivityRouter.startIndexNewActivityWithOrder(this, quickOrderInfo, 2)
        }
    }

    /**
     * isCurrentPage tells the page whether a radar screen is in front when the push arrives.
     */
    private fun showChangeRideTypeEvent(pushRideId: String?, rank: Int, popupId: String?) {
        val map = HashMap<String, Any?>()
        map["rideId"] = pushRideId
        map["ride_id"] = pushRideId
        map[""] = popupId
        map["rank"] = rank
        map["isCurrentPage"] =
            if (DiDaApplicationLike.getCurrentActivity() is ThreshPassengerRadarActivity) 1 else 0
        sendEvent("showChangeRideTypeDialog", map)
    }

    /**
     * Does nothing without pay info. A missing weekly entity sends an empty model, which clears
     * the page's week card; otherwise the entity and the ride's pay type go over as JSON.
     */
    private fun refreshUnpaidInfo() {
        if (payInfo != null) {
            val model = WeekCardModel()
            val map = HashMap<String, Any?>()
            if (payInfo?.weeklyEntity == null) {
                map["model"] = ""
            } else {
                model.setGoodEntity(payInfo?.weeklyEntity)
                model.setPay_type(ride?.pay_type)
                map["model"] = JSON.toJSONString(model)
            }
            sendEvent("passengerRadar_refreshWeekCardModel", map)
        }
    }

    /**
     * The A/B flag selects which one-shot flag requests the pay dialog: showNewDialog in the new
     * flow, showPayDialogPending in the old one. Take-order entries always go through
     * checkPayAndNotify. Non-requested entries only re-query zhima pay info.
     */
    private fun checkCarpoolPayState(payCallBack: PayCallback?) {
        if (AbTestFeatures.isNewDialogFlowEnabled()) {
            if (!fromTakeOrder) {
                if (showNewDialog) {
                    if (!isPaid()) {
                        showPrepayDialog()
                    } else {
                        checkPayAndNotify(payCallBack)
                    }
                    showNewDialog = false
                } else {
                    checkZhiMaPayment(payCallBack)
                }
            } else {
                checkPayAndNotify(payCallBack)
            }
        } else if (!fromTakeOrder) {
            if (showPayDialogPending) {
                if (!isPaid()) {
                    showPrepayDialog()
                } else {
                    checkPayAndNotify(payCallBack)
                }
                showPayDialogPending = false
            } else {
                checkZhiMaPayment(payCallBack)
            }
        } else {
            checkPayAndNotify(payCallBack)
        }
    }

    /**
     * Non-help rides always allow highway fees; help rides (type 7) only when highwayFeeGrayscale
     * is 1.
     */
    private fun isHighwayFeeEnabled(ride: RideEntity): Boolean {
        if (ride.type != 7) {
            return true
        }
        return ride.highwayFeeGrayscale == 1
    }

    /**
     * payDialogHandled is set whenever needShowPay is true, so the pay step runs at most once
     * until onActivityResult or a ride-type change resets it.
     */
    private fun checkPayOnce(needShowPay: Boolean, payCallBack: PayCallback?) {
        if (needShowPay && !payDialogHandled) {
            if (!isPaid()) {
                showPrepayDialog()
            } else {
                checkNewPayAndNotify(payCallBack)
            }
            payDialogHandled = true
        }
    }

    /**
     * Refreshes remarkList from the ride's remark before choosing a style. Call sources 2 (menu)
     * and 3 (page request) open the new remark page; any other source, such as 1 from the startup
     * path, uses the old style.
     */
    private fun showNewOrOldRemark(response: BaseCommentListResp, highSpeedFee: String?, callSource: Int) {
        var list: List<String>? = null
        if (!TextUtils.isEmpty(ride?.origin_initiator_comment)) {
            val comment = ride?.origin_initiator_comment
            if (comment != null) {
                val parts = comment.split("").toTypedArray()
                list = listOf(*parts)
            }
        }
        remarkList = list
        if (callSource == 2 &&
            DynamicConfigManager.getInstance().getConfig().getPassengerBook_RemarkNewStyleEnable() == 1
        ) {
            showNewRemarkStyle(response)
        } else if (callSource != 2 && callSource != 3) {
            showOldRemarkStyle(response, highSpeedFee, callSource)
        } else {
            showNewRemarkStyle(response)
        }
    }

    /**
     * Requires a synced ride, because the check dereferences it with !!; it is skipped entirely
     * once a pay dialog has been shown.
     */
    private fun showPreOrderTip() {
        if (payDialogShown) {
            return
        }
        val show = PreOrderTipDialog.shouldShowEducation(ride!!.create_time, ride!!.plan_start_time, ride!!.type)
        val rideEntity = ride
        if (rideEntity != null && show && !payDialogShown) {
            showDialogData(
                PreOrderTipDialogData(rideEntity.create_time, ride?.plan_start_time, ride!!.type, ride?.id)
            )
        }
    }

    /**
     * Opens the remark page with the options pre-selected and any deadline time already parsed.
     * hasRemark is 1 when a highway choice or deadline exists, or when the original remark is
     * non-empty. The selected time falls back to the planned start time when no deadline time was
     * parsed.
     */
    private fun showNewRemarkStyle(response: BaseCommentListResp) {
        val rideEntity = ride
        if (rideEntity == null || rideEntity.from_poi == null) {
            return
        }
        var comment = ""
        var remarkTime: String? = ""
        val remarks = remarkList
        if (remarks != null && remarks.size > 0) {
            for (i in remarkList!!.indices) {
                if (response.list != null) {
                    for (j in response.list.indices) {
                        if (response.list[j].content == remarkList!![i]) {
                            response.list[j].setSelect(true)
                        }
                    }
                }
                if (remarkList!![i].contains("赶飞机/火车，需在")) {
                    remarkTime = parseSelectTime(remarkList!![i])
                    comment = remarkList!![i].substring(9, remarkList!![i].length - 2)
                }
            }
        }
        var highwayFee = ride!!.pay_highway_fee - 1
        if (highwayFee < -1 || highwayFee > 2) {
            highwayFee = -1
        }
        // Integer division, so a duration of 150 gives 2.
        val etaMinutes = OrderETAHelper.duration / 60
        val hasRemark = if (highwayFee <= -1 && StringUtils.isEmpty(comment)) {
            if (StringUtils.isEmpty(ride?.origin_initiator_comment)) 0 else 1
        } else {
            1
        }
        val originComment = ride?.origin_initiator_comment ?: ""
        val selectTime = if (TextUtils.isEmpty(remarkTime)) {
            ride?.plan_start_time ?: ""
        } else {
            remarkTime ?: ""
        }
        ThreshRouter.openPassengerAddRemarks(
            getActivity(),
            response.list,
            ride!!.type,
            ride?.from_poi?.longitude,
            ride?.from_poi?.latitude,
            highwayFee + 1,
            comment,
            originComment,
            selectTime,
            ride!!.id,
            ride?.plan_start_time,
            ride!!.highwayFeeGrayscale,
            etaMinutes,
            1,
            if (ride?.ride_sub_type == "station") 1 else 0,
            0,
            hasRemark,
            2,
            orderDetail?.passengerGift
        )
    }

    /**
     * Refreshes only for a push about this screen's ride that carries no previous ride id. A
     * repeat for the same ride within 1000 ms is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DOrderUpdateEvent) {
        if (TextUtils.isEmpty(event.lastRideId) && !TextUtils.isEmpty(event.rideId) && event.rideId == rideId) {
            val curTime = SystemClock.elapsedRealtime()
            // 同一订单 1 秒内的重复推送不再刷新
            if (!TextUtils.isEmpty(lastDispatchedRideId) && rideId == lastDispatchedRideId &&
                curTime - lastEventTime < 1000L
            ) {
                return
            }
            lastEventTime = curTime
            lastDispatchedRideId = rideId!!
            refreshRide(rideId)
        }
    }

    /**
     * Type 101 hands a pending state to the on-ride screen through its static field, then opens
     * the order page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(cancelOrderEvent: CancelOrderEvent) {
        if (cancelOrderEvent.type == 101) {
            if (isFinishing) {
                return
            }
            PassengerOnRideActivity.sPendingState = 101
            RideNavigationHelper.openPassengerOrder(this, ride?.id, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PassengerOrderUpdateEvent?) {
        if (event != null && !event.rideId.isNullOrEmpty()) {
            val map = HashMap<String, Any?>()
            map["rideId"] = event.rideId
            sendEvent("passengerRadar_refreshRide", map)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updateEvent: RecentMsgChangedEvent?) {
        sendEvent("updateUnReadCount", null)
    }

    /**
     * Passes the lock push's new and previous ride ids to the page as a page event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DOrderLockUpdateEvent?) {
        if (event != null) {
            Log.d("", "3075" + event.lastRideId + "--->" + event.rideId)
            val map = HashMap<String, Any?>()
            map["pushId"] = event.rideId
            map["lastRideId"] = event.lastRideId
            sendPageEvent(DIDA_PUSH_TYPE_3017, map)
        }
    }

    /**
     * Marks new messages globally before asking the page to refresh its unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewMessageClassEvent?) {
        MessageClassUtil.setHasNewMessage(true)
        sendEvent("updateUnReadCount", null)
    }

    fun getCurrentRide(): RideEntity? {
        return ride
    }

    fun getRadarViewModel(): PassengerRadarViewModel? {
        return radarViewModel
    }

    companion object {
        const val OPERATE_REMARK = "operateRemark"
        const val SHOW_STATION_REMARK_POPUP = "showStationRemarkPopup"
        const val THANKS_FEE_CLICK = "thanksFeeClick"
        const val REQUEST_CODE_CHANGE_RIDE = 1000
        const val SHOW_DIALOG = "show_dialog"
        const val SHOW_DIALOG_NEW = "show_dialog_new"
        /**
         * Entry modes stored in radarMode: take order, change-ride detail, ride-type change, and
         * any other entry.
         */
        const val TYPE_TAKE_ORDER = 1
        const val TYPE_DETAIL = 2
        const val TYPE_FREE = 3
        const val TYPE_OTHER = 4
        const val PAGE_NAME = "PassengerRadarPage"
        const val MORE_BUTTON_DID_CLICK = "moreButtonDidClick"
        const val SYNC_RIDE_ENTITY = "syncRideEntity"
        const val CHANGE_RIDE_DID_CLICK = "changeRideDidClick"
        const val SYNC_THANK_FEE_INFO = "syncThankFeeInfo"
        const val REQUEST_REAL_NAME = 201
        const val CHANGE_TO_NEXT_STATUS = "changeToNextStatus"
        const val DIDA_PUSH_TYPE_3017 = "DidaPushType3017"
        const val JUMP_TO_DRIVER_INFO = "jumpToDriverInfo"
        const val APPOINTMENT_POPUP = "appointmentPopup"
        const val AUTHENTICATE_REAL_NAME = "authenticateRealName"
        const val EMERGENCY_CONTACT_PAGE = "EmergencyContactPersonalDetailPage"
        const val BIND_WECHAT = "bindWechat"
        const val ON_BACK_PRESSED = "onBackPressed"
        const val WEEK_CARD_CLICK = "weekCardClick"
        const val TRACK_AD = "trackAd"
        const val PASSENGER_RADAR_INVITE_CLICK = "passengerRadarInviteClick"
        const val BACK_TO_HOME = "backToHome"
        const val JUMP_PREPAY_PAGE = "jumpPrepayPage"
        const val SHOW_STATION_DIALOG_OVER = "showStationDialogOver"
        const val PRE_PAY_GOODS_DIALOG = "prePayPassangerOrderGoodsDialog"
        const val INVITE_FELLOW_CAR_OWNERS = "inviteFellowCarOwners"
        const val UPDATE_RIDE_TYPE_COMPLETION = "updateRideTypeCompletion"
        const val CANCEL_ORDER = "cancelOrder"
        const val BLANK_EVENT = ""
        const val REQ_PAU_WEEKLY_CARD = "reqPauWeeklyCard"

        /**
         * Known highway-fee labels used by isHighwayFeePart.
         */
        private val HIGHWAY_FEE_LABELS: Set<String> = setOf("", "", "", "", "", "", "")

        /**
         * Companion-level, so it is shared by every instance for the life of the process.
         */
        private var strongDialogShown = false

        /**
         * Set after a successful cancel from this screen; other screens read or reset it through
         * the accessors below.
         */
        private var radarFlag = false

        fun isRadarFlag(): Boolean {
            return radarFlag
        }

        fun setRadarFlag(flag: Boolean) {
            radarFlag = flag
        }

        @JvmStatic
        fun sanitizeText(value: String?): String {
            if (!value.isNullOrEmpty() && value != "null" && value != "undefined") {
                return value
            }
            return ""
        }

        @JvmStatic
        fun getMappingId(intent: Intent?): String {
            if (intent == null) {
                return ""
            }
            val mappingId = sanitizeText(intent.getStringExtra("mapping_id"))
            if (mappingId.isNotEmpty()) {
                return mappingId
            }
            val params = intent.getSerializableExtra("parameter") as? HashMap<*, *>
            val rawMappingId = params?.get("mapping_id") ?: params?.get("mappingId")
            return sanitizeText(rawMappingId?.toString())
        }

        @JvmStatic
        fun start(
            context: Context,
            rideId: String,
            isFromTakeOrder: Boolean,
            isBackToHome: Boolean,
            needPayRights: Int,
            isShowChangeDialog: Int,
            formPage: String
        ) {
            val intent = Intent(context, ThreshPassengerRadarActivity::class.java)
            val map = HashMap<String, Any?>()
            map[""] = UserManager.getCid()
            map["rideId"] = rideId
            map["isFromTakeOrder"] = if (isFromTakeOrder) 1 else 0
            map["needPayRights"] = needPayRights
            map["isShowChangeDialog"] = isShowChangeDialog
            map["formPage"] = formPage
            val user = UserManager.getUserInfo()
            if (user != null) {
                map["weChatBind"] = user.wx_push_passenger_enable
            }
            intent.putExtra("page", PAGE_NAME)
                .putExtra("parameter", map)
                .putExtra("destroy_engine_with_activity", true)
                .putExtra("background_mode_new", ThreshFlutterActivityLaunchConfigs.BackgroundMode.opaque.name)
            intent.putExtra("isFromTakeOrder", isFromTakeOrder)
            intent.putExtra("rideId", rideId)
            intent.putExtra("backToHome", isBackToHome)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithPau(
            context: Context,
            rideId: String,
            isFromTakeOrder: Boolean,
            isBackToHome: Boolean,
            needPayRights: Int,
            isShowChangeDialog: Int,
            formPage: String,
            pau: String = "",
            mappingId: String = "",
            mergeOrderType: String = ""
        ) {
            val intent = Intent(context, ThreshPassengerRadarActivity::class.java)
            val map = HashMap<String, Any?>()
            map[""] = UserManager.getCid()
            map["rideId"] = rideId
            map["isFromTakeOrder"] = if (isFromTakeOrder) 1 else 0
            map["needPayRights"] = needPayRights
            map["isShowChangeDialog"] = isShowChangeDialog
            map["formPage"] = formPage
            if (mappingId.isNotEmpty()) {
                map["mapping_id"] = mappingId
            }
            if (DynamicConfigManager.getInstance().getConfig().getisGotoThreshPayDialogPage() == 1) {
                map[""] = pau
            }
            val user = UserManager.getUserInfo()
            if (user != null) {
                map["weChatBind"] = user.wx_push_passenger_enable
            }
            map["mergeOrderType"] = mergeOrderType
            intent.putExtra("page", PAGE_NAME)
                .putExtra("parameter", map)
                .putExtra("destroy_engine_with_activity", true)
                .putExtra("background_mode_new", ThreshFlutterActivityLaunchConfigs.BackgroundMode.opaque.name)
            intent.putExtra("isFromTakeOrder", isFromTakeOrder)
            intent.putExtra("rideId", rideId)
            intent.putExtra("mapping_id", mappingId)
            intent.putExtra("backToHome", isBackToHome)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithMapping(context: Context, rideId: String, mappingId: String) {
            startWithPau(context, rideId, false, false, 0, 0, "0", "", mappingId)
        }
    }
}
