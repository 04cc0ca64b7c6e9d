/*
 * Maps a RideEntity response into a new RideItemInfoEntity in one static pass. It copies the
 * ride's fields through setters, derives the driver-received price and a coupon title from nested
 * data, and rebuilds the driver and passenger users as new UserItemInfoEntity objects. The class
 * keeps no state apart from the changeQuickRedirect handle handed to PatchProxy, and the input
 * ride is only read, never modified.
 */
package app.carpool.facecheck;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.util.ListUtil;
import com.tortelix.order.service.util.StringUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RideEntityConverter {
    /**
     * Static handle passed to the PatchProxy.proxy call at the top of the method; it is shared by
     * the whole class rather than held per call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Requires a non-null ride: once the proxy declines the call, ride.getLongId() is the first
     * dereference, so a null ride throws NullPointerException there. Each call returns a fresh
     * RideItemInfoEntity.
     */
    public static RideItemInfoEntity toRideItemInfo(RideEntity ride) {
        // If PatchProxy reports the call as supported, its result is returned as-is and none of
        // the mapping below runs, so changes to the body have no effect on that path.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ride}, null, changeQuickRedirect, true, 8658, new Class[]{RideEntity.class}, RideItemInfoEntity.class);
        if (result.isSupported) {
            return (RideItemInfoEntity) result.result;
        }
        RideItemInfoEntity rideItem = new RideItemInfoEntity();
        // The target id is taken from getLongId, not from any other id field of the ride.
        rideItem.setId(ride.getLongId());
        rideItem.setCash_coupon_content(ride.getDriver_cash_money_coupon());
        rideItem.setPriceText(ride.getPriceText());
        rideItem.setThanksText(ride.getThanksText());
        rideItem.setSubsidies(ride.getSubsidies());
        rideItem.setInitiator_comment(ride.getOrigin_initiator_comment());
        rideItem.setRemaining_comment(ride.getRemaining_comment());
        rideItem.setStationLabel(ride.getStationLabel());
        rideItem.setPayHighwayFeeLabel(ride.getPayHighwayFeeLabel());
        rideItem.setRide_sub_type(ride.getRide_sub_type());
        rideItem.setType(ride.getType());
        rideItem.setFrom_poi(ride.getFrom_poi());
        rideItem.setTo_poi(ride.getTo_poi());
        rideItem.setTrip_id(ride.getTrip_id());
        rideItem.setCandidate_ride_line_id(ride.getCandidate_ride_line_id());
        rideItem.setAvailable_start_time_from(ride.getAvailable_start_time_from());
        rideItem.setAvailable_start_time_to(ride.getAvailable_start_time_to());
        rideItem.setBid_eco_type(ride.getBid_eco_type());
        rideItem.setBlack_state(ride.getBlack_state());
        rideItem.setCancel_time(ride.getCancel_time());
        rideItem.setCreate_time(ride.getCreate_time());
        rideItem.setDistance(ride.getDistance());
        rideItem.setDriver_be_reviewed(ride.getDriver_be_reviewed());
        rideItem.setBid_eco_type(ride.getBid_eco_type());
        // The driver unread count is filled from the ride's general unread_msg_count.
        rideItem.setDriver_unReadMsgCount(ride.getUnread_msg_count());
        rideItem.setFeedback_state(ride.getFeedback_state());
        rideItem.setFree_ride_state(ride.getFree_ride_state());
        rideItem.setInvite_time(ride.getInvite_time());
        rideItem.setInitiator_comment(ride.getInitiator_comment());
        rideItem.setPlan_start_time(ride.getPlan_start_time());
        rideItem.setOrderType(ride.getOrderType());
        rideItem.setMride_price_info(ride.getMride_price_info());
        // passenger_status comes from getBigStatus; RideItemHelper.isPassengerWaiting later
        // compares this value against 13 or 30.
        rideItem.setPassenger_status(ride.getBigStatus());
        rideItem.setQuick_pass(ride.getQuick_pass());
        rideItem.setSpecial_ride_type(ride.getSpecial_ride_type());
        rideItem.setTime_type(ride.getTime_type());
        rideItem.setTime_scale_mins(ride.getTime_scale_mins());
        // person_num is written straight to the public field rather than through a setter;
        // RideItemHelper's summaries read it back through getPerson_num.
        rideItem.person_num = ride.getPerson_num();
        // Both the eco type and the eco route type are filled from the same eco_ride_type value.
        rideItem.setEcoType(ride.getEco_ride_type());
        rideItem.setEco_route_type(ride.getEco_ride_type());
        rideItem.setCash_coupon_id(ride.getCoupon_id());
        rideItem.setStatus(ride.getStatus());
        rideItem.setMatch_percent(ride.getMatch_percent());
        rideItem.setTime_periods_show(ride.getTime_periods_show());
        rideItem.setAiRatioFee(ride.getAiRatioFee());
        rideItem.setBid_type(ride.getBid_type());
        // The driver-received price is set only when price info exists; without it the entity
        // keeps the value it was constructed with.
        if (ride.getMride_price_info() != null) {
            rideItem.setDriver_received_price(ride.getMride_price_info().getMride_price());
        }
        // Scans every subsidy without stopping, so when several entries have type REGULAR_COUPON
        // the title of the last one wins, and null entries are skipped. Example: titles X then Y,
        // both REGULAR_COUPON, leave Y.
        if (!ListUtil.isEmpty(ride.getSubsidies())) {
            for (SubsidyInfo subsidyInfo : ride.getSubsidies()) {
                if (subsidyInfo != null && StringUtil.isEquals(subsidyInfo.getSubsidyType(), "REGULAR_COUPON")) {
                    rideItem.setFlagTypeTitleTrack(subsidyInfo.getSubsidy_title());
                }
            }
        }
        // The driver user is mapped only when present; otherwise setDriver_user_info is never
        // called for this item.
        V3UserSimpleInfoEntity ride_driver = ride.getDriver_user_info();
        if (ride_driver != null) {
            UserItemInfoEntity userItem = new UserItemInfoEntity();
            userItem.setCid(ride_driver.getCid());
            userItem.setCredit_points(ride_driver.getCredit_points());
            userItem.setCurrentrole(ride_driver.getCurrentrole());
            userItem.setDriverinfo(ride_driver.getDriverinfo());
            userItem.setEmail(ride_driver.getEmail());
            userItem.setGender(ride_driver.getGender());
            userItem.setFavorable_rate(ride_driver.getFavorableRate());
            userItem.setFriend_state(ride_driver.getFriend_state());
            userItem.setHaveemail(ride_driver.getHaveemail());
            userItem.setIs_evaluation_time_pass(ride_driver.getIs_evaluation_time_pass());
            // The last-active value comes from getLastactivedat on the source user.
            userItem.setLastactivedate(ride_driver.getLastactivedat());
            userItem.setLogourl(ride_driver.getLogourl());
            userItem.setName(ride_driver.getName());
            userItem.setLatestlogintime(ride_driver.getLatestlogintime());
            userItem.setPass_identity(ride_driver.getPass_identity());
            userItem.setRole(ride_driver.getRole());
            userItem.setVoice_msg(ride_driver.getVoice_msg());
            userItem.setOnlineTitle(ride_driver.getOnlineTitle());
            userItem.setPhone(ride_driver.getPhone());
            rideItem.setDriver_user_info(userItem);
        }
        // Relationship is read from the passenger user, so it is set only when passenger info
        // exists. The passenger is mapped with the same field list as the driver above, so a field
        // added to one block needs the same line in the other.
        if (ride.getPassenger_user_info() != null) {
            rideItem.setRelationship(ride.getPassenger_user_info().getRelationship());
            V3UserSimpleInfoEntity ride_driver2 = ride.getPassenger_user_info();
            UserItemInfoEntity userItem2 = new UserItemInfoEntity();
            if (ride_driver2 != null) {
                userItem2.setCid(ride_driver2.getCid());
                userItem2.setCredit_points(ride_driver2.getCredit_points());
                userItem2.setCurrentrole(ride_driver2.getCurrentrole());
                userItem2.setDriverinfo(ride_driver2.getDriverinfo());
                userItem2.setEmail(ride_driver2.getEmail());
                userItem2.setGender(ride_driver2.getGender());
                userItem2.setFavorable_rate(ride_driver2.getFavorableRate());
                userItem2.setFriend_state(ride_driver2.getFriend_state());
                userItem2.setHaveemail(ride_driver2.getHaveemail());
                userItem2.setIs_evaluation_time_pass(ride_driver2.getIs_evaluation_time_pass());
                userItem2.setLastactivedate(ride_driver2.getLastactivedat());
                userItem2.setLogourl(ride_driver2.getLogourl());
                userItem2.setName(ride_driver2.getName());
                userItem2.setLatestlogintime(ride_driver2.getLatestlogintime());
                userItem2.setPass_identity(ride_driver2.getPass_identity());
                userItem2.setRole(ride_driver2.getRole());
                userItem2.setVoice_msg(ride_driver2.getVoice_msg());
                userItem2.setOnlineTitle(ride_driver2.getOnlineTitle());
                userItem2.setPhone(ride_driver2.getPhone());
            }
            rideItem.setPassenger_user_info(userItem2);
        }
        return rideItem;
    }
}
