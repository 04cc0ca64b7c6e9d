package com.belralor.booking.app.thresh

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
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
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.RideNavigationHelper
import com.belralor.booking.util.TaxiOrderLauncher
import callback.ResultCallback

/**
 * Implements IOpenRouterAdapter. The companion object holds the route and parameter names and the
 * helpers that navigate or report results back through ResultCallback.
 */
class OpenRouterAdapter : IOpenRouterAdapter {

    companion object{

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
        /**
         * Same string as URL_KEY: one is used as a route name and the other as a parameter key, so
         * the two cannot be told apart by value.
         */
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
            // With a null callback nothing is reported. Otherwise the result is code 0, an empty
            // message, and clickType 2.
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
            // Returns without navigating when the list is empty or the position is past its end,
            // so a stale index from an updated list opens nothing.
            if (ListUtils.isEmpty(todoList) || position >= todoList!!.size) {
                return
            }
            val itemModel = todoList[position]
            // The business id is turned into a string only for the ride-page calls; for example,
            // id 123 becomes "123". The taxi branch passes the id unconverted.
            val su = "" + itemModel.businessId
            if (itemModel is PsgTodoRideItemModel) {
                // Only ride items branch on businessType: 1 opens the ride page through home, 2
                // opens the taxi order, and every other value falls back to the trip record list.
                when (itemModel.businessType) {
                    1 -> {
                        RideNavigationHelper.openRideWithHome(activity, su, true)
                    }
                    2 -> {
                        TaxiOrderLauncher.openTaxiOrder(activity, itemModel.businessId)
                    }
                    else -> {
                        ThreshPTripRecordActivity.start(activity)
                    }
                }
            } else if (itemModel is PsgTodoHighwayFeeItemModel) {// 高速费
                RideNavigationHelper.openRideWithHome(activity, su, true)
            } else if (itemModel is PsgTodoCancelCompensationItemModel) {// 取消补偿
                RideNavigationHelper.openRideWithHome(activity, su, true)
            }
        }

        /**
         * 回调 clickType = 1
         */
        fun reportFirstButtonClick(callback: ResultCallback?, view: View) {
            // Reports clickType 1 with code 0 and an empty message; a null callback reports
            // nothing.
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
            // Reports clickType 2, the same value as reportClickTypeTwo and
            // reportSecondOptionClick.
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
            // Reports clickType 1, the same value as reportFirstButtonClick.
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
            // With a null callback nothing is reported. The three counts are passed on as the
            // strings received.
            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                trackProperties["adultPersonCount"] = adultPersonCount
                trackProperties["juniorPersonCount"] = juniorPersonCount
                trackProperties["babyPersonCount"] = babyPersonCount
                trackProperties["isAcceptShare"] = isSelectBack
                // isSelectBack is always reported as 0. The Boolean argument of that name is sent
                // under "isAcceptShare".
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
                // Same keys and values as reportPassengerCounts, plus selectedType.
                trackProperties["isSelectBack"] = 0
                // Maps isOneWay to selectedType: 0 or 3 give 2, 4 gives 4, and everything else,
                // including 1 and 2, gives 1.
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
            // A destroyed activity cannot show the dialog, so the method returns first, and the
            // tracking event below is skipped as well.
            if (activity.isDestroyed) {
                return
            }
            // The title and description are fixed text; only the link changes between calls.
            val webshare = ShareInfo.ShareInfoBuilder(0).apply {
                setTitle("我正在使用畅行顺风车，这是我的行程单")
                setDescription("点击查看详情")
                setLinkUrl(shareUrl)
            }.build()
            // If converting the ride id throws, 0 is passed to the dialog instead; for example, a
            // non-numeric id such as "abc" yields 0L.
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

            // The tracking event is sent after the dialog is shown. It carries the raw ride id,
            // not the converted Long, together with the driver status.
            var params = HashMap<String, Any>()
            params.put("order_id", rideEntity.id)
            params.put("status", rideEntity.driver_status)
            AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_click_share_order", params)

        }

        /**
         * 回传所选备注，并回调上报
         */
        fun reportRemarkSelected(threshContainer: DidaThreshContainer, callback: ResultCallback?, type: Int) {
            val highwayFeeText = PassengerHintText.getHighwayFeeText(type)
            val itent = Intent()
            // The zero-based type is sent as one-based; for example, type 0 goes out as 1. The
            // remark text is still looked up with the zero-based value.
            itent.putExtra("type", type + 1)
            itent.putExtra("remark", highwayFeeText)
            // The result is delivered to the container under request code 1028 with RESULT_OK
            // before the callback runs. The receiver must expect the same code and the extras
            // "type" and "remark".
            threshContainer.onDialogResult(1028, Activity.RESULT_OK, itent)

            if (callback != null) {
                val trackProperties: MutableMap<String, Any> = mutableMapOf()
                // The callback gets the same one-based type and remark as the intent, so both
                // consumers see matching values.
                trackProperties["type"] = type + 1
                trackProperties["remark"] = highwayFeeText
                callback.onResult(0, "", trackProperties)
            }
        }
    }
}
