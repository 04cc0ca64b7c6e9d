package com.belralor.booking.passenger.activity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.PCancelFinishState;
import com.tortelix.order.state.passenger.state.PFinishState;
import com.tortelix.order.state.passenger.state.PNewState;
import com.tortelix.order.state.passenger.state.POnRideState;
import com.tortelix.order.state.passenger.state.POrderState;
import com.tortelix.order.state.passenger.state.PPickUpState;
import com.tortelix.order.state.passenger.state.PPreBidState;
import com.tortelix.order.state.passenger.state.PStatusState;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.passenger.fragment.NewBaseOrderFragment;
import com.belralor.booking.passenger.fragment.PMapFragment;
import com.belralor.booking.passenger.fragment.POrderCancelFragment;
import com.belralor.booking.passenger.fragment.POrderCompleteNewFragment;
import com.belralor.booking.passenger.fragment.POrderConfirmOnFragment;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidOldFragment;
import com.belralor.booking.passenger.fragment.POrderOnRideFragment;
import com.belralor.booking.passenger.fragment.PassengerRadarNewFragment;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.widget.JDAdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.order.state.StoreSubscriber;
import app.config.dynamic.DynamicConfigManager;
import app.chat.model.CancelResultEvent;
import app.order.passenger.host.FragmentHost;
import app.order.passenger.callback.RideListView;
import app.dialog.DialogProviders;
import app.dialog.presenter.QuickPassOpenGuideDialogFactory;
import app.analytics.events.IntentFlagHelper;
import app.im.bridge.ImServiceBridge;
import app.prefs.AppPreferences;
import app.yaw.guard.YawRouteGuard;
import app.passenger.home.navigation.PassengerRadarConfig;
import didi.sctx.passenger.PassengerSession;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import app.util2.ScreenUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 乘客订单详情
 */
@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity implements RideListView,
        StoreSubscriber<POrderState>, FragmentHost  {
    /**
     * Each method first offers its call to PatchProxy with this redirect and a fixed per-method
     * id. If the result is supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.flMap)
    public FrameLayout flMap;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivFeedBack)
    public ImageView ivFeedBack;
    @BindView(R.id.jdAdView)
    public JDAdView jdAdView;
    @BindView(R.id.llTitleBack)
    public ViewGroup llTitleBack;
    @BindView(R.id.titleDivider)
    public View titleDivider;
    /**
     * 地图展示Fragment
     */
    public PMapFragment mapFragment;
    public BaseOrderDetailFragment lastOrderFragment;

    public HashMap<String, MapPointEntity> mapPointCache = new HashMap<>();
    public static final String EVENT_STATION_STYLE_UPDATE = "STATION_STYLE_UPDATE";
    public static final int MAP_PADDING_SIDE = 50;
    public boolean etaTitleShown = false;

    public GetOrderDetailResp orderDetailResp;
    public int currentStage;
    public int bigStatus;
    public boolean isAdExpanded;

    public Bitmap carpoolIconBitmap;
    public TaskProcessEntity taskProcessEntity;
    public boolean isTakeOrderFlag;
    public String orderNo;
    /**
     * pageState, retryCount and extraTag hold the passenger status, driver status and ride id last
     * sent in the pageview report.
     */
    @SuppressLint("HandlerLeak")
    public int pageState = 0;
    public int retryCount = 0;
    public String extraTag = "";
    public int lastRouteState = -1;
    public boolean isLoading = false;
    public boolean isOrderChanged = false;
    public int etaSeconds = 0;
    public boolean isRefreshing = false;
    public boolean autoRefresh = true;
    /**
     * The last big status handled by updateRideView.
     */
    public int retryInterval = 0;
    public boolean isTrackingEnabled = false;
    public boolean isCancelled = false;
    public boolean isFromTakeOrder = false;
    public boolean cancelSent = false;
    public boolean isDriverArrived = false;

    /**
     * Finds this ride's entry by id and hands PassengerSession a count of entries around it. Any
     * exception, including a null list reaching list.size() below, is swallowed, and the travel
     * time keeps its previous value.
     */
    private void updateTravelTime(List<RideTrackInfoEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 24828, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    RideTrackInfoEntity rideTrackInfoEntity = list.get(i);
                    if (TextUtils.equals(ride.getId(), String.valueOf(rideTrackInfoEntity.getRide_id()))) {
                        int n2 = ride.getBigStatus();
                        if (n2 < 60) {
                            int n3 = 0;
                            // Counts the unbroken run of entries just before this one whose status
                            // is below 60, stopping at the first one at 60 or above. For example,
                            // with the ride at index 3, indexes 2 and 1 below 60 and index 0 at
                            // 60, the count is 2.
                            for (int j = i - 1; j >= 0 && getMultiRideBigStatus(j) < 60; --j) {
                                ++n3;
                            }
                            PassengerSession.getInstance().setTravelTime(n3);
                            break;
                        }
                        if (n2 < 80) {
                            // The first half of the list is tested against 60. The second half, up
                            // to this ride, is tested against 80, and this ride itself is not
                            // counted.
                            int n4 = list.size() / 2;
                            int n5 = 0;
                            for (int k = 0; k < n4; k++) {
                                if (getMultiRideBigStatus(k) < 60) {
                                    n5++;
                                }
                            }
                            int l;
                            for (l = n4; l < list.size(); l++) {
                                if (getMultiRideBigStatus(l) < 80 && !TextUtils.equals(ride.getId(), String.valueOf(list.get(l).getRide_id()))) {
                                    n5++;
                                }
                                if (TextUtils.equals(ride.getId(), String.valueOf(list.get(l).getRide_id()))) {
                                    break;
                                }
                            }
                            PassengerSession.getInstance().setTravelTime(n5);
                        }
                    }
                }
            }
            // Runs after whichever status branch above ran, and also when the list is empty. If
            // the ride sits in the second half, its distance from the end replaces any value set
            // above. For example, size 6 and the ride at index 4 gives 6 - 1 - 4 = 1.
            for (int i2 = list.size() / 2; i2 < list.size(); i2++) {
                if (TextUtils.equals(ride.getId(), String.valueOf(list.get(i2).getRide_id()))) {
                    PassengerSession.getInstance().setTravelTime((list.size() - 1) - i2);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CancelResultEvent cancelResultEvent) {
        // Null events and events already marked handled produce no toast.
        if (PatchProxy.proxy(new Object[]{cancelResultEvent}, this, changeQuickRedirect, false, 24889, new Class[]{CancelResultEvent.class}, Void.TYPE).isSupported || cancelResultEvent == null || cancelResultEvent.isHandled()) {
            return;
        }
        // The toast waits until the main queue is idle. Returning false removes the idle handler,
        // so it shows once per event.
        Looper.myQueue().addIdleHandler(() -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24900, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            ToastUtil.showToast(getString(R.string.cancel_trip_toast_content));
            return false;
        });
    }

    public void showAdPopup(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 24867, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // The ad shows only for big status 30 up to but not including 80, a non-null ad and a
        // display wider than 720. onPayResult below runs on both branches.
        if (bigStatus >= 30 && bigStatus < 80 && adEntityVO != null && ScreenUtils.getDisplayWidth(this) > 720) {
            jdAdView.setVisibility(View.VISIBLE);
            jdAdView.setAd(adEntityVO);
        } else {
            jdAdView.setVisibility(View.GONE);
        }
        onPayResult(bottomSheetState, -1);
    }

    @Override
    public void showLoadingMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new AlertDialog.Builder().setTitle((CharSequence) "车主已为你减免车费").setMessage((CharSequence) "无需支付额外费用，快去表达感谢吧。").setConfirmText("我知道了").setHideCancel(true).build().show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    @Override
    public void showRide(RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 24844, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity != null) {
            showEvaluateGuide();
        } else {
            requestOrderDetail();
        }
    }

    public void reloadRide(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 24858, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // chatType is the value the pageview report in onStateChanged2 sends as ride_id.
        chatType = str;
        requestOrderDetail();
    }

    private void updateRideView(RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 24888, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity == null) {
            return;
        }
        // retryInterval holds the last big status handled here. Together with isTrackingEnabled,
        // this skips repeat ad loads until the status changes; the first call always proceeds,
        // even for status 0.
        if (rideEntity.getBigStatus() == retryInterval && isTrackingEnabled) {
            return;
        }
        retryInterval = rideEntity.getBigStatus();
        isTrackingEnabled = true;
        int bigStatus = rideEntity.getBigStatus();
        String str = "";
        String str2 = "strong_popup_passenger_order";
        boolean z = true;
        // 40 and 50 load the order-popup ad with the flag false. 60 loads the hop-in ad under the
        // "strong_popup" slot with the flag true. Any other status loads nothing.
        if (bigStatus == 40) {
            str = "cx_driver_click_start";
            z = false;
        } else if (bigStatus != 50) {
            if (bigStatus == 60) {
                str = "cx_carpool_click_hop_in";
                str2 = "strong_popup";
            } else {
                z = false;
            }
        } else {
            str = "cx_driver_click_start_point";
            z = false;
        }
        if (!TextUtils.isEmpty(str)) {
            loadAdWithCid(str2, str, z);
        }
    }

    public void b(int i, float f) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Float.valueOf(f)}, this, changeQuickRedirect, false, 24864, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // f = 1 rotates the back icon by -90 degrees and f = 0 leaves it unrotated.
        this.ivBack.setRotation((-90.0f) * f);
        // The white title bar (-1 is opaque white, 0 transparent) and the divider need f at least
        // 1 and i equal to 3; a NaN f also passes this test.
        if (!(f < 1.0f) && i == 3) {
            this.titleDivider.setVisibility(View.VISIBLE);
            this.llTitleBack.setBackgroundColor(-1);
        } else {
            this.titleDivider.setVisibility(View.INVISIBLE);
            this.llTitleBack.setBackgroundColor(0);
        }
        // Any f in [0, 1) collapses a visible ad.
        if (this.jdAdView != null && this.jdAdView.getVisibility() == View.VISIBLE && f >= 0.0f && f < 1.0f) {
            this.jdAdView.collapse();
        }
    }

    public void b(boolean z, boolean z2) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), Byte.valueOf(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24865, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.llTitleBack.setBackgroundColor(z ? -1 : 0);
        this.titleDivider.setVisibility(z2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onStatusUpdate(int position, int status) {
        if (PatchProxy.proxy(new Object[]{position, status}, this, changeQuickRedirect, false, 24883, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // On API 23 and below, the map never scales or moves with the sheet.
        if (Build.VERSION.SDK_INT <= 23) {
            return;
        }
        if (mapFragment == null || !mapFragment.isAdded()) {
            return;
        }
        // A negative position scales the map up. For example, height 1000 and position -100 give
        // scale 1.1.
        if (position < 0) {
            float scale = 1.0f - ((float) position) / flMap.getHeight();
            float pivotY = ((float) mapFragment.getTopOffset()) / flMap.getHeight();
            flMap.setPivotY(pivotY);
            flMap.setScaleX(scale);
            flMap.setScaleY(scale);
        } else if (position > 0) {
            flMap.setTranslationY((float) position);
        } else {
            flMap.setTranslationY(0.0f);
            flMap.setScaleY(1.0f);
            flMap.setScaleX(1.0f);
        }
    }

    public static void start(Context context, String str, boolean z) {
        // An empty or null ride id launches nothing.
        if (PatchProxy.proxy(new Object[]{context, str, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 24788, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported || TextUtils.isEmpty(str)) {
            return;
        }
        Intent intent = new Intent(context, POrderDetailActivity.class);
        intent.putExtra("ride_entity_id", str);
        intent.putExtra("back_to_home", z);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    /**
     * putExtra accepts the response object, so it is marshalled whole into the Intent. This
     * overload does not check the id for emptiness.
     */
    public static void start(Activity activity, GetOrderDetailResp getOrderDetailResp, String str, boolean z, boolean z2, ActivityOptionsCompat activityOptionsCompat) {
        if (PatchProxy.proxy(new Object[]{activity, getOrderDetailResp, str, Byte.valueOf(z ? (byte) 1 : (byte) 0), Byte.valueOf(z2 ? (byte) 1 : (byte) 0), activityOptionsCompat}, null, changeQuickRedirect, true, 24789, new Class[]{Activity.class, GetOrderDetailResp.class, String.class, Boolean.TYPE, Boolean.TYPE, ActivityOptionsCompat.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, POrderDetailActivity.class);
        intent.putExtra("RIDE_DETAIL", getOrderDetailResp);
        intent.putExtra("back_to_home", z);
        intent.putExtra("ride_entity_id", str);
        intent.putExtra("IS_FROM_TAKE_ORDER", z2);
        activity.startActivity(intent, activityOptionsCompat.toBundle());
    }

    @Override
    public void onStatusChanged(RideEntity rideEntity, int i) {
        if (PatchProxy.proxy(new Object[]{rideEntity, Integer.valueOf(i)}, this, changeQuickRedirect, false, 24792, new Class[]{RideEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // rideEntity is dereferenced and must be non-null.
        makePhoneCall(rideEntity.getId(), rideEntity, null, i, false);
    }

    /**
     * Only PStatusState updates are handled. One transaction is opened here so that updateMap's
     * changes and any card swap are committed together further down.
     */
    @Override
    public void onStateChanged2(POrderState pOrderState) {
        if (PatchProxy.proxy(new Object[]{pOrderState}, this, changeQuickRedirect, false, 24796, new Class[]{POrderState.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!(pOrderState instanceof PStatusState)) {
            return;
        }
        PStatusState pStatusState = (PStatusState) pOrderState;
        isLoading = false;
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        ride = pStatusState.getGetOrderDetailResp().getRide();
        currentStage = pStatusState.getGetOrderDetailResp().getReview_beike_amount();
        etaSeconds = pStatusState.getGetOrderDetailResp().getNew_declined_gray();
        bigStatus = pStatusState.getStatus();
        // Big status from 20 up to but not including 90 marks the passenger as having an order and
        // starts location through the IM bridge.
        if (bigStatus >= 20 && bigStatus < 90) {
            DiDaApplicationLike.passengerHasOrder = true;
            ImServiceBridge.instance.startLocation();
        }
        // The safe-switch dialog stays up only while big status is 60.
        if (bigStatus != 60 && DialogProviders.activityProvider(this).isShowing(new SafeSwitchEntity())) {
            DialogProviders.activityProvider(this).dismiss(new SafeSwitchEntity());
        }
        orderDetailResp = pStatusState.getOrderDetailResp;
        if (bigStatus >= 40 && bigStatus < 60 && orderDetailResp != null && orderDetailResp.getNight_popup() == 1) {
            showNightPopup(pStatusState.getOrderDetailResp);
        }
        if (pStatusState instanceof PNewState) {
            if (!PassengerRadarConfig.instance.isPassengerRadarEnabled()) {
                PNewState pNewState = (PNewState) pStatusState;
                if (fragment instanceof PassengerRadarNewFragment) {
                    ((PassengerRadarNewFragment) fragment).bindState(pNewState);
                } else {
                    // cancelSent is passed into the new radar card once and then cleared.
                    fragment = PassengerRadarNewFragment.newInstance(pNewState, isFromTakeOrder, isTakeOrderFlag, cancelSent);
                    cancelSent = false;
                }
                DialogProviders.activityProvider(this).dismiss(new QuickPassOpenGuideDialogFactory.QuickPayGuide());
            } else {
                //进入雷达页面
                ThreshPassengerRadarActivity.startRadarPage(this, pStatusState.getRideId(), false);
                // Execution continues after finish(), so the code below still runs for this
                // update.
                finish();
            }
        } else if (pStatusState instanceof PPreBidState) {
            PPreBidState pPreBidState = (PPreBidState) pStatusState;
            if (fragment instanceof POrderDetailUnpaidFragment) {
                ((POrderDetailUnpaidFragment) fragment).setPreBidState(pPreBidState);
            } else {
                fragment = POrderDetailUnpaidFragment.newInstance(pPreBidState);
            }
        } else if (pStatusState instanceof PPickUpState) {
            PPickUpState pPickUpState = (PPickUpState) pStatusState;
            // onRidePaid fires once per isDriverArrived flag, and only at pickup status 30.
            if (pPickUpState.getStatus() == 30 && isDriverArrived) {
                onRidePaid();
                isDriverArrived = false;
            }
            if (fragment instanceof POrderConfirmOnFragment) {
                ((POrderConfirmOnFragment) fragment).updateState(pPickUpState);
            } else {
                fragment = POrderConfirmOnFragment.newInstance(pPickUpState);
            }
        } else if (pStatusState instanceof POnRideState) {
            POnRideState pOnRideState = (POnRideState) pStatusState;
            if (fragment instanceof POrderOnRideFragment) {
                ((POrderOnRideFragment) fragment).onRideStateChanged(pOnRideState);
            } else {
                fragment = POrderOnRideFragment.newInstance(pOnRideState, lastRouteState, orderNo);
            }
            if (isCancelled) {
                reportProtectAbnormal();
            } else {
                checkLocationLogin();
            }
            // The cached key is per ride, and autoRefresh is per activity instance. So cancelOrder
            // runs at most once for a ride while the cached flag lasts; every later on-ride update
            // may show the night popup instead.
            if (AppPreferences.getInstance().readCachedBoolean(ride.getId() + "night", false) || !autoRefresh) {
                if (pStatusState.getOrderDetailResp != null &&
                        pStatusState.getOrderDetailResp.getNight_popup() == 1) {
                    showNightPopup(pStatusState.getOrderDetailResp);
                }
            } else {
                cancelOrder();
                AppPreferences.getInstance().cacheBoolean(ride.getId() + "night", true);
                autoRefresh = false;
            }
        } else if (pStatusState instanceof PFinishState) {
            PFinishState pFinishState = (PFinishState) pStatusState;
            if (fragment instanceof POrderCompleteNewFragment) {
                ((POrderCompleteNewFragment) fragment).bindFinishState(pFinishState);
            } else {
                fragment = POrderCompleteNewFragment.newInstance(pFinishState, isOrderChanged);
            }
            // The ride-done ads are requested once per activity; the NPS dialog call below runs on
            // every finish update.
            if (!autoScroll) {
                requestRideDoneAds();
                autoScroll = true;
            }
            showNpsSurveyDialog();
            if (YawSelectRouteActivity.isDetourOpen()) {
                YawRouteGuard.getInstance().dismissTracking(chatType, true);
            }
        } else if (pStatusState instanceof PCancelFinishState) {
            PCancelFinishState pCancelFinishState = (PCancelFinishState) pStatusState;
            if (fragment instanceof POrderCancelFragment) {
                ((POrderCancelFragment) fragment).updateState(pCancelFinishState);
            } else {
                fragment = POrderCancelFragment.newInstance(pCancelFinishState);
            }
            DialogProviders.activityProvider(this).dismiss(new QuickPassOpenGuideDialogFactory.QuickPayGuide());
            if (YawSelectRouteActivity.isDetourOpen()) {
                YawRouteGuard.getInstance().dismissTracking(chatType, true);
            }
        }
        updateMap(beginTransaction);
        updateRideView(ride);
        // The card is replaced only when a different fragment was chosen. The unpaid and radar
        // cards get no custom animation, and leaving the radar card uses no exit animation (0).
        if (fragment != null && fragment != lastOrderFragment) {
            if (!(fragment instanceof POrderDetailUnpaidFragment) && !(fragment instanceof PassengerRadarNewFragment)) {
                int i;
                int i2;
                if (lastOrderFragment instanceof PassengerRadarNewFragment) {
                    i = R.animator.carpool_card_anim_in;
                    i2 = 0;
                } else {
                    i = R.animator.carpool_card_anim_in;
                    i2 = R.animator.carpool_card_anim_out;
                }
                beginTransaction.setCustomAnimations(i, i2);
            }
            // commitAllowingStateLoss lets updates arriving after onSaveInstanceState go through
            // instead of throwing, at the cost of the change possibly not surviving a restore.
            beginTransaction.replace(R.id.flOrderDetail, fragment).commitAllowingStateLoss();
            lastOrderFragment = fragment;
        } else if (fragment != null && fragment.isAdded()) {
            beginTransaction.commitAllowingStateLoss();
        }
        updateTrafficSwitch();
        if (!(fragment instanceof POrderDetailUnpaidOldFragment)) {
            onBottomSheetSlide(8, 1.0f);
        }
        if ((fragment instanceof POrderDetailUnpaidFragment) || (fragment instanceof PassengerRadarNewFragment)) {
            ScreenUtil.resetStatusBarStyle(this, flMap);
        } else {
            ScreenUtil.applyLightStatusBar(this, flMap);
        }
        if (isRefreshing && (fragment instanceof NewBaseOrderFragment)) {
            ((NewBaseOrderFragment) fragment).refresh();
            isRefreshing = false;
        }
        // The take-order flags affect only the first fragment built after launch.
        isFromTakeOrder = false;
        isTakeOrderFlag = false;
        if (ivFeedBack != null) {
            // The feedback icon needs config value 1 and is hidden on the radar card. The view is
            // tracked on every update while it is shown.
            boolean show = DynamicConfigManager.getInstance().getDynamicConfig().getFeedBackShow_p() == 1;
            if (!show || fragment instanceof PassengerRadarNewFragment) {
                ivFeedBack.setVisibility(View.GONE);
            } else {
                ivFeedBack.setVisibility(View.VISIBLE);
                trackRideFeedbackView();
            }
        }
        /*
         * 如果订单状态有变化才进行上报，在雷达页不上报
         */
        if (!(fragment instanceof PassengerRadarNewFragment)) {
            // Reports a pageview only when the ride id or either status differs from the last
            // report. The three fields hold the last reported values.
            if (!extraTag.equals(chatType) || pageState != pStatusState.getPassengerStatus() || retryCount != pStatusState.getDriverStatus()) {
                extraTag = chatType;
                pageState = pStatusState.getPassengerStatus();
                retryCount = pStatusState.getDriverStatus();
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("ride_id", chatType);
                hashMap.put("status_p", pStatusState.getPassengerStatus());
                hashMap.put("status_d", pStatusState.getDriverStatus());
                AdReporter.onEvent(this, "ddcx_sfc_passenger_order_page_pageview", hashMap);
            }
        }
    }

}
