/*
 * Carries one message payload: a msg_type code from the constants below, the values that go with
 * it and a message id. It can be serialized through java.io.Serializable.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class TempMessageRequestContent implements Serializable {

    //通用字段
    public static final int MSG_TYPE_WISH_START_TIME = 1;//新消息类型，希望出发时间
    /**
     * Plain int codes for msg_type; setMsg_type accepts any int without checking it against these.
     */
    public static final int MSG_TYPE_AGREE = 2;
    public static final int MSG_TYPE_ID = 3;
    public static final int MSG_TYPE_OPTION = 4;
    public static final int MSG_TYPE_INSERT_RIDE_ID = 5;
    public static final int MSG_TYPE_OPTION_INVITE = 6;
    public static final int MSG_TYPE_OPTION_PUBLIC = 7;


    /**
     * Sits apart from the run of 1 to 7; the default msg_type of 0 matches none of these codes.
     */
    public static final int MSG_TYPE_MAX_SYNC_KEY = 100;

    /**
     * 消息类型
     */
    private int msg_type;

    private String wish_start_time;
    private String insert_ride_id;

    /**
     * Boxed so it can stay null when never set, but getAgree returns int and unboxes it, so
     * reading it before any value is set throws NullPointerException; option and multi_option
     * behave the same.
     */
    private Integer agree;

    private Integer option;
    private Integer multi_option;


    /**
     * A long, unlike id, so it holds values beyond the int range; it defaults to 0.
     */
    private long max_sync_key;

    /**
     * 消息id
     */
    private int id;

    public int getAgree() {
        return agree;
    }

    public int getId() {
        return id;
    }

    public String getInsert_ride_id() {
        return insert_ride_id;
    }

    public long getMax_sync_key() {
        return max_sync_key;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getMulti_option() {
        return multi_option;
    }

    public int getOption() {
        return option;
    }

    public String getWish_start_time() {
        return wish_start_time;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsert_ride_id(String insert_ride_id) {
        this.insert_ride_id = insert_ride_id;
    }

    public void setMax_sync_key(long max_sync_key) {
        this.max_sync_key = max_sync_key;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setMulti_option(int multi_option) {
        this.multi_option = multi_option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setWish_start_time(String wish_start_time) {
        this.wish_start_time = wish_start_time;
    }
}
