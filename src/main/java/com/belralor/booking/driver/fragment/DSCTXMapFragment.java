/*
 * Shows a driver's carpool ride on a shared navigation map and keeps that map in step with the
 * ride's status. onCreate reads the ride and points from the arguments and, unless the ride
 * already counts as started, registers with the SctxManager singleton, creates a single-way order
 * and builds the overlay held in mapView. onCreateView inflates the layout, creates the
 * MapPointPresenter for the start and end markers and runs refreshStatus, which turns the ride's
 * statuses into focus, map state, marker bounds and, for late statuses, finishNavi. Lifecycle
 * callbacks forward start, attach and stop to mapView, and showRides feeds new ride data into the
 * same refreshStatus path. Navigation status reports are stored, turned into an HTML tip and
 * posted to the main thread for the activity and the route listener.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.push.BusDispatcher;
import app.chat.model.MapAnimationFinishedEvent;
import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import app.client.main.ride.event.MapDataUpdatedEvent;
import app.ride.driver.DriverRideView;
import app.ride.driver.MapRideView;
import app.cache.MapPointPresenter;
import app.prefs.AppPreferences;
import app.util2.NumberUtils;
import app.util2.ScreenUtil;
import app.log2.Logger2;
import app.core.MapSdk;
import app.ride.order.OrderManager;
import app.ride.order.RideMapManager;
import app.ride.order.SctxManager;
import app.navi.callback.NaviEventListener;
import map.callback.MapStatusListener;
import mapstate.MapStateManager;

/**
 * Implements MapRideView so the ride screen can push rides, padding and listeners in, and
 * NaviEventListener so SctxManager can report navigation events and remaining distance and time.
 */
@Instrumented
public class DSCTXMapFragment extends BaseFragment implements MapRideView, NaviEventListener {

    /**
     * Hook read by every PatchProxy.proxy call in this class; when a call's result is supported,
     * the patched result is used and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.flMap)
    public FrameLayout flMap;

    /**
     * Set only in startNavi and cleared in finishNavi; onDestroy needs it non-null to unregister
     * this fragment as a listener.
     */
    public SctxManager naviManager;
    /**
     * Ride state from SctxManager; refreshStatus returns at once and finishNavi skips the finish
     * call when it is null.
     */
    public OrderManager naviSession;
    /**
     * Overlay from createOverlay in startNavi; null before that, after finishNavi, and for a ride
     * already started at creation, so every use below checks it.
     */
    public RideMapManager mapView;// 导航地图
    /**
     * Created in onCreateView; refreshStatus, the position listener and onDestroyView call it
     * without a null check, so they rely on the view having been created.
     */
    public MapPointPresenter routeLayer;

    /**
     * Set true by onDataUpdate and reset to false when refreshStatus handles big status 50 or 60.
     */
    public boolean started;
    /**
     * True when the ride already counted as started in onCreate, or after finishNavi; onCreateView
     * then binds both points together instead of showing separate markers.
     */
    public boolean inProgress;

    /**
     * Filled asynchronously by loadCarpoolIcon once Glide delivers a bitmap that is neither null
     * nor recycled.
     */
    public Bitmap carpoolIcon;
    public OnReadyListener readyListener;
    public BaseMapFragment.RoutePlanListener mapListener;

    /**
     * volatile so a value written in onStatusChanged is visible to getTipText when read on another
     * thread.
     */
    public volatile String tipText;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the fragment; message what 2 posts a MapAnimationFinishedEvent to the bus.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            // Each begin call is matched by handlerMessageEnd on both exits, including the early
            // return for a patched body.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 7900, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 2) {
                BusDispatcher.postToBus(new MapAnimationFinishedEvent());
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Passed to setVisible by finishNavi and onDestroy; with its default of false the overlay is
     * hidden there.
     */
    public boolean routeVisible = false;

    public boolean focused = false;

    public MapPointEntity fromPointArg;
    public MapPointEntity toPointArg;
    /**
     * Map padding in pixels; onCreate replaces a zero top or bottom with 200dp or 280dp and always
     * resets the side to 50dp, so only top and bottom values set before onCreate survive it.
     */
    public int topPadding = 0;
    public int sidePadding = 50;
    public int bottomPadding = 0;

    /**
     * Main-looper handler that moves onStatusChanged results onto the UI thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Forwards a location to routeLayer only when its sid equals the current passenger's cid; a
     * null bean, an empty sid or cid, or missing passenger info drops the update.
     */
    public PositionListener positionListener = new PositionListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPosMsgArrived(LocationBean locationBean) {
            if (PatchProxy.proxy(new Object[]{locationBean}, this, changeQuickRedirect, false, 7901, new Class[]{LocationBean.class}, Void.TYPE).isSupported) {
                return;
            }

            // ride must be set before updates arrive, as it is dereferenced here before any check.
            if (ride.getPassenger_user_info() == null) return;
            if (locationBean != null) {
                // 只处理当前乘客的位置
                if (!TextUtils.isEmpty(locationBean.getSid()) && !TextUtils.isEmpty(ride.getPassenger_user_info().getCid())) {
                    if (locationBean.getSid().equals(ride.getPassenger_user_info().getCid())) {
                        routeLayer.onLocation(new LatLng(locationBean.getLatitude(), locationBean.getLongitude()));
                    }
                }
            }
        }
    };

    /**
     * Current ride, replaced by showRides and written back into the arguments in onDestroyView so
     * onCreate after recreation reads the latest one.
     */
    public RideEntity ride;
    /**
     * Driver status seen by the previous refreshStatus; comparing with it decides whether a mock
     * trace is inserted.
     */
    public int driverStatus = 0;
    public String lastRideId;
    public MapPointEntity toPoi;
    public MapPointEntity fromPoi;
    /**
     * Last non-zero report from onStatusChanged; distance is treated as metres, being divided by
     * 1000 for the kilometre figure in the tip.
     */
    public int remainDistance = 0;
    public int remainSeconds = 0;

    /**
     * 实例化
     */
    public static DSCTXMapFragment newInstance(RideEntity ride, String fromType, String lastRideId, MapPointEntity fromPoi, MapPointEntity toPoi) {
        // Puts the ride and both points into arguments under the keys onCreate reads back; a
        // patched body may return its own instance instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ride, fromType, lastRideId, fromPoi, toPoi}, null, changeQuickRedirect, true, 7877, new Class[]{RideEntity.class, String.class, String.class, MapPointEntity.class, MapPointEntity.class}, DSCTXMapFragment.class);
        if (proxyResult.isSupported) {
            return (DSCTXMapFragment) proxyResult.result;
        }
        Bundle args = new Bundle();
        args.putSerializable("ride_entity", ride);
        args.putString("from_type", fromType);
        args.putString("last_ride_id", lastRideId);
        args.putSerializable("toPoint", toPoi);
        args.putSerializable("fromPoint", fromPoi);

        DSCTXMapFragment result = new DSCTXMapFragment();
        result.setArguments(args);
        return result;
    }

    /**
     * 创建生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7878, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle params = getArguments();

        // Zero means no padding was supplied before creation, so the defaults apply; a value from
        // setMarkerType or setPadding2 made earlier is kept.
        if (topPadding == 0) {
            topPadding = (int) ScreenUtil.dpToPx(200);
        }
        sidePadding = (int) ScreenUtil.dpToPx(50);
        if (bottomPadding == 0) {
            bottomPadding = (int) ScreenUtil.dpToPx(280);
        }
        if (params != null) {
            lastRideId = params.getString("last_ride_id");
            ride = (RideEntity) params.getSerializable("ride_entity");
            toPointArg = (MapPointEntity) params.getSerializable("toPoint");
            fromPointArg = (MapPointEntity) params.getSerializable("fromPoint");

            // Without a ride, navigation is not started and mapView, naviManager and naviSession
            // stay null.
            if (ride == null) {
                return;
            }
            toPoi = ride.getTo_poi();
            fromPoi = ride.getFrom_poi();
            // Computed before startNavi, which applies the same rule and does nothing for a
            // started ride.
            inProgress = isTripStarted();

            startNavi();

            // The host is told to enable bidding only when it implements DriverRideView.
            if (mActivity instanceof DriverRideView) {
                ((DriverRideView) mActivity).setBidEnabled(true);
            }
        }
    }

    /**
     * 启动导航action
     * 1 创建覆盖物图层
     * 2 存储SP
     */
    private void startNavi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a ride below the started thresholds gets a session; for a started ride all
        // navigation fields stay null.
        if (!isTripStarted()) {
            naviManager = SctxManager.getInstance();
            naviManager.addListener(this);
            naviSession = naviManager.getRideState();
            if (naviSession != null) {
                // The order is keyed by the ride's SCTX id, which refreshStatus, finishNavi and
                // the cached SP_LAST_SCTX_ID reuse; 1 and USE_SDK.BD are passed as given.
                naviSession.createSingleWayOrder(
                        ride.getSCTXID(),
                        ride.getCidForDriver(),
                        ride.getPassenger_user_info().getCid(),
                        ride.getStartPointInfo(),
                        ride.getEndPointInfo(),
                        1,
                        ride.getBigStatus(),
                        USE_SDK.BD
                );
                // The ride info is marked focused and given the big status before createOverlay
                // receives it to build mapView.
                naviSession.getRideInfo().isFocus = true;
                naviSession.getRideInfo().businessStatus = ride.getBigStatus();
                mapView = naviManager.createOverlay(naviSession.getRideInfo(), mActivity);
                AppPreferences.getInstance().cacheStringPlain("SP_LAST_SCTX_ID", ride.getSCTXID());
            }

        }
    }

    /**
     * 创建一个长方矩形
     * 不赋值
     */
    private void prepareMapRect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7891, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (inProgress) {
            return;
        }
        Rect mapPadding = new Rect(sidePadding, topPadding * 2, sidePadding, bottomPadding);
    }

    private boolean isTripStarted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7893, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A ride counts as started when the driver status is at least 70 or the passenger status
        // at least 80; e.g. driver 60 with passenger 80 is started, driver 60 with passenger 70 is
        // not. ride must be non-null.
        return ride.getDriver_status() >= 70 || ride.getPassenger_status() >= 80;
    }

    private void applyMapPadding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7889, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Rect takes left, top, right, bottom, so both sides use sidePadding; e.g. top 600, side
        // 150, bottom 840 gives (150, 600, 150, 840).
        Rect mapPadding = new Rect(sidePadding, topPadding, sidePadding, bottomPadding);
        if (mapView != null) {
            mapView.setPadding(mapPadding);
        }
    }

    /**
     * 加载顺风车图标
     */
    private void loadCarpoolIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loads at most until one bitmap is stored: skipped while an icon is cached or when no URL
        // is stored under key_carpool_icon.
        if (carpoolIcon == null) {
            String url = AppPreferences.getInstance().readCachedString("key_carpool_icon", "");
            if (TextUtils.isEmpty(url)) return;

            // The 70 by 70 request is submitted without a target, so the bitmap reaches the
            // fragment only through this listener.
            com.bumptech.glide.Glide.with(getContext()).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                    // Returning false leaves failure handling to Glide; carpoolIcon stays null, so
                    // a later call tries again.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, o, target, dataSource, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7903, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                    // A null or recycled bitmap is not stored; false is returned either way, so
                    // Glide's own delivery is unchanged.
                    if (bitmap == null || bitmap.isRecycled()) return false;
                    carpoolIcon = bitmap;
                    return false;
                }
            }).submit(70, 70);
        }
    }

    /**
     * 状态刷新
     */
    private void refreshStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Needs the session from startNavi, so for a ride that was already started at creation
        // nothing below runs, including finishNavi.
        if (naviSession == null || naviSession.getRideInfo() == null) {
            return;
        }
        // Focus follows driver status: below 40 clears it, 40 or more sets it, on both the session
        // ride info and the local flag.
        if (ride.getDriver_status() < 40) {
            naviSession.getRideInfo().isFocus = false;
            focused = false;
        } else {
            naviSession.getRideInfo().isFocus = true;
            focused = true;
        }

        // Big status in the range 40 up to but not including 90 selects map state 1, anything else
        // 0; e.g. 90 selects 0.
        if (ride.getBigStatus() >= 40 && ride.getBigStatus() < 90) {
            MapStateManager.getInstance().setState(true, 1);
        } else {
            MapStateManager.getInstance().setState(true, 0);
        }
        // The old value is kept so the cases below can tell whether the driver status changed
        // since the previous refresh.
        int lastDriverStatus = driverStatus;
        driverStatus = ride.getDriver_status();
        // 业务状态 - 保存当前状态
        if (naviSession.getRideInfo() != null) {
            // Overwrites the big status that startNavi stored with the driver status.
            naviSession.getRideInfo().businessStatus = driverStatus;
        }
        // 30 and 40 set the plan start time and bind the end point; 50 and 60 mark boarding, bind
        // the start point and hide the layer; 70 to 90 finish navigation; other values only get
        // the updates above.
        switch (ride.getBigStatus()) {
            case 30:
            case 40:
                naviSession.setPlanStartTime(ride.getSCTXID(), ride.getPlan_start_time());
                // A mock trace is inserted only on a change of driver status while mock mode and
                // mock location are both on, so repeated refreshes with one status insert it once.
                if (lastDriverStatus != driverStatus && ApiConfig.isMockEnabled()) {
                    if (MapSdk.getInstance().isMockLocation()) {
                        SctxManager.getInstance().insertMockTrace();
                    }
                }
                routeLayer.onEndBound(toPoi);
                break;
            case 50:
            case 60: {
                started = false;
                if (lastDriverStatus != driverStatus && ApiConfig.isMockEnabled()) {
                    if (MapSdk.getInstance().isMockLocation()) {
                        SctxManager.getInstance().insertMockTrace();
                    }
                }
                naviSession.markRideBoarding(ride.getSCTXID());
                routeLayer.onStartBound(fromPoi);
                routeLayer.onHide();
            }
            break;
            case 70:
            case 80:
            case 90:
                finishNavi();
                break;
        }

        // Runs regardless of big status, so with big status 70 to 90 and passenger status 80 or
        // more finishNavi is called twice in one refresh.
        if (ride.getPassenger_status() >= 80) {
            finishNavi();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7879, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The instrumentation wrapper is used whenever inflater is non-null; both branches inflate
        // a_6 without attaching it to container.
        View view = inflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(inflater, R.layout.a_6, container, false) : inflater.inflate(R.layout.a_6, container, false);
        // Binding sets flMap, which onResume attaches the overlay to and onDestroyView empties.
        ButterKnife.bind(this, view);
        routeLayer = new MapPointPresenter(mActivity);
        // A ride started at creation shows both points bound together; otherwise start and end
        // markers are shown separately.
        if (inProgress) {
            routeLayer.bindPoints(fromPoi, toPoi);
        } else {
            routeLayer.showStartPoi(fromPoi);
            routeLayer.showEndPoi(toPoi);
        }
        // routeLayer has to exist before refreshStatus, which calls it for big status 30 to 60.
        prepareMapRect();
        // 状态刷新
        refreshStatus();

        return view;
    }

    /**
     * 布局创建生命周期
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 7880, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is called before super.onViewCreated, so it must be set before the view is
        // created to be called at all.
        if (readyListener != null) {
            readyListener.onReady();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // The overlay is started before padding is applied; both steps do nothing when there is no
        // overlay.
        if (mapView != null) {
            mapView.onStart();
        }

        applyMapPadding();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        try {
            // Attaches the overlay to flMap on each resume; a NullPointerException from the attach
            // is logged and resume continues.
            if (mapView != null) {
                mapView.attachTo(flMap);
            }
        } catch (NullPointerException e) {
            Logger2.log(e);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7883, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        try {
            // Pause and stop both call mapView.onStop, so a fragment going to the stopped state
            // sends it twice.
            if (mapView != null) {
                mapView.onStop();
            }
        } catch (NullPointerException e) {
            Logger2.log(e);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Empties the map container and the presenter's markers, then saves the latest ride back
        // into the arguments.
        flMap.removeAllViews();
        routeLayer.resetViews();

        if (getArguments() != null) {
            getArguments().putSerializable("ride_entity", ride);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7886, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Unregisters position updates and, when a manager remains, navigation events; a mock
        // trace is deleted under the same mock conditions used to insert it.
        ImServiceBridge.INSTANCE.removePositionListener(false, positionListener);
        if (naviManager != null) {
            naviManager.removeListener(this);
        }
        if (ApiConfig.isMockEnabled()) {
            if (MapSdk.getInstance().isMockLocation()) {
                SctxManager.getInstance().deleteMockTrace();
            }
        }
        if (mapView != null) {
            mapView.setVisible(routeVisible);
        }

        Logger2.log((Object) "light destroy");
    }

    /**
     * 完成顺风车行程
     */
    public void finishNavi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks navigation done and switches the map state off with mode 1.
        inProgress = true;
        MapStateManager.getInstance().setState(false, 1);
        if (naviSession != null) {
            if (ApiConfig.isMockEnabled()) {
                if (MapSdk.getInstance().isMockLocation()) {
                    SctxManager.getInstance().deleteMockTrace();
                }
            }
            // finishRide uses the same SCTX id the order was created with.
            naviSession.finishRide(ride.getSCTXID());
        }
        if (mapView != null) {
            mapView.setVisible(routeVisible);
        }
        // After this, lifecycle methods and applyMapPadding find no overlay and onDestroy has no
        // manager to unregister from; naviSession is kept.
        mapView = null;
        naviManager = null;
    }

    @Override
    public void onNaviEvent(int type, int eventType, String desc, int errorCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(eventType), desc, new Integer(errorCode)}, this, changeQuickRedirect, false, 7896, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger2.log((Object) desc);
    }

    /**
     * 导航数据变化
     */
    @Override
    public void onStatusChanged(int distance, int seconds, String name) {
        if (PatchProxy.proxy(new Object[]{new Integer(distance), new Integer(seconds), name}, this, changeQuickRedirect, false, 7895, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reports with zero distance or zero seconds are ignored, as are reports that arrive while
        // the fragment is detached.
        if (distance == 0 || seconds == 0) return;
        if (!isAdded()) {
            return;
        }
        // Only a change in either value rebuilds the tip; seconds / 60 truncates, so 1499 s shows
        // 24 minutes and 1500 s shows 25.
        if (remainDistance != distance || remainSeconds != seconds) {
            remainDistance = distance;
            remainSeconds = seconds;
            tipText = "<font color=\"#DF9900\"><b>" + NumberUtils.formatFloatOneDecimal(distance * 1.0f / 1000) + "</b></font>公里，"
                    + "<font color=\"#DF9900\"><b>" + seconds / 60 + "</b></font>分钟";
            // Runs later on the main thread, so it re-checks attachment, then casts the activity
            // to DriverRideView to hide the bid panel and passes the captured values to
            // mapListener.
            Runnable updateTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7902, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (!isAdded()) {
                        return;
                    }
                    ((DriverRideView) getActivity()).hideBidPanel();
                    // 更新导航数据
                    if (mapListener != null) {
                        mapListener.onRouteReady(distance, seconds);
                    }
                }
            };
            // The instanceof test is true for any non-null uiHandler, so the post goes through the
            // instrumentation wrapper.
            if (!(uiHandler instanceof Handler)) {
                uiHandler.post(updateTask);
            } else {
                AsynchronousInstrumentation.handlerPost(uiHandler, updateTask);
            }

        }
    }

    @Override
    public void setMarkerType(int type) {
        // The value becomes topPadding as it is; it takes effect at the next applyMapPadding, and
        // a non-zero value set before onCreate is not replaced there.
        topPadding = type;
    }

    @Override
    public void setPadding2(int bottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(bottom)}, this, changeQuickRedirect, false, 7888, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the bottom padding and applies it at once when attached; otherwise it waits for
        // onStart.
        bottomPadding = bottom;
        if (isAdded()) {
            applyMapPadding();
        }
    }

    @Override
    public void setMapCallback(MapStatusListener cb) {

    }

    @Override
    public void showRides(RideEntity... rides) {
        if (PatchProxy.proxy(new Object[]{rides}, this, changeQuickRedirect, false, 7887, new Class[]{RideEntity[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first ride is used; a null or empty array, a null first ride or a detached
        // fragment leaves the current ride unchanged.
        if (rides == null || !isAdded() || rides.length <= 0) {
            return;
        }
        if (rides[0] == null) {
            return;
        }
        ride = rides[0];
        fromPoi = rides[0].getFrom_poi();
        toPoi = rides[0].getTo_poi();
        // Driver status 10 or below only replaces the ride and points, without a status refresh.
        if (rides[0].getDriver_status() > 10) {
            refreshStatus();
        }
    }

    @Override
    public void showPoint(MapPointEntity poi) {

    }

    @Override
    public void setZoomLevel(int zoomLevel) {

    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public boolean isMapReady() {
        return false;
    }

    @Override
    public boolean isRouteHidden() {
        return false;
    }

    @Override
    public void setMapListener(BaseMapFragment.RoutePlanListener callback) {
        mapListener = callback;
    }

    @Override
    public void onDataUpdate(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7897, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Binds the start point, marks started and posts MapDataUpdatedEvent; data itself is not
        // read.
        if (routeLayer != null) {
            routeLayer.onStartBound(fromPoi);
        }
        started = true;
        BusDispatcher.postToBus(new MapDataUpdatedEvent());
    }

    public int getRemainMinutes() {
        // Whole minutes, truncated; e.g. 119 s gives 1.
        return remainSeconds / 60;
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    public String getTipText() {
        return tipText;
    }

    @Override
    public void onLocationUpdate(NaviLocation naviLocation) {

    }

    @Override
    public boolean isRouteLoaded() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7898, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Reports loaded whenever the fragment is attached, independent of any route state.
        if (isAdded()) {
            return true;
        }
        return false;
    }

    public void setReadyListener(OnReadyListener listener) {
        this.readyListener = listener;
    }

    public boolean isTracking() {
        return false;
    }


    /**
     * Called from onViewCreated once the fragment's view exists.
     */
    public interface OnReadyListener {
        void onReady();
    }
}
