/*
 * Holds the values for a passenger's ride update request: either a tip for the driver or a comment
 * with highway-fee and ride-preference choices. Each constructor fills one of these two subsets,
 * and the remaining fields are set only through the setters. Every value is kept as given with no
 * checks, so any field left unset stays null, and highway_pre_pay_select stays 0.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar;

public class UpdateCommentParam {
    /**
     * ride_id and user_cid are the only fields that both constructors set.
     */
    private String ride_id;
    private String tip_price;
    private String user_cid;

    private String initiator_comment;//给司机的留言
    private String pay_highway_fee;//是否预付高速费
    private String ride_preference;

    private String station_order_latest_time;//下单日期，最晚上车时间
    /**
     * Neither constructor sets this, so it reads 0 unless setHighway_pre_pay_select is called.
     */
    private int highway_pre_pay_select;//一口价且有高速费时，是否选择自费
    private String station_initiator_comment;//站-站专用的拼车意见

    public int getHighway_pre_pay_select() {
        return highway_pre_pay_select;
    }

    public String getInitiator_comment() {
        return initiator_comment;
    }

    public String getPay_highway_fee() {
        return pay_highway_fee;
    }

    public String getRide_id() {
        return ride_id;
    }

    public String getRide_preference() {
        return ride_preference;
    }

    public String getStation_initiator_comment() {
        return station_initiator_comment;
    }

    public String getStation_order_latest_time() {
        return station_order_latest_time;
    }

    public String getTip_price() {
        return tip_price;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setHighway_pre_pay_select(int highway_pre_pay_select) {
        this.highway_pre_pay_select = highway_pre_pay_select;
    }

    public void setInitiator_comment(String initiator_comment) {
        this.initiator_comment = initiator_comment;
    }

    public void setPay_highway_fee(String pay_highway_fee) {
        this.pay_highway_fee = pay_highway_fee;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setRide_preference(String ride_preference) {
        this.ride_preference = ride_preference;
    }

    public void setStation_initiator_comment(String station_initiator_comment) {
        this.station_initiator_comment = station_initiator_comment;
    }

    public void setStation_order_latest_time(String station_order_latest_time) {
        this.station_order_latest_time = station_order_latest_time;
    }

    public void setTip_price(String tip_price) {
        this.tip_price = tip_price;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }

    // 给司机加小费
    public UpdateCommentParam(String user_cid, String ride_id, String tip_price) {
        // This tip constructor takes user_cid before ride_id and leaves the comment, fee,
        // preference and station fields null.
        this.user_cid = user_cid;
        this.ride_id = ride_id;
        this.tip_price = tip_price;
    }
    // 给司机加留言  用户留言  使用同一个接口
    public UpdateCommentParam(String ride_id,String user_cid, String initiator_comment,String pay_highway_fee,String ride_preference) {
        // Here ride_id comes before user_cid, the reverse of the tip constructor, so two String
        // arguments swapped by mistake still compile. tip_price stays null.
        this.ride_id=ride_id;

        this.user_cid=user_cid;
        this.initiator_comment = initiator_comment;
        this.pay_highway_fee=pay_highway_fee;
        this.ride_preference=ride_preference;

    }
}
