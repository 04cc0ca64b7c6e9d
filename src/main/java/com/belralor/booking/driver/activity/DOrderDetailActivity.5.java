package com.belralor.booking.driver.activity;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionEntity;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.InternshipTipsDialogData;
import com.belralor.booking.driver.entity.PreFaceCheckEntity;
import com.belralor.booking.driver.fragment.DOrderCancelFragment;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.fragment.DOrderPreBidNewFragment;
import com.belralor.booking.driver.fragment.DOrderToDesFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.fragment.DSCTXInnerNaviFragment;
import com.belralor.booking.driver.fragment.DSCTXMapFragment;
import com.belralor.booking.driver.fragment.DMapFragment;
import com.belralor.booking.driver.fragment.DMultiMapFragment;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.record.manager.RecordManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;

import app.config.dynamic.DynamicConfigManager;
import map.search.source.CameraParams;
import common.base.map.navi.session.NaviSession;
import common.base.map.navi.session.callback.NaviSessionCallback;
import app.push.BusDispatcher;
import app.chat.model.OrderStatusEvent2;
import app.ride.driver.DriverRideView;
import app.ride.driver.RideProvider;
import h.n.a.j.model.PipStateEvent;
import h.n.a.j.model.TextHolder;
import app.carpool.facecheck.FaceCheckApi;
import app.carpool.facecheck.PreFaceCheckCallback;
import app.carpool.facecheck.RideStateCache;
import app.carpool.facecheck.RouteDistanceCache;
import app.util.NavigationHelper;
import app.util.StringUtils2;
import app.util2.DriverVerifyHelper;
import app.util2.ScreenUtils;
import common.ui.popup.DialogQueue;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机端 | 行程详情
 */
@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider,
        DriverRideView,
        DSCTXGDMapFragment.NavDataListener,
        RideStateCache.RefreshListener {

    public static final int DEFAULT_MODE = 1;
    public static final String EXTRA_LIST_SORT_ORDER = "LIST_SORT_ORDER";
    public static final String EXTRA_POSITION_ORDER_LIST = "position_order_list";
    public static final String LAST_POINTS_KEY = "LAST_POINTS";

    /**
     * Static fields shared across instances. They are cleared in onDestroy only when activeCount
     * is zero.
     */
    public static MapPointEntity fromPoint;
    public static MapPointEntity destPoint;
    /**
     * Set to true when entering the small window and never reset in this class.
     */
    public static boolean wasInPictureInPicture;
    public static ChangeQuickRedirect changeQuickRedirect;

    public NaviSession naviSession;
    public BasicRouteEntity basicRoute;
    public SecureViewModel secureViewModel;
    public String candidateLineId;
    public BidSuccessInfo bidSuccessInfo;
    public int pendingRequestCode;

    // ========== View 绑定 ==========
    @BindView(R.id.clTopAll)
    public ViewGroup clTopAll;
    @BindView(R.id.flGuide)
    public ViewGroup flGuide;
    @BindView(R.id.flMap)
    public FrameLayout flMap;
    @BindView(R.id.flOrder)
    public FrameLayout flOrder;
    @BindView(R.id.flRoute)
    public FrameLayout flRoute;
    @BindView(R.id.ivReport)
    public ImageView ivReport;
    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;

    // ========== 地图 Fragment 引用 ==========
    public DSCTXMapFragment sctxMapFragment;
    public DSCTXGDMapFragment sctxGdMapFragment;
    public DSCTXInnerNaviFragment innerNaviFragment;
    public DMapFragment mapFragment;
    public DMultiMapFragment multiMapFragment;

    public PictureInPictureParams.Builder pipParamsBuilder;
    public View guideView;
    public DOrderDetailVM viewModel;
    public NavigationHelper bidPresenter;
    public NavigatorLayerRootDrive navigatorLayer;

    // ========== 业务状态 ==========
    public boolean packPersonNumOverSeatRemind = false;
    /**
     * A weak reference, so holding it does not keep a removed fragment alive. It starts empty.
     */
    public WeakReference<BaseOrderDetailFragment> currentFragmentRef = new WeakReference<>(null);
    public int activeCount = 0;
    /**
     * -1 means no selection. It is reset to -1 when leaving the small window.
     */
    public int selectedIndex = -1;
    public boolean bidSucceeded = false;
    public int bidStatus = -1;
    public int counter = 0;
    public String extraInfo = "";
    /**
     * Visibilities saved before entering the small window, keyed by view.
     */
    public HashMap<View, Integer> savedVisibilities = new HashMap<>();

    // ========== 生命周期 ==========

    @Override
    public void onDestroy() {
        // When PatchProxy reports the call as handled, the method returns without running its own
        // body. The same guard opens every method here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4992, new Class[0], void.class).isSupported) {
            return;
        }
        // Unregistered before super.onDestroy so no refresh callback arrives during teardown.
        RideStateCache.unregister(activity);
        super.onDestroy();
        // fromPoint and destPoint are static and shared by every instance, so they are cleared
        // only when activeCount is zero.
        if (activeCount == 0) {
            destPoint = null;
            fromPoint = null;
        }
        // Pending main-thread callbacks are dropped so none of them runs against the destroyed
        // activity.
        mainHandler.removeCallbacksAndMessages(null);
        BusDispatcher.unregister(this);
        NaviSession session = naviSession;
        // The callback is detached so the navigation session stops calling into this activity once
        // it is destroyed.
        if (session != null) {
            session.setCallback((NaviSessionCallback) null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 4982, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        parseIntent(intent);

        if (ride == null) {
            return;
        }

        // The dialog appears only when the loaded ride id differs from chatType. bidSuccessInfo is
        // then cleared so onStart does not pass the same info to reloadWithBid a second time.
        if (!TextUtils.equals(ride.getId(), chatType)) {
            showBidSuccessDialog(chatType, candidateLineId, bidSuccessInfo);
            bidSuccessInfo = null;
        }
    }

    @Override
    public void onStart() {
        // The start trace opens before the PatchProxy guard, so every return path below must call
        // endStartTrace or the trace stays open.
        ActivityInfo.onStartTrace(DOrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4985, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endStartTrace(DOrderDetailActivity.class.getName());
            return;
        }
        super.onStart();
        if (ride != null) {
            // An existing ride shown on the cancel page, or one that is not the driver's current
            // ride, is not reloaded when the activity starts.
            if (fragment instanceof DOrderCancelFragment || !isDriverCurrentRide()) {
                ActivityInfo.endStartTrace(DOrderDetailActivity.class.getName());
                return;
            }
        }

        // Once a bid has succeeded, onStart never reloads. The trace is still closed on this path.
        if (bidSucceeded) {
            ActivityInfo.endStartTrace(DOrderDetailActivity.class.getName());
            return;
        }
        // bidSuccessInfo is consumed once. The first start after it is set reloads with it, and
        // later starts fall back to a plain reload.
        if (bidSuccessInfo != null) {
            viewModel.reloadWithBid(false, bidSuccessInfo);
            bidSuccessInfo = null;
        } else {
            viewModel.reload();
        }
        ActivityInfo.endStartTrace(DOrderDetailActivity.class.getName());
    }

    @Override
    public void onStop() {
        // The stop trace is recorded before the PatchProxy guard, so it runs even when the body is
        // redirected.
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DOrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4987, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(DOrderDetailActivity.class.getName());
            return;
        }
        super.onResume();

        // A missing record permission or authorization is reported for this ride, but only when
        // chatType is known.
        if (!RecordManager.getInstance().isRecordPermissionGranted(this)
                || !RecordManager.getInstance().isRecordAuthorizationGranted()) {
            if (secureViewModel != null && !TextUtils.isEmpty(chatType)) {
                secureViewModel.postSoundRecord(2, chatType, "3", 2);
            }
        }

        // The flag is reset before the dialog is shown, so the reminder appears once per time it
        // is set.
        if (packPersonNumOverSeatRemind) {
            packPersonNumOverSeatRemind = false;
            DialogManager.showTipDialog(
                    "当前座位数不满足本次行程人数，请预留充足的座位数。",
                    "",
                    null,
                    -1,
                    -1,
                    Collections.singletonList("我知道了"),
                    -1);
        }

        // 小窗状态监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (isInPictureInPictureMode()) {
                onPictureInPictureModeChanged(false, null);
            }
            if (ConfigWrapperManager.Companion.getInstance().isCarpoolRideNaviTrajectoryCoverage() || ConfigWrapperManager.Companion.getInstance().isCarpoolHelpRideNaviTrajectoryCoverage()) {
                // The event carries this instance's hashCode so receivers can tell which page
                // changed state. It is posted only when either trajectory coverage switch is on.
                BusDispatcher.postToBus(new PipStateEvent(this.hashCode(), 0));
            }
        }
        ActivityInfo.endResumeTrace(DOrderDetailActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DOrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4988, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endPauseActivity(DOrderDetailActivity.class.getName());
            return;
        }
        super.onPause();
        // Route distances are persisted on every pause.
        RouteDistanceCache.getInstance().persist();
        ActivityInfo.endPauseActivity(DOrderDetailActivity.class.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 4989, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4983, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onUserLeaveHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onUserLeaveHint();
        // Leaving the app with the home action tries to move the page into the small window.
        tryEnterPictureInPicture();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isInPictureInPictureMode ? (byte) 1 : (byte) 0), newConfig}, this, changeQuickRedirect,
                false, 5085, new Class[]{Boolean.TYPE, Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // The mode switch is handled only with a non-null configuration on a PiP-capable device.
        // Otherwise only the superclass runs.
        if (isPipSupported() && newConfig != null) {
            if (isInPictureInPictureMode) {
                wasInPictureInPicture = true;
                // 记录进入小窗前各视图的可见性
                savedVisibilities.put(flGuide, flGuide.getVisibility());
                savedVisibilities.put(clTopAll, clTopAll.getVisibility());
                savedVisibilities.put(flOrder, flOrder.getVisibility());
                savedVisibilities.put(ivReport, ivReport.getVisibility());
                savedVisibilities.put(ll_empty, ll_empty.getVisibility());
                savedVisibilities.put(flRoute, flRoute.getVisibility());
                savedVisibilities.put(flMap, flMap.getVisibility());
                setContentViewsVisible(false);
                onEnterPictureInPicture();
                LayoutInflater layoutInflater = getLayoutInflater();
                View view;
                if (!(layoutInflater instanceof LayoutInflater)) {
                    view = layoutInflater.inflate(R.layout.s1, null);
                } else {
                    view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.s1, null);
                }
                guideView = view;
                attachMapContainer((FrameLayout) view.findViewById(R.id.map_container));
                // guideView holds the map container used while in the small window. It is removed
                // again through flGuide.removeAllViews on exit.
                flGuide.addView(guideView);
                loadPipMapFragment();
            } else {
                // On leaving the small window, every map fragment reference, the current fragment
                // and the selection are dropped, and selectedIndex returns to -1. The reload then
                // rebuilds the detail page from scratch.
                flGuide.removeAllViews();
                mapFragment = null;
                innerNaviFragment = null;
                multiMapFragment = null;
                sctxMapFragment = null;
                sctxGdMapFragment = null;
                fragment = null;
                currentFragmentRef.clear();
                selectedIndex = -1;
                setContentViewsVisible(true);
                DOrderDetailVM vm = viewModel;
                if (vm != null) {
                    vm.reload();
                }
            }
            notifyPipModeChanged(isInPictureInPictureMode);
        }
    }

    @OnClick({R.id.ivEmptyBack, R.id.tv_empty_retry, R.id.tvRouteLine, R.id.ivReport, R.id.tvGoGuide})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4998, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivEmptyBack:
                onBackPressed();
                break;
            case R.id.tv_empty_retry:
                viewModel.reload();
                break;
            case R.id.tvRouteLine:
                showRouteChangeFragment();
                break;
            case R.id.ivReport:
                showReportDialog();
                break;
            case R.id.tvGoGuide:
                FaceCheckApi.checkPreOnRide(chatType, "4", new PreFaceCheckCallback() {
                    @Override
                    public void onPreCheckResult(PreFaceCheckEntity preCheck) {
                        if (PatchProxy.proxy(new Object[]{preCheck}, DOrderDetailActivity.this, changeQuickRedirect, false, 5106,
                                new Class[]{PreFaceCheckEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The pre-check answers asynchronously, so the activity may already be
                        // finishing or destroyed by then. In that case the result is ignored.
                        if (isDestroyed() || isFinishing()) return;
                        if (fragment != null && fragment instanceof DOrderToDesFragment) {
                            ((DOrderToDesFragment) fragment).onGoGuideClicked();
                        }
                        if (fragment != null && fragment instanceof DOrderOnRideFragment) {
                            ((DOrderOnRideFragment) fragment).onGoGuideClicked();
                        }
                        if (preCheck != null) {
                            BeforeOnRideRecognitionEntity beforeOnRideRecognitionEntity = preCheck.getRecognition_info();
                            if (beforeOnRideRecognitionEntity != null) {
                                // A need_recognition value of 1 sends the driver to face detection
                                // with request code 2123. When no basicRoute is present, an empty
                                // route id is passed.
                                if (beforeOnRideRecognitionEntity.getNeed_recognition() == 1) {
                                    DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(chatType, ""));
                                    FaceDetectionActivity.startFaceDetection(DOrderDetailActivity.this,
                                            basicRoute != null ? basicRoute.getId() + "" : "",
                                            chatType,
                                            beforeOnRideRecognitionEntity.getHit_scene_type(), 2123);
                                } else {
                                    // A ride whose big status is below 50 gets setRideStatus(0).
                                    // At 50 or above, the dynamic config flag and RideStateCache
                                    // decide between external navigation to the end point and
                                    // setRideStatus(1).
                                    if (ride.getBigStatus() < 50) {
                                        setRideStatus(0);
                                    } else {
                                        if (DynamicConfigManager.getInstance().getDynamicConfig().getDriverNavigation_PassengerAboardDidaMapNav() == 0 && !RideStateCache.isEligibleActive(DOrderDetailActivity.this)) {
                                            bidPresenter.tryNavigate(isSctxMode(),
                                                    ride.getEndPointInfo(), 0, 1, 1);
                                        } else {
                                            setRideStatus(1);
                                        }
                                    }
                                }
                            } else {
                                if (ride.getBigStatus() < 50) {
                                    setRideStatus(0);
                                } else {
                                    if (DynamicConfigManager.getInstance().getDynamicConfig().getDriverNavigation_PassengerAboardDidaMapNav() == 0 && !RideStateCache.isEligibleActive(DOrderDetailActivity.this)) {
                                        bidPresenter.tryNavigate(isSctxMode(),
                                                ride.getEndPointInfo(), 0, 1, 1);
                                    } else {
                                        setRideStatus(1);
                                    }
                                }
                            }
                        } else {
                            // With no pre-check result, the navigation config flag and
                            // RideStateCache are not consulted, and only the big status decides.
                            if (ride.getBigStatus() < 50) {
                                setRideStatus(0);
                            } else {
                                setRideStatus(1);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }

        // This runs after every handled click. For tvGoGuide it runs before the pre-check callback
        // has answered.
        BaseOrderDetailFragment current = fragment;
        if (current != null && current instanceof DOrderPreBidNewFragment) {
            ((DOrderPreBidNewFragment) current).onHostViewClicked();
        }
    }

    // ========== 事件订阅 ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent2 eventBusMessage2) {
        if (PatchProxy.proxy(new Object[]{eventBusMessage2}, this, changeQuickRedirect, false, 5008, new Class[]{OrderStatusEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        int statusCode = eventBusMessage2.getStatusCode();
        String rideId = String.valueOf(eventBusMessage2.getRideId());
        // The listed codes reload without the flag. Code 175 reloads with it. All other codes are
        // ignored, and a reload happens only if the view model contains the event's ride.
        switch (statusCode) {
            case 105:
            case 107:
            case 116:
            case 161:
            case 166:
            case 331:
                viewModel.reloadIfRideContained(rideId, false);
                break;
            case 175:
                viewModel.reloadIfRideContained(rideId, true);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void passengerNotConfirm(TextHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 5013, new Class[]{TextHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // The warning is shown only when the event text equals this page's non-empty chatType.
        if (!TextUtils.isEmpty(chatType) && chatType.equals(holder.getText())) {
            showPassengerStatusWarning();
        }
    }

    // ========== 视图回调 ==========

    public void showKeyboard(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5051, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        showSoftInput(view);
    }

    @Override
    public void startActivityAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        overridePendingTransition(R.anim.c_, R.anim.bc);
    }

    @Override
    public void onMapChangeFinish(CameraParams cameraPosition, boolean success) {
        if (PatchProxy.proxy(new Object[]{cameraPosition, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4960, new Class[]{CameraParams.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMapChangeFinish(cameraPosition, success);
        // The overlay is redrawn only after a camera change that succeeded.
        if (fragment != null && success) {
            fragment.showOverlay();
        }
    }

    // 保证面板下方至少留出屏幕高度的 5%
    private int clampPanelHeight(int height, int offset) {
        Object[] args = {Integer.valueOf(height), Integer.valueOf(offset)};
        ChangeQuickRedirect redirect = DOrderDetailActivity.changeQuickRedirect;
        Class[] argTypes = new Class[2];
        Class<Integer> intType = int.class;
        argTypes[0] = intType;
        argTypes[1] = intType;
        PatchProxyResult result = PatchProxy.proxy(args, this, redirect, false, 4954, argTypes, intType);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int screenHeight = ScreenUtils.getScreenHeight(this);
        double screenHeightD = screenHeight;
        // Worked example: with screenHeight 2000, offset 100 and height 1850, the space left is
        // 2000-100-1850 = 50, which is within 5% (100). The result is then (int)(2000*0.95)-100 =
        // 1800, leaving exactly 100 below. A height of 1500 leaves 400 and is returned unchanged.
        return screenHeight - offset - height <= 0.05 * screenHeightD ? (int) (screenHeightD * 0.95) - offset : height;
    }

    private void requestStatusPopup(RideEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 5050, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity == null) {
            return;
        }
        String scene = null;
        String popupType = "strong_popup_driver_order";
        // Only big statuses 30, 40, 50 and 90 map to a popup scene, and 90 also switches the popup
        // type. Any other status requests nothing.
        switch (entity.getBigStatus()) {
            case 30:
                scene = "cx_passenger_paided";
                break;
            case 40:
                scene = "cx_driver_click_start";
                break;
            case 50:
                scene = "cx_driver_click_start_point";
                break;
            case 90:
                popupType = "strong_popup";
                scene = "carpool_cancel_page";
                break;
            default:
                break;
        }
        // No popup request is made when no scene was chosen.
        if (!TextUtils.isEmpty(scene)) {
            requestPopup(popupType, scene, false);
        }
    }

    private void showInternshipTips(String tips) {
        if (PatchProxy.proxy(new Object[]{tips}, this, changeQuickRedirect, false, 5003, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty tips produce no dialog.
        if (StringUtils2.isEmpty((CharSequence) tips)) {
            return;
        }
        // The tips are enqueued in the dialog queue instead of being shown directly.
        DialogQueue.with(this).enqueue(new InternshipTipsDialogData(tips));
    }
}
