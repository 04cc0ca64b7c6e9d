/*
 * Native side of the Thresh router interface. openActivity accepts only the custom scheme,
 * switches on the authority against the companion constants and turns the params map into an
 * activity launch, a pay sheet or an ad target, parsing JSON with the shared gson field. openRide
 * and the CarpoolRideDetailFromRecord route can fetch order detail first and still open the
 * passenger order when that request fails. openCallView builds a DidaConnectParam and connects
 * according to ride status. callPhone places a direct call after a permission check.
 */
package com.belralor.booking.app.thresh

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.belralor.booking.R
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.util.RideNavigationHelper
import kotlin.math.max
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel
import com.tortelix.order.service.logic.modle.PackageRouteEntity
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.communal.activity.MapSelectPointActivity
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity
import com.belralor.booking.driver.activity.DInterCitySelectActivityPro
import com.belralor.booking.driver.activity.DOrderListChangeRouteActivity
import com.belralor.booking.driver.activity.DriverUsualRouteAddActivity
import com.belralor.booking.driver.activity.InnerCitySelectActivity
import com.belralor.booking.driver.activity.QuickOrderNavigator
import com.belralor.booking.driver.activity.ThreshNearBusinessDistrictActivity
import com.belralor.booking.driver.entity.BidSuccessInfo
import com.belralor.booking.driver.entity.DistanceResultVO
import com.belralor.booking.driver.entity.DistanceResultVOList
import com.belralor.booking.driver.entity.MultiOrderListPageEntity
import com.belralor.booking.driver.logic.models.CashCouponAdContent
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.home.activity.SelectOpenCityActivity
import com.belralor.booking.home.entity.QuickOrderInfo
import com.belralor.booking.home.widget.HomeDriverAddressItemV10
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.activity.NameVerifyActivity
import com.belralor.booking.me.activity.NameVerifyResultActivity
import com.belralor.booking.me.activity.PersonalHomeActivity
import com.belralor.booking.me.activity.PhoneProtectActivity
import com.belralor.booking.me.activity.UserinfoCreditScoreActivity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity
import com.belralor.booking.msg.activity.ThreshNoticeBoxActivity
import com.belralor.booking.passenger.activity.PRouteDetailActivity
import com.belralor.booking.security.YawSelectRouteActivity
import com.belralor.booking.security.geo.GeoSecurityManagerService
import com.belralor.booking.setting.activity.ContactDetailActivity
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity
import com.belralor.booking.taxi.activity.TaxiOrderActivity
import com.belralor.booking.taxi.entity.TaxiRideEntity
import com.belralor.booking.thresh.business.IRouterAdapter
import com.belralor.booking.thresh.business.VoiceCallParam
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import im.bridge2.IMServiceUtil
import org.json.JSONException
import org.json.JSONObject
import app.tracking.RideTrackEvents
import home.HomeView
import permission.util.PermissionHelper

/**
 * 路由适配器.
 *
 */
class RouterAdapter : IRouterAdapter {
    override fun goBack(context: Context) {

    }

    /**
     * Opens the passenger order for a ride, sometimes after checking order detail.
     */
    override fun openRide(
        activity: DidaThreshContainer,
        rideId: String?,
        targetUserId: String?,
        targetUserStatus: Int
    ) {
        // Nothing opens without a ride id, or while the host activity is finishing.
        if (TextUtils.isEmpty(rideId) || activity.hostActivity.isFinishing) {
            return
        }
        // For statuses 13, 15 and 19 with no target user, order detail is fetched first. Every
        // other case opens the order at once.
        val allStatus = listOf(13, 15, 19)
        if (TextUtils.isEmpty(targetUserId) && allStatus.contains(targetUserStatus)) {
            OrderDetailCase().execute(OrderDetailParam(UserManager.getCid(), rideId), object : CustomCallBack<GetOrderDetailResp>() {
                override fun onSuccess(response: GetOrderDetailResp?) {
                    // A response without a ride opens nothing. A response with one opens the
                    // passenger order.
                    response?.ride ?: return
                    RideNavigationHelper.openPassengerOrder(activity.hostActivity, rideId, false)
                }

                // Failure and error both still open the passenger order, so the user reaches the
                // page even when the detail request fails.
                override fun onFail(response: GetOrderDetailResp?) {
                    super.onFail(response)
                    RideNavigationHelper.openPassengerOrder(activity.hostActivity, rideId, false)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    RideNavigationHelper.openPassengerOrder(activity.hostActivity, rideId, false)
                }
            })
        } else {
            RideNavigationHelper.openPassengerOrder(activity.hostActivity, rideId, false)
        }
    }

    /**
     * Connects the user to a call for a ride.
     */
    override fun openCallView(
        activity: DidaThreshContainer,
        rideId: String?,
        fromType: Int,
        rideStatus: String?,
        targetuid: String?,
        refUserRole: String?
    ) {
        // A missing ride id stops with an invalid-order toast.
        if (TextUtils.isEmpty(rideId)) {
            ToastUtil.showToastText("出错了，订单信息无效")
            return
        }
        // Defaults: night chat, automatic callee, entrance 2.
        val didaConnectParam = DidaConnectParam()
        didaConnectParam.chatType = ChatType.NIGHT_CHAT
        didaConnectParam.callPerson = ChatType.CallPerson.AUTO
        didaConnectParam.chatEntrance = 2
        didaConnectParam.rideId = rideId
        // Calls from the message page use the given target user and role with entrance 1, and skip
        // the status check.
        if (fromType == ThreshBusinessConstants.TYPE_CALL_VIEW_FROM_MESSAGE) {
            didaConnectParam.refUserId = targetuid
            didaConnectParam.userRole = refUserRole
            didaConnectParam.chatEntrance = 1
            DidaConnectController.connectDidaType(activity.hostActivity, didaConnectParam, null)
            return
        }
        // Driver-side statuses call the driver and passenger-side statuses call the passenger,
        // both with entrance 2. Any other status shows the order_has_been_cancle string.
        when (rideStatus) {
            RideServiceConstants.RideStatus.DRIVER_STAY_AGREED, RideServiceConstants.RideStatus.DRIVER_AGREED, RideServiceConstants.RideStatus.DRIVER_NOT_CONCERN -> {
                didaConnectParam.callPerson = ChatType.CallPerson.TO_DRIVER
                didaConnectParam.chatEntrance = 2
                DidaConnectController.connectDidaType(activity.hostActivity, didaConnectParam, null)
            }
            RideServiceConstants.RideStatus.PASSENGER_STAY_AGREED, RideServiceConstants.RideStatus.PASSENGER_AGREED, RideServiceConstants.RideStatus.PASSENGER_NOT_CONCERN -> {
                didaConnectParam.callPerson = ChatType.CallPerson.TO_PASSENGER
                didaConnectParam.chatEntrance = 2
                DidaConnectController.connectDidaType(activity.hostActivity, didaConnectParam, null)
            }
            else -> ToastUtil.showToastResource(R.string.order_has_been_cancle)
        }
    }

    override fun openVoiceCallView(activity: DidaThreshContainer, param: VoiceCallParam?) {
    }

    /**
     * Places a call directly, not through the dialer.
     */
    override fun callPhone(activity: DidaThreshContainer, phone: String?) {
        // Empty numbers, and hosts that do not implement HomeView, are ignored without a toast.
        if (TextUtils.isEmpty(phone)) return
        if (activity.hostActivity !is HomeView) return
        // ACTION_CALL starts the call immediately, so the CALL_PHONE permission is checked first
        // and a missing grant is reported with a toast.
        if (!PermissionHelper.hasPermissions(arrayOf(Manifest.permission.CALL_PHONE), activity.hostActivity)) {
            ToastUtil.showToastResource(R.string.no_phone_call_permission)
            return
        }
        // The URI is built as tel: followed by the number.
        val TEL_PREFIX = "tel:"
        val telUri = Uri.parse(TEL_PREFIX + phone)
        val intent = Intent(Intent.ACTION_CALL, telUri)

        // The intent must resolve to an app with a package name. Otherwise a long toast says no
        // app can make the call.
        if (intent.resolveActivity(activity.hostActivity.packageManager) != null) {
            val resolveInfo = intent.resolveActivity(activity.hostActivity.packageManager)
            var name: String? = ""
            if (resolveInfo != null) {
                name = resolveInfo.packageName
            }
            if (!TextUtils.isEmpty(name)) {
                activity.hostActivity.startActivity(intent)
            } else {
                ToastUtil.showLongToast("找不到应用程序拨打电话")
            }
        } else {
            ToastUtil.showLongToast("找不到应用程序拨打电话")
        }
    }



    /**
     * Picks the passenger page for a ride fetched by the CarpoolRideDetailFromRecord route.
     * Failure and error fall back to the plain passenger order.
     */
    class OrderDetailCallback(
        private val container: DidaThreshContainer,
        private val orderId: String
    ) : CustomCallBack<GetOrderDetailResp>() {
        override fun onSuccess(t: GetOrderDetailResp?) {
            val ride = t?.ride ?: return
            if (ride.ride_sub_type.equals("group")) {
                // Group rides branch on the larger of passenger_status and driver_status: below 13
                // the prepay page, 13 to 19 the group detail, 20 and up the passenger order.
                // Example: passenger 10 and driver 15 give 15, so the group detail opens.
                val status = max(ride.passenger_status, ride.driver_status)
                if (status < 13) { //预付款页
                    RideNavigationHelper.openPrePay(
                        container.hostActivity,
                        ride,
                        ride.id
                    )
                } else if (status < 20) {
                    ThreshPassengerGroupOrderDetailActivity.launch(
                        container.hostActivity,
                        ride.id, false, false
                    )
                } else {
                    RideNavigationHelper.openPassengerOrder(container.hostActivity, orderId, false)
                }
            } else {
                RideNavigationHelper.openPassengerOrder(container.hostActivity, orderId, false)
            }

        }

        override fun onFail(t: GetOrderDetailResp?) {
            super.onFail(t)
            RideNavigationHelper.openPassengerOrder(container.hostActivity, orderId, false)
        }

        override fun onError(throwable: Throwable?) {
            super.onError(throwable)
            RideNavigationHelper.openPassengerOrder(container.hostActivity, orderId, false)
        }
    }

    /**
     * Payment callback for the Common_Advertisement pay sheet, using the container for its loading
     * dialog.
     */
    class PayResultListener(
        private val container: DidaThreshContainer
    ) : CommonPayFragment.PayCallBack {
        override fun onPayFinish(errorReason: Int, payResultEntity: PayResultEntity?) {
            // Results that arrive after the host activity is destroyed are dropped.
            if (container.hostActivity.isDestroyed) {
                return
            }
            // errorReason -1 is a failure: pay status 40 or 50 toasts that the order was refunded
            // automatically, anything else a plain failure toast. 1 toasts success. Other values
            // show nothing.
            when (errorReason) {
                -1 -> {
                    if (payResultEntity != null) {
                        when (payResultEntity.payStatus) {
                            //退款，需提示商品订单异常
                            40, 50 -> {
                                ToastUtil.showToastText("商品订单异常，已为您自动退款")
                                return
                            }
                        }
                    }
                    ToastUtil.showToastText("支付失败")
                }
                1 -> ToastUtil.showToastText("购买成功，补贴金额已加上")
            }
        }

        /**
         * Loading shows the container's progress dialog with empty text.
         */
        override fun showLoading(retryMsg: String?) {
            container.showProgressDialog("")
        }

        override fun hideLoading() {
            container.dismissProgressDialog()
        }

        override fun requestVerifyCode() {

        }

    }


    /**
     * One Gson instance is shared by every branch of openActivity.
     */
    val gson = Gson()

    /**
     * Opens a native page for a Thresh route URL.
     */
    override fun openActivity(
        didaThreshContainer: DidaThreshContainer,
        url: String,
        requestCode: Int?,
        params: Map<String, Any?>?
    ) {
        // Any scheme other than belralorScheme is ignored, and a null authority also returns.
        val uri = Uri.parse(url)
        if (uri.scheme != belralorScheme) {
            return
        }
        when (uri.authority ?: return) {
            // cashModel opens the pay sheet. allCashModel then opens the ad target. Either key may
            // be absent.
            commonAdvertisementPage -> {
                params ?: return
                (params["cashModel"] as String?)?.let {
                    // cashModel must be valid CashCouponAdContent JSON.
                    val entity: CashCouponAdContent = gson.fromJson<CashCouponAdContent>(it, CashCouponAdContent::class.java)
                    var description: String = ""
                    // The description is weekly_card_description from richContent, replaced by
                    // goodsDesc for new goods. richContent must still be valid JSON, or the
                    // description stays empty.
                    if (entity.adInfo != null && !TextUtils.isEmpty(entity.adInfo.richContent)) {
                        val content: String = entity.adInfo.richContent
                        try {
                            var weeklyDescription: String = JSONObject(content).optString("weekly_card_description", "")
                            if (entity.newGoods) {
                                weeklyDescription = entity.goodsDesc
                            }
                            description = weeklyDescription
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    // The pay fragment has no view and is committed now, so it is attached before
                    // showNewGoodsPay runs.
                    val payFragment: CommonPayFragment = CommonPayFragment.newInstance(1)
                    didaThreshContainer.hostActivity.supportFragmentManager.beginTransaction()
                        .add(payFragment, CommonPayFragment::class.java.simpleName)
                        .commitNowAllowingStateLoss()
                    payFragment.setOriginPrice(entity.originalPrice)
                    payFragment.showNewGoodsPay(
                        PayResultListener(didaThreshContainer),
                        entity.sellPrice,
                        entity.cardId,
                        entity.couponSetIds,
                        entity.goodsCode,
                        entity.goodsSign,
                        entity.newGoods,
                        entity.sign,
                        "driver_radar",
                        description,
                        entity.adInfo,
                        entity.isPayLaterOpenFlag,
                        entity.isPayLaterShowFlag,
                        entity.goodsList
                    )
                }
                (params["allCashModel"] as String?)?.let {
                    // A non-empty ad URL gets &payLaterShowFlag=true or false appended.
                    val allCashEntity = gson.fromJson<CashCouponAdContent>(it, CashCouponAdContent::class.java)
                    val adUrl: String? = allCashEntity?.adInfo?.information?.adUrl
                    if (!adUrl.isNullOrEmpty()) {
                        val isOpenLater: Boolean = allCashEntity?.isPayLaterShowFlag == true
                        allCashEntity?.adInfo?.information?.adUrl = "${adUrl}&payLaterShowFlag=$isOpenLater"
                    }
                    // The ad target is opened here, where OpenRouterAdapter only reports an ad
                    // click.
                    if (allCashEntity != null) AdTrackUtil.openAdTarget(didaThreshContainer.hostActivity, allCashEntity.adInfo)
                }
            }
            textAdPage -> {
                params ?: return
                // adInfo is required as a JSON text, and the ad target opens directly.
                val adInfoJson = params[adInfoKey] as String
                val adEntity: AdEntityVO = gson.fromJson<AdEntityVO>(adInfoJson, AdEntityVO::class.java)
                AdTrackUtil.openAdTarget(didaThreshContainer.hostActivity, adEntity)
            }
            phoneProtectionPage -> {
                PhoneProtectActivity.start(didaThreshContainer.hostActivity)
            }
            webViewPage -> {
                params ?: return
                // Opens only for a non-empty url. Missing flags are false and the title is empty.
                val url = params[urlKey] as String?
                val title = params["title"] as String?
                val isShowRightBtn = params["isShowRightBtn"] as Boolean?
                val isBackEnable = params["isBackEnable"] as Boolean?
                val isForewordEnable = params["isForewordEnable"] as Boolean?
                if (!TextUtils.isEmpty(url)) {
                    WebviewActivity.openWebview(didaThreshContainer.hostActivity, url, title ?: "",
                        isShowRightBtn ?: false, isBackEnable ?: false, isForewordEnable ?: false)
                }
            }
            driverOrderDetailPage -> {
                params ?: return
                // Same jump types 1 to 8 as OpenRouterAdapter's DriverOrderDetail, with a null
                // requestCode turned into 0. The default jumpType is 1.
                val driverOrderDetailJumpType: Int = (params[jumpTypeKey] as? Int) ?: 1
                when (driverOrderDetailJumpType) {
                    1 -> {
                        val orderListJson = params[orderListNormalModelKey] as String?
                        val routeJson = params[routeEntityKey] as String?
                        val sortStr = params[sortStrKey] as Int
                        val aiTrackInfo = params[aiTrackInfoKey] as String?
                        val position = params[positionKey] as Int
                        // orderListNormalModel must parse, since the model is declared non-null.
                        val model: DriverOrderListNormalModel = gson.fromJson(orderListJson, DriverOrderListNormalModel::class.java)
                        val entity: RouteEntity? = gson.fromJson(routeJson, RouteEntity::class.java)
                        // bidType comes from the ride only for mix orders (mix_order 1), else 0.
                        var bidType = 0
                        if (model.ride != null && model.ride.mix_order == 1) {
                            bidType = model.ride.bid_type
                        }

                        if (entity != null && entity.route_info != null && model.ride != null) {
                            // Route type 3 gives "22" and any other type "23". Auto bidding counts
                            // as 1 only when the state is exactly 1.
                            val routeTypeStr = if (entity.route_info.route_type == 3L) "22" else "23"
                            val autoBidState = if (entity.route_info.auto_bidding_state == 1) 1 else 0
                            RideNavigationHelper.openDriverOrderDetailFromList(
                                didaThreshContainer.hostActivity,
                                model.ride.id.toString(),
                                routeTypeStr,
                                model.addressModel?.startDistance,
                                model.addressModel?.endDistance,
                                model.ride.match_percent,
                                entity.route_info.start_point,
                                entity.route_info.end_point,
                                position,
                                requestCode ?: 0,
                                sortStr.toString(),
                                entity.route_info.id,
                                0L,
                                autoBidState,
                                entity.route_info.has_sameway_friends,
                                aiTrackInfo,
                                model.ride.candidate_ride_line_id,
                                model.ecoType,
                                entity.route_info.plan_start_time,
                                bidType,
                                1,
                                model,
                                0,
                                0,
                                model.ride.stationLineInfo
                            )
                        }
                    }
                    2 -> {
                        // fromType is read as text here, and "34" is used when it is empty or
                        // missing.
                        val fromType = params[fromTypeKey] as String?
                        val sRideId = params[rideIdKey] as String?
                        if (!sRideId.isNullOrEmpty()) {
                            RideNavigationHelper.openDriverOrderDetailSimple(didaThreshContainer.hostActivity, sRideId,
                                false, if (TextUtils.isEmpty(fromType)) "34" else fromType, 0)
                        }
                    }
                    3 -> {
                        // position is required even though it is not passed on.
                        val position = params[positionKey] as Int
                        val modelJson = params[orderListNormalModelKey] as String?
                        val couponId = params["coupon_id"] as String?
                        val paramsJson = params["params"] as String?
                        val modelMixRide: DriverOrderListNormalModel = gson.fromJson(modelJson, DriverOrderListNormalModel::class.java)
                        // flagType is set to 2 on the parsed model.
                        modelMixRide.flagType = 2
                        val otherParams: MultiOrderListPageEntity = gson.fromJson(paramsJson, MultiOrderListPageEntity::class.java)
                        val mainRideJson = params["mainRideEntity"] as String?
                        val secondRideJson = params["secondRideEntity"] as String?
                        var mainRideEntity = gson.fromJson(mainRideJson, RideEntity::class.java)
                        // The main ride falls back to otherParams.mainRide when mainRideEntity
                        // JSON does not parse.
                        if (mainRideEntity == null) {
                            mainRideEntity = otherParams.mainRide
                        }
                        val secondRideEntity: RideEntity? = gson.fromJson(secondRideJson, RideEntity::class.java)
                        val ecoType: Int = modelMixRide.ecoType
                        val startPoint: MapPointEntity? = modelMixRide.ride?.from_poi
                        val endPoint: MapPointEntity? = modelMixRide.ride?.to_poi
                        var startBusiness = ""
                        var endBusiness = ""
                        modelMixRide.ride?.let { ride ->
                            val rideType: Int = ride.type
                            if (rideType != 7 && rideType != 11) {
                                if (startPoint != null && !StringUtils.isEmpty(startPoint.business)) {
                                    startBusiness = startPoint.business
                                }
                                if (endPoint != null && !StringUtils.isEmpty(endPoint.business)) {
                                    endBusiness = endPoint.business
                                }
                            } else {
                                if (startPoint != null && !StringUtils.isEmpty(startPoint.business)) {
                                    startBusiness = startPoint.business
                                }
                                if (endPoint != null && !StringUtils.isEmpty(endPoint.business)) {
                                    endBusiness = endPoint.business
                                }
                            }
                        }
                        // Route end points come from the basic route, else from the usual route,
                        // else null.
                        val routeStartPoint: MapPointEntity?
                        val routeEndPoint: MapPointEntity?
                        if (otherParams.basicRouteEntity != null) {
                            routeStartPoint = otherParams.basicRouteEntity.start_point
                            routeEndPoint = otherParams.basicRouteEntity.end_point
                        } else if (otherParams.usualRouteEntity != null) {
                            routeStartPoint = otherParams.usualRouteEntity.start_poi
                            routeEndPoint = otherParams.usualRouteEntity.end_poi
                        } else {
                            routeStartPoint = null
                            routeEndPoint = null
                        }
                        // rideId is the main ride's long id and secondRideId the list ride's id.
                        // The optional second ride adds its own id, 0 when absent.
                        val rideId = mainRideEntity.longId
                        val secondRideId = modelMixRide.ride.id
                        val routeId = if (otherParams.basicRouteEntity != null) otherParams.basicRouteEntity.id else 0L
                        val usualRouteId = if (otherParams.usualRouteEntity != null) otherParams.usualRouteEntity.usual_route_id else 0L
                        val mixOrder = modelMixRide.ride.mix_order
                        val bidType = modelMixRide.ride.bid_type
                        val lastRideBidType = modelMixRide.ride.last_ride_bid_type
                        val secondRideLongId = secondRideEntity?.longId ?: 0L
                        val secondRideBidType = secondRideEntity?.bid_type ?: 0
                        val mainStationLineInfo = otherParams.mainRide?.stationLineInfo ?: ""
                        val secondStationLineInfo = secondRideEntity?.stationLineInfo ?: ""

                        RideNavigationHelper.openPackageDetailForResult(
                            didaThreshContainer.hostActivity, 2, rideId, secondRideId,
                            routeId, usualRouteId, "59", ecoType, routeStartPoint,
                            routeEndPoint, couponId, requestCode ?: 0,
                            mixOrder, bidType, lastRideBidType, secondRideLongId,
                            secondRideBidType, mainStationLineInfo, modelMixRide.ride.stationLineInfo,
                            secondStationLineInfo, "", "", "", 0L,
                            modelMixRide.ride.gather_type
                        )
                    }
                    4 -> {
                        val modelJson = params[orderListNormalModelKey] as String?
                        val routeJson = params[routeEntityKey] as String?
                        val sortStr = params[sortStrKey] as Int
                        val aiTrackInfo = params[aiTrackInfoKey] as String?
                        val position = params[positionKey] as Int
                        // ridePlus and routePlus become 0 when absent.
                        val ridePlus = params[ridePlusKey] as Int?
                        val routePlus = params[routePlusKey] as Int?
                        val model: DriverOrderListNormalModel = gson.fromJson(modelJson, DriverOrderListNormalModel::class.java)
                        val entity: UsualRouteEntity? = gson.fromJson(routeJson, UsualRouteEntity::class.java)
                        var bidType = 0
                        if (model.ride != null && model.ride.mix_order == 1) {
                            bidType = model.ride.bid_type
                        }
                        if (entity != null && model.ride != null) {
                            var autoBidState = 0
                            if (entity.auto_bidding_state == 1) {
                                autoBidState = 1
                            }
                            // usualRouteTypeName gives the fromType text, and usualRouteTypeId the
                            // numeric type passed later.
                            val routeTypeName = usualRouteTypeName(entity)
                            RideNavigationHelper.openDriverOrderDetailFromList(
                                didaThreshContainer.hostActivity,
                                model.ride.id.toString(),
                                routeTypeName,
                                model.addressModel?.startDistance,
                                model.addressModel?.endDistance,
                                model.ride.match_percent,
                                entity.start_poi,
                                entity.end_poi,
                                position,
                                requestCode ?: 0,
                                sortStr.toString(),
                                0L,
                                entity.usual_route_id,
                                autoBidState,
                                0,
                                aiTrackInfo,
                                model.ride.candidate_ride_line_id,
                                model.ecoType,
                                entity.plan_start_time,
                                bidType,
                                usualRouteTypeId(entity),
                                model,
                                ridePlus ?: 0,
                                routePlus ?: 0,
                                model.ride.stationLineInfo
                            )
                        }
                    }
                    5 -> {
                        val modelJson = params[orderListNormalModelKey] as String?
                        val sortStr = params[sortStrKey] as Int
                        val aiTrackInfo = params[aiTrackInfoKey] as String?
                        val position = params[positionKey] as Int
                        // isEndPointList is required as a Boolean.
                        val isEndPoint = params[isEndPointListKey] as Boolean
                        val routeEntityStr = params[routeEntityKey] as String?
                        val entity: UsualRouteEntity? = gson.fromJson(routeEntityStr, UsualRouteEntity::class.java)
                        val modelMix: DriverOrderListNormalModel = gson.fromJson(modelJson, DriverOrderListNormalModel::class.java)
                        var bidType = 0
                        if (modelMix.ride != null && modelMix.ride.mix_order == 1) {
                            bidType = modelMix.ride.bid_type
                        }
                        val orderFromType = modelMix.orderFromType.toString()
                        val isDesignatedRide = modelMix.ride != null && modelMix.ride.type == 7
                        // 8 for an end-point list, 6 for a ride of type 7, 5 otherwise.
                        val ddSource = if (isEndPoint) 8 else if (isDesignatedRide) 6 else 5
                        RideNavigationHelper.openDriverOrderDetailFromSimpleList(
                            didaThreshContainer.hostActivity,
                            modelMix.ride.id.toString(),
                            true,
                            orderFromType,
                            position,
                            requestCode ?: 0,
                            sortStr.toString(),
                            if (modelMix.ride.from_poi != null) modelMix.ride.from_poi.business else "",
                            if (modelMix.ride.to_poi != null) modelMix.ride.to_poi.business else "",
                            modelMix.ride.match_percent,
                            aiTrackInfo,
                            modelMix.ride.candidate_ride_line_id,
                            modelMix.ecoType,
                            bidType,
                            ddSource,
                            modelMix
                        )
                    }
                    6 -> {
                        val modelJson = params[orderListNormalModelKey] as String?
                        val sortStr = params[sortStrKey] as Int
                        val aiTrackInfo = params[aiTrackInfoKey] as String?
                        val position = params[positionKey] as Int
                        val modelMix: DriverOrderListNormalModel = gson.fromJson(modelJson, DriverOrderListNormalModel::class.java)
                        var bidType = 0
                        if (modelMix.ride != null && modelMix.ride.mix_order == 1) {
                            bidType = modelMix.ride.bid_type
                        }
                        val orderFromType = modelMix.orderFromType.toString()
                        // The source is fixed at 6.
                        val ddSource = 6

                        RideNavigationHelper.openDriverOrderDetailFromSimpleList(
                            didaThreshContainer.hostActivity,
                            modelMix.ride.id.toString(),
                            true,
                            orderFromType,
                            position,
                            requestCode ?: 0,
                            sortStr.toString(),
                            if (modelMix.ride.from_poi != null) modelMix.ride.from_poi.business else "",
                            if (modelMix.ride.to_poi != null) modelMix.ride.to_poi.business else "",
                            modelMix.ride.match_percent,
                            aiTrackInfo,
                            modelMix.ride.candidate_ride_line_id,
                            modelMix.ecoType,
                            bidType,
                            ddSource,
                            modelMix
                        )
                    }
                    7 -> {
                        val modelJson = params[orderListNormalModelKey] as String?
                        val routeJson = params[routeEntityKey] as String?
                        val aiTrackInfo = params[aiTrackInfoKey] as String?
                        val sortStr = params[sortStrKey] as Int
                        val position = params[positionKey] as Int
                        val fromType = params[fromTypeKey] as String?
                        val modelMix: DriverOrderListNormalModel = gson.fromJson(modelJson, DriverOrderListNormalModel::class.java)
                        var bidType = 0
                        if (modelMix.ride != null && modelMix.ride.mix_order == 1) {
                            bidType = modelMix.ride.bid_type
                        }
                        // fromType from params is used as is and may be null.
                        val orderFromType = fromType
                        // The source is fixed at 18.
                        val ddSource = 18

                        RideNavigationHelper.openDriverOrderDetailFromSimpleList(
                            didaThreshContainer.hostActivity,
                            modelMix.ride.id.toString(),
                            true,
                            orderFromType,
                            position,
                            requestCode ?: 0,
                            sortStr.toString(),
                            if (modelMix.ride.from_poi != null) modelMix.ride.from_poi.business else "",
                            if (modelMix.ride.to_poi != null) modelMix.ride.to_poi.business else "",
                            modelMix.ride.match_percent,
                            aiTrackInfo,
                            modelMix.ride.candidate_ride_line_id,
                            modelMix.ecoType,
                            bidType,
                            ddSource,
                            modelMix
                        )
                    }
                    8 -> {
                        val rideId = params[rideIdKey] as String?
                        val fromType = params[fromTypeKey] as String?
                        val fromTypeText = fromType ?: ""
                        val bidSuccess = params["bidSuccessInfo"] as String?
                        val bidSuccessInfo: BidSuccessInfo?
                        if (!StringUtils.isEmpty(bidSuccess)) {
                            bidSuccessInfo = gson.fromJson(bidSuccess, BidSuccessInfo::class.java)
                        } else {
                            bidSuccessInfo = null
                        }
                        // The bid-success ride id is cleared before the detail opens. Nothing
                        // opens without a rideId.
                        bidSuccessInfo?.bidSuccessRideId = ""
                        if (!rideId.isNullOrEmpty()) {
                            RideNavigationHelper.openDriverOrderDetailWithBidSuccess(
                                didaThreshContainer.hostActivity,
                                rideId,
                                true,
                                fromTypeText,
                                bidSuccessInfo,
                                0
                            )
                        }
                    }
                    else -> {}
                }
            }
            chooseCityPage -> {
                // Opens the city chooser with 0 and request code 1005.
                SelectOpenCityActivity.start(didaThreshContainer.hostActivity, 0, 1005)
            }
            addUsualRoutePage -> {
                params ?: return
                // count is required as an Int.
                val count = params["count"] as Int
                // The usual-route editor starts only when a request code is given. Counts of 0 or
                // below are sent as 0.
                requestCode?.let {
                    DriverUsualRouteAddActivity.startActivityForResult2(didaThreshContainer.hostActivity,
                        "add_usual_route", null, 5, if (count > 0) count else 0, it)
                }
            }
            innerCityOrderListPage -> {
                // Opens the inner-city order list for all destinations.
                DInnerCityOrderListActivity.startAllDestinations(didaThreshContainer.hostActivity)
            }
            driverOrderChangeRoutePage -> {
                params ?: return
                val lineList = params["lines"] as String?
                val routeKey = params["routeKey"] as String?
                val page = params["page"] as Int
                val fromPoint = params["fromPoint"] as String?
                val toPoint = params["toPoint"] as String?
                val fromPointEntity: MapPointEntity? = if (fromPoint != null) gson.fromJson(fromPoint, MapPointEntity::class.java) else null
                val toPointEntity: MapPointEntity? = if (toPoint != null) gson.fromJson(toPoint, MapPointEntity::class.java) else null
                if (lineList != null) {
                    val result: List<DistanceResultVO> = GsonUtil.jsonToList(lineList,
                        object : TypeToken<List<DistanceResultVO>>() {}.type)
                    // Only an ArrayList result opens the change-route screen.
                    if (result is ArrayList<DistanceResultVO>) {
                        val outEntityList = DistanceResultVOList()
                        outEntityList.distanceResultVOList = result
                        DOrderListChangeRouteActivity.start(didaThreshContainer.hostActivity, fromPointEntity, toPointEntity,
                            outEntityList, routeKey, page)
                    }
                }
            }
            driverRoutePublishPage -> {
                params ?: return
                // With no router JSON, start and end are both required and must parse. Otherwise
                // the route is reversed into a return trip.
                val routeJson = params["router"] as String?
                val startPointJson = params["start"] as String?
                val endPointJson = params["end"] as String?
                if (routeJson.isNullOrEmpty()) {
                    if (startPointJson.isNullOrEmpty() || endPointJson.isNullOrEmpty()) return
                    val startPoint: MapPointEntity? = GsonUtil.fromJson(startPointJson, MapPointEntity::class.java)
                    val endPoint: MapPointEntity? = GsonUtil.fromJson(endPointJson, MapPointEntity::class.java)
                    if (startPoint == null || endPoint == null) return
                    // The different-city flag comes from HomeDriverAddressItemV10.isDifferentCity.
                    val isDifferentCity: Boolean = HomeDriverAddressItemV10.isDifferentCity(startPoint, endPoint)
                    val quickOrderInfo: QuickOrderInfo = QuickOrderInfo()
                    quickOrderInfo.setStartAddress(startPoint)
                    quickOrderInfo.setEndAddress(endPoint)
                    // The quick order starts with 0 as its source argument.
                    QuickOrderNavigator.startQuickOrderWithoutCity(didaThreshContainer.hostActivity, quickOrderInfo,
                        isDifferentCity, 0, 0)
                } else {
                    val entity: RouteEntity = gson.fromJson(routeJson, RouteEntity::class.java)
                    // The router JSON must parse, and a missing route_info returns.
                    val routeInfo: BasicRouteEntity = entity.route_info ?: return
                    val quickOrderInfo: QuickOrderInfo = QuickOrderInfo()
                    // Route type 7 marks a different-city trip.
                    val isDifferentCity: Boolean = routeInfo.route_type == 7L
                    // the return trip swaps the route's start and end
                    quickOrderInfo.setStartAddress(routeInfo.end_point)
                    quickOrderInfo.setEndAddress(routeInfo.start_point)
                    // The return trip passes 5 where the new-route path passes 0.
                    QuickOrderNavigator.startQuickOrderWithoutCity(didaThreshContainer.hostActivity, quickOrderInfo,
                        isDifferentCity, 5, 0)
                }
            }
            taxiRideDetailPage -> {
                params ?: return
                // A missing rideId returns.
                val rideId: String = params[rideIdKey] as String? ?: return
                val needPop: Int = (params["needPop"] as Int?) ?: 0
                // A non-numeric rideId or any launch failure is swallowed. needPop 1 sets the last
                // flag.
                try {
                    TaxiOrderActivity.launchOrderBackToHome(didaThreshContainer.hostActivity, rideId.toLong(), false, needPop == 1)
                } catch (e: Exception) {
                }
            }
            schemaActivityPage -> {
                params ?: return
                val schemaUrl = params[urlKey] as String?
                SchemaActivity.start(didaThreshContainer.hostActivity, schemaUrl)
            }
            driverAlterOrderPage -> {
                params ?: return
                // Same jump types as OpenRouterAdapter's DriverAlterOrder, tracked through
                // RideTrackEvents. jumpType 7 and both route edits run only when a request code is
                // given.
                val driverAlterOrderJumpType: Int = (params[jumpTypeKey] as? Int) ?: -1
                when (driverAlterOrderJumpType) {
                    5 -> {
                        val startAddr: String = params["startPointStr"] as String
                        val startPoint: MapPointEntity = gson.fromJson(startAddr, MapPointEntity::class.java)
                        // isEndPointList is required. true selects TYPE_FROM_END.
                        val isEndPointList: Boolean = params[isEndPointListKey] as Boolean
                        RideTrackEvents.trackRadarModifyRide(didaThreshContainer.hostActivity, 5)
                        InnerCitySelectActivity.startForResult(didaThreshContainer.hostActivity, if (isEndPointList) InnerCitySelectActivity.TYPE_FROM_END else InnerCitySelectActivity.TYPE_FROM_DEFAULT, startPoint, requestCode ?: 0)
                    }
                    7 -> {
                        val startPoint: String = params["startPointStr"] as String
                        val mapPoint: MapPointEntity = gson.fromJson(startPoint, MapPointEntity::class.java)
                        // currentCid must be an Int in branch 7.
                        val cid: Int = params["currentCid"] as Int
                        val cityName: String? = params["currentCName"] as String?
                        RideTrackEvents.trackRadarModifyRide(didaThreshContainer.hostActivity, 14)
                        // Tracked as 14 before the group variant of the intercity picker opens.
                        requestCode?.let {
                            DInterCitySelectActivityPro.launchForResultFromGroup(didaThreshContainer.hostActivity, mapPoint, cid,
                                cityName, true, it)
                        }
                    }
                    6 -> {
                        val startPoint: String = params["startPointStr"] as String
                        val mapPoint: MapPointEntity = gson.fromJson(startPoint, MapPointEntity::class.java)
                        // A missing or non-numeric currentCid gives city id -1.
                        val currentCid = params["currentCid"] as String?
                        val cityName = params["currentCName"] as String?
                        val cid: Int = try {
                            if (!StringUtils.isEmpty(currentCid)) {
                                currentCid!!.toInt()
                            } else {
                                -1
                            }
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            -1
                        }
                        RideTrackEvents.trackRadarModifyRide(didaThreshContainer.hostActivity, 6)
                        DInterCitySelectActivityPro.launchForResult(didaThreshContainer.hostActivity,
                            mapPoint, cid, cityName)
                    }
                    2 -> {
                        val routeEntity: UsualRouteEntity = gson.fromJson(
                            params["router"] as String, UsualRouteEntity::class.java)
                        // edit_usual_route unless the type is 1 or 2 with push_days 0, which gives
                        // init_edit_usual_route.
                        val type = if ((routeEntity.usual_route_type != 1 && routeEntity.usual_route_type != 2)
                            || routeEntity.push_days != 0) {
                            "edit_usual_route"
                        } else {
                            "init_edit_usual_route"
                        }
                        // Tracking value: route type 1 gives 2, 2 gives 3, otherwise 4.
                        val addressType = if (1 == routeEntity.usual_route_type) {
                            2
                        } else {
                            if (2 == routeEntity.usual_route_type) {
                                3
                            } else {
                                4
                            }
                        }

                        RideTrackEvents.trackRadarModifyRide(didaThreshContainer.hostActivity, addressType)
                        requestCode?.let {
                            DriverUsualRouteAddActivity.startActivityForResult2(didaThreshContainer.hostActivity, type, routeEntity, 5, 0, it)
                        }
                    }
                    // Same as jumpType 2 with 4 in the fourth argument.
                    21 -> {
                        val routeEntity: UsualRouteEntity = gson.fromJson(
                            params["router"] as String, UsualRouteEntity::class.java)
                        val type = if ((routeEntity.usual_route_type != 1 && routeEntity.usual_route_type != 2)
                            || routeEntity.push_days != 0) {
                            "edit_usual_route"
                        } else {
                            "init_edit_usual_route"
                        }
                        val addressType = if (1 == routeEntity.usual_route_type) {
                            2
                        } else {
                            if (2 == routeEntity.usual_route_type) {
                                3
                            } else {
                                4
                            }
                        }

                        RideTrackEvents.trackRadarModifyRide(didaThreshContainer.hostActivity, addressType)
                        requestCode?.let {
                            DriverUsualRouteAddActivity.startActivityForResult2(didaThreshContainer.hostActivity, type, routeEntity, 4, 0, it)
                        }
                    }
                }
            }
            driverSecurityContactPage -> {
                // Opens contact detail with empty fields, the current user role and 1.
                ContactDetailActivity.start(didaThreshContainer.hostActivity, false, "", "", "", UserManager.getUserRole(), 1)
            }
            driverSecurityContactListPage -> {
                // Opens the emergency contact list with true.
                EmergencyContactPersonalActivity.start(didaThreshContainer.hostActivity, true)
            }
            carpoolRideDetailFromRecordPage -> {
                params ?: return
                // A rideId is required. OrderDetailCallback then chooses prepay, group detail or
                // the passenger order.
                val rideId = params[rideIdKey] as String? ?: return
                val orderDetailCase: UserCase<GetOrderDetailResp, GetOrderDetailResp, OrderDetailParam> = OrderDetailCase()
                // The detail request runs asynchronously, so the page opens only when
                // OrderDetailCallback fires.
                orderDetailCase.execute(
                    OrderDetailParam(UserManager.getCid(), rideId),
                    OrderDetailCallback(didaThreshContainer, rideId)
                )
            }
            noticeBoxPage -> {
                params ?: return
                val pushType: String? = params["pushClass"] as String?
                val absPushType: String? = params["pushClassName"] as String?
                val finalPushType: Int = Integer.parseInt(params["source"] as String)
                // source must be a numeric text, or parseInt throws.
                ThreshNoticeBoxActivity.start(didaThreshContainer.hostActivity, finalPushType, pushType, absPushType)
            }
            messageBoxPage -> {
                params ?: return
                // source must be an Int here, unlike NoticeBox.
                val source: Int = params["source"] as Int
                ThreshMessageBoxActivity.start(didaThreshContainer.hostActivity, source)
            }
            friendChatPage -> {
                params ?: return
                // packageType, whichFrom and pushId are required Ints.
                val packageType: Int = params["packageType"] as Int
                val cid: String? = params["friendCid"] as String?
                val nickName: String? = params["nickName"] as String?
                val taxiRideEntity: TaxiRideEntity? = params["taxiRideEntity"] as TaxiRideEntity?
                val whichFrom: Int = params["whichFrom"] as Int
                val pushId: Int = params["pushId"] as Int
                val autoCall: String? = params["autoCall"] as String?
                val businessType: Int? = params["businessType"] as Int?
                val businessId: String? = params["businessId"] as String?
                val sessionId: String? = params["sessionId"] as String?
                val otherCid: String? = params["otherCid"] as String?
                val curRole: String? = params["curRole"] as String?
                val sessionName: String? = params["sessionName"] as String?
                val profileUrl: String? = params["profileUrl"] as String?
                when (packageType) {
                    // Type 0 opens friend chat and type 1 a taxi-driver chat. The taxi entity must
                    // arrive as an object and is not rebuilt from businessId here.
                    0 -> { IMServiceUtil.openFriendChat(didaThreshContainer.hostActivity, cid, whichFrom, pushId.toLong(), businessId, null, autoCall, packageType, businessType ?: 0, sessionId, curRole, otherCid, sessionName, profileUrl) }
                    1 -> { IMServiceUtil.openTaxiDriverChat(didaThreshContainer.hostActivity, cid, nickName, taxiRideEntity, autoCall, profileUrl) }
                }
            }
            personalHomePage -> {
                params ?: return
                // An absent jumpType becomes RouterConstants.UNSET.
                val pageSource: Int? = params[jumpTypeKey] as Int?
                val pageSourceInt: Int = pageSource ?: RouterConstants.UNSET
                val fromType: Int? = params[fromTypeKey] as Int?
                val fromTypeInt: Int = fromType ?: -1
                // Without jumpType, psgCid opens the profile with companion tips and send-message
                // both 0.
                if (pageSourceInt == RouterConstants.UNSET) {
                    val cid: String? = params[psgCidKey] as String?
                    if (!StringUtils.isEmpty(cid)) {
                        val rideId: String? = params[rideIdKey] as? String
                        // A missing or non-numeric rideId gives 0.
                        val finalRideId: Long = rideId?.toLongOrNull() ?: 0L
                        PersonalHomeActivity.startFromOrderWithCompanionTips(didaThreshContainer.hostActivity, cid, false, 2, fromTypeInt, finalRideId, 0, 0)
                    }
                } else {
                    val ride: String? = params[rideItemInfoKey] as String?
                    val item: RideItemInfoEntity = gson.fromJson(ride, RideItemInfoEntity::class.java)
                    // With a jumpType, rideItemInfo must parse, and it opens only when it has
                    // passenger info.
                    if (item.passenger_user_info != null) {
                        PersonalHomeActivity.startFromOrder(didaThreshContainer.hostActivity,
                            item.passenger_user_info.cid, false, 2, fromTypeInt, item.id)
                    }
                }
            }
            driverPackRideDetailPage -> {
                params ?: return
                // An absent jumpType gives -1, which is handled by the else branch.
                val jumpTypeParam = params[jumpTypeKey] as? Int
                val jumpType: Int = jumpTypeParam ?: -1
                when (jumpType) {
                    2 -> {
                        val packEntityJson = params[packEntityKey] as String?
                        val routeEntityJson = params[routeEntityKey] as String?
                        val aiTrackInfo = params[aiTrackInfoKey] as String?
                        val totalPackOrderCount: Int = params[totalPackOrderCountKey] as Int
                        val packEntity: PackEntity = gson.fromJson<PackEntity>(packEntityJson, PackEntity::class.java)
                        val usualRouteEntity: UsualRouteEntity = gson.fromJson<UsualRouteEntity>(routeEntityJson, UsualRouteEntity::class.java)
                        var ecoRouteType = 0
                        // ecoRouteType is applied only when present and must then be an Int.
                        params["ecoRouteType"]?.let { ecoRouteType = it as Int }
                        RideNavigationHelper.openUsualRoutePackageDetail(didaThreshContainer.hostActivity, usualRouteEntity.usual_route_id, 0, null,
                            aiTrackInfo, "temp", usualRouteTypeName(usualRouteEntity), usualRouteEntity.start_poi,
                            usualRouteEntity.end_poi, totalPackOrderCount, packEntity, ecoRouteType)
                    }
                    3 -> {
                        val packEntityJson = params[packEntityKey] as String?
                        val totalPackOrderCount: Int = params[totalPackOrderCountKey] as Int
                        val packEntity: PackEntity = gson.fromJson<PackEntity>(packEntityJson, PackEntity::class.java)
                        // Opens only for a non-empty packRideEntity JSON. Its route ids are texts
                        // that must be numeric when present, empty meaning 0.
                        if (params[packRideEntityKey] != null) {
                            val packRideJson = params[packRideEntityKey] as String?
                            if (!TextUtils.isEmpty(packRideJson)) {
                                val packageRouteEntity: PackageRouteEntity = gson.fromJson(packRideJson, PackageRouteEntity::class.java)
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
                                    val temporaryRouteId: Long = if (!StringUtils.isEmpty(packageRouteEntity.temporaryRouteId)) {
                                        val temporaryRouteIdStr: String = packageRouteEntity.temporaryRouteId
                                        temporaryRouteIdStr.toLong()
                                    } else {
                                        0L
                                    }
                                    val usualRouteId: Long = if (!StringUtils.isEmpty(packageRouteEntity.usualRouteId)) {
                                        val usualRouteIdStr: String = packageRouteEntity.usualRouteId
                                        usualRouteIdStr.toLong()
                                    } else {
                                        0L
                                    }
                                    RideNavigationHelper.openPackageDetail(didaThreshContainer.hostActivity, temporaryRouteId, usualRouteId,
                                        packageRouteEntity.fromType.toString(), packageRouteEntity.startPoint,
                                        packageRouteEntity.endPoint, packEntity, totalPackOrderCount, packageRouteEntity.routeType,
                                        packageRouteEntity.destCity, packageRouteEntity.business,
                                        packageRouteEntity.sourceCid, packageRouteEntity.aiTracker,
                                        packageRouteEntity.callPageSource, packageRouteEntity.ecoRouteType, true)
                                }
                            }
                        }
                    }
                    5 -> {
                        val packEntityJson = params[packEntityKey] as String?
                        val aiTrackInfo = params[aiTrackInfoKey] as String?
                        val totalPackOrderCount: Int = params[totalPackOrderCountKey] as Int
                        val businessName = params[businessNameKey] as String?
                        val packEntity: PackEntity = gson.fromJson<PackEntity>(packEntityJson, PackEntity::class.java)
                        var ecoRouteType = 0
                        params["ecoRouteType"]?.let { ecoRouteType = it as Int }
                        // Source "3" with businessName.
                        RideNavigationHelper.openPackageDetailFromList(didaThreshContainer.hostActivity, "3", packEntity, totalPackOrderCount, 0, 0,
                            businessName, null, aiTrackInfo, ecoRouteType, true)
                    }
                    6 -> {
                        val packEntityJson = params[packEntityKey] as String?
                        val aiTrackInfo = params[aiTrackInfoKey] as String?
                        val totalPackOrderCount: Int = params[totalPackOrderCountKey] as Int
                        val areaName = params[areaNameKey] as String?
                        val packEntity: PackEntity = gson.fromJson<PackEntity>(packEntityJson, PackEntity::class.java)
                        var ecoRouteType = 0
                        params["ecoRouteType"]?.let { ecoRouteType = it as Int }
                        // Source "24" with areaName.
                        RideNavigationHelper.openPackageDetailFromList(didaThreshContainer.hostActivity, "24", packEntity,
                            totalPackOrderCount, 0, 0, areaName, null, aiTrackInfo, ecoRouteType, true)
                    }
                    7 -> {
                        // Any of these JSON values may be absent. A null pack opens nothing.
                        val packEntity: PackEntity? = gson.fromJson<PackEntity>(params[packEntityKey] as String?, PackEntity::class.java)
                        val fromPoi: MapPointEntity? = gson.fromJson<MapPointEntity>(params["from_poi"] as String?, MapPointEntity::class.java)
                        val toPoi: MapPointEntity? = gson.fromJson<MapPointEntity>(params["to_poi"] as String?, MapPointEntity::class.java)
                        val lastRideId: String? = params["lastRideId"] as String?
                        val lastStationLineInfo: String? = params["lastStationLineInfo"] as String?
                        val temporaryRouteId: String? = params["temporaryRouteId"] as String?
                        val usualRouteId: String? = params["usualRouteId"] as String?
                        val bidType: Int = params["bidType"] as Int? ?: 0
                        val totalPackOrderCount: Int = params[totalPackOrderCountKey] as Int? ?: 0
                        val rides: ArrayList<RideItemInfoEntity> = ArrayList<RideItemInfoEntity>()
                        val lastRideEntity = RideItemInfoEntity()
                        // A missing or empty lastRideId gives id 0.
                        lastRideEntity.setId(if (lastRideId != null && !StringUtils.isEmpty(lastRideId)) lastRideId.toLong() else 0)
                        lastRideEntity.bid_type = bidType
                        lastRideEntity.stationLineInfo = lastStationLineInfo
                        rides.add(lastRideEntity)
                        // The pack's rides follow the last ride, e.g. [A, B] become [last, A, B].
                        packEntity?.rides?.let { rides.addAll(it) }
                        packEntity?.rides = rides
                        // Source "102" and route type 2 are fixed. Missing route ids give 0.
                        packEntity?.let { pack -> RideNavigationHelper.openPackageDetail(didaThreshContainer.hostActivity,
                            if (temporaryRouteId != null && !StringUtils.isEmpty(temporaryRouteId) ) temporaryRouteId.toLong() else 0,
                            if (usualRouteId != null && !StringUtils.isEmpty(usualRouteId)) usualRouteId.toLong() else 0,
                            "102", fromPoi, toPoi, pack, totalPackOrderCount, 2, 0, "", "", "", "", 0, true) }
                    }
                    else -> {
                        val packEntityJson = params[packEntityKey] as String?
                        val routeEntityJson = params[routeEntityKey] as String?
                        val aiTrackInfo = params[aiTrackInfoKey] as String?
                        val totalPackOrderCount: Int = params[totalPackOrderCountKey] as Int
                        val packEntity: PackEntity = gson.fromJson<PackEntity>(packEntityJson, PackEntity::class.java)
                        // routeEntity must parse on every path here, since it is declared
                        // non-null.
                        val routeEntity: RouteEntity = gson.fromJson<RouteEntity>(routeEntityJson, RouteEntity::class.java)
                        var ecoRouteType = 0
                        params["ecoRouteType"]?.let { ecoRouteType = it as Int }
                        // packRideEntity wins. Otherwise a route with route_info opens the
                        // temporary-route pack detail.
                        if (params[packRideEntityKey] != null) {
                            val packRideJson = params[packRideEntityKey] as String?
                            if (!TextUtils.isEmpty(packRideJson)) {
                                val packageRouteEntity: PackageRouteEntity = gson.fromJson(packRideJson, PackageRouteEntity::class.java)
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
                                    val temporaryRouteId: Long = if (!StringUtils.isEmpty(packageRouteEntity.temporaryRouteId)) {
                                        val temporaryRouteIdStr: String = packageRouteEntity.temporaryRouteId
                                        temporaryRouteIdStr.toLong()
                                    } else {
                                        0L
                                    }
                                    val usualRouteId: Long = if (!StringUtils.isEmpty(packageRouteEntity.usualRouteId)) {
                                        val usualRouteIdStr: String = packageRouteEntity.usualRouteId
                                        usualRouteIdStr.toLong()
                                    } else {
                                        0L
                                    }
                                    RideNavigationHelper.openPackageDetail(didaThreshContainer.hostActivity, temporaryRouteId, usualRouteId,
                                        packageRouteEntity.fromType.toString(), packageRouteEntity.startPoint,
                                        packageRouteEntity.endPoint, packEntity, totalPackOrderCount, packageRouteEntity.routeType,
                                        packageRouteEntity.destCity, packageRouteEntity.business,
                                        packageRouteEntity.sourceCid, packageRouteEntity.aiTracker,
                                        packageRouteEntity.callPageSource, packageRouteEntity.ecoRouteType, true)
                                }
                            }
                        } else if (routeEntity.route_info != null) {
                            // Route type 3 gives "22" and any other "23".
                            val routeTypeStr = if (routeEntity.route_info.route_type == 3L) "22" else "23"
                            RideNavigationHelper.openTemporaryRoutePackageDetail(didaThreshContainer.hostActivity,
                                routeEntity.route_info.id, routeEntity.route_info.route_type.toInt(), 0, null, null,
                                aiTrackInfo, "temp", routeTypeStr, routeEntity.route_info.start_point,
                                routeEntity.route_info.end_point, totalPackOrderCount, packEntity, ecoRouteType)
                        }
                    }
                }
            }
            driverSelectEndpointOrderPage -> {
                params ?: return
                val startPointJson: String? = params[startPointKey] as String?
                val changeFromStartPoint: Int? = params["source"] as Int?
                val startPoint: MapPointEntity? = GsonUtil.fromJson(startPointJson, MapPointEntity::class.java)
                // source 1 starts the picker for a result, only when a request code is given.
                // Other values use request code 111 and business type 103.
                if (changeFromStartPoint == 1) {
                    requestCode?.let {
                        // A missing start point falls back to the current location from
                        // LocationManager.
                        val realStartPoint: MapPointEntity? = startPoint ?: LocationManager.getInstance().buildMapPointEntity()
                        MapSelectPointActivity.start(didaThreshContainer.hostActivity, realStartPoint, null,
                            2, it, 103, 3)
                    }
                } else {
                    // The start point may be null here.
                    MapSelectPointActivity.startWithBusinessType(didaThreshContainer.hostActivity, startPoint, null, 2, 111, 103)
                }
            }
            nearBusinessDistrictPage -> {
                params ?: return
                val businessDistrictJson: String? = params["businessDistrict"] as String?
                val businessDistrictEntity: BusinessStatEntity? = gson.fromJson(businessDistrictJson, BusinessStatEntity::class.java)
                // isAll, isInter and isShowFirstLevel are required Ints.
                val isAll: Int = params["isAll"] as Int
                val isInter: Int = params["isInter"] as Int
                val isShowFirstLevel: Int = params["isShowFirstLevel"] as Int
                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(didaThreshContainer.hostActivity, isInter, isAll,
                    businessDistrictEntity, isShowFirstLevel, 0)
            }
            nameVerifyPage -> {
                params ?: return
                // gov_certification_state_open and fromType default to 0.
                val govCertificationOpen: Int = (params["gov_certification_state_open"] as Int?) ?: 0
                val fromType: Int = (params[fromTypeKey] as Int?) ?: 0
                NameVerifyActivity.start(didaThreshContainer.hostActivity, fromType, govCertificationOpen)
            }
            pRouteDetailPage -> {
                params ?: return
                // type and routeType are required Ints. type 1 opens from a route push, type 2
                // from a cancel push, and others open nothing.
                val type = params["type"] as Int
                val rideId = params[rideIdKey] as String?
                val rideEntity: RideEntity? = gson.fromJson(params["rideEntity"] as String?, RideEntity::class.java)
                val routeIdStr = params["routeIdStr"] as String?
                val routeType = params[routeTypeKey] as Int
                val matchPercent = params["matchPercent"] as String?
                val ss = params["ss"] as String?
                val ee = params["ee"] as String?
                when (type) {
                    1 -> { PRouteDetailActivity.openFromRoutePush(didaThreshContainer.hostActivity,
                        rideEntity, routeIdStr, routeType, matchPercent, ss, ee, null)
                    }
                    2 -> { PRouteDetailActivity.openFromCancelPush(didaThreshContainer.hostActivity,
                        rideId, routeIdStr, routeType, null) }
                }
            }
            creditScoreDetailPage -> {
                UserinfoCreditScoreActivity.start(didaThreshContainer.hostActivity)
            }
            nameVerifyInfoPage -> {
                params ?: return
                NameVerifyResultActivity.launchWithFromType(didaThreshContainer.hostActivity, (params[fromTypeKey] as Int?) ?: 0)
            }
            naviWarnPage -> {
                params ?: return
                // pageType defaults to -1 and is kept unless jumpType is 1. A ride JSON that
                // parses is required.
                val naviWarnJumpType: Int = (params[jumpTypeKey] as Int?) ?: -1
                var naviWarnPageType: Int = (params["pageType"] as Int?) ?: -1
                val ride: String? = params["ride"] as String?
                if (!TextUtils.isEmpty(ride)) {
                    val rideInfoEntity: RideEntity? = GsonUtil.fromJson(ride, RideEntity::class.java)
                    if (rideInfoEntity != null) {
                        // jumpType 1 recomputes pageType: 1 while location protection is on, 2
                        // when yaw detection is active, else 0.
                        if (naviWarnJumpType == 1) {
                            naviWarnPageType = if (YawSelectRouteActivity.isLocationProtected()) {
                                1
                            } else {
                                if (GeoSecurityManagerService.yawActive) 2 else 0
                            }
                        }
                        // A null requestCode becomes 0.
                        YawSelectRouteActivity.start(didaThreshContainer.hostActivity, naviWarnPageType, rideInfoEntity.id, rideInfoEntity, requestCode ?: 0)
                    }
                }
            }
        }
    }

    /**
     * usual_route_type 1 gives "1", 2 gives "2", 3 gives "17". Any other type or a null route
     * gives an empty string.
     */
    fun usualRouteTypeName(routeEntity: UsualRouteEntity?): String? {
        if (routeEntity != null) {
            val usualRouteType = routeEntity.usual_route_type
            if (usualRouteType == 1) {
                return "1"
            }
            if (usualRouteType == 2) {
                return "2"
            }
            if (usualRouteType == 3) {
                return "17"
            }
        }
        return ""
    }

    /**
     * usual_route_type 1 gives 2, 2 gives 3, 3 gives 4, and anything else or null gives 0.
     */
    fun usualRouteTypeId(routeEntity: UsualRouteEntity?): Int {
        if (routeEntity != null) {
            val usualRouteType: Int = routeEntity.usual_route_type
            if (usualRouteType == 1) {
                return 2
            }
            if (usualRouteType == 2) {
                return 3
            }
            if (usualRouteType == 3) {
                return 4
            }
        }
        return 0
    }


    /**
     * Authority names and param keys that openActivity matches, plus the scheme every route must
     * carry.
     */
    companion object {
        const val aiTrackInfoKey = "aiTrackInfo"
        const val fromTypeKey = "fromType"
        const val totalPackOrderCountKey = "totalPackOrderCount"
        const val adInfoKey = "adInfo"
        const val urlKey = "url"
        const val jumpTypeKey = "jumpType"
        const val rideIdKey = "rideId"
        const val routeTypeKey = "routeType"
        const val areaNameKey = "areaName"
        const val isEndPointListKey = "isEndPointList"
        const val businessNameKey = "businessName"
        const val startPointKey = "startPoint"
        const val endPointKey = "endPoint"
        const val psgCidKey = "psgCid"
        const val ridePlusKey = "ridePlus"
        const val routePlusKey = "routePlus"
        const val taxiRideDetailPage = "TaxiRideDetail"
        const val carpoolRideDetailFromRecordPage = "CarpoolRideDetailFromRecord"
        const val driverOrderChangeRoutePage = "DOrderListChangeRouteActivity"
        const val noticeBoxPage = "NoticeBox"
        const val messageBoxPage = "MessageBox"
        const val friendChatPage = "FriendChat"
        const val pRouteDetailPage = "PRouteDetailActivity"
        const val typeOne = 1
        const val typeTwo = 2
        const val schemaActivityPage = "SchemaActivity"
        const val creditScoreDetailPage = "CreditScoreDetail"
        const val naviWarnPage = "DidaNaviWarn"
        const val innerCityOrderListPage = "DInnerCityOrderListActivity"
        const val chooseCityPage = "chooseCityVC"
        /**
         * Any URL whose scheme differs from this is ignored by openActivity.
         */
        const val belralorScheme = "belralor"
        const val driverAlterOrderPage = "DriverAlterOrder"
        const val addUsualRoutePage = "AddUsualRoute"
        const val driverRoutePublishPage = "DriverRoutePublish"
        const val driverOrderDetailPage = "DriverOrderDetail"
        const val personalHomePage = "PersonalHomePage"
        const val driverPackRideDetailPage = "DriverPackRideDetail"
        const val driverSelectEndpointOrderPage = "DriverSelectEndpointOrder"
        const val nearBusinessDistrictPage = "NearBusinessDistrictPage"
        const val textAdPage = "TextAd"
        const val webViewPage = "WebView"
        const val driverSecurityContactPage = "DriverSecurityContact"
        const val driverSecurityContactListPage = "DriverSecurityContactList"
        const val nameVerifyPage = "NameVerify"
        const val nameVerifyInfoPage = "NameVerifyInfo"
        const val phoneProtectionPage = "PhoneProtection"
        const val commonAdvertisementPage = "Common_Advertisement"
        const val routeEntityKey = "routeEntity"
        const val packEntityKey = "packEntity"
        const val packRideEntityKey = "packRideEntity"
        const val orderListNormalModelKey = "orderListNormalModel"
        const val rideItemInfoKey = "rideItemInfo"
        const val positionKey = "position"
        const val sortStrKey = "sortStr"
    }
}
