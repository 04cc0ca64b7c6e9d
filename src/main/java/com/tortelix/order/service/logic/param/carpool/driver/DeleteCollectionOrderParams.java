/*
 * Names one collected order to remove, by ride ID, on a usual or temporary route, together with
 * the user and a String operation type.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class DeleteCollectionOrderParams {

  public String userCid;
  public long usual_route_id;//常用路线ID
  public long temporary_route_id;//临时路线ID
  public String ride_id;//订单ID
  public String type;//操作类型


  /**
   * Parameter order is user, usual route, temporary route, ride ID, then type. The two route IDs
   * are both long, so swapping them compiles unnoticed.
   */
  public DeleteCollectionOrderParams(String userCid, long usual_route_id, long temporary_route_id, String ride_id, String type){
    this.userCid = userCid;
    this.usual_route_id = usual_route_id;
    this.temporary_route_id = temporary_route_id;
    this.ride_id = ride_id;
    this.type = type;
  }

  /**
   * The no-argument constructor leaves every String null and both route IDs 0 until setters or
   * direct field writes fill them.
   */
  public DeleteCollectionOrderParams(){}

  public String getRide_id() {
    return ride_id;
  }

  public long getTemporary_route_id() {
    return temporary_route_id;
  }

  public String getType() {
    return type;
  }

  public String getUserCid() {
    return userCid;
  }

  public long getUsual_route_id() {
    return usual_route_id;
  }

  public void setRide_id(String ride_id) {
    this.ride_id = ride_id;
  }

  public void setTemporary_route_id(long temporary_route_id) {
    this.temporary_route_id = temporary_route_id;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUserCid(String userCid) {
    this.userCid = userCid;
  }

  public void setUsual_route_id(long usual_route_id) {
    this.usual_route_id = usual_route_id;
  }
}
