package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DateUtils2;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MapUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import abtest.flags.AbTestFeatures;
import manager.DidaMapManager;
import app.map4.ArrowOptions;
import app.map4.BrokenLineBuilder;
import map.option.MarkerOptions2;
import app.map.listener.RouteResultCallback;
import passenger.view.MapHost;
import passenger.view.PassengerOrderView;
import storage2.UserPrefs;
import app.ui.SpannableTextBuilder;

/**
 * 乘客下单业务逻辑管理类
 */
public class PassengerPlaceAnOrderHelper {
    public static String bundleKeyMarkerType;
    public AdEntity adEntityInfo;
    public int applyPlaceMode;
    public TalreVexTypeEntity talreVexType;
    public LatLng startLatLng;
    public MapPointEntity startPoint;
    public LatLng endLatLng;
    public MapPointEntity endPoint;
    public DiDaMapView mapView;
    public DDMap ddMap;
    public int lastSelectedType;
    public List<View> viewList;
    public LatLng currentLatLng;
    public LatLng endRawLatLng;
    public CouponRidePriceEntity couponRidePrice;
    public PriceRangeResp priceRange;
    public String cityName;
    public String cityCode;
    public int minPeopleNumber = 3;
    public int endMarkerType = 4;
    public String departureTimeText = "";
    public String departureType = "";
    public String down_message = "";
    public boolean carpoolAllowed = false;
    public boolean routeEnabled = false;
    public Object pendingDialog = null;
    public String departureDistrict = "";
    public boolean flag_Change = false;
    public boolean isPriceVisible = true;
    public int highwayPayType = 0;
    // 申请下单时额外的扩展字段
    public List<Map<String, Object>> extraParams = new ArrayList<>();
    public final CarpoolNetService carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);
    public AdEntityVO adEntity = new AdEntityVO();
    public PassengerOrderView mapLayoutHelper;
    public MapHost mapCallBack;
    public Activity activity;
    public IPassengerSubmitInfoView passengerSubmitInfoView;
    public SubmitInfoView submitInfoView;
    public Handler handler;
    public CarpoolTakeOrderHelper takeOrderHelper;

    /**
     * 跨城类型已知且未选人数时，默认一位成人乘客
     * @param entity
     */
    public final boolean applyDefaultPassengerNumber(QuickOrderInfo entity) {
        // A null cross-city type returns false before isTalreVex is checked.
        if (talreVexType == null) return false;
        // Applies only when all four passenger counts are zero or less. Any child, junior or baby
        // count leaves the entity untouched.
        if (isTalreVex() && entity != null && entity.getPassengerNumber() <= 0
                && entity.getBabyNum() <= 0
                && entity.getJuniorNum() <= 0
                && entity.getChildNum() <= 0) {
            entity.setPassengerNumber(1);
            entity.setAdultNum(1);
            return true;
        }else {
           return false;
        }
    }

    /**
     * Does nothing unless both start and end points are set.
     */
    public void showRouteOnMap() {
        if (startPoint == null || endPoint == null) {
            return;
        }
        // Map view and map are fetched from mapCallBack only when neither has been set yet.
        if (mapView == null && ddMap == null) {
            mapView = mapCallBack.getMapView();
            ddMap = mapCallBack.getMap();
        }
        ddMap.removeOverlay(emptyMapListener);
        passengerSubmitInfoView.setToLocationIsVisible(false);
        passengerSubmitInfoView.setLocationStatus(1);
        // padding[0] is used as the top and padding[1] as the bottom. The side margins are fixed
        // at 50dp.
        int[] padding = mapLayoutHelper.getMapPadding();
        int bottomPadding = padding[1];
        int topPadding = padding[0];
        MapUtils.zoomToSpan(ddMap, startPoint.newGetDDLatLng(), endPoint.newGetDDLatLng(), (int) ScreenUtil.dpToPxDefault(50.0F), topPadding, (int) ScreenUtil.dpToPxDefault(50.0F), bottomPadding, 400);
        // Location status is set to 1 for the 400 ms zoom. It is reset to 0 after 500 ms, so the
        // reset lands after the animation ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setLocationStatus(0);
            }
        }, 500L);
    }

    /**
     * 未选人数且未选出发时间时，默认一位成人乘客并填入“随时可走”的出发时间
     * @param entity
     */
    public final boolean fillDefaultPlanTime(QuickOrderInfo entity){
        if (talreVexType == null) return false;
        // Needs the same empty passenger counts as the method above, and also an empty plan start
        // time, so an existing time is never overwritten.
        if (isTalreVex() && entity != null && entity.getPassengerNumber() <= 0
                && entity.getBabyNum() <= 0
                && entity.getJuniorNum() <= 0
                && entity.getChildNum() <= 0
                && TextUtils.isEmpty(entity.getPlanStartTimeStr())) {
            entity.setPassengerNumber(1);
            entity.setAdultNum(1);
            // 读配置innercity_carpool_time_delay，当前时间取整到5分钟后+配置时间（默认15）为计划出发时间
            CommonConfigsEntity userCommonConfigs = UserManager.getCommonConfigs();
            final int DEFAULT_TIME_DELAY = 15;
            int configDelayTime = DEFAULT_TIME_DELAY;
            // The configured delay is used only when it is positive. A missing config, zero or a
            // negative value falls back to 15 minutes.
            if (userCommonConfigs != null && userCommonConfigs.getInnercity_carpool_time_delay() > 0) {
                configDelayTime = userCommonConfigs.getInnercity_carpool_time_delay();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            // Rounds up to the next multiple of 5 minutes, then adds the delay. At 14:42 with a
            // delay of 15, 42 % 5 = 2, so 3 + 15 = 18 minutes are added, giving 15:00. A minute
            // that is already a multiple of 5 still gains a full 5: at 14:40 it adds 20, giving
            // 15:00.
            int innercity_carpool_time_delay = configDelayTime + (5 - calendar.get(Calendar.MINUTE) % 5);
            calendar.add(Calendar.MINUTE, innercity_carpool_time_delay);
            int days = DateUtils2.dayRelativeIndexOf(calendar);
            // 时间格式化年 月 日 时 分
            String planStartTimeStr = TimeFormatUtils.formatMillis(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
            // Any day index other than 0 is labelled "明天", because the added minutes can cross
            // midnight. At 23:50 the result is the next day's 00:10.
            CharSequence dayLabel = days == 0 ? "今天" : "明天";
            String timeLabel = TimeFormatUtils.formatMillis(calendar.getTimeInMillis(), "HH:mm");
            // The same text is used as the plan time label and the bottom string, for example
            // "今天15:00前 随时可走".
            String content = dayLabel + timeLabel + "前 随时可走";
            entity.setPlanStartTime(planStartTimeStr);
            entity.setPlanStartTimeStr(content);
            entity.setTimeType(1);
            entity.setBottomString(content);
            return true;
        }else {
            return false;
        }
    }

    public void setSubmitInfoView(IPassengerSubmitInfoView submitInfoView) {
        // A null view is ignored and the previous one stays bound.
        if (submitInfoView == null) return;
        this.passengerSubmitInfoView = submitInfoView;
        submitInfoView.getView();
        this.passengerSubmitInfoView.setCallBack(submitCallback);
    }

    /**
     * Sets the point labels and draws markers, arrow and line for the current start and end. Both
     * points and both LatLngs must be set before calling.
     */
    public final void bindRouteViews(View startPointView, View endPointView, TextView tvStartPoint, boolean isHorizontal) {
        switch (applyPlaceMode) {
            case 2017:
                // Known same-city trips show each point's city name followed by "·". Cross-city
                // trips, or an unknown type, use fixed home/company labels. Under 2017 the start
                // is labelled "家" and the end "公司"; under 2018 they are reversed.
                if (!isTalreVex() && talreVexType != null) {
                    cityName = startPoint.getCity() != null && startPoint.getCity().getCityName() != null ? startPoint.getCity().getCityName() + "·" : "";
                    cityCode = endPoint.getCity() != null && endPoint.getCity().getCityName() != null ? endPoint.getCity().getCityName() + "·" : "";
                } else {
                    cityName = "家·";
                    cityCode = "公司·";
                }
                break;
            case 2018:
                if (!isTalreVex() && talreVexType != null) {
                    cityName = startPoint.getCity() != null && startPoint.getCity().getCityName() != null ? startPoint.getCity().getCityName() + "·" : "";
                    cityCode = endPoint.getCity() != null && endPoint.getCity().getCityName() != null ? endPoint.getCity().getCityName() + "·" : "";
                } else {
                    cityName = "公司·";
                    cityCode = "家·";
                }
                break;
            default:
                // In other modes cross-city trips show no prefix. Everything else uses the city
                // names, or an empty prefix when a city or its name is null.
                if (isTalreVex()) {
                    cityName = "";
                    cityCode = "";
                } else {
                    cityName = startPoint.getCity() != null && startPoint.getCity().getCityName() != null ? startPoint.getCity().getCityName() + "·" : "";
                    cityCode = endPoint.getCity() != null && endPoint.getCity().getCityName() != null ? endPoint.getCity().getCityName() + "·" : "";
                }
                break;
        }

        // When the arrow spannable cannot be built (null), the plain line-broken text is shown
        // instead.
        SpannableString startPointText = buildArrowSpannable(StringUtils.insertLineBreak(cityName + startPoint.getShort_address()));
        if (startPointText != null) {
            tvStartPoint.setText(startPointText);
        } else {
            tvStartPoint.setText(StringUtils.insertLineBreak(cityName + startPoint.getShort_address()));
        }
        tvStartPoint.setMaxLines(2);
        tvStartPoint.setEllipsize(TextUtils.TruncateAt.END);

        Bundle bundleStart = new Bundle();
        // The start marker carries minPeopleNumber and the end marker carries endMarkerType, both
        // under bundleKeyMarkerType.
        bundleStart.putInt(bundleKeyMarkerType, minPeopleNumber);
        // The marker with the lower latitude gets z-index 21, so it draws above the other. Start
        // north of end gives start 20 and end 21; otherwise start 21 and end 20.
        int startZIndex = startLatLng.lat > endLatLng.lat ? 20 : 21, endZIndex = startLatLng.lat > endLatLng.lat ? 21 : 20;
        TextView tvEndPoint = endPointView.findViewById(R.id.tv_end);
        tvEndPoint.setText(cityCode + endPoint.getShort_address());
        SpannableString Text = buildArrowSpannable(StringUtils.insertLineBreak(cityCode + endPoint.getShort_address()));
        if (Text != null) {
            tvEndPoint.setText(Text);
        } else {
            tvEndPoint.setText(StringUtils.insertLineBreak(cityCode + endPoint.getShort_address()));
        }
        // The ETA line appears only for cross-city trips with a positive ETA. The end address then
        // shrinks to one line so both fit in the marker.
        if (isTalreVex()) {
            TextView tvEndPointTime = endPointView.findViewById(R.id.tv_end_time);
            if (priceRange != null && priceRange.getEta() != null && priceRange.getEta() > 0L) {
                tvEndPoint.setMaxLines(1);
                tvEndPointTime.setVisibility(View.VISIBLE);
                String content = DateUtils2.formatEtaDuration(priceRange.getEta());
                SpannableTextBuilder spanBuilder = new SpannableTextBuilder(activity);
                spanBuilder.appendText("预计");
                spanBuilder.appendColored(content, activity.getResources().getColor(R.color.color_F3A006));
                spanBuilder.appendText("到达");
                tvEndPointTime.setText(spanBuilder.getText());
            } else {
                tvEndPointTime.setVisibility(View.GONE);
                tvEndPoint.setMaxLines(2);
            }

        } else {
            tvEndPoint.setMaxLines(2);
        }
        Bundle bundleEnd = new Bundle();
        bundleEnd.putInt(bundleKeyMarkerType, endMarkerType);
        // Recomputes the end z-index with the same rule as above, so the value from the earlier
        // declaration is kept.
        if (startLatLng.lat > endLatLng.lat) {
            endZIndex = 21;
        } else {
            endZIndex = 20;
        }

        // Arrow and polyline are skipped when start and end coordinates coincide. The markers
        // below are still added.
        if (!MapUtils.isSameCoordinatePair(startLatLng.getBDLatLng(), endLatLng.getBDLatLng())) {
            LatLng centerLatlngFromStartEnd = new LatLng((startLatLng.lat + endLatLng.lat) / 2, (startLatLng.lng + endLatLng.lng) / 2);
            try {
                double distanceBetween = GeoUtils.distanceBetween(startLatLng.getBDLatLng(), endLatLng.getBDLatLng());
                boolean UIFlag = distanceBetween < 20;
                // 起终点地址相同（且不是“当前位置”）或终点为城市且距离很近时不画箭头
                if (startPoint.getShort_address().equals(endPoint.getShort_address())
                        && !"当前位置".equals(startPoint.getShort_address())) {
                    // Skipping the arrow clears IS_FIRST_RUN. The next branch applies only once
                    // that flag is already false and the points are less than 20 apart.
                    MapSelectPointFragment.IS_FIRST_RUN = false;
                } else if (endPoint.getShort_address().endsWith("市") && !MapSelectPointFragment.IS_FIRST_RUN && UIFlag) {
                    MapSelectPointFragment.IS_FIRST_RUN = false;
                } else {
                    LatLng controlPoint = MapUtils.getControlPoint(startLatLng, endLatLng);
                    if (ddMap != null) {
                        ddMap.addArrow(new ArrowOptions(startLatLng, endLatLng, controlPoint, 8, Color.parseColor("#4C5FF4"), 10));
                    }
                }

                //画折线
                if (ddMap != null) {
                    List<LatLng> list = new ArrayList<>();
                    list.add(startLatLng);
                    list.add(endLatLng);
                    int parseColor = Color.parseColor(DidaMapManager.getInstance().getMapType() == TYPE.BAIDU ? "#3290ACEE" : "#F9CCCFDD");
                    ddMap.addPolyline(new BrokenLineBuilder(list, parseColor, 8, 10));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ddMap != null) {
            // The horizontal start layout is anchored higher on its view (0.25) than the vertical
            // one (0.9). The end marker always uses 0.75.
            float yOffset = isHorizontal ? 0.25f : 0.9f;
            ddMap.addMarker(new MarkerOptions2().position(startLatLng).zIndex(15).icon(ddMap.getMapType(), startPointView).extraInfo(bundleStart).zIndex(startZIndex).anchor(0.5f, yOffset).draggable(false));
            ddMap.addMarker(new MarkerOptions2().position(endLatLng).zIndex(15).icon(ddMap.getMapType(), endPointView).extraInfo(bundleEnd).zIndex(endZIndex).anchor(0.5f, 0.75f).draggable(false));
        }
        // When the price is visible, a non-zero cross-city type is enough to query it. When
        // hidden, routeEnabled must also be true. Otherwise the pending dialog is dropped and the
        // place state is set to 2.
        if (isPriceVisible) {
            if (this.talreVexType != null && this.talreVexType.getCross_city_type() != 0) {
                queryRoutePrice();
            }
        } else {
            if (talreVexType != null && talreVexType.getCross_city_type() != 0 && routeEnabled) {
                queryRoutePrice();
            } else {
                pendingDialog = null;
                setPlaceState(2);
            }
        }
    }

    public final void queryRoutePrice() {
        // The highway pay type is reset on every query. For same-city trips carpooling is switched
        // on; for cross-city trips the current value is kept.
        highwayPayType = 0;
        if (!isTalreVex()) {
            carpoolAllowed = true;
        }
        if (currentLatLng != null && endRawLatLng != null && ddMap != null) {
            // With the flag on, the first request (true) only builds the route payloads. The
            // second request (false) then sets duration, distance and max fee. With the flag off,
            // the first request does all of it and no second request is made.
            boolean useOsrmNormal = ConfigWrapperManager.Companion.getInstanceLazy().isOsrmNormalTest();
            ReqWayPoint start = new ReqWayPoint(currentLatLng.getBD().lat, currentLatLng.getBDLatLng().lng, 0, 2);
            ReqWayPoint end = new ReqWayPoint(endRawLatLng.getBD().lat, endRawLatLng.getBD().lng, 0, 3);
            // The route timestamp is in whole seconds.
            Long timeForGetRoute = System.currentTimeMillis() / 1000;
            ddMap.calculateRoute(true, start, end, "queryPrice", timeForGetRoute, new RouteResultCallback() {
                @Override
                public void success(ArrayList<RouteEntity> mDRouteEntities) {
                    // A null or empty route list leaves the payloads, duration, distance and fee
                    // as they were.
                    if (mDRouteEntities != null && mDRouteEntities.size() != 0) {
                        if (!useOsrmNormal) {
                            RouteEntity routeEntity = mDRouteEntities.get(0);
                            // Duration and distance come only from the first route in the list.
                            PassengerPlaceAnOrderHelper.setRouteDuration(PassengerPlaceAnOrderHelper.this, (int) routeEntity.getDuration());
                            OrderETAHelper.INSTANCE.setDuration(PassengerPlaceAnOrderHelper.getRouteDuration(PassengerPlaceAnOrderHelper.this));
                            PassengerPlaceAnOrderHelper.setRouteDistance(PassengerPlaceAnOrderHelper.this, (int) routeEntity.getDistance());
                            OrderETAHelper.INSTANCE.setDistance(PassengerPlaceAnOrderHelper.getRouteDistance(PassengerPlaceAnOrderHelper.this));
                        }

                        List<Map<String, Object>> routePayload = new ArrayList<>();
                        for (int index = 0; index < mDRouteEntities.size(); index++) {
                            if (mDRouteEntities.get(index) != null) {
                                Map<String, Object> routeParam = new HashMap<>();
                                routeParam.put("fee", mDRouteEntities.get(index).getFee());
                                if (mDRouteEntities.get(index).getNavStart() != null) {
                                    routeParam.put("startLongitude", mDRouteEntities.get(index).getNavStart().getTX().longitude);
                                    routeParam.put("startLatitude", mDRouteEntities.get(index).getNavStart().getTX().latitude);
                                }
                                if (mDRouteEntities.get(index).getNavEnd() != null) {
                                    routeParam.put("endLongitude", mDRouteEntities.get(index).getNavEnd().getTX().longitude);
                                    routeParam.put("endLatitude", mDRouteEntities.get(index).getNavEnd().getTX().latitude);
                                }
                                // Route points are sent only for routes with a toll fee. Each
                                // point is written as [longitude, latitude], rounded to 5
                                // decimals, for example 116.3974283 becomes 116.39743. A failed
                                // parse is logged, and the coordinate is still added with fewer
                                // than two values.
                                if (mDRouteEntities.get(index).getFee() > 0) {
                                    List<List<Double>> coordinates = new ArrayList<>();
                                    for (int i = 0; i < mDRouteEntities.get(index).getPoints().size(); i++) {
                                        List<Double> coordinate = new ArrayList<>();
                                        try {
                                            coordinate.add(Double.parseDouble(String.format("%.5f", ((LatLng) mDRouteEntities.get(index).getPoints().get(i)).getTX().longitude)));
                                            coordinate.add(Double.parseDouble(String.format("%.5f", ((LatLng) mDRouteEntities.get(index).getPoints().get(i)).getTX().latitude)));
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        coordinates.add(coordinate);
                                    }
                                    routeParam.put("routePoints", coordinates);
                                }
                                routePayload.add(routeParam);
                            }

                            if (!useOsrmNormal && mDRouteEntities.get(index) != null) {
                                if (mDRouteEntities.get(index).getFee() > 0) {
                                    if (isTalreVex()) {
                                        PassengerPlaceAnOrderHelper.setHasFeeRoute(PassengerPlaceAnOrderHelper.this, true);
                                    }
                                    PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                                    // Keeps the largest fee seen across the returned routes. The
                                    // int cast drops any fraction, for example 12.8 becomes 12.
                                    PassengerPlaceAnOrderHelper.setMaxFee(helper, (int) Math.max(PassengerPlaceAnOrderHelper.getMaxFee(helper), mDRouteEntities.get(index).getFee()));
                                }
                            }
                        }
                        PassengerPlaceAnOrderHelper.setRoutePayloads(PassengerPlaceAnOrderHelper.this, routePayload);
                    }
                }

                @Override
                public void failed(int failedType, String msg) {

                }
            });
            if (useOsrmNormal) {
                ReqWayPoint _start = new ReqWayPoint(currentLatLng.getBD().lat, currentLatLng.getBD().lng, 0, 2);
                ReqWayPoint _end = new ReqWayPoint(endRawLatLng.getBD().lat, endRawLatLng.getBD().lng, 0, 3);
                Long timeForGetRoute1 = System.currentTimeMillis() / 1000;
                ddMap.calculateRoute(false, _start, _end, "queryPrice", timeForGetRoute1, new RouteResultCallback() {
                    @Override
                    public void success(ArrayList<RouteEntity> mDRouteEntities) {
                        if (mDRouteEntities != null && mDRouteEntities.size() != 0) {
                            RouteEntity routeEntity = mDRouteEntities.get(0);
                            PassengerPlaceAnOrderHelper.setRouteDuration(PassengerPlaceAnOrderHelper.this, (int) routeEntity.getDuration());
                            OrderETAHelper.INSTANCE.setDuration(PassengerPlaceAnOrderHelper.getRouteDuration(PassengerPlaceAnOrderHelper.this));
                            PassengerPlaceAnOrderHelper.setRouteDistance(PassengerPlaceAnOrderHelper.this, (int) routeEntity.getDistance());
                            OrderETAHelper.INSTANCE.setDistance(PassengerPlaceAnOrderHelper.getRouteDistance(PassengerPlaceAnOrderHelper.this));
                            for (int index = 0; index < mDRouteEntities.size(); index++) {

                                if (mDRouteEntities.get(index) != null) {
                                    if (mDRouteEntities.get(index).getFee() > 0) {
                                        if (isTalreVex()) {
                                            PassengerPlaceAnOrderHelper.setHasFeeRoute(PassengerPlaceAnOrderHelper.this, true);
                                        }
                                        PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                                        PassengerPlaceAnOrderHelper.setMaxFee(helper, (int) Math.max(PassengerPlaceAnOrderHelper.getMaxFee(helper), mDRouteEntities.get(index).getFee()));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int failedType, String msg) {

                    }
                });
            }
        }
    }

    /**
     * Returns a new list of six preset remarks on every call, in the order shown.
     */
    public final List<BaseCommentEntity> createDefaultRemarks() {
        List<BaseCommentEntity> result = new ArrayList<>();
        BaseCommentEntity item = new BaseCommentEntity();
        item.setContent("携带宠物，我会看管好");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("有大件行李");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("有小孩同行");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("有老人同行");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("有孕妇同行");
        result.add(item);
        item = new BaseCommentEntity();
        item.setContent("仅限同性车主");
        result.add(item);
        return result;
    }

    public final void saveRemarks(List<BaseCommentEntity> remarkList, boolean isInnerCity, String highwayPayText) {
        Gson gson = new Gson();
        String json = gson.toJson(remarkList, new TypeToken<List<BaseCommentEntity>>() {
        }.getType());
        // Inner-city and inter-city remarks are cached under separate keys. The highway pay text
        // is stored, in memory and in prefs, only for inner city.
        UserPrefs.getInstance().cacheString(isInnerCity ? "sp_list_inner_remarks" : "sp_list_inter_remarks", json);
        if (isInnerCity) {
            this.departureDistrict = highwayPayText;
            UserPrefs.getInstance().putString("sp_extra_text", highwayPayText);
        }
    }

    public final List<View> createRouteMarkerViews(boolean isHorizontal) {
        viewList = new ArrayList<>();
        View vLeft, vRight;
        // When the start lies east of the end (larger longitude), the start uses the "right"
        // layouts and the end the "left" one; otherwise the reverse. The returned list is always
        // [start view, end view], and viewList is replaced on each call.
        if (startLatLng.lng > endLatLng.lng) {
            vLeft = isHorizontal ? View.inflate(activity, R.layout.layout_select_start_point_right_horizontal_950, null) : View.inflate(activity, R.layout.layout_select_start_point_right_950, null);
            vRight = View.inflate(activity, R.layout.layout_select_end_point_left_950, null);
            bindEndPointView(vRight);
            viewList.add(vLeft);
            viewList.add(vRight);
        } else {
            vLeft = isHorizontal ? View.inflate(activity, R.layout.layout_select_start_point_left_horizontal_950, null) : View.inflate(activity, R.layout.layout_select_start_point_left_950, null);
            vRight = View.inflate(activity, R.layout.layout_select_end_point_right_950, null);
            bindEndPointView(vRight);
            viewList.add(vLeft);
            viewList.add(vRight);
        }
        return viewList;
    }

    /**
     * 打开地图选点
     */
    public void openMapSelectPoint() {
        // The feature flag chooses between the routed page, which takes JSON params, and a direct
        // launch. A null point is sent as an empty string.
        if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("startLocation", startPoint != null ? GsonUtil.toJson(startPoint) : "");
            paramsMap.put("endLocation", endPoint != null ? GsonUtil.toJson(endPoint) : "");
            paramsMap.put("jump_tag", 2);
            paramsMap.put("business_type", 102);
            paramsMap.put("source", 2);
            ThreshPageRouter.INSTANCE.openPage(activity, MapSelectPointActivity.selectAddressPageUrl, 6, paramsMap, 0);
        } else {
            MapSelectPointActivity.launchWithDefaults(activity, startPoint, endPoint, 2, 6, 102, 2);
        }
    }

    public int getLocationStatus() {
        // Requires setSubmitInfoView to have been called with a non-null view.
        return passengerSubmitInfoView.getLocationStatus();
    }

    public void setAdsToSubmitView() {
        passengerSubmitInfoView.setAds(adEntityInfo);
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    public void setEcoType(int type) {
        // Only types 1 and 2 change the plan type, setting it to 7. The submit view is updated
        // only if one is attached.
        if (type == 1 || type == 2) {
            takeOrderHelper.setPlanType(7);
        }
        if (null != submitInfoView) {

            submitInfoView.setEcoType(type);
        }
    }
}
