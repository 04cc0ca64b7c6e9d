/*
 * Names a route to cancel for a user, plus an int switch for whether to move on to the next route.
 * The constructor sets all three fields.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/** 常用路线取消 */
public class CancelRouteParams implements Serializable {

  public String userCid;

  /** 路线ID */
  public long routeId;

  /**
   * 是否自动切换下一条路线
   */
  public int auto;

  public CancelRouteParams(String userCid, long routeId, int auto) {
    this.userCid = userCid;
    this.routeId = routeId;
    this.auto = auto;
  }

  public int getAuto() {
    return auto;
  }

  public long getRouteId() {
    return routeId;
  }

  /**
   * Unlike the other getters in this package, this one turns a null userCid into "", so it never
   * returns null; the field itself can still hold null.
   */
  public String getUserCid() {
    return userCid == null ? "" : userCid;
  }

  public void setAuto(int auto) {
    this.auto = auto;
  }

  public void setRouteId(long routeId) {
    this.routeId = routeId;
  }

  public void setUserCid(String userCid) {
    this.userCid = userCid;
  }
}
