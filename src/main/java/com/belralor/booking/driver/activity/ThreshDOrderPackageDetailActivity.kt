/*
 * Runs a Thresh page for a driver's carpool order package and bridges its script events to native
 * dialogs, navigation and EventBus. The callback registered in onCreate picks a branch by key.
 * Each branch parses JSON-string params into RideEntity or MapPointEntity and opens a time picker,
 * bid confirm, cancel-recommend dialog, route-change sheet or navigation chooser. The driver's
 * choices return to the page through sendEvent under keys such as updateBidPlanStartTime and
 * UpdateTimeAfterSelected. rideEntities and routeChangeFragment are shared state: reloadRides
 * replaces the list and pushes a new sequence into the sheet, and findRideById reads the list.
 * Times are handled as 14-digit yyyyMMddHHmmss strings.
 */
package com.belralor.booking.driver.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity
import com.evterix.config.DynamicConfigManager
import com.evterix.didamap.entity.LatLng
import com.belralor.booking.common.util.DriverNavigationHelper
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.BidConfirmDialog
import com.belralor.booking.dialog.TimeDriverSelectDialog
import com.belralor.booking.driver.event.CancelRecommendRideEvent
import com.belralor.booking.driver.event.UpdatePackDetialEvent
import com.belralor.booking.driver.fragment.RouteChangeFragmentFromThresh
import com.belralor.booking.driver.utils.RideItemMapper
import com.belralor.booking.driver.widget.CancelRecommendRideConfirmDialogFragment
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.NewUnreadMessageEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.util.DateTimeUtils
import com.tortelix.imservice.util.GsonUtil
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

class ThreshDOrderPackageDetailActivity : DidaThreshActivity(){

    /**
     * 路线变更底部弹窗实例
     */
    private var routeChangeFragment: RouteChangeFragmentFromThresh? = null

    /**
     * 导航辅助类
     */
    private var navigationHelper: DriverNavigationHelper? = null

    /**
     * 当前订单包中的所有行程数据
     */
    var rideEntities: List<RideEntity>? = null

    /**
     * navigationHelper is created before the callback is registered, because the
     * mapNavigationClick branch calls it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with the unregister in onDestroy. Until then, the three @Subscribe
        // handlers below receive events on the main thread.
        EventBusHelper.register(this)

        // 初始化导航辅助类
        navigationHelper = DriverNavigationHelper(this)

        // Every branch returns null, and unknown keys reach the final return null. Param values
        // are read with `as String?` casts, so a value of any other type throws
        // ClassCastException. JSON payloads arrive as strings and are parsed here.
        registerEvent(object : EventCallBack {
            override fun callback(key: String, params: Map<String, Any?>?): String? {
                when (key) {
                    "updatePackRidePlanStartTime" -> {
                        // 拼车行程预约时间修改
                        if (params == null) return null
                        
                        // The ride JSON is accepted only when it is non-empty and not the literal
                        // text "null" or "undefined"; those values are treated as absent and the
                        // event is dropped.
                        val rideJson = params["ride"] as String?
                        val rideStartTime = params["plan_start_time"] as String?
                        
                        if (!rideJson.isNullOrEmpty() && rideJson != "null" && rideJson != "undefined") {
                            // The RideEntity is mapped to RideItemInfoEntity because
                            // checkAndShowTimeDialog reads the availability window and passenger
                            // info from that type.
                            val rideEntity = GsonUtil.fromJson(rideJson, RideEntity::class.java)
                            if (rideEntity != null) {
                                // 将 RideEntity 转换为 RideItemInfoEntity
                                val rideItemInfo = RideItemMapper.toRideItemInfo(rideEntity)
                                // A null mapping result silently ends the branch with no dialog.
                                // Passing true makes a confirmed time go back as
                                // updateBidPlanStartTime.
                                if (rideItemInfo != null) {
                                    // 检查时间并显示时间选择对话框
                                    // 传递 true 会走 updateBidPlanStartTime
                                    checkAndShowTimeDialog(rideItemInfo, rideEntity, true)
                                }
                            }
                        }
                        // The plan_start_time param is read but not used for the dialog; the
                        // preselected time comes from the entity.
                        return null
                    }
                    "updatePackRidePlanStartTimeNew" -> {
                        // 拼车行程预约时间修改
                        if (params == null) return null
                        
                        // Same flow as updatePackRidePlanStartTime, plus defaultSelectedTime. A
                        // missing value becomes "", so showPackTimeDialog falls back to the
                        // entity's own selected or planned time.
                        val rideJson = params["ride"] as String?
                        val rideStartTime = params["plan_start_time"] as String?
                        val defaultSelectedTime = params["defaultSelectedTime"] as String? ?: ""
                        
                        if (!rideJson.isNullOrEmpty() && rideJson != "null" && rideJson != "undefined") {
                            // An unparsable ride yields null here and the event is dropped with no
                            // feedback.
                            val rideEntity = GsonUtil.fromJson(rideJson, RideEntity::class.java)
                            if (rideEntity != null) {
                                // 将 RideEntity 转换为 RideItemInfoEntity
                                val rideItemInfo = RideItemMapper.toRideItemInfo(rideEntity)
                                // defaultSelectedTime is passed on and overrides the preselected
                                // time in showPackTimeDialog when it is non-empty.
                                if (rideItemInfo != null) {
                                    // 检查时间并显示时间选择对话框
                                    // 传递 true 会走 updateBidPlanStartTime
                                    checkAndShowTimeDialog(rideItemInfo, rideEntity, true, defaultSelectedTime)
                                }
                            }
                        }
                        // Like every branch, this returns null, so the page receives no value
                        // synchronously.
                        return null
                    }
                    "bidRideConfirmDialog" -> {
                        // 拼车订单抢单确认对话框
                        if (params == null) return null
                        
                        // A non-empty lastRideId later hides the remark option in the bid confirm
                        // dialog.
                        val lastRideId = params["lastRideId"] as String?
                        val routeStartPointJson = params["routeStartPoint"] as String?
                        val routeStartPoint = routeStartPointJson?.let {
                            // An absent routeStartPoint leaves the start point null, and the
                            // confirm dialog is then built without a driver start point.
                            GsonUtil.gson.fromJson(it, MapPointEntity::class.java)
                        }
                        
                        val toBidRideJson = params["toBidRide"] as String?
                        if (!toBidRideJson.isNullOrEmpty() && toBidRideJson != "null" && toBidRideJson != "undefined") {
                            // The ride to bid on is mandatory; missing, "null", "undefined" or
                            // unparsable JSON ends the branch.
                            val toBidRide = GsonUtil.fromJson(toBidRideJson, RideEntity::class.java)
                            if (toBidRide != null) {
                                // Only this confirm dialog's listener sends
                                // UpdateTimeAfterSelected without a time field.
                                showBidConfirmDialog(toBidRide, routeStartPoint, lastRideId)
                            }
                        }
                        return null
                    }
                    "mapNavigationClick" -> {
                        // 地图导航点击事件
                        if (params == null) return null
                        
                        // The destination starts as an empty PointInfo. If "to" is absent or
                        // parses to null, the empty object is still passed to the navigation
                        // chooser.
                        val toPoi = PointInfo()
                        val toJson = params["to"] as String?
                        if (toJson != null) {
                            val toPoiEntity = GsonUtil.gson.fromJson(toJson, MapPointEntity::class.java)
                            toPoi.shortAddress = toPoiEntity?.getShort_address()
                            toPoi.longAddress = toPoiEntity?.getLong_address()
                            // Address and coordinates are copied field by field from the parsed
                            // map point into the PointInfo shape the helper takes.
                            toPoi.originLatLng = toPoiEntity?.getLatLng()
                        }
                        
                        // Waypoints keep the order the page sent; null entries in the array are
                        // skipped.
                        val wayPoints = ArrayList<LatLng>()
                        val wayPointsJson = params["wayPoints"] as String?
                        if (wayPointsJson != null) {
                            // The TypeToken keeps the generic element type, so Gson builds
                            // MapPointEntity items rather than generic maps.
                            val wayPointList = GsonUtil.gson.fromJson<ArrayList<MapPointEntity>>(wayPointsJson, object : TypeToken<ArrayList<MapPointEntity>>() {}.type)
                            wayPointList?.forEach { if (it != null) wayPoints.add(it.latLng) }
                        }
                        
                        // 显示地图导航应用选择对话框
                        navigationHelper?.showSelectNavigationApp(toPoi, wayPoints)
                        return null
                    }
                    "onClickIgnoreButton" -> {
                        // An absent or empty ride_id becomes 0. A non-numeric string makes toLong
                        // throw NumberFormatException; for example "123" gives 123L.
                        if (params == null) return null
                        
                        // 获取订单ID
                        val orderId = (params["ride_id"] as String?)?.let { idStr ->
                            if (idStr.isEmpty()) 0L else idStr.toLong()
                        } ?: 0L
                        
                        // Same rule for uninterested_ride_id: absent or empty gives 0. Because of
                        // the non-null `as String` cast, a present value that is not a String
                        // throws.
                        val uninterested_ride_id = if (params["uninterested_ride_id"] != null)
                            params["uninterested_ride_id"] as String else ""
                        val uninterested_ride_id1 = if (!TextUtils.isEmpty(uninterested_ride_id))
                            uninterested_ride_id.toLong() else 0L

                        // 创建并显示取消推荐订单确认对话框
                        val dialog = CancelRecommendRideConfirmDialogFragment
                            .newInstance(orderId, uninterested_ride_id1)
                        // The class simple name is the fragment tag. Confirming in this dialog is
                        // not handled here; the activity closes only on CancelRecommendRideEvent.
                        dialog.show(
                            supportFragmentManager,
                            CancelRecommendRideConfirmDialogFragment::class.java.simpleName
                        )
                        return null
                    }
                    "bidRideSelectTimeDialog" -> {
                        // The ride being bid on is required; any missing or unparsable value
                        // returns before a dialog is built.
                        if (params == null) return null

                        val rideEntity: RideEntity?
                        val toBidRideJson = params["toBidRide"] as String?
                        if (!toBidRideJson.isNullOrEmpty() && toBidRideJson != "null" && toBidRideJson != "undefined") {
                            rideEntity =
                                GsonUtil.fromJson(toBidRideJson, RideEntity::class.java)
                            if (rideEntity == null) {
                                return null
                            }
                        } else {
                            return null
                        }

                        // bidRide holds the rides already on the car. Absent, "null", "undefined"
                        // or unparsable JSON all become an empty list, which showTimeSelectDialog
                        // treats as an empty car.
                        val lastRidesJson = params["bidRide"] as String?
                        val bidRide: ArrayList<RideEntity>
                        if (!lastRidesJson.isNullOrEmpty() && lastRidesJson != "null" && lastRidesJson != "undefined") {
                            bidRide = GsonUtil.fromJsonByType(lastRidesJson,
                                object : TypeToken<ArrayList<RideEntity>>() {}.type
                            ) ?: arrayListOf()
                        } else {
                            bidRide = arrayListOf()
                        }
                        // A missing etaInfo becomes "" and is passed through to the time picker
                        // unchanged.
                        val etaInfo = params["etaInfo"] as String? ?: ""

                        showTimeSelectDialog(rideEntity, bidRide, etaInfo)
                        return null
                    }
                    "RouteChangeFragmentFromThresh" -> {
                        // The isChangeSequence param must be present, because `as String` on null
                        // throws. Only "true" in any letter case becomes true.
                        if (params == null) return null
                        // 获取点击的行程信息（从传参中获取）
                        val rideEntityStr = params["rideEntity"] as String?
                        val mRideEntity =
                            GsonUtil.fromJson(rideEntityStr, RideEntity::class.java)
                        // If the rideEntity JSON is missing or unparsable, no sheet is created and
                        // routeChangeFragment keeps its previous value.
                        if (mRideEntity != null) {
                            //获取排序变更标识
                            val isChangeSequence = (params["isChangeSequence"] as String).toBoolean()
                            // 创建路线变更底部弹窗实例
                            routeChangeFragment = RouteChangeFragmentFromThresh.newInstance(null, mRideEntity, true,isChangeSequence)
                            // The sheet receives this activity so it can call the activity's
                            // public methods. The "MY_BOTTOM_SHEET_TAG" tag used to show it is the
                            // one dismissRouteChangeSheet looks up.
                            routeChangeFragment!!.setPackageDetailActivity(this@ThreshDOrderPackageDetailActivity)
                            routeChangeFragment?.show(supportFragmentManager, "MY_BOTTOM_SHEET_TAG")

                        }
                        return null
                    }
                    "reloadRides" -> {
                        if (params == null) return null
                        // rideEntities is replaced on every call. A missing or unparsable list
                        // sets it to null, after which findRideById returns null for any id.
                        val routeSequenceEntityStr = params["routeSequenceEntity"] as String?
                        val rideEntityListStr = params["rideEntityList"] as String?
                        val isExchange = (params["isShowRevertBtn"] as String? ?: "false").toBoolean()

                        //更新订单列表数据
                        rideEntities = GsonUtil.fromJsonByType<List<RideEntity>>(rideEntityListStr, object : TypeToken<MutableList<RideEntity>>() {}.type) as MutableList<RideEntity>?
                        
                        val routeSequenceEntity = GsonUtil.fromJson(routeSequenceEntityStr, RideEntity::class.java)
                        // Copying the field into a local lets the null and state checks apply to
                        // one stable reference.
                        val router = routeChangeFragment
                        // The new sequence reaches the sheet only while it is attached and
                        // visible; otherwise it lives only in rideEntities. isShowRevertBtn
                        // defaults to false when absent.
                        if (routeSequenceEntity != null && router != null && router.isAdded() && router.isVisible()) {
                            router.setSequenceChangedFlag(isExchange)
                            router.updateMainEntity(routeSequenceEntity)


                        }
                        return null
                    }
                }
                return null
            }
        })

    }

    /**
     * Adds no behaviour beyond the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus delivery so no handler runs against a destroyed activity.
        EventBusHelper.unregister(this)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so getIntent below returns the new intent rather than the
        // launching one.
        setIntent(intent)
        val params = HashMap<String, Any?>()
        // The serializable "parameter" extra is wrapped under the "params" key and handed to the
        // base class's map overload of onNewIntent.
        params["params"] = this.getIntent().getSerializableExtra("parameter")
        onNewIntent(params)
    }

    /**
     * Relays a route-sequence change to the page as changeRideLine. isRevert is sent as the string
     * "true" or "false", matching the string booleans the page itself sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdatePackDetialEvent?) {
        if (event != null) {
            val backRouteSequence = HashMap<String, Any?>()
            backRouteSequence["sequence"] = event.ids
            backRouteSequence["isChangeSequence"] =  event.isRevert.toString()
            this.sendEvent("changeRideLine", backRouteSequence)
        }
    }

    /**
     * Forwards the sender and receiver ids of a new chat message to the page under the same event
     * name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(rideEvent: NewUnreadMessageEvent?) {
        if (rideEvent != null) {
            val message = java.util.HashMap<String, Any?>()
            message["senderCid"] = rideEvent.senderCid;
            message["receiverCid"] = rideEvent.receiverCid;
            this.sendEvent("NewUnreadMessageEvent", message)
        }
    }

    fun dismissRouteChangeSheet() {
        // 兜底
        val tag = "MY_BOTTOM_SHEET_TAG"
        // Looks the sheet up by tag rather than through routeChangeFragment, so it works even when
        // the field is stale. The cast throws if a fragment of another type holds this tag.
        val f = supportFragmentManager.findFragmentByTag(tag) as RouteChangeFragmentFromThresh?
        if (f != null && f.isAdded) f.dismiss()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CancelRecommendRideEvent?) {
        // Any CancelRecommendRideEvent closes the page; the event's contents are not read.
        finish()
    }

    // 根据ride_id查询订单的方法
    fun findRideById(rideId: String?): RideEntity? {
        // Returns null unless the list has at least two rides. Only indexes 0, 1 and 2 are
        // compared; with exactly two rides the third check reuses index 1. TextUtils.equals treats
        // two nulls as equal, so a null rideId matches a ride whose id is null.
        val rides = rideEntities
        if (rides.isNullOrEmpty() || rides.size < 2) return null



        rides?.let {
            val firstRide = it[0]
            val secondRide = it[1]
            val thirdRide = if(it.size>=3){
                it[2]
            }else{
                it[1]
            }

            if (firstRide != null && TextUtils.equals(rideId,firstRide.id)) {
                return firstRide
            }
            if (secondRide != null && TextUtils.equals(rideId,secondRide.id)) {
                return secondRide
            }
            if (thirdRide != null && TextUtils.equals(rideId,thirdRide.id)) {
                return thirdRide
            }
        }

        return null
    }

    /**
     * 根据配置选择导航方式
     */
    fun startNavigation(info: PointInfo?, rideEntity: RideEntity?, come: String?, address: String?) {
        // Does nothing when navigationHelper is null. The current location from LocationManager is
        // the start point in both modes.
        if (navigationHelper != null) {
            // A config value of 0 navigates with the `come` argument; any other value navigates
            // with the address text instead.
            if (DynamicConfigManager.getInstance().getConfig().driverNavigation_DidaMapNavSelectMethod == 0) {
                navigationHelper!!.startRouteSequenceNavigation(info, rideEntity, come, LocationManager.getInstance().buildMapPointEntity())
            } else {
                navigationHelper!!.startRouteSequenceNavigationWithAddress(info, address, rideEntity, LocationManager.getInstance().buildMapPointEntity())
            }
        }
    }

    /**
     * 检查时间并显示时间选择对话框
     * @param rideItemInfoEntity 行程信息实体
     * @param rideEntity 行程实体
     * @param isBidTwo 为 true 时选择后发送 updateBidPlanStartTime
     */
    private fun checkAndShowTimeDialog(
        rideItemInfoEntity: RideItemInfoEntity,
        rideEntity: RideEntity,
        isBidTwo: Boolean,
        defaultSelectedTime: String = "",
        etaInfo: String = ""
    ) {
        // 1. 检查订单是否在有效抢单时间内
        // 逻辑：如果 available_start_time_from == available_start_time_to ，使用 available_start_time_from 和当前时间比较，不合规则弹窗提示
        // 否则使用  available_start_time_to 判断，不合规则弹窗提示
        var isTimePoint = false
        // The availability window decides the deadline. When from equals to (both nulls included),
        // the ride is a fixed time point, and "to" is cleared so that "from" is the deadline.
        val availableStartTimeFrom = rideItemInfoEntity.available_start_time_from
        var availableStartTimeTo = rideItemInfoEntity.available_start_time_to
        val planStartTime = rideItemInfoEntity.plan_start_time
        val timeScaleMins = rideItemInfoEntity.time_scale_mins

        // For example, from and to both ending in 080000 make a time point with an 08:00:00
        // deadline. A window of 08:00:00 to 08:30:00 uses 08:30:00 as the deadline.
        if (availableStartTimeFrom == availableStartTimeTo){
            //时间是时间点
            isTimePoint = true
            availableStartTimeTo = ""
        }

        try {

            // A null "from" is parsed as "" and throws ParseException, which the catch below
            // swallows, so no dialog is shown.
            val calculatedTime = if (TextUtils.isEmpty(availableStartTimeTo)) {
                // available_start_time_from == available_start_time_to，使用 available_start_time_from
                SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(availableStartTimeFrom ?: "")!!
            } else {
                // 使用 available_start_time_to
                SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(availableStartTimeTo)!!
            }

            val orderTime = Calendar.getInstance()
            orderTime.time = calculatedTime

            val now = Calendar.getInstance()
            // A deadline already earlier than now shows a toast and stops before any picker opens.
            if (orderTime.timeInMillis < now.timeInMillis) {
                ToastUtil.showToastText("已超过乘客出发时间，请返回选择其他订单")
                return
            }

            // 2. 显示时间选择对话框
            showPackTimeDialog(availableStartTimeFrom, availableStartTimeTo, isTimePoint,rideItemInfoEntity, rideEntity, isBidTwo,defaultSelectedTime,etaInfo)
        } catch (e: ParseException) {
            // Any unparsable time ends the flow silently after logging.
            e.printStackTrace()
        }
    }

    //添加时间方法 传入yyyyMMddHHmmss+分
    private fun addMinutesToTime(startTme: String, range: Int): String {
        // The parser has no explicit locale, so it uses the device default time zone. Example: a
        // start ending in 080000 plus 15 minutes gives one ending in 081500.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        try {
            val startTime: Date = sdf.parse(startTme)
            // range*60*1000 is computed as Int before it widens to Long, so ranges above 35791
            // minutes overflow. Unparsable input returns startTme unchanged.
            val controlTime = startTime.time + range * 60 * 1000

            val date = Date(controlTime)
            return DateTimeUtils.formatDate(date, "yyyyMMddHHmmss")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return startTme
    }

    /**
     * 显示抢单确认对话框
     * @param mRideEntity 要抢单的行程实体
     * @param driverFromPoint 顺路单的起步点
     * @param lastRideId 上一个行程的ID（用于顺路抢单）
     */
    private fun showBidConfirmDialog(
        mRideEntity: RideEntity,
        driverFromPoint: MapPointEntity?,
        lastRideId: String?
    ) {
        if (mRideEntity == null) return

        // The ride's has_sameway_friends flag seeds the dialog's group option, and the dialog's
        // remark text starts empty.
        val dialog = BidConfirmDialog.newInstance(
            mRideEntity.has_sameway_friends,
            mRideEntity,
            driverFromPoint,
            "")


        // Confirming sends UpdateTimeAfterSelected with the ride id and the chosen group flag
        // only; no time is sent from this dialog.
        dialog.setOnConfirmListener { isGroupOpen, remark ->
            val params = HashMap<String, Any?>()
            params["rideId"] = mRideEntity?.id.orEmpty()
            params["has_sameway_friends"] = isGroupOpen
            this.sendEvent("UpdateTimeAfterSelected", params)
        }
        // 设置预约时间前缀文案
        val planStartTime =
            if (mRideEntity?.type == 7) {
                // type 为 7 时取 available_start_time_from
                mRideEntity?.available_start_time_from
            } else {
                // Rides of type 7 show available_start_time_from as their time; all other types
                // show plan_start_time.
                mRideEntity?.plan_start_time
            }

        val time_scale_mins = mRideEntity.time_scale_mins
        var etaPrefix: String

        // With no usable time, no ETA prefix is set on the dialog.
        if (planStartTime == null || StringUtils.isEmpty(planStartTime)){

        }else{

            // If the planned time has already passed, the prefix shows planned time plus
            // time_scale_mins. For example, a passed time ending in 080000 with a scale of 30
            // shows 08:30. Otherwise the planned time itself is shown.
            if (isTimeExpired(planStartTime,0)){
                etaPrefix = addMinutesToTime(planStartTime,time_scale_mins)
                dialog.setEtaPrefix(DateTimeUtils.formatSmartDateTime(etaPrefix))
            }else{
                dialog.setEtaPrefix(DateTimeUtils.formatSmartDateTime(planStartTime))
            }
        }


        // 设置是否显示顺路友好备注
        if (!TextUtils.isEmpty(lastRideId)) {
            // A known previous ride (follow-on bid) hides the remark; a first bid shows it.
            dialog.setShowRemark(false)
        } else {
            dialog.setShowRemark(true)
        }

        dialog.show(supportFragmentManager, BidConfirmDialog::class.java.name)
    }


    /**
     * 修改接客时间对话框
     */
    private fun showPackTimeDialog(startTime: String?, endTime: String?, isTimePoint:Boolean,entity: RideItemInfoEntity, rideEntity: RideEntity, isBidTwo: Boolean, defaultSelectedTime: String,etaInfo: String) {
        // An empty start time, as happens for a time point whose "from" is empty, returns without
        // a dialog.
        if (TextUtils.isEmpty(startTime)) {
            return
        }

        // For a time point the upper limit equals the start, because checkAndShowTimeDialog
        // cleared endTime to "".
        val mLimitedTime :String? = if (isTimePoint){
            startTime
        }else{
            endTime
        }


        // The preselection is the time the driver chose before, or else the planned time. A
        // non-empty defaultSelectedTime overrides both below.
        val currentTime: String? = if (TextUtils.isEmpty(entity.select_plan_start_time)) {
            entity.plan_start_time
        } else {
            entity.select_plan_start_time
        }

        // Only the start, limit, "SOURCE_PACK_BID" source, preselected time and etaInfo are given;
        // the group, index and coordinate arguments are left at neutral values.
        val timeSelectDialog = TimeDriverSelectDialog.newInstance(
            startTime,
            mLimitedTime,
            null,
            false,
            0,
            0,
            null,
            null,
            "SOURCE_PACK_BID",
            if (!TextUtils.isEmpty(defaultSelectedTime)) defaultSelectedTime else currentTime,
            "",
          "",
            etaInfo)

        // 显示乘客名称提示
        val payCid = entity.passenger_user_info
        // The passenger's name goes in the title only when it is non-empty; otherwise the dialog
        // keeps its default title.
        if (payCid != null && !TextUtils.isEmpty(payCid.name)) {
            timeSelectDialog.setTitleText("修改到达「${payCid.name}」起点的时间")
        }
        // The choice is written back to the entity, so reopening the picker for the same entity
        // preselects it.
        timeSelectDialog.setListener { selectTime, groupOpen, _, _, _, _ ->
            entity.setSelect_plan_start_time(selectTime)
            val showStartTime = DateTimeUtils.formatDayTimeCompact(selectTime)
            // With isBidTwo true, the whole ride is sent back as JSON with the new time. Otherwise
            // the ride id, time and group flag go out as UpdateTimeAfterSelected.
            if (isBidTwo){
                val params = HashMap<String, Any?>()
                params["plan_start_time"] = selectTime
                params["ride"] = GsonUtil.toJson(rideEntity)

                this.sendEvent("updateBidPlanStartTime", params)
            }else{
                val params = HashMap<String, Any?>()
                params["rideId"] = rideEntity.id.orEmpty()
                params["time"] = selectTime
                params["has_sameway_friends"] = groupOpen

                this.sendEvent("UpdateTimeAfterSelected", params)
            }

        }
        // This tag differs from the one used by showTimeSelectDialog ("TimePickerDialog"), so the
        // two pickers are tracked separately.
        timeSelectDialog.show(supportFragmentManager, "TimeDriverPackDetialDialog")
    }

    //判断时间是否过期 传入yyyyMMddHHmmss+分
    private fun isTimeExpired(startTime: String, range: Int): Boolean {
        // Returns true only when start plus range minutes is strictly before now. Unparsable input
        // counts as not expired. The same Int overflow bound as addMinutesToTime applies.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        try {
            val time: Date = sdf.parse(startTime)
            val controlTime = time.time + range * 60 * 1000

            if (controlTime < System.currentTimeMillis()) {
                return true
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    // 判断时间是否未过期 传入yyyyMMddHHmmss+分
    private fun isTimeUpcoming(startTime: String, range: Int): Boolean {
        // Returns true when start plus range minutes is now or later. Unparsable input also
        // returns false, so this is not the exact negation of isTimeExpired.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        try {
            val time: Date = sdf.parse(startTime)
            val controlTime = time.time + range * 60 * 1000

            return controlTime >= System.currentTimeMillis()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 根据不同条件选择合适的时间选择对话框
     * @param mRideEntity 要抢单的行程实体
     * @param lastRideEntities 车上已有的行程列表
     */
    private fun showTimeSelectDialog(
        mRideEntity: RideEntity?,
        lastRideEntities: ArrayList<RideEntity>?,
        etaInfo: String
    ) {
        // latLng is the new ride's pickup. poiLatLng1 is a pickup from a ride already on board,
        // and index is the tip mode passed to the picker.
        if (mRideEntity == null) return

        var latLng: LatLng? = null
        var isGroupOpen = mRideEntity.has_sameway_friends
        var currentTime = mRideEntity.plan_start_time
        var timeScaleMins = mRideEntity.time_scale_mins

        //=====================================================
        var poiLatLng1: LatLng? = null
        if (mRideEntity?.from_poi != null) {
            latLng = mRideEntity?.from_poi!!.ddLatLng
        }
        //========================================================

        var index = 0

        // Tip data is computed only when the config flag equals 1; otherwise index stays 0 and
        // poiLatLng1 stays null.
        if (DynamicConfigManager.getInstance().getConfig().driverCarpoolGrab_MultiRideTimeSelectTipsShow==1){

            //1.首先判断车上有几个行程
            var isshow = true
            // isshow is true for an empty car, or for exactly one ride whose cidForDriver differs
            // from the current user. One own ride, a null entry, or two or more rides make it
            // false.
            if (lastRideEntities.isNullOrEmpty()) {
                isshow = true
            }else if (lastRideEntities.size == 1 ) {
                if (lastRideEntities.get(0)!=null){
                    isshow =  !StringUtils.equalsText(lastRideEntities.get(0)!!.cidForDriver, UserManager.getCid())
                } else {
                    isshow = false
                }
            }else{
                isshow = false
            }

            //====================================================
            if (!isshow){
                // When isshow is false: one ride gives index 2 with that ride's pickup, two rides
                // give index 3, and a larger list leaves index 0. For example, one ride whose
                // cidForDriver equals the user's cid gives index 2.
                if (ListUtils.isEmpty(lastRideEntities)){
                    index = 0
                }else{
                    if (lastRideEntities?.size == 1){
                        //车上有1个订单
                        if (lastRideEntities.get(0)!=null){
                            val mapPoi = lastRideEntities?.get(0)?.from_poi
                            poiLatLng1 = mapPoi?.ddLatLng
                        }
                        index = 2
                    }else if (lastRideEntities?.size ==2){
                        //车上有2个订单
                        if (lastRideEntities?.get(0)!=null){
                            // With two rides, the second multi_track_info entry of the first ride
                            // names a ride_id. The ride in the list with that id and a pickup
                            // supplies poiLatLng1; if none matches, index is still 3 with a null
                            // point.
                            val multiTracks =  lastRideEntities!!.get(0).multi_track_info

                            if (multiTracks!=null && multiTracks.size>=2){
                                //默认取顺位2的行程
                                val ride2 = multiTracks.get(1)
                                if (ride2 != null){
                                    val ride2Id = ride2.ride_id.toString()

                                    lastRideEntities?.find { item->
                                        item!=null && StringUtils.equalsText(ride2Id,item.id) && item.from_poi !=null
                                    }?.let {
                                        poiLatLng1 =  it.from_poi?.ddLatLng

                                    }


                                }
                            }
                        }
                        index = 3
                    }else if (lastRideEntities?.size ==0){
                        index = 1
                    }
                }
            }else{
                // isshow true always gives index 1 with no on-board pickup.
                index = 1
            }

        }

//====================================================

        val planStartTime = mRideEntity.available_start_time_from
        // Both ends of the availability window are required. If either is missing, the picker is
        // skipped and the bid confirm dialog opens with no start point and an empty lastRideId, so
        // the remark is shown.
        val endTime = mRideEntity.available_start_time_to

        //规则1：检查时间范围是否有效
        if (planStartTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
            showBidConfirmDialog(mRideEntity, null, "")

            return
        }

// 显示时间选择对话框
        val timeSelectDialog =
            TimeDriverSelectDialog.newInstance(
                planStartTime,
                endTime,
                mRideEntity?.origin_initiator_comment,
                false,
                isGroupOpen,
                index,
                poiLatLng1,
                latLng,
                "SOURCE_ONE_BID",
                null,
                "",
                mRideEntity?.station_order_latest_time,
                etaInfo)

        // Any confirmed time is sent as UpdateTimeAfterSelected with the ride id and group flag.
        // The isGroupOpen assignment only changes the local copy.
        timeSelectDialog.setListener { newTime, groupOpen, _, _, _, _ ->
            isGroupOpen = groupOpen

            val params = HashMap<String, Any?>()
            params["rideId"] = mRideEntity.id.orEmpty()
            params["time"] = newTime
            params["has_sameway_friends"] = groupOpen
            this.sendEvent("UpdateTimeAfterSelected", params)

        }

        // The picker is shown under "TimePickerDialog". Nothing is sent to the page until the
        // driver confirms a time.
        timeSelectDialog.show(supportFragmentManager, "TimePickerDialog")
    }


}
