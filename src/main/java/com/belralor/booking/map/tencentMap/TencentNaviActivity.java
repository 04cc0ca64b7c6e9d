/*
 * Shows turn-by-turn driving navigation with the Tencent navigation SDK between two points passed
 * in the launching intent, optionally via waypoints. onCreate reads the extras, builds the speech
 * engine, then calls initNavigator and planRoute in that order, because planRoute uses the
 * navigator and speech engine those steps set up. The route result reaches onRoutePlanned, which
 * starts guidance on the first route or closes the screen. The observer closes the screen when
 * guidance stops or the destination is near. The lifecycle callbacks forward to the SDK's view
 * root and keep the screen on while resumed.
 */
package com.belralor.booking.map.tencentMap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.entity.VoiceTextEntity;
import com.tencent.navix.api.NavigatorConfig;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.SimulatorConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.layer.NavigatorViewStub;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.model.NavTTSInfo;
import com.tencent.navix.api.model.NavTTSMode;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.navix.api.tts.NavigatorTTSPlayer;
import com.tencent.navix.ui.NavigatorLayerViewDrive;
import com.tencent.navix.ui.api.config.UIComponentConfig;

import java.util.ArrayList;
import java.util.List;

import device.DidaUUDID;

import manager.DidaMapManager;

import tts.TtsEngine;

/**
 * 三方地图-导航(腾讯地图)
 */
public class TencentNaviActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The navigator, its view root and the added layer are all set in initNavigator and torn down
     * together in onDestroy.
     */
    public NavigatorDrive navigator;
    public NavigatorLayerViewDrive navigatorLayerView;
    public NavigatorLayerRootDrive navigatorLayerRoot;
    /**
     * Created in onCreate before planRoute; the TTS player installed in planRoute plays each
     * broadcast through it.
     */
    public TtsEngine voicePlayer;

    /**
     * Read from the "start", "end" and "wayPoints" extras in onCreate; wayPoints is null when the
     * activity was opened with start().
     */
    public LatLng startPoint;
    public LatLng endPoint;
    public ArrayList<LatLng> wayPoints;

    public static void start(Context context, LatLng start, LatLng end) {
        Intent intent = new Intent(context, TencentNaviActivity.class);
        // The cast picks the Parcelable overload of putExtra, so onCreate can read the point back
        // with getParcelableExtra.
        intent.putExtra("start", (Parcelable) start);
        intent.putExtra("end", (Parcelable) end);
        context.startActivity(intent);
    }

    public static void startWithWayPoints(Context context, LatLng start, LatLng end, ArrayList<LatLng> wayPoints) {
        Intent intent = new Intent(context, TencentNaviActivity.class);
        intent.putExtra("start", (Parcelable) start);
        intent.putExtra("end", (Parcelable) end);
        intent.putParcelableArrayListExtra("wayPoints", wayPoints);
        context.startActivity(intent);
    }

    public final boolean isDriveNaviEnabled() {
        return true;
    }

    public final void initNavigator() {
        // SDK setup has to come before the navigator is requested below; it marks privacy as
        // agreed, takes the device id from DidaUUDID and turns the shared map off.
        NavigatorZygote.with(this).init(NavigatorConfig.builder()
                .setUserAgreedPrivacy(true)
                .setDeviceId(DidaUUDID.getInstance().getUdid())
                .experiment()
                .setUseSharedMap(false)
                .build()
        );
        navigator = NavigatorZygote.with(getApplicationContext()).navigator(NavigatorDrive.class);
        NavigatorViewStub stub = findViewById(R.id.navigator_view_stub);
        // The travel mode is set before inflate, and the inflated view is cast to the driving root
        // that the navigator binds to.
        stub.setTravelMode(NavRouteReqParam.TravelMode.TravelModeDriving);
        stub.inflate();
        navigatorLayerRoot = (NavigatorLayerRootDrive) stub.getNavigatorView();

        navigatorLayerView = new NavigatorLayerViewDrive(this);
        // The layer is added to the root before the navigator binds it, and the observer is
        // registered so that stop and arrival events close this screen.
        navigatorLayerRoot.addViewLayer(navigatorLayerView);
        navigator.bindView(navigatorLayerRoot);
        navigator.registerObserver(observer);

        // Every UI component is shown except the road limit view, the route explanation view and
        // the TTS mute switch.
        navigatorLayerView.setUIComponentConfig(
                UIComponentConfig.builder()
                        .setAllComponentVisibility(true)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_LIMIT_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ROUTE_EXPLAIN_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TTS_MUTE_SWITCH_VIEW, false)
                        .build()
        );
    }

    /**
     * Both callbacks finish the activity; onWillArriveDestination also stops guidance itself
     * first.
     */
    public final SimpleNavigatorDriveObserver observer = new SimpleNavigatorDriveObserver() {

        @Override
        public void onDidStopNavigation() {
            super.onDidStopNavigation();
            finish();
        }

        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();
            if (navigator != null) {
                navigator.stopNavigation();
            }
            finish();
        }
    };

    public final void planRoute() {
        RoutePlanRequester requester = null;
        // With no waypoints (null or empty), the request carries only the start and the end.
        if (wayPoints != null && !wayPoints.isEmpty()) {
            List<NavSearchPoint> waypoints = new ArrayList<>();
            // The loop stops before the last element, so that element is never sent as a waypoint:
            // with three entries only indexes 0 and 1 go in, and with one entry the waypoint list
            // is empty.
            for (int i = 0; i < wayPoints.size() - 1; i++) {
                LatLng latLng = wayPoints.get(i);
                NavSearchPoint point = new NavSearchPoint(latLng.getTX().latitude, latLng.getTX().longitude);
                waypoints.add(point);
            }
            requester = RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                    .start(new NavSearchPoint(startPoint.getTX().latitude, startPoint.getTX().longitude))
                    .end(new NavSearchPoint(endPoint.getTX().latitude, endPoint.getTX().longitude))
                    .wayPoints(waypoints)
                    .build();

        } else {
            requester = RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                    .start(new NavSearchPoint(startPoint.getTX().latitude, startPoint.getTX().longitude))
                    .end(new NavSearchPoint(endPoint.getTX().latitude, endPoint.getTX().longitude))
                    .build();
        }
        // The route result is handed to onRoutePlanned, which either starts guidance or closes the
        // screen.
        navigator.searchRoute(requester, (DriveRoutePlanRequestCallback) this::onRoutePlanned);

        navigator.setTTSMode(NavTTSMode.MODE_TTS_NORMAL);
        // Voice prompts go to this activity's TtsEngine instead of the SDK's own player; mute is
        // always reported as off, and mute changes and mute listeners are ignored.
        navigator.setTTSPlayer(new NavigatorTTSPlayer() {
            @Override
            public void addMutedStatusChangeListener(MutedStatusChangeListener listener) {

            }

            @Override
            public boolean broadcast(NavTTSInfo naviTts) {
                // Each prompt passes its priority as "level" and its beep type as "BeepType", and
                // returning true reports it as handled.
                VoiceTextEntity t = new VoiceTextEntity(naviTts.getContent());
                t.setExtra("level", naviTts.priority);
                t.setExtra("BeepType", naviTts.beepType);
                getVoicePlayer(TencentNaviActivity.this).play(t, false);
                return true;
            }

            @Override
            public boolean isMuted() {
                return false;
            }

            @Override
            public void removeMutedStatusChangeListener(MutedStatusChangeListener listener) {

            }

            @Override
            public void setMuted(boolean isMuted) {

            }
        });
    }

    /**
     * On an error, a null plan or an empty route list, nothing starts and the screen closes.
     * Otherwise the first route is used.
     */
    private void onRoutePlanned(NavRoutePlan navRoutePlan, NavError rError) {
        if (rError != null || navRoutePlan == null) {
            finish();
            return;
        }
        if (navRoutePlan != null) {
            List datas = navRoutePlan.getRouteDatas();
            if (datas == null || datas.size() <= 0) {
                finish();
                return;
            }

            // When the map manager has simulated navigation on, the simulator moves the location
            // along the planned route at speed 55.
            if (DidaMapManager.getInstance().isSimulatedNavigation()) {
                navigator.simulator()
                        .setConfig(
                                SimulatorConfig.builder(SimulatorConfig.Type.SIMULATE_LOCATIONS_ALONG_ROUTE)
                                        .setSimulateSpeed(55)
                                        .build()
                        ).setEnable(true);
            }
            // Guidance starts on the route id of the first entry, which the check above has shown
            // to exist.
            navigator.startNavigation(((NavDriveRoute) navRoutePlan.getRouteDatas().get(0)).getRouteId());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_activity_navi);
        Intent intent = getIntent();
        startPoint = intent.getParcelableExtra("start");
        endPoint = intent.getParcelableExtra("end");
        wayPoints = intent.getParcelableArrayListExtra("wayPoints");

        voicePlayer = new TtsEngine(DiDaApplicationLike.context);
        initNavigator();
        planRoute();
    }

    @Override
    public void onDestroy() {
        if (navigator != null) {
            navigator.stopNavigation();
        }
        // Teardown reverses initNavigator: the view root is destroyed, the observer unregistered,
        // the layer removed and the root unbound.
        navigatorLayerRoot.onDestroy();
        navigator.unregisterObserver(observer);

        navigatorLayerRoot.removeViewLayer(navigatorLayerView);
        navigator.unbindView(navigatorLayerRoot);
        navigator.stopNavigation();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        navigatorLayerRoot.onPause();
        // The keep-screen-on flag is held only between onResume and onPause.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();

    }

    @Override
    public void onResume() {
        navigatorLayerRoot.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();

    }

    @Override
    public void onStart() {
        // Each lifecycle callback is forwarded to the SDK view root, which initNavigator must
        // already have created in onCreate.
        navigatorLayerRoot.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        navigatorLayerRoot.onStop();
        super.onStop();
    }

    /**
     * Static accessor the TTS player's broadcast uses to reach voicePlayer.
     */
    public static TtsEngine getVoicePlayer(TencentNaviActivity activity) {
        return activity.voicePlayer;
    }
}
