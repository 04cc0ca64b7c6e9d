/*
 * Wraps exactly two ride detail requests for a batch lookup. Each slot is set by the constructor,
 * is not checked for null, and can be replaced through its own setter.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

/** 批量获取出行单详情 */
public class DriverMultiRideDetailParams {
  public DriverRideDetailParams otherParams1;
  public DriverRideDetailParams otherParams2;

  public DriverMultiRideDetailParams(DriverRideDetailParams otherParams1, DriverRideDetailParams otherParams2) {
    this.otherParams1 = otherParams1;
    this.otherParams2 = otherParams2;
  }

  public DriverRideDetailParams getOtherParams1() {
    return otherParams1;
  }

  public DriverRideDetailParams getOtherParams2() {
    return otherParams2;
  }

  public void setOtherParams1(DriverRideDetailParams otherParams1) {
    this.otherParams1 = otherParams1;
  }

  public void setOtherParams2(DriverRideDetailParams otherParams2) {
    this.otherParams2 = otherParams2;
  }
}
