/*
 * Hosts a script-driven settings page for automatic order taking and connects it to native Android
 * screens, dialogs and results. The companion's start overloads pack route and bidding entities as
 * JSON into a "parameter" map for the page. They also put the source fields and start point into
 * plain extras, which onCreate reads into the view model. Afterwards the page drives the activity
 * through keyed callbacks registered in onCreate, and native results come back to it through
 * sendEvent. The results include picked time slots, computed durations, face-check and
 * WeChat-binding outcomes, and route points. The originalStartTime/originalEndTime and
 * wxPushPending fields carry state between these callbacks and later lifecycle or bus events.
 */
package com.belralor.booking.driver.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.dialog.AutoBidTimeSlotDialog
import com.belralor.booking.dialog.DriverTimeSlotDialog
import com.belralor.booking.dialog.track.DialogChoseSource
import com.belralor.booking.driver.R
import com.belralor.booking.driver.event.TakeAutoOrderEvent
import com.belralor.booking.driver.utils.DriverStatusHelper
import com.belralor.booking.driver.viewmodel.ThreshAutoBiddingSettingVM
import com.belralor.booking.entity.CommonConfigsEntity
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.MapLinesPointsEvent
import com.belralor.booking.setting.entity.BindWebchatNotifyEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.util.DateTimeUtils
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.RideNavigationHelper
import com.belralor.booking.util.ResourceUtil
import com.belralor.booking.util.StatusBarUtils
import com.google.gson.Gson

import java.math.BigDecimal
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import app.report.AppLogger
import storage2.UserPrefs
import kotlin.math.roundToInt
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 智能接单设置
 */
class ThreshAutoSettingActivity : DidaThreshActivity() {

    /**
     * Set by the WeChat-binding bus event and cleared by onResume, so the success event reaches
     * the page at most once per binding, after the screen is visible again.
     */
    private var wxPushPending = false
    /**
     * Created in initViewModel, which onCreate runs before initFromIntent and before any callback
     * that reads it.
     */
    private lateinit var mMainVM: ThreshAutoBiddingSettingVM
    /**
     * The slot the page reported on its last "timeLabTap"; both time pickers compare the newly
     * chosen times against these values to fill "isChanged".
     */
    private var originalStartTime: String? = null
    private var originalEndTime: String? = null
    private val gson = Gson()

    /**
     * Copies the two source ints into the view model, defaulting to 0 when absent, then starts
     * config loading with the start point extra, which is null when the caller passed none.
     */
    private fun initFromIntent() {
        intent?.let {
            mMainVM.jumpFrom = it.getIntExtra("autoSourceType", 0)
            mMainVM.sourceType = it.getIntExtra("extra_source_type", 0)
            val mapPointEntity = it.getSerializableExtra(EXTRA_START_POINT) as MapPointEntity?
            mMainVM.loadConfigs(mapPointEntity)
        }
    }

    /**
     * Scoped to this activity, so the same view model instance is returned after a configuration
     * change.
     */
    private fun initViewModel() {
        mMainVM = ViewModelProvider(this).get(ThreshAutoBiddingSettingVM::class.java)
    }

    /**
     * Event keys sent back to the page through sendEvent.
     */
    val weChatBidSuccessKey = "WeChatBidSuccess"
    val selectedPlanStartTimeKey = "selectedPlanStartTime"
    val faceDetectionSuccessKey = "FaceDetectionSuccess"

    /**
     * Sends at most one "WeChatBidSuccess" per pending flag, and clears the flag only after
     * sending.
     */
    private fun sendWeChatBidSuccessIfPending() {
        if (wxPushPending) {
            sendEvent(weChatBidSuccessKey, null)
            wxPushPending = false
        }
    }

    /**
     * Builds the label for a full date-time range. If either end is empty, the label is the fixed
     * R.string.abn text. If both ends are identical text, it shows the start once. On the same day
     * it shows the full start, then "-" and only the end's hour and minute. Otherwise it shows
     * both full forms. The same-day check runs only after the equality check has failed.
     */
    private fun formatPlanTimeRange(planStartTime: String?, planEndTime: String?): String {
        val timeStr = StringBuilder()
        if (StringUtils.isEmpty(planStartTime) || StringUtils.isEmpty(planEndTime)) {
            timeStr.append(ResourceUtil.getInstance().getStringById(R.string.abn))
        } else if (StringUtils.equalsText(planStartTime, planEndTime)) {
            timeStr.append(DateTimeUtils.formatSmartDateTime(planStartTime))
        } else if (DateTimeUtils.isSameDay(planStartTime, planEndTime)) {
            timeStr.append(DateTimeUtils.formatSmartDateTime(planStartTime))
            timeStr.append("-")
            timeStr.append(DateTimeUtils.formatHhMmOf(planEndTime))
        } else {
            timeStr.append(DateTimeUtils.formatSmartDateTime(planStartTime))
            timeStr.append("-")
            timeStr.append(DateTimeUtils.formatSmartDateTime(planEndTime))
        }
        return timeStr.toString()
    }

    /**
     * Chooses between two pickers. isNear opens the hour-minute slot dialog, whose result goes
     * through sendTimeSlotChanged. Otherwise the date-time dialog opens and reports back through
     * its listener. In both pickers, isInter is inverted to set the inner-city flag.
     */
    private fun showTimeSlotDialog(timeFrom: String?, timeTo: String?, isInter: Boolean, isNear: Boolean) {
        if (isNear) {
            var autoBidTimeSlotDialog = AutoBidTimeSlotDialog.createInstance()
            autoBidTimeSlotDialog.setInnerCity(!isInter)
            autoBidTimeSlotDialog.setInterTimeConfig(mMainVM.interTimeConfig)
            if (!StringUtils.isEmpty(timeFrom)) {
                val startTime = Calendar.getInstance()
                // timeFrom is expected as four digits, e.g. "0830". Parsing yields 08:30 on the
                // formatter's base date, and the whole Calendar is replaced by that instant. If
                // parsing fails, the dialog keeps its own default start.
                var formatter: DateFormat = SimpleDateFormat("HHmm")
                var date: Date? = null
                try {
                    date = formatter.parse(timeFrom)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                date?.let {
                    startTime.time = date
                    autoBidTimeSlotDialog.setStartTime(startTime)
                }
            }
            autoBidTimeSlotDialog.setTimeSelectListener { start, end ->
                sendTimeSlotChanged(start, end)
            }
            autoBidTimeSlotDialog.show(supportFragmentManager, autoBidTimeSlotDialog.tag)
        } else {
            var fragment: DriverTimeSlotDialog = DriverTimeSlotDialog.newInstance()
            fragment.setInnerCity(!isInter)
            fragment.setInterTimeConfig(mMainVM.interTimeConfig)


            // Intercity slots use the configured delay when it is positive; a zero or negative
            // value, and every inner-city slot, fall back to 15 minutes.
            if (isInter) {
                val config: CommonConfigsEntity = mMainVM.commonConfig
                if (config.intercity_carpool_time_delay > 0) {
                    fragment.setDelayMinutes(config.intercity_carpool_time_delay)
                } else {
                    fragment.setDelayMinutes(15)
                }
            } else {
                fragment.setDelayMinutes(15)
            }

            fragment.setSelectListener(object : DriverTimeSlotDialog.TimeSelectListener {

                override fun onSelectionConfirmed(
                    timeType: DialogChoseSource?,
                    startTime: String?,
                    endTime: String?,
                    bottomStr: String?
                ) {
                    // 计算时间是否有变化
                    val changed = !StringUtils.equalsText(originalStartTime, startTime) || !StringUtils.equalsText(originalEndTime, endTime)
                    
                    // The dialog's bottom text, when it ends with the two characters "出发", is cut
                    // to the text before that suffix. Characters with a code of ' ' or lower are
                    // then trimmed from both ends. For example, "  9:30 出发" becomes "9:30".
                    var btnTitle: String? = bottomStr
                    if (btnTitle != null && btnTitle.length > 1) {
                        val lastTwoChars = android.text.TextUtils.substring(btnTitle, btnTitle.length - 2, btnTitle.length)
                        if (lastTwoChars == "出发") {
                            var stringStart = 0
                            var stringEnd = btnTitle.length - 2
                            var isEndTrimming = false
                            val chars = btnTitle.substring(stringStart, stringEnd)
                            var i = stringStart
                            var j = stringEnd - 1
                            // Manual trim: i advances past leading blanks until a non-blank is
                            // found; then j walks back over trailing blanks. If the text is all
                            // blanks, i passes j and the result is empty.
                            while (i <= j) {
                                val charIndex = if (!isEndTrimming) i else j
                                val charAtChar = chars[charIndex]
                                val isSpace = charAtChar.code <= ' '.code
                                if (!isEndTrimming) {
                                    if (!isSpace) {
                                        isEndTrimming = true
                                    } else {
                                        i++
                                    }
                                } else {
                                    if (!isSpace) break
                                    j--
                                }
                            }
                            btnTitle = chars.subSequence(i, j + 1).toString()
                        }
                    }

                    // Same map shape as sendTimeSlotChanged, so the page handles both pickers
                    // alike. A null title is sent as "".
                    val map = HashMap<String, Any?>()
                    map["fromTime"] = startTime
                    map["toTime"] = endTime
                    map["isChanged"] = changed
                    map["btnTitle"] = btnTitle ?: ""
                    // Only confirmations whose source is LAST_TIME reach the page; every other
                    // source is dropped.
                    if(timeType == DialogChoseSource.LAST_TIME){
                        sendEvent(selectedPlanStartTimeKey, map)
                    }
                }

                override fun onLastSelectionChanged(timeType: DialogChoseSource?) {
                }

                // Closing without confirming sends nothing, so the page keeps its previous slot.
                override fun onDismissedWithoutConfirm(timeType: DialogChoseSource?) {
                    fragment.dismiss()
                }
            })
            // Both ends must be non-empty for a preset. Both are parsed as yyyyMMddHHmmss inside
            // one try, so a bad timeFrom stops timeTo from being parsed. Only a parsed start is
            // passed to the dialog as its preset time.
            if (!StringUtils.isEmpty(timeFrom) && !StringUtils.isEmpty(timeTo)) {
                val startTime = Calendar.getInstance()
                val endTime = Calendar.getInstance()
                val formatter: DateFormat = SimpleDateFormat("yyyyMMddHHmmss")
                var start: Date? = null
                var end: Date? = null
                try {
                    start = formatter.parse(timeFrom)
                    end = formatter.parse(timeTo)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                if (end != null) endTime.time = end
                if (start != null) {
                    startTime.time = start
                    fragment.setPresetTime(startTime)
                }
            }
            fragment.show(supportFragmentManager, fragment.tag)
        }
    }

    /**
     * Result path of the near-range picker. Times are hour-minute strings formatted with
     * formatHhmmToTime and joined by "-", or shown as the R.string.abn text when either is empty.
     */
    private fun sendTimeSlotChanged(startTime: String?, endTime: String?) {
        val changed = !StringUtils.equalsText(originalStartTime, startTime) || !StringUtils.equalsText(originalEndTime, endTime)
        val text: StringBuilder = StringBuilder()
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            text.append(ResourceUtil.getInstance().getStringById(R.string.abn))
        } else {
            text.append(DateTimeUtils.formatHhmmToTime(startTime))
            text.append("-")
            text.append(DateTimeUtils.formatHhmmToTime(endTime))
        }

        val map = HashMap<String, Any?>()
        map["fromTime"] = startTime
        map["toTime"] = endTime
        map["isChanged"] = changed
        map["btnTitle"] = text.toString()
        sendEvent(selectedPlanStartTimeKey, map)
    }

    companion object {

        /**
         * 返回标志
         */
        const val AUTO_BIDDING_BACK = "AutoBiddingBack"

        /**
         * intent 返回码
         */
        const val RESULT_CODE = 204

        const val NEED_REFRESH_DATA = "needRefreshData"

        const val POST_AUTO_BIDDING_PARAMS = "PostAutoBiddingParams"

        /**
         * 旧版设置页
         */
        const val AUTO_BIDDING_SETTING_PAGE_OLD = "AutoBiddingSettingPageOld"

        const val EXTRA_SOURCE_TYPE = "extra_source_type"

        /**
         * 城内城际字段
         */
        const val CITY_TYPE = "cityType"

        const val AUTO_SOURCE_TYPE = "autoSourceType"

        const val ROUTE_ENTITY = "routeEntity"

        const val USUAL_ROUTE_ENTITY = "usualRouteEntity"

        const val AUTO_BIDDING_INFO_ENTITY = "autoBiddingInfoEntity"

        const val EXTRA_START_POINT = "extra_start_point"

        const val USER_CID = "userCid"

        const val IS_FROM_MULTI = "isFromMulti"

        // 可接时间区间开始时间
        const val EXTRA_AVAILABLE_START_TIME_FROM = "available_start_time_from"

        // 可接时间区间结束时间
        const val EXTRA_AVAILABLE_START_TIME_TO = "available_start_time_to"

        const val EXTRA_SEAT_COUNT = "seatCount"

        const val EXTRA_ROUTE_PLUS = "route_plus"

        const val RESULT_FROM = "result_from"

        /**
         * 结果参数key
         */
        const val RESULT_SOURCE_TYPE = "result_source_type"
        const val RESULT_AUTO_BIDDING_ID = "result_auto_bidding_id"
        const val RESULT_IS_INTER_CITY = "result_is_inter_city"

        const val PAGE_NAME = "AutoBiddingSettingPage"

        /**
         * The page reads the source fields and the start point from the extras (initFromIntent);
         * everything else reaches the Thresh page through "parameter", entities as JSON.
         */
        private fun buildIntent(
            context: Context, params: HashMap<String, Any>, sourceType: Int, fromType: Int,
            startPoint: MapPointEntity?
        ): Intent {
            params[USER_CID] = UserManager.getCid()
            params[EXTRA_SOURCE_TYPE] = sourceType
            params[AUTO_SOURCE_TYPE] = fromType
            return Intent(context, ThreshAutoSettingActivity::class.java)
                .putExtra("load_mode", BundleType.ASSETS_FILE.type)
                .putExtra("parameter", params)
                .putExtra("page", PAGE_NAME)
                .putExtra("destroy_engine_with_activity", true)
                .putExtra(EXTRA_SOURCE_TYPE, sourceType)
                .putExtra(AUTO_SOURCE_TYPE, fromType)
                .putExtra(EXTRA_START_POINT, startPoint)
        }

        /**
         * Each entity travels as a JSON string. A null entity becomes "", a null rideType becomes
         * 0, and a null reqId or bookingId becomes "", so the parameter map never holds a null.
         */
        fun start(
            activity: Activity, usualRoute: UsualRouteEntity?, route: RouteEntity?,
            autoBiddingInfoEntity: AutoBiddingInfoEntity?, startPoint: MapPointEntity?, requestCode: Int,
            fromType: Int, sourceType: Int, isFromMulti: Int, rideType: Int?, reqId: String?, bookingId: String?
        ) {
            val params = HashMap<String, Any>()
            params[USUAL_ROUTE_ENTITY] = if (usualRoute != null) GsonUtil.g(usualRoute) else ""
            params[ROUTE_ENTITY] = if (route != null) GsonUtil.g(route) else ""
            params[AUTO_BIDDING_INFO_ENTITY] = if (autoBiddingInfoEntity != null) GsonUtil.g(autoBiddingInfoEntity) else ""
            params[EXTRA_START_POINT] = if (startPoint != null) GsonUtil.g(startPoint) else ""
            params[IS_FROM_MULTI] = isFromMulti
            params["rideType"] = rideType ?: 0
            params["reqId"] = reqId ?: ""
            params["bookingId"] = bookingId ?: ""
            activity.startActivityForResult(buildIntent(activity, params, sourceType, fromType, startPoint), requestCode)
        }

        fun start(
            fragment: Fragment, source: Int, requestCode: Int, fromType: Int,
            autoBiddingInfoEntity: AutoBiddingInfoEntity?, isFromMulti: Boolean
        ) {
            // A fragment with no context (not attached) starts nothing and returns silently.
            val context = fragment.context ?: return
            fragment.startActivityForResult(
                buildIntent(context, autoBiddingParams(autoBiddingInfoEntity, isFromMulti), source, fromType, null),
                requestCode
            )
        }

        fun start(
            activity: Activity, source: Int, requestCode: Int, fromType: Int,
            autoBiddingInfoEntity: AutoBiddingInfoEntity?, isFromMulti: Boolean
        ) {
            activity.startActivityForResult(
                buildIntent(activity, autoBiddingParams(autoBiddingInfoEntity, isFromMulti), source, fromType, null),
                requestCode
            )
        }

        /**
         * The entity goes through the same JSON-or-"" rule as the full overload. The Boolean
         * becomes 1 or 0 to match the Int that the other overload sends under IS_FROM_MULTI.
         */
        private fun autoBiddingParams(autoBiddingInfoEntity: AutoBiddingInfoEntity?, isFromMulti: Boolean): HashMap<String, Any> {
            val params = HashMap<String, Any>()
            params[AUTO_BIDDING_INFO_ENTITY] = if (autoBiddingInfoEntity != null) GsonUtil.g(autoBiddingInfoEntity) else ""
            params[IS_FROM_MULTI] = if (isFromMulti) 1 else 0
            return params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor2(this, R.color.ve)
        // Registered before the bridge callback exists, so bus events can arrive as soon as
        // onCreate returns.
        EventBusHelper.register(this)
        // The view model must exist before initFromIntent writes the source fields into it.
        initViewModel()
        initFromIntent()

        // 注册 bridge
        registerEvent(object : EventCallBack {
            @SuppressLint("SuspiciousIndentation")
            override fun callback(key: String, data: Map<String, Any>?): String? {
                when (key) {
                    "autoBidSettingCompleted" -> {
                        data?.let {
                            // The page's final settings are forwarded as their toString form. A
                            // missing isInter counts as false, and the source type comes from the
                            // view model, not from the page.
                            val postAutoBiddingParams = it["PostAutoBiddingParams"].toString()
                            val isInter = it["isInter"] as Boolean?
                            val jumpFrom = it["jumpFrom"] as Int

                            val intent = Intent()
                            val bundle = Bundle().apply {
                                putBoolean("threshAuto", true)
                                putString("PostAutoBiddingParams", postAutoBiddingParams)
                                putBoolean("result_is_inter_city", isInter == true)
                            }
                            intent.putExtras(bundle)
                            intent.putExtra("result_source_type", mMainVM.sourceType)
                            intent.putExtra("result_from", jumpFrom)
                            // setResult only records the result; the caller receives it when this
                            // activity finishes, for example through the "back" key.
                            setResult(Activity.RESULT_OK, intent)
                        }
                    }

                    "autoBidSettingCancel" -> {
                        data?.let {
                            // The page sends the id as an Int; it is widened to Long for the
                            // result extra.
                            val autoBiddingId = (it["autoBiddingId"] as Int).toLong()
                            val cityType = it["cityType"] as Boolean
                            val jumpFrom = it["jumpFrom"] as Int?

                            val intent = Intent()
                            val bundle = Bundle().apply {
                                putBoolean("threshAuto", true)
                                putBoolean("result_is_inter_city", cityType)
                                putLong("result_auto_bidding_id", autoBiddingId)
                            }
                            intent.putExtras(bundle)
                            intent.putExtra("result_source_type", mMainVM.sourceType)
                            intent.putExtra("result_from", jumpFrom)
                            setResult(Activity.RESULT_CANCELED, intent)
                        }
                    }

                    "timeLabTap" -> {
                        data?.let {
                            val timeFrom = it["timeFrom"] as String?
                            val timeTo = it["timeTo"] as String?
                            val isInter = it["isInter"] as Boolean
                            val isNear = it["isNear"] as Boolean

                            // Saved before the dialog opens so that its confirmation can compute
                            // "isChanged" against the slot the page showed.
                            originalStartTime = timeFrom
                            originalEndTime = timeTo
                            showTimeSlotDialog(timeFrom, timeTo, isInter, isNear)
                        }
                    }

                    "getTimeSliceDesc" -> {
                        data?.let {
                            val timeFrom = it["timeFrom"] as String?
                            val timeTo = it["timeTo"] as String?
                            val isFromNear = it["isFromNear"] as Boolean?
                            val timeDesc = StringBuilder()
                            // Near-range slots are hour-minute pairs and use the same format as
                            // sendTimeSlotChanged. A missing or false isFromNear is treated as a
                            // full date-time range and goes to formatPlanTimeRange.
                            if (isFromNear == true) {
                                if (StringUtils.isEmpty(timeFrom) || StringUtils.isEmpty(timeTo)) {
                                    timeDesc.append(ResourceUtil.getInstance().getStringById(R.string.abn))
                                } else {
                                    timeDesc.append(DateTimeUtils.formatHhmmToTime(timeFrom))
                                    timeDesc.append("-")
                                    timeDesc.append(DateTimeUtils.formatHhmmToTime(timeTo))
                                }
                            } else {
                                timeDesc.append(formatPlanTimeRange(timeFrom, timeTo))
                            }
                            return timeDesc.toString()
                        }
                    }

                    "wxBind" -> {
                        // The flag is stored before the login check, so it is set even when the
                        // user is sent to login.
                        UserPrefs.getInstance().putBoolean("sp_click_wx", true)
                        when {
                            UserManager.isLoggedIn() -> {
                                val cid = UserManager.getCid()
                                AppLogger.info("get cid for wechat:$cid")
                                RideNavigationHelper.followOfficialAccountByType(getContext(), UserManager.getUserRole(), cid)
                            }

                            else -> {
                                ActivityJumpUtil.redirectToLoginDefault(getContext())
                            }
                        }
                    }

                    "back" -> {
                        finish()
                    }

                    "getOrderTotalDistance" -> {
                        // Returns a minute count as text, 60 when the page sent no data. Missing
                        // coordinates default to "0".
                        val minutes: Int

                        if (data != null) {
                            val startLat = (data["startLat"] as String? ?: "0").toDouble()
                            val startLon = (data["startLong"] as String? ?: "0").toDouble()

                            val endLat = (data["endLat"] as String? ?: "0").toDouble()
                            val endLon = (data["endlong"] as String? ?: "0").toDouble()

                            val distance = com.evterix.didamap.util.GeoUtils.distanceBetween(
                                com.evterix.didamap.entity.LatLng(startLat, startLon, com.evterix.didamap.map.model.TYPE.BAIDU),
                                com.evterix.didamap.entity.LatLng(endLat, endLon, com.evterix.didamap.map.model.TYPE.BAIDU),
                            ).toBigDecimal()

                            // Dividing by 1000 always gives a terminating decimal, so the exact
                            // BigDecimal divide cannot throw here. For a distance of 25300,
                            // dividing by 1000 gives 25.3, which rounds to 25. Multiplying by 0.5
                            // gives 12.5, and roundToInt turns that into 13, so "13" is returned.
                            val scale1 = distance.divide(BigDecimal(1000)).toDouble().roundToInt()

                            val scale2 = BigDecimal.valueOf(scale1.toDouble()).multiply(BigDecimal.valueOf(0.5)).toDouble().roundToInt()

                            minutes = scale2
                        } else {
                            minutes = 60
                        }

                        return minutes.toString()
                    }

                    "FaceDetection" -> {
                        // Pairs with onEventMainThread(TakeAutoOrderEvent), which answers the page
                        // with "FaceDetectionSuccess".
                        val takeAutoOrderEvent = TakeAutoOrderEvent()
                        FaceDetectionActivity.start(this@ThreshAutoSettingActivity, takeAutoOrderEvent)
                    }

                    "DriverQualificationCheck" -> {
                        DriverStatusHelper().setActivity(this@ThreshAutoSettingActivity)
                    }
                }
                return null
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBindWx(event: BindWebchatNotifyEvent?) {
        if (event == null) return
        // Only users whose wx_push_driver_enable is 1 get the pending success; the page is told in
        // onResume, not here.
        if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser()!!.wx_push_driver_enable == 1) {
            wxPushPending = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TakeAutoOrderEvent?) {
        if (event == null) return

        // An empty string is sent as the payload, not null.
        sendEvent(faceDetectionSuccessKey, "")
    }

    override fun onResume() {
        super.onResume()
        // The pending WeChat result is sent before the refresh request, so the page receives the
        // two in that order on every resume.
        sendWeChatBidSuccessIfPending()

        sendEvent("needRefreshData", null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MapLinesPointsEvent?) {
        if (event == null) {
            return
        }

        // The route points are handed over as one JSON string under "AutoBidRoutePoints".
        sendEvent("AutoBidRoutePoints", GsonUtil.toJson(event.datas))
    }
}
