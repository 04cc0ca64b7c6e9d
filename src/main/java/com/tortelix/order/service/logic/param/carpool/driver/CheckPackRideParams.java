/*
 * Holds the inputs for checking a packed ride: the user, the pack ID, the ride IDs and the
 * candidate line IDs that go with them. All four are Strings set through the constructor.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * 校验打包补单接口参数
 */
public class CheckPackRideParams implements Serializable {
  /**
   * 用户手机号
   */
  public String userCid;
  /**
   * 打包ID
   */
  public String packId;

  /**
   * 补单ID列表
   */
  public String rideIds;

  /**
   * 补单对应接单线路ID列表
   */
  public String candidateRideLineIds;

  /**
   * All four parameters are Strings, so passing them in the wrong order still compiles. The order
   * is user, pack ID, ride IDs, then candidate line IDs.
   */
  public CheckPackRideParams(String userCid, String packId, String rideIds, String candidateRideLineIds) {
    this.userCid = userCid;
    this.packId = packId;
    this.rideIds = rideIds;
    this.candidateRideLineIds = candidateRideLineIds;
  }

  public String getCandidateRideLineIds() {
    return candidateRideLineIds;
  }

  public String getPackId() {
    return packId;
  }

  public String getRideIds() {
    return rideIds;
  }

  public String getUserCid() {
    return userCid;
  }

  public void setCandidateRideLineIds(String candidateRideLineIds) {
    this.candidateRideLineIds = candidateRideLineIds;
  }

  public void setPackId(String packId) {
    this.packId = packId;
  }

  public void setRideIds(String rideIds) {
    this.rideIds = rideIds;
  }

  public void setUserCid(String userCid) {
    this.userCid = userCid;
  }
}
