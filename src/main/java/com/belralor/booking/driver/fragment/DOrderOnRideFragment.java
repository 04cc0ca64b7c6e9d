/*
 * Runs the driver's order page while a ride is between departure and pick-up, binding up to three
 * ride models (interBusinessStats, autoScroll and secondRideModel) into the bottom card, the
 * content list and the navigation bar. bindRideData is the central step. It runs from
 * onViewCreated and again for every DStatusState in onOrderStateChanged, and it first lets
 * updateConfirmButton copy the ride status into currentStatus, which most later branches and the
 * event handlers then read. NotifyStartEvent, ArrivedEvent, onResumeCheck and a status-30 bind all
 * enter checkRecognitionBeforeRide, which stores the next status in currentIndex and chains server
 * face checks and early-departure or distance dialogs before changeOrderStatus. Update,
 * receive-passenger and recommend-ride states come back through their own handlers, and LiveData
 * observers from observeViewModel fill the coupon bubble and the passengers' online status.
 */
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
import com.evterix.config.DynamicConfigManager;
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
import android.graphics.Color;
import android.view.ViewGroup;
import androidx.core.content.res.ResourcesCompat;
import com.tortelix.order.state.driver.model.DInsuranceOrderModel;
import com.belralor.booking.driver.R;
import app.xlog.AppLogger;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.driver.activity.DriverCouponListActivity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import app.carpool.facecheck.AbstractRideClickListener;
import app.net.RestNetClient;
import app.util2.JsonUtils;
import java.util.ArrayList;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.belralor.booking.driver.activity.DriverBuyWeekCardActivity;
import com.belralor.booking.driver.event.NotifyStartEvent;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import app.booking.core.bus.events.ArrivedEvent;
import app.util.CollectionUtils;
import app.util.StringUtils2;
import app.driver.ui.OrderAdCardListener;
import app.carpool.facecheck.RideStateCache;
import app.booking.core.driver.events.AutoArrivedEvent;
import app.log2.Logger2;
import java.util.Objects;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.driver.entity.SafeTipsData;
import com.belralor.booking.entity.OpenRecordingRemindNightData;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.me.widget.SlideButtonView;
import app.dialog.DialogProviders;
import app.prefs.StatusCodes;
import app.dialog.presenters.OpenRecordingRemindNightProvider;
import app.dialog.presenters.SafeTipsDialogPresenter;
import app.carpool.driver.ride.LocationPermissionHelper;
import app.util2.ExpirablePrefs;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.driver.activity.ThreshDMultiListActivity;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionNewEntity;
import com.belralor.booking.driver.entity.PreFaceCheckNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CurSCTXEntity;
import com.belralor.booking.me.widget.LoadingButton;
import app.net.NetClient;
import app.util2.ResourceUtil;
import app.util2.DateUtils2;
import app.util2.PassengerOrderNavigator;
import app.prefs.AppPreferences;
import com.tortelix.order.service.data.api.response.carpool.driver.PostDvrReceivePsgResp;
import com.tortelix.order.service.logic.param.carpool.driver.PostDvrReceivePsgParams;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DReceivePassengerState;
import com.tortelix.order.state.driver.state.DRecommendRideState;
import com.tortelix.order.state.driver.state.DStatusState;
import com.tortelix.order.state.driver.state.DUpdateOrderState;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.controller.GlobalProcessingRideStore;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.chat.model.FaceVerifyEvent;
import app.util.TextHelper;
import com.tortelix.order.state.driver.action.DReceivePassengerAction;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.entity.SafeTipsResponse;
import com.belralor.booking.me.activity.AccountActivity;
import app.ride.driver.DriverRideView;
import app.util2.NumberFormatUtil;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.belralor.booking.dialog.BottomBtnDialog;
import com.belralor.booking.passenger.activity.CarpoolEvaluateActivity;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import app.util.TimeUtils;
import app.banner.BannerItem;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.driver.widget.MultiPassengerLayoutWrapper;
import android.widget.Space;
import android.content.Context;

/**
 * RideHolder is met through getRide, which resolves the ride through getCurrentRideModel, and
 * through setRide, which hands a ride to updateRideInfo by way of onRideChanged. Most fields are
 * public and are also reached through the static accessors near the end of the class.
 */
@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {

    /**
     * When this static redirect is set and PatchProxy reports a call as supported, the guarded
     * method returns at once, with the proxy's result where it returns a value. Otherwise the
     * guard that opens most methods falls through to the method's own code. Each anonymous class
     * declares its own field of the same name, and inside that class it shadows this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once when the class is initialized, from 16 dp. Unlike the
     * ScreenUtil.dpToPx(activity, n) calls used elsewhere in the class, this call takes no
     * Context.
     */
    public static final int MARGIN_16_PX = (int) ScreenUtil.dpToPx((float) (16));
    /**
     * Multi-order entry inside the bottom card; takeMultiOrderViewSecondary is the entry in the
     * content list header. updateMultiOrderView fills both from the same snapshot list, and
     * bindRideData then decides which of them stays visible. onDestroyView stops this entry's
     * tips.
     */
    public DriverTakeMultiOrderView takeMultiOrderView;
    public DriverTakeMultiOrderView takeMultiOrderViewSecondary;
    public BubbleWeeklyCard bubbleWeeklyCard;
    /**
     * One-based position of the current ride in the first half of the multi-track list, as found
     * by buildMultiOnRideTitle, or empty when no entry matches. showMultiDetailDialog reports it
     * as p_order, so it holds a value only after the title has been built at least once.
     */
    public String multiTrackIndex;
    /**
     * Set when the early-departure dialog is shown and cleared when checkPreRideRecognition
     * changes the status directly. reportStatusEvent reads it at status 30 to choose the wrongTime
     * variant of the notify-passenger event.
     */
    public boolean notifyAtWrongTime = false;
    /**
     * Set to true by showArriveConfirmDialog, and reset to false when checkFaceAndStartRide finds
     * the driver within the configured distance of the pick-up point.
     */
    public boolean arriveDialogShown = false;

    /**
     * Runs the notify step, taken at status 20 or below. It asks FaceCheckApi with scene "2"
     * whether recognition is needed, then either opens face detection or shows the
     * contact-passenger dialog. It reads rideModel without its own null check; its caller,
     * checkRecognitionBeforeRide, returns early when rideModel is null.
     */
    private void checkFaceBeforeNotify() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7484, new Class[0], Void.TYPE).isSupported)
            return;
        FaceCheckApi.checkPreOnRide(rideModel.getRideId(), "2", (PreFaceCheckCallback) preFaceCheckEntity -> {
            if (PatchProxy.proxy(new Object[]{preFaceCheckEntity}, this, changeQuickRedirect, false, 7530, new Class[]{PreFaceCheckEntity.class}, Void.TYPE).isSupported)
                return;
            // The check answers asynchronously. Once the fragment is no longer added, its activity
            // and child fragment manager cannot serve the dialog or the detection screen, so the
            // result is dropped.
            if (!isAdded()) {
                return;
            }
            if (preFaceCheckEntity != null) {
                BeforeOnRideRecognitionEntity recognitionEntity = preFaceCheckEntity.getRecognition_info();
                if (recognitionEntity != null) {
                    // Only a need_recognition value of 1 starts detection. Any other value, a null
                    // recognition_info or a null entity all lead to showContactPassengerDialog.
                    if (recognitionEntity.getNeed_recognition() == 1) {
                        // The verify record is stored under the ride id before the screen opens.
                        // openFaceDetection later requires DriverVerifyHelper.findFaceVerifyInfo
                        // to find this record before it starts detection again.
                        DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                        // The route id text is empty when there is no route entity; otherwise it
                        // is the route entity's id appended to the empty string.
                        String route_id = "";
                        if (rideModel != null && rideModel.getRouteEntity() != null)
                            route_id = route_id + rideModel.getRouteEntity().getId();
                        // Started with request code 2123, the code every face-detection start in
                        // this class passes.
                        FaceDetectionActivity.startForRideScene(activity, route_id,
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

    /**
     * Clears the weekly-card slot on both passenger views and hides the bubble. It runs when the
     * card does not apply to the ride, and when the cash-coupon result has no coupon text.
     */
    private void clearWeeklyCardState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7521, new Class[0], Void.TYPE).isSupported)
            return;
        detailInfo1.setWeeklyCard("", null, false, -1);
        passengerInfoCard.setWeeklyCard("");
        bubbleWeeklyCard.setVisibility(View.GONE);
    }
    /**
     * True only on API 26 (O) or later, when the device reports the picture-in-picture feature and
     * the host is a DOrderDetailActivity that is currently in that mode. While it is true, the
     * multi-detail dialog, the safety tips and the recording reminder are not shown.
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
     * Due when more than ONE_DAY_MILLIS has passed since SP_DRIVER_WEEKLY_CARD_TIME; with no
     * stored time, the default of 0 makes it due. A time stored 23 hours ago gives 82,800,000 ms,
     * which is not above 86,400,000, so the card is not due. observeViewModel writes the time
     * whenever it shows the bubble.
     */
    private boolean isWeeklyCardDue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7523, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        return System.currentTimeMillis() - MKUtils.INSTANCE.getLong("SP_DRIVER_WEEKLY_CARD_TIME", 0L) > ONE_DAY_MILLIS;
    }

    /**
     * Suggests confirming the trip with the passenger before departure. The cancel and confirm
     * buttons both report ckd_notifyPassenger_sfc_driver_click, with type 0 and type 1. Only
     * confirm opens the IM chat with the ride's passenger.
     */
    private void showContactPassengerDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7487, new Class[0], Void.TYPE).isSupported)
            return;
        if (!isAdded()) {
            return;
        }
        // Shown through the child fragment manager under the class's full name, so it belongs to
        // this fragment. Unlike the arrival and early-departure dialogs, it is built cancelable
        // and without a style.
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
                        // Opens the chat with the passenger cid and name from the current
                        // rideModel, passing its ride entity. The three trailing empty strings are
                        // passed as they stand.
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
     * Runs the step that leads to status 50. It asks FaceCheckApi with scene "3", then either
     * starts face detection or checks how far the driver is from the pick-up point. This method
     * does not change the status itself; on this path the change comes only from the confirm
     * button of showArriveConfirmDialog.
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
            // The distance limit is read from the dynamic config once per callback. All three
            // distance branches share it, because the null-entity and null-recognition_info cases
            // repeat the same test.
            int arriveDistanceLimit = DynamicConfigManager.getInstance().getConfig().getDriverArrivePassengerStartDistance();
            if (entity != null) {
                BeforeOnRideRecognitionEntity recognitionEntity = entity.getRecognition_info();
                if (recognitionEntity != null) {
                    if (recognitionEntity.getNeed_recognition() == 1) {
                        DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                        String route_id = "";
                        if (rideModel != null && rideModel.getRouteEntity() != null)
                            route_id = route_id + rideModel.getRouteEntity().getId();
                        FaceDetectionActivity.startForRideScene(activity, route_id,
                                rideModel.getRideId(),
                                recognitionEntity.getHit_scene_type(), 2123);
                    } else {
                        // Beyond the limit, the driver is asked to confirm arrival. The dialog's
                        // confirm button calls changeOrderStatus with currentIndex, which
                        // checkRecognitionBeforeRide set to 50 before this step ran.
                        if (MapPointUtils.isBeyondDistance(rideModel.getFromPoi(), arriveDistanceLimit)) {
                            showArriveConfirmDialog();
                        } else {
                            // Within the limit, the dialog flag is cleared and only the SCTX
                            // availability check runs. Its argument is currentIndex turned into a
                            // string.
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
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The last factor is a long, so the final multiplication
     * is done in long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * The receive-passenger confirm dialog. showReceivePassengerConfirmDialog replaces any
     * previous one, a successful non-zero receive answer dismisses it, and bindRideData dismisses
     * it once the ride's status is no longer 50.
     */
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
    /**
     * The multi-passenger detail dialog, or null. Its dismiss listener clears this field.
     * bindRideData and the IM state observer refresh it only while it is added and showing;
     * setRemindPayLoading needs it only to be added.
     */
    public DOrderMultiDetailDialog multiDetailDialog;
    public RideOperationMenu tollRoadMenu;
    public RideOperationMenu secondaryOperationMenu;
    public RideDataHelper rideDataHelper;
    /**
     * Menu rows created by buildMenuItems and kept so that bindRideData can show them only on a
     * single-ride trip and retag the insurance row by its status. insuranceMenuItem stays null
     * when the order has no insurance.
     */
    public RideMenuEntity insuranceMenuItem;
    public RideMenuEntity priceMenuEntity;
    /**
     * The FROM_TYPE argument given to newInstance. It is turned into a status code for
     * requestRideState, and it is reported as carpool_reply_source in the bubble, ad and
     * reply-page events.
     */
    public String carpoolReplySource;
    /**
     * The status of interBusinessStats as last copied by updateConfirmButton; it starts at 20. The
     * event handlers gate on it (40 for auto arrival, 30 for NotifyStartEvent),
     * checkRecognitionBeforeRide branches on it, and handleUpdateOrderState picks its toast from
     * it.
     */
    @NewOrderStatus
    public int currentStatus = 20;
    /**
     * The next status, chosen by checkRecognitionBeforeRide through
     * BaseOrderDetailActivity.getNextStatus. The dialogs and the direct paths pass it to
     * changeOrderStatus, so it has to be set before they run.
     */
    public int currentIndex = 0;
    public boolean autoNotifyEnabled = false;
    /**
     * The status for which the insurance tag, the driver ad request and the adapter sort were last
     * applied. bindRideData repeats that work only when currentStatus differs from it; because it
     * starts at 0, the first bind always does the work unless the status is 0.
     */
    public int pageType = 0;

    /**
     * The last ETA duration passed to getPlanStartCountdownText, or -1 before any arrives.
     * checkPreRideRecognition widens its early-departure margin by this value only when it is
     * positive.
     */
    public long elapsedSeconds = -1L;
    /**
     * The plan start minus the ETA, formatted as yyyy-MM-dd HH:mm by getPlanStartCountdownText.
     * updateEtaTitle clears it first. reportStatusEvent sends it as advise_time at status 30 when
     * it is not empty.
     */
    public String adviseTime;
    /**
     * Offset passed to the passenger views' setData. Each bind resets it from the ride status in
     * updateNavSpacing, and the receive-passenger case then lowers it by 4. Because of that reset,
     * the lowering does not pile up across binds while the status stays below 70.
     */
    public int bottomOffset = 8;
    /**
     * Set by refreshMultiPassengerUi while the multi-passenger layout is shown. getPageStyle then
     * answers 4 unless RideStateCache reports the fully active state.
     */
    public boolean compactMode = false;
    /**
     * The tail-number input dialog. It is created the first time the slider completes for a help
     * ride and reused after that. dismissPopups dismisses it, and the keyboard watcher moves it.
     */
    public TailNumberDialog tailNumberDialog;
    public View bottomStateView;
    public View bottomActionView;
    public View bottomNavView1;
    public View bottomNavView2;

    /**
     * bubbleViewStub is inflated once into bottomBarView for autoScroll, and stubView is inflated
     * once into bottomStateView for secondRideModel.
     */
    public ViewStub bubbleViewStub;
    public View bubbleView;
    public ViewStub stubView;
    public View stubContentView;

    /**
     * Posted by bindRideData 1500 ms after a bind in which the ride matches
     * UserManager.getLastUpdateTime and is at status 30. If the ride is still at 30 when it runs,
     * it starts the SCTX check and then sets refreshRunnable to null. bindRideData's null check
     * then stops any further posting.
     */
    public Runnable refreshRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7555, new Class[0], Void.TYPE).isSupported)
                return;
            if (!isAdded()) {
                return;
            }
            // Besides being added, the fragment must not be detached, and it still needs a context
            // and a ride model when the delayed run arrives.
            if (isDetached() || getContext() == null || rideModel == null) {
                return;
            }
            // The stored value is compared as text with the ride id, and 0 means nothing is
            // stored. For example, a stored 12345 matches only the ride "12345".
            if (UserManager.getLastUpdateTime() != 0 && String.valueOf(UserManager.getLastUpdateTime()).equals(rideModel.getRideId())) {
                if (rideModel.getStatus() == 30) {
                    sendPassengerCid(DOrderOnRideFragment.this, rideModel.getRideId());
                    setPendingRunnable(DOrderOnRideFragment.this, null);
                }
            }

        }
    };

    /**
     * Builds the multi-order title from the position of rideModel in the first half of
     * multi_track_info, counting from 1. With four entries only entries 0 and 1 are searched, and
     * if entry 1 holds the ride id the index is "2". With no match the index is empty. The result
     * is also stored in multiTrackIndex.
     */
    private String buildMultiOnRideTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7478, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With no ride model or no ride, the title is empty and multiTrackIndex keeps its previous
        // value.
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

    /**
     * The recommend-ride response held by a DOrderDetailActivity host, or null for any other host.
     * updateMultiOrderView and openMultiListPage use it to decide whether the recommend entrance
     * takes the place of the multi-ride list.
     */
    @Nullable
    private RecommendRideResp getRecommendRideResp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7472, new Class[0], RecommendRideResp.class);
        if (result.isSupported)
            return (RecommendRideResp) result.result;
        return activity instanceof DOrderDetailActivity ? ((DOrderDetailActivity) activity).getRecommendRideResp() : null;
    }

    /**
     * Decides whether the cash-coupon bubble may show. It requires more than a day since the last
     * show, a count of 3 or below, SP_DRIVER_COUPON not set and the bubble never closed.
     * bindCouponCard adds one to the count on each show, so counts 0 to 3 allow four shows, at
     * most one per day.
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
     * one becomes firstActive. With neither done, both are shown. A null interBusinessStats counts as all
     * done, even when autoScroll exists.
     */
    private void refreshMultiPassengerUi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7477, new Class[0], Void.TYPE).isSupported)
            return;
        DRideModel firstActive = null;
        DRideModel secondActive = null;
        boolean allPaid = false;
        if (interBusinessStats != null && autoScroll != null) {
            if (interBusinessStats.getStatus() >= 80 &&
                    autoScroll.getStatus() >= 80)
                allPaid = true;
            if (interBusinessStats.getStatus() >= 80 ||
                    autoScroll.getStatus() >= 80) {
                if (interBusinessStats.getStatus() < 80) {
                    firstActive = interBusinessStats;
                } else {
                    // If both are done, this still picks autoScroll, but allPaid is then true and
                    // the multi-passenger layout is hidden.
                    firstActive = autoScroll;
                }
            } else {
                firstActive = interBusinessStats;
                secondActive = autoScroll;
            }
        } else if (interBusinessStats == null) {
            allPaid = true;
        } else if (interBusinessStats.getStatus() >= 80) {
            allPaid = true;
        } else {
            firstActive = interBusinessStats;
        }
        // The layout shows only while interBusinessStats is between 20 and 59 and not every ride
        // has reached 80. Showing it also sets compactMode, which switches getPageStyle to 4.
        if (isRideActive() && interBusinessStats != null && !allPaid) {
            compactMode = true;
            multiPassengerLayout.setMultiPassengerVisible(true);
            // setData receives the chosen rides' entities, with null in any slot that has no
            // model.
            multiPassengerLayout.setData(firstActive != null ? firstActive.getRide() : null, secondActive != null ? secondActive.getRide() : null);
        } else {
            multiPassengerLayout.setMultiPassengerVisible(false);
        }
        // Each refresh returns the panel to its normal form.
        setPanelVisible(false);
        // From status 40 to 59, the multi-order title appears above the card and in the ETA title,
        // and both passenger views switch to their on-ride form; at other statuses the titles are
        // cleared. buildMultiOnRideTitle runs twice here and refreshes multiTrackIndex each time.
        if (isRideInProgress() && interBusinessStats != null) {
            backOrderTextView.setVisibility(View.VISIBLE);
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
        // Both binders follow the layout: PRIMARY while its info content is visible, SECONDARY
        // otherwise.
        if (rideListExpanded != null) {
            rideListExpanded.setMode(multiPassengerLayout.isInfoContentVisible() ? ViewBinder.VisibilityMode.PRIMARY : ViewBinder.VisibilityMode.SECONDARY);
        }
        if (secondaryBinder != null) {
            secondaryBinder.setMode(multiPassengerLayout.isInfoContentVisible() ? ViewBinder.VisibilityMode.PRIMARY : ViewBinder.VisibilityMode.SECONDARY);
        }
    }

    public String cachedText;

    /**
     * Root of the inflated bubbleViewStub, holding detailInfo2 and completeInfoView for
     * autoScroll. It stays null until autoScroll first appears.
     */
    public View bottomBarView;

    /**
     * Dashed divider in the content view. It shows in the multi-order layout. Outside that layout
     * it shows when autoScroll is past 60 and there is no secondRideModel, or when secondRideModel
     * is at 60 or above.
     */
    public View bottomDividerView;
    /**
     * Divider above the header multi-order entry. It shows only in the multi-order layout, once
     * autoScroll is at 60 or above.
     */
    public View bubbleViewB;
    /**
     * Divider in the bottom card. It follows the extra passenger card the layout uses:
     * passengerCardSecondary in the multi-order layout, passengerCardTertiary otherwise.
     */
    public View bottomNavView;

    /**
     * Binds the three ride models into every part of the page, and the call order matters.
     * updateConfirmButton copies the status into currentStatus before the pageType test reads it.
     * updateNavSpacing resets bottomOffset before the receive-passenger case lowers it and before
     * the views receive it. interLoading and interBusinessStats must be non-null, and the views
     * found in createBottomCardView and createContentView must already exist.
     */
    private void bindRideData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7467, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a single-ride trip shows the price and insurance rows. updateConfirmButton also
        // uses this flag to pick the waiting text at status 50.
        boolean hasOnlyOneRide = interLoading.getRideModels().size() == 1;

        // 是否有订单完服务
        boolean isOneBegin = (autoScroll != null && autoScroll.getStatus() >= 60) ||
                (secondRideModel != null && secondRideModel.getStatus() >= 60);
        // isOneBegin is true when autoScroll or secondRideModel has reached 60. As the third
        // argument it makes a status-30 bind start checkRecognitionBeforeRide(true) right away.
        updateConfirmButton(interBusinessStats, hasOnlyOneRide, isOneBegin);
        // Hides the weekly-card bubble when the ride is null or its big status is past 30.
        updateRideBubble(interBusinessStats.getRide());
        titleEtaView.setRideEntity(interBusinessStats.getRide(), autoScroll!=null);
        refreshMultiPassengerUi();

        // An open multi-detail dialog is refreshed with the same interLoading data.
        if (multiDetailDialog != null && multiDetailDialog.isAdded() && multiDetailDialog.isShowing()) {
            multiDetailDialog.updateStatus(interLoading);
        }

        AppLogger.d("OrderService", "AdErrorTest: OnRideFragment: setData(): currentStatus = " + currentStatus + "; preStatus = " + pageType);
        //  新的筛选框列表在状态变更后需要变更
        if (currentStatus != pageType) {
            DInsuranceOrderModel data = baseModel != null ? baseModel.getInsuranceOrderModel() : null;
            //   设置保单的状态
            if (data != null) {
                // Only three insurance states are mapped, each with its own colour and icon. "未生效"
                // is shown as "待生效", the other two keep their own text, and any other value leaves
                // the tag unchanged.
                switch (data.getStatus()) {
                    case "保障中":
                        insuranceMenuItem.setTag("保障中", Color.parseColor("#FF3DAA68"), R.drawable.js);
                        break;
                    case "未生效":
                        insuranceMenuItem.setTag("待生效", Color.parseColor("#FFFA3131"), R.drawable.jr);
                        break;
                    case "已完成":
                        insuranceMenuItem.setTag(data.getStatus(), Color.parseColor("#1ECA73"), R.drawable.jq);
                        break;
                }
            }
            interCityClickListener.requestDriverAd(interBusinessStats.getRide());
            rideAdapter.setSortType(currentStatus);
            pageType = currentStatus;
        }
        // When the store reports a status change and the panel state differs from getPageStyle,
        // the card list is stopped, scrolled to the top and given the new style. The same style is
        // applied again after 200 ms if the fragment is still added.
        if (interLoading.getBaseCommonModel().getHasStatusChanged() && requestedOther != null && requestedOther.getState() != getPageStyle()) {
            flCard.fling(0);
            flCard.scrollTo(0, 0);
            requestedOther.setState(getPageStyle());
            flCard.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7554, new Class[0], Void.TYPE).isSupported && DOrderOnRideFragment.this.isAdded() && DOrderOnRideFragment.this.requestedOther != null) {
                        DOrderOnRideFragment.this.requestedOther.setState(DOrderOnRideFragment.this.getPageStyle());
                    }
                }
            }, 200);
        }
        if (insuranceMenuItem != null) {
            insuranceMenuItem.setVisible(hasOnlyOneRide);
            rideAdapter.notifyEntityChanged(insuranceMenuItem);
        }
        if (priceMenuEntity != null) {
            priceMenuEntity.setVisible(hasOnlyOneRide);
            rideAdapter.notifyEntityChanged(priceMenuEntity);
        }

        int driverStatus = interBusinessStats.getStatus();
        //  接到乘客灰度
        if (driverStatus == 50) {
            //灰度开启
            if (interBusinessStats.getRide().getReceive_passenger_grey_state() == 1) {
                // At status 50 with the grey switch on, the slider is shown and the right-on view
                // event is reported. With the switch off, the slider is hidden.
                setReceivePassengerVisible(true);

                trackRightOnView(interBusinessStats.getRideId());
            } else {
                setReceivePassengerVisible(false);
            }
        } else {
            // At any other status, the receive-passenger confirm dialog is closed and the slider
            // is un-hidden. The slider's frame is still hidden further down, except at status 50
            // with the grey switch on.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            setReceivePassengerVisible(true);
        }

        // Resets bottomOffset from the status (8, 9, 10 or 11 for statuses below 30, 40, 50 and
        // 70) before the views below use it.
        updateNavSpacing(interBusinessStats.getStatus());

        // Before status 40, the confirm and nav buttons take the grey style, and the confirm
        // button gets a height of 72 dp and a right margin of 16 dp. From 40 on, the three-way
        // style below applies with a height of 104 dp.
        if (driverStatus < 40) {
            confirmNavText.setBackgroundResource(R.drawable.awd);
            confirmNavText.setTextColor(Color.WHITE);
            btConfirm.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            btConfirm.setTextColor(Color.WHITE);

            tvNavBottomState.setTextColor(getResources().getColor(R.color.cv,null));
            tvNavBottomDown.setTextColor(getResources().getColor(R.color.cv,null));

            updateConfirmButtonLayout(72, 16, 20, 0, 20, 0);
        } else {
            //双单全部done
            if (secondRideModel != null && secondRideModel.getStatus() >= 60 && autoScroll != null && autoScroll.getStatus() >= 60) {
                // When autoScroll and secondRideModel are both at 60 or above, the c3j backgrounds
                // are used. applyColorScheme repeats the same three-way choice.
                confirmNavText.setBackgroundResource(R.drawable.awg);
                confirmNavText.setTextColor(Color.WHITE);
                btConfirm.setBackgroundResource(R.drawable.c3j);
                btConfirm.setTextColor(Color.WHITE);

                backOrderTextView.setTextColor(getResources().getColor(R.color.nd, null));
                titleEtaView.setColor(getResources().getColor(R.color.nd, null));


                tvNavBottomState.setTextColor(getResources().getColor(R.color.a_z,null));
                tvNavBottomDown.setTextColor(getResources().getColor(R.color.a_z,null));

                tvNavBottomState.setBackgroundResource(isDarkNavMode() ?  R.drawable.c3j  : R.drawable.c3j );
                tvNavBottomDown.setBackgroundResource(isDarkNavMode() ? R.drawable.c3j : R.drawable.c3j);
            }
            //没有订单done
            else if ((secondRideModel == null || secondRideModel.getStatus() < 60)
                    && (autoScroll == null || autoScroll.getStatus() < 60)) {
                // When neither extra ride is at 60 or above, including when neither exists, the
                // c3h backgrounds are used with the #FF7700 title colour.
                confirmNavText.setBackgroundResource(R.drawable.awe);
                confirmNavText.setTextColor(Color.WHITE);

                btConfirm.setBackgroundResource(R.drawable.c3h);
                btConfirm.setTextColor(getResources().getColor(R.color.rc, null));

                backOrderTextView.setTextColor(Color.parseColor("#FF7700"));
                titleEtaView.setColor(Color.parseColor("#FF7700"));


                tvNavBottomState.setTextColor(getResources().getColor(R.color.rc,null));
                tvNavBottomDown.setTextColor(getResources().getColor(R.color.rc,null));

                tvNavBottomState.setBackgroundResource(isDarkNavMode() ? R.drawable.c3h : R.drawable.c3h);
                tvNavBottomDown.setBackgroundResource(isDarkNavMode() ? R.drawable.c3h : R.drawable.c3h);
            }

            //双单中一单done
            else {
                // When exactly one of the two extra rides is at 60 or above, the c3i backgrounds
                // are used.
                confirmNavText.setBackgroundResource(R.drawable.awf);
                confirmNavText.setTextColor(getResources().getColor(R.color.cv, null));
                btConfirm.setBackgroundResource(R.drawable.c3i);
                btConfirm.setTextColor(getResources().getColor(R.color.cv, null));

                backOrderTextView.setTextColor(getResources().getColor(R.color.q9, null));
                titleEtaView.setColor(getResources().getColor(R.color.q9, null));

                tvNavBottomState.setTextColor(getResources().getColor(R.color.cv,null));
                tvNavBottomDown.setTextColor(getResources().getColor(R.color.cv,null));

                tvNavBottomState.setBackgroundResource(isDarkNavMode() ? R.drawable.c3i : R.drawable.c3i);
                tvNavBottomDown.setBackgroundResource(isDarkNavMode() ? R.drawable.c3i : R.drawable.c3i);
            }

            // With a height of 104 dp, updateNavSpaceWidth sets a 20 dp gap when a nav text is
            // visible, and updateConfirmButtonLayout sets a -20 dp left margin when the confirm
            // button is visible.
            updateNavSpaceWidth(104);

            setBottomStateLayout(104, 0, 20, 0, 20, 10);
            setBottomDownLayout(104, 0, 20, 0, 20, 10);
            updateConfirmButtonLayout(104, 0, 20, 0, 20, 10);
        }

        // 接到乘客灰度下，用接到乘客组件替换确认按钮
        if (interBusinessStats != null && (interBusinessStats.getStatus() == 50) && interBusinessStats.getRide().getReceive_passenger_grey_state() == 1) {
            // In the grey case, the slider frame takes the place of btConfirm, and the offset
            // passed to the passenger views drops by 4, from 11 to 7 at status 50.
            btConfirm.setVisibility(View.GONE);
            flBtConfirmDvrReceivePsg.setVisibility(View.VISIBLE);

            adjustBottomOffset(-4);
        } else {
            btConfirm.setVisibility(View.VISIBLE);
            flBtConfirmDvrReceivePsg.setVisibility(View.GONE);
        }

        // 配置切换了颜色相关
        bottomNavAlphaDivider.setBackground(ResourcesCompat.getDrawable(getResources(),isDarkNavMode() ? R.drawable.cb5 : R.drawable.bz7,null));
        // On each bind, the nav bar colours follow isDarkNavMode, using the same resources that
        // applyColorScheme sets.
        bottomNavBg.setBackgroundColor(getResources().getColor(isDarkNavMode() ? R.color.cn : R.color.a_z,null));
        ivNavBack.setImageResource(isDarkNavMode() ? R.drawable.b4a : R.drawable.b4_);


        // With no server title, the waiting-for-prepayment title is set only while the passenger
        // status is below 30; otherwise the title keeps its previous text.
        if (interBusinessStats != null) {
            if (TextUtils.isEmpty(interBusinessStats.getRide().getTitle())) {
                if (interBusinessStats.getPassengerStatus() < 30) {
                    topTitleView.setTitle("已邀请，等待乘客预付车费", null,null);
                }
            } else {
                topTitleView.setTitle(interBusinessStats.getRide().getTitle(), interBusinessStats.getRide().getTitle_ext(), interBusinessStats.getRide().getBottom_tips());
            }
            // A missing extra ride counts as status 0 for the views.
            int driverStatus1 = autoScroll != null ? autoScroll.getStatus() : 0;
            int driverStatus2 = secondRideModel != null ? secondRideModel.getStatus() : 0;
            detailInfo1.setData(interBusinessStats, driverStatus1, driverStatus2, bottomOffset);
            passengerInfoCard.setData(interBusinessStats, driverStatus1, "", bottomOffset);
        }

        // The autoScroll section is inflated the first time it is needed and only shown or hidden
        // after that. A ViewStub can be inflated only once, so a non-null bottomBarView marks that
        // the inflation is done.
        if (autoScroll != null) {
            if (bottomBarView == null) {
                bottomBarView = bubbleViewStub.inflate();
                // Both stub layouts use the ids passengerOrderDetail2 and
                // passengerCompleteOrderDetail. Each lookup runs on its own inflated root, so the
                // two sections do not collide.
                detailInfo2 = bottomBarView.findViewById(R.id.passengerOrderDetail2);
                completeInfoView = bottomBarView.findViewById(R.id.passengerCompleteOrderDetail);
                bindDetailInfoView(detailInfo2);
                bindCompleteRideInfoView(completeInfoView);
            }
            bottomBarView.setVisibility(View.VISIBLE);
            // autoScroll is the center ride here; the other two rides are passed only for their
            // statuses.
            updateRideInfoViews(detailInfo2, completeInfoView, passengerCardSecondary, autoScroll, interBusinessStats, secondRideModel);
        } else if (bottomBarView != null) {
            bottomBarView.setVisibility(View.GONE);
            passengerCardSecondary.setVisibility(View.GONE);
        } else {
            passengerCardSecondary.setVisibility(View.GONE);
        }

        // The same lazy inflation for secondRideModel, through stubView and bottomStateView.
        if (secondRideModel != null) {
            if (bottomStateView == null) {
                bottomStateView = stubView.inflate();
                detailInfo3 = bottomStateView.findViewById(R.id.passengerOrderDetail2);
                completeInfoViewSecondary = bottomStateView.findViewById(R.id.passengerCompleteOrderDetail);
                bindDetailInfoView(detailInfo3);
                bindCompleteRideInfoView(completeInfoViewSecondary);
            }
            bottomStateView.setVisibility(View.VISIBLE);
            updateRideInfoViews(detailInfo3, completeInfoViewSecondary, passengerCardTertiary, secondRideModel, interBusinessStats, autoScroll);

        } else if (bottomStateView != null) {
            bottomStateView.setVisibility(View.GONE);
            passengerCardTertiary.setVisibility(View.GONE);
        } else {
            passengerCardTertiary.setVisibility(View.GONE);
        }

        // While interBusinessStats is between 20 and 59, the extra passenger cards are hidden
        // whatever updateRideInfoViews chose.
        if (isRideActive()) {
            passengerCardSecondary.setVisibility(View.GONE);
            passengerCardTertiary.setVisibility(View.GONE);
        }
        // In the multi-order layout, the card's entry shows only for special_ride_type 0, and the
        // header entry is shown. updateMultiOrderView below can still hide either one.
        if (isMultiOrderLayout()) {
            if (interBusinessStats.getRide().getSpecial_ride_type() == 0) {
                takeMultiOrderView.setVisibility(View.VISIBLE);
            } else {
                takeMultiOrderView.setVisibility(View.GONE);
            }
            takeMultiOrderViewSecondary.setVisibility(View.VISIBLE);
            if (passengerCardSecondary.getVisibility() == View.VISIBLE) {
                bottomNavView.setVisibility(View.VISIBLE);
            } else {
                bottomNavView.setVisibility(View.GONE);
            }

            bottomDividerView.setVisibility(View.VISIBLE);//双单虚线打开

            // Once autoScroll reaches 60, the divider above the header entry appears and the entry
            // gets a 24 dp top margin.
            if (autoScroll != null && autoScroll.getStatus() >= 60) {
                bubbleViewB.setVisibility(View.VISIBLE);
                if (takeMultiOrderViewSecondary != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) takeMultiOrderViewSecondary.getLayoutParams();
                    params.topMargin = ScreenUtil.dpToPx(hostActivity, 24);
                }
            } else {
                bubbleViewB.setVisibility(View.GONE);
            }

        } else {
            bubbleViewB.setVisibility(View.GONE);
            if (secondRideModel == null && autoScroll != null && autoScroll.getStatus() > 60) {
                bottomDividerView.setVisibility(View.VISIBLE);//虚线
            }  else if (secondRideModel != null &&  secondRideModel.getStatus() >= 60) {
                bottomDividerView.setVisibility(View.VISIBLE);//虚线
            } else {
                bottomDividerView.setVisibility(View.GONE);
            }

            if (passengerCardTertiary.getVisibility() == View.VISIBLE) { // 单乘客底部 显示/隐藏导航
                bottomNavView.setVisibility(View.VISIBLE);
            } else {
                bottomNavView.setVisibility(View.GONE);
            }
        }

        //拼车信息
        RecommendRideResp recommendRideResp = getRecommendRideResp();
        // Both multi-order entries get the ride's multi_ride_snap and the host's recommend
        // response; each call may hide its view.
        if (interBusinessStats != null && interBusinessStats.getRideResp() != null) {
            updateMultiOrderView(takeMultiOrderViewSecondary, interBusinessStats.getRideResp().getMulti_ride_snap(), recommendRideResp, interBusinessStats);
            updateMultiOrderView(takeMultiOrderView, interBusinessStats.getRideResp().getMulti_ride_snap(), recommendRideResp, interBusinessStats);
        }
        //  判断bottomActionView是否需要显示，如果底部卡片和揽客都不显示，bottomActionView不显示
        if (passengerCardSecondary.getVisibility() != View.VISIBLE && takeMultiOrderView.getVisibility() != View.VISIBLE) {
            // bottomActionView hides when neither the second passenger card nor the card's
            // multi-order entry is visible. A later check shows it again for a single ride in
            // progress whose entry is visible.
            bottomActionView.setVisibility(View.GONE);
        } else {
            bottomActionView.setVisibility(View.VISIBLE);
        }
        // The title bar subtitle shows from status 40 on, except at 50.
        if (hostActivity instanceof DOrderDetailActivity) {
            boolean showSubTitle = interBusinessStats.getStatus() != 50 && interBusinessStats.getStatus() >= 40;
            ((DOrderDetailActivity) hostActivity).updateTitleBar(interBusinessStats.getRide().getTitle(), interBusinessStats.getRide().getSub_title(), showSubTitle);
        }
        // The overview control is made visible when the ride's sctx_sdk is above 0; this bind
        // never hides it.
        if (hasSctxSdk()) {
            if (overviewBinder != null) {
                overviewBinder.setVisibility(View.VISIBLE);
            }
        }

        // The delayed refresh is set up only for the ride stored in UserManager.getLastUpdateTime,
        // at status 30, and when sctx_sdk is neither 1 nor 2. Removing the callback before posting
        // keeps a single pending run across repeated binds. Once refreshRunnable has been set to
        // null, nothing more is posted.
        if (interBusinessStats != null  && UserManager.getLastUpdateTime() != 0 && String.valueOf(UserManager.getLastUpdateTime()).equals(interBusinessStats.getRideId()) && interBusinessStats.getStatus() == 30) {
            if (refreshRunnable != null) {
                if (interBusinessStats.getRide().getSctx_sdk() != 1 && interBusinessStats.getRide().getSctx_sdk() != 2) {
                    if (flRoot != null) {
                        flRoot.removeCallbacks(refreshRunnable);
                        flRoot.postDelayed(refreshRunnable, 1500);
                    }
                }
            }
        }
        //只有一个单子且显示拼车揽客按钮时，显示底部操作区
        if (isRideInProgress() && autoScroll == null && takeMultiOrderView.getVisibility() == View.VISIBLE) {
            bottomActionView.setVisibility(View.VISIBLE);
        }

        // updateLayoutMargins runs after the visibility choices above, because it sets
        // backOrderTextView's visibility again and picks the margins from it.
        updateLayoutMargins();

        // The arrival and notify events are reported on every bind, not only when the status
        // changes.
        reportArriveStartEvent();
        bindCouponCard();
        // Outside picture-in-picture, the recording reminder is checked when any of the three
        // rides is between 20 and 40. Every branch passes interBusinessStats's ride id, and the
        // reminder itself checks the stored flags of all three rides.
        if (isFaceCheckRequired()) {
            if (interBusinessStats != null && interBusinessStats.getStatus() >= 20 && interBusinessStats.getStatus() <= 40) {
                checkRecordingPermissionRemind(interBusinessStats.getRideId());
            } else if (autoScroll != null && autoScroll.getStatus() >= 20 && autoScroll.getStatus() <= 40) {
                checkRecordingPermissionRemind(interBusinessStats.getRideId());
            } else if (secondRideModel != null && secondRideModel.getStatus() >= 20 && secondRideModel.getStatus() <= 40) {
                checkRecordingPermissionRemind(interBusinessStats.getRideId());
            }
        }
    }

    // 距离乘客起点较远时的确认到达弹窗
    private void showArriveConfirmDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Marks the dialog as shown; a later check that finds the driver close enough resets the
        // flag.
        arriveDialogShown = true;
        // Built with style 1 and shown through getFragmentManager rather than the child manager.
        // The cancel text has no listener of its own.
        new AlertDialog
                .Builder()
                .setTitle("当前位置距离乘客起点较远，\n确认已经到达了吗？")
                .setMessage("在准确位置确认到达，将有助于车费快速到账。")
                .setStyle(1)
                .setCancelText("还没有")
                .setConfirmText("确认到达")
                .setConfirmClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7560, new Class[]{View.class}, Void.TYPE).isSupported) {
                            CydeZaHelper.trackClick(v);
                            // Moves the order to currentIndex, read through the static accessor
                            // when the button is clicked.
                            DOrderOnRideFragment.this.changeOrderStatus(DOrderOnRideFragment.getCurrentIndex(DOrderOnRideFragment.this));
                        }
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build().show(getFragmentManager(), AlertDialog.class.getSimpleName());
    }

    // 距离出发提醒
    private void showEarlyDepartureDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7488, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Marks the departure as early, so reportStatusEvent uses the wrongTime event if the
        // driver confirms.
        notifyAtWrongTime = true;
        new AlertDialog
                .Builder()
                .setTitle("距离出发时间尚早，\n确认现在去接乘客吗？")
                .setStyle(1)
                .setMessage("合理选择约定时间出发，将有助于避免行程纠纷。")
                .setCancelText("暂不出发")
                .setConfirmText("确认出发")
                .setConfirmClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7559, new Class[]{View.class}, Void.TYPE).isSupported) {
                            CydeZaHelper.trackClick(v);
                            DOrderOnRideFragment.this.changeOrderStatus(DOrderOnRideFragment.getCurrentIndex(DOrderOnRideFragment.this));
                        }
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build().show(getChildFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * Keyboard watcher on flRoot that moves the tail-number dialog with the keyboard.
     * dismissPopups removes its layout listener.
     */
    public SoftKeyboardLocationWatcher orientationWatcher;

    /**
     * Picks the ride the driver is working on in a two-order trip. An entry in the first half of
     * multi_track_info counts while its ride is at 50 or below, an entry in the second half while
     * its ride is below 70, and the first match wins. With four entries, indexes 0 and 1 use the
     * 50 test and indexes 2 and 3 the 70 test.
     */
    public DRideModel getCurrentRideModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7480, new Class[0], DRideModel.class);
        if (result.isSupported) {
            return (DRideModel) result.result;
        }
        // Without secondRideModel, or without interBusinessStats, there is nothing to choose, and
        // interBusinessStats is returned even when it is null.
        if (interBusinessStats == null || secondRideModel == null) {
            return interBusinessStats;
        }

        List<RideTrackInfoEntity> multiTrackInfoEntities = interBusinessStats.getRide().getMulti_track_info();
        for (int i = 0; i < multiTrackInfoEntities.size(); i++) {
            RideTrackInfoEntity rideTrackInfoEntity = multiTrackInfoEntities.get(i);
            // A null entry ends the search and returns interBusinessStats.
            if (rideTrackInfoEntity == null) {
                return interBusinessStats;
            }
            // Entries whose ride is not in interLoading are skipped.
            DRideModel rideModel = interLoading.getRideModel(String.valueOf(rideTrackInfoEntity.getRide_id()));
            if (rideModel == null) {
                continue;
            }
            // 前半段：状态不超过 50 的单子即为当前单
            if (i < multiTrackInfoEntities.size() / 2) {
                if (rideModel.getStatus() <= 50) {
                    return rideModel;
                }
            } else {
                // 后半段：状态小于 70 的单子即为当前单
                if (rideModel.getStatus() < 70) {
                    return rideModel;
                }
            }
        }
        // When no entry matches, the last entry's ride is returned, or interBusinessStats if
        // interLoading does not know that ride.
        DRideModel rideModel = interLoading.getRideModel(String.valueOf(multiTrackInfoEntities.get(multiTrackInfoEntities.size() - 1).getRide_id()));
        return rideModel == null ? interBusinessStats : rideModel;
    }

    /**
     * Id of the ride field, or null while no ride is set.
     */
    @Nullable
    public String getCurrentRideId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7507, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (ride != null) {
            return ride.getId();
        }
        return null;
    }

    /**
     * True while interBusinessStats is at status 40 up to 59. It controls the multi-order title,
     * the back-order margin in updateLayoutMargins and canGoBack.
     */
    public boolean isRideInProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7451, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return interBusinessStats != null
                && interBusinessStats.getStatus() >= 40
                && interBusinessStats.getStatus() < 60;
    }

    /**
     * True while interBusinessStats is at status 20 up to 59, a wider range than isRideInProgress.
     * It decides whether the multi-passenger layout shows and hides the extra passenger cards.
     */
    public boolean isRideActive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7452, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return interBusinessStats != null
                && interBusinessStats.getStatus() >= 20 && interBusinessStats.getStatus() < 60;
    }

    /**
     * Requests the extra-fee data for the first three ride entities of interLoading in one call.
     */
    @Override
    public void refreshRideEntities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (interCityClickListener != null) {
            interCityClickListener.requestDriverExtraFeeMulti(false, interLoading.getRideEntity(0), interLoading.getRideEntity(1), interLoading.getRideEntity(2));
        }
    }

    /**
     * Gives the slider its new layout, and sets the receive button's left margin to dimension v0
     * with text size 15. onSlideComplete later sets that margin back to 0 and the text size to 20.
     */
    @Override
    public void adjustConfirmButtonLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        slideButtonView.setIsUseOldLayout(false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btConfirmDvrReceivePsg.getLayoutParams();
        params.leftMargin = (int) getResources().getDimension(R.dimen.v0);
        btConfirmDvrReceivePsg.setLayoutParams(params);
        btConfirmDvrReceivePsg.setTextSize(15f);
    }

    /**
     * Sets the card's top and bottom offset to 30 dp.
     */
    @Override
    public void updateCardOffset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7518, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTopBottomOffset(ScreenUtil.dpToPx(activity, 30));
    }

    /**
     * Reports how the page shows the arrival step, keyed on the driver status. Status 40 reports
     * the arrive-start view. Status 50 reports one of two boarding variants, split at passenger
     * status 60, and also sends a server track event. Any other status reports the
     * notify-passenger view, and only while btConfirm is visible.
     */
    private void reportArriveStartEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            String driverEvent = null, serverEvent = "";
            switch (interBusinessStats.getDriverStatus()) {
                case 40:
                    driverEvent = "ckd_service_sfc_driver_show_arriveStart";
                    break;
                case 50:
                    if (interBusinessStats.getPassengerStatus() < 60) {
                        driverEvent = "ckd_service_sfc_driver_arriveStart_notGetin";
                        serverEvent = "T_ckd_service_sfc_driver_arriveStart_notGetin";
                    } else {
                        driverEvent = "ckd_service_sfc_driver_arriveStart_pGetin";
                        serverEvent = "T_ckd_service_sfc_driver_arriveStart_pGetin";
                    }
                    break;
                default:
                    if (btConfirm.getVisibility() == View.VISIBLE) {
                        driverEvent = "ckd_service_sfc_driver_show_notifyPassenger";
                    }
                    break;
            }
            // When no event was chosen, nothing is sent.
            if (TextUtils.isEmpty(driverEvent)) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // The ride id must parse as a long. A non-numeric id throws, and the catch below drops
            // the whole report.
            params.put("order_id", Long.parseLong(interBusinessStats.getRideId()));
            AdReporter.onEvent(getContext(), driverEvent, params);
            if (!TextUtils.isEmpty(serverEvent)) {
                RestNetClient.getInstance().reportTrack(serverEvent, params);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Closes the tail-number dialog and detaches the keyboard watcher; releaseViews calls this
     * from onDestroyView.
     */
    @Override
    public void dismissPopups() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7516, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tailNumberDialog != null) {
            tailNumberDialog.dismiss();
        }
        if (orientationWatcher != null) {
            orientationWatcher.removeLayoutListener();
        }
    }

    /**
     * Builds the menu rows and keeps the price and insurance rows in fields for bindRideData. In
     * order: the help row; the police row unless the trip has more than one ride; the bound-phone
     * row when the config value is 1; the insurance row when there is one; and a final entity
     * built with (116, 116).
     */
    @Override
    public List<RideMultiViewEntity> buildMenuItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7450, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<RideMultiViewEntity> items = new ArrayList<>();
        priceMenuEntity = createPriceMenu();
        items.add(priceMenuEntity);
        if (!isSecondaryMenuHidden()) {
            items.add(createSecondaryMenu());
        }
        if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_ModifyBoundPhoneShow() == 1) {
            items.add(createModifyPhoneMenu());
        }
        insuranceMenuItem = createInsuranceMenu();
        if (insuranceMenuItem != null) {
            items.add(insuranceMenuItem);
        }
        items.add(new RideMultiViewEntity(116, 116));
        return items;
    }

    /**
     * Inflates the bottom card, finds its views, wires their clicks, and builds the
     * receive-passenger controls into flBtConfirmDvrReceivePsg. The passenger card listeners
     * capture interBusinessStats and its route id as they are now, while the multi-order entry
     * reads interBusinessStats at click time. The casts of activity to BaseOrderDetailActivity
     * require that host type.
     */
    @Override
    public View createBottomCardView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7435, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View cardView = XMLParseInstrumentation.inflate(inflater, R.layout.aci, flBottomCard, false);
        passengerInfoCard = cardView.findViewById(R.id.baseInfo1);
        passengerCardSecondary = cardView.findViewById(R.id.baseInfo2);
        passengerCardTertiary = cardView.findViewById(R.id.baseInfo3);

        bottomActionView = cardView.findViewById(R.id.divider1);
        bottomNavView = cardView.findViewById(R.id.divider2);
        backOrderTextView = cardView.findViewById(R.id.tvOnRideTitle);

        titleEtaView = cardView.findViewById(R.id.vOnRideEta);
        bubbleWeeklyCard = cardView.findViewById(R.id.bubbleWeeklyCard);
        contentLayout = cardView.findViewById(R.id.ll_normal_card);
        navCardLayout = cardView.findViewById(R.id.con_nav_card);
        etaDistanceText = cardView.findViewById(R.id.tvEtaDistanceNav);
        arriveTimeText = cardView.findViewById(R.id.tvArriveTime);
        confirmNavText = cardView.findViewById(R.id.tv_confirm_nav);
        // Fixed text for the nav-card confirm. Its click moves the order to 50 through
        // confirmArriveStart, without going through checkRecognitionBeforeRide.
        confirmNavText.setText("到达上车点");
        confirmNavText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7550, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                confirmArriveStart();
                MethodInfo.onClickEventEnd();
            }
        });
        passengerInfoCard.setActivity((BaseOrderDetailActivity) activity);
        passengerCardSecondary.setActivity((BaseOrderDetailActivity) activity);
        passengerCardTertiary.setActivity((BaseOrderDetailActivity) activity);
        // A remind click on any of the three cards hands the ride to setRide.
        passengerInfoCard.setOnRemindClickListener(this::onRemindClick);
        // IM and phone clicks go through checkFaceVerifyStep6 and checkFaceVerifyStep5, which can
        // start face detection before the listener's delegate click runs.
        passengerInfoCard.setOnPreIMClickListener(new AbstractRideClickListener(interBusinessStats, interBusinessStats == null || interBusinessStats.getRouteEntity() == null ? "" : "" + interBusinessStats.getRouteEntity().getId()) {
            @Override
            public boolean shouldDelegateClick(@NonNull View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7567, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return DOrderOnRideFragment.this.handleIMClick(v, getRouteId(), getRideModel(), this);
            }
        });
        passengerInfoCard.setOnPhoneClickListener(new AbstractRideClickListener(interBusinessStats, interBusinessStats == null || interBusinessStats.getRouteEntity() == null ? "" : "" + interBusinessStats.getRouteEntity().getId()) {
            @Override
            public boolean shouldDelegateClick(@NonNull View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7572, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return DOrderOnRideFragment.this.handlePhoneClick(v, getRouteId(), getRideModel(), this);
            }
        });
        passengerCardSecondary.setOnRemindClickListener(this::onRemindClick);
        passengerCardTertiary.setOnRemindClickListener(this::onRemindClick);
        takeMultiOrderView = cardView.findViewById(R.id.takeMultiOrder);
        takeMultiOrderView.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7549, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            openMultiListPage(interBusinessStats);
        });
        // When rides are not being loaded, the card's entry gets a 20 dp bottom margin.
        if(needsBottomMargin()){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) takeMultiOrderView.getLayoutParams();
            params.bottomMargin = ScreenUtil.dpToPx(activity, 20);
            takeMultiOrderView.setLayoutParams(params);
        }
        // The receive-passenger controls live in the base page's confirm frame: the button, the
        // grey "picked up" text, the ripple and the slider over them.
        Context context = flBtConfirmDvrReceivePsg.getContext();
        btConfirmDvrReceivePsg = new LoadingButton(context);
        tv_gray_confirmDvrReceivePsg = new TextView(context);
        viewRipple = new View(context);
        slideButtonView = new SlideButtonView(context);
        // Built in code, not inflated: its thumb and shadow are added as inflation would add them.
        slideButtonView.onFinishInflate();
        FrameLayout receiveFrame = (FrameLayout) flBtConfirmDvrReceivePsg;
        // Children are added in drawing order: the button, the centred grey text, the ripple, and
        // finally the slider, which therefore lies on top of the others.
        receiveFrame.addView(btConfirmDvrReceivePsg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        receiveFrame.addView(tv_gray_confirmDvrReceivePsg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        receiveFrame.addView(viewRipple, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        receiveFrame.addView(slideButtonView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Aliases used by setConfirmButtonLeftMargin and onBottomSheetSlide: flBtConfirm is
        // btConfirm itself, bottomViewMask is bottomBg, and flInnerView is flBottomCard.
        flBtConfirm = btConfirm;
        bottomViewMask = bottomBg;
        flInnerView = flBottomCard;
        // A 4 dp gap inserted at index 1 of the nav bar; updateNavSpaceWidth widens it to 20 dp.
        space_nav_back = new Space(context);
        ((ViewGroup) bottomNavBg).addView(space_nav_back, 1, new LinearLayout.LayoutParams(ScreenUtil.dpToPx(context, 4), 1));
        // Added at index 0, so the multi-passenger panel comes before the rest of the card's
        // content.
        multiPassengerLayout = new MultiPassengerLayoutWrapper(context);
        ((ViewGroup) cardView).addView(multiPassengerLayout, 0);
        // The card background takes tab icon 0, then refreshMultiPassengerUi sets the panel and
        // titles for the current rides.
        imgBottomBg.setImageDrawable(getTabIcon(0));
        updateBottomCard();
        return cardView;
    }

    /**
     * Chooses the card's coupon display by coupon_bind_type. Types 1 and 4 request an activity
     * card, whose result arrives through the cash-coupon LiveData in observeViewModel. Types 2 and
     * 3 show the ride's own coupon text. Any other type returns without changing the views.
     */
    private void bindCouponCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7520, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The card applies only when the config switch is on, the ride is at 20 or 30, and it is
        // the only ride; otherwise the card slots are cleared.
        if (!ConfigWrapperManager.Companion.getInstance().isDriverOrderWeeklyCardShow() || interBusinessStats == null || (interBusinessStats.getStatus() != 30 && interBusinessStats.getStatus() != 20) || autoScroll != null || secondRideModel != null) {
            clearWeeklyCardState();
            return;
        }
        // 券类型 1、4：请求活动卡片
        if (interBusinessStats.getRide().getCoupon_bind_type() == 1 || interBusinessStats.getRide().getCoupon_bind_type() == 4) {

            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("ad_position", "driver_departure_pick_up_page");
            // orderType is "1" for order city type 0 and "2" for any other type.
            eventMap.put("orderType", interBusinessStats.getOrderCityType() == 0 ? "1" : "2");
            if (interCityClickListener != null) {
                interCityClickListener.requestCashCoupon(interBusinessStats.isInterCityRide(), interBusinessStats.getRideId(), JsonUtils.toJson(eventMap));
            }
            return;
        }

        if (interBusinessStats.getRide().getCoupon_bind_type() != 2 && interBusinessStats.getRide().getCoupon_bind_type() != 3) {
            return;
        }

        // 现金券
        boolean couponDue = isCouponDue() && interBusinessStats.getRide().getCoupon_bind_type() == 3;
        // Only type 3 can show the bubble, and only when isCouponDue agrees; type 2 shows the text
        // without a bubble. The detail view gets mode 2 here, where the cash-coupon observer
        // passes 1.
        detailInfo1.setWeeklyCard(interBusinessStats.getTripInfoModel().getCouponText(), null, couponDue, 2);

        detailInfo1.setWeeklyCardListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7527, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (getActivity() != null && !getActivity().isDestroyed()) {
                DriverCouponListActivity.startFromFragment(getActivity(), this, interBusinessStats.getRideId(), interBusinessStats.getRide().getCoupon_id(), interBusinessStats.getPreBidEcoType(), -1, true, 0);
            }
        });


        passengerInfoCard.setWeeklyCard(interBusinessStats.getTripInfoModel().getCouponText());
        // The bubble is positioned after layout, once the card and its price view have
        // coordinates. Its top is the card's top plus the price view's bottom, less 25 dp; its
        // left centres the bubble on the price view's left edge. With a top of 300 px, a bottom of
        // 40 px and 25 dp = 75 px, topMargin is 265; a 200 px wide bubble with left 500 gets
        // leftMargin 400.
        passengerInfoCard.post(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7526, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            FrameLayout.LayoutParams weeklyCardParam = (FrameLayout.LayoutParams) bubbleWeeklyCard.getLayoutParams();
            // 设置气泡的上下位置
            weeklyCardParam.topMargin = (int) (passengerInfoCard.getTop() + passengerInfoCard.getViewWeeklyCardPrice().getBottom() - ScreenUtil.dpToPx(25.0F));
            // 设置气泡的左右位置
            weeklyCardParam.leftMargin = (passengerInfoCard.getViewWeeklyCardPrice().getLeft() - bubbleWeeklyCard.getWidth() / 2);
            bubbleWeeklyCard.setLayoutParams(weeklyCardParam);
        });

        passengerInfoCard.setWeeklyCardListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7525, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            if (getActivity() != null && !getActivity().isDestroyed()) {
                DriverCouponListActivity.startFromFragment(getActivity(), this, interBusinessStats.getRideId(), interBusinessStats.getRide().getCoupon_id(), interBusinessStats.getPreBidEcoType(), -1, true, 0);
            }
        });

        // Each show stores the time and adds one to the count that isCouponDue limits.
        if (couponDue) {
            // 展示气泡时更新展示时间和次数
            MKUtils.INSTANCE.putValue("SP_DRIVER_COUPON_TIME", System.currentTimeMillis());
            MKUtils.INSTANCE.putValue("SP_DRIVER_COUPON_COUNT", MKUtils.INSTANCE.getInt("SP_DRIVER_COUPON_COUNT", 0) + 1);
            bubbleWeeklyCard.setVisibility(View.VISIBLE);
            bubbleWeeklyCard.setData(interBusinessStats.getTripInfoModel().getCouponText());
            DOrderOnRideFragment fragment = this;
            bubbleWeeklyCard.setWeeklyCardListener(new BubbleWeeklyCard.WeeklyCardListener() {
                @Override
                public void onBubbleClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7570, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        DriverCouponListActivity.startFromFragment(getActivity(), fragment, interBusinessStats.getRideId(), interBusinessStats.getRide().getCoupon_id(), interBusinessStats.getPreBidEcoType(), -1, true, 0);
                    }
                }

                @Override
                public void onClose() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7571, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    // Closing stores SP_DRIVER_COUPON_BUBBLE_CLOSE, which keeps isCouponDue false
                    // from then on.
                    MKUtils.INSTANCE.putValue("SP_DRIVER_COUPON_BUBBLE_CLOSE", true);
                }
            });
            // 上报气泡展示埋点
            reportBubbleView(interBusinessStats.getRide(), "现金券可以手动选择使用");
        } else {
            bubbleWeeklyCard.setVisibility(View.GONE);
        }
    }

    /**
     * Police-call row in the content view. refreshPassengerViews shows it, together with the toll
     * row, only when isDepart is true.
     */
    public RideOperationMenu call110Menu;

    /**
     * Takes 16 dp off a positive superclass offset; 0 or a negative value passes through
     * unchanged. At density 2, 200 px becomes 168 px.
     */
    @Override
    public int getTopOffset() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7439, new Class[0], Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (int) localPatchProxyResult.result;
        }

        int topOffset = super.getTopOffset();
        return topOffset > 0 ? topOffset - ScreenUtil.dpToPx(activity, 16) : topOffset;
    }

    /**
     * In the fully active state the superclass style is used. Otherwise compactMode selects style
     * 4, which isAlternateStyle and getTabIcon test.
     */
    @Override
    public int getPageStyle() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7476, new Class[0], Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (int) localPatchProxyResult.result;
        }

        if (RideStateCache.isFullyActive(this.getContext())) {
            return super.getPageStyle();
        }
        if (compactMode) {
            return 4;
        }
        return super.getPageStyle();
    }

    /**
     * Inflates the content list header: the first passenger detail view, the two stubs for the
     * extra rides, the dividers, the header multi-order entry, and the police and toll rows.
     */
    @Override
    public View createContentView() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7436, new Class[0], View.class);
        if (localPatchProxyResult.isSupported) {
            return (View) localPatchProxyResult.result;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.acj, recycleView, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.acj, recycleView, false);
        }

        detailInfo1 = view.findViewById(R.id.passengerOrderDetail1);
        bubbleViewStub = view.findViewById(R.id.passengerStub1);
        stubView = view.findViewById(R.id.passengerStub2);
        bottomDividerView = view.findViewById(R.id.bottomDivider);
        bubbleViewB = view.findViewById(R.id.takeOrderDivider);
        takeMultiOrderViewSecondary = view.findViewById(R.id.headerTakeMultiOrder);
        // interBusinessStats is read when the header is clicked, not when this listener is created.
        takeMultiOrderViewSecondary.setOnClickListener(v -> {
            PatchProxyResult clickPatchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7548, new Class[]{View.class}, Void.TYPE);
            if (clickPatchProxyResult.isSupported) {
                return;
            }

            openMultiListPage(interBusinessStats);
        });

        bindDetailInfoView(detailInfo1);

        call110Menu = view.findViewById(R.id.call110View);
        tollRoadMenu = view.findViewById(R.id.tollRoadView);

        // routeId falls back to the empty string when there is no ride or route. Both listeners
        // receive it and interBusinessStats at construction, so a route or ride set later does not
        // reach them.
        String routeId = "";
        if (null != interBusinessStats && null != interBusinessStats.getRouteEntity()) {
            routeId = interBusinessStats.getRouteEntity().getId() + "";
        }

        detailInfo1.setOnPreIMClickListener(new AbstractRideClickListener(interBusinessStats, routeId) {

            @Override
            public boolean shouldDelegateClick(@NonNull View view) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7573, new Class[]{View.class}, Boolean.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return (boolean) localPatchProxyResult.result;
                }

                return DOrderOnRideFragment.handleIMClick(DOrderOnRideFragment.this, view, getRouteId(), getRideModel(), this);
            }

        });

        detailInfo1.setOnPhoneClickListener(new AbstractRideClickListener(interBusinessStats, routeId) {

            @Override
            public boolean shouldDelegateClick(@NonNull View view) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7574, new Class[]{View.class}, Boolean.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return (boolean) localPatchProxyResult.result;
                }

                return DOrderOnRideFragment.handlePhoneClick(DOrderOnRideFragment.this, view, getRouteId(), getRideModel(), this);
            }

        });

        return view;
    }


    /**
     * The header height is 156 dp, plus the passenger card's shown height (or 80 dp when it
     * reports none), plus 35 dp when the back-order title is visible. At density 2, with no card
     * height and the title hidden, that gives 312 + 160 = 472 px.
     */
    @Override
    public int getHeaderHeight() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7454, new Class[0], Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (int) localPatchProxyResult.result;
        }
        int size = 0;
        if (backOrderTextView.getVisibility() == View.VISIBLE) {
            size = (int) ScreenUtil.dpToPx(35f);
        }
        return (int) ScreenUtil.dpToPx(156f) + (passengerInfoCard.getShowHeight() > 0 ? passengerInfoCard.getShowHeight() : (int) ScreenUtil.dpToPx(80.f)) + size;
    }

    /**
     * Adds two observers to interCityClickListener's LiveData, both bound to this fragment's
     * lifecycle. The cash-coupon result fills the weekly-card slots and the bubble, and the IM
     * user state sets each passenger's online text.
     */
    @Override
    public void observeViewModel() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7461, new Class[0], Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        super.observeViewModel();
        if (interCityClickListener != null) {

            interCityClickListener.getCashCouponLiveData().observe(this, cashCouponModel -> {
                PatchProxyResult couponPatchProxyResult = PatchProxy.proxy(new Object[]{cashCouponModel}, this, changeQuickRedirect, false, 7537, new Class[]{CashCouponModel.class}, Void.TYPE);
                if (couponPatchProxyResult.isSupported) {
                    return;
                }

                // A result without coupon text clears the weekly card.
                if (cashCouponModel != null && cashCouponModel.getAdContent() != null && !TextUtils.isEmpty(cashCouponModel.getAdContent().getCouponText())) {
                    // Holds isWeeklyCardDue, true when more than a day has passed since the bubble
                    // was last shown. It decides the bubble and its stored time below.
                    boolean isWeeklyCardAlreadyShown = isWeeklyCardDue();

                    // The ad id is 0 when the content has no ad info.
                    int adId = cashCouponModel.getAdContent().getAdInfo() != null ? cashCouponModel.getAdContent().getAdInfo().getId() : 0;
                    reportAdClick(adId, interBusinessStats, "ckd_AfterReply_ad_view");
                    if (isWeeklyCardAlreadyShown) {
                        reportAdClick(adId, interBusinessStats, "ckd_AfterReply_ad_view");
                        bubbleWeeklyCard.setVisibility(View.VISIBLE);
                        // Storing the show time keeps the bubble from showing again until a day
                        // has passed.
                        MKUtils.INSTANCE.putValue("SP_DRIVER_WEEKLY_CARD_TIME", Long.valueOf(System.currentTimeMillis()));
                        bubbleWeeklyCard.setData(cashCouponModel.getAdContent());
                        bubbleWeeklyCard.setWeeklyCardListener(new OrderAdCardListener(this, cashCouponModel));

                        reportBubbleView(interBusinessStats.getRide(), "顺风车周卡，可多赚" + cashCouponModel.getAdContent().getGoodsDiscountMoney() + "元");
                    } else {
                        bubbleWeeklyCard.setVisibility(View.GONE);
                    }
                    // The card text and its positioning follow whether or not the bubble is shown.
                    // Here the bubble sits 20 dp up, against 25 dp in bindCouponCard.
                    passengerInfoCard.setWeeklyCard(cashCouponModel.getAdContent().getCouponText());
                    passengerInfoCard.post(() -> {
                        PatchProxyResult postPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7540, new Class[0], Void.TYPE);
                        if (postPatchProxyResult.isSupported) {
                            return;
                        }

                        FrameLayout.LayoutParams layoutParams =
                                (FrameLayout.LayoutParams) bubbleWeeklyCard.getLayoutParams();
                        layoutParams.topMargin = (int) (passengerInfoCard.getTop() +
                                passengerInfoCard.getViewWeeklyCardPrice().getBottom() - ScreenUtil.dpToPx(20f));
                        layoutParams.leftMargin = passengerInfoCard.getViewWeeklyCardPrice().getLeft() - (bubbleWeeklyCard.getWidth() / 2);
                        bubbleWeeklyCard.setLayoutParams(layoutParams);

                    });
                    // Card and detail clicks report the ad click, then open the weekly-card
                    // purchase page with the goods code, the sign, the ride id and the ad info as
                    // JSON. With no interBusinessStats, the ride id is empty and the city type is
                    // 0.
                    passengerInfoCard.setWeeklyCardListener(() -> {
                        PatchProxyResult cardPatchProxyResult = PatchProxy.proxy(new Object[]{cashCouponModel}, this, changeQuickRedirect, false, 7539, new Class[]{CashCouponModel.class}, Void.TYPE);
                        if (cardPatchProxyResult.isSupported) {
                            return;
                        }

                        reportAdClick(cashCouponModel.getAdContent().getAdInfo() != null ? cashCouponModel.getAdContent().getAdInfo().getId() : 0, interBusinessStats, "ckd_AfterReply_ad_click");
                        DriverBuyWeekCardActivity.startActivity(activity, cashCouponModel.getAdContent().getGoodsCode(), cashCouponModel.getAdContent().getGoodsSign(),
                            interBusinessStats != null ? interBusinessStats.getRideId() : "", JsonUtils.toJson(cashCouponModel.getAdContent().getAdInfo()), 1, 0, interBusinessStats != null ? interBusinessStats.getOrderCityType() : 0, 0, 0L);
                    });
                    // The detail view gets the ad content, the due flag and mode 1.
                    detailInfo1.setWeeklyCard(cashCouponModel.getAdContent().getCouponText(), cashCouponModel.getAdContent(), isWeeklyCardAlreadyShown, 1);
                    detailInfo1.setWeeklyCardListener(() -> {
                        PatchProxyResult detailPatchProxyResult = PatchProxy.proxy(new Object[]{cashCouponModel}, this, changeQuickRedirect, false, 7538, new Class[]{CashCouponModel.class}, Void.TYPE);
                        if (detailPatchProxyResult.isSupported) {
                            return;
                        }

                        reportAdClick(cashCouponModel.getAdContent().getAdInfo() != null ? cashCouponModel.getAdContent().getAdInfo().getId() : 0, interBusinessStats, "ckd_AfterReply_ad_click");
                        DriverBuyWeekCardActivity.startActivity(activity, cashCouponModel.getAdContent().getGoodsCode(), cashCouponModel.getAdContent().getGoodsSign(),
                            interBusinessStats != null ? interBusinessStats.getRideId() : "", JsonUtils.toJson(cashCouponModel.getAdContent().getAdInfo()), 1, 0, interBusinessStats != null ? interBusinessStats.getOrderCityType() : 0, 0, 0L);
                    });

                } else {
                    clearWeeklyCardState();
                }
            });

            // Matches each passenger's cid against the returned list, then copies the matching
            // entry's display text and state onto that ride's passenger info. A passenger with no
            // match, or with an empty display text, gets an empty title and state 0.
            interCityClickListener.getImUserStateLiveData().observe(this, imUserStateResp -> {
                PatchProxyResult statePatchProxyResult = PatchProxy.proxy(new Object[]{imUserStateResp}, this, changeQuickRedirect, false, 7536, new Class[]{IMUserStateResp.class}, Void.TYPE);
                if (statePatchProxyResult.isSupported) {
                    return;
                }

                if (imUserStateResp != null && imUserStateResp.isSuccess() && !CollectionUtils.isEmpty(imUserStateResp.getData())) {
                    String cid01 = interBusinessStats != null && interBusinessStats.getRide() != null && interBusinessStats.getRide().getPassenger_user_info() != null ? interBusinessStats.getRide().getPassenger_user_info().getCid() : "";
                    IMUserStateEntity imUserStateEntity01 = null;
                    if (!StringUtils2.isEmpty(cid01)) {
                        // The loop has no break, so with duplicate cids the last match wins.
                        for (int i = 0; i < imUserStateResp.getData().size(); i++) {
                            if (imUserStateResp.getData().get(i) != null && Objects.equals(cid01, imUserStateResp.getData().get(i).getCid())) {
                                imUserStateEntity01 = imUserStateResp.getData().get(i);
                            }
                        }
                    }
                    if (passengerInfoCard != null && interBusinessStats != null && interBusinessStats.getRide() != null && interBusinessStats.getRide().getPassenger_user_info() != null) {
                        if (imUserStateEntity01 == null || TextUtils.isEmpty(imUserStateEntity01.getDisplayText())) {
                            interBusinessStats.getRide().getPassenger_user_info().setOnlineTitle("");
                            interBusinessStats.getRide().getPassenger_user_info().setOnLineStatus(0);
                        } else {
                            interBusinessStats.getRide().getPassenger_user_info().setOnlineTitle(imUserStateEntity01.getDisplayText());
                            interBusinessStats.getRide().getPassenger_user_info().setOnLineStatus(imUserStateEntity01.getState());
                        }
                        // passengerInfoCard is rebound with secondRideModel's status as its second
                        // value, or 0 without it.
                        int status = (secondRideModel != null) ? secondRideModel.getStatus() : 0;
                        passengerInfoCard.setData(interBusinessStats, status, "", bottomOffset);
                    }
                    // The second and third passengers are matched only when the list has more than
                    // one and more than two entries. Their rides are updated in place and reach
                    // the screen through the multi-detail dialog refresh below.
                    if (imUserStateResp.getData().size() > 1) {
                        String cid02 = autoScroll != null && autoScroll.getRide() != null && autoScroll.getRide().getPassenger_user_info() != null ? autoScroll.getRide().getPassenger_user_info().getCid() : "";
                        IMUserStateEntity imUserStateEntity02 = null;
                        if (!StringUtils2.isEmpty(cid02)) {
                            for (int w = 0; w < imUserStateResp.getData().size(); w++) {
                                if (imUserStateResp.getData().get(w) != null && Objects.equals(cid02, imUserStateResp.getData().get(w).getCid())) {
                                    imUserStateEntity02 = imUserStateResp.getData().get(w);
                                }
                            }
                        }
                        if (autoScroll != null && autoScroll.getRide() != null && autoScroll.getRide().getPassenger_user_info() != null) {
                            if (imUserStateEntity02 == null || TextUtils.isEmpty(imUserStateEntity02.getDisplayText())) {
                                autoScroll.getRide().getPassenger_user_info().setOnlineTitle("");
                                autoScroll.getRide().getPassenger_user_info().setOnLineStatus(0);
                            } else {
                                autoScroll.getRide().getPassenger_user_info().setOnlineTitle(imUserStateEntity02.getDisplayText());
                                autoScroll.getRide().getPassenger_user_info().setOnLineStatus(imUserStateEntity02.getState());
                            }
                        }
                        if (imUserStateResp.getData().size() > 2) {
                            String cid03 = secondRideModel != null && secondRideModel.getRide() != null && secondRideModel.getRide().getPassenger_user_info() != null ? secondRideModel.getRide().getPassenger_user_info().getCid() : "";
                            IMUserStateEntity imUserStateEntity03 = null;
                            if (!StringUtils2.isEmpty(cid03)) {
                                for (int e = 0; e < imUserStateResp.getData().size(); e++) {
                                    if (imUserStateResp.getData().get(e) != null && Objects.equals(cid03, imUserStateResp.getData().get(e).getCid())) {
                                        imUserStateEntity03 = imUserStateResp.getData().get(e);
                                    }
                                }
                            }
                            if (secondRideModel != null && secondRideModel.getRide() != null && secondRideModel.getRide().getPassenger_user_info() != null) {
                                if (imUserStateEntity03 == null || TextUtils.isEmpty(imUserStateEntity03.getDisplayText())) {
                                    secondRideModel.getRide().getPassenger_user_info().setOnlineTitle("");
                                    secondRideModel.getRide().getPassenger_user_info().setOnLineStatus(0);
                                } else {
                                    secondRideModel.getRide().getPassenger_user_info().setOnlineTitle(imUserStateEntity03.getDisplayText());
                                    secondRideModel.getRide().getPassenger_user_info().setOnLineStatus(imUserStateEntity03.getState());
                                }
                            }
                        }
                    }
                    if (multiDetailDialog != null && multiDetailDialog.isAdded() && multiDetailDialog.isShowing()) {
                        multiDetailDialog.updateStatus(interLoading);
                    }
                }
            });

        }
    }


    /**
     * The single pending ON_RESUME observer for ArrivedEvent; null when nothing is waiting.
     */
    private LifecycleEventObserver pendingArrivedObserver;

    /**
     * Handled on the main thread. When the fragment is resumed, it runs
     * checkRecognitionBeforeRide(false) directly, so an early departure still raises its dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArrived(ArrivedEvent event) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7503, new Class[]{ArrivedEvent.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        // If the fragment is not resumed, handling waits for the next ON_RESUME, runs once and
        // then removes its observer. Events received while not resumed share one pending observer.
        // With no lifecycle, the event is dropped.
        if (getLifecycle() != null) {
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                if (pendingArrivedObserver != null) {
                    return;
                }
                LifecycleEventObserver lifecycleEventObserver = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{source, event}, this, changeQuickRedirect, false, 7568, new Class[]{LifecycleOwner.class, Lifecycle.Event.class}, Void.TYPE);
                        if (localPatchProxyResult.isSupported) {
                            return;
                        }

                        if (event == Lifecycle.Event.ON_RESUME) {
                            DOrderOnRideFragment.this.pendingArrivedObserver = null;
                            DOrderOnRideFragment.applyDriverStateFlag(DOrderOnRideFragment.this, false);
                            DOrderOnRideFragment.this.getLifecycle().removeObserver(this);
                        }
                    }
                };
                pendingArrivedObserver = lifecycleEventObserver;
                getLifecycle().addObserver(lifecycleEventObserver);
            } else {
                checkRecognitionBeforeRide(false);
            }
        }
    }

    /**
     * Delivered on the posting thread. Only at currentStatus 40, and only for rides without the
     * midnight label, does it move the order straight to 50, without the face or distance checks
     * of checkRecognitionBeforeRide.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAutoArrivedEvent(AutoArrivedEvent event) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7502, new Class[]{AutoArrivedEvent.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        Logger2.print((Object) "received auto");
        if (interBusinessStats == null) {
            return;
        }
        if (currentStatus != 40) {
            return;
        } else if (interBusinessStats.getRide() != null && interBusinessStats.getRide().getMid_night_label() == 1) {
            return;
        }

        changeOrderStatus(50);
    }


    /**
     * Reads FROM_TYPE, stored by newInstance, before any view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7434, new Class[]{Bundle.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carpoolReplySource = getArguments().getString("FROM_TYPE");
        }
    }


    /**
     * Removes the pending refresh run and closes the popups, then stops the card entry's tips.
     */
    @Override
    public void onDestroyView() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7515, new Class[0], Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        super.onDestroyView();
        releaseViews();
        takeMultiOrderView.stopTips();
    }

    /**
     * Acts only at currentStatus 30, and passes true so the early-departure dialog is skipped.
     * handleUpdateOrderState starts face detection with a NotifyStartEvent when a status-30 update
     * fails with code 605.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyStartEvent event) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7504, new Class[]{NotifyStartEvent.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        if (event == null) {
            return;
        } else if (currentStatus != 30) {
            return;
        }
        checkRecognitionBeforeRide(true);
    }

    /**
     * Each resume asks FaceCheckApi with scene "1", and opens detection only when recognition is
     * needed; a null entity or any other answer does nothing. It then reports the reply page view.
     */
    @Override
    public void onResume() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7463, new Class[0], Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        super.onResume();

        if (interBusinessStats != null) {
            FaceCheckApi.checkPreOnRide(interBusinessStats.getRideId(), "1", (PreFaceCheckCallback) result -> {
                PatchProxyResult checkPatchProxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7535, new Class[]{PreFaceCheckEntity.class}, Void.TYPE);
                if (checkPatchProxyResult.isSupported) {
                    return;
                }

                if (!isAdded()) {
                    return;
                }
                if (result != null) {
                    BeforeOnRideRecognitionEntity recognitionEntity = result.getRecognition_info();
                    if (recognitionEntity != null && recognitionEntity.getNeed_recognition() == 1) {
                        DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(interBusinessStats.getRideId(), ""));
                        String routeId = (null != interBusinessStats && null != interBusinessStats.getRouteEntity()) ? interBusinessStats.getRouteEntity().getId() + "" : "";
                        FaceDetectionActivity.startForRideScene(activity, routeId, interBusinessStats.getRideId(), recognitionEntity.getHit_scene_type(), 2123);
                    }
                }
            });

            reportAfterReplyView(interBusinessStats.getRide(), interBusinessStats.getRideResp().getTrack_route_from());
        }
    }

    /**
     * Created in onViewCreated; onResumeCheck dereferences it, so it must exist before that check
     * runs.
     */
    public LocationPermissionHelper locationPermissionHelper;

    /**
     * Sets the page up once its views exist. It registers the dialog presenters, binds the rides,
     * requests the suspension ad, the extra fees and the passengers' IM state, starts the ride
     * state request, and wires the slider and the keyboard watcher. interBusinessStats and
     * interCityClickListener must be non-null here.
     */
    @Override
    @SuppressLint("FragmentLiveDataObserve")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 注册安全提示弹窗到 dialogprovider
        DialogProviders
                .fragmentProvider(this)
                .register(SafeTipsData.class, new SafeTipsDialogPresenter());

        // The night recording reminder is registered only for rides with the midnight label, the
        // same test checkRecordingPermissionRemind applies before showing it.
        if (isNightRecordRemindEnabled()) {
            //注册夜间开启录音提醒
            DialogProviders
                    .fragmentProvider(this)
                    .register(OpenRecordingRemindNightData.class, new OpenRecordingRemindNightProvider(new OpenRecordingRemindNightProvider.NightCallback() {
                        @Override
                        public void onConfirm() {
                            if (hostActivityForRecordCheck(DOrderOnRideFragment.this) == null || !DOrderOnRideFragment.this.isAdded()) {
                                return;
                            }
                            // Confirm opens the recording settings page with the arguments given
                            // here.
                            RecordSettingActivity.startWithPage(hostActivityForRecordSetting(DOrderOnRideFragment.this), 2, "3", null, -1, -1, 4);
                        }

                        @Override
                        public void onDismissNight() {
                            // 执行夜间结束的相关操作
                            if (hostActivityForNightDismiss(DOrderOnRideFragment.this) == null || !DOrderOnRideFragment.this.isAdded()) {
                                return;
                            }
                            // Dismissing marks each present ride in
                            // sp_name_back_order_guide_dialog for 7 days (604,800,000 ms), unless
                            // it is already marked. checkRecordingPermissionRemind skips the
                            // reminder while any of the three rides is marked.
                            if (interBusinessStats != null) {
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
                            if (secondRideModel != null) {
                                if (!ExpirablePrefs.getBoolean2(hostActivityForThirdGuideCheck(DOrderOnRideFragment.this), "sp_name_back_order_guide_dialog", secondRideModel
                                        .getRideId(), false)) {
                                    ExpirablePrefs.putBoolean(hostActivityForThirdGuideSave(DOrderOnRideFragment.this), "sp_name_back_order_guide_dialog",
                                            "sp_name_back_order_guide_dialog_list", secondRideModel.getRideId(),
                                            true, 1000L * 60 * 60 * 24 * 7 // 7 days
                                    );
                                }
                            }
                        }
                    }));
        }

        locationPermissionHelper = new LocationPermissionHelper(getActivity());


        // Menu rows are enabled and expanded before the first bind.
        rideAdapter.setMenuEnabled(true);
        rideAdapter.setMenuExpanded(true);
        bindRideData();
        interCityClickListener.requestSuspensionAd(interBusinessStats.getRideId());

        initRideViews();
        // needLoadRides decides whether the extra fees of the first three rides are requested.
        if (hasMultiRides()) {
            interCityClickListener.requestDriverExtraFeeMulti(false,
                    interLoading.getRideEntity(0),
                    interLoading.getRideEntity(1),
                    interLoading.getRideEntity(2)
            );
        }
        // Builds the IM query from the passengers' cids, each followed by a comma, skipping empty
        // ones; cids 11 and 22 give "11,22,". onOrderStateChanged builds the same string.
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
        if (secondRideModel != null && secondRideModel.getRide() != null
                && secondRideModel.getRide().getPassenger_user_info() != null
                && !TextUtils.isEmpty(secondRideModel.getRide().getPassenger_user_info().getCid())) {
            csStr = csStr + secondRideModel.getRide().getPassenger_user_info().getCid() + ",";
        }
        interCityClickListener.requestImUserState(csStr);

        // Ride state answers are only logged, and the observer lives with the view lifecycle.
        interCityClickListener.getRideResponse().observe(getViewLifecycleOwner(),
                this::onRideResponse);
        // The reply source from FROM_TYPE is turned into a status code for the request.
        requestRideState(interBusinessStats.getRideId(), StatusCodes.toStatusCode(carpoolReplySource));
        viewRipple.setVisibility(View.GONE);
        // After a full swipe, the button returns to its wide form (margin 0, text size 20), and
        // the slider hides and resets. Only at status 50 with the grey switch on does more happen:
        // the click is reported, and a help ride asks for the tail number while any other ride
        // sends receive type 0 at once. At any other status the slider stays hidden.
        slideButtonView.setCallback(new SlideButtonView.SlideCompleteListener() {
            @Override
            public void onSlideComplete() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btConfirmDvrReceivePsg.getLayoutParams();
                layoutParams.leftMargin = 0;
                btConfirmDvrReceivePsg.setLayoutParams(layoutParams);
                btConfirmDvrReceivePsg.setTextSize(20);
                slideButtonView.setHidden(true);
                slideButtonView.reset();

                if (getOrderState(DOrderOnRideFragment.this) == 50) {
                    if (interBusinessStats != null && interBusinessStats.getRide() != null
                            && interBusinessStats.getRide().getReceive_passenger_grey_state() == 1) {
                        logRightOnClick(DOrderOnRideFragment.this, interBusinessStats.getRideId());
                        if (interBusinessStats.getRide().getHelpRide() == 1) {
                            //vip模式弹窗输入尾号
                            if (getTailNumberDialog(DOrderOnRideFragment.this) == null) {
                                // The dialog and its listeners are built once and reused on later
                                // swipes.
                                setTailNumberDialog(DOrderOnRideFragment.this,
                                        new TailNumberDialog());
                                getTailNumberDialog(DOrderOnRideFragment.this).setNormalAnimation(false);
                                getTailNumberDialog(DOrderOnRideFragment.this).setListener(new TailNumberDialog.OnTailNumberListener() {
                                    @Override
                                    public void onNumberChanged(String tailNumber) {
                                        // A new tail number reloads the order detail, sends
                                        // receive type 0 with the number, runs the SCTX check with
                                        // an empty ride id, and shows the slider again.
                                        if (hostActivityForTailInputCheck(DOrderOnRideFragment.this) instanceof DOrderDetailActivity) {
                                            ((DOrderDetailActivity) hostActivityForTailInput(DOrderOnRideFragment.this)).reloadOrderDetail();
                                        }
                                        notifyRideStatus(DOrderOnRideFragment.this, interBusinessStats.getRideId(), 0, tailNumber);
                                        startPreRideCheck(DOrderOnRideFragment.this, "");
                                        slideButtonView.setHidden(false);
                                    }
                                });
                                // Dismissal reloads the detail and returns the slider to its
                                // visible, reset state.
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
                                // The keyboard is opened on the dialog's input 350 ms after the
                                // dialog is shown.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((DOrderDetailActivity) hostActivityForKeyboard(DOrderOnRideFragment.this))
                                                .showKeyboard(getTailNumberDialog(DOrderOnRideFragment.this).getEditText());
                                    }
                                }, 350);
                            }
                        } else {
                            // A normal ride shows loading on the button and sends receive type 0
                            // with no reason; handleReceivePassengerState stops the loading when
                            // the answer arrives.
                            if (btConfirmDvrReceivePsg != null) {
                                btConfirmDvrReceivePsg.setLoading(true);
                            }
                            notifyRideStatus(DOrderOnRideFragment.this, interBusinessStats.getRideId(), 0, null);
                        }
                    }

                }
            }
        });

        orientationWatcher = new SoftKeyboardLocationWatcher(getActivity(), flRoot);
        orientationWatcher.setListener((shown, height) -> {
            TailNumberDialog tailNumberDialog = this.tailNumberDialog;
            if (tailNumberDialog != null) {
                tailNumberDialog.adjustForKeyboard(shown, height);
            }
        });
        // dismissPopups removes this listener again.
        orientationWatcher.addLayoutListener();
        // The back control gets a 4 dp left margin.
        if (flBack != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) flBack.getLayoutParams();
            marginLayoutParams.leftMargin = ScreenUtil.dpToPx(hostActivity, 4);
            flBack.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * With GPS on, the status flow starts without skipping the early check. With GPS off, the
     * permission dialog for driverRoleKey with 2 appears and no status step runs.
     */
    @Override
    public void onResumeCheck() {
        super.onResumeCheck();
        if (locationPermissionHelper.isGpsEnabled()) {
            checkRecognitionBeforeRide(false);
        } else {
            locationPermissionHelper.showPermissionDialogByRole(driverRoleKey, 2);
        }
    }

    /**
     * Replaces any open multi-detail dialog with a new one built from interLoading, bottomOffset
     * and the route id, then reports the pop view.
     */
    @Override
    public void showMultiDetailDialog() {
        super.showMultiDetailDialog();
        // The old dialog loses its dismiss listener before it closes, so its callback cannot clear
        // the field that is about to hold the new dialog.
        if (multiDetailDialog != null) {
            multiDetailDialog.setOnDismissListener(null);
            multiDetailDialog.dismiss();
        }

        // Holds the route entity's id as text, or empty when there is no route.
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
        // In picture-in-picture the dialog is created but not shown; the click listener and the
        // event still apply.
        if (!isInPictureInPictureMode2()) {
            multiDetailDialog.show(getChildFragmentManager(), "DOrderMultiDetailDialog");
        }
        multiDetailDialog.setClickListener(this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("p_order", multiTrackIndex);
        // source is 2 when the panel's inner content is showing and 1 otherwise; p_order is the
        // multiTrackIndex from the last title build.
        map.put("source", multiPassengerLayout != null && multiPassengerLayout.isInnerShowing() ? 2 : 1);
        AdReporter.onEvent(getContext(), "ckd_other_passenger_pop_view", map);
    }

    /**
     * Back is refused in the fully active state, while the ride is in progress with a
     * secondRideModel, and while it is in progress with an autoScroll when the card's multi-order
     * entry is not visible.
     */
    @Override
    public boolean canGoBack() {
        return !RideStateCache.isFullyActive(getContext()) && !(isRideInProgress() && secondRideModel != null) && !(isRideInProgress() && autoScroll != null && takeMultiOrderView != null && takeMultiOrderView.getVisibility() != View.VISIBLE);
    }

    /**
     * 检查更新下面的卡片的间距
     */
    @Override
    public void updateLayoutMargins() {
        super.updateLayoutMargins();
        boolean isFullyActive = RideStateCache.isFullyActive(getContext());
        // Right padding of the secure flag view: 130 dp when fully active, 110 dp otherwise.
        secureFlagView.setPadding(secureFlagView.getPaddingLeft(), secureFlagView.getPaddingTop(), ScreenUtil.dpToPx(getContext(), isFullyActive ? 130 : 110), secureFlagView.getPaddingBottom());
        // Fully active swaps the normal card for the nav card, shows the ETA title, and closes the
        // host's inner navigation; the cast requires a DOrderDetailActivity host.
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
                // The params are set only when the 34 dp margin differs, so an unchanged bind does
                // not set the layout params again.
                if (marginLayoutParams.topMargin != ScreenUtil.dpToPx(hostActivity, 34)) {
                    marginLayoutParams.topMargin = ScreenUtil.dpToPx(hostActivity, 34);
                    backOrderTextView.setLayoutParams(marginLayoutParams);
                }
            } else {
                backOrderTextView.setVisibility(View.GONE);
            }
            titleEtaView.setVisibility(View.GONE);

            // flBottomCard's top margin is reset to 0.
            ViewGroup.MarginLayoutParams etaLayoutParams = (ViewGroup.MarginLayoutParams) flBottomCard.getLayoutParams();
            etaLayoutParams.topMargin = ScreenUtil.dpToPx(hostActivity, 0);
            flBottomCard.setLayoutParams(etaLayoutParams);


            // 根据返回订单提示是否展示，动态调整距离
            if (backOrderTextView.getVisibility() == View.VISIBLE) {
                // With the back-order title shown, the passenger card gets a 4 dp top margin, and
                // bottomActionView gets 9 dp at status 50, leaving it as it is at other statuses.
                // Without the title, the card gets 25 dp, and bottomActionView gets 24 dp at
                // statuses 20, 30 and 50 and 9 dp otherwise.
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
        // The card's display state depends on whether autoScroll exists.
        passengerInfoCard.updateDisplayState(autoScroll != null);
    }

    /**
     * True when the ride's sctx_sdk is above 0; bindRideData then shows the overview control.
     */
    @Override
    public boolean hasSctxSdk() {
        return interBusinessStats != null && interBusinessStats.getRide() != null && interBusinessStats.getRide().getSctx_sdk() > 0;
    }

    /**
     * Closes the dialog only while the page is in picture-in-picture mode.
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
     * Read by the slider callback, which acts only at status 50.
     */
    public static int getOrderState(DOrderOnRideFragment fragment) {
        return fragment.currentStatus;
    }



    /**
     * Opens the page behind a multi-order entry, tracking the entrance type (1, 2 or 3) first. A
     * recommend entity for the ride with its detail entrance enabled opens the driver pack with
     * "50". Otherwise the multi-ride list opens, with both rides when the ride has multi_ride and
     * secondRideModel exists, and with one ride otherwise.
     */
    private void openMultiListPage(@Nullable DRideModel model) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 7471, new Class[]{DRideModel.class}, Void.TYPE).isSupported) {
            // A null model looks up ride id 0.
            long rideId = model != null ? model.getLongRideId() : 0;
            RecommendRideEntity recommendRideEntity = null;
            RecommendRideResp recommendRideResp = getRecommendRideResp();
            int size = 0;
            if (recommendRideResp != null) {
                recommendRideEntity = recommendRideResp.getRecommendRideEntity(rideId);
            }
            // size counts the multi_ride_snap entries for tracking, and is 0 when there are none.
            if (rideModel != null && rideModel.getRideResp() != null && !CollectionUtils.isEmpty(rideModel.getRideResp().getMulti_ride_snap())) {
                size = rideModel.getRideResp().getMulti_ride_snap().size();
            }
            if (recommendRideEntity != null && recommendRideEntity.isOrderDetailEntranceEnable()) {
                trackMultiRideEntrance(1, rideModel.getRide(), size, rideModel.getRideResp().getTrack_route_from());
                PassengerOrderNavigator.startDriverPack(activity, recommendRideEntity, "50");
                return;
            }
            // Tracking and the list use rideModel's data; the model argument only chooses the
            // recommend entity and whether the type is 2 or 3.
            trackMultiRideEntrance(DOrderBaseFragment.isMultiRide(model) ? 2 : 3, rideModel.getRide(), size, rideModel.getRideResp().getTrack_route_from());
            if (rideModel.getRide().getMulti_ride() == null || secondRideModel == null) {
                ThreshDMultiListActivity.startWithRides(activity, false, true, rideModel.getRide());
            } else {
                ThreshDMultiListActivity.startWithRides(activity, true, true, rideModel.getRide(), secondRideModel.getRide());
            }
        }
    }

    /**
     * Runs the step toward status 40 by asking FaceCheckApi with scene "2". When no recognition is
     * needed and the plan start is not too far off, or skipEarlyCheck is true, it changes the
     * status to currentIndex directly.
     */
    private void checkPreRideRecognition(final boolean skipEarlyCheck) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Byte(skipEarlyCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7485, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            FaceCheckApi.checkPreOnRide(rideModel.getRideId(), "2", entity -> {
                if (!PatchProxy.proxy(new Object[]{new Byte(skipEarlyCheck ? (byte) 1 : (byte) 0), entity}, this, changeQuickRedirect, false, 7529, new Class[]{Boolean.TYPE, PreFaceCheckEntity.class}, Void.TYPE).isSupported && isAdded()) {
                    // Lead time in minutes, extended by the elapsed seconds
                    int leadMinutes = 30;
                    // The margin is 30 minutes plus the ETA's whole minutes plus one.
                    // elapsedSeconds 600 gives 30 + 10 + 1 = 41, and 59 gives 30 + 0 + 1 = 31; -1
                    // or 0 leaves it at 30.
                    if (elapsedSeconds > 0) {
                        leadMinutes += (int) ((elapsedSeconds / 60) + 1);
                    }
                    if (entity == null) {
                        // A null entity still runs the early-departure test before the status
                        // change.
                        if (DateUtils2.minutesUntilNow(rideModel.getTripInfoModel().getPlanStartTime()) > leadMinutes && !skipEarlyCheck) {
                            showEarlyDepartureDialog();
                            return;
                        }
                        // Clearing the flag before the change keeps reportStatusEvent on the
                        // normal notify event.
                        notifyAtWrongTime = false;
                        changeOrderStatus(currentIndex);
                        return;
                    } else if (entity.getRecognition_info() != null) {
                        BeforeOnRideRecognitionEntity recognition_info = entity.getRecognition_info();
                        // A need_recognition of 1 opens detection and goes no further; the status
                        // stays unchanged.
                        if (recognition_info.getNeed_recognition() == 1) {
                            DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                            String routeId = "";
                            if (rideModel != null && rideModel.getRouteEntity() != null) {
                                routeId = "" + rideModel.getRouteEntity().getId();
                            }
                            FaceDetectionActivity.startForRideScene(activity, routeId, rideModel.getRideId(), recognition_info.getHit_scene_type(), 2123);
                        } else if (DateUtils2.minutesUntilNow(rideModel.getTripInfoModel().getPlanStartTime()) > leadMinutes && !skipEarlyCheck) {
                            showEarlyDepartureDialog();
                        } else {
                            notifyAtWrongTime = false;
                            changeOrderStatus(currentIndex);
                        }
                    } else if (DateUtils2.minutesUntilNow(rideModel.getTripInfoModel().getPlanStartTime()) > leadMinutes && !skipEarlyCheck) {
                        showEarlyDepartureDialog();
                    } else {
                        notifyAtWrongTime = false;
                        changeOrderStatus(currentIndex);
                    }
                }
            });
        }
    }

    /**
     * Decides how the host learns the ride id for SCTX. When the cached flag or the common config
     * value is 0, or there is no config, the host gets rideModel's id at once. Otherwise the host
     * fetches the current SCTX ride, and an empty answer leads on to confirmOrderStatus with the
     * rideId argument.
     */
    private void checkAvailableSctx(final String rideId) {
        // The same guard as elsewhere, written as a negation: it returns only when the redirect is
        // set and reports the call as supported.
        if (!(changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 7491, new Class[]{String.class}, Void.TYPE).isSupported)) {
            return;
        }
        int readUserInt = AppPreferences.getInstance().readCachedInt("SP_AVAILABLE_SCTX_SDK", 0);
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
                    // On failure the host still gets the ride id; the cast relies on the host type
                    // that was checked before the request.
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{baseEntity}, this,
                            changeQuickRedirect, false, 7563, new Class[]{BaseEntity.class}, Void.TYPE)
                            .isSupported) {
                        super.onFail(baseEntity);
                        ((DOrderDetailActivity) sctxFailActivity(DOrderOnRideFragment.this)).setRideId(DOrderOnRideFragment.this.rideModel
                                .getRideId());
                    }
                }

                @Override
                public void onNetError(Exception exc) {
                    if (changeQuickRedirect == null
                            || !PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 7562, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                        // A network error only stops btConfirm's loading.
                        super.onNetError(exc);
                        LoadingButton loadingButton = btConfirm;
                        if (loadingButton != null) {
                            loadingButton.setLoading(false);
                        }
                    }
                }

                @Override
                public void onResponse(CurSCTXEntity curSCTXEntity) {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{curSCTXEntity}, this, changeQuickRedirect, false, 7561, new Class[]{CurSCTXEntity.class}, Void.TYPE).isSupported) {
                        // An empty ride id from the lookup sends the ride tag for rideId instead of
                        // setting the ride id.
                        if (TextUtils.isEmpty(curSCTXEntity.getRide_id())) {
                            sendRideTag(DOrderOnRideFragment.this, rideId);
                        } else if (sctxCheckActivity(DOrderOnRideFragment.this) instanceof DOrderDetailActivity) {
                            ((DOrderDetailActivity) sctxResultActivity(DOrderOnRideFragment.this)).setRideId(DOrderOnRideFragment.this.rideModel.getRideId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Resolves through getCurrentRideModel, so in a two-order trip it returns the ride being
     * served.
     */
    @Override
    public RideEntity getRide() {
        if (changeQuickRedirect != null) {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7481, new Class[0], RideEntity.class);
            if (dispatch.isSupported) {
                return (RideEntity) dispatch.result;
            }
        }
        DRideModel model = getCurrentRideModel();
        return model != null ? model.getRide() : null;
    }

    /**
     * Entry point of the status steps. At 20 or below it runs the notify step. Above 20 it stores
     * getNextStatus(currentStatus, 2) in currentIndex and runs the step for 40 or for 50; any
     * other next status does nothing. Rides with the midnight label first ask checkPreRecognition:
     * only hit scene 1, 2 or 3 together with recognition status 1 or 3 starts detection, and every
     * other answer falls back to the normal step.
     */
    private void checkRecognitionBeforeRide(final boolean skipEarlyCheck) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{new Byte(skipEarlyCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7483, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (rideModel == null) {
                return;
            }
            if (currentStatus <= 20) {
                if (rideModel.getRide() == null || rideModel.getRide().getMid_night_label() != 1) {
                    checkFaceBeforeNotify();
                } else {
                    FaceCheckApi.checkPreRecognition(rideModel.getRideId(), entity -> {
                        if (!PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 7533, new Class[]{PreFaceCheckNewEntity.class}, Void.TYPE).isSupported && isAdded()) {
                            if (entity != null) {
                                BeforeOnRideRecognitionNewEntity recognition_info = entity.getRecognition_info();
                                if (recognition_info != null) {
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
                // currentIndex is written before any check, so the dialogs and direct changes that
                // follow pass this next status.
                int nextStatus = BaseOrderDetailActivity.getNextStatus(currentStatus, 2);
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

    /**
     * Shown after a type-0 receive request fails with neither success nor code 114060, and built
     * not cancelable. Cancel closes it and reports clicktype 2. Confirm sends the receive request
     * again with the server's type and reports clicktype 1.
     */
    public void showReceivePassengerConfirmDialog(final String rideId, final int type) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId, new Integer(type)}, this, changeQuickRedirect, false, 7444, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Any previous dialog is dismissed with dismissAllowingStateLoss, so it closes even
            // after the state has been saved.
            if (alertDialog != null) {
                alertDialog.dismissAllowingStateLoss();
                alertDialog = null;
            }
            alertDialog = new AlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle(ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.j8)).setMessage(ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.j7)).setCancelText(ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.ui)).setConfirmText(ResourceUtil.getInstance().getString(com.belralor.booking.driver.R.string.j6)).setCancelable(false).setCancelClickListener(view -> {
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId, new Integer(type), view}, this, changeQuickRedirect, false, 7545, new Class[]{String.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    if (alertDialog != null) {
                        alertDialog.dismissAllowingStateLoss();
                        reportLocationErrorClick(rideId, type, 2);
                    }
                }
            }).setConfirmClickListener(view -> {
                // A later successful answer for this non-zero type closes the dialog in
                // handleReceivePassengerState.
                if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId, new Integer(type), view}, this, changeQuickRedirect, false, 7544, new Class[]{String.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    dispatchReceivePassenger(rideId, type, null);
                    reportLocationErrorClick(rideId, type, 1);
                }
            });
            alertDialog.setBuilder(builder);
            alertDialog.show(getChildFragmentManager(), "ReceivePsgConfirmDialog");
            // The pop view is reported with the ride id and the type.
            reportLocationErrorPop(rideId, type);
        }
    }

    /**
     * Asks the host for SCTX support for rideId and reports the outcome under "3": a failure with
     * the server's code and message, a network error as -1, and success as -1 with an empty
     * message. Success also hands rideModel's id to the host.
     */
    private void confirmOrderStatus(final String rideId) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 7492, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (activity instanceof DOrderDetailActivity) {
                ((DOrderDetailActivity) activity).requestSctxSupport(rideId, new NetClient.ApiCallback<BaseEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{baseEntity}, this,
                                changeQuickRedirect, false, 7565, new Class[]{BaseEntity.class}, Void.TYPE)
                                .isSupported) {
                            super.onFail(baseEntity);
                            if ((confirmFailCheckActivity(DOrderOnRideFragment.this) instanceof DOrderDetailActivity)
                                    && rideModel != null && baseEntity != null) {
                                ((DOrderDetailActivity) confirmFailReportActivity(DOrderOnRideFragment.this)).trackSctxApiResult(rideModel.getRideId(), "3", baseEntity.getCode(), baseEntity.getMessage(), false);
                            }
                        }
                    }

                    @Override
                    public void onNetError(Exception exc) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 7566, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                            super.onNetError(exc);
                            if (hostActivity(DOrderOnRideFragment.this) instanceof DOrderDetailActivity
                                    && rideModel != null) {
                                ((DOrderDetailActivity) dialogHostActivity(DOrderOnRideFragment.this)).trackSctxApiResult(rideModel.getRideId(), "3", -1, "网络信号不佳", false);
                            }
                        }
                    }

                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 7564, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                            if (confirmCheckActivity(DOrderOnRideFragment.this) instanceof DOrderDetailActivity) {
                                ((DOrderDetailActivity) confirmResultActivity(DOrderOnRideFragment.this)).setRideId(DOrderOnRideFragment.this.rideModel.getRideId());
                                if (rideModel != null) {
                                    ((DOrderDetailActivity) confirmReportActivity(DOrderOnRideFragment.this)).trackSctxApiResult(rideModel.getRideId(), "3", -1, "", true);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports the right-on view event with the ride id as order_id.
     */
    private void trackRightOnView(String rideId) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 7495, new Class[]{String.class}, Void.TYPE).isSupported) {
            HashMap hashMap = new HashMap();
            hashMap.put("order_id", rideId);
            AdReporter.onEvent(getContext(), "qckd_driver_orderDetail_righton_view", hashMap);
        }
    }

    /**
     * Reports the right-on click event with the ride id as order_id.
     */
    private void trackRightOnClick(String rideId) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 7496, new Class[]{String.class}, Void.TYPE).isSupported) {
            HashMap hashMap = new HashMap();
            hashMap.put("order_id", rideId);
            AdReporter.onEvent(getContext(), "qckd_driver_orderDetail_righton_click", hashMap);
        }
    }

    /**
     * Sets the gap beside the back control. It is 20 dp when either nav text is visible (0 is
     * View.VISIBLE) and the value passed is above 72, and 4 dp otherwise. bindRideData and
     * applyColorScheme pass 104.
     */
    private void updateNavSpaceWidth(int i) {
        if (!(changeQuickRedirect != null && PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7514, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)) {
            ViewGroup.LayoutParams layoutParams = space_nav_back.getLayoutParams();
            if ((tvNavBottomState.getVisibility() == 0 || tvNavBottomDown.getVisibility() == 0) && i > 72) {
                layoutParams.width = ScreenUtil.dpToPx(getActivity(), 20);
            } else {
                layoutParams.width = ScreenUtil.dpToPx(getActivity(), 4);
            }
            space_nav_back.setLayoutParams(layoutParams);
        }
    }

    /**
     * Maps the status to bottomOffset: below 30 gives 8, 30–39 gives 9, 40–49 gives 10, and 50–69
     * gives 11. At 70 and above the value is left unchanged.
     */
    private void updateNavSpacing(int i) {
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

    /**
     * Chooses the card background drawable. Style 4 while fully active uses apm for index 0 and ii
     * otherwise, and index 0 while fully active uses apj. Otherwise status 40 switches between c3z
     * and c40 for index 0, and between c3p and c3q for other indexes. A null activity gives null.
     */
    @Override
    public Drawable getTabIcon(int i) {
        if (changeQuickRedirect != null) {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7462, new Class[]{Integer.TYPE}, Drawable.class);
            if (dispatch.isSupported) {
                return (Drawable) dispatch.result;
            }
        }
        if (activity == null) {
            return null;
        }
        if (isAlternateStyle() && RideStateCache.isFullyActive(getContext())) {
            return i == 0 ? ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.apm) : ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.ii);
        }
        if (i == 0) {
            if (RideStateCache.isFullyActive(getContext())) {
                return ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.apj);
            }
            return (rideModel == null || rideModel.getRide() == null || rideModel.getStatus() != 40) ? ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.c3z) : ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.c40);
        }
        return (rideModel == null || rideModel.getRide() == null || rideModel.getStatus() != 40) ? ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.c3p) : ContextCompat.getDrawable(activity, com.belralor.booking.driver.R.drawable.c3q);
    }

    public static void logRightOnClick(DOrderOnRideFragment fragment, String rideId) {
        fragment.trackRightOnClick(rideId);
    }

    public TextView statusText;
    public RideOperationMenu rideOperationMenu;
    public ViewStub viewStub;
    public RideMenuEntity rideMenuEntity;
    public int selectedIndex = 0;

    /**
     * Recolours the card for the green scheme or the normal one, and resets the nav layout to the
     * 104 dp form. The button backgrounds follow the same three-way rule as bindRideData.
     */
    @Override
    public void applyColorScheme(boolean isGreen) {
        if (PatchProxy.proxy(new Object[]{new Byte(isGreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                7509, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.applyColorScheme(isGreen);
        etaDistanceText.setTextColor(getResources().getColor(isGreen ? R.color.a_z : R.color.cv, null));
        arriveTimeText.setTextColor(getResources().getColor(isGreen ? R.color.a_z : R.color.cv, null));
        bottomActionView.setBackgroundColor(getResources().getColor(isGreen ? R.color.h5 : R.color.ke, null));
        bottomNavView.setBackgroundColor(getResources().getColor(isGreen ? R.color.h5 : R.color.ke, null));
        titleEtaView.setHighlight(isGreen);
        passengerInfoCard.setHighlighted(isGreen);
        passengerCardSecondary.setHighlighted(isGreen);
        passengerCardTertiary.setHighlighted(isGreen);
        takeMultiOrderView.setHighlighted(isGreen);
        bottomNavAlphaDivider.setBackground(ResourcesCompat.getDrawable(getResources(), isGreen ? R.drawable.cb5 : R.drawable.bz7, null));
        bottomNavBg.setBackgroundColor(getResources().getColor(isGreen ? R.color.cn : R.color.a_z, null));
        ivNavBack.setImageResource(isGreen ? R.drawable.b4a : R.drawable.b4_);
        setBottomStateLayout(104, 0, 20, 0, 20, 10);
        setBottomDownLayout(104, 0, 20, 0, 20, 10);
        updateNavSpaceWidth(104);
        // Button background depends on how many of the extra rides have reached status 60
        if (secondRideModel != null && secondRideModel.getStatus() >= 60 && autoScroll != null && autoScroll.getStatus() >= 60) {
            tvNavBottomState.setBackgroundResource(R.drawable.c3j);
            tvNavBottomDown.setBackgroundResource(R.drawable.c3j);
        } else if ((autoScroll == null || autoScroll.getStatus() < 60) && (secondRideModel == null || secondRideModel.getStatus() < 60)) {
            tvNavBottomState.setBackgroundResource(R.drawable.c3h);
            tvNavBottomDown.setBackgroundResource(R.drawable.c3h);
        } else {
            tvNavBottomState.setBackgroundResource(R.drawable.c3i);
            tvNavBottomDown.setBackgroundResource(R.drawable.c3i);
        }
    }

    /**
     * Stores the order state and FROM_TYPE in the arguments; onCreate reads FROM_TYPE back.
     */
    public static DOrderOnRideFragment newInstance(DStatusState orderState, String fromType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{orderState, fromType}, null, changeQuickRedirect, true, 7433, new Class[]{DStatusState.class, String.class}, DOrderOnRideFragment.class);
        if (proxy.isSupported) {
            return (DOrderOnRideFragment) proxy.result;
        }
        Bundle args = new Bundle();
        args.putSerializable("driver_order_state", orderState);
        args.putString("FROM_TYPE", fromType);
        DOrderOnRideFragment dOrderOnRideFragment = new DOrderOnRideFragment();
        dOrderOnRideFragment.setArguments(args);
        return dOrderOnRideFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FaceVerifyEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7505, new Class[]{FaceVerifyEvent.class}, void.class).isSupported) {
            return;
        }
        // Acts only while the fragment is added and pendingRefresh is set, and only for an event
        // whose ride id matches interBusinessStats. The ride's status is passed as the second
        // argument.
        if (isAdded() && pendingRefresh) {
            if (event != null) {
                String rideId = event.getRideId();
                if (!TextHelper.isEmpty(rideId) && interBusinessStats != null && TextHelper.isEqual(rideId, interBusinessStats.getRideId())) {
                    openFaceDetection(interBusinessStats.getRideId(), interBusinessStats.getStatus());
                }
            }
        }
    }

    /**
     * The first parameter is reported as order_id and the second as type;
     * showReceivePassengerConfirmDialog passes the ride id and the receive type.
     */
    private void reportLocationErrorPop(String driver_id, int rideCount) {
        if (PatchProxy.proxy(new Object[]{driver_id, new Integer(rideCount)}, this, changeQuickRedirect, false, 7498, new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", driver_id);
        map.put("type", rideCount);
        AdReporter.onEvent(getContext(), "qckd_driver_locationError_pop_view", map);
    }

    /**
     * Guards an IM click behind scene "6". With a ride model, it starts the asynchronous check and
     * returns false, and the listener's delegate click then runs from the callback unless
     * recognition is needed; in that case detection opens with orderId as the route id. With no
     * model it returns true and starts nothing.
     */
    private boolean checkFaceVerifyStep6(View view, String orderId, DRideModel rideModel, AbstractRideClickListener data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, orderId, rideModel, data}, this, changeQuickRedirect, false, 7437, new Class[]{View.class, String.class, DRideModel.class, AbstractRideClickListener.class}, boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (rideModel != null) {
            String rideId = rideModel.getRideId();
            // Open face recognition when the server asks for it, otherwise run the original click
            FaceCheckApi.checkPreOnRide(rideId, "6", (PreFaceCheckCallback) entity -> {
                if (PatchProxy.proxy(new Object[]{rideModel, orderId, data, view, entity}, this, changeQuickRedirect, false, 7547,
                        new Class[]{DRideModel.class, String.class, AbstractRideClickListener.class, View.class, PreFaceCheckEntity.class},
                        void.class).isSupported) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                if (entity != null) {
                    BeforeOnRideRecognitionEntity bean = entity.getRecognition_info();
                    if (bean != null) {
                        if (bean.getNeed_recognition() == 1) {
                            DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                            FaceDetectionActivity.startForRideScene(activity, orderId, rideModel.getRideId(), bean.getHit_scene_type(), 2123);
                        } else if (data.getDelegateClickListener() != null) {
                            data.getDelegateClickListener().onClick(view);
                        }
                    } else if (data.getDelegateClickListener() != null) {
                        data.getDelegateClickListener().onClick(view);
                    }
                } else if (data.getDelegateClickListener() != null) {
                    data.getDelegateClickListener().onClick(view);
                }
            });
            return false;
        }
        return true;
    }

    private void setConfirmButtonLeftMargin(int leftMargin) {
        if (PatchProxy.proxy(new Object[]{new Integer(leftMargin)}, this, changeQuickRedirect, false, 7513, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.flBtConfirm.getLayoutParams();
        layoutParams.leftMargin = ScreenUtil.dpToPx(getActivity(), leftMargin);
        this.flBtConfirm.setLayoutParams(layoutParams);
    }

    /**
     * The phone-click counterpart of checkFaceVerifyStep6, using scene "5" with the same return
     * values.
     */
    private boolean checkFaceVerifyStep5(View view, String orderId, DRideModel rideModel, AbstractRideClickListener data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, orderId, rideModel, data}, this, changeQuickRedirect, false, 7438, new Class[]{View.class, String.class, DRideModel.class, AbstractRideClickListener.class}, boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (rideModel != null) {
            String rideId = rideModel.getRideId();
            // Open face recognition when the server asks for it, otherwise run the original click
            FaceCheckApi.checkPreOnRide(rideId, "5", (PreFaceCheckCallback) entity -> {
                if (PatchProxy.proxy(new Object[]{rideModel, orderId, data, view, entity}, this, changeQuickRedirect, false, 7546,
                        new Class[]{DRideModel.class, String.class, AbstractRideClickListener.class, View.class, PreFaceCheckEntity.class},
                        void.class).isSupported) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                if (entity != null) {
                    BeforeOnRideRecognitionEntity bean = entity.getRecognition_info();
                    if (bean != null) {
                        if (bean.getNeed_recognition() == 1) {
                            DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                            FaceDetectionActivity.startForRideScene(activity, orderId, rideModel.getRideId(), bean.getHit_scene_type(), 2123);
                        } else if (data.getDelegateClickListener() != null) {
                            data.getDelegateClickListener().onClick(view);
                        }
                    } else if (data.getDelegateClickListener() != null) {
                        data.getDelegateClickListener().onClick(view);
                    }
                } else if (data.getDelegateClickListener() != null) {
                    data.getDelegateClickListener().onClick(view);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Shows the night recording reminder when recording permissions are missing, none of the three
     * rides is marked in sp_name_back_order_guide_dialog, the page is not in picture-in-picture,
     * and the ride has the midnight label. A missing autoScroll or secondRideModel counts as
     * unmarked.
     */
    private void checkRecordingPermissionRemind(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 7469, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (isAdded()) {
            if (!RecordManager.getInstance().isAllGranted(getContext())) {
                boolean shown = ExpirablePrefs.getBoolean2(activity, "sp_name_back_order_guide_dialog", orderId, false);
                boolean shown2 = autoScroll != null && ExpirablePrefs.getBoolean2(activity, "sp_name_back_order_guide_dialog", autoScroll.getRideId(), false);
                boolean shown3 = secondRideModel != null && ExpirablePrefs.getBoolean2(activity, "sp_name_back_order_guide_dialog", secondRideModel.getRideId(), false);
                if (!shown && !shown2 && !shown3 && !shouldSkipRecordingRemind() && isNightRecordRemindEnabled()) { // registered only then (onViewCreated)
                    DialogProviders.fragmentProvider(this).show(new OpenRecordingRemindNightData(0, orderId, true));
                }
            }
        }
    }

    /**
     * Routes store states to their handlers. A DStatusState replaces the page's rides, requests
     * the IM state for the new passengers and rebinds the page. Update, receive-passenger and
     * recommend-ride states go to their own handlers, and any other state is ignored.
     */
    @Override
    public void onOrderStateChanged(DOrderState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 7440, new Class[]{DOrderState.class}, void.class).isSupported) {
            return;
        }
        if (state instanceof DStatusState) {
            setOrderState((DStatusState) state); // the page's rides as the store now holds them
            // Comma-separated cids of the passengers on this trip
            String cids = "";
            if (interBusinessStats != null && interBusinessStats.getRide() != null && interBusinessStats.getRide().getPassenger_user_info() != null && !TextUtils.isEmpty(interBusinessStats.getRide().getPassenger_user_info().getCid())) {
                cids = cids + interBusinessStats.getRide().getPassenger_user_info().getCid() + ",";
            }
            if (autoScroll != null && autoScroll.getRide() != null && autoScroll.getRide().getPassenger_user_info() != null && !TextUtils.isEmpty(autoScroll.getRide().getPassenger_user_info().getCid())) {
                cids = cids + autoScroll.getRide().getPassenger_user_info().getCid() + ",";
            }
            if (secondRideModel != null && secondRideModel.getRide() != null && secondRideModel.getRide().getPassenger_user_info() != null && !TextUtils.isEmpty(secondRideModel.getRide().getPassenger_user_info().getCid())) {
                cids = cids + secondRideModel.getRide().getPassenger_user_info().getCid() + ",";
            }
            interCityClickListener.requestImUserState(cids);
            bindRideData();
            ((DStatusState) state).getBaseCommonModel();
        } else if (state instanceof DUpdateOrderState) {
            handleUpdateOrderState((DUpdateOrderState) state);
        } else if (state instanceof DReceivePassengerState) {
            handleReceivePassengerState((DReceivePassengerState) state);
        } else if (state instanceof DRecommendRideState) {
            updateRecommendRides((DRecommendRideState) state);
        }
    }

    /**
     * Forwards the remind-pay loading state for one ride to each card that exists, and to the
     * multi-detail dialog while it is added.
     */
    @Override
    public void setRemindPayLoading(String rideId, boolean loading) {
        if (PatchProxy.proxy(new Object[]{rideId, new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7447, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        PassengerInfoInBottomCard passengerInfoInBottomCard = this.passengerInfoCard;
        if (passengerInfoInBottomCard != null) {
            passengerInfoInBottomCard.setOnRemindPayLoading(rideId, loading);
        }
        PassengerInfoInBottomCard passengerInfoInBottomCard2 = this.passengerCardSecondary;
        if (passengerInfoInBottomCard2 != null) {
            passengerInfoInBottomCard2.setOnRemindPayLoading(rideId, loading);
        }
        PassengerInfoInBottomCard passengerInfoInBottomCard3 = this.passengerCardTertiary;
        if (passengerInfoInBottomCard3 != null) {
            passengerInfoInBottomCard3.setOnRemindPayLoading(rideId, loading);
        }
        DOrderMultiDetailDialog dOrderMultiDetailDialog = this.multiDetailDialog;
        if (dOrderMultiDetailDialog != null && dOrderMultiDetailDialog.isAdded()) {
            this.multiDetailDialog.setRemindPayLoading(rideId, loading);
        }
    }

    /**
     * Handles the answer to a status change. The button stops loading first. A null answer is
     * reported as -1 and a failure with its code, and code 605 at status 30 opens face detection.
     * On success the toast follows currentStatus, the event is reported with code 0, and the host
     * saves the ride above 30 or runs the SCTX check at 30 or below.
     */
    private void handleUpdateOrderState(DUpdateOrderState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 7441, new Class[]{DUpdateOrderState.class}, void.class).isSupported) {
            return;
        }
        BaseEntity response = state.getUpdateStatusResponse();
        if (this.btConfirm != null) {
            this.btConfirm.setLoading(false);
        }
        if (response == null) {
            reportStatusEvent(this.currentStatus, -1, "未知错误");
            return;
        }
        if (!response.isSuccess()) {
            reportStatusEvent(this.currentStatus, response.getCode(), response.getMessage());
            if (response.getCode() == 605) {
                int i = this.currentStatus;
                if (i == 30) {
                    FaceDetectionActivity.start(DiDaApplicationContext.application, new NotifyStartEvent());
                }
            }
            return;
        }
        // From 50 to 60, the global processing ride is reloaded.
        if (this.currentStatus >= 50 && this.currentStatus <= 60) {
            GlobalProcessingRideStore.getInstance().loadProcessingRide();
        }
        int status = this.currentStatus;
        // At 30 or below the notified-passenger toast shows, from 31 to 49 the arrived toast, and
        // from 50 to 69 the buttons swap for boarding; at 70 and above nothing is shown.
        if (status <= 30) {
            ToastUtil.showToast("已通知乘客提早做好准备");
        } else if (status < 50) {
            ToastUtil.showToast("已到达乘客起点");
        } else if (status < 70) {
            onPassengerBoarded();
        }
        reportStatusEvent(this.currentStatus, 0, "");
        if (this.activity instanceof DOrderDetailActivity) {
            if (this.currentStatus > 30) {
                ((DOrderDetailActivity) this.activity).saveRide(this.interBusinessStats.getRide());
            } else if (this.interBusinessStats != null) {
                checkAvailableSctx(this.interBusinessStats.getRideId());
            }
        }
    }

    /**
     * Keeps the bottom mask flush with the list while the recycler is visible, and 16 dp lower
     * otherwise. The inner padding top is 0 either way, and any slide hides the remind-pay guide.
     */
    @Override
    public void onBottomSheetSlide(float v, int i) {
        if (PatchProxy.proxy(new Object[]{new Float(v), new Integer(i)}, this, changeQuickRedirect, false, 7455, new Class[]{float.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onBottomSheetSlide(v, i);
        if (this.recycleView.getVisibility() == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.bottomViewMask.getLayoutParams();
            params.topMargin = 0;
            this.bottomViewMask.setLayoutParams(params);
            this.flInnerView.setPadding(this.flInnerView.getPaddingLeft(), 0, this.flInnerView.getPaddingRight(), this.flInnerView.getPaddingBottom());
        } else {
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) this.bottomViewMask.getLayoutParams();
            params2.topMargin = ScreenUtil.dpToPx(this.activity, 16);
            this.bottomViewMask.setLayoutParams(params2);
            this.flInnerView.setPadding(this.flInnerView.getPaddingLeft(), 0, this.flInnerView.getPaddingRight(), this.flInnerView.getPaddingBottom());
        }
        this.passengerInfoCard.setRemindPayGuideVisibility(false);
    }

    /**
     * Handles a receive-passenger answer. Type 0 is the slider request: success hands the ride id
     * to the host and swaps back to btConfirm, code 114060 toasts the tail-number error, and any
     * other failure opens the confirm dialog; after that the button is clickable again and the
     * slider resets. For other types, success only closes the dialog and hands over the ride id.
     */
    private void handleReceivePassengerState(@NonNull DReceivePassengerState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 7442, new Class[]{DReceivePassengerState.class}, void.class).isSupported) {
            return;
        }
        PostDvrReceivePsgParams param = state.getReceivePsgParam();
        PostDvrReceivePsgResp response = state.getReceivePsgResponse();
        String rideId = param.getRideId();
        int receivePsgType = param.getReceivePassengerType();
        // Loading stops before the empty-id check, so a request without a ride id still ends its
        // spinner.
        hideLoading();
        if (TextHelper.isEmpty(rideId)) {
            return;
        }
        if (receivePsgType == 0) {
            if (this.btConfirmDvrReceivePsg != null) {
                this.btConfirmDvrReceivePsg.setLoading(false);
                this.btConfirmDvrReceivePsg.setClickable(false);
            }
            if (response.isSuccess()) {
                if (this.activity instanceof DOrderDetailActivity) {
                    ((DOrderDetailActivity) this.activity).setRideId(rideId);
                }
                onReceivePassengerSucceeded();
            } else if (response.getCode() == 114060) {
                showTailNumberError(response.getMessage() == null ? "手机尾号错误" : response.getMessage());
            } else {
                showReceivePassengerConfirmDialog(rideId, response.getType());
            }
            updateReceivePassengerButton();
            return;
        }
        if (response.isSuccess()) {
            if (this.alertDialog != null) {
                this.alertDialog.dismissAllowingStateLoss();
            }
            if (this.activity instanceof DOrderDetailActivity) {
                ((DOrderDetailActivity) this.activity).setRideId(rideId);
            }
        }
    }
    /**
     * These flags select the wrongPosition variants of the arrival events that reportStatusEvent
     * sends at 40 and 50.
     */
    public boolean arriveStartWrongPosition = false;
    public boolean arriveFinishWrongPosition = false;

    /**
     * Reports the result of a status change for statuses 40, 50 and 30. It sends the location of
     * the start or end point, the result code and message, and the driver and passenger details;
     * other statuses send nothing. An exception, such as a ride id that does not parse as a long,
     * is printed and the report is dropped.
     */
    public void reportStatusEvent(int status, int dvrCancel, String dvrCancelDetail) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), new Integer(dvrCancel), dvrCancelDetail}, this, changeQuickRedirect, false, 7494, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            String eventId = "";
            String pEventId = "";
            Map<String, Object> map = new HashMap<>();

            switch (status) {
                case 40:
                    if (arriveStartWrongPosition) {
                        eventId = "ckd_service_sfc_driver_click_arriveStart_wrongPosition";
                        pEventId = "T_ckd_service_sfc_driver_click_arriveStart_wrongPosition";
                    } else {
                        eventId = "ckd_service_sfc_driver_click_arriveStart";
                        pEventId = "T_ckd_service_sfc_driver_click_arriveStart";
                    }
                    if (interBusinessStats.getFromPoi() != null) {
                        map.put("passenger_location", interBusinessStats.getFromPoi().getShort_address());
                        LatLng latLng = interBusinessStats.getFromPoi().getLatLng();
                        if (latLng != null) {
                            map.put("passenger_lat", latLng.lat);
                            map.put("passenger_lng", latLng.lng);
                        }
                    }
                    break;
                case 50:
                    if (arriveFinishWrongPosition) {
                        pEventId = "T_ckd_service_sfc_driver_click_arriveFinish_wrongPosition";
                        eventId = "ckd_service_sfc_driver_click_arriveFinish_wrongPosition";
                    } else {
                        eventId = "ckd_service_sfc_driver_click_arriveFinish";
                        pEventId = "T_ckd_service_sfc_driver_click_arriveFinish";
                    }
                    if (interBusinessStats.getToPoi() != null) {
                        map.put("passenger_location", interBusinessStats.getToPoi().getShort_address());
                        LatLng latLng = interBusinessStats.getToPoi().getLatLng();
                        if (latLng != null) {
                            map.put("passenger_lat", latLng.lat);
                            map.put("passenger_lng", latLng.lng);
                        }
                    }
                    break;
                // At 30, notifyAtWrongTime picks the wrongTime variant, and advise_time is added
                // when set. Unlike 40 and 50, no server track id is set, so only the local event
                // goes out.
                case 30:
                    eventId = "ckd_service_sfc_driver_click_notifyPassenger";
                    if (notifyAtWrongTime) {
                        eventId = "ckd_service_sfc_driver_click_notifyPassenger_wrongTime";
                    }
                    if (!TextHelper.isEmpty(adviseTime)) {
                        map.put("advise_time", adviseTime);
                    }
                    if (interBusinessStats.getFromPoi() != null) {
                        map.put("passenger_location", interBusinessStats.getFromPoi().getShort_address());
                        LatLng latLng = interBusinessStats.getFromPoi().getLatLng();
                        if (latLng != null) {
                            map.put("passenger_lat", latLng.lat);
                            map.put("passenger_lng", latLng.lng);
                        }
                    }
                    break;
            }
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            map.put("order_id", Long.parseLong(interBusinessStats.getRideId()));
            map.put("code", dvrCancel);
            map.put("msg", dvrCancelDetail);
            map.put("driver_status", interBusinessStats.getDriverStatus());
            map.put("passenger_status", interBusinessStats.getPassengerStatus());
            map.put("passenger_id", interBusinessStats.getPsgInfoModel().getPsgCid());
            AdReporter.onEvent(hostActivity, eventId, map);
            if (!TextUtils.isEmpty(pEventId)) {
                RestNetClient.getInstance().reportTrack(pEventId, map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Refreshes both multi-order entries with the new recommend response and the ride's current
     * snapshot list.
     */
    private void updateRecommendRides(@NonNull DRecommendRideState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 7443, new Class[]{DRecommendRideState.class}, Void.TYPE).isSupported) {
            return;
        }
        RecommendRideResp recommendRideResp = state.getRecommendRideResp();
        if (interBusinessStats != null && interBusinessStats.getRideResp() != null) {
            updateMultiOrderView(takeMultiOrderViewSecondary, interBusinessStats.getRideResp().getMulti_ride_snap(), recommendRideResp, interBusinessStats);
            updateMultiOrderView(takeMultiOrderView, interBusinessStats.getRideResp().getMulti_ride_snap(), recommendRideResp, interBusinessStats);
        }
    }

    /**
     * Sends a receive-passenger action through the activity-scoped DOrderDetailVM, carrying the
     * user's cid, the ride id, the type and the reason. If the host is not a DriverRideView, the
     * action is not sent.
     */
    private void dispatchReceivePassenger(String ride_id, int receive_status, String reject_reason) {
        if (PatchProxy.proxy(new Object[]{ride_id, new Integer(receive_status), reject_reason}, this, changeQuickRedirect, false, 7445, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        //请求接客接口
        PostDvrReceivePsgParams params = new PostDvrReceivePsgParams(UserManager.getCid(), ride_id, receive_status, reject_reason);
        DReceivePassengerAction receivePassenger = new DReceivePassengerAction(params);
        if (hostActivity instanceof DriverRideView) {
            new ViewModelProvider(requireActivity()).get(DOrderDetailVM.class).dispatch(receivePassenger);
        }
    }


    /**
     * Updates the titles and ETA views for a new distance and duration. At status 30, with the
     * prediction config on and a countdown text, the countdown replaces the bottom tips. Otherwise
     * the ride's own title, or the waiting title, is set as in bindRideData.
     */
    @Override
    public void updateEtaTitle(float distance, int duration) {
        if (PatchProxy.proxy(new Object[]{new Float(distance), new Integer(duration)}, this, changeQuickRedirect, false, 7446, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared before getPlanStartCountdownText runs, which sets it again when the plan start
        // time parses.
        adviseTime = "";
        if (interBusinessStats != null) {
            String predictTime = getPlanStartCountdownText(interBusinessStats.getRide(), duration);

            if (interBusinessStats.getStatus() == 30 && DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_PredictionTimeEnable() == 1 && !TextHelper.isEmpty(predictTime)) {
                topTitleView.setTitle(interBusinessStats.getRide().getTitle(), interBusinessStats.getRide().getTitle_ext(), predictTime);
                int dvrStatus = autoScroll != null ? autoScroll.getStatus() : 0;
                DRideModel model = interBusinessStats;
                passengerInfoCard.setData(model, dvrStatus, predictTime, bottomOffset);
            } else {
                if (TextUtils.isEmpty(interBusinessStats.getRide().getTitle())) {
                    if (interBusinessStats.getPassengerStatus() < 30) {
                        topTitleView.setTitle("已邀请，等待乘客预付车费", null, null);
                    }
                } else {
                    topTitleView.setTitle(interBusinessStats.getRide().getTitle(), interBusinessStats.getRide().getTitle_ext(), interBusinessStats.getRide().getBottom_tips());
                }
                int dvrStatus = autoScroll != null ? autoScroll.getStatus() : 0;
                DRideModel model = interBusinessStats;
                passengerInfoCard.setData(model, dvrStatus, "", bottomOffset);
            }
        }

        // The ETA views update only while the fragment is added.
        if (isAdded()) {
            if (titleEtaView != null) {
                titleEtaView.setEtaInfo(distance, duration);
            }
            if (etaDistanceText != null && arriveTimeText != null) {
                showEtaInfo(distance, duration, etaDistanceText, arriveTimeText);
            }
        }
    }

    /**
     * 设置底部状态栏和下拉菜单的布局大小
     */
    private void setBottomStateLayout(int heightInDp, int rightMargin, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(heightInDp), new Integer(rightMargin), new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom)}, this, changeQuickRedirect, false, 7510, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sets tvNavBottomState's height and right margin, then its padding; each value is
        // converted from dp.
        ConstraintLayout.LayoutParams navBottomStateParams = (ConstraintLayout.LayoutParams) tvNavBottomState.getLayoutParams();
        navBottomStateParams.height = ScreenUtil.dpToPx(getActivity(), heightInDp);
        navBottomStateParams.rightMargin = ScreenUtil.dpToPx(getActivity(), rightMargin);
        tvNavBottomState.setLayoutParams(navBottomStateParams);
        tvNavBottomState.setPadding(ScreenUtil.dpToPx(getActivity(), paddingLeft), ScreenUtil.dpToPx(getActivity(), paddingTop), ScreenUtil.dpToPx(getActivity(), paddingRight), ScreenUtil.dpToPx(getActivity(), paddingBottom));
    }


    private void reportLocationErrorClick(String ridId, int type, int clickType) {
        if (PatchProxy.proxy(new Object[]{ridId, new Integer(type), new Integer(clickType)}, this, changeQuickRedirect, false, 7497, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("order_id", ridId);
        paramsMap.put("type", type);
        paramsMap.put("clicktype", clickType);
        AdReporter.onEvent(getContext(), "qckd_driver_locationError_pop_click", paramsMap);
    }

    private void reportBubbleView(RideEntity ride, String bubbleContent) {
        if (PatchProxy.proxy(new Object[]{ride, bubbleContent}, this, changeQuickRedirect, false, 7500, new Class[]{RideEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is reported without a ride or with empty content.
        if (ride != null && !TextUtils.isEmpty(bubbleContent)) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("ride_id", ride.getId());
            paramsMap.put("order_type", ride.getOrderType());
            paramsMap.put("carpool_reply_source", carpoolReplySource);
            paramsMap.put("content", bubbleContent);
            AdReporter.onEvent(getContext(), "sfc_DriverBeforeDeparturePage_Bubble_View", paramsMap);
        }
    }

    /**
     * Restarts face detection for an id that has a stored verify record, when the second value is
     * 60 or below. The FaceVerifyEvent handler passes the ride id and the ride's status.
     */
    public void openFaceDetection(String cid, int distance) {
        if (PatchProxy.proxy(new Object[]{cid, new Integer(distance)}, this, changeQuickRedirect, false, 7506, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextHelper.isEmpty(cid) && DriverVerifyHelper.findFaceVerifyInfo(cid) != null && distance <= 60) {
            FaceDetectionActivity.startForRide(getActivity(), cid, 2123);
        }
    }

    /**
     * Refreshes the highway entrance on each passenger view that exists, since the stub views stay
     * null until they are inflated. It then reloads the menu adapter, and shows the police and
     * toll rows only when isDepart is true.
     */
    @Override
    public void refreshPassengerViews(boolean isDepart, int toolFee, boolean isSelectMode, int riderCount) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDepart ? (byte) 1 : (byte) 0), new Integer(toolFee), new Byte(isSelectMode ? (byte) 1 : (byte) 0), new Integer(riderCount)}, this, changeQuickRedirect, false, 7458, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (detailInfo1 != null) {
            detailInfo1.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }

        if (detailInfo2 != null) {
            detailInfo2.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }

        if (detailInfo3 != null) {
            detailInfo3.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }

        if (completeInfoView != null) {
            completeInfoView.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }

        if (completeInfoViewSecondary != null) {
            completeInfoViewSecondary.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }
        rideAdapter.setMultiViewEntities(getMultiViewEntities());
        rideAdapter.notifyDataSetChanged();
        if (isDepart) {
            call110Menu.setVisibility(View.VISIBLE);
            bindPoliceMenu(call110Menu);
            call110Menu.setTopDividerVisible(false);
            tollRoadMenu.setVisibility(View.VISIBLE);
            bindTollRoadMenu(tollRoadMenu, toolFee, isSelectMode);
        } else {
            call110Menu.setVisibility(View.GONE);
            tollRoadMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部状态栏和下拉菜单的布局大小
     */
    private void setBottomDownLayout(int heightInDp, int rightMargin, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(heightInDp), new Integer(rightMargin), new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom)}, this, changeQuickRedirect, false, 7511, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The same sizing as setBottomStateLayout, applied to tvNavBottomDown.
        ConstraintLayout.LayoutParams navBottomDownParams = (ConstraintLayout.LayoutParams) tvNavBottomDown.getLayoutParams();

        navBottomDownParams.height = ScreenUtil.dpToPx(getActivity(), heightInDp);
        navBottomDownParams.rightMargin = ScreenUtil.dpToPx(getActivity(), rightMargin);
        tvNavBottomDown.setLayoutParams(navBottomDownParams);
        tvNavBottomDown.setPadding(ScreenUtil.dpToPx(getActivity(), paddingLeft), ScreenUtil.dpToPx(getActivity(), paddingTop), ScreenUtil.dpToPx(getActivity(), paddingRight), ScreenUtil.dpToPx(getActivity(), paddingBottom));
    }


    /**
     * The police row; a click routes menu_call_police through handleMenuClick with the current
     * ride.
     */
    private void bindPoliceMenu(RideOperationMenu navOpMenuView) {
        if (PatchProxy.proxy(new Object[]{navOpMenuView}, this, changeQuickRedirect, false, 7459, new Class[]{RideOperationMenu.class}, Void.TYPE).isSupported) {
            return;
        }
        RideMenuEntity entity = new RideMenuEntity(
                "如遇危险，请向警方求助",
                "确保自身安全的情况下寻求帮助。",
                "拨打110",
                R.id.menu_call_police,
                0
        );
        entity.setUserBtStyle(true);
        navOpMenuView.setData(entity);
        navOpMenuView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7542, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            handleMenuClick(R.id.menu_call_police, interBusinessStats.getRide());
        });
    }

    /**
     * The toll row. With a toll above 0 it shows the formatted amount, with the wallet text in
     * select mode and the detail text otherwise; with no toll it offers to start a collection. In
     * select mode with a toll, a click opens the account page with 2; every other click goes to
     * handleMenuClick.
     */
    private void bindTollRoadMenu(RideOperationMenu navOpMenuView, int tolls, boolean isSelectMode) {
        if (PatchProxy.proxy(new Object[]{navOpMenuView, new Integer(tolls), new Byte(isSelectMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7460, new Class[]{RideOperationMenu.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RideMenuEntity entity;
        if (tolls > 0) {
            if (isSelectMode) {
                entity = new RideMenuEntity(
                        ResourceUtil.getInstance().getFormattedString(R.string.ky, NumberFormatUtil.formatIntHundredths(tolls)),
                        ResourceUtil.getInstance().getString(R.string.kx),
                        "查看钱包",
                        R.id.menu_toll_road,
                        1049
                );
            } else {
                entity = new RideMenuEntity(
                        ResourceUtil.getInstance().getFormattedString(R.string.lj, NumberFormatUtil.formatIntHundredths(tolls)),
                        ResourceUtil.getInstance().getString(R.string.l0),
                        "查看详情",
                        R.id.menu_toll_road,
                        1049
                );
            }
        } else {
            entity = new RideMenuEntity(
                    ResourceUtil.getInstance().getString(R.string.l2),
                    ResourceUtil.getInstance().getString(R.string.l0),
                    "发起收款",
                    R.id.menu_toll_road,
                    1049
            );
        }

        entity.setUserBtStyle(true);
        entity.setShowExtraFeeRule(true);
        entity.setShowBottomDivider(true);
        entity.setGoBgRes(R.drawable.e3);
        entity.setGoTextColor(getResources().getColor(R.color.a_z));
        navOpMenuView.setData(entity);
        navOpMenuView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{new Integer(tolls), new Byte(isSelectMode ? (byte) 1 : (byte) 0), v}, this, changeQuickRedirect, false, 7541, new Class[]{Integer.TYPE, Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (tolls > 0 && isSelectMode) {
                AccountActivity.start(getActivity(), 2);
                return;
            }
            handleMenuClick(R.id.menu_toll_road, interBusinessStats.getRide());
        });
    }

    /**
     * Shows the safety tips dialog unless the response is null, there is no activity, or the page
     * is in picture-in-picture. isCanRecord comes from interCityClickListener.
     */
    private void postSafeTips(@Nullable SafeTipsResponse safeTipsResponse) {
        if (PatchProxy.proxy(new Object[]{safeTipsResponse}, this, changeQuickRedirect, false, 7464, new Class[]{SafeTipsResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == safeTipsResponse) {
            return;
        }
        boolean isCanRecord = interCityClickListener != null && interCityClickListener.canRecord();
        if (getActivity() != null && !isInPictureInPictureMode2()) {
            DialogProviders.fragmentProvider(this).show(new SafeTipsData(safeTipsResponse, isCanRecord));
        }
    }
    public int savedState;

    /**
     * Wires a passenger detail view. Single menu items go to handleMenuClick. A menu list first
     * reports the more-tab click, then opens a bottom dialog of the items not marked hidden.
     */
    private void bindDetailInfoView(PassengerDetailInfoView detailInfoView) {
        if (PatchProxy.proxy(new Object[]{detailInfoView}, this, changeQuickRedirect, false, 7465, new Class[]{PassengerDetailInfoView.class}, Void.TYPE).isSupported) {
            return;
        }
        detailInfoView.setOnMenuClickListener(new PassengerDetailInfoView.MenuClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMenuItemClick(int id, RideEntity rideEntity) {
                if (PatchProxy.proxy(new Object[]{new Integer(id), rideEntity}, this, changeQuickRedirect, false, 7582, new Class[]{Integer.TYPE, RideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                DOrderOnRideFragment.this.handleMenuClick(id, rideEntity);
            }

            @Override
            public void onMenuListClick(final List<BottomBtnMenuLayout.MenuItem> menus, final RideEntity rideEntity) {
                if (PatchProxy.proxy(new Object[]{menus, rideEntity}, this, changeQuickRedirect, false, 7583, new Class[]{List.class, RideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (menus != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", rideEntity.getId());
                    params.put("status_p", rideEntity.getPassenger_status());
                    params.put("status_d", rideEntity.getDriver_status());
                    AdReporter.onEvent(DOrderOnRideFragment.getHostActivityL(DOrderOnRideFragment.this), "ckd_service_sfc_driver_click_more_tab", params);
                    List<BannerItem> actions = new ArrayList<>();
                    for (final BottomBtnMenuLayout.MenuItem menu : menus) {
                        if (menu.hidden) continue;
                        BannerItem action = new BannerItem(menu.getIconRes(), menu.getTitle().toString(), new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7584, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    MethodInfo.onClickEventEnd();
                                    return;
                                }
                                CydeZaHelper.trackClick(v);
                                DOrderOnRideFragment.this.handleMenuClick(menu.getId(), rideEntity);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                        // The highway pay item carries the paid badge when highway_fee_status is
                        // 2.
                        if (menu.getId() == com.belralor.booking.driver.R.id.menu_pay_highway) {
                            if (rideEntity.getHighway_fee_status() == 2) {
                                action.setBadge("已支付");
                            }
                        }
                        actions.add(action);
                    }
                    BottomBtnDialog dialog = new BottomBtnDialog();
                    dialog.setItems(actions);
                    dialog.setTitle("更多操作");
                    dialog.show(DOrderOnRideFragment.this.getChildFragmentManager(), BottomBtnDialog.class.getSimpleName());
                }
            }
        });
        detailInfoView.setActivity((BaseOrderDetailActivity) hostActivity);
    }

    /**
     * Wires a completed-ride view. Item and list clicks go to the shared menu handlers, and the
     * detail click opens the ride. Evaluation runs only while pendingRefresh is set: index 3 shows
     * the in-page evaluation, and any other index opens the evaluation page with index == 2 as its
     * boolean.
     */
    private void bindCompleteRideInfoView(PassengerCompleteRideInfoView completeInfoView) {
        if (PatchProxy.proxy(new Object[]{completeInfoView}, this, changeQuickRedirect, false, 7466, new Class[]{PassengerCompleteRideInfoView.class}, Void.TYPE).isSupported) {
            return;
        }
        completeInfoView.setDetailEntranceVisibility(true);
        completeInfoView.setOnMenuClickListener(new PassengerCompleteRideInfoView.MenuListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int i, RideEntity rideEntity) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), rideEntity}, this, changeQuickRedirect, false, 7551, new Class[]{Integer.TYPE, RideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                DOrderOnRideFragment.this.handleMenuClick(i, rideEntity);
            }

            @Override
            public void onMenuClick(List<BottomBtnMenuLayout.MenuItem> menuItems, RideEntity rideEntity) {
                if (PatchProxy.proxy(new Object[]{menuItems, rideEntity}, this, changeQuickRedirect, false, 7552, new Class[]{List.class, RideEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                DOrderOnRideFragment.this.handleMenuListClick(menuItems, rideEntity);
            }

            @Override
            public void onDetailClick(DRideModel dRideModel) {
                if (PatchProxy.proxy(new Object[]{dRideModel}, this, changeQuickRedirect, false, 7553, new Class[]{DRideModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                DOrderOnRideFragment.this.openRideDetail(dRideModel);
            }
        });
        completeInfoView.setEvaluateClickListener((index, rideEntity) -> {
            if (PatchProxy.proxy(new Object[]{new Integer(index), rideEntity}, this, changeQuickRedirect, false, 7534, new Class[]{Integer.TYPE, RideEntity.class}, Void.TYPE).isSupported) {
                return;
            }

            if (pendingRefresh) {
                if (index == 3) {
                    showEvaluation(rideEntity);
                } else {
                    V3UserSimpleInfoEntity simpleInfoEntity = rideEntity.getPassenger_user_info();
                    CarpoolEvaluateActivity.start(hostActivity, index == 2, rideEntity.getId(), simpleInfoEntity.getLogourl(), simpleInfoEntity.getGender(), 1, rideEntity.getCidForPassenger());
                }
            }
        });
        completeInfoView.setActivity((BaseOrderDetailActivity) hostActivity);
    }

    /**
     * Refreshes one multi-order entry. Tips stop first, and the entry hides when the trip already
     * has three rides or the ride is missing or special. A recommend entity with its entrance
     * enabled sets page type 1 and shows the recommend data. Otherwise the page type is 2 or 3 by
     * isMultiLoad, and the snapshot list is shown with the auto-bid status.
     */
    private void updateMultiOrderView(@Nullable DriverTakeMultiOrderView multiRideView, @Nullable List<String> resp, @Nullable RecommendRideResp recommendRideResp, @Nullable DRideModel rideModel) {
        if (PatchProxy.proxy(new Object[]{multiRideView, resp, recommendRideResp, rideModel}, this, changeQuickRedirect, false, 7468, new Class[]{DriverTakeMultiOrderView.class, List.class, RecommendRideResp.class, DRideModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (multiRideView == null) {
            return;
        }
        multiRideView.stopTips();
        if (!canShowMultiOrder() || rideModel == null || rideModel.getRide() == null || rideModel.getRide().getSpecial_ride_type() != 0) {
            multiRideView.setVisibility(View.GONE);
            return;
        }
        long currentId = rideModel.getLongRideId();
        int interBool = AppPreferences.getInstance().readInt("sp_dvr_autobid_bid_multi_ride_inter", 0);
        int innerBool = AppPreferences.getInstance().readInt("sp_dvr_autobid_bid_multi_ride_inner", 0);
        int autoBidStatus = 0;
        // The auto-bid status is read only between 20 and 39, and only when a stored auto-bid flag
        // allows it (inter 1 or 2, inner 1); otherwise 0 is passed.
        if (rideModel.getStatus() >= 20 && rideModel.getStatus() < 40) {
            if (interBool == 1 || interBool == 2 || innerBool == 1) {
                autoBidStatus = rideModel.getRide().getAuto_bid_multi_ride_status();
            }
        }
        RecommendRideEntity recommendRideEntity = recommendRideResp != null ? recommendRideResp.getRecommendRideEntity(currentId) : null;
        if (recommendRideEntity != null && recommendRideEntity.isOrderDetailEntranceEnable()) {
            setPageType(1);
            multiRideView.setMultiData(recommendRideResp, currentId);
        } else {
            boolean multiLoad = DOrderBaseFragment.isMultiLoad(rideModel);
            setPageType(multiLoad ? 2 : 3);
            multiRideView.setMultiData(resp, multiLoad, autoBidStatus);
        }
        multiRideView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills one extra ride's section. A center ride at 80 or above shows the completed view,
     * otherwise the detail view; both get the other two rides' statuses. The bottom card shows the
     * ride only outside the in-progress range and before 80.
     */
    private void updateRideInfoViews(PassengerDetailInfoView detailInfoView, PassengerCompleteRideInfoView completeInfoView, PassengerInfoInBottomCard infoInBottomCard, DRideModel center, DRideModel first, DRideModel second) {
        if (PatchProxy.proxy(new Object[]{detailInfoView, completeInfoView, infoInBottomCard, center, first, second}, this, changeQuickRedirect, false, 7475, new Class[]{PassengerDetailInfoView.class, PassengerCompleteRideInfoView.class, PassengerInfoInBottomCard.class, DRideModel.class, DRideModel.class, DRideModel.class}, Void.TYPE).isSupported) {
            return;
        }
        int firstStatus = first != null ? first.getStatus() : 0;
        int thirdStatus = second != null ? second.getStatus() : 0;
        if (center.getStatus() >= 80) {
            completeInfoView.setData(center, firstStatus, thirdStatus, bottomOffset);
            completeInfoView.setVisibility(View.VISIBLE);
            detailInfoView.setVisibility(View.GONE);
        } else {
            completeInfoView.setVisibility(View.GONE);
            detailInfoView.setData(center, firstStatus, thirdStatus, bottomOffset);
            detailInfoView.setVisibility(View.VISIBLE);
        }

        if (!isRideInProgress() && center.getStatus() < 80) {
            infoInBottomCard.setData(center, interBusinessStats.getStatus(), "", bottomOffset);
            infoInBottomCard.setVisibility(View.VISIBLE);
        } else {
            infoInBottomCard.setVisibility(View.GONE);
        }
    }


    @Override
    public void setRide(RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 7479, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        onRideChanged(rideEntity);
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getFooterLayoutId() {
        return 0;
    }

    /**
     * Copies the ride's status into currentStatus and sets the button texts for statuses 20, 30,
     * 40 and 50, returning true for those and false otherwise. updateStatus is the single-ride
     * flag and picks the waiting text at 50. isRecognization makes status 30 start the status flow
     * with the early check skipped.
     */
    private boolean updateConfirmButton(DRideModel driverRide, boolean updateStatus, boolean isRecognization) {
        Object[] objArr = {driverRide, new Byte(updateStatus ? (byte) 1 : (byte) 0), new Byte(isRecognization ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DOrderOnRideFragment.changeQuickRedirect;
        Class[] clsArr = {DRideModel.class, Boolean.TYPE, Boolean.TYPE};
        Class cls = Boolean.TYPE;
        PatchProxyResult result = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 7482, clsArr, cls);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (driverRide != null && driverRide.getRide() != null) {
            AppLogger.infoTagged("OrderService", "AdErrorTest: OnRideFragment: updateConfirm(): currentStatus = " + driverRide.getStatus() + "; preStatus = " + pageType);
            // currentStatus changes here whenever the ride exists, even at statuses that set no
            // text.
            currentStatus = driverRide.getStatus();
            String name = driverRide.getPsgInfoModel().getName();
            if (currentStatus == 20) {
                btConfirm.setText("出发并通知乘客");
                tvNavBottomState.setText("出发并通知乘客");

                return true;
            } else if (currentStatus == 30) {
                // Another ride of the trip has already reached pick-up: head to this passenger's start
                boolean backPick = interBusinessStats != null && interBusinessStats.getStatus() >= 40;
                if (!backPick) {
                    backPick = autoScroll != null && autoScroll.getStatus() >= 40;
                }
                btConfirm.setText(backPick ? String.format("前往「%s」的起点", name) : "出发去接乘客");
                tvNavBottomState.setText(backPick ? String.format("前往「%s」的起点", name) : "出发去接乘客");
                if (isRecognization) {
                    checkRecognitionBeforeRide(true);
                }

                return true;
            } else if (currentStatus == 40) {
                btConfirm.setText(String.format("到达「%s」的起点", name));
                tvNavBottomState.setText(String.format("到达「%s」的起点", name));


                return true;
            } else if (currentStatus == 50) {
                // A help ride shows "实际乘车人" in place of the passenger's name.
                if (driverRide.getRide().getHelpRide() == 1) {
                    name = "实际乘车人";
                }
                // With the grey switch on, only the slider's button gets its text and the dimen v1
                // margin; otherwise btConfirm and the grey label are set.
                if (driverRide.getRide().getReceive_passenger_grey_state() == 1) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btConfirmDvrReceivePsg.getLayoutParams();
                    params.leftMargin = (int) getResources().getDimension(com.belralor.booking.driver.R.dimen.v1);
                    btConfirmDvrReceivePsg.setLayoutParams(params);
                    btConfirmDvrReceivePsg.setText(String.format("右滑接上「%s」", name));
                } else {
                    btConfirm.setText(String.format(updateStatus ? "等待乘客确认上车" : "等待「%s」上车", name));
                    tv_gray_confirmDvrReceivePsg.setText(String.format("已接上「%s」", name));
                }
                tvNavBottomState.setText(String.format(!updateStatus ? "等待「%s」上车" : "等待乘客确认上车", name));


                return true;
            }
        }
        return false;
    }

    /**
     * Builds the countdown text from the plan start and an ETA in seconds, with target = start −
     * time × 1000 ms. A start of 10:00 with time 1200 gives a target of 09:40. At 09:00 it returns
     * the "id" string with the duration and the target; at 09:50 the "ic" string with the
     * duration; at exactly 09:40, or from 10:00 on, an empty text.
     */
    private String getPlanStartCountdownText(RideEntity rideEntity, int time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideEntity, new Integer(time)}, this, changeQuickRedirect, false, 7490, new Class[]{RideEntity.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String countDownText = "";
        if (rideEntity == null) {
            return "";
        }
        long rideTime = DateUtils2.parseCompactDateTimeMillis(rideEntity.getPlan_start_time());
        long delay = (long) time * 1000;
        long targetTime = rideTime - delay;
        long nowTime = System.currentTimeMillis();
        // elapsedSeconds is stored before the start time is checked, so an unparsable start still
        // updates it.
        elapsedSeconds = (long) time;
        if (rideTime <= 0) {
            return countDownText;
        }
        // adviseTime holds the target time as yyyy-MM-dd HH:mm.
        adviseTime = DateUtils2.formatMillisWithPattern2(targetTime, "yyyy-MM-dd HH:mm");
        if (nowTime < targetTime) {
            String rideTimeStr = DateUtils2.formatDayTimeFromMillis(targetTime);
            String delayStr = TimeUtils.formatMinutesChinese(time);
            return ResourceUtil.getInstance().getFormattedString(com.belralor.booking.driver.R.string.id, delayStr, rideTimeStr);
        }
        if (nowTime > targetTime && nowTime < rideTime) {
            String delayStr = TimeUtils.formatMinutesChinese(time);
            return ResourceUtil.getInstance().getFormattedString(com.belralor.booking.driver.R.string.ic, delayStr);
        }
        return countDownText;
    }

    private void reportAfterReplyView(RideEntity reply, String from) {
        if (PatchProxy.proxy(new Object[]{reply, from}, this, changeQuickRedirect, false, 7499, new Class[]{RideEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int source = getSourceType(from, reply.getType() == 7);
        // Reported only for big status 20 or 30. The HTML coupon text is sent as plain text,
        // together with the snapshot count and the source from getSourceType.
        if (reply != null && (reply.getBigStatus() == 30 || reply.getBigStatus() == 20)) {
            Map<String, Object> params = new HashMap<>();
            params.put("ride_id", reply.getId());
            params.put("order_type", reply.getOrderType());
            params.put("carpool_reply_source", carpoolReplySource);
            if (!TextUtils.isEmpty(reply.getCoupon_text()))
                params.put("coupon_use_msg", Html.fromHtml(reply.getCoupon_text()).toString());
            if (interBusinessStats != null && interBusinessStats.getRideResp() != null) {
                params.put("num", CollectionUtils.isEmpty(interBusinessStats.getRideResp().getMulti_ride_snap()) ? 0 : interBusinessStats.getRideResp().getMulti_ride_snap().size());
                params.put("source", source);
            }
            AdReporter.onEvent(getContext(), "ckd_AfterReply_PassengerOrderDetail_View", params);
        }
    }


    /**
     * Reports an ad event; without a model, the ride id is empty and order_type is 3.
     */
    private void reportAdClick(int adID, DRideModel model, String eventName) {
        if (PatchProxy.proxy(new Object[]{new Integer(adID), model, eventName}, this, changeQuickRedirect, false, 7501, new Class[]{Integer.TYPE, DRideModel.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("ad_id", adID);
        extra.put("ride_id", model != null ? model.getRideId() : "");
        extra.put("carpool_reply_source", carpoolReplySource);
        extra.put("order_type", model != null ? model.getOrderType() : 3);
        extra.put("ad_type", "cx_benefits.driver_departure_pick_up_page");
        AdReporter.onEvent(getContext(), eventName, extra);
    }






    /**
     * The first value, named width, sets btConfirm's height. A visible button with a value above
     * 72 gets a -20 dp left margin, otherwise -4 dp. bindRideData passes 72 before status 40 and
     * 104 from then on.
     */
    private void updateConfirmButtonLayout(int width, int marginRight, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        Object[] objArr = {new Integer(width), new Integer(marginRight), new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom)};
        ChangeQuickRedirect changeQuickRedirect = DOrderOnRideFragment.changeQuickRedirect;
        Class[] clsArr = {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
        Class cls = Void.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 7512, clsArr, cls).isSupported) {
            return;
        }
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) btConfirm.getLayoutParams();
        lps.height = ScreenUtil.dpToPx(getActivity(), width);
        lps.rightMargin = ScreenUtil.dpToPx(getActivity(), marginRight);
        btConfirm.setLayoutParams(lps);
        btConfirm.setPadding(ScreenUtil.dpToPx(getActivity(), paddingLeft), ScreenUtil.dpToPx(getActivity(), paddingTop), ScreenUtil.dpToPx(getActivity(), paddingRight), ScreenUtil.dpToPx(getActivity(), paddingBottom));
        if (btConfirm != null && btConfirm.getVisibility() == View.VISIBLE && width > 72) {
            setConfirmButtonLeftMargin(-20);
        } else {
            setConfirmButtonLeftMargin(-4);
        }
    }

    /**
     * When the page becomes visible, the host's inner navigation is closed the next time this
     * thread's message queue is idle. Returning false removes the idle handler after one run. The
     * cast requires a DOrderDetailActivity host.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean needCallBack) {
        Object[] objArr = {new Byte(visible ? (byte) 1 : (byte) 0), new Byte(needCallBack ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DOrderOnRideFragment.changeQuickRedirect;
        Class[] clsArr = {Boolean.TYPE, Boolean.TYPE};
        Class cls = Void.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 7517, clsArr, cls).isSupported) {
            return;
        }
        super.onVisibilityChanged(visible, needCallBack);
        if (visible) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean queueIdle() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7569, new Class[0], Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    ((DOrderDetailActivity) DOrderOnRideFragment.tailDialogActivity(DOrderOnRideFragment.this)).dismissInnerNavi();
                    return false;
                }
            });
        }
    }

    /**
     * Passes a map click to the passenger card, when the card exists.
     */
    public void dispatchMapClick(DriverMapClickEntity event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7524, new Class[]{DriverMapClickEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (passengerInfoCard != null) {
            passengerInfoCard.bindMapClickEntity(event);
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


    /**
     * Static forms the anonymous classes above use to reach the fragment's host activity and
     * private members.
     */
    public static Activity getHostActivityL(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static void reportAdClick(DOrderOnRideFragment fragment, int adID, DRideModel model, String eventName) {
        fragment.reportAdClick(adID, model, eventName);
    }

    public static Activity getHostActivityM(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity getHostActivityN(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity getHostActivityO(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForRecordCheck(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForRecordSetting(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForNightDismiss(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForFirstGuideCheck(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForFirstGuideSave(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForSecondGuideCheck(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForSecondGuideSave(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForThirdGuideCheck(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForTailDialog(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForTailInputCheck(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForTailInput(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForTailDismissCheck(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForTailDismiss(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForKeyboardCheck(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivityForKeyboard(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity hostActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity dialogHostActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity sctxFailActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity sctxCheckActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity sctxResultActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity confirmFailCheckActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity confirmFailReportActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity confirmCheckActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity confirmResultActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity confirmReportActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    public static Activity tailDialogActivity(DOrderOnRideFragment fragment) {
        return fragment.hostActivity;
    }

    /**
     * sendPassengerCid and startPreRideCheck both run checkAvailableSctx; sendRideTag runs
     * confirmOrderStatus.
     */
    public static void sendPassengerCid(DOrderOnRideFragment fragment, String rideId) {
        fragment.checkAvailableSctx(rideId);
    }

    public static void sendRideTag(DOrderOnRideFragment fragment, String rideId) {
        fragment.confirmOrderStatus(rideId);
    }

    public static void startPreRideCheck(DOrderOnRideFragment fragment, String rideId) {
        fragment.checkAvailableSctx(rideId);
    }

    /**
     * Passing null stops refreshRunnable from being posted again, because bindRideData and
     * releaseViews skip a null runnable.
     */
    public static Runnable setPendingRunnable(DOrderOnRideFragment fragment, Runnable runnable) {
        fragment.refreshRunnable = runnable;
        return runnable;
    }

    public static int getCurrentIndex(DOrderOnRideFragment fragment) {
        return fragment.currentIndex;
    }

    public static TailNumberDialog getTailNumberDialog(DOrderOnRideFragment fragment) {
        return fragment.tailNumberDialog;
    }

    public static TailNumberDialog setTailNumberDialog(DOrderOnRideFragment fragment, TailNumberDialog dialog) {
        fragment.tailNumberDialog = dialog;
        return dialog;
    }

    public static DOrderMultiDetailDialog setMultiDetailDialog(DOrderOnRideFragment fragment, DOrderMultiDetailDialog dialog) {
        fragment.multiDetailDialog = dialog;
        return dialog;
    }

    public static void notifyRideStatus(DOrderOnRideFragment fragment, String rideId, int receiveStatus, String reason) {
        fragment.dispatchReceivePassenger(rideId, receiveStatus, reason);
    }

    /**
     * Runs checkRecognitionBeforeRide; the pending ArrivedEvent observer calls it with false.
     */
    public static void applyDriverStateFlag(DOrderOnRideFragment fragment, boolean skipEarlyCheck) {
        fragment.checkRecognitionBeforeRide(skipEarlyCheck);
    }

    public static boolean handleIMClick(DOrderOnRideFragment fragment, View view, String routeId, DRideModel model, AbstractRideClickListener listener) {
        return fragment.handleIMClick(view, routeId, model, listener);
    }

    public static boolean handlePhoneClick(DOrderOnRideFragment fragment, View view, String routeId, DRideModel model, AbstractRideClickListener listener) {
        return fragment.handlePhoneClick(view, routeId, model, listener);
    }

    /** IM clicks check face recognition with scene "6" before the chat opens. */
    private boolean handleIMClick(View view, String routeId, DRideModel model, AbstractRideClickListener listener) {
        return checkFaceVerifyStep6(view, routeId, model, listener);
    }

    /** Phone clicks check face recognition with scene "5" before the call. */
    private boolean handlePhoneClick(View view, String routeId, DRideModel model, AbstractRideClickListener listener) {
        return checkFaceVerifyStep5(view, routeId, model, listener);
    }

    /**
     * Panel added at the top of the bottom card in createBottomCardView; refreshMultiPassengerUi
     * sets its visibility and data.
     */
    public MultiPassengerLayoutWrapper multiPassengerLayout;
    /** Binders switched between their two views with the multi-passenger mode; null when unused. */
    public ViewBinder<View, Object> rideListExpanded;
    public ViewBinder<View, Object> secondaryBinder;
    /**
     * Receive-passenger controls built in code by createBottomCardView. The button shows the swipe
     * text, the grey label the picked-up text, and the slider completes the action.
     */
    public LoadingButton btConfirmDvrReceivePsg;
    public TextView tv_gray_confirmDvrReceivePsg;
    public View viewRipple;
    public SlideButtonView slideButtonView;
    /**
     * Aliases to base-page views, set in createBottomCardView.
     */
    public View flBtConfirm;
    public View bottomViewMask;
    public View flInnerView;
    /**
     * Gap in the nav bar, sized by updateNavSpaceWidth.
     */
    public Space space_nav_back;

    /** Shows the navigation form of the multi-passenger panel, or its normal form. */
    private void setPanelVisible(boolean visible) {
        if (multiPassengerLayout != null) {
            multiPassengerLayout.showNavLayout(visible);
        }
    }

    /** The weekly card bubble belongs to a ride that has not been picked up yet. */
    private void updateRideBubble(RideEntity ride) {
        if (bubbleWeeklyCard != null && (ride == null || ride.getBigStatus() > 30)) {
            bubbleWeeklyCard.setVisibility(View.GONE);
        }
    }

    /** The slider over the receive-passenger button is shown only while the driver may use it. */
    private void setReceivePassengerVisible(boolean visible) {
        if (slideButtonView != null) {
            slideButtonView.setHidden(!visible);
        }
    }

    /**
     * Adds the offset to bottomOffset; bindRideData calls it after updateNavSpacing has reset the
     * value.
     */
    private void adjustBottomOffset(int offset) {
        bottomOffset = bottomOffset + offset;
    }

    /**
     * Both this and hasMultiRides depend on needLoadRides: one for the multi-order layout choice,
     * the other for the multi-ride extra-fee request.
     */
    private boolean isMultiOrderLayout() {
        return needLoadRides();
    }

    private boolean hasMultiRides() {
        return needLoadRides();
    }

    /** A third ride can be taken only while the trip has fewer than three. */
    private boolean canShowMultiOrder() {
        return rideModels == null || rideModels.size() < 3;
    }

    /**
     * Passes the multi-order page type (1 for recommend, 2 or 3 by isMultiLoad) on to
     * setMultiOrderType.
     */
    private void setPageType(int type) {
        setMultiOrderType(type);
    }

    /** The recording reminder is not shown over a picture-in-picture page. */
    private boolean shouldSkipRecordingRemind() {
        return isInPictureInPictureMode2();
    }

    /**
     * True outside picture-in-picture; bindRideData uses it to gate the recording reminder.
     */
    private boolean isFaceCheckRequired() {
        return !shouldSkipRecordingRemind();
    }

    /** The night recording reminder applies to rides with the midnight label. */
    private boolean isNightRecordRemindEnabled() {
        return interBusinessStats != null && interBusinessStats.getRide() != null && interBusinessStats.getRide().getMid_night_label() == 1;
    }

    /**
     * Style 4 is the compact multi-passenger style that getPageStyle returns.
     */
    private boolean isAlternateStyle() {
        return getPageStyle() == 4;
    }

    /** The take-multi-order entry keeps a bottom margin when it is the card's last item. */
    private boolean needsBottomMargin() {
        return !needLoadRides();
    }

    /**
     * Moves straight to status 50 without the face or distance checks.
     */
    private void confirmArriveStart() {
        changeOrderStatus(50);
    }

    /**
     * Remind clicks reach updateRideInfo through setRide and onRideChanged.
     */
    private void onRemindClick(RideEntity rideEntity) {
        setRide(rideEntity);
    }

    private void onRideChanged(RideEntity rideEntity) {
        updateRideInfo(rideEntity);
    }

    private void updateBottomCard() {
        refreshMultiPassengerUi();
    }

    private void initRideViews() {
        updateLayoutMargins();
    }

    /**
     * Stops the pending delayed refresh and closes the popups when the view is destroyed.
     */
    private void releaseViews() {
        if (flRoot != null && refreshRunnable != null) {
            flRoot.removeCallbacks(refreshRunnable);
        }
        dismissPopups();
    }

    private void requestRideState(String rideId, int status) {
        interCityClickListener.requestRideState(rideId, status);
    }

    /** The reply-source type of the ride state request; only logged by this page. */
    private void onRideResponse(Integer sourceType) {
        AppLogger.d("OrderService", "OnRideFragment: ride state type = " + sourceType);
    }

    /**
     * Returns the slider to its start position and shows it again.
     */
    private void onTailNumberDialogDismissed() {
        if (slideButtonView != null) {
            slideButtonView.reset();
            slideButtonView.setHidden(false);
        }
    }

    /**
     * Stores the verify record, then opens detection for the ride's route and hit scene with
     * request code 2123.
     */
    private void startFaceRecognition(BeforeOnRideRecognitionNewEntity recognitionInfo, int mode) {
        DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
        String routeId = rideModel.getRouteEntity() != null ? "" + rideModel.getRouteEntity().getId() : "";
        FaceDetectionActivity.startForRideScene(activity, routeId, rideModel.getRideId(), recognitionInfo.getHit_scene_type(), 2123);
    }

    /**
     * Swaps the slider frame out for btConfirm.
     */
    private void onPassengerBoarded() {
        flBtConfirmDvrReceivePsg.setVisibility(View.GONE);
        btConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * Stops loading on btConfirm and, once it has been built, on the receive button.
     */
    private void hideLoading() {
        btConfirm.setLoading(false);
        if (btConfirmDvrReceivePsg != null) {
            btConfirmDvrReceivePsg.setLoading(false);
        }
    }

    private void onReceivePassengerSucceeded() {
        onPassengerBoarded();
    }

    private void showTailNumberError(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Makes the receive button clickable again after a type-0 answer, and resets the slider.
     */
    private void updateReceivePassengerButton() {
        if (btConfirmDvrReceivePsg != null) {
            btConfirmDvrReceivePsg.setClickable(true);
        }
        onTailNumberDialogDismissed();
    }

    /** Source of the reply page: 2 for a ride of type 7, 1 when a track source is given, else 0. */
    private int getSourceType(String from, boolean isType7) {
        if (isType7) {
            return 2;
        }
        return TextUtils.isEmpty(from) ? 0 : 1;
    }

    /** The fee question row: the driver's help entry for the ride's price. */
    private RideMenuEntity createPriceMenu() {
        return new RideMenuEntity("遇到问题", "行程中遇到问题，可联系客服", "去处理", R.id.menu_help, RideMultiViewEntity.SEQ_MENU_HELP_MENU);
    }

    /** The police row is left out once the trip has more than one ride. */
    private boolean isSecondaryMenuHidden() {
        return rideModels != null && rideModels.size() > 1;
    }

    /**
     * The same police row text as bindPoliceMenu, here as a list menu entry.
     */
    private RideMultiViewEntity createSecondaryMenu() {
        return new RideMenuEntity("如遇危险，请向警方求助", "确保自身安全的情况下寻求帮助。", "拨打110", R.id.menu_call_police, RideMultiViewEntity.SEQ_MENU_CALL_110);
    }

    /** The insurance row, or null when the order has no insurance. */
    @Nullable
    private RideMenuEntity createInsuranceMenu() {
        DInsuranceOrderModel insurance = baseModel != null ? baseModel.getInsuranceOrderModel() : null;
        if (insurance == null || TextUtils.isEmpty(insurance.getTitle())) {
            return null;
        }
        RideMenuEntity entity = new RideMenuEntity(insurance.getTitle(), insurance.getSubTitle(), "查看", R.id.menu_insurance, RideMultiViewEntity.SEQ_MENU_INSURANCE_MENU);
        entity.setJumpUrl(insurance.getUrl());
        return entity;
    }
}
