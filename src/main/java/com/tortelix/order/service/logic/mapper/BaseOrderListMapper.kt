/*
 * Turns carpool ride entities from an order-list response into display models for a driver's order
 * list. It builds either a single-ride card or a packed group card. toOrderListItemModel runs the
 * private helpers in turn (time title, match degree, background type, addresses, prices, tags,
 * remarks, passenger info) and then sets a new/read flag. toPackItemModel formats the pack count,
 * marks each inner ride's order type, reuses setMatchPercent, and builds a time-range title and an
 * avatar list. Some steps write back into the entities passed in: getStartTime rewrites time
 * fields when a wish time exists, and toPackItemModel sets orderType on the pack's rides.
 */
package com.tortelix.order.service.logic.mapper

import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel
import com.tortelix.order.service.logic.modle.DriverOrderListNormalTagModel
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel
import com.tortelix.order.service.logic.modle.RemarkEntity
import com.tortelix.order.service.logic.modle.RouteAddressModel
import com.tortelix.order.service.logic.modle.RouteUserInfoModel
import com.tortelix.order.service.logic.param.carpool.driver.DOrderListToModelParams
import com.tortelix.order.service.util.CostFormatUtil
import com.tortelix.order.service.util.DateUtil
import com.tortelix.order.service.util.ListUtil
import com.tortelix.order.service.util.StringUtil

/**
 * Holds no fields, so every result depends only on the arguments and on what the optional time
 * callback returns.
 */
object BaseOrderListMapper {

    /**
     * A sub-type ride gives 1 even when isMride is true; otherwise isMride picks 2, and everything
     * else falls back to 3. Example: isRideSubType false with isMride true returns 2.
     */
    private fun configRideType(rideItemInfo: RideItemInfoEntity, isMride: Boolean): Int {
        var rideType = 3
        if (rideItemInfo.isRideSubType) {
            rideType = 1
        } else if (isMride) {
            rideType = 2
        }
        return rideType
    }

    /**
     * For type 7 each end reads "city · area short_address", and the area is added only when it is
     * not already inside the short address. Example: city "A", area "B", short address "Cst" gives
     * "A · BCst", with no space between area and short address. Other types use the short address
     * alone. In both cases the POI's business text fills the distance fields, and a null POI
     * leaves that end empty.
     */
    private fun getAddressModel(
        rideItemInfo: RideItemInfoEntity
    ): RouteAddressModel {

        val userAddressModel = RouteAddressModel()
        val startPoi = rideItemInfo.from_poi
        val destPoi = rideItemInfo.to_poi

        val startAddressStr = StringBuilder()
        val endAddressStr = StringBuilder()
        val startDistanceStr = StringBuilder()
        var endDistanceStr = ""
        // Only type 7 gets the city prefix and the area-dedup logic below.
        if (rideItemInfo.type == 7) {
            if (startPoi != null) {
                //上车地点，包车剔除区域逻辑
                startAddressStr.append(
                    if (startPoi.city != null && !StringUtil.isEmpty(startPoi.city.cityName)) startPoi.city.cityName else ""
                )
                // The separator is appended whenever the POI exists, even when the city name is
                // blank, so the text can start with " · ".
                startAddressStr.append(" · ")
                if (startPoi.city != null && !StringUtil.isEmpty(startPoi.short_address)) {
                    // Runs only when the city and the short address are both present; a blank area
                    // name is never appended.
                    if (!StringUtil.isEmpty(startPoi.city.area_name) && !startPoi.short_address.contains(
                            startPoi.city.area_name
                        )
                    ) {
                        startAddressStr.append(startPoi.city.area_name)
                    }
                }
                startAddressStr.append(if (StringUtil.isEmpty(startPoi.short_address)) "" else startPoi.short_address)

                startDistanceStr.append(
                    if (StringUtil.isEmpty(startPoi.business)) "" else startPoi.business
                )
            }

            // Mirrors the pickup logic exactly, writing into the destination builders.
            if (destPoi != null) {
                //下车地点，包车剔除区域逻辑
                endAddressStr.append(
                    if (destPoi.city != null && !StringUtil.isEmpty(destPoi.city.cityName)) destPoi.city.cityName else ""
                )
                endAddressStr.append(" · ")
                if (destPoi.city != null && !StringUtil.isEmpty(destPoi.short_address)) {
                    if (!StringUtil.isEmpty(destPoi.city.area_name) && !destPoi.short_address.contains(
                            destPoi.city.area_name
                        )
                    ) {
                        endAddressStr.append(destPoi.city.area_name)
                    }
                }
                endAddressStr.append(if (StringUtil.isEmpty(destPoi.short_address)) "" else destPoi.short_address)

                endDistanceStr = if (StringUtil.isEmpty(destPoi.business)) "" else destPoi.business
            }
        } else {
            // Non-type-7 rides show no city or area, only the short address.
            if (startPoi != null) {
                startAddressStr.append(
                    if (StringUtil.isEmpty(startPoi.short_address)) "" else startPoi.short_address
                )

                startDistanceStr.append(
                    if (StringUtil.isEmpty(startPoi.business)) "" else startPoi.business
                )
            }

            if (destPoi != null) {
                endAddressStr.append(
                    if (StringUtil.isEmpty(destPoi.short_address)) "" else destPoi.short_address
                )

                endDistanceStr = if (StringUtil.isEmpty(destPoi.business)) "" else destPoi.business
            }
        }

        // Copies the raw entity type, not the 1/2/3 background code that configRideType returns.
        userAddressModel.rideType = rideItemInfo.type
        userAddressModel.startAddress = startAddressStr.toString()
        userAddressModel.endAddress = endAddressStr.toString()
        userAddressModel.startDistance = startDistanceStr.toString()
        userAddressModel.endDistance = endDistanceStr
        return userAddressModel
    }

    /**
     * Builds the tags in a fixed order: persons (6), paid (1), company days (2), price text (3),
     * coupon (4), quick-accept subsidy (5), highway fee (7). Each tag's second argument is that
     * code. Conditions that fail simply drop their tag, so the list can be empty.
     */
    private fun getTagList(
        rideItemInfo: RideItemInfoEntity
    ): ArrayList<DriverOrderListNormalTagModel> {
        val list = ArrayList<DriverOrderListNormalTagModel>()

        if (rideItemInfo.person_num > 0) {
            val content = "${rideItemInfo.person_num}人"
            list.add(
                DriverOrderListNormalTagModel(
                    content, 6
                )
            )
        }

        // Either condition alone is enough to add the paid tag.
        if (rideItemInfo.passenger_status == 13 || rideItemInfo.quick_pass == 1) {
            list.add(
                DriverOrderListNormalTagModel(
                    "已支付", 1
                )
            )
        }

        if (rideItemInfo.relationship != null) {
            val relationshipDays = rideItemInfo.relationship.be_company_days
            // A value of zero days still produces a tag; only negative values are skipped.
            if (relationshipDays >= 0) {
                list.add(
                    DriverOrderListNormalTagModel(
                        StringUtil.getCompanyText(relationshipDays), 2
                    )
                )
            }
        }

        if (!rideItemInfo.priceText.isNullOrEmpty()) {
            list.add(
                DriverOrderListNormalTagModel(
                    rideItemInfo.priceText, 3
                )
            )
        }

        if (!rideItemInfo.cash_coupon_content.isNullOrEmpty()) {
            list.add(
                DriverOrderListNormalTagModel(
                    rideItemInfo.cash_coupon_content, 4
                )
            )
        }

        rideItemInfo.subsidies?.let {
            for (subsidyInfo in it) {
                // The safe call makes a null entry compare unequal, so null subsidies are skipped
                // without a separate check.
                if (subsidyInfo?.subsidyType == "CAREFREE" && subsidyInfo.subsidyPrice > 0) {
                    // The subsidy price is converted to Long before it is formatted.
                    val subsidyContent = "快速接单专享${
                        CostFormatUtil.formatSaveOneBit(subsidyInfo.subsidyPrice.toLong())
                    }元"
                    list.add(
                        DriverOrderListNormalTagModel(
                            subsidyContent,
                            5
                        )
                    )
                    // Only the first qualifying CAREFREE subsidy becomes a tag, even if more
                    // follow in the list.
                    break
                }
            }
        }

        if (!rideItemInfo.payHighwayFeeLabel.isNullOrEmpty()) {
            list.add(
                DriverOrderListNormalTagModel(
                    rideItemInfo.payHighwayFeeLabel, 7
                )
            )
        }
        return list
    }

    /**
     * Returns the time title. The wish time is looked up by ride id and becomes "" when there is
     * no callback or it returns null. Type 7 rides with both window ends set show the window and
     * return early. Every other ride uses plan_start_time, formatted according to time_type.
     */
    private fun getStartTime(
        rideItemInfo: RideItemInfoEntity,
        onPreRideTimeCallBack: OnPreRideTimeCallBack?
    ): SpannableStringBuilder {
        val startTime = SpannableStringBuilder()

        /*订单改预约操作期望时间*/
        val wishAppointTime = onPreRideTimeCallBack?.getWishTime(rideItemInfo.id) ?: ""

        //时间处理
        if (rideItemInfo.type == 7) {
            //包车多个选择时间
            if (!rideItemInfo.available_start_time_from.isNullOrEmpty() && !rideItemInfo.available_start_time_to.isNullOrEmpty()) {
                // Overwrites both window ends on the entity, so the window collapses to one
                // instant. That entity state stays changed for any later reader.
                if (wishAppointTime.isNotEmpty()) {
                    rideItemInfo.available_start_time_from = wishAppointTime
                    rideItemInfo.available_start_time_to = wishAppointTime
                }
                // Compares the raw time strings; if they are equal, only one formatted time is
                // shown.
                if (rideItemInfo.available_start_time_from == rideItemInfo.available_start_time_to) {
                    startTime.append(
                        DateUtil.getTimeFormatedForCarpool(rideItemInfo.available_start_time_from)
                    )
                } else {
                    startTime.append(
                        DateUtil.getTimeFormatedForCarpool(rideItemInfo.available_start_time_from)
                    )
                    startTime.append(" - ")
                    // When both ends fall on the same day, the end time is shown without its date,
                    // giving "from - to-time".
                    startTime.append(
                        if (DateUtil.isSameDay(
                                rideItemInfo.available_start_time_from,
                                rideItemInfo.available_start_time_to
                            )
                        ) {
                            DateUtil.getTimeFormatedForCarpoolWithOutDate(rideItemInfo.available_start_time_to)
                        } else {
                            DateUtil.getTimeFormatedForCarpool(rideItemInfo.available_start_time_to)
                        }
                    )
                }
                // Returns early, so time_type and plan_start_time are never consulted for a
                // complete type 7 window.
                return startTime
            }
        }

        //预约操作
        if (wishAppointTime.isNotEmpty()) {
            // Also applies to type 7 rides whose window is incomplete, since they fall through to
            // here.
            rideItemInfo.plan_start_time = wishAppointTime
        }

        // 0 shows a fixed time, 1 shows the time plus an "any time before" suffix, and any other
        // value is treated as an interval.
        when (rideItemInfo.time_type) {
            0 -> {
                startTime.append(DateUtil.getTimeFormatedForCarpool(rideItemInfo.plan_start_time))
            }

            1 -> {
                startTime.append(
                    DateUtil.getStartTimeWithAnyTime(rideItemInfo.plan_start_time)
                ).append("前 随时可走")
            }

            else -> {//时间区间
                // A wish time turns the interval into a fixed time, and time_scale_mins is
                // ignored.
                if (wishAppointTime.isNotEmpty()) {
                    startTime.append(
                        DateUtil.getTimeFormatedForCarpool(rideItemInfo.plan_start_time)
                    )
                } else {
                    //订单列表类型默认时间类型
                    startTime.append(
                        DateUtil.getNewCarpoolTimeFormatWithIntervalTime(
                            rideItemInfo.plan_start_time, rideItemInfo.time_scale_mins
                        )
                    )
                }

            }
        }
        return startTime
    }

    /**
     * Gathers the remark chips in a fixed order: persons, paid, thanks, price, subsidies, coupon,
     * highway fee, station, company days, remaining comments. Company days come later here than in
     * getTagList, and the type codes differ from the tag codes.
     */
    private fun getRemarkList(rideItemInfo: RideItemInfoEntity): List<RemarkEntity> {
        val remarkList = ArrayList<RemarkEntity>()
        if (rideItemInfo.person_num > 0) {
            remarkList.add(
                RemarkEntity(
                    "${rideItemInfo.person_num}人", 1
                )
            )
        }

        if (rideItemInfo.passenger_status == 13 || rideItemInfo.quick_pass == 1) {
            remarkList.add(
                RemarkEntity(
                    "已支付", 2
                )
            )
        }

        if (!TextUtils.isEmpty(rideItemInfo.thanksText)) {
            remarkList.add(
                RemarkEntity(
                    rideItemInfo.thanksText, 3
                )
            )
        }

        if (!TextUtils.isEmpty(rideItemInfo.priceText)) {
            remarkList.add(
                RemarkEntity(
                    rideItemInfo.priceText, 3
                )
            )
        }

        val subsidyInfos = rideItemInfo.subsidies

        if (!ListUtil.isEmpty(subsidyInfos)) {
            for (subsidyInfo in subsidyInfos) {
                // Unlike getTagList, every positive subsidy is considered here instead of only the
                // first CAREFREE one.
                if (subsidyInfo != null && subsidyInfo.subsidyPrice > 0) {
                    // Each subsidy match gets its own instance, with its content set just before
                    // the add.
                    val subsidyRemarkEntity = RemarkEntity("", 3)
                    // CAREFREE is always added. REGULAR and ECO_REGULAR are added only when
                    // platform_subsidy_type is 2. Any other subsidy type creates an entity that is
                    // never added.
                    if (StringUtil.isEquals(subsidyInfo.subsidyType, "CAREFREE")) {
                        val fastCompensation = "快速接单专享" +
                                CostFormatUtil.formatSaveOneBit(subsidyInfo.subsidyPrice.toLong()) + "元"
                        subsidyRemarkEntity.content = fastCompensation
                        remarkList.add(subsidyRemarkEntity)
                    } else if (rideItemInfo.platform_subsidy_type == 2) {
                        //当前是平台补贴的情况下
                        if (StringUtil.isEquals(
                                subsidyInfo.subsidyType, "REGULAR"
                            )
                        ) {
                            val platformCompensation = "含平台补贴" +
                                    CostFormatUtil.formatSaveOneBit(subsidyInfo.subsidyPrice.toLong()) + "元"
                            subsidyRemarkEntity.content = platformCompensation
                            remarkList.add(subsidyRemarkEntity)
                        } else if (StringUtil.isEquals(
                                subsidyInfo.subsidyType, "ECO_REGULAR"
                            )
                        ) {
                            val platformCompensation0 = "含0碳补贴" +
                                    CostFormatUtil.formatSaveOneBit(subsidyInfo.subsidyPrice.toLong()) + "元"
                            subsidyRemarkEntity.content = platformCompensation0
                            remarkList.add(subsidyRemarkEntity)
                        }
                    }
                }
            }
        }

        //显示抵用券
        if (!TextUtils.isEmpty(rideItemInfo.cash_coupon_content)) {
            remarkList.add(
                RemarkEntity(
                    rideItemInfo.cash_coupon_content, 3
                )
            )
        }

        //包含高速费
        if (!TextUtils.isEmpty(rideItemInfo.payHighwayFeeLabel)) {
            remarkList.add(
                RemarkEntity(
                    rideItemInfo.payHighwayFeeLabel, 4
                )
            )
        }

        if (!TextUtils.isEmpty(rideItemInfo.stationLabel)) {
            remarkList.add(
                RemarkEntity(
                    rideItemInfo.stationLabel, 5
                )
            )
        }

        //入驻公司天数
        if (rideItemInfo.relationship != null && rideItemInfo.relationship.be_company_days >= 0) {
            val userCompanyDays = StringUtil.getCompanyText(rideItemInfo.relationship.be_company_days)
            remarkList.add(
                RemarkEntity(userCompanyDays, 1)
            )
        }

        //剩余标签
        if (!TextUtils.isEmpty(rideItemInfo.remaining_comment)) {
            // Splits on the full-width semicolon and drops empty pieces. Example: "a；；b；" yields
            // only "a" and "b".
            val comments = rideItemInfo.remaining_comment.split("；")
            for (comment in comments) {
                if (!TextUtils.isEmpty(comment)) {
                    remarkList.add(
                        RemarkEntity(comment, 1)
                    )
                }
            }
        }
        return remarkList
    }

    /**
     * Returns a default model when there is no passenger info. Otherwise it copies the logo and a
     * title built from the display name, where a null name becomes "" and the length is limited by
     * getLimitedText with 6.
     */
    private fun getUserInfoModel(
        rideItemInfo: RideItemInfoEntity, parameter: DOrderListToModelParams
    ): RouteUserInfoModel {
        val userInfoModel = RouteUserInfoModel()
        val userInfoEntity = rideItemInfo.passenger_user_info

        //乘客信息
        if (userInfoEntity != null) {
            userInfoModel.logoUrl = userInfoEntity.logourl
            userInfoModel.title = StringUtil.getLimitedText(userInfoEntity.nameForShow ?: "", 6)
            // An empty StringBuilder converts to "", so detail is always empty here.
            userInfoModel.detail = StringBuilder().toString()
        }
        return userInfoModel
    }

    /**
     * Computes a match code and writes it, the percent text and the degree text into whichever
     * target is non-null. Code 1 means at or above the max, 2 means within [min, max), 3 means
     * below a positive min, and 0 covers zero or unknown values. Code 3 shows matchPercentMin
     * instead of the real percent.
     */
    private fun setMatchPercent(
        normalModel: DriverOrderListNormalModel?,
        packRideModel: DriverOrderListPackageModel?,
        toModelParams: DOrderListToModelParams,
        matchPercent: Int
    ) {
        val matchPercentMax = toModelParams.matchPercentMax
        val matchPercentMin = toModelParams.matchPercentMin
        val matchDegreeText = toModelParams.matchDegreeText
        val matchUnknow: Int
        // With max 90 and min 60: percent 95 gives 1, 75 gives 2, and 40 gives 3, shown as "60%".
        // A percent of 0 gives 0.
        matchUnknow = if (matchPercentMax > 0 && matchPercentMax > matchPercentMin) {
            if (matchPercent < matchPercentMax) {
                if (matchPercent >= matchPercentMin || matchPercentMin <= 0 || matchPercent <= 0) {
                    if (matchPercentMin <= matchPercent
                        && matchPercentMax > matchPercent
                        && matchPercentMin > 0
                        && matchPercent > 0
                    ) 2 else 0
                } else {
                    3
                }
            } else {
                1
            }
        } else if (matchPercent < matchPercentMin || matchPercentMax <= 0) {
            if (matchPercent >= matchPercentMin || matchPercentMin <= 0 || matchPercent <= 0) {
                0
            } else {
                3
            }
        } else {
            // Reached when the max is positive but not above the min and the percent is at least
            // the min. Example: max 50, min 60, percent 70 gives 1.
            1
        }

        //根据type展示匹配度：type为3时展示最小匹配度，其他展示实际匹配度
        val matchPercentStr =
            (if (matchUnknow == 3) matchPercentMin else matchPercent).toString() + "%"
        // The list path passes only normalModel and the pack path passes only packRideModel, so
        // one target is written per call.
        normalModel?.let {
            it.matchType = matchUnknow
            it.matchStr = matchPercentStr
            it.matchTailStr = matchDegreeText
        }
        packRideModel?.let {
            it.matchType = matchUnknow
            it.matchStr = matchPercentStr
            it.matchTailStr = matchDegreeText
        }
    }

    /**
     * Builds a single-ride card. getStartTime runs first and may rewrite the time fields of the
     * same rideItem that is stored in normalModel.ride.
     */
    fun toOrderListItemModel(
        rideItem: RideItemInfoEntity, params: DOrderListToModelParams
    ): DriverOrderListNormalModel {
        val normalModel = DriverOrderListNormalModel()
        normalModel.ride = rideItem
        // For type 7 this is true when single_ride is 0. For every other type it is true when
        // mride price info is present. The value feeds configRideType.
        val eitherOr = if (rideItem.type == 7) rideItem.single_ride == 0 else rideItem.mride_price_info != null
        normalModel.title = getStartTime(rideItem, params.onPreRideTimeCallBack).toString()

        //匹配度
        setMatchPercent(normalModel, null, params, rideItem.match_percent)

        //订单背景图
        normalModel.rideBgType = configRideType(rideItem, eitherOr)

        //地址
        normalModel.addressModel = getAddressModel(rideItem)

//        优选价格以及卡片价格
        val price = "¥${CostFormatUtil.formatStrYuan(rideItem.driver_received_price)}"
        // The card price is shown only when it is positive, with the amount converted from fen;
        // otherwise it stays an empty string.
        val userCardPrice =
            if (rideItem.use_card_price > 0) "¥${CostFormatUtil.transFen2Yuan(rideItem.use_card_price)}" else ""
        normalModel.price = price
        normalModel.userCardPrice = userCardPrice
        normalModel.aiPriceValid = rideItem.isAISubsidyState

        //Tag标签数据
        normalModel.tagArr = getTagList(rideItem)

        normalModel.remarkList = getRemarkList(rideItem)

        //用户信息
        normalModel.userInfo = getUserInfoModel(rideItem, params)
        // A new ride gives 1 whether or not it has been read. Otherwise a read ride gives 2 and an
        // unread one gives 0.
        normalModel.flagType = if (!rideItem.isNew) {
            if (rideItem.isHasRead) 2 else 0
        } else {
            1
        }
        return normalModel
    }

    /**
     * Builds a packed group card from a PackEntity. ecoRouteType is stored on the model and only
     * changes the spacing of the count text.
     */
    fun toPackItemModel(
        packEntity: PackEntity, params: DOrderListToModelParams, ecoRouteType: Int
    ): DriverOrderListPackageModel {
        val packageMode = DriverOrderListPackageModel()
        packageMode.packEntity = packEntity
        // Example with pack_count 3: ecoRouteType 1 gives "优选合拼·3单"; any other value gives "优选合拼 ·
        // 3单".
        packageMode.packCountStr = if (ecoRouteType == 1) {
            "优选合拼·" + packEntity.pack_count + "单"
        } else {
            "优选合拼 · " + packEntity.pack_count + "单"
        }

        if (!packEntity.rides.isNullOrEmpty()) {
            for (refRide in packEntity.rides) {
                if (refRide != null) {
                    // Writes straight into the pack's ride entities and skips null entries.
                    refRide.orderType = if (refRide.isRideSubType) {
                        1
                    } else {
                        2
                    }
                }
            }
        }

        val matchPercent = packEntity.pack_match_percent
        // A null or empty percent leaves the match fields at their defaults. Non-numeric text
        // makes toInt throw NumberFormatException.
        if (!matchPercent.isNullOrEmpty()) {
            setMatchPercent(null, packageMode, params, matchPercent.toInt())
        }

        packageMode.totalCountStr = "共" + packEntity.total_person_num + "人"
        // The price text is still built when showPrice is false.
        packageMode.showPrice = packEntity.total_price_fen > 0
        packageMode.price = "¥" + CostFormatUtil.transFen2Yuan(packEntity.total_price_fen)
        // Equal min and max show one time, and a non-null min that differs shows a range with the
        // same same-day shortening as getStartTime. A null min gives an empty title.
        packageMode.title = if (packEntity.plan_start_time_min != null && packEntity.plan_start_time_min == packEntity.plan_start_time_max) {
            DateUtil.getTimeFormatedForCarpool(packEntity.plan_start_time_min)
        } else if (packEntity.plan_start_time_min != null && packEntity.plan_start_time_min != packEntity.plan_start_time_max) {
            StringBuilder().apply {
                append(DateUtil.getTimeFormatedForCarpool(packEntity.plan_start_time_min))
                append(" - ")
                append(
                    if (DateUtil.isSameDay(
                            packEntity.plan_start_time_min, packEntity.plan_start_time_max
                        )
                    ) {
                        DateUtil.getTimeFormatedForCarpoolWithOutDate(packEntity.plan_start_time_max)
                    } else {
                        DateUtil.getTimeFormatedForCarpool(packEntity.plan_start_time_max)
                    }
                )
            }.toString()
        } else {
            ""
        }

        // Holds one URL per ride that has passenger info, so the avatar count can be smaller than
        // the ride count.
        val urls = ArrayList<String>()
        //设置用户头像数据
        if (!packEntity.rides.isNullOrEmpty()) {
            for (refRide in packEntity.rides) {
                if (refRide != null && refRide.passenger_user_info != null) {
                    urls.add(refRide.passenger_user_info.logourl)
                }
            }
        }
        packageMode.avators = urls
        packageMode.ecoType = ecoRouteType
        return packageMode
    }
}
