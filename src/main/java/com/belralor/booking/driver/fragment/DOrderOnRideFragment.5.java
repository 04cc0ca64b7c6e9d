package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.entity.SafeTipsData;
import com.belralor.booking.driver.widget.DriverTakeMultiOrderView;
import com.belralor.booking.driver.widget.DriverTitleETAView;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.driver.widget.TailNumberDialog;
import com.belralor.booking.entity.OpenRecordingRemindNightData;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.me.widget.SlideButtonView;
import com.belralor.booking.passenger.widget.RideOperationMenu;

import app.dialog.DialogProviders;
import app.prefs.StatusCodes;
import app.ride.driver.RideHolder;
import app.dialog.presenters.OpenRecordingRemindNightProvider;
import app.dialog.presenters.SafeTipsDialogPresenter;
import app.carpool.driver.ride.LocationPermissionHelper;
import app.carpool.facecheck.RideStateCache;
import app.util2.AdReporter;
import app.util2.ExpirablePrefs;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardLocationWatcher;
import java.util.HashMap;

/**
 * Description:司机端待出行订单实现类
 */
@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {
    public DriverTitleETAView titleEtaView;

    public DOrderMultiDetailDialog multiDetailDialog;

    public SoftKeyboardLocationWatcher orientationWatcher;
    public TailNumberDialog tailNumberDialog;//尾号补充可输入
    public TextView backOrderTextView;
    public ConstraintLayout navCardLayout;
    public LinearLayout contentLayout;

    public PassengerInfoInBottomCard passengerInfoCard;
    public PassengerInfoInBottomCard passengerCardSecondary;
    public boolean autoNotifyEnabled = false;
    @NewOrderStatus
    public int currentStatus = 20;
    public int bottomOffset = 8;

    public View bottomNavView;
    public View bottomActionView;
    public RideOperationMenu tollRoadMenu;
    //布局懒加载引入
    public ViewStub stubView;

    public LocationPermissionHelper locationPermissionHelper;
    public DriverTakeMultiOrderView takeMultiOrderView;
    public String multiTrackIndex;
    public String carpoolReplySource;
    public String adviseTime;

    @Override
    @SuppressLint("FragmentLiveDataObserve")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 注册安全提示弹窗到 dialogprovider
        DialogProviders
                .fragmentProvider(this)
                .register(SafeTipsData.class, new SafeTipsDialogPresenter());

        // The night recording reminder is registered only when that reminder is enabled; the safe
        // tips provider above is always registered.
        if (isNightRecordRemindEnabled()) {
            //注册夜间开启录音提醒
            DialogProviders
                    .fragmentProvider(this)
                    .register(OpenRecordingRemindNightData.class, new OpenRecordingRemindNightProvider(new OpenRecordingRemindNightProvider.NightCallback() {
                        @Override
                        public void onConfirm() {
                            // This callback can fire after the fragment has left its host, so it
                            // returns early when there is no host or the fragment is not added.
                            if (hostActivityForRecordCheck(DOrderOnRideFragment.this) == null || !DOrderOnRideFragment.this.isAdded()) {
                                return;
                            }
                            RecordSettingActivity.launchWithRecordStatus(hostActivityForRecordSetting(DOrderOnRideFragment.this), 2, "3", null, -1, -1, 4);
                        }

                        @Override
                        public void onDismissNight() {
                            // 执行夜间结束的相关操作
                            if (hostActivityForNightDismiss(DOrderOnRideFragment.this) == null || !DOrderOnRideFragment.this.isAdded()) {
                                return;
                            }
                            if (interBusinessStats != null) {
                                // Each of up to three rides gets its own back-order guide flag
                                // keyed by ride id. It is written only when not already true, with
                                // a lifetime of 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which is
                                // 7 days.
                                if (!ExpirablePrefs.getBoolean2(hostActivityForFirstGuideCheck(DOrderOnRideFragment.this), "sp_name_back_order_guide_dialog", interBusinessStats
                                        .getRideId(), false)) {
                                    ExpirablePrefs.putBoolean(hostActivityForFirstGuideSave(DOrderOnRideFragment.this), "sp_name_back_order_guide_dialog",
                                            "sp_name_back_order_guide_dialog_list", interBusinessStats.getRideId(),
                                            true, 1000L * 60 * 60 * 24 * 7 // 7 days
                                    );
                                }
                            }
                            if (autoScroll != null) {
                                if (!ExpirablePrefs.getBoolean2(hostActivityForSecondGuideCheck(DOrderOnRideFragment.this), "sp_name_back_order_guide_dialog", autoScroll
                                        .getRideId(), false)) {
                                    ExpirablePrefs.putBoolean(hostActivityForSecondGuideSave(DOrderOnRideFragment.this), "sp_name_back_order_guide_dialog",
                                            "sp_name_back_order_guide_dialog_list", autoScroll.getRideId(),
                                            true, 1000L * 60 * 60 * 24 * 7 // 7 days
                                    );
                                }
                            }
                            if (thirdRideModel != null) {
                                if (!ExpirablePrefs.getBoolean2(hostActivityForThirdGuideCheck(DOrderOnRideFragment.this), "sp_name_back_order_guide_dialog", thirdRideModel
                                        .getRideId(), false)) {
                                    ExpirablePrefs.putBoolean(hostActivityForThirdGuideSave(DOrderOnRideFragment.this), "sp_name_back_order_guide_dialog",
                                            "sp_name_back_order_guide_dialog_list", thirdRideModel.getRideId(),
                                            true, 1000L * 60 * 60 * 24 * 7 // 7 days
                                    );
                                }
                            }
                        }
                    }));
        }

        locationPermissionHelper = new LocationPermissionHelper(getActivity());


        businessCode.setEnabled(true);
        businessCode.setVisible(true);
        bindRideData();
        interCityClickListener.bindRide(interBusinessStats.getRideId());

        initRideViews();
        // With several rides, entities 0, 1 and 2 are passed together.
        if (hasMultiRides()) {
            interCityClickListener.updateRides(false,
                    interLoading.getRideEntity(0),
                    interLoading.getRideEntity(1),
                    interLoading.getRideEntity(2)
            );
        }
        // Builds a comma-terminated list of passenger cids for up to three rides, skipping empty
        // ones. For example, cids 101 and 202 give "101,202,", and no cids give an empty string.
        String csStr = "";
        if (interBusinessStats != null && interBusinessStats.getRide() != null
                && interBusinessStats.getRide().getPassenger_user_info() != null
                && !TextUtils.isEmpty(interBusinessStats.getRide().getPassenger_user_info().getCid())) {
            csStr = interBusinessStats.getRide().getPassenger_user_info().getCid() + ",";
        }
        if (autoScroll != null && autoScroll.getRide() != null
                && autoScroll.getRide().getPassenger_user_info() != null
                && !TextUtils.isEmpty(autoScroll.getRide().getPassenger_user_info().getCid())) {
            csStr = csStr + autoScroll.getRide().getPassenger_user_info().getCid() + ",";
        }
        if (thirdRideModel != null && thirdRideModel.getRide() != null
                && thirdRideModel.getRide().getPassenger_user_info() != null
                && !TextUtils.isEmpty(thirdRideModel.getRide().getPassenger_user_info().getCid())) {
            csStr = csStr + thirdRideModel.getRide().getPassenger_user_info().getCid() + ",";
        }
        interCityClickListener.setPassengerCids(csStr);

        // The observer is tied to the view lifecycle, so it stops delivering once the view is
        // destroyed even though the fragment may live on.
        innerCityClickListener.getRideResponse().observe(getViewLifecycleOwner(),
                this::onRideResponse);
        // The carpool reply source is turned into a status code for the initial ride state
        // request.
        requestRideState(interBusinessStats.getRideId(), StatusCodes.toStatusCode(carpoolReplySource));
        viewRipple.setVisibility(View.GONE);
        slideButtonView.setCallback(new SlideButtonView.SlideCompleteListener() {
            @Override
            public void onSlideComplete() {
                // The button layout is reset and the slider hidden and reset before any branching,
                // so every completed slide leaves the same visual state.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btConfirmDvrReceivePsg.getLayoutParams();
                layoutParams.leftMargin = 0;
                btConfirmDvrReceivePsg.setLayoutParams(layoutParams);
                btConfirmDvrReceivePsg.setTextSize(20);
                slideButtonView.setHidden(true);
                slideButtonView.reset();

                // Only status 50 acts on a completed slide; any other status just restores and
                // hides the slider above and does nothing more.
                if (getOrderState(DOrderOnRideFragment.this) == 50) {
                    if (interBusinessStats != null && interBusinessStats.getRide() != null
                            && interBusinessStats.getRide().getReceive_passenger_grey_state() == 1) {
                        logRightOnClick(DOrderOnRideFragment.this, interBusinessStats.getRideId());
                        if (interBusinessStats.getRide().getHelpRide() == 1) {
                            //vip模式弹窗输入尾号
                            if (getTailNumberDialog(DOrderOnRideFragment.this) == null) {
                                setTailNumberDialog(DOrderOnRideFragment.this,
                                        new TailNumberDialog(hostActivityForTailDialog(DOrderOnRideFragment.this)));
                                getTailNumberDialog(DOrderOnRideFragment.this).setNormalAnimation(false);
                                getTailNumberDialog(DOrderOnRideFragment.this).setListener(new TailNumberDialog.OnTailNumberListener() {
                                    @Override
                                    public void onTailNumberChanged(String tailNumber) {
                                        if (hostActivityForTailInputCheck(DOrderOnRideFragment.this) instanceof DOrderDetailActivity) {
                                            ((DOrderDetailActivity) hostActivityForTailInput(DOrderOnRideFragment.this)).reloadOrderDetail();
                                        }
                                        notifyRideStatus(DOrderOnRideFragment.this, interBusinessStats.getRideId(), 0, tailNumber);
                                        startPreRideCheck(DOrderOnRideFragment.this, "");
                                        // The slider stays hidden while the dialog is open and
                                        // comes back only after a tail number is submitted;
                                        // closing the dialog goes through
                                        // onTailNumberDialogDismissed instead.
                                        slideButtonView.setHidden(false);
                                    }
                                });
                                getTailNumberDialog(DOrderOnRideFragment.this).setOnDismissListener(new BaseDialogFragment.DismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        if (hostActivityForTailDismissCheck(DOrderOnRideFragment.this) instanceof DOrderDetailActivity) {
                                            ((DOrderDetailActivity) hostActivityForTailDismiss(DOrderOnRideFragment.this)).reloadOrderDetail();
                                        }
                                        onTailNumberDialogDismissed();
                                    }
                                });
                            }

                            getTailNumberDialog(DOrderOnRideFragment.this).show(getChildFragmentManager(), TailNumberDialog.class.getSimpleName());
                            //弹出键盘
                            if (hostActivityForKeyboardCheck(DOrderOnRideFragment.this) instanceof DOrderDetailActivity) {
                                // The keyboard request runs 350 ms after show() instead of right
                                // after it, and only when the host is DOrderDetailActivity.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((DOrderDetailActivity) hostActivityForKeyboard(DOrderOnRideFragment.this))
                                                .showKeyboard(getTailNumberDialog(DOrderOnRideFragment.this).getEditText());
                                    }
                                }, 350);
                            }
                        } else {
                            if (btConfirmDvrReceivePsg != null) {
                                // Without the help-ride flag, no tail number is asked for: the
                                // button shows loading and the status is sent with a null tail
                                // number.
                                btConfirmDvrReceivePsg.setLoading(true);
                            }
                            notifyRideStatus(DOrderOnRideFragment.this, interBusinessStats.getRideId(), 0, null);
                        }
                    }

                }
            }
        });

        orientationWatcher = new SoftKeyboardLocationWatcher(getActivity(), flRoot);
        // The field is read when the keyboard changes, not when the listener is set, so nothing
        // happens until a tail number dialog exists.
        orientationWatcher.setListener((shown, height) -> {
            TailNumberDialog tailNumberDialog = this.tailNumberDialog;
            if (tailNumberDialog != null) {
                tailNumberDialog.adjustForKeyboard(shown, height);
            }
        });
        orientationWatcher.addLayoutListener();
        if (flBack != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) flBack.getLayoutParams();
            // The back button gets a fixed 4 dp left margin whenever it is present.
            marginLayoutParams.leftMargin = ScreenUtil.dpToPx(hostActivity, 4);
            flBack.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public void onResumeCheck() {
        super.onResumeCheck();
        // Recognition before the ride is checked only when GPS is on; otherwise the role-based
        // permission dialog is shown instead.
        if (locationPermissionHelper.isGpsEnabled()) {
            checkRecognitionBeforeRide(false);
        } else {
            locationPermissionHelper.showPermissionDialogByRole(permissionRole, 2);
        }
    }

    @Override
    public void showMultiDetailDialog() {
        super.showMultiDetailDialog();
        // The old dialog's dismiss listener is cleared before dismissing it, so its dismissal
        // cannot clear the reference after the new dialog is assigned below.
        if (multiDetailDialog != null) {
            multiDetailDialog.setOnDismissListener(null);
            multiDetailDialog.dismiss();
        }

        // Stays an empty string when there is no route entity; otherwise it is the route entity id
        // as text.
        String rideId = "";
        if (interBusinessStats != null && interBusinessStats.getRouteEntity() != null) {
            rideId = rideId + interBusinessStats.getRouteEntity().getId();
        }

        multiDetailDialog = DOrderMultiDetailDialog.newInstance(interLoading, bottomOffset, rideId);
        multiDetailDialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                setMultiDetailDialog(DOrderOnRideFragment.this, null);
            }
        });
        // In picture-in-picture mode the dialog is created and wired but not shown. The click
        // listener and the event below still run.
        if (!isInPictureInPictureMode2()) {
            multiDetailDialog.show(getChildFragmentManager(), "DOrderMultiDetailDialog");
        }
        multiDetailDialog.setClickListener(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("p_order", multiTrackIndex);
        // Source is 2 when the inner multi-passenger layout is showing, otherwise 1.
        map.put("source", multiPassengerLayout != null && multiPassengerLayout.isInnerShowing() ? 2 : 1);
        AdReporter.onEvent(getContext(), "ckd_other_passenger_pop_view", map);
    }

    @Override
    public boolean canGoBack() {
        // Back is blocked in three cases: the ride state cache reports fully active, a ride is in
        // progress with a third ride present, or a ride is in progress with a second ride while
        // the take-multi-order view is not visible.
        return !RideStateCache.isFullyActive(getContext()) && !(isRideInProgress() && thirdRideModel != null) && !(isRideInProgress() && autoScroll != null && takeMultiOrderView != null && takeMultiOrderView.getVisibility() != View.VISIBLE);
    }

    /**
     * 检查更新下面的卡片的间距
     */
    @Override
    public void updateLayoutMargins() {
        super.updateLayoutMargins();
        boolean isFullyActive = RideStateCache.isFullyActive(getContext());
        // The right padding is 130 dp when fully active and 110 dp otherwise.
        secureFlagView.setPadding(secureFlagView.getPaddingLeft(), secureFlagView.getPaddingTop(), ScreenUtil.dpToPx(getContext(), isFullyActive ? 130 : 110), secureFlagView.getPaddingBottom());
        if (isFullyActive) {
            contentLayout.setVisibility(View.GONE);
            navCardLayout.setVisibility(View.VISIBLE);
            backOrderTextView.setVisibility(View.GONE);
            titleEtaView.setVisibility(View.VISIBLE);
            ((DOrderDetailActivity) hostActivity).dismissInnerNavi();

        } else {
            contentLayout.setVisibility(View.VISIBLE);
            navCardLayout.setVisibility(View.GONE);
            if (isRideInProgress() && autoScroll != null) {
                backOrderTextView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) backOrderTextView.getLayoutParams();
                // The margin is reassigned only when it differs from 34 dp, so repeated calls do
                // not request a new layout.
                if (marginLayoutParams.topMargin != ScreenUtil.dpToPx(hostActivity, 34)) {
                    marginLayoutParams.topMargin = ScreenUtil.dpToPx(hostActivity, 34);
                    backOrderTextView.setLayoutParams(marginLayoutParams);
                }
            } else {
                backOrderTextView.setVisibility(View.GONE);
            }
            titleEtaView.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams etaLayoutParams = (ViewGroup.MarginLayoutParams) flBottomCard.getLayoutParams();
            etaLayoutParams.topMargin = ScreenUtil.dpToPx(hostActivity, 0);
            flBottomCard.setLayoutParams(etaLayoutParams);


            // 根据返回订单提示是否展示，动态调整距离
            if (backOrderTextView.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) passengerInfoCard.getLayoutParams();
                contentLayoutParams.topMargin = ScreenUtil.dpToPx(hostActivity, 4);
                passengerInfoCard.setLayoutParams(contentLayoutParams);
                if (currentStatus == 50) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomActionView.getLayoutParams();
                    layoutParams.topMargin = ScreenUtil.dpToPx(hostActivity, 9);
                    bottomActionView.setLayoutParams(layoutParams);
                }
            } else {
                ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) passengerInfoCard.getLayoutParams();
                contentLayoutParams.topMargin = ScreenUtil.dpToPx(hostActivity, 25);
                passengerInfoCard.setLayoutParams(contentLayoutParams);
                // Without the hint, statuses 20, 30 and 50 give the action view a 24 dp top
                // margin, and every other status gives 9 dp.
                if (currentStatus == 20 || currentStatus == 30 || currentStatus == 50) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomActionView.getLayoutParams();
                    layoutParams.topMargin = ScreenUtil.dpToPx(hostActivity, 24);
                    bottomActionView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomActionView.getLayoutParams();
                    layoutParams.topMargin = ScreenUtil.dpToPx(hostActivity, 9);
                    bottomActionView.setLayoutParams(layoutParams);
                }
            }
        }
        // The passenger card's display state follows whether a second ride exists.
        passengerInfoCard.updateDisplayState(autoScroll != null);
    }

    @Override
    public boolean hasSctxSdk() {
        // True only when the ride carries an sctx_sdk value above zero; a missing ride gives
        // false.
        return interBusinessStats != null && interBusinessStats.getRide() != null && interBusinessStats.getRide().getSctx_sdk() > 0;
    }

    /**
     * Dismisses only while in picture-in-picture mode; in normal mode an open dialog stays.
     */
    public void dismissMultiDetailDialog() {
        if (multiDetailDialog != null && isInPictureInPictureMode2()) {
            multiDetailDialog.dismiss();
        }
    }

    public static Activity hostActivityForThirdGuideSave(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    /**
     * Lets the anonymous slide callback read the current status through the fragment instance.
     */
    public static int getOrderState(DOrderOnRideFragment fragment) {
        return fragment.currentStatus;
    }

    public static void invokeProcessRideEvent(DOrderOnRideFragment fragment, String text) {
        fragment.processRideEvent(text);
    }

    public static void invokeProcessRideMessage(DOrderOnRideFragment fragment, String text) {
        fragment.processRideMessage(text);
    }

}
