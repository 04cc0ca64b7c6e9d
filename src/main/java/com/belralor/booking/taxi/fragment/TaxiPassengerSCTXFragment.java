/*
 * Runs the passenger-side live ride map for one taxi order, acting as the map host, info-window
 * source and status sink for a ride controller held in mapHelper. onAttach hooks two observers to
 * the activity-scoped TaxiDetailViewModel; onViewCreated turns the ride entity into a
 * SimpleRideInfo, picks and builds the controller, and registers IM listeners for ETA and driver
 * position plus a connectivity receiver. Pushed ETA values and controller callbacks flow into
 * onSdkStatus, which swaps infoWindowView between a bubble, an ETA window and a blank placeholder
 * according to rideStage. getInfoWindow hands the map whichever view is current. onDestroyView
 * unregisters everything and releases the controller.
 */
package com.belralor.booking.taxi.fragment;

import infowindow.InfoWindowProvider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.imservice.logic.business.location.ETAListener;
import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.MapPoint;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.entity.WalkNavConfig;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.EtaStrategy;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.TaxiDetailViewModel;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CarIconUtils;
import com.belralor.booking.util.MapUtils;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.NumberUtils;
import app.util.ScreenUtil;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.map.MapViewProvider;
import app.map.MapViewHolder;

import app.listener.MapEventListener;
import app.listener.EmptyMapListener;

import app.sctx.BaseSctxController;
import app.sctx.PassengerSctxController;
import app.sctx.PassengerNaviConfig;
import app.sctx.SctxConfig;

import im.bridge2.IMServiceUtil;
import app.location.LocationProvider;
import search.source.MapStatus;
import storage2.UserPrefs;
import app.icon.IconSource;
import app.icon.IconResource;
import app.icon.CarpoolIconLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示网约车用户端面板
 */
public class TaxiPassengerSCTXFragment extends BaseFragment implements MapViewProvider, MapEventListener, InfoWindowProvider {

    /**
     * Minimum gap between two ETA analytics reports; lastEtaUpdateTime is shared by the pickup and
     * in-trip branches of onSdkStatus, so together they report at most once per 10,000 ms.
     */
    public static final int ETA_REPORT_INTERVAL_MS = 10000;
    public BaseSctxController mapHelper;
    /**
     * Holds the raw ride status from the view model, not the value from toStage. onViewCreated
     * sets it to -1 so that the first status the observer receives, including 0, passes its
     * forward-only check.
     */
    public int rideStage = 0;
    /**
     * Set only by release(). When it is set, the status observer, the bubble observer and the
     * position listener drop their events.
     */
    public boolean released = false;
    public TaxiDetailViewModel viewModel;
    public int markerOffsetXPx = DisplayUtils.dpToPx(30);
    public int markerOffsetYPx = DisplayUtils.dpToPx(35);
    public boolean sctxRide;
    /**
     * The left and right variants below are each inflated once and cached; windowInfoView and
     * pickupInfoView point at whichever variant leftLayout picked most recently.
     */
    public View windowInfoView;
    public View windowInfoLeftView;
    public View windowInfoRightView;
    public View pickupInfoView;
    public View pickupInfoLeftView;
    public View pickupInfoRightView;
    public View infoWindowView;
    /**
     * Cached driver bitmap from loadDriverIcon; a recycled bitmap counts as missing and triggers a
     * new load.
     */
    public Bitmap taxiIcon;
    /**
     * Tracks whether the my-location style is applied, so that hiding happens only once, either in
     * the status observer or in onDestroyView.
     */
    public boolean routeShown;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public TaxiDetailViewModel.ETAInfo etaInfo = new TaxiDetailViewModel.ETAInfo();
    /**
     * Time of the last marker selection on the map; the initial -1 makes the first
     * fitRouteToScreen call pass its 8-second check.
     */
    public long lastTouchTime = -1;
    public long lastEtaUpdateTime;
    /**
     * Read once at construction: the common config's strategy if configs exist, otherwise a
     * default instance. It decides when the pickup bubble is hidden and how the displayed minutes
     * are computed.
     */
    public final EtaStrategy etaStrategy;
    /**
     * Gates the one-shot detail refresh in ETAArrived; that method clears it after a refresh and
     * sets it back to true at its end.
     */
    public boolean isEtaEnabled = true;

    public TaxiPassengerSCTXFragment() {
        // getCommonConfigs is checked for null, but getEta_strategy on a non-null config is used
        // as returned.
        etaStrategy = UserManager.getCommonConfigs() == null ? new EtaStrategy() : UserManager.getCommonConfigs().getEta_strategy();
    }

    /**
     * Receives IM pushes keyed by order id; the ride's id passes through buildOrderIdWithPrefix so
     * that it matches the pushed id in non-production builds.
     */
    public ETAListener etaListener = new ETAListener() {
        @Override
        public void ETAArrived(String orderId, IMETAEntity imEtaEntity) {
            if (viewModel == null || viewModel.getRideInfo() == null) {
                return;
            }
            // For rides with no third-party SDK (sctx_sdk -1), a matching ETA push while the host
            // is TaxiOrderActivity asks that activity to reload the ride detail.
            if (viewModel.getRideInfo().getSctx_sdk() == -1 && isEtaEnabled && TextUtils.equals(orderId, buildOrderIdWithPrefix(String.valueOf(viewModel.getRideInfo().getTaxi_ride_id())))
                    && getActivity() != null && getActivity() instanceof TaxiOrderActivity) {
                ((TaxiOrderActivity) getActivity()).refreshRideDetail();
                isEtaEnabled = false;
            }
            // A matching push is forwarded to the controller and then fed into onSdkStatus as if
            // it came from the DD SDK, with no mock flag and an empty target name.
            if (TextUtils.equals(orderId, buildOrderIdWithPrefix(String.valueOf(viewModel.getRideInfo().getTaxi_ride_id())))) {
                if (mapHelper != null)
                    mapHelper.onImEntity(imEtaEntity);
                onSdkStatus(USE_SDK.DD, imEtaEntity.retainDistance, imEtaEntity.retainTime, false, "", imEtaEntity.time);
            }
            isEtaEnabled = true;
            // Projects the pushed driver coordinate to screen pixels on the Tencent map to choose
            // which bubble layout the next info window uses; any failure leaves leftLayout
            // unchanged.
            try {
                DiDaMapView mapView = getMapView();
                if (mapView != null && getContext() != null && mapView.getRealMapView() instanceof MapView) {
                    MapView mapview = (MapView) mapView.getRealMapView();
                    Projection projection = mapview.getMap().getProjection();
                    Point point = projection.toScreenLocation(new LatLng(imEtaEntity.lat, imEtaEntity.lng));
                    // A driver left of screen centre sets leftLayout to false, so the right-hand
                    // layouts are used; on a 1080 px wide screen a point at x 400 gives false and
                    // one at x 700 gives true.
                    if (point != null && point.x < ScreenUtil.getScreenWidthPixels(getContext()) / 2) {
                        leftLayout = false;
                    } else {
                        leftLayout = true;
                    }
                }
            } catch (Exception e) {

            }
        }

        // On a route refresh push for this order, detaches the controller and reports the order
        // type to analytics; pushes for other orders are ignored.
        @Override
        public void FreshRoute(String orderId, int type) {
            if (viewModel == null || viewModel.getRideInfo() == null) {
                return;
            }
            if (TextUtils.equals(orderId, buildOrderIdWithPrefix(String.valueOf(viewModel.getRideInfo().getTaxi_ride_id())))) {
                if (mapHelper != null) {
                    mapHelper.onDetach();
                }
                Map<String, Object> eventMaps = new HashMap<>();
                eventMaps.put("orderType", type);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_czc_ddsctx_receive_route", eventMaps);
            }
        }
    };

    /**
     * 地图配置.
     */
    public final SctxConfig mapConfig = new SctxConfig() {
        // Fixed map settings passed to every controller built here: zero intervals and style ids,
        // no policy, no overlay, no route or auto refresh, and transparent start and end icons.
        @Override
        public int getPollIntervalSec() {
            return 0;
        }

        @Override
        public int getRouteStyleId() {
            return 0;
        }

        @Override
        public int getMapStyleId() {
            return 0;
        }

        @Override
        public PassengerNaviConfig getPolicy() {
            return null;
        }

        @Override
        public boolean isUseOverlay() {
            return false;
        }

        @Override
        public int getRouteLineWidth() {
            return 0;
        }

        @Override
        public int getTrafficStyle() {
            return 0;
        }

        @Override
        public int getSearchRadius() {
            return R.drawable.icon_taxi_0;
        }

        @Override
        public boolean isShowRoute() {
            return false;
        }

        @Override
        public boolean isAutoRefresh() {
            return false;
        }

        @Override
        public int getTrafficLightMode() {
            return 0;
        }

        // Builds a fresh loader on each call from the application's taxi icon path, falling back
        // to the bundled taxi icon resources.
        @Override
        public IconSource getRouteLineStyle() {
            CarpoolIconLoader dynamicPolyline = new CarpoolIconLoader(DiDaApplicationLike.getTaxiIconPath(), DiDaApplicationLike.context);
            dynamicPolyline.setFallback(new IconResource(CarIconUtils.getTaxiIconIds()));
            return dynamicPolyline;
        }

        @Override
        public WalkNavConfig getWalkNavConfig() {
            return new WalkNavConfig();
        }

        @Override
        public int getEndPointIcon() {
            return R.drawable.transparent;
        }

        @Override
        public int getStartPointIcon() {
            return R.drawable.transparent;
        }
    };

    /**
     * Turns view-model status changes into controller stage updates. It does nothing until
     * onViewCreated has set mapHelper, and it accepts only statuses above the last one seen.
     */
    public final Observer<TaxiRideEntity> rideStatusObserver = new Observer<TaxiRideEntity>() {
        @Override
        public void onChanged(@Nullable TaxiRideEntity taxiRideEntity) {
            if (released) {
                return;
            }
            if (mapHelper == null) {
                return;
            }
            if (taxiRideEntity == null) {
                return;
            }
            int status = taxiRideEntity.getStatus();
            // Statuses only move forward: a repeated or older status, for example 3 after 4, is
            // ignored.
            if (rideStage >= status) {
                return;
            }
            rideStage = status;
            DiDaMapView mapView = getMapView();
            // Statuses below 4 keep controller polling on and apply the my-location style once;
            // status 4 and above stop polling and hide my location.
            if (rideStage < 4) {
                if (mapHelper != null) {//需要更新距离
                    mapHelper.updatePolling(true);
                }
                //展示路线
                if (!routeShown && mapView != null) {
                    mapView.getDdMap().applyMyLocationStyle(MapUtils.createMyLocationStyle());
                    routeShown = true;
                }
            } else {//清除路线
                if (mapHelper != null) {
                    mapHelper.updatePolling(false);
                }
                if (routeShown && mapView != null) {
                    routeShown = false;
                    mapView.getDdMap().hideMyLocation();
                }
            }

            if (mapHelper != null) {
                mapHelper.updateStatus(toStage(rideStage), rideStage);
            }
            // Statuses 5 to 8 map to stage 4, after which the controller is released right after
            // receiving that stage.
            if (toStage(rideStage) == 4) {
                if(mapHelper!=null){
                    mapHelper.release();
                }
            }
        }
    };
    /**
     * Rebuilds the arrival tip when the bubble text changes, but only while the raw status is 3; a
     * null text falls back to the built-in "driver arrived" text.
     */
    public final Observer<CharSequence> bubbleObserver = new Observer<CharSequence>() {
        @Override
        public void onChanged(@Nullable CharSequence charSequence) {
            if (released) {
                return;
            }
            if (rideStage == 3) {
                infoWindowView = createLocalInfoTipView();
                if (infoWindowView.findViewById(R.id.tv_content) != null) {
                    TextView textView = infoWindowView.findViewById(R.id.tv_content);
                    if (charSequence != null) {
                        textView.setText(charSequence);
                    } else {
                        textView.setText("司机已到达起点");
                    }

                }
                // Refreshes the route, disables the controller, re-sets this fragment as host so
                // the new tip view is picked up, and then asks the view model to show the
                // start-point window.
                if (mapHelper != null) {
                    mapHelper.onRouteRefresh();
                    mapHelper.setEnabled(false);
                    mapHelper.setMapHost(TaxiPassengerSCTXFragment.this);
                }
                if (getActivity() != null) {
                    ViewModelProviders.of(getActivity()).get(TaxiDetailViewModel.class).notifyShowStartInfoWindow(true);//展示气泡
                }
            }
        }
    };
    /**
     * Forwards pushed driver positions to the controller while the fragment is visible, but only
     * once the current time has reached nextPositionUpdateTime.
     */
    public final PositionListener positionListener = new PositionListener() {
        @Override
        public void onPosMsgArrived(LocationBean location) {
            if (released) {
                return;
            }
            if (System.currentTimeMillis() < nextPositionUpdateTime) {//等待特定时间后再自动展示起点位置
                return;
            }
            if (isVisible() && mapHelper != null) {
                mapHelper.onDriverPositionChanged(new com.evterix.didamap.entity.LatLng(location.getLatitude(), location.getLongitude()), 0);
            }
        }
    };
    /**
     * Epoch millis before which pushed positions are ignored; 0 means show at once. Set from
     * computeAutoShowTime for the keep-alive ride path.
     */
    public long nextPositionUpdateTime = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the activity's view model so that this fragment, TaxiOrderActivity and the bubble
        // code share one ride state; it relies on getActivity() being non-null at attach time.
        viewModel = ViewModelProviders.of(getActivity()).get(TaxiDetailViewModel.class);
        viewModel.observe(this, rideStatusObserver);
        viewModel.observeBubble(this, bubbleObserver);
    }

    /**
     * Written by ETAArrived from the driver's screen position and read when choosing between the
     * left and right info-window layouts.
     */
    public boolean leftLayout = true;

    /**
     * Returns the cached left or right pickup bubble, inflating each one on first use.
     */
    public final View getPickupInfoView() {
        if (pickupInfoLeftView == null) {
            pickupInfoLeftView = LayoutInflater.from(getContext()).inflate(R.layout.passenger_eta_pickup_left, null);
        }
        if (pickupInfoRightView == null) {
            pickupInfoRightView = LayoutInflater.from(getContext()).inflate(R.layout.passenger_eta_pickup_right, null);
        }
        if (leftLayout) {
            pickupInfoView = pickupInfoLeftView;
        } else {
            pickupInfoView = pickupInfoRightView;
        }
        return pickupInfoView;
    }

    /**
     * Inflates a new tip view on every call and also stores it in pickupInfoView, which the next
     * getPickupInfoView call overwrites.
     */
    public final View createLocalInfoTipView() {
        pickupInfoView = LayoutInflater.from(getActivity()).inflate(R.layout.map_local_info_tip, null);
        return pickupInfoView;
    }

    /**
     * Sends stage 4 to the controller directly, without going through the status observer.
     */
    public void resetMapState() {
        if (mapHelper != null) {
            mapHelper.onStatusChanged(4);
        }
    }
    /**
     * 起点自动出现
     */
    public final long computeAutoShowTime(String autoShowTime) {
        // Parses a 14-character yyyyMMddHHmmss plan start time and returns the moment 30 minutes
        // earlier in epoch millis. A null, empty or wrong-length string, or a parse failure,
        // returns 0, so positions show at once.
        if (StringUtils.isEmpty(autoShowTime) || autoShowTime.length() != 14) {
            return 0;//立即显示
        }
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(format.parse(autoShowTime));
            // A plan start of 09:00:00 on a given day yields the millis for 08:30:00 that day,
            // that is the parsed value minus 1,800,000 ms.
            cal.add(Calendar.MINUTE, -30);//展示自动以前推的时间为准
            // Clamps to 0, so a parsed time before the epoch also means show at once.
            return Math.max(cal.getTimeInMillis(), 0);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 绘制订单路线
     */
    private void drawDriverRoute(LocationBean fromBean, LocationBean toBean) {
        // Callback for the cached-position lookup on the keep-alive path: moves the driver marker
        // to the second point and the route from the first point to the second. It does nothing
        // once the fragment is detached.
        if (isDetached()) {
            return;
        }
        if (mapHelper != null) {
            mapHelper.onDriverPositionChanged(new com.evterix.didamap.entity.LatLng(toBean.getLatitude(), toBean.getLongitude()), 0);
            mapHelper.onRouteMoved(new com.evterix.didamap.entity.LatLng(fromBean.getLatitude(), fromBean.getLongitude()),
                    new com.evterix.didamap.entity.LatLng(toBean.getLatitude(), toBean.getLongitude()));
        }
    }

    /**
     * 绘制订单路线
     */
    private void drawTxDriverRoute(LocationBean fromBean, LocationBean toBean) {
        // Same drawing as drawDriverRoute, used by the TX branch of onViewCreated.
        if (isDetached()) {
            return;
        }
        if (mapHelper != null) {
            mapHelper.onDriverPositionChanged(new com.evterix.didamap.entity.LatLng(toBean.getLatitude(), toBean.getLongitude()), 0);
            mapHelper.onRouteMoved(new com.evterix.didamap.entity.LatLng(fromBean.getLatitude(), fromBean.getLongitude()),
                    new com.evterix.didamap.entity.LatLng(toBean.getLatitude(), toBean.getLongitude()));
        }
    }

    /**
     * 将网约车的status转为sctx的stage
     */
    public int toStage(int status) {
        // Besides mapping, each call sets the shared map state: statuses 3 and 4 set it to true,
        // anything else to false. buildRideInfo and onDestroyView trigger this side effect too.
        if (status > 2 && status < 5) {
            mapstate.MapStateManager.getInstance().setState(true, 0);
        } else {
            mapstate.MapStateManager.getInstance().setState(false, 0);
        }
        // Ride status to controller stage: 2 gives 1, 3 gives 2, 4 gives 3, 5 to 8 give 4, and 1
        // or any other value gives 0.
        switch (status) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
            case 6:
            case 7:
            case 8:
                return 4;
            case 1:
            default:
                return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns an empty view; the map itself belongs to an ancestor fragment that getMapView
        // finds.
        return new View(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the ride has reached stage 4, the controller is told right away, before listeners
        // are removed and before release.
        int stage = toStage(rideStage);
        if (stage == 4) {//完成时马上恢复
            if (mapHelper != null) {
                mapHelper.onStatusChanged(stage);
            }
        }
        // Unregisters both IM listeners, whichever path in onViewCreated added them.
        IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
        IMServiceUtil.INSTANCE.removeLocationListener(true, positionListener);
        if (networkReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException if the receiver was never
            // registered, for example when there was no activity at registration; the field is
            // cleared either way.
            try {
                if (getActivity() != null) {
                    getActivity().unregisterReceiver(networkReceiver);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            networkReceiver = null;
        }
        DiDaMapView mapView = getMapView();
        if (routeShown && mapView != null) {
            routeShown = false;
            mapView.getDdMap().hideMyLocation();
        }
        // Any exception from release is caught and printed, so view teardown still completes.
        try {
            if (mapHelper != null)
                mapHelper.release();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapHelper != null) {
            mapHelper.onSuspendOverlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapHelper != null) {
            mapHelper.onRestoreOverlay();
            mapHelper.onDetach();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires ride info from the view model and an ancestor map view; without either it
        // throws instead of running with a partial setup.
        if (viewModel.getRideInfo() == null) {
            throw new NullPointerException("RideInfo is null");
        }
        final SimpleRideInfo rideInfo = buildRideInfo(viewModel.getRideInfo());
        rideInfo.businessStatus = viewModel.getRideInfo().getStatus();
        DiDaMapView mapView = getMapView();
        if (mapView == null) {
            throw new NullPointerException(" can't find DidaMapView");
        }
        // Records the time of user marker selections, which makes fitRouteToScreen skip its
        // automatic re-framing for 8 seconds.
        mapView.getDdMap().addOverlay(new EmptyMapListener() {
            @Override
            public void onMarkerSelected(MapStatus mb, boolean bl) {
                super.onMarkerSelected(mb, bl);
                if (bl) {
                    lastTouchTime = System.currentTimeMillis();
                }
            }
        });
        IMServiceUtil.INSTANCE.addEtaListener(etaListener);
        // Resets the forward-only status guard, so that the next status delivered to the observer
        // is applied.
        rideStage = -1;

        // Default padding of 50, 120, 50 and 375 dp for left, top, right and bottom; a non-null
        // padding from a parent TaxiMapFragment replaces it.
        Rect naviRect = new Rect(DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(120), DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(375));
        if (getParentFragment() instanceof TaxiMapFragment) {
            Rect rect = ((TaxiMapFragment) getParentFragment()).getMapPadding();
            if (rect != null) {
                naviRect = rect;
            }
        }
        // Keep-alive path for non-real rides without a third-party SDK: TX helper plus pushed
        // driver positions, delayed until the auto-show time. It returns early, so no status sink,
        // driver icon, delayed refresh or network receiver is set up.
        if (!viewModel.getRideInfo().isReal() && viewModel.getRideInfo().getSctx_sdk() == -1) {//长链保活
            sctxRide = true;
            mapHelper = new DidaTXSyncHelper(mapView, mapConfig, rideInfo, naviRect, false, 0);
            IMServiceUtil.INSTANCE.addLocationListener(true, positionListener);//推消息
            nextPositionUpdateTime = computeAutoShowTime(viewModel.getRideInfo().getPlan_start_time());
            // Only when the auto-show time has passed is the last cached driver position fetched
            // and drawn immediately; otherwise pushed positions start after that time.
            if (System.currentTimeMillis() > nextPositionUpdateTime) {//已经在展示时间
                IMServiceUtil.INSTANCE.getLastCachePosition(viewModel.getRideInfo().getDriver_info().getCid(), viewModel.getRideInfo().getTaxi_ride_id(),
                        (from, to) -> drawDriverRoute(from, to));
            }
            mapHelper.setMapHost(this);
            return;
        }
        sctxRide = false;//非保活
        rideInfo.isFocus = true;
        // Rides with sctx_sdk -1 get a TX helper without listeners. Otherwise only a TX SDK choice
        // builds a helper, also registering position pushes, fetching the cached route and
        // reporting init type 4; GD, BD and DD create no controller here.
        if (viewModel.getRideInfo().getSctx_sdk() == -1) {
            mapHelper = new DidaTXSyncHelper(mapView, mapConfig, rideInfo, naviRect, false, 0L);
        } else {
            switch (rideInfo.use_sdk) {
                case TX:
                    mapHelper = new DidaTXSyncHelper(mapView, mapConfig, rideInfo, naviRect, false, 0L);
                    mapHelper.onDetach();
                    IMServiceUtil.INSTANCE.addLocationListener(true, positionListener);
                    IMServiceUtil.INSTANCE.getLastCachePosition(viewModel.getRideInfo().getDriver_info().getCid(), viewModel.getRideInfo().getTaxi_ride_id(),
                            (from, to) -> drawTxDriverRoute(from, to));
                    reportInit(4, viewModel.getRideInfo().getStatus(), rideInfo.rideId);
                    break;
            }
        }
        // Registers this fragment as the status sink, so the controller reports through
        // onSdkStatus and onSdkEvent, and as map host for getInfoWindow.
        if (mapHelper != null) {
            mapHelper.setRideStatusSink(this);
            mapHelper.setMapHost(this);
        }
        loadDriverIcon(viewModel.getRideInfo());
        // After 3.5 seconds asks TaxiOrderActivity to refresh its order fragment, but only if this
        // fragment is still added and its context is that activity.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getContext() instanceof TaxiOrderActivity) {
                    ((TaxiOrderActivity) getContext()).refreshOrderFragment();
                }
            }
        }, 3500);
        // The receiver is created and registered once per view, on the hosting activity, and
        // unregistered in onDestroyView.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter inf = new IntentFilter();
            inf.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            if (getActivity() != null) {
                getActivity().registerReceiver(networkReceiver, inf);
            }
        }
    }

    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to changes that leave the network available.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                stopRouteIfNeeded();
            }
        }
    }

    public NetworkReceiver networkReceiver;

    public final void stopRouteIfNeeded() {
        // Rebuilds ride info to find the chosen SDK; for TX or DD with a DidaTXSyncHelper
        // controller it detaches it, while GD and BD do nothing.
        if (viewModel == null) {
            return;
        }
        final SimpleRideInfo rideInfo = buildRideInfo(viewModel.getRideInfo());
        switch (rideInfo.use_sdk) {
            case TX:
            case DD:
                if (mapHelper != null && mapHelper instanceof DidaTXSyncHelper) {
                    mapHelper.onDetach();
                }
                break;
        }
    }

    public void refreshRoute() {
        // Called from onSdkStatus when the end marker is visible on a ride with a destination;
        // only a DidaTXSyncHelper controller has its POI marker removed.
        if (mapHelper != null && mapHelper instanceof DidaTXSyncHelper) {
            ((DidaTXSyncHelper) mapHelper).removePoiMarker();
        }
    }

    public final void reportInit(int type, int status, String order_id) {
        HashMap<String, Object> eventMaps = new HashMap<String, Object>();
        eventMaps.put("type", type);
        eventMaps.put("status", status);
        eventMaps.put("order_id", order_id);
        AdTrackUtil.onEvent(getContext(), "ckd_czc_sctx_init", eventMaps);
    }

    @Override
    public com.evterix.didamap.entity.LatLng getPosition() {
        return null;
    }

    /**
     * Ignores its arguments and returns the current infoWindowView, which may still be null before
     * any status arrives.
     */
    @Override
    public View getInfoWindow(com.evterix.didamap.entity.LatLng latLng, Object o) {
        return infoWindowView;
    }

    public USE_SDK getActiveSdk() {
        // A null controller also reports DD.
        if (mapHelper instanceof DidaTXSyncHelper) {
            return USE_SDK.TX;
        }
        return USE_SDK.DD;
    }

    public final View getWindowInfoView() {
        // Returns null without a context; otherwise it picks the cached left or right ETA window,
        // inflating both on first use.
        if (getContext() == null) {
            return null;
        }
        if (windowInfoRightView == null) {
            windowInfoRightView = LayoutInflater.from(getContext()).inflate(R.layout.passenger_eta__window_info_right, null);
        }
        if (windowInfoLeftView == null) {
            windowInfoLeftView = LayoutInflater.from(getContext()).inflate(R.layout.passenger_eta__window_info_left, null);
        }
        if (leftLayout) {
            windowInfoView = windowInfoLeftView;
        } else {
            windowInfoView = windowInfoRightView;
        }
        return windowInfoView;
    }

    @Override
    public void onSdkStatus(USE_SDK useSdk, float distance, long duration, boolean useMock, String targetName, long time) {
        // Drops status while not visible or without a controller. The early returns below also
        // skip the final setDuration_cancel update.
        if(!isVisible()){
            return;
        }
        if (mapHelper == null) {
            return;
        }
        // The end-marker state is known only for DidaTXSyncHelper; other controllers count it as
        // hidden.
        boolean endMarkerVisible = false;
        if (mapHelper instanceof DidaTXSyncHelper) {
            endMarkerVisible = ((DidaTXSyncHelper) mapHelper).isPoiMarkerVisible();
        }
        if (viewModel != null && viewModel.getRideInfo() != null && !viewModel.getRideInfo().isWithOutDest() && endMarkerVisible)//出现于当前的终点,刷新路线到新终点
        {
            refreshRoute();
        }

        // For DD rides without a destination past status 3 with no end marker, only a blank
        // placeholder is shown; if one is already in place the call returns at once.
        if (viewModel != null && viewModel.getRideInfo() != null && useSdk == USE_SDK.DD && viewModel.getRideInfo().getStatus() > 3 && viewModel.getRideInfo().isWithOutDest() && !endMarkerVisible) {
            if (infoWindowView instanceof PlaceholderView) {
                return;
            } else {
                infoWindowView = new PlaceholderView(getContext());
            }
        } else if (rideStage == 2) {//接驾阶段
            if (mapHelper != null) {
                mapHelper.setEnabled(true);
            }
            // During pickup, status 2, the bubble is replaced by a placeholder when the strategy
            // hides it for this stage or when distance or duration is not positive.
            if (etaStrategy.isGone(rideStage) || distance <= 0 || duration <= 0) {
                if (infoWindowView instanceof PlaceholderView) {
                    return;
                } else {
                    infoWindowView = new PlaceholderView(getContext());
                }
            } else if (viewModel != null) {
                // Seconds to whole minutes by truncation, then adjusted by the strategy; a
                // non-positive result is shown as "about 1" minutes.
                int durationMin = (int) (duration / 60);
                boolean isReal = viewModel.getRideInfo() == null ? true : viewModel.getRideInfo().isReal();
                int retainTime = etaStrategy.getMax(!isReal, durationMin);
                // Distance in metres becomes kilometres with one decimal, so 2350 m gives 2.35
                // before formatting; a duration of 420 s gives durationMin 7 before the strategy
                // applies.
                showBubble(Html.fromHtml("<font color=\"#ff7700\"><b>" + NumberUtils.formatOneDecimal(distance / 1000) + "</b></font>公里 <font color=\"#ff7700\"><b>" + (retainTime > 0 ? String.valueOf(retainTime) : "约1") + "</b></font>分钟"));
                etaInfo.meters = distance;
                etaInfo.duration = duration;
                viewModel.notifyETAInfo(etaInfo);
            }
            // Reports at most once per ETA_REPORT_INTERVAL_MS. The first report is sent at once,
            // because lastEtaUpdateTime starts at 0.
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastEtaUpdateTime > ETA_REPORT_INTERVAL_MS) {
                reportEta(useSdk, duration, (int) distance);
                lastEtaUpdateTime = nowTime;
            }
        } else if (rideStage == 3) {//等待接驾
            if (mapHelper != null) {
                mapHelper.setEnabled(false);
                mapHelper.setMapHost(this);
            }

            // At status 3 the arrival tip is rebuilt from the view model's current bubble text on
            // each callback, and the view model is asked to show the start-point window if an
            // activity is present.
            CharSequence bubbleMsg = ViewModelProviders.of(getActivity()).get(TaxiDetailViewModel.class).getBubbleMsg();
            infoWindowView = createLocalInfoTipView();
            if (infoWindowView.findViewById(R.id.tv_content) != null) {
                TextView textView = infoWindowView.findViewById(R.id.tv_content);
                if (bubbleMsg != null) {
                    textView.setText(bubbleMsg);
                } else {
                    textView.setText("司机已到达起点");
                }
            }
            if (getActivity() != null) {
                if (mapHelper != null) {
                    mapHelper.setMapHost(this);
                }
                ViewModelProviders.of(getActivity()).get(TaxiDetailViewModel.class).notifyShowStartInfoWindow(true);//展示气泡
            }
        } else if (rideStage == 4) {
            if (mapHelper != null) {
                mapHelper.setEnabled(true);
            }
            // In trip, status 4, non-positive values give a placeholder. Otherwise the ETA window
            // shows kilometres and whole minutes by integer division, so 125 s shows as "2".
            if (distance <= 0 || duration <= 0) {
                if (infoWindowView instanceof PlaceholderView) {
                    return;
                } else {
                    infoWindowView = new PlaceholderView(getContext());
                }
            } else {
                showEtaWindow(NumberUtils.formatOneDecimal(distance / 1000), String.valueOf(duration / 60));
            }
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastEtaUpdateTime > ETA_REPORT_INTERVAL_MS) {
                reportEta(useSdk, duration, (int) distance);
                lastEtaUpdateTime = nowTime;
            }
            etaInfo.meters = distance;
            etaInfo.duration = duration;
            if (viewModel != null) {
                viewModel.notifyETAInfo(etaInfo);
            }

        }
        // Pushes the latest duration in seconds to the view model for cancel handling, in every
        // branch that reaches this point.
        if (viewModel != null) {
            viewModel.setDuration_cancel(duration);
        }
    }

    public void onMapPointChanged(IMapPoint mapPoint) {

    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public MapViewHolder getMapViewHolder() {
        return findMapFragmentAncestor(getParentFragment());
    }

    public final MapViewHolder findMapFragmentAncestor(Fragment fragment) {
        // Walks up the parent chain recursively and returns the first ancestor that holds a map
        // view, or null at the top.
        if (fragment instanceof MapViewHolder) {
            return (MapViewHolder) fragment;
        }
        return fragment != null ? findMapFragmentAncestor(fragment.getParentFragment()) : null;
    }

    @Override
    public void onSdkEvent(USE_SDK useSdk, int eventCode, String message) {
        // Reports event code 4000 as a route finish, with the ride id and raw status.
        if (eventCode == 4000 && viewModel.getRideInfo() != null && getContext() != null) {
            HashMap<String, Object> eventMaps = new HashMap<>();
            eventMaps.put("type", "1");
            eventMaps.put("order_id", String.valueOf(viewModel.getRideInfo().getTaxi_ride_id()));
            eventMaps.put("code", "4000");
            eventMaps.put("status", viewModel.getRideInfo().getStatus());
            AdTrackUtil.onEvent(getContext(), "ckd_czc_sctx_routeFinish", eventMaps);
        }
    }

    @Override
    public int getHeight() {
        return 0;
    }

    public boolean isSctxRide() {
        return sctxRide;
    }

    public boolean isOnRoad() {
        return viewModel != null && viewModel.getRideInfo() != null && viewModel.getRideInfo().onRoad();
    }

    /**
     * 构建sctx.
     */
    public final SimpleRideInfo buildRideInfo(TaxiRideEntity networkRideEntity) {
        // Maps the ride entity into the controller's ride description. It dereferences the from
        // POI and the passenger info without null checks, and also the to POI when the ride has a
        // destination.
        final SimpleRideInfo rideInfo = new SimpleRideInfo(buildOrderIdWithPrefix(networkRideEntity.getTaxi_ride_id() + ""));
        if (networkRideEntity.getDriver_info() != null && !StringUtils.isEmpty(networkRideEntity.getDriver_info().getCid())) {
            rideInfo.driverCid = networkRideEntity.getDriver_info().getCid();
        }
        rideInfo.status = toStage(networkRideEntity.getStatus());
        MapPoint from = new MapPoint(networkRideEntity.getFrom_poi().getLatitude(), networkRideEntity.getFrom_poi().getLongitude(), networkRideEntity.getFrom_poi().getShort_address(),
                networkRideEntity.getFrom_poi().getLong_address(), "", -1);
        // A ride without a destination uses the pickup point as its end point as well.
        MapPoint to = networkRideEntity.isWithOutDest() ? from : new MapPoint(networkRideEntity.getTo_poi().getLatitude(), networkRideEntity.getTo_poi().getLongitude(), networkRideEntity.getTo_poi().getShort_address(),
                networkRideEntity.getTo_poi().getLong_address(), "", -1);
        WayInfo wayInfo = null;
        wayInfo = new WayInfo(networkRideEntity.getPassenger_info().getCid(), from, to);
        rideInfo.addWayInfo(wayInfo);
        // sctx_sdk 2 selects GD, 1 selects BD and 4 selects TX, each only if
        // shouldUseThirdPartySdk allows it; anything else, including -1, falls back to DD.
        if (networkRideEntity.getSctx_sdk() == 2 && shouldUseThirdPartySdk(networkRideEntity)) {
            rideInfo.use_sdk = USE_SDK.GD;
        } else if (networkRideEntity.getSctx_sdk() == 1 && shouldUseThirdPartySdk(networkRideEntity)) {
            rideInfo.use_sdk = USE_SDK.BD;
        } else if (networkRideEntity.getSctx_sdk() == 4 && shouldUseThirdPartySdk(networkRideEntity)) {
            rideInfo.use_sdk = USE_SDK.TX;
        } else {
            rideInfo.use_sdk = USE_SDK.DD;
        }
        // Focus is set for any ride that names a third-party SDK, that is any value other than -1.
        rideInfo.isFocus = networkRideEntity.getSctx_sdk() != -1;
        rideInfo.businessType = 0;
        rideInfo.isWithOutDest = networkRideEntity.isWithOutDest() ? 1 : 0;
        return rideInfo;
    }

    public final boolean shouldUseThirdPartySdk(TaxiRideEntity ride) {
        // Rides with a destination always allow the third-party SDK; rides without one allow it
        // only up to status 4, so such a ride at status 5 with sctx_sdk 4 uses DD.
        if (!ride.isWithOutDest()) {
            return true;
        }
        return ride.getStatus() <= 4;
    }
    public void fitRouteToScreen(Rect rect, boolean touchOperate) {
        if (mapHelper == null) {
            return;
        }
        // When the PassengerSctxController has no current coordinate yet, it frames the user's
        // last location, the pickup point and the destination, if there is one; each part is
        // skipped silently if missing or failing.
        if (mapHelper instanceof PassengerSctxController && ((PassengerSctxController) mapHelper).getCurLatLng() == null) {
            List<com.evterix.didamap.entity.LatLng> latLngs = new ArrayList<>();
            DDLocation ddLocation = LocationProvider.getInstance().getLastLocation();
            if (ddLocation != null) {
                latLngs.add(ddLocation.getBDLatLng());
            }

            try {
                latLngs.add(viewModel.getRideInfo().getFrom_poi().getDDLatLng().getBD());
                if (!viewModel.getRideInfo().isWithOutDest()) {
                    latLngs.add(viewModel.getRideInfo().getTo_poi().getDDLatLng().getBD());
                }
            } catch (Exception e) {
            }
            try {
                DiDaMapView mapView = getMapView();
                if (mapView != null) {
                    Object mapview = mapView.getRealMapView();
                    List<com.evterix.didamap.entity.LatLng> latLngs1 = new ArrayList<>();
                    for (com.evterix.didamap.entity.LatLng latLng : latLngs) {
                        latLngs1.add(latLng);
                    }
                    // The rect is passed as padding in the order left, right, top, bottom.
                    mapView.getDdMap().zoomToSpan(latLngs1, true, rect.left, rect.right, rect.top, rect.bottom);
                }
            } catch (Exception e) {
            }
        } else {
            //8秒以内有过拖动地图动作,不进行地图合并视野动画
            if (System.currentTimeMillis() - lastTouchTime > 8000 || touchOperate) {
                // Otherwise the controller re-frames the route only if the last marker selection
                // was more than 8000 ms ago or the caller marks this as a user action.
                if (mapHelper != null) {
                    mapHelper.setViewPadding(rect);
                    mapHelper.drawRoute();
                }
            }
        }
    }

    public final DiDaMapView getMapView() {
        MapViewHolder mapViewHolder = getMapViewHolder();
        return mapViewHolder != null ? mapViewHolder.getMapView() : null;
    }

    public final void showEtaWindow(String distance, String duration) {
        // Uses the cached ETA window, or a placeholder when there is no context; the placeholder
        // has neither text view, so the setText calls below would fail on it.
        infoWindowView = getWindowInfoView();
        if (infoWindowView == null) {
            infoWindowView = new PlaceholderView(getContext());
        }
        TextView distanceTv = infoWindowView.findViewById(R.id.tv_distance);
        TextView durationTv = infoWindowView.findViewById(R.id.tv_time);
        distanceTv.setText(distance);
        durationTv.setText(duration);
    }

    /**
     * 展示气泡
     */

    public final void showBubble(CharSequence binddata) {
        infoWindowView = getPickupInfoView();
        if (infoWindowView.findViewById(R.id.tv_content) != null) {
            TextView textView = infoWindowView.findViewById(R.id.tv_content);
            textView.setText(binddata);
        }
    }

    public final String buildOrderIdWithPrefix(String orderId) {
        // Production ids are used as is; other builds prepend the configured prefix so that they
        // match the ids in IM pushes.
        if (AppConfig.isProduction()) {
            return orderId;
        }
        return AppConfig.getIdPrefix() + orderId;
    }

    public void release() {
        // One-way switch: nothing here sets released back to false.
        this.released = true;
    }

    public void reportEta(USE_SDK useSdk, long duration, int distance) {
        try {
            HashMap<String, Object> eventMaps = new HashMap<String, Object>();
            // Analytics type 1 is BD, 2 is GD, and 0 covers TX and DD. The stage field is 1 for
            // raw status 2 and 2 otherwise; any failure, such as missing ride info, is swallowed.
            int type = useSdk == USE_SDK.BD ? 1 : useSdk == USE_SDK.GD ? 2 : 0;
            eventMaps.put("type", String.valueOf(type));
            eventMaps.put("eta", String.valueOf(duration));
            eventMaps.put("distance", String.valueOf(distance));
            eventMaps.put("stage", String.valueOf(rideStage == 2 ? 1 : 2));
            eventMaps.put("ride_id", String.valueOf(viewModel.getRideInfo().getTaxi_ride_id()));
            AdTrackUtil.onEvent(getContext(), "ckd_czc_sctx_calETA", eventMaps);
        } catch (Exception e) {
        }
    }


    /**
     * Blank 20 by 20 px transparent view used as an info window when no ETA text should be shown,
     * so the map still gets a view.
     */
    public class PlaceholderView extends View {

        public PlaceholderView(Context context) {
            super(context);
            setMinimumWidth(20);
            setMinimumHeight(20);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final void loadDriverIcon(TaxiRideEntity taxiRideEntity) {
        if (!isAdded()) {
            return;
        }
        // Reuses a live cached bitmap directly; otherwise it loads the icon URL stored under the
        // orange-taxi key or the regular taxi key and stops if that key is empty.
        if (taxiIcon == null || taxiIcon.isRecycled()) {
            if (taxiRideEntity.getDriver_info() != null) {
                String key = "";
                if (taxiRideEntity.getDriver_info().isOrangeTaxi()) {
                    key = UserPrefs.getInstance().getString("key_orange_taxi_icon", "");
                } else {
                    key = UserPrefs.getInstance().getString("key_taxi_icon", "");
                }
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                // submit() starts the load without a view target; the listener returns false in
                // both callbacks, so Glide's own handling goes on.
                Glide.with(getContext())
                        .asBitmap()
                        .load(key)
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The bitmap is cached even before the check, and the controller
                                // is updated on the main thread, since Glide may deliver this
                                // callback on another thread.
                                taxiIcon = resource;
                                if (resource != null && !resource.isRecycled()) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mapHelper != null) {
                                                mapHelper.setDriverIcon(taxiIcon);
                                            }
                                        }
                                    });
                                }
                                return false;
                            }
                        })
                        .submit();
            }
        } else {
            // A live cached bitmap is applied to the controller at once, without a new load.
            if (mapHelper != null) {
                mapHelper.setDriverIcon(taxiIcon);
            }
        }
    }
}
