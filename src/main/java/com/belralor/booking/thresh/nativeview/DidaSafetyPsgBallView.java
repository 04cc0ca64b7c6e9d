/*
 * Drives a native safety banner shown inside a Flutter page during a passenger's ride, and routes
 * its taps to safety, recording, permission and help screens. The constructor parses the ride from
 * the creation params, registers the view in a shared store and on EventBus, and binds ViewModel
 * observers whose network results end up in SecureFlagViewPro.setData. Status items built in
 * updateState (from UpDateSecureEvent) and tip items from the safety-center request can arrive in
 * either order: whichever comes second merges both through rollItems and safeTips into allItems.
 * refresh must be called to obtain the secure controller and to start the per-status requests.
 */
package com.belralor.booking.thresh.nativeview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.AppUrlPaths;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.RouteShareDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.entity.jsonentity.GetSafetyCenterMessage;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.me.activity.LocationProtectActivity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.controller.SecureModuleControllerForThresh;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.UpDateSecureEvent;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.passenger.viewmodel.NewBaseOrderViewModel;
import com.belralor.booking.passenger.widget.CheckDriverCarInfoDialog;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.security.geo.GeoSecurityManagerService;
import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.PermissionDelegate;
import com.belralor.booking.thresh.ThreshNativeViewStore;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.RideIdUtils;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.RideTempCache;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.belralor.booking.widget.SecureFlagViewPro.RollItem2;

import com.belralor.booking.utils.LiveDataBus;
import app.ui.SpannableTextBuilder;
import safety.feedback.DriverSafetyTracker;

import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A PlatformView whose lifetime is bounded by the constructor and dispose; the host activity must
 * be a PassengerOnRideActivity, because the constructor casts to it and later calls its own
 * methods.
 */
public class DidaSafetyPsgBallView implements PlatformView {
    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    protected String TAG = "DiDa-" + this.getClass().getSimpleName();
    private PassengerOnRideActivity context;

    /**
     * Key under which this instance is kept in ThreshNativeViewStore; it stays null when the
     * params carry no string id.
     */
    private String viewId;
    /**
     * Id assigned by the Flutter platform-view factory, used only in log lines and returned by
     * getPlatformViewId.
     */
    private int platformViewId;

    private RideEntity mRideEntity;
    /**
     * Starts empty, so showStationGuide is false until the station-url observer or
     * setStationGuideUrl supplies a value.
     */
    private String stationGuideUrl = "";
    private SecureFlagViewPro secureFlagView;
    /**
     * Status items from updateState, kept only while no tips have arrived yet; onGetSafeTipsOnRide
     * shows tips only when this list is non-empty.
     */
    private List<RollItem2> rollItems;
    private SecureModuleControllerForThresh mSecureModuleController;
    private NewBaseOrderViewModel mBaseViewModel;
    /**
     * Tips held while no status items exist, so that showAllTips can merge them in later.
     */
    private List<CarpoolSafetyEntity> safeTips;
    /**
     * Reused list handed to the banner; it is cleared and refilled instead of replaced on each
     * merge.
     */
    private List<RollItem2> allItems = new ArrayList<>();
    /**
     * Undo actions for every LiveData observer added through observe; dispose runs and empties
     * them.
     */
    private final List<Runnable> observerRemovers = new ArrayList<>();

    /**
     * Keys of the creation map: PARAMS holds a string map, DATA the ride as JSON, NATIVE_VIEW_ID
     * this view's store key.
     */
    public static final String PARAMS = "params";
    public static final String DATA = "ride";
    public static final String P_SAFETY_BALL_VIEW = "thresh/native_pa_escort_safe_view";
    public static final String NATIVE_VIEW_ID = "__viewId__";


    /**
     * dataParams must hold a map under PARAMS; if it does not, params is null and the get call on
     * it throws. initViewModel must run before bindViewModel, because the observers are attached
     * to mBaseViewModel.
     */
    public DidaSafetyPsgBallView(Activity context, Map dataParams, int viewId) {
        platformViewId = viewId;
        LogUtils.log(TAG, "create start, platformViewId:" + platformViewId);

        // Throws ClassCastException when the page is hosted by any other activity type.
        this.context = (PassengerOnRideActivity) context;
        Map<String, String> params = (Map) dataParams.get(PARAMS);

        // Registering only string ids keeps the store keyed consistently; dispose removes the same
        // key.
        Object viewIdVal = params.get(NATIVE_VIEW_ID);
        if (viewIdVal instanceof String){
            this.viewId = (String) viewIdVal;
            ThreshNativeViewStore.INSTANCE.addNativeView(this.viewId, this);
        }

        // The ride arrives as a JSON string and is parsed into RideEntity; mRideEntity may be null
        // if parsing yields nothing, and every handler below checks for that.
        mRideEntity = GsonUtil.fromJson(params.get(DATA), RideEntity.class);
        // Needed so upDateSecure receives UpDateSecureEvent; registerIfNotRegistered avoids a
        // double registration error.
        EventBusHelper.registerIfNotRegistered(this);
        secureFlagView = new SecureFlagViewPro(this.context);
        initBaseListener();
        initViewModel();
        bindViewModel();
        LogUtils.log(TAG, "create end, platformViewId:" + platformViewId);
    }

    @Override
    public View getView() {
        LogUtils.log(TAG, "getView, platformViewId:" + platformViewId);
        // The same SecureFlagViewPro instance is returned every time, so Flutter always embeds the
        // one view that all handlers update.
        return secureFlagView;
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        LogUtils.log(TAG, "onFlutterViewAttached start, platformViewId:" + platformViewId);
        // Rolling starts only once attached, and onFlutterViewDetached stops it, so the banner
        // does not animate while it is off screen.
        PlatformView.super.onFlutterViewAttached(flutterView);
        if (secureFlagView != null) {
            secureFlagView.startRolls();
        }
        LogUtils.log(TAG, "onFlutterViewAttached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewDetached() {
        LogUtils.log(TAG, "onFlutterViewDetached start, platformViewId:" + platformViewId);
        PlatformView.super.onFlutterViewDetached();
        if (secureFlagView != null) {
            secureFlagView.stopRolls();
        }
        LogUtils.log(TAG, "onFlutterViewDetached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    /**
     * Tears down in the reverse of the constructor: the store entry, the EventBus subscription,
     * the LiveData observers, then rolling. The observers are bound to the activity, which may
     * outlive this view, so without the removers they would keep updating a view that has been
     * disposed.
     */
    @Override
    public void dispose() {
        LogUtils.log(TAG, "dispose start, platformViewId:" + platformViewId);
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);

        EventBusHelper.unregister(this);
        for (Runnable remover : observerRemovers) {
            remover.run();
        }
        observerRemovers.clear();
        if (secureFlagView != null) {
            secureFlagView.stopRolls();
        }
        LogUtils.log(TAG, "dispose end, platformViewId:" + platformViewId);
    }

    /**
     * Lets callers match this instance to the Flutter-side platform view.
     */
    public int getPlatformViewId() {
        return platformViewId;
    }

    /**
     * The controller comes from the host activity; it stays null until refresh runs, and setData,
     * onSecureModeClick and refresh do nothing with it while it is null.
     */
    private void initSecureModuleController() {
        mSecureModuleController = context.getSecureController();
    }

    /**
     * Scoped to the activity, so this view shares the order ViewModel and its LiveData with the
     * rest of the ride page.
     */
    private void initViewModel() {
        mBaseViewModel = new ViewModelProvider(context).get(NewBaseOrderViewModel.class);
    }

    /**
     * Observes with the activity as lifecycle owner and records a matching removeObserver, so
     * dispose can detach observers that the lifecycle would otherwise keep until the activity is
     * destroyed.
     */
    private <T> void observe(LiveData<T> data, Observer<T> observer) {
        data.observe(context, observer);
        observerRemovers.add(() -> data.removeObserver(observer));
    }

    /**
     * Wires ViewModel results into the banner: a station url leads to a safety-center request,
     * whose result leads to onGetSafeTips, which diverts the ride or fetches the call phone, whose
     * result appends a phone item.
     */
    private void bindViewModel() {
        // Observers are bound to the activity's lifecycle and are removed on dispose.
        observe(mBaseViewModel.getStationUrl(), new Observer<String>() {
            @Override
            public void onChanged(String stationUrl) {
                // Stored before showStationGuide is called, because that check reads this field.
                stationGuideUrl = stationUrl;
                // With the guide on, status 50 shows the check-driver card instead of tips; any
                // other guide status (21 to 59 except 50) still fetches tips.
                if (mRideEntity != null && showStationGuide() ) {
                    RideEntity ride = mRideEntity;
                    if (ride != null) {
                        if (ride.getBigStatus() == 50) {
                            setCheckDriverToSecureFlag();
                        } else {
                            mBaseViewModel.requestSafetyCenterMessage("1", mRideEntity.getId());
                        }
                    }
                    // Passes the url on to the activity and posts STATION_STYLE_UPDATE on the bus,
                    // only when the guide is shown.
                    context.setStationGuideUrl(stationUrl);
                    LiveDataBus.getInstance().with("STATION_STYLE_UPDATE").postValue(true);
                } else {
                    // Without a station guide the tips are still requested, so the banner gets
                    // filled in either branch.
                    RideEntity ride = mRideEntity;
                    if (ride != null) {
                        mBaseViewModel.requestSafetyCenterMessage("1", mRideEntity.getId());
                    }
                }
            }
        });
        // A failed, empty or null result becomes null, so onGetSafeTips falls back to its default
        // item instead of skipping the update.
        observe(mBaseViewModel.getSafetyCenterMessage(), new Observer<GetSafetyCenterMessage>() {
            @Override
            public void onChanged(GetSafetyCenterMessage getSafetyCenterMessage) {
                if (getSafetyCenterMessage != null && getSafetyCenterMessage.isSuccess()
                        && getSafetyCenterMessage.getContents() != null
                        && getSafetyCenterMessage.getContents().size() > 0) {
                    onGetSafeTips(getSafetyCenterMessage.getContents());
                } else {
                    onGetSafeTips(null);
                }
            }
        });

        // A successful divert is followed by the call-phone request; the unboxing of success
        // assumes the LiveData never posts null.
        observe(mBaseViewModel.getDivertSuccess(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (success && mRideEntity != null) {
                    mBaseViewModel.requestRideCallPhone(mRideEntity);
                }
            }
        });

        // Appends a phone-number item whose link carries phone, role, ride id and phone_type, so
        // tapping it opens the change-number web page through the roll click handler.
        observe(mBaseViewModel.getRideCallPhone(), new Observer<GetPhoneNum>() {
            @Override
            public void onChanged(GetPhoneNum getPhoneNum) {
                if (mRideEntity != null) {
                    String phoneNum = getPhoneNum.getUser_curr_phone();
                    // Adds to the banner's current list, so the phone item is appended after
                    // whatever items are shown at that moment.
                    List<RollItem2> currentRollItems = secureFlagView.getCurrentList();
                    SpannableTextBuilder builder = new SpannableTextBuilder(context);
                    builder.appendText("当前使用");
                    builder.appendColored(phoneNum, ContextCompat.getColor(context, R.color.color_FE5101));
                    builder.appendText("的手机号 ");

                    RollItem2 item = new RollItem2();
                    item.setTitle(builder.getText());
                    item.setSubTitle("请保持电话畅通，避免乘客联系不上。");
                    item.setImageUrl(AppUrlPaths.changePhoneNumberUrl + "phone=" + phoneNum +
                                                "&role="  + UserManager.getUserRole() +
                                                "&rideId="  + mRideEntity.getId() +
                                                "&phone_type="  + mRideEntity.getHelpRide()
                    );
                    currentRollItems.add(item);
                    secureFlagView.setData(currentRollItems);
                }
            }
        });

        // A successful click report (from the yes/no buttons on type 1 tips) triggers a fresh tips
        // request, so the banner reflects the reported answer.
        observe(mBaseViewModel.getClickResult(), entity -> {
            if (entity != null && entity.isSuccess()) {
                RideEntity rideEntity = mRideEntity;
                if (rideEntity != null) {
                    mBaseViewModel.requestSafetyCenterMessage("1", mRideEntity.getId());
                }
            }
        });
    }

    /**
     * Skips all work once the host activity is destroyed. The first time a ride id is seen it is
     * diverted with the cached city id (the default 0 gives "0"); after that the call phone is
     * requested directly. Tips are then shown by status range: 30 to 59 through
     * onGetSafeTipsConfirmOn, 60 to 79 through onGetSafeTipsOnRide, and any other status shows
     * nothing.
     */
    private void onGetSafeTips(List<CarpoolSafetyEntity> list) {
        if (context == null || context.isDestroyed()) return;
        if (mRideEntity != null) {
            if (! RideIdUtils.INSTANCE.containsRideId(mRideEntity.getId()) ) {
                String cityId = String.valueOf(MKUtils.INSTANCE.decodeValueOrDefault("SP_LOCAL_CITY_ID", 0));
                mBaseViewModel.divertRide(mRideEntity.getId(), cityId);
            } else {
                mBaseViewModel.requestRideCallPhone(mRideEntity);
            }
            // Example: status 45 shows tips at once, status 65 needs status items first, and
            // status 80 shows no tips here.
            int bigStatus = mRideEntity.getBigStatus();
            if (bigStatus >= 30 && bigStatus < 60) {
                onGetSafeTipsConfirmOn(list);
            } else if (bigStatus >= 60 && bigStatus < 80) {
                onGetSafeTipsOnRide(list);
            }
        }
    }

    /**
     * Replaces the banner with one item per tip, or with a single fallback item (and white style)
     * when there are no tips. The more arrow appears only on items that have a link; for example,
     * a tip with an empty url gets no arrow and falls through to the non-link branch of the roll
     * click.
     */
    private void onGetSafeTipsConfirmOn(List<CarpoolSafetyEntity> list) {
        List<RollItem2> rollItem2s = new ArrayList<>();
        if (list != null && list.size() > 0) {
            CarpoolSafetyEntity tip;
            for (int i = 0; i < list.size(); i++) {
                tip = list.get(i);
                RollItem2 item = new RollItem2();
                item.setTitle(tip.getTitle());
                item.setImageUrl(tip.getUrl());
                item.setShowMore(!TextUtils.isEmpty(item.getImageUrl()));
                rollItem2s.add(item);
            }
        } else {
            RollItem2 item = new RollItem2();
            item.setTitle("安全中心");
            item.setShowMore(true);
            rollItem2s.add(item);
            secureFlagView.setWhite();
        }
        secureFlagView.setData(rollItem2s);
        secureFlagView.setVisibility(View.VISIBLE);
    }

    /**
     * Tips during the ride are shown only together with the status items. When none exist yet, a
     * non-empty list is kept in safeTips and showAllTips shows both later. An empty or null list
     * keeps whatever was stored before.
     */
    private void onGetSafeTipsOnRide(List<CarpoolSafetyEntity> list) {
        if (rollItems == null || rollItems.size() <= 0) {
            if (list != null && list.size() > 0) {
                safeTips = list;
            }
            return;
        }

        // With status items present, an empty tip list still refreshes the banner, with the status
        // items alone.
        List<RollItem2> rollItem2List = new ArrayList<>();
        if (list != null && list.size() > 0) {
            safeTips = list;

            fillTipsItem(list, rollItem2List);

            // One view event is tracked per type 1 tip shown.
            for (int i = 0; i < list.size(); i++) {
                trackerByTiredRide(list, i);
            }
        }
        // Status items come first, then tips: for example, 1 status item and 2 tips give a 3-item
        // roll.
        allItems.clear();
        allItems.addAll(rollItems);
        allItems.addAll(rollItem2List);
        secureFlagView.setData(allItems);
        secureFlagView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化安全中心监听
     */
    private void initBaseListener() {
        // A tap on an item with a link opens it in a web view. Without a link, the tap opens the
        // check-car card when the station guide is on; otherwise it starts protection for status
        // 60 and 70, or opens the security center, or sends the user to login.
        secureFlagView.setOnRollViewClickList(view -> {
            RollItem2 item = secureFlagView.getCurItem();
            if (item != null && !TextUtils.isEmpty(item.getImageUrl())) {
                WebviewActivity.startFromActivity(context, item.getImageUrl(), "", false, false, false);
            } else {
                if (mRideEntity == null) return;
                // Reached only with a non-null ride, which showStationGuide requires because it
                // reads the ride's status without a check.
                if (showStationGuide()) {
                    CheckDriverCarInfoDialog dialog = CheckDriverCarInfoDialog.newInstance(mRideEntity);
                    dialog.show(context.getSupportFragmentManager(), CheckDriverCarInfoDialog.class.getName());
                    Map<String, Object> parames = new HashMap<>();
                    parames.put("order_id", mRideEntity.getId());
                    parames.put("status", mRideEntity.getPassenger_status());
                    // getCardExpandState always returns 0, so this event always reports type 0.
                    parames.put("type", getCardExpandState());
                    AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click_check_car", parames);
                } else {
                    int bigStatus = mRideEntity.getBigStatus();
                    if (bigStatus == 60 || bigStatus == 70) {
                        onSecureModeClick();
                    } else {
                        if (context == null) return;
                        if (UserManager.isLoggedIn()) {
                            if (mRideEntity != null) {
                                SecurityCenterActivity.start(context, true, false, "1", mRideEntity.getId(), mRideEntity.getBigStatus());
                            } else {
                                SecurityCenterActivity.start(context, true, false, "1", null, -1);
                            }
                        } else {
                            ActivityJumpUtil.redirectToLoginDefault(context);
                        }
                    }
                    trackSecureModeClick();
                }
            }
        });
        // A tap on the flag area skips the link and station-guide branches and goes straight to
        // protect, security center or login, then tracks the click.
        secureFlagView.setOnFlagViewClickList(view -> {
            if (mRideEntity == null) return;
            int bigStatus = mRideEntity.getBigStatus();
            if (bigStatus == 60 || bigStatus == 70) {
                onSecureModeClick();
            } else {
                if (context == null) return;
                if (UserManager.isLoggedIn()) {
                    if (mRideEntity != null) {
                        SecurityCenterActivity.start(context, true, false, "1", mRideEntity.getId(), mRideEntity.getBigStatus());
                    } else {
                        SecurityCenterActivity.start(context, true, false, "1", null, -1);
                    }
                } else {
                    ActivityJumpUtil.redirectToLoginDefault(context);
                }
            }
            trackSecureModeClick();
        });
        // Supplies the elapsed record time on demand; an empty ride id is used when no ride is
        // set.
        secureFlagView.setRecordListener(() -> {
            return RecordManager.getInstance().getRecordTime(1, "1", mRideEntity != null ? mRideEntity.getId() : "");
        });
    }

    /**
     * Constant 0, passed as the card state in the click event.
     */
    private int getCardExpandState() {
        return 0;
    }

    /**
     * Starts protection only when both the controller and the ride are set, so a call made before
     * refresh has no effect.
     */
    public void setData() {
        if (mSecureModuleController != null) {
            if (mRideEntity != null) {
                mSecureModuleController.setRideEntity(mRideEntity);
                mSecureModuleController.startProtect(0);
            }
        }
    }

    /**
     * Does nothing until refresh has fetched the controller.
     */
    private void onSecureModeClick() {
        if (mSecureModuleController != null) {
            mSecureModuleController.checkNetworkAndProtect();
        }
    }

    /**
     * Reports the item showing at tap time; both texts fall back to "" when no item is current.
     */
    private void trackSecureModeClick() {
        if (mRideEntity == null || secureFlagView == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", mRideEntity.getId());
        params.put("status", mRideEntity.getPassenger_status());
        params.put("subTitle", secureFlagView.getCurItem() != null ? secureFlagView.getCurItem().getSubTitle() : "");
        params.put("title", secureFlagView.getCurItem() != null ? secureFlagView.getCurItem().getTitle() : "");
        AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_orderPage_click_safeCenter", params);
    }

    /**
     * Turns tips into roll items and appends them to rollItem2List. It returns early, leaving the
     * list unchanged, on an empty list, a destroyed activity or a missing banner. Feedback buttons
     * are added only when DriverSafetyTracker is enabled.
     */
    private void fillTipsItem(List<CarpoolSafetyEntity> list, List<RollItem2> rollItem2List) {
        if (list == null || list.size() <= 0) {
            return;
        }
        if (context == null || context.isDestroyed()) {
            return;
        }
        if (secureFlagView == null) {
            return;
        }
        CarpoolSafetyEntity tip;

        for (int i = 0; i < list.size(); i++) {
            tip = list.get(i);
            RollItem2 item = new RollItem2();
            item.setTitle(tip.getTitle());
            item.setImageUrl(tip.getUrl());
            item.setShowMore(!TextUtils.isEmpty(item.getImageUrl()));

            // The drink/tired row is set only while the right button is gone, so for a type 1 tip
            // it stays hidden when the record-start button is showing.
            if (secureFlagView.getRightButtonVisible() == View.GONE) {
                item.setDrinkOrTiredVisibility(tip.getType() == 1 ? View.VISIBLE : View.GONE);
            }

            // Type 3 tips get a feedback button that sends a feedback event with the tip url and
            // opens it for a result; building the item sends one event with an empty url.
            if (DriverSafetyTracker.Companion.getInstance().isEnabled()) {
                final String url = tip.getUrl();
                if (tip.getType() == 3) {
                    // The button text is set only while the ride is being recorded; otherwise the
                    // item keeps its default text.
                    if (RecordManager.getInstance().isRecord(1, "1", mRideEntity!=null ? mRideEntity.getId() : "") ) {
                        item.setButtonText("去反馈");
                    }
                    item.setButtonListener(v -> {
                        DriverSafetyTracker.Companion.getInstance().sendFeedbackEvent(url, mRideEntity != null ? mRideEntity.getId() : "", DiDaApplicationLike.context);
                        WebviewActivity.startForResultFromActivity(context, url, "", false, false, false);
                    });
                    DriverSafetyTracker.Companion.getInstance().sendFeedbackEvent("", mRideEntity != null ? mRideEntity.getId() : "", DiDaApplicationLike.context);
                }
            }

            // Adds yes/no handlers only for type 1 tips; other types are left without them.
            setTiredTipsButtonOnClickListener(list, i, item);

            rollItem2List.add(item);
        }
    }

    /**
     * Yes reports "1" and tracks click type "1"; no reports "0" and tracks click type "2". Both
     * are skipped while the ride is null.
     */
    private void setTiredTipsButtonOnClickListener(List<CarpoolSafetyEntity> list, int i, RollItem2 item) {
        if (list.get(i) != null && list.get(i).getType() == 1) {
            item.setYesListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (mRideEntity != null) {
                        mBaseViewModel.reportRideClick(mRideEntity.getId(), "1");

                        trackerByTiredRideButtonClick("1");
                    }
                }
            });
            item.setNoListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (mRideEntity != null) {
                        mBaseViewModel.reportRideClick(mRideEntity.getId(), "0");

                        trackerByTiredRideButtonClick("2");
                    }
                }
            });
        }
    }

    /**
     * Counterpart of onGetSafeTipsOnRide. When tips are already stored, the status items plus
     * freshly built tip items replace the banner data. Otherwise the status items are copied into
     * rollItems, so the next tip result can merge with them.
     */
    private void showAllTips(List<RollItem2> rollItem2List) {
        if (mRideEntity == null) {
            return;
        }
        if (safeTips != null && safeTips.size() > 0) {
            List<RollItem2> rollItem2s = new ArrayList<>();
            fillTipsItem(safeTips, rollItem2s);
            allItems.clear();
            allItems.addAll(rollItem2List);
            allItems.addAll(rollItem2s);
            secureFlagView.setData(allItems);
            secureFlagView.setVisibility(View.VISIBLE);
        } else {
            // A copy is kept, so a later clear of rollItems does not touch the list the banner
            // holds.
            rollItems = new ArrayList<>(rollItem2List);
        }
    }

    /**
     * Replaces every item with one card-check prompt whose more arrow is hidden, so a tap goes to
     * the check-car dialog branch while the station guide is on.
     */
    public void setCheckDriverToSecureFlag() {
        List<RollItem2> item2List = new ArrayList<>();
        RollItem2 item = new RollItem2();
        item.setTitle("上车前请核验车辆信息");
        item.setSubTitle("点击查看「车主信息核验卡」");
        item.setShowMore(false);
        item2List.add(item);
        secureFlagView.setData(item2List);
        secureFlagView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing for a null ride; a missing driver info or end point becomes "" instead of
     * failing. Opens the share dialog (type 3) and tracks the share event.
     */
    public void share(RideEntity ride) {
        if (ride != null) {
            String name = ride.getDriver_user_info() != null ? ride.getDriver_user_info().getName() : "";
            String carPlate = ride.getCarplate();
            String shareRideId = ride.getShare_ride_id();
            String shortAddress = ride.getEndPointInfo() != null ? ride.getEndPointInfo().getShortAddress() : "";
            RouteShareDialog dialog = RouteShareDialog.newInstance(3, carPlate, name,
                    shareRideId, ride.getId(), shortAddress, false);
            dialog.setRide(ride);
            dialog.show(context.getSupportFragmentManager(), "DiDa-" + RouteShareDialog.class.getSimpleName());
            Map<String, Object> parames = new HashMap<>();
            parames.put("order_id", ride.getId());
            parames.put("status", ride.getPassenger_status());
            AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click_share_order", parames);
        }
    }

    /**
     * Builds a help-center path for AppConfig.getH5Url. The page code follows status: 30, 40, 50
     * give 2; 60, 70 give 3; 80 gives 4; 90 gives 5; any other status leaves the value empty.
     * Example: status 70 gives
     * "web-helpcenter/?type=1&cid=…&rid=…&qiYvPageName=3&highwayFeeGrayscale=…".
     */
    public void feedback(RideEntity ride) {
        PassengerOnRideActivity.trackRideEvent(context, "qckd_sfc_passenger_before_reply_cancel_completed_contact_cs_click", ride);
        StringBuffer buffer = new StringBuffer();
        buffer.append("web-helpcenter/?");
        buffer.append("type=" + "1");
        buffer.append("&cid=" + UserManager.getCid());
        buffer.append("&rid=" + ride.getId());
        buffer.append("&qiYvPageName=");
        if (ride.getBigStatus() == 30
                || ride.getBigStatus() == 40
                || ride.getBigStatus() == 50) {
            buffer.append("2");
        } else if (ride.getBigStatus() == 60
            || ride.getBigStatus() == 70) {
            buffer.append("3");
            } else if (ride.getBigStatus() == 80) {
            buffer.append("4");
        } else if (ride.getBigStatus() == 90) {
            buffer.append("5");
        }
        buffer.append("&highwayFeeGrayscale=" + ride.getHighwayFeeGrayscale());
        WebviewActivity.startFromActivity(context, AppConfig.getH5Url(buffer.toString()), "", false, false, true);
    }

    /**
     * Record settings open only within 72 hours (259,200,000 ms, within int range) after the
     * planned start; a start time in the future gives a negative difference and also opens them.
     * Example: a start 100 hours ago shows the expired dialog. The ride's plan_start_time must
     * parse with "yyyyMMddHHmmss", since getTime is called on the result without a check.
     */
    public void sos(RideEntity ride) {
        Date planStartDate = DateUtils2.parseDate(ride.getPlan_start_time(), "yyyyMMddHHmmss");
        long planStartTime = planStartDate.getTime();
        long currentTime = System.currentTimeMillis();

        if (currentTime - planStartTime < 72 * 60 * 60 * 1000) {
            RecordSettingActivity.start(context, 1, "1", ride.getId(), ride.getBigStatus());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("已过录音取证有效期");
            builder.setMessage("录音取证功能仅限行程结束72小时内使用。");
            builder.setHide(true);
            builder.setConfirmText("我知道了");
            builder.create().show(context.getSupportFragmentManager(), "DiDa-" + AlertDialog.class.getSimpleName());
        }
    }

    /**
     * Opens the warranty page for the given gift number and ride through AppConfig.getH5Url.
     */
    public void showInsuranceInfo(String giftNo, String rideId) {
        String giftUrl = "web-warranty/?" + "cid=" + UserManager.getCid() + "&inno=" + giftNo + "&rid=" + rideId;
        WebviewActivity.startFromActivity(context, AppConfig.getH5Url(giftUrl), "", false, false, true);
    }

    /**
     * True only when the remote flag is on, a url is set and the status is strictly between 20 and
     * 60: for example 50 is true and 60 is false. mRideEntity must not be null.
     */
    public boolean showStationGuide() {
        return ConfigWrapperManager.Companion.getInstance().isPassengerDetailStationGuide()
                && !TextUtils.isEmpty(stationGuideUrl)
                && 20 < mRideEntity.getBigStatus()
                && mRideEntity.getBigStatus() < 60;
    }

    /**
     * Lets outside callers supply the url without the observer, which changes what
     * showStationGuide returns.
     */
    public void setStationGuideUrl(String stationGuideUrl) {
        this.stationGuideUrl = stationGuideUrl;
    }


    /**
     * Maps a protection state from UpDateSecureEvent onto the banner. States 2, 3, 7 show a
     * disabled item with an action; 4 and 5 show recording or route status; 6 hides the banner;
     * any other value is ignored.
     */
    private void updateState(int state) {
        if (secureFlagView == null)
            return;
        List<RollItem2> rollItem2s = new ArrayList<>();
        switch (state) {
            case 2:
            case 3:
            case 7:
                rollItem2s.add(createSafeNoOpenItem(state));
                secureFlagView.setRightButtonGone();
                secureFlagView.setData(rollItem2s);
                secureFlagView.setUnable();
                secureFlagView.setVisibility(View.VISIBLE);
                break;
            // A recording fault takes priority: when the fail item exists, only it is shown, and
            // showAllTips is skipped.
            case 4:
            case 5:
                RollItem2 rollItem2 = createRecordFailItem();
                if (rollItem2 != null) {
                    rollItem2s.add(rollItem2);
                    secureFlagView.setYellow();
                    secureFlagView.setRightButtonGone();
                    secureFlagView.setData(rollItem2s);
                    secureFlagView.setVisibility(View.VISIBLE);
                } else {
                    // Without a fault, the detour item is added first, if the detour flag is
                    // pending, and the recording state then decides the style for statuses 60 to
                    // 79.
                    RollItem2 detourItem = createDetourItem();
                    if (detourItem != null) {
                        rollItem2s.add(detourItem);
                    }
                    if(mRideEntity != null
                            && mRideEntity.getBigStatus() >= 60
                            && mRideEntity.getBigStatus() < 80){
                        // While recording, the detour item is cleared and a single recording item
                        // is shown in blue.
                        if (mRideEntity != null && RecordManager.getInstance().isRecord(1, "1", mRideEntity.getId())) {
                            rollItem2s.clear();
                            rollItem2s.add(createRecordItem());
                            secureFlagView.setBlue();
                            secureFlagView.setRightButtonGone();
                        } else {
                            // Not recording: the suggestion item is appended last, which is the
                            // item the right-button tap traces.
                            rollItem2s.add(createRecordCloseItem());
                            secureFlagView.setYellow();

                            secureFlagView.setRightButtonVisible();
                            // The tap starts recording for this ride; mRideEntity is read when the
                            // button is tapped, not when the listener is set.
                            secureFlagView.setRightBtnListener(() -> {
                                RecordManager.getInstance().startRecord(true, 1, "1",
                                        Arrays.asList(mRideEntity.getId()), RecordManager.OPEN_TYPE_BY_NOT_PUSH);
                                traceSafeItemClick(rollItem2s.get(rollItem2s.size() - 1));
                            });
                        }
                    } else {
                        // Outside statuses 60 to 79 only the detour item, if any, is shown, in
                        // blue.
                        secureFlagView.setBlue();
                        secureFlagView.setRightButtonGone();
                    }

                    secureFlagView.setData(rollItem2s);
                    // Hands the list to showAllTips, which may keep a copy as rollItems.
                    showAllTips(rollItem2s);
                }
                break;
            // State 6 hides the banner; the item data is left as it was.
            case 6:
                secureFlagView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Each state gets its own action: 2 and 7 open app settings, 3 opens location protection for
     * the ride, and each tap is traced. Any other state returns a blank item.
     */
    private RollItem2 createSafeNoOpenItem(int state) {
        RollItem2 item = new RollItem2();
        switch (state) {
            case 2:
                item.setTitle("安全护航运行异常");
                item.setSubTitle("请开启定位权限");
                item.setButtonText("去开启");
                item.setButtonListener(v -> {
                    gotoSettings();
                    traceSafeItemClick(item);
                });
                break;
            case 3:
                item.setTitle("安全护航未开启");
                item.setButtonText("去开启");
                item.setButtonListener(v -> {
                    LocationProtectActivity.launchWithRide(this.context, mRideEntity);
                    traceSafeItemClick(item);
                });
                break;
            case 7:
                item.setTitle("安全护航开启失败");
                item.setSubTitle("请打开网络连接");
                item.setButtonText("去开启");
                item.setButtonListener(v -> {
                    gotoSettings();
                    traceSafeItemClick(item);
                });
                break;
        }
        return item;
    }

    /**
     * Opens this app's system details page (ACTION_APPLICATION_DETAILS_SETTINGS with a package
     * uri); NEW_TASK is added to the intent.
     */
    public void gotoSettings() {//跳转到设置页
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Passes mode 1 while location protection is active, otherwise 2 when
     * GeoSecurityManagerService.yawActive is set and 0 when it is not. mRideEntity must not be
     * null.
     */
    private void gotoSelectRoute() {
        if (YawSelectRouteActivity.isLocationProtected()) {
            YawSelectRouteActivity.start(context, 1, mRideEntity.getId(), mRideEntity, 0);
        } else {
            YawSelectRouteActivity.start(context, GeoSecurityManagerService.yawActive ? 2 : 0, mRideEntity.getId(), mRideEntity, 0);
        }
    }

    /**
     * Shows a rationale dialog before asking for fine location. Confirm requests the permission
     * through the activity. Denial opens app settings, and a grant runs onGranted if it is
     * non-null. Permission events are logged on show, on each button and on each result.
     */
    private void showOpenLocationPermissionWarnDialog(Runnable onGranted) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenLocationTitle));
        builder.setMessage(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenLocationMsg));
        builder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnCancel));
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnOpen));
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(context,
                        "android.permission.ACCESS_FINE_LOCATION", 1, true, false);
                context.baseRequestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                        "开启护航模式，需要获取位置权限",
                        new PermissionDelegate.PermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                        gotoSettings();
                        PermissionEventUtils.onPermissionGrantFailEvent(context, "android.permission.ACCESS_FINE_LOCATION");
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        if (onGranted != null) {
                            onGranted.run();
                        }
                        PermissionEventUtils.onPermissionGrantSuccessEvent(context,
                                "android.permission.ACCESS_FINE_LOCATION", 1);
                    }
                }, false);
            }
        });
        builder.setCancelClickListener(v -> PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(context,
                "android.permission.ACCESS_FINE_LOCATION", 1, false, false));
        // The show and no-permission events fire right after the dialog is shown, before the user
        // acts.
        builder.create().show(context.getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        PermissionEventUtils.onNoPermissionEvent(context, "android.permission.ACCESS_FINE_LOCATION", 1, false, true);
        PermissionEventUtils.onPermissionCustomDialogShowEvent(context, "android.permission.ACCESS_FINE_LOCATION", 1);
    }

    /**
     * 去开启按钮
     */
    private RollItem2 createRecordFailItem() {
        RollItem2 item = new RollItem2();
        // A fail item is built only when the ride's record switch is on but microphone permission
        // is missing. Its button calls startRecord with false, while the right-button path calls
        // it with true. Otherwise the method returns null, which lets updateState fall through to
        // the detour and recording items.
        if (mRideEntity != null && RideTempCache.isRecordSwitchOn(mRideEntity.getId(), 1) && !RecordManager.getInstance().isRecordPermissionGranted(context)) {
            item.setTitle("行程录音运行异常");
            item.setSubTitle("请开启麦克风权限");
            item.setButtonText("去开启");
            item.setButtonListener(v -> {
                RecordManager.getInstance().startRecord(false, 1,
                        "1", Arrays.asList(mRideEntity.getId()), RecordManager.OPEN_TYPE_BY_NOT_PUSH);
                traceSafeItemClick(item);
            });
            return item;
        }
        return null;
    }

    /**
     * Returns null unless RideNavigationHelper.pendingFlag is set. The button and drink/tired row
     * are set only while recording: when detour monitoring is already on the button text is
     * cleared and the row is shown; when it is off, a button calls the activity's detour notice
     * with 0.
     */
    private RollItem2 createDetourItem() {
        if (RideNavigationHelper.pendingFlag) {
            RollItem2 item = new RollItem2();
            boolean detourStart = YawSelectRouteActivity.isLocationProtected();
            item.setTitle("安全护航中");
            item.setSubTitle(detourStart ? "路线偏移监测中" : "推荐开启路线偏移预警");
            if (mRideEntity != null && RecordManager.getInstance().isRecord(1, "1", mRideEntity.getId())) {
                item.setButtonText(detourStart ? "" : "去开启");
                item.setDrinkOrTiredVisibility(detourStart ? View.VISIBLE : View.GONE);
                if (!detourStart) {
                    item.setButtonListener(v -> {
                        context.onDetourNoticeClick(0);
                        traceSafeItemClick(item);
                    });
                }
            }
            return item;
        }
        return null;
    }

    /**
     * 去开启录音
     */
    private RollItem2 createRecordCloseItem() {
        // Recording suggestion used when the ride is not being recorded; the right button that
        // starts recording is wired in updateState.
        RollItem2 item = new RollItem2();
        item.setTitle("安全护航中");
        item.setSubTitle("建议开启行程录音功能。");
        item.setDrinkOrTiredVisibility(View.GONE);
        return item;
    }

    /**
     * 录音中
     */
    private RollItem2 createRecordItem() {
        // Recording item with the record-time display on and 8000 passed to setPeriod2; the time
        // shown comes from the record listener set in initBaseListener.
        RollItem2 item = new RollItem2();
        item.setTitle("行程录音中");
        item.setShowRecordTime(true);
        item.setShowMore(true);
        item.setPeriod2(8000);
        return item;
    }

    /**
     * Sends business 2 and role 1 for every action button; order id and status are left out while
     * the ride is null.
     */
    private void traceSafeItemClick(RollItem2 item) {
        HashMap<String, Object> params = new HashMap<>();
        if (mRideEntity != null) {
            params.put("order_id", mRideEntity.getId());
            params.put("status", mRideEntity.getBigStatus());
        }
        params.put("business", 2);
        params.put("role", 1);
        params.put("subTitle", item.getSubTitle());
        params.put("title", item.getTitle());
        AdTrackUtil.onEvent(context, "ckd_service_sfc_click_nosafeCenter_open", params);
    }

    /**
     * Runs on the main thread, since updateState touches views. Events are ignored for a null ride
     * or a status of 80 and above, so end-of-ride content from initBaseSecureCenter is not
     * replaced by protection states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateSecure(UpDateSecureEvent event) {
        if (event != null) {
            if (mRideEntity != null && mRideEntity.getBigStatus() < 80) {
                updateState(event.getState());
            }
        }
    }

    /**
     * Always stores the ride, but changes the banner only at status 80 and above. Status 80 with a
     * positive record time shows the duration in blue. Any other case (time 0 or status 90) shows
     * the fallback item in white.
     */
    public void initBaseSecureCenter(RideEntity rideEntity) {
        mRideEntity = rideEntity;
        if (mRideEntity != null && mRideEntity.getBigStatus() >= 80) {
            long recordTime = RecordManager.getInstance().getRecordTime(1, "1", mRideEntity.getId());
            List<RollItem2> rollItem2s = new ArrayList<>();
            RollItem2 item2 = new RollItem2();
            if (mRideEntity.getBigStatus() == 80 && recordTime > 0) {
                // The record time is in milliseconds and is divided to seconds for formatHms:
                // 125,000 ms becomes 125 s.
                item2.setTitle("本次录音时长 " + TimeFormatUtils.formatHms(recordTime / 1000));
                item2.setShowFinishRecord(true);
                secureFlagView.setRightButtonGone();
                secureFlagView.setBlue();
            } else {
                item2.setTitle("安全中心");
                secureFlagView.setWhite();
            }

            item2.setShowMore(true);
            rollItem2s.add(item2);
            secureFlagView.setData(rollItem2s);
            secureFlagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the ride and the cached lists, then acts by status. For 30 to 59 it requests the
     * station guide when there is a pickup point. For 60 to 79 it does the same and also starts
     * protection. For 80 and 90 it ends protection and shows the end-of-ride banner. The station
     * request then drives the observer chain in bindViewModel.
     */
    public void refresh(RideEntity rideEntity) {
        this.mRideEntity = rideEntity;
        // Fetched on every refresh, so later controller calls use the activity's current
        // controller.
        initSecureModuleController();

        // Clearing both caches keeps status items or tips from a previous ride from being merged
        // into this one.
        if (rollItems != null)
            rollItems.clear();
        if (safeTips != null)
            safeTips.clear();
        if (mRideEntity != null) {
            int bigStatus = mRideEntity.getBigStatus();
            if (bigStatus >= 30
                    && bigStatus < 60) {
                if (mRideEntity.getFrom_poi() != null) {
                    mBaseViewModel.requestStationGuide(mRideEntity);
                }
            } else if (bigStatus >= 60
                    && bigStatus < 80) {
                if (mRideEntity.getFrom_poi() != null) {
                    mBaseViewModel.requestStationGuide(mRideEntity);
                }
                if (mSecureModuleController != null) {
                    mSecureModuleController.setRideEntity(mRideEntity);
                    mSecureModuleController.startProtect(0);
                }
            } else if (bigStatus == 80) {
                if (mSecureModuleController != null) {
                    mSecureModuleController.markProtectEnded();
                }
                initBaseSecureCenter(rideEntity);
            } else if (bigStatus == 90) {
                if (mSecureModuleController != null) {
                    mSecureModuleController.markProtectEnded();
                }
                initBaseSecureCenter(rideEntity);
            }
        }
    }

    /**
     * Tracks a content-view event only for type 1 tips, adding the ride id when a ride is set.
     */
    private void trackerByTiredRide(List<CarpoolSafetyEntity> list, int i) {
        if (list.get(i).getType() == 1) {
            Map<String, Object> params = new HashMap<>();
            if (mRideEntity != null) {
                params.put("ride_id", mRideEntity.getId());
            }
            AdTrackUtil.onEvent(context, "qckd_safety_alcoholic_tired_riding_content_view", params);
        }
    }

    /**
     * Reads the ride id without a check; the only callers, the yes/no handlers, check for a null
     * ride first.
     */
    private void trackerByTiredRideButtonClick(String click_type) {
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", mRideEntity.getId());
        params.put("click_type", click_type);
        AdTrackUtil.onEvent(context, "qckd_safety_alcoholic_tired_riding_content_click", params);
    }

}
