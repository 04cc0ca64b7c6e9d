/*
 * Carries a ride status check: the user, the ride ID, and the usual and temporary route IDs. The
 * route IDs are boxed as Long, so unlike the primitive route IDs elsewhere in this package, each
 * can be null.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * 出行单状态检查接口参数实体
 */
public class CheckRideStatusParams implements Serializable {
  /**
   * 用户手机号
   */
  public String userCid;

  /**出行单ID*/
  public String rideId;
  /**常用路线ID */
  public Long usualRouteId;
  /**临时路线ID*/
  public Long temporaryRouteId;

  /**
   * The constructor takes the temporary route ID before the usual one, which is the reverse of the
   * field order. Both are Long, so swapping the two arguments compiles without warning.
   */
  public CheckRideStatusParams(String userCid, String rideId, Long temporaryRouteId, Long usualRouteId) {
    this.userCid = userCid;
    this.rideId = rideId;
    this.temporaryRouteId = temporaryRouteId;
    this.usualRouteId = usualRouteId;
  }

  public String getRideId() {
    return rideId;
  }

  public Long getTemporaryRouteId() {
    return temporaryRouteId;
  }

  public String getUserCid() {
    return userCid;
  }

  public Long getUsualRouteId() {
    return usualRouteId;
  }

  public void setRideId(String rideId) {
    this.rideId = rideId;
  }

  public void setTemporaryRouteId(Long temporaryRouteId) {
    this.temporaryRouteId = temporaryRouteId;
  }

  public void setUserCid(String userCid) {
    this.userCid = userCid;
  }

  public void setUsualRouteId(Long usualRouteId) {
    this.usualRouteId = usualRouteId;
  }
}
