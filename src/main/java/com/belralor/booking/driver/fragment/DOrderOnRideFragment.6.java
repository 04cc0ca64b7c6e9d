package com.belralor.booking.driver.fragment;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.activity.ThreshDMultiListActivity;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionEntity;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionNewEntity;
import com.belralor.booking.driver.entity.PreFaceCheckEntity;
import com.belralor.booking.driver.entity.PreFaceCheckNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CurSCTXEntity;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.ride.driver.RideHolder;
import app.carpool.facecheck.RideStateCache;
import app.carpool.facecheck.FaceCheckApi;
import app.net.NetClient;
import app.util2.ScreenUtil;
import app.util2.DriverVerifyHelper;
import app.util2.ResourceUtil;
import app.util2.DateUtils2;
import app.util2.PassengerOrderNavigator;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;
import java.util.HashMap;

@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AlertDialog alertDialog;

    public View bottomNavView;
    public View bottomStateView;

    /**
     * Cleared whenever a status submit passes the early-departure check.
     */
    public boolean notifyAtWrongTime = false;
    @NewOrderStatus
    public int currentStatus = 20;
    public int currentIndex;
    public int pageType = 0;
    /**
     * -1 means no elapsed time is known, so the lead window is not extended.
     */
    public long elapsedSeconds = -1L;
    /**
     * 8 matches the lowest spacing tier.
     */
    public int bottomOffset = 8;


    private void openMultiListPage(@Nullable DRideModel model) {
        // When a patch is installed and reports this method as handled, the body is skipped. The
        // same guard opens every method below.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 7471, new Class[]{DRideModel.class}, Void.TYPE).isSupported) {
            // Without a model the lookup uses ride id 0.
            long rideId = model != null ? model.getLongRideId() : 0;
            RecommendRideEntity recommendRideEntity = null;
            RecommendRideResp recommendRideResp = getRecommendRideResp();
            int size = 0;
            if (recommendRideResp != null) {
                recommendRideEntity = recommendRideResp.getRecommendRideEntity(rideId);
            }
            // size counts multi-ride snapshots and stays 0 when the response or its list is
            // missing or empty.
            if (rideModel != null && rideModel.getRideResp() != null && !CollectionUtils.isEmpty(rideModel.getRideResp().getMulti_ride_snap())) {
                size = rideModel.getRideResp().getMulti_ride_snap().size();
            }
            // A recommendation with its order-detail entrance enabled takes over: it is tracked as
            // type 1 and opens the recommend page instead of the list.
            if (recommendRideEntity != null && recommendRideEntity.isOrderDetailEntranceEnable()) {
                trackMultiRideEntrance(1, rideModel.getRide(), size, rideModel.getRideResp().getTrack_route_from());
                PassengerOrderNavigator.openRecommendRide(activity, recommendRideEntity, "50");
                return;
            }
            // The tracking type is 2 for a multi ride and 3 otherwise.
            trackMultiRideEntrance(DOrderBaseFragment.isMultiRide(model) ? 2 : 3, rideModel.getRide(), size, rideModel.getRideResp().getTrack_route_from());
            // Both rides are passed only when the ride has a multi ride and a second model exists.
            // Otherwise the list opens with the single ride.
            if (rideModel.getRide().getMulti_ride() == null || secondRideModel == null) {
                ThreshDMultiListActivity.launchByRides(activity, false, true, rideModel.getRide());
            } else {
                ThreshDMultiListActivity.launchByRides(activity, true, true, rideModel.getRide(), secondRideModel.getRide());
            }
        }
    }

    private void checkPreRideRecognition(final boolean skipEarlyCheck) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Byte(skipEarlyCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7485, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            FaceCheckApi.checkPreOnRide(rideModel.getRideId(), "2", entity -> {
                // isAdded() drops the result when the fragment is no longer attached, since the
                // rest uses activity and fragment state.
                if (!PatchProxy.proxy(new Object[]{new Byte(skipEarlyCheck ? (byte) 1 : (byte) 0), entity}, this, changeQuickRedirect, false, 7529, new Class[]{Boolean.TYPE, PreFaceCheckEntity.class}, Void.TYPE).isSupported && isAdded()) {
                    // Lead time in minutes, extended by the elapsed seconds
                    int leadMinutes = 30;
                    if (elapsedSeconds > 0) {
                        // leadMinutes starts at 30 and grows by whole elapsed minutes plus one, so
                        // 90 seconds gives 90 / 60 + 1 = 2 and a window of 32 minutes. The default
                        // of -1 and a value of 0 both leave it at 30.
                        leadMinutes += (int) ((elapsedSeconds / 60) + 1);
                    }
                    if (entity == null) {
                        // No check result means no face check is needed, so only the timing rule
                        // applies. More than leadMinutes before the planned start blocks with the
                        // early-departure dialog unless skipEarlyCheck is set.
                        if (DateUtils2.minutesUntilNow(rideModel.getTripInfoModel().getPlanStartTime()) > leadMinutes && !skipEarlyCheck) {
                            showDepartEarlyDialog();
                            return;
                        }
                        // The wrong-time flag is cleared before the status is submitted, so a
                        // submit that gets past the timing check is never marked as early.
                        notifyAtWrongTime = false;
                        submitOrderStatus(currentIndex);
                        return;
                    } else if (entity.getRecognition_info() != null) {
                        BeforeOnRideRecognitionEntity recognition_info = entity.getRecognition_info();
                        // A required recognition takes priority over the timing check. The ride is
                        // recorded for face verification and the detection screen opens with
                        // request code 2123, whose result must be handled by the host.
                        if (recognition_info.getNeed_recognition() == 1) {
                            DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                            // The route id is sent as text and stays empty when the model or route
                            // entity is absent.
                            String str = "";
                            if (rideModel != null && rideModel.getRouteEntity() != null) {
                                str = "" + rideModel.getRouteEntity().getId();
                            }
                            FaceDetectionActivity.launch(activity, str, rideModel.getRideId(), recognition_info.getHit_scene_type(), 2123);
                        } else if (DateUtils2.minutesUntilNow(rideModel.getTripInfoModel().getPlanStartTime()) > leadMinutes && !skipEarlyCheck) {
                            showDepartEarlyDialog();
                        } else {
                            notifyAtWrongTime = false;
                            submitOrderStatus(currentIndex);
                        }
                    } else if (DateUtils2.minutesUntilNow(rideModel.getTripInfoModel().getPlanStartTime()) > leadMinutes && !skipEarlyCheck) {
                        showDepartEarlyDialog();
                    } else {
                        notifyAtWrongTime = false;
                        submitOrderStatus(currentIndex);
                    }
                }
            });
        }
    }

    private void checkAvailableSctx(final String str) {
        // This guard is inverted: it returns early only when a patch handles the method.
        if (!(changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7491, new Class[]{String.class}, Void.TYPE).isSupported)) {
            return;
        }
        // The SCTX lookup runs only when both the local preference and the common config enable
        // it. Otherwise the ride id is set directly.
        int readUserInt = AppPreferences.getInstance().readUserInt("SP_AVAILABLE_SCTX_SDK", 0);
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        if (readUserInt == 0 || commonConfigs == null || commonConfigs.getAvailable_sctx_sdk() == 0) {
            if (activity instanceof DOrderDetailActivity) {
                ((DOrderDetailActivity) activity).setRideId(rideModel.getRideId());
            }
        } else if (activity instanceof DOrderDetailActivity) {
            ((DOrderDetailActivity) activity).fetchSctxRideId(true, new NetClient.ApiCallback<CurSCTXEntity>(this) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFail(BaseEntity baseEntity) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{baseEntity}, this,
                            changeQuickRedirect, false, 7563, new Class[]{BaseEntity.class}, Void.TYPE)
                            .isSupported) {
                        // On failure the ride id is still set, so the detail page keeps working
                        // without the SCTX ride id.
                        super.onFail(baseEntity);
                        ((DOrderDetailActivity) sctxFailActivity(DOrderOnRideFragment.this)).setRideId(DOrderOnRideFragment.this.rideModel
                                .getRideId());
                    }
                }

                @Override
                public void onNetError(Exception exc) {
                    if (changeQuickRedirect == null
                            || !PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 7562, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                        super.onNetError(exc);
                        // A network error only stops the confirm button's loading state. The ride
                        // id is not set on this path.
                        LoadingButton loadingButton = btConfirm;
                        if (loadingButton != null) {
                            loadingButton.setLoading(false);
                        }
                    }
                }

                @Override
                public void onResponse(CurSCTXEntity curSCTXEntity) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{curSCTXEntity}, this, changeQuickRedirect, false, 7561, new Class[]{CurSCTXEntity.class}, Void.TYPE).isSupported) {
                        // An empty ride id from the lookup sends the ride tag for str instead of
                        // setting the ride id.
                        if (TextUtils.isEmpty(curSCTXEntity.getRide_id())) {
                            sendRideTag(DOrderOnRideFragment.this, str);
                        } else if (sctxCheckActivity(DOrderOnRideFragment.this) instanceof DOrderDetailActivity) {
                            ((DOrderDetailActivity) sctxResultActivity(DOrderOnRideFragment.this)).setRideId(DOrderOnRideFragment.this.rideModel.getRideId());
                        }
                    }
                }
            });
        }
    }

    @Override
    public RideEntity getRide() {
        // When a patch handles this method its result is returned as is. Otherwise the current
        // ride model's ride is returned, or null without a model.
        if (changeQuickRedirect != null) {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7481, new Class[0], RideEntity.class);
            if (dispatch.isSupported) {
                return (RideEntity) dispatch.result;
            }
        }
        DRideModel model = getCurrentRideModel();
        return model != null ? model.getRide() : null;
    }

    private void checkRecognitionBeforeRide(final boolean skipEarlyCheck) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Byte(skipEarlyCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7483, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (rideModel == null) {
                return;
            }
            // Statuses up to 20 go through the pre-notify face check. Above 20 the next status
            // decides the path, and any next status other than 40 or 50 does nothing.
            if (currentStatus <= 20) {
                // Only rides with mid_night_label equal to 1 ask the server first. All others go
                // straight to the regular check for this stage.
                if (rideModel.getRide() == null || rideModel.getRide().getMid_night_label() != 1) {
                    checkFaceBeforeNotify();
                } else {
                    FaceCheckApi.checkPreRecognition(rideModel.getRideId(), entity -> {
                        if (!PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 7533, new Class[]{PreFaceCheckNewEntity.class}, Void.TYPE).isSupported && isAdded()) {
                            if (entity != null) {
                                BeforeOnRideRecognitionNewEntity recognition_info = entity.getRecognition_info();
                                if (recognition_info != null) {
                                    // Face recognition starts only for scene types 1 to 3 with
                                    // recognition status 1 or 3. Any other pair, a missing info
                                    // block or a null entity falls back to the regular check.
                                    if ((recognition_info.getHit_scene_type() == 1 || recognition_info.getHit_scene_type() == 2 || recognition_info.getHit_scene_type() == 3) && (recognition_info.getRecognition_status() == 1 || recognition_info.getRecognition_status() == 3)) {
                                        startFaceRecognition(recognition_info, 1);
                                    } else {
                                        checkFaceBeforeNotify();
                                    }
                                } else {
                                    checkFaceBeforeNotify();
                                }
                            } else {
                                checkFaceBeforeNotify();
                            }
                        }
                    });
                }
            } else {
                int nextStatus = BaseOrderDetailActivity.getNextStatus(currentStatus, 2);
                // currentIndex must hold the next status before any check runs, because the later
                // submit sends currentIndex.
                currentIndex = nextStatus;
                if (nextStatus == 40) {
                    if (rideModel.getRide() == null || rideModel.getRide().getMid_night_label() != 1) {
                        checkPreRideRecognition(skipEarlyCheck);
                    } else {
                        FaceCheckApi.checkPreRecognition(rideModel.getRideId(), entity -> {
                            if (!PatchProxy.proxy(new Object[]{new Byte(skipEarlyCheck ? (byte) 1 : (byte) 0), entity}, this, changeQuickRedirect, false, 7532, new Class[]{Boolean.TYPE, PreFaceCheckNewEntity.class}, Void.TYPE).isSupported && isAdded()) {
                                if (entity != null) {
                                    BeforeOnRideRecognitionNewEntity recognition_info = entity.getRecognition_info();
                                    if (recognition_info != null) {
                                        if ((recognition_info.getHit_scene_type() == 1 || recognition_info.getHit_scene_type() == 2 || recognition_info.getHit_scene_type() == 3) && (recognition_info.getRecognition_status() == 1 || recognition_info.getRecognition_status() == 3)) {
                                            startFaceRecognition(recognition_info, 1);
                                        } else {
                                            checkPreRideRecognition(skipEarlyCheck);
                                        }
                                    } else {
                                        checkPreRideRecognition(skipEarlyCheck);
                                    }
                                } else {
                                    checkPreRideRecognition(skipEarlyCheck);
                                }
                            }
                        });
                    }
                } else if (nextStatus == 50) {
                    if (rideModel.getRide() == null || rideModel.getRide().getMid_night_label() != 1) {
                        checkFaceAndStartRide();
                    } else {
                        FaceCheckApi.checkPreRecognition(rideModel.getRideId(), entity -> {
                            if (!PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 7531, new Class[]{PreFaceCheckNewEntity.class}, Void.TYPE).isSupported && isAdded()) {
                                if (entity != null) {
                                    BeforeOnRideRecognitionNewEntity recognition_info = entity.getRecognition_info();
                                    if (recognition_info != null) {
                                        if ((recognition_info.getHit_scene_type() == 1 || recognition_info.getHit_scene_type() == 2 || recognition_info.getHit_scene_type() == 3) && (recognition_info.getRecognition_status() == 1 || recognition_info.getRecognition_status() == 3)) {
                                            // Mode 2 marks the start-ride stage. The notify and
                                            // pickup stages above pass 1.
                                            startFaceRecognition(recognition_info, 2);
                                        } else {
                                            checkFaceAndStartRide();
                                        }
                                    } else {
                                        checkFaceAndStartRide();
                                    }
                                } else {
                                    checkFaceAndStartRide();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public void showReceivePassengerConfirmDialog(final String rideId, final int type) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId, new Integer(type)}, this, changeQuickRedirect, false, 7444, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Any earlier dialog is dismissed first, so at most one confirm dialog is held in
            // alertDialog.
            if (alertDialog != null) {
                alertDialog.dismissAllowingStateLoss();
                alertDialog = null;
            }
            alertDialog = new AlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder();
            // The dialog is not cancelable, so the driver must choose one of its two buttons.
            builder.setTitle((CharSequence) ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.j8)).setMessage((CharSequence) ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.j7)).setCancelText(ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.ui)).setConfirmText(ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.j6)).setCancelable(false).setCancelClickListener(view -> {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId, new Integer(type), view}, this, changeQuickRedirect, false, 7545, new Class[]{String.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    if (alertDialog != null) {
                        alertDialog.dismissAllowingStateLoss();
                        // Cancel reports click type 2 and confirm reports 1. The dialog's
                        // appearance is reported separately after show.
                        reportLocationErrorClick(rideId, type, 2);
                    }
                }
            }).setConfirmClickListener(view -> {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId, new Integer(type), view}, this, changeQuickRedirect, false, 7544, new Class[]{String.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    // Confirm dispatches with a null third argument before the click is reported.
                    dispatchReceivePassenger(rideId, type, null);
                    reportLocationErrorClick(rideId, type, 1);
                }
            });
            alertDialog.applyBuilder(builder);
            alertDialog.show(getChildFragmentManager(), "ReceivePsgConfirmDialog");
            reportLocationErrorPop(rideId, type);
        }
    }

    private void confirmOrderStatus(final String str) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7492, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (activity instanceof DOrderDetailActivity) {
                ((DOrderDetailActivity) activity).requestSctxSupport(str, new NetClient.ApiCallback<BaseEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{baseEntity}, this,
                                changeQuickRedirect, false, 7565, new Class[]{BaseEntity.class}, Void.TYPE)
                                .isSupported) {
                            super.onFail(baseEntity);
                            // Failures report status "3" with the server's code and message, and
                            // only when the model and entity are present.
                            if ((confirmFailCheckActivity(DOrderOnRideFragment.this) instanceof DOrderDetailActivity)
                                    && rideModel != null && baseEntity != null) {
                                ((DOrderDetailActivity) confirmFailReportActivity(DOrderOnRideFragment.this)).reportStatusResult(rideModel.getRideId(), "3", baseEntity.getCode(), baseEntity.getMessage(), false);
                            }
                        }
                    }

                    @Override
                    public void onNetError(Exception exc) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 7566, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                            super.onNetError(exc);
                            // Network errors report code -1 with a fixed message.
                            if (hostActivity(DOrderOnRideFragment.this) instanceof DOrderDetailActivity
                                    && rideModel != null) {
                                ((DOrderDetailActivity) dialogHostActivity(DOrderOnRideFragment.this)).reportStatusResult(rideModel.getRideId(), "3", -1, "网络信号不佳", false);
                            }
                        }
                    }

                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 7564, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                            // On success the ride id is set first, then "3" is reported as
                            // successful with code -1 and an empty message.
                            if (confirmCheckActivity(DOrderOnRideFragment.this) instanceof DOrderDetailActivity) {
                                ((DOrderDetailActivity) confirmResultActivity(DOrderOnRideFragment.this)).setRideId(DOrderOnRideFragment.this.rideModel.getRideId());
                                if (rideModel != null) {
                                    ((DOrderDetailActivity) confirmReportActivity(DOrderOnRideFragment.this)).reportStatusResult(rideModel.getRideId(), "3", -1, "", true);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void trackRightOnView(String str) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7495, new Class[]{String.class}, Void.TYPE).isSupported) {
            HashMap hashMap = new HashMap();
            hashMap.put("order_id", str);
            AdReporter.onEvent(getContext(), "qckd_driver_orderDetail_righton_view", hashMap);
        }
    }

    private void trackRightOnClick(String str) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 7496, new Class[]{String.class}, Void.TYPE).isSupported) {
            HashMap hashMap = new HashMap();
            hashMap.put("order_id", str);
            AdReporter.onEvent(getContext(), "qckd_driver_orderDetail_righton_click", hashMap);
        }
    }

    private void updateNavSpaceWidth(int i) {
        if (!(changeQuickRedirect != null && PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7514, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)) {
            ViewGroup.LayoutParams layoutParams = space_nav_back.getLayoutParams();
            // A value of 0 is View.VISIBLE. The wider 20 dp gap is used only when either bottom
            // text shows and i exceeds 72. Otherwise it is 4 dp.
            if ((tvNavBottomState.getVisibility() == 0 || tvNavBottomDown.getVisibility() == 0) && i > 72) {
                layoutParams.width = ScreenUtil.dpToPx(getActivity(), 20);
            } else {
                layoutParams.width = ScreenUtil.dpToPx(getActivity(), 4);
            }
            space_nav_back.setLayoutParams(layoutParams);
        }
    }

    private void updateNavSpacing(int i) {
        // Tiers are below 30 → 8, below 40 → 9, below 50 → 10 and below 70 → 11, so 45 gives 10. A
        // value of 70 or more leaves bottomOffset unchanged.
        if (i < 30) {
            bottomOffset = 8;
        } else if (i < 40) {
            bottomOffset = 9;
        } else if (i < 50) {
            bottomOffset = 10;
        } else if (i < 70) {
            bottomOffset = 11;
        }
    }

    @Override
    public Drawable getTabIcon(int i) {
        if (changeQuickRedirect != null) {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7462, new Class[]{Integer.TYPE}, Drawable.class);
            if (dispatch.isSupported) {
                return (Drawable) dispatch.result;
            }
        }
        // Without an activity no drawable can be loaded, so null is returned.
        if (activity == null) {
            return null;
        }
        // In the alternate style with the ride state fully active, tab 0 and every other tab get
        // fixed icons regardless of status.
        if (isAlternateStyle() && RideStateCache.isFullyActive(getContext())) {
            return i == 0 ? ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.apm) : ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.ii);
        }
        if (i == 0) {
            if (RideStateCache.isFullyActive(getContext())) {
                return ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.apj);
            }
            // Status 40 with a ride present selects the second icon of each pair. A missing model
            // or ride falls back to the first.
            return (rideModel == null || rideModel.getRide() == null || rideModel.getStatus() != 40) ? ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.c3z) : ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.c40);
        }
        return (rideModel == null || rideModel.getRide() == null || rideModel.getStatus() != 40) ? ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.c3p) : ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.c3q);
    }

    /**
     * The static form calls the private click tracker with only a fragment reference.
     */
    public static void logRightOnClick(DOrderOnRideFragment fragment, String str) {
        fragment.trackRightOnClick(str);
    }

    /**
     * The static form forwards to onRideAction with only a fragment reference.
     */
    public static void dispatchRideAction(DOrderOnRideFragment fragment, String str) {
        fragment.onRideAction(str);
    }
}
