/*
 * Static helpers that turn a ride response entity into the parts of a driver order-list row: an
 * ordered list of remark chips, a passenger card, and comma-joined ride id strings. toRemarkList
 * and the two-argument toUserInfoModel write into the given DriverOrderListNormalModelV2, and a
 * null model leaves nothing changed. The one-argument toUserInfoModel builds a new
 * RouteUserInfoModel from whatever parts of the item are present. No state is kept, so the calls
 * can come in any order.
 */
package com.tortelix.order.service.logic.mapper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserRelationEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.tortelix.order.service.logic.modle.RouteUserInfoModel;
import com.tortelix.order.service.util.CostFormatUtil;
import com.tortelix.order.service.util.ListUtil;
import com.tortelix.order.service.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class OrderListModelMapperV2 {
    private OrderListModelMapperV2() {
    }

    /**
     * Returns null for a missing relation or a negative be_company_days, relative wording for
     * counts up to 90 days, and "" beyond that. For example, 0 gives "今天同行过", 1 gives "昨天同行过", 5
     * gives "5天前同行过", 30 gives "近期同行过" and 91 gives "".
     */
    @Nullable
    private static String beCompanyDaysDisplayText(@Nullable UserRelationEntity relationshipDetail) {
        if (relationshipDetail == null || relationshipDetail.getBe_company_days() < 0) {
            return null;
        }
        String startText = "";
        int days = relationshipDetail.getBe_company_days();
        if (days == 0) {
            startText = "今天";
        } else if (days == 1) {
            startText = "昨天";
        } else if (days <= 14) {
            startText = days + "天前";
        } else if (days <= 90) {
            startText = "近期";
        }
        // startText is still empty only when days exceeds 90, so callers can tell that case ("")
        // apart from a missing relation (null).
        if (TextUtils.isEmpty(startText)) {
            return "";
        }
        return startText + "同行过";

    }

    /**
     * "2" maps to "public_female" and "1" to "public_male"; any other code, an empty gender or a
     * null entity gives "".
     */
    @NonNull
    private static String genderIconName(@Nullable UserItemInfoEntity userInfoEntity) {
        String iconName = "";
        if (userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.getGender())) {
            return iconName;
        }

        if ("2".equals(userInfoEntity.getGender())) {
            iconName = "public_female";
        } else if ("1".equals(userInfoEntity.getGender())) {
            iconName = "public_male";
        }
        return iconName;
    }

    /**
     * 获取每个行程a,b,c,结构
     */
    public static String getListRideIdStr(List<DriverOrderListNormalModelV2> list) {
        // Every non-null item with a ride adds its real id plus a comma, so the result ends in a
        // comma: ids a and b give "a,b,". A null or empty list, or one without rides, gives "".
        StringBuilder ids = new StringBuilder();
        if (ListUtil.isEmpty(list)) return ids.toString();
        for (DriverOrderListNormalModelV2 item : list) {
            if (item != null && item.getRide() != null) {
                ids.append(item.getRide().getRealId());
                ids.append(",");
            }
        }
        return ids.toString();
    }

    /**
     * Joins ids the same way over response entities, skipping only null items: ids 7 and 9 give
     * "7,9,".
     */
    public static String getRespListRideIdStr(List<RideItemInfoEntity> list) {
        StringBuilder ids = new StringBuilder();
        if (ListUtil.isEmpty(list)) return ids.toString();
        for (RideItemInfoEntity item : list) {
            if (item != null) {
                ids.append(item.getRealId());
                ids.append(",");
            }
        }
        return ids.toString();
    }

    public static void toRemarkList(@Nullable DriverOrderListNormalModelV2 model,
                                    @Nullable RideItemInfoEntity item) {
        if (model == null || item == null) {
            return;
        }
        // Chips are appended in a fixed order, and the model keeps that order; each chip carries
        // the numeric type code passed to RemarkEntity.
        List<RemarkEntity> remarkArr = new ArrayList<>();

        // 同车人数
        if (item.getPerson_num() > 0) {
            String name = item.getPerson_num() + "人";
            remarkArr.add(new RemarkEntity(name, 1));
        }

        // 订单标签
        if (!TextUtils.isEmpty(item.getLabel_context())) {
            remarkArr.add(new RemarkEntity(item.getLabel_context(), 10));
        }

        // 已收款
        if (item.getPassenger_status() == 13 || item.getQuick_pass() == 1) {
            // The paid chip needs only one of the two conditions: passenger_status equal to 13, or
            // quick_pass equal to 1.
            String name = "已支付";
            remarkArr.add(new RemarkEntity(name, 2));
        }

        // 乘客礼物
        if (item.getPassengerGift() != null
                && item.getPassengerGift().getList() != null
                && item.getPassengerGift().getList().size() > 0) {
            // This chip holds the whole PassengerGift object rather than text, and only a
            // non-empty gift list produces it.
            remarkArr.add(new RemarkEntity(item.getPassengerGift(), 22));
        }

        if (!TextUtils.isEmpty(item.getPriceText())) {
            remarkArr.add(new RemarkEntity(item.getPriceText(), 3));
        }

        // Only subsidies with a positive price count. CAREFREE is checked first, and REGULAR
        // counts only when platform_subsidy_type is 2; any other type leaves the prepared
        // RemarkEntity unused. A CAREFREE subsidy of 5 yields "快速接单专享", then 5 as formatted by
        // formatSaveOneBit, then "元".
        List<SubsidyInfo> subsidyArr = item.getSubsidies();
        if (!ListUtil.isEmpty(subsidyArr)) {
            for (SubsidyInfo subsidy : subsidyArr) {
                if (subsidy != null && subsidy.getSubsidyPrice() > 0) {
                    RemarkEntity mRemark = new RemarkEntity("", 3);
                    // 快速接单专享优惠
                    if (StringUtil.isEquals(subsidy.getSubsidyType(), "CAREFREE")) {
                        mRemark.setContent(String.format("快速接单专享%s元",
                                CostFormatUtil.formatSaveOneBit(subsidy.getSubsidyPrice())));
                        remarkArr.add(mRemark);
                    }
                    // 平台补贴
                    else if (item.getPlatform_subsidy_type() == 2
                            && StringUtil.isEquals(subsidy.getSubsidyType(), "REGULAR")) {
                        mRemark.setContent(String.format("含平台补贴%s元",
                                CostFormatUtil.formatSaveOneBit(subsidy.getSubsidyPrice())));
                        remarkArr.add(mRemark);
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(item.getCash_coupon_content())) {
            remarkArr.add(new RemarkEntity(item.getCash_coupon_content(), 3));
        }

        if (!TextUtils.isEmpty(item.getPayHighwayFeeLabel())) {
            remarkArr.add(new RemarkEntity(item.getPayHighwayFeeLabel(), 3));
        }

        if (!TextUtils.isEmpty(item.getStationLabel())) {
            remarkArr.add(new RemarkEntity(item.getStationLabel(), 5));
        }

        // 同行天数
        if (item.getRelationship() != null && item.getRelationship().getBe_company_days() >= 0) {
            // Any count of 0 or more yields a chip. Its text comes from StringUtil.getCompanyText
            // rather than from beCompanyDaysDisplayText.
            String name = StringUtil.getCompanyText(item.getRelationship().getBe_company_days());
            remarkArr.add(new RemarkEntity(name, 1));
        }

        // 乘客剩余设置
        if (!TextUtils.isEmpty(item.getRemaining_comment())) {
            String remarks = item.getRemaining_comment();
            // The comment is split on the full-width semicolon and empty pieces are skipped, so
            // "A；；B" becomes two chips, "A" and "B".
            String[] remarkSplit = remarks.split("；");
            for (String remark : remarkSplit) {
                if (!TextUtils.isEmpty(remark))
                    remarkArr.add(new RemarkEntity(remark, 1));
            }
        }

        // 往返标签
        if (!TextUtils.isEmpty(item.getReturn_ride_content())) {
            remarkArr.add(new RemarkEntity(item.getReturn_ride_content(), 1));
        }


        if (item.getAiRatioFee() > 0) {
            // This amount is formatted with formatSaveTwoBit, while the subsidy amounts go through
            // formatSaveOneBit.
            String amount = CostFormatUtil.formatSaveTwoBit(item.getAiRatioFee());
            remarkArr.add(new RemarkEntity(String.format("含限时调价%s元", amount), 3));
        }


        // The new list replaces the old one even when it is empty, so an item without chip data
        // clears the earlier remarks.
        model.setRemarkList(remarkArr);
    }

    public static void toUserInfoModel(@Nullable DriverOrderListNormalModelV2 model,
                                       @Nullable RideItemInfoEntity item) {
        // Only a null model is skipped; a null item still stores an empty RouteUserInfoModel.
        if (model == null) return;
        model.setUserInfo(toUserInfoModel(item));
    }

    @NonNull
    public static RouteUserInfoModel toUserInfoModel(@Nullable RideItemInfoEntity item) {
        RouteUserInfoModel userInfo = new RouteUserInfoModel();
        // The result is never null. Without an item it stays empty, and without passenger info
        // only the review score and the company-days text are filled.
        if (item == null) {
            return userInfo;
        }

        UserItemInfoEntity passengerInfo = item.getPassenger_user_info();
        if (passengerInfo != null) {
            userInfo.setLogoUrl(passengerInfo.getLogourl());
            userInfo.setCid(passengerInfo.getCid());
            String title = passengerInfo.getRemark();
            String name = passengerInfo.getName();

            // The title falls back from the remark to the name and then to "", so it is never
            // null.
            if (TextUtils.isEmpty(title)) {
                if (name == null) {
                    title = "";
                } else {
                    title = name;
                }
            }
            userInfo.setTitle(title);
            userInfo.setDisplayText(passengerInfo.getDisplayText());
            userInfo.setState(passengerInfo.getState());
            userInfo.setOnlineState(passengerInfo.getState());
            userInfo.setOnlineTitle(passengerInfo.getOnlineTitle());
            userInfo.setPassIdentity(passengerInfo.getPass_identity());

            userInfo.setFriendRelation(passengerInfo.getFriend_state() == 1);

            // 性别
            userInfo.setGenderIconName(genderIconName(passengerInfo));

            // 车主认证
            DriverInfoEntity driverInfo = passengerInfo.getDriverinfo();
            // The driver counts as verified only when driver info exists and getAllVerified
            // returns exactly 3.
            userInfo.setVerifiedDriver(driverInfo != null && driverInfo.getAllVerified() == 3);

            // The rate string is placed between "好评" and "%", so "98" gives "好评98%"; an empty rate
            // leaves the detail unset.
            if (!TextUtils.isEmpty(passengerInfo.getFavorable_rate())) {
                String detail = "好评" + passengerInfo.getFavorable_rate() + "%";
                userInfo.setDetail(detail);
            }
        }

        userInfo.setAs_passenger_review_score(item.getAs_passenger_average_score());
        // A null from beCompanyDaysDisplayText is stored unchanged.
        userInfo.setBeCompanyDaysDisplayText(beCompanyDaysDisplayText(item.getRelationship()));

        return userInfo;
    }
}
