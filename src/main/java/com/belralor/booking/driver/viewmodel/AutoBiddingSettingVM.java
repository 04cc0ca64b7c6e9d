/*
 * Holds the state of the driver's auto-bidding settings screen and fills it along one of three
 * paths chosen by jumpFromType. initSettings is the entry point that fills the fields. It reads a
 * cached forbid flag, then takes values from the passed AutoBiddingInfoEntity, from cached saved
 * settings, or from computed defaults. It also starts a ride-time config request and finally posts
 * to finishedLiveData, newBiddingLiveData and titleLiveData. loadTripStartTimes fetches selectable
 * trip dates, stores them and posts them together with the requesting view, and
 * getDepartureTimesNum turns such a list into a count of departure dates. Network calls subscribe
 * on the io scheduler, and their disposables join the composite inherited from MainViewModel.
 */
package com.belralor.booking.driver.viewmodel;

import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TripDailyInfoEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.driver.activity.AutoBiddingSettingActivity;
import com.belralor.booking.driver.entity.AutoGrabOrderSettingsSaveEntity;
import com.belralor.booking.driver.entity.ValidateTripStartTimeEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.util.GeoUtils;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.CollectionUtils;
import app.cache.LocationHelper;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;

@Instrumented
public class AutoBiddingSettingVM extends MainViewModel {
    /**
     * Passed to every PatchProxy.proxy call below; whenever such a call reports isSupported, the
     * method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int bodyDiscomfort;
    /**
     * Set in initSettings from one of two cached booleans, picked by whether the call is for
     * inter-city or in-city; both default to false when nothing is cached.
     */
    public boolean autoBidForbidden = false;
    /**
     * Filled from UserManager.getCommonConfigs() on every initSettings call, replacing any earlier
     * value.
     */
    public CommonConfigsEntity commonConfig;
    public boolean interCity;
    public AutoBiddingInfoEntity autoBiddingInfo;
    /**
     * Setters may store null here; getEarliestTime and getLatestTime turn null into an empty
     * string so callers never get null.
     */
    public String earliestTime = "";
    public String latestTime = "";
    public int matchPercent = 0; // 匹配比例百分比
    /**
     * Chooses how initSettings and applyBiddingInfo fill the fields: 0 and 1 use the passed route
     * and times, while 2 takes times, distances and dates from the entity and uses the current
     * location for the time config.
     */
    public @AutoBiddingSettingActivity.JumpFromType
    int jumpFromType;
    public InterTimeConfigEntity interTimeConfig;
    public int driverCouponSetting = 1; // 司机优惠券设置
    /**
     * Defaults for the three distance limits; only the jumpFromType 2 path of applyBiddingInfo
     * replaces them, and only with positive entity values divided by 1000 and rounded.
     */
    public int maxDistanceConfig = 800;
    public int minDistanceConfig = 50;
    public int maxStartDistanceConfig = 100;
    /**
     * Posted true once, at the end of each initSettings call.
     */
    public final MutableLiveData<Boolean> finishedLiveData = new MutableLiveData<>();
    /**
     * Carries each loadTripStartTimes result paired with the ViewGroup that asked for it, so the
     * observer knows where to show the dates.
     */
    public final MutableLiveData<ResultGatherTpl<ValidateTripStartTimeEntity, ViewGroup>> tripStartTimeLiveData = new MutableLiveData<>();
    /**
     * Can be reduced at the end of initSettings by the number of same-way friends when it equals
     * or exceeds a full car.
     */
    public int seatCount = 0; // 可派乘人数
    public int sourceType = 0;
    /**
     * Created once in the constructor and shared by both network requests.
     */
    public final CarpoolNetService carpoolService;
    public boolean newBidding;
    public final MutableLiveData<Boolean> newBiddingLiveData = new MutableLiveData<>();
    /** Whether auto-bidding is forbidden for the current city type; the page title follows it. */
    public final MutableLiveData<Boolean> titleLiveData = new MutableLiveData<>();
    public AutoBiddingSettingVM() {
        carpoolService = RxNetClient.getCaspiClient().create(CarpoolNetService.class);
    }

    /**
     * When startPoint is null, no request is sent and interTimeConfig keeps its earlier value.
     */
    private void loadInterTimeConfig(MapPointEntity startPoint) {
        if (PatchProxy.proxy(new Object[]{startPoint}, this, changeQuickRedirect, false, 8712, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == startPoint) {
            return;
        }
        // Longitude is passed before latitude.
        Disposable disposable = carpoolService.getRideTimeConfig(startPoint.getLongitude(), startPoint.getLatitude())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<InterTimeConfigEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(InterTimeConfigEntity result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 8715, new Class[]{InterTimeConfigEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Written directly from the callback with no LiveData notification, so
                        // getInterTimeConfig returns the earlier value, null at first, until the
                        // response arrives.
                        interTimeConfig = result;
                    }
                });
        // Added to the composite from MainViewModel so this request is tracked together with the
        // model's other subscriptions.
        getCompositeDisposable().add(disposable);
    }

    /**
     * Returns whichever value was set last, by setTripStartTime, by a successful
     * loadTripStartTimes, or by the jumpFromType 2 path of applyBiddingInfo; null before any of
     * these.
     */
    public ValidateTripStartTimeEntity getTripStartTime() {
        return tripStartTimeInfo;
    }

    public MutableLiveData<ResultGatherTpl<ValidateTripStartTimeEntity, ViewGroup>> getTripStartTimeLiveData() {
        return tripStartTimeLiveData;
    }

    public boolean isAutoBidForbidden() {
        return autoBidForbidden;
    }

    /**
     * Set from the reserved argument for jumpFromType 0 and 1, forced false for 2, and left
     * unchanged for any other type.
     */
    public boolean isReserved;

    public boolean isReserved() {
        return isReserved;
    }

    public boolean isInterCityFlag() {
        return interCity;
    }

    public boolean isNewBidding() {
        return newBidding;
    }

    public AutoBiddingInfoEntity getAutoBiddingInfo() {
        return autoBiddingInfo;
    }

    public void setAutoBiddingInfo(AutoBiddingInfoEntity autoBiddingInfo) {
        this.autoBiddingInfo = autoBiddingInfo;
    }

    public void setNewBidding(boolean newBidding) {
        this.newBidding = newBidding;
    }

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public int sameWayFriends;
    public int startDistance;
    public int endDistance;
    public int ridePreference;
    public int highwayPreference;
    /**
     * -1 is also what applyBiddingInfo stores when the entity has no time value.
     */
    public int timeScope = -1;

    /**
     * Only the jumpFromType 2 path of applyBiddingInfo or the setters change these two; for other
     * paths they stay 0.
     */
    public int maxDistance;
    public int minDistance;
    @AutoBiddingSettingActivity.JumpFromType
    public int getJumpFromType() {
        return jumpFromType;
    }

    public void setJumpFromType(int jumpFromType) {
        this.jumpFromType = jumpFromType;
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public int getRidePreference() {
        return ridePreference;
    }

    public void setRidePreference(int ridePreference) {
        this.ridePreference = ridePreference;
    }

    public int getSameWayFriends() {
        return sameWayFriends;
    }

    /**
     * Maps a null stored by setLatestTime to an empty string.
     */
    public String getLatestTime() {
        if (latestTime == null) {
            return "";
        }
        return latestTime;
    }
    public String getEarliestTime() {
        if (earliestTime == null) {
            return "";
        }
        return earliestTime;
    }

    public int getHighwayPreference() {
        return highwayPreference;
    }

    public int getTimeScope() {
        return timeScope;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getMatchPercent() {
        return matchPercent;
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    public int getStartDistance() {
        return startDistance;
    }

    public int getEndDistance() {
        return endDistance;
    }

    public void setMatchPercent(int matchPercent) {
        this.matchPercent = matchPercent;
    }
    public void setTimeScope(int timeScope) {
        this.timeScope = timeScope;
    }

    public void setSameWayFriends(int sameWayFriends) {
        this.sameWayFriends = sameWayFriends;
    }

    public void setHighwayPreference(int highwayPreference) {
        this.highwayPreference = highwayPreference;
    }

    /**
     * For jumpFromType 1 with a new bid, the result is one plus the highest index in
     * tripStartTime's list whose date appears in the plan's start dates. That value is raised to
     * the configured minimum and capped at the list size. Example: 7 dates with matches at indexes
     * 0 and 3 give 4. A minimum of 5 lifts that to 5, and a 2-date list caps it at 2. For an older
     * bid, the configured value is returned, capped at the list size. jumpFromType 2 returns the
     * list size, and any other type returns 0.
     */
    public int getDepartureTimesNum(ValidateTripStartTimeEntity tripStartTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tripStartTime}, this, changeQuickRedirect, false, 8714, new Class[]{ValidateTripStartTimeEntity.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Stays 0 for any jumpFromType other than 1 and 2, and for 2 when the list is null or
        // empty.
        int count = 0;
        if (jumpFromType == 1) {
            // The same configured value acts as the lower bound for a new bid and as the plain
            // answer for an older one.
            int minNum = DynamicConfigManager.getInstance().getConfig().getDriverUsualRouteList_AutoOrderGrabbingDepartureTime();
            if (isNewBidding()) {
                // 需要结合已有 出发时间 判断
                List<TripDailyInfoEntity> tripStartTimeList = tripStartTime.getList();
                if (!CollectionUtils.isEmpty(tripStartTimeList)) {
                    // Later matches overwrite earlier ones, so count ends at one past the last
                    // matching index and not at the number of matches.
                    for (int index = 0; index < tripStartTimeList.size(); index++) {
                        TripDailyInfoEntity infoEntity = tripStartTimeList.get(index);
                        // Without a plan or its start dates nothing matches, so count stays 0 and
                        // the minimum below decides the result.
                        if (null != autoBiddingInfo
                                && null != autoBiddingInfo.getPlan_start_date()
                                && autoBiddingInfo.getPlan_start_date().contains(infoEntity.getDate())) {
                            count = index + 1;
                        }
                    }
                }
                if (count < minNum) {
                    count = minNum;
                }
                // 判断是否超出 当天日期 可选择数量
                if (!CollectionUtils.isEmpty(tripStartTimeList) && count > tripStartTimeList.size()) {
                    count = tripStartTimeList.size();
                }
            } else {
                // 直接使用配置值
                count = Math.min(minNum, tripStartTime.getList().size());
            }
            return count;
        } else if (jumpFromType == 2) {
            // Null and empty lists fall through to return 0.
            if (null != tripStartTime && !CollectionUtils.isEmpty(tripStartTime.getList())) {
                count = tripStartTime.getList().size();
                return count;
            }
        }
        return count;
    }

    public MutableLiveData<Boolean> getFinishedLiveData() {
        return finishedLiveData;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public InterTimeConfigEntity getInterTimeConfig() {
        return interTimeConfig;
    }

    public void setInterTimeConfig(InterTimeConfigEntity tConfig) {
        this.interTimeConfig = tConfig;
    }

    public void setStartDistance(int startDistance) {
        this.startDistance = startDistance;
    }

    public void setAutoBidForbidden(boolean autoBidForbidden) {
        this.autoBidForbidden = autoBidForbidden;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public void setEarliestTime(String startTime) {
        this.earliestTime = startTime;
    }

    public void setEndDistance(int endDistance) {
        this.endDistance = endDistance;
    }

    public void setStartPoint(MapPointEntity startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(MapPointEntity endPoint) {
        this.endPoint = endPoint;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public int getBodyDiscomfort() {
        return bodyDiscomfort;
    }

    public void setBodyDiscomfort(int bodyDiscomfort) {
        this.bodyDiscomfort = bodyDiscomfort;
    }

    public void setDriverCouponSetting(int driverCouponSetting) {
        this.driverCouponSetting = driverCouponSetting;
    }

    public int getDriverCouponSetting() {
        return driverCouponSetting;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public void setInterCityFlag(boolean interCity) {
        this.interCity = interCity;
    }

    /**
     * flag selects inter-city versus in-city, and bIsNewBidding picks between the entity and the
     * cached saved settings for types 0 and 1. The common fields are stored first, then the path
     * for jumpFromType fills the rest. The seat and reservation rules run after that, and the
     * three LiveData posts come last so observers read the finished state.
     */
    public void initSettings(final int sameWayFriends, int bodyDiscomfort,
                             final int seatCount, boolean bIsNewBidding, boolean flag, final String earliestTime, final String latestTime,
                             final MapPointEntity startPoint, final MapPointEntity endPoint,
                             final AutoBiddingInfoEntity autoBiddingInfo,
                             final boolean reserved, @AutoBiddingSettingActivity.JumpFromType int jumpFromType, int sourceType, int driverCouponSetting) {

        if (PatchProxy.proxy(new Object[]{new Integer(sameWayFriends), new Integer(bodyDiscomfort), new Integer(seatCount), new Byte(bIsNewBidding ? (byte) 1 : (byte) 0), new Byte(flag ? (byte) 1 : (byte) 0), earliestTime, latestTime, startPoint, endPoint, autoBiddingInfo, new Byte(reserved ? (byte) 1 : (byte) 0), new Integer(jumpFromType), new Integer(sourceType), new Integer(driverCouponSetting)}, this, changeQuickRedirect, false, 8709, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class, String.class, MapPointEntity.class, MapPointEntity.class, AutoBiddingInfoEntity.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Both branches read a cached boolean with false as default, so a missing entry leaves
        // auto-bidding allowed.
        if (flag) {//跨城
            this.autoBidForbidden = AppPreferences.getInstance().readCachedBoolean("sp_dvr_autobid_forbid_inter", false);
        } else {//城内
            this.autoBidForbidden = AppPreferences.getInstance().readCachedBoolean("sp_dvr_autobid_forbid_inner", false);
        }

        commonConfig = UserManager.getCommonConfigs();
        this.jumpFromType = jumpFromType;
        this.interCity = flag;
        this.sourceType = sourceType;
        this.autoBiddingInfo = autoBiddingInfo;
        this.driverCouponSetting = driverCouponSetting;
        // The time config request runs in the background while the rest of this method continues,
        // so interTimeConfig is usually still the old value when the LiveData posts below go out.
        if (jumpFromType == 2) {
            loadInterTimeConfig(LocationHelper.getInstance().buildLegacyMapPoint());
        } else {
            loadInterTimeConfig(startPoint);
        }

        // When the route has no start or no end point, none of the distance, preference or time
        // defaults below are applied; those fields keep their earlier values, e.g. timeScope -1
        // and matchPercent 0.
        if (jumpFromType == 0 || jumpFromType == 1) {
            this.newBidding = bIsNewBidding;
            this.earliestTime = earliestTime;
            this.latestTime = latestTime;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.isReserved = reserved;
            this.seatCount = seatCount;


            if (startPoint != null && endPoint != null) {//有起终点时计算里程数
                // The result is divided by 1000 and rounded to a whole number, then multiplied by
                // 0.1. For example, 123,456 gives 123.456, which rounds to 123, so defaultDistance
                // is 12.3. Division by 1000 always ends exactly, so BigDecimal.divide needs no
                // rounding mode here.
                double toDouble = GeoUtils.distanceBetween(startPoint.getLatLng(), endPoint.getLatLng());
                BigDecimal km = BigDecimal.valueOf(toDouble).divide(new BigDecimal(1000));
                int distance = (int) Math.round(km.doubleValue());
                km = BigDecimal.valueOf(distance).multiply(BigDecimal.valueOf(0.1));
                double defaultDistance = km.doubleValue();

                // A new bid takes everything from the entity; an older bid uses the caller's
                // friend and comfort values and the locally saved settings.
                if (bIsNewBidding) {
                    applyBiddingInfo(autoBiddingInfo, defaultDistance);
                } else {
                    this.sameWayFriends = sameWayFriends;
                    this.bodyDiscomfort = bodyDiscomfort;

                    if (autoBiddingInfo == null) {
                        // With no entity there is nothing to merge, so every field gets the
                        // computed default.
                        applyDefaultDistance(defaultDistance);
                    } else {
                        AutoGrabOrderSettingsSaveEntity setting;

                        String settingStr = AppPreferences.getInstance().readCachedString("sp_auto_grab_order_settings", "");
                        try {
                            // A parse failure, or a null result whose first getter throws, lands
                            // in the catch below, which applies the defaults instead.
                            setting = GsonInstrumentation.fromJson(new Gson(), settingStr, AutoGrabOrderSettingsSaveEntity.class);
                            // A saved 0 means no choice was saved. A saved value above the
                            // whole-number distance is replaced by the rounded defaultDistance, or
                            // by 1 when defaultDistance is under 1. For example, with distance 123
                            // and defaultDistance 12.3, a saved 150 becomes 12 and a saved 100 is
                            // kept. With distance 5, defaultDistance is 0.5 and a saved 8 becomes
                            // 1.
                            if (setting.getStartDistance() == 0) {
                                this.startDistance = (int) Math.round(defaultDistance);
                            } else if (setting.getStartDistance() > distance) {
                                if (defaultDistance < 1) {
                                    this.startDistance = 1;
                                } else {
                                    this.startDistance = (int) Math.round(defaultDistance);
                                }
                            } else {
                                this.startDistance = setting.getStartDistance();
                            }


                            // Same rules as the start distance, applied to the saved end distance.
                            if (setting.getEndDistance() == 0) {
                                this.endDistance = (int) Math.round(defaultDistance);
                            } else if (setting.getEndDistance() > distance) {
                                if (defaultDistance < 1) {
                                    this.endDistance = 1;
                                } else {
                                    this.endDistance = (int) Math.round(defaultDistance);
                                }
                            } else {
                                this.endDistance = setting.getEndDistance();
                            }

                            // A non-zero seatCount argument wins. Otherwise the saved seat number
                            // is capped at 6 when UserManager reports more than 5 seats and at 4
                            // otherwise; for example, a saved 5 with 4 reported seats gives 4.
                            if (seatCount != 0) {
                                this.seatCount = seatCount;
                            } else {
                                int seats = setting.getSeatNumber();
                                this.seatCount = Math.min(seats, UserManager.getSeatNum() > 5 ? 6 : 4);
                            }
                            this.matchPercent = setting.getInPassingLevelPercent();
                            // A saved preference of 0 is read as unset and becomes 1.
                            if (setting.getOrderPreference() == 0) {
                                this.ridePreference = 1;
                            } else {
                                this.ridePreference = setting.getOrderPreference();
                            }
                            this.highwayPreference = setting.getHighway_preference();
                            // On this path driverCouponSetting keeps the value passed to
                            // initSettings.
                            timeScope = setting.getPlanStartTimeScope();

                        } catch (Exception e) {
                            // seatCount already holds the argument from above, so a 0 there
                            // becomes a full car inside applyDefaultDistance.
                            applyDefaultDistance(defaultDistance);
                        }

                    }
                }

            }

        }
        // Runs after the block above and only for type 2; route, friend and comfort arguments are
        // ignored on this path and come from the entity instead.
        if (jumpFromType == 2) {
            this.isReserved = false;
            // A null entity or any status other than "new" gives false.
            this.newBidding = autoBiddingInfo != null && TextHelper.isEqual(autoBiddingInfo.getStatus(), "new");
            // The 0 passed as default distance is never read on the type 2 path of
            // applyBiddingInfo.
            applyBiddingInfo(autoBiddingInfo, 0);
        }
        // For example, with a full car of 4 seats, seatCount 4 and 1 same-way friend leave 3
        // seats. A seatCount below a full car is left unchanged.
        if (this.sameWayFriends > 0) {
            int fullSeat = UserManager.getSeatNum() > 5 ? 6 : 4;
            // 座位已满时扣除同行乘客占用的座位
            if (this.seatCount >= fullSeat) {
                this.seatCount = this.seatCount - this.sameWayFriends;
            }
        }

        // 预约单固定接单偏好
        if (reserved) {
            // Reads the reserved argument, not the isReserved field, so it also applies on the
            // type 2 path where isReserved is forced false.
            this.ridePreference = 1;
        }
        // postValue can be called from any thread and hands each value to the main thread; only
        // the newest value per LiveData is delivered if several are posted before it runs.
        finishedLiveData.postValue(true);
        newBiddingLiveData.postValue(this.newBidding);
        titleLiveData.postValue(this.autoBidForbidden);
    }

    public CommonConfigsEntity getCommonConfig() {
        return commonConfig;
    }


    public void setCommonConfig(CommonConfigsEntity commonConfig) {
        this.commonConfig = commonConfig;
    }

    public void setIsReserved(boolean isReserved) {
        this.isReserved = isReserved;
    }

    public int getMaxDistanceConfig() {
        return maxDistanceConfig;
    }

    public int getMinDistanceConfig() {
        return minDistanceConfig;
    }

    public int getMaxStartDistanceConfig() {
        return maxStartDistanceConfig;
    }


    public void setMaxStartDistanceConfig(int maxStartDistanceConfig) {
        this.maxStartDistanceConfig = maxStartDistanceConfig;
    }


    public MutableLiveData<Boolean> getTitleLiveData() {
        return titleLiveData;
    }

    public MutableLiveData<Boolean> getNewBiddingLiveData() {
        return newBiddingLiveData;
    }

    /**
     * Copies the entity's fields into this model; a null entity changes nothing. Seats,
     * preferences, coupon setting, friends and comfort are copied for every type. Match percent,
     * time scope and distances are set only for types 0 and 1, while times, distance limits and
     * dates are set only for type 2.
     */
    private void applyBiddingInfo(AutoBiddingInfoEntity autoBiddingInfo, double defaultDistance) {
        if (PatchProxy.proxy(new Object[]{autoBiddingInfo, new Double(defaultDistance)}, this, changeQuickRedirect, false, 8710, new Class[]{AutoBiddingInfoEntity.class, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (autoBiddingInfo == null) {
            return;
        }

        // A count of 0 or less means a full car: 6 when UserManager reports more than 5 seats,
        // otherwise 4. For example, 0 with 7 reported seats gives 6.
        this.seatCount = autoBiddingInfo.getSeats_count() <= 0 ? (UserManager.getSeatNum() > 5 ? 6 : 4) : autoBiddingInfo.getSeats_count();

        this.ridePreference = autoBiddingInfo.getRide_preference();
        this.driverCouponSetting = autoBiddingInfo.getDriver_coupon_setting();
        this.highwayPreference = autoBiddingInfo.getHighway_preference();
        this.sameWayFriends = autoBiddingInfo.getHas_sameway_friends();
        this.bodyDiscomfort = autoBiddingInfo.getHas_body_discomfort();

        if (jumpFromType == 0 || jumpFromType == 1) {
            // A 0 match percent becomes 80. Type 1 takes its time scope from time_scale and type 0
            // from time_frame, and a null value gives -1.
            this.matchPercent = autoBiddingInfo.getMatch_percent() == 0 ? 80 : autoBiddingInfo.getMatch_percent();
            if (jumpFromType == 1) {
                this.timeScope = autoBiddingInfo.getTime_scale() != null ? autoBiddingInfo.getTime_scale() : -1;
            } else {
                this.timeScope = autoBiddingInfo.getTime_frame() != null ? autoBiddingInfo.getTime_frame() : -1;
            }

            // A non-zero entity value is divided by 1000 and rounded, e.g. 12,600 gives 13. Zero
            // falls back to defaultDistance rounded, e.g. 12.3 gives 12.
            if (autoBiddingInfo.getStart_distance() != 0) {
                BigDecimal km = BigDecimal.valueOf(autoBiddingInfo.getStart_distance()).divide(new BigDecimal(1000));
                this.startDistance = (int) Math.round(km.doubleValue());
            } else {
                this.startDistance = (int) Math.round(defaultDistance);
            }
            if (autoBiddingInfo.getEnd_distance() != 0) {
                BigDecimal km = BigDecimal.valueOf(autoBiddingInfo.getEnd_distance()).divide(new BigDecimal(1000));
                this.endDistance = (int) Math.round(km.doubleValue());
            } else {
                this.endDistance = (int) Math.round(defaultDistance);
            }
        } else if (jumpFromType == 2) {
            this.earliestTime = autoBiddingInfo.getPlan_earliest_time();
            this.latestTime = autoBiddingInfo.getPlan_latest_time();
            // Unlike the branch above, a 0 entity value stays 0 here, because there is no fallback
            // to defaultDistance.
            this.startDistance = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getStart_distance()).divide(new BigDecimal(1000)).doubleValue());
            this.maxDistance = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getMax_distance()).divide(new BigDecimal(1000)).doubleValue());
            this.minDistance = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getMin_distance()).divide(new BigDecimal(1000)).doubleValue());
            // Only positive values replace the field defaults of 800, 50 and 100, e.g. a
            // max_distance_config of 600,000 gives 600.
            if (autoBiddingInfo.getMax_start_distance_config() > 0) {
                this.maxStartDistanceConfig = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getMax_start_distance_config()).divide(new BigDecimal(1000)).doubleValue());
            }
            if (autoBiddingInfo.getMax_distance_config() > 0) {
                this.maxDistanceConfig = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getMax_distance_config()).divide(new BigDecimal(1000)).doubleValue());
            }
            if (autoBiddingInfo.getMin_distance_config() > 0) {
                this.minDistanceConfig = (int) Math.round(BigDecimal.valueOf(autoBiddingInfo.getMin_distance_config()).divide(new BigDecimal(1000)).doubleValue());
            }
            // Replaces any dates loaded earlier, so getTripStartTime then returns the entity's
            // plan dates.
            tripStartTimeInfo = new ValidateTripStartTimeEntity(autoBiddingInfo.getPlan_start_date_list());

        }
    }

    /**
     * Fills every setting with a fixed default. Both distances use defaultDistance rounded to a
     * whole number, and match percent is 80. Ride preference is 1, highway preference 0 and coupon
     * setting 1.
     */
    private void applyDefaultDistance(double defaultDistance) {
        if (PatchProxy.proxy(new Object[]{new Double(defaultDistance)}, this, changeQuickRedirect, false, 8711, new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.startDistance = (int) Math.round(defaultDistance);
        this.endDistance = (int) Math.round(defaultDistance);
        // Keeps a seatCount already set, and turns 0 into a full car: 6 when UserManager reports
        // more than 5 seats, otherwise 4.
        this.seatCount = seatCount == 0 ? (UserManager.getSeatNum() > 5 ? 6 : 4) : seatCount;
        this.matchPercent = 80;
        this.ridePreference = 1;
        this.highwayPreference = 0;
        // Type 1 gets 10 and every other type gets 15.
        this.timeScope = this.jumpFromType == 1 ? 10 : 15;
        this.driverCouponSetting = 1;
    }

    /**
     * Set by setTripStartTime, by a successful loadTripStartTimes, or by applyBiddingInfo for type
     * 2; read through getTripStartTime.
     */
    public ValidateTripStartTimeEntity tripStartTimeInfo;


    public void setTripStartTime(ValidateTripStartTimeEntity tripStartTime) {
        this.tripStartTimeInfo = tripStartTime;
    }

    /**
     * Every colon is removed from dateStr before the request, e.g. "08:30" becomes "0830"; a null
     * dateStr throws NullPointerException at once.
     */
    public void loadTripStartTimes(String dateStr, final ViewGroup parentView) {
        if (PatchProxy.proxy(new Object[]{dateStr, parentView}, this, changeQuickRedirect, false, 8713, new Class[]{String.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // No observeOn is applied, so the success callback may run off the main thread; that is
        // why it uses postValue rather than setValue.
        Disposable disposable = carpoolService.validateTripStartTime(dateStr.replace(":", ""))
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<ValidateTripStartTimeEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(ValidateTripStartTimeEntity startTimeEntity) {
                        if (PatchProxy.proxy(new Object[]{startTimeEntity}, this, changeQuickRedirect, false, 8716, new Class[]{ValidateTripStartTimeEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The result is stored before it is posted, so an observer that calls
                        // getTripStartTime sees the new dates.
                        setTripStartTime(startTimeEntity);
                        tripStartTimeLiveData.postValue(new ResultGatherTpl<>(startTimeEntity, parentView));
                    }
                });
        // Each call starts a separate request, and every request is added to the same composite.
        getCompositeDisposable().add(disposable);
    }


}
