/*
 * Bundles a user with the long ID of the auto-bidding entry to cancel and implements Serializable.
 * Both fields are set by the constructor and come back unchanged through plain getters and
 * setters.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/** 取消自动抢 */
public class CancelAutoBiddingParams implements Serializable {

  public String userCid;

  /** 自动抢单ID */
  public long autoBiddingId;

  public CancelAutoBiddingParams(String userCid, long autoBiddingId) {
    this.userCid = userCid;
    this.autoBiddingId = autoBiddingId;
  }

  public long getAutoBiddingId() {
    return autoBiddingId;
  }

  public String getUserCid() {
    return userCid;
  }

  public void setAutoBiddingId(long autoBiddingId) {
    this.autoBiddingId = autoBiddingId;
  }

  public void setUserCid(String userCid) {
    this.userCid = userCid;
  }
}
