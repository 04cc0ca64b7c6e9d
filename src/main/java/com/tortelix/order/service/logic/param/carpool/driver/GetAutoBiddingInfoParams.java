/*
 * Serializable request holder for reading one auto-bidding record of a driver. Two constructors
 * exist: one sets only the cid and record id, the other also sets the flow type and the calling
 * tab.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

public class GetAutoBiddingInfoParams implements Serializable {

    /**
     * 司机CID
     */
    public String userCid;
    /**
     * 自动接单id
     */
    public long autoBiddingId;


    /**
     * 1：自动接单绑定流程
     * 2：自动接单流程（默认值）
     */
    public Integer type;

    /**
     * 2:搜索中tab 3：派单中tab 5：全部行程tab
     */
    public Integer source;

    /**
     * Leaves type and source as null, since nothing here fills in a default value; readers that
     * unbox them to int must check for null first.
     */
    public GetAutoBiddingInfoParams(String userCid, long autoBiddingId) {
        this.userCid = userCid;
        this.autoBiddingId = autoBiddingId;
    }

    public GetAutoBiddingInfoParams(String userCid, long autoBiddingId, Integer type, Integer source) {
        this.userCid = userCid;
        this.autoBiddingId = autoBiddingId;
        this.type = type;
        this.source = source;
    }

    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    public long getAutoBiddingId() {
        return autoBiddingId;
    }

    public Integer getSource() {
        return source;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Masks a null cid as an empty string, so the field can hold null while this getter returns
     * "".
     */
    public String getUserCid() {
        return userCid == null ? "" : userCid;
    }

    public void setAutoBiddingId(long autoBiddingId) {
        this.autoBiddingId = autoBiddingId;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
