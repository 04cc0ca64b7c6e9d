/*
 * Routes requests from Thresh pages to native screens, dialogs, calls and payments. openActivity
 * parses a custom-scheme URL, switches on its authority and pulls each value out of the params
 * map, using typed casts or JSON strings parsed with Gson. It then starts an activity, shows a
 * dialog or reports back through the ResultCallback. The phone flow starts in handleCallPhoneEvent
 * or requestPhoneNum, fetches a number and lets PhoneNumCallback pick showCallPhoneDialog or
 * showCallPhoneDialogV2; those dialogs' listener classes then dial or open the phone-change
 * screen. The time-picker, fee, share and tracking helpers serve these branches, and the companion
 * holds route names and static result reporters.
 */
package com.belralor.booking.app.thresh

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolAddPhoneCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolAddPhoneParam
import com.belralor.booking.R
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.communal.view.VirtualNoDialog
import com.belralor.booking.communal.view.VirtualNotAppDialog
import com.belralor.booking.dialog.RideVicariousCallDialog
import com.belralor.booking.entity.GetPhoneNum
import app.net.NetClient
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity
import com.belralor.booking.util.PhoneUtil
import com.belralor.booking.util.AdTrackUtil
import java.lang.ref.WeakReference
import android.app.Activity
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel
import com.tortelix.order.service.logic.modle.PsgTodoCancelCompensationItemModel
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.passenger.dialog.RideOtherPassengerInfoDialog
import com.belralor.booking.passenger.helper.PassengerHintText
import com.belralor.booking.share.ShareDialogFragment
import com.belralor.booking.share.ShareInfo
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.business.IOpenRouterAdapter
import com.belralor.booking.trip.ThreshPTripRecordActivity
import com.belralor.booking.util.RideNavigationHelper
import com.belralor.booking.util.TaxiOrderLauncher
import callback.ResultCallback
import androidx.appcompat.app.AppCompatActivity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.AppUrlPaths
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.communal.view.CallVirtualNumberDialog
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.CommonTimeSelectDialog
import com.belralor.booking.dialog.RouteShareDialog
import com.belralor.booking.entity.CommonConfigsEntity
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.passenger.entity.InterTimeConfigEntity
import com.belralor.booking.pay.PayFragment
import com.belralor.booking.thresh.load.BusinessType
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.RideIdUtils
import com.belralor.booking.util.ShortUrlUtils
import java.util.Calendar
import java.util.Date
import com.belralor.booking.dialog.TimeInnerNewDialog
import com.belralor.booking.dialog.TimeInnerV950Dialog
import com.belralor.booking.dialog.TimeInterNewDialog
import com.belralor.booking.dialog.TimeInterV950Dialog
import com.belralor.booking.dialog.UsualRouteAddTimeInnerDialog
import com.belralor.booking.dialog.UsualRouteAddTimeInterDialog
import com.belralor.booking.driver.activity.ThreshDMultiListActivity
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper
import com.belralor.booking.passenger.activity.ThreshPassengerRadarActivity
import com.belralor.booking.util.ResourceUtil
import java.util.HashMap
import im.bridge2.IMServiceUtil
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity
import com.tortelix.order.service.data.api.response.carpool.item.UniRideEntity
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.WorkRouteEntity
import com.tortelix.order.service.logic.interactor.carpool.common.GetPassengerTodoListCase
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel
import com.tortelix.order.service.logic.modle.PackageRouteEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.CollectionUtil
import com.belralor.booking.common.util.ActivityJumpUtil
import com.tortelix.order.service.util.StringUtil
import com.belralor.booking.communal.activity.MapEditAddressActivity
import com.belralor.booking.communal.activity.MapSelectPointActivity
import com.belralor.booking.dialog.OrderBeTakenNewDialog
import com.belralor.booking.dialog.RefuseDriverNewDialog
import com.belralor.booking.dialog.RidePeopleNumberDetailDialog
import com.belralor.booking.dialog.RidePeopleNumberDetailV950Dialog
import com.belralor.booking.dialog.SelectHighwayPayDialog
import com.belralor.booking.driver.activity.DInterCitySelectActivityPro
import com.belralor.booking.driver.activity.DOrderCompleteActivity
import com.belralor.booking.driver.activity.DOrderListChangeRouteActivity
import com.belralor.booking.driver.activity.DriverBuyWeekCardActivity
import com.belralor.booking.driver.activity.DriverCouponListActivity
import com.belralor.booking.driver.activity.DriverExtraFeeActivityManual
import com.belralor.booking.driver.activity.DriverUsualRouteAddActivity
import com.belralor.booking.driver.activity.InnerCitySelectActivity
import com.belralor.booking.driver.activity.QuickOrderNavigator
import com.belralor.booking.driver.activity.ThreshPrePayActivity
import com.belralor.booking.driver.entity.BidSuccessInfo
import com.belralor.booking.driver.entity.DistanceResultVO
import com.belralor.booking.driver.entity.DistanceResultVOList
import com.belralor.booking.driver.entity.MultiOrderListPageEntity
import com.belralor.booking.driver.event.TakeAutoOrderEvent
import com.belralor.booking.driver.logic.models.CashCouponAdContent
import com.belralor.booking.driver.utils.AutoPeerInvitationHelper
import com.belralor.booking.entity.AccountInfo
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.DriverExtraFeeRespMulti
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo
import com.belralor.booking.entity.PassengerRouteModel
import com.belralor.booking.friend.activity.GroupChatActivity
import com.belralor.booking.home.activity.HomeDriverCarServiceActivity
import com.belralor.booking.home.activity.ThreshDriverRemindSettingActivity
import com.belralor.booking.home.entity.QuickOrderInfo
import com.belralor.booking.home.widget.PassengerRideTodoListDialog
import com.belralor.booking.me.activity.AccountActivity
import com.belralor.booking.me.activity.BankCardNewActivity
import com.belralor.booking.me.activity.BillingNewActivity
import com.belralor.booking.me.activity.CallPoliceActivity
import com.belralor.booking.me.activity.CarTypeNewActivity
import com.belralor.booking.me.activity.DriverOrderInfoActivity
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.me.activity.NameVerifyActivity
import com.belralor.booking.me.activity.PersonalHomeActivity
import com.belralor.booking.me.activity.UserinfoCreditScoreActivity
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity
import com.belralor.booking.msg.activity.ThreshNoticeBoxActivity
import com.belralor.booking.passenger.activity.CarpoolEvaluateActivity
import com.belralor.booking.passenger.activity.PRedFlowerActivity
import com.belralor.booking.passenger.activity.PRouteDetailActivity
import com.belralor.booking.passenger.activity.ThreshPassengerCompanionDriverActivity
import com.belralor.booking.passenger.activity.ThreshUsualRoutePassengerCompanionDriverActivity
import com.belralor.booking.passenger.entity.TalreVexTypeEntity
import com.belralor.booking.passenger.entity.GetRedFlowerEntity
import com.belralor.booking.passenger.helper.ZhimaStatusStore
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.security.YawSelectRouteActivity
import com.belralor.booking.security.geo.GeoSecurityManagerService
import com.belralor.booking.setting.activity.SettingActivity
import com.belralor.booking.taxi.activity.TaxiOrderActivity
import com.belralor.booking.taxi.entity.TaxiRideEntity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.util.StationNameMatcher
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.JumpUtil
import com.belralor.booking.util.VerifyUtil
import com.belralor.booking.me.activity.VerifyResultNewActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui.CashCouponRouter
import home.MainShareHelper
import org.json.JSONException
import org.json.JSONObject
import app.voicecall.VoiceCallHelper2
import app.prefs.AppPreferences
import app.analytics.order.DriverTrack
import home.HomeView
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.driver.activity.DriverCarFreeActivity
import com.belralor.booking.entity.FreeChargeInfoEntity

/**
 * The class has no fields of its own, so each nested listener is handed the adapter instance to
 * reach its dial and dialog methods. ThreshInitializer registers one instance with DidaThresh as
 * the open router.
 */
internal class OpenRouterAdapter : IOpenRouterAdapter {

    /**
     * No URL list is offered: the result is null, not an empty list, so anything iterating it
     * needs a null check.
     */
    override fun getUrlList(): List<String>? {
        return null
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no call permission.
     * The phone is inserted into the tel: URI unchecked, which is why the dialog listeners below
     * test it for emptiness first. If no app handles the intent, the ActivityNotFoundException is
     * caught and a toast says a call cannot be made right now.
     */
    override fun dialPhone(activity: FragmentActivity, phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showToastText("暂时无法拨打电话")
        }
    }

    /**
     * @param    type 1.电话 2.陪人叫车(黑屏).
     **/
    override fun handleCallPhoneEvent(
        activity: FragmentActivity,
        type: Int,
        orderId: String,
        cid: String,
        rideId: String,
        entity: RideEntity?,
        extra: String?
    ) {
        // A missing ride does nothing, and so does a ride whose bigStatus RideStatusUtil reports
        // as ended or cancelled, so no number is ever fetched for a finished order.
        if (entity == null || RideStatusUtil.isOrderEndOrCancel(entity.bigStatus)) return
        // A group ride with a known cid skips the network request: the cid itself is wrapped in a
        // GetPhoneNum as the number and shown at once, with userType 0.
        if (!TextUtils.isEmpty(cid) && entity.isGroupRide()) {
            val phoneNum = GetPhoneNum()
            phoneNum.phone_num = cid
            // type 2 takes the VirtualNotAppDialog path and every other type the VirtualNoDialog
            // path. extra must be non-null on every path of this method, since each use asserts it
            // with !!.
            if (type == 2) {
                showCallPhoneDialogV2(activity, phoneNum, orderId, entity, 0, extra!!)
            } else {
                showCallPhoneDialog(activity, phoneNum, orderId, entity, 0, extra!!)
            }
        } else {
            if (type == 2) {
                // The vicarious-call path (type 2) only goes on when the host activity implements
                // HomeView. From any other screen it returns without a toast.
                if (activity !is HomeView)
                    return
                //动态开关控制黑屏
                if (RideHttpUtil.isBlackWindowVisible()) {
                    // Without a cid, a THIRD_PART_CALL_CAR number is requested for the ride.
                    // PhoneNumCallback, built with type 2, then opens the V2 dialog with userType
                    // 1.
                    if (TextUtils.isEmpty(cid)) {
                        //请求接口获取虚拟号码,然后弹窗
                        RideHttpUtil.getPhoneNum(rideId, PhoneType.THIRD_PART_CALL_CAR, PhoneNumCallback(type, this, activity, orderId, entity, extra!!))
                    } else {
                        // With a cid, the cid is used as the number and the V2 dialog opens at
                        // once with userType 0, so its modify action later sends mode 2.
                        val phoneNum = GetPhoneNum()
                        phoneNum.phone_num = cid
                        showCallPhoneDialogV2(activity, phoneNum, orderId, entity, 0, extra!!)
                    }
                } else {
                    ToastUtil.showToastResource(R.string.tip_test_funciton)
                }
            } else { // type=1 电话
                // Any type other than 2 requests a CALL_TO_SER_DRI number for the ride. The
                // callback keeps the same type, so this path ends in showCallPhoneDialog with
                // userType 1.
                RideHttpUtil.getPhoneNum(rideId, PhoneType.CALL_TO_SER_DRI, PhoneNumCallback(type, this, activity, orderId, entity, extra!!))
            }
        }
    }

    override fun cancelOrder(
        activity: FragmentActivity,
        orderId: String,
        cancelType: String,
        requestCode: String
    ) {
    }

    /**
     * Decides a call-out type and tip, but only when userType is 1, which is the value
     * PhoneNumCallback passes after a fetched number. userType 0 always gives type 1. Worked
     * example: userType 1 with passenger_status 1 gives callOutType 3, and
     * NoDialogCallback.onModify then opens the phone-change screen in mode 2.
     */
    fun showCallPhoneDialog(
        activity: FragmentActivity,
        phoneNum: GetPhoneNum,
        orderId: String,
        entity: RideEntity,
        userType: Int,
        extra: String
    ) {
        val callOutType: Int
        val callOutDisplayTips: String
        if (userType == 1) {
            // Statuses 1 and 3 give type 3. Statuses 0, 2 and any unknown value give type 4, so
            // only userType 0 can produce type 1.
            when (entity.passenger_status) {
                0 -> {
                    callOutType = 4
                    callOutDisplayTips = "乘客不在车上"
                }
                1 -> {
                    callOutType = 3
                    callOutDisplayTips = "乘客在车上"
                }
                2 -> {
                    callOutType = 4
                    callOutDisplayTips = "乘客已下车"
                }
                3 -> {
                    callOutType = 3
                    callOutDisplayTips = "接乘客"
                }
                else -> {
                    callOutType = 4
                    callOutDisplayTips = "接乘客"
                }
            }
        } else {
            callOutType = 1
            callOutDisplayTips = "接乘客"
        }
        // The callback gets empty cid and rideId and takes callOutType as its type, so its modify
        // action sends 1 only when callOutType is 1.
        // The dialog shows only the number; callOutType and callOutDisplayTips have no place in it.
        VirtualNoDialog.newInstance().apply {
            setPhoneNumber(phoneNum.phone_num)
            setCallback(NoDialogCallback(activity, callOutType, orderId, cid = "", rideId = "", entity, phoneNum, this@OpenRouterAdapter))
        }.show(activity.supportFragmentManager, "VirtualNoDialog")
    }

    /**
     * Same role as showCallPhoneDialog but on VirtualNotAppDialog, with no status mapping:
     * userType goes straight to NotAppDialogCallback as its type. userType 1 from PhoneNumCallback
     * makes the modify action send mode 1, and userType 0 makes it send 2. entity may be null
     * here.
     */
    fun showCallPhoneDialogV2(
        activity: FragmentActivity,
        phoneNumEntity: GetPhoneNum,
        orderId: String,
        entity: RideEntity?,
        userType: Int,
        extra: String?
    ) {
        VirtualNotAppDialog.newInstance().apply {
            setPhoneNumber(phoneNumEntity.phone_num)
            setCallback(NotAppDialogCallback(activity, userType, orderId, cid = "", rideId = "", entity, phoneNumEntity, this@OpenRouterAdapter))
        }.show(activity.supportFragmentManager, "VirtualNotAppDialog")
    }

    override fun showRefundDialog(
        activity: FragmentActivity,
        orderId: String,
        cancelType: String,
        requestCode: String
    ) {
        // No refund screen exists in the app: a plain confirm dialog, tagged with the request code.
        val builder = AlertDialog.Builder()
        builder.title = "申请退款"
        builder.message = "确认申请退款？"
        builder.cancelText = "取消"
        builder.confirmText = "确认"
        // The fragment tag includes requestCode, so refund dialogs opened for different request
        // codes get distinct tags in the fragment manager.
        builder.create().show(activity.supportFragmentManager, "RefundDialog$requestCode")
    }

    override fun showInsuranceDialog(
        activity: FragmentActivity,
        content: String?,
        url: String?
    ) {
        val dialogFragment = TextInsuranceDialog()
        val bundle = Bundle()
        dialogFragment.arguments = bundle
        dialogFragment.show(activity.supportFragmentManager, dialogFragment::class.java.simpleName)
    }

    /**
     * Only a fixed toast is shown, saying the reminder succeeded and the car will soon reach the
     * start point. No request is sent from here.
     */
    override fun showRemindDialog(orderId: String?, activity: FragmentActivity) {
        ToastUtil.showToastText("提醒成功，该车即将到达出发地点")
    }

    /**
     * Shows a two-button StringDialog asking whether to delete the order, with a
     * DeleteOrderDialogAction bound to this order id and activity as its listener.
     */
    override fun deleteDraftOrder(orderId: String, activity: FragmentActivity) {
        StringDialog.showDialog(activity, "确认删除订单？", "", "确认", "取消", DeleteOrderDialogAction(orderId, activity))
    }

    /**
     * Null activity or entity returns silently. Otherwise it opens the same add-phone dialog as
     * showAddPhoneDialog, through showRideVicariousCallDialog.
     */
    override fun showVicariousCallTip(activity: FragmentActivity?, entity: RideEntity?) {
        if (activity == null || entity == null) return
        showRideVicariousCallDialog(activity, entity)
    }

    /**
     * Listener for RideVicariousCallDialog that submits a confirmed phone number for the ride. It
     * keeps the dialog so that AddPhoneCallback can dismiss it once the server accepts the number.
     */
    class VicariousCallListener(
        private val addPhoneCase: CarpoolAddPhoneCase,
        val entity: RideEntity,
        val dialog: RideVicariousCallDialog
    ) : RideVicariousCallDialog.OnBtClickListener {

        /**
         * Sends the current user's cid, the ride id and the typed phone to the add-phone use case.
         * The result arrives asynchronously in AddPhoneCallback.
         */
        override fun onPhoneConfirmed(phone: String) {
            addPhoneCase.execute(CarpoolAddPhoneParam(UserManager.getCid(), entity.id, phone)
                , AddPhoneCallback(phone, dialog))
        }

        override fun onNoChange() {

        }

        override fun onCancel(v: View, dialog: RideVicariousCallDialog) {

        }

        /**
         * On success it shows a success toast, stores the phone through
         * RideVicariousCallDialog.savePhones and dismisses the dialog. On failure with a body, the
         * server message is toasted and the dialog stays open.
         */
        class AddPhoneCallback(val phone: String, val dialog: RideVicariousCallDialog) :
            CustomCallBack<BaseEntity>() {
            override fun onSuccess(t: BaseEntity?) {
                ToastUtil.showToastText("添加成功")
                RideVicariousCallDialog.savePhones(phone)
                dialog.dismiss()
            }

            override fun onFail(t: BaseEntity?) {
                if (t != null) {
                    ToastUtil.showToastText(t.message)
                }
            }

            override fun onError(throwable: Throwable) {

            }
        }
    }

    /**
     * Always shows the add-phone (vicarious call) dialog for this ride.
     */
    override fun showAddPhoneDialog(activity: FragmentActivity?, entity: RideEntity?) {
        if (activity == null || entity == null) return
        showRideVicariousCallDialog(activity, entity)
    }

    /**
     * Coupons are not enabled through this adapter: the result is false whatever the price, use
     * flag or coupon object passed in.
     */
    override fun enableDiscountCoupons(
        originPrice: String?,
        isUseCoupon: Boolean,
        couponBean: Any
    ): Boolean {
        return false
    }

    /**
     * Requests a CALL_TO_SER_PAS number for the order and dials the returned phone_num with
     * dialPhone. A null activity returns before any request. A null body does nothing, a network
     * error shows the net_error_message toast, and other failures go to the base ResultCallback
     * handling.
     */
    override fun dialVirtualPhone(activity: FragmentActivity?, orderId: String?) {
        if (activity == null) return
        RideHttpUtil.getPhoneNum(orderId, PhoneType.CALL_TO_SER_PAS,
            object : NetClient.ResultCallback<GetPhoneNum?>(activity) {
                override fun onResponse(getPhoneNum: GetPhoneNum?) {
                    if (getPhoneNum == null) return
                    dialPhone(activity, getPhoneNum.phone_num)
                }

                override fun onFail(baseEntity: BaseEntity) {
                    super.onFail(baseEntity)
                }

                override fun onNetError(e: Exception) {
                    ToastUtil.showToastResource(R.string.net_error_message)
                }
            })
    }

    class DeleteOrderDialogAction(
        private val orderId: String,
        private val activity: FragmentActivity
    ) : StringDialog.DialogBtnClickListener {

        override fun onLeftBtnClick() {

        }

        override fun onExtraBtnClick() {

        }

        override fun onRightBtnClick() {
        }
    }

    /**
     * Listener for VirtualNoDialog. type only decides the mode sent to OrderAlterPhoneActivity: 1
     * stays 1 and anything else becomes 2. cid and rideId are passed to that screen unchanged.
     */
    class NoDialogCallback(
        private val activity: FragmentActivity,
        private val type: Int,
        private val orderId: String,
        private val cid: String,
        private val rideId: String,
        private val entity: RideEntity,
        private val phoneNum: GetPhoneNum,
        private val adapter: OpenRouterAdapter
    ) : VirtualNoDialog.OnVirtualNoActionListener {

        /**
         * An empty number shows a failure toast instead of opening the dialer.
         */
        override fun onCallOut() {
            if (TextUtils.isEmpty(phoneNum.phone_num)) {
                ToastUtil.showToastText("获取号码失败")
                return
            }
            adapter.dialPhone(activity, phoneNum.phone_num)
        }

        /**
         * The phone-change screen is launched first. The click is then tracked with the order id,
         * the passenger status and the current user role.
         */
        override fun onModify() {
            OrderAlterPhoneActivity.launchWithRideIds(activity, if (type == 1) 1 else 2, orderId, cid, rideId)
            val map = HashMap<String, Any>()
            map["order_id"] = orderId
            map["status_p"] = entity.passenger_status
            map["role"] = UserManager.getUserRole()
            AdTrackUtil.onEvent(activity, "ckd_service_sfc_click_call_popup_modifyPhone", map)
        }
    }

    /**
     * Same actions as NoDialogCallback for VirtualNotAppDialog, except entity may be null. When it
     * is null, the modify click still opens the phone-change screen but sends no tracking event.
     */
    class NotAppDialogCallback(
        private val activity: FragmentActivity,
        private val type: Int,
        private val orderId: String,
        private val cid: String,
        private val rideId: String,
        private val entity: RideEntity?,
        private val phoneNum: GetPhoneNum,
        private val adapter: OpenRouterAdapter
    ) : VirtualNotAppDialog.ActionListener {

        override fun onCallOutClick() {
            if (TextUtils.isEmpty(phoneNum.phone_num)) {
                ToastUtil.showToastText("获取号码失败")
                return
            }
            adapter.dialPhone(activity, phoneNum.phone_num)
        }

        override fun onModifyClick() {
            OrderAlterPhoneActivity.launchWithRideIds(activity, if (type == 1) 1 else 2, orderId, cid, rideId)
            entity?.let {
                val map = HashMap<String, Any>()
                map["order_id"] = orderId
                map["status_p"] = entity.passenger_status
                map["role"] = UserManager.getUserRole()
                AdTrackUtil.onEvent(activity, "ckd_service_sfc_click_call_popup_modifyPhone", map)
            }
        }
    }

    /**
     * Receives the number requested by handleCallPhoneEvent or requestPhoneNum and hands it to the
     * dialog picked by type, always with userType 1: type 2 gives showCallPhoneDialogV2 and
     * anything else showCallPhoneDialog. requestPhoneNum passes its status argument as type. A
     * null body does nothing, and a network error shows the net_error_message toast.
     */
    class PhoneNumCallback(
        private val type: Int,
        private val adapter: OpenRouterAdapter,
        private val activity: FragmentActivity,
        private val orderId: String,
        private val entity: RideEntity,
        private val extra: String

    ) : NetClient.ResultCallback<GetPhoneNum>(activity) {
        override fun onResponse(getPhoneNum: GetPhoneNum?) {
            if (getPhoneNum == null) return
            if (type == 2) {
                adapter.showCallPhoneDialogV2(activity, getPhoneNum, orderId, entity, 1, extra)
            } else {
                adapter.showCallPhoneDialog(activity, getPhoneNum, orderId, entity, 1, extra)
            }

        }

        override fun onFail(baseEntity: BaseEntity) {
            super.onFail(baseEntity)
        }

        override fun onNetError(e: Exception) {
            ToastUtil.showToastResource(R.string.net_error_message)
        }
    }



    /**
     * 支付高速费
     */
    fun payHighWayFee(
        activity: FragmentActivity,
        params: HashMap<String, Any>,
        callback: ResultCallback?
    ) {
        // rideId is read with getStringParam, so a numeric id such as 1801.0 becomes "1801". The
        // price is read with getIntParam under the key highWayprice, note the spelling, and
        // defaults to 0.
        val rideId: String = getStringParam(params, "rideId")
        val price: Int = getIntParam(params, "highWayprice", 0)
        // A missing ride id, or a price of 0 or less, returns before any fragment is added, so
        // callback is not reached on this path.
        if (TextUtils.isEmpty(rideId) || price <= 0) {
            return
        }
        // The payment fragment has no view and is attached with commitNowAllowingStateLoss before
        // startOtherPay runs, so it is already in the fragment manager when payment starts. The
        // state-loss variant commits even after the activity has saved its state, where a plain
        // commit would throw.
        val payFragment = PayFragment.newInstance(2)
        activity.getSupportFragmentManager().beginTransaction()
            .add(payFragment, PayFragment::class.java.getSimpleName())
            .commitNowAllowingStateLoss()
        payFragment.startOtherPay(PayResultCallback(callback), rideId, price)
    }

    /**
     * 跳转页面
     */
    fun openUriPage(
        activity: FragmentActivity,
        uri: Uri,
        target: Int,
        mainAction: Int,
        params: HashMap<String, Any>?,
        jumpType: Int
    ) {
        // page is read from the URI query first and from params only when the query lacks it. An
        // empty result ends the method without routing.
        var page: String? = uri.getQueryParameter("page")
        if (page == null) {
            page = getStringParam(params, "page")
        }
        if (TextUtils.isEmpty(page)) {
            return
        }
        // 链路字段里协议决定 moduleName，未指定则默认 CARPOOL
        var moduleName: String? = uri.getQueryParameter("moduleName")
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = BusinessType.CARPOOL.value
        }
        // params are copied into a new map, so merging query values below leaves the caller's map
        // untouched.
        val oracleParams = java.util.HashMap<String, Any>()
        if (params != null) {
            oracleParams.putAll(params)
        }
        // 把 query 里的其余参数并入跳转参数，不覆盖已有的 key
        val names = uri.queryParameterNames
        if (names != null) {
            for (key in names) {
                // page and moduleName are already used to build the route string, so they are not
                // copied into the params.
                if (key == "page" || key == "moduleName") continue
                val value = uri.getQueryParameter(key)
                // Values already in params win over query values. Example: params {a=1} with query
                // a=2&b=3 give {a=1, b=3}.
                if (value != null && !oracleParams.containsKey(key)) {
                    oracleParams.put(key, value)
                }
            }
        }

        ThreshPageRouter.router(
            activity,
            "$moduleName://$page",
            target, oracleParams, mainAction, jumpType
        )
    }

    /**
     * 分享相关
     */
    override fun shareRide(activity: FragmentActivity, role: Int, rideEntity: RideEntity?) {
        if (rideEntity == null) {
            return
        }
        // Role 1 shares through RouteShareDialog, built from the driver name, car plate, share
        // ride id, ride id and destination short address. Empty strings are used when driver info
        // or the end point is missing. The passenger share click is then tracked with the order id
        // and passenger status.
        if (role == 1) {
            val driverName: String =
                if (rideEntity.driver_user_info != null) rideEntity.driver_user_info.name else ""
            val carPlate: String = rideEntity.carplate
            val cShareRideId: String = rideEntity.share_ride_id
            val toAddressName: String =
                if (rideEntity.endPointInfo != null) rideEntity.endPointInfo.shortAddress else ""
            val privateVerSion: Boolean = false
            val routeDialog = RouteShareDialog.newInstance(
                3,
                carPlate, driverName, cShareRideId, rideEntity.getId(), toAddressName,
                privateVerSion
            )
            routeDialog.setRide(rideEntity)
            routeDialog.show(activity.getSupportFragmentManager(), "RouterAdapter")

            val pMap: HashMap<String, Any?> = HashMap()
            pMap.put("order_id", rideEntity.getId())
            pMap.put("status", rideEntity.getPassenger_status())

            AdTrackUtil.onEvent(
                activity,
                "ckd_service_sfc_passenger_click_share_order",
                pMap
            )
        } else {
            //车主分享行程统一跳到短连接
            val shareLink: String =
                AppUrlPaths.carpoolShareTripUrl + "?cid=" + UserManager.getCid() + "&ride_id=" + rideEntity.share_ride_id
            // Any other role builds a share-trip link from the user's cid and share_ride_id and
            // asks ShortUrlUtils to shorten it. The share dialog opens later, from the
            // asynchronous callback, through shareRideOrder.
            ShortUrlUtils.requestShortUrl(
                rideEntity.getId(),
                shareLink
            ) { link, rideId ->
                shareRideOrder(activity, rideEntity, link, rideId)
            }
        }
    }

    /**
     * 把 mapping_id（数字或字符串）归一化成字符串。
     */
    fun getMappingId(params: Map<String, Any>?): String {
        // Both mapping_id and mappingId are accepted. mapping_id wins when both are present, and
        // mappingId is read only when mapping_id is null.
        var raw: Any? = null
        if (params != null) {
            raw = if (params.get("mapping_id") != null) {
                params.get("mapping_id")
            } else {
                params.get("mappingId")
            }
        }

        if (raw == null) {
            return ""
        }

        val normalized: String
        // Worked examples: 1801.0 gives "1801", 12.5 gives "12.5", and a Long 7 gives "7".
        if (raw is Number) {
            val longVal: Long = raw.toLong()
            // 整数值输出为纯整数串；带小数位才保留原始浮点表示。
            normalized = if (raw.toDouble() == longVal.toDouble()) {
                longVal.toString()
            } else {
                raw.toString()
            }
        } else {
            // Any other value is converted to text and trimmed, so " 42 " becomes "42".
            normalized = raw.toString().trim()
        }

        // The literal texts null and undefined are treated like an empty value, so the caller gets
        // an empty id and can test its length.
        if (normalized.isEmpty() || "null" == normalized || "undefined" == normalized) {
            return ""
        }

        return normalized
    }

    /**
     * 请求行程的通话号码
     */
    fun requestPhoneNum(
        activity: FragmentActivity,
        rideId: String,
        rideEntity: RideEntity,
        otherRideId: String?,
        status: Int
    ) {
        // The request always carries ride_id. phone_type is added only for a help ride (helpRide
        // 1) whose call_people_type is not -1, e.g. helpRide 1 with type 2 sends phone_type "2".
        val map: HashMap<String, String> = HashMap(1)
        map.put("ride_id", rideId)
        if (rideEntity.helpRide == 1 && rideEntity.call_people_type != -1) {
            map.put("phone_type", rideEntity.call_people_type.toString())
        }
        // The request goes through ChannelHelper to the phonenum path. PhoneNumCallback gets
        // status as its type and otherRideId, or an empty string, as its extra, so status 2 ends
        // in showCallPhoneDialogV2 and any other status in showCallPhoneDialog.
        ChannelHelper.getInstance().sendRequest(
            "carpool/base/system/phonenum", map,
            PhoneNumCallback(status, this, activity, rideId, rideEntity, otherRideId ?: "")
        )
    }

    /**
     * 无虚拟号时直接拨号，否则弹出虚拟号弹框
     */
    // Same JVM signature as the String overload above; a distinct JVM name avoids the clash.
    @JvmName("showCallPhoneDialogForRole")
    fun showCallPhoneDialog(
        activity: FragmentActivity,
        response: GetPhoneNum,
        rideId: String,
        rideEntity: RideEntity,
        role: Int,
        otherRideId: String?
    ) {
        // A virtual number only counts when use_virtual_phone is exactly 1. In that case
        // user_curr_phone is the number shown; otherwise the virtual number is treated as empty.
        val virtualPhone = if (response.use_virtual_phone == 1) response.user_curr_phone else ""
        // Without a virtual number it dials phone_num directly, or shows a failure toast when that
        // is empty too, and returns before any dialog is built.
        if (TextUtils.isEmpty(virtualPhone)) {
            if (!TextUtils.isEmpty(response.phone_num)) {
                dialPhone(activity, response.phone_num)
            } else {
                ToastUtil.showToastText("获取号码失败")
            }
            return
        }
        // RideIdUtils.isValueOne on the ride id picks CallVirtualNumberDialog. Its help-ride flag
        // is set for help rides (helpRide 1) or for role 2.
        if (RideIdUtils.isValueOne(rideEntity.id)) {
            val helpRideOrDriver = rideEntity.helpRide == 1 || role == 2
            val dialog = CallVirtualNumberDialog.newInstance(helpRideOrDriver, virtualPhone!!, rideEntity.id)
            dialog.setListener(VirtualCallActionListener(activity, response, rideEntity, this))
            dialog.show(
                activity.getSupportFragmentManager(),
                CallVirtualNumberDialog::class.simpleName
            )
        } else {
            val dialog = VirtualNoDialog.newInstance()
            // For role 2, the modify-number option is hidden unless the dynamic config value for
            // it is exactly 1. Other roles always keep it.
            if (role == 2 && DynamicConfigManager.getInstance().getConfig()
                    .getDriverCarpoolDetail_ModifyBoundPhoneShow() != 1
            ) {
                dialog.setShowModification(false)
            }
            dialog.setPhoneNumber(virtualPhone)
            // NoDialogCallback receives role as its type, so the modify action sends mode 1 for
            // role 1 and mode 2 for anything else.
            dialog.setCallback(
                NoDialogCallback(activity, role, rideId, otherRideId ?: "", virtualPhone!!, rideEntity, response, this)
            )
            dialog.show(
                activity.getSupportFragmentManager(),
                VirtualNoDialog::class.simpleName
            )
        }
    }



    /**
     * Listener for CallVirtualNumberDialog. Adding a help ride reopens the vicarious-call dialog
     * for the same ride. Calling out either dials one number or offers a choice between two
     * contacts.
     */
    private class VirtualCallActionListener(
        private val rdActivity: FragmentActivity,
        private val res: GetPhoneNum,
        private val rdEntity: RideEntity,
        private val adapter: OpenRouterAdapter
    ) : CallVirtualNumberDialog.CallActionListener {
        override fun onAddHelpRide() {
            adapter.showRideVicariousCallDialog(rdActivity, rdEntity)
        }

        override fun onCallOut() {
            // When the current user role is not 1 and the response has other_phone_num, an
            // AlertDialog offers both contacts. The cancel button dials phone_num, with a failure
            // toast if it is empty, and the confirm button dials other_phone_num.
            if (UserManager.getUserRole() != 1 && !StringUtils.isEmpty(
                    res.other_phone_num
                )
            ) {
                val customDialog = AlertDialog()
                val builder = AlertDialog.Builder()
                builder.setTitle("请选择待呼叫的联系人")
                    .setMessage("当前为「代人叫车」行程，可选择联系代叫人")
                    .setConfirmText("呼叫乘车人")
                    .setCancelText("呼叫代叫人")
                builder.setCancelClickListener { v: View? ->
                    if (!TextUtils.isEmpty(res.phone_num)) {
                        adapter.dialPhone(rdActivity, res.phone_num)
                    } else {
                        ToastUtil.showToastText("获取号码失败")
                    }
                }.setConfirmClickListener { v: View? -> adapter.dialPhone(rdActivity, res.other_phone_num) }
                customDialog.setBuilder(builder)
                customDialog.show(
                    rdActivity.getSupportFragmentManager(),
                    AlertDialog::class.simpleName
                )
            } else {
                // In every other case only phone_num is dialled, and a failure toast is shown when
                // it is empty.
                if (TextUtils.isEmpty(res.phone_num)) {
                    ToastUtil.showToastText("获取号码失败")
                    return
                }
                adapter.dialPhone(rdActivity, res.phone_num)
            }
        }
    }

    /**
     * 弹出出发时间选择框
     */
    fun showTimeSelectDialog(
        listener: CommonTimeSelectDialog.TimeSelectListener?,
        isInnerOrder: Boolean,
        timeConfigEntity: InterTimeConfigEntity?,
        configsEntity: CommonConfigsEntity?,
        isHelpRide: Boolean,
        role: Int,
        defaultDelayMinute: Int,
        planStartTime: String?,
        planEndTime: String?,
        source: Int,
        activity: FragmentActivity?,
        startStationType: Int,
        endStationType: Int,
        leftButtonText: String?,
        rightButtonText: String?,
        style: String?,
        mainTitle: String?,
        mainTitleIcon: String?,
        leftText: String?,
        rightText: String?,
        followChange: Boolean,
        timeInterval: Int,
        maxDays: Int,
        startLocation: MapPointEntity?,
        endLocation: MapPointEntity?,
        showAdvanceDiscount: String?,
        personNum: Int,
        tenKilometersOrders: Int,
        stationSubtitle: String?,
        latestSameDayToEnd: Boolean
    ) {
        // Builds CommonTimeSelectDialog from the source, the station types, the inner-order flag
        // and the station subtitle. Every setter below runs before show.
        val timeSelectDialog = CommonTimeSelectDialog.newInstance(
            source,
            startStationType,
            endStationType,
            isInnerOrder,
            stationSubtitle
        )
        timeSelectDialog.setStartLocation(startLocation)
        timeSelectDialog.setEndLocation(endLocation)
        timeSelectDialog.setRole(role)
        timeSelectDialog.setShowAdvanceDiscount(showAdvanceDiscount ?: "")
        timeSelectDialog.setDefaultDelayMinute(defaultDelayMinute)
        timeSelectDialog.setTenKilometersOrders(tenKilometersOrders)
        // For inner-city orders with tenKilometersOrders 1, the add-time recommendation,
        // start-time delta and time range are cleared before the config reaches the dialog.
        // timeConfigEntity must be non-null on this path because of !!. The entity is changed in
        // place, so the caller's object loses these values too.
        if (tenKilometersOrders == 1 && isInnerOrder) {
            timeConfigEntity!!.setAddTimeRec(null)
            timeConfigEntity.setStart_time_delta(null)
            timeConfigEntity.setTime_range(null)
        }
        timeSelectDialog.setInterTimeConfig(timeConfigEntity)
        timeSelectDialog.setTimeSelectListener(listener)
        timeSelectDialog.setPersonNum(personNum)
        if (isHelpRide) {
            timeSelectDialog.setHelpRide(isHelpRide)
        }
        // The delay is the configured intercity delay when it is positive, else 15. Example: a
        // null config or a value of 0 gives 15, and 20 gives 20.
        if (configsEntity == null || configsEntity.getIntercity_carpool_time_delay() <= 0) {
            timeSelectDialog.setDelay(15)
        } else {
            timeSelectDialog.setDelay(configsEntity.getIntercity_carpool_time_delay())
        }
        timeSelectDialog.setInterval(timeInterval)
        timeSelectDialog.setLatestSameDayToEnd(latestSameDayToEnd)
        // A time range is set only for a non-empty planStartTime. The range end stays null when
        // planEndTime is empty.
        if (!StringUtils.isEmpty(planStartTime)) {
            val mStart = Calendar.getInstance()
            mStart.setTime(DateTimeUtils.parseDateTime(planStartTime))
            if (!StringUtils.isEmpty(planEndTime)) {
                val endDate: Date = DateTimeUtils.parseDateTime(planEndTime)
                val mEnd: Calendar = Calendar.getInstance()
                mEnd.setTime(endDate)
                timeSelectDialog.setTimeRange(mStart, mEnd)
            } else {
                timeSelectDialog.setTimeRange(mStart, null)
            }
        }
        timeSelectDialog.setMaxDays(maxDays)
        timeSelectDialog.setMainTitle(mainTitle, mainTitleIcon)
        timeSelectDialog.setPreviewTexts(leftText, rightText, followChange)
        timeSelectDialog.setTitles(leftButtonText, rightButtonText)
        timeSelectDialog.setMainTitleStyle(style)
        (DiDaApplicationLike.getCurrentActivity() as AppCompatActivity).getSupportFragmentManager()
            .let {
                // The dialog is shown on the foreground activity from DiDaApplicationLike, not on
                // the activity argument. The cast requires that activity to be an
                // AppCompatActivity.
                timeSelectDialog.show(it, "TimeInterDialog")
            }

    }


    /** 司机车费结果弹窗 */
    fun showDriverFeeResult(activity: FragmentActivity) {
        // A style-1 alert with a bottom close button and an icon. Title, message and confirm text
        // come from string resources through ResourceUtil, and hide is set on the builder.
        val builder = AlertDialog.Builder()
        builder.style = 1
        builder.showBottomClose = true
        builder.iconRes = R.drawable.img_car_fee_reduction_succeeded_dialog
        builder.title = ResourceUtil.getInstance().getStringById(R.string.dialog_driver_fee_result_title)
        builder.message = ResourceUtil.getInstance().getStringById(R.string.dialog_driver_fee_result_subtitle)
        builder.setMessageColor(R.color.color_4D5663)
        builder.hide = true
        builder.confirmText = ResourceUtil.getInstance().getStringById(R.string.dialog_driver_fee_result_ok)
        builder.create().show(activity.supportFragmentManager, "showDriverFeeResult")
    }

    /** 显示代呼弹窗 */
    fun showRideVicariousCallDialog(activity: FragmentActivity, mRideEntity: RideEntity) {
        // The dialog is built on the window's root view. If the activity has no window or decor
        // view, nothing is shown. Each call creates a new CarpoolAddPhoneCase for its
        // VicariousCallListener.
        activity.window?.decorView?.rootView?.let { rootView ->
            val capc = CarpoolAddPhoneCase()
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
        // For an end station the delay comes from the dynamic config, 30 when that config is null.
        // Otherwise it is the common inner-city delay when positive, else 15; e.g. a configured 0
        // gives 15.
        val delayMinutes = if (isEndStation) {
            DynamicConfigManager.getInstance().config?.endStationInnercityCarpoolTimeDelay ?: 30
        } else {
            val configServerDelay = configsEntity?.innercity_carpool_time_delay ?: 0
            if (configServerDelay > 0) configServerDelay else 15
        }
        // No dialog is shown while the foreground activity is ThreshPassengerRadarActivity.
        if (DiDaApplicationLike.getCurrentActivity() is ThreshPassengerRadarActivity) {
            return
        }
        // The third factory argument is fixed at 1, the same value showTimeInnerNewDialog uses for
        // its inner-city dialog.
        val dialog = TimeInnerV950Dialog.newInstance(pageType, dayCount, 1, reSelect, passengerType, source, false, isEndStation, stationTimeType)
        dialog.setInterTimeConfig(interTimeConfigEntity)
        dialog.setDelayMinute(delayMinutes)
        dialog.setListener(listener)
        dialog.setDefaultTime(planStartTime, isShowRightNow)
        // The on-time option starts checked when either isShowRightNow or isCheckOnTime is true.
        dialog.setCheckedOnTime(isShowRightNow || isCheckOnTime, isUserSelectTimeType)
        dialog.setTerminalMatch(terminalMatch)
        dialog.setTraceTime(false)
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
        // One dialog class serves both modes, told apart by the third factory argument. Mode 1
        // (inner) uses the configured inner delay, or 15 when it is not positive. Mode 2 uses a
        // time scale of 10 and a fixed delay of 60. newInstance may return null, so every call is
        // null-safe and a null dialog shows nothing.
        val dialog: TimeInnerNewDialog?
        if (isInner) {
            val delayMinutes = configsEntity?.innercity_carpool_time_delay ?: 0
            val inCityDelayMinuteLimit = if (delayMinutes > 0) delayMinutes else 15
            dialog = TimeInnerNewDialog.newInstance(pageType, dayCount, 1, reSelect, passengerType, source)
            dialog?.setTimeConfig(interTimeConfigEntity)
            dialog?.setDelayMinutes(inCityDelayMinuteLimit)
        } else {
            dialog = TimeInnerNewDialog.newInstance(pageType, dayCount, 2, reSelect, passengerType, source)
            dialog?.setTimeConfig(interTimeConfigEntity)
            dialog?.setTimeScale(10)
            dialog?.setDelayMinutes(60)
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
        // The delay is the configured inner-city value when positive, else 15, e.g. 0 gives 15 and
        // 25 gives 25.
        val delayMinute = configsEntity?.innercity_carpool_time_delay ?: 0
        val delayMinutes = if (delayMinute > 0) delayMinute else 15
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
        // The intercity delay is used when positive, otherwise 15.
        val delayMinutes = configsEntity?.intercity_carpool_time_delay ?: 0
        if (delayMinutes > 0) {
            mOneTimeDialog.setDelayMinutes(delayMinutes)
        } else {
            mOneTimeDialog.setDelayMinutes(15)
        }

        // The previous range is preset only when reselecting with a non-empty end time. Both
        // strings are then parsed by DateTimeUtils.parseDateTime.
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
        // Shown on the foreground activity from DiDaApplicationLike, which must be an
        // AppCompatActivity, not on the activity argument.
        val currentActivity = DiDaApplicationLike.getCurrentActivity() as AppCompatActivity
        mOneTimeDialog.show(currentActivity.supportFragmentManager, "TimeInterDialog")
        // setForceTimeWindow is applied after show has been called.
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
        // The second factory argument is the new-home-page test flag. Ride type is fixed at 1, the
        // delay is the intercity value or 15, and a start time is preset only for a reselect with
        // a non-empty time.
        val dialog = UsualRouteAddTimeInterDialog.newInstance(
            source,
            NewHomePageConfigHelper.getInstance().isTestVariant5()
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
        // As in showTimeInnerV950Dialog, no dialog is shown while ThreshPassengerRadarActivity is
        // in front.
        if (DiDaApplicationLike.getCurrentActivity() is ThreshPassengerRadarActivity) {
            return
        }
        val mOneTimeDialog = TimeInterV950Dialog.newInstance(source, false, isEndStation, stationTimeType)
        mOneTimeDialog.setInterTimeConfig(interTimeConfigEntity)
        mOneTimeDialog.setTalreVexType(talreVexType)
        mOneTimeDialog.setTimeSelectListener(listener)
        mOneTimeDialog.setRideType(mRideType)
        if (isHelpRide) mOneTimeDialog.setHelpRide(isHelpRide)
        // The advance delay is the intercity value when positive, else 15.
        val delayMinutes = configsEntity?.intercity_carpool_time_delay ?: 0
        if (delayMinutes > 0) {
            mOneTimeDialog.setAdvanceDelay(delayMinutes)
        } else {
            mOneTimeDialog.setAdvanceDelay(15)
        }

        // A start time is preset only for a reselect with a non-empty time, and isShowRightNow
        // goes with it as the second argument.
        if (reSelect && !StringUtils.isEmpty(interPlanStartTime)) {
            val startTime = Calendar.getInstance().apply {
                time = DateTimeUtils.parseDateTime(interPlanStartTime)
            }
            mOneTimeDialog.setPresetStartTime(startTime, isShowRightNow)
        }
        // Shown on the foreground activity, which must be an AppCompatActivity, as in
        // showTimeInterNewDialog.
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
        // Same virtual-number rule as showCallPhoneDialogForRole: only use_virtual_phone 1 makes
        // user_curr_phone the shown number.
        val realPhoneNum = if (response.use_virtual_phone == 1) {
            response.user_curr_phone
        } else {
            ""
        }

        if (TextUtils.isEmpty(realPhoneNum)) {
            if (!TextUtils.isEmpty(response.phone_num)) {
                dialPhone(activity, response.phone_num)
            } else {
                ToastUtil.showToastText("获取号码失败")
            }
        } else {
            // Unlike showCallPhoneDialogForRole, this always uses VirtualNotAppDialog and never
            // CallVirtualNumberDialog.
            val dialog = VirtualNotAppDialog.newInstance()
            // 车主角色下按动态配置决定是否显示修改绑定手机号
            if (role == 2) {
                if (DynamicConfigManager.getInstance().config.driverCarpoolDetail_ModifyBoundPhoneShow != 1) {
                    dialog.setShowModification(false)
                }
            }
            dialog.setPhoneNumber(realPhoneNum)
            // NotAppDialogCallback gets role as its type, so modify sends mode 1 for role 1.
            // rideEntity may be null, in which case the modify click is not tracked.
            dialog.setCallback(
                NotAppDialogCallback(activity, role, rideId, otherRideId ?: "", realPhoneNum, rideEntity, response, this)
            )
            dialog.show(activity.supportFragmentManager, "DiDa-${dialog::class.simpleName}")
        }
    }

    /** 打开司机侧多订单列表页 */
    fun openThreshDMultiList(activity: FragmentActivity, routeId: String, routeType: Int, ride1: RideEntity, ride2: RideEntity?) {
        // With a second ride, both rides are passed and the fourth argument is true. With only one
        // ride it is false. The fifth argument is true in both cases.
        if (ride2 != null) {
            ThreshDMultiListActivity.startWithBidRoute(activity, routeId, routeType, true, true, ride1, ride2)
        } else {
            ThreshDMultiListActivity.startWithBidRoute(activity, routeId, routeType, false, true, ride1)
        }
    }

    /**
     * Reports the chosen start and end times, with timeType under the key selectable, as the
     * passenger set-start-time event.
     */
    fun trackStartTimeClick(activity: FragmentActivity,startTime: String,endTime: String,timeType: Int) {
        val params: MutableMap<String, Any> = HashMap()
        params["start_time"] = startTime
        params["end_time"] = endTime
        params["selectable"] = timeType
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_passenger_click_setStartTime", params);
    }




    /**
     * Only URLs whose scheme equals the app's custom scheme are handled, and the authority picks
     * the branch. Unknown authorities do nothing. Branches that need data return when params is
     * null. Values read with as? plus ?: fall back to defaults, but plain casts such as as Int or
     * as String throw when the key is missing or holds another type.
     */
    override fun openActivity(
        didaThreshContainer: DidaThreshContainer,
        url: String,
        requestCode: Int,
        flag: Int,
        params: HashMap<String, Any>?,
        jumpStyle: Int,
        callback: ResultCallback?
    ) {
        // hostActivity is the activity behind the Thresh container. Every branch starts screens
        // and shows dialogs from it.
        val activity = didaThreshContainer.hostActivity
        val uri = Uri.parse(url)
        if ("belralor" == uri.scheme) {
            when (uri.authority) {
                "jumpConfirmOrder" -> {
                    if (params == null) return
                    // The ride JSON is passed on as text, and an empty string is used when the
                    // value is absent or not a String.
                    val ride = params["ride"] as? String
                    ThreshRouter.openPassengerConfirmOrder(activity, ride ?: "")
                }

                "faceRecognition_fromTS" -> {
                    if (params == null) return
                    // Defaults: scene types 0, countdown 0, period 5 minutes, action 0, night flag
                    // 0. These casts are as Int? and as Long?, so a missing key takes the default
                    // but a value of another type throws.
                    val nightHitSceneType = params["night_hit_scene_type"] as Int? ?: 0
                    val hitSceneType = params["hit_scene_type"] as Int? ?: 0
                    val countDownTime = params["count_down_time"] as Long? ?: 0L
                    val needRecognition = params["need_recognition"] as Int?
                    val recognitionStatus = params["recognition_status"] as Int?
                    val countDown = params["count_down"] as String?
                    val rideId = params["rideId"] as String?
                    val routeId = params["routeId"] as String? ?: ""
                    val recognitionPeriodMinute = params["recognition_period_minute"] as Int? ?: 5
                    val action = params["action"] as Int? ?: 0
                    val isNightRecognition = params["isNightRecognition"] as Int? ?: 0
                    // Night recognition (flag 1) first saves the ride for face verification when
                    // the night scene type is 4, then starts the night flow with countdown,
                    // action, request code and period. Any other flag starts the ride-scene flow
                    // with hitSceneType.
                    if (isNightRecognition == 1) {
                        if (nightHitSceneType == 4) {
                            VerifyUtil.saveFaceVerifyInfo(FaceVerifyBeforeRideInfo(rideId, ""))
                        }
                        FaceDetectionActivity.startForNightRide(
                            activity, routeId, rideId, nightHitSceneType, countDown, action, requestCode,
                            recognitionPeriodMinute
                        )
                    } else {
                        FaceDetectionActivity.startForRideScene(activity, routeId, rideId, hitSceneType, requestCode)
                    }
                }

                "FriendChatActivityPrebid" -> {
                    if (params == null) return
                    val jumpType = params["jumpType"] as Int? ?: -1
                    val psgCid = params["psgCid"] as String?
                    val psgName = params["psgName"] as String?
                    val ride = params["ride"] as String?
                    val rideEntity: RideEntity = GsonUtil.gson.fromJson(ride, RideEntity::class.java)
                    val startDistance = params["startDistance"] as String?
                    val endDistance = params["endDistance"] as String?
                    val matchPercent = params["matchPercent"] as String?
                    val matchPercentValue = (matchPercent ?: "0").toInt()
                    val driverFromPoint = params["driverFromPoint"] as String?
                    val driverToPoint = params["driverToPoint"] as String?
                    val rideListSize = params["rideListSize"] as Int? ?: 0
                    val tempRouteId = params["tempRouteId"] as String? ?: ""
                    val usualRouteId = params["usualRouteId"] as String? ?: ""
                    val sessionId = params["sessionId"] as String?
                    val fromPoint = driverFromPoint?.let { GsonUtil.jsonToBean(it, MapPointEntity::class.java) }
                    val toPoint = driverToPoint?.let { GsonUtil.jsonToBean(it, MapPointEntity::class.java) }
                    // A lastRideId that is empty or equal to the text null becomes an empty
                    // string.
                    val lastRideId = params["lastRideId"] as String?
                    val validLastRideId =
                        if (!StringUtil.isEmpty(lastRideId) && !StringUtil.isEqual("null", lastRideId)) lastRideId else ""
                    val routeId: String
                    val routeType: Int
                    // A temp route id that is neither empty nor "0" wins, with route type 2.
                    // Otherwise the usual route id is used with route type 1. Example: tempRouteId
                    // "0" and usualRouteId "55" give ("55", 1).
                    if (!TextUtils.isEmpty(tempRouteId) && !StringUtil.isEqual("0", tempRouteId)) {
                        routeId = tempRouteId
                        routeType = 2
                    } else {
                        routeId = usualRouteId
                        routeType = 1
                    }
                    // jumpType 1 opens the ride chat with an empty last ride id and the flag true,
                    // then sends the ride-detail IM event. Any other jumpType passes the cleaned
                    // last ride id with the flag false and sends the driver-to-passenger IM event
                    // with status and user code.
                    if (jumpType == 1) {
                        IMServiceUtil.openRideChat(
                            activity, psgCid, psgName, rideEntity, "", "ride", startDistance, endDistance,
                            matchPercentValue, fromPoint, toPoint, true, routeId, routeType
                        )
                        val map: MutableMap<String, Any> = HashMap()
                        map["ride_id"] = rideEntity.id
                        // pack_type is 1 for exactly two rides and 2 for three or more. With 0 or
                        // 1 rides no pack_type is added.
                        if (rideListSize >= 2) {
                            map["pack_type"] = if (rideListSize == 2) 1 else 2
                        }
                        map["page_type"] = 1
                        AdTrackUtil.onEvent(activity, "ckd_driver_ride_detail_im_click", map)
                    } else {
                        IMServiceUtil.openRideChat(
                            activity, psgCid, psgName, rideEntity, validLastRideId, "ride", startDistance, endDistance,
                            matchPercentValue, fromPoint, toPoint, false, routeId, routeType
                        )
                        val map: MutableMap<String, Any> = HashMap()
                        map["order_id"] = rideEntity.id
                        map["status"] = rideEntity.status
                        map["code"] = UserManager.getUserCode()
                        AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_click_IM_passenger", map)
                    }
                }

                "OpenIm" -> {
                    if (params == null) return
                    val driverCid = params["driverCid"] as? String ?: ""
                    val driverName = params["driverName"] as? String ?: ""
                    val businessType = params["businessType"] as? String ?: ""
                    val planStartTime = params["planStartTime"] as? String ?: ""
                    val rideEntity = GsonUtil.jsonToBean(params["rideEntity"] as String?, RideEntity::class.java)
                    val rideDetailResp =
                        GsonUtil.jsonToBean(params["rideInfo"] as String?, BookingRideDetailResp::class.java)
                    val sameWayEntity =
                        GsonUtil.jsonToBean(params["sameWayEntity"] as String?, SameWayItemEntity::class.java)
                    // Nothing opens without a driver cid.
                    if (!TextUtils.isEmpty(driverCid)) {
                        // Business type ride opens the ride chat with the detail's ride id when
                        // the detail has a ride, else with an empty id.
                        if (StringUtil.isEqual(businessType, "ride")) {
                            val ride = rideDetailResp?.ride
                            if (ride != null) {
                                IMServiceUtil.openRideChatDefault(
                                    activity, driverCid, driverName, rideEntity, businessType, ride.id, planStartTime
                                )
                            } else {
                                IMServiceUtil.openRideChatDefault(
                                    activity, driverCid, driverName, rideEntity, businessType, "", planStartTime
                                )
                            }
                        } else if (rideEntity != null) {
                            // Any other business type with a parsed ride entity also opens a ride
                            // chat, with the type set to ride.
                            val ride = rideDetailResp?.ride
                            if (ride != null) {
                                IMServiceUtil.openRideChatDefault(
                                    activity, driverCid, driverName, rideEntity, "ride", ride.id, planStartTime
                                )
                            } else {
                                IMServiceUtil.openRideChatDefault(
                                    activity, driverCid, driverName, rideEntity, "ride", "", planStartTime
                                )
                            }
                        } else {
                            // With no ride entity the same-way item decides, and it must have
                            // parsed because its fields are read directly. A null type stops here,
                            // type route maps to 2 and any other type to 1. The insert ride id is
                            // used when the detail has one, else 0.
                            if (sameWayEntity.type == null) return
                            val sameWayType = if (sameWayEntity.type == "route") 2 else 1
                            val insertRideInfo = rideDetailResp?.insert_ride_info
                            if (insertRideInfo != null) {
                                IMServiceUtil.openRouteChat(
                                    activity, driverCid, driverName, sameWayEntity.item_id.toString(), businessType,
                                    rideEntity, insertRideInfo.ride_id, planStartTime, sameWayType
                                )
                            } else {
                                IMServiceUtil.openRouteChat(
                                    activity, driverCid, driverName, sameWayEntity.item_id.toString(), businessType,
                                    rideEntity, 0L, planStartTime, sameWayType
                                )
                            }
                        }
                    }
                }

                "OpenUserInfo" -> {
                    if (params == null) return
                    val userCid = params["userCid"] as? String ?: ""
                    val fromType = params["fromType"] as? Int ?: -1
                    val rideId = params["rideId"] as? String ?: ""
                    val role = params["role"] as? Int ?: 0
                    val isFromCompanionTips = params["isFromCompanionTips"] as? Int ?: 0
                    val isShowSendMessageButton = params["isShowSendMessageButton"] as? Int ?: 0
                    // A non-empty rideId must be numeric, since toLong throws otherwise. An empty
                    // rideId gives 0.
                    val rideIdValue = if (!TextUtils.isEmpty(rideId)) rideId.toLong() else 0L
                    // Nothing opens without a user cid. This route passes true as the third
                    // argument, where PersonalHomePage passes false.
                    if (!TextUtils.isEmpty(userCid)) {
                        PersonalHomeActivity.startFromOrderWithCompanionTips(
                            activity, userCid, true, role, fromType, rideIdValue, isFromCompanionTips,
                            isShowSendMessageButton
                        )
                    }
                }

                "launchMiniPage" -> {
                    if (params == null) return
                    // userName defaults to MINI_PROGRAM_ID_A and path to an empty string.
                    val userName = params["userName"] as? String ?: "MINI_PROGRAM_ID_A"
                    val path = params["path"] as? String
                    RideNavigationHelper.launchWeChatMiniProgram(activity, userName, path ?: "")
                }

                "passengerRadarVCFromUnpay" -> {
                    if (params == null) return
                    val orderDetail = params["orderDetail"] as? String
                    val orderDetailResp = GsonUtil.fromJson(orderDetail ?: "", GetOrderDetailResp::class.java)
                    if (orderDetailResp != null) {
                        if (orderDetailResp.ride != null) {
                            val ride = orderDetailResp.ride
                            RideNavigationHelper.openPassengerOrderWithOptions(
                                activity, ride?.id, true, orderDetailResp, null, false, null, false
                            )
                        }
                        // The current page finishes whenever the order detail parses, even when it
                        // carries no ride and no order page was opened.
                        activity.finish()
                    }
                }

                "passengerCashCoupon" -> {
                    CashCouponRouter.openPassengerCoupons(activity)
                }

                "walletinfo", "mineToWalletInfo" -> {
                    // Both wallet authorities open AccountActivity, with role 1 when none is
                    // given. A null params map opens nothing.
                    if (params != null) {
                        val role = params["role"] as Int?
                        AccountActivity.start(activity, role ?: 1)
                    }
                }

                "showBeTakenNewDialog" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as? String
                    val rideEntity = GsonUtil.jsonToBean(rideEntityJson ?: "", RideEntity::class.java)
                    if (rideEntity != null) {
                        // A cached flag per ride, under the preference name with the ride id
                        // appended and defaulting to true, decides whether the dialog appears.
                        // This branch only reads it.
                        if (AppPreferences.getInstance().readCachedBoolean("SP_PASSENGER_ORDER_BE_TAKEN" + rideEntity.id, true)) {
                            val dialog = OrderBeTakenNewDialog.newInstance(rideEntity)
                            // Confirming reports clickType 2 to the callback through
                            // reportClickTypeTwo.
                            dialog.setConfirmListener { reportClickTypeTwo(callback) }
                            dialog.show(
                                activity.supportFragmentManager,
                                OrderBeTakenNewDialog::class.simpleName
                            )
                        }
                    }
                }

                "StopSecureService" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as String?
                    if (!TextUtils.isEmpty(rideEntityJson)) {
                        val rideEntity: RideEntity = GsonUtil.gson.fromJson(rideEntityJson, RideEntity::class.java)
                        // Location protection for the ride is finished only while
                        // YawSelectRouteActivity reports it active. finishOrder gets the ride id
                        // and true.
                        if (rideEntity != null && YawSelectRouteActivity.isLocationProtected()) {
                            GeoSecurityManagerService.getInstance().finishOrder(rideEntity.id, true)
                        }
                    }
                }

                "jumpPassengerAddRoute" -> {
                    if (params == null) return
                    val fromType = params["fromType"] as? Int ?: 0
                    val routeCount = params["routeCount"] as? Int ?: 0
                    val source = params["source"] as? Int ?: 0
                    val rideId = params["rideId"] as? String ?: ""
                    val routeEntityJson = params["routeEntity"] as? String
                    val routeEntity = GsonUtil.jsonToBean(routeEntityJson ?: "", PassengerUsualRouteEntity::class.java)
                    val workRouteEntityJson = params["workRouteEntity"] as? String
                    val workRouteEntity = GsonUtil.jsonToBean(workRouteEntityJson ?: "", WorkRouteEntity::class.java)
                    val autoBookCount = params["autoBookCount"] as? Int ?: 0
                    // source 1 always opens the work-route page. source 2 opens the usual-route
                    // page with routeCount plus one, e.g. two saved routes send 3. Any other
                    // source decides from the parsed route entity.
                    when (source) {
                        1 -> {
                            val passengerRouteModel = PassengerRouteModel()
                            passengerRouteModel.setFromMainPage(true)
                            passengerRouteModel.setAutoBookCount(autoBookCount)
                            passengerRouteModel.setSource(fromType)
                            passengerRouteModel.setRideId(rideId)
                            passengerRouteModel.setWorkRouteEntity(workRouteEntity)
                            val map = HashMap<String, Any>()
                            map["isFromMainPage"] = true
                            // fromType is sent under the key formType, and the routes JSON is
                            // replaced by an empty string when absent.
                            map["formType"] = fromType
                            map["rideId"] = rideId
                            map["workRouteEntity"] =
                                if (workRouteEntity != null) GsonUtil.objectToJson(workRouteEntity) else ""
                            map["autoBookCount"] = autoBookCount
                            ThreshRouter.openPassengerWorkRoute(activity, map)
                        }

                        2 -> {
                            val map = HashMap<String, Any>()
                            map["isFromMainPage"] = true
                            map["formType"] = fromType
                            map["rideId"] = rideId
                            map["routeEntity"] = if (routeEntity != null) GsonUtil.objectToJson(routeEntity) else ""
                            map["autoBookCount"] = autoBookCount
                            map["routeCount"] = routeCount + 1
                            map["source"] = source
                            ThreshRouter.openPassengerUsualRoute(activity, map)
                        }

                        else -> {
                            // Other sources need a parsed route entity. A route type other than 1
                            // and 2, or a missing work route, opens the usual-route page.
                            // Otherwise the work-route page opens. Example: route_type 1 with a
                            // work route opens the work-route page, and route_type 3 opens the
                            // usual-route page.
                            if (routeEntity != null) {
                                val passengerRouteModel = PassengerRouteModel()
                                passengerRouteModel.setFromMainPage(true)
                                passengerRouteModel.setAutoBookCount(autoBookCount)
                                passengerRouteModel.setSource(fromType)
                                passengerRouteModel.setRideId(rideId)
                                if (routeEntity.route_type != 1 && routeEntity.route_type != 2 || workRouteEntity == null) {
                                    passengerRouteModel.setUsualRouteEntity(routeEntity)
                                    val map = HashMap<String, Any>()
                                    map["isFromMainPage"] = true
                                    map["formType"] = fromType
                                    map["rideId"] = rideId
                                    map["routeEntity"] =
                                        if (routeEntity != null) GsonUtil.objectToJson(routeEntity) else ""
                                    map["autoBookCount"] = autoBookCount
                                    ThreshRouter.openPassengerUsualRoute(activity, map)
                                } else {
                                    passengerRouteModel.setWorkRouteEntity(workRouteEntity)
                                    val map = HashMap<String, Any>()
                                    map["isFromMainPage"] = true
                                    map["formType"] = fromType
                                    map["rideId"] = rideId
                                    map["workRouteEntity"] =
                                        if (workRouteEntity != null) GsonUtil.objectToJson(workRouteEntity) else ""
                                    map["autoBookCount"] = autoBookCount
                                    ThreshRouter.openPassengerWorkRoute(activity, map)
                                }
                            }
                        }
                    }
                }

                "openThreshPage" -> {
                    // Delegates to openUriPage, passing requestCode as target, flag as mainAction
                    // and jumpStyle as jumpType.
                    openUriPage(activity, uri, requestCode, flag, params, jumpStyle)
                }

                "passengerShareHighwayFee" -> {
                    if (params == null) return
                    val isInner = params["isInner"] as? Boolean ?: false
                    val highwayFeeType = params["highwayFeeType"] as? Int ?: 0
                    val isGroup = params["isGroup"] as? Boolean ?: false
                    val highwayFee = params["highwayFee"] as? Int ?: 0
                    val highwaySubsidyButtonTip = params["highwaySubsidyButtonTip"] as? String ?: ""
                    val isSelectStation = params["isSelectStation"] as? Int ?: 0
                    // Examples: a group ride gives 2; highwayFeeType 3 gives 2; highwayFeeType 0
                    // gives 0. The chosen option is reported through reportRemarkSelected.
                    val localPayType = if (isGroup) 2 else if (highwayFeeType > 0) highwayFeeType - 1 else 0
                    val dialog = SelectHighwayPayDialog.newInstance(
                        { selectType -> reportRemarkSelected(didaThreshContainer, callback, selectType) },
                        localPayType, highwayFee, 0, highwaySubsidyButtonTip, isInner
                    )
                    dialog.setOrderType(isSelectStation)
                    // 8 / 0 are View.GONE / View.VISIBLE
                    dialog.setDriverVisibility(if (isGroup) 8 else 0)
                    dialog.show(activity.supportFragmentManager, "SelectHighwayPayDialog")
                }

                "passengerSelectPeopleWithOrderType" -> {
                    if (params == null) return
                    val orderType = params["orderType"] as? Int ?: 0
                    val isAcceptShare = params["isAcceptShare"] as? Boolean ?: false
                    val subTitle = params["subTitle"] as? String ?: ""
                    val adultPersonCount = params["adultPersonCount"] as? Int ?: 0
                    val juniorPersonCount = params["juniorPersonCount"] as? Int ?: 0
                    val babyPersonCount = params["babyPersonCount"] as? Int ?: 0
                    val isSameCity = params["isSameCity"] as? Boolean ?: false
                    val passengerType = params["passengerType"] as? Int ?: 0
                    val source = params["source"] as? Int ?: 0
                    val talreVexType = params["talreVexType"] as? String ?: ""
                    val selectedType = params["selectedType"] as? Int ?: 0
                    // talreVexType must parse to an entity, because cross_city_type is read from
                    // it below without a null check.
                    val talreVexTypeEntity = GsonUtil.jsonToBean(talreVexType, TalreVexTypeEntity::class.java)
                    // When all three counts are 0 the dialog starts with one adult. The next
                    // argument is juniors plus babies, e.g. 2 juniors and 1 baby give 3. For
                    // cross_city_type 2, selectedType 2 starts the dialog at 3 and 4 at 4; every
                    // other case passes 0.
                    val dialog = RidePeopleNumberDetailV950Dialog.newInstanceWithTalreVex(
                        orderType, isAcceptShare, subTitle,
                        if (adultPersonCount == 0 && juniorPersonCount == 0 && babyPersonCount == 0) 1 else adultPersonCount,
                        juniorPersonCount + babyPersonCount, juniorPersonCount, babyPersonCount, 1, isSameCity,
                        passengerType, source, true, talreVexTypeEntity,
                        if (talreVexTypeEntity.cross_city_type == 2) {
                            if (selectedType == 2) 3 else if (selectedType == 4) 4 else 0
                        } else 0
                    )
                    dialog.show(activity.supportFragmentManager, RidePeopleNumberDetailDialog::class.java.name)
                    // The confirm result goes through reportPassengerCountsWithType, which maps 0
                    // or 3 back to selectedType 2. So a selectedType of 2 sent in (dialog value 3)
                    // comes back as 2.
                    dialog.setConfirmListener { text1, text2, text3, checked, count ->
                        reportPassengerCountsWithType(callback, text1, text2, text3, checked, count)
                    }
                    dialog.setDismissCallback(PeopleNumberBackCallback(callback))
                }

                "startLogin" -> {
                    ActivityJumpUtil.redirectToLoginDefault(activity)
                }

                "couponSelect_fromTS" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String?
                    val selCouponId = params["selCouponId"] as String?
                    val bidEcoType = params["bidEcoType"] as Int?
                    val mixType = params["mix_type"] as Int?
                    val rideJoinIdStr = params["ride_join_id"] as? String
                    // A ride_join_id given as text must be numeric. Absent or not a String gives
                    // 0.
                    val rideJoinId = if (rideJoinIdStr != null) rideJoinIdStr.toLong() else 0L
                    // The boolean argument is false only for request codes 1018 and 1013, and true
                    // for any other code.
                    DriverCouponListActivity.startForResult(
                        activity, rideId, selCouponId, bidEcoType, requestCode,
                        requestCode != 1018 && requestCode != 1013, mixType, rideJoinId
                    )
                }

                "popToRoot" -> {
                    ActivityJumpUtil.startHomeActivity(activity, Intent())
                }

                "mineDriverService" -> {
                    HomeDriverCarServiceActivity.start(activity, false, 0)
                }

                "CreditScoreMainPage" -> {
                    UserinfoCreditScoreActivity.start(activity)
                }

                "StartLocation" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as String?
                    if (!TextUtils.isEmpty(rideEntityJson)) {
                        val rideEntity: RideEntity = GsonUtil.gson.fromJson(rideEntityJson, RideEntity::class.java)
                        if (rideEntity != null) {
                            val bigStatus = rideEntity.bigStatus
                            // IM location sharing starts only for bigStatus in [20, 90): 20 and 89
                            // start it, 19 and 90 do not. The app-wide passengerHasOrder flag is
                            // set before it starts.
                            if (bigStatus >= 20 && bigStatus < 90) {
                                DiDaApplicationLike.passengerHasOrder = true
                                IMServiceUtil.startLocation()
                            }
                        }
                    }
                }

                "PassengerCompanionDriverPage" -> {
                    if (params == null) return
                    val ride = params["ride"] as? String
                    val rideEntity = GsonUtil.jsonToBean(ride ?: "", RideEntity::class.java)
                    if (rideEntity != null) {
                        ThreshPassengerCompanionDriverActivity.startCompanionDriver(activity, rideEntity)
                    }
                }

                "passengerPlaceOrderPage" -> {
                    if (params == null) return
                    // The main activity is started first unless jumpToMainPage is explicitly
                    // false. The place-order page is started next with the whole params map.
                    val jumpToMainPage = params["jumpToMainPage"] as? Boolean ?: true
                    if (jumpToMainPage) {
                        activity.startActivity(Intent(activity, MainShareHelper.getMainActivityClass()))
                    }
                    ThreshRouter.openPassengerPlaceOrder(activity, params)
                }

                "WebView" -> {
                    if (params == null) return
                    // Opens only for a non-empty url. A missing title becomes an empty string and
                    // missing flags become false.
                    val webUrl = params["url"] as String?
                    val title = params["title"] as String?
                    val isShowRightBtn = params["isShowRightBtn"] as Boolean?
                    val isBackEnable = params["isBackEnable"] as Boolean?
                    val isForewordEnable = params["isForewordEnable"] as Boolean?
                    if (!TextUtils.isEmpty(webUrl)) {
                        WebviewActivity.start(
                            activity, webUrl, title ?: "", isShowRightBtn ?: false, isBackEnable ?: false,
                            isForewordEnable ?: false
                        )
                    }
                }

                "jumpDOrderRemindSettingPage" -> {
                    if (params == null) return
                    var routeId = 0L
                    var routeType = 0
                    var nearType = 0
                    // A non-numeric routeId is caught and printed, leaving routeId 0.
                    try {
                        val routeIdStr = params["routeId"] as? String
                        routeId = if (routeIdStr != null) routeIdStr.toLong() else 0L
                        routeType = params["routeType"] as? Int ?: 0
                        nearType = params["nearType"] as? Int ?: 0
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The settings screen starts only for a positive route id.
                    if (routeId > 0L) {
                        ThreshDriverRemindSettingActivity.startForResult(activity, routeId, routeType, nearType, requestCode)
                    }
                }

                "passengerSelectPeople" -> {
                    if (params == null) return
                    val orderType = params["orderType"] as? Int ?: 0
                    val isAcceptShare = params["isAcceptShare"] as? Boolean ?: false
                    val subTitle = params["subTitle"] as? String ?: ""
                    val adultPersonCount = params["adultPersonCount"] as? Int ?: 0
                    val juniorPersonCount = params["juniorPersonCount"] as? Int ?: 0
                    val babyPersonCount = params["babyPersonCount"] as? Int ?: 0
                    val isSameCity = params["isSameCity"] as? Boolean ?: false
                    val passengerType = params["passengerType"] as? Int ?: 0
                    val source = params["source"] as? Int
                    // Same count rules as the order-type variant: all zeros start at one adult.
                    // Results go through reportPassengerCounts, which sends no selectedType.
                    val dialog = RidePeopleNumberDetailV950Dialog.newInstance(
                        orderType, isAcceptShare, subTitle,
                        if (adultPersonCount == 0 && juniorPersonCount == 0 && babyPersonCount == 0) 1 else adultPersonCount,
                        juniorPersonCount + babyPersonCount, juniorPersonCount, babyPersonCount, 1, isSameCity,
                        passengerType, source ?: 0
                    )
                    dialog.show(activity.supportFragmentManager, RidePeopleNumberDetailDialog::class.java.name)
                    dialog.setConfirmListener { text1, text2, text3, checked, count ->
                        reportPassengerCounts(callback, text1, text2, text3, checked, count)
                    }
                    dialog.setDismissCallback(PeopleNumberDialogCallback(callback))
                }

                "AddUsualRoute" -> {
                    if (params == null) return
                    // count is required and must be an Int. Values of 0 or below are sent as 0.
                    val count = params["count"] as Int
                    DriverUsualRouteAddActivity.startActivityForResult2(
                        activity, "add_usual_route", null, 5, if (count > 0) count else 0, requestCode
                    )
                }

                "mix_order_couponSelect_fromTS" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String?
                    val selCouponId = params["selCouponId"] as String?
                    val bidEcoType = params["bidEcoType"] as Int?
                    val mixType = params["mix_type"] as Int?
                    val rideJoinIdStr = params["ride_join_id"] as? String
                    val rideJoinId = if (rideJoinIdStr != null) rideJoinIdStr.toLong() else 0L
                    // Same as couponSelect_fromTS plus is_mix_order, where only 1 marks a mix
                    // order.
                    val isMixOrder = params["is_mix_order"] as Int? ?: 0
                    DriverCouponListActivity.startForResultWithMixOrder(
                        activity, rideId, selCouponId, bidEcoType, requestCode,
                        requestCode != 1018 && requestCode != 1013, mixType, rideJoinId, isMixOrder == 1
                    )
                }

                "showPassengerDialog" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as? String ?: ""
                    val fromType = params["fromType"] as? String
                    // fromType "1" gives source 0. Anything else, including an absent value, gives
                    // 1.
                    val source = if ("1" != (fromType ?: "")) 1 else 0
                    val rideEntity = GsonUtil.jsonToBean(rideEntityJson, RideEntity::class.java)
                    if (rideEntity != null) {
                        val dialog = RideOtherPassengerInfoDialog.newInstance(rideEntity, source)
                        dialog.setOnItemClickListener { dismissPassengerInfoDialog(dialog) }
                        dialog.show(
                            activity.supportFragmentManager,
                            RideOtherPassengerInfoDialog::class.java.simpleName
                        )
                    }
                }

                "jumpRadarPage" -> {
                    if (params == null) return
                    val orderDetail = params["orderDetail"] as? String
                    val orderDetailResp = GsonUtil.jsonToBean(orderDetail ?: "", GetOrderDetailResp::class.java)
                    val finishOtherPage = params["finishOtherPage"] as? Int ?: 0
                    if (orderDetailResp != null) {
                        // finishOtherPage 1 closes every activity except home; any other value
                        // closes only the current one. This happens only when the detail parses,
                        // and before the order page is requested.
                        if (1 == finishOtherPage) {
                            DiDaApplicationLike.finishAllActivityExceptHomeActivity()
                        } else {
                            activity.finish()
                        }
                        if (orderDetailResp.ride != null) {
                            RideNavigationHelper.openPassengerOrderWithOptions(
                                activity, orderDetailResp.ride.id, true, orderDetailResp, null, false, null, false
                            )
                        }
                    }
                }

                "book_return_trip_fromTS" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as String?
                    val selectBusiness = params["selectBusiness"] as String? ?: "0"
                    if (!TextUtils.isEmpty(rideEntityJson)) {
                        val rideEntity: RideEntity = GsonUtil.gson.fromJson(rideEntityJson, RideEntity::class.java)
                        if (rideEntity != null) {
                            // Return trip: swap start and end of the original ride
                            val quickOrderInfo = QuickOrderInfo()
                            quickOrderInfo.setStartAddress(rideEntity.to_poi)
                            quickOrderInfo.setEndAddress(rideEntity.from_poi)
                            // Ride type 7 sets the boolean argument. selectBusiness must be an
                            // integer text (default "0"), or toInt throws.
                            QuickOrderNavigator.startQuickOrderWithoutCity(
                                activity, quickOrderInfo, rideEntity.type == 7, selectBusiness.toInt(), 0
                            )
                        }
                    }
                }

                "FriendChatActivity" -> {
                    if (params == null) return
                    val psgCid = params["psgCid"] as String?
                    val psgName = params["psgName"] as String?
                    val ride = params["ride"] as String?
                    val rideEntity: RideEntity = GsonUtil.gson.fromJson(ride, RideEntity::class.java)
                    IMServiceUtil.openRideChatDefault(activity, psgCid, psgName, rideEntity, "", "", "")
                    val map: MutableMap<String, Any> = HashMap()
                    map["order_id"] = rideEntity.id
                    map["status"] = rideEntity.status
                    map["code"] = UserManager.getUserCode()
                    AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_click_IM_passenger", map)
                }

                "psgPhoneClick" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as? String
                    val rideEntity = GsonUtil.jsonToBean(rideEntityJson ?: "", RideEntity::class.java)
                    if (rideEntity != null) {
                        // The cast requires the host to be a DidaThreshActivity. cidForDriver is
                        // passed in both of the first two id positions, and the role comes from
                        // VoiceCallHelper2.getRoleForRide.
                        VoiceCallHelper2.requestThreshCallWithChoice(
                            activity as DidaThreshActivity,
                            rideEntity.cidForDriver,
                            rideEntity.cidForDriver,
                            rideEntity.id,
                            0,
                            rideEntity.source_cid,
                            VoiceCallHelper2.getRoleForRide(rideEntity),
                            DelayedRideCallTask(activity, rideEntity, this)
                        )
                    }
                }

                "PassengerPreviewOrderDetailPage" -> {
                    if (params == null) return
                    ThreshRouter.openPassengerPreviewOrderDetail(activity, params)
                }

                "DOrderListChangeRouteActivity" -> {
                    if (params == null) return
                    val lines = params["lines"] as String?
                    val routeKey = params["routeKey"] as String?
                    val page = params["page"] as Int
                    val fromPointJson = params["fromPoint"] as String?
                    val toPointJson = params["toPoint"] as String?
                    val fromPoint = fromPointJson?.let { GsonUtil.gson.fromJson(it, MapPointEntity::class.java) }
                    val toPoint = toPointJson?.let { GsonUtil.gson.fromJson(it, MapPointEntity::class.java) }
                    if (lines != null) {
                        val list: List<DistanceResultVO> = GsonUtil.jsonToListGeneric(
                            lines,
                            object : TypeToken<List<DistanceResultVO>>() {}.type
                        )
                        // The list is used only when it is an ArrayList. Any other list type opens
                        // nothing.
                        if (list is ArrayList) {
                            val distanceResultVOList = DistanceResultVOList()
                            distanceResultVOList.distanceResultVOList = list
                            DOrderListChangeRouteActivity.start(
                                activity, fromPoint, toPoint, distanceResultVOList, routeKey, page
                            )
                        }
                    }
                }

                "DriverCompanionPassengerPage" -> {
                    if (params == null) return
                    val routeType = params["routeType"] as Int
                    val route = params["route"] as? String
                    val usualRoute = params["usualRoute"] as? String
                    // routeType is required as an Int, even though the whole params map is what
                    // goes to ThreshRouter.
                    ThreshRouter.openDriverCompanionPassenger(activity, params)
                }

                "driverCashCoupon" -> {
                    CashCouponRouter.openDriverCashCoupons(activity)
                }

                "110AlarmVC" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as? String
                    // Opens the alarm screen for the parsed ride with false as the last argument.
                    // Dida110Page passes true instead.
                    CallPoliceActivity.launchRideCall(
                        activity, GsonUtil.jsonToBean(rideEntityJson ?: "", RideEntity::class.java), false
                    )
                }

                "FaceDetectionForResult" -> {
                    if (params == null) return
                    val fromType = params["fromType"] as? Int
                    // fromType defaults to 1, and the second string argument is empty.
                    FaceDetectionActivity.startForResult(activity, fromType ?: 1, "", requestCode)
                }

                "passengerRideDetail" -> {
                    if (params == null) return
                    val closePage = params["closePage"] as? Boolean ?: false
                    val businessId = params["businessId"] as String?
                    val backTooHome = params["backTooHome"] as? Boolean ?: false
                    // mapping_id or mappingId is normalized by getMappingId. closePage finishes
                    // the current page before the detail is requested.
                    val mappingId = getMappingId(params)
                    if (closePage) {
                        activity.finish()
                    }
                    RideNavigationHelper.openPassengerOrderWithMappingId(
                        activity, businessId, backTooHome, null, null, false, null, false, mappingId
                    )
                }

                "DPlaceAnOrderPage" -> {
                    if (params == null) return
                    ThreshRouter.openDPlaceAnOrderWithMap(activity, params)
                }

                "Setting" -> {
                    val intent = Intent()
                    // Opens the system location-source settings screen by its action string.
                    intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
                    activity?.startActivity(intent)
                }

                "HomeActivity" -> {
                    ActivityJumpUtil.startHomeActivity(activity, Intent())
                }

                "mineToRemainder" -> {
                    if (params == null) return
                    val role = params["role"] as Int? ?: 1
                    val walletVM = params["walletVM"] as String?
                    val accountInfo = GsonUtil.jsonToBean(walletVM ?: "", AccountInfo::class.java)
                    // walletVM carries AccountInfo JSON. Nothing opens if it does not parse.
                    if (accountInfo != null) {
                        BillingNewActivity.start(activity, role, accountInfo)
                    }
                }

                "ChooseSingleLocationVC" -> {
                    if (params == null) return
                    val type = params["type"] as Int? ?: 0
                    val selectAddressType = params["selectAddressType"] as Int? ?: 0
                    val showRecommend = params["showRecommend"] as Int? ?: 0
                    val fromPage = params["fromPage"] as String?
                    val placeHolder = params["placeHolder"] as String? ?: ""
                    // The default map point is parsed from JSON, and an empty string is used when
                    // absent. Type and address-type default to 0, and the result returns with
                    // requestCode.
                    val defaultMapPoint = params["defaultMapPoint"] as String?
                    MapEditAddressActivity.launchWithType(
                        activity, GsonUtil.jsonToBean(defaultMapPoint ?: "", MapPointEntity::class.java),
                        placeHolder, requestCode, type, selectAddressType
                    )
                }

                "DriverPreviewPackRideVC" -> {
                    if (params == null) return
                    val recommendRide = params["recommendRide"] as String?
                    if (!TextUtils.isEmpty(recommendRide)) {
                        val recommendRideEntity: RecommendRideEntity =
                            GsonUtil.gson.fromJson(recommendRide, RecommendRideEntity::class.java)
                        if (recommendRideEntity != null) {
                            // Opens only for a non-empty recommendRide, with "50" as the fixed
                            // last argument.
                            RideNavigationHelper.openRecommendPackageDetail(activity, recommendRideEntity, "50")
                        }
                    }
                }

                "ThreshDMultiListActivityAfterBid" -> {
                    if (params == null) return
                    val ride1 = params["ride1"] as String?
                    val ride2 = params["ride2"] as String?
                    val routeId = params["routeId"] as String?
                    val routeType = params["routeType"] as Int? ?: 0
                    // ride1 must parse because openThreshDMultiList needs a non-null first ride.
                    // ride2 is optional, and when present it selects the two-ride form.
                    val firstRide = GsonUtil.jsonToBean(ride1, RideEntity::class.java)
                    val secondRide = GsonUtil.jsonToBean(ride2, RideEntity::class.java)
                    openThreshDMultiList(activity, routeId ?: "", routeType, firstRide, secondRide)
                }

                "NoticeBox" -> {
                    if (params == null) return
                    val pushClass = params["pushClass"] as String?
                    val pushClassName = params["pushClassName"] as String?
                    val source = (params["source"] as String).toInt()
                    // source is required as a numeric text: a missing value throws in the cast, a
                    // non-numeric one in toInt.
                    ThreshNoticeBoxActivity.start(activity, source, pushClass, pushClassName)
                }

                "passengerSelectTime" -> {
                    if (params == null) return
                    val role = params["role"] as? Int ?: 1
                    val defaultDelayMinute = params["defaultDelayMinute"] as? Int ?: 0
                    val startLocation = params["startLocation"] as? String ?: ""
                    val endLocation = params["endLocation"] as? String ?: ""
                    val planStartTime = params["planStartTime"] as? String ?: ""
                    val planEndTime = params["planEndTime"] as? String ?: ""
                    val personNum = params["personNum"] as? Int ?: 1
                    val timeConfigJson = params["timeConfigEntity"] as? String ?: ""
                    val helpRide = params["helpRide"] as? Boolean ?: false
                    val isInnerOrder = params["isInnerOrder"] as? Boolean ?: true
                    val startStationType = params["startStationType"] as? Int ?: 0
                    val endStationType = params["endStationType"] as? Int ?: 0
                    val source = params["source"] as? Int ?: 0
                    val rawMainTitle = params["mainTitle"] as? String ?: ""
                    val rawSubTitle = params["subTitle"] as? String ?: ""
                    val timeInterval = params["timeInterval"] as? Int ?: 6
                    val maxDays = params["maxDays"] as? Int ?: 0
                    // mainTitle and subTitle are parsed by Gson as maps of string to string.
                    val type = object : TypeToken<Map<String, String>>() {}.type
                    // mainTitle / subTitle are JSON objects; fall back to defaults when they cannot be parsed
                    var mainTitle: String
                    var mainTitleIcon: String
                    try {
                        val mainTitleMap = Gson().fromJson<Any>(rawMainTitle, type) as Map<String, String>
                        // Example: {"titleText":"Pick","titleIconShow":"0"} gives title Pick and
                        // icon 0. A map without titleText gives the text null. An empty or invalid
                        // string makes the cast throw, and the catch gives icon "1" and the
                        // default title.
                        val titleText = mainTitleMap["titleText"].toString()
                        mainTitleIcon = (mainTitleMap["titleIconShow"] as? String) ?: ""
                        mainTitle = titleText
                    } catch (e: Exception) {
                        mainTitleIcon = "1"
                        mainTitle = "选择出发时间"
                    }
                    var followChange: String
                    var subTitleLeft: String
                    var subTitleRight: String
                    try {
                        val subTitleMap = Gson().fromJson<Any>(rawSubTitle, type) as Map<String, String>
                        val leftText = subTitleMap["leftText"].toString()
                        val rightText = (subTitleMap["rightText"] as? String) ?: ""
                        // followChange decides the boolean passed to showTimeSelectDialog: only
                        // the text "1" is true. A failed parse sets it to "0" and both subtitle
                        // texts to empty.
                        followChange = subTitleMap["followChange"] ?: "0"
                        subTitleLeft = leftText
                        subTitleRight = rightText
                    } catch (e: Exception) {
                        followChange = "0"
                        subTitleLeft = ""
                        subTitleRight = ""
                    }
                    val style = params["style"] as? String ?: ""
                    val leftButtonText = params["leftButtonText"] as? String ?: ""
                    val rightButtonText = params["rightButtonText"] as? String ?: ""
                    // An unparsable time config becomes a new InterTimeConfigEntity, which meets
                    // the non-null requirement of the tenKilometersOrders path in
                    // showTimeSelectDialog.
                    val timeConfig = GsonUtil.jsonToBean(timeConfigJson, InterTimeConfigEntity::class.java)
                        ?: InterTimeConfigEntity()
                    val configsEntity = UserManager.getCommonConfigs()
                    val startPoint = GsonUtil.jsonToBean(startLocation, MapPointEntity::class.java)
                    val endPoint = GsonUtil.jsonToBean(endLocation, MapPointEntity::class.java)
                    val showAdvanceDiscount = params["showAdvanceDiscount"] as? String ?: ""
                    val tenKilometersOrders = params["tenKilometersOrders"] as? Int ?: 0
                    val stationSubTitle = params["stationSubTitle"] as? String ?: ""
                    // Only a Boolean true counts. A text "true" gives false.
                    val latestSameDayToEnd = params["latestSameDayToEnd"] as? Boolean == true
                    // Defaults used for missing keys: role 1, person count 1, inner order true,
                    // time interval 6, max days 0.
                    showTimeSelectDialog(
                        CommonTimeSelectCallback(callback),
                        isInnerOrder,
                        timeConfig,
                        configsEntity,
                        helpRide,
                        role,
                        defaultDelayMinute,
                        planStartTime,
                        planEndTime,
                        source,
                        activity,
                        startStationType,
                        endStationType,
                        leftButtonText,
                        rightButtonText,
                        style,
                        mainTitle,
                        mainTitleIcon,
                        subTitleLeft,
                        subTitleRight,
                        "1" == followChange,
                        timeInterval,
                        maxDays,
                        startPoint,
                        endPoint,
                        showAdvanceDiscount,
                        personNum,
                        tenKilometersOrders,
                        stationSubTitle,
                        latestSameDayToEnd
                    )
                }

                "ChooseLocationVC" -> {
                    if (params == null) return
                    // fromStart is required as an Int.
                    val fromStart = params["fromStart"] as Int
                    val startLocation = params["startLocation"] as String?
                    val endLocation = params["endLocation"] as String?
                    val fromPage = params["fromPage"] as String? ?: ""
                    val startPoint = GsonUtil.jsonToBean(startLocation, MapPointEntity::class.java)
                    val endPoint = GsonUtil.jsonToBean(endLocation, MapPointEntity::class.java)
                    val isInner = params["isInner"] as? Boolean ?: false
                    // For the two change-order pages the business type is 102 for inner and 103
                    // for intercity, except DriverAlterOrderPage, which takes businessType from
                    // params (0 when absent). A fromStart other than 1 or 2 opens nothing.
                    if (!StringUtil.isEmpty(fromPage) &&
                        (StringUtil.isEqual(fromPage, "PassengerChangeRideInfoPage") ||
                                StringUtil.isEqual(fromPage, "DriverAlterOrderPage"))
                    ) {
                        val businessType = if (isInner) 102 else 103
                        val finalBusinessType = if (StringUtil.isEqual(fromPage, "DriverAlterOrderPage")) {
                            params["businessType"] as Int? ?: 0
                        } else businessType
                        if (fromStart == 1) {
                            MapSelectPointActivity.startWithBusinessType(
                                activity, startPoint, endPoint, 1, requestCode, finalBusinessType
                            )
                        } else if (fromStart == 2) {
                            MapSelectPointActivity.startWithBusinessType(
                                activity, startPoint, endPoint, 2, requestCode, finalBusinessType
                            )
                        }
                    } else if (TextUtils.equals(fromPage, "JuhePassengerPlaceOrderPage")) {
                        // JuhePassengerPlaceOrderPage maps fromStart 1 to 1 and anything else to
                        // 2, with business type 107.
                        MapSelectPointActivity.start(
                            activity, startPoint, endPoint, if (fromStart == 1) 1 else 2, requestCode, 107, 2
                        )
                    } else if (TextUtils.equals(fromPage, "DCommonAddressesEditPage")) {
                        // DCommonAddressesEditPage passes fromStart unchanged, with 105 and 3.
                        MapSelectPointActivity.start(
                            activity, startPoint, endPoint, fromStart, requestCode, 105, 3
                        )
                    } else if (fromStart == 1) {
                        // Any other page uses 102 or 103 by isInner. The end-point picker also
                        // passes "107" when the page is PassengerPlaceOrderPage, and an empty
                        // string otherwise.
                        MapSelectPointActivity.start(
                            activity, startPoint, endPoint, 1, requestCode, if (isInner) 102 else 103, 2
                        )
                    } else if (fromStart == 2) {
                        MapSelectPointActivity.startWithFromPage(
                            activity, startPoint, endPoint, 2, requestCode, if (isInner) 102 else 103, 2, false,
                            if (TextUtils.equals(fromPage, "PassengerPlaceOrderPage")) "107" else ""
                        )
                    }
                }

                "toPreviewCarpoolPayPage" -> {
                    if (params == null) return
                    val rideEntity = GsonUtil.jsonToBean(params["rideEntity"] as String?, RideEntity::class.java)
                    if (rideEntity != null) {
                        // The ride id is also passed separately, with 2 as the last argument.
                        // Nothing opens if the ride does not parse.
                        ThreshPrePayActivity.launch(activity, rideEntity, rideEntity.id, 2)
                    }
                }

                "TripManagementPage" -> {
                    // params are copied. userCid and role are filled in only when missing, so the
                    // caller's values win.
                    val dataMap = HashMap<String, Any>()
                    if (params != null) {
                        dataMap.putAll(params)
                    }
                    if (!dataMap.containsKey("userCid")) {
                        dataMap["userCid"] = UserManager.getCid()
                    }
                    if (!dataMap.containsKey("role")) {
                        // 1: passenger, 2: driver
                        dataMap["role"] = if (UserManager.isDriver()) 2 else 1
                    }
                    // Routes again through ThreshPageRouter with a fixed TripManagementPage URL,
                    // keeping requestCode, flag and jumpStyle.
                    ThreshPageRouter.router(
                        activity, "belralor://TripManagementPage", requestCode, dataMap, flag, jumpStyle
                    )
                }

                "driverOpenIm" -> {
                    if (params == null) return
                    val otherCid = params["otherCid"] as? String ?: ""
                    val routeId = params["routeId"] as? String ?: ""
                    val otherName = params["otherName"] as? String ?: ""
                    val otherAvatar = params["otherAvatar"] as? String ?: ""
                    // otherCid is passed both as the friend cid and as the other party's cid.
                    // routeId goes in the route position.
                    IMServiceUtil.openFriendChat(
                        activity, otherCid, 0, 0L, null, routeId, "0", 0, 0, "", "", otherCid, otherName, otherAvatar
                    )
                }

                "dida_carpool_evaluate_fromTS" -> {
                    if (params == null) return
                    val role = params["role"] as Int? ?: 0
                    // type, id, logourl, gender and cidForPassenger are required and throw when
                    // missing.
                    val type = params["type"] as Int
                    val id = params["id"] as String
                    val logoUrl = params["logourl"] as String
                    val gender = params["gender"] as String
                    // type 2 sets the first flag. Role 1 is sent as 2 and any other role as 1.
                    CarpoolEvaluateActivity.start(
                        activity, type == 2, id, logoUrl, gender, if (role == 1) 2 else 1,
                        params["cidForPassenger"] as String
                    )
                }

                "SelectAddressPage" -> {
                    if (params == null) return
                    val mapPointJson = params["mapPointEntity"] as? String
                    val mapPointEntity =
                        if (mapPointJson != null) GsonUtil.jsonToBean(mapPointJson, MapPointEntity::class.java) else null
                    val hideText = params["hideText"]
                    // hideText is passed only when it is a String, else null.
                    MapEditAddressActivity.launchForResult(activity, mapPointEntity, hideText as? String, requestCode)
                }

                "DOrderDetailPage" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    if (!TextUtils.isEmpty(rideId)) {
                        // Opens only for a non-empty rideId, with fromType "0".
                        RideNavigationHelper.openDriverOrderDetailSimple(activity, rideId, false, "0", 0)
                    }
                }

                "AgainOrdeWithRoute" -> {
                    if (params == null) return
                    val basicRouteEntity =
                        GsonUtil.jsonToBean(params["route"] as String?, BasicRouteEntity::class.java)
                    if (basicRouteEntity != null) {
                        // Rebuilds a quick order from the saved route with the retry flag 1,
                        // keeping auto-bidding state, seat count and same-way friends.
                        val quickOrderInfo = QuickOrderInfo()
                        quickOrderInfo.setStartAddress(basicRouteEntity.start_point)
                        quickOrderInfo.setEndAddress(basicRouteEntity.end_point)
                        quickOrderInfo.setIsRetryPlace(1)
                        quickOrderInfo.setAutoBiddingState(basicRouteEntity.auto_bidding_state)
                        quickOrderInfo.setSeatsCount(basicRouteEntity.seats_count)
                        quickOrderInfo.setHasSameWayFriends(basicRouteEntity.has_sameway_friends)
                        // Route type 7 sets the boolean argument, and 8 is passed as the next
                        // argument.
                        QuickOrderNavigator.startQuickOrderWithoutCity(activity, quickOrderInfo, basicRouteEntity.route_type == 7L, 8, 0)
                    }
                }

                "PersonalHomePage" -> {
                    if (params == null) return
                    val jumpType = params["jumpType"] as Int? ?: RouterConstants.UNSET
                    val fromType = params["fromType"] as Int? ?: -1
                    // With no jumpType, psgCid opens the profile. With any jumpType, the profile
                    // comes from rideItemInfo, which must parse and carry passenger_user_info.
                    if (jumpType == RouterConstants.UNSET) {
                        val psgCid = params["psgCid"] as String?
                        val isFromCompanionTips = params["isFromCompanionTips"] as Int? ?: 0
                        val isShowSendMessageButton = params["isShowSendMessageButton"] as Int? ?: 0
                        if (!StringUtil.isEmpty(psgCid)) {
                            // A missing or non-numeric rideId gives 0.
                            val rideId = (params["rideId"] as? String)?.toLongOrNull() ?: 0L
                            PersonalHomeActivity.startFromOrderWithCompanionTips(
                                activity, psgCid, false, 2, fromType, rideId, isFromCompanionTips,
                                isShowSendMessageButton
                            )
                        }
                    } else {
                        val rideItemInfo = params["rideItemInfo"] as String?
                        val rideItemInfoEntity: RideItemInfoEntity =
                            GsonUtil.gson.fromJson(rideItemInfo, RideItemInfoEntity::class.java)
                        if (rideItemInfoEntity.passenger_user_info != null) {
                            StringUtil.isEmpty(rideItemInfoEntity.passenger_user_info.cid)
                        }
                        PersonalHomeActivity.startFromOrder(
                            activity, rideItemInfoEntity.passenger_user_info.cid, false, 2, fromType,
                            rideItemInfoEntity.id
                        )
                    }
                }

                "GroupChatPage" -> {
                    if (params == null) return
                    val groupId = params["groupId"] as? String
                    GroupChatActivity.start(activity, groupId ?: "")
                }

                "url" -> {
                    if (params == null) return
                    // The web address is read from key u, not url, and nothing opens when it is
                    // empty.
                    val webUrl = params["u"] as String?
                    if (!TextUtils.isEmpty(webUrl)) {
                        WebviewActivity.start(activity, webUrl, "", false, false, false)
                    }
                }

                "passengerRadarVC" -> {
                    if (params == null) return
                    val orderDetail = params["orderDetail"] as? String ?: ""
                    val isGotoUnpaid = params["isGotoUnpaid"] as? Boolean ?: false
                    val jumpStyleStr = params["jumpStyle"] as? String ?: ""
                    val mappingId = getMappingId(params)
                    val orderDetailResp = GsonUtil.fromJson(orderDetail, GetOrderDetailResp::class.java)
                    if (orderDetailResp != null) {
                        val rideEntity = orderDetailResp.ride
                        if (rideEntity != null) {
                            // zhima_pay_status 1, 3 or 4 marks the ride as opened in
                            // ZhimaStatusStore and opens the order. Any other status either opens
                            // the unpaid order (isGotoUnpaid) or routes to the prepay page with
                            // the ride JSON.
                            if (rideEntity.zhima_pay_status != 1 && rideEntity.zhima_pay_status != 3 &&
                                rideEntity.zhima_pay_status != 4
                            ) {
                                if (isGotoUnpaid) {
                                    RideNavigationHelper.openPassengerOrderWithMappingId(
                                        activity, orderDetailResp.ride?.id, true, orderDetailResp, null, false, null,
                                        true, mappingId
                                    )
                                } else {
                                    // The prepay route gets the ride JSON, an empty dialogInfo,
                                    // identity carpool_preview, fromPage "1" and the caller's
                                    // jumpStyle, with 0 for request code and flag.
                                    val prepayParams = HashMap<String, Any>()
                                    prepayParams["ride"] = GsonUtil.objectToJson(rideEntity)
                                    prepayParams["dialogInfo"] = ""
                                    prepayParams["identity"] = "carpool_preview"
                                    prepayParams["fromPage"] = "1"
                                    prepayParams["jumpStyle"] = jumpStyleStr
                                    // mapping_id is added only when it is non-empty.
                                    if (mappingId.length > 0) {
                                        prepayParams["mapping_id"] = mappingId
                                    }
                                    ThreshPageRouter.router(
                                        activity, "belralor://PreviewCarpoolPayPageNewChange", 0, prepayParams, 0
                                    )
                                }
                            } else {
                                ZhimaStatusStore.setZhimaOpened(rideEntity.id, true)
                                RideNavigationHelper.openPassengerOrderWithMappingId(
                                    activity, orderDetailResp.ride?.id, false, orderDetailResp, null, true, null, true,
                                    mappingId
                                )
                            }
                        }
                        // All activities except home are finished whenever the detail parses,
                        // after the page launch has been requested.
                        DiDaApplicationLike.finishAllActivityExceptHomeActivity()
                    }
                }

                "high_way_fee_fromTS" -> {
                    if (params == null) return
                    val driverExtraFeeRespMultiJson = params["driverExtraFeeRespMulti"] as String? ?: ""
                    // Defaults: from 1 and fee_type 2. Nothing opens if the fee JSON does not
                    // parse.
                    val from = params["from"] as Int? ?: 1
                    val feeType = params["fee_type"] as Int? ?: 2
                    val driverExtraFeeRespMulti =
                        GsonUtil.jsonToBean(driverExtraFeeRespMultiJson, DriverExtraFeeRespMulti::class.java)
                    if (driverExtraFeeRespMulti != null) {
                        DriverExtraFeeActivityManual.launch(activity, driverExtraFeeRespMulti, requestCode, from, feeType)
                    }
                }

                "login" -> {
                    ActivityJumpUtil.redirectToLoginDefault(activity)
                }

                "driverRideDetail" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    val bidSuccessInfoJson = params["bidSuccessInfo"] as String?
                    val bidSuccessInfo =
                        bidSuccessInfoJson?.let { GsonUtil.jsonToBean(it, BidSuccessInfo::class.java) }
                    val nativeType = params["nativeType"] as String? ?: ""
                    val fromType = params["fromType"] as String? ?: ""
                    // A non-numeric nativeType becomes 0. bidSuccessInfo is parsed only when
                    // present.
                    val nativeTypeValue = try {
                        nativeType.toInt()
                    } catch (e: Exception) {
                        0
                    }
                    RideNavigationHelper.openDriverOrderDetailWithBidSuccess(activity, rideId, true, fromType, bidSuccessInfo, nativeTypeValue)
                    // The current page finishes right after the detail is requested.
                    activity.finish()
                }

                "go_ride_detail_fromTS" -> {
                    if (params == null) return
                    val rideModelJson = params["rideModel"] as String?
                    if (!TextUtils.isEmpty(rideModelJson)) {
                        val rideModel: DRideModel = GsonUtil.gson.fromJson(rideModelJson, DRideModel::class.java)
                        if (rideModel != null) {
                            DOrderCompleteActivity.start(activity, rideModel)
                        }
                    }
                }

                "DriverOrderDetail" -> {
                    if (params == null) return
                    // jumpType picks how the driver order detail opens; the default is 1. Branches
                    // 1, 4, 5, 6 and 7 need sortStr and position as Int, and each parses
                    // orderListNormalModel.
                    val jumpType = params["jumpType"] as? Int ?: 1
                    when (jumpType) {
                        1 -> {
                            val orderListNormalModel = params["orderListNormalModel"] as String?
                            val routeEntityJson = params["routeEntity"] as String?
                            val sortStr = params["sortStr"] as Int
                            val aiTrackInfo = params["aiTrackInfo"] as String?
                            val position = params["position"] as Int
                            val model: DriverOrderListNormalModel =
                                GsonUtil.gson.fromJson(orderListNormalModel, DriverOrderListNormalModel::class.java)
                            val routeEntity: RouteEntity? = GsonUtil.gson.fromJson(routeEntityJson, RouteEntity::class.java)
                            // bidType comes from the ride only for mix orders (mix_order 1), else
                            // 0.
                            val bidType =
                                if (model.ride != null && model.ride.mix_order == 1) model.ride.bid_type else 0
                            if (routeEntity != null && routeEntity.route_info != null && model.ride != null) {
                                // Route type 3 gives fromType "22" and any other type "23". Auto
                                // bidding counts as 1 only when the state is exactly 1.
                                val fromType = if (routeEntity.route_info.route_type == 3L) "22" else "23"
                                val autoBidding = if (routeEntity.route_info.auto_bidding_state == 1) 1 else 0
                                val rideId = model.ride.id.toString()
                                val startDistance = model.addressModel?.startDistance
                                RideNavigationHelper.openDriverOrderDetailFromList(
                                    activity, rideId, fromType, startDistance, model.addressModel?.endDistance,
                                    model.ride.match_percent, routeEntity.route_info.start_point,
                                    routeEntity.route_info.end_point, position, requestCode, sortStr.toString(),
                                    routeEntity.route_info.id, 0L, autoBidding,
                                    routeEntity.route_info.has_sameway_friends, aiTrackInfo,
                                    model.ride.candidate_ride_line_id, model.ecoType,
                                    routeEntity.route_info.plan_start_time, bidType, 1, model, 0, 0,
                                    model.ride.stationLineInfo
                                )
                            }
                        }

                        2 -> {
                            val fromType = params["fromType"] as Int?
                            val rideId = params["rideId"] as String?
                            if (!rideId.isNullOrEmpty()) {
                                // The fromType text is used whenever the key exists, and "34" only
                                // when it is absent.
                                RideNavigationHelper.openDriverOrderDetailSimple(
                                    activity, rideId, false,
                                    if (params.containsKey("fromType")) "" + fromType else "34", 0
                                )
                            }
                        }

                        3 -> {
                            val position = params["position"] as Int
                            val orderListNormalModel = params["orderListNormalModel"] as String?
                            val couponId = params["coupon_id"] as String?
                            val otherParamsJson = params["params"] as String?
                            val model: DriverOrderListNormalModel =
                                GsonUtil.gson.fromJson(orderListNormalModel, DriverOrderListNormalModel::class.java)
                            model.setFlagType(2)
                            val otherParams: MultiOrderListPageEntity =
                                GsonUtil.gson.fromJson(otherParamsJson, MultiOrderListPageEntity::class.java)
                            // The main ride comes from mainRideEntity JSON, or from
                            // otherParams.mainRide when that JSON does not parse.
                            val mainRideJson = params["mainRideEntity"] as String?
                            val secondRideJson = params["secondRideEntity"] as String?
                            val mainRideEntity = GsonUtil.gson.fromJson(mainRideJson, RideEntity::class.java)
                                ?: otherParams.mainRide
                            val secondRideEntity: RideEntity? =
                                GsonUtil.gson.fromJson(secondRideJson, RideEntity::class.java)
                            val ecoType = model.ecoType
                            val startPoint = model.ride?.from_poi
                            val endPoint = model.ride?.to_poi
                            val rideItem = model.ride
                            if (rideItem != null) {
                                val rideType = rideItem.type
                                var startBusiness = ""
                                var endBusiness = ""
                                if (rideType != 7 && rideType != 11) {
                                    if (startPoint != null && !StringUtil.isEmpty(startPoint.business)) {
                                        startBusiness = startPoint.business
                                    }
                                    if (endPoint != null && !StringUtil.isEmpty(endPoint.business)) {
                                        endBusiness = endPoint.business
                                    }
                                } else {
                                    if (startPoint != null && !StringUtil.isEmpty(startPoint.business)) {
                                        startBusiness = startPoint.business
                                    }
                                    if (endPoint != null && !StringUtil.isEmpty(endPoint.business)) {
                                        endBusiness = endPoint.business
                                    }
                                }
                            }
                            // Route end points come from the basic route when present, else from
                            // the usual route, else null.
                            val routeStartPoint: MapPointEntity?
                            val routeEndPoint: MapPointEntity?
                            if (otherParams.basicRouteEntity != null) {
                                routeStartPoint = otherParams.basicRouteEntity.start_point
                                routeEndPoint = otherParams.basicRouteEntity.end_point
                            } else if (otherParams.usualRouteEntity == null) {
                                routeStartPoint = null
                                routeEndPoint = null
                            } else {
                                routeStartPoint = otherParams.usualRouteEntity.start_poi
                                routeEndPoint = otherParams.usualRouteEntity.end_poi
                            }
                            val mainRideId = mainRideEntity.longId
                            val rideId = model.ride.id
                            val basicRouteId =
                                if (otherParams.basicRouteEntity != null) otherParams.basicRouteEntity.id else 0L
                            val usualRouteId = if (otherParams.usualRouteEntity != null)
                                otherParams.usualRouteEntity.usual_route_id else 0L
                            val mixOrder = model.ride.mix_order
                            val bidType = model.ride.bid_type
                            val lastRideBidType = model.ride.last_ride_bid_type
                            val secondRideId = secondRideEntity?.longId ?: 0L
                            val secondBidType = secondRideEntity?.bid_type ?: 0
                            val mainStationLineInfo = otherParams.mainRide?.stationLineInfo ?: ""
                            val stationLineInfo = model.ride.stationLineInfo
                            val secondStationLineInfo = secondRideEntity?.stationLineInfo ?: ""
                            // Type 2 and source "59" are fixed. The main ride id, the list ride id
                            // and the second ride id (0 when absent) go in that order, each with
                            // its bid type and station line info.
                            RideNavigationHelper.openPackageDetailForResult(
                                activity, 2, mainRideId, rideId, basicRouteId, usualRouteId, "59", ecoType,
                                routeStartPoint, routeEndPoint, couponId, requestCode, mixOrder, bidType,
                                lastRideBidType, secondRideId, secondBidType, mainStationLineInfo, stationLineInfo,
                                secondStationLineInfo, "", "", "", 0L, model.ride.gather_type
                            )
                        }

                        4 -> {
                            val orderListNormalModel = params["orderListNormalModel"] as String?
                            val routeEntityJson = params["routeEntity"] as String?
                            val sortStr = params["sortStr"] as Int
                            val aiTrackInfo = params["aiTrackInfo"] as String?
                            val position = params["position"] as Int
                            val ridePlus = params["ridePlus"] as Int? ?: 0
                            val routePlus = params["routePlus"] as Int? ?: 0
                            val model: DriverOrderListNormalModel =
                                GsonUtil.gson.fromJson(orderListNormalModel, DriverOrderListNormalModel::class.java)
                            val usualRoute: UsualRouteEntity? =
                                GsonUtil.gson.fromJson(routeEntityJson, UsualRouteEntity::class.java)
                            val bidType =
                                if (model.ride != null && model.ride.mix_order == 1) model.ride.bid_type else 0
                            if (usualRoute != null && model.ride != null) {
                                val autoBidding = if (usualRoute.auto_bidding_state == 1) 1 else 0
                                val rideId = model.ride.id.toString()
                                // fromType comes from getUsualRouteCode and the route type from
                                // getUsualRouteType; e.g. usual_route_type 3 gives "17" and 4.
                                // ridePlus and routePlus default to 0.
                                val fromType = getUsualRouteCode(usualRoute)
                                val startDistance = model.addressModel?.startDistance
                                RideNavigationHelper.openDriverOrderDetailFromList(
                                    activity, rideId, fromType, startDistance, model.addressModel?.endDistance,
                                    model.ride.match_percent, usualRoute.start_poi, usualRoute.end_poi, position,
                                    requestCode, sortStr.toString(), 0L, usualRoute.usual_route_id, autoBidding, 0,
                                    aiTrackInfo, model.ride.candidate_ride_line_id, model.ecoType,
                                    usualRoute.plan_start_time, bidType, getUsualRouteType(usualRoute), model,
                                    ridePlus, routePlus, model.ride.stationLineInfo
                                )
                            }
                        }

                        5 -> {
                            val orderListNormalModel = params["orderListNormalModel"] as String?
                            val sortStr = params["sortStr"] as Int
                            val aiTrackInfo = params["aiTrackInfo"] as String?
                            val position = params["position"] as Int
                            val isEndPointList = params["isEndPointList"] as Boolean
                            val routeEntityJson = params["routeEntity"] as String?
                            val usualRoute: UsualRouteEntity? =
                                GsonUtil.gson.fromJson(routeEntityJson, UsualRouteEntity::class.java)
                            val model: DriverOrderListNormalModel =
                                GsonUtil.gson.fromJson(orderListNormalModel, DriverOrderListNormalModel::class.java)
                            val bidType =
                                if (model.ride != null && model.ride.mix_order == 1) model.ride.bid_type else 0
                            val orderFromType = model.orderFromType.toString()
                            val isInterCity = model.ride != null && model.ride.type == 7
                            // The last numeric argument is 8 for an end-point list, 6 for a ride
                            // of type 7 and 5 otherwise. model.ride must be non-null.
                            RideNavigationHelper.openDriverOrderDetailFromSimpleList(
                                activity, model.ride.id.toString(), true, orderFromType, position, requestCode,
                                sortStr.toString(),
                                if (model.ride.from_poi != null) model.ride.from_poi.business else "",
                                if (model.ride.to_poi != null) model.ride.to_poi.business else "",
                                model.ride.match_percent, aiTrackInfo, model.ride.candidate_ride_line_id,
                                model.ecoType, bidType, if (isEndPointList) 8 else if (isInterCity) 6 else 5, model
                            )
                        }

                        6 -> {
                            val orderListNormalModel = params["orderListNormalModel"] as String?
                            val sortStr = params["sortStr"] as Int
                            val aiTrackInfo = params["aiTrackInfo"] as String?
                            val position = params["position"] as Int
                            val model: DriverOrderListNormalModel =
                                GsonUtil.gson.fromJson(orderListNormalModel, DriverOrderListNormalModel::class.java)
                            val bidType =
                                if (model.ride != null && model.ride.mix_order == 1) model.ride.bid_type else 0
                            val orderFromType = model.orderFromType.toString()
                            // Same as branch 5 with the source fixed at 6 and no route entity.
                            RideNavigationHelper.openDriverOrderDetailFromSimpleList(
                                activity, model.ride.id.toString(), true, orderFromType, position, requestCode,
                                sortStr.toString(),
                                if (model.ride.from_poi != null) model.ride.from_poi.business else "",
                                if (model.ride.to_poi != null) model.ride.to_poi.business else "",
                                model.ride.match_percent, aiTrackInfo, model.ride.candidate_ride_line_id,
                                model.ecoType, bidType, 6, model
                            )
                        }

                        7 -> {
                            val orderListNormalModel = params["orderListNormalModel"] as String?
                            val routeEntityJson = params["routeEntity"] as String?
                            val aiTrackInfo = params["aiTrackInfo"] as String?
                            val sortStr = params["sortStr"] as Int
                            val position = params["position"] as Int
                            val fromType = params["fromType"] as String?
                            val model: DriverOrderListNormalModel =
                                GsonUtil.gson.fromJson(orderListNormalModel, DriverOrderListNormalModel::class.java)
                            val bidType =
                                if (model.ride != null && model.ride.mix_order == 1) model.ride.bid_type else 0
                            // fromType comes from params instead of the model, and the source is
                            // fixed at 18.
                            RideNavigationHelper.openDriverOrderDetailFromSimpleList(
                                activity, model.ride.id.toString(), true, fromType, position, requestCode,
                                sortStr.toString(),
                                if (model.ride.from_poi != null) model.ride.from_poi.business else "",
                                if (model.ride.to_poi != null) model.ride.to_poi.business else "",
                                model.ride.match_percent, aiTrackInfo, model.ride.candidate_ride_line_id,
                                model.ecoType, bidType, 18, model
                            )
                        }

                        8 -> {
                            val rideId = params["rideId"] as String?
                            val fromType = params["fromType"] as String? ?: ""
                            val bidSuccessInfoJson = params["bidSuccessInfo"] as String?
                            var bidSuccessInfo: BidSuccessInfo? = null
                            if (!StringUtil.isEmpty(bidSuccessInfoJson)) {
                                bidSuccessInfo = GsonUtil.gson.fromJson(bidSuccessInfoJson, BidSuccessInfo::class.java)
                            }
                            // The bid-success ride id is cleared before the detail opens. Nothing
                            // opens without a rideId.
                            bidSuccessInfo?.setBidSuccessRideId("")
                            if (!rideId.isNullOrEmpty()) {
                                RideNavigationHelper.openDriverOrderDetailWithBidSuccess(activity, rideId, true, fromType, bidSuccessInfo, 0)
                            }
                        }
                    }
                }

                "changePhoneNumber" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    // The phone-change screen opens in mode 2 with the ride id and phone, each
                    // empty when absent.
                    val phone = params["phone"] as String?
                    OrderAlterPhoneActivity.launch(activity, 2, rideId, phone ?: "")
                }

                "FriendChat" -> {
                    if (params == null) return
                    // packageType, whichFrom and pushId are required Ints. Type 0 opens friend
                    // chat, type 1 a taxi-driver chat, and other values nothing.
                    val packageType = params["packageType"] as Int
                    val friendCid = params["friendCid"] as String?
                    val nickName = params["nickName"] as String?
                    var taxiRideEntity = params["taxiRideEntity"] as? TaxiRideEntity
                    val whichFrom = params["whichFrom"] as Int
                    val pushId = params["pushId"] as Int
                    val autoCall = params["autoCall"] as String?
                    val businessType = params["businessType"] as Int?
                    val businessId = params["businessId"] as String?
                    val sessionId = params["sessionId"] as String?
                    val otherCid = params["otherCid"] as String?
                    val curRole = params["curRole"] as String?
                    val sessionName = params["sessionName"] as String?
                    val profileUrl = params["profileUrl"] as String?
                    if (packageType == 0) {
                        IMServiceUtil.openFriendChat(
                            activity, friendCid, whichFrom, pushId.toLong(), businessId, null, autoCall, packageType,
                            businessType ?: 0, sessionId, curRole, otherCid, sessionName, profileUrl
                        )
                    } else if (packageType == 1) {
                        // For a taxi chat without an entity, a TaxiRideEntity is built from
                        // businessId, which must then be numeric.
                        if (taxiRideEntity == null && !TextUtils.isEmpty(businessId)) {
                            val entity = TaxiRideEntity()
                            entity.setTaxi_ride_id(businessId!!.toLong())
                            taxiRideEntity = entity
                        }
                        IMServiceUtil.openTaxiDriverChat(activity, otherCid, nickName, taxiRideEntity, autoCall, profileUrl)
                    }
                }

                "DriverSelectPurchaseWithOrderPage" -> {
                    if (params == null) return
                    val adEntityListJson = params["adEntityListJson"]
                    // The AdEntityVO list is parsed from JSON. index defaults to -1.
                    val purchaseWithOrderData = GsonUtil.jsonToList<AdEntityVO>(
                        adEntityListJson as? String,
                        object : TypeToken<List<AdEntityVO>>() {}.type
                    ) as MutableList<AdEntityVO>?
                    val index = params["index"] as? Int ?: -1
                    // The selection page opens only when the list is non-empty.
                    if (purchaseWithOrderData != null && purchaseWithOrderData.size > 0) {
                        ThreshRouter.openEquityPackageSelection(activity, purchaseWithOrderData, index, requestCode)
                    }
                }

                "DriverPackRideDetail" -> {
                    if (params == null) return
                    // jumpType selects the pack-detail source, and an absent value gives -1,
                    // handled by the else branch. totalPackOrderCount is required as an Int in
                    // every branch except 7.
                    val jumpType = params["jumpType"] as? Int ?: -1
                    when (jumpType) {
                        2 -> {
                            val packEntityJson = params["packEntity"] as String?
                            val routeEntityJson = params["routeEntity"] as String?
                            val aiTrackInfo = params["aiTrackInfo"] as String?
                            val totalPackOrderCount = params["totalPackOrderCount"] as Int
                            val packEntity: PackEntity = GsonUtil.gson.fromJson(packEntityJson, PackEntity::class.java)
                            val usualRoute: UsualRouteEntity =
                                GsonUtil.gson.fromJson(routeEntityJson, UsualRouteEntity::class.java)
                            val ecoRouteType = params["ecoRouteType"] as Int? ?: 0
                            // The usual route must parse. Its type maps through getUsualRouteCode,
                            // and ecoRouteType defaults to 0.
                            RideNavigationHelper.openUsualRoutePackageDetail(
                                activity, usualRoute.usual_route_id, 0, null, aiTrackInfo, "temp",
                                getUsualRouteCode(usualRoute), usualRoute.start_poi, usualRoute.end_poi,
                                totalPackOrderCount, packEntity, ecoRouteType
                            )
                        }

                        3 -> {
                            val packEntityJson = params["packEntity"] as String?
                            val totalPackOrderCount = params["totalPackOrderCount"] as Int
                            val packEntity: PackEntity = GsonUtil.gson.fromJson(packEntityJson, PackEntity::class.java)
                            // This branch opens only when packRideEntity is a non-empty JSON text.
                            if (params["packRideEntity"] != null) {
                                val packRideEntityJson = params["packRideEntity"] as String?
                                if (!TextUtils.isEmpty(packRideEntityJson)) {
                                    val packageRouteEntity: PackageRouteEntity =
                                        GsonUtil.gson.fromJson(packRideEntityJson, PackageRouteEntity::class.java)
                                    if (packageRouteEntity != null) {
                                        val intent = Intent()
                                        intent.putExtra("page_type", packageRouteEntity.pageType)
                                        intent.putExtra("usual_route_id", packageRouteEntity.usualRouteId)
                                        intent.putExtra("temporary_route_id", packageRouteEntity.temporaryRouteId)
                                        intent.putExtra("total_package_order_count", totalPackOrderCount)
                                        intent.putExtra("startPoint", packageRouteEntity.startPoint)
                                        intent.putExtra("endPoint", packageRouteEntity.endPoint)
                                        intent.putExtra("pack_entity", packEntity)
                                        intent.putExtra("fromType", packageRouteEntity.fromType.toString())
                                        intent.putExtra("ecoType", 0)
                                        intent.putExtra("ai_tracker", packageRouteEntity.aiTracker)
                                        // Route ids arrive as text and must be numeric when
                                        // present. Empty gives 0.
                                        val temporaryRouteId =
                                            if (!StringUtil.isEmpty(packageRouteEntity.temporaryRouteId))
                                                packageRouteEntity.temporaryRouteId.toLong() else 0L
                                        val usualRouteId = if (!StringUtil.isEmpty(packageRouteEntity.usualRouteId))
                                            packageRouteEntity.usualRouteId.toLong() else 0L
                                        RideNavigationHelper.openPackageDetail(
                                            activity, temporaryRouteId, usualRouteId,
                                            packageRouteEntity.fromType.toString(), packageRouteEntity.startPoint,
                                            packageRouteEntity.endPoint, packEntity, totalPackOrderCount,
                                            packageRouteEntity.routeType, packageRouteEntity.destCity,
                                            packageRouteEntity.business, packageRouteEntity.sourceCid,
                                            packageRouteEntity.aiTracker, packageRouteEntity.callPageSource,
                                            packageRouteEntity.ecoRouteType, true
                                        )
                                    }
                                }
                            }
                        }

                        5 -> {
                            val packEntityJson = params["packEntity"] as String?
                            val aiTrackInfo = params["aiTrackInfo"] as String?
                            val totalPackOrderCount = params["totalPackOrderCount"] as Int
                            val businessName = params["businessName"] as String?
                            val packEntity: PackEntity = GsonUtil.gson.fromJson(packEntityJson, PackEntity::class.java)
                            val ecoRouteType = params["ecoRouteType"] as Int? ?: 0
                            // The list detail opens with source "3" and businessName.
                            RideNavigationHelper.openPackageDetailFromList(
                                activity, "3", packEntity, totalPackOrderCount, 0, 0, businessName, null, aiTrackInfo,
                                ecoRouteType, true
                            )
                        }

                        6 -> {
                            val packEntityJson = params["packEntity"] as String?
                            val aiTrackInfo = params["aiTrackInfo"] as String?
                            val totalPackOrderCount = params["totalPackOrderCount"] as Int
                            val areaName = params["areaName"] as String?
                            val packEntity: PackEntity = GsonUtil.gson.fromJson(packEntityJson, PackEntity::class.java)
                            val ecoRouteType = params["ecoRouteType"] as Int? ?: 0
                            // Same as branch 5 but with source "24" and areaName.
                            RideNavigationHelper.openPackageDetailFromList(
                                activity, "24", packEntity, totalPackOrderCount, 0, 0, areaName, null, aiTrackInfo,
                                ecoRouteType, true
                            )
                        }

                        7 -> {
                            val packEntityJson = params["packEntity"] as String?
                            val packEntity: PackEntity? = GsonUtil.gson.fromJson(packEntityJson, PackEntity::class.java)
                            val fromPoiJson = params["from_poi"] as String?
                            val fromPoi = GsonUtil.gson.fromJson(fromPoiJson, MapPointEntity::class.java)
                            val toPoiJson = params["to_poi"] as String?
                            val toPoi = GsonUtil.gson.fromJson(toPoiJson, MapPointEntity::class.java)
                            val lastRideId = params["lastRideId"] as String?
                            val lastStationLineInfo = params["lastStationLineInfo"] as String?
                            val temporaryRouteId = params["temporaryRouteId"] as String?
                            val usualRouteId = params["usualRouteId"] as String?
                            val bidType = params["bidType"] as Int? ?: 0
                            val totalPackOrderCount = params["totalPackOrderCount"] as Int? ?: 0
                            // The last ride goes first, followed by the rides of the pack
                            val rides: MutableList<RideItemInfoEntity> = ArrayList()
                            val lastRide = RideItemInfoEntity()
                            // An empty lastRideId gives id 0. A non-numeric one throws.
                            lastRide.setId(if (!StringUtil.isEmpty(lastRideId)) lastRideId!!.toLong() else 0L)
                            lastRide.setBid_type(bidType)
                            lastRide.setStationLineInfo(lastStationLineInfo)
                            rides.add(lastRide)
                            if (packEntity != null) {
                                val packRides = packEntity.rides
                                if (packRides != null) {
                                    rides.addAll(packRides)
                                }
                            }
                            // The pack's rides are replaced by the combined list, e.g. pack rides
                            // [A, B] become [last, A, B]. A null pack opens nothing.
                            packEntity?.setRides(rides)
                            if (packEntity != null) {
                                val temporaryRouteIdValue =
                                    if (!StringUtil.isEmpty(temporaryRouteId)) temporaryRouteId!!.toLong() else 0L
                                val usualRouteIdValue =
                                    if (!StringUtil.isEmpty(usualRouteId)) usualRouteId!!.toLong() else 0L
                                // Source "102" and route type 2 are fixed. Empty route id texts
                                // give 0.
                                RideNavigationHelper.openPackageDetail(
                                    activity, temporaryRouteIdValue, usualRouteIdValue, "102", fromPoi, toPoi,
                                    packEntity, totalPackOrderCount, 2, 0, "", "", "", "", 0, true
                                )
                            }
                        }

                        else -> {
                            val packEntityJson = params["packEntity"] as String?
                            val routeEntityJson = params["routeEntity"] as String?
                            val aiTrackInfo = params["aiTrackInfo"] as String?
                            val totalPackOrderCount = params["totalPackOrderCount"] as Int
                            val packEntity: PackEntity = GsonUtil.gson.fromJson(packEntityJson, PackEntity::class.java)
                            val routeEntity: RouteEntity = GsonUtil.gson.fromJson(routeEntityJson, RouteEntity::class.java)
                            val ecoRouteType = params["ecoRouteType"] as Int? ?: 0
                            // packRideEntity wins when present. routeEntity must parse on every
                            // path of this branch, since it is declared non-null.
                            if (params["packRideEntity"] != null) {
                                val packRideEntityJson = params["packRideEntity"] as String?
                                if (!TextUtils.isEmpty(packRideEntityJson)) {
                                    val packageRouteEntity: PackageRouteEntity =
                                        GsonUtil.gson.fromJson(packRideEntityJson, PackageRouteEntity::class.java)
                                    if (packageRouteEntity != null) {
                                        val intent = Intent()
                                        intent.putExtra("page_type", packageRouteEntity.pageType)
                                        intent.putExtra("usual_route_id", packageRouteEntity.usualRouteId)
                                        intent.putExtra("temporary_route_id", packageRouteEntity.temporaryRouteId)
                                        intent.putExtra("total_package_order_count", totalPackOrderCount)
                                        intent.putExtra("startPoint", packageRouteEntity.startPoint)
                                        intent.putExtra("endPoint", packageRouteEntity.endPoint)
                                        intent.putExtra("pack_entity", packEntity)
                                        intent.putExtra("fromType", packageRouteEntity.fromType.toString())
                                        intent.putExtra("ecoType", ecoRouteType)
                                        intent.putExtra("ai_tracker", packageRouteEntity.aiTracker)
                                        val temporaryRouteId =
                                            if (!StringUtil.isEmpty(packageRouteEntity.temporaryRouteId))
                                                packageRouteEntity.temporaryRouteId.toLong() else 0L
                                        val usualRouteId = if (!StringUtil.isEmpty(packageRouteEntity.usualRouteId))
                                            packageRouteEntity.usualRouteId.toLong() else 0L
                                        RideNavigationHelper.openPackageDetail(
                                            activity, temporaryRouteId, usualRouteId,
                                            packageRouteEntity.fromType.toString(), packageRouteEntity.startPoint,
                                            packageRouteEntity.endPoint, packEntity, totalPackOrderCount,
                                            packageRouteEntity.routeType, packageRouteEntity.destCity,
                                            packageRouteEntity.business, packageRouteEntity.sourceCid,
                                            packageRouteEntity.aiTracker, packageRouteEntity.callPageSource,
                                            packageRouteEntity.ecoRouteType, true
                                        )
                                    }
                                }
                            } else if (routeEntity.route_info != null) {
                                // Without packRideEntity, a route with route_info opens the
                                // temporary-route pack detail, with "22" for route type 3 and "23"
                                // otherwise.
                                val fromType = if (routeEntity.route_info.route_type == 3L) "22" else "23"
                                RideNavigationHelper.openTemporaryRoutePackageDetail(
                                    activity, routeEntity.route_info.id, routeEntity.route_info.route_type.toInt(), 0,
                                    null, null, aiTrackInfo, "temp", fromType, routeEntity.route_info.start_point,
                                    routeEntity.route_info.end_point, totalPackOrderCount, packEntity, ecoRouteType
                                )
                            }
                        }
                    }
                }

                "goWxAppletWithRole" -> {
                    if (params == null) return
                    val role = params["role"] as? Int ?: 1
                    val cid = params["cid"] as? String ?: ""
                    // A cid is required. Role 1 and role 2 open different mini programs with the
                    // cid appended to a fixed path, and other roles open nothing.
                    if (!StringUtil.isEmpty(cid)) {
                        if (role == 1) {
                            RideNavigationHelper.launchWeChatMiniProgram(
                                activity, "MINI_PROGRAM_ID_B",
                                "pagesOuter/followOfficialAccount/followOfficialAccount?app_user_cid=" + cid
                            )
                        } else if (role == 2) {
                            RideNavigationHelper.launchWeChatMiniProgram(
                                activity, "MINI_PROGRAM_ID_A",
                                "pages/followOfficialAccount/followOfficialAccount?app_user_cid=" + cid
                            )
                        }
                    }
                }

                "passengerSelectInnerTime" -> {
                    // Common configs and the home-page test flag are read first. Nothing is shown
                    // when params is null.
                    val configsEntity = UserManager.getCommonConfigs()
                    val isNewHomePage = NewHomePageConfigHelper.getInstance().isTestVariant5()
                    if (params != null) {
                        val reSelect = params["reSelect"] as? Boolean ?: false
                        val source = params["source"] as? Int ?: -1
                        val passengerType = params["passengerType"] as? Int ?: -1
                        val duration = params["duration"] as? Int ?: 0
                        val distance = params["distance"] as? Int ?: 0
                        val bottomString = params["bottomString"] as? String ?: ""
                        val isTimeWindowForce = params["isTimeWindowForce"] as? Boolean ?: false
                        val pageType = params["pageType"] as? Int ?: -1
                        val planTime = params["planTime"] as? String ?: ""
                        val isCheckOnTime = params["isCheckOnTime"] as? Boolean ?: false
                        val endShortAddress = params["endShortAddress"] as? String ?: ""
                        val isUserSelectTimeType = params["isUserSelectTimeType"] as? Boolean ?: false
                        val helpRide = params["helpRide"] as? Boolean ?: false
                        val interTimeConfigJson = params["interTimeConfigEntity"] as? String ?: ""
                        val isStationTime = params["isStationTime"] as? Boolean ?: false
                        val stationTimeType = params["stationTimeType"] as? Int ?: 0
                        val timeConfig = GsonUtil.jsonToBean(interTimeConfigJson, InterTimeConfigEntity::class.java)
                            ?: InterTimeConfigEntity()
                        // The terminal-match flag is true when StationNameMatcher recognises the
                        // end short address as a station name. An empty address gives false.
                        val isSpecialAddress =
                            if (endShortAddress.isNotEmpty()) StationNameMatcher.isStationName(endShortAddress) else false
                        val isNew = params["isNew"] as? Boolean ?: false
                        val isUsualRoute = params["isUsualRoute"] as? Int ?: 0
                        val title = params["title"] as? String ?: ""
                        val buttonTitle = params["buttonTitle"] as? String ?: ""
                        // isUsualRoute 1 wins over isNew. The new dialog gets pageType 2, and the
                        // older one gets pageType from params.
                        if (isUsualRoute == 1) {
                            showUsualRouteAddTimeInnerDialog(
                                activity, TimeSelectCallback(callback, this, activity), source, planTime,
                                title, buttonTitle, isSpecialAddress, configsEntity, timeConfig, isCheckOnTime,
                                isUserSelectTimeType
                            )
                        } else if (isNew) {
                            // The day count is innercity_carpool_day_count, or 2 without configs.
                            // Help rides use help_ride_inter_time_interval instead.
                            val dayCount = if (configsEntity != null) configsEntity.innercity_carpool_day_count else 2
                            val dayInterval = if (helpRide) timeConfig.help_ride_inter_time_interval else dayCount
                            // The new-home-page flag is passed in the isShowRightNow position of
                            // showTimeInnerV950Dialog.
                            showTimeInnerV950Dialog(
                                TimeSelectContainerCallback(didaThreshContainer, callback), reSelect, source, configsEntity,
                                dayInterval, 2, passengerType, planTime, isCheckOnTime, isSpecialAddress,
                                isUserSelectTimeType, isNewHomePage, timeConfig, activity, isStationTime,
                                stationTimeType
                            )
                        } else {
                            val dayCount = if (configsEntity != null) configsEntity.innercity_carpool_day_count else 2
                            val dayInterval = if (helpRide) timeConfig.help_ride_inter_time_interval else dayCount
                            // The first boolean is true, so showTimeInnerNewDialog takes its
                            // inner-city mode.
                            showTimeInnerNewDialog(
                                TimeNewContainerCallback(didaThreshContainer, callback), true, reSelect, isTimeWindowForce,
                                source, configsEntity, dayInterval, pageType, passengerType, planTime, isCheckOnTime,
                                isSpecialAddress, isUserSelectTimeType, timeConfig, bottomString, activity
                            )
                        }
                    }
                }

                "jumpPrepayPage" -> {
                    if (params == null) return
                    val rideEntity = GsonUtil.jsonToBean(params["rideEntity"] as String?, RideEntity::class.java)
                    // rideEntity must parse, since its id is read directly.
                    RideNavigationHelper.openPrePay(activity, rideEntity, rideEntity.id)
                }

                "FaceDetection" -> {
                    // Starts face detection with a new TakeAutoOrderEvent.
                    FaceDetectionActivity.start(activity, TakeAutoOrderEvent())
                }

                "rideTodoList" -> {
                    if (params == null) return
                    val rideListJson = params["rideList"] as? String ?: ""
                    if (!TextUtils.isEmpty(rideListJson)) {
                        // The list is parsed only for a non-empty rideList.
                        val rideList = GsonUtil.jsonToList<NewGeneralRideEntity>(
                            rideListJson,
                            object : TypeToken<List<NewGeneralRideEntity>>() {}.type
                        )
                        if (!CollectionUtil.isEmpty(rideList)) {
                            val todoListCase = GetPassengerTodoListCase()
                            // Null entries are dropped and each ride is converted with
                            // toItemModel.
                            val itemModels = rideList?.filterNotNull()?.map { todoListCase.toItemModel(it) }
                            if (!CollectionUtil.isEmpty(itemModels)) {
                                val dialog = PassengerRideTodoListDialog.newInstance(
                                    GetPassengerTodoListModel(itemModels ?: emptyList(), null)
                                )
                                // Tapping a row opens that item through openTodoItem.
                                dialog.setCallback { position ->
                                    openTodoItem(itemModels, activity, position)
                                }
                                dialog.show(activity.supportFragmentManager, "PassengerRideTodoListDialog")
                            }
                        }
                    }
                }

                "goDriverCarFreeActivity" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String?
                    val status = params["status"] as Int?
                    val oneMore = params["one_more"] as? Int ?: 1
                    // Both rideId and status are required. one_more defaults to 1.
                    if (rideId != null && status != null) {
                        handleFreeCharge(activity, rideId, status, oneMore)
                    }
                }

                "openPassengerOrderDetailPage" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    if (!TextUtils.isEmpty(rideId)) {
                        RideNavigationHelper.openPassengerOrder(activity, rideId, false)
                    }
                }

                "DriverAlterOrder" -> {
                    if (params == null) return
                    val jumpType = params["jumpType"] as? Int ?: -1
                    // jumpType 2 and 21 edit a usual route and differ only in the fourth argument
                    // (5 or 4). 5 picks an inner-city point, and 6 and 7 pick intercity cities.
                    // Other values do nothing.
                    when (jumpType) {
                        2 -> {
                            val routeJson = params["router"] as String
                            val route: UsualRouteEntity = GsonUtil.gson.fromJson(routeJson, UsualRouteEntity::class.java)
                            // The page is init_edit_usual_route only for route type 1 or 2 with
                            // push_days 0, and edit_usual_route otherwise. Example: type 1 with
                            // push_days 0 gives init; type 3 gives edit.
                            val fromPage =
                                if (route.usual_route_type != 1 && route.usual_route_type != 2 || route.push_days != 0)
                                    "edit_usual_route" else "init_edit_usual_route"
                            // Tracking value: route type 1 gives 2, 2 gives 3, anything else 4.
                            DriverTrack.trackRadarModifyRideClick(
                                activity,
                                if (1 == route.usual_route_type) 2 else if (2 == route.usual_route_type) 3 else 4
                            )
                            // The router JSON is required and must parse.
                            DriverUsualRouteAddActivity.startActivityForResult2(activity, fromPage, route, 5, 0, requestCode)
                        }

                        21 -> {
                            val routeJson = params["router"] as String
                            val route: UsualRouteEntity = GsonUtil.gson.fromJson(routeJson, UsualRouteEntity::class.java)
                            val fromPage =
                                if (route.usual_route_type != 1 && route.usual_route_type != 2 || route.push_days != 0)
                                    "edit_usual_route" else "init_edit_usual_route"
                            DriverTrack.trackRadarModifyRideClick(
                                activity,
                                if (1 == route.usual_route_type) 2 else if (2 == route.usual_route_type) 3 else 4
                            )
                            // Same as jumpType 2 apart from 4 in the fourth argument.
                            DriverUsualRouteAddActivity.startActivityForResult2(activity, fromPage, route, 4, 0, requestCode)
                        }

                        5 -> {
                            val startPointStr = params["startPointStr"] as String
                            val startPoint: MapPointEntity =
                                GsonUtil.gson.fromJson(startPointStr, MapPointEntity::class.java)
                            // isEndPointList is required; true selects TYPE_FROM_END and false
                            // TYPE_FROM_DEFAULT.
                            val isEndPointList = if (params["isEndPointList"] as Boolean) 1 else 0
                            DriverTrack.trackRadarModifyRideClick(activity, 5)
                            InnerCitySelectActivity.startForResult(activity, if (isEndPointList == 1) InnerCitySelectActivity.TYPE_FROM_END else InnerCitySelectActivity.TYPE_FROM_DEFAULT, startPoint, requestCode)
                        }

                        6 -> {
                            val startPointStr = params["startPointStr"] as String
                            val startPoint: MapPointEntity =
                                GsonUtil.gson.fromJson(startPointStr, MapPointEntity::class.java)
                            val currentCid = params["currentCid"] as String?
                            val currentCityName = params["currentCName"] as String?
                            var currentCityId = -1
                            // A missing or non-numeric currentCid leaves the city id at -1.
                            try {
                                if (!StringUtil.isEmpty(currentCid)) {
                                    currentCityId = currentCid!!.toInt()
                                }
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            // Tracked as 6 before the intercity picker opens.
                            DriverTrack.trackRadarModifyRideClick(activity, 6)
                            DInterCitySelectActivityPro.launchForResult(
                                activity, startPoint, currentCityId, currentCityName
                            )
                        }

                        7 -> {
                            val startPointStr = params["startPointStr"] as String
                            val startPoint: MapPointEntity =
                                GsonUtil.gson.fromJson(startPointStr, MapPointEntity::class.java)
                            // currentCid must be an Int here, unlike branch 6. Tracked as 14.
                            val currentCid = params["currentCid"] as Int
                            val currentCityName = params["currentCName"] as String?
                            DriverTrack.trackRadarModifyRideClick(activity, 14)
                            // Opens the group variant of the intercity picker with true and the
                            // request code.
                            DInterCitySelectActivityPro.launchForResultFromGroup(
                                activity, startPoint, currentCid, currentCityName, true, requestCode
                            )
                        }
                    }
                }

                "TaxiRideDetail" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    val needPop = params["needPop"] as Int? ?: 0
                    if (!TextUtils.isEmpty(rideId)) {
                        // A non-numeric rideId or any launch failure is swallowed. needPop 1 sets
                        // the last flag.
                        try {
                            TaxiOrderActivity.launchOrderBackToHome(activity, rideId.toLong(), false, needPop == 1)
                        } catch (e: Exception) {
                        }
                    }
                }

                "passengerRideVicariousCall" -> {
                    // The dialog needs the window root view, and the branch returns without one.
                    val rootView = activity.window?.decorView?.rootView ?: return
                    // The dialog opens only with params. The cast requires an AppCompatActivity
                    // host, and fromTakeOrder defaults to false.
                    if (params != null) {
                        val fromTakeOrder = params["fromTakeOrder"] as Boolean? ?: false
                        val rideVicariousCallDialog = RideVicariousCallDialog(rootView)
                        rideVicariousCallDialog.setFromTakeOrder(fromTakeOrder)
                        rideVicariousCallDialog.setOnBtClickListener(VicariousCallCallback(callback))
                        rideVicariousCallDialog.show(
                            (activity as AppCompatActivity).supportFragmentManager,
                            "RideVicariousCallDialog"
                        )
                    }
                }

                "SchemaActivity" -> {
                    if (params == null) return
                    SchemaActivity.start(activity, params["url"] as String?)
                }

                "InvitePeerSettingPage" -> {
                    if (params == null) return
                    // Four values are re-packed with defaults: an empty id list, role 1, an empty
                    // ride id and from -1.
                    val map = HashMap<String, Any>()
                    map["autoInviteSameRideAry"] = params["autoInviteSameRideAry"] as? String ?: ""
                    map["role"] = params["role"] as? Int ?: 1
                    map["rideId"] = params["rideId"] as? String ?: ""
                    map["from"] = params["from"] as? Int ?: -1
                    ThreshRouter.openInvitePeerSettingPage(activity, map)
                }

                "realNameVerifyPage" -> {
                    if (params == null) return
                    // role defaults to UserManager.getRole(), fromType to 0, bankId to empty and
                    // wShow to 0.
                    val role = params["role"] as Int? ?: UserManager.getRole()
                    val fromType = params["fromType"] as Int? ?: 0
                    val bankId = params["bankId"] as String? ?: ""
                    val walletShow = params["wShow"] as Int?
                    NameVerifyActivity.start(
                        activity, role, if (fromType == 11) 11 else fromType, bankId, walletShow ?: 0, requestCode
                    )
                }

                "showAlertDialog" -> {
                    if (params == null) return
                    val title = params["title"] as? String ?: ""
                    val msg = params["msg"] as? String ?: ""
                    val leftButton = params["leftButton"] as? String ?: ""
                    val rightButton = params["rightButton"] as? String ?: ""
                    val headerImage = params["headerImage"] as? String ?: ""
                    // headerImage is looked up as a drawable name in this app's package.
                    val identifier = activity.resources.getIdentifier(headerImage, "drawable", activity.packageName)
                    // A positive id adds the icon. An empty left button makes the dialog
                    // single-button.
                    if (identifier > 0) {
                        val dialog = AlertDialog.Builder()
                            .setTitle(title)
                            .setMessage(msg)
                            .setIconRes(identifier)
                            .setCancelText(leftButton)
                            .setSingleButton(TextUtils.isEmpty(leftButton))
                            .setConfirmText(rightButton)
                            .setCancelClickListener { view -> reportFirstButtonClick(callback, view) }
                            .setConfirmClickListener { view -> reportSecondButtonClick(callback, view) }
                            .build()
                        // Neither variant can be cancelled. Left clicks report clickType 1 and
                        // right clicks 2.
                        dialog.setCancelable(false)
                        dialog.show(activity.supportFragmentManager, "showAlertDialog")
                    } else {
                        val dialog = AlertDialog.Builder()
                            .setTitle(title)
                            .setMessage(msg)
                            .setCancelText(leftButton)
                            .setSingleButton(TextUtils.isEmpty(leftButton))
                            .setConfirmText(rightButton)
                            .setCancelClickListener { view -> reportFirstOptionClick(callback, view) }
                            .setConfirmClickListener { view -> reportSecondOptionClick(callback, view) }
                            .build()
                        dialog.setCancelable(false)
                        dialog.show(activity.supportFragmentManager, "showAlertDialog")
                    }
                }

                "DOrderShare" -> {
                    if (params == null) return
                    val role = params["role"] as Int?
                    val rideEntityJson = params["rideEntity"] as String?
                    if (rideEntityJson != null) {
                        // rideEntity must parse when present.
                        val rideEntity: RideEntity = GsonUtil.gson.fromJson(rideEntityJson, RideEntity::class.java)
                        // role defaults to 1, which takes the RouteShareDialog path in shareRide.
                        shareRide(activity, role ?: 1, rideEntity)
                    }
                }

                "CarTypeActivity" -> {
                    CarTypeNewActivity.startForResult(activity, "1", requestCode)
                }

                "UsualRoutePassengerCompanionDriverPage" -> {
                    if (params == null) return
                    // Five string values are forwarded, empty when missing, together with the
                    // current user's cid.
                    val map = HashMap<String, Any>()
                    map["companionDriverList"] = params["companionDriverList"] as String? ?: ""
                    map["submitParam"] = params["submitParam"] as String? ?: ""
                    map["usualRouteId"] = params["usualRouteId"] as String? ?: ""
                    map["startPoi"] = params["startPoi"] as String? ?: ""
                    map["endPoi"] = params["endPoi"] as String? ?: ""
                    map["userCid"] = UserManager.getCid()
                    ThreshUsualRoutePassengerCompanionDriverActivity.startForResult(activity, map, requestCode)
                }

                "message" -> {
                    if (params == null) return
                    // source defaults to 1.
                    val source = params["source"] as? Int ?: 1
                    ThreshMessageBoxActivity.start(activity, source)
                }

                "previewPassengerRideDetail" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as? String ?: ""
                    val sameTradeType = params["sameTrate_type"] as? Int
                    val orderFromType = params["orderFromType"] as? Int
                    // The basicRouteEntity JSON wins. Otherwise the usualRouteEntity JSON is
                    // parsed into the same BasicRouteEntity type.
                    val basicRouteEntityJson = params["basicRouteEntity"] as String?
                    val usualRouteEntityJson = params["usualRouteEntity"] as String?
                    val routeEntity: BasicRouteEntity? = if (!StringUtil.isEmpty(basicRouteEntityJson)) {
                        GsonUtil.gson.fromJson(basicRouteEntityJson, BasicRouteEntity::class.java)
                    } else if (!StringUtil.isEmpty(usualRouteEntityJson)) {
                        GsonUtil.gson.fromJson(usualRouteEntityJson, BasicRouteEntity::class.java)
                    } else null
                    // orderFromType is passed both as text, where an absent value gives the text
                    // null, and as a number that defaults to 0.
                    JumpUtil.openPreviewPassengerRideDetail(
                        activity, rideId, true, orderFromType.toString(), orderFromType ?: 0, sameTradeType ?: 0,
                        routeEntity?.start_point, routeEntity?.end_point
                    )
                }

                "Common_Advertisement" -> {
                    if (params == null) return
                    var weeklyCardDescription = ""
                    val cashModel = params["cashModel"] as String?
                    if (cashModel != null) {
                        // weeklyCardDescription is goodsDesc for new goods, else
                        // weekly_card_description from richContent.
                        val cashCouponAdContent = GsonUtil.gson.fromJson(cashModel, CashCouponAdContent::class.java)
                        if (cashCouponAdContent.adInfo != null &&
                            !TextUtils.isEmpty(cashCouponAdContent.adInfo.richContent)
                        ) {
                            val richContent: String = cashCouponAdContent.adInfo.richContent
                            // richContent is parsed as JSON before that choice, so invalid JSON
                            // leaves the description empty even for new goods.
                            try {
                                val jsonObject = JSONObject(richContent)
                                val description: String = if (cashCouponAdContent.newGoods) {
                                    cashCouponAdContent.goodsDesc
                                } else {
                                    jsonObject.optString("weekly_card_description", "")
                                }
                                weeklyCardDescription = description
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // CommonPayFragment is attached without a view through
                        // commitNowAllowingStateLoss, so it is in place before showNewGoodsPay
                        // runs.
                        val payFragment = CommonPayFragment.newInstance(1)
                        activity.supportFragmentManager.beginTransaction()
                            .add(payFragment, CommonPayFragment::class.java.simpleName)
                            .commitNowAllowingStateLoss()
                        payFragment.setOriginPrice(cashCouponAdContent.originalPrice)
                        payFragment.showNewGoodsPay(
                            PayProgressCallback(activity), cashCouponAdContent.sellPrice, cashCouponAdContent.cardId,
                            cashCouponAdContent.couponSetIds, cashCouponAdContent.goodsCode,
                            cashCouponAdContent.goodsSign, cashCouponAdContent.newGoods, cashCouponAdContent.sign,
                            "driver_radar", weeklyCardDescription, cashCouponAdContent.adInfo,
                            cashCouponAdContent.isPayLaterOpenFlag(), cashCouponAdContent.isPayLaterShowFlag(),
                            cashCouponAdContent.goodsList
                        )
                    }
                    // allCashModel adds payLaterShowFlag to a non-empty ad URL and then reports
                    // the ad click.
                    val allCashModel = params["allCashModel"] as String?
                    if (allCashModel != null) {
                        val cashCouponAdContent = GsonUtil.gson.fromJson(allCashModel, CashCouponAdContent::class.java)
                        val adUrl = cashCouponAdContent?.adInfo?.information?.adUrl
                        if (!TextUtils.isEmpty(adUrl)) {
                            // Example: an ad URL ending ?id=1 with the flag off becomes
                            // ?id=1&payLaterShowFlag=false.
                            val payLaterShowFlag =
                                cashCouponAdContent != null && true == cashCouponAdContent.isPayLaterShowFlag()
                            val information = cashCouponAdContent?.adInfo?.information
                            if (information != null) {
                                information.setAdUrl(
                                    cashCouponAdContent?.adInfo?.information?.adUrl + "&payLaterShowFlag=" +
                                            payLaterShowFlag
                                )
                            }
                        }
                        if (cashCouponAdContent != null) AdTrackUtil.onAdClick(activity, cashCouponAdContent.adInfo)
                    }
                }

                "showRejectAlertDialog" -> {
                    if (params == null) return
                    val title = params["title"] as? String ?: ""
                    val hTitle = params["h_title"] as? String ?: ""
                    val msg = params["msg"] as? String ?: ""
                    val rightButton = params["rightButton"] as? String ?: ""
                    val leftButton = params["leftButton"] as? String ?: ""
                    val contentHTMLStr = params["contentHTMLStr"] as? String ?: ""
                    // The builder gets the header title, title, message, button texts, HTML
                    // content and countdown straight from params, each empty when missing.
                    val builder = RefuseDriverNewDialog.Builder()
                    builder.detail = hTitle
                    builder.title = title
                    builder.message = msg
                    builder.confirmText = rightButton
                    builder.cancelText = leftButton
                    builder.content = contentHTMLStr
                    builder.countdown = -2L
                    // Either button reports the same empty result.
                    builder.confirmListener = View.OnClickListener { view -> notifyEmptyCallback(callback, view) }
                    builder.cancelListener = View.OnClickListener { view -> notifyEmptyCallback(callback, view) }
                    builder.build().show(activity.supportFragmentManager, RefuseDriverNewDialog::class.simpleName)
                }

                "payHighwayFee" -> {
                    // A null params map returns before payHighWayFee runs.
                    payHighWayFee(activity, params ?: return, callback)
                }

                "couponBuy_fromTS" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    val cashCouponModelJson = params["cashCouponModel"] as String? ?: ""
                    val rideType = params["rideType"] as Int? ?: 0
                    val mixType = params["mix_type"] as Int? ?: 0
                    val rideJoinIdStr = params["ride_join_id"] as? String
                    // A ride_join_id given as text must be numeric. Absent gives 0.
                    val rideJoinId = if (rideJoinIdStr != null) rideJoinIdStr.toLong() else 0L
                    val cashCouponAdContent = GsonUtil.jsonToBean(cashCouponModelJson, CashCouponAdContent::class.java)
                    // isFromOrderCenter is 1 only for request code 1019.
                    val isFromOrderCenter = if (requestCode == 1019) 1 else 0
                    DriverBuyWeekCardActivity.startActivity(
                        activity,
                        cashCouponAdContent?.goodsCode,
                        cashCouponAdContent?.goodsSign,
                        rideId,
                        GsonUtil.objectToJson(cashCouponAdContent?.adInfo),
                        requestCode,
                        isFromOrderCenter,
                        rideType,
                        mixType,
                        rideJoinId
                    )
                }

                "faceRecognition_605" -> {
                    if (params == null) return
                    val realName = params["realName"] as String? ?: ""
                    val jumpType = params["jumpType"] as Int?
                    if ((jumpType ?: 0) == 1) {
                        // jumpType 1 starts real-name face detection with realName. Any other
                        // value starts the result flow with 100010.
                        FaceDetectionActivity.startForRealName(activity, realName, requestCode)
                    } else {
                        FaceDetectionActivity.startForResult(activity, 100010, "", requestCode)
                    }
                }

                "passengerSelectInterTime" -> {
                    // Same set-up as passengerSelectInnerTime, for intercity trips.
                    val configsEntity = UserManager.getCommonConfigs()
                    val isNewHomePage = NewHomePageConfigHelper.getInstance().isTestVariant5()
                    if (params != null) {
                        val reSelect = params["reSelect"] as? Boolean ?: false
                        val source = params["source"] as? Int ?: -1
                        val rideType = params["rideType"] as? Int ?: 1
                        val talreVexType = params["talreVexType"] as? Int ?: 0
                        val interPlanStartTime = params["interPlanStartTime"] as? String ?: ""
                        val interPlanEndTime = params["interPlanEndTime"] as? String ?: ""
                        val helpRide = params["helpRide"] as? Boolean ?: false
                        val interTimeConfigJson = params["interTimeConfigEntity"] as? String ?: ""
                        val passengerType = params["passengerType"] as? Int ?: -1
                        val isTimeWindowForce = params["isTimeWindowForce"] as? Boolean ?: false
                        val isStationTime = params["isStationTime"] as? Boolean ?: false
                        val stationTimeType = params["stationTimeType"] as? Int ?: 0
                        val timeConfig = GsonUtil.jsonToBean(interTimeConfigJson, InterTimeConfigEntity::class.java)
                            ?: InterTimeConfigEntity()
                        val endShortAddress = params["endShortAddress"] as? String ?: ""
                        val isSpecialAddress =
                            if (endShortAddress.isNotEmpty()) StationNameMatcher.isStationName(endShortAddress) else false
                        val isNew = params["isNew"] as? Boolean ?: false
                        val isUsualRoute = params["isUsualRoute"] as? Int ?: 0
                        val title = params["title"] as? String ?: ""
                        val buttonTitle = params["buttonTitle"] as? String ?: ""
                        // isUsualRoute 1 wins over isNew. The usual-route dialog always gets
                        // reSelect true.
                        if (isUsualRoute == 1) {
                            showUsualRouteAddTimeInterDialog(
                                activity, UsualRouteTimeCallback(callback, this, activity), true, source,
                                interPlanStartTime, title, buttonTitle, configsEntity, timeConfig, talreVexType
                            )
                        } else if (isNew) {
                            // The new-home-page flag fills isShowRightNow of
                            // showTimeInterV950Dialog.
                            showTimeInterV950Dialog(
                                InterTimeContainerCallback(didaThreshContainer, callback), reSelect, timeConfig,
                                configsEntity, talreVexType, rideType, helpRide, interPlanStartTime, isNewHomePage,
                                source, activity, isStationTime, stationTimeType
                            )
                        } else {
                            // The new-home-page flag and isSpecialAddress fill the isShowRightNow
                            // and terminalMatch positions of showTimeInterNewDialog.
                            showTimeInterNewDialog(
                                InterTimeNewContainerCallback(didaThreshContainer, callback), reSelect, timeConfig, configsEntity,
                                talreVexType, rideType, helpRide, passengerType, interPlanStartTime,
                                interPlanEndTime, isNewHomePage, isSpecialAddress, source, isTimeWindowForce, activity
                            )
                        }
                    }
                }

                "OpenImUnpaid" -> {
                    if (params == null) return
                    val driverCid = params["driverCid"] as? String ?: ""
                    val driverName = params["driverName"] as? String ?: ""
                    val rideEntity = GsonUtil.jsonToBean(params["rideEntity"] as String?, RideEntity::class.java)
                    // The business type is ride whenever the ride entity parses, else the type
                    // param or an empty string.
                    val businessType = if (rideEntity != null) {
                        "ride"
                    } else {
                        params["type"] as? String ?: ""
                    }
                    IMServiceUtil.openRideChatDefault(activity, driverCid, driverName, rideEntity, businessType, "", "")
                }

                "BankCardPage" -> {
                    if (params == null) return
                    val isNeedBindBankCard = params["isNeedBindBankCard"] as? String ?: "false"
                    val isNeedAuthBankCard = params["isNeedAuthBankCard"] as? String ?: "false"
                    val skuCode = params["skuCode"] as? String ?: ""
                    val bankCardTab = params["bankCardTab"] as? String ?: ""
                    val jumpType = params["jumpType"] as? Int ?: 0
                    // The flags arrive as the texts true and false. Kotlin's toBoolean ignores
                    // case, so "TRUE" counts and anything else is false.
                    val needBindBankCard = isNeedBindBankCard.toBoolean()
                    val needAuthBankCard = isNeedAuthBankCard.toBoolean()
                    // jumpType 1 opens a tab. Otherwise bind wins over auth, and with neither flag
                    // nothing opens.
                    if (jumpType == 1) {
                        BankCardNewActivity.startWithTab(activity, bankCardTab)
                    } else if (needBindBankCard) {
                        BankCardNewActivity.start(activity, true, skuCode, false)
                    } else if (needAuthBankCard) {
                        BankCardNewActivity.start(activity, true, skuCode, true)
                    }
                }

                "settingVC" -> {
                    if (params == null) return
                    val role = params["role"] as Int? ?: 1
                    // Role 2 gives true and 1; role 1 gives false and 0; any other role gives
                    // false and 1.
                    SettingActivity.startWithUserType(activity, role == 2, if (role == 1) 0 else 1)
                }

                "InvitePeerAutoSettingPage" -> {
                    if (params == null) return
                    val map = HashMap<String, Any>()
                    map["autoInviteSameRideAry"] = params["autoInviteSameRideAry"] as? String ?: ""
                    map["role"] = params["role"] as? Int ?: 1
                    map["rideId"] = params["rideId"] as? String ?: ""
                    map["from"] = params["from"] as? Int ?: -1
                    ThreshRouter.openInvitePeerAutoSettingPage(activity, map)
                }

                "PRouteDetailActivity" -> {
                    if (params == null) return
                    // type and routeType are required Ints. type 1 opens from a route push, type 2
                    // from a cancel push, and others open nothing.
                    val type = params["type"] as Int
                    val rideId = params["rideId"] as String?
                    val rideEntity = GsonUtil.gson.fromJson(params["rideEntity"] as String?, RideEntity::class.java)
                    val routeIdStr = params["routeIdStr"] as String?
                    val routeType = params["routeType"] as Int
                    val matchPercent = params["matchPercent"] as String?
                    val startMark = params["ss"] as String?
                    val endMark = params["ee"] as String?
                    if (type == 1) {
                        PRouteDetailActivity.openFromRoutePush(
                            activity, rideEntity, routeIdStr, routeType, matchPercent, startMark, endMark, null
                        )
                    } else if (type == 2) {
                        PRouteDetailActivity.openFromCancelPush(activity, rideId, routeIdStr, routeType, null)
                    }
                }

                "VerifyResultPage" -> {
                    VerifyResultNewActivity.openPage(activity, 0)
                }

                "showAutoInviteDialog" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as? String ?: ""
                    val role = params["role"] as? Int
                    AutoPeerInvitationHelper.showAutoPeerInvitation(activity, rideId, role ?: 0)
                }

                "DriverInfoPage" -> {
                    DriverOrderInfoActivity.start(activity)
                }

                "passengerRadarRideId" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as? String ?: ""
                    val isShowChangeDialog = params["isShowChangeDialog"] as? Int
                    // isShowChangeDialog defaults to 0.
                    RideNavigationHelper.openPassengerOrderWithChangeDialog(activity, rideId, true, isShowChangeDialog ?: 0)
                }

                "dida_red_flower_evaluate_fromTS" -> {
                    if (params == null) return
                    // rideId and redFlowerEntity are required texts, and rideId must be numeric.
                    val rideId = params["rideId"] as String
                    val redFlowerEntityJson = params["redFlowerEntity"] as String
                    val isPassenger = params["isPassenger"] as? Boolean ?: false
                    if (!TextUtils.isEmpty(redFlowerEntityJson) && !TextUtils.isEmpty(rideId)) {
                        val redFlowerEntity: GetRedFlowerEntity =
                            GsonUtil.jsonToBean(redFlowerEntityJson, GetRedFlowerEntity::class.java)
                        // A passenger gets "1" and anyone else "2".
                        PRedFlowerActivity.start(activity, redFlowerEntity, rideId.toLong(), if (isPassenger) "1" else "2")
                    }
                }

                "Dida110Page" -> {
                    if (params == null) return
                    val business = params["business"] as String?
                    val ride = params["ride"] as String?
                    if ("uni" == business) {
                        // Business uni opens the uni alarm screen, with a null entity for an empty
                        // ride. Otherwise a ride JSON opens the ride alarm with true.
                        CallPoliceActivity.launchUniCall(
                            activity,
                            if (!TextUtils.isEmpty(ride)) GsonUtil.jsonToBean(ride, UniRideEntity::class.java) else null
                        )
                    } else if (ride != null) {
                        // The ride must parse to a RideEntity, since the variable is non-null.
                        val rideEntity: RideEntity = GsonUtil.jsonToBean(ride, RideEntity::class.java)
                        CallPoliceActivity.launchRideCall(activity, rideEntity, true)
                    }
                }
            }
        }
    }




    /**
     * 拨打电话
     */
    // Same JVM signature as the nullable override above; a distinct JVM name avoids the clash.
    @JvmName("dialPhoneNumber")
    fun dialPhone(activity: FragmentActivity, phoneNumber: String) {
        // Dials through PhoneUtil after an emptiness check. An empty number shows a toast that the
        // virtual number could not be fetched.
        if (!StringUtils.isEmpty(phoneNumber)) {
            PhoneUtil.dial(activity, phoneNumber)
        } else {
            ToastUtil.showToastText("虚拟号获取异常，请稍后再试")
        }
    }

    /**
     * 备注标记选中
     */
    fun markSelectedRemarks(remarkListStr: String?, remarkList: MutableList<BaseCommentEntity?>): MutableList<BaseCommentEntity?> {
        // Splits on the full-width semicolon and drops empty parts. Example: "A；；B" gives [A, B].
        // A null or empty string leaves every flag as it was.
        val remark: Array<String?> = remarkListStr?.split("；")?.filter { it.isNotEmpty() }?.toTypedArray() ?: arrayOfNulls(0)
        if (remark.isNotEmpty()) {
            for (remarkBean in remarkList) {
                var isContain = false
                for (comment in remark) {
                    if (!TextUtils.isEmpty(remarkBean?.content) && TextUtils.equals(remarkBean?.content, comment)) {
                        isContain = true
                        break
                    }
                }
                // Each entity is marked selected when its non-empty content equals a part, and
                // cleared otherwise; e.g. contents A and C with [A, B] select A and clear C. The
                // list is changed in place and returned.
                remarkBean?.setSelect(isContain)
            }
        }
        return remarkList
    }

    /**
     * usual_route_type 1 gives "1", 2 gives "2", 3 gives "17". Any other type or a null route
     * gives an empty string. RouterAdapter.usualRouteTypeName maps the same way.
     */
    fun getUsualRouteCode(usualRouteEntity: UsualRouteEntity?): String? {
        if (usualRouteEntity != null) {
            val routeType = usualRouteEntity.usual_route_type
            if (routeType == 1) {
                return "1"
            } else if (routeType == 2) {
                return "2"
            } else if (routeType == 3) {
                return "17"
            }
        }
        return ""
    }

    /**
     * usual_route_type 1 gives 2, 2 gives 3, 3 gives 4, and anything else or null gives 0.
     */
    fun getUsualRouteType(usualRouteEntity: UsualRouteEntity?): Int {
        if (usualRouteEntity != null) {
            val routeType = usualRouteEntity.usual_route_type
            if (routeType == 1) {
                return 2
            } else if (routeType == 2) {
                return 3
            } else if (routeType == 3) {
                return 4
            }
        }
        return 0
    }

    fun trackPhoneButtonClick(
        activity: FragmentActivity,
        rideId: String,
        rideEntity: RideEntity,
        otherRideId: String?,
        status: Int,
        canTrack: Boolean
    ) {
        // The event uses the application context and business 0, with the order id and bigStatus.
        if (canTrack) {
            val trackingMap = HashMap<String, Any?>()
            trackingMap["business"] = 0
            trackingMap["order_id"] = rideEntity.id
            trackingMap["status"] = rideEntity.bigStatus
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_phone_button_click", trackingMap)
        }
        // The number request runs whether tracking happened or not.
        requestPhoneNum(activity, rideId, rideEntity, otherRideId, status)
    }

    // 解析计划出发时间
    fun resolvePlanStartTime(planStartTime: String): String {
        // planStartTime is compared with the current time in yyyyMMddHHmmss format. Any result
        // other than -1 or 0 returns planStartTime unchanged.
        val diffTime = DateTimeUtils.compareDateMinutes(planStartTime, DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"))
        if (diffTime != -1 && diffTime != 0) {
            return planStartTime
        }
        val commonConfigsEntity = UserManager.getCommonConfigs()
        val innerCarpoolTimeDelay =
            if (commonConfigsEntity != null && commonConfigsEntity.innercity_carpool_time_delay > 0) {
                commonConfigsEntity.innercity_carpool_time_delay
            } else {
                15
            }
        val calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        // Otherwise now is moved to the next 5-minute mark plus the inner-city delay (15 when not
        // configured). Example: 10:07 gives minuteEnd 2, adding 3 + 15 = 18 minutes gives 10:25.
        // 10:10 adds 20 and gives 10:30. Seconds are not reset.
        val minuteEnd = calendar[Calendar.MINUTE] % 5
        calendar.add(Calendar.MINUTE, 5 - minuteEnd + innerCarpoolTimeDelay)
        return TimeFormatUtils.formatMillis(calendar.timeInMillis, "yyyyMMddHHmmss")
    }

    fun handleFreeCharge(activity: FragmentActivity, rideId: String, status: Int, oneMore: Int) {
        // Requests free-charge info for this user and ride with the multi detail type.
        val map = HashMap<String, String>()
        map["user_cid"] = UserManager.getCid()
        map["ride_id"] = rideId
        map["detail_type"] = "multi"
        ChannelHelper.getInstance().getAsync("payment/carpool/driver/freeCharge/Info", map, object : NetClient.ResultCallback<FreeChargeInfoEntity?>() {
            override fun onResponse(response: FreeChargeInfoEntity?) {
                response?.let {
                    // enable 1 shows the free-charge notice. 2 opens DriverCarFreeActivity with
                    // the ride, thanks and extra fees. Any other value toasts the server message.
                    // A null response does nothing.
                    if (it.free_charge_enable == 1) {
                        onFreeChargeEnabled(activity)
                    } else if (it.free_charge_enable == 2) {
                        DriverCarFreeActivity.start(activity, rideId, status,
                            response.ride_fee, response.thanks_fee, response.extra_fee)
                    } else {
                        // 其他情况toast提示
                        ToastUtil.showToastText(it.message)
                    }
                }
            }
        })
        // Tracking is sent at once, without waiting for the response.
        val trackingMap = HashMap<String, Any>()
        trackingMap["order_id"] = rideId
        trackingMap["status"] = status
        trackingMap["one_more"] = oneMore
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_click_reduction", trackingMap)
    }

    // free_charge_enable 1: the single-button free-charge notice, as on the passenger info card.
    private fun onFreeChargeEnabled(activity: FragmentActivity) {
        val builder = AlertDialog.Builder()
        builder.setStyle(1)
        builder.setIconRes(R.drawable.bm6)
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.a1i))
        builder.setMessage(ResourceUtil.getInstance().getStringById(R.string.a1h))
        builder.setHideCancel(true)
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.a1g))
        // The fragment tag includes the host activity's class name.
        builder.build().show(activity.supportFragmentManager, "DiDa-" + activity.javaClass.simpleName)
    }

    // 获取整型参数，取不到时返回默认值
    fun getIntParam(params: HashMap<String, Any>?, key: String, defaultValue: Int): Int {
        // Numbers are truncated (3.9 gives 3). Numeric texts are parsed ("42" gives 42). Anything
        // else, e.g. "4x", null or a missing key, gives defaultValue.
        return when (val value = params?.get(key)) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: defaultValue
            else -> defaultValue
        }
    }

    /**
     * A missing key gives an empty string, 1801.0 gives "1801", 2.5 gives "2.5", and other values
     * use toString with the text null turned into an empty string.
     */
    fun getStringParam(params: HashMap<String, Any>?, key: String): String {
        val value = params?.get(key) ?: return ""
        return when (value) {
            is Number -> {
                // Double 1801.0 → 判断是否是整数 → 1801 → "1801"
                val longVal = value.toLong()
                if (value.toDouble() == longVal.toDouble()) longVal.toString() else value.toString()
            }
            else -> value.toString().takeIf { it != "null" } ?: ""
        }
    }

    /**
     * Names of authorities and param keys. openActivity's when branches compare against string
     * literals, not these constants, and several constants here hold the same string.
     */
    companion object {

        // 路由名称及参数关键字
        const val SHOW_PASSENGER_DIALOG_AUTHORITY = "showPassengerDialog"
        const val stopSecureService = "StopSecureService"
        const val ALARM_110_VC_AUTHORITY = "110AlarmVC"
        const val startLocation = "StartLocation"
        const val PASSENGER_RADAR_RIDE_ID_AUTHORITY = "passengerRadarRideId"
        const val usualRoutePassengerCompanionDriverPage = "UsualRoutePassengerCompanionDriverPage"
        const val RIDE_PLUS_AUTHORITY = "ridePlus"
        const val dPlaceAnOrderPage = "DPlaceAnOrderPage"
        const val ROUTE_PLUS_AUTHORITY = "routePlus"
        const val autoInviteDialogAction = "showAutoInviteDialog"
        const val DIDA_110_PAGE = "Dida110Page"
        const val invitePeerSettingPage = "InvitePeerSettingPage"
        const val FACE_RECOGNITION_FROM_TS_AUTHORITY = "faceRecognition_fromTS"
        const val invitePeerAutoSettingPage = "InvitePeerAutoSettingPage"
        const val FACE_RECOGNITION_605_AUTHORITY = "faceRecognition_605"
        const val carTypeActivity = "CarTypeActivity"
        const val COUPON_SELECT_FROM_TS_AUTHORITY = "couponSelect_fromTS"
        const val settingPage = "Setting"
        const val MIX_ORDER_COUPON_SELECT_FROM_TS_AUTHORITY = "mix_order_couponSelect_fromTS"
        const val verifyResultPage = "VerifyResultPage"
        const val COUPON_BUY_FROM_TS_AUTHORITY = "couponBuy_fromTS"
        const val goWxAppletWithRole = "goWxAppletWithRole"
        const val DRIVER_RIDE_DETAIL_AUTHORITY = "driverRideDetail"
        const val launchMiniPage = "launchMiniPage"
        const val changePhoneNumber = "changePhoneNumber"
        const val startLogin = "startLogin"
        const val HIGH_WAY_FEE_FROM_TS_AUTHORITY = "high_way_fee_fromTS"
        const val MESSAGE_AUTHORITY = "message"
        const val WALLET_INFO_AUTHORITY = "walletinfo"
        const val faceDetection = "FaceDetection"
        const val mineToWalletInfo = "mineToWalletInfo"
        const val faceDetectionForResult = "FaceDetectionForResult"
        const val MINE_TO_REMAINDER_AUTHORITY = "mineToRemainder"
        const val realNameVerifyPage = "realNameVerifyPage"
        const val DRIVER_CASH_COUPON = "driverCashCoupon"
        const val selectAddressPage = "SelectAddressPage"
        const val PASSENGER_CASH_COUPON_PAGE = "passengerCashCoupon"
        const val driverAlterOrder = "DriverAlterOrder"
        const val PAY_HIGHWAY_FEE_PAGE = "payHighwayFee"
        const val addUsualRoute = "AddUsualRoute"
        const val MINE_DRIVER_SERVICE_AUTHORITY = "mineDriverService"
        const val driverOrderDetail = "DriverOrderDetail"
        const val OPEN_PASSENGER_ORDER_DETAIL_PAGE_AUTHORITY = "openPassengerOrderDetailPage"
        const val driverPackRideDetail = "DriverPackRideDetail"
        const val D_ORDER_DETAIL_PAGE = "DOrderDetailPage"
        const val dOrderListChangeRouteActivity = "DOrderListChangeRouteActivity"
        const val TRIP_MANAGEMENT_PAGE = "TripManagementPage"
        const val commonAdvertisement = "Common_Advertisement"
        const val OPEN_THRESH_PAGE_AUTHORITY = "openThreshPage"
        const val routeEntity = "routeEntity"
        const val creditScoreMainPage = "CreditScoreMainPage"
        const val packEntity = "packEntity"
        const val SETTING_VC_PAGE = "settingVC"
        const val packRideEntity = "packRideEntity"
        const val appName = "belralor"
        const val LOGIN_AUTHORITY = "login"
        const val ORDER_LIST_NORMAL_MODEL_KEY = "orderListNormalModel"
        const val chooseLocationVc = "ChooseLocationVC"
        const val CARPOOL_EVALUATE_FROM_TS_KEY = "dida_carpool_evaluate_fromTS"
        const val rideItemInfo = "rideItemInfo"
        const val PASSENGER_RIDE_VICARIOUS_CALL_PAGE = "passengerRideVicariousCall"
        const val webViewPage = "WebView"
        const val POSITION_KEY = "position"
        const val PASSENGER_SELECT_PEOPLE_PAGE = "passengerSelectPeople"
        const val againOrderWithRoute = "AgainOrdeWithRoute"
        const val SORT_STR_KEY = "sortStr"
        const val passengerSelectPeopleOrderTypeAction = "passengerSelectPeopleWithOrderType"
        const val personalHomePage = "PersonalHomePage"
        const val aiTrackInfo = "aiTrackInfo"
        const val PASSENGER_SELECT_INNER_TIME = "passengerSelectInnerTime"
        const val friendChatActivity = "FriendChatActivity"
        const val FROM_TYPE_KEY = "fromType"
        const val passengerSelectInterTime = "passengerSelectInterTime"
        const val friendChatActivityPrebid = "FriendChatActivityPrebid"
        const val TOTAL_PACK_ORDER_COUNT_KEY = "totalPackOrderCount"
        const val PASSENGER_RADAR_PAGE = "passengerRadarVC"
        const val dOrderShare = "DOrderShare"
        const val URL_KEY = "url"
        const val passengerRadarVcFromUnpay = "passengerRadarVCFromUnpay"
        const val didaRedFlowerEvaluateFromTs = "dida_red_flower_evaluate_fromTS"
        const val JUMP_TYPE_KEY = "jumpType"
        const val PASSENGER_SHARE_HIGHWAY_FEE_PAGE = "passengerShareHighwayFee"
        const val goRideDetailFromTs = "go_ride_detail_fromTS"
        const val RIDE_ID_KEY = "rideId"
        const val URL_AUTHORITY = "url"
        const val goDriverCarFreeActivity = "goDriverCarFreeActivity"
        const val AREA_NAME_KEY = "areaName"
        const val JUMP_PREPAY_PAGE = "jumpPrepayPage"
        const val bookReturnTripFromTs = "book_return_trip_fromTS"
        const val IS_END_POINT_LIST_KEY = "isEndPointList"
        const val openIm = "OpenIm"
        const val driverPreviewPackRideVc = "DriverPreviewPackRideVC"
        const val BUSINESS_NAME_KEY = "businessName"
        const val openImUnpaid = "OpenImUnpaid"
        const val threshDMultiListActivityAfterBid = "ThreshDMultiListActivityAfterBid"
        const val START_POINT_KEY = "startPoint"
        const val SHOW_BE_TAKEN_NEW_DIALOG = "showBeTakenNewDialog"
        const val homeActivity = "HomeActivity"
        const val END_POINT_KEY = "endPoint"
        const val PSG_PHONE_CLICK_AUTHORITY = "psgPhoneClick"
        const val driverInfoPage = "DriverInfoPage"
        const val PSG_CID_KEY = "psgCid"
        const val SHOW_REJECT_ALERT_DIALOG = "showRejectAlertDialog"
        const val jumpRadarPage = "jumpRadarPage"
        const val jumpDOrderRemindSettingPage = "jumpDOrderRemindSettingPage"
        const val TO_PREVIEW_CARPOOL_PAY_PAGE = "toPreviewCarpoolPayPage"
        const val jumpPassengerAddRoute = "jumpPassengerAddRoute"
        const val FRIEND_CHAT_NAME = "FriendChat"
        const val RIDE_TODO_LIST_PAGE = "rideTodoList"
        const val JUMP_CONFIRM_ORDER_AUTHORITY = "jumpConfirmOrder"
        const val noticeBox = "NoticeBox"
        const val PASSENGER_RIDE_DETAIL_PAGE = "passengerRideDetail"
        const val passengerCompanionDriverPage = "PassengerCompanionDriverPage"
        const val schemaActivity = "SchemaActivity"
        const val OPEN_USER_INFO_AUTHORITY = "OpenUserInfo"
        const val driverCompanionPassengerPage = "DriverCompanionPassengerPage"
        const val pRouteDetailActivity = "PRouteDetailActivity"
        const val passengerPlaceOrderPage = "passengerPlaceOrderPage"
        const val previewPassengerRideDetail = "previewPassengerRideDetail"
        const val taxiRideDetail = "TaxiRideDetail"
        const val passengerPreviewOrderDetailPage = "PassengerPreviewOrderDetailPage"
        const val driverOpenIm = "driverOpenIm"
        const val chooseSingleLocationVc = "ChooseSingleLocationVC"
        const val SHOW_ALERT_DIALOG_AUTHORITY = "showAlertDialog"
        const val driverSelectPurchaseWithOrderPage = "DriverSelectPurchaseWithOrderPage"
        const val passengerSelectTime = "passengerSelectTime"
        const val POP_TO_ROOT_AUTHORITY = "popToRoot"
        const val bankCardPage = "BankCardPage"
        const val groupChatPage = "GroupChatPage"


        /**
         * 回调 clickType = 2
         */
        fun reportClickTypeTwo(callback: ResultCallback?) {
            // The result is status 0 with an empty message and the map {clickType=2}. A null
            // callback is skipped.
            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                trackProperties["clickType"] = 2
                callback.onResult(0, "", trackProperties)
            }
        }

        /**
         * 点击待办卡片
         */
        fun openTodoItem(todoList: List<PsgTodoBaseItemModel>?, activity: FragmentActivity, position: Int) {
            // An empty list or a position at or past the end does nothing.
            if (ListUtils.isEmpty(todoList) || position >= todoList!!.size) {
                return
            }
            val itemModel = todoList[position]
            // businessId is turned into text by string concatenation.
            val su = "" + itemModel.businessId
            // Ride items open by business type: 1 the passenger order, 2 the taxi order, others
            // the trip record. Highway-fee and cancel-compensation items both open the passenger
            // order.
            if (itemModel is PsgTodoRideItemModel) {
                when (itemModel.businessType) {
                    1 -> {
                        RideNavigationHelper.openPassengerOrder(activity, su, true)
                    }
                    2 -> {
                        TaxiOrderLauncher.openTaxiOrder(activity, itemModel.businessId)
                    }
                    else -> {
                        ThreshPTripRecordActivity.start(activity)
                    }
                }
            } else if (itemModel is PsgTodoHighwayFeeItemModel) {// 高速费
                RideNavigationHelper.openPassengerOrder(activity, su, true)
            } else if (itemModel is PsgTodoCancelCompensationItemModel) {// 取消补偿
                RideNavigationHelper.openPassengerOrder(activity, su, true)
            }
        }

        /**
         * 回调 clickType = 1
         */
        fun reportFirstButtonClick(callback: ResultCallback?, view: View) {
            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                trackProperties["clickType"] = 1
                callback.onResult(0, "", trackProperties)
            }
        }

        /**
         * 回调 clickType = 2
         */
        fun reportSecondButtonClick(callback: ResultCallback?, view: View) {
            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                trackProperties["clickType"] = 2
                callback.onResult(0, "", trackProperties)
            }
        }

        /**
         * 回调 clickType = 1
         */
        fun reportFirstOptionClick(callback: ResultCallback?, view: View) {
            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                trackProperties["clickType"] = 1
                callback.onResult(0, "", trackProperties)
            }
        }

        /**
         * 回调 clickType = 2
         */
        fun reportSecondOptionClick(callback: ResultCallback?, view: View) {
            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                trackProperties["clickType"] = 2
                callback.onResult(0, "", trackProperties)
            }
        }

        /**
         * 关闭乘客信息弹窗
         */
        fun dismissPassengerInfoDialog(dialog: RideOtherPassengerInfoDialog) {
            dialog.dismiss()
        }

        /**
         * 回调所选乘车人数
         */
        fun reportPassengerCounts(
            callback: ResultCallback?,
            adultPersonCount: String,
            juniorPersonCount: String,
            babyPersonCount: String,
            isSelectBack: Boolean,
            isOneWay: Int
        ) {
            // Counts are sent as the dialog's texts. isAcceptShare carries the checked flag, and
            // isSelectBack is always 0.
            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                trackProperties["adultPersonCount"] = adultPersonCount
                trackProperties["juniorPersonCount"] = juniorPersonCount
                trackProperties["babyPersonCount"] = babyPersonCount
                trackProperties["isAcceptShare"] = isSelectBack
                trackProperties["isSelectBack"] = 0
                callback.onResult(0, "", trackProperties)
            }
        }

        /**
         * 回调所选乘车人数(带上selectedType)
         */
        fun reportPassengerCountsWithType(
            callback: ResultCallback?,
            adultPersonCount: String,
            juniorPersonCount: String,
            babyPersonCount: String,
            isSelectBack: Boolean,
            isOneWay: Int
        ) {
            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                trackProperties["adultPersonCount"] = adultPersonCount
                trackProperties["juniorPersonCount"] = juniorPersonCount
                trackProperties["babyPersonCount"] = babyPersonCount
                trackProperties["isAcceptShare"] = isSelectBack
                trackProperties["isSelectBack"] = 0
                // Examples: isOneWay 3 gives selectedType 2, 4 gives 4, and 1 gives 1.
                when(isOneWay) {
                    0, 3 -> trackProperties["selectedType"] = 2
                    4 -> trackProperties["selectedType"] = 4
                    else -> trackProperties["selectedType"] = 1
                }
                callback.onResult(0, "", trackProperties)
            }
        }

        /**
         * 分享行程，并上报司机端分享行程埋点
         */
        fun shareRideOrder(activity: FragmentActivity, rideEntity: RideEntity, title: String, shareUrl: String) {
            // This runs from the short-URL callback, so a destroyed activity gets no dialog and no
            // tracking.
            if (activity.isDestroyed) {
                return
            }
            // The share card title and description are fixed texts, and only the link varies.
            val webshare = ShareInfo.ShareInfoBuilder(0).apply {
                setTitle("我正在使用畅行顺风车，这是我的行程单")
                setDescription("点击查看详情")
                setLinkUrl(shareUrl)
            }.build()
            // A non-numeric ride id becomes 0.
            val rideId = try {
                rideEntity.id.let { id -> id.toLong() }
            } catch (e: Exception) {
                0L
            }
            ShareDialogFragment.newInstanceWithRide(
                webshare,
                rideId,
                rideEntity.share_ride_id,
                rideEntity.getBigStatus(),
                true
            ).show(activity.supportFragmentManager, ShareDialogFragment::class.java.simpleName)

            var params = HashMap<String, Any>()
            params.put("order_id", rideEntity.id)
            // The driver share event carries driver_status as its status.
            params.put("status", rideEntity.driver_status)
            AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_click_share_order", params)

        }

        /**
         * 回传所选备注，并回调上报
         */
        fun reportRemarkSelected(threshContainer: DidaThreshContainer, callback: ResultCallback?, type: Int) {
            // The dialog's index is shifted by one, e.g. index 0 is sent as 1, with the matching
            // highway-fee text.
            val highwayFeeText = PassengerHintText.getHighwayFeeText(type)
            val itent = Intent()
            itent.putExtra("type", type + 1)
            itent.putExtra("remark", highwayFeeText)
            // The container gets request code 1028 with RESULT_OK and the intent, before the
            // callback is reached.
            threshContainer.onDialogResult(1028, Activity.RESULT_OK, itent)

            // The callback gets the same type and remark as the intent.
            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                trackProperties["type"] = type + 1
                trackProperties["remark"] = highwayFeeText
                callback.onResult(0, "", trackProperties)
            }
        }
    

        // 路由 page 名与参数 key
        const val ROUTE_USUAL_ROUTE_PASSENGER_COMPANION_DRIVER_PAGE = "UsualRoutePassengerCompanionDriverPage"
        const val ROUTE_RIDE_PLUS = "ridePlus"
        const val ROUTE_D_PLACE_AN_ORDER_PAGE = "DPlaceAnOrderPage"
        const val ROUTE_SHOW_AUTO_INVITE_DIALOG = "showAutoInviteDialog"
        const val ROUTE_COUPON_SELECT = "couponSelect_fromTS"
        const val ROUTE_SETTING = "Setting"
        const val ROUTE_MIX_ORDER_COUPON_SELECT = "mix_order_couponSelect_fromTS"
        const val ROUTE_COUPON_BUY = "couponBuy_fromTS"
        const val ROUTE_DRIVER_RIDE_DETAIL = "driverRideDetail"
        const val ROUTE_CHANGE_PHONE_NUMBER = "changePhoneNumber"
        const val ROUTE_HIGH_WAY_FEE = "high_way_fee_fromTS"
        const val ROUTE_WALLET_INFO = "walletinfo"
        const val ROUTE_MINE_TO_WALLET_INFO = "mineToWalletInfo"
        const val ROUTE_FACE_DETECTION_FOR_RESULT = "FaceDetectionForResult"
        const val ROUTE_MINE_TO_REMAINDER = "mineToRemainder"
        const val ROUTE_DRIVER_CASH_COUPON = "driverCashCoupon"
        const val ROUTE_MINE_DRIVER_SERVICE = "mineDriverService"
        const val ROUTE_CREDIT_SCORE_MAIN_PAGE = "CreditScoreMainPage"
        const val ROUTE_WEB_VIEW = "WebView"
        const val ROUTE_PASSENGER_SELECT_PEOPLE = "passengerSelectPeople"
        const val ROUTE_PASSENGER_SELECT_PEOPLE_WITH_ORDER_TYPE = "passengerSelectPeopleWithOrderType"
        const val ROUTE_PASSENGER_SELECT_INNER_TIME = "passengerSelectInnerTime"
        const val KEY_URL = "url"
        const val ROUTE_OPEN_IM = "OpenIm"
        const val ROUTE_SHOW_BE_TAKEN_NEW_DIALOG = "showBeTakenNewDialog"
        const val ROUTE_FRIEND_CHAT = "FriendChat"
        const val ROUTE_PASSENGER_PLACE_ORDER_PAGE = "passengerPlaceOrderPage"
        const val ROUTE_PASSENGER_PREVIEW_ORDER_DETAIL_PAGE = "PassengerPreviewOrderDetailPage"
        const val ROUTE_POP_TO_ROOT = "popToRoot"
        const val ROUTE_GROUP_CHAT_PAGE = "GroupChatPage"

        /**
         * Sends status 0 with an empty message and an empty map.
         */
        private fun notifyEmptyCallback(callback: ResultCallback?, view: View?) {
            val output: LinkedHashMap<String, Any> = LinkedHashMap()
            callback?.onResult(0, "", output)
        }
    

        /** 乘客优惠券 */

        /** 缴纳路桥费 */

        /**
         * 我的司机服务
         */
        /**
         * openPassengerOrderDetailPage
         */
        /**
         * DOrderDetailPage
         */
        /**
         * TripManagementPage
         */

        /**
         * 打开thresh页面
         */







    

        const val SHOW_PASSENGER_DIALOG = "showPassengerDialog"
        const val ALARM_110_VC = "110AlarmVC"
        const val PASSENGER_RADAR_RIDE_ID = "passengerRadarRideId"
        const val RIDE_PLUS = "ridePlus"
        const val ROUTE_PLUS = "routePlus"
        const val FACE_RECOGNITION_FROM_TS = "faceRecognition_fromTS"
        const val FACE_RECOGNITION_605 = "faceRecognition_605"
        const val COUPON_SELECT_FROM_TS = "couponSelect_fromTS"
        const val MIX_ORDER_COUPON_SELECT_FROM_TS = "mix_order_couponSelect_fromTS"
        const val COUPON_BUY_FROM_TS = "couponBuy_fromTS"
        const val DRIVER_RIDE_DETAIL = "driverRideDetail"
        const val HIGH_WAY_FEE_FROM_TS = "high_way_fee_fromTS"
        const val MINE_TO_REMAINDER = "mineToRemainder"
        const val MINE_DRIVER_SERVICE = "mineDriverService"
        const val OPEN_PASSENGER_ORDER_DETAIL_PAGE = "openPassengerOrderDetailPage"
        const val OPEN_THRESH_PAGE = "openThreshPage"
        const val CREDIT_SCORE_MAIN_PAGE = "CreditScoreMainPage"
        const val PACK_RIDE_ENTITY = "packRideEntity"
        const val LOGIN = "login"
        const val ORDER_LIST_NORMAL_MODEL = "orderListNormalModel"
        const val POSITION = "position"
        const val SORT_STR = "sortStr"
        const val FROM_TYPE = "fromType"
        const val TOTAL_PACK_ORDER_COUNT = "totalPackOrderCount"
        const val URL = "url"
        const val RIDE_ID = "rideId"
        const val AREA_NAME = "areaName"
        const val IS_END_POINT_LIST = "isEndPointList"
        const val BUSINESS_NAME = "businessName"
        const val START_POINT = "startPoint"
        const val FRIEND_CHAT = "FriendChat"
        const val JUMP_CONFIRM_ORDER = "jumpConfirmOrder"
        const val OPEN_USER_INFO = "OpenUserInfo"
        const val SHOW_ALERT_DIALOG = "showAlertDialog"
        const val POP_TO_ROOT = "popToRoot"
        const val GROUP_CHAT_PAGE = "GroupChatPage"
    

        const val WALLET_INFO_PAGE = "walletinfo"
        // 路由参数
        const val PSG_PHONE_CLICK = "psgPhoneClick"
        // 聊天
        // 待办列表页面
        // 乘客下单
        // 乘客预览订单详情页
    }
}
