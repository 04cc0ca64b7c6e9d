/*
 * Holds everything needed to save a driver's usual route: the owner and route ID, start and end
 * coordinates with long and short addresses, the planned start time, the route name, push settings
 * and a source type. The single constructor fills every field by position, and the getters and
 * setters expose each field with no checks or conversion.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * 设置常用路线的参数
 */
public class DUpdateUsualRouteInfoParams implements Serializable {

  public String user_cid;
  public long usual_route_id;
  /**
   * Coordinates are kept as Strings, so nothing here parses or range-checks them. Longitude is
   * declared before latitude at both ends, and the constructor expects them in that same order.
   */
  public String start_lon;
  public String start_lat;
  public String start_long_addr;
  public String start_short_addr;
  public String end_lon;
  public String end_lat;
  public String end_long_addr;
  public String end_short_addr;
  /**
   * The planned start time is a String, so it keeps whatever format the caller supplies; nothing
   * here parses or validates it.
   */
  public String plan_start_time;
  public String route_name;
  /**
   * push_state, push_days and from_type are plain ints with no range enforced here; any value,
   * including 0 or a negative number, is stored as given.
   */
  public int push_state;
  public int push_days;
  /**
   * 来源类型
   */
  public int from_type;

  /**
   * The fifteen parameters follow the field order exactly. The ten arguments from start_lon to
   * route_name are all Strings and the last three are all ints, so swapping neighbours compiles
   * and silently stores values in the wrong fields. For example, passing start_lat before
   * start_lon would do this.
   */
  public DUpdateUsualRouteInfoParams(String user_cid, long usual_route_id, String start_lon, String start_lat, String start_long_addr
      , String start_short_addr, String end_lon, String end_lat, String end_long_addr, String end_short_addr, String plan_start_time
      , String route_name, int push_state, int push_days, int from_type){
    this.user_cid = user_cid;
    this.usual_route_id = usual_route_id;
    this.start_lon = start_lon;
    this.start_lat = start_lat;
    this.start_long_addr = start_long_addr;
    this.start_short_addr = start_short_addr;
    this.end_lon = end_lon;
    this.end_lat = end_lat;
    this.end_long_addr = end_long_addr;
    this.end_short_addr = end_short_addr;
    this.plan_start_time = plan_start_time;
    this.route_name = route_name;
    this.push_state = push_state;
    this.push_days = push_days;
    this.from_type =  from_type;
  }


  public String getEnd_lat() {
    return end_lat;
  }

  public String getEnd_lon() {
    return end_lon;
  }

  public String getEnd_long_addr() {
    return end_long_addr;
  }

  public String getEnd_short_addr() {
    return end_short_addr;
  }

  public int getFrom_type() {
    return from_type;
  }

  public String getPlan_start_time() {
    return plan_start_time;
  }

  public int getPush_days() {
    return push_days;
  }

  public int getPush_state() {
    return push_state;
  }

  public String getRoute_name() {
    return route_name;
  }

  public String getStart_lat() {
    return start_lat;
  }

  public String getStart_lon() {
    return start_lon;
  }

  public String getStart_long_addr() {
    return start_long_addr;
  }

  public String getStart_short_addr() {
    return start_short_addr;
  }

  public String getUser_cid() {
    return user_cid;
  }

  public long getUsual_route_id() {
    return usual_route_id;
  }

  public void setEnd_lat(String end_lat) {
    this.end_lat = end_lat;
  }

  public void setEnd_lon(String end_lon) {
    this.end_lon = end_lon;
  }

  public void setEnd_long_addr(String end_long_addr) {
    this.end_long_addr = end_long_addr;
  }

  public void setEnd_short_addr(String end_short_addr) {
    this.end_short_addr = end_short_addr;
  }

  public void setFrom_type(int from_type) {
    this.from_type = from_type;
  }

  public void setPlan_start_time(String plan_start_time) {
    this.plan_start_time = plan_start_time;
  }

  public void setPush_days(int push_days) {
    this.push_days = push_days;
  }

  public void setPush_state(int push_state) {
    this.push_state = push_state;
  }

  public void setRoute_name(String route_name) {
    this.route_name = route_name;
  }

  public void setStart_lat(String start_lat) {
    this.start_lat = start_lat;
  }

  public void setStart_lon(String start_lon) {
    this.start_lon = start_lon;
  }

  public void setStart_long_addr(String start_long_addr) {
    this.start_long_addr = start_long_addr;
  }

  public void setStart_short_addr(String start_short_addr) {
    this.start_short_addr = start_short_addr;
  }

  public void setUser_cid(String user_cid) {
    this.user_cid = user_cid;
  }

  public void setUsual_route_id(long usual_route_id) {
    this.usual_route_id = usual_route_id;
  }
}
