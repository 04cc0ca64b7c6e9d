/*
 * Converts one ride entity into a new ride item entity by copying fields across, renaming a few on
 * the way, and deriving the driver price and a coupon title. Driver and passenger user info are
 * each rebuilt field by field as a fresh UserItemInfoEntity, and only when the ride has that info;
 * otherwise the item's user info is left unset.
 */
package com.belralor.booking.driver.utils;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.util.ListUtil;
import com.tortelix.order.service.util.StringUtil;

public class RideItemMapper {

    /**
     * The ride must not be null, since the first getter call would throw.
     */
    public static RideItemInfoEntity toRideItemInfo(RideEntity rideEntity) {
        RideItemInfoEntity item = new RideItemInfoEntity();
        // Uses the numeric id from getLongId(), not the string id that buildRideKey takes.
        item.setId(rideEntity.getLongId());
        item.setCash_coupon_content(rideEntity.getDriver_cash_money_coupon());
        item.setPriceText(rideEntity.getPriceText());
        item.setSubsidies(rideEntity.getSubsidies());
        // getInitiator_comment() overwrites this further down, so the item ends up with that value
        // rather than the origin comment.
        item.setInitiator_comment(rideEntity.getOrigin_initiator_comment());
        item.setRemaining_comment(rideEntity.getRemaining_comment());
        item.setStationLabel(rideEntity.getStationLabel());
        item.setPayHighwayFeeLabel(rideEntity.getPayHighwayFeeLabel());
        item.setRide_sub_type(rideEntity.getRide_sub_type());
        item.setType(rideEntity.getType());
        item.setFrom_poi(rideEntity.getFrom_poi());
        item.setTo_poi(rideEntity.getTo_poi());
        item.setTrip_id(rideEntity.getTrip_id());
        item.setCandidate_ride_line_id(rideEntity.getCandidate_ride_line_id());
        item.setAvailable_start_time_from(rideEntity.getAvailable_start_time_from());
        item.setAvailable_start_time_to(rideEntity.getAvailable_start_time_to());
        item.setBid_eco_type(rideEntity.getBid_eco_type());
        item.setBlack_state(rideEntity.getBlack_state());
        item.setCancel_time(rideEntity.getCancel_time());
        item.setCreate_time(rideEntity.getCreate_time());
        item.setDistance(rideEntity.getDistance());
        item.setDriver_be_reviewed(rideEntity.getDriver_be_reviewed());
        item.setBid_eco_type(rideEntity.getBid_eco_type());
        item.setDriver_unReadMsgCount(rideEntity.getUnread_msg_count());
        item.setFeedback_state(rideEntity.getFeedback_state());
        item.setFree_ride_state(rideEntity.getFree_ride_state());
        item.setInvite_time(rideEntity.getInvite_time());
        item.setInitiator_comment(rideEntity.getInitiator_comment());
        item.setPlan_start_time(rideEntity.getPlan_start_time());
        item.setOrderType(rideEntity.getOrderType());
        item.setMride_price_info(rideEntity.getMride_price_info());
        // The item's passenger status is the ride's big status, the same value handleSctxRides
        // compares with 70.
        item.setPassenger_status(rideEntity.getBigStatus());
        item.setQuick_pass(rideEntity.getQuick_pass());
        item.setSpecial_ride_type(rideEntity.getSpecial_ride_type());
        item.setTime_type(rideEntity.getTime_type());
        item.setTime_scale_mins(rideEntity.getTime_scale_mins());
        // The person count is written straight to the public field, not through a setter.
        item.person_num = rideEntity.getPerson_num();
        // Both the eco type and the eco route type take the ride's eco ride type.
        item.setEcoType(rideEntity.getEco_ride_type());
        item.setEco_route_type(rideEntity.getEco_ride_type());
        // The coupon id comes from getCoupon_id(), while the coupon content above came from
        // getDriver_cash_money_coupon().
        item.setCash_coupon_id(rideEntity.getCoupon_id());
        item.setStatus(rideEntity.getStatus());
        item.setMatch_percent(rideEntity.getMatch_percent());
        item.setTime_periods_show(rideEntity.getTime_periods_show());
        item.setAiRatioFee(rideEntity.getAiRatioFee());
        item.setBid_type(rideEntity.getBid_type());
        item.setMix_order(rideEntity.getMix_order());
        item.setStationLineInfo(rideEntity.getStationLineInfo());
        // The driver's received price is set only when price info exists; otherwise the item keeps
        // the value it was created with.
        if(rideEntity.getMride_price_info() != null) {
            item.setDriver_received_price(rideEntity.getMride_price_info().getMride_price());
        }
        // Every REGULAR_COUPON subsidy overwrites the title, so the last match wins and null
        // entries are skipped. Example: [REGULAR_COUPON "A", other, REGULAR_COUPON "B"] leaves
        // "B"; with no match, the title is not set.
        if(!ListUtil.isEmpty(rideEntity.getSubsidies())) {
            for(SubsidyInfo info : rideEntity.getSubsidies()) {
                if(info != null && StringUtil.isEquals(info.getSubsidyType(), "REGULAR_COUPON")) {
                    item.setFlagTypeTitleTrack(info.getSubsidy_title());
                }
            }
        }

        // Only the fields listed below are carried into the new driver object; any other user
        // fields are not copied.
        V3UserSimpleInfoEntity driver_user_info = rideEntity.getDriver_user_info();

        if (driver_user_info != null) {
            UserItemInfoEntity userItemInfoEntity = new UserItemInfoEntity();
            userItemInfoEntity.setCid(driver_user_info.getCid());
            userItemInfoEntity.setCredit_points(driver_user_info.getCredit_points());
            userItemInfoEntity.setCurrentrole(driver_user_info.getCurrentrole());
            userItemInfoEntity.setDriverinfo(driver_user_info.getDriverinfo());
            userItemInfoEntity.setEmail(driver_user_info.getEmail());
            userItemInfoEntity.setGender(driver_user_info.getGender());
            userItemInfoEntity.setFavorable_rate(driver_user_info.getFavorableRate());
            userItemInfoEntity.setFriend_state(driver_user_info.getFriend_state());
            userItemInfoEntity.setHaveemail(driver_user_info.getHaveemail());
            userItemInfoEntity.setIs_evaluation_time_pass(driver_user_info.getIs_evaluation_time_pass());
            // The source getter is getLastactivedat and feeds setLastactivedate; the same pairing
            // appears in the passenger copy.
            userItemInfoEntity.setLastactivedate(driver_user_info.getLastactivedat());
            userItemInfoEntity.setLogourl(driver_user_info.getLogourl());
            userItemInfoEntity.setName(driver_user_info.getName());
            userItemInfoEntity.setLatestlogintime(driver_user_info.getLatestlogintime());
            userItemInfoEntity.setPass_identity(driver_user_info.getPass_identity());
            userItemInfoEntity.setRole(driver_user_info.getRole());
            userItemInfoEntity.setVoice_msg(driver_user_info.getVoice_msg());
            userItemInfoEntity.setOnlineTitle(driver_user_info.getOnlineTitle());
            userItemInfoEntity.setPhone(driver_user_info.getPhone());
            item.setDriver_user_info(userItemInfoEntity);
        }

        // The relationship is read from the passenger info, so it is set only when that info
        // exists.
        if (rideEntity.getPassenger_user_info() != null) {
            item.setRelationship(rideEntity.getPassenger_user_info().getRelationship());
            V3UserSimpleInfoEntity passenger_user_info = rideEntity.getPassenger_user_info();
            UserItemInfoEntity passenger_user_info_for_item = new UserItemInfoEntity();

            if (passenger_user_info != null) {
                // This list mirrors the driver copy above, so a field added to one should be added
                // to the other to keep driver and passenger items alike.
                passenger_user_info_for_item.setCid(passenger_user_info.getCid());
                passenger_user_info_for_item.setCredit_points(passenger_user_info.getCredit_points());
                passenger_user_info_for_item.setCurrentrole(passenger_user_info.getCurrentrole());
                passenger_user_info_for_item.setDriverinfo(passenger_user_info.getDriverinfo());
                passenger_user_info_for_item.setEmail(passenger_user_info.getEmail());
                passenger_user_info_for_item.setGender(passenger_user_info.getGender());
                passenger_user_info_for_item.setFavorable_rate(passenger_user_info.getFavorableRate());
                passenger_user_info_for_item.setFriend_state(passenger_user_info.getFriend_state());
                passenger_user_info_for_item.setHaveemail(passenger_user_info.getHaveemail());
                passenger_user_info_for_item.setIs_evaluation_time_pass(passenger_user_info.getIs_evaluation_time_pass());
                passenger_user_info_for_item.setLastactivedate(passenger_user_info.getLastactivedat());
                passenger_user_info_for_item.setLogourl(passenger_user_info.getLogourl());
                passenger_user_info_for_item.setName(passenger_user_info.getName());
                passenger_user_info_for_item.setLatestlogintime(passenger_user_info.getLatestlogintime());
                passenger_user_info_for_item.setPass_identity(passenger_user_info.getPass_identity());
                passenger_user_info_for_item.setRole(passenger_user_info.getRole());
                passenger_user_info_for_item.setVoice_msg(passenger_user_info.getVoice_msg());
                passenger_user_info_for_item.setOnlineTitle(passenger_user_info.getOnlineTitle());
                passenger_user_info_for_item.setPhone(passenger_user_info.getPhone());
            }

            // The passenger object is attached inside the outer check, so a ride without passenger
            // info leaves the item's passenger info unset.
            item.setPassenger_user_info(passenger_user_info_for_item);
        }

        return item;
    }
}
