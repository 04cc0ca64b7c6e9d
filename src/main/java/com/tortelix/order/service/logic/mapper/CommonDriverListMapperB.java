/*
 * Turns carpool ride and ride-pack entities from the API into driver order-list display models.
 * getOrderNormalModel builds one ride's model: it writes the subsidy type and computed order type
 * back onto the entity, then fills the title from getPlanTime, the match degree, route addresses,
 * prices and background type. It hands remarks and passenger info to OrderListModelMapperV2 and
 * sets the new/read/coupon flag last. getOrderPackageModelB does the same for a pack, summarising
 * ride count, match, time window, totals and passenger avatars. Times arrive as yyyyMMddHHmmss
 * strings, and some titles depend on the current clock.
 */
package com.tortelix.order.service.logic.mapper;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.logic.modle.RouteAddressModelV2;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideToModelParams;
import com.tortelix.order.service.util.CostFormatUtil;
import com.tortelix.order.service.util.DateUtil;
import com.tortelix.order.service.util.ListUtil;
import com.tortelix.order.service.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CommonDriverListMapperB {

    /**
     * Order-from type value checked in applyMatchPercentB; for such models the match tail text is
     * fixed to "顺路" whatever the parameters say.
     */
    private static final int ORDER_FROM_MULTI_RIDE = 6;

    private CommonDriverListMapperB() {
    }

    /**
     * Sets flagType to 0 (plain), 1 (new ride), 2 (read today) or 3 (regular coupon with a title),
     * where each later case overrides the earlier ones and clears the new-ride mark. Example:
     * markNewRide on, type 1, existIds {"a"}, realId "b" gives flag 1 and newRide true; if readIds
     * also holds "b" it becomes flag 2 and newRide false.
     */
    private static void applyFlagType(DriverOrderListNormalModelV2 model, RideItemInfoEntity entity, DriverRideToModelParams param, int type) {
        final Set<String> existsRides = param == null ? null : param.getExistIds();
        final Set<String> dailyReadRides = param == null ? null : param.getReadIds();
        final String realId = entity.getRealId();
        final boolean notRead = param != null && param.isMarkNewRide() && type == 1;
        final boolean isInList = existsRides != null && !TextUtils.isEmpty(realId) && existsRides.contains(realId);
        // With an absent or empty existing-id set nothing is marked new, so a list with no prior
        // ids shows no new markers.
        boolean isNewRide = notRead && existsRides != null && !existsRides.isEmpty() && !isInList;
        int flagType = isNewRide ? 1 : 0;
        final boolean isRead = dailyReadRides != null && !TextUtils.isEmpty(realId) && dailyReadRides.contains(realId);
        if (isRead) {
            flagType = 2;
            isNewRide = false;
        }

        List<SubsidyInfo> subsidies = entity.getSubsidies();//优惠券
        if (ListUtil.isEmpty(subsidies)) {
            model.setFlagType(flagType);
            model.setNewRide(isNewRide);
        } else {
            boolean has = false;
            // Only the first non-null entry of type REGULAR_COUPON with a non-empty title counts;
            // its title is stored and later entries are not checked.
            for (SubsidyInfo info : subsidies) {
                if (info != null && StringUtil.isEquals(info.getSubsidyType(), "REGULAR_COUPON") && !TextUtils.isEmpty(info.getSubsidy_title())) {
                    model.setFlagTypeTitle(info.getSubsidy_title());
                    has = true;
                    break;
                }
            }
            if (has) {
                flagType = 3;
                isNewRide = false;
            }
            model.setFlagType(flagType);
            model.setNewRide(isNewRide);
        }
    }

    /**
     * A non-positive percent sets match type 0 and leaves both strings unset. Otherwise the type
     * is 1 at or above the param's maximum (0 without param, so any positive value), 2 from 30 up,
     * and 3 below 30, where the shown value is raised to 30. Example with max 80: 85 gives type 1
     * "85%", 50 gives type 2 "50%", 12 gives type 3 "30%".
     */
    private static void applyMatchPercentB(DriverOrderListNormalModelV2 model, RideItemInfoEntity entity, DriverRideToModelParams param) {
        int match_percent = entity.getMatch_percent();
        if (match_percent <= 0) {
            //没有匹配度
            model.setMatchType(0);
            return;
        }
        int matchPercentMax = param == null ? 0 : param.getMatchPercentMax();
        // The order-from type is boxed and may be null, so it is null-checked before the ==
        // comparison unboxes it.
        boolean isMultiRideType = model.getOrderFromType() != null && model.getOrderFromType() == ORDER_FROM_MULTI_RIDE;
        // Without params and outside multi-ride orders the tail string is empty.
        String matchTailStr = isMultiRideType ? "顺路" : param == null ? "" : param.getMatchDegreeText();
        model.setMatchTailStr(matchTailStr);

        if (match_percent >= matchPercentMax) {
            model.setMatchType(1);
        } else if (match_percent >= 30) {
            model.setMatchType(2);
        } else {
            match_percent = 30;
            model.setMatchType(3);
        }
        model.setMatchStr(match_percent + "%");
    }

    /**
     * Returns the city entity's area name, or "" when the point, its city or the name is missing;
     * never null.
     */
    private static String cityArea(MapPointEntity point) {
        String area = "";
        if (point != null && point.getCity() != null) {
            final String area_name = point.getCity().getArea_name();
            if (!TextUtils.isEmpty(area_name)) {
                area = area_name;
            }
        }
        return area;
    }

    /**
     * Same null handling as cityArea, but reads the city name.
     */
    private static String cityName(MapPointEntity point) {
        String city = "";
        if (point != null && point.getCity() != null) {
            final ProvinceCityEntity info = point.getCity();
            if (!TextUtils.isEmpty(info.getCityName())) {
                city = info.getCityName();
            }
        }
        return city;
    }

    //时间处理相关
    private static String didaTimeNewDescription(String planTime, int timeType, int time_scale_mins) {
        // Empty input, lengths other than 14 that are odd or outside 4..12, and unparseable values
        // all yield "".
        if (TextUtils.isEmpty(planTime)) {
            return "";
        }
        if (planTime.length() != 14) {
            if (planTime.length() < 4 || planTime.length() > 12 || 0 != planTime.length() % 2) {
                return "";
            }
            // Shorter even-length values are right-padded with zeros to 14 characters; a
            // 10-character yyyyMMddHH value gets four zeros for minutes and seconds.
            StringBuilder builder = new StringBuilder(planTime);
            while (builder.length() < 14) {
                builder.append('0');
            }
            planTime = builder.toString();
        }
        final Date date = DateUtil.stringToDate(planTime, "yyyyMMddHHmmss");
        if (date == null) {
            return "";
        }
        final String weekDay = "";
        // Type 1 is a fixed time; any type above 1 is a slice centred on the plan time; 0 or
        // negative falls to the final branch, which formats the plan time the same way as type 1.
        if (timeType == 1) {
            //指定时间
            return DateUtil.getTimeFormatedForCarpool(planTime);
        } else if (timeType > 1) {
            //时间片
            if (time_scale_mins == 0) {
                // A missing slice width defaults to 15 minutes, so a plan at 10:00 gives a window
                // from 09:45 to 10:15.
                time_scale_mins = 15;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, -time_scale_mins);
            final Date fromDate = calendar.getTime();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, time_scale_mins);
            final Date toDate = calendar.getTime();
            //判断是否已过
            if (fromDate.getTime() < System.currentTimeMillis()) {
                return (isSameDay(toDate, new Date()) ? "今天" : weekDay) + DateUtil.getTimeFormatedForCarpoolWithOutDate(formatDate(toDate));
            } else {
                final String formatToDate = formatDate(toDate);
                final String formatFromDate = formatDate(fromDate);
                // A future window shows "start-end"; the end drops its date part only when both
                // ends fall on the same calendar day.
                return DateUtil.getTimeFormatedForCarpool(formatFromDate) +
                        "-" + (isSameDay(fromDate, toDate) ? DateUtil.getTimeFormatedForCarpoolWithOutDate(formatToDate) : DateUtil.getTimeFormatedForCarpool(formatToDate));
            }
        } else {
            return DateUtil.getTimeFormatedForCarpool(planTime);
        }
    }

    /**
     * Produces the same 14-character pattern the DateUtil helpers parse. Locale.US keeps the
     * digits ASCII, and a new formatter per call avoids sharing SimpleDateFormat, which is not
     * thread-safe.
     */
    private static String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }

    /**
     * Returns "" for a null entity or a zero coupon amount; otherwise the amount is converted by
     * CostFormatUtil.transFen2Yuan.
     */
    public static String getCouponPrice(RideItemInfoEntity entity) {
        String couponPrice = "";
        if (entity != null && entity.getUse_card_price() != 0) {
            couponPrice = CostFormatUtil.transFen2Yuan(entity.getUse_card_price());
        }
        return couponPrice;
    }

    /**
     * Later checks override earlier ones, so precedence runs 11 (discount single) > 10 > 8
     * (station) > 1 > 2 (real-time) > 3 (default). Mixed orders then discard all of that in favour
     * of the bid-type mapping.
     */
    public static int getEntityRideType(RideItemInfoEntity entity) {
        int rideBgType = 3;
        if (entity == null) {
            return rideBgType;
        }
        // For type 7, real-time means single_ride is 0; for other types it means a multi-ride
        // price info object is present.
        boolean isRealTime = entity.getType() == 7 ? entity.getSingle_ride() == 0 : entity.getMride_price_info() != null;
        if (isRealTime) {
            rideBgType = 2;
        }
        if (entity.isRideSubType()) {
            rideBgType = 1;
        }
        if (entity.isStationRideSubType()) {
            rideBgType = 8;
        }
        if (entity.isDiscountRideSubType()) {
            rideBgType = 10;
        }
        if (entity.isDiscountSingleRideSubType()) {
            rideBgType = 11;
        }
        if (entity.getMix_order() == 1) {
            // 混合订单按报价类型列表（为空时按报价类型）决定类型
            switch (entity.getBid_type_list() == null ? "" : entity.getBid_type_list()) {
                case "1":
                    rideBgType = 3;
                    break;
                case "2":
                    rideBgType = 1;
                    break;
                case "3":
                    rideBgType = 2;
                    break;
                case "4":
                    rideBgType = 8;
                    break;
                case "1,2":
                    rideBgType = 7;
                    break;
                case "1,3":
                    rideBgType = 6;
                    break;
                case "2,3":
                    rideBgType = 5;
                    break;
                case "1,2,3":
                    rideBgType = 4;
                    break;
                default:
                    if (entity.getBid_type() == 1) {
                        rideBgType = 3;
                    } else if (entity.getBid_type() == 2) {
                        rideBgType = 1;
                    } else if (entity.getBid_type() == 3) {
                        rideBgType = 2;
                    } else if (entity.getBid_type() == 4) {
                        rideBgType = 8;
                    } else {
                        rideBgType = 0;
                    }
                    break;
            }
        }
        return rideBgType;
    }

    /**
     * A null entity returns an empty model. Otherwise the entity itself is changed: the subsidy
     * type and order type are written to it, and getPlanTime may rewrite its times.
     */
    public static DriverOrderListNormalModelV2 getOrderNormalModel(final RideItemInfoEntity entity,
                                                                   DriverRideToModelParams param, int type, int subsidyType) {
        DriverOrderListNormalModelV2 model = new DriverOrderListNormalModelV2();
        if (entity == null) {
            return model;
        }
        entity.setPlatform_subsidy_type(subsidyType);

        // The entity's order type comes from getEntityRideType, but the model's background type
        // comes from getRideType, which ignores mixed-order bid types, so the two can differ for
        // mixed orders.
        entity.setOrderType(getEntityRideType(entity));//订单类型

        model.setRide(entity);
        model.setTitle(getPlanTime(entity, param == null ? null : param.getOnPreRideTimeCallBack()));
        applyMatchPercentB(model, entity, param);
        model.setAddressModel(getRouteAddressModel(entity, false));
        model.setAiPriceValid(entity.isAISubsidyState());
        model.setPrice(getPrice(entity));
        model.setUserCardPrice(getCouponPrice(entity));
        model.setRideBgType(getRideType(entity));
        model.setRide_plus(entity.getRide_plus());
        model.setEcoType(entity.getEcoType());
        //补充数据
        OrderListModelMapperV2.toRemarkList(model, entity);
        OrderListModelMapperV2.toUserInfoModel(model, entity);   //乘客信息

        applyFlagType(model, entity, param, type);

        return model;
    }

    /**
     * A null pack returns an empty model. Each non-null ride gets its order type stamped before
     * the pack is stored on the model.
     */
    public static DriverOrderListPackageModel getOrderPackageModelB(PackEntity entity, final DriverRideToModelParams param) {
        DriverOrderListPackageModel model = new DriverOrderListPackageModel();
        if (entity == null) {
            return model;
        }

        List<RideItemInfoEntity> rides = entity.getRides();//单子List
        if (!ListUtil.isEmpty(rides)) {
            for (RideItemInfoEntity r : rides) {
                if (r == null) {
                    continue;
                }
                r.setOrderType(getEntityRideType(r));
            }
        }
        model.setPackEntity(entity);
        model.setPackId(entity.getPack_id());
        // The count uses the raw list size, so null rides are counted here although they are
        // skipped for the avatars.
        model.setPackCountStr((rides == null ? 0 : rides.size()) + "单");
        // Unlike a single ride, a missing or empty match-degree text falls back to "顺路" rather
        // than "".
        boolean isCarpool = param == null || TextUtils.isEmpty(param.getMatchDegreeText());
        String matchTailStr = isCarpool ? "顺路" : param.getMatchDegreeText();
        model.setMatchTailStr(matchTailStr);
        if (!TextUtils.isEmpty(entity.getPack_match_percent())) {
            model.setMatchStr(entity.getPack_match_percent() + "%");
            model.setMatchType(1);
        } else {
            model.setMatchStr("");
            model.setMatchType(0);
        }
        model.setTitle(
                timeAnyTimeNewSliceDescWithFromTime(entity.getPlan_start_time_min(), entity.getPlan_start_time_max()));
        model.setTotalCountStr("共" + entity.getTotal_person_num() + "人");

        // Totals are divided by 100.0 before formatting, so 2550 becomes 25.5; a zero total hides
        // the price, and a zero coupon total leaves the coupon price unset.
        if (entity.getTotal_price_fen() > 0) {
            model.setShowPrice(true);
            model.setPrice(CostFormatUtil.formatStrYuan(entity.getTotal_price_fen() / 100.0));
        } else {
            model.setShowPrice(false);
        }
        if (entity.getUse_card_total_price() > 0) {
            model.setUserCardPrice(CostFormatUtil.formatStrYuan(entity.getUse_card_total_price() / 100.0));
        }
        List<String> list = new ArrayList<>();
        if (!ListUtil.isEmpty(rides)) {
            for (RideItemInfoEntity r : rides) {
                if (r == null) {
                    continue;
                }
                final UserItemInfoEntity user = r.getPassenger_user_info();
                // Adds "" when a ride has no user or logo URL, so there is one entry per non-null
                // ride.
                list.add((user == null || user.getLogourl() == null) ? "" : user.getLogourl());
            }
        }
        model.setAvators(list);

        return model;
    }

    /**
     * Precedence of the returned text runs: depart-now text, then the available time range, then
     * the plan-time description; a later non-empty value replaces an earlier one.
     */
    public static String getPlanTime(RideItemInfoEntity entity, OnPreRideTimeCallBack callBack) {
        if (entity == null) {
            return "";
        }
        // A wish time from the callback overwrites the entity's times in place, so later reads of
        // the entity see the wish time.
        final String wishTime = callBack == null ? "" : callBack.getWishTime(entity.getId());
        if (!TextUtils.isEmpty(wishTime)) {
            if (!TextUtils.isEmpty(entity.getPlan_start_time())) {
                entity.setPlan_start_time(wishTime);
                // Zeroing the slice width and time type makes the plan time render as a single
                // time, not a window.
                entity.setTime_scale_mins(0);
                entity.setTime_type(0);
            }
            if (!TextUtils.isEmpty(entity.getAvailable_start_time_from())) {
                entity.setAvailable_start_time_from(wishTime);
                // Both ends are set to the same value, so the range formats as one time.
                entity.setAvailable_start_time_to(wishTime);
            }
        }
        String newPlanTime = didaTimeNewDescription(entity.getPlan_start_time(), entity.getTime_type(), entity.getTime_scale_mins());
        String time = timeAnyTimeNewSliceDescWithFromTime(entity.getAvailable_start_time_from(), entity.getAvailable_start_time_to());
        if (!TextUtils.isEmpty(time)) {
            newPlanTime = time;
        }
        if (!TextUtils.isEmpty(entity.getDepartNowText())) {
            newPlanTime = entity.getDepartNowText();
        }
        return newPlanTime;
    }

    /**
     * The driver's received price is passed to formatStrYuan as-is, without the /100 division
     * applied to pack totals.
     */
    public static String getPrice(RideItemInfoEntity entity) {
        if (entity == null) {
            return "";
        }
        return CostFormatUtil.formatStrYuan(entity.getDriver_received_price());
    }

    /**
     * Uses the same precedence as getEntityRideType but has no mixed-order override.
     */
    public static int getRideType(RideItemInfoEntity entity) {
        int rideBgType = 3;
        if (entity == null) {
            return rideBgType;
        }
        boolean isRuzhuRide = entity.getType() == 7 ? entity.getSingle_ride() == 0 : entity.getMride_price_info() != null;
        if (isRuzhuRide) {
            rideBgType = 2;
        }
        if (entity.isRideSubType()) {
            rideBgType = 1;
        }

        if (entity.isStationRideSubType()) {
            rideBgType = 8;
        }
        if (entity.isDiscountRideSubType()) {
            rideBgType = 10;
        }
        if (entity.isDiscountSingleRideSubType()) {
            rideBgType = 11;
        }
        return rideBgType;
    }

    /**
     * Type 7 rides build full addresses as "city · " + area + short address, and each field falls
     * back to "" when its source is missing.
     */
    public static RouteAddressModelV2 getRouteAddressModel(RideItemInfoEntity entity, boolean useShortAddress) {
        RouteAddressModelV2 model = new RouteAddressModelV2();
        if (entity == null) {
            return model;
        }
        MapPointEntity from = entity.getFrom_poi();
        MapPointEntity to = entity.getTo_poi();

        final String startAddress = (from == null || TextUtils.isEmpty(from.getShort_address()) ? "" : from.getShort_address());
        final String endAddress = (to == null || TextUtils.isEmpty(to.getShort_address()) ? "" : to.getShort_address());
        //上下车点短地址

        final String district_start = (from == null || TextUtils.isEmpty(from.getDistrict()) ? "" : from.getDistrict());
        final String district_end = (to == null || TextUtils.isEmpty(to.getDistrict()) ? "" : to.getDistrict());
        //区域
        String cityNameStart = "";
        String cityNameEnd = "";
        //城市

        String lb = "";// 城市名+ " · "
        String le = "";// 城市名+ " · "
        String ssf = ""; // 市区 +短格式地址
        String sse = ""; // 市区 +短格式地址

        if (entity.getType() == 7) {
            cityNameStart = cityName(from);
            cityNameEnd = cityName(to);
            lb = TextUtils.isEmpty(cityNameStart) ? "" : cityNameStart + " · ";
            le = TextUtils.isEmpty(cityNameEnd) ? "" : cityNameEnd + " · ";
            ssf = cityArea(from);
            sse = cityArea(to);

            // The area is dropped when the short address already begins with it, so area "B" and
            // short address "B Road" give "A · B Road", not "A · BB Road".
            if (!TextUtils.isEmpty(startAddress) && ssf.length() > 0) {
                if (startAddress.startsWith(ssf))
                    ssf = "";
            }

            if (!TextUtils.isEmpty(endAddress) && sse.length() > 0) {
                if (endAddress.startsWith(sse))
                    sse = "";
            }
            model.setStartAddressB(startAddress);
            model.setEndAddressB(endAddress);
        } else {
            // Other types prefix the district with "·"; the start text for near lists joins
            // district and address with no separator.
            model.setStartAddressB((district_start.length() > 0 ? district_start + "·" : "") + startAddress);
            model.setEndAddressB((district_end.length() > 0 ? district_end + "·" : "") + endAddress);
            model.setStartAddressBForNear(district_start + startAddress);
            // The end text for near lists uses the district, or else the city name plus "市", and
            // appends "·" plus the business text when present.
            String city = district_end.length() > 0 ? district_end : (cityName(to).length() > 0 ? cityName(to) + "市" : "");
            if (to != null && !TextUtils.isEmpty(to.getBusiness())) {
                final String business = to.getBusiness();
                city += business.length() > 0 ? "·" + business : "";
            }
            model.setEndAddressBForNear(city);
        }

        model.setStartAddress(lb + ssf + startAddress);
        model.setEndAddress(le + sse + endAddress);
        // City names are filled only for type 7, while the area fields always take the district.
        model.setStartAddressCityName(cityNameStart);
        model.setStartAddressCityArea(district_start);
        model.setEndAddressCityName(cityNameEnd);
        model.setEndAddressCityArea(district_end);
        model.setStartDistance((from == null || from.getBusiness() == null) ? "" : from.getBusiness());
        model.setEndDistance((to == null || to.getBusiness() == null) ? "" : to.getBusiness());
        model.setRideType(entity.getType());
        if (useShortAddress && entity.getType() != 7) {
            model.setStartAddress(startAddress);
            model.setEndAddress(endAddress);
        }
        model.setStart_poi_text(entity.getStart_poi_text());
        model.setEnd_poi_text(entity.getEnd_poi_text());
        model.setLabel_context(entity.getLabel_context());

        return model;
    }

    /**
     * Compares year and day of year in the default time zone; a null date on either side gives
     * false.
     */
    private static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) return false;
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(a);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(b);

        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Both times must be 14 characters and parseable or the result is "". An end before the start
     * is clamped to the start.
     */
    private static String timeAnyTimeNewSliceDescWithFromTime(String fromTimeP, String toTimeP) {
        if (TextUtils.isEmpty(fromTimeP) || TextUtils.isEmpty(toTimeP) || fromTimeP.length() != 14 || toTimeP.length() != 14) {
            return "";
        }
        String fromTime = fromTimeP;
        String toTime = toTimeP;
        Date fromDate = DateUtil.stringToDate(fromTime, "yyyyMMddHHmmss");
        Date toDate = DateUtil.stringToDate(toTime, "yyyyMMddHHmmss");
        if (fromDate == null || toDate == null)
            return "";

        if (toDate.getTime() < fromDate.getTime()) {
            toDate = fromDate;
        }
        final String configTimeForCarpoolOutput = DateUtil.getTimeFormatedForCarpool(formatDate(fromDate));
        final String withoutDate = DateUtil.getTimeFormatedForCarpool(formatDate(toDate));

        // When both ends format to the same text, one time is shown; otherwise "start-end", with
        // the end's date omitted when both fall on the same calendar day.
        if (TextUtils.equals(configTimeForCarpoolOutput, withoutDate)) {
            return configTimeForCarpoolOutput;
        } else {
            return configTimeForCarpoolOutput + "-" + (isSameDay(fromDate, toDate) ? DateUtil.getTimeFormatedForCarpoolWithOutDate(formatDate(toDate))
                    : withoutDate);
        }
    }
}
