package com.tortelix.imservice.logic.entity;

import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Newer form of the pre-ride card (PreRideInfoMsg) whose answers are sent through the temp
 * message API; same JSON fields.
 */
public class PreRideInfoNewMsg implements Serializable {

    public int id;
    public int msgType;
    public int message_type;
    public int content_key;
    public String title;
    public String send_message_str;
    public long ride_id;
    public long insert_ride_id;
    public String candidate_ride_line_id;
    public String driver_cid;
    public String passenger_cid;
    public String start_poi_name;
    public String end_poi_name;
    public String plan_start_time;
    public String wish_start_time;
    public Integer form_bdc;
    public int agree;
    public int passenger_version_type;
    public int isGrayscaleStyle;
    public int highwayGrayscale;
    public int multi_option;
    public int clicked;
    public int which;
    public List<SubsidyInfo> subsidies;
    public List<PreRideInfoMsg.Answer> answerList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getContent_key() {
        return content_key;
    }

    public void setContent_key(int content_key) {
        this.content_key = content_key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSend_message_str() {
        return send_message_str;
    }

    public void setSend_message_str(String send_message_str) {
        this.send_message_str = send_message_str;
    }

    public long getRide_id() {
        return ride_id;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }

    public long getInsert_ride_id() {
        return insert_ride_id;
    }

    public void setInsert_ride_id(long insert_ride_id) {
        this.insert_ride_id = insert_ride_id;
    }

    public String getCandidate_ride_line_id() {
        return candidate_ride_line_id;
    }

    public void setCandidate_ride_line_id(String candidate_ride_line_id) {
        this.candidate_ride_line_id = candidate_ride_line_id;
    }

    public String getDriver_cid() {
        return driver_cid;
    }

    public void setDriver_cid(String driver_cid) {
        this.driver_cid = driver_cid;
    }

    public String getPassenger_cid() {
        return passenger_cid;
    }

    public void setPassenger_cid(String passenger_cid) {
        this.passenger_cid = passenger_cid;
    }

    public String getStart_poi_name() {
        return start_poi_name;
    }

    public void setStart_poi_name(String start_poi_name) {
        this.start_poi_name = start_poi_name;
    }

    public String getEnd_poi_name() {
        return end_poi_name;
    }

    public void setEnd_poi_name(String end_poi_name) {
        this.end_poi_name = end_poi_name;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public String getWish_start_time() {
        return wish_start_time;
    }

    public void setWish_start_time(String wish_start_time) {
        this.wish_start_time = wish_start_time;
    }

    public Integer getForm_bdc() {
        return form_bdc;
    }

    public void setForm_bdc(Integer form_bdc) {
        this.form_bdc = form_bdc;
    }

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public int getPassenger_version_type() {
        return passenger_version_type;
    }

    public void setPassenger_version_type(int passenger_version_type) {
        this.passenger_version_type = passenger_version_type;
    }

    public int getIsGrayscaleStyle() {
        return isGrayscaleStyle;
    }

    public void setIsGrayscaleStyle(int isGrayscaleStyle) {
        this.isGrayscaleStyle = isGrayscaleStyle;
    }

    public int getHighwayGrayscale() {
        return highwayGrayscale;
    }

    public void setHighwayGrayscale(int highwayGrayscale) {
        this.highwayGrayscale = highwayGrayscale;
    }

    public int getMulti_option() {
        return multi_option;
    }

    public void setMulti_option(int multi_option) {
        this.multi_option = multi_option;
    }

    public int getClicked() {
        return clicked;
    }

    public void setClicked(int clicked) {
        this.clicked = clicked;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }

    public List<SubsidyInfo> getSubsidies() {
        return subsidies;
    }

    public void setSubsidies(List<SubsidyInfo> subsidies) {
        this.subsidies = subsidies;
    }

    public List<PreRideInfoMsg.Answer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<PreRideInfoMsg.Answer> answerList) {
        this.answerList = answerList;
    }
}
