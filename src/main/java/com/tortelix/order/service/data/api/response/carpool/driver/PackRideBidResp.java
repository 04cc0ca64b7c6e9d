/*
 * Holds the result of bidding on a pack of rides: the pack id, the ride ids, a duty popup flag
 * with its URL, and a seat-count reminder flag. Only getDuty_url substitutes a value, turning null
 * into an empty string. The other getters return fields as stored.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class PackRideBidResp extends BaseEntity {


    public String pack_id;
    public List<String> ride_ids;
    public boolean is_need_duty_popup;
    public String duty_url;
    public boolean packPersonNumOverSeatNumRemind;//一堆订单的人数大于车额时给予弹窗提示

    public String getDuty_url() {
        // Callers can test isEmpty() on the result without a null check, but reading duty_url
        // directly still gives null.
        return duty_url == null ? "" : duty_url;
    }

    public String getPack_id() {
        return pack_id;
    }

    public List<String> getRide_ids() {
        return ride_ids;
    }

    public boolean isPackPersonNumOverSeatNumRemind() {
        return packPersonNumOverSeatNumRemind;
    }

    public boolean is_need_duty_popup() {
        return is_need_duty_popup;
    }

    public void setDuty_url(String duty_url) {
        this.duty_url = duty_url;
    }

    public void setIs_need_duty_popup(boolean is_need_duty_popup) {
        this.is_need_duty_popup = is_need_duty_popup;
    }

    public void setPackPersonNumOverSeatNumRemind(boolean packPersonNumOverSeatNumRemind) {
        this.packPersonNumOverSeatNumRemind = packPersonNumOverSeatNumRemind;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public void setRide_ids(List<String> ride_ids) {
        this.ride_ids = ride_ids;
    }
}
