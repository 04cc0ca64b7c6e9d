/*
 * Dispatches bridge requests whose URL uses the app scheme to native passenger screens and
 * dialogs, choosing the target by the URL authority and reading arguments from the params map,
 * where structured data arrives as JSON strings decoded with JsonUtils. Screen targets start
 * activities or navigators, while dialog targets report the user's choice back through
 * BridgeCallback.onResult with code 0, an empty message and a map of result fields. The time
 * pickers and the highway-fee picker also hand an Intent to the host activity's onDialogResult
 * before calling the callback, so such a host may receive both. Private helpers configure the four
 * time-picker variants and the live ride notification, and getValidPlanStartTime stands apart,
 * sharing only the common config lookup.
 */
package app.passenger.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.tortelix.imservice.R
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.logic.interactor.carpool.common.GetPassengerTodoListCase
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.communal.activity.MapSelectPointActivity
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.RidePeopleNumberDetailDialog
import com.belralor.booking.dialog.RidePeopleNumberDetailV950Dialog
import com.belralor.booking.dialog.RideVicariousCallDialog
import com.belralor.booking.dialog.SelectHighwayPayDialog
import com.belralor.booking.dialog.TimeInnerNewDialog
import com.belralor.booking.dialog.TimeInnerV950Dialog
import com.belralor.booking.dialog.TimeInterNewDialog
import com.belralor.booking.dialog.TimeInterV950Dialog
import com.belralor.booking.entity.CommonConfigsEntity
import com.belralor.booking.home.activity.IndexNewActivity
import com.belralor.booking.home.widget.PassengerRideTodoListDialog
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager
import com.belralor.booking.me.activity.PersonalHomeActivity
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper
import com.belralor.booking.passenger.activity.AddRemarkActivity
import com.belralor.booking.passenger.activity.POrderCheapCarpoolActivity
import com.belralor.booking.passenger.adapter.OtherPassengerInfoAdapter
import com.belralor.booking.passenger.dialog.RideOtherPassengerInfoDialog
import com.belralor.booking.passenger.entity.InterTimeConfigEntity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.business.IOpenRouterAdapter
import com.belralor.booking.trip.ThreshPTripRecordActivity
import com.belralor.booking.util.MKUtils
import com.google.gson.reflect.TypeToken
import app.cydeza.CydeZaHelper
import app.carpool.helper.PauseStateStore
import app.carpool.helper.TextConstants
import app.config.dynamic2.SpanTextBuilder
import com.belralor.booking.me.controller.UserManager
import app.im.bridge.ImServiceBridge
import app.home.index.HomeNavigator
import app.util.CollectionUtils
import app.util.TextHelper
import app.util.TimeUtils
import com.belralor.booking.util.CryptoUtils
import app.util2.DateUtils2
import app.util2.JsonUtils
import app.util2.PassengerOrderNavigator
import app.util2.StationMatcher
import app.util2.TaxiOrderNavigator
import io.manbang.frontend.thresh.channel.BridgeCallback
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * Holds no fields, so every call works only from its arguments and from shared singletons such as
 * UserManager, NewHomePageConfigHelper and LiveWindowNotificationManager; one instance can serve
 * any number of activities.
 */
class PassengerRouterAdapter : IOpenRouterAdapter {

    /**
     * Entry point for every route. requestCode is used only by the location picker, and callback
     * is optional: each result is sent with callback?.onResult, so a null callback silently drops
     * dialog results. Most branches do nothing when params is null; POP_TO_ROOT ignores params,
     * and the vicarious-call branch checks them only after finding the root view.
     */
    override fun openActivity(
        activity: FragmentActivity,
        url: String,
        requestCode: Int,
        params: Map<String, Any>?,
        callback: BridgeCallback?
    ) {
        // Uri.parse does not validate its input; a malformed string still yields a Uri whose
        // scheme or authority may be null, which then matches no branch below.
        val u = Uri.parse(url)
        // Any URL whose scheme differs from SCHEME falls through without starting anything or
        // invoking the callback.
        if (u.scheme == SCHEME) {
            // Authorities are compared with String equality against the companion constants, so
            // case must match exactly; an unknown authority reaches the empty else branch and is
            // ignored.
            when (u.authority) {
                // 聊天
                OPEN_IM -> {
                    if (params != null) {
                        // The safe casts with ?: turn a missing key or a value of another type
                        // into an empty string, so a non-String driverCid is treated like an
                        // absent one and stops at the emptiness check below.
                        val cId = params["driverCid"] as? String ?: ""
                        val cName = params["driverName"] as? String ?: ""
                        val centerBusinessType = params["businessType"] as? String ?: ""
                        val startTime = params["planStartTime"] as? String ?: ""
                        // These three use a plain cast: null is accepted, but a value of any other
                        // type throws ClassCastException before any chat opens.
                        val rideEntity = params["rideEntity"] as String?
                        val rideInfo = params["rideInfo"] as String?
                        val sameWayEntity = params["sameWayEntity"] as String?
                        val entity = JsonUtils.fromJson(rideEntity, RideEntity::class.java)
                        // All three payloads are decoded before the cId check, so the parsing work
                        // happens even for requests that return early.
                        val rideDetailResp = JsonUtils.fromJson(rideInfo, BookingRideDetailResp::class.java)
                        val sameWayItemEntity = JsonUtils.fromJson(sameWayEntity, SameWayItemEntity::class.java)
                        // Without a driver id no chat can be addressed, so the request ends here
                        // and no callback is made.
                        if (TextUtils.isEmpty(cId)) {
                            return
                        } else {
                            // businessType "ride" opens a chat bound to the ride id from
                            // rideDetailResp.ride; if the response or its ride is absent, the same
                            // chat opens with an empty ride id. Any other business type takes the
                            // ride-time chat below.
                            if (TextHelper.isEqual(centerBusinessType, "ride")) {
                                rideDetailResp?.ride?.let {
                                    // The decoded RideEntity is passed whether or not rideEntity
                                    // decoded successfully; only the ride id depends on
                                    // rideDetailResp.
                                    ImServiceBridge.instance.openFriendChatWithRide(
                                        activity,
                                        cId,
                                        cName,
                                        entity,
                                        centerBusinessType,
                                        it.id,
                                        startTime
                                    )
                                } ?: ImServiceBridge.instance.openFriendChatWithRide(
                                    activity,
                                    cId,
                                    cName,
                                    entity,
                                    centerBusinessType,
                                    "",
                                    startTime
                                )
                            } else {
                                // Other business types pass the same-way item id as a string plus
                                // ride_id from insert_ride_info, falling back to 0 when rideInfo
                                // decoded to null or carries no insert_ride_info.
                                rideDetailResp?.insert_ride_info?.let {
                                    ImServiceBridge.instance.openFriendChatWithRideTime(
                                        activity,
                                        cId,
                                        cName,
                                        sameWayItemEntity.item_id.toString(),
                                        centerBusinessType,
                                        entity,
                                        it.ride_id,
                                        startTime
                                    )
                                } ?: ImServiceBridge.instance.openFriendChatWithRideTime(
                                    activity,
                                    cId,
                                    cName,
                                    sameWayItemEntity.item_id.toString(),
                                    centerBusinessType,
                                    entity,
                                    0,
                                    startTime
                                )
                            }
                        }
                    }
                }
                // 用户信息
                OPEN_USER_INFO -> {
                    if (params != null) {
                        // userCid follows the same safe-cast rule as driverCid; an empty or
                        // non-String value opens nothing.
                        val cId = params["userCid"] as? String ?: ""
                        if (!TextUtils.isEmpty(cId)) {
                            PersonalHomeActivity.startPersonalHomeFromRide(activity, cId, true, 1, 2, 0L)
                        }
                    }
                }
                // 下单页
                PLACE_ORDER_PAGE -> {
                    if (params != null) {
                        // The main activity is launched before the place-order page is requested,
                        // and both launches use this activity as the starting point, in that
                        // order.
                        activity.startActivity(
                            Intent(
                                activity,
                                HomeNavigator.getMainActivityClass()
                            )
                        )
                        // The cast requires params to be a HashMap at runtime; another Map
                        // implementation throws ClassCastException.
                        ThreshRouter.openPassengerPlaceOrder(activity, params as HashMap<String, Any>)
                    }
                }
                // 预下单页
                PREVIEW_ORDER_DETAIL_PAGE -> {
                    if (params != null) {
                        // Same HashMap requirement as the place-order branch, but without
                        // launching the main activity first.
                        ThreshRouter.openPassengerPreviewOrderDetail(activity, params as HashMap<String, Any>)
                    }
                }
                // 返回首页
                POP_TO_ROOT -> {
                    // Runs whether or not params is null; only the activity is needed.
                    IndexNewActivity.startActivity(activity)
                }
                // 订单详情
                PASSENGER_RIDE_DETAIL -> {
                    if (params != null) {
                        // Missing or non-Boolean flags default to false, so by default the current
                        // page stays open and the detail opens with backTooHome false.
                        val closePage = params["closePage"] as? Boolean ?: false
                        // businessId uses a plain cast, so it may be null but must not be another
                        // type such as a number.
                        val businessId = params["businessId"] as String?
                        val backTooHome = params["backTooHome"] as? Boolean ?: false
                        // finish() only schedules this activity's end, and the same activity is
                        // still passed as the context for opening the detail right after.
                        if (closePage) {
                            activity.finish()
                        }
                        PassengerOrderNavigator.openOrderDetail(activity, businessId, backTooHome)
                    }
                }
                // 地址选择页面
                CHOOSE_LOCATION_PAGE -> {
                    if (params != null) {
                        // fromStart uses a plain cast to a non-null Int, so a missing key throws.
                        // Only 1 and 2 launch the picker; any other value does nothing.
                        val fromStart = params["fromStart"] as Int
                        val startParams = params["startLocation"] as String?
                        val endParams = params["endLocation"] as String?
                        val mStartEntity = JsonUtils.fromJson(
                            startParams,
                            MapPointEntity::class.java
                        )
                        val mFinishEntity = JsonUtils.fromJson(
                            endParams,
                            MapPointEntity::class.java
                        )
                        // The key read is isInner; when true the picker receives 102 instead of
                        // 103 in the same argument slot.
                        val isBlockPicUpNumber = params["isInner"] as? Boolean ?: false
                        // The two launches differ only in the fourth argument, which carries
                        // fromStart itself (1 or 2); requestCode and both decoded points are
                        // forwarded unchanged in either case.
                        if (fromStart == 1) {
                            MapSelectPointActivity.launchFromActivity(
                                activity,
                                mStartEntity,
                                mFinishEntity,
                                1,
                                requestCode,
                                if (isBlockPicUpNumber) 102 else 103,
                                2
                            )
                        } else if (fromStart == 2) {
                            MapSelectPointActivity.launchFromActivity(
                                activity,
                                mStartEntity,
                                mFinishEntity,
                                2,
                                requestCode,
                                if (isBlockPicUpNumber) 102 else 103,
                                2
                            )
                        }
                    }
                }
                // 链接到H5
                URL_HOST -> {
                    if (params != null) {
                        // The link is read from key "u"; a null or empty value skips the page.
                        val mURL = params["u"] as String?
                        if (!TextUtils.isEmpty(mURL)) {
                            WebviewActivity.start(
                                activity as Context,
                                mURL,
                                "",
                                false, false, false
                            )
                        }
                    }
                }

                //选择备注列表信息
                REMARK_PAGE -> {
                    if (params != null) {
                        // ride_type 3 reads the inner-city remark list; every other value,
                        // including the default 0, reads the intercity list.
                        val rideType = params["ride_type"] as? Int ?: 0
                        val key = if (rideType == 3) {
                            "sp_list_inner_remarks"
                        } else {
                            "sp_list_inter_remarks"
                        }
                        // The stored value is cast to String, with "" as the default when nothing
                        // is stored under the chosen key.
                        val listData = MKUtils.decodeValueOrDefault(key, "") as String
                        val list: List<BaseCommentEntity> =
                            JsonUtils.fromJsonList<BaseCommentEntity>(
                                listData,
                                object : TypeToken<ArrayList<BaseCommentEntity>?>() {}.type
                            )
                        // lon and lat are optional strings passed through untouched to the remark
                        // page.
                        val startLon: String? = params["lon"] as String?
                        val startLat: String? = params["lat"] as String?
                        val payType: Int = params["payType"] as? Int ?: 0
                        // mRemarkSelectTime and selectRemarks use safe casts and may be null;
                        // selectTime and isHighWayGray below use plain casts and must be present
                        // with those types.
                        val mRemarkSelectTime: String? = params["mRemarkSelectTime"] as? String
                        val selectRemarks: String? = params["selectRemarks"] as? String
                        val selectTime: String = params["selectTime"] as String
                        val isHighWayGray: Int = params["isHighWayGray"] as Int
                        //备注来源
                        val remarkSource: Int = params["source"] as? Int ?: 0
                        // payType is shifted down by one before passing: payType 2 becomes 1, and
                        // a missing payType (0) becomes -1. isHighWayGray becomes a Boolean that
                        // is true only for 1. The cached remark list has its select flags set from
                        // selectRemarks first.
                        AddRemarkActivity.startWithSource(
                            activity,
                            markSelectedRemarks(selectRemarks, list),
                            rideType,
                            startLon,
                            startLat,
                            payType - 1,
                            mRemarkSelectTime,
                            selectRemarks,
                            selectTime,
                            isHighWayGray == 1,
                            remarkSource
                        )
                    }
                }

                //车辆详情电召信息
                RIDE_VICARIOUS_CALL_PAGE -> {
                    // The dialog is built on the window's root view, so window, decor view and
                    // root view are each checked; if any is null nothing is shown and the callback
                    // never fires.
                    val window = activity.window
                    if (window != null) {
                        val decorView = window.decorView
                        if (decorView != null) {
                            val rootView = decorView.rootView
                            if (rootView != null) {
                                if (params != null) {
                                    // fromTakeOrder is handed to setShowNoChangeButton; a missing
                                    // or null value passes false.
                                    val fromTakeOrder = params["fromTakeOrder"] as Boolean? ?: false
                                    val dialog = RideVicariousCallDialog(rootView)
                                    dialog.setShowNoChangeButton(fromTakeOrder)
                                    // Each button reports a distinct status through the callback:
                                    // 1 with the phone data on confirm, 2 on cancel, 3 on the
                                    // no-change button. None of them sends an Intent to the host.
                                    dialog.setOnBtClickListener(object :
                                        RideVicariousCallDialog.OnBtClickListener {
                                        override fun onConfirmClicked(phone: String) {
                                            // The map carries both the number as entered and
                                            // phoneEncrypt, the hex string
                                            // CryptoUtils.desEncryptHex returns for it.
                                            val phoneEncrypt: String =
                                                CryptoUtils.desEncryptHex(phone, "DES_KEY_PLACEHOLDER")
                                            val map: MutableMap<String, Any> = LinkedHashMap()
                                            map["phoneNum"] = phone
                                            map["phoneEncrypt"] = phoneEncrypt
                                            map["status"] = 1
                                            //status = 1电召
                                            callback?.onResult(0, "", map)
                                        }

                                        override fun onCancelClicked(
                                            v: View,
                                            dialog: RideVicariousCallDialog
                                        ) {
                                            val map: MutableMap<String, Any> = LinkedHashMap()
                                            map["status"] = 2
                                            //status = 2放弃
                                            callback?.onResult(0, "", map)
                                        }

                                        override fun onNoChangeClicked() {
                                            val map: MutableMap<String, Any> = LinkedHashMap()
                                            map["status"] = 3
                                            callback?.onResult(0, "", map)
                                        }
                                    })
                                    // The cast requires the host to be an AppCompatActivity; a
                                    // plain FragmentActivity throws here.
                                    dialog.show(
                                        (activity as AppCompatActivity).supportFragmentManager,
                                        "RideVicariousCallDialog"
                                    )
                                }
                            }
                        }
                    }
                }

                //高速费分摊方式选择dialog
                SHARE_HIGHWAY_FEE_PAGE -> {
                    if (params != null) {
                        val isInner = params["isInner"] as? Boolean ?: false
                        val highwayFeeType = params["highwayFeeType"] as? Int ?: 0
                        val isGroup = params["isGroup"] as? Boolean ?: false
                        // highwayFee is passed to the dialog as an Int; a missing or non-Int value
                        // becomes 0.
                        val highwayFee = params["highwayFee"] as? Int ?: 0
                        //高速费分摊按钮提示
                        val highwaySubsidyButtonTip = params["highwaySubsidyButtonTip"] as? String?: ""
                        //当前高速费支付类型
                        val curPayPos = if (isGroup) {
                            // A group ride always preselects position 2. Otherwise highwayFeeType
                            // is shifted down by one: type 2 selects position 1, and 0 or a
                            // negative value selects 0.
                            2
                        } else {
                            if (highwayFeeType > 0) highwayFeeType - 1 else 0
                        }
                        val shareHighwayFeeDialog = SelectHighwayPayDialog.newInstance(object :
                            SelectHighwayPayDialog.PayModeListener {
                            // Adding 1 to which reverses the shift above, so type 2 becomes
                            // position 1, the user confirms which 1, and type 2 is reported back.
                            // The remark text comes from TextConstants for that option.
                            override fun onPayModeConfirmed(which: Int) {
                                val remark = TextConstants.getOptionText(which)
                                // Only a host of the type with onDialogResult gets the Intent
                                // under code 1028; the callback below is invoked either way, so
                                // such a host is notified twice.
                                val context = activity as? DidaThreshActivity
                                if (context != null) {
                                    val data = Intent()
                                    data.putExtra("type", which + 1)
                                    data.putExtra("remark", remark)
                                    context.onDialogResult(
                                        1028,
                                        Activity.RESULT_OK,
                                        data
                                    )
                                }
                                val maps: MutableMap<String, Any> = LinkedHashMap()
                                maps["type"] = which + 1
                                maps["remark"] = remark
                                callback?.onResult(0, "", maps)
                            }
                        }, curPayPos, highwayFee, 0, highwaySubsidyButtonTip, isInner)
                        // Group rides hide the dialog's driver view; other rides show it.
                        shareHighwayFeeDialog.setDriverVisibility(if (isGroup)  View.GONE else View.VISIBLE)
                        shareHighwayFeeDialog.show(activity.supportFragmentManager, "SelectHighwayPayDialog")
                    }
                }

                //显示选择人数对话框
                SELECT_PEOPLE_PAGE -> {
                    if (params != null) {
                        val orderType = params["orderType"] as? Int ?: 0
                        val isAcceptShare = params["isAcceptShare"] as? Boolean ?: false
                        val subTitle = params["subTitle"] as? String ?: ""
                        // adultPersonCount is var because an all-zero request is raised to one
                        // adult below.
                        var adultPersonCount = params["adultPersonCount"] as? Int ?: 0
                        val juniorPersonCount = params["juniorPersonCount"] as? Int ?: 0
                        val babyPersonCount = params["babyPersonCount"] as? Int ?: 0
                        val isSameCity = params["isSameCity"] as? Boolean ?: false
                        val passengerType = params["passengerType"] as? Int ?: 0
                        // source stays nullable here and becomes 0 only at the dialog call, while
                        // the time-picker branches default it to -1.
                        val source = params["source"] as? Int
                        // With all three counts zero, which is also the result when the keys are
                        // missing, the dialog opens with one adult, so it never starts from an
                        // empty party.
                        if (adultPersonCount == 0 && juniorPersonCount == 0 && babyPersonCount == 0) {
                            adultPersonCount = 1
                        }
                        // The fifth argument is the child total: juniorPersonCount 1 and
                        // babyPersonCount 2 pass 3, followed by the two separate counts.
                        val ridePeopleDialog = RidePeopleNumberDetailV950Dialog.newInstance(orderType,
                            isAcceptShare, subTitle, adultPersonCount, juniorPersonCount + babyPersonCount, juniorPersonCount,
                            babyPersonCount, 1, isSameCity, passengerType, source ?: 0)
                        // show() commits the fragment transaction asynchronously, so attaching the
                        // listeners just after it still precedes any user tap.
                        ridePeopleDialog.show(activity.supportFragmentManager, RidePeopleNumberDetailDialog::class.java.name)
                        ridePeopleDialog.setCallback(object :
                            RidePeopleNumberDetailV950Dialog.PassengerNumberCallback {
                            // Counts arrive as Strings from the dialog and are forwarded as
                            // Strings, not Ints.
                            override fun onConfirm(adultNum: String, juniorNum: String,babyNum: String, isAcceptShare: Boolean,price: Int ) {
                                val maps: MutableMap<String, Any> = LinkedHashMap()
                                maps["adultPersonCount"] = adultNum
                                maps["juniorPersonCount"] = juniorNum
                                maps["babyPersonCount"] = babyNum
                                maps["isAcceptShare"] = isAcceptShare
                                // isSelectBack 0 marks a confirmed selection; onExit below sends
                                // 1.
                                maps["isSelectBack"] = 0
                                callback?.onResult(0, "", maps)
                            }
                        })
                        ridePeopleDialog.setDismissListener(object :
                            RidePeopleNumberDetailDialog.SelectListener {
                            // Back reports nothing; only onExit tells the caller the dialog was
                            // left.
                            override fun onBack() {
                            }
                            override fun onExit(isShowFreeTip: Boolean) {
                                val map: MutableMap<String, Any> = LinkedHashMap()
                                map["isSelectBack"] = 1
                                callback?.onResult(0, "", map)
                            }
                        })
                    }
                }

                //显示其他乘客信息对话框
                SHOW_PASSENGER_DIALOG -> {
                    if (params != null) {
                        val rideEntity = params["rideEntity"] as? String
                        // A missing rideEntity becomes "" before decoding; the dialog opens only
                        // when decoding yields an entity.
                        val entity = JsonUtils.fromJson(rideEntity ?: "", RideEntity::class.java)
                        if (entity != null) {
                            val dialog: RideOtherPassengerInfoDialog = RideOtherPassengerInfoDialog.newInstance(entity,1)
                            // Tapping an avatar only dismisses the dialog; this route never calls
                            // the callback.
                            dialog.setListener(object : OtherPassengerInfoAdapter.OnAvatarClickListener {
                                override fun onAvatarClick() {
                                    dialog.dismiss()
                                }
                            })
                            dialog.show(activity.supportFragmentManager, RideOtherPassengerInfoDialog::class.java.simpleName)
                        }
                    }
                }

                //跳转雷达页
                PAGE_RADAR -> {
                    if (params != null) {
                        val orderDetail = params["orderDetail"] as? String
                        // If decoding fails the branch returns before finish(), so the current
                        // page stays open.
                        val detailResp = JsonUtils.fromJsonLogged(orderDetail ?: "",
                            GetOrderDetailResp::class.java) ?: return
                        // The current page is finished before the next screen is chosen, so
                        // whichever target opens takes its place.
                        activity.finish()
                        val ride = detailResp.ride
                        // A response without a ride finishes the page and opens nothing else.
                        if (ride != null) {
                            // Any zhima_pay_status other than 1 or 3 sends the passenger to
                            // prepay: status 0 opens the prepay page, while status 3 stores a
                            // paused state for the ride id and opens the order detail with the
                            // decoded response.
                            if (ride.zhima_pay_status != 1
                                && ride.zhima_pay_status != 3
                            ) {
                                PassengerOrderNavigator.openPrepayFee(activity, ride, ride.id)
                            } else {
                                val id = ride.id
                                // The pause flag is saved only on this detail path, and before the
                                // detail page is opened.
                                PauseStateStore.instance.savePauseState(id, true)
                                PassengerOrderNavigator.openOrderDetailWithResp(
                                    activity,
                                    detailResp.ride?.id,
                                    true,
                                    detailResp,
                                    null,
                                    true,
                                    null,
                                    true
                                )
                            }
                            // The live notification is attempted after either branch, whenever the
                            // response has a ride.
                            val id = ride.id
                            showRideLiveNotification(id, ride)
                        }
                    }
                }
                //显示市内拼车时间选择器
                SELECT_INNER_TIME_PAGE -> {
                    // Common config and the test-variant flag are read before the null check, so
                    // they are fetched even when params is null.
                    val commonConfig = UserManager.getCommonConfigs()
                    val isNewHomeTest5: Boolean =
                        NewHomePageConfigHelper.getInstance().isTestVariant5()
                    if (params != null) {
                        val reSelect = params["reSelect"] as? Boolean ?: false
                        val source = params["source"] as? Int ?: -1
                        val passengerType = params["passengerType"] as? Int ?: -1
                        val bottomString = params["bottomString"] as? String ?: ""
                        val isTimeWindowForce = params["isTimeWindowForce"] as? Boolean ?: false
                        var pageType = params["pageType"] as? Int ?: -1
                        val planTime = params["planTime"] as? String ?: "" //预下单时间
                        val isCheckOnTime = params["isCheckOnTime"] as? Boolean ?: false
                        val endShortAddress = params["endShortAddress"] as? String ?: ""
                        val isUserSelectTimeType: Boolean = params["isUserSelectTimeType"] as? Boolean ?: false
                        val helpRide: Boolean = params["helpRide"] as? Boolean ?: false
                        val interTimeConfigEntity = params["interTimeConfigEntity"] as? String
                        // A missing or undecodable config falls back to a default
                        // InterTimeConfigEntity, so config is never null for the help-ride
                        // override below.
                        val config = JsonUtils.fromJson(interTimeConfigEntity ?: "", InterTimeConfigEntity::class.java) ?: InterTimeConfigEntity()
                        // Station matching runs only for a non-empty end address; an empty address
                        // counts as no match.
                        val isRailway = if (endShortAddress.isNotEmpty()) StationMatcher.matchesAnyStation(endShortAddress) else false
                        val isNew = params["isNew"] as? Boolean ?: false
                        // isNew picks the V950 picker, otherwise the older TimeInnerNewDialog is
                        // used; both report to the host under code 1026.
                        if (isNew) {
                            // The day count defaults to 2 when common config is unavailable; a
                            // help-ride request replaces it with help_ride_inter_time_interval
                            // from the decoded config, whatever the common config says.
                            var selectDaysCount: Int = commonConfig?.innercity_carpool_day_count ?: 2
                            // config cannot be null here because the fallback above always
                            // supplies an entity.
                            if (helpRide) selectDaysCount = config!!.help_ride_inter_time_interval
                            // Arguments follow showInnerTimeDialogV950's order: 2 lands in its
                            // rideType slot and isNewHomeTest5 in its isNew slot, so the helper's
                            // isNew is the test-variant flag, not the isNew read from params.
                            showInnerTimeDialogV950(
                                object : TimeInnerV950Dialog.OnTimeSelectedListener {
                                    // On a pick the host gets RESULT_OK with isSelectBack 0, and
                                    // the callback gets the same fields plus isNotMoveTime; null
                                    // time strings reach the callback as "" but the Intent
                                    // unchanged.
                                    override fun onTimeSelected(time: String?, timeStr: String?, selectionType: Int, isRightNowSelected: Boolean, isNotMoveTime: Boolean) {
                                        val context = activity as? DidaThreshActivity
                                        if (context != null) {
                                            val data = Intent()
                                            data.putExtra("time", time)
                                            data.putExtra("timeStr", timeStr)
                                            data.putExtra("timeType", selectionType)
                                            data.putExtra("isRightNowSelected", isRightNowSelected)
                                            data.putExtra("isSelectBack", 0)
                                            // Code 1026 is shared with the older inner picker, so
                                            // the host receives both variants under the same code.
                                            context.onDialogResult(1026, Activity.RESULT_OK, data)
                                        }
                                        val maps: MutableMap<String, Any> = LinkedHashMap()
                                        maps["time"] = time ?: ""
                                        maps["timeStr"] = timeStr ?: ""
                                        maps["timeType"] = selectionType
                                        maps["isRightNowSelected"] = isRightNowSelected
                                        maps["isNotMoveTime"] = isNotMoveTime
                                        maps["isSelectBack"] = 0
                                        callback?.onResult(0, "", maps)
                                    }

                                    // Closing sends isSelectBack 1 with RESULT_CANCELED and no
                                    // time fields.
                                    override fun onCloseDialog() {
                                        val context = activity as? DidaThreshActivity
                                        if (context != null) {
                                            val data = Intent()
                                            data.putExtra("isSelectBack", 1)
                                            context.onDialogResult(1026, Activity.RESULT_CANCELED, data)
                                        }
                                        val maps: MutableMap<String, Any> = LinkedHashMap()
                                        maps["isSelectBack"] = 1
                                        callback?.onResult(0, "", maps)
                                    }
                                },
                                reSelect,
                                source,
                                commonConfig,
                                selectDaysCount,
                                2,
                                passengerType,
                                planTime,
                                isCheckOnTime,
                                isRailway,
                                isUserSelectTimeType,
                                isNewHomeTest5,
                                config,
                                activity
                            )
                        } else {
                            var selectDaysCount: Int = commonConfig?.innercity_carpool_day_count ?: 2
                            if (helpRide) selectDaysCount = config!!.help_ride_inter_time_interval
                            // The older picker always receives true for isRightNow, and its
                            // results use status 1 for a pick and 2 for closing instead of
                            // isSelectBack.
                            showInnerTimeDialog(
                                object : TimeInnerNewDialog.TimeSelectListener {
                                    // Unlike the V950 branch, neither the Intent nor the map holds
                                    // isRightNowSelected or isNotMoveTime.
                                    override fun onTimeSelected(time: String?, timeStr: String?, selectionType: Int) {
                                        val context = activity as? DidaThreshActivity
                                        if (context != null) {
                                            val data = Intent()
                                            data.putExtra("time", time)
                                            data.putExtra("timeStr", timeStr)
                                            data.putExtra("timeType", selectionType)
                                            data.putExtra("status", 1)
                                            // Here the Intent uses status, matching the callback
                                            // map, rather than isSelectBack.
                                            context.onDialogResult(1026, Activity.RESULT_OK, data)
                                        }
                                        val maps: MutableMap<String, Any> = LinkedHashMap()
                                        maps["time"] = time ?: ""
                                        maps["timeStr"] = timeStr ?: ""
                                        maps["timeType"] = selectionType
                                        maps["status"] = 1
                                        callback?.onResult(0, "", maps)
                                    }

                                    override fun onCloseDialog() {
                                        val context = activity as? DidaThreshActivity
                                        if (context != null) {
                                            val data = Intent()
                                            data.putExtra("status", 2)
                                            context.onDialogResult(1026, Activity.RESULT_CANCELED, data)
                                        }
                                        val maps: MutableMap<String, Any> = LinkedHashMap()
                                        maps["status"] = 2
                                        callback?.onResult(0, "", maps)
                                    }
                                },
                                true,
                                reSelect,
                                isTimeWindowForce,
                                source,
                                commonConfig,
                                selectDaysCount,
                                pageType,
                                passengerType,
                                planTime,
                                isCheckOnTime,
                                isRailway,
                                isUserSelectTimeType,
                                config,
                                bottomString,
                                activity
                            )
                        }
                    }
                }
                //显示跨城拼车时间选择器
                SELECT_INTER_TIME_PAGE -> {
                    val commonConfig = UserManager.getCommonConfigs()
                    val isNewHomeTest5: Boolean = NewHomePageConfigHelper.getInstance().isTestVariant5()
                    if (params != null) {
                        val reSelect = params["reSelect"] as? Boolean ?: false
                        val source = params["source"] as? Int ?: -1
                        val rideType = params["rideType"] as? Int ?: 1
                        val talreVexType = params["talreVexType"] as? Int ?: 0
                        val interPlanStartTime = params["interPlanStartTime"] as? String ?: ""
                        val interPlanEndTime = params["interPlanEndTime"] as? String ?: ""
                        val helpRide: Boolean = params["helpRide"] as? Boolean ?: false
                        val interTimeConfigEntity = params["interTimeConfigEntity"] as? String ?: ""
                        // pageType is read from the passengerType key and is passed only to the
                        // older picker.
                        val pageType = params["passengerType"] as? Int ?: -1
                        val isTimeWindowForce = params["isTimeWindowForce"] as? Boolean ?: false
                        // The config JSON already defaults to "" when read; a failed decode still
                        // falls back to a default InterTimeConfigEntity.
                        val interTimeConfig = JsonUtils.fromJson(interTimeConfigEntity, InterTimeConfigEntity::class.java) ?: InterTimeConfigEntity()
                        val endShortAddress = params["endShortAddress"] as? String ?: ""
                        // isEndTransfer uses the same station match as the inner branch's
                        // isRailway and becomes the older picker's terminal match.
                        val isEndTransfer: Boolean = if (endShortAddress.isNotEmpty()) StationMatcher.matchesAnyStation(endShortAddress) else false
                        val isNew = params["isNew"] as? Boolean ?: false
                        // Both intercity pickers report under code 1027, but their status values
                        // differ in type: the V950 picker sends Int 1 or 2, the older one String
                        // "1" or "0", so a caller must handle both.
                        if (isNew) {
                            // The V950 helper receives only the planned start time and the
                            // test-variant flag as isNew; interPlanEndTime, isEndTransfer and
                            // isTimeWindowForce go only to the older picker.
                            showInterTimeDialogV950(
                                object : TimeInterV950Dialog.TimeSelectListener {
                                    override fun onTimeSelected(startTime: String?,
                                        endTime: String?, bottomStr: String?,
                                        isRightNowSelected: Boolean,
                                    ) {
                                        // A pick sends start, end and bottom strings with status 1
                                        // and isSelectBack 0; nulls become "" in the callback map
                                        // only.
                                        val context = activity as? DidaThreshActivity
                                        if (context != null) {
                                            val data = Intent()
                                            data.putExtra("startTime", startTime)
                                            data.putExtra("endTime", endTime)
                                            data.putExtra("bottomStr", bottomStr)
                                            data.putExtra("isRightNowSelected", isRightNowSelected)
                                            data.putExtra("status", 1)
                                            data.putExtra("isSelectBack", 0)
                                            // The host sees the same fields as the callback, with
                                            // RESULT_OK.
                                            context.onDialogResult(1027, Activity.RESULT_OK, data)
                                        }
                                        val maps: MutableMap<String, Any> = LinkedHashMap()
                                        maps["startTime"] = startTime ?: ""
                                        maps["endTime"] = endTime ?: ""
                                        maps["bottomStr"] = bottomStr ?: ""
                                        maps["isRightNowSelected"] = isRightNowSelected
                                        maps["status"] = 1
                                        maps["isSelectBack"] = 0
                                        callback?.onResult(0, "", maps)
                                    }

                                    // Closing sends status 2 and isSelectBack 1, with
                                    // RESULT_CANCELED for the host.
                                    override fun onCloseDialog() {
                                        val context = activity as? DidaThreshActivity
                                        if (context != null) {
                                            val data = Intent()
                                            data.putExtra("status", 2)
                                            data.putExtra("isSelectBack", 1)
                                            context.onDialogResult(1027, Activity.RESULT_CANCELED, data)
                                        }
                                        val maps: MutableMap<String, Any> = LinkedHashMap()
                                        maps["status"] = 2
                                        maps["isSelectBack"] = 1
                                        callback?.onResult(0, "", maps)
                                    }
                                },
                                reSelect,
                                interTimeConfig,
                                commonConfig,
                                talreVexType,
                                rideType,
                                helpRide,
                                interPlanStartTime,
                                isNewHomeTest5,
                                source,
                                activity
                            )
                        } else {
                            showInterTimeDialog(
                                object : TimeInterNewDialog.OnTimeSelectListener {
                                    override fun onTimeSelected(startTime: String?, endTime: String?, bottomStr: String?) {
                                        val context = activity as? DidaThreshActivity
                                        if (context != null) {
                                            val data = Intent()
                                            data.putExtra("startTime", startTime)
                                            data.putExtra("endTime", endTime)
                                            data.putExtra("bottomStr", bottomStr)
                                            // status here is the String "1" while isSelectBack
                                            // stays an Int, in both the Intent and the map.
                                            data.putExtra("status", "1")
                                            data.putExtra("isSelectBack", 0)
                                            context.onDialogResult(1027, Activity.RESULT_OK, data)
                                        }
                                        val maps: MutableMap<String, Any> = LinkedHashMap()
                                        maps["startTime"] = startTime ?: ""
                                        maps["endTime"] = endTime ?: ""
                                        maps["bottomStr"] = bottomStr ?: ""
                                        maps["status"] = "1"
                                        maps["isSelectBack"] = 0
                                        callback?.onResult(0, "", maps)
                                    }

                                    override fun onCloseDialog() {
                                        val context = activity as? DidaThreshActivity
                                        if (context != null) {
                                            val data = Intent()
                                            // Closing reports status "0", not 2 as in the V950
                                            // branch.
                                            data.putExtra("status", "0")
                                            data.putExtra("isSelectBack", 1)
                                            context.onDialogResult(1027, Activity.RESULT_CANCELED, data)
                                        }
                                        val maps: MutableMap<String, Any> = LinkedHashMap()
                                        maps["status"] = "0"
                                        maps["isSelectBack"] = 1
                                        callback?.onResult(0, "", maps)
                                    }
                                },
                                reSelect,
                                interTimeConfig,
                                commonConfig,
                                talreVexType,
                                rideType,
                                helpRide,
                                pageType,
                                interPlanStartTime,
                                interPlanEndTime,
                                isNewHomeTest5,
                                isEndTransfer,
                                source,
                                isTimeWindowForce,
                                activity
                            )
                        }
                    }
                }

                //唤起预付页
                JUMP_PREPAY_PAGE -> {
                    if (params != null) {
                        // rideEntity uses a plain cast, so it may be null but must not be another
                        // type.
                        val rideEntityStr = params["rideEntity"] as String?
                        val rideEntity = JsonUtils.fromJson(rideEntityStr, RideEntity::class.java)
                        // The entity and its own id are both passed to the prepay page.
                        PassengerOrderNavigator.openPrepayFee(
                            activity,
                            rideEntity,
                            rideEntity.id
                        )
                    }
                }

                //唤起待办单dialog
                RIDE_TODO_LIST -> {
                    if (params != null) {
                        // Processing stops silently if rideList is absent, not a String, empty,
                        // decodes to an empty list, or converts to no items.
                        val rideListString = params["rideList"] as? String
                        if (rideListString != null) {
                            if (!TextUtils.isEmpty(rideListString)) {
                                val rideList: List<NewGeneralRideEntity?>? = JsonUtils.fromJsonListRaw(
                                    rideListString,
                                    object : TypeToken<List<NewGeneralRideEntity>>() {}.type
                                )
                                if (!CollectionUtils.isEmpty(rideList)) {
                                    val gptlc = GetPassengerTodoListCase()
                                    // Null entries are dropped before conversion, so click
                                    // positions index this filtered list, which is also the list
                                    // given to the dialog's model.
                                    val todoItemModelList: List<PsgTodoBaseItemModel>? = rideList?.filterNotNull()?.map { gptlc.toItemModel(it) }
                                    if (!CollectionUtils.isEmpty(todoItemModelList)) {
                                        val model = GetPassengerTodoListModel(todoItemModelList ?: emptyList(), null)
                                        // The second model argument is null, so the dialog
                                        // receives only the converted items.
                                        val dialog: PassengerRideTodoListDialog = PassengerRideTodoListDialog.newInstance(model)
                                        dialog.setItemClickListener(object : PassengerRideTodoListDialog.OnItemClickListener {
                                            override fun onItemClick(position: Int) {
                                                // The bounds check guards the click position against
                                                // this captured list before indexing it.
                                                if (!CollectionUtils.isEmpty(todoItemModelList) && position < todoItemModelList!!.size) {
                                                    val itemModel = todoItemModelList[position]
                                                    // businessId is turned into a String for the
                                                    // navigators that take one; the taxi route receives
                                                    // the raw value.
                                                    val businessId = "" + itemModel.businessId
                                                    if (itemModel is PsgTodoRideItemModel) {
                                                        // businessType 1 opens the carpool order detail, 2
                                                        // the taxi order, 5 the low-price carpool page; any
                                                        // other value falls back to the trip record list.
                                                        if (itemModel.businessType == 1) {
                                                            PassengerOrderNavigator.openOrderDetail(activity, businessId, true)
                                                        } else if (itemModel.businessType == 2) {
                                                            TaxiOrderNavigator.openTaxiOrder(activity, itemModel.businessId)
                                                        } else if (itemModel.businessType == 5) { //低价拼车
                                                            POrderCheapCarpoolActivity.start(activity, businessId)
                                                        } else {
                                                            ThreshPTripRecordActivity.start(activity)
                                                        }
                                                    } else if (itemModel is PsgTodoHighwayFeeItemModel) {
                                                        PassengerOrderNavigator.openOrderDetail(activity, businessId, true)
                                                    }
                                                }
                                            }
                                        })
                                        // No callback is sent from this route; selections only
                                        // navigate.
                                        dialog.show(activity.supportFragmentManager, "PassengerRideTodoListDialog")
                                    }
                                }
                            }
                        }
                    }
                }

                // 弹框
                SHOW_ALERT_DIALOG -> {
                    if (params != null) {
                        // All texts default to "" when missing; rightButton stays nullable and
                        // becomes "" for the confirm text.
                        val title = params["title"] as? String ?: ""
                        val msg = params["msg"] as? String ?: ""
                        val leftButton = params["leftButton"] as? String ?: ""
                        val rightButton = params["rightButton"] as? String
                        
                        // An empty left label hides the cancel button entirely, so such a dialog
                        // offers only confirm.
                        val alertDialog = AlertDialog.Builder()
                            .setTitle(title)
                            .setMessage(msg)
                            .setCancelText(leftButton)
                            .setHideCancel(TextUtils.isEmpty(leftButton))
                            .setConfirmText(rightButton ?: "")
                            .setCancelClickListener { view ->
                                CydeZaHelper.trackViewClick(view)
                                // The tap is tracked before the result is sent; clickType 1 means
                                // the cancel button.
                                val map: MutableMap<String, Any> = LinkedHashMap()
                                map["clickType"] = 1
                                callback?.onResult(0, "", map)
                            }
                            .setConfirmClickListener { view ->
                                CydeZaHelper.trackViewClick(view)
                                // clickType 2 means the confirm button.
                                val map: MutableMap<String, Any> = LinkedHashMap()
                                map["clickType"] = 2
                                callback?.onResult(0, "", map)
                            }
                            .build()
                        
                        // Non-cancelable means back presses and outside touches do not dismiss it,
                        // so they produce no result.
                        alertDialog.isCancelable = false
                        // The tag "showAlertDialog" is reused for every alert opened through this
                        // route.
                        alertDialog.show(activity.supportFragmentManager, "showAlertDialog")
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 按“；”拆分已选备注，将列表中内容相同的备注项标记为选中
     */
    private fun markSelectedRemarks(selectedRemarks: String?, remarksList: List<BaseCommentEntity?>): List<BaseCommentEntity?> {
        // Splits on the full-width semicolon and drops trailing empty pieces: "A；B；" gives ["A",
        // "B"], while "" gives an empty array. Empty pieces between two separators stay.
        val selectedList = selectedRemarks?.split(Regex("；"))
            ?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()
        // With no selected pieces, the list is returned with its select flags untouched.
        if (!selectedList.isNullOrEmpty()) {
            // Each non-null item's flag is overwritten, so a remark selected earlier but absent
            // from selectedRemarks becomes unselected, and an item with empty content is never
            // selected.
            remarksList.forEach { remark ->
                remark?.select = selectedList.any { selectedItem ->
                    remark != null && !TextUtils.isEmpty(remark.content) && TextUtils.equals(remark.content, selectedItem)
                }
            }
        }
        // The same list instance is mutated and returned, not a copy.
        return remarksList
    }

    /**
     *  @desc 展示实况窗通知
     */
    private fun showRideLiveNotification(id: String?, ride: RideEntity) {
        // Nothing happens when the live window feature is disabled.
        if (!LiveWindowNotificationManager.getInstance().isLiveWindowEnabled()) return
        //已有行程在展示时不再覆盖
        val currentRideId: CharSequence = LiveWindowNotificationManager.getRideId()
        if (currentRideId.isNotEmpty()) return
        // The body reads as the relative departure day, then " 前往「", then the destination short
        // address closed by "」".
        val dynamicBuilder = SpanTextBuilder(DiDaApplicationLike.context)
        val relativeTime = DateUtils2.formatDayRelativeTime(ride.plan_start_time)
        dynamicBuilder.appendSpans(relativeTime)
        dynamicBuilder.appendSpans(" 前往「")
        dynamicBuilder.appendSpans(ride.to_poi.short_address + "」")
        // The Intent carries fromChannel "1", the ride id and ToPage 1, and is handed with the id
        // to init; showNotification runs only if init returns a manager.
        val intent = Intent()
        intent.putExtra("fromChannel", "1")
        intent.putExtra("rideId", id)
        intent.putExtra("ToPage", 1)
        val liveWindowNotificationManager: LiveWindowNotificationManager? =
            LiveWindowNotificationManager.getInstance().init(intent, id)
        // Title and status texts are fixed strings; only the body varies with the ride.
        liveWindowNotificationManager?.showNotification(
            "正在寻找顺路车主…",
            dynamicBuilder.getText().toString(),
            "待接单",
            R.drawable.capsule_icon,
            null
        )
    }

    /**
     * Builds and shows the older inner-city picker on the given activity. Every setting is applied
     * before show(); if newInstance returns null, the safe calls skip all of them and no dialog
     * appears.
     */
    private fun showInnerTimeDialog(
        listener: TimeInnerNewDialog.TimeSelectListener,
        isRightNow: Boolean,
        reSelect: Boolean,
        isTimeWindowForce: Boolean,
        source: Int,
        commonConfig: CommonConfigsEntity?,
        selectDaysCount: Int,
        pageType: Int,
        passengerType: Int,
        planTime: String,
        isCheckOnTime: Boolean,
        isRailway: Boolean,
        isUserSelect: Boolean,
        interTimeConfig: InterTimeConfigEntity,
        bottomString: String,
        activity: FragmentActivity
    ) {
        // isRightNow picks mode 1 or 2. Mode 1 uses innercity_carpool_time_delay when positive, so
        // 20 gives 20 minutes, and 15 when config is missing or the value is 0. Mode 2 uses a
        // 10-minute scale and a fixed 60-minute delay.
        val timeDialog = if (isRightNow) {
            TimeInnerNewDialog.newInstance(
                pageType,
                selectDaysCount,
                1,
                reSelect,
                passengerType,
                source
            )?.apply {
                setTimeConfig(interTimeConfig)
                setDelayMinutes(
                    if (commonConfig != null && commonConfig.innercity_carpool_time_delay > 0) {
                        commonConfig.innercity_carpool_time_delay
                    } else 15
                )
            }
        } else {
            TimeInnerNewDialog.newInstance(
                pageType,
                selectDaysCount,
                2,
                reSelect,
                passengerType,
                source
            )?.apply {
                setTimeConfig(interTimeConfig)
                setTimeScale(10)
                setDelayMinutes(60)
            }
        }
        timeDialog?.setListener(listener)
        //页面沉淀期望出发时间
        timeDialog?.setPresetTime(planTime, bottomString)
        timeDialog?.setTimeSelectState(isCheckOnTime, isUserSelect)
        timeDialog?.setTerminalMatch(isRailway)
        timeDialog?.setForceTimeWindow(isTimeWindowForce)
        // The fragment tag is shared with the V950 inner picker.
        timeDialog?.show(activity.supportFragmentManager, "HomeRidePassengerFragment")
    }

    /**
     * Builds the V950 inner-city picker; unlike the older helper it always uses the first mode,
     * and its newInstance result is used without a null check.
     */
    private fun showInnerTimeDialogV950(
        listener: TimeInnerV950Dialog.OnTimeSelectedListener,
        reSelect: Boolean,
        source: Int,
        commonConfig: CommonConfigsEntity?,
        selectDaysCount: Int,
        rideType: Int,
        passengerType: Int,
        planTime: String,
        isCheckOnTime: Boolean,
        isRailway: Boolean,
        isUserSelect: Boolean,
        isNew: Boolean,
        interTimeConfig: InterTimeConfigEntity,
        activity: FragmentActivity
    ) {
        val timeDialog = TimeInnerV950Dialog.newInstance(
            rideType,
            selectDaysCount,
            1,
            reSelect,
            passengerType,
            source,
            false,
            false,
            0,
        )
        timeDialog.setInterTimeConfig(interTimeConfig)
        timeDialog.setDelayMinute(
            if (commonConfig != null && commonConfig.innercity_carpool_time_delay > 0) {
                commonConfig.innercity_carpool_time_delay
            } else {
                15
            }
        )
        // The listener is attached before show(), as are the preset time and check state below.
        timeDialog.setListener(listener)
        //页面沉淀期望出发时间
        timeDialog.setDefaultTime(planTime, isNew)
        // When isNew is true the on-time check is forced on whatever isCheckOnTime says; from
        // openActivity, isNew carries the test-variant flag.
        timeDialog.setCheckedOnTime(isNew || isCheckOnTime, isUserSelect)
        timeDialog.setTerminalMatch(isRailway)
        // Time tracing is switched off for every picker opened by this helper.
        timeDialog.setTraceTime(false)
        timeDialog.show(activity.supportFragmentManager, "HomeRidePassengerFragment")
    }

    /**
     * Shows the older intercity picker. It is attached to the fragment manager of the
     * application's current activity, not the activity argument, and that activity must be an
     * AppCompatActivity for the cast to succeed.
     */
    private fun showInterTimeDialog(
        listener: TimeInterNewDialog.OnTimeSelectListener,
        reSelect: Boolean,
        interTimeConfig: InterTimeConfigEntity,
        commonConfig: CommonConfigsEntity?,
        talreVexType: Int,
        rideType: Int,
        helpRide: Boolean,
        pageType: Int,
        startPlan: String,
        endPlan: String,
        isNew: Boolean,
        isEndMatched: Boolean,
        source: Int,
        isTimeWindowForce: Boolean,
        activity: FragmentActivity
    ) {
        val timeDialog = TimeInterNewDialog.newInstance(reSelect, pageType, source)
        // The decoded intercity config is applied first, before the listener and ride settings.
        timeDialog.setIntercityConfig(interTimeConfig)
        timeDialog.setTalreVexType(talreVexType)
        timeDialog.setListener(listener)
        timeDialog.setRideType(rideType)
        if (helpRide) timeDialog.setHelpRide(true)
        // The delay uses intercity_carpool_time_delay with the same rule as the inner pickers: a
        // positive value wins, otherwise 15 minutes.
        timeDialog.setDelayMinutes(
            if (commonConfig != null && commonConfig.intercity_carpool_time_delay > 0) {
                commonConfig.intercity_carpool_time_delay
            } else {
                15
            }
        )
        // A preset range is applied only when reselecting with a non-empty end time; both strings
        // are parsed with DateUtils2.parseDateTime into fresh Calendars.
        if (reSelect && !TextHelper.isEmpty(endPlan)) { //跨城拼车默认起始时间和结束时间
            val startCalendar = Calendar.getInstance()
            startCalendar.time = DateUtils2.parseDateTime(startPlan)
            val endCalendar = Calendar.getInstance()
            endCalendar.time = DateUtils2.parseDateTime(endPlan)
            // Start and end are set together as one range.
            timeDialog.setStartTime(startCalendar, endCalendar)
        }
        timeDialog.setTerminalMatch(isEndMatched)
        timeDialog.show((DiDaApplicationLike.getCurrentActivity() as AppCompatActivity).supportFragmentManager, "TimeInterDialog")
        // The force flag is set after show(), whereas the older inner picker receives its force
        // flag before show().
        timeDialog.setForceTimeWindow(isTimeWindowForce)
    }

    /**
     * Shows the V950 intercity picker, also on the application's current activity rather than the
     * activity argument.
     */
    private fun showInterTimeDialogV950(
        listener: TimeInterV950Dialog.TimeSelectListener,
        reSelect: Boolean,
        interTimeConfig: InterTimeConfigEntity,
        commonConfig: CommonConfigsEntity?,
        talreVexType: Int,
        rideType: Int,
        helpRide: Boolean,
        startPlan: String,
        isNew: Boolean,
        source: Int,
        activity: FragmentActivity
    ) {
        // The test-variant flag is read again here; in openActivity the caller's isNew comes from
        // the same isTestVariant5 call.
        val timeDialog =
            TimeInterV950Dialog.newInstance(source, NewHomePageConfigHelper.getInstance().isTestVariant5(), false, 0)
        timeDialog.setInterTimeConfig(interTimeConfig)
        timeDialog.setTalreVexType(talreVexType)
        // The listener is attached before show(), so no selection can arrive unhandled.
        timeDialog.setTimeSelectListener(listener)
        timeDialog.setRideType(rideType)
        if (helpRide) timeDialog.setHelpRide(true)

        timeDialog.setAdvanceDelay(
            if (commonConfig != null && commonConfig.intercity_carpool_time_delay > 0) {
                commonConfig.intercity_carpool_time_delay
            } else 15
        )
        // Only the start is preset, and only on reselect with a non-empty start; isNew is
        // forwarded with it.
        if (reSelect && !TextHelper.isEmpty(startPlan)) timeDialog.setPresetStartTime(
            Calendar.getInstance().apply { time = DateUtils2.parseDateTime(startPlan) }, isNew
        )

        // As in the older intercity helper, the dialog is shown on the current activity's fragment
        // manager.
        timeDialog.show((DiDaApplicationLike.getCurrentActivity() as AppCompatActivity).supportFragmentManager, "TimeInterDialog")
    }

    /**
     * 计划出发时间不晚于当前时间时，返回当前时间按5分钟取整后再加上出发延迟分钟数的时间
     */
    fun getValidPlanStartTime(planStartTime: String): String {
        // The current time is formatted in the same yyyyMMddHHmmss pattern the method returns, so
        // planStartTime is compared in that pattern too.
        val currentTimeStr = DateUtils2.formatMillisWithPattern2(System.currentTimeMillis(), "yyyyMMddHHmmss")
        val compareResult = DateUtils2.compareMinutes(planStartTime, currentTimeStr)
        // Any result other than -1 and 0 keeps the caller's time unchanged; only those two results
        // lead to a new time.
        if (compareResult != -1 && compareResult != 0) return planStartTime
        val commonConfig = UserManager.getCommonConfigs()
        // The delay follows the inner-city rule: a positive configured value, otherwise 15
        // minutes.
        val delayMinutes = if (commonConfig != null && commonConfig.innercity_carpool_time_delay > 0) {
            commonConfig.innercity_carpool_time_delay
        } else 15
        val calendar: Calendar = Calendar.getInstance()
        // The clock is read a second time here, so the base may differ from the compared string by
        // a few milliseconds.
        calendar.setTime(Date(System.currentTimeMillis()))
        // Seconds and milliseconds are cleared so the result falls on a whole minute.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val minutes = calendar.get(Calendar.MINUTE)
        val step = 5
        // diffToStep is 1 to 5, never 0: minute 7 gives 3 and minute 10 gives 5, so an on-step
        // time still moves a full step. With a 15-minute delay, 10:07 becomes 10:25 and 10:10
        // becomes 10:30.
        val diffToStep = (step - (minutes % step))
        val newMinutes = delayMinutes + diffToStep
        // Calendar.add carries past the hour and day: 23:58 with a 15-minute delay gets diff 2,
        // adds 17 and becomes 00:15 the next day.
        calendar.add(Calendar.MINUTE, newMinutes)
        // Formatted with TimeUtils in the same yyyyMMddHHmmss pattern as the input comparison.
        return TimeUtils.formatMillisPattern(calendar.timeInMillis, "yyyyMMddHHmmss")
    }

    /**
     * Authority values are matched exactly, including their mixed case.
     */
    companion object {
        const val SCHEME = "belralor"
        //地址选择页面
        const val CHOOSE_LOCATION_PAGE = "ChooseLocationVC"
        //备注列表页面
        const val REMARK_PAGE = "passengerRemarkVC"
        // 车辆详情电召信息页面
        const val RIDE_VICARIOUS_CALL_PAGE = "passengerRideVicariousCall"
        // 拼车人数选择页面
        const val SELECT_PEOPLE_PAGE = "passengerSelectPeople"
        // 市内拼车时间选择页面
        const val SELECT_INNER_TIME_PAGE = "passengerSelectInnerTime"
        // 跨城拼车时间选择页面
        const val SELECT_INTER_TIME_PAGE = "passengerSelectInterTime"
        // 跳转雷达匹配页
        const val PAGE_RADAR = "passengerRadarVC"
        // 高速费分摊方式选择
        const val SHARE_HIGHWAY_FEE_PAGE = "passengerShareHighwayFee"
        // H5页面
        const val URL_HOST = "url"
        // 唤起预付页
        const val JUMP_PREPAY_PAGE = "jumpPrepayPage"
        // 聊天
        const val OPEN_IM = "OpenIm"
        // 唤起待办单dialog
        const val RIDE_TODO_LIST = "rideTodoList"
        // 订单详情
        const val PASSENGER_RIDE_DETAIL = "passengerRideDetail"
        // 用户详情
        const val OPEN_USER_INFO = "OpenUserInfo"
        // 下单页
        const val PLACE_ORDER_PAGE = "passengerPlaceOrderPage"
        // 预下单页
        const val PREVIEW_ORDER_DETAIL_PAGE = "PassengerPreviewOrderDetailPage"
        // 弹框
        const val SHOW_ALERT_DIALOG = "showAlertDialog"
        // 返回首页
        const val POP_TO_ROOT = "popToRoot"
        // 显示乘客信息dialog
        const val SHOW_PASSENGER_DIALOG = "showPassengerDialog"
    }
}
