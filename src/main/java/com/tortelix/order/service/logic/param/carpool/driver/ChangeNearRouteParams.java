/*
 * Describes a switch to a nearby route: an int route type, matching end-city ID and name strings,
 * and the user. The class declares no constructor, so Java supplies a no-argument one that leaves
 * route_type 0 and every String null until setters or direct field writes fill them.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * 附近路线切换参数
 */
public class ChangeNearRouteParams implements Serializable {


  /**
   * 路线切换类型
   */
  public int route_type;

  /**
   * 终点城市ID与名称列表
   */
  public String end_city_ids;
  /**
   * The IDs and names sit in two separate Strings, and nothing here keeps them in step, so both
   * should be filled from the same city list.
   */
  public String end_city_names;

  /**
   * 用户手机
   */
  public String user_cid;

  public String getEnd_city_ids() {
    return end_city_ids;
  }

  public String getEnd_city_names() {
    return end_city_names;
  }

  public int getRoute_type() {
    return route_type;
  }

  public String getUser_cid() {
    return user_cid;
  }

  public void setEnd_city_ids(String end_city_ids) {
    this.end_city_ids = end_city_ids;
  }

  public void setEnd_city_names(String end_city_names) {
    this.end_city_names = end_city_names;
  }

  public void setRoute_type(int route_type) {
    this.route_type = route_type;
  }

  public void setUser_cid(String user_cid) {
    this.user_cid = user_cid;
  }
}
