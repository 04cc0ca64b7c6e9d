package com.belralor.booking.passenger.activity;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.transition.AutoTransition;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.state.passenger.state.POrderState;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.entity.NightPopGirlsEntity;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.home.widget.ScreenShotView;
import com.belralor.booking.passenger.delegate.EvaluateGuideDialogDelegate;
import com.belralor.booking.passenger.fragment.POrderCompleteNewFragment;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.utils.LiveDataBus;
import com.belralor.booking.widget.JDAdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import app.push.BusDispatcher;
import app.chat.model.ActivityResult;
import app.chat.model.OrderStatusEvent2;
import app.util.TextHelper;
import app.order.passenger.callback.RideListView;
import app.dialog.presenter.AdDialogHelper;
import app.dialog.presenter.CancelOrderDialogHelper;
import app.dialog.presenter.NightPopGirlsDialogFactory;
import app.dialog.presenter.QuickPassOpenGuideDialogFactory;
import app.dialog.presenter.ReChooseRouteDialogFactory;
import app.dialog.presenter.SafeGuardDialogFactory;
import app.dialog.presenter.YawWarningPresenter;
import app.booking.main.order.host.FragmentHost;
import app.dialog.presenters.NpsSurveyDialogProvider;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.util2.ScreenUtil;
import app.util2.TempRecordCache;
import app.dialog.DialogProviders;
import app.util.common.RideOrderStore;
import app.order.state.StoreSubscriber;
import app.config.dynamic.DynamicConfigManager;
import app.xlog.AppLogger;
import map.search.source.CameraParams;
import navi.config.BaseSyncManager;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 订单详情页
 */
@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity implements RideListView, StoreSubscriber<POrderState>
        , FragmentHost {
    /**
     * Every PatchProxy.proxy call in this class reads this field. Each anonymous inner class
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MARKER_ANCHOR_Y = 90;
    public static final int MAP_PADDING_TOP = 115;

    @BindView(R.id.flRoot)
    public DragViewLayout flRoot;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivFeedBack)
    public ImageView ivFeedBack;
    @BindView(R.id.submitScreenShot)
    public ScreenShotView submitScreenShot;
    @BindView(R.id.touchView)
    public View touchView;

    @BindView(R.id.jdAdView)
    public JDAdView jdAdView;
    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;
    @BindView(R.id.iv_empty_Back)
    public ImageView iv_empty_Back;

    public int bigStatus;
    public int lastBigStatus;
    public String orderNo;
    public RideOrderStore actionDispatcher;
    public BaseSyncManager mapController;
    public boolean isPageVisible;
    public DiDaMapView mapView;
    public TaskProcessEntity taskProcess;

    public PayFragment payFragment;

    public int mapTopOffset;

    public boolean backToHome = false;
    public boolean isOrderChanged = false;
    public boolean isTakeOrderFlag;
    public boolean hasTrackData;
    public boolean hasTrackedPageView = false;

    public boolean isPickupPoiShown = false;
    public boolean isFromTakeOrder = false;
    public boolean cancelSent = false;

    public boolean isAdExpanded;

    public boolean isEtaUpdated = false;
    public boolean isCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(POrderDetailActivity.class.getName());
        // When PatchProxy reports the call as handled, the body is skipped. The activity trace
        // started above must still be closed here, or it would stay open.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24790, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(POrderDetailActivity.class.getName());
            return;
        }
        isFromTakeOrder = false;
        isTakeOrderFlag = false;
        hasTrackedPageView = true;
        if (getIntent() != null) {
            isFromTakeOrder = getIntent().getBooleanExtra("IS_FROM_TAKE_ORDER", false);
            isTakeOrderFlag = getIntent().getBooleanExtra("IS_FROM_TAKE_ORDER", false);
            isEtaUpdated = getIntent().getBooleanExtra("IS_NEED_CHECK_LOCATION", false);
            orderNo = (getIntent().hasExtra("REMIND_TYPE") ? getIntent().getStringExtra("REMIND_TYPE") : null);
        }

        // Window transitions are set before super.onCreate so they are already on the window when
        // the content is created. They apply only when the page was opened from take-order.
        if (isFromTakeOrder) {
            // The check is strictly greater than M, so this runs on API 24 and up. The fades last
            // 350 ms and the shared element transition lasts 400 ms. Ordering 0 is
            // TransitionSet.ORDERING_TOGETHER, so the child transitions run at the same time.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                getWindow().setEnterTransition(new Fade().setDuration(350));
                getWindow().setExitTransition(new Fade().setDuration(350));
                TransitionSet autoTransition = new AutoTransition().setDuration(400);
                autoTransition.setOrdering(0);
                getWindow().setSharedElementEnterTransition(autoTransition);
            }
        }
        super.onCreate(savedInstanceState);
        // The static bitmap is used once and then cleared. This drops the static reference and
        // keeps a later open from showing the same screenshot.
        if (isFromTakeOrder && PassengerOrderNavigator.cachedBitmap != null) {
            submitScreenShot.setBitmap(PassengerOrderNavigator.cachedBitmap);
            PassengerOrderNavigator.cachedBitmap = null;
            // Returning false from queueIdle removes the handler, so it runs only once. The
            // screenshot is hidden 400 ms after the first idle, which matches the 400 ms shared
            // element transition.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean queueIdle() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24962, new Class[0], Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    getTimerHandler(POrderDetailActivity.this).postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24963, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            submitScreenShot.setVisibility(View.INVISIBLE);
                        }
                    }, 400);
                    return false;
                }
            });
        } else {
            // With no screenshot to show, the view is removed from layout instead of only being
            // hidden.
            submitScreenShot.setVisibility(View.GONE);
        }
        // Each data class is mapped to the provider that builds its dialog. A later showDialog
        // call with an instance of that class picks the provider, as the EvaluateGuide case in
        // onActivityResult does.
        DialogProviders.activityProvider(this)
                .register(AdEntityVO.class, new AdDialogHelper())
                .register(YawWarningPresenter.YawWarningParams.class, new YawWarningPresenter())
                .register(SafeSwitchEntity.class, new SafeGuardDialogFactory())
                .register(CancelOrderDialogHelper.CancelOrderData.class, new CancelOrderDialogHelper(() -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24906, new Class[0], Unit.class);
                    if (result.isSupported) {
                        return (Unit) result.result;
                    }
                    // Once the cancel dialog finishes, the order detail is reloaded so the page
                    // shows the new state.
                    requestOrderDetail();
                    return null;
                }))
                .register(NightPopGirlsEntity.class, new NightPopGirlsDialogFactory())
                .register(ReChooseRouteDialogFactory.ReChooseRouter.class, new ReChooseRouteDialogFactory(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24905, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    YawSelectRouteActivity.start(DiDaApplicationLike.getCurrentActivity(), 0 ,rideId, ride, 0);
                }))
                .register(QuickPassOpenGuideDialogFactory.QuickPayGuide.class, new QuickPassOpenGuideDialogFactory(new QuickPassOpenGuideDialogFactory.QuickPayGuideListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void open() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24966, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        refreshPayState(POrderDetailActivity.this);
                    }

                    @Override
                    public void dismiss() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24968, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        loadAdWithCid("ride_paid", "boot", false);
                    }

                    @Override
                    public void onSkip() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24967, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Map<String, Object> orderIdMap = new HashMap<>();
                        orderIdMap.put("order_id", rideId);
                        AdReporter.onEvent(POrderDetailActivity.this, "ckd_service_sfc_passenger_click_not_quick_pay", orderIdMap);
                    }
                }))
                .register(EvaluateGuideDialogDelegate.EvaluateGuide.class, new EvaluateGuideDialogDelegate(new EvaluateGuideDialogDelegate.OnEvaluateSelectListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onEvaluateSelected(int selected) {
                        if (PatchProxy.proxy(new Object[]{selected}, this, changeQuickRedirect, false, 24964, new Class[]{int.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Nothing happens until the completion fragment has finished its animation
                        // and the ride is known. Choice 3 opens the experience dialog. Any other
                        // choice opens the evaluate page, and the positive flag is set only when
                        // the choice is 2.
                        if (fragment instanceof POrderCompleteNewFragment && fragment.isAnimationFinished()) {
                            if (ride != null) {
                                if (selected == 3) {
                                    ((POrderCompleteNewFragment) fragment).showExperienceDialog();
                                } else {
                                    V3UserSimpleInfoEntity driver = ride.getDriver_user_info();
                                    CarpoolEvaluateActivity.start(POrderDetailActivity.this, selected == 2, ride.getId(), driver.getLogourl(), "0", 2, ride.getCidForDriver());
                                }
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24965, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        resetDriverWaitView(POrderDetailActivity.this);
                    }
                }))
                .register(NPSSurveyDialogData.class, new NpsSurveyDialogProvider());

        TempRecordCache.removeExpired();
        BusDispatcher.postLocal(this);
        // The saved ride id is restored before getIntentData runs.
        if (savedInstanceState != null) {
            rideId = savedInstanceState.getString("ride_entity_id");
        }
        getIntentData();

        AppLogger.infoTagged("SCTXTag", "onCreate 注册监听");
        // This listener is registered here and removed in onDestroy. The two calls must stay
        // paired.
        ImServiceBridge.INSTANCE.addEtaListener(etaListener);

        // The permission check waits 100 ms and then for the next idle moment. By that time the
        // activity may be closing, which is why the finishing and destroyed check comes first.
        UiHandler.postDelay(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24908, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean queueIdle() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24909, new Class[0], Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        if (isFinishing() || isDestroyed()) {
                            return false;
                        }
                        int low3_5 = DynamicConfigManager.getInstance().getDynamicConfig().getBlockProcessWhenNoLocationPermission();
                        // The location permission check runs only while the banner is shown and
                        // the dynamic config value is 0.
                        if (isShowingBanner(POrderDetailActivity.this) && low3_5 == 0) {
                            checkLocationPermission();
                        }
                        return false;
                    }
                });
            }
        }, 100);

        // The observer is bound to this activity's lifecycle, so it needs no manual removal in
        // onDestroy.
        LiveDataBus.get().getLiveData("STATION_STYLE_UPDATE", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Boolean needUpdate) {
                        if (PatchProxy.proxy(new Object[]{needUpdate}, this, changeQuickRedirect, false, 24910, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (needUpdate) {
                            loadOrderDetail(POrderDetailActivity.this);
                        }
                    }
                });
        ActivityInfo.endTraceActivity(POrderDetailActivity.class.getName());
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views must be bound before any of the layout params below are read.
        ButterKnife.bind(this);
        observeSafeSwitch();
        //获取状态栏高度
        ViewGroup.MarginLayoutParams md = ((ViewGroup.MarginLayoutParams) ivBack.getLayoutParams());
        // mapTopOffset holds the status bar height. The back buttons sit just below it, and the ad
        // view sits 40 dp lower.
        md.topMargin = mapTopOffset = ScreenUtil.getStatusBarHeight(this);
        ivBack.setLayoutParams(md);

        //京东广告
        ViewGroup.MarginLayoutParams jdParams = (ViewGroup.MarginLayoutParams) jdAdView.getLayoutParams();
        jdParams.topMargin = mapTopOffset + (int) ScreenUtil.dpToPx(40);
        jdAdView.setLayoutParams(jdParams);

        ViewGroup.MarginLayoutParams jd_empty_Params = (ViewGroup.MarginLayoutParams) iv_empty_Back.getLayoutParams();
        jd_empty_Params.topMargin = mapTopOffset;
        iv_empty_Back.setLayoutParams(jd_empty_Params);

        touchView.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 24911, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The listener returns false, so the touch still reaches other views. Its only
                // effect is to collapse a visible ad.
                if (jdAdView != null && jdAdView.getVisibility() == View.VISIBLE) {
                    jdAdView.collapse();
                }
                return false;
            }
        });

        ll_empty.setVisibility(View.GONE);
        jdAdView.setOnExpandChangeListener(isExpand -> {
            if (PatchProxy.proxy(new Object[]{new Byte(isExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24904, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // onPayResult runs when the ad expands, or when the ad is not visible at the time of
            // the change.
            if (isExpand || jdAdView.getVisibility() != View.VISIBLE) {
                onPayResult(role, -1);
            }
        });

        ivFeedBack.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24903, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Feedback needs a ride id. The ride id is appended to the configured URL before the
            // whole URL is signed.
            if (ride != null) {
                WebviewActivity.start(hostActivity,
                        ApiConfig.signUrl(DynamicConfigManager.getInstance().getUrlConfig().getPassengerCarpoolDetail_FeedBackUrl() + "&rid=" + ride.getId()));
                trackRideFeedbackClick();
            }
        });
        flRoot.setDragTarget(ivFeedBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 24860, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Results go to the current fragment and the pay fragment only while each is added. After
        // that they are posted on the bus.
        super.onActivityResult(requestCode, resultCode, data);

        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        if (payFragment != null && payFragment.isAdded()) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }

        //发送activity 结果
        BusDispatcher.postToBus(new ActivityResult(requestCode, resultCode, data));
        switch (requestCode) {
            case 2001:
                // A new ride id arrives here. Status, ride and fragment are cleared so the next
                // load treats it as a fresh order, the way a take-order open would be handled.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    rideId = data.getStringExtra("ride_entity_id");
                    cancelSent = data.getBooleanExtra("show_dialog", false);
                    bigStatus = 0;
                    lastBigStatus = 0;
                    ride = null;
                    fragment = null;
                    isFromTakeOrder = true;
                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // EVALUATE_RESULT defaults to true, so a result without that extra never calls
                    // handleComment.
                    boolean passiveEvaluate = data.getBooleanExtra("EVALUATE_RESULT", true);
                    int evaluateCount = data.getIntExtra("EVALUATE_COUNT", 0);
                    if (!passiveEvaluate) {
                        if (evaluateCount > 0) {
                            handleComment(true, true);
                        } else {
                            handleComment(true, false);
                        }
                    }
                }
                // The evaluate guide dialog is shown for every result of this request, whether it
                // succeeded or not.
                DialogProviders.activityProvider(this)
                        .showDialog(new EvaluateGuideDialogDelegate.EvaluateGuide());
                break;
            case 8226:
                if (resultCode == Activity.RESULT_OK) {
                    // The handler is created on the current (main) looper. The toast appears 1 s
                    // after the result arrives.
                    new Handler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24930, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil.showToast("添加成功");
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While the empty state is shown, back always closes the page.
        if (ll_empty.getVisibility() != View.VISIBLE) {
            // The fragment handles back first. Only a true result, or having no fragment, lets the
            // page leave.
            if (fragment == null || fragment.onBackPressed()) {
                // When backToHome is set and a ride is loaded, the page goes to home instead of
                // finishing.
                if (backToHome && ride != null) {
                    IndexNewActivity.startActivity(this);
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(POrderDetailActivity.class.getName());
        // The pause trace must be closed on both exit paths.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24799, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endPauseActivity(POrderDetailActivity.class.getName());
            return;
        }
        super.onPause();
        isPageVisible = false;
        hasTrackedPageView = false;

        if (null != mapView) {
            mapView.pause();
            TYPE type = mapView.getType();
            if (type == TYPE.BAIDU) {
            } else if (type == TYPE.GAODE) {
            }
        }
        if (null != mapController) {
            mapController.pause();
        }
        ActivityInfo.endPauseActivity(POrderDetailActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Bitmaps are recycled and pending refresh callbacks are removed before super.onDestroy.
        submitScreenShot.recycleBitmaps();
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
        if (mapController != null) {
            // The controller is nulled after release so that onPause and other null checks skip
            // it.
            mapController.release();
            mapController = null;
        }

        // The map view is destroyed here only when its type is not GAODE.
        if (mapView != null && mapView.getType() != TYPE.GAODE) {
            mapView.destroy();
        }
        actionDispatcher.updateRideId(this);

        ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
        cancelRefreshTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent2 event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24808, new Class[]{OrderStatusEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        int msgType = event.getMsgType();
        // This local long hides the rideId field while this method runs.
        long rideId = event.getRideId();
        switch (msgType) {
            // Only the message types listed below are handled. Every other type is ignored.
            case 1002:
                fetchRedFlower(rideId);
                break;
            case 154:
            case 173:
            case 332:
                requestOrderDetail();
                break;
            case 178:
                // The change is flagged only when the event's ride matches the loaded ride and the
                // completion page is not showing. The ids are compared as strings because the ride
                // id is a String.
                if (!(fragment instanceof POrderCompleteNewFragment) && ride != null && TextHelper.isEqual(String.valueOf(rideId), ride.getId())) {
                    this.isOrderChanged = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMapChangeFinish(CameraParams status, boolean reason) {
        if (PatchProxy.proxy(new Object[]{status, new Byte(reason ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24861, new Class[]{CameraParams.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMapChangeFinish(status, reason);
        // Overlays are redrawn only after the camera move has finished.
        if (null != fragment) {
            fragment.showOverlayAfterAnimation();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 24794, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // The new intent is stored before getIntentData, so that getIntent returns the new intent
        // rather than the one that started the activity.
        setIntent(intent);
        getIntentData();
    }

}
