/*
 * Collects what a driver's bid on a ride needs: the driver, the ride and its type, the bid source,
 * the usual and temporary routes, the chosen candidate line, map type, coupon, recommended pickup
 * and drop-off points, and several flags. The shorter constructor fills twenty fields. The longer
 * one delegates to it and then adds the ride plus flag and the station line info. Every field is
 * public, and all but two have a getter and setter with no checks.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import com.tortelix.order.service.logic.entity.RecommendPointEntity;

import java.io.Serializable;

/** 司机抢单接口参数 */
public class DriverBidParams implements Serializable {

  public String userCid;

  /**
   * 出行单号
   */
  public String rideId;

  /**
   * 出行单类型
   */
  public int rideType;

  /**
   * 抢单来源
   */
  public String fromType;

  /**
   * 上一个出行单ID
   */
  public String lastRideId;

  /**
   * 计划出发时间
   */
  public String planStartTime;

  /**
   * 常用路线ID
   */
  public long usualRouteId;

  /**
   * 临时路线ID
   */
  public long temporaryRouteId;

  /**
   * 是否有顺路好友
   */
  public int hasSamewayFriends;

  /**
   * 是否身体不适
   */
  public int hasBodyDiscomfort;

  /**
   * 抢到的候选线路ID
   */
  public String candidateRideLineId;

  /**
   * 地图类型
   */
  public int mapType;

  /**
   * 是否智能拼车
   */
  public boolean aiCheck;

  public String match_percent;

  /**
   * ecoRouteType is a boxed Integer, so unlike the int fields it can be null; unboxing a null into
   * an int would throw NullPointerException.
   */
  public Integer ecoRouteType;

  public String couponId;

  /**
   * 推荐上下车点
   */
  public RecommendPointEntity recommendPointEntity;

  /**
   * 司机逆向分析位置详情
   */
  public String driverInverseAnalyseLocationDetail;

  /**
   * 是否来自双单合并弹窗
   */
  public boolean isFromMixOrderDialog;

  /**
   * 额外抢单来源
   */
  public Integer extraFromType;

  /**
   * 抢单类型
   */
  public int bid_type;
  /**
   * ride_plus and stationLineInfo are set only by the longer constructor and have no getter or
   * setter, so they are read and changed through the public fields. The shorter constructor leaves
   * them 0 and null.
   */
  public int ride_plus;
  public String stationLineInfo;

  /**
   * The parameters mostly follow the field order, with two exceptions: match_percent comes after
   * driverInverseAnalyseLocationDetail, and bid_type comes before isFromMixOrderDialog. Many
   * neighbours share a type. For example, the usual and temporary route IDs are both long, and
   * hasSamewayFriends and hasBodyDiscomfort are both int, so a positional swap compiles unnoticed.
   */
  public DriverBidParams(String userCid, String rideId, int rideType, String fromType, String lastRideId, String planStartTime, long usualRouteId,
      long temporaryRouteId, int hasSamewayFriends, int hasBodyDiscomfort, String candidateRideLineId, int mapType, boolean aiCheck,
      Integer ecoRouteType, String couponId, RecommendPointEntity recommendPointEntity, String driverInverseAnalyseLocationDetail,
      String match_percent, int bid_type, boolean isFromMixOrderDialog) {
    this.userCid = userCid;
    this.rideId = rideId;
    this.rideType = rideType;
    this.fromType = fromType;
    this.lastRideId = lastRideId;
    this.planStartTime = planStartTime;
    this.usualRouteId = usualRouteId;
    this.temporaryRouteId = temporaryRouteId;
    this.hasSamewayFriends = hasSamewayFriends;
    this.hasBodyDiscomfort = hasBodyDiscomfort;
    this.candidateRideLineId = candidateRideLineId;
    this.mapType = mapType;
    this.aiCheck = aiCheck;
    this.ecoRouteType = ecoRouteType;
    this.couponId = couponId;
    this.recommendPointEntity = recommendPointEntity;
    this.driverInverseAnalyseLocationDetail = driverInverseAnalyseLocationDetail;
    this.match_percent = match_percent;
    this.bid_type = bid_type;
    this.isFromMixOrderDialog = isFromMixOrderDialog;
  }

  /**
   * Also carries the ride's plus flag and its station line info.
   */
  public DriverBidParams(String userCid, String rideId, int rideType, String fromType, String lastRideId, String planStartTime, long usualRouteId,
      long temporaryRouteId, int hasSamewayFriends, int hasBodyDiscomfort, String candidateRideLineId, int mapType, boolean aiCheck,
      Integer ecoRouteType, String couponId, RecommendPointEntity recommendPointEntity, String driverInverseAnalyseLocationDetail,
      String match_percent, int bid_type, boolean isFromMixOrderDialog, int ride_plus, String stationLineInfo) {
    // A this(...) call must be the first statement, so the twenty shared fields are filled by the
    // shorter constructor before the two extra ones. Because the assignments live in one place, a
    // new shared field only needs adding there.
    this(userCid, rideId, rideType, fromType, lastRideId, planStartTime, usualRouteId, temporaryRouteId, hasSamewayFriends,
        hasBodyDiscomfort, candidateRideLineId, mapType, aiCheck, ecoRouteType, couponId, recommendPointEntity,
        driverInverseAnalyseLocationDetail, match_percent, bid_type, isFromMixOrderDialog);
    this.ride_plus = ride_plus;
    this.stationLineInfo = stationLineInfo;
  }


  public int getBid_type() {
    return bid_type;
  }

  public String getCandidateRideLineId() {
    return candidateRideLineId;
  }

  public String getCouponId() {
    return couponId;
  }

  public String getDriverInverseAnalyseLocationDetail() {
    return driverInverseAnalyseLocationDetail;
  }

  public Integer getEcoRouteType() {
    return ecoRouteType;
  }

  /**
   * Neither constructor sets extraFromType, so this returns null until setExtraFromType or a
   * direct field write has given it a value.
   */
  public Integer getExtraFromType() {
    return extraFromType;
  }

  public String getFromType() {
    return fromType;
  }

  /**
   * hasBodyDiscomfort and hasSamewayFriends are ints rather than booleans like aiCheck, so the
   * values they hold are whatever int codes the caller stores.
   */
  public int getHasBodyDiscomfort() {
    return hasBodyDiscomfort;
  }

  public int getHasSamewayFriends() {
    return hasSamewayFriends;
  }

  public String getLastRideId() {
    return lastRideId;
  }

  public int getMapType() {
    return mapType;
  }

  public String getMatch_percent() {
    return match_percent;
  }

  public String getPlanStartTime() {
    return planStartTime;
  }

  /**
   * This returns the stored reference itself, so changes made through it show up in this object.
   */
  public RecommendPointEntity getRecommendPointEntity() {
    return recommendPointEntity;
  }

  public String getRideId() {
    return rideId;
  }

  public int getRideType() {
    return rideType;
  }

  public long getTemporaryRouteId() {
    return temporaryRouteId;
  }

  public String getUserCid() {
    return userCid;
  }

  public long getUsualRouteId() {
    return usualRouteId;
  }

  public boolean isAiCheck() {
    return aiCheck;
  }

  /**
   * The getter and setter use the bean name fromMixOrderDialog, while the public field keeps the
   * is prefix. Code that reads the field directly and code that uses the accessors therefore refer
   * to it under different names.
   */
  public boolean isFromMixOrderDialog() {
    return isFromMixOrderDialog;
  }

  public void setAiCheck(boolean aiCheck) {
    this.aiCheck = aiCheck;
  }

  public void setBid_type(int bid_type) {
    this.bid_type = bid_type;
  }

  public void setCandidateRideLineId(String candidateRideLineId) {
    this.candidateRideLineId = candidateRideLineId;
  }

  public void setCouponId(String couponId) {
    this.couponId = couponId;
  }

  public void setDriverInverseAnalyseLocationDetail(String driverInverseAnalyseLocationDetail) {
    this.driverInverseAnalyseLocationDetail = driverInverseAnalyseLocationDetail;
  }

  public void setEcoRouteType(Integer ecoRouteType) {
    this.ecoRouteType = ecoRouteType;
  }

  public void setExtraFromType(Integer extraFromType) {
    this.extraFromType = extraFromType;
  }

  public void setFromMixOrderDialog(boolean fromMixOrderDialog) {
    isFromMixOrderDialog = fromMixOrderDialog;
  }

  public void setFromType(String fromType) {
    this.fromType = fromType;
  }

  public void setHasBodyDiscomfort(int hasBodyDiscomfort) {
    this.hasBodyDiscomfort = hasBodyDiscomfort;
  }

  public void setHasSamewayFriends(int hasSamewayFriends) {
    this.hasSamewayFriends = hasSamewayFriends;
  }

  public void setLastRideId(String lastRideId) {
    this.lastRideId = lastRideId;
  }

  public void setMapType(int mapType) {
    this.mapType = mapType;
  }

  public void setMatch_percent(String match_percent) {
    this.match_percent = match_percent;
  }

  public void setPlanStartTime(String planStartTime) {
    this.planStartTime = planStartTime;
  }

  public void setRecommendPointEntity(RecommendPointEntity recommendPointEntity) {
    this.recommendPointEntity = recommendPointEntity;
  }

  public void setRideId(String rideId) {
    this.rideId = rideId;
  }

  public void setRideType(int rideType) {
    this.rideType = rideType;
  }

  public void setTemporaryRouteId(long temporaryRouteId) {
    this.temporaryRouteId = temporaryRouteId;
  }

  public void setUserCid(String userCid) {
    this.userCid = userCid;
  }

  public void setUsualRouteId(long usualRouteId) {
    this.usualRouteId = usualRouteId;
  }
}
