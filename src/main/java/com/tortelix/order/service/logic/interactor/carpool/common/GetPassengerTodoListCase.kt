/*
 * Turns the passenger to-do list response into one display model per pending item.
 * buildUseCaseObservable fetches the response from the injected repository. toModel drops UNIRIDE
 * cancel-fee entries with nothing left to pay, then hands every remaining entity to toItemModel,
 * which picks a builder by rideStatusType. Ride entries are split once more: UNIRIDE rides, or
 * unaccepted rides whose aggregate types are all UNIRIDE, go to toUnirideRideItemModel, and the
 * rest go to toRideItemModel, which also fills a live-window model for type 1 rides. Shared
 * helpers at the end format prices and the remaining distance and time text.
 */
package com.tortelix.order.service.logic.interactor.carpool.common

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.numfmt.NumberUtils
import app.report.AppLogger
import com.tortelix.order.service.R
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity
import com.tortelix.order.service.data.repository.common.GetPassengerTodoListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel
import com.tortelix.order.service.logic.modle.LiveWindowItemModel
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel
import com.tortelix.order.service.logic.modle.PsgTodoCancelCompensationItemModel
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel
import com.tortelix.order.service.logic.modle.PsgTodoPostPayItemModel
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel
import com.tortelix.order.service.logic.param.carpool.common.GetPassengerTodoListParam
import com.tortelix.order.service.logic.repository.common.home.IGetPassengerTodoListRepository
import com.tortelix.order.service.util.CostFormatUtil
import com.tortelix.order.service.util.DateUtil
import com.tortelix.order.service.util.ListUtil
import com.tortelix.order.service.util.StringUtil
import com.tortelix.order.service.util.TimeUtil
import java.math.BigDecimal
import io.reactivex.Observable

/**
 * Use case typed by the model it produces, the raw response and the request parameter. The
 * repository defaults to GetPassengerTodoListRepository when none is passed. It is the only state
 * the class holds, so each conversion depends only on its input.
 */
class GetPassengerTodoListCase constructor(
    private val getPassengerTodoListResp: IGetPassengerTodoListRepository = GetPassengerTodoListRepository()
) : UserCase<GetPassengerTodoListModel, GetPassengerTodoListResp, GetPassengerTodoListParam>() {

    /**
     * Delegates straight to the repository with the given parameters; no mapping happens here, and
     * the emitted response type is the one toModel converts.
     */
    override fun buildUseCaseObservable(params: GetPassengerTodoListParam): Observable<GetPassengerTodoListResp> {
        return getPassengerTodoListResp.getPassengerTodoList(params)
    }

    /**
     * A null response, or one with a null list, yields an empty item list, and null entries are
     * skipped before mapping. The raw response is still passed into the model unchanged, even when
     * null, so fields not copied into items stay readable.
     */
    override fun toModel(getPassengerTodoListResp: GetPassengerTodoListResp?): GetPassengerTodoListModel {
        val itemList = getPassengerTodoListResp?.list
            ?.filterNotNull()
            ?.mapNotNull { entity ->
                if (shouldHideUnirideCancelFee(entity)) {
                    null
                } else {
                    toItemModel(entity)
                }
            }
            .orEmpty()
        return GetPassengerTodoListModel(itemList, getPassengerTodoListResp)
    }

    /**
     * True only for an acceptedType of exactly "UNIRIDE" (case-sensitive), unirideStatus 1000 and
     * a needPayAmount of zero or less. Example: status 1000 with needPayAmount 0 is hidden, while
     * the same entry with 500 stays and is mapped normally.
     */
    private fun shouldHideUnirideCancelFee(entity: NewGeneralRideEntity): Boolean {
        return entity.acceptedType == "UNIRIDE" &&
            entity.unirideStatus == 1000 &&
            entity.needPayAmount <= 0
    }

    /**
     * Applies only to rides with no acceptedType: any non-empty value returns false at once, so an
     * accepted ride is never rerouted by its aggregate types.
     */
    private fun shouldMapAsUnirideUnaccepted(entity: NewGeneralRideEntity, acceptedType: String): Boolean {
        if (acceptedType.isNotEmpty()) {
            return false
        }
        val aggregateTypes = readAggregateTypes(entity)
        // The list must be non-empty, because all() on an empty list is true. Comparison ignores
        // case, after readAggregateTypes has trimmed each value. Example: [" uniride", "UNIRIDE"]
        // gives true, ["UNIRIDE", "carpool"] gives false and [] gives false.
        return aggregateTypes.isNotEmpty() && aggregateTypes.all { it.equals("UNIRIDE", ignoreCase = true) }
    }

    /**
     * Shared fields follow the other builders. A missing business_id becomes 0, and a missing
     * compensation or compensation money becomes 0 before formatting with
     * CostFormatUtil.transFen2Yuan.
     */
    private fun toCancelCompensationItemModel(entity: NewGeneralRideEntity): PsgTodoCancelCompensationItemModel {
        return PsgTodoCancelCompensationItemModel(
            itemType = entity.rideStatusType,
            businessId = entity.business_id ?: 0,
            businessType = entity.type,
            state = entity.state,
            highwayPrice = entity.highWayPrice,
            driver_status = entity.driver_status,
            passenger_status = entity.passenger_status,
            compensationPrice = CostFormatUtil.transFen2Yuan(entity.rideCompensation?.compensationMoney ?: 0)
        )
    }

    /**
     * Dispatches on rideStatusType: 1, 3 and 4 get their own builders, and every other value,
     * unknown ones included, is treated as a ride entry.
     */
    fun toItemModel(entity: NewGeneralRideEntity): PsgTodoBaseItemModel {
        return when (entity.rideStatusType) {
            1 -> toHighwayFeeItemModel(entity)
            3 -> toCancelCompensationItemModel(entity)
            4 -> toPagTodoPostPayItemModel(entity)
            else -> toRideItemModel(entity)
        }
    }

    /**
     * Builds the highway-fee card. The description and btnVisible follow three cases: with no
     * auto-deduction the button shows; with auto-deduction and passenger_status below 80 it still
     * shows; with auto-deduction at 80 or above it is hidden. Example: passenger_status 60 with
     * auto-deduct on yields the second text and btnVisible true.
     */
    private fun toHighwayFeeItemModel(entity: NewGeneralRideEntity): PsgTodoHighwayFeeItemModel {
        val text: String
        val isLoading: Boolean
        if (!entity.isHighway_fee_auto_deduct) {
            text = "超时未支付会降低你的信用分"
            isLoading = true
        } else {
            if (entity.passenger_status < 80) {
                text = "下车前未支付，则行程结束自动扣款"
                isLoading = true
            } else {
                text = "与车费合并自动扣款中...请稍后..."
                isLoading = false
            }
        }
        // price is the formatted highWayPrice, while highwayPrice keeps the raw value. The time
        // line reformats rideEndTime to the given pattern and then passes it through
        // removeMMDDZeroPaddingChn2Chn. A missing subsidy info or tip yields an empty buttonTips.
        return PsgTodoHighwayFeeItemModel(
            itemType = entity.rideStatusType,
            businessId = entity.business_id ?: 0,
            businessType = entity.type,
            state = entity.state,
            highwayPrice = entity.highWayPrice,
            price = CostFormatUtil.transFen2Yuan(entity.highWayPrice),
            planStartTimeStr = DateUtil.removeMMDDZeroPaddingChn2Chn(DateUtil.dateFormateByRegex(entity.rideEndTime, "yyyy年MM月dd日HH:mm")),
            description = text,
            btnVisible = isLoading,
            buttonTips = entity.highwaySubsidyInfo?.highwaySubsidyButtonTip.orEmpty()
        )
    }

    /**
     * In this post-pay card, state comes from driver_status rather than from entity.state as in
     * the other builders. price is ride_price converted with toInt(), with no formatting.
     */
    private fun toPagTodoPostPayItemModel(entity: NewGeneralRideEntity): PsgTodoPostPayItemModel {
        return PsgTodoPostPayItemModel(
            itemType = entity.rideStatusType,
            businessId = entity.business_id ?: 0,
            businessType = entity.type,
            state = entity.driver_status,
            price = entity.ride_price.toInt()
        )
    }

    /**
     * Builds the ride card for non-UNIRIDE rides, plus the live-window content for type 1 rides.
     * It sets a group of local flags and text pieces from type, bigStatus or station_status,
     * resolves the header title, then copies everything into PsgTodoRideItemModel. Several local
     * names differ from the model fields they feed, for example isResetBroadcast becomes
     * isShowETA, so check the constructor call at the end before changing a flag.
     */
    private fun toRideItemModel(entity: NewGeneralRideEntity): PsgTodoRideItemModel {
        val acceptedType = entity.acceptedType
        // The exact "UNIRIDE" check is case-sensitive, while the aggregate-type fallback ignores
        // case.
        if (acceptedType == "UNIRIDE" || shouldMapAsUnirideUnaccepted(entity, acceptedType)) {
            return toUnirideRideItemModel(entity)
        }
        // These defaults hold for every type and status the when blocks below leave untouched.
        // headerTitle keeps its default only when the ride is unaccepted and no left_title was
        // set.
        var headerTitle = "正在寻找顺路车主…"
        var left_title = ""
        var title_prefix = "请在"
        var center_ahead = ""
        var center_content = ""
        var tagLeft = ""
        var tagRight = ""
        var right_price = ""
        var isPreSuccess = false
        var isResetBroadcast = false
        var showSkipRide = false
        var isFutureTravel = false
        var isShowLearningDot = false
        var isShowTipIcon = true
        var isClearRight = false
        var stationStep = 0

        val date_content = StringBuilder()
        val time_content = StringBuilder()
        // A bigStatus of 20 or higher counts as begun. Type 1 rides that have not begun show their
        // planned window; every other case, begun type 1 rides included, shows the single planned
        // start time.
        val isBegins = entity.bigStatus >= 20
        if (entity.type == 1 && !isBegins) {
            // Both window ends are required; if either is empty, the date and time lines stay
            // empty rather than falling back to plan_start_time.
            if (!StringUtil.isEmpty(entity.plan_start_time_from) && !StringUtil.isEmpty(entity.plan_start_time_to)) {
                date_content.append(
                    DateUtil.getPsgTodoDate(
                        DateUtil.getCorrectTime(
                            entity.plan_start_time_from,
                            entity.plan_start_time_to
                        )
                    )
                )
                time_content.append(
                    DateUtil.getPsgTodoTimeRange(
                        entity.plan_start_time_from,
                        entity.plan_start_time_to
                    )
                )
            }
        } else {
            if (!StringUtil.isEmpty(entity.plan_start_time)) {
                date_content.append(DateUtil.getPsgTodoDate(entity.plan_start_time))
                time_content.append(DateUtil.getPsgTodoTime(entity.plan_start_time))
            }
        }
        // Only types 1 and 5 set texts and flags here; any other type clears title_prefix and
        // keeps every other default.
        when (entity.type) {
            1 -> {
                val bigStatus = entity.bigStatus
                when (bigStatus) {
                    // Statuses 10 and 13 share the same texts here; they differ later in the
                    // deduction tag, which checks bigStatus < 13.
                    10, 13 -> {
                        left_title = "正在寻找顺路车主…"
                        title_prefix = "前往"
                    }
                    // Status 20 is the only one that sets showSkipRide, which becomes
                    // isShowPayButton.
                    20 -> {
                        left_title = "车主已接单"
                        showSkipRide = true
                        title_prefix = "前往"
                    }
                    // At statuses 30 and 60, isMeetFellowPassengers is checked first and wins over
                    // the other cases.
                    30 -> {
                        if (entity.isMeetFellowPassengers) {
                            center_content = "距同行乘客"
                            left_title = "正在接同行乘客，请等候…"
                            isResetBroadcast = true
                            title_prefix = ""
                        } else {
                            left_title = "等待车主出发"
                            title_prefix = "前往"
                        }
                    }
                    40 -> {
                        center_content = "距你上车点"
                        left_title = "正在接你"
                        title_prefix = "前往"
                        isResetBroadcast = true
                    }
                    50 -> {
                        left_title = "车主已到达，等候上车"
                        isFutureTravel = true
                        title_prefix = ""
                    }
                    // All three sub-cases turn the ETA flag on. isShowLearningDot, which feeds
                    // showETATitle, is set only when isMeetFellowPassengers and isServingOther are
                    // both false.
                    60 -> {
                        if (entity.isMeetFellowPassengers) {
                            center_content = "距同行乘客"
                            left_title = "你已上车，正在接同行乘客"
                            isResetBroadcast = true
                        } else if (!entity.isServingOther) {
                            center_content = "剩余"
                            left_title = "正在送你"
                            isResetBroadcast = true
                            isShowLearningDot = true
                        } else {
                            center_content = "剩余"
                            left_title = "正在送同行乘客"
                            isResetBroadcast = true
                        }
                        title_prefix = "前往"
                    }
                    // Status 70 turns the tip icon off and sets center_ahead, which feeds
                    // sufAddress.
                    70 -> {
                        center_ahead = "下车"
                        left_title = "目的地已到达，请及时确认并结束行程"
                        isShowTipIcon = false
                        title_prefix = "请在"
                    }
                    else -> {
                        title_prefix = ""
                    }
                }

                // showSkipRide is only true at 20, so this is true exactly for bigStatus 30 up to
                // 69. Example: 50 gives true, while 70 and 20 give false.
                isPreSuccess = bigStatus >= 30 && bigStatus < 70 && !showSkipRide
                // Group rides replace left_title by group_status. Status 1 applies only below
                // bigStatus 20, while status 2 applies at any bigStatus and overrides the text
                // chosen above.
                if ("group" == entity.ride_sub_type) {
                    if (bigStatus < 20 && entity.group_status == 1) {
                        left_title = "请预付车费，预付后开始匹配拼友"
                    } else if (entity.group_status == 2) {
                        left_title = "正在为你匹配拼友"
                    }
                }

                // Price and deduction tags appear only while bigStatus is 13 or lower; later
                // statuses leave price and both tags empty.
                if (entity.bigStatus <= 13) {
                    right_price = resolveTodoDisplayPrice(entity)
                    // A deduction_type other than 1 or 2 leaves both tags empty even when the
                    // amount is positive.
                    if (entity.deduction_amount > 0) {
                        if (entity.deduction_type == 1) {
                            // The left tag depends on two things: bigStatus below 13 versus
                            // exactly 13, and whether rideMixPayList has entries. Example:
                            // bigStatus 10, deduction_amount 500, deduction_type 1 and an empty
                            // mix list give the second text, with a right tag of "¥" plus the
                            // formatted 500.
                            tagLeft = if (entity.bigStatus < 13) {
                                if (!ListUtil.isEmpty(entity.rideMixPayList)) {
                                    "最高减"
                                } else {
                                    "限时减"
                                }
                            } else {
                                if (!ListUtil.isEmpty(entity.rideMixPayList)) {
                                    "最高优惠"
                                } else {
                                    "已优惠"
                                }
                            }
                            tagRight = "¥" + CostFormatUtil.transFen2Yuan(entity.deduction_amount)
                        } else if (entity.deduction_type == 2) {
                            tagRight = "¥" + CostFormatUtil.transFen2Yuan(entity.deduction_amount)
                            tagLeft = "拼成减"
                        }
                    }
                }
            }

            // For type 5 the time line gets a trailing separator and station_status drives the
            // texts. stationStep becomes 1 at station_status 40 and 2 at 50, and feeds
            // isShowStartAddress.
            5 -> {
                time_content.append("，")
                when (entity.station_status) {
                    10 -> {
                        title_prefix = "从"
                        center_ahead = "出发"
                        left_title = "抢座成功，等待车主出发"
                    }
                    20 -> {
                        title_prefix = "从"
                        center_ahead = "出发"
                        left_title = "车主正在接你"
                    }
                    30 -> {
                        center_ahead = "上车"
                        left_title = "车主已在上车站点等候"
                        isShowTipIcon = false
                    }
                    40 -> {
                        center_ahead = "下车"
                        left_title = "正在前往"
                        isShowTipIcon = false
                        stationStep = 1
                    }
                    // Station status 50 is the only case that sets isClearRight, which feeds
                    // isSeatEnd.
                    50 -> {
                        left_title = "目的地已到达"
                        title_prefix = ""
                        isShowTipIcon = false
                        isClearRight = true
                        stationStep = 2
                    }
                    else -> {
                        title_prefix = ""
                    }
                }
                // Every type 5 ride shows the car number, whatever its station_status.
                isPreSuccess = true
            }

            else -> {
                title_prefix = ""
            }
        }

        // Filled only for type 1 rides with a listed bigStatus; every other ride gets the model
        // with whatever defaults LiveWindowItemModel has.
        val liveWindowItemModel = LiveWindowItemModel()
        if (entity.type == 1) {
            // goingText is built once and reused as the context text by several statuses below.
            val goingText = DateUtil.getTimeFormatedForCarpool(entity.plan_start_time) +
                "前往「" + entity.end_point.short_address + "」"
            // today changes texts only in the non-fellow-passenger branch of status 30.
            val today = DateUtil.isToday(entity.plan_start_time)
            liveWindowItemModel.apply {
                when (entity.bigStatus) {
                    10, 13 -> {
                        setContentTitle("正在寻找顺路车主…")
                        setContextText(goingText)
                        setCapsuleTitle("待接单")
                        setCapsuleIcon(R.drawable.capsule_icon)
                        setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                        setShowFeature(false)
                        val destinationText = "前往「${entity.end_point.short_address}」"
                        val spannableString = SpannableString(
                            destinationText + "\n" +
                                DateUtil.getTimeFormatedForCarpool(entity.plan_start_time) + "前出发"
                        )
                        // The highlight runs from the closing bracket after the address to the
                        // last marker character, which covers the line break and the formatted
                        // time. lastIndexOf picks the marker appended at the end rather than one
                        // that might appear inside the address.
                        val startIndex = spannableString.indexOf("」")
                        val endIndex = spannableString.lastIndexOf("前")
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                        setExtraScreenTitle("正在寻找顺路车主…")
                        setExtraScreenContent(spannableString.toString())
                        setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                    }
                    20 -> {
                        // The BigDecimal division by 100 is exact, then converted to Float for
                        // display. Example: 2350 gives "23.5" and 2300 gives "23.0", each followed
                        // by the unit character.
                        val text = if (entity.ride_price != null) {
                            BigDecimal(entity.ride_price!!)
                                .divide(BigDecimal(100))
                                .toFloat()
                                .toString() + "元"
                        } else {
                            ""
                        }
                        setContentTitle("车主已接单")
                        setContextText(goingText)
                        setCapsuleTitle("待支付")
                        setCapsuleIcon(R.drawable.capsule_icon)
                        setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                        setShowFeature(true)
                        setFeatureTitleText("待支付金额")
                        setFeatureContentText(text)
                        setFeatureUnderlineColor(Color.parseColor("#FFFE5101"))
                        setPrePayStatus(true)
                        val total_price = "金额$text"
                        val spannableString = SpannableString(
                            total_price + "\n" +
                                DateUtil.getTimeFormatedForCarpool(entity.plan_start_time) + "前上车"
                        )
                        val startIndex = spannableString.indexOf("元")
                        val endIndex = spannableString.indexOf("前")
                        // Without a price there is no amount to highlight
                        if (startIndex >= 0) {
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                        setExtraScreenTitle("已接单，待支付")
                        setExtraScreenContent(spannableString.toString())
                        setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                    }
                    // Capsule, car details and feature colours are set before the branch, so both
                    // sub-cases share them; each sub-case then sets its titles and extra-screen
                    // content.
                    30 -> {
                        setCapsuleIcon(R.drawable.capsule_icon)
                        setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                        setShowFeature(true)
                        setFeatureTitleText(entity.car_info?.cartypename ?: "")
                        setFeatureContentText(entity.car_info?.carplate ?: "")
                        setFeatureDescPic(R.drawable.dida_ic_launcher)
                        setFeatureUnderlineColor(Color.parseColor("#FFFE5101"))
                        if (entity.isMeetFellowPassengers) {
                            setContentTitle("车主正在接同行乘客，请稍作等待")
                            setContextText(goingText)
                            setCapsuleTitle("正在接你")
                            setCapsuleIcon(R.drawable.capsule_icon)
                            setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                            // setIsNeedUpdateContent receives 2 here and nothing in the other
                            // sub-case; statuses 40 and 60 pass 1 and 0.
                            setIsNeedUpdateContent(2)
                            val carPlate = entity.car_info?.carplate ?: ""
                            val spannableString = SpannableString(carPlate)
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), 0, carPlate.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                            setExtraScreenTitle("正在接你")
                            setExtraScreenContent(spannableString.toString())
                            setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                        } else {
                            setContentTitle(if (today) "等待车主出发" else "车主已接单，待出发")
                            setContextText(goingText)
                            setCapsuleTitle(if (today) "待出发" else "待接驾")
                            setCapsuleIcon(R.drawable.capsule_icon)
                            setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                            setExtraScreenTitle(if (today) "待出发" else "已接单，待出发")
                            val spannableString = SpannableString(
                                (entity.car_info?.carplate ?: "") + "\n" +
                                    DateUtil.getTimeFormatedForCarpool(entity.plan_start_time) + "前上车"
                            )
                            // The span starts at 0 and ends at the first marker character, so it
                            // covers the plate and the line break.
                            val endIndex = spannableString.indexOf("前")
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                            setExtraScreenTitle(if (today) "待出发" else "已接单，待出发")
                            setExtraScreenContent(spannableString.toString())
                            setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                        }
                    }
                    // Status 40 sets no feature picture, unlike statuses 30, 50 and 60.
                    40 -> {
                        setContentTitle("正在接你")
                        setContextText(goingText)
                        setCapsuleTitle("正在接你")
                        setCapsuleIcon(R.drawable.capsule_icon)
                        setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                        setShowFeature(true)
                        setFeatureTitleText(entity.car_info?.cartypename ?: "")
                        setFeatureContentText(entity.car_info?.carplate ?: "")
                        setFeatureUnderlineColor(Color.parseColor("#FFFE5101"))
                        setIsNeedUpdateContent(1)
                        val spannableString = SpannableString(
                            (entity.car_info?.carplate ?: "") + "\n" +
                                DateUtil.getTimeFormatedForCarpool(entity.plan_start_time) + "前上车"
                        )
                        val endIndex = spannableString.indexOf("前")
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                        setExtraScreenTitle("正在接你")
                        setExtraScreenContent(spannableString.toString())
                        setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                    }
                    // The extra-screen content is the plate on the first line, then colour and car
                    // name on the second; only the plate is highlighted, using carPlate.length as
                    // the span end.
                    50 -> {
                        setContentTitle("车主正在起点等候")
                        setContextText("请尽快前往上车点")
                        setCapsuleTitle("等候上车")
                        setCapsuleIcon(R.drawable.capsule_icon)
                        setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                        setShowFeature(true)
                        setFeatureTitleText(entity.car_info?.cartypename ?: "")
                        setFeatureContentText(entity.car_info?.carplate ?: "")
                        setFeatureDescPic(R.drawable.dida_ic_launcher)
                        setFeatureUnderlineColor(Color.parseColor("#FFFE5101"))
                        val carPlate = entity.car_info?.carplate ?: ""
                        val spannableString = SpannableString(
                            "$carPlate\n${entity.car_info?.carcolor ?: ""} ${entity.car_info?.cartypename ?: ""}"
                        )
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), 0, carPlate.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                        setExtraScreenTitle("等候上车")
                        setExtraScreenContent(spannableString.toString())
                        setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                    }
                    // Shared car fields are set first. Each of the three sub-cases then calls
                    // setShowFeature(false), so the feature block is hidden at this status.
                    60 -> {
                        setCapsuleIcon(R.drawable.capsule_icon)
                        setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                        setFeatureTitleText(entity.car_info?.cartypename ?: "")
                        setFeatureContentText(entity.car_info?.carplate ?: "")
                        setFeatureDescPic(R.drawable.dida_ic_launcher)
                        setFeatureUnderlineColor(Color.parseColor("#FFFE5101"))
                        // Each sub-case highlights from 0 up to the first marker character, which
                        // covers only the leading line break.
                        if (entity.isMeetFellowPassengers) {
                            setContentTitle("行程中")
                            setContextText("您已上车，正在接同行乘客")
                            setCapsuleTitle("行程中")
                            setCapsuleIcon(R.drawable.capsule_icon)
                            setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                            setShowFeature(false)
                            setIsNeedUpdateContent(0)
                            val spannableString = SpannableString("\n您已上车接同行乘客")
                            val endIndex = spannableString.indexOf("您")
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                            setExtraScreenTitle("行程中")
                            setExtraScreenContent(spannableString.toString())
                            setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                        } else if (entity.isServingOther) {
                            setContentTitle("行程中")
                            setContextText("您已上车，正在送同行乘客")
                            setCapsuleTitle("行程中")
                            setCapsuleIcon(R.drawable.capsule_icon)
                            setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                            setShowFeature(false)
                            setIsNeedUpdateContent(0)
                            val spannableString = SpannableString("\n您已上车,送同行乘客")
                            val endIndex = spannableString.indexOf("您")
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                            setExtraScreenTitle("行程中")
                            setExtraScreenContent(spannableString.toString())
                            setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                        } else {
                            setContentTitle("行程中")
                            setContextText("请在「${entity.end_point.short_address}」下车")
                            setCapsuleTitle("行程中")
                            setCapsuleIcon(R.drawable.capsule_icon)
                            setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                            setShowFeature(false)
                            setIsNeedUpdateContent(0)
                            val spannableString = SpannableString("\n您已上车,正在送您")
                            val endIndex = spannableString.indexOf("您")
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), 0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                            setExtraScreenTitle("行程中")
                            setExtraScreenContent(spannableString.toString())
                            setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                        }
                    }
                    70 -> {
                        setContentTitle("请确认到达目的地，再结束行程")
                        setContextText("请在「${entity.end_point.short_address}」下车")
                        setCapsuleTitle("行程结束")
                        setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                        setShowFeature(false)
                        setCapsuleIcon(R.drawable.capsule_icon)
                        setCapsuleBgColor(Color.parseColor("#FFFF7700"))
                        val spannableString = SpannableString("目的地「${entity.end_point.short_address}」\n请确认送达")
                        val startIndex = spannableString.indexOf("「")
                        val endIndex = spannableString.indexOf("」")
                        // Span ends are exclusive whatever the flags, so this colours the opening
                        // bracket and the address but not the closing bracket.
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFF7700")), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        AppLogger.instance.info("LiveNotificationVM: spannableString$spannableString")
                        setExtraScreenTitle("行程结束")
                        setExtraScreenContent(spannableString.toString())
                        setExtraScreenBgColor(Color.parseColor("#FFFF7700"))
                    }
                    else -> {
                    }
                }
            }
        }

        // An empty acceptedType means unaccepted. An unaccepted ride with no left_title keeps the
        // default header and has its prefix forced; otherwise the header takes left_title, which
        // may be empty for an accepted ride. Example: type 5 with station_status 10 sets
        // left_title, so the header becomes that text.
        val isUnaccepted = acceptedType.isEmpty()
        if (isUnaccepted && left_title.isEmpty()) {
            title_prefix = "前往"
        } else {
            headerTitle = left_title
        }
        // A non-empty entity title always wins over every computed header.
        if (!entity.title.isNullOrEmpty()) {
            headerTitle = entity.title
        }

        // In noCarpoolOnRide, && binds tighter than ||, so it is true for any unaccepted ride, or
        // for a type 1 ride below bigStatus 20.
        return PsgTodoRideItemModel(
            driverStatus = entity.driver_status,
            passengerStatus = entity.passenger_status,
            itemType = entity.rideStatusType,
            businessId = entity.business_id ?: 0,
            businessType = entity.type,
            state = entity.state,
            highwayPrice = entity.highWayPrice,
            rideSubType = entity.ride_sub_type ?: "",
            groupStatus = entity.group_status,
            timeFirstLine = date_content.toString(),
            timeSecondLine = time_content.toString(),
            licensePlateNo = entity.car_info?.carplate ?: "",
            energyType = entity.car_info?.new_energy ?: 1,
            endAddress = entity.end_point?.short_address ?: "",
            rideStatusText = headerTitle,
            samewayDriverCount = entity.same_way_driver_content ?: "",
            driverArrivalStartTime = if (isFutureTravel) {
                // Only bigStatus 50 sets isFutureTravel, so only then is the arrival time parsed
                // with this pattern; every other case sends -1.
                TimeUtil.getTime(entity.driver_arrival_startpoi_time, "yyyyMMddHHmmss")
            } else {
                -1L
            },
            isShowCarNumber = isPreSuccess,
            isShowETA = isResetBroadcast,
            isShowPayButton = showSkipRide,
            isShowTimer = isFutureTravel,
            preAddress = title_prefix,
            sufAddress = center_ahead,
            preETA = center_content,
            showETATitle = isShowLearningDot,
            showTime = isShowTipIcon,
            isSeatEnd = isClearRight,
            liveWindowItemModel = liveWindowItemModel,
            isShowStartAddress = stationStep,
            startAddress = entity.start_point?.short_address ?: "",
            carColor = entity.car_info?.carcolor ?: 0,
            carName = entity.car_info?.cartypename ?: "",
            preDeductionAmount = tagLeft,
            deductionAmount = tagRight,
            price = right_price,
            noCarpoolOnRide = isUnaccepted || entity.type == 1 && entity.bigStatus < 20,
            acceptedType = acceptedType,
            unirideStatus = entity.unirideStatus,
            mappingId = entity.mappingId,
            rideType = entity.rideType,
            unirideType = entity.channel,
            aggregateTypes = readAggregateTypes(entity),
        )
    }

    /**
     * Builds the ride card for UNIRIDE rides. Unlike toRideItemModel it ignores type and bigStatus
     * and drives everything from unirideStatus. It never fills the live window and sends fixed
     * empty values for the deduction tags, sufAddress and isShowStartAddress. It also copies
     * coordinates, remaining distance and time, and a static ETA text.
     */
    private fun toUnirideRideItemModel(entity: NewGeneralRideEntity): PsgTodoRideItemModel {
        var isPreSuccess = false
        var isResetBroadcast = false
        var showSkipRide = false
        var isFutureTravel = false
        // Defaults differ from toRideItemModel: the tip icon starts off, the prefix starts set,
        // and the header starts with its own waiting text.
        var isShowTipIcon = false
        var isPointsUnavailable = false
        var showRemaining = true
        var isCancelFee = false
        var title_prefix = "前往"
        var center_content = ""
        var right_price = ""
        var headerTitle = "正在为你呼叫附近司机..."

        // carNo prefers entity.carNo and falls back to car_info's plate. newEnergy is 2 when
        // isElectricity is set, otherwise car_info's value or 1.
        val isTaxiRide = isTaxiRide(entity)
        val carNo = entity.carNo.ifEmpty { entity.car_info?.carplate.orEmpty() }
        val newEnergy = if (entity.isElectricity) 2 else entity.car_info?.new_energy ?: 1
        val siteName = entity.end_point?.short_address.orEmpty()

        val date_content = StringBuilder()
        val time_content = StringBuilder()
        // Time lines try three sources in order: the planned window, the single planned start
        // time, then a positive departureTime. Unlike toRideItemModel, the window is used for
        // every ride that has both ends.
        if (!StringUtil.isEmpty(entity.plan_start_time_from) && !StringUtil.isEmpty(entity.plan_start_time_to)) {
            date_content.append(DateUtil.getPsgTodoDate(DateUtil.getCorrectTime(entity.plan_start_time_from, entity.plan_start_time_to)))
            time_content.append(DateUtil.getPsgTodoTimeRange(entity.plan_start_time_from, entity.plan_start_time_to))
        } else if (!StringUtil.isEmpty(entity.plan_start_time)) {
            date_content.append(DateUtil.getPsgTodoDate(entity.plan_start_time))
            time_content.append(DateUtil.getPsgTodoTime(entity.plan_start_time))
        } else if (entity.departureTime > 0) {
            // departureTime is formatted into the same yyyyMMddHHmmss string form, so it can go
            // through the same DateUtil helpers as the planned times.
            val departureTime = DateUtil.date2String(entity.departureTime, "yyyyMMddHHmmss")
            date_content.append(DateUtil.getPsgTodoDate(departureTime))
            time_content.append(DateUtil.getPsgTodoTime(departureTime))
        }

        // The pickup text is computed up front, but most statuses blank it. Only 300 keeps it, and
        // only when the ride is not a taxi, pointsAvailable is not 2 and both remaining values are
        // positive; 500 and 650 replace it.
        var remainingText = buildUnirideRemainingText(entity.remainingDistance, entity.remainingTime, pickup = true)
        when (entity.unirideStatus) {
            // Status 100 shows a price: formatRangePrice first, with ride_price as the estimate,
            // then formatSelectChannelPrice if that result is empty.
            100 -> {
                val rangePrice = formatRangePrice(
                    entity.minPriceFen,
                    entity.maxPriceFen,
                    entity.priceType,
                    entity.ride_price ?: 0
                )
                // ifEmpty falls back only on an empty result; the fallback repeats the range check
                // without an estimate and then uses selectChannels.
                right_price = rangePrice.ifEmpty { formatSelectChannelPrice(entity) }
                remainingText = ""
                isShowTipIcon = true
            }

            200 -> {
                headerTitle = "预约成功，司机已接单"
                remainingText = ""
                isPreSuccess = true
                isShowTipIcon = true
            }

            // Order matters: taxi wins over pointsAvailable 2, which wins over missing remaining
            // values. Taxi sets the ETA flag; pointsAvailable 2 sets needMapPlan while
            // mapPlanPickup stays true.
            300 -> {
                if (isTaxiRide) {
                    remainingText = ""
                    isResetBroadcast = true
                } else if (entity.pointsAvailable == 2) {
                    remainingText = ""
                    isPointsUnavailable = true
                } else if (entity.remainingDistance <= 0 || entity.remainingTime <= 0) {
                    remainingText = ""
                }
                headerTitle = "司机正在赶来"
                center_content = "距你"
                isPreSuccess = true
            }

            400 -> {
                headerTitle = "司机已到达上车点"
                remainingText = ""
                isPreSuccess = true
                isFutureTravel = true
            }

            // Same order as status 300, but pointsAvailable 2 also clears showRemaining, so
            // mapPlanPickup is false. Positive remaining values rebuild the text with pickup =
            // false. Example: distance 3200 and time 400 give 3200 / 1000 formatted to one decimal
            // and (400 + 59) / 60 = 7.
            500 -> {
                if (isTaxiRide) {
                    remainingText = ""
                    isResetBroadcast = true
                } else if (entity.pointsAvailable == 2) {
                    showRemaining = false
                    remainingText = ""
                    isPointsUnavailable = true
                } else if (entity.remainingDistance > 0 && entity.remainingTime > 0) {
                    remainingText = buildUnirideRemainingText(entity.remainingDistance, entity.remainingTime, pickup = false)
                } else {
                    remainingText = ""
                }
                headerTitle = "正在前往目的地"
                center_content = "剩余"
                isPreSuccess = true
            }

            // Status 600 and the statuses after it leave isPreSuccess false, so the car number is
            // hidden.
            600 -> {
                headerTitle = if (isTaxiRide) "已到达，去支付" else "已到达，待司机发起账单"
                title_prefix = ""
                remainingText = ""
            }

            // The static text carries the amount due, and showSkipRide turns on the pay button.
            650 -> {
                remainingText = "待支付¥" + CostFormatUtil.transFen2Yuan(entity.needPayAmount)
                headerTitle = "已到达，请确认并支付车费"
                showSkipRide = true
            }

            // Only status 1000 sets isUnirideCancelFee. Through toModel, entries here with
            // acceptedType exactly "UNIRIDE" always have a positive needPayAmount.
            1000 -> {
                headerTitle = "取消费待支付"
                remainingText = ""
                isCancelFee = true
            }

            else -> {
                remainingText = ""
                isShowTipIcon = true
            }
        }

        if (!entity.title.isNullOrEmpty()) {
            headerTitle = entity.title
        }
        // Only status 400 sets isFutureTravel, so arriveStartTime is sent only then, and only if
        // positive; otherwise -1.
        val arriveTime = if (isFutureTravel && entity.arriveStartTime > 0L) entity.arriveStartTime else -1L

        // noCarpoolOnRide here is simply unirideStatus below 200. Each coordinate falls back to
        // start_point or end_point when the entity's own string is empty.
        return PsgTodoRideItemModel(
            driverStatus = entity.driver_status,
            passengerStatus = entity.passenger_status,
            itemType = entity.rideStatusType,
            businessId = entity.business_id ?: 0,
            businessType = entity.type,
            state = entity.state,
            highwayPrice = entity.highWayPrice,
            rideSubType = entity.ride_sub_type ?: "",
            groupStatus = entity.group_status,
            timeFirstLine = date_content.toString(),
            timeSecondLine = time_content.toString(),
            licensePlateNo = carNo,
            energyType = newEnergy,
            endAddress = siteName,
            rideStatusText = headerTitle,
            samewayDriverCount = "",
            driverArrivalStartTime = arriveTime,
            isShowCarNumber = isPreSuccess,
            isShowETA = isResetBroadcast,
            isShowPayButton = showSkipRide,
            isShowTimer = isFutureTravel,
            preAddress = title_prefix,
            sufAddress = "",
            preETA = center_content,
            showETATitle = false,
            showTime = isShowTipIcon,
            isSeatEnd = false,
            liveWindowItemModel = LiveWindowItemModel(),
            isShowStartAddress = 0,
            startAddress = entity.start_point?.short_address.orEmpty(),
            carColor = entity.car_info?.carcolor ?: 0,
            carName = entity.car_info?.cartypename ?: "",
            preDeductionAmount = "",
            deductionAmount = "",
            price = right_price,
            noCarpoolOnRide = entity.unirideStatus < 200,
            acceptedType = entity.acceptedType,
            unirideStatus = entity.unirideStatus,
            needPayAmount = entity.needPayAmount,
            mappingId = entity.mappingId,
            rideType = entity.rideType,
            remainingDistance = entity.remainingDistance,
            remainingTime = entity.remainingTime,
            pointsAvailable = entity.pointsAvailable,
            carPoint = entity.carPoint,
            startLatitude = entity.startLatitude.ifEmpty { entity.start_point?.latitude.orEmpty() },
            startLongitude = entity.startLongitude.ifEmpty { entity.start_point?.longitude.orEmpty() },
            endLatitude = entity.endLatitude.ifEmpty { entity.end_point?.latitude.orEmpty() },
            endLongitude = entity.endLongitude.ifEmpty { entity.end_point?.longitude.orEmpty() },
            arriveStartTime = entity.arriveStartTime,
            isElectricity = entity.isElectricity,
            staticEtaText = remainingText,
            needMapPlan = isPointsUnavailable,
            mapPlanPickup = showRemaining,
            isUnirideCancelFee = isCancelFee,
            unirideType = entity.channel,
            aggregateTypes = readAggregateTypes(entity),
        )
    }

    /**
     * Uses rideType when it has non-blank content, else channel, and compares ignoring case.
     * Example: rideType " " with channel "Taxi" gives true.
     */
    private fun isTaxiRide(entity: NewGeneralRideEntity): Boolean {
        val rideType = entity.rideType.trim().ifEmpty { entity.channel.trim() }
        return rideType.equals("taxi", ignoreCase = true)
    }

    /**
     * A null list gives an empty result. Null elements are dropped, the rest trimmed, and blank
     * ones removed. Example: [null, " UNIRIDE ", ""] gives ["UNIRIDE"].
     */
    private fun readAggregateTypes(entity: NewGeneralRideEntity): List<String> {
        return entity.aggregateTypes
            ?.mapNotNull { it?.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()
    }

    /**
     * Price text for type 1 rides at bigStatus 13 or lower, with priceType trimmed and compared
     * ignoring case. SINGLE uses ride_price only when it is positive, and RANGE uses min and max.
     * Any other type uses rideMixPayList when it has entries, else ride_price.
     */
    private fun resolveTodoDisplayPrice(entity: NewGeneralRideEntity): String {
        val priceType = entity.priceType.trim()
        if (priceType.equals("SINGLE", ignoreCase = true)) {
            return entity.ride_price?.takeIf { it > 0 }?.let { CostFormatUtil.transFen2Yuan(it) }.orEmpty()
        }
        if (priceType.equals("RANGE", ignoreCase = true)) {
            // The literal "RANGE" sends formatRangePrice into its range branch, where the default
            // estimatedPrice of 0 is not used.
            return formatRangePrice(entity.minPriceFen, entity.maxPriceFen, "RANGE")
        }
        return if (!ListUtil.isEmpty(entity.rideMixPayList)) {
            // minOf and maxOf throw on an empty list, which the ListUtil.isEmpty check above rules
            // out.
            val minMix = entity.rideMixPayList.minOf { it.mixRideMoney }
            val maxMix = entity.rideMixPayList.maxOf { it.mixRideMoney }
            if (minMix <= 0 && maxMix <= 0) {
                ""
            } else {
                val minText = CostFormatUtil.transFen2Yuan(minMix)
                val maxText = CostFormatUtil.transFen2Yuan(maxMix)
                // Comparing formatted texts, not raw values, collapses two amounts that format the
                // same into one. Example: 1500 and 1500 give a single value, while 1500 and 2000
                // give "min-max".
                if (minText == maxText) {
                    minText
                } else {
                    "$minText-$maxText"
                }
            }
        } else {
            entity.ride_price?.takeIf { it > 0 }?.let { CostFormatUtil.transFen2Yuan(it) }.orEmpty()
        }
    }

    /**
     * A distance under 100 or a time under 60 returns the fixed text at once. Otherwise the result
     * is the action prefix, the distance and the rounded-up time. Example: 2350 and 130 with
     * pickup true give 2.35 via NumberUtils.formatOneDecimal with one suffix, then (130 + 59) / 60
     * = 3.
     */
    private fun buildUnirideRemainingText(distance: Int, time: Int, pickup: Boolean): String {
        if (distance < 100 || time < 60) {
            return "即将到达"
        }
        val actionText = if (pickup) "距你" else "剩余"
        // Values of 1000 or more are divided by 1000 and shown with one decimal; smaller values
        // are shown as they are, with another suffix, for example 850.
        val distanceText = if (distance >= 1000) {
            "${NumberUtils.formatOneDecimal(distance / 1000.0f)}公里"
        } else {
            "${distance}米"
        }
        val minuteText = if (time <= 0) "约1" else ((time + 59) / 60).toString()
        return "$actionText$distanceText，${minuteText}分钟"
    }

    /**
     * First tries the entity's own min and max through formatRangePrice without an estimate. If
     * that is empty, it uses the lowest and highest estimatePrice across selectChannels; a null or
     * empty channel list gives an empty string.
     */
    private fun formatSelectChannelPrice(entity: NewGeneralRideEntity): String {
        return formatRangePrice(
            entity.minPriceFen,
            entity.maxPriceFen,
            entity.priceType,
        ).ifEmpty {
            entity.selectChannels?.takeIf { it.isNotEmpty() }?.let { channels ->
                val minPrice = channels.minOf { it.estimatePrice }
                val maxPrice = channels.maxOf { it.estimatePrice }
                // Raw values are compared here, so a single value is shown only when the lowest
                // and highest estimates are equal.
                if (minPrice == maxPrice) {
                    CostFormatUtil.transFen2Yuan(minPrice)
                } else {
                    CostFormatUtil.transFen2Yuan(minPrice) + "-" + CostFormatUtil.transFen2Yuan(maxPrice)
                }
            }.orEmpty()
        }
    }

    /**
     * Three paths are chosen by priceType, ignoring case. SINGLE uses only estimatedPrice, and
     * RANGE uses only min and max. Any other type prefers a positive estimatedPrice, then falls
     * back to min and max.
     */
    private fun formatRangePrice(minPrice: Int, maxPrice: Int, priceType: String, estimatedPrice: Int = 0): String {
        if (priceType.equals("SINGLE", ignoreCase = true)) {
            return if (estimatedPrice > 0) {
                CostFormatUtil.transFen2Yuan(estimatedPrice)
            } else {
                ""
            }
        }
        // A zero or negative end is ignored. Example: min 0 and max 3000 give only the formatted
        // 3000; min 2000 and max 3000 give "min-max"; equal formatted texts give one value.
        if (priceType.equals("RANGE", ignoreCase = true)) {
            return when {
                minPrice <= 0 && maxPrice <= 0 -> ""
                minPrice <= 0 -> CostFormatUtil.transFen2Yuan(maxPrice)
                maxPrice <= 0 -> CostFormatUtil.transFen2Yuan(minPrice)
                else -> {
                    val minText = CostFormatUtil.transFen2Yuan(minPrice)
                    val maxText = CostFormatUtil.transFen2Yuan(maxPrice)
                    if (minText == maxText) minText else "$minText-$maxText"
                }
            }
        }
        // For types other than SINGLE and RANGE, a positive estimate wins over min and max.
        if (estimatedPrice > 0) {
            return CostFormatUtil.transFen2Yuan(estimatedPrice)
        }
        // Unlike the RANGE branch, raw values are compared: two different positive values give a
        // range. Otherwise the first positive value is used, min before max. Example: 2000 and
        // 2000 give the formatted 2000.
        return when {
            minPrice > 0 && maxPrice > 0 && minPrice != maxPrice -> "${CostFormatUtil.transFen2Yuan(minPrice)}-${CostFormatUtil.transFen2Yuan(maxPrice)}"
            minPrice > 0 -> CostFormatUtil.transFen2Yuan(minPrice)
            maxPrice > 0 -> CostFormatUtil.transFen2Yuan(maxPrice)
            else -> ""
        }
    }
}
