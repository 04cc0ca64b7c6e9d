/*
 * Holds an order-detail response as a BaseEntity: the ride, route, popup flags, credit, gift,
 * goods, subsidy and share data, each stored as given and read back through plain getters and
 * setters. Only the two mapping-id getters and getNight_popup do more than return a field:
 * getMappingId merges the two separately stored mapping ids, getMapping_id delegates to it, and
 * getNight_popup turns an unset value into 0. Three non-static inner classes describe a commute
 * booking guide and a wait-deadline picker, whose default choice is a SelectedOptionEntity. No
 * call order is needed between any of the members.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.travel;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CarpoolBindTaxiInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GiftInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity;
import com.tortelix.order.service.data.api.response.carpool.item.HangupInviteDriverEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PassengerGiftEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameTradeInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TipInfoEntity;

import java.io.Serializable;
import java.util.List;

public class GetOrderDetailResp extends BaseEntity {
    /**
     * Fixes the version number Java serialization checks when reading a stored instance back, so
     * changing it makes forms written under the old value fail to load.
     */
    private static final long serialVersionUID = -2660819106432157021L;

    /**
     * Primitive int fields read 0 when never set, so a real 0 cannot be told apart from an absent
     * value; only night_popup is boxed to keep that difference.
     */
    private int activeStatus;
    private int enable_ride_count;
    private int comment_remind_type;
    private String acceptedType;
    private RideEntity ride;
    private int credit_point;
    private int credit_point_popup;
    private List<HangupInviteDriverEntity> hangup_invite_drivers;
    private List<String> same_way_user_imgs;
    private TipInfoEntity tip_info;
    private int rideFollowPop;
    private int sameRidePop;
    private BasicRouteEntity route;
    /**
     * Boxed so that "never set" stays null rather than 0; the getter still reports null as 0, so
     * callers see the difference only through this field.
     */
    private Integer night_popup;

    private WaitDeadlinePickerConfig waitDeadlinePickerConfig;

    private int new_declined_gray;

    private ShareInRideEntity shareInRide;

    private String multi_save_price_info;

    private CommuteBookingGuideEntity commuteBookingGuide;
    private String subsidy_icon;
    private int subsidy_time;
    private TaskProcessEntity task_schedule;
    /**
     * mappingId and mapping_id hold the same id under two spellings and are set independently;
     * both getters return the merged value from getMappingId, never the raw mapping_id.
     */
    private String unirideId;
    private String mappingId;
    private String mapping_id;
    private int review_beike_amount;
    private PassengerGiftEntity passengerGift;
    private CarpoolBindTaxiInfoEntity bind_taxi_info;
    private List<GoodsOrderEntity> goodsOrderList;
    private SameTradeInfoEntity sameTradeInfo;

    private BargainActivityShareEntity bargainActivityShare;

    private GiftInfoEntity giftInfo;

    public String getAcceptedType() {
        return acceptedType;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public BargainActivityShareEntity getBargainActivityShare() {
        return bargainActivityShare;
    }

    public CarpoolBindTaxiInfoEntity getBind_taxi_info() {
        return bind_taxi_info;
    }

    public int getComment_remind_type() {
        return comment_remind_type;
    }

    public CommuteBookingGuideEntity getCommuteBookingGuide() {
        return commuteBookingGuide;
    }

    public int getCredit_point() {
        return credit_point;
    }

    public int getCredit_point_popup() {
        return credit_point_popup;
    }

    public int getEnable_ride_count() {
        return enable_ride_count;
    }

    public GiftInfoEntity getGiftInfo() {
        return giftInfo;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this response, and
     * the result is null if nothing was set.
     */
    public List<GoodsOrderEntity> getGoodsOrderList() {
        return goodsOrderList;
    }

    public List<HangupInviteDriverEntity> getHangup_invite_drivers() {
        return hangup_invite_drivers;
    }

    // Prefers mappingId, falls back to mapping_id, never returns null
    public String getMappingId() {
        // Both null and the empty string count as missing for mappingId. For example, mappingId ""
        // with mapping_id "m1" gives "m1"; mappingId "a" with mapping_id "b" gives "a"; both null
        // gives "".
        if (mappingId == null || mappingId.isEmpty()) {
            return mapping_id == null ? "" : mapping_id;
        }
        return mappingId;
    }

    /**
     * Does not return the mapping_id field: it delegates to getMappingId. So with mappingId "a"
     * and mapping_id "b", this getter returns "a", and the raw value "b" cannot be read back
     * through any getter.
     */
    public String getMapping_id() {
        return getMappingId();
    }

    public String getMulti_save_price_info() {
        return multi_save_price_info;
    }

    public int getNew_declined_gray() {
        return new_declined_gray;
    }

    /**
     * Maps the unset (null) state to 0, so callers always get a primitive int and never hit a
     * NullPointerException from unboxing.
     */
    public int getNight_popup() {
        if (night_popup == null) {
            return 0;
        }
        return night_popup;
    }

    public PassengerGiftEntity getPassengerGift() {
        return passengerGift;
    }

    public int getReview_beike_amount() {
        return review_beike_amount;
    }

    public RideEntity getRide() {
        return ride;
    }

    public int getRideFollowPop() {
        return rideFollowPop;
    }

    public BasicRouteEntity getRoute() {
        return route;
    }

    public int getSameRidePop() {
        return sameRidePop;
    }

    public SameTradeInfoEntity getSameTradeInfo() {
        return sameTradeInfo;
    }

    public List<String> getSame_way_user_imgs() {
        return same_way_user_imgs;
    }

    public ShareInRideEntity getShareInRide() {
        return shareInRide;
    }

    public String getSubsidy_icon() {
        return subsidy_icon;
    }

    public int getSubsidy_time() {
        return subsidy_time;
    }

    public TaskProcessEntity getTask_schedule() {
        return task_schedule;
    }

    public TipInfoEntity getTip_info() {
        return tip_info;
    }

    public String getUnirideId() {
        return unirideId;
    }

    public WaitDeadlinePickerConfig getWaitDeadlinePickerConfig() {
        return waitDeadlinePickerConfig;
    }

    public void setAcceptedType(String acceptedType) {
        this.acceptedType = acceptedType;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setBargainActivityShare(BargainActivityShareEntity bargainActivityShare) {
        this.bargainActivityShare = bargainActivityShare;
    }

    public void setBind_taxi_info(CarpoolBindTaxiInfoEntity bind_taxi_info) {
        this.bind_taxi_info = bind_taxi_info;
    }

    public void setComment_remind_type(int comment_remind_type) {
        this.comment_remind_type = comment_remind_type;
    }

    public void setCommuteBookingGuide(CommuteBookingGuideEntity commuteBookingGuide) {
        this.commuteBookingGuide = commuteBookingGuide;
    }

    public void setCredit_point(int credit_point) {
        this.credit_point = credit_point;
    }

    public void setCredit_point_popup(int credit_point_popup) {
        this.credit_point_popup = credit_point_popup;
    }

    public void setEnable_ride_count(int enable_ride_count) {
        this.enable_ride_count = enable_ride_count;
    }

    public void setGiftInfo(GiftInfoEntity giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void setGoodsOrderList(List<GoodsOrderEntity> goodsOrderList) {
        this.goodsOrderList = goodsOrderList;
    }

    public void setHangup_invite_drivers(List<HangupInviteDriverEntity> hangup_invite_drivers) {
        this.hangup_invite_drivers = hangup_invite_drivers;
    }

    /**
     * Sets only the preferred spelling; a non-empty value here hides whatever mapping_id holds
     * from both getters.
     */
    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    /**
     * Sets only the fallback spelling, which is visible through the getters only while mappingId
     * is null or empty.
     */
    public void setMapping_id(String mapping_id) {
        this.mapping_id = mapping_id;
    }

    public void setMulti_save_price_info(String multi_save_price_info) {
        this.multi_save_price_info = multi_save_price_info;
    }

    public void setNew_declined_gray(int new_declined_gray) {
        this.new_declined_gray = new_declined_gray;
    }

    /**
     * Takes a primitive int that is autoboxed into the Integer field, so once called this setter
     * leaves no way to return the field to null.
     */
    public void setNight_popup(int night_popup) {
        this.night_popup = night_popup;
    }

    public void setPassengerGift(PassengerGiftEntity passengerGift) {
        this.passengerGift = passengerGift;
    }

    public void setReview_beike_amount(int review_beike_amount) {
        this.review_beike_amount = review_beike_amount;
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
    }

    public void setRideFollowPop(int rideFollowPop) {
        this.rideFollowPop = rideFollowPop;
    }

    public void setRoute(BasicRouteEntity route) {
        this.route = route;
    }

    public void setSameRidePop(int sameRidePop) {
        this.sameRidePop = sameRidePop;
    }

    public void setSameTradeInfo(SameTradeInfoEntity sameTradeInfo) {
        this.sameTradeInfo = sameTradeInfo;
    }

    public void setSame_way_user_imgs(List<String> same_way_user_imgs) {
        this.same_way_user_imgs = same_way_user_imgs;
    }

    public void setShareInRide(ShareInRideEntity shareInRide) {
        this.shareInRide = shareInRide;
    }

    public void setSubsidy_icon(String subsidy_icon) {
        this.subsidy_icon = subsidy_icon;
    }

    public void setSubsidy_time(int subsidy_time) {
        this.subsidy_time = subsidy_time;
    }

    public void setTask_schedule(TaskProcessEntity task_schedule) {
        this.task_schedule = task_schedule;
    }

    public void setTip_info(TipInfoEntity tip_info) {
        this.tip_info = tip_info;
    }

    public void setUnirideId(String unirideId) {
        this.unirideId = unirideId;
    }

    public void setWaitDeadlinePickerConfig(WaitDeadlinePickerConfig waitDeadlinePickerConfig) {
        this.waitDeadlinePickerConfig = waitDeadlinePickerConfig;
    }

    /**
     * Being a non-static inner class, each instance holds a hidden reference to an enclosing
     * GetOrderDetailResp and can only be created through one. It groups the title, description,
     * button text and link strings of a commute booking guide.
     */
    public class CommuteBookingGuideEntity implements Serializable {

        private String buttonText;
        private String description;
        private String link;
        private String title;

        public String getButtonText() {
            return buttonText;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing GetOrderDetailResp; it is used
     * as the default selection inside WaitDeadlinePickerConfig, pairing an int direction with an
     * int minute count.
     */
    public class SelectedOptionEntity implements Serializable {
        private int direction;
        private int minutes;

        public int getDirection() {
            return direction;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }
    }

    /**
     * Non-static inner class holding two lists of integer options and a SelectedOptionEntity
     * default; the lists and the default are stored independently, so nothing checks that the
     * default appears among the options.
     */
    public class WaitDeadlinePickerConfig implements Serializable {
        private List<Integer> advanceOption;// 提前的 选项
        private List<Integer> delayOption;// 延后的 选项
        private SelectedOptionEntity selected;// 默认选择

        /**
         * Returns the stored list itself, or null when it was never set; the delay list getter
         * behaves the same way.
         */
        public List<Integer> getAdvanceOption() {
            return advanceOption;
        }

        public List<Integer> getDelayOption() {
            return delayOption;
        }

        public SelectedOptionEntity getSelected() {
            return selected;
        }

        public void setAdvanceOption(List<Integer> advanceOption) {
            this.advanceOption = advanceOption;
        }

        public void setDelayOption(List<Integer> delayOption) {
            this.delayOption = delayOption;
        }

        public void setSelected(SelectedOptionEntity selected) {
            this.selected = selected;
        }
    }

}
