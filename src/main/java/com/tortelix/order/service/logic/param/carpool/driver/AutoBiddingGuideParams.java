/*
 * Holds the two inputs of the auto-bidding guide request, a user identifier and an int route
 * category; the constructor sets both, and the getters and setters pass them through with no
 * checks.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

/** 自动抢单引导接口参数 */
public class AutoBiddingGuideParams {

  public String userCid;
  public int routeCategory;

  public AutoBiddingGuideParams(String userCid, int routeCategory) {
    this.userCid = userCid;
    this.routeCategory = routeCategory;
  }

  public int getRouteCategory() {
    return routeCategory;
  }

  public String getUserCid() {
    return userCid;
  }

  public void setRouteCategory(int routeCategory) {
    this.routeCategory = routeCategory;
  }

  public void setUserCid(String userCid) {
    this.userCid = userCid;
  }
}
