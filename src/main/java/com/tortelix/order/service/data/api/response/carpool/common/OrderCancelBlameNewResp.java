/*
 * Carries the result of a cancellation blame query as a BaseEntity response. It holds texts shown
 * before cancelling, a blame flag, a hitImBlack flag, thank fee and ride escape details typed by
 * classes nested in OrderCancleBlameResp, rating info and a prompt item. All members are plain
 * stored values with no checks or derivation.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideFinishRateInfo;

import java.io.Serializable;

public class OrderCancelBlameNewResp extends BaseEntity {

    /**
     * Groups the title, content and sub title items; null until set.
     */
    private CancelBefore cancel_before;
    /**
     * 是否有责取消
     */
    private int cancel_blame;
    private int hitImBlack;

    public int getHitImBlack() {
        return hitImBlack;
    }

    public void setHitImBlack(int hitImBlack) {
        this.hitImBlack = hitImBlack;
    }

    /**
     * 乘客津贴
     */
    private OrderCancleBlameResp.ThankFeeInfo thank_fee_info;
    /**
     * 司乘互评
     */
    private RideFinishRateInfo ride_finish_rate_info;
    private OrderCancleBlameResp.RideEscape ride_escape;

    private CancelBlameItemVO prompt;

    /**
     * Each of its three items is a separate CancelBlameItemVO reference that may be null; nothing
     * links or checks them.
     */
    public static class CancelBefore implements Serializable {
        private CancelBlameItemVO title;
        private CancelBlameItemVO content;
        private CancelBlameItemVO sub_title;

        public CancelBlameItemVO getTitle() {
            return title;
        }

        public void setTitle(CancelBlameItemVO title) {
            this.title = title;
        }

        public CancelBlameItemVO getContent() {
            return content;
        }

        public void setContent(CancelBlameItemVO content) {
            this.content = content;
        }

        public CancelBlameItemVO getSub_title() {
            return sub_title;
        }

        public void setSub_title(CancelBlameItemVO sub_title) {
            this.sub_title = sub_title;
        }
    }

    /**
     * Reads the same ride_escape field as getRide_escape, and setRideEscape and setRide_escape
     * both write it, so whichever setter runs last decides the value both getters return.
     */
    public OrderCancleBlameResp.RideEscape getRideEscape() {
        return ride_escape;
    }

    public void setRideEscape(OrderCancleBlameResp.RideEscape ride_escape) {
        this.ride_escape = ride_escape;
    }

    public CancelBefore getCancel_before() {
        return cancel_before;
    }

    public void setCancel_before(CancelBefore cancel_before) {
        this.cancel_before = cancel_before;
    }

    public int getCancel_blame() {
        return cancel_blame;
    }

    public void setCancel_blame(int cancel_blame) {
        this.cancel_blame = cancel_blame;
    }

    public OrderCancleBlameResp.ThankFeeInfo getThank_fee_info() {
        return thank_fee_info;
    }

    public void setThank_fee_info(OrderCancleBlameResp.ThankFeeInfo thank_fee_info) {
        this.thank_fee_info = thank_fee_info;
    }

    public RideFinishRateInfo getRide_finish_rate_info() {
        return ride_finish_rate_info;
    }

    public void setRide_finish_rate_info(RideFinishRateInfo ride_finish_rate_info) {
        this.ride_finish_rate_info = ride_finish_rate_info;
    }

    public CancelBlameItemVO getPrompt() {
        return prompt;
    }

    public void setPrompt(CancelBlameItemVO prompt) {
        this.prompt = prompt;
    }

    /**
     * Second accessor pair for ride_escape, kept alongside getRideEscape so the field is reachable
     * under both names.
     */
    public OrderCancleBlameResp.RideEscape getRide_escape() {
        return ride_escape;
    }

    public void setRide_escape(OrderCancleBlameResp.RideEscape ride_escape) {
        this.ride_escape = ride_escape;
    }
}
