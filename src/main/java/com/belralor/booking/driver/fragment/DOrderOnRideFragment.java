package com.belralor.booking.driver.fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionEntity;
import com.belralor.booking.driver.entity.PreFaceCheckEntity;
import com.belralor.booking.driver.utils.ViewBinder;
import com.belralor.booking.driver.widget.BubbleWeeklyCard;
import com.belralor.booking.driver.widget.DriverTakeMultiOrderView;
import com.belralor.booking.driver.widget.DriverTitleETAView;
import com.belralor.booking.driver.widget.PassengerCompleteRideInfoView;
import com.belralor.booking.driver.widget.PassengerDetailInfoView;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.driver.widget.TailNumberDialog;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.widget.RideOperationMenu;
import com.belralor.booking.util.MKUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.config.dynamic.DynamicConfigManager;
import app.carpool.helper.MapPointUtils;
import app.im.bridge.ImServiceBridge;
import app.ride.driver.RideHolder;
import app.booking.core.driver.data.RideDataHelper;
import app.carpool.facecheck.FaceCheckApi;
import app.carpool.facecheck.PreFaceCheckCallback;
import app.util2.ScreenUtil;
import app.util2.DriverVerifyHelper;
import app.util2.SoftKeyboardLocationWatcher;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver order screen fragment for the on-ride stage. Every method first offers the call to
 * PatchProxy; when the result reports isSupported, the body is skipped and the redirected result
 * is used instead.
 */
@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Converted once at class load, so the pixel value follows the screen density at that moment.
     */
    public static final int MARGIN_16_PX = (int) ScreenUtil.dpToPx((float) (16));
    public DriverTakeMultiOrderView takeMultiOrderView;
    public DriverTakeMultiOrderView takeMultiOrderViewSecondary;
    public BubbleWeeklyCard bubbleWeeklyCard;
    public String multiTrackIndex;
    public boolean notifyAtWrongTime = false;
    public boolean arriveDialogShown = false;

    /**
     * Asks the server whether a face check is needed before notifying the passenger. Face
     * detection starts only when need_recognition is 1; any other value, or a null entity or
     * recognition info, falls through to the contact-passenger dialog.
     */
    private void checkFaceBeforeNotify() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7484, new Class[0], Void.TYPE).isSupported)
            return;
        FaceCheckApi.checkPreOnRide(rideModel.getRideId(), "2", (PreFaceCheckCallback) preFaceCheckEntity -> {
            if (PatchProxy.proxy(new Object[]{preFaceCheckEntity}, this, changeQuickRedirect, false, 7530, new Class[]{PreFaceCheckEntity.class}, Void.TYPE).isSupported)
                return;
            // The callback is asynchronous, so the fragment may already be detached; starting an
            // activity or dialog then would fail.
            if (!isAdded()) {
                return;
            }
            if (preFaceCheckEntity != null) {
                BeforeOnRideRecognitionEntity recognitionEntity = preFaceCheckEntity.getRecognition_info();
                if (recognitionEntity != null) {
                    if (recognitionEntity.getNeed_recognition() == 1) {
                        DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                        // Stays empty when the route is missing; otherwise it holds the route id
                        // in string form.
                        String route_id = "";
                        if (rideModel != null && rideModel.getRouteEntity() != null)
                            route_id = route_id + rideModel.getRouteEntity().getId();
                        FaceDetectionActivity.startFaceDetection(activity, route_id,
                                rideModel.getRideId(), recognitionEntity.getHit_scene_type(), 2123);
                        return;
                    } else {
                        showContactPassengerDialog();
                        return;
                    }
                }
            }
            showContactPassengerDialog();
        });
    }

    private void clearWeeklyCardState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7521, new Class[0], Void.TYPE).isSupported)
            return;
        detailInfo1.setWeeklyCard("", null, false, -1);
        passengerInfoCard.setWeeklyCard("");
        bubbleWeeklyCard.setVisibility(View.GONE);
    }
    /**
     * Picture-in-picture state needs API 26 (O), the system feature, and a DOrderDetailActivity
     * host; false whenever any of these is missing.
     */
    private boolean isInPictureInPictureMode2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7470, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getActivity() != null && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && getActivity() instanceof DOrderDetailActivity) {
            return ((DOrderDetailActivity) getActivity()).isInPictureInPictureMode();
        } else {
            return false;
        }
    }

    /**
     * A missing timestamp reads as 0, so the card is due on first use. Example: a stored time 25
     * hours ago gives 90,000,000 ms, which is above ONE_DAY_MILLIS.
     */
    private boolean isWeeklyCardDue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7523, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        return System.currentTimeMillis() - MKUtils.INSTANCE.getLong("SP_DRIVER_WEEKLY_CARD_TIME", 0L) > ONE_DAY_MILLIS;
    }

    /**
     * Both buttons log the same event name and differ only in "type": 0 for cancel, 1 for confirm.
     * Confirm also opens the chat with the passenger for this ride.
     */
    private void showContactPassengerDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7487, new Class[0], Void.TYPE).isSupported)
            return;
        // The dialog goes through the child fragment manager, which is unusable once the fragment
        // is no longer added.
        if (!isAdded()) {
            return;
        }
        new AlertDialog.Builder()
                .setTitle("建议你主动联系乘客，\n" + "确认行程后再出发")
                .setMessage("当前乘客尚未确认行程，为避免空跑一趟，建议你主动联系乘客，" +
                        "确认行程后再出发。")
                .setCancelText("我知道了")
                .setConfirmText("联系乘客")
                .setCancelable(true)
                .setCancelClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        // Every exit path, including the redirected early return, must call
                        // onClickEventEnd to balance this call.
                        MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7558, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        Map<String, Object> extMap = new HashMap<>();
                        extMap.put("type", 0);
                        AdReporter.onEvent(getHostActivityO(DOrderOnRideFragment.this), "ckd_notifyPassenger_sfc_driver_click", extMap);
                        MethodInfo.onClickEventEnd();
                    }
                })
                .setConfirmClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7557, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        Map<String, Object> extMap = new HashMap<>();
                        extMap.put("type", 1);
                        AdReporter.onEvent(getHostActivityM(DOrderOnRideFragment.this), "ckd_notifyPassenger_sfc_driver_click", extMap);
                        ImServiceBridge.INSTANCE.openFriendChatWithRide(getHostActivityN(DOrderOnRideFragment.this),
                                rideModel.getPsgInfoModel().getPsgCid(),
                                rideModel.getPsgInfoModel().getName(),
                                rideModel.getRide(), "", "", ""
                        );
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build().show(getChildFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * Same pre-ride face check as checkFaceBeforeNotify, but on the start-ride path.
     */
    private void checkFaceAndStartRide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7486, new Class[0], Void.TYPE).isSupported)
            return;
        FaceCheckApi.checkPreOnRide(rideModel.getRideId(), "3", (PreFaceCheckCallback) entity -> {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 7528, new Class[]{PreFaceCheckEntity.class}, Void.TYPE).isSupported)
                return;
            if (!isAdded()) {
                return;
            }
            // Read on every response so a changed dynamic config applies on the next attempt.
            int arriveDistanceLimit = DynamicConfigManager.getInstance().getDynamicConfig().getDriverArrivePassengerStartDistance();
            if (entity != null) {
                BeforeOnRideRecognitionEntity recognitionEntity = entity.getRecognition_info();
                if (recognitionEntity != null) {
                    if (recognitionEntity.getNeed_recognition() == 1) {
                        DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                        String route_id = "";
                        if (rideModel != null && rideModel.getRouteEntity() != null)
                            route_id = route_id + rideModel.getRouteEntity().getId();
                        FaceDetectionActivity.startFaceDetection(activity, route_id,
                                rideModel.getRideId(),
                                recognitionEntity.getHit_scene_type(), 2123);
                    } else {
                        // When no face check is needed, the distance from the pickup point decides
                        // the next step. Beyond the limit, the driver must confirm arrival first.
                        // Within it, the flag is reset and the ride starts for currentIndex. The
                        // three branches below repeat this same rule.
                        if (MapPointUtils.isBeyondDistance(rideModel.getFromPoi(), arriveDistanceLimit)) {
                            showArriveConfirmDialog();
                        } else {
                            arriveDialogShown = false;
                            checkAvailableSctx(String.valueOf(currentIndex));
                        }
                    }
                } else {
                    if (MapPointUtils.isBeyondDistance(rideModel.getFromPoi(), arriveDistanceLimit)) {
                        showArriveConfirmDialog();
                    } else {
                        arriveDialogShown = false;
                        checkAvailableSctx(String.valueOf(currentIndex));
                    }
                }
            } else {
                if (MapPointUtils.isBeyondDistance(rideModel.getFromPoi(), arriveDistanceLimit)) {
                    showArriveConfirmDialog();
                } else {
                    arriveDialogShown = false;
                    checkAvailableSctx(String.valueOf(currentIndex));
                }
            }
        });
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public AlertDialog alertDialog;
    public SoftKeyboardLocationWatcher softKeyboardWatcher;
    public ConstraintLayout navCardLayout;
    public LinearLayout contentLayout;
    public TextView etaDistanceText;
    public TextView arriveTimeText;
    public TextView confirmNavText;
    public TextView backOrderTextView;
    public DriverTitleETAView titleEtaView;
    public PassengerInfoInBottomCard passengerInfoCard;
    public PassengerInfoInBottomCard passengerCardSecondary;
    public PassengerInfoInBottomCard passengerCardTertiary;
    public PassengerDetailInfoView detailInfo1;
    public PassengerDetailInfoView detailInfo2;
    public PassengerDetailInfoView detailInfo3;
    public PassengerCompleteRideInfoView completeInfoView;
    public PassengerCompleteRideInfoView completeInfoViewSecondary;
    public DOrderMultiDetailDialog multiDetailDialog;
    public RideOperationMenu tollRoadMenu;
    public RideOperationMenu secondaryOperationMenu;
    public RideDataHelper rideDataHelper;
    public RideMenuEntity insuranceMenuItem;
    public RideMenuEntity priceMenuEntity;
    public String carpoolReplySource;
    @NewOrderStatus
    public int currentStatus = 20;
    public int currentIndex = 0;
    public boolean autoNotifyEnabled = false;
    public int pageType = 0;

    public long elapsedSeconds = -1L;
    public String adviseTime;
    public int bottomOffset = 8;
    public boolean compactMode = false;
    public TailNumberDialog tailNumberDialog;
    public View bottomStateView;
    public View bottomActionView;
    public View bottomNavView1;
    public View bottomNavView2;

    public ViewStub bubbleViewStub;
    public View bubbleView;
    public ViewStub stubView;
    public View stubContentView;

    /**
     * Runs only while the fragment is added, has a context and a ride model. A last-update time of
     * 0 is treated as unset. The passenger cid is sent only when that time, as a string, equals
     * the ride id and the ride status is 30.
     */
    public Runnable refreshRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7555, new Class[0], Void.TYPE).isSupported)
                return;
            if (!isAdded()) {
                return;
            }
            if (isDetached() || getContext() == null || rideModel == null) {
                return;
            }
            if (UserManager.getLastUpdateTime() != 0 && String.valueOf(UserManager.getLastUpdateTime()).equals(rideModel.getRideId())) {
                if (rideModel.getStatus() == 30) {
                    sendPassengerCid(DOrderOnRideFragment.this, rideModel.getRideId());
                    // Clearing the pending runnable keeps the cid from being sent again.
                    setPendingRunnable(DOrderOnRideFragment.this, null);
                }
            }

        }
    };

    /**
     * Also stores the found index in multiTrackIndex as a side effect. Only the first half of the
     * track list is searched, and the index is 1-based. Example: with 4 tracks, entries 0 and 1
     * are checked, and a match at entry 1 gives "2". With no match, the index stays empty.
     */
    private String buildMultiOnRideTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7478, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (rideModel == null || rideModel.getRide() == null) {
            return "";
        }
        List<RideTrackInfoEntity> tracks = rideModel.getRide().getMulti_track_info();
        String index = "";
        for (int i = 1; i <= tracks.size() / 2; i++) {
            RideTrackInfoEntity item = tracks.get(i - 1);
            if (TextUtils.equals(rideModel.getRideId(), String.valueOf(item.getRide_id()))) {
                index = String.valueOf(i);
                break;
            }
        }
        multiTrackIndex = index;
        return getString(com.belralor.booking.driver.R.string.multi_order_index_title, index);
    }

    @Nullable
    private RecommendRideResp getRecommendRideResp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7472, new Class[0], RecommendRideResp.class);
        if (result.isSupported)
            return (RecommendRideResp) result.result;
        // Null whenever the host is not a DOrderDetailActivity.
        return activity instanceof DOrderDetailActivity ? ((DOrderDetailActivity) activity).getRecommendRideResp() : null;
    }

    /**
     * Due only when more than a day has passed since the stored time, the stored count is at most
     * 3, and the coupon has neither been marked shown nor had its bubble closed. Missing keys
     * default to due.
     */
    private boolean isCouponDue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7522, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        boolean timeDue = System.currentTimeMillis() - MKUtils.INSTANCE.getLong("SP_DRIVER_COUPON_TIME", 0L) > ONE_DAY_MILLIS;
        boolean couponShown = MKUtils.INSTANCE.getBoolean("SP_DRIVER_COUPON", false);
        boolean bubbleClosed = MKUtils.INSTANCE.getBoolean("SP_DRIVER_COUPON_BUBBLE_CLOSE", false);
        int showCount = MKUtils.INSTANCE.getInt("SP_DRIVER_COUPON_COUNT", 0);
        return timeDue && showCount <= 3 && !couponShown && !bubbleClosed;
    }

    /**
     * A status of 80 or above counts as done. With both models present and one done, the remaining
     * one becomes firstActive. With neither done, both are shown. A null firstModel counts as all
     * done, even when secondModel exists.
     */
    private void refreshMultiPassengerUi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7477, new Class[0], Void.TYPE).isSupported)
            return;
        DRideModel firstActive = null;
        DRideModel secondActive = null;
        boolean allPaid = false;
        if (firstModel != null && secondModel != null) {
            if (firstModel.getStatus() >= 80 &&
                    secondModel.getStatus() >= 80)
                allPaid = true;
            if (firstModel.getStatus() >= 80 ||
                    secondModel.getStatus() >= 80) {
                if (firstModel.getStatus() < 80) {
                    firstActive = firstModel;
                } else {
                    // If both are done, this still picks secondModel, but allPaid is then true and
                    // the multi-passenger layout is hidden.
                    firstActive = secondModel;
                }
            } else {
                firstActive = firstModel;
                secondActive = secondModel;
            }
        } else if (firstModel == null) {
            allPaid = true;
        } else if (firstModel.getStatus() >= 80) {
            allPaid = true;
        } else {
            firstActive = firstModel;
        }
        if (isRideActive() && firstModel != null && !allPaid) {
            // Only ever set to true here; this method never resets it.
            compactMode = true;
            multiPassengerLayout.setMultiPassengerVisible(true);
            multiPassengerLayout.setData(firstActive != null ? firstActive.getRide() : null, secondActive != null ? secondActive.getRide() : null);
        } else {
            multiPassengerLayout.setMultiPassengerVisible(false);
        }
        setPanelVisible(false);
        if (isRideInProgress() && firstModel != null) {
            backOrderTextView.setVisibility(View.VISIBLE);
            // The title is built twice, and each call writes the same multiTrackIndex.
            backOrderTextView.setText(buildMultiOnRideTitle());
            titleEtaView.setTitle(buildMultiOnRideTitle());
            passengerInfoCard.setMultiOnRide(true);
            detailInfo1.setMultiOnRide(true);
        } else {
            backOrderTextView.setVisibility(View.GONE);
            backOrderTextView.setText("");
            titleEtaView.setTitle("");
            passengerInfoCard.setMultiOnRide(false);
            detailInfo1.setMultiOnRide(false);
        }
        // The binders may be absent, so each is checked before its mode is switched to match the
        // current multi-passenger state.
        if (rideListExpanded != null) {
            rideListExpanded.setMode(multiPassengerLayout.isMultiMode() ? ViewBinder.AB.A : ViewBinder.AB.B);
        }
        if (secondaryBinder != null) {
            secondaryBinder.setMode(multiPassengerLayout.isMultiMode() ? ViewBinder.AB.A : ViewBinder.AB.B);
        }
    }

}
