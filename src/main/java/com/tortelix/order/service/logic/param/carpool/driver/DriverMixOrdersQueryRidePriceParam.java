/*
 * Carries a price query for one ride inside a mixed order: the user, the ride ID and a mix rule
 * JSON string, plus time, ETA and lateness values filled later through setters. Four transient
 * fields hold extra state alongside the request, including the ride model and a price detail link.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import com.tortelix.order.state.driver.model.DRideModel;

public class DriverMixOrdersQueryRidePriceParam {

  public String time;
  public int etaDuration;
  public int etaDistance;
  public int isLate;
  public String mix_rule_json;
  public long ride_id;
  public String user_cid;
  /**
   * Carried back with the response for the mixed-order dialog; not sent.
   */
  public transient int bidEcoType;
  /**
   * Like bidEcoType, these fields are transient, which tells serializers that honour the modifier
   * to skip them. Inside the program they are still read and written through their accessors as
   * usual.
   */
  public transient String priceDetailUrl;
  public transient boolean inter;
  public transient DRideModel dRideModel;

  /**
   * Only user_cid, ride_id and mix_rule_json are set here, and the user comes before the ride in
   * the parameter list. time stays null, and etaDuration, etaDistance and isLate stay 0 until
   * their setters run.
   */
  public DriverMixOrdersQueryRidePriceParam(String user_cid, long ride_id, String mix_rule_json){
    this.ride_id = ride_id;
    this.user_cid = user_cid;
    this.mix_rule_json = mix_rule_json;
  }

  public int getEtaDistance() {
    return etaDistance;
  }

  public int getEtaDuration() {
    return etaDuration;
  }

  public int getIsLate() {
    return isLate;
  }

  public String getMix_rule_json() {
    return mix_rule_json;
  }

  public long getRide_id() {
    return ride_id;
  }

  public String getTime() {
    return time;
  }

  public String getUser_cid() {
    return user_cid;
  }

  public void setEtaDistance(int etaDistance) {
    this.etaDistance = etaDistance;
  }

  public void setEtaDuration(int etaDuration) {
    this.etaDuration = etaDuration;
  }

  public void setIsLate(int isLate) {
    this.isLate = isLate;
  }

  public void setMix_rule_json(String mix_rule_json) {
    this.mix_rule_json = mix_rule_json;
  }

  public void setRide_id(long ride_id) {
    this.ride_id = ride_id;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public void setUser_cid(String user_cid) {
    this.user_cid = user_cid;
  }

  public int getBidEcoType() {
    return bidEcoType;
  }

  public void setBidEcoType(int bidEcoType) {
    this.bidEcoType = bidEcoType;
  }

  public String getPriceDetailUrl() {
    return priceDetailUrl;
  }

  public void setPriceDetailUrl(String priceDetailUrl) {
    this.priceDetailUrl = priceDetailUrl;
  }

  public boolean isInter() {
    return inter;
  }

  public void setInter(boolean inter) {
    this.inter = inter;
  }

  public DRideModel getdRideModel() {
    return dRideModel;
  }

  public void setdRideModel(DRideModel dRideModel) {
    this.dRideModel = dRideModel;
  }
}
