package com.belralor.booking.passenger.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.POrderState;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.map.widget.PassengerPreOnRoadPoiView;
import com.belralor.booking.map.widget.PassengerWaitTimeWindowPoi;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.map.widget.StationMarkerView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.passenger.fragment.PMapFragment;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidOldFragment;
import com.belralor.booking.passenger.fragment.PassengerRadarNewFragment;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.widget.JDAdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.im.bridge.ImServiceBridge;
import app.prefs.AppPreferences;
import com.belralor.booking.util.DensityUtil;
import app.order.passenger.callback.RideListView;
import app.booking.base.order.host.FragmentHost;
import app.util2.AdReporter;
import app.util.ScreenUtil;
import app.dialog.DialogProviders;
import app.order.state.StoreSubscriber;
import app.xlog.AppLogger;
import map.search.source.CameraParams;
import app.map.sdk.model.listener.MapClickListener;
import map.option.MarkerOptions2;
import navi.config.BaseSyncManager;
import app.map.state.manager.MapStateManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Passenger order detail screen. bigStatus, derived from each detail response, chooses the card
 * fragment under the map and whether the map runs in SCTX mode or as a plain PMapFragment.
 */
@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity implements RideListView, StoreSubscriber<POrderState>, FragmentHost {
    /**
     * Every non-trivial method first offers its arguments to PatchProxy with this field. When a
     * patch supports the call, the patch handles it and the original body is skipped entirely,
     * including any null checks below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PAYMENT_TAG = "payment";

    @BindView(R.id.jdAdView)
    public JDAdView jdAdView;
    public boolean isAdExpanded;

    @BindView(R.id.flRoot)
    public DragViewLayout flRoot;
    @BindView(R.id.llTitleBack)
    public ViewGroup llTitleBack;
    @BindView(R.id.flMap)
    public FrameLayout flMap;
    public StationMarkerView stationMarkerView;

    public SecureViewModel secureViewModel;
    public BaseSyncManager mapController;
    public PMapFragment mapFragment;
    public BaseOrderDetailFragment lastOrderFragment;
    public PayFragment payFragment;

    public List<IMarker> markers = new ArrayList<>();

    public HashMap<String, MapPointEntity> mapPointCache = new HashMap<>();
    public DiDaMapView mapView;
    public Bitmap carpoolIconBitmap;

    public static final int REQUEST_CODE_ORDER = 2001;

    public IMarker startMarker, endMarker;

    public PassengerWaitTimeWindowPoi passengerWaitWindow;
    public PassengerWaitTimeWindowPoi dropoffWaitWindow;

    public boolean defaultFlag = true;

    /**
     * Applies one detail response. The fields set before the ride check update even when the
     * response has no ride. Status, card, map and tracking changes happen only when a ride is
     * present.
     */
    private void refreshOrderDetail(@NonNull GetOrderDetailResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 24816,
                new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
            return;
        }

        RideEntity rideEntity = resp.getRide();

        this.currentStage = resp.getReview_beike_amount();

        this.taskProcess = resp.getTask_schedule();
        this.etaSeconds = resp.getNew_declined_gray();

        this.orderDetailResp = resp;
        if (rideEntity != null) {
            // A driver status of 90 forces the cancelled page whatever bigStatus the server sent.
            if (rideEntity.getDriver_status() == 90) {
                bigStatus = 90;
            } else {
                bigStatus = rideEntity.getBigStatus();
                // 如果大状态还是0，根据 status 判断页面应展示的状态
                if (bigStatus == 0) {
                    // An unknown status leaves this at -1, so bigStatus stays 0 and no card status
                    // applies. A null status string makes the switch throw NullPointerException.
                    int passengerBigStatus = -1;
                    switch (rideEntity.getStatus()) {
                        case "replied":
                            passengerBigStatus = 0;
                            break;
                        case "paid":
                            passengerBigStatus = 1;
                            break;
                        case "onride":
                            passengerBigStatus = 2;
                            break;
                        case "cancelled":
                            passengerBigStatus = 3;
                            break;
                        case "new":
                            passengerBigStatus = 4;
                            break;
                    }

                    switch (passengerBigStatus) {
                        case 0:
                            // 已预约
                            bigStatus = 20;
                            break;
                        case 1:
                            // 已支付
                            bigStatus = 30;
                            break;
                        case 2:
                            // 行程中
                            bigStatus = 80;
                            break;
                        case 3:
                            // 已取消
                            bigStatus = 90;
                            break;
                        case 4:
                            // 等待接单
                            bigStatus = 10;
                            break;
                    }
                }
            }

            // 进入订单埋点
            {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("order_id", rideEntity.getId());
                eventMap.put("status_p", rideEntity.getPassenger_status());
                eventMap.put("status_d", rideEntity.getDriver_status());

                AdReporter.onEvent(POrderDetailActivity.this, "ckd_service_sfc_passenger_enterOrderPage", eventMap);
            }

            // Only statuses from 20 up to, but not including, 90 mark the passenger as having an
            // order and start location updates. For example, 10 (waiting) and 90 (cancelled) skip
            // this.
            if (bigStatus < 20 || bigStatus >= 90) {
            } else {
                DiDaApplicationLike.passengerHasOrder = true;
                ImServiceBridge.INSTANCE.startLocation();
            }

            // The safety switch dialog may stay open only while bigStatus is 60.
            if (bigStatus != 60 && DialogProviders.activityProvider(this).hasDialog(new SafeSwitchEntity())) {
                DialogProviders.activityProvider(this).dismissDialog(new SafeSwitchEntity());
            }

            // The night popup is shown only for 40 <= bigStatus < 60, and only when the server
            // flag is 1.
            if (bigStatus >= 40 && bigStatus < 60 && resp != null && resp.getNight_popup() == 1) {
                showNightPopup(resp);
            }

            // On the first load ride is still null, so the full rebuild below always runs once,
            // even though bigStatus and lastBigStatus can both be 0. After that, an unchanged
            // status refreshes the current card and map in place, without a fragment transaction.
            if (ride != null && lastBigStatus == bigStatus) {
                ride = rideEntity;
                // 状态没有变化时，刷新当前卡片和地图
                if (fragment != null && fragment.isAdded()) {
                    fragment.onOrderDetailLoaded(resp);
                }
                updateMap(null);
            } else {
                // Recorded before the card is rebuilt, so the next response with the same status
                // takes the in-place path above.
                lastBigStatus = bigStatus;

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                ride = rideEntity;
                llTitleBack.setVisibility(View.GONE);

                // Status 10 starts with no card. The checks below act only on whatever fragment
                // holds after updateRideView.
                if (bigStatus == 10) {
                    fragment = null;
                }

                updateRideView(ride);
                // Passing ft lets a new map fragment be added in the same transaction as the card
                // change.
                updateMap(ft);
                // A different card instance replaces the old one. If the same card is already
                // added, the transaction is still committed so that any map change made inside it
                // lands, and the card then gets the new data.
                if (fragment != null && fragment != lastOrderFragment) {
                    // Unpaid and radar cards appear without animation. Leaving the radar card
                    // animates only the incoming card.
                    if (fragment instanceof POrderDetailUnpaidFragment
                            || fragment instanceof PassengerRadarNewFragment) {
                        // 不加切换动画
                    } else if (lastOrderFragment instanceof PassengerRadarNewFragment) {
                        ft.setCustomAnimations(R.animator.carpool_card_anim_in, 0);
                    } else {
                        ft.setCustomAnimations(R.animator.carpool_card_anim_in, R.animator.carpool_card_anim_out);
                    }
                    // commitAllowingStateLoss lets the switch go through even after the activity
                    // state was saved. That switch is then not part of the saved state.
                    ft.replace(R.id.flOrderDetail, fragment).commitAllowingStateLoss();
                    lastOrderFragment = fragment;
                } else if (fragment != null && fragment.isAdded()) {
                    ft.commitAllowingStateLoss();
                    fragment.onOrderDetailLoaded(resp);
                }

                updateTrafficSwitch();
                // The title is hidden for every card except POrderDetailUnpaidOldFragment.
                if (!(fragment instanceof POrderDetailUnpaidOldFragment)) {
                    setTitleVisibility(View.GONE, 1.0f);
                }

                // Unpaid and radar cards get the default status bar style. All other cards get a
                // light status bar over flMap.
                if (fragment instanceof POrderDetailUnpaidFragment
                        || fragment instanceof PassengerRadarNewFragment) {
                    ScreenUtil.resetStatusBarStyle(POrderDetailActivity.this, flMap);
                } else {
                    ScreenUtil.applyLightStatusBar(POrderDetailActivity.this, flMap);
                }
            }
        }
    }

    private void updateMap(FragmentTransaction ft) {
        if (PatchProxy.proxy(new Object[]{ft}, this, changeQuickRedirect,
                false, 24818, new Class[]{FragmentTransaction.class}, Void.TYPE).isSupported) {
            return;
        }

        AppLogger.d("SCTXTag", "准备 update map");
        // 起点在起终点经度中点以西时为 true
        RideEntity itemRide = this.ride;
        // Updated only when both points have coordinates, otherwise the previous value (initially
        // true) is kept. The check is the same as the start lying west of the end. Example: from
        // 120.0, to 121.0 gives a midpoint of 120.5, and 120.0 < 120.5 gives true.
        if (itemRide != null && itemRide.getFrom_poi() != null && itemRide.getFrom_poi().getDDLatLng() != null
                && itemRide.getTo_poi() != null && itemRide.getTo_poi().getDDLatLng() != null) {
            defaultFlag = itemRide.getFrom_poi().getDDLatLng().lng < (itemRide.getFrom_poi().getDDLatLng().lng + itemRide.getTo_poi().getDDLatLng().lng) / 2.0;
        }
        // Runs 1.5 s later, so it checks whether the activity is already gone before touching the
        // card.
        messageHandler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                    false, 24901, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (fragment != null && fragment.isAdded()) {
                fragment.onDetailHidden();
            }
        }, 1500);

        fadeOutMapLoading();

        // Requires ride to be non-null. Refreshes in which bigStatus has not changed reach this
        // method only after ride has been set. SCTX mode applies from bigStatus 30 until the
        // passenger reaches 80 or the driver reaches 70.
        if (isSctxSdkActive() && ride.getBigStatus() >= 30 && ride.getPassenger_status() < 80 && ride.getDriver_status() < 70) {
            if (mapFragment != null) {
                // The plain map fragment is removed 100 ms later with commitNow, so it is gone
                // before polling restarts.
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                false, 24913, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        if (getMapFragment(POrderDetailActivity.this) != null) {
                            getSupportFragmentManager().beginTransaction().remove(POrderDetailActivity.getMapFragment(POrderDetailActivity.this)).commitNowAllowingStateLoss();
                            bindMapFragment(POrderDetailActivity.this, null);
                            startPolling(POrderDetailActivity.this);
                        }
                    }
                }, 100);
            }
            updateSctxMap();
            MapStateManager.getInstance().updateState(true, 0);
        } else if (isSctxPreDeparture()) {
            if (mapFragment != null) {
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                false, 24914, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        if (getMapFragment(POrderDetailActivity.this) != null) {
                            getSupportFragmentManager().beginTransaction().remove(POrderDetailActivity.getMapFragment(POrderDetailActivity.this)).commitNowAllowingStateLoss();
                            bindMapFragment(POrderDetailActivity.this, null);
                            startPolling(POrderDetailActivity.this);
                        }
                    }
                }, 100);
            }
            updateSctxMap();
            MapStateManager.getInstance().updateState(true, 0);
        } else {
            // Leaving SCTX mode releases the controller, and nulling it lets the next entry create
            // a fresh one.
            if (mapController != null) {
                MapStateManager.getInstance().updateState(false, 0);

                mapController.release();
                mapController = null;
            }
            // The view is hidden at once and removed from flRoot 1 s later. mapView is nulled
            // immediately, so addPreOnRoadMarker stops drawing on it.
            if (mapView != null) {
                mapView.setVisibility(View.GONE);
                DiDaMapView oldMapView = mapView;
                mapView = null;
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                false, 24915, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        if (oldMapView != null) {
                            flRoot.removeView(oldMapView);
                        }
                        startPolling(POrderDetailActivity.this);
                    }
                }, 1000);
            }

            // The map fragment is created once, from bigStatus 10 on. Padding rules are applied in
            // order and the last match wins. Base is 50dp, 115dp at status 20, and 235dp if that
            // card is the unpaid one. A visible ad sets 100dp, and status <= 13 sets 150dp.
            // Example: status 20 with the unpaid card and a visible ad gives 100dp + mapTopOffset.
            if (mapFragment == null && bigStatus >= 10) {
                int mapPadding = DensityUtil.dpToPx(50.0f) + mapTopOffset;
                if (bigStatus == 20) {
                    mapPadding = DensityUtil.dpToPx(115.0f) + mapTopOffset;
                    if (fragment != null && fragment instanceof POrderDetailUnpaidFragment) {
                        mapPadding = DensityUtil.dpToPx(235.0f) + mapTopOffset;
                    }
                }
                if (jdAdView.getVisibility() == View.VISIBLE) {
                    mapPadding = DensityUtil.dpToPx(100.0f) + mapTopOffset;
                }
                if (bigStatus <= 13) {
                    mapPadding = DensityUtil.dpToPx(150.0f) + mapTopOffset;
                }
                // Without a card, the bottom sheet height passed in is 0.
                mapFragment = PMapFragment.newInstance(ride, mapPadding, fragment != null ? (fragment.getBottomSheetPeekHeight() + fragment.getDefaultPeekHeight()) : 0);
                // Without a caller transaction the fragment commits on its own. Otherwise it joins
                // ft, which the caller commits.
                if (ft == null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flMap, mapFragment)
                            .commitAllowingStateLoss();
                } else {
                    ft.replace(R.id.flMap, mapFragment);
                }

                // User-driven camera moves record the time of the last user interaction. Any
                // finished move lets the card show its overlay.
                mapFragment.setMapChangeListener(new MapClickListener() {
                    @Override
                    public void onMapChangeFinish(CameraParams cameraPosition, boolean fromUserCallback) {
                        if (PatchProxy.proxy(new Object[]{cameraPosition, new Byte(fromUserCallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24916, new Class[]{CameraParams.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }

                        super.onMapChangeFinish(cameraPosition, fromUserCallback);
                        if (fragment != null && fragment.isAdded()) {
                            fragment.showOverlayAfterAnimation();
                        }
                        if (fromUserCallback) {
                            setLastEventTime(POrderDetailActivity.this, System.currentTimeMillis());
                        }
                    }
                });
                mapFragment.setAutoLocate(true);

                // Each lifecycle event of the map fragment restarts polling.
                mapFragment.setLifecycleCallback(new BaseMapFragment.LifecycleCallback() {
                    @Override
                    public void onLifecycleEvent() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                false, 24917, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        startPolling(POrderDetailActivity.this);
                    }
                });
            } else if (mapFragment != null && mapFragment.isAdded()) {
                mapFragment.showRides(new RideEntity[]{ride});
                if (ft == null) {
                    mapFragment.setPadding2(role);
                } else if (fragment != null) {
                    mapFragment.setPadding2(fragment.getBottomSheetPeekHeight() + fragment.getDefaultPeekHeight());
                }
            }
        }
        // Runs for every map mode, including both SCTX branches.
        updateTrafficSwitch();
    }

    private void addPreOnRoadMarker(TYPE type, int poiType, MapPointEntity poi, int zIndex, boolean isStartPoint) {
        if (PatchProxy.proxy(new Object[]{type, new Integer(poiType), poi, new Integer(zIndex), new Byte(isStartPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 24840, new Class[]{TYPE.class, Integer.TYPE, MapPointEntity.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A null mapView means the map view was torn down, so no marker is drawn.
        if (poi == null || mapView == null) {
            return;
        }

        PassengerPreOnRoadPoiView preOnRoadPoiView = new PassengerPreOnRoadPoiView(POrderDetailActivity.this, null, true);
        preOnRoadPoiView.setPoiInfo(poi.getShort_address(), poiType);

        ConstraintLayout consImage = preOnRoadPoiView.findViewById(R.id.cons_image);
        ImageView ivBottom = preOnRoadPoiView.findViewById(R.id.iv_bottom);

        // AT_MOST 10000 gives each view its wrap size. Without measuring, the heights used for the
        // anchor would be 0.
        preOnRoadPoiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        consImage.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ivBottom.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

        // 锚点 y：图标底部中心相对整个视图高度的比例
        int cutY = consImage.getMeasuredHeight();
        float bottomY = ivBottom.getMeasuredHeight() / 2f;
        float avY = cutY - bottomY;
        // Example: consImage 120 px, ivBottom 20 px gives avY = 120 - 10 = 110. With a view height
        // of 130 this gives an anchor of about 0.846.
        float iconAv = avY / preOnRoadPoiView.getMeasuredHeight();

        // While the new base order card shows, the start marker is a StationMarkerView at the
        // ride's own start point, with a fixed anchor and z-index. In that case the poi argument
        // is not used for the marker position.
        if (isNewBaseOrderShowing() && isStartPoint) {
            if (isNewBaseOrderShowing()) {
                if (startMarker != null) {
                    startMarker.remove();
                }
                // The marker's cancel option is on only while the order can be cancelled, the
                // start time has not passed and the driver is not late.
                stationMarkerView = new StationMarkerView(POrderDetailActivity.this, null, canCancelOrder() && isBeforeStartTime() && !isArrivedLate());
                stationMarkerView.setPoiName(ride.getFrom_poi().getShort_address());
                startMarker = mapView.getDdMap().addMarker(new MarkerOptions2().setAnchor(0.5f, 0.92f)
                        .setZIndex(15)
                        .setInfoWindowOffset(0, 90)
                        .setIconFromView(type, stationMarkerView)
                        .setFlat(false)
                        .setInfoWindowEnabled(false)
                        .setPosition(ride.getFrom_poi().getDDLatLng()));

                trackStationGuideView();
            }
        } else {
            IMarker marker = mapView.getDdMap().addMarker(new MarkerOptions2().setAnchor(0.5f, iconAv)
                    .setZIndex(zIndex)
                    .setInfoWindowEnabled(false)
                    .setFlat(false)
                    .setIconFromView(mapView.getType(), preOnRoadPoiView)
                    .setPosition(poi.getDDLatLng()));
            // Each end keeps at most one marker, and a new one removes the old one. A new start
            // marker also drops both wait-time windows.
            if (isStartPoint) {
                if (startMarker != null) {
                    startMarker.remove();
                }
                startMarker = marker;
                dropoffWaitWindow = null;
                passengerWaitWindow = null;
            } else {
                if (endMarker != null) {
                    endMarker.remove();
                }
                endMarker = marker;
            }
        }
    }

    private void addPoiMarker(TYPE type, int poiType, MapPointEntity poi, int zIndex) {
        if (PatchProxy.proxy(new Object[]{type, new Integer(poiType), poi, new Integer(zIndex)}, this, changeQuickRedirect,
                false, 24841, new Class[]{TYPE.class, Integer.TYPE, MapPointEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // mapView is not checked here, so it must be non-null when a poi is given.
        if (poi == null) {
            return;
        }

        PoiTextViewPro poiTextView = new PoiTextViewPro(this, null);
        poiTextView.setPoiInfo(poi.getShort_address(), poiType);
        poiTextView.hidePoiText();
        IMarker marker = mapView.getDdMap().addMarker(new MarkerOptions2().setAnchor(0.5f, 0.5f)
                .setZIndex(zIndex)
                .setIconFromView(type, poiTextView)
                .setInfoWindowEnabled(false)
                .setFlat(false)
                .setPosition(poi.getDDLatLng()));
        // The cache maps the marker id back to its point.
        markers.add(marker);

        mapPointCache.put(marker.getId(), poi);
    }

    private void loadCarpoolIcon(BaseSyncManager controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect,
                false, 24842, new Class[]{BaseSyncManager.class}, Void.TYPE).isSupported) {
            return;
        }

        // Does nothing once carpoolIconBitmap is set, and nothing when no icon URL is stored.
        if (carpoolIconBitmap == null) {
            String iconUrl = AppPreferences.getInstance().getString("key_carpool_icon", "");
            if (TextUtils.isEmpty(iconUrl)) {
                return;
            }
            com.bumptech.glide.Glide.with(this).asBitmap().load(iconUrl).listener(new CarpoolIconListener(this, controller)).submit(70, 70);
        }
    }

    public Timer refreshTimer;
    public Timer countdownTimer;
    public int etaSeconds = 0;

    public int currentStage;
    public TaskProcessEntity taskProcess;
    public boolean isPickupPoiShown = false;

    public int bigStatus;
    public int lastBigStatus;

    public String extraTag = "";

    public boolean isFromTakeOrder = false;

    public int mapTopOffset;

    public GetOrderDetailResp orderDetailResp;

    /**
     * 10 * 1000 ms is 10 s.
     */
    public int refreshIntervalMs = 10 * 1000;

    public long lastActionTime;

    /**
     * oldTop and oldBottom are ignored. Only the new top and bottom reach the map.
     */
    public void setMapPadding(int oldTop, int oldBottom, int top, int bottom) {
        if (PatchProxy.proxy(new Object[]{oldTop, oldBottom, top, bottom}, this, changeQuickRedirect,
                false, 24848, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        updateMapRect(top, bottom);
    }

    private void openQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect,
                false, 24854, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // Both point lookups must finish before zip emits. Whether the chain emits a value, fails,
        // or throws while being built, the quick order screen opens with the same arguments.
        try {
            Observable.zip(secureViewModel.getMapNaviPoint(quickOrderInfo.getStartAddress().getUid(), quickOrderInfo.getStartAddress(), 2, this, true),
                    secureViewModel.getMapNaviPoint(quickOrderInfo.getEndAddress().getUid(), quickOrderInfo.getEndAddress(), 2, this, false),
                    (localPoiEntity, localPoiEntity2) -> null).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object poiDetailEntity) {
                            if (PatchProxy.proxy(new Object[]{poiDetailEntity}, this, changeQuickRedirect,
                                    false, 24928, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            IndexNewActivity.startWithQuickOrder(POrderDetailActivity.this, quickOrderInfo, 2);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect,
                                    false, 24929, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            IndexNewActivity.startWithQuickOrder(POrderDetailActivity.this, quickOrderInfo, 2);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            IndexNewActivity.startWithQuickOrder(POrderDetailActivity.this, quickOrderInfo, 2);
        }
    }
}
