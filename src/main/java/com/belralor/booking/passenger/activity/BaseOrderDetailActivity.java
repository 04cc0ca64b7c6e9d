/*
 * Base screen for carpool order details, shared by the passenger and driver sides. Subclasses
 * supply the role, the order loading and how an ad is shown. This class handles phone and police
 * calls, trip sharing, the safety menu, ad requests and popups, and the prompts that follow a
 * rating. getRole() splits most of these flows: ROLE_PASSENGER takes one branch and any other
 * value takes the driver branch. The public ride field is read by the tracking, ad and
 * phone-change code, and detailFragment shows the dialogs that follow a phone-number request.
 * dispatchTouchEvent reports a vertical drag past the edge slop, and extra-fee results return
 * through onActivityResult under REQUEST_EXTRA_FEE.
 */
package com.belralor.booking.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.AppUrlPaths;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.dialog.RouteShareDialog;
import com.belralor.booking.dialog.SafetyToolDialog;
import com.belralor.booking.driver.activity.DriverExtraFeeActivityManual;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.home.activity.RecordSettingActivity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ModifyPhoneEvent;
import com.belralor.booking.passenger.entity.GetRedFlowerEntity;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.share.ShareDialogFragment;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.ShortUrlUtils;

import app.report.AppLogger;
import search.source.MapStatus;
import app.map.listener.MapInteractionListener;
import map.search.source.CameraParams;
import app.banner.ModifyPhoneFailEvent;
import app.banner.ModifyPhoneSuccessEvent;
import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顺风车订单详情页基类
 */
public abstract class BaseOrderDetailActivity extends BaseActivity
        implements MapInteractionListener {

    /**
     * Role codes compared against getRole(). The shown code only tests for ROLE_PASSENGER, so any
     * other value, not just ROLE_DRIVER, follows the driver branches.
     */
    public static final int ROLE_PASSENGER = 1;
    public static final int ROLE_DRIVER = 2;

    /**
     * Request code used when launching the extra-fee screen. onActivityResult matches it and calls
     * onExtraFeeResult only when the result is RESULT_OK.
     */
    public static final int REQUEST_EXTRA_FEE = 100;

    /**
     * Sentinel meaning no press is being tracked. It is checked with exact float inequality, which
     * works because touchStartY is only ever assigned this constant or a raw event y.
     */
    public static final float INVALID_TOUCH_Y = -1.20161144e+08f;

    /**
     * Fragment that shows the virtual-number dialogs after requestPhoneNumber returns and supplies
     * the phone-change source. onModifyPhoneNum does nothing while it is null.
     */
    public BaseOrderDetailFragment detailFragment;
    /**
     * Current ride, assigned outside the shown methods. getBigStatus, loadAd, trackAdPopup and
     * onModifyPhoneNum check it for null, while requestRideDoneAd and showAdPopup read it
     * directly.
     */
    public RideEntity ride;
    public String orderTitle;
    @Deprecated
    public int contentHeight;
    public AlertDialog callDisableDialog;

    public Typeface typeface;

    /**
     * Starts at the sentinel, so MOVE, UP or CANCEL events that arrive before any ACTION_DOWN are
     * ignored by dispatchTouchEvent.
     */
    public float touchStartY = INVALID_TOUCH_Y;
    /**
     * Density-scaled edge slop in pixels, read in onCreate. It is the minimum vertical travel
     * before onTouchUp fires.
     */
    public int edgeSlop;

    public boolean isEnabled = true;

    /**
     * Set to true by onMarkerUpdated, not by onMapLoaded, which is left empty here.
     */
    public boolean mapLoaded = false;
    public boolean isPaused = false;
    /**
     * Defaults to true and changes only through setExpanded.
     */
    public boolean isExpanded = true;

    public BasicRouteEntity routeEntity;

    /**
     * Popup created by showAdPopup and replaced on each call. popupDialog is only dismissed in
     * onDestroy within this class.
     */
    public AdPopupDialog adDialog = null;
    public AdPopupDialog popupDialog = null;

    // 按角色把订单状态推进到下一阶段
    @NewOrderStatus
    public static int getNextStatus(@NewOrderStatus int currentStatus, int role) {
        // Statuses not listed come back unchanged. Passenger: 10 or 20 goes to 30, 30 to 50 go to
        // 60, and 60 or 70 go to 80. Any other role: 10 goes to 20, 20 or 30 to 40, 40 to 50, and
        // 50 or 60 to 70. For example, 40 becomes 60 for a passenger but 50 for a driver, and 80
        // stays 80 for both.
        if (role == ROLE_PASSENGER) {
            if (currentStatus == 10 || currentStatus == 20) {
                currentStatus = 30;
            } else if (currentStatus == 30 || currentStatus == 40 || currentStatus == 50) {
                currentStatus = 60;
            } else if (currentStatus == 60 || currentStatus == 70) {
                currentStatus = 80;
            }
        } else if (currentStatus == 10) {
            currentStatus = 20;
        } else if (currentStatus == 20 || currentStatus == 30) {
            currentStatus = 40;
        } else if (currentStatus == 40) {
            currentStatus = 50;
        } else if (currentStatus == 50 || currentStatus == 60) {
            currentStatus = 70;
        }
        return currentStatus;
    }

    public void callPhone(String phoneNumber) {
        // An empty or null number means the virtual-number lookup gave nothing usable, so a toast
        // is shown instead of dialing.
        if (!StringUtils.isEmpty(phoneNumber)) {
            PhoneUtil.dial(this, phoneNumber);
        } else {
            ToastUtil.showToastText("虚拟号获取异常，请稍后再试");
        }
    }


    public void callPolice(RideEntity rideEntity, boolean isNeedTrack) {
        // The tracked status is the passenger or driver status of the ride, picked by role. The
        // launch below always runs whether or not tracking happens.
        if (isNeedTrack) {
            Map<String, Object> trackData = new HashMap<>();
            trackData.put("order_id", rideEntity.getId());
            String event;
            if (getRole() == ROLE_PASSENGER) {
                trackData.put("status", rideEntity.getPassenger_status());
                event = "ckd_service_sfc_passenger_click_callPolice_pageRide";
            } else {
                trackData.put("status", rideEntity.getDriver_status());
                event = "ckd_service_sfc_driver_click_callPolice_pageRide";
            }
            AdTrackUtil.onEvent(this, event, trackData);
        }
        // The last argument is true for every non-passenger role, so drivers open the driver-side
        // police call.
        CallPoliceActivity.launchRideCall(context, rideEntity, getRole() != ROLE_PASSENGER);
    }

    /**
     * Hook called from onActivityResult after the extra-fee screen returns RESULT_OK. It is empty
     * here for subclasses to override.
     */
    public void onExtraFeeResult() {

    }

    public void onPhoneClick(String rideId, RideEntity rideEntity, String otherRideId, int status, boolean canTrack) {
        // Tracking needs rideEntity, but requestPhoneNumber below still reads it, so a null
        // rideEntity is not allowed even when tracking is skipped. business is 0 for a passenger
        // and 2 otherwise.
        if (canTrack && rideEntity != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("business", getRole() == ROLE_PASSENGER ? 0 : 2);
            params.put("order_id", rideEntity.getId());
            params.put("status", rideEntity.getBigStatus());
            AdTrackUtil.onEvent(this, "ckd_phone_button_click", params);
        }
        requestPhoneNumber(rideId, rideEntity, otherRideId, status);
    }

    /**
     * Asks the server whether to offer the red-flower prompt for this ride. showCommentAppDialog
     * calls it only when it skips its own dialog.
     */
    public final void requestRedFlower(long rideId) {
        HashMap<String, String> sMap = new HashMap<>();
        sMap.put("ride_id", "" + rideId);
        ChannelHelper.getInstance().getAsync("carpool/ugc/flower", sMap, new NetClient.ResultCallback<GetRedFlowerEntity>() {

            @Override
            public void onResponse(GetRedFlowerEntity redFlowerEntity) {
                // The dialog appears only when show_flower is 1 and status is 0. A null response
                // or any other pair shows nothing.
                if (redFlowerEntity != null && redFlowerEntity.getShow_flower() == 1 && redFlowerEntity.getStatus() == 0) {
                    AlertDialog redFlowerDialog = new AlertDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.dialog_red_flower_title))
                            .setMessage(ResourceUtil.getInstance().getStringById(R.string.dialog_red_flower_content))
                            .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.dialog_red_flower_right_btn))
                            .setCancelText(ResourceUtil.getInstance().getStringById(R.string.dialog_red_flower_left_btn));
                    builder.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            redFlowerDialog.dismiss();
                        }
                    }).setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            redFlowerDialog.dismiss();
                            // The dialog is dismissed before the red-flower screen opens. The last
                            // argument "1" is passed through to that screen unchanged.
                            PRedFlowerActivity.start(getContextForFlower(BaseOrderDetailActivity.this), redFlowerEntity, rideId, "1");
                            AdTrackUtil.onEvent(getContextForEvent(BaseOrderDetailActivity.this), "ckd_redflower_CommentWinodw_send_click");

                        }
                    });
                    // The listeners above capture redFlowerDialog before the builder is attached,
                    // which works because they only run after show().
                    redFlowerDialog.setBuilder(builder);
                    redFlowerDialog.show(getSupportFragmentManager(), getLogTag());
                    AdTrackUtil.onEvent(getContextForWindow(BaseOrderDetailActivity.this), "ckd_redflower_CommentWindow_view");
                }
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
            }
        });
    }

    /**
     * Subclass hooks. getRole drives every role branch in this class, and showAd receives the
     * first ad from loadAd and requestRideDoneAd.
     */
    public abstract void onRideLoaded(RideEntity ride, int role);

    public abstract int getRole();

    public abstract void onCallDisabled();

    public String getOrderTitle() {
        return orderTitle;
    }

    public int getBigStatus() {
        // Returns 0 while no ride is set.
        return ride != null ? ride.getBigStatus() : 0;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void loadAd(String adType, String adPosition, boolean isUploadDriverCid) {
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder()
                .setRole(getRole())
                .setAdType(adType)
                .setAdPosition(adPosition);
        // The ride id and driver cid are optional. The driver cid is sent only when the caller
        // asks for it and a ride exists.
        if (ride != null) {
            builder.setRideId(ride.getId());
            if (isUploadDriverCid) {
                builder.setDriverCid(ride.getCidForDriver());
            }
        }
        AdRequest request = builder.build();
        request.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity adEntities) {
                // The response may arrive after the screen is closing, so nothing is shown then.
                // Only the first ad in a non-empty list is used.
                if (isFinishing()) {
                    return;
                }
                if (adEntities != null && !ListUtils.isEmpty(adEntities.getList())) {
                    BaseOrderDetailActivity.this.showAd(adEntities.getList().get(0));
                }
            }
        });
    }

    public abstract void showAd(AdEntityVO adEntity);

    public void showExtraFeeDialog(DriverExtraFeeRespMulti rideEntities, boolean canGatherHighway, int from) {
        // The two launches differ only in the last argument: 2 when highway fees cannot be
        // collected, 1 when they can. The result returns under REQUEST_EXTRA_FEE.
        if (!canGatherHighway) {
            DriverExtraFeeActivityManual.launch(this, rideEntities, REQUEST_EXTRA_FEE, from, 2);
        } else {
            DriverExtraFeeActivityManual.launch(this, rideEntities, REQUEST_EXTRA_FEE, from, 1);
        }
    }

    public abstract boolean isSharing();

    public abstract boolean isOrderFinished();

    public abstract void onOrderLoaded();

    public abstract void refreshOrder();

    public abstract void onStatusChanged(int oldStatus, int newStatus);

    public abstract void onRideStatusChanged(int oldBigStatus, int newBigStatus);

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Called from dispatchTouchEvent on each ACTION_DOWN before the start y is stored. It is empty
     * by default.
     */
    public void onTouchDown(MotionEvent event) {

    }

    /**
     * Called at most once per press, when the pointer has moved vertically by edgeSlop or more
     * from the down position.
     */
    public void onTouchUp() {

    }

    public void onBottomHeightChanged(int bottomHeight) {

    }

    /** The detail card's height over the map changed; hosts with a map refit it. */
    public void onRoleChanged(int offset) {
    }

    public void onMapClick() {

    }

    @Override
    public void onMarkerInfoWindowHidden(IMarker imp) {

    }

    @Override
    public boolean onMarkerTap(IMarker imp) {
        return false;
    }

    @Override
    public void onMarkerDeselected(MapStatus mapStatus) {

    }

    @Override
    public void onMarkerDragEnd(IMarker imp) {

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    /**
     * The only shown place that sets mapLoaded. Nothing here resets it to false.
     */
    @Override
    public void onMarkerUpdated(MapStatus mapStatus) {

        mapLoaded = true;
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMarkerIconChanged(MapStatus mapStatus, int statusCode) {

    }

    @Override
    public void onMapTouchEvent(MotionEvent event) {

    }

    @Override
    public void onMarkerSelected(MapStatus mapStatus, boolean byTouchMap) {

    }


    /**
     * Updates the flag that isExpanded() returns.
     */
    public void setExpanded(boolean isExpand) {
        isExpanded = isExpand;
    }

    public void setContentHeight(int height) {
        contentHeight = height;
    }

    public void onPageReady() {
    }

    @Override
    public void onMapStatusChanged() {
    }

    @Override
    public void onPoiSelected(String name, LatLng latLng) {
    }

    public void onMapRenderFinished() {
    }

    public void onOverlayClick(String overlayId, LatLng latLng) {
    }

    /** The driver reached the pickup point. */
    public void onDriverArrived() {
    }

    /** Opens the highway-fee payment; only screens with a pay flow do something. */
    public void openPayHighway() {
    }

    public boolean canCancelOrder() {
        return false;
    }

    public void onPageRefresh() {
    }

    public void onRideLoaded() {
    }

    public void onResumeRefresh() {
    }

    public void onStatusUpdate(int top, int scrolledDistance) {
    }

    @Override
    public void onCameraChanged() {
    }

    public void onMapChangeFinish(CameraParams cameraParams, boolean success) {
    }

    /**
     * Passengers get the full safety dialog with the listener that has record, insurance and share
     * actions. Every other role gets the basic dialog, whose listener also has a one-key alarm
     * that opens the police call on the driver side.
     */
    public void showOrderMenu(final RideEntity rideEntity, boolean isShowShare, boolean isShowInsurance) {
        if (getRole() == ROLE_PASSENGER) {
            SafetyToolDialog fullSafetyToolDialog = new SafetyToolDialog(this, true, isShowShare, isShowInsurance, rideEntity);
            fullSafetyToolDialog.setListener(new SafetyToolDialog.FullSafetyToolListener() {
                @Override
                public void startRecording() {
                    showRecordDialog(rideEntity);
                }

                @Override
                public void openInsurance() {
                    openWarrantyWeb(rideEntity.getInsurance_no(), rideEntity.getId());
                }

                @Override
                public void shareTrip() {
                    shareRoute(rideEntity);
                }

            });
            fullSafetyToolDialog.show2();
        } else {
            SafetyToolDialog fullSafetyToolDialog = new SafetyToolDialog(this, false, isShowShare, isShowInsurance, rideEntity);
            fullSafetyToolDialog.setListener(new SafetyToolDialog.BasicSafetyToolListener() {
                @Override
                public void startRecording() {
                    showRecordDialog(rideEntity);
                }

                @Override
                public void openInsurance() {
                    openWarrantyWeb(rideEntity.getInsurance_no(), rideEntity.getId());
                }

                @Override
                public void shareTrip() {
                    shareRoute(rideEntity);
                }

                @Override
                public void oneKeyAlarm(BaseActivity mActivity) {
                    // Uses the activity passed in by the dialog rather than this one, with the
                    // driver flag set to true.
                    CallPoliceActivity.launchRideCall(mActivity, rideEntity, true);
                }
            });
            fullSafetyToolDialog.show2();
        }
    }

    public void shareRoute(RideEntity ride) {
        if (null != ride) {
            // Passenger path: shares through RouteShareDialog with driver name, plate and
            // destination, which default to "" when driver info or end point is missing. It then
            // returns so the driver path below does not run.
            if (getRole() == ROLE_PASSENGER) {
                String driverName = "";
                if (ride.getDriver_user_info() != null) {
                    driverName = ride.getDriver_user_info().getName();
                }
                String carPlate = ride.getCarplate();
                String shareRideId = ride.getShare_ride_id();
                String endPointName = "";
                if (null != ride.getEndPointInfo()) {
                    endPointName = ride.getEndPointInfo().getShortAddress();
                }

                RouteShareDialog dialog = RouteShareDialog.newInstance(3, carPlate, driverName, shareRideId,
                        ride.getId(), endPointName, false);
                dialog.setRide(ride);
                dialog.show(getSupportFragmentManager(), logTag);
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", ride.getId());
                params.put("status", ride.getPassenger_status());
                AdTrackUtil.onEvent(BaseOrderDetailActivity.this, "ckd_service_sfc_passenger_click_share_order", params);

                return;
            }


            // Driver path: builds a share link from the user cid and the share ride id. The link
            // is shortened asynchronously, so the share dialog only appears once the short URL
            // comes back.
            String shareUrl = AppUrlPaths.carpoolShareTripUrl + "?cid=" + UserManager.getCid() + "&ride_id=" + ride.getShare_ride_id();
            ShortUrlUtils.requestShortUrl(ride.getId(), shareUrl, new ShortUrlUtils.ShortUrlCallback() {
                @Override
                public void onSuccess(String originId, String url) {
                    // The callback can fire after the activity is destroyed, when showing a
                    // fragment would fail, so it returns early.
                    if (isDestroyed()) {
                        return;
                    }
                    ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
                    builder.setTitle("我正在使用畅行顺风车，这是我的行程单");
                    builder.setDescription("点击查看详情");
                    builder.setLinkUrl(url);
                    long rideId;
                    // Ride ids are strings. A null or non-numeric id, for example "abc", falls
                    // back to 0 instead of aborting the share.
                    try {
                        rideId = Long.parseLong(ride.getId());
                    } catch (Exception e) {
                        rideId = 0L;
                    }
                    ShareDialogFragment.newInstanceWithRide(builder.build(), rideId, ride.getShare_ride_id(),
                            ride.getBigStatus(), true)
                            .show(getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", ride.getId());
                    params.put("status", ride.getDriver_status());
                    AdTrackUtil.onEvent(BaseOrderDetailActivity.this, "ckd_service_sfc_driver_click_share_order", params);
                }
            });

        }


    }

    /**
     * Fetches a virtual number for the ride and hands it to detailFragment. rideEntity is read
     * before the request is sent. String.valueOf turns a null rideId into the text "null".
     */
    public final void requestPhoneNumber(final String rideId, final RideEntity rideEntity, final String otherRideId, final int status) {
        HashMap<String, String> sMap = new HashMap<>(1);
        sMap.put("ride_id", String.valueOf(rideId));
        // phone_type is added only for a help ride (getHelpRide() == 1) whose call-people type is
        // not -1. In every other case only ride_id is sent.
        if (rideEntity.getHelpRide() == 1) {
            if (rideEntity.getCall_people_type() != -1) {
                sMap.put("phone_type", String.valueOf(rideEntity.getCall_people_type()));
            }
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum", sMap, new NetClient.ResultCallback<GetPhoneNum>() {
            @Override
            public void onResponse(GetPhoneNum getPhoneNum) {
                if (null == getPhoneNum) {
                    return;
                }
                // The fragment must still be attached, because its dialogs need a host. Status 2
                // chooses the dialog shown when the other party lacks the app. Every other status
                // shows the regular virtual-number dialog.
                if (null != detailFragment && detailFragment.isAdded()) {
                    if (status == 2) {
                        detailFragment.showVirtualNotAppDialog(getPhoneNum, rideId, rideEntity, getRole(), otherRideId);
                    } else {
                        detailFragment.showVirtualNumberDialog(getPhoneNum, rideId, rideEntity, getRole(), otherRideId);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity errEntity) {
                super.onFail(errEntity);

            }

            // Network failures show a generic toast. Server-side failures go to the default onFail
            // handling.
            @Override
            public void onNetError(Exception errEntity) {
                ToastUtil.showToastResource(R.string.net_error_message);
            }
        });
    }

    /**
     * These helpers return the context field inherited from BaseActivity for the given activity.
     * requestRedFlower uses one each for the flower screen, its click event and its window event.
     */
    public static Context getContextForFlower(BaseOrderDetailActivity baseOrderDetailActivity) {
        return baseOrderDetailActivity.context;
    }

    public static Context getContextForEvent(BaseOrderDetailActivity baseOrderDetailActivity) {
        return baseOrderDetailActivity.context;
    }

    public static Context getContextForWindow(BaseOrderDetailActivity baseOrderDetailActivity) {
        return baseOrderDetailActivity.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Hardware acceleration is set on the window before super.onCreate. Android only honors
        // this flag if it is set before the window's content view is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        // Loaded once here and shared through getTypeface().
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        final ViewConfiguration vc = ViewConfiguration.get(this);
        edgeSlop = vc.getScaledEdgeSlop();
    }

    @Override
    public void onDestroy() {
        // popupDialog is dismissed but kept. adDialog is dismissed directly and cleared so no
        // later code reuses a dismissed popup.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        if (adDialog != null) {
            adDialog.dismissDirectly();
            adDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 记录按下时的 y 值，移动超过边缘阈值后回调 onTouchUp
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                // Example: with a down at rawY 500 and edgeSlop 24, a move to 480 (distance 20)
                // does nothing. A move to 470 (distance 30) calls onTouchUp and resets to the
                // sentinel, so later moves in the same press do not fire again. An UP inside the
                // slop leaves the start y stored until the next ACTION_DOWN overwrites it.
                if (touchStartY != INVALID_TOUCH_Y) {
                    if (Math.abs(touchStartY - event.getRawY()) >= edgeSlop) {
                        onTouchUp();
                        touchStartY = INVALID_TOUCH_Y;
                    }
                }
                break;
        }
        // The event is always passed on, so this tracking never consumes touches.
        return super.dispatchTouchEvent(event);
    }

    public void showCallDisableDialog() {
        // A new dialog replaces the field on every call. The listeners dismiss whichever dialog
        // the field holds when they are clicked.
        callDisableDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        if (getRole() == ROLE_PASSENGER) {
            builder.setTitle("抱歉，你无法与车主联系");
        } else {
            builder.setTitle("抱歉，你无法与乘客联系");
        }
        builder.setMessage(ResourceUtil.getInstance().getStringById(R.string.call_disable_dialog_msg));
        builder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.call_disable_dialog_left_btn));
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.call_disable_dialog_right_btn));
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                callDisableDialog.dismiss();
                // The dialog is dismissed first, then the subclass decides what the confirm button
                // does.
                onCallDisabled();
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                callDisableDialog.dismiss();
            }
        });
        callDisableDialog.setCancelable(true);
        callDisableDialog.setBuilder(builder);
        callDisableDialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Reads ride.getId() without a null check, so ride must already be set. The ad position and
     * driver cid depend on the role: passengers send the driver cid, and other roles send "".
     */
    public void requestRideDoneAd() {
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(getRole())
                .setAdType("ride_done")
                .setRideId(ride.getId())
                .setAdPosition(getRole() == ROLE_PASSENGER ? "carpool_boot" : "driver_boot")
                .setDriverCid(getRole() == ROLE_PASSENGER ? ride.getCidForDriver() : "")
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adEntities) {
                        if (isFinishing()) {
                            return;
                        }
                        if (adEntities != null && !ListUtils.isEmpty(adEntities.getList())) {
                            AdEntityVO vo = adEntities.getList().get(0);
                            showAd(vo);
                        }
                    }
                });
    }


    public void openWarrantyWeb(String no, String rideId) {
        // Opens the insurance page in a web view. The cid, insurance number and ride id are joined
        // into the query string as they are.
        WebviewActivity.start(this, AppConfig.getH5Url("web-warranty/?cid=" + UserManager.getCid() + "&inno=" + no + "&rid=" + rideId), "", false, false, true);
    }

    public void showCommentAppDialog(boolean showRedFlowerDialog) {
        // The prompt is shown once per app version. The version saved under "comment_version" is
        // compared case-insensitively with the current one, and either button saves the current
        // version, so it only returns after the version name changes.
        final String curVersionName = AppConfig.getVersionName();
        final String commentAppVersion = UserPrefs.getInstance().getStringForUser("comment_version", "");
        if (!commentAppVersion.equalsIgnoreCase(curVersionName)) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_title))
                    .setMessage(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_msg))
                    .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_right_btn))
                    .setCancelText(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_left_btn));
            // Non-passenger roles get dialog style 1. Passengers keep the builder's default style.
            if (getRole() != ROLE_PASSENGER) {
                builder.setStyle(1);
            }
            builder.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    UserPrefs.getInstance().putString("comment_version", curVersionName);
                }
            }).setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    UserPrefs.getInstance().putString("comment_version", curVersionName);
                    // Opens the app's store listing when a market app can handle it. Otherwise a
                    // toast explains that no app market is installed.
                    if (PackageUtil.isMarketAppAvailable(BaseOrderDetailActivity.this)) {
                        Uri marketUri = Uri.parse("market://details?id=com.belralor.booking.driver");
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        startActivity(marketIntent);

                    } else {
                        ToastUtil.showToastText("您的手机上还未安装任何第三方应用市场");
                    }
                }
            });
            builder.create().show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        } else {
            // Reached only when the comment prompt was already answered for this version. The
            // red-flower request then runs only if the caller asked for it and a ride is loaded.
            if (showRedFlowerDialog && null != ride) {
                requestRedFlower(ride.getLongId());
            }
        }
    }

    private void dismissAdDialog(View view) {
        // Close-button handler for the ad popup. It dismisses the dialog but leaves adDialog set.
        if (adDialog != null) {
            adDialog.dismiss();
        }
    }

    /**
     * Click handler for the ad popup. An empty ad URL does nothing and the popup stays open.
     * Otherwise the link is opened, any parse or launch exception is logged, and the popup is
     * dismissed either way.
     */
    private void onAdClick(AdEntityVO adEntityVO, View view) {
        String adUrl = adEntityVO.getInformation().getAdUrl();
        if (!TextUtils.isEmpty(adUrl)) {
            try {
                Uri uri = Uri.parse(adUrl);
                // Links with the belralor scheme route inside the app. Any other URL goes
                // through AdTrackUtil on the current foreground activity.
                if(StringUtils.equalsText(uri.getScheme(), "belralor")){
                    SchemaActivity.start(this, adUrl);
                }else{
                    AdTrackUtil.openAdTargetVo(DiDaApplicationLike.getCurrentActivity(), adEntityVO);
                }
            } catch (Exception e) {
                AppLogger.INSTANCE.error(e.toString());
            }
            if (adDialog != null) {
                adDialog.dismissDirectly();
            }
        }
    }

    /**
     * Keeps at most one ad popup: a previous popup is dismissed directly and replaced. A null ad
     * leaves any current popup in place.
     */
    public final void showAdPopup(AdEntityVO adEntityVO) {

        if (adEntityVO == null) {
            return;
        }

        if (adDialog != null) {
            adDialog.dismissDirectly();
            adDialog = null;
        }

        adDialog = new AdPopupDialog(BaseOrderDetailActivity.this, adEntityVO);

        adDialog.setCloseClickListener(view -> {
            dismissAdDialog(view);
        });
        adDialog.setAddClickListener(view -> {
            onAdClick(adEntityVO, view);
        });

        // Any exception from showing the dialog or building the tracking map is logged here
        // instead of reaching the caller. The map reads ride and the ad information without null
        // checks.
        try {
            adDialog.show();
            Map<String, Object> params = new HashMap<>();
            params.put("title", adEntityVO.getInformation().getTitle());
            params.put("url", adEntityVO.getInformation().getAdUrl());
            params.put("type", getRole());
            params.put("order_id", ride.getId());
            params.put("status", getRole() == ROLE_PASSENGER ? ride.getPassenger_status() : ride.getDriver_status());
            params.put("business", 2);
            AdTrackUtil.onEvent(BaseOrderDetailActivity.this, "ckd_base_app_popup", params);
        } catch (Exception e) {
            AppLogger.INSTANCE.error(e.toString());

        }

    }

    /**
     * Sends the same popup event as showAdPopup, but the ad information and the ride are optional.
     * When either is null, its fields are left out of the map.
     */
    public void trackAdPopup(AdEntityVO adEntity) {
        Map<String, Object> params = new HashMap<>();
        if (adEntity.getInformation() != null) {
            params.put("title", adEntity.getInformation().getTitle());
            params.put("url", adEntity.getInformation().getAdUrl());
        }
        params.put("type", getRole());
        if (ride != null) {
            params.put("order_id", ride.getId());
            params.put("status", getRole() == ROLE_PASSENGER ? ride.getPassenger_status() : ride.getDriver_status());
        }
        params.put("business", 2);
        AdTrackUtil.onEvent(BaseOrderDetailActivity.this, "ckd_base_app_popup", params);
    }


    public void onRatingSubmitted(boolean good, boolean showRedFlowerDialog) {
        // Only a good rating leads on to the comment prompt or the red-flower request. Other
        // ratings do nothing here.
        if (good) {
            showCommentAppDialog(showRedFlowerDialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EXTRA_FEE:
                // Cancelled or failed extra-fee results are ignored. Other request codes only
                // reach the super call above.
                if (resultCode == RESULT_OK) {
                    onExtraFeeResult();
                }
                break;
            default:
                break;
        }
    }

    public void showRecordDialog(RideEntity entity) {
        // The planned start time is parsed in the yyyyMMddHHmmss format, and the window below is
        // measured from it.
        long startTime = DateTimeUtils.parseDate(entity.getPlan_start_time(), "yyyyMMddHHmmss").getTime();
        // 计划出发时间起 72 小时内可进入录音设置
        if (System.currentTimeMillis() - startTime < 259200000L) {
            // Opens on topActivity, which is inherited from BaseActivity. The source code is "1"
            // for a passenger and "3" for any other role.
            RecordSettingActivity.start(topActivity, getRole(),
                    getRole() == ROLE_PASSENGER ? "1" : "3",
                    entity.getId(), entity.getBigStatus());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("已过录音取证有效期");
            builder.setMessage("录音取证功能仅限行程结束72小时内使用。");
            builder.setHide(true);
            builder.setConfirmText("我知道了");
            builder.create().show(getSupportFragmentManager(), logTag);
        }
    }

    /**
     * Reports the result of a phone change. code 0 means success and 1 means failure, as
     * onModifyPhoneNum passes them. A null ride sends nothing.
     */
    public final void trackModifyPhoneResult(RideEntity rideEntity, int source, int code, String msg) {
        if (null == rideEntity) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getId());
        map.put("status_p", rideEntity.getPassenger_status());
        map.put("role", UserManager.getUserRole());
        map.put("source", source);
        map.put("code", code);
        map.put("msg", msg);
        AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click__modifyPhone_confirm_result", map);
    }

    /**
     * Runs on the main thread, as the annotation requests, for each ModifyPhoneEvent posted to a
     * bus this activity is registered on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyPhoneNum(ModifyPhoneEvent event) {
        if (null == event) {
            return;
        }
        // Events for other rides are ignored, and so is any event that arrives before ride or
        // detailFragment is set.
        if (null == ride || !TextUtils.equals(ride.getId(), event.rideId)) {
            return;
        }
        if (null == detailFragment) {
            return;
        }
        // A non-zero netCode is a failure: the progress dialog is closed, a fail event is posted
        // and the server's message is tracked. netCode 0 closes the dialog, toasts, posts a
        // success event and tracks code 0. Both branches skip all UI work once the activity is
        // destroyed.
        if (event.netCode != 0) {
            if (!isDestroyed()) {
                dismissProgressDialog();
                EventBusHelper.post(new ModifyPhoneFailEvent());
                trackModifyPhoneResult(ride, detailFragment.getPhoneChangeSource(), 1, event.failString);
            }
        } else {
            if (!isDestroyed()) {
                dismissProgressDialog();
                ToastUtil.showToastText("修改成功");
                EventBusHelper.post(new ModifyPhoneSuccessEvent());
                trackModifyPhoneResult(ride, detailFragment.getPhoneChangeSource(), 0, "");
            }
        }
    }
}
