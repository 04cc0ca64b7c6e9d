/*
 * Describes an operation on a driver's collected orders for a usual or temporary route, with the
 * operation given as a free String type. A full constructor and an empty one are provided.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class CollectionOrderParams {

  public String userCid;
  public long usual_route_id;//常用路线ID
  public long temporary_route_id;//临时路线ID
  public String type;//操作类型

  public CollectionOrderParams(String userCid, long usual_route_id, long temporary_route_id, String type){
    this.userCid = userCid;
    this.usual_route_id = usual_route_id;
    this.temporary_route_id = temporary_route_id;
    this.type = type;
  }
  /**
   * The no-argument constructor leaves userCid and type null and both route IDs 0 until setters or
   * direct field writes change them.
   */
  public CollectionOrderParams(){}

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
