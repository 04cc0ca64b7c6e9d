/*
 * Holds the state behind a passenger's route or ride detail page and fetches it through request
 * use cases, publishing each result to LiveData observers. A caller first seeds the fields with
 * initWithSameWayItem or initWithRide; each copies ids, points and times, then at once posts
 * either the empty flag or the ready flag plus a bundle event. loadRouteData refreshes that state.
 * When pushType is 1 it makes one combined order-and-match request; otherwise the business type
 * picks a route-info or ride-detail request. The callbacks overwrite the shared fields, and
 * RadarPageHelper's radar-page switch decides whether they post the event streams or
 * routeInfoLiveData. onCleared disposes the use cases this class runs.
 */
package com.belralor.booking.passenger.activity;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.MatchCancelOrderResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.GetRouteInfoCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.AddThankFeeCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.GetRideInfoCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.MatchCancelOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.interactor.common.user.GetImUserStateCase;
import com.tortelix.order.service.logic.param.carpool.common.user.GetImUserStateParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.AddThankFeeParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRideInfoParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.MatchCancelOrderParams;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.hepler.RadarPageHelper;
import com.belralor.booking.util.SingleLiveEvent;

/**
 * The fields below are written by the init methods and by request callbacks, and the page reads
 * them back through getters, so they always hold whatever the last init or load left; a later call
 * only overwrites the fields its branch touches.
 */
public class PRouteDetailViewModel extends BaseViewModel {

    /**
     * 依赖的用例
     */
    private final GetRouteInfoCase routeInfoCase = new GetRouteInfoCase();
    private final GetRideInfoCase rideInfoCase = new GetRideInfoCase();
    private final OrderDetailCase orderDetailCase = new OrderDetailCase();
    private final MatchCancelOrderCase matchCancelCase = new MatchCancelOrderCase();
    private final AddThankFeeCase addThankFeeCase = new AddThankFeeCase();
    private GetImUserStateCase imUserStateCase = new GetImUserStateCase();

    /**
     * 唯一的事件
     */
    private final SingleLiveEvent<CarpoolRouteInfoResp> routeInfoEvent = new SingleLiveEvent<>();
    /**
     * Carries ride-detail responses from loadRideDetail; it carries null after a network error, so
     * observers must accept null.
     */
    private final SingleLiveEvent<BookingRideDetailResp> rideDetailEvent = new SingleLiveEvent<>();
    private final MutableLiveData<GetOrderDetailResp> orderDetailLiveData = new MutableLiveData<>();
    /**
     * Bundles the ride, the route and the ride detail into one value, in that order. It is posted
     * when an init finds usable data, and on an initial load when the radar page is off.
     */
    private final SingleLiveEvent<Triple2<RideEntity, RouteEntity, BookingRideDetailResp>> rideBundleEvent = new SingleLiveEvent<>();

    // 路线数据就绪标识
    private final MutableLiveData<Boolean> routeReadyLiveData = new SingleLiveEvent<>();

    // 空态标识
    private final MutableLiveData<Boolean> emptyRouteLiveData = new MutableLiveData<>();
    /**
     * Posted only by loadOrderDetail, with false and the passenger's ride, when either
     * sub-response carries code 5053.
     */
    private final SingleLiveEvent<ResultGatherTpl<Boolean, RideEntity>> matchFailEvent = new SingleLiveEvent<>();
    /**
     * Used instead of routeInfoEvent and rideBundleEvent when the radar page is enabled.
     */
    private final MutableLiveData<CarpoolRouteInfoResp> routeInfoLiveData = new MutableLiveData<>();

    /**
     * 最新数据源
     */
    // 本次处理类型
    private int pushType = 0;
    /**
     * Sent as a decimal string in every route, ride and order request below.
     */
    private long itemId; // 业务类型唯一id
    /**
     * Only "ride", "route" and "usualRoute" lead to a request in loadRouteData and
     * loadOrderDetail; any other value makes no request.
     */
    private @SameWayItemEntity.BusinessType String businessType; // 业务类型 BusinessType
    private String rideId; // rideId
    private String driverCid; // driverCid
    private MapPointEntity startPoint;
    private MapPointEntity endPoint;
    private String planStartTime; // 规划开始时间
    @Nullable
    private String matchPercent; // 匹配度

    // additional: 路线详情、行程详情
    private BookingRideDetailResp rideDetailResp; // 行程详情
    /**
     * Derived from routeInfoResp.getInfo() in the init methods, and replaced by each route load;
     * null means no route data, which steers init toward the empty state.
     */
    private RouteEntity route;
    @Nullable
    public CarpoolRouteInfoResp routeInfoResp;
    @Nullable
    public MapPointEntity rideFromPoi;
    @Nullable
    public MapPointEntity rideToPoi;
    @Nullable
    public RideEntity ride;

    //   thank fee
    private int maxThanksFee = 300;    // 最大加价金额
    /**
     * Kept as a string and not parsed here; only setThanksFee changes it.
     */
    private String thanksFee = "0";    // 加价金额
    private GetThankFeeResp thankFeeResp;    // 得到加价信息
    private MutableLiveData<AddThankFeeResp> thankFeeResultLiveData = new MutableLiveData<>();
    private String dvrName;    // driver name
    /**
     * Stays at -1 until initWithSameWayItem supplies a position.
     */
    private int selectPosition = -1;  // position
    private SameWayItemEntity sameWayItem;
    private MutableLiveData<IMUserStateResp> imUserStateLiveData = new MutableLiveData<>();

    public SingleLiveEvent<ResultGatherTpl<Boolean, RideEntity>> getMatchFailEventLiveData() {
        return matchFailEvent;
    }

    public SingleLiveEvent<CarpoolRouteInfoResp> getRouteInfoEventLiveData(){
        return routeInfoEvent;
    }

    public MutableLiveData<Boolean> getEmptyRouteEventLiveData(){
        return emptyRouteLiveData;
    }

    public SingleLiveEvent<BookingRideDetailResp> getRideDetailEventLiveData(){
        return rideDetailEvent;
    }

    public MutableLiveData<GetOrderDetailResp> getOrderDetailLiveData() {
        return orderDetailLiveData;
    }

    public SingleLiveEvent<Triple2<RideEntity, RouteEntity, BookingRideDetailResp>> getRideBundleEventLiveData(){
        return rideBundleEvent;
    }

    public MutableLiveData<CarpoolRouteInfoResp> getRouteInfoLiveDataValue() {
        return routeInfoLiveData;
    }

    public MutableLiveData<Boolean> getRouteReadyLiveDataValue() {
        return routeReadyLiveData;
    }

    public MutableLiveData<AddThankFeeResp> getThankFeeResultLiveDataValue() {
        return thankFeeResultLiveData;
    }

    public MutableLiveData<IMUserStateResp> getImUserStateLiveDataValue() {
        return imUserStateLiveData;
    }

    /**
     * Like the other String getters here, maps null to an empty string so views can bind it
     * directly; matchPercent stays null until a same-way item or route info supplies it.
     */
    public String getMatchPercent() {
        return matchPercent == null ? "" : matchPercent;
    }

    public BookingRideDetailResp getRideDetailResp() {
        return rideDetailResp;
    }

    public int getPushTypeValue() {
        return pushType;
    }

    public long getItemId() {
        return itemId;
    }

    public String getBusinessType() {
        return businessType == null ? "" : businessType;
    }

    @Nullable
    public MapPointEntity getRideFromPoi() {
        return rideFromPoi;
    }

    @Nullable
    public MapPointEntity getRideToPoi() {
        return rideToPoi;
    }

    public String getRideId() {
        return rideId == null ? "" : rideId;
    }

    public String getDriverCid() {
        return driverCid == null ? "" : driverCid;
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    public String getPlanStartTime() {
        return planStartTime == null ? "" : planStartTime;
    }

    public RideEntity getRideEntity() {
        return ride;
    }

    public RouteEntity getRouteEntity() {
        return route;
    }

    public int getMaxThanksFee() {
        return maxThanksFee;
    }

    public String getThanksFee() {
        return thanksFee == null ? "" : thanksFee;
    }

    public String getDvrName() {
        return dvrName == null ? "" : dvrName;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public SameWayItemEntity getSameWayItem() {
        return sameWayItem;
    }

    /**
     * Does nothing unless sameWayItem has driver info with a non-empty cid, so no value is posted
     * in that case. Fail and success both post the response, and an error posts null, so observers
     * see a value on every path once the request runs.
     */
    public void queryDriverImState() {
        if (sameWayItem != null && sameWayItem.getDriver_info() != null && !TextUtils.isEmpty(sameWayItem.getDriver_info().getCid())) {
            GetImUserStateParam param = new GetImUserStateParam(sameWayItem.getDriver_info().getCid(), 2, 3);
            imUserStateCase.execute(param, new CustomCallBack<IMUserStateResp>() {
                @Override
                public void onFail(IMUserStateResp bean) {
                    super.onFail(bean);
                    imUserStateLiveData.postValue(bean);
                }

                @Override
                public void onSuccess(IMUserStateResp bean) {
                    super.onSuccess(bean);
                    imUserStateLiveData.postValue(bean);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    imUserStateLiveData.postValue(null);
                }
            });
        }
    }

    /**
     * Resets pushType to 0, so a later loadRouteData chooses its request by business type instead
     * of the combined order path. Fields taken from a null wayItem or rideEntity are not cleared,
     * so values from an earlier init stay.
     */
    public void initWithSameWayItem(SameWayItemEntity wayItem, RideEntity rideEntity,
                                    CarpoolRouteInfoResp routeInfoResp,
                                    BookingRideDetailResp orderDetailResp,
                                    int maxThanksFee, int selectPosition, GetThankFeeResp thankFeeResp) {
        this.pushType = 0;
        this.sameWayItem = wayItem;
        this.ride = rideEntity;
        this.route = routeInfoResp != null ? routeInfoResp.getInfo() : null;
        this.routeInfoResp = routeInfoResp;
        this.rideDetailResp = orderDetailResp;
        this.maxThanksFee = maxThanksFee;
        this.selectPosition = selectPosition;
        this.thankFeeResp = thankFeeResp;

        if (wayItem != null) {
            itemId = wayItem.getItem_id();
            businessType = wayItem.getType();
            startPoint = wayItem.getStart_point();
            endPoint = wayItem.getEnd_point();
            // Falls back to an empty cid when the item has no driver info, which keeps
            // getDriverCid and queryDriverImState consistent.
            driverCid = wayItem.getDriver_info() != null ? wayItem.getDriver_info().getCid() : "";
            planStartTime = wayItem.getGeneral_start_time();
            matchPercent = wayItem.getMatch_percent();
        }

        if (rideEntity != null) {
            rideId = rideEntity.getId();
            rideFromPoi = rideEntity.getFrom_poi();
            rideToPoi = rideEntity.getTo_poi();
        }

        // The page is empty only when there is no route and the ride detail is missing or
        // unsuccessful. For example, a null route with a successful detail still counts as ready.
        if (this.route == null && (orderDetailResp == null || !orderDetailResp.isSuccess())) {
            emptyRouteLiveData.postValue(true);
        } else {
            routeReadyLiveData.postValue(true);
            // The bundle carries the detail response as given, even when unsuccessful, provided a
            // route exists.
            rideBundleEvent.postValue(new Triple2<>(rideEntity, this.route, orderDetailResp));
        }
    }

    /**
     * Takes pushType from the caller, so a pushType of 1 sends later refreshes through
     * loadOrderDetail.
     */
    public void initWithRide(String rideId, long itemId, @SameWayItemEntity.BusinessType String businessType, RideEntity rideEntity, CarpoolRouteInfoResp routeInfoResp,
                             BookingRideDetailResp rideDetailResp,
                             int pushType) {
        this.pushType = pushType;
        this.rideId = rideId;
        this.itemId = itemId;
        this.businessType = businessType;
        this.ride = rideEntity;
        this.route = routeInfoResp != null ? routeInfoResp.getInfo() : null;
        this.routeInfoResp = routeInfoResp;
        this.rideDetailResp = rideDetailResp;

        if (rideEntity != null) {
            // A non-null rideEntity's id replaces the rideId argument set just above.
            this.rideId = rideEntity.getId();
            rideFromPoi = rideEntity.getFrom_poi();
            rideToPoi = rideEntity.getTo_poi();
        }

        // For a non-ride business type, the points, plan time, match percent and driver cid come
        // from the route's route_info and driver info. A null route_info leaves the earlier values
        // in place, yet the page is still marked ready.
        if (!StringUtils.equalsText(businessType, "ride") && rideEntity != null && this.route != null) {
            // 约过路线行拼
            BasicRouteEntity basicRouteEntity = route.getRoute_info();
            DriverItemEntity driverItemEntity = route.getDriver_user_info();

            if (basicRouteEntity != null) {
                startPoint = basicRouteEntity.getStart_point();
                endPoint = basicRouteEntity.getEnd_point();
                planStartTime = basicRouteEntity.getPlan_start_time();
                // String.valueOf turns whatever getMatchPercent returns into text, so
                // getMatchPercent on this class always returns a string here.
                matchPercent = String.valueOf(basicRouteEntity.getMatchPercent());
            }

            if (driverItemEntity != null) {
                driverCid = driverItemEntity.getCid();
            }

            routeReadyLiveData.postValue(true);
            rideBundleEvent.postValue(new Triple2<>(rideEntity, route, rideDetailResp));
        } else if (StringUtils.equalsText(businessType, "ride") && rideEntity != null && rideDetailResp != null && rideDetailResp.isSuccess()) {
            RideEntity rideInfo = rideDetailResp.getRide();
            startPoint = rideInfo.getFrom_poi();
            endPoint = rideInfo.getTo_poi();
            planStartTime = rideInfo.getPlan_start_time();
            if (rideInfo.getDriver_user_info() != null) {
                driverCid = rideInfo.getDriver_user_info().getCid();
            }
            routeReadyLiveData.postValue(true);
            rideBundleEvent.postValue(new Triple2<>(rideEntity, route, rideDetailResp));
        } else {
            emptyRouteLiveData.postValue(true);
        }
    }

    /**
     * 进行数据刷新
     */
    public void loadRouteData(boolean isInit) {
        // getBusinessType maps null to an empty string, so a missing type falls to the default
        // branch and makes no request.
        if (pushType == 1) {
            loadOrderDetail(isInit);
        } else {
            switch (getBusinessType()) {
                case "ride":
                    loadRideDetail(isInit);
                    break;
                case "route":
                    loadRouteInfo(isInit);
                    break;
                case "usualRoute":
                    loadRouteInfo(isInit);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载拼车信息业务类型
     *
     * @param isInit 是否为初始化加载
     */
    private void loadRouteInfo(boolean isInit) {
        // The type flag is 1 for "route" and 2 for anything else that reaches here ("usualRoute");
        // the push flag is 1 only when pushType is 1 and null otherwise; the start time falls back
        // to an empty string without a same-way item.
        GetRouteInfoParam param = new GetRouteInfoParam(
                UserManager.getCid(),
                rideId,
                StringUtils.equalsText(businessType, "route") ? 1 : 2,
                String.valueOf(itemId),
                pushType == 1 ? 1 : null,
                sameWayItem == null ? "" : sameWayItem.getGeneral_start_time());
        routeInfoCase.execute(param, new CustomCallBack<CarpoolRouteInfoResp>() {
            @Override
            public void onFail(CarpoolRouteInfoResp bean) {
                // Responses with code 5053 skip the base onFail handling, but the event is still
                // posted below.
                if (bean.getCode() != 5053) {
                    super.onFail(bean);
                }

                routeInfoEvent.postValue(bean);
                // 如果是初始化则显示空态页
                if (isInit) {
                    emptyRouteLiveData.postValue(true);
                }
            }

            @Override
            public void onSuccess(CarpoolRouteInfoResp bean) {
                if (bean != null) {
                    // Replaces the route even when the response has no info, which sets it to
                    // null.
                    route = bean.getInfo();
                    if (route != null) {
                        if (pushType == 1) {
                            BasicRouteEntity basicRouteEntity = route.getRoute_info();
                            DriverItemEntity driverItemEntity = route.getDriver_user_info();
                            if (basicRouteEntity != null) {
                                startPoint = basicRouteEntity.getStart_point();
                                endPoint = basicRouteEntity.getEnd_point();
                                planStartTime = basicRouteEntity.getPlan_start_time();
                                matchPercent = String.valueOf(basicRouteEntity.getMatchPercent());
                            }

                            if (driverItemEntity != null) {
                                driverCid = driverItemEntity.getCid();
                            }
                        }

                        // With the radar page off, the empty flag is cleared only when a ride is
                        // already held.
                        if (!RadarPageHelper.INSTANCE.isRadarPageEnabled()) {
                            if (ride != null) {
                                emptyRouteLiveData.postValue(false);
                            }
                        }
                    }
                }

                // The radar switch picks exactly one output: the event stream, plus a bundle on
                // initial load, when off, or routeInfoLiveData when on.
                if (!RadarPageHelper.INSTANCE.isRadarPageEnabled()) {
                    routeInfoEvent.postValue(bean);

                    if (isInit) {
                        rideBundleEvent.postValue(new Triple2<>(ride, route, rideDetailResp));
                    }
                }

                if (RadarPageHelper.INSTANCE.isRadarPageEnabled()) {
                    routeInfoLiveData.postValue(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An error posts null to the same event, so observers cannot tell an error apart
                // from a missing response.
                routeInfoEvent.postValue(null);

                // 如果是初始化则显示空态页
                if (isInit) {
                    emptyRouteLiveData.postValue(true);
                }
            }
        });
    }

    /**
     * 加载行程详情数据
     *
     * @param isInit 是否为初始化加载
     */
    private void loadRideDetail(boolean isInit) {
        // Sends the current user's cid, the item id as a string, and rideId.
        GetRideInfoParam param1 = new GetRideInfoParam(
                UserManager.getCid(),
                String.valueOf(itemId),
                rideId);
        rideInfoCase.execute(param1, new CustomCallBack<BookingRideDetailResp>() {
            @Override
            public void onFail(BookingRideDetailResp bean) {
                // Same 5053 rule as in loadRouteInfo: the base onFail is skipped but the event
                // still fires.
                if (bean.getCode() != 5053) {
                    super.onFail(bean);
                }

                rideDetailEvent.postValue(bean);
                // 如果是初始化则显示空态页
                if (isInit) {
                    emptyRouteLiveData.postValue(true);
                }
            }

            @Override
            public void onSuccess(BookingRideDetailResp bean) {
                // Stores the response before any checks, so a null success clears the held detail.
                rideDetailResp = bean;
                if (rideDetailResp != null && rideDetailResp.getRide() != null) {
                    if (pushType == 1) {
                        RideEntity ride = rideDetailResp.getRide();
                        startPoint = ride.getFrom_poi();
                        endPoint = ride.getTo_poi();
                        planStartTime = ride.getPlan_start_time();
                        if (ride.getDriver_user_info() != null) {
                            driverCid = ride.getDriver_user_info().getCid();
                        }
                    }

                    if (!RadarPageHelper.INSTANCE.isRadarPageEnabled()) {
                        // This checks the ride field, not the local ride declared inside the
                        // pushType block above.
                        if (ride != null) {
                            emptyRouteLiveData.postValue(false);
                        }
                    }
                }

                if (!RadarPageHelper.INSTANCE.isRadarPageEnabled()) {
                    rideDetailEvent.postValue(bean);

                    if (isInit) {
                        rideBundleEvent.postValue(new Triple2<>(ride, route, rideDetailResp));
                    }
                }

                if (RadarPageHelper.INSTANCE.isRadarPageEnabled()) {
                    // Posts the routeInfoResp held since init, because this request returns ride
                    // detail rather than route info.
                    routeInfoLiveData.postValue(routeInfoResp);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                rideDetailEvent.postValue(null);

                // 如果是初始化则显示空态页
                if (isInit) {
                    emptyRouteLiveData.postValue(true);
                }
            }
        });
    }

    /**
     * 匹配失败则、则更新数据
     *
     * @param isInit 是否为初始化加载
     */
    private void loadOrderDetail(boolean isInit) {
        // 请求行程详情
        OrderDetailParam param1 = new OrderDetailParam(
                UserManager.getCid(),
                rideId);

        // At most one of these is filled, by the switch below: param2 for the route types and
        // param3 for "ride"; any other type leaves both null.
        GetRouteInfoParam param2 = null;
        GetRideInfoParam param3 = null;

        switch (businessType) {
            case "ride": {
                param3 = new GetRideInfoParam(
                        UserManager.getCid(),
                        String.valueOf(itemId),
                        rideId);
                break;
            }
            case "usualRoute": {
                // Flag 2 marks "usualRoute" and flag 1 marks "route", matching loadRouteInfo; the
                // push flag is fixed at 1 on this path.
                param2 = new GetRouteInfoParam(
                        UserManager.getCid(),
                        rideId,
                        2,
                        String.valueOf(itemId),
                        1,
                        sameWayItem != null ? sameWayItem.getGeneral_start_time() : "");
                break;
            }
            case "route": {
                param2 = new GetRouteInfoParam(
                        UserManager.getCid(),
                        rideId,
                        1,
                        String.valueOf(itemId),
                        1,
                        sameWayItem != null ? sameWayItem.getGeneral_start_time() : "");
                break;
            }
        }
        // The order request and the optional route or ride request go out together; the callback
        // gets one combined response.
        MatchCancelOrderParams matchCancelParams = new MatchCancelOrderParams(param1, param2, param3);
        matchCancelCase.execute(matchCancelParams, new DefaultCallBack<MatchCancelOrderResp>() {
            @Override
            public void success(MatchCancelOrderResp bean) {
                // 字段不为空，则标识为匹配成功
                if (bean != null && bean.getPassengerOrderDetailResp() != null
                        && bean.getPassengerOrderDetailResp().getRide() != null
                        && ((bean.getRouteInfoResp() != null && bean.getRouteInfoResp().getInfo() != null)
                        || (bean.getDriverRideDetailResp() != null && bean.getDriverRideDetailResp().isSuccess()))) {
                    ride = bean.getPassengerOrderDetailResp().getRide();
                    // The route becomes null when only the driver ride detail came back, so the
                    // non-ride branch below is skipped.
                    route = bean.getRouteInfoResp() != null ? bean.getRouteInfoResp().getInfo() : null;
                    rideDetailResp = bean.getDriverRideDetailResp();

                    // The ride id and the from and to points are taken from the fresh order and
                    // replace those set at init.
                    rideId = ride.getId();
                    rideFromPoi = ride.getFrom_poi();
                    rideToPoi = ride.getTo_poi();

                    if (!StringUtils.equalsText(businessType, "ride") && route != null) {
                        BasicRouteEntity basicRouteEntity = route.getRoute_info();
                        DriverItemEntity driverItemEntity = route.getDriver_user_info();
                        if (basicRouteEntity != null) {
                            startPoint = basicRouteEntity.getStart_point();
                            endPoint = basicRouteEntity.getEnd_point();
                            planStartTime = basicRouteEntity.getPlan_start_time();
                            matchPercent = String.valueOf(basicRouteEntity.getMatchPercent());
                        }
                        if (driverItemEntity != null) {
                            driverCid = driverItemEntity.getCid();
                        }
                    } else if (StringUtils.equalsText(businessType, "ride") && rideDetailResp != null && rideDetailResp.isSuccess()) {
                        RideEntity rideInfo = rideDetailResp.getRide();
                        startPoint = rideInfo.getFrom_poi();
                        endPoint = rideInfo.getTo_poi();
                        planStartTime = rideInfo.getPlan_start_time();
                        if (rideInfo.getDriver_user_info() != null) {
                            driverCid = rideInfo.getDriver_user_info().getCid();
                        }
                    }

                    // With the radar page off, the page is marked non-empty and ready, and the
                    // bundle is posted only on initial load; with it on, only the route info
                    // response is posted.
                    if (!RadarPageHelper.INSTANCE.isRadarPageEnabled()) {
                        emptyRouteLiveData.postValue(false);
                        routeReadyLiveData.postValue(true);
                        if (isInit) {
                            rideBundleEvent.postValue(new Triple2<>(ride, route, rideDetailResp));
                        }
                    } else {
                        routeInfoLiveData.postValue(bean.getRouteInfoResp());
                    }
                } else if (bean != null && bean.getPassengerOrderDetailResp() != null // 匹配失败
                        && bean.getPassengerOrderDetailResp().getRide() != null
                        && ((bean.getRouteInfoResp() != null && bean.getRouteInfoResp().getCode() == 5053)
                        || (bean.getDriverRideDetailResp() != null && bean.getDriverRideDetailResp().getCode() == 5053))) {
                    matchFailEvent.postValue(new ResultGatherTpl<>(false, bean.getPassengerOrderDetailResp().getRide()));
                } else {
                    // All other outcomes, such as a missing passenger ride, show the empty state
                    // only on initial load.
                    if (isInit) {
                        emptyRouteLiveData.postValue(true);
                    }
                }
            }

            @Override
            public void failure() {
                // A request failure shows the empty state only on initial load, so a failed
                // refresh keeps the current content.
                if (isInit) {
                    emptyRouteLiveData.postValue(true);
                }
            }
        });
    }

    /**
     * Posts the response on both fail and success and null on error, so observers must check the
     * response and null; the thanksFee and thankFeeResp fields are not updated here.
     */
    public void requestAddThankFee(long passengerRideId, int addThankFee) {
        AddThankFeeParam param = new AddThankFeeParam(
                UserManager.getCid(),
                passengerRideId,
                addThankFee
        );
        addThankFeeCase.execute(param, new CustomCallBack<AddThankFeeResp>() {
            @Override
            public void onFail(AddThankFeeResp bean) {
                super.onFail(bean);
                thankFeeResultLiveData.postValue(bean);
            }

            @Override
            public void onSuccess(AddThankFeeResp bean) {
                super.onSuccess(bean);
                thankFeeResultLiveData.postValue(bean);
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                thankFeeResultLiveData.postValue(null);
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        addThankFeeCase.dispose();
        imUserStateCase.dispose();
        routeInfoCase.dispose();
        rideInfoCase.dispose();
        matchCancelCase.dispose();
    }

    /**
     * Replaces the held ride detail without posting any event; later bundles and loads read the
     * new value.
     */
    public void setRideDetailResult(BookingRideDetailResp rideDetailResp) {
        this.rideDetailResp = rideDetailResp;
    }

    /**
     * Replaces the route without posting; the point and time fields derived from the old route
     * stay as they were.
     */
    public void setRouteEntity(RouteEntity route) {
        this.route = route;
    }

    public void setDvrName(String dvrName) {
        this.dvrName = dvrName;
    }

    public void setThanksFee(String thanksFee) {
        this.thanksFee = thanksFee;
    }

    public void setThankFeeResp(GetThankFeeResp thankFeeResp) {
        this.thankFeeResp = thankFeeResp;
    }

    public GetThankFeeResp getThankFeeResp() {
        return thankFeeResp;
    }

    /**
     * Overrides the plan time shown by getPlanStartTime until the next init or load writes it
     * again.
     */
    public void setPlanStartTimeValue(String planStartTime) {
        this.planStartTime = planStartTime;
    }
}
