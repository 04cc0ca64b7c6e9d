/*
 * Carries a bid over a driver's collected orders: the user, the usual and temporary route IDs, the
 * collected ride IDs and a match value. The constructor sets all five at once, and each can then
 * be read or replaced on its own.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class BidCollectionOrdersParams {
  public String userCid;
  public long usual_route_id;//常用路线ID
  public long temporary_route_id;//临时路线ID

  /**
   * The ride ID list is one String and the match value is a String as well; nothing here splits,
   * parses or checks either, so their format is set by whoever builds and reads this object.
   */
  public String ride_id_list;//收藏补单ID列表
  public String match_percent;//匹配度

  public BidCollectionOrdersParams(String userCid, long usual_route_id, long temporary_route_id, String ride_id_list, String match_percent){
    this.userCid = userCid;
    this.usual_route_id = usual_route_id;
    this.temporary_route_id = temporary_route_id;
    this.ride_id_list = ride_id_list;
    this.match_percent = match_percent;
  }

  public String getMatch_percent() {
    return match_percent;
  }

  public String getRide_id_list() {
    return ride_id_list;
  }

  public long getTemporary_route_id() {
    return temporary_route_id;
  }

  public String getUserCid() {
    return userCid;
  }

  public long getUsual_route_id() {
    return usual_route_id;
  }

  public void setMatch_percent(String match_percent) {
    this.match_percent = match_percent;
  }

  public void setRide_id_list(String ride_id_list) {
    this.ride_id_list = ride_id_list;
  }

  public void setTemporary_route_id(long temporary_route_id) {
    this.temporary_route_id = temporary_route_id;
  }

  public void setUserCid(String userCid) {
    this.userCid = userCid;
  }

  public void setUsual_route_id(long usual_route_id) {
    this.usual_route_id = usual_route_id;
  }
}
