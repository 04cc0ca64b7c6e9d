/*
 * Holds the result of a cancellation-blame query: a blame condition, ride-escape details,
 * finish-rate data and a thank-fee message, each a separate object that may be absent. RideEscape
 * nests RideEscapeContent, whose title, subtitle and list entries all use CancelBlameItemVO, so
 * one item type serves every line of that block. All fields are public, and each accessor only
 * reads or writes its field with no default. Any part absent from the response is therefore null,
 * and callers must check it before dereferencing.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideFinishRateInfo;

import java.io.Serializable;
import java.util.List;

public class OrderCancleBlameResp extends BaseEntity {

    /**
     * Read and written through getCancel_blame and setCancel_blame, whose names drop the _info
     * suffix of the field.
     */
    public CancelBlameConditionVO cancel_blame_info;
    public RideEscape ride_escape;
    public RideFinishRateInfo ride_finish_rate_info;
    public ThankFeeInfo thank_fee_info;

    public CancelBlameConditionVO getCancel_blame() {
        return cancel_blame_info;
    }

    /**
     * Two text lines grouped under thank_fee_info; both stay null unless set, with no empty-string
     * fallback in the getters.
     */
    public static class ThankFeeInfo implements Serializable {

        public String content;
        public String sub_content;

        public String getContent() {
            return content;
        }

        public String getSub_content() {
            return sub_content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSub_content(String sub_content) {
            this.sub_content = sub_content;
        }
    }

    public static class RideEscape implements Serializable {
        /**
         * Boxed Integer, so a missing pattern reads back as null rather than 0; unboxing
         * getEscapePattern() into an int throws NullPointerException in that case.
         */
        public Integer escape_pattern;
        public RideEscapeContent ride_escape_content;

        public Integer getEscapePattern() {
            return escape_pattern;
        }

        public RideEscapeContent getRideEscapeContent() {
            return ride_escape_content;
        }

        public void setEscapePattern(Integer escape_pattern) {
            this.escape_pattern = escape_pattern;
        }

        public void setRideEscapeContent(RideEscapeContent ride_escape_content) {
            this.ride_escape_content = ride_escape_content;
        }

        /**
         * Display text for the escape case: plain strings for the content heading and closing
         * line, and CancelBlameItemVO for the title, the subtitle and each listed entry.
         */
        public static class RideEscapeContent implements Serializable {

            public String content_title;
            public String end_content;

            /**
             * The getter returns this list itself, not a copy, so changes a caller makes to it
             * show in this object.
             */
            public List<CancelBlameItemVO> content_list;
            public CancelBlameItemVO sub_title;
            public CancelBlameItemVO title;

            public List<CancelBlameItemVO> getContentList() {
                return content_list;
            }

            public String getContentTitle() {
                return content_title;
            }

            public String getEndContent() {
                return end_content;
            }

            public CancelBlameItemVO getSubTitle() {
                return sub_title;
            }

            public CancelBlameItemVO getTitle() {
                return title;
            }


            public void setContentList(List<CancelBlameItemVO> content_list) {
                this.content_list = content_list;
            }

            public void setContentTitle(String content_title) {
                this.content_title = content_title;
            }

            public void setEndContent(String end_content) {
                this.end_content = end_content;
            }

            public void setSubTitle(CancelBlameItemVO sub_title) {
                this.sub_title = sub_title;
            }

            public void setTitle(CancelBlameItemVO title) {
                this.title = title;
            }
        }
    }

    public RideEscape getRideEscape() {
        return ride_escape;
    }

    public RideFinishRateInfo getRide_finish_rate_info() {
        return ride_finish_rate_info;
    }

    public ThankFeeInfo getThank_fee_info() {
        return thank_fee_info;
    }

    public void setCancel_blame(CancelBlameConditionVO cancel_blame_info) {
        this.cancel_blame_info = cancel_blame_info;
    }

    public void setRideEscape(RideEscape ride_escape) {
        this.ride_escape = ride_escape;
    }

    public void setRide_finish_rate_info(RideFinishRateInfo ride_finish_rate_info) {
        this.ride_finish_rate_info = ride_finish_rate_info;
    }

    public void setThank_fee_info(ThankFeeInfo thank_fee_info) {
        this.thank_fee_info = thank_fee_info;
    }
}
