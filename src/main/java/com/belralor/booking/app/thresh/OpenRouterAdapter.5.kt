package com.belralor.booking.app.thresh

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import business.BusinessHelper
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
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
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.CollectionUtil
import com.belralor.booking.common.util.PageJumpUtil
import com.tortelix.order.service.util.StringUtil
import com.belralor.booking.communal.activity.MapEditAddressActivity
import com.belralor.booking.communal.activity.MapSelectPointActivity
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.OrderBeTakenNewDialog
import com.belralor.booking.dialog.RefuseDriverNewDialog
import com.belralor.booking.dialog.RidePeopleNumberDetailDialog
import com.belralor.booking.dialog.RidePeopleNumberDetailV950Dialog
import com.belralor.booking.dialog.RideVicariousCallDialog
import com.belralor.booking.dialog.SelectHighwayPayDialog
import com.belralor.booking.driver.activity.DInterCitySelectActivityPro
import com.belralor.booking.driver.activity.DOrderCompleteActivity
import com.belralor.booking.driver.activity.DOrderListChangeRouteActivity
import com.belralor.booking.driver.activity.DriverBuyWeekCardActivity
import com.belralor.booking.driver.activity.DriverCouponListActivity
import com.belralor.booking.driver.activity.DriverExtraFeeActivityManual
import com.belralor.booking.driver.activity.DriverUsualRouteAddActivity
import com.belralor.booking.driver.activity.InnerCitySelectActivity
import com.belralor.booking.driver.activity.QuickOrderStarter
import com.belralor.booking.driver.activity.ThreshPrePayActivity
import com.belralor.booking.driver.entity.BidSuccessInfo
import com.belralor.booking.driver.entity.DistanceResultVO
import com.belralor.booking.driver.entity.DistanceResultVOList
import com.belralor.booking.driver.entity.MultiOrderListPageEntity
import com.belralor.booking.driver.event.TakeAutoOrderEvent
import com.belralor.booking.driver.logic.models.CashCouponAdContent
import com.belralor.booking.driver.utils.AutoInviteDialogHelper
import com.belralor.booking.entity.AccountInfo
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.DriverExtraFeeRespMulti
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo
import com.belralor.booking.entity.PassengerRouteModel
import com.belralor.booking.friend.activity.GroupChatActivity
import com.belralor.booking.home.activity.HomeDriverCarServiceActivity
import com.belralor.booking.home.activity.HomeJumper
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
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity
import com.belralor.booking.msg.activity.ThreshNoticeBoxActivity
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper
import com.belralor.booking.passenger.activity.CarpoolEvaluateActivity
import com.belralor.booking.passenger.activity.PRedFlowerActivity
import com.belralor.booking.passenger.activity.PRouteDetailActivity
import com.belralor.booking.passenger.activity.ThreshPassengerCompanionDriverActivity
import com.belralor.booking.passenger.activity.ThreshUsualRoutePassengerCompanionDriverActivity
import com.belralor.booking.passenger.dialog.RideOtherPassengerInfoDialog
import com.belralor.booking.passenger.entity.TalreVexTypeEntity
import com.belralor.booking.passenger.entity.GetRedFlowerEntity
import com.belralor.booking.passenger.entity.InterTimeConfigEntity
import com.belralor.booking.passenger.helper.ZhimaPayRideHelper
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.security.YawSelectRouteActivity
import com.belralor.booking.security.geo.GeoSecurityManagerService
import com.belralor.booking.setting.activity.SettingActivity
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity
import com.belralor.booking.taxi.activity.TaxiOrderActivity
import com.belralor.booking.taxi.entity.TaxiRideEntity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.business.IOpenRouterAdapter
import com.belralor.booking.util.AddressUtil
import com.belralor.booking.util.EventTracker
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.JumpUtil
import com.belralor.booking.util.VerifyUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import coupon.CashCouponJumper
import homepage.HomePageProvider
import org.json.JSONException
import org.json.JSONObject
import phone.PhoneCallHelper
import prefs.PrefsStore
import router.RouterCallback
import routesource.RouteSourceRecorder

/**
 * Maps router URLs from the thresh container onto native pages, dialogs and side actions. Only the
 * URL's authority selects the branch. Every argument comes from params, whose values arrive as
 * strings, Ints, Longs or Booleans and are read with casts.
 */
class OpenRouterAdapter : IOpenRouterAdapter {
    /**
     * These values match authorities and parameter keys used in openActivity. The `when` below
     * matches string literals, so changing a value here does not change routing.
     */
    companion object {
        const val SHOW_PASSENGER_DIALOG = "showPassengerDialog"
        const val ALARM_110_VC = "110AlarmVC"
        const val PASSENGER_RADAR_RIDE_ID = "passengerRadarRideId"
        const val RIDE_PLUS = "ridePlus"
        const val ROUTE_PLUS = "routePlus"
        const val DIDA_110_PAGE = "Dida110Page"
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
        const val D_ORDER_DETAIL_PAGE = "DOrderDetailPage"
        const val TRIP_MANAGEMENT_PAGE = "TripManagementPage"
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
        const val SHOW_REJECT_ALERT_DIALOG = "showRejectAlertDialog"
        const val TO_PREVIEW_CARPOOL_PAY_PAGE = "toPreviewCarpoolPayPage"
        const val FRIEND_CHAT = "FriendChat"
        const val JUMP_CONFIRM_ORDER = "jumpConfirmOrder"
        const val OPEN_USER_INFO = "OpenUserInfo"
        const val SHOW_ALERT_DIALOG = "showAlertDialog"
        const val POP_TO_ROOT = "popToRoot"
        const val GROUP_CHAT_PAGE = "GroupChatPage"
    }

    /**
     * requestCode is forwarded to pages that return a result, while flag and jumpStyle are
     * forwarded only by TripManagementPage and openThreshPage. The callback is used by the dialog
     * branches to report the user's choice.
     */
    override fun openActivity(
        didaThreshContainer: DidaThreshContainer,
        url: String,
        requestCode: Int,
        flag: Int,
        params: HashMap<String, Any>?,
        jumpStyle: Int,
        callback: RouterCallback?
    ) {
        val activity = didaThreshContainer.hostActivity
        val uri = Uri.parse(url)
        // Any other scheme, and a URL without a scheme, does nothing.
        if ("belralor" == uri.scheme) {
            // The authority is matched exactly and case-sensitively. An unknown authority falls
            // through with no action, because the `when` has no else branch.
            when (uri.authority) {
                "jumpConfirmOrder" -> {
                    // In this and most branches, a null params map returns from openActivity
                    // itself, so nothing else runs for this call.
                    if (params == null) return
                    val ride = params["ride"] as? String
                    // A missing or non-String ride is passed on as "".
                    ThreshPageJumper.jumpConfirmOrder(activity, ride ?: "")
                }

                "faceRecognition_fromTS" -> {
                    if (params == null) return
                    // `as Int?` accepts only a boxed Int or null. Null falls back to 0, while any
                    // other runtime type, such as a Long or Double, throws ClassCastException. The
                    // same rule applies to every `as X?` read in this method.
                    val nightHitSceneType = params["night_hit_scene_type"] as Int? ?: 0
                    val hitSceneType = params["hit_scene_type"] as Int? ?: 0
                    val countDownTime = params["count_down_time"] as Long? ?: 0L
                    val needRecognition = params["need_recognition"] as Int?
                    val recognitionStatus = params["recognition_status"] as Int?
                    val countDown = params["count_down"] as String?
                    val rideId = params["rideId"] as String?
                    val routeId = params["routeId"] as String? ?: ""
                    // The recognition period defaults to 5 when absent.
                    val recognitionPeriodMinute = params["recognition_period_minute"] as Int? ?: 5
                    val action = params["action"] as Int? ?: 0
                    val isNightRecognition = params["isNightRecognition"] as Int? ?: 0
                    // Only the value 1 selects the night flow; anything else, including absent,
                    // uses the regular recognition.
                    if (isNightRecognition == 1) {
                        // Only night scene 4 stores the verify-before-ride info, and it is stored
                        // before detection starts.
                        if (nightHitSceneType == 4) {
                            VerifyUtil.setFaceVerifyBeforeRideInfo(FaceVerifyBeforeRideInfo(rideId, ""))
                        }
                        FaceDetectionActivity.startNightRecognition(
                            activity, routeId, rideId, nightHitSceneType, countDown, action, requestCode,
                            recognitionPeriodMinute
                        )
                    } else {
                        // The regular flow uses only route, ride, scene type and request code; the
                        // night-only values are not passed.
                        FaceDetectionActivity.startRecognition(activity, routeId, rideId, hitSceneType, requestCode)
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
                    val lastRideId = params["lastRideId"] as String?
                    val validLastRideId =
                        if (!StringUtil.isEmpty(lastRideId) && !StringUtil.isEqual("null", lastRideId)) lastRideId else ""
                    val routeId: String
                    val routeType: Int
                    // A temporary route wins when its id is non-empty and not "0". For example,
                    // tempRouteId "123" with usualRouteId "45" gives routeId "123" and routeType
                    // 2. tempRouteId "0" or "" gives routeId "45" and routeType 1. routeId can end
                    // up "" when both are missing.
                    if (!TextUtils.isEmpty(tempRouteId) && !StringUtil.isEqual("0", tempRouteId)) {
                        routeId = tempRouteId
                        routeType = 2
                    } else {
                        routeId = usualRouteId
                        routeType = 1
                    }
                    // jumpType 1 opens the chat with no last ride id and logs the ride-detail
                    // event. Every other value passes the cleaned lastRideId and logs the service
                    // event instead.
                    if (jumpType == 1) {
                        BusinessHelper.openRideChat(
                            activity, psgCid, psgName, rideEntity, "", "ride", startDistance, endDistance,
                            matchPercentValue, fromPoint, toPoint, true, routeId, routeType
                        )
                        val map: MutableMap<String, Any> = HashMap()
                        map["ride_id"] = rideEntity.id
                        // pack_type is added only for two or more rides. Exactly 2 gives 1, and 3
                        // or more gives 2. With 0 or 1 rides the key is left out of the event.
                        if (rideListSize >= 2) {
                            map["pack_type"] = if (rideListSize == 2) 1 else 2
                        }
                        map["page_type"] = 1
                        EventTracker.onEvent(activity, "ckd_driver_ride_detail_im_click", map)
                    } else {
                        BusinessHelper.openRideChat(
                            activity, psgCid, psgName, rideEntity, validLastRideId, "ride", startDistance, endDistance,
                            matchPercentValue, fromPoint, toPoint, false, routeId, routeType
                        )
                        val map: MutableMap<String, Any> = HashMap()
                        map["order_id"] = rideEntity.id
                        map["status"] = rideEntity.status
                        map["code"] = UserManager.getUserCode()
                        EventTracker.onEvent(activity, "ckd_service_sfc_driver_click_IM_passenger", map)
                    }
                }

                "OpenIm" -> {
                    if (params == null) return
                    // `as?` also tolerates a value of the wrong type by treating it as absent,
                    // unlike the `as String?` reads, which throw on a wrong type.
                    val driverCid = params["driverCid"] as? String ?: ""
                    val driverName = params["driverName"] as? String ?: ""
                    val businessType = params["businessType"] as? String ?: ""
                    val planStartTime = params["planStartTime"] as? String ?: ""
                    val rideEntity = GsonUtil.jsonToBean(params["rideEntity"] as String?, RideEntity::class.java)
                    val rideDetailResp =
                        GsonUtil.jsonToBean(params["rideInfo"] as String?, BookingRideDetailResp::class.java)
                    val sameWayEntity =
                        GsonUtil.jsonToBean(params["sameWayEntity"] as String?, SameWayItemEntity::class.java)
                    // Nothing opens when the driver cid is empty.
                    if (!TextUtils.isEmpty(driverCid)) {
                        // There are three cases: an explicit "ride" business type; any other type
                        // with a parsed ride, which is sent as "ride"; and otherwise a same-way
                        // item.
                        if (StringUtil.isEqual(businessType, "ride")) {
                            val ride = rideDetailResp?.ride
                            if (ride != null) {
                                BusinessHelper.openChat(
                                    activity, driverCid, driverName, rideEntity, businessType, ride.id, planStartTime
                                )
                            } else {
                                BusinessHelper.openChat(
                                    activity, driverCid, driverName, rideEntity, businessType, "", planStartTime
                                )
                            }
                        } else if (rideEntity != null) {
                            val ride = rideDetailResp?.ride
                            if (ride != null) {
                                BusinessHelper.openChat(
                                    activity, driverCid, driverName, rideEntity, "ride", ride.id, planStartTime
                                )
                            } else {
                                BusinessHelper.openChat(
                                    activity, driverCid, driverName, rideEntity, "ride", "", planStartTime
                                )
                            }
                        } else {
                            // A same-way item without a type ends the call without opening any
                            // chat.
                            if (sameWayEntity.type == null) return
                            // Type "route" maps to 2; every other non-null type maps to 1.
                            val sameWayType = if (sameWayEntity.type == "route") 2 else 1
                            val insertRideInfo = rideDetailResp?.insert_ride_info
                            if (insertRideInfo != null) {
                                BusinessHelper.openSameWayChat(
                                    activity, driverCid, driverName, sameWayEntity.item_id.toString(), businessType,
                                    rideEntity, insertRideInfo.ride_id, planStartTime, sameWayType
                                )
                            } else {
                                // Without insert-ride info the ride id passed is 0.
                                BusinessHelper.openSameWayChat(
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
                    // A non-empty rideId must be decimal digits, because toLong throws on other
                    // text. An empty rideId gives 0.
                    val rideIdValue = if (!TextUtils.isEmpty(rideId)) rideId.toLong() else 0L
                    // Nothing opens without a user cid.
                    if (!TextUtils.isEmpty(userCid)) {
                        PersonalHomeActivity.startPersonalHome(
                            activity, userCid, true, role, fromType, rideIdValue, isFromCompanionTips,
                            isShowSendMessageButton
                        )
                    }
                }

                "launchMiniPage" -> {
                    if (params == null) return
                    // A missing userName falls back to the constant mini-program id; a missing
                    // path becomes "".
                    val userName = params["userName"] as? String ?: "MINI_PROGRAM_ID_A"
                    val path = params["path"] as? String
                    JumpUtil.launchMiniProgram(activity, userName, path ?: "")
                }

                "passengerRadarVCFromUnpay" -> {
                    if (params == null) return
                    val orderDetail = params["orderDetail"] as? String
                    val orderDetailResp = GsonUtil.fromJson(orderDetail ?: "", GetOrderDetailResp::class.java)
                    if (orderDetailResp != null) {
                        if (orderDetailResp.ride != null) {
                            val ride = orderDetailResp.ride
                            JumpUtil.openPassengerRadar(
                                activity, ride?.id, true, orderDetailResp, null, false, null, false
                            )
                        }
                        // The host finishes whenever the order detail parses, even when it carries
                        // no ride and no radar page is opened.
                        activity.finish()
                    }
                }

                "passengerCashCoupon" -> {
                    CashCouponJumper.openPassengerCashCoupon(activity)
                }

                "walletinfo", "mineToWalletInfo" -> {
                    // Both authorities share this handling. Role defaults to 1, and null params
                    // simply skip the page.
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
                        // The preference key is per ride, for example
                        // "SP_PASSENGER_ORDER_BE_TAKEN" + "88" → "SP_PASSENGER_ORDER_BE_TAKEN88".
                        // It defaults to true, so the dialog shows until something stores false
                        // under that key; this method only reads it.
                        if (PrefsStore.getInstance().getBoolean("SP_PASSENGER_ORDER_BE_TAKEN" + rideEntity.id, true)) {
                            val dialog = OrderBeTakenNewDialog.newInstance(rideEntity)
                            // The router callback is notified only when the dialog is confirmed.
                            dialog.setOnConfirmListener { onOrderBeTakenDismiss(callback) }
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
                        // Input that is not valid JSON makes Gson throw JsonSyntaxException here.
                        val rideEntity: RideEntity = GsonUtil.gson.fromJson(rideEntityJson, RideEntity::class.java)
                        // The secure service is stopped only when the security feature is enabled.
                        if (rideEntity != null && YawSelectRouteActivity.isSecurityEnabled()) {
                            GeoSecurityManagerService.getInstance().stopSecureService(rideEntity.id, true)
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
                    // Source 1 always opens the work-route page and source 2 always opens the
                    // usual-route page. Any other source chooses between them from the parsed
                    // route, as below.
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
                            map["formType"] = fromType
                            map["rideId"] = rideId
                            map["workRouteEntity"] =
                                if (workRouteEntity != null) GsonUtil.objectToJson(workRouteEntity) else ""
                            map["autoBookCount"] = autoBookCount
                            ThreshPageJumper.openPassengerWorkRoutePage(activity, map)
                        }

                        2 -> {
                            val map = HashMap<String, Any>()
                            map["isFromMainPage"] = true
                            map["formType"] = fromType
                            map["rideId"] = rideId
                            map["routeEntity"] = if (routeEntity != null) GsonUtil.objectToJson(routeEntity) else ""
                            map["autoBookCount"] = autoBookCount
                            // The count passed on is one more than the count received, for example
                            // 2 → 3.
                            map["routeCount"] = routeCount + 1
                            map["source"] = source
                            ThreshPageJumper.openPassengerUsualRoutePage(activity, map)
                        }

                        else -> {
                            // With any other source, nothing opens unless routeEntity parsed.
                            if (routeEntity != null) {
                                val passengerRouteModel = PassengerRouteModel()
                                passengerRouteModel.setFromMainPage(true)
                                passengerRouteModel.setAutoBookCount(autoBookCount)
                                passengerRouteModel.setSource(fromType)
                                passengerRouteModel.setRideId(rideId)
                                // The condition reads as (route_type is neither 1 nor 2) or (no
                                // work route parsed). So the work-route page opens only when
                                // route_type is 1 or 2 and workRouteEntity parsed. A type-1 route
                                // without a work entity still goes to the usual-route page.
                                if (routeEntity.route_type != 1 && routeEntity.route_type != 2 || workRouteEntity == null) {
                                    passengerRouteModel.setUsualRouteEntity(routeEntity)
                                    val map = HashMap<String, Any>()
                                    map["isFromMainPage"] = true
                                    map["formType"] = fromType
                                    map["rideId"] = rideId
                                    map["routeEntity"] =
                                        if (routeEntity != null) GsonUtil.objectToJson(routeEntity) else ""
                                    map["autoBookCount"] = autoBookCount
                                    ThreshPageJumper.openPassengerUsualRoutePage(activity, map)
                                } else {
                                    passengerRouteModel.setWorkRouteEntity(workRouteEntity)
                                    val map = HashMap<String, Any>()
                                    map["isFromMainPage"] = true
                                    map["formType"] = fromType
                                    map["rideId"] = rideId
                                    map["workRouteEntity"] =
                                        if (workRouteEntity != null) GsonUtil.objectToJson(workRouteEntity) else ""
                                    map["autoBookCount"] = autoBookCount
                                    ThreshPageJumper.openPassengerWorkRoutePage(activity, map)
                                }
                            }
                        }
                    }
                }

                "openThreshPage" -> {
                    // Together with TripManagementPage, this is the only branch that forwards flag
                    // and jumpStyle.
                    openThreshPage(activity, uri, requestCode, flag, params, jumpStyle)
                }

                "passengerShareHighwayFee" -> {
                    if (params == null) return
                    val isInner = params["isInner"] as? Boolean ?: false
                    val highwayFeeType = params["highwayFeeType"] as? Int ?: 0
                    val isGroup = params["isGroup"] as? Boolean ?: false
                    val highwayFee = params["highwayFee"] as? Int ?: 0
                    val highwaySubsidyButtonTip = params["highwaySubsidyButtonTip"] as? String ?: ""
                    val isSelectStation = params["isSelectStation"] as? Int ?: 0
                    // Group sharing always maps to 2. Otherwise a positive highwayFeeType is
                    // shifted down by one: 1 → 0, 2 → 1, 3 → 2. Zero or a negative value gives 0.
                    val localPayType = if (isGroup) 2 else if (highwayFeeType > 0) highwayFeeType - 1 else 0
                    val dialog = SelectHighwayPayDialog.newInstance(
                        { selectType -> onHighwayPayTypeSelected(didaThreshContainer, callback, selectType) },
                        localPayType, highwayFee, 0, highwaySubsidyButtonTip, isInner
                    )
                    dialog.setSelectStation(isSelectStation)
                    // 8 / 0 are View.GONE / View.VISIBLE
                    dialog.setGroupTipVisibility(if (isGroup) 8 else 0)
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
                    val dialog = RidePeopleNumberDetailV950Dialog.newTalreVexInstance(
                        orderType, isAcceptShare, subTitle,
                        if (adultPersonCount == 0 && juniorPersonCount == 0 && babyPersonCount == 0) 1 else adultPersonCount,
                        juniorPersonCount + babyPersonCount, juniorPersonCount, babyPersonCount, 1, isSameCity,
                        passengerType, source, true, talreVexTypeEntity,
                        if (talreVexTypeEntity.cross_city_type == 2) {
                            if (selectedType == 2) 3 else if (selectedType == 4) 4 else 0
                        } else 0
                    )
                    dialog.show(activity.supportFragmentManager, RidePeopleNumberDetailDialog::class.java.name)
                    // show() only schedules the fragment transaction. The listeners are set on the
                    // instance before that transaction runs.
                    dialog.setOnConfirmListener { text1, text2, text3, checked, count ->
                        onSelectPeopleWithOrderTypeConfirm(callback, text1, text2, text3, checked, count)
                    }
                    dialog.setDialogListener(SelectPeopleWithOrderTypeDialogListener(callback))
                }

                "startLogin" -> {
                    PageJumpUtil.startLogin(activity)
                }

                "couponSelect_fromTS" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String?
                    val selCouponId = params["selCouponId"] as String?
                    val bidEcoType = params["bidEcoType"] as Int?
                    val mixType = params["mix_type"] as Int?
                    val rideJoinIdStr = params["ride_join_id"] as? String
                    // ride_join_id must be decimal digits when present; other text throws
                    // NumberFormatException. An absent value gives 0.
                    val rideJoinId = if (rideJoinIdStr != null) rideJoinIdStr.toLong() else 0L
                    // The boolean passed is false exactly for request codes 1018 and 1013 and true
                    // for every other code.
                    DriverCouponListActivity.start(
                        activity, rideId, selCouponId, bidEcoType, requestCode,
                        requestCode != 1018 && requestCode != 1013, mixType, rideJoinId
                    )
                }

                "popToRoot" -> {
                    HomeJumper.popToRoot(activity)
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
                            // Only bigStatus 20 through 89 starts passenger location; 90 and
                            // above, or below 20, change nothing. This branch only ever sets
                            // passengerHasOrder to true and never clears it.
                            if (bigStatus >= 20 && bigStatus < 90) {
                                DiDaApplicationLike.passengerHasOrder = true
                                BusinessHelper.startPassengerLocation()
                            }
                        }
                    }
                }

                "PassengerCompanionDriverPage" -> {
                    if (params == null) return
                    val ride = params["ride"] as? String
                    val rideEntity = GsonUtil.jsonToBean(ride ?: "", RideEntity::class.java)
                    if (rideEntity != null) {
                        ThreshPassengerCompanionDriverActivity.start(activity, rideEntity)
                    }
                }

                "passengerPlaceOrderPage" -> {
                    if (params == null) return
                    // When the key is absent the home page is started first. The place-order page
                    // is started after it and so lands on top of it.
                    val jumpToMainPage = params["jumpToMainPage"] as? Boolean ?: true
                    if (jumpToMainPage) {
                        activity.startActivity(Intent(activity, HomePageProvider.getHomeActivityClass()))
                    }
                    // The whole params map is passed through unchanged.
                    ThreshPageJumper.openPassengerPlaceOrderPage(activity, params)
                }

                "WebView" -> {
                    if (params == null) return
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
                    // A non-numeric routeId throws inside the try and is caught, so routeId stays
                    // 0 and the page below does not open. routeType and nearType are then skipped
                    // and keep 0.
                    try {
                        val routeIdStr = params["routeId"] as? String
                        routeId = if (routeIdStr != null) routeIdStr.toLong() else 0L
                        routeType = params["routeType"] as? Int ?: 0
                        nearType = params["nearType"] as? Int ?: 0
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Only a positive route id opens the reminder settings; 0 and negative ids do
                    // nothing.
                    if (routeId > 0L) {
                        ThreshDriverRemindSettingActivity.start(activity, routeId, routeType, nearType, requestCode)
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
                    val dialog = RidePeopleNumberDetailV950Dialog.newInstance(
                        orderType, isAcceptShare, subTitle,
                        if (adultPersonCount == 0 && juniorPersonCount == 0 && babyPersonCount == 0) 1 else adultPersonCount,
                        juniorPersonCount + babyPersonCount, juniorPersonCount, babyPersonCount, 1, isSameCity,
                        passengerType, source ?: 0
                    )
                    dialog.show(activity.supportFragmentManager, RidePeopleNumberDetailDialog::class.java.name)
                    dialog.setOnConfirmListener { text1, text2, text3, checked, count ->
                        onSelectPeopleConfirm(callback, text1, text2, text3, checked, count)
                    }
                    dialog.setDialogListener(SelectPeopleDialogListener(callback))
                }

                "AddUsualRoute" -> {
                    if (params == null) return
                    // count must be present as an Int; a negative count is passed as 0.
                    val count = params["count"] as Int
                    DriverUsualRouteAddActivity.start(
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
                    // Same rule as couponSelect_fromTS: absent → 0, non-numeric →
                    // NumberFormatException.
                    val rideJoinId = if (rideJoinIdStr != null) rideJoinIdStr.toLong() else 0L
                    // Only the value 1 marks the coupon list as a mix order.
                    val isMixOrder = params["is_mix_order"] as Int? ?: 0
                    DriverCouponListActivity.startForMixOrder(
                        activity, rideId, selCouponId, bidEcoType, requestCode,
                        requestCode != 1018 && requestCode != 1013, mixType, rideJoinId, isMixOrder == 1
                    )
                }

                "showPassengerDialog" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as? String ?: ""
                    val fromType = params["fromType"] as? String
                    // fromType "1" gives source 0; anything else, including absent, gives 1.
                    val source = if ("1" != (fromType ?: "")) 1 else 0
                    val rideEntity = GsonUtil.jsonToBean(rideEntityJson, RideEntity::class.java)
                    if (rideEntity != null) {
                        val dialog = RideOtherPassengerInfoDialog.newInstance(rideEntity, source)
                        dialog.setOnCloseListener { onOtherPassengerInfoDismiss(dialog) }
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
                        // finishOtherPage 1 closes everything except the home activity; any other
                        // value closes only the host. In both cases the closing is requested
                        // before the radar page is started.
                        if (1 == finishOtherPage) {
                            DiDaApplicationLike.finishAllActivityExceptHomeActivity()
                        } else {
                            activity.finish()
                        }
                        if (orderDetailResp.ride != null) {
                            JumpUtil.openPassengerRadar(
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
                        // Only a parsed ride leads to the quick-order page.
                        if (rideEntity != null) {
                            // Return trip: swap start and end of the original ride
                            val quickOrderInfo = QuickOrderInfo()
                            quickOrderInfo.setStartAddress(rideEntity.to_poi)
                            quickOrderInfo.setEndAddress(rideEntity.from_poi)
                            QuickOrderStarter.start(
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
                    BusinessHelper.openChat(activity, psgCid, psgName, rideEntity, "", "", "")
                    val map: MutableMap<String, Any> = HashMap()
                    map["order_id"] = rideEntity.id
                    map["status"] = rideEntity.status
                    map["code"] = UserManager.getUserCode()
                    EventTracker.onEvent(activity, "ckd_service_sfc_driver_click_IM_passenger", map)
                }

                "psgPhoneClick" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as? String
                    val rideEntity = GsonUtil.jsonToBean(rideEntityJson ?: "", RideEntity::class.java)
                    if (rideEntity != null) {
                        PhoneCallHelper.call(
                            activity as DidaThreshActivity,
                            rideEntity.cidForDriver,
                            rideEntity.cidForDriver,
                            rideEntity.id,
                            0,
                            rideEntity.source_cid,
                            PhoneCallHelper.getCallType(rideEntity),
                            PassengerPhoneCallListener(activity, rideEntity, this)
                        )
                    }
                }

                "PassengerPreviewOrderDetailPage" -> {
                    if (params == null) return
                    ThreshPageJumper.openPassengerPreviewOrderDetailPage(activity, params)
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
                        // Gson builds a List target as an ArrayList, so any parsed list passes
                        // this check. A null parse result does not, and then nothing opens.
                        if (list is ArrayList) {
                            val distanceResultVOList = DistanceResultVOList()
                            distanceResultVOList.setDistanceResultVOList(list)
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
                    ThreshPageJumper.openDriverCompanionPassengerPage(activity, params)
                }

                "driverCashCoupon" -> {
                    CashCouponJumper.openDriverCashCoupon(activity)
                }

                "110AlarmVC" -> {
                    if (params == null) return
                    val rideEntityJson = params["rideEntity"] as? String
                    CallPoliceActivity.startForRide(
                        activity, GsonUtil.jsonToBean(rideEntityJson ?: "", RideEntity::class.java), false
                    )
                }

                "FaceDetectionForResult" -> {
                    if (params == null) return
                    val fromType = params["fromType"] as? Int
                    // fromType defaults to 1.
                    FaceDetectionActivity.startForResult(activity, fromType ?: 1)
                }

                "passengerRideDetail" -> {
                    if (params == null) return
                    val closePage = params["closePage"] as? Boolean ?: false
                    val businessId = params["businessId"] as String?
                    val backTooHome = params["backTooHome"] as? Boolean ?: false
                    val mappingId = getMappingId(params)
                    // The host is asked to finish before the radar page is started.
                    if (closePage) {
                        activity.finish()
                    }
                    JumpUtil.openPassengerRadarWithMapping(
                        activity, businessId, backTooHome, null, null, false, null, false, mappingId
                    )
                }

                "DPlaceAnOrderPage" -> {
                    if (params == null) return
                    ThreshPageJumper.openDriverPlaceAnOrderPage(activity, params)
                }

                "Setting" -> {
                    val intent = Intent()
                    intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
                    activity?.startActivity(intent)
                }

                "HomeActivity" -> {
                    PageJumpUtil.goHome(activity, Intent())
                }

                "mineToRemainder" -> {
                    if (params == null) return
                    val role = params["role"] as Int? ?: 1
                    val walletVM = params["walletVM"] as String?
                    val accountInfo = GsonUtil.jsonToBean(walletVM ?: "", AccountInfo::class.java)
                    // The billing page opens only when walletVM parses into AccountInfo.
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
                    val defaultMapPoint = params["defaultMapPoint"] as String?
                    MapEditAddressActivity.startForSingleLocation(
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
                            JumpUtil.openDriverPreviewPackRide(activity, recommendRideEntity, "50")
                        }
                    }
                }

                "ThreshDMultiListActivityAfterBid" -> {
                    if (params == null) return
                    val ride1 = params["ride1"] as String?
                    val ride2 = params["ride2"] as String?
                    val routeId = params["routeId"] as String?
                    val routeType = params["routeType"] as Int? ?: 0
                    val firstRide = GsonUtil.jsonToBean(ride1, RideEntity::class.java)
                    val secondRide = GsonUtil.jsonToBean(ride2, RideEntity::class.java)
                    openMultiListAfterBid(activity, routeId, routeType, firstRide, secondRide)
                }

                "NoticeBox" -> {
                    if (params == null) return
                    val pushClass = params["pushClass"] as String?
                    val pushClassName = params["pushClassName"] as String?
                    val source = (params["source"] as String).toInt()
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
                    // Defaults when absent: 6 for timeInterval, 0 for maxDays, 1 for personNum,
                    // and true for isInnerOrder.
                    val timeInterval = params["timeInterval"] as? Int ?: 6
                    val maxDays = params["maxDays"] as? Int ?: 0
                    val type = object : TypeToken<Map<String, String>>() {}.type
                    // mainTitle / subTitle are JSON objects; fall back to defaults when they cannot be parsed
                    var mainTitle: String
                    var mainTitleIcon: String
                    try {
                        // rawMainTitle is expected to be a JSON object of string values. For
                        // example, {"titleText":"A","titleIconShow":"1"} gives the title "A" and
                        // the icon "1". Gson returns null for empty input, and casting that null
                        // to Map throws. So an absent or malformed mainTitle ends in the catch
                        // block with icon "1" and the default title text.
                        val mainTitleMap = Gson().fromJson<Any>(rawMainTitle, type) as Map<String, String>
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
                        // Same parsing as the main title. An absent or malformed subTitle leaves
                        // both texts empty and followChange "0".
                        val subTitleMap = Gson().fromJson<Any>(rawSubTitle, type) as Map<String, String>
                        val leftText = subTitleMap["leftText"].toString()
                        val rightText = (subTitleMap["rightText"] as? String) ?: ""
                        // A missing followChange key defaults to "0"; only the exact text "1"
                        // turns it on further down.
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
                    // An absent or unparsable time config is replaced by a freshly constructed
                    // one.
                    val timeConfig = GsonUtil.jsonToBean(timeConfigJson, InterTimeConfigEntity::class.java)
                        ?: InterTimeConfigEntity()
                    val configsEntity = UserManager.getCommonConfigs()
                    val startPoint = GsonUtil.jsonToBean(startLocation, MapPointEntity::class.java)
                    val endPoint = GsonUtil.jsonToBean(endLocation, MapPointEntity::class.java)
                    val showAdvanceDiscount = params["showAdvanceDiscount"] as? String ?: ""
                    val tenKilometersOrders = params["tenKilometersOrders"] as? Int ?: 0
                    val stationSubTitle = params["stationSubTitle"] as? String ?: ""
                    // Only a Boolean true enables this. A missing key or a value of another type
                    // gives false.
                    val latestSameDayToEnd = params["latestSameDayToEnd"] as? Boolean == true
                    showSelectTimeDialog(
                        SelectTimeListener(callback),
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
                    val fromStart = params["fromStart"] as Int
                    val startLocation = params["startLocation"] as String?
                    val endLocation = params["endLocation"] as String?
                    val fromPage = params["fromPage"] as String? ?: ""
                    val startPoint = GsonUtil.jsonToBean(startLocation, MapPointEntity::class.java)
                    val endPoint = GsonUtil.jsonToBean(endLocation, MapPointEntity::class.java)
                    val isInner = params["isInner"] as? Boolean ?: false
                    if (!StringUtil.isEmpty(fromPage) &&
                        (StringUtil.isEqual(fromPage, "PassengerChangeRideInfoPage") ||
                                StringUtil.isEqual(fromPage, "DriverAlterOrderPage"))
                    ) {
                        // For the two alter pages the business type is 102 inside the city and 103
                        // otherwise. DriverAlterOrderPage takes its own businessType param
                        // instead, defaulting to 0.
                        val businessType = if (isInner) 102 else 103
                        val finalBusinessType = if (StringUtil.isEqual(fromPage, "DriverAlterOrderPage")) {
                            params["businessType"] as Int? ?: 0
                        } else businessType
                        // Only fromStart 1 or 2 opens the picker for the alter pages; other values
                        // do nothing.
                        if (fromStart == 1) {
                            MapSelectPointActivity.startForAlterOrder(
                                activity, startPoint, endPoint, 1, requestCode, finalBusinessType
                            )
                        } else if (fromStart == 2) {
                            MapSelectPointActivity.startForAlterOrder(
                                activity, startPoint, endPoint, 2, requestCode, finalBusinessType
                            )
                        }
                    } else if (TextUtils.equals(fromPage, "JuhePassengerPlaceOrderPage")) {
                        // Any fromStart other than 1 is treated as 2 on this page.
                        MapSelectPointActivity.startForSelect(
                            activity, startPoint, endPoint, if (fromStart == 1) 1 else 2, requestCode, 107, 2
                        )
                    } else if (TextUtils.equals(fromPage, "DCommonAddressesEditPage")) {
                        // fromStart is passed through unchanged here, with 105 and 3 instead of
                        // the usual values.
                        MapSelectPointActivity.startForSelect(
                            activity, startPoint, endPoint, fromStart, requestCode, 105, 3
                        )
                    } else if (fromStart == 1) {
                        MapSelectPointActivity.startForSelect(
                            activity, startPoint, endPoint, 1, requestCode, if (isInner) 102 else 103, 2
                        )
                    } else if (fromStart == 2) {
                        MapSelectPointActivity.startForSelectWithSource(
                            activity, startPoint, endPoint, 2, requestCode, if (isInner) 102 else 103, 2, false,
                            if (TextUtils.equals(fromPage, "PassengerPlaceOrderPage")) "107" else ""
                        )
                    }
                }

                "toPreviewCarpoolPayPage" -> {
                    if (params == null) return
                    val rideEntity = GsonUtil.jsonToBean(params["rideEntity"] as String?, RideEntity::class.java)
                    if (rideEntity != null) {
                        ThreshPrePayActivity.start(activity, rideEntity, rideEntity.id, 2)
                    }
                }

                "TripManagementPage" -> {
                    // The incoming map is copied, so the caller's params are never modified.
                    // userCid and role are filled in only when the caller did not supply them, so
                    // caller values always win.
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
                    // The request is reopened through ThreshRouter with the same authority,
                    // forwarding requestCode, flag and jumpStyle unchanged.
                    ThreshRouter.openWithStyle(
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
                    BusinessHelper.openFriendChat(
                        activity, otherCid, 0, 0L, null, routeId, "0", 0, 0, "", "", otherCid, otherName, otherAvatar
                    )
                }

                "dida_carpool_evaluate_fromTS" -> {
                    if (params == null) return
                    val role = params["role"] as Int? ?: 0
                    // type, id, logourl, gender and cidForPassenger must all be present, or the
                    // hard casts throw.
                    val type = params["type"] as Int
                    val id = params["id"] as String
                    val logoUrl = params["logourl"] as String
                    val gender = params["gender"] as String
                    // The role is flipped: 1 → 2, and 2 or absent → 1.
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
                    // A hideText value that is not a String is passed as null.
                    MapEditAddressActivity.startForAddress(activity, mapPointEntity, hideText as? String, requestCode)
                }

                "DOrderDetailPage" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    if (!TextUtils.isEmpty(rideId)) {
                        JumpUtil.openDriverOrderDetail(activity, rideId, false, "0", 0)
                    }
                }

                "AgainOrdeWithRoute" -> {
                    if (params == null) return
                    val basicRouteEntity =
                        GsonUtil.jsonToBean(params["route"] as String?, BasicRouteEntity::class.java)
                    if (basicRouteEntity != null) {
                        val quickOrderInfo = QuickOrderInfo()
                        quickOrderInfo.setStartAddress(basicRouteEntity.start_point)
                        quickOrderInfo.setEndAddress(basicRouteEntity.end_point)
                        quickOrderInfo.setIsRetryPlace(1)
                        quickOrderInfo.setAutoBiddingState(basicRouteEntity.auto_bidding_state)
                        quickOrderInfo.setSeatsCount(basicRouteEntity.seats_count)
                        quickOrderInfo.setHasSameWayFriends(basicRouteEntity.has_sameway_friends)
                        // route_type is a Long here, so it is compared with 7L. Source 8 marks a
                        // retried order.
                        QuickOrderStarter.start(activity, quickOrderInfo, basicRouteEntity.route_type == 7L, 8, 0)
                    }
                }

                "PersonalHomePage" -> {
                    if (params == null) return
                    // When jumpType is absent it defaults to the personal-home type, so the
                    // personal page branch is taken.
                    val jumpType = params["jumpType"] as Int? ?: PersonalHomeJumpType.getPersonalHomeType()
                    val fromType = params["fromType"] as Int? ?: -1
                    if (jumpType == PersonalHomeJumpType.getPersonalHomeType()) {
                        val psgCid = params["psgCid"] as String?
                        val isFromCompanionTips = params["isFromCompanionTips"] as Int? ?: 0
                        val isShowSendMessageButton = params["isShowSendMessageButton"] as Int? ?: 0
                        if (!StringUtil.isEmpty(psgCid)) {
                            // Unlike OpenUserInfo, a non-numeric rideId here falls back to 0
                            // instead of throwing.
                            val rideId = (params["rideId"] as? String)?.toLongOrNull() ?: 0L
                            PersonalHomeActivity.startPersonalHome(
                                activity, psgCid, false, 2, fromType, rideId, isFromCompanionTips,
                                isShowSendMessageButton
                            )
                        }
                    } else {
                        // The ride branch requires rideItemInfo with a non-null
                        // passenger_user_info, because its cid is read unconditionally.
                        val rideItemInfo = params["rideItemInfo"] as String?
                        val rideItemInfoEntity: RideItemInfoEntity =
                            GsonUtil.gson.fromJson(rideItemInfo, RideItemInfoEntity::class.java)
                        if (rideItemInfoEntity.passenger_user_info != null) {
                            StringUtil.isEmpty(rideItemInfoEntity.passenger_user_info.cid)
                        }
                        PersonalHomeActivity.startPersonalHomeForRide(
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
                    // The web URL is read from key "u", not "url".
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
                            // zhima_pay_status 1, 3 and 4 mark the ride and open the radar
                            // directly. Every other status either opens the radar in unpaid mode
                            // or routes to the preview pay page, depending on isGotoUnpaid.
                            if (rideEntity.zhima_pay_status != 1 && rideEntity.zhima_pay_status != 3 &&
                                rideEntity.zhima_pay_status != 4
                            ) {
                                if (isGotoUnpaid) {
                                    JumpUtil.openPassengerRadarWithMapping(
                                        activity, orderDetailResp.ride?.id, true, orderDetailResp, null, false, null,
                                        true, mappingId
                                    )
                                } else {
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
                                    ThreshRouter.open(
                                        activity, "belralor://PreviewCarpoolPayPageNewChange", 0, prepayParams, 0
                                    )
                                }
                            } else {
                                ZhimaPayRideHelper.mark(rideEntity.id, true)
                                JumpUtil.openPassengerRadarWithMapping(
                                    activity, orderDetailResp.ride?.id, false, orderDetailResp, null, true, null, true,
                                    mappingId
                                )
                            }
                        }
                        // This runs whenever the order detail parses, even when it has no ride and
                        // nothing was opened above.
                        DiDaApplicationLike.finishAllActivityExceptHomeActivity()
                    }
                }

                "high_way_fee_fromTS" -> {
                    if (params == null) return
                    val driverExtraFeeRespMultiJson = params["driverExtraFeeRespMulti"] as String? ?: ""
                    // from defaults to 1 and fee_type defaults to 2.
                    val from = params["from"] as Int? ?: 1
                    val feeType = params["fee_type"] as Int? ?: 2
                    val driverExtraFeeRespMulti =
                        GsonUtil.jsonToBean(driverExtraFeeRespMultiJson, DriverExtraFeeRespMulti::class.java)
                    if (driverExtraFeeRespMulti != null) {
                        DriverExtraFeeActivityManual.start(activity, driverExtraFeeRespMulti, requestCode, from, feeType)
                    }
                }

                "login" -> {
                    PageJumpUtil.toLogin(activity)
                }

                "driverRideDetail" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    val bidSuccessInfoJson = params["bidSuccessInfo"] as String?
                    val bidSuccessInfo =
                        bidSuccessInfoJson?.let { GsonUtil.jsonToBean(it, BidSuccessInfo::class.java) }
                    val nativeType = params["nativeType"] as String? ?: ""
                    val fromType = params["fromType"] as String? ?: ""
                    // A nativeType that is not a number becomes 0.
                    val nativeTypeValue = try {
                        nativeType.toInt()
                    } catch (e: Exception) {
                        0
                    }
                    JumpUtil.openDriverRideDetail(activity, rideId, true, fromType, bidSuccessInfo, nativeTypeValue)
                    // The host finishes after the detail page is started.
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
                    // jumpType defaults to 1 when absent.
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
                            // bid_type is passed only for mix orders (mix_order == 1); otherwise
                            // 0.
                            val bidType =
                                if (model.ride != null && model.ride.mix_order == 1) model.ride.bid_type else 0
                            if (routeEntity != null && routeEntity.route_info != null && model.ride != null) {
                                // Route type 3 maps to from-type "22"; every other route type maps
                                // to "23".
                                val fromType = if (routeEntity.route_info.route_type == 3L) "22" else "23"
                                // Only auto_bidding_state exactly 1 counts as auto bidding.
                                val autoBidding = if (routeEntity.route_info.auto_bidding_state == 1) 1 else 0
                                val rideId = model.ride.id.toString()
                                val startDistance = model.addressModel?.startDistance
                                JumpUtil.openDriverRideDetailFromRoute(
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
                                JumpUtil.openDriverOrderDetail(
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
                            // The flag type is set to 2 on the model before it is handed to the
                            // detail page.
                            model.setFlagType(2)
                            val otherParams: MultiOrderListPageEntity =
                                GsonUtil.gson.fromJson(otherParamsJson, MultiOrderListPageEntity::class.java)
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
                            // A missing second ride gives id 0 and bid type 0.
                            val secondRideId = secondRideEntity?.longId ?: 0L
                            val secondBidType = secondRideEntity?.bid_type ?: 0
                            val mainStationLineInfo = otherParams.mainRide?.stationLineInfo ?: ""
                            val stationLineInfo = model.ride.stationLineInfo
                            val secondStationLineInfo = secondRideEntity?.stationLineInfo ?: ""
                            JumpUtil.openDriverMixOrderDetail(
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
                                val fromType = getRouteFromType(usualRoute)
                                val startDistance = model.addressModel?.startDistance
                                JumpUtil.openDriverRideDetailFromRoute(
                                    activity, rideId, fromType, startDistance, model.addressModel?.endDistance,
                                    model.ride.match_percent, usualRoute.start_poi, usualRoute.end_poi, position,
                                    requestCode, sortStr.toString(), 0L, usualRoute.usual_route_id, autoBidding, 0,
                                    aiTrackInfo, model.ride.candidate_ride_line_id, model.ecoType,
                                    usualRoute.plan_start_time, bidType, getRouteSourceType(usualRoute), model,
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
                            JumpUtil.openDriverRideDetailFromList(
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
                            JumpUtil.openDriverRideDetailFromList(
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
                            JumpUtil.openDriverRideDetailFromList(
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
                            // The bid-success ride id is cleared before the info is handed on; a
                            // null info stays null.
                            bidSuccessInfo?.setBidSuccessRideId("")
                            // Nothing opens without a ride id.
                            if (!rideId.isNullOrEmpty()) {
                                JumpUtil.openDriverRideDetail(activity, rideId, true, fromType, bidSuccessInfo, 0)
                            }
                        }
                    }
                }

                "changePhoneNumber" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    val phone = params["phone"] as String?
                    OrderAlterPhoneActivity.start(activity, 2, rideId, phone ?: "")
                }

                "FriendChat" -> {
                    if (params == null) return
                    // packageType 0 opens a friend chat and 1 opens a taxi chat; any other value
                    // does nothing. whichFrom and pushId must be present Ints, or the hard casts
                    // throw.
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
                        BusinessHelper.openFriendChat(
                            activity, friendCid, whichFrom, pushId.toLong(), businessId, null, autoCall, packageType,
                            businessType ?: 0, sessionId, curRole, otherCid, sessionName, profileUrl
                        )
                    } else if (packageType == 1) {
                        // If no TaxiRideEntity object was passed, one is built from businessId
                        // alone. businessId must then be decimal digits, because toLong throws on
                        // other text.
                        if (taxiRideEntity == null && !TextUtils.isEmpty(businessId)) {
                            val entity = TaxiRideEntity()
                            entity.setTaxi_ride_id(businessId!!.toLong())
                            taxiRideEntity = entity
                        }
                        BusinessHelper.openTaxiChat(activity, otherCid, nickName, taxiRideEntity, autoCall, profileUrl)
                    }
                }

                "DriverSelectPurchaseWithOrderPage" -> {
                    if (params == null) return
                    val adEntityListJson = params["adEntityListJson"]
                    // The parsed list is opened only when it is non-empty. index defaults to -1.
                    val purchaseWithOrderData = GsonUtil.jsonToList<AdEntityVO>(
                        adEntityListJson as? String,
                        object : TypeToken<List<AdEntityVO>>() {}.type
                    ) as MutableList<AdEntityVO>?
                    val index = params["index"] as? Int ?: -1
                    if (purchaseWithOrderData != null && purchaseWithOrderData.size > 0) {
                        ThreshPageJumper.openDriverSelectPurchasePage(activity, purchaseWithOrderData, index, requestCode)
                    }
                }

                "DriverPackRideDetail" -> {
                    if (params == null) return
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
                            JumpUtil.openPackRideDetailFromUsualRoute(
                                activity, usualRoute.usual_route_id, 0, null, aiTrackInfo, "temp",
                                getRouteFromType(usualRoute), usualRoute.start_poi, usualRoute.end_poi,
                                totalPackOrderCount, packEntity, ecoRouteType
                            )
                        }

                        3 -> {
                            val packEntityJson = params["packEntity"] as String?
                            val totalPackOrderCount = params["totalPackOrderCount"] as Int
                            val packEntity: PackEntity = GsonUtil.gson.fromJson(packEntityJson, PackEntity::class.java)
                            // Only a present, non-empty packRideEntity opens this page; otherwise
                            // jumpType 3 does nothing.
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
                                        val temporaryRouteId =
                                            if (!StringUtil.isEmpty(packageRouteEntity.temporaryRouteId))
                                                // An empty id becomes 0; a non-empty id must be
                                                // decimal digits, because toLong throws on other
                                                // text.
                                                packageRouteEntity.temporaryRouteId.toLong() else 0L
                                        val usualRouteId = if (!StringUtil.isEmpty(packageRouteEntity.usualRouteId))
                                            packageRouteEntity.usualRouteId.toLong() else 0L
                                        JumpUtil.openPackRideDetail(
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
                            JumpUtil.openPackRideDetailFromArea(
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
                            JumpUtil.openPackRideDetailFromArea(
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
                            // An empty or missing lastRideId gives id 0. A non-empty value must be
                            // decimal digits, because toLong throws on anything else.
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
                            // The pack's own ride list is replaced by the combined list, with the
                            // last ride at index 0. For example, a pack holding 2 rides ends up
                            // with 3 entries. When packEntity is null nothing is replaced and no
                            // page opens.
                            packEntity?.setRides(rides)
                            if (packEntity != null) {
                                val temporaryRouteIdValue =
                                    if (!StringUtil.isEmpty(temporaryRouteId)) temporaryRouteId!!.toLong() else 0L
                                val usualRouteIdValue =
                                    if (!StringUtil.isEmpty(usualRouteId)) usualRouteId!!.toLong() else 0L
                                JumpUtil.openPackRideDetail(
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
                            // The packaged-route data takes priority. Without it, the
                            // temporary-route page opens only when route_info exists; otherwise
                            // nothing opens.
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
                                        JumpUtil.openPackRideDetail(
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
                                // Same mapping as for driver order detail: route type 3 → "22",
                                // any other → "23".
                                val fromType = if (routeEntity.route_info.route_type == 3L) "22" else "23"
                                JumpUtil.openPackRideDetailFromTempRoute(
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
                    if (!StringUtil.isEmpty(cid)) {
                        // Role 1 and role 2 open different mini programs and paths; any other role
                        // does nothing.
                        if (role == 1) {
                            JumpUtil.launchMiniProgram(
                                activity, "MINI_PROGRAM_ID_B",
                                "pagesOuter/followOfficialAccount/followOfficialAccount?app_user_cid=" + cid
                            )
                        } else if (role == 2) {
                            JumpUtil.launchMiniProgram(
                                activity, "MINI_PROGRAM_ID_A",
                                "pages/followOfficialAccount/followOfficialAccount?app_user_cid=" + cid
                            )
                        }
                    }
                }

                "passengerSelectInnerTime" -> {
                    val configsEntity = UserManager.getCommonConfigs()
                    val isNewHomePage = NewHomePageConfigHelper.getInstance().isNewHomePage()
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
                        val isSpecialAddress =
                            if (endShortAddress.isNotEmpty()) AddressUtil.isSpecialAddress(endShortAddress) else false
                        val isNew = params["isNew"] as? Boolean ?: false
                        val isUsualRoute = params["isUsualRoute"] as? Int ?: 0
                        val title = params["title"] as? String ?: ""
                        val buttonTitle = params["buttonTitle"] as? String ?: ""
                        // A usual route takes priority over isNew, and the older inner-city dialog
                        // is the fallback when neither applies.
                        if (isUsualRoute == 1) {
                            showInnerUsualRouteTimeDialog(
                                activity, InnerUsualRouteTimeListener(callback, this, activity), source, planTime,
                                title, buttonTitle, isSpecialAddress, configsEntity, timeConfig, isCheckOnTime,
                                isUserSelectTimeType
                            )
                        } else if (isNew) {
                            // Without common configs the day count falls back to 2. A help-ride
                            // request uses the interval from the time config instead.
                            val dayCount = if (configsEntity != null) configsEntity.innercity_carpool_day_count else 2
                            val dayInterval = if (helpRide) timeConfig.help_ride_inter_time_interval else dayCount
                            showInnerTimeNewDialog(
                                InnerTimeNewListener(didaThreshContainer, callback), reSelect, source, configsEntity,
                                dayInterval, 2, passengerType, planTime, isCheckOnTime, isSpecialAddress,
                                isUserSelectTimeType, isNewHomePage, timeConfig, activity, isStationTime,
                                stationTimeType
                            )
                        } else {
                            // Same day-count rule as the new dialog: config value or 2, replaced
                            // by the help-ride interval when helpRide is set.
                            val dayCount = if (configsEntity != null) configsEntity.innercity_carpool_day_count else 2
                            val dayInterval = if (helpRide) timeConfig.help_ride_inter_time_interval else dayCount
                            showInnerTimeDialog(
                                InnerTimeListener(didaThreshContainer, callback), true, reSelect, isTimeWindowForce,
                                source, configsEntity, dayInterval, pageType, passengerType, planTime, isCheckOnTime,
                                isSpecialAddress, isUserSelectTimeType, timeConfig, bottomString, activity
                            )
                        }
                    }
                }

                "jumpPrepayPage" -> {
                    if (params == null) return
                    val rideEntity = GsonUtil.jsonToBean(params["rideEntity"] as String?, RideEntity::class.java)
                    // rideEntity must parse, because its id is read without a null check.
                    JumpUtil.openPrepayPage(activity, rideEntity, rideEntity.id)
                }

                "FaceDetection" -> {
                    FaceDetectionActivity.startForTakeOrder(activity, TakeAutoOrderEvent())
                }

                "rideTodoList" -> {
                    if (params == null) return
                    val rideListJson = params["rideList"] as? String ?: ""
                    if (!TextUtils.isEmpty(rideListJson)) {
                        val rideList = GsonUtil.jsonToList<NewGeneralRideEntity>(
                            rideListJson,
                            object : TypeToken<List<NewGeneralRideEntity>>() {}.type
                        )
                        if (!CollectionUtil.isEmpty(rideList)) {
                            val todoListCase = GetPassengerTodoListCase()
                            // Null entries are dropped before mapping, and the dialog shows only
                            // if at least one item remains.
                            val itemModels = rideList?.filterNotNull()?.map { todoListCase.toItemModel(it) }
                            if (!CollectionUtil.isEmpty(itemModels)) {
                                val dialog = PassengerRideTodoListDialog.newInstance(
                                    GetPassengerTodoListModel(itemModels ?: emptyList(), null)
                                )
                                dialog.setOnItemClickListener { position ->
                                    onTodoListItemClick(itemModels, activity, position)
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
                    // The car-free page opens only when both rideId and status are present;
                    // one_more defaults to 1.
                    if (rideId != null && status != null) {
                        openDriverCarFree(activity, rideId, status, oneMore)
                    }
                }

                "openPassengerOrderDetailPage" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    if (!TextUtils.isEmpty(rideId)) {
                        JumpUtil.openPassengerOrderDetail(activity, rideId, false)
                    }
                }

                "DriverAlterOrder" -> {
                    if (params == null) return
                    val jumpType = params["jumpType"] as? Int ?: -1
                    when (jumpType) {
                        2 -> {
                            val routeJson = params["router"] as String
                            val route: UsualRouteEntity = GsonUtil.gson.fromJson(routeJson, UsualRouteEntity::class.java)
                            // "init_edit_usual_route" is used only when usual_route_type is 1 or 2
                            // and push_days is 0. Any other combination edits as
                            // "edit_usual_route".
                            val fromPage =
                                if (route.usual_route_type != 1 && route.usual_route_type != 2 || route.push_days != 0)
                                    "edit_usual_route" else "init_edit_usual_route"
                            // The recorded source is 2 for usual_route_type 1, 3 for type 2, and 4
                            // for anything else.
                            RouteSourceRecorder.record(
                                activity,
                                if (1 == route.usual_route_type) 2 else if (2 == route.usual_route_type) 3 else 4
                            )
                            DriverUsualRouteAddActivity.start(activity, fromPage, route, 5, 0, requestCode)
                        }

                        21 -> {
                            val routeJson = params["router"] as String
                            val route: UsualRouteEntity = GsonUtil.gson.fromJson(routeJson, UsualRouteEntity::class.java)
                            val fromPage =
                                if (route.usual_route_type != 1 && route.usual_route_type != 2 || route.push_days != 0)
                                    "edit_usual_route" else "init_edit_usual_route"
                            // Same mapping as jumpType 2: usual_route_type 1 → 2, 2 → 3, any other
                            // → 4.
                            RouteSourceRecorder.record(
                                activity,
                                if (1 == route.usual_route_type) 2 else if (2 == route.usual_route_type) 3 else 4
                            )
                            // Identical to jumpType 2 except that 4 is passed instead of 5.
                            DriverUsualRouteAddActivity.start(activity, fromPage, route, 4, 0, requestCode)
                        }

                        5 -> {
                            val startPointStr = params["startPointStr"] as String
                            val startPoint: MapPointEntity =
                                GsonUtil.gson.fromJson(startPointStr, MapPointEntity::class.java)
                            // isEndPointList must be present as a Boolean, or the hard cast
                            // throws.
                            val isEndPointList = if (params["isEndPointList"] as Boolean) 1 else 0
                            RouteSourceRecorder.record(activity, 5)
                            InnerCitySelectActivity.start(activity, isEndPointList, startPoint, requestCode)
                        }

                        6 -> {
                            val startPointStr = params["startPointStr"] as String
                            val startPoint: MapPointEntity =
                                GsonUtil.gson.fromJson(startPointStr, MapPointEntity::class.java)
                            val currentCid = params["currentCid"] as String?
                            val currentCityName = params["currentCName"] as String?
                            var currentCityId = -1
                            try {
                                if (!StringUtil.isEmpty(currentCid)) {
                                    currentCityId = currentCid!!.toInt()
                                }
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            RouteSourceRecorder.record(activity, 6)
                            DInterCitySelectActivityPro.startForStartCity(
                                activity, startPoint, currentCityId, currentCityName
                            )
                        }

                        7 -> {
                            val startPointStr = params["startPointStr"] as String
                            val startPoint: MapPointEntity =
                                GsonUtil.gson.fromJson(startPointStr, MapPointEntity::class.java)
                            // Unlike jumpType 6, currentCid must arrive here as an Int; a String
                            // value throws ClassCastException.
                            val currentCid = params["currentCid"] as Int
                            val currentCityName = params["currentCName"] as String?
                            RouteSourceRecorder.record(activity, 14)
                            DInterCitySelectActivityPro.startForEndCity(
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
                        // A rideId that is not a number throws inside the try, which is caught, so
                        // nothing opens.
                        try {
                            TaxiOrderActivity.start(activity, rideId.toLong(), false, needPop == 1)
                        } catch (e: Exception) {
                        }
                    }
                }

                "passengerRideVicariousCall" -> {
                    // Without a window or decor view the whole call returns, even when params were
                    // given.
                    val rootView = activity.window?.decorView?.rootView ?: return
                    if (params != null) {
                        val fromTakeOrder = params["fromTakeOrder"] as Boolean? ?: false
                        val rideVicariousCallDialog = RideVicariousCallDialog(rootView)
                        rideVicariousCallDialog.setFromTakeOrder(fromTakeOrder)
                        rideVicariousCallDialog.setListener(VicariousCallListener(callback))
                        // The host must be an AppCompatActivity for this cast to succeed.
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
                    val map = HashMap<String, Any>()
                    map["autoInviteSameRideAry"] = params["autoInviteSameRideAry"] as? String ?: ""
                    map["role"] = params["role"] as? Int ?: 1
                    map["rideId"] = params["rideId"] as? String ?: ""
                    map["from"] = params["from"] as? Int ?: -1
                    ThreshPageJumper.openInvitePeerSettingPage(activity, map)
                }

                "realNameVerifyPage" -> {
                    if (params == null) return
                    // Without a role param, the current user's role is used.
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
                    // The header image is looked up by drawable name. An unknown or empty name
                    // resolves to 0, which selects the plain dialog without an image.
                    val identifier = activity.resources.getIdentifier(headerImage, "drawable", activity.packageName)
                    if (identifier > 0) {
                        val dialog = AlertDialog.Builder()
                            .setTitle(title)
                            .setMessage(msg)
                            .setHeaderImage(identifier)
                            .setLeftButtonText(leftButton)
                            .setSingleButton(TextUtils.isEmpty(leftButton))
                            .setRightButtonText(rightButton)
                            .setOnLeftClickListener { view -> onImageAlertLeftClick(callback, view) }
                            .setOnRightClickListener { view -> onImageAlertRightClick(callback, view) }
                            .build()
                        // Both variants are non-cancelable, so only a button press closes them and
                        // reaches the callback.
                        dialog.setCancelable(false)
                        dialog.show(activity.supportFragmentManager, "showAlertDialog")
                    } else {
                        val dialog = AlertDialog.Builder()
                            .setTitle(title)
                            .setMessage(msg)
                            .setLeftButtonText(leftButton)
                            .setSingleButton(TextUtils.isEmpty(leftButton))
                            .setRightButtonText(rightButton)
                            .setOnLeftClickListener { view -> onAlertLeftClick(callback, view) }
                            .setOnRightClickListener { view -> onAlertRightClick(callback, view) }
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
                        val rideEntity: RideEntity = GsonUtil.gson.fromJson(rideEntityJson, RideEntity::class.java)
                        shareDriverOrder(activity, role ?: 1, rideEntity)
                    }
                }

                "CarTypeActivity" -> {
                    CarTypeNewActivity.start(activity, "1", requestCode)
                }

                "UsualRoutePassengerCompanionDriverPage" -> {
                    if (params == null) return
                    val map = HashMap<String, Any>()
                    // userCid is always taken from the current user, whatever params contain.
                    map["companionDriverList"] = params["companionDriverList"] as String? ?: ""
                    map["submitParam"] = params["submitParam"] as String? ?: ""
                    map["usualRouteId"] = params["usualRouteId"] as String? ?: ""
                    map["startPoi"] = params["startPoi"] as String? ?: ""
                    map["endPoi"] = params["endPoi"] as String? ?: ""
                    map["userCid"] = UserManager.getCid()
                    ThreshUsualRoutePassengerCompanionDriverActivity.start(activity, map, requestCode)
                }

                "message" -> {
                    if (params == null) return
                    val source = params["source"] as? Int ?: 1
                    ThreshMessageBoxActivity.start(activity, source)
                }

                "previewPassengerRideDetail" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as? String ?: ""
                    // The key is read as "sameTrate_type".
                    val sameTradeType = params["sameTrate_type"] as? Int
                    val orderFromType = params["orderFromType"] as? Int
                    val basicRouteEntityJson = params["basicRouteEntity"] as String?
                    val usualRouteEntityJson = params["usualRouteEntity"] as String?
                    val routeEntity: BasicRouteEntity? = if (!StringUtil.isEmpty(basicRouteEntityJson)) {
                        GsonUtil.gson.fromJson(basicRouteEntityJson, BasicRouteEntity::class.java)
                    } else if (!StringUtil.isEmpty(usualRouteEntityJson)) {
                        GsonUtil.gson.fromJson(usualRouteEntityJson, BasicRouteEntity::class.java)
                    } else null
                    // An absent orderFromType gives the text "null" for the first argument and 0
                    // for the second.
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
                        val cashCouponAdContent = GsonUtil.gson.fromJson(cashModel, CashCouponAdContent::class.java)
                        if (cashCouponAdContent.adInfo != null &&
                            !TextUtils.isEmpty(cashCouponAdContent.adInfo.richContent)
                        ) {
                            val richContent: String = cashCouponAdContent.adInfo.richContent
                            try {
                                val jsonObject = JSONObject(richContent)
                                // For new goods the description comes from goodsDesc. Otherwise it
                                // comes from weekly_card_description in the rich content, and
                                // malformed rich content leaves it "".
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
                        // commitNowAllowingStateLoss attaches the fragment synchronously, so it is
                        // already added when setOriginalPrice and startPay are called on it. It
                        // also does not throw if the host has already saved its state.
                        val payFragment = CommonPayFragment.newInstance(1)
                        activity.supportFragmentManager.beginTransaction()
                            .add(payFragment, CommonPayFragment::class.java.simpleName)
                            .commitNowAllowingStateLoss()
                        payFragment.setOriginalPrice(cashCouponAdContent.originalPrice)
                        payFragment.startPay(
                            WeekCardPayListener(activity), cashCouponAdContent.sellPrice, cashCouponAdContent.cardId,
                            cashCouponAdContent.couponSetIds, cashCouponAdContent.goodsCode,
                            cashCouponAdContent.goodsSign, cashCouponAdContent.newGoods, cashCouponAdContent.sign,
                            "driver_radar", weeklyCardDescription, cashCouponAdContent.adInfo,
                            cashCouponAdContent.isPayLaterOpenFlag(), cashCouponAdContent.isPayLaterShowFlag(),
                            cashCouponAdContent.goodsList
                        )
                    }
                    val allCashModel = params["allCashModel"] as String?
                    if (allCashModel != null) {
                        val cashCouponAdContent = GsonUtil.gson.fromJson(allCashModel, CashCouponAdContent::class.java)
                        val adUrl = cashCouponAdContent?.adInfo?.information?.adUrl
                        if (!TextUtils.isEmpty(adUrl)) {
                            val payLaterShowFlag =
                                cashCouponAdContent != null && true == cashCouponAdContent.isPayLaterShowFlag()
                            val information = cashCouponAdContent?.adInfo?.information
                            if (information != null) {
                                // This appends to the existing URL text. For example, "...?a=1"
                                // becomes "...?a=1&payLaterShowFlag=false". The flag is true only
                                // when isPayLaterShowFlag() returns true.
                                information.setAdUrl(
                                    cashCouponAdContent?.adInfo?.information?.adUrl + "&payLaterShowFlag=" +
                                            payLaterShowFlag
                                )
                            }
                        }
                        // The ad click is logged after the URL rewrite above, against the same
                        // adInfo object.
                        EventTracker.onAdClick(activity, cashCouponAdContent.adInfo)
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
                    val builder = RefuseDriverNewDialog.Builder()
                    builder.setHTitle(hTitle)
                    builder.setTitle(title)
                    builder.setMessage(msg)
                    builder.setRightButtonText(rightButton)
                    builder.setLeftButtonText(leftButton)
                    builder.setContentHtml(contentHTMLStr)
                    builder.setCountDownTime(-2L)
                    builder.setOnButtonClickListener { view -> onRejectDialogClick(callback, view) }
                    builder.build().show(activity.supportFragmentManager, RefuseDriverNewDialog::class.simpleName)
                }

                "payHighwayFee" -> {
                    payHighwayFee(activity, params, callback)
                }

                "couponBuy_fromTS" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as String? ?: ""
                    val cashCouponModelJson = params["cashCouponModel"] as String? ?: ""
                    val rideType = params["rideType"] as Int? ?: 0
                    val mixType = params["mix_type"] as Int? ?: 0
                    val rideJoinIdStr = params["ride_join_id"] as? String
                    // Same rule as the coupon branches: absent → 0, non-numeric →
                    // NumberFormatException.
                    val rideJoinId = if (rideJoinIdStr != null) rideJoinIdStr.toLong() else 0L
                    val cashCouponAdContent = GsonUtil.jsonToBean(cashCouponModelJson, CashCouponAdContent::class.java)
                    // Only request code 1019 marks the purchase as coming from the order center.
                    val isFromOrderCenter = if (requestCode == 1019) 1 else 0
                    DriverBuyWeekCardActivity.start(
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
                        FaceDetectionActivity.startWithRealName(activity, realName, requestCode)
                    } else {
                        FaceDetectionActivity.startWithScene(activity, 100010, "", requestCode)
                    }
                }

                "passengerSelectInterTime" -> {
                    val configsEntity = UserManager.getCommonConfigs()
                    val isNewHomePage = NewHomePageConfigHelper.getInstance().isNewHomePage()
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
                            if (endShortAddress.isNotEmpty()) AddressUtil.isSpecialAddress(endShortAddress) else false
                        val isNew = params["isNew"] as? Boolean ?: false
                        val isUsualRoute = params["isUsualRoute"] as? Int ?: 0
                        val title = params["title"] as? String ?: ""
                        val buttonTitle = params["buttonTitle"] as? String ?: ""
                        // Same priority as the inner-city time picker: usual route, then isNew,
                        // then the older dialog.
                        if (isUsualRoute == 1) {
                            showInterUsualRouteTimeDialog(
                                activity, InterUsualRouteTimeListener(callback, this, activity), true, source,
                                interPlanStartTime, title, buttonTitle, configsEntity, timeConfig, talreVexType
                            )
                        } else if (isNew) {
                            showInterTimeNewDialog(
                                InterTimeNewListener(didaThreshContainer, callback), reSelect, timeConfig,
                                configsEntity, talreVexType, rideType, helpRide, interPlanStartTime, isNewHomePage,
                                source, activity, isStationTime, stationTimeType
                            )
                        } else {
                            showInterTimeDialog(
                                InterTimeListener(didaThreshContainer, callback), reSelect, timeConfig, configsEntity,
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
                    // Whenever a ride parses, the business type is forced to "ride" and the type
                    // param is ignored.
                    val businessType = if (rideEntity != null) {
                        "ride"
                    } else {
                        params["type"] as? String ?: ""
                    }
                    BusinessHelper.openChat(activity, driverCid, driverName, rideEntity, businessType, "", "")
                }

                "BankCardPage" -> {
                    if (params == null) return
                    val isNeedBindBankCard = params["isNeedBindBankCard"] as? String ?: "false"
                    val isNeedAuthBankCard = params["isNeedAuthBankCard"] as? String ?: "false"
                    val skuCode = params["skuCode"] as? String ?: ""
                    val bankCardTab = params["bankCardTab"] as? String ?: ""
                    val jumpType = params["jumpType"] as? Int ?: 0
                    // String.toBoolean is true only for "true" in any letter case; every other
                    // text gives false.
                    val needBindBankCard = isNeedBindBankCard.toBoolean()
                    val needAuthBankCard = isNeedAuthBankCard.toBoolean()
                    // jumpType 1 wins over both flags, and binding is checked before authorizing.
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
                    // Role 2 gives (true, 1) and role 1 gives (false, 0); any other role gives
                    // (false, 1).
                    SettingActivity.start(activity, role == 2, if (role == 1) 0 else 1)
                }

                "InvitePeerAutoSettingPage" -> {
                    if (params == null) return
                    val map = HashMap<String, Any>()
                    map["autoInviteSameRideAry"] = params["autoInviteSameRideAry"] as? String ?: ""
                    map["role"] = params["role"] as? Int ?: 1
                    map["rideId"] = params["rideId"] as? String ?: ""
                    map["from"] = params["from"] as? Int ?: -1
                    ThreshPageJumper.openInvitePeerAutoSettingPage(activity, map)
                }

                "PRouteDetailActivity" -> {
                    if (params == null) return
                    // type and routeType must be present Ints. A type other than 1 or 2 opens
                    // nothing.
                    val type = params["type"] as Int
                    val rideId = params["rideId"] as String?
                    val rideEntity = GsonUtil.gson.fromJson(params["rideEntity"] as String?, RideEntity::class.java)
                    val routeIdStr = params["routeIdStr"] as String?
                    val routeType = params["routeType"] as Int
                    val matchPercent = params["matchPercent"] as String?
                    val startMark = params["ss"] as String?
                    val endMark = params["ee"] as String?
                    if (type == 1) {
                        PRouteDetailActivity.startForRide(
                            activity, rideEntity, routeIdStr, routeType, matchPercent, startMark, endMark, null
                        )
                    } else if (type == 2) {
                        PRouteDetailActivity.startForRoute(activity, rideId, routeIdStr, routeType, null)
                    }
                }

                "VerifyResultPage" -> {
                    VerifyUtil.openVerifyResultPage(activity, 0)
                }

                "showAutoInviteDialog" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as? String ?: ""
                    val role = params["role"] as? Int
                    AutoInviteDialogHelper.show(activity, rideId, role ?: 0)
                }

                "DriverInfoPage" -> {
                    DriverOrderInfoActivity.start(activity)
                }

                "passengerRadarRideId" -> {
                    if (params == null) return
                    val rideId = params["rideId"] as? String ?: ""
                    val isShowChangeDialog = params["isShowChangeDialog"] as? Int
                    JumpUtil.openPassengerRadarById(activity, rideId, true, isShowChangeDialog ?: 0)
                }

                "dida_red_flower_evaluate_fromTS" -> {
                    if (params == null) return
                    // rideId and redFlowerEntity must both be present Strings; a missing key
                    // throws at the hard cast.
                    val rideId = params["rideId"] as String
                    val redFlowerEntityJson = params["redFlowerEntity"] as String
                    val isPassenger = params["isPassenger"] as? Boolean ?: false
                    if (!TextUtils.isEmpty(redFlowerEntityJson) && !TextUtils.isEmpty(rideId)) {
                        val redFlowerEntity: GetRedFlowerEntity =
                            GsonUtil.jsonToBean(redFlowerEntityJson, GetRedFlowerEntity::class.java)
                        // rideId must be decimal digits, because toLong throws on other text. The
                        // last argument is "1" for a passenger and "2" otherwise.
                        PRedFlowerActivity.start(activity, redFlowerEntity, rideId.toLong(), if (isPassenger) "1" else "2")
                    }
                }

                "Dida110Page" -> {
                    if (params == null) return
                    val business = params["business"] as String?
                    val ride = params["ride"] as String?
                    if ("uni" == business) {
                        CallPoliceActivity.startForUniRide(
                            activity,
                            if (!TextUtils.isEmpty(ride)) GsonUtil.jsonToBean(ride, UniRideEntity::class.java) else null
                        )
                    } else if (ride != null) {
                        val rideEntity: RideEntity = GsonUtil.jsonToBean(ride, RideEntity::class.java)
                        CallPoliceActivity.startForRide(activity, rideEntity, true)
                    }
                }
            }
        }
    }
}
