package com.belralor.booking.driver.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Rational;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.dialog.ReportDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DRecordGuardDialogData;
import com.belralor.booking.driver.entity.SafeTipsData;
import com.belralor.booking.driver.entity.StrongPopupWindowData;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.fragment.DOrderToDesFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.viewmodel.AutoBiddingCancelViewModel;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.entity.OpenRecordingRemindNightData;
import com.belralor.booking.map.gdmap.GDMapSettingFragment;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.ui.NavigatorLayerViewDrive;

import app.analytics.events.ApiConfig;
import lib.core.app.driver.contract.OrderDetailContract;
import lib.core.app.driver.view.DriverOrderView;
import app.ride.driver.DriverRideView;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.NavigationHelper;
import app.util.TextHelper;
import lib.core.app.user.account.UserIdentityHelper;
import app.util2.ResourceUtil;
import lib.core.app.utils.StatisticsUtil;
import app.dialog.DialogProviders;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机订单详情 Activity
 */
@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity implements DriverOrderView, DriverRideView,
        DSCTXGDMapFragment.MapCallback, OrderDetailContract.Listener {
    public static final String EXTRA_LIST_SORT_ORDER = "LIST_SORT_ORDER";
    public static final String EXTRA_POSITION_ORDER_LIST = "position_order_list";
    public static final String EXTRA_RESULT_POSITION_ORDER_LIST = "result_position_order_list";
    public static final int DEFAULT_INT_VALUE = 0;
    public static final String LAST_POINTS_KEY = "LAST_POINTS";
    public static final String EXTRA_MULTI_BID_CLOSE_THIS = "_is_multi_bid_close_this";
    /**
     * Patch hook read by every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mainTimeMs, backupTimeMs;
    @BindView(R.id.flTop)
    public MonitorMeasureFrameLayout flTop;
    @BindView(R.id.tvRouteLine)
    public TextView tvRouteLine;
    @BindView(R.id.bubbleGuideSequence)
    public CommonTriangleBubbleView bubbleGuideSequence;
    @BindView(R.id.bubbleGuideNavigation)
    public CommonTriangleBubbleView bubbleGuideNavigation;
    @BindView(R.id.bg_map_loading)
    public ImageView bgMapLoading;

    public int bidStatus = -1;
    public DOrderDetailVM viewModel;
    public NavigationHelper bidPresenter;
    public View guideView;
    public int guideStep = 0;
    public AlertDialog confirmDialog;
    /**
     * Runnables posted here run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public NavigatorDrive navigatorDrive;
    public NavigatorLayerViewDrive navigatorLayerView;
    public int selectedIndex = -1;
    public int retryCount = 0;
    public double distanceKm = 0;
    public GDMapSettingFragment mapSettingFragment = null;
    public RideEntity pendingRide;
    public AutoBiddingCancelViewModel autoBiddingCancelViewModel;
    public PictureInPictureParams.Builder pipParamsBuilder;

    private void showReportDialog() {
        // If a loaded Robust patch handles this method, the patch runs and the body below is
        // skipped. Every method and callback in this class starts with the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ReportDialog dialog = new ReportDialog();
        dialog.setListener(new ReportDialog.FeedbackListener() {
            @Override
            public void onReport() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5147, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showProgressDialog(null);
            }

            @Override
            public void onOptionsLoaded(List<String> feedbackTypes) {
                if (PatchProxy.proxy(new Object[]{feedbackTypes}, this, changeQuickRedirect, false, 5148, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The progress dialog shown in onReport is closed before the early return below.
                // An empty option list or a missing passenger cid therefore ends the flow without
                // showing anything.
                dismissProgressDialog();
                if (CollectionUtils.isEmpty(feedbackTypes) || ride == null || ride.getPassenger_user_info() == null || TextHelper.isEmpty(ride.getPassenger_user_info().getCid())) {
                    return;
                }
                // Long.parseLong throws if the ride id is not numeric.
                CarpoolListComplainDialog complainDialog =
                        CarpoolListComplainDialog.newCarpoolInstance(ride.getPassenger_user_info().getCid(),
                                Long.parseLong(ride.getId()), feedbackTypes,true);
                complainDialog.setCallback(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5151, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Refreshes the bid view before finishing, once the complaint has been
                    // submitted.
                    refreshBidView();
                    finish();
                });
                complainDialog.show(getSupportFragmentManager(), getLogTag());
            }

            @Override
            public void onLocationFeedback() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5149, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A null ride still opens the page, with an empty ride_id.
                WebviewActivity.launch(DOrderDetailActivity.this,
                        ApiConfig.buildWebUrl("web-location-feedback/") + "?ride_id=" + (ride == null ? "" : ride.getId()) + "&identity=" + UserIdentityHelper.getCurrentRole() + "&source=3", "", false, false, false);
            }

            @Override
            public void onRouteFeedback() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5150, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // This page takes the ride id as "rid", not "ride_id".
                WebviewActivity.launch(DOrderDetailActivity.this,
                        ApiConfig.buildWebUrl("web-road-feedback/") + "?rid=" + (ride == null ? "" : ride.getId()) + "&identity=" + UserIdentityHelper.getCurrentRole() + "&source=3", "", false, false, false);
            }

            @Override
            public void onDismissRequested() {
            }
        });
        dialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    private void playBgMapFadeOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5038, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the flag first makes the fade run once per loading cycle. Later calls do
        // nothing until interLoading is set again.
        if (interLoading) {
            interLoading = false;
            bgMapLoading.setVisibility(View.VISIBLE);
            bgMapLoading.setAlpha(1f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bgMapLoading, "alpha", 1, 0f);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5120, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    // The view may already be unbound when the 1.5 s fade ends.
                    if (bgMapLoading != null) {
                        bgMapLoading.setVisibility(View.GONE);
                    }
                }
            });
            objectAnimator.setDuration(1500);
            objectAnimator.start();
        }
    }


    private void showPassengerStatusWarning() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Warns only while the passenger status is below 60. The dialog has a confirm button and
        // no cancel button.
        if (ride == null || ride.getPassenger_status() >= 60) {
            return;
        }

        AlertDialog.Builder confirmYesNoDialogBuilder = new AlertDialog.Builder();
        confirmYesNoDialogBuilder.setStyle(1);
        confirmYesNoDialogBuilder.setTitle(ResourceUtil.getInstance().getString(R.string.a2p));
        confirmYesNoDialogBuilder.setMessage(ResourceUtil.getInstance().getString(R.string.a2o));
        confirmYesNoDialogBuilder.setHideCancel(true);
        confirmYesNoDialogBuilder.setConfirmText(ResourceUtil.getInstance().getString(R.string.fc));

        // Kept in a field so dismissPendingDialogs can close it.
        confirmDialog = confirmYesNoDialogBuilder.build();
        confirmDialog.show(getSupportFragmentManager(), autoBidForbidInner);
    }

    private void trackMoreActionClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ride == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", ride.getId());
        params.put("status", ride.getBigStatus());
        params.put("order_num", getCurrentTrackIndex());
        StatisticsUtil.onEvent(this, "qckd_navigation_page_more_action_button_click", params);
    }

    private void dismissPendingDialogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (bidPresenter != null) {
            bidPresenter.release();
        }
        // The reference is cleared only when the dialog was showing. A dialog that is already
        // hidden stays referenced.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    private void showNpsSurveyIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The survey is skipped in picture-in-picture mode.
        if (NPSUtil.canShowSurvey(8) && !isInPipMode()) {
            DialogProviders.activityProvider(this).show(new NPSSurveyDialogData(8));
        }
    }

    private void dismissAllPopups() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5086, new Class[0], Void.TYPE).isSupported)
            return;
        // Any exception is swallowed. A failure in one step silently skips the steps after it.
        try {
            DialogProviders.activityProvider(this).buildDialog(new DRecordGuardDialogData("", 0, false));
            DialogProviders.activityProvider(this).buildDialog(new StrongPopupWindowData(null, null, 0));
            DialogProviders.activityProvider(this).buildDialog(new NPSSurveyDialogData(0));
            DialogProviders.activityProvider(this).buildDialog(new SafeTipsData(null, true));
            DialogProviders.activityProvider(this).buildDialog(new OpenRecordingRemindNightData(0, "", true));
            if (fragment != null && fragment instanceof DOrderBaseFragment) {
                ((DOrderBaseFragment) fragment).dismissPopups();
            }
            if (fragment != null && fragment instanceof DOrderOnRideFragment) {
                ((DOrderOnRideFragment) fragment).dismissMultiDetailDialog();
            }
            if (mapSettingFragment != null)
                mapSettingFragment.dismiss();
        } catch (Exception exception) {
            // do nothing
        }
    }

    public Runnable fragmentRefreshTask = () -> {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing once the fragment is detached.
        if (fragment != null && fragment.isAdded()) {
            fragment.onDetailHidden();
        }
    };

    private void updatePictureInPictureMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Picture-in-picture needs API 26 and the device feature. The feature result is reported
        // together with the nav flag in both cases.
        if (isPipModeEnabled()) {
            boolean hasNavFlag = checkNavFlag(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                reportNavFeature(true, hasNavFlag);
                pipParamsBuilder = new PictureInPictureParams.Builder();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                // Portrait window with width:height of 2:3.
                Rational aspectRatio = new Rational(2, 3);
                pipParamsBuilder.setAspectRatio(aspectRatio).build();
                enterPictureInPictureMode(pipParamsBuilder.build());
            } else {
                reportNavFeature(false, hasNavFlag);
            }
        } else {
            // When picture-in-picture is turned off while the activity is shown in a PiP window,
            // the activity is finished.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    if (isInPictureInPictureMode()) {
                        finishFromPictureInPicture();
                    }
                }
            }
        }
    }

    private void finishFromPictureInPicture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5091, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                if (isInPictureInPictureMode()) {
                    finish();
                }
            }
        }
    }

    private int getCurrentTrackIndex() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5077, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Without track info the ride is treated as the first and only stop.
        if (ride == null || ride.getMulti_track_info() == null || ride.getMulti_track_info().size() <= 0) {
            return 1;
        }
        // Counts matching tracks up to and including this ride's own entry, giving its 1-based
        // position in the queue. Tracks match on action 1 before status 60 and on action 2 from
        // then on. With actions [1, 2, 1] and this ride third, the count is 2. If no matching
        // entry has this ride's id, all matching entries are counted; if none match, 0 is
        // returned.
        int waitCount = 0;
        int multiTrackState = ride.getBigStatus() < 60 ? 1 : 2;
        List<RideTrackInfoEntity> track = ride.getMulti_track_info();
        for (int i = 1; i <= track.size(); i++) {
            RideTrackInfoEntity trackInfoEntity = track.get(i - 1);
            if (trackInfoEntity.getAction() == multiTrackState) {
                waitCount++;
            }
            if (trackInfoEntity.getAction() == multiTrackState && TextUtils.equals(ride.getId(), String.valueOf(trackInfoEntity.getRide_id()))) {
                break;
            }
        }
        return waitCount;
    }

    private long getRideTimestamp() {
        // Falls back to backupTimeMs whenever mainTimeMs is zero or negative.
        return mainTimeMs > 0 ? mainTimeMs : backupTimeMs;
    }

    private void hideRouteGuidance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        flTop.setVisibility(View.GONE);
        tvRouteLine.setVisibility(View.GONE);
        bubbleGuideNavigation.setVisibility(View.GONE);
        bubbleGuideSequence.setVisibility(View.GONE);
        // Resetting the step makes the guide start again from its first step.
        guideStep = 0;
    }

    private void observeAutoBiddingCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        autoBiddingCancelViewModel = ViewModelProviders.of(this).get(AutoBiddingCancelViewModel.class);
        // The observer is tied to this activity's lifecycle. Null or empty lists are ignored.
        autoBiddingCancelViewModel.getAutoBiddingList().observe(this,
                biddingList -> {
                    if (PatchProxy.proxy(new Object[]{biddingList}, this, changeQuickRedirect, false, 5107, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (biddingList != null && biddingList.size() > 0) {
                        showAutoBiddingCancelDialog(biddingList);
                    }
                });
    }

    private void updateTrafficToggle2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The traffic layer follows the saved user preference, off by default, only on the on-ride
        // and to-destination pages. Every other page forces it off.
        if (fragment instanceof DOrderOnRideFragment || fragment instanceof DOrderToDesFragment) {
            setMapLayerVisible(AppPreferences.getInstance().readUserBoolean("sp_global_traffic_enable", false));
            fragment.updateTrafficIcon();
        }else{
            setMapLayerVisible(false);
            // The other branch needs no null check because instanceof already excludes null.
            if (fragment != null){
                fragment.updateTrafficIcon();
            }
        }
    }

}
