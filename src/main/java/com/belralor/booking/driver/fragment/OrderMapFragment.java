/*
 * Shows a driver's carpool order on an embedded map: the driver's start and end, each ride's
 * pickup and drop-off pins, route lines, a whole-trip summary bubble and an ETA bubble for the
 * selected ride. New data enters through updateRides, which stores the ride info and selected id
 * in fields and then calls routeSequenceRedraw at once or through a 500 ms delayed handler
 * message. A redraw clears the map and rebuilds it in one of two modes: without or with a route
 * sequence. Each marker and line added is recorded in routeLines, overlayMarkers or rideMarkers so
 * it can be removed later. Marker taps are matched against rideMarkers and reported to the hosting
 * activity.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.EmptyMapListener;
import map.option.MarkerOptions2;
import app.map4.TrafficLineOptions;
import app.map.api.MapMarker;
import app.map.listener.RouteResultCallback;
import app.ui.SpannableTextBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortelix.order.service.data.api.response.carpool.driver.MapMarkRidesInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.OrderMapMarkerEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.Passenger;
import com.tortelix.order.service.data.api.response.carpool.item.Point;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteSequenceEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverCollectionOrderActivity;
import com.belralor.booking.map.widget.DriverOrderFocusPoi;
import com.belralor.booking.map.widget.DriverOrderMapEtaPoi;
import com.belralor.booking.map.widget.PoiTextViewPro;
import app.util2.ScreenUtil;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderMapFragment extends BaseFragment {

    /**
     * What code the handler reacts to; updateRides removes and re-posts it, so at most one delayed
     * redraw is pending at a time.
     */
    public static final int MSG_REFRESH_ROUTE = 426;
    /**
     * Passed as the last argument of addTexturedRoute for gray segments and to TrafficLineOptions
     * for the plain driver route; HIGHLIGHT_LINE_WIDTH is used only for the blue passenger
     * segment.
     */
    public static final int NORMAL_LINE_WIDTH = 5;
    public static final int HIGHLIGHT_LINE_WIDTH = 6;
    public FrameLayout mapContainer;
    /**
     * Created in onCreateView and not reassigned in this class; most drawing methods return early
     * while it is null, but drawRideMarkers, drawPassengerMarker, drawEtaMarker and
     * initMapListeners use it directly.
     */
    public DiDaMapView mapView;
    /**
     * Latest ride data accepted by updateRides; the delayed redraw, fitMapToBounds,
     * notifyRideAction and selectRide read this field rather than a parameter.
     */
    public MapMarkRidesInfo ridesInfo;
    /**
     * Ride id from the last accepted updateRides call; empty means no explicit choice, in which
     * case drawPassengerMarkers highlights the first ride.
     */
    public String selectedRideId;
    /**
     * Filled only by the Glide callbacks and never cleared here, so once an avatar has loaded,
     * later redraws build the pickup bubble synchronously.
     */
    public HashMap<String, Bitmap> avatarBitmaps;// 头像bitmap列表
    /**
     * Starting at -1 makes the first updateRides call always more than 500 ms past it, so it
     * redraws at once.
     */
    public long lastUpdateTime = -1;// 上次绘制时间
    /**
     * Written by drawEtaMarker and read when the ETA bubble is built, including inside the later
     * Glide callback, where it holds whatever value is current by then.
     */
    public boolean isPickupLeftmost;// 选中乘客起点是否在最左侧
    /**
     * Defaults to 350 dp and is passed as the bottom padding to zoomToSpan.
     */
    public int bottomOffset;// 底部UI视图的占比高度
    /**
     * Defaults to 50 dp; fitMapToBounds adds another 50 dp when a route sequence, and so the
     * summary bubble, is shown.
     */
    public int paddingTop;// 地图可视区域上对齐偏心值

    public int paddingHorizontal;// 地图可视区域左右对齐偏心值
    /** 记录最近一次地图状态*/
    public int lastIndex = -1;
    /**
     * Pairs with lastIndex: selectRide skips its work when both equal the new arguments. With -1
     * and an empty id as start values, only a first call passing -1 and an empty id would be
     * skipped.
     */
    public String lastRideId = "";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * handles only MSG_REFRESH_ROUTE.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_ROUTE) {
                // The message can arrive after the fragment has been detached, so it is dropped
                // unless the fragment is still added and has a context and activity.
                if (getContext() == null || getActivity() == null || !isAdded()) {
                    return;
                }
                // Uses the fields as they are when the message fires, so a burst of updateRides
                // calls ends in a single redraw of the last accepted data.
                routeSequenceRedraw(ridesInfo, selectedRideId, -1);
            }
        }
    };
    /**
     * 地图上的路线集合,地图上绘制线需要调用移除接口  保存对应的实例
     *
     * */
    public List<MapMarker> routeLines = new ArrayList<>();
    /**
     *  地图上车主覆盖物集合（起点、终点及路线概要）
     * */
    public List<IMarker> overlayMarkers = new ArrayList<>();

    /**
     * 地图上Marker集合，保存起点poi和终点poi的
     * */
    public List<OrderMapMarkerEntity> rideMarkers = new ArrayList<>();

    /**
     * Converts the dp defaults to pixels once at construction; selectedRideId starts empty,
     * meaning no ride is selected.
     */
    public OrderMapFragment() {
        avatarBitmaps = new HashMap<String, Bitmap>();
        bottomOffset = (int) ScreenUtil.dpToPxDefault(350);
        paddingTop = (int) ScreenUtil.dpToPxDefault(50);
        paddingHorizontal = (int) ScreenUtil.dpToPxDefault(50);
        isPickupLeftmost = false;
        selectedRideId = "";
    }

    public static OrderMapFragment newInstance() {
        return new OrderMapFragment();
    }


    /**
     * 根据选中的序号重新绘制乘客起点和终点标记
     * @param activeIndex 选中的乘客序号，未规划路线时该乘客显示头像
     */
    public final void drawRideMarkers(int activeIndex) {
        // Reads ridesInfo without a null check, so ride info must have been stored first; a null
        // or empty ride list leaves the existing pins and camera untouched.
        List<RideEntity> rideList = ridesInfo.getRideList();
        if(rideList == null || rideList.isEmpty()) {
            return;
        }
        //清空乘客地图
        removeRideMarkers();
        for (int i = 0; i < rideList.size(); i ++) {
            RideEntity ride = rideList.get(i);//乘客
            MapPointEntity fromPoi = ride.getFrom_poi();//乘客start
            MapPointEntity toPoi = ride.getTo_poi();
            boolean isActive = i == activeIndex;
            // The avatar marker is used only for the chosen ride and only when no route sequence
            // exists; in sequence mode every ride gets the plain pickup and drop-off icons here,
            // and drawPassengerMarkers later replaces them.
            if (isActive && ridesInfo.getRouteSequence() == null) {// 高亮
                drawPassengerMarker(ride, activeIndex);
            } else {
                int pIndex = -1;
                if (ridesInfo.getRouteSequence() != null && ridesInfo.getRouteSequence().getPassengerSeq() != null) {
                    for (int j = 0; j < ridesInfo.getRouteSequence().getPassengerSeq().size(); j ++) {
                        if (ridesInfo.getRouteSequence().getPassengerSeq().get(j).getId().equals(ride.getId())) {
                            pIndex = j;
                            break;
                        }
                    }
                }
                // 起点
                IMarker startMaker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.15f)
                        .zIndex(15).icon(mapView.getType(), R.drawable.axu).position(fromPoi.newGetDDLatLng()));
                // 终点
                IMarker endMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.15f)
                        .zIndex(15).icon(mapView.getType(), R.drawable.axb).position(toPoi.newGetDDLatLng()));
                // Recording both pins with the ride's list index lets the tap listener map a pin
                // back to its ride and lets removeRideMarkers take them off the map.
                OrderMapMarkerEntity maker = new OrderMapMarkerEntity(i, ride.getId(), startMaker, endMarker);
                rideMarkers.add(maker);
            }

        }
        // Re-fits the camera after every rebuild so the driver and all ride points stay in view.
        fitMapToBounds();
    }

    /**
     * 绘制全程距离和预估用时概要
     */
    public final void drawRouteSummary(int duration, int distance, LatLng fromPOI, LatLng toPOI) {
        // Draws nothing when the map is gone, the fragment is detached, either point is missing,
        // or duration or distance is zero or negative.
        if (mapView == null || mapView.getDdMap() == null || getContext() == null || !isAdded()) {
            return;
        }
        if (fromPOI == null || toPOI == null) {
            return;
        }
        // Finds the smallest longitude among the driver's start and every pickup and drop-off;
        // showLeft is true when the driver's start is that westmost point (ties included), which
        // picks the R.layout.wj layout and a left-leaning anchor of 0.25 instead of 0.75.
        double minX = fromPOI.lng;
        if (ridesInfo != null && ridesInfo.getRideList() != null) {
            for (RideEntity ride : ridesInfo.getRideList()) {
                if (ride.getFrom_poi().getLatLng().lng < minX) {
                    minX = ride.getFrom_poi().getLatLng().lng;
                }
                if (ride.getTo_poi().getLatLng().lng < minX) {
                    minX = ride.getTo_poi().getLatLng().lng;
                }
            }
        }
        boolean showLeft = fromPOI.lng <= minX;

        if (duration <= 0 || distance <= 0) {
            return;
        }
        int res = showLeft ? R.layout.wj : R.layout.wi;
        View viewGroup = View.inflate(getContext(), res, null);
        TextView tvTitle = viewGroup.findViewById(R.id.tv_title);
        TextView tvSummary = viewGroup.findViewById(R.id.tv_sub_title);
        ImageView ivIcon = viewGroup.findViewById(R.id.iv_icon);
        ivIcon.setVisibility(View.VISIBLE);

        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(getContext());
        spannableTextBuilder.appendSizedColored("全程", 14, getResources().getColor(R.color.cn));
        String distanceStr = "";
        int gradeLength = 1000;
        // 1000 m or more shows kilometres truncated to one decimal, e.g. 12345 gives 12.3km; below
        // that, whole metres, e.g. 850 gives 850m.
        if (distance >= gradeLength) {
            distanceStr = BigDecimal.valueOf(distance / 1000.0).setScale(1, BigDecimal.ROUND_DOWN) + "km";
        } else if (distance < gradeLength && distance > 0) {
            distanceStr = BigDecimal.valueOf(distance).setScale(0, BigDecimal.ROUND_DOWN) + "m";
        }
        spannableTextBuilder.appendSizedColored(distanceStr, 14, getResources().getColor(R.color.i7, null));
        tvTitle.setText(spannableTextBuilder.build());
        SpannableTextBuilder summBilder = new SpannableTextBuilder(getContext());
        summBilder.appendSizedColored("预估用时", 12, getResources().getColor(R.color.e6, null));
        // duration is in seconds: 3900 gives min 65 and hours 1, rendered as 1小时5分钟; under an hour
        // only minutes appear, e.g. 600 gives 10分钟.
        int min = duration / 60;
        int hours = min / 60;
        if (hours > 0) {
            summBilder.appendSizedColored(String.valueOf(hours) + "小时", 12, getResources().getColor(R.color.e6, null));
        }
        summBilder.appendSizedColored(String.valueOf(min % 60) + "分钟", 12, getResources().getColor(R.color.e6, null));
        tvSummary.setText(summBilder.build());
        // The summary view is pinned at the driver's start at zIndex 21 and is not clickable; both
        // it and the end pin go into overlayMarkers so clearAllOverlays removes them.
        MarkerOptions2 startOption = new MarkerOptions2().anchor(showLeft ? 0.25f : 0.75f, 0.85f).zIndex(21)
                .iconView(mapView.getType(), viewGroup).clickable(false).position(fromPOI);
        IMarker summaryMarker = mapView.getDdMap().addMarker(startOption);
        overlayMarkers.add(summaryMarker);
        // The end pin's horizontal anchor follows the same side choice, 0.35 when showLeft and
        // 0.65 otherwise.
        IMarker endMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(showLeft ? 0.35f : 0.65f, 0.85f).zIndex(15)
                .icon(mapView.getType(), R.drawable.axb).clickable(false).position(toPOI));
        overlayMarkers.add(endMarker);
    }

    /**
     * Used in no-sequence mode to mark the driver's start and end with centred icons; both go into
     * overlayMarkers so the next clearAllOverlays removes them.
     */
    public final void drawStartEndMarkers(LatLng startM, LatLng endM) {
        if (mapView == null || getContext() == null || !isAdded()) {
            return;
        }
        if (startM == null || endM == null) {
            return;
        }
        IMarker startMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(15)
                .icon(mapView.getType(), R.drawable.map_starting_driver).position(startM));
        overlayMarkers.add(startMarker);

        IMarker endMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(15)
                .icon(mapView.getType(), R.drawable.map_end).position(endM));
        overlayMarkers.add(endMarker);
    }

    /**
     * Draws the focused ride's drop-off as a labelled POI view and its pickup as an avatar bubble;
     * the drop-off pin is added at once, while the pickup waits for a bitmap from avatarBitmaps or
     * from Glide.
     */
    public final void drawPassengerMarker(RideEntity ride, int activeId) {
        MapPointEntity fromPoi = ride.getFrom_poi();//乘客start
        MapPointEntity toPoi = ride.getTo_poi();
        // poi 终点
        PoiTextViewPro endPoi = new PoiTextViewPro(getContext(), null);
        endPoi.setPoiInfo(toPoi.getShort_address(), R.drawable.axb);
        IMarker endMarker = mapView.getDdMap().addMarker(new MarkerOptions2()
                .anchor(0.5f, 0.1f).zIndex(20)
                .iconView(mapView.getType(), endPoi).clickable(false).position(toPoi.newGetDDLatLng()));

        // 起点Poi 头像
        DriverOrderFocusPoi startPoi = new DriverOrderFocusPoi(getContext(), null);

        String avatarUrl = ride.getPassenger_user_info().getLogourl();
        Bitmap avatarBitmap = avatarBitmaps.get(ride.getId());
        // With a cached avatar the pickup pin is added synchronously and the pair is recorded
        // under activeId.
        if (avatarBitmap != null) {
            startPoi.setContent(avatarBitmap, ride.getNameForPassenger(), fromPoi.getShort_address());
            IMarker startMarker = mapView.getDdMap().addMarker(new MarkerOptions2()
                    .anchor(0.5f, 0.45f).zIndex(22)
                    .iconView(mapView.getType(), startPoi).position(fromPoi.newGetDDLatLng()));
            OrderMapMarkerEntity maker = new OrderMapMarkerEntity(activeId, ride.getId(), startMarker, endMarker);
            rideMarkers.add(maker);
        } else if (!TextUtils.isEmpty(avatarUrl)) {
            // Glide loads the avatar asynchronously; the result is posted to the main looper and
            // the pickup pin is added only then, after this method has returned.
            Glide.with(getContext()).load(avatarUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips drawing if the fragment has lost its context while the image
                            // was loading.
                            if (getContext() == null) {
                                return;
                            }
                            try {

                                // The cast assumes a BitmapDrawable; any exception here, a
                                // ClassCastException included, is caught and printed and the
                                // pickup pin is simply not drawn.
                                Bitmap avatarPassengerBitmap = ((BitmapDrawable) resource).getBitmap();
                                if (avatarPassengerBitmap != null) {
                                    // Caching by ride id lets later redraws take the synchronous
                                    // branch.
                                    avatarBitmaps.put(ride.getId(), avatarPassengerBitmap);
                                    startPoi.setContent(avatarPassengerBitmap, ride.getNameForPassenger(), fromPoi.getShort_address());
                                    IMarker startMarker = mapView.getDdMap().addMarker(new MarkerOptions2()
                                            .anchor(0.5f, 0.45f).zIndex(22)
                                            .iconView(mapView.getType(), startPoi).position(fromPoi.newGetDDLatLng()));
                                    OrderMapMarkerEntity maker = new OrderMapMarkerEntity(activeId, ride.getId(), startMarker, endMarker);
                                    rideMarkers.add(maker);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * 根据顺路info重新绘制乘客连线 ETA预估
     * @param activeId  多乘客时选中高亮的乘客id
     */
    public final void drawPassengerMarkers(String activeId) {
        // Used in sequence mode; it reads getRouteSequence().getPassengerSeq() without null
        // checks, so it must only be called when ride info has a route sequence with a passenger
        // list.
        if (mapView == null || mapView.getDdMap() == null || !isAdded()) {
            return;
        }
        if (ridesInfo == null) {
            return;
        }
        List<RideEntity> rideList = ridesInfo.getRideList();
        if(rideList == null || rideList.isEmpty()) {
            return;
        }
        // No selection falls back to the first ride in the list.
        if (TextUtils.isEmpty(activeId)) {
            activeId = rideList.get(0).getId();
        }

        //清空乘客地图
        removeRideMarkers();
        for (int i = 0; i < rideList.size(); i ++) {
            RideEntity ride = rideList.get(i);//乘客
            MapPointEntity fromPoi = ride.getFrom_poi();//乘客start
            MapPointEntity toPoi = ride.getTo_poi();
            boolean isActive = activeId.equals(ride.getId());
            if (isActive) {// 高亮
                int distance = -1;
                int duration = -1;
                boolean showLabel = false;
                // Looks up the selected ride in passengerSeq for its distance and duration;
                // showLabel is true only for the first entry, so the label measures from the
                // driver's start.
                for (int j = 0; j < ridesInfo.getRouteSequence().getPassengerSeq().size(); j++) {
                    Passenger p = ridesInfo.getRouteSequence().getPassengerSeq().get(j);
                    if (p.getId().equals(activeId)) {
                        duration = p.getDuration();
                        distance = p.getDistance();
                        showLabel = j == 0;
                        break;
                    }
                }
                // Both stay -1 when the selected ride is absent from passengerSeq, and then that
                // ride gets no pins at all.
                if (duration >= 0 && distance >= 0) {
                    drawEtaMarker(ride, i, showLabel, distance, duration);
                }
            } else {
                int pIndex = -1;
                // Rides found in passengerSeq get the axu/axb icons; rides not found get axf/axe
                // instead.
                for (int j = 0; j < ridesInfo.getRouteSequence().getPassengerSeq().size(); j ++) {
                    if (ridesInfo.getRouteSequence().getPassengerSeq().get(j).getId().equals(ride.getId())) {
                        pIndex = j;
                        break;
                    }
                }
                IMarker startMaker = mapView.getDdMap().addMarker(new MarkerOptions2()
                        .anchor(0.5f, 0.5f)
                        .zIndex(15).icon(mapView.getType(), pIndex >= 0 ? R.drawable.axu : R.drawable.axf).position(fromPoi.newGetDDLatLng()));


                IMarker endMaker = mapView.getDdMap().addMarker(new MarkerOptions2()
                        .anchor(0.5f, 0.5f)
                        .zIndex(15).icon(mapView.getType(), pIndex >= 0 ? R.drawable.axb : R.drawable.axe).position(toPoi.newGetDDLatLng()));

                // Stored with list index i so a tap reports the ride's position in the ride list.
                OrderMapMarkerEntity maker = new OrderMapMarkerEntity(i, ride.getId(), startMaker, endMaker);
                rideMarkers.add(maker);
            }
        }
    }

    /**
     * 绘制 跟车主距离 以及 ETA 预估
     * @param ride 乘客订单
     * @param activeId 乘客序号
     * @param showLabel 是否为第一个乘客（距离从车主起点算起）
     */
    public final void drawEtaMarker(RideEntity ride, int activeId, boolean showLabel, int distance, int duration) {
        // Draws the selected ride's drop-off POI and a pickup bubble with avatar, name, address
        // and a distance/ETA label; the bubble's side depends on whether the pickup is the
        // westmost of all ride points (the driver's start is not counted here).
        MapPointEntity fromPoi = ride.getFrom_poi();//乘客start
        MapPointEntity toPoi = ride.getTo_poi();
        double minX = ride.getFrom_poi().getLatLng().lng;
        if (ridesInfo != null && ridesInfo.getRideList() != null) {
            for (RideEntity r : ridesInfo.getRideList()) {
                if (r.getFrom_poi().getLatLng().lng < minX) {
                    minX = r.getFrom_poi().getLatLng().lng;
                }
                if (r.getTo_poi().getLatLng().lng < minX) {
                    minX = r.getTo_poi().getLatLng().lng;
                }
            }
        }
        isPickupLeftmost = fromPoi.getLatLng().lng <= minX;

        // poi 终点
        PoiTextViewPro endPoi = new PoiTextViewPro(getContext(), null);
        endPoi.setPoiInfo(toPoi.getShort_address(), R.drawable.axb);
        IMarker endMarker = mapView.getDdMap().addMarker(new MarkerOptions2()
                .anchor(0.5f, 0.3f).zIndex(20)
                .iconView(mapView.getType(), endPoi)
                .clickable(false).position(toPoi.newGetDDLatLng()));

        // 制作起点Poi
        StringBuilder labelBuilder = new StringBuilder();
        // Example: showLabel true, distance 1500, duration 600 gives 距车主起点1.5公里，预计10分钟; showLabel
        // false, distance 800, duration 3900 gives 距上个乘客起点800米，预计1小时5分钟.
        if (showLabel) {
            labelBuilder.append("距车主起点");
        } else {
            labelBuilder.append("距上个乘客起点");
        }

        if (distance >= 1000) {
            labelBuilder.append(BigDecimal.valueOf(distance / 1000.0).setScale(1, BigDecimal.ROUND_DOWN));
            labelBuilder.append("公里");
        } else if (distance < 1000 && distance >= 0) {
            labelBuilder.append(BigDecimal.valueOf(distance).setScale(0, BigDecimal.ROUND_DOWN));
            labelBuilder.append("米");
        }
        labelBuilder.append("，预计");
        int min = duration / 60;
        int hours = min / 60;
        if (hours > 0) {
            labelBuilder.append(String.valueOf(hours));
            labelBuilder.append("小时");
        }
        labelBuilder.append(min % 60);
        labelBuilder.append("分钟");

        // 头像
        Bitmap avatarBitmap = avatarBitmaps.get(ride.getId());
        if (avatarBitmap != null) {
            DriverOrderMapEtaPoi startPoi = new DriverOrderMapEtaPoi(getContext(), null, isPickupLeftmost);
            startPoi.setContent(avatarBitmap, ride.getNameForPassenger(), labelBuilder.toString(), fromPoi.getShort_address());
            // The horizontal anchor comes from the bubble itself, built for the side chosen by
            // isPickupLeftmost; the vertical anchor is fixed at 0.75.
            float[] offset = startPoi.getPositionOffset();
            IMarker startMarker = mapView.getDdMap().addMarker(new MarkerOptions2()
                    .anchor(offset[0], 0.75f).zIndex(22)
                    .iconView(mapView.getType(), startPoi).position(fromPoi.newGetDDLatLng()));
            OrderMapMarkerEntity maker = new OrderMapMarkerEntity(activeId, ride.getId(), startMarker, endMarker);
            rideMarkers.add(maker);
        } else {
            // The avatar is requested whatever the URL holds; a loaded bitmap is posted to the
            // main looper, cached by ride id and used to build the bubble there.
            String avatarUrl = ride.getPassenger_user_info().getLogourl();
            Glide.with(getContext()).load(avatarUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() == null) {
                                return;
                            }
                            try {
                                Bitmap avatarBitmap = ((BitmapDrawable) resource).getBitmap();
                                if (avatarBitmap != null) {
                                    avatarBitmaps.put(ride.getId(), avatarBitmap);
                                    // The label text was finished before the load began, but
                                    // isPickupLeftmost is read now and may have been rewritten by
                                    // a later drawEtaMarker call.
                                    DriverOrderMapEtaPoi startPoi = new DriverOrderMapEtaPoi(getContext(), null, isPickupLeftmost);
                                    startPoi.setContent(avatarBitmap, ride.getNameForPassenger(), labelBuilder.toString(), fromPoi.getShort_address());
                                    float[] offset = startPoi.getPositionOffset();
                                    IMarker startMarker = mapView.getDdMap().addMarker(new MarkerOptions2()
                                            .anchor(offset[0], 0.75f).zIndex(22)
                                            .iconView(mapView.getType(), startPoi).position(fromPoi.newGetDDLatLng()));
                                    OrderMapMarkerEntity maker = new OrderMapMarkerEntity(activeId, ride.getId(), startMarker, endMarker);
                                    rideMarkers.add(maker);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * 移除路线
     */
    public final void removeRouteLines() {
        // Removes each recorded line from the map, skipping null entries, then forgets them all.
        if (!routeLines.isEmpty()) {
            for (MapMarker line : routeLines) {
                if (line != null) {
                    line.remove();
                }
            }
            routeLines.clear();
        }
    }

    /**
     * 清空所有覆盖物
     */
    public final void clearAllOverlays() {
        // 路线
        removeRouteLines();
        // 车主覆盖物（起点终点）
        if (!overlayMarkers.isEmpty()) {
            // Driver-level markers (summary, start and end pins) are removed one by one before
            // their list is cleared.
            for (IMarker m : overlayMarkers) {
                if (m != null) {
                    m.remove();
                }
            }
            overlayMarkers.clear();
        }
        // 乘客覆盖物（起始终点及附加文本视图）
        removeRideMarkers();

        try {
            // The whole map is cleared only after the recorded lists are emptied, so an exception
            // from clear is printed and ignored without leaving stale entries behind.
            mapView.getDdMap().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空乘客起始针
     */
    public final void removeRideMarkers() {
        // Either pin of an entry may be null; the list is cleared afterwards so later taps no
        // longer match removed pins.
        if (rideMarkers != null) {
            for (OrderMapMarkerEntity item : rideMarkers) {
                // 起点
                if (item.startMarker != null) {
                    item.startMarker.remove();
                }
                // 终点
                if (item.endMarker != null) {
                    item.endMarker.remove();
                }
            }
            rideMarkers.clear();
        }
    }

    /**
     * 绘制轨迹
     * @param humanPoints 轨迹点
     * @param isHigh  是否是亮蓝色
     */
    public final void drawPath(List<Point> humanPoints, boolean isHigh) {
        // A null list or missing map draws nothing, as does an empty list; points are handed to
        // the map as BAIDU coordinates.
        if (humanPoints == null || mapView == null) {
            return;
        }
        if (getContext() == null || !isAdded()) {
            return;
        }
        List<LatLng> ddLatlngs = new ArrayList<>();
        for (Point item : humanPoints) {
            ddLatlngs.add(new LatLng(item.getLat().doubleValue(), item.getLng().doubleValue(), TYPE.BAIDU));
        }
        if (!humanPoints.isEmpty()) {
            // Highlighted segments use the light-blue texture and HIGHLIGHT_LINE_WIDTH, others the
            // gray texture and NORMAL_LINE_WIDTH, with an 8 dp texture width; the line is kept in
            // routeLines for removeRouteLines.
            Bitmap bitmap = isHigh ? BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(getContext()) : BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());
            int width = (int) ScreenUtil.dpToPxDefault(8);
            MapMarker route = mapView.getDdMap().addTexturedRoute(ddLatlngs, width, bitmap, isHigh ? HIGHLIGHT_LINE_WIDTH : NORMAL_LINE_WIDTH);
            routeLines.add(route);
        }
    }

    /**
     * 绘制轨迹ETA和附加面板
     * @param mapMarkerInfo 顺路信息
     */
    public final void routeSequenceRedraw(MapMarkRidesInfo mapMarkerInfo, String selectedId, int selectIndex) {
        // Each redraw starts from an empty map, then draws plain ride pins for index 0 before the
        // mode-specific drawing replaces or adds to them.
        clearAllOverlays();
        drawRideMarkers(0);
        RouteSequenceEntity sequenceEntity = mapMarkerInfo.getRouteSequence();
        MapMarkRidesInfo.Start_point startPoint = mapMarkerInfo.getRoute().getStart_point();
        MapMarkRidesInfo.End_point endPoint = mapMarkerInfo.getRoute().getEnd_point();


        LatLng startM = null;
        LatLng endM = null;
        // The driver's route points arrive as strings; a parse failure is printed and leaves
        // startM or endM null, which skips the driver route and start/end pins in no-sequence mode
        // and the summary in sequence mode.
        try {
            startM = new LatLng(Double.parseDouble(startPoint.getLatitude()), Double.parseDouble(startPoint.getLongitude()), TYPE.BAIDU);
            endM = new LatLng(Double.parseDouble(endPoint.getLatitude()), Double.parseDouble(endPoint.getLongitude()), TYPE.BAIDU);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (sequenceEntity == null) {// 没有路线顺序时 显示空车路线 以及起点和终点
            // Resets the selection to index 0 with no ride id; selectRide skips this if that same
            // pair was the previous selection.
            selectRide(0,"");// 重新绘制乘客标识
            
            // 绘制起点和终点
            if (startM != null && endM != null) {
                // The route request uses the BD form of each point and is asynchronous, so the
                // start and end pins below are added before it returns.
                ReqWayPoint start = new ReqWayPoint(startM.getBD().lat, startM.getBD().lng, 0, 1);
                ReqWayPoint end = new ReqWayPoint(endM.getBD().lat, endM.getBD().lng, 0, 4);
                // Request time in whole seconds since the epoch.
                Long current = System.currentTimeMillis() / 1000;
                mapView.getDdMap().requestRouteBetween(false, start, end,  "driverPoolMenu", current, new RouteResultCallback() {
                    @Override
                    public void success(ArrayList<RouteEntity> routeEntities) {
                        if (routeEntities == null || routeEntities.isEmpty()) {
                            return;
                        }
                        if (mapView == null || mapView.getDdMap() == null) {
                            return;
                        }
                        if (getContext() == null || !isAdded()) {
                            return;
                        }
                        // If the ride info gained a route sequence while the request was in
                        // flight, the plain route is dropped instead of drawn over the sequence
                        // paths.
                        if (ridesInfo != null && ridesInfo.getRouteSequence() != null) {
                            return;
                        }
                        // Only the first returned route is drawn, after any existing lines are
                        // removed; every entry of the bitmap list is the same gray texture.
                        removeRouteLines();
                        RouteEntity re = routeEntities.get(0);
                        List<Bitmap> polylineBitmaps = new ArrayList<>();

                        Bitmap bitmap = BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());
                        polylineBitmaps.add(bitmap);
                        polylineBitmaps.add(bitmap);
                        polylineBitmaps.add(bitmap);
                        polylineBitmaps.add(bitmap);
                        polylineBitmaps.add(bitmap);
                        int width = (int) ScreenUtil.dpToPxDefault(8);
                        TrafficLineOptions options = new TrafficLineOptions(width, NORMAL_LINE_WIDTH, false, true, true, polylineBitmaps, null, null);
                        MapMarker maker = mapView.getDdMap().addRoute(re, options);
                        routeLines.add(maker);
                    }

                    // Failures are ignored, leaving the map without a driver route line.
                    @Override
                    public void failed(int code, String msg) {

                    }
                });
                drawStartEndMarkers(startM, endM);
            }
        } else {// 有路线顺序的情况
            // In sequence mode the summary bubble sits at the driver's start and each coordinate
            // list becomes one path.
            drawRouteSummary(sequenceEntity.getDuration(), sequenceEntity.getDistance(), startM, endM);
            // Paths are drawn only for exactly three lists: gray before the first pickup, blue for
            // the passenger segment, gray after the last drop-off; any other count draws no path
            // lines.
            if (sequenceEntity.getCoordlists() != null && sequenceEntity.getCoordlists().size() == 3) {// 默认会有3列
                List<Point> empty1 = sequenceEntity.getCoordlists().get(0);
                List<Point> heightLight = sequenceEntity.getCoordlists().get(1);
                List<Point> empty2 = sequenceEntity.getCoordlists().get(2);
                drawPath(empty1, false);//空车待出发至用户第一个上车地点
                drawPath(heightLight, true);//用户上车--用户下车
                drawPath(empty2, false);//用户下车地点至空车待终点
            }
            // Replaces the index-0 pins drawn above with sequence icons and the ETA bubble for
            // selectedId.
            drawPassengerMarkers(selectedId);
        }
        // Runs in both modes after all drawing calls, so the final camera covers the driver's
        // points and every ride point.
        fitMapToBounds();
    }


    /**
     * Needs mapView to exist, as it does in onCreateView; it registers the marker-tap overlay and
     * sets the my-location marker at zIndex 4, below the pins drawn here at 15 or more.
     */
    public final void initMapListeners() {
        // marker 点击监听
        mapView.getDdMap().addOverlay(new EmptyMapListener() {
            @Override
            public boolean onMarkerTap(IMarker imp) {
                if (imp != null) {
                    // A tap is matched by marker id against each recorded ride: a pickup pin
                    // reports action 1, a drop-off pin action 2, and only the first match is
                    // reported; the super result is returned either way.
                    String touchedMarkerId = imp.getId();
                    if (rideMarkers != null) {
                        for (OrderMapMarkerEntity m : rideMarkers) {
                            if (m.startMarker.getId().equals(touchedMarkerId)) {
                                notifyRideAction(m.id, m.index, 1);
                                break;
                            } else if (m.endMarker.getId().equals(touchedMarkerId)) {
                                notifyRideAction(m.id, m.index, 2);
                                break;
                            }
                        }
                    }
                }
                return super.onMarkerTap(imp);
            }

        });
        // 定位覆盖物
        MyLocationStyle myLocationStyle = new MyLocationStyle(true, true, "public_map_my_place_point.png");
        myLocationStyle.setResId(R.drawable.bj1);
        myLocationStyle.setzIndex(4);
        mapView.getDdMap().applyMyLocationStyle(myLocationStyle);//设置定位覆盖物样式
    }

    /**
     * 调整地图视野以显示所有起终点
     */
    public void fitMapToBounds() {
        // Collects the driver's start and end when they parse, plus every pickup and drop-off, and
        // zooms only when at least two points exist.
        if (mapView == null || getContext() == null || !isAdded()) {
            return;
        }
        if (this.ridesInfo == null) {
            return;
        }

        List<LatLng> bounds = new ArrayList<>();
        List<RideEntity> rideList = ridesInfo.getRideList();
        MapMarkRidesInfo.Start_point startPoint = this.ridesInfo.getRoute().getStart_point();
        MapMarkRidesInfo.End_point endPoint = this.ridesInfo.getRoute().getEnd_point();
        LatLng ddStartM = null;
        LatLng ddEndM = null;
        try {
            ddStartM = new LatLng(Double.parseDouble(startPoint.getLatitude()), Double.parseDouble(startPoint.getLongitude()), TYPE.BAIDU);
            ddEndM = new LatLng(Double.parseDouble(endPoint.getLatitude()), Double.parseDouble(endPoint.getLongitude()), TYPE.BAIDU);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ddStartM != null) {
            bounds.add(ddStartM);
        }
        if (ddEndM != null) {
            bounds.add(ddEndM);
        }
        for (int i = 0; i < rideList.size(); i++) {
            RideEntity ride = rideList.get(i);
            MapPointEntity fromPoi = ride.getFrom_poi();
            MapPointEntity toPoi = ride.getTo_poi();
            bounds.add(fromPoi.newGetDDLatLng());
            bounds.add(toPoi.newGetDDLatLng());
        }
        // With the defaults, zoomToSpan receives paddingHorizontal (50 dp) twice, then top (50 dp,
        // or 100 dp with a route sequence), then bottomOffset (350 dp).
        if (bounds.size() > 1) {
            int top = this.paddingTop;
            if (this.ridesInfo != null && this.ridesInfo.getRouteSequence() != null) {// 有路线概要面板时 上边距加大
                top = (int) (top + ScreenUtil.dpToPxDefault(50));
            }
            this.mapView.getDdMap().zoomToSpan(bounds, true, this.paddingHorizontal, this.paddingHorizontal, top, this.bottomOffset);
        }
    }

    /**
     * Handles a tap on a ride pin (action 1 pickup, 2 drop-off) by redrawing, then tells
     * DriverCollectionOrderActivity, whose last argument is 0 without a route sequence and 1 with
     * one.
     */
    public final void notifyRideAction(String id, int index, int action) {
        if (mapView == null || mapView.getDdMap() == null || !isAdded()) {
            return;
        }
        if (ridesInfo == null) {
            return;
        }
        // Without a sequence the tapped ride is redrawn with its avatar marker.
        if (ridesInfo.getRouteSequence() == null) {
            // 没有路线顺序时只刷新乘客覆盖物
            drawRideMarkers(index);
            if (getActivity() != null && getActivity() instanceof DriverCollectionOrderActivity) {
                ((DriverCollectionOrderActivity) getActivity()).onRideItemClicked(id, index, action, 0);
            }
        } else { // 有路线顺序的情况
            if (ridesInfo.getRouteSequence() != null) {
                boolean isActive = false;
                for (int j = 0; j < ridesInfo.getRouteSequence().getPassengerSeq().size(); j++) {
                    Passenger p = ridesInfo.getRouteSequence().getPassengerSeq().get(j);
                    if (p.getId().equals(id)) {
                        isActive = true;
                        break;
                    }
                }
                // Taps on rides absent from passengerSeq do nothing: no redraw and no activity
                // callback.
                if (isActive) {// 乘客在路线顺序内
                    // updateRides may still ignore or defer the redraw, for example when the same
                    // ride is already selected.
                    updateRides(ridesInfo, id, false);
                    if (getActivity() != null && getActivity() instanceof DriverCollectionOrderActivity) {
                        ((DriverCollectionOrderActivity) getActivity()).onRideItemClicked(id, index, action, 1);
                    }
                }
            }
        }
    }
    /**
     * 选中乘客
     * @param index 乘客序号
     * @param rideId 乘客id
     */
    public void selectRide(int index, String rideId) {
        // Redraws for a new selection; a call repeating the last index and id is ignored until
        // either changes.
        if (mapView == null || mapView.getDdMap() == null || !isAdded()) {
            return;
        }
        if (ridesInfo == null) {
            return;
        }
        if (index == lastIndex && lastRideId.equals(rideId)) {
            lastIndex = index;
            lastRideId = rideId;
            return;
        }
        lastIndex = index;
        lastRideId = rideId;

        if (ridesInfo.getRouteSequence() != null) {
            // An explicit ride id wins over the index and goes through updateRides, which rejects
            // ids outside passengerSeq.
            if (!TextUtils.isEmpty(rideId)) {// 有选中的乘客
                updateRides(ridesInfo, rideId, false);
            } else if (ridesInfo.getRouteSequence().getPassengerSeq() != null && ridesInfo.getRideList() != null) {
                // Example: with 3 rides and a passengerSeq of size 4, only index 0 or 1 passes,
                // since 4 / 2 = 2; the ride at that index is then selected by its id.
                if (index < ridesInfo.getRideList().size() && ridesInfo.getRouteSequence().getPassengerSeq().size() / 2 > index ) {
                    String id = ridesInfo.getRideList().get(index).getId();
                    updateRides(ridesInfo, id, false);
                }
            }
        } else {
            // Without a sequence the index alone decides which ride shows the avatar marker.
            drawRideMarkers(index);
        }
    }

    /**
     * 更新地图数据
     * @param ridesInfo 顺路信息
     */
    public void updateRides(MapMarkRidesInfo ridesInfo, String selectedId, boolean forceUpdate) {
        // Entry point for new data; depending on the checks below it closes the activity, ignores
        // the call, redraws now or schedules a redraw.
        if (mapView == null || mapView.getDdMap() == null || !isAdded()) {
            return;
        }
        // Null ride info or an empty ride list closes the hosting DriverCollectionOrderActivity
        // instead of drawing.
        if(ridesInfo == null || ridesInfo.getRideList().isEmpty()) {
            if (getActivity() != null && getActivity() instanceof DriverCollectionOrderActivity) {
                ((DriverCollectionOrderActivity) getActivity()).closeActivity();
            }
            return;
        }
        // An object whose hashCode equals the stored one, with the same non-empty selected id,
        // counts as a repeat and is ignored; an empty selection never takes this shortcut.
        if (this.ridesInfo != null && !TextUtils.isEmpty(selectedRideId) && this.ridesInfo.hashCode() == ridesInfo.hashCode() && selectedRideId.equals(selectedId)) {
            return;
        }
        // 选择的乘客id 不在列表内
        boolean isSelectedInList = false;
        if (ridesInfo.getRouteSequence() != null && !TextUtils.isEmpty(selectedId) ) {
            for (Passenger passenger : ridesInfo.getRouteSequence().getPassengerSeq()) {
                if (passenger.getId().equals(selectedId)) {
                    isSelectedInList = true;
                    break;
                }
            }
        }
        // A non-empty id must appear in passengerSeq, so without a route sequence only an empty
        // selection is accepted; rejected calls leave the stored fields unchanged.
        if (!isSelectedInList && !TextUtils.isEmpty(selectedId)) {
            return;
        }
        this.ridesInfo = ridesInfo;
        this.selectedRideId = selectedId;
        // A call more than 500 ms after the previous accepted one, or a forced call, redraws now;
        // otherwise any pending message is replaced by one due in 500 ms. Example: calls at 0, 200
        // and 400 ms redraw at 0 and then once at about 900 ms.
        if (System.currentTimeMillis() - lastUpdateTime > 500 || forceUpdate) {
            routeSequenceRedraw(this.ridesInfo, this.selectedRideId, bottomOffset);
        } else {
            handler.removeMessages(MSG_REFRESH_ROUTE);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_ROUTE, 500);
        }
        // Also set on deferred calls, so calls arriving under 500 ms apart keep pushing the
        // pending redraw back.
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map view is created in code and added to the inflated container; mapView.onCreate
        // runs before initMapListeners touches getDdMap.
        View view = inflater.inflate(R.layout.fz, container, false);
        mapContainer = view.findViewById(R.id.base_map_container);
        mapView = new DiDaMapView(getContext(), null);
        mapContainer.addView(mapView);
        mapView.onCreate(getContext(), null);
        initMapListeners();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed redraws are cancelled so handleMessage cannot draw after the view is
        // gone; the map is then released and destroyed before the recorded overlays are cleared.
        handler.removeCallbacks(null);
        handler.removeMessages(MSG_REFRESH_ROUTE);
        if (mapView != null) {
            mapView.getDdMap().release();
            mapView.onDestroy();
        }
        // Runs after the map was released; its final clear is inside a try, so an exception there
        // is only printed.
        clearAllOverlays();// 清除所有的 marker maps信息

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the map view when it exists.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the map view when it exists.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
