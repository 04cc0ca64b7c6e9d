/*
 * Renders the driver home address area. Before both points are set it shows the address picker.
 * Once a start and an end are set, it swaps the picker for a publish-trip card with time and seat
 * rows, and posts the route from that card. Choosing a destination starts three concurrent
 * requests: a route check, a cross-city type lookup and a departure-time config. Each is tagged
 * with addressSelectToken, and settleAddressPrepare acts only after all three of the current round
 * report back. Confirming runs ordered validations, then posts the route with a blocking progress
 * dialog. Success opens the radar screen and returns the view to the picker, resetting the draft.
 * EventBus subscriptions live between attach and detach and refresh the vehicle text or drop the
 * selection.
 */
package com.belralor.booking.newdriverhome.v2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.numfmt.LocationConverter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteCheckResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.interactor.callback.CaseCallBack;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteCheckParams;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.utils.DriverStatusHelper;
import com.belralor.booking.driver.widget.MessageDialog;
import com.belralor.booking.home.controller.BulletWindowPopup;
import com.belralor.booking.home.entity.QuickOrderInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.v2.orderfilter.DriverHomeOrderDialogHelper;
import com.belralor.booking.newdriverhome.widget.DriverAddressViewV2;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.DriverResetAddressEvent;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.event.CarInfoRefreshEvent;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.TalreVexTypeRequester;
import com.belralor.booking.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import abtest.flags.AbTestFeatures;

import app.tracking.OrderEventTracker;

import app.tracking.RideTrackEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.ui.SpannableTextBuilder;

import storage2.UserPrefs;

/**
 * Acts as the address view's listener, so taps on start, end, recommended points and the reward
 * tag all arrive here. setFragment must be called before user interaction: the start and end click
 * paths call methods on fragment directly, and the dialog paths return early without it.
 */
public class HomeDriverAddressItemV2 extends RelativeLayout implements DriverAddressViewV2.AddressListenerV2 {

    public static final int FREERIDE_START_RESULT = 1;
    public static final int FREERIDE_END_RESULT = 2;

    /**
     * Route-check response code that makes settleAddressPrepare show the server's bullet window
     * and stop, instead of auto-opening the departure time dialog.
     */
    private static final int CODE_LIMIT_PLACE = 115014;
    /**
     * Placeholder for the time row. It is shown whenever no departure time is chosen, both after
     * resetPublishDraft and when a chosen start time cannot be formatted.
     */
    private static final String TIME_HINT = "请选择出发时间";

    @BindView(R.id.addressView)
    DriverAddressViewV2 addressView;

    private Context mContext;
    /**
     * Host fragment. It launches pickers and dialogs, and its isAdded() state gates every dialog
     * this view opens.
     */
    private Fragment fragment;
    /**
     * Publish card and its text rows, looked up by id in bindPublishCard. findViewById may return
     * null, so every use is null-checked.
     */
    private View publishCard;
    private TextView tvPublishStart;
    private TextView tvPublishEnd;
    private TextView tvPublishTime;
    private TextView tvPublishVehicle;

    /**
     * Draft route points. showPublishCard always sets the start and sets or clears the end;
     * onStartAndEndSelected overwrites both. The end is cleared whenever the card is hidden.
     */
    private MapPointEntity publishStartPoint;
    private MapPointEntity publishEndPoint;
    /**
     * Departure window strings returned by the time dialog, kept as empty strings rather than
     * null. If both are empty, submitting opens the time picker instead of publishing.
     */
    private String planStartTime = "";
    private String planEndTime = "";
    /**
     * Gson form of the time config response for the current round. It is empty when coordinates
     * are missing or the request failed, and it is passed unchanged to the time selector.
     */
    private String timeConfigEntityJson = "";
    /**
     * Seeded from the cached seat number capped at the car's maximum. The field initializer works
     * because defaultSeatCount is static and reads only global state.
     */
    private int seatCount = defaultSeatCount();
    private int hasSamewayFriends = 0;
    /**
     * Route check result for the current round. It is null until the check returns, and stays null
     * when the check errored.
     */
    @Nullable
    private PublishRouteCheckResp addressCheckResp;
    /**
     * Cross-city lookup result. Its cross_city_type picks route_type 3 or 7 when publishing and is
     * forwarded to the time selector; it is null on failure.
     */
    @Nullable
    private TalreVexTypeEntity talreVexTypeEntity;

    /**
     * Non-null only while a task is open with a next number other than empty or "0". A tap on the
     * reward tag prefers this task's detail page over the coupon link.
     */
    private MultiOrderTaskModel driverMultiOrderInfo;
    private DriverIndexDriverCouponData driverIndexDriverCouponData;
    /**
     * Once-per-instance flags, so the task view event and the coupon label view event are each
     * reported only on their first display.
     */
    private boolean isTrackEvent;
    private boolean isTrackDriverCouponEvent;

    /**
     * Completion flags for the three requests of the current round. All three must be true before
     * settleAddressPrepare acts, and all are cleared at the start of every round and on draft
     * reset.
     */
    private boolean checkFinished;
    private boolean timeConfigFinished;
    private boolean talreVexFinished;
    /**
     * Limits the automatic time dialog to one showing until a publish succeeds, which resets it.
     * Rounds started by later destination changes do not reopen it.
     */
    private boolean autoTimeDialogShown;
    /**
     * Set from the moment the route post is sent until any of its callbacks runs;
     * confirmPublishTrip ignores taps while it is set.
     */
    private boolean publishing;
    /**
     * Time of the last accepted publish tap, used by the one-second debounce in
     * isFastPublishClick.
     */
    private long lastPublishClickTime;
    // Bumped on every new selection so results of older async requests are ignored.
    private int addressSelectToken;

    /**
     * Created lazily on the first publish, then reused and made non-cancelable, so the driver
     * cannot leave it while the post is in flight.
     */
    @Nullable
    private MessageDialog publishingDialog;

    /**
     * Recommendation list handed to the address view. The same instance is cleared and refilled on
     * each update rather than replaced.
     */
    private final List<MapPointEntity> historyEntity = new ArrayList<>();
    private final List<MapPointEntity> route_list = new ArrayList<>();

    public HomeDriverAddressItemV2(Context context) {
        this(context, null);
    }

    public HomeDriverAddressItemV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, binds the ButterKnife fields, then wires the card.
     * Binding has to come first because the following calls dereference addressView.
     */
    public HomeDriverAddressItemV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_driver_address_v2, this, true);
        ButterKnife.bind(this, rootView);
        bindPublishCard(rootView);

        addressView.setStartAddressText(ResourceUtil.getInstance().getStringById(R.string.address_loading));
        addressView.setEndHintText("输入目的地");

        addressView.setListener(this);
    }

    /**
     * Must be called before any user interaction; see the class comment for why.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public View getAddressView() {
        return addressView;
    }

    @Nullable
    public View getEndAddressView() {
        return addressView != null ? addressView.getEndAddressView() : null;
    }

    /**
     * Entry point for fresh home data. Points are applied first, then the multi-order tag, then
     * the coupon label. The coupon label is applied only when there is no open task. Example: with
     * an open task isShow is false, so the coupon data is stored but the tag text set by
     * setDriverMultiOrderData stays.
     */
    public void updateView(MapPointEntity mStartPoint,
                           MapPointEntity mEndPoint,
                           List<MapPointEntity> mGuessPoint,
                           GetUsualRouteListResp mUsualRouteList,
                           MultiOrderTaskModel multiOrderTaskModel,
                           DriverIndexDriverCouponData driverIndexDriverCouponData) {
        setPoints(mStartPoint, mEndPoint, mGuessPoint, mUsualRouteList);
        setDriverMultiOrderData(multiOrderTaskModel);
        boolean isShowIndexDriverCouponData = multiOrderTaskModel == null || !multiOrderTaskModel.isOpen();
        setDriverIndexDriverCouponData(isShowIndexDriverCouponData, driverIndexDriverCouponData);
    }

    /**
     * Clears the typed end and shows the new start in the picker, then lets showPublishCard choose
     * between card and picker. An end without a short address hides the card and resets the draft.
     */
    private void setPoints(MapPointEntity mStartPoint,
                           MapPointEntity mEndPoint,
                           List<MapPointEntity> mGuessPoint,
                           GetUsualRouteListResp mUsualRouteList) {
        if (addressView != null) {
            addressView.resetEndAddress();
            addressView.setStartAddress(mStartPoint);
        }
        showPublishCard(mStartPoint, mEndPoint);

        setRouteList(
                mUsualRouteList != null ? mUsualRouteList.getRoutes() : null,
                mGuessPoint
        );
    }

    /**
     * Keeps the end POI of each usual route, skipping null entries and null ends, then refreshes
     * the recommendations.
     */
    public void setRouteList(List<UsualRouteEntity> routeList,
                             List<MapPointEntity> mGuessPoint) {
        route_list.clear();
        if (routeList != null && !routeList.isEmpty()) {
            for (UsualRouteEntity entity : routeList) {
                if (entity != null && entity.getEnd_poi() != null) {
                    route_list.add(entity.getEnd_poi());
                }
            }
        }
        showWantGoOrHistory(mGuessPoint);
    }

    /**
     * Recommendations are given only to logged-in users. Otherwise the address view receives an
     * empty list, which clears whatever it showed before.
     */
    public void showWantGoOrHistory(List<MapPointEntity> mGuessPoint) {
        historyEntity.clear();
        if (UserManager.isLoggedIn() && mGuessPoint != null && !mGuessPoint.isEmpty()) {
            historyEntity.addAll(mGuessPoint);
        }
        if (addressView != null) {
            addressView.setEndRecommend(historyEntity);
        }
    }

    /**
     * Wires the card rows. The time and seat rows log their click event before opening their
     * dialog. The final call fills the vehicle row with the account plate and the initial seat
     * count.
     */
    private void bindPublishCard(View rootView) {
        publishCard = rootView.findViewById(R.id.publishTripCard);
        tvPublishStart = rootView.findViewById(R.id.tvPublishStart);
        tvPublishEnd = rootView.findViewById(R.id.tvPublishEnd);
        tvPublishTime = rootView.findViewById(R.id.tvPublishTime);
        tvPublishVehicle = rootView.findViewById(R.id.tvPublishVehicle);

        View llPublishStart = rootView.findViewById(R.id.llPublishStart);
        View llPublishEnd = rootView.findViewById(R.id.llPublishEnd);
        View llPublishTime = rootView.findViewById(R.id.llPublishTime);
        View llPublishVehicle = rootView.findViewById(R.id.llPublishVehicle);
        View tvPublishConfirm = rootView.findViewById(R.id.tvPublishConfirm);

        if (llPublishStart != null) {
            llPublishStart.setOnClickListener(v -> onStartAddressClicked());
        }
        if (llPublishEnd != null) {
            llPublishEnd.setOnClickListener(v -> onEndAddressClicked());
        }
        if (llPublishTime != null) {
            llPublishTime.setOnClickListener(v -> {
                trackSetPlanTimeBtnCk();
                openDepartureTime();
            });
        }
        if (llPublishVehicle != null) {
            llPublishVehicle.setOnClickListener(v -> {
                trackSetSeatNumBtnCk();
                openSeatSetting();
            });
        }
        if (tvPublishConfirm != null) {
            tvPublishConfirm.setOnClickListener(v -> confirmPublishTrip());
        }

        refreshVehicleText("", false);
    }

    @Override
    public void onAddressComplete(QuickOrderInfo quickOrderInfo) {
    }

    /**
     * Handles a tap on a recommended destination: saves it as history, shows the card and starts a
     * preparation round when a start exists, then reports the tap.
     */
    @Override
    public void onClickRecommendPoint(MapPointEntity mapPointEntity, int position) {
        if (addressView == null) {
            return;
        }

        // Marks the point as a fresh, non-guessed history entry before saving it under business
        // type 2.
        if (mapPointEntity != null) {
            mapPointEntity.setSystemTime(System.currentTimeMillis());
            mapPointEntity.setTag("");
            mapPointEntity.setIs_guess(0);
            MapSearchHistoryController.getInstance()
                    .setBusinessType(2)
                    .saveHistory(mapPointEntity);
        }

        // Only a known start and a destination with a short address move the flow forward.
        // Otherwise the tap is only reported and the picker stays as it is.
        MapPointEntity startPoint = addressView.getStartAddress();
        if (startPoint != null && mapPointEntity != null
                && !TextUtils.isEmpty(mapPointEntity.getShort_address())) {
            if (fragment instanceof DriverCarpoolHomeV2Fragment) {
                ((DriverCarpoolHomeV2Fragment) fragment).applySelectedEndAddress(mapPointEntity);
            }
            showPublishCard(startPoint, mapPointEntity);
            onStartAndEndSelected(startPoint, mapPointEntity);
        }

        // position is zero-based, so num_click is one-based: the first item reports 1.
        if (mapPointEntity != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("num_click", position + 1);
            map.put("click_address", GsonUtil.toJson(mapPointEntity));
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_home_tjd_end_ck", map);
        }

        // This user action report is posted even when the point is null, in which case it carries
        // only user fields. Its response is ignored.
        Map<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(UserManager.getUserCid())) {
            map.put("user_cid", UserManager.getUserCid());
        }
        map.put("action_type", "0");
        map.put("scene", "1");
        map.put("role", "" + UserManager.getUserRole());
        if (mapPointEntity != null) {
            map.put("baidu_poi_uid", mapPointEntity.getRealUid());
            map.put("longitude", mapPointEntity.getLongitude());
            map.put("latitude", mapPointEntity.getLatitude());
            map.put("name", mapPointEntity.getShort_address());
            map.put("address", mapPointEntity.getLong_address());
        }

        ChannelHelper.getInstance().postAsync("carpool/sustain/user/action", map, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
            }
        });
    }

    /**
     * Without a start a toast is shown. Otherwise the A/B flag chooses between the routed picker
     * page (request code 1022) and the legacy activity, both in start-selection mode. The
     * start-click event is logged in every case, including the toast case.
     */
    @Override
    public void onStartAddressClicked() {
        if (addressView == null) {
            return;
        }
        if (addressView.getStartAddress() == null) {
            ToastUtil.showToastText("未获取到起点，请检查网络设置");
        } else {
            if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("startLocation", GsonUtil.toJson(addressView.getStartAddress()));
                extra.put("endLocation", "");
                extra.put("jump_tag", 1);
                extra.put("business_type", 105);
                extra.put("source", 1);
                extra.put("pageSource", 2);
                ThreshPageRouter.INSTANCE.openPage(fragment.getContext(), MapSelectPointActivity.selectAddressPageUrl, 1022, extra, 0);
            } else {
                MapSelectPointActivity.startFromFragmentWithFromPage(fragment, addressView.getStartAddress(), null, 1, 1, 105, 1, true, "homeDriver");
            }
        }
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("business", "3");
        AdTrackUtil.onEvent(getContext(), "ckd_mainPage_click_start", eventMap);
    }

    /**
     * Mirrors the start click, but logs its events only when a start exists. The end picker also
     * receives the coupon data, as JSON or an empty string in the routed page, so the picker can
     * carry it forward.
     */
    @Override
    public void onEndAddressClicked() {
        if (addressView == null) {
            return;
        }
        if (addressView.getStartAddress() == null) {
            ToastUtil.showToastText("正在获取起点，请稍后");
        } else {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("business", 3);
            AdTrackUtil.onEvent(getContext(), "ckd_mainPage_click_end", eventMap);
            RideTrackEvents.trackEndSetClick();
            if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("startLocation", GsonUtil.toJson(addressView.getStartAddress()));
                extra.put("endLocation", "");
                extra.put("jump_tag", 2);
                extra.put("business_type", 105);
                extra.put("source", 1);
                extra.put("pageSource", 2);
                extra.put("placeOrder", 1);
                extra.put("extra_index_driver_coupon_data", driverIndexDriverCouponData != null ? GsonUtil.toJson(driverIndexDriverCouponData) : "");
                ThreshPageRouter.INSTANCE.openPage(fragment.getContext() != null ? fragment.getContext() : DiDaApplicationLike.getCurrentActivity()
                        , MapSelectPointActivity.selectAddressPageUrl
                        , 1022
                        , extra
                        , 0);
            } else {
                MapSelectPointActivity.startFromFragmentWithCouponAndFromPage(
                        fragment
                        , addressView.getStartAddress()
                        , null
                        , 2
                        , 2
                        , 105
                        , 1
                        , driverIndexDriverCouponData
                        , true
                        , "homeDriver");
            }
        }
    }

    /**
     * Returns true when the tap was handled. The task detail URL wins over the coupon redirect
     * link. The task path casts mContext to Activity, so this view must be built with an Activity
     * context for that path.
     */
    @Override
    public boolean onAllowCouponRewardsClicked() {
        if (driverMultiOrderInfo != null && !StringUtils.isEmpty(driverMultiOrderInfo.getDetailUrl())) {
            OrderEventTracker.trackOrdersTaskClick(
                    mContext,
                    1,
                    driverMultiOrderInfo.getTaskId(),
                    driverMultiOrderInfo.isOpen() ? 1 : 0,
                    "app_index_address",
                    1);
            WebviewActivity.startFromActivity((Activity) mContext, driverMultiOrderInfo.getDetailUrl(), "", false, false, false);
            AdTrackUtil.onEvent(mContext, "ckd_service_sfc_driver_click_orders_challenge_tags");
            return true;
        } else if (driverIndexDriverCouponData != null && driverIndexDriverCouponData.getCoupon_info() != null && !StringUtils.isEmpty(driverIndexDriverCouponData.getCoupon_info().getHomepage_discount_redirect_link())) {
            String url = driverIndexDriverCouponData.getCoupon_info().getHomepage_discount_redirect_link();
            SchemaActivity.launchFromContext(mContext, url);
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("page_version", "1");
            AdTrackUtil.onEvent(mContext, "ckd_driver_mainpage_coupon_label_click", eventParams);
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(float alpha) {
    }

    /**
     * EventBus delivery is tied to window attachment, so events are received only while this view
     * is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
    }

    /**
     * Dismisses a showing progress dialog as well, so it is not left on the activity after this
     * view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
        if (publishingDialog != null && publishingDialog.isShowing()) {
            publishingDialog.dismiss();
        }
    }

    /**
     * Car info changed: rebuilds the vehicle text and resets seatCount to maxSeatCount. Example: 5
     * car seats give 4 seats offered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CarInfoRefreshEvent event) {
        refreshVehicleText("", true);
    }

    /**
     * On code 0, a visible card is discarded and the picker is restored, which also clears the
     * draft.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        if (event != null && event.code == 0) {
            if (publishCard != null && publishCard.getVisibility() == VISIBLE) {
                restoreAddressSelection();
            }
        }
    }

    /**
     * Clears the end in the picker and hides the card, which resets the draft and bumps the token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverResetAddressEvent event) {
        if (addressView != null) {
            addressView.clearEndAddressView();
        }
        publishEndPoint = null;
        hidePublishCard();
    }

    /**
     * Starts a preparation round. The token is bumped before the requests go out, so callbacks
     * from earlier rounds fail their token check and are dropped. The results may arrive in any
     * order, and requestTimeConfig may complete synchronously when coordinates are missing.
     */
    public void onStartAndEndSelected(@Nullable MapPointEntity startPoint, @Nullable MapPointEntity endPoint) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (startPoint == null || TextUtils.isEmpty(startPoint.getShort_address())
                || endPoint == null || TextUtils.isEmpty(endPoint.getShort_address())) {
            return;
        }
        publishStartPoint = startPoint;
        publishEndPoint = endPoint;
        addressSelectToken++;
        checkFinished = false;
        timeConfigFinished = false;
        talreVexFinished = false;
        addressCheckResp = null;
        timeConfigEntityJson = "";
        talreVexTypeEntity = null;
        requestCheck(startPoint, endPoint, addressSelectToken);
        requestTalreVexType(startPoint, endPoint, addressSelectToken);
        requestTimeConfig(startPoint, addressSelectToken);
    }

    /**
     * Stores null times as empty strings even if the time row is missing. showText wins when
     * present; otherwise the start time is formatted, and a label that cannot be formatted shows
     * the hint.
     */
    public void applySelectedDepartureTime(@Nullable String startTime, @Nullable String endTime, @Nullable String showText) {
        planStartTime = startTime == null ? "" : startTime;
        planEndTime = endTime == null ? "" : endTime;
        if (tvPublishTime == null) {
            return;
        }
        if (!TextUtils.isEmpty(showText)) {
            tvPublishTime.setText(showText);
            return;
        }
        String label = DateTimeUtils.formatDayTimeSafe(planStartTime);
        tvPublishTime.setText(TextUtils.isEmpty(label) ? TIME_HINT : label);
    }

    /**
     * A seat count of zero or less ignores the whole call, friend count included. A negative
     * friend count becomes 0. Example: (3, -1, "") gives 3 seats, no friends and the account
     * plate. Afterwards the user info is fetched again.
     */
    public void applySelectedSeat(int selectedSeat, int sameWay, String carNo) {
        if (selectedSeat <= 0) {
            return;
        }
        seatCount = selectedSeat;
        hasSamewayFriends = Math.max(sameWay, 0);
        refreshVehicleText(carNo, false);
        refreshInfo();
    }

    private void openDepartureTime() {
        openDepartureTime(2);
    }

    /**
     * The flag is passed to the helper unchanged: 2 from the row tap and the auto dialog, 3 from a
     * submit with no time, 5 from the limit dialog. A start point is required; the end may still
     * be null.
     */
    private void openDepartureTime(int flag) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (publishStartPoint == null) {
            ToastUtil.showToastText("正在获取起点，请稍后");
            return;
        }
        DriverHomeOrderDialogHelper.openTimeSelect(
                fragment,
                false,
                flag,
                publishStartPoint,
                publishEndPoint,
                planStartTime,
                planEndTime,
                timeConfigEntityJson,
                talreVexType()
        );
    }

    /**
     * Opens the seat dialog preset with the current draft values; the chosen values come back
     * through applySelectedSeat.
     */
    private void openSeatSetting() {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        DriverHomeOrderDialogHelper.openSeatSetting(fragment, seatCount, hasSamewayFriends);
    }

    /**
     * Tracking runs first, so every tap is logged, even taps dropped while publishing or offline.
     */
    private void confirmPublishTrip() {
        trackConfirmPublishRideCk();
        if (publishing) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showToastText("无法连接网络,请检查你的网络设置");
            return;
        }
        submitPublishTrip();
    }

    /**
     * The checks run in order: debounce, host activity, fine location permission (showing the
     * authorization dialog), login redirect, start, end, then time. When both times are empty the
     * time picker opens with flag 3 and nothing is published.
     */
    private void submitPublishTrip() {
        if (isFastPublishClick()) {
            return;
        }
        FragmentActivity activity = hostActivity();
        if (activity == null) {
            return;
        }
        if (!new LocationPermissionHelper(activity).isFineLocationGranted()) {
            new LocationPermissionHelper(activity).showAuthorizationDialogForRole("HomeDriverAddressItemV2", 2);
            return;
        }
        if (ActivityJumpUtil.redirectIfNotLoggedIn(activity)) {
            return;
        }
        if (publishStartPoint == null || TextUtils.isEmpty(publishStartPoint.getShort_address())) {
            ToastUtil.showToastText("请输入起点");
            return;
        }
        if (publishEndPoint == null || TextUtils.isEmpty(publishEndPoint.getShort_address())) {
            ToastUtil.showToastText("请输入目的地");
            return;
        }
        if (TextUtils.isEmpty(planStartTime) && TextUtils.isEmpty(planEndTime)) {
            openDepartureTime(3);
            return;
        }
        publishRoute(activity);
    }

    /**
     * The arrival time is the current moment formatted as yyyyMMddHHmmss. All three outcomes go
     * through onCheckFinished, with errors passed as null, so the round never waits forever on
     * this request.
     */
    private void requestCheck(@NonNull MapPointEntity startPoint, @NonNull MapPointEntity endPoint, int token) {
        String arrivalTime = DateTimeUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        PublishRouteCheckParams params = new PublishRouteCheckParams(
                UserManager.getUserCid(),
                arrivalTime,
                startPoint.getLongitude(),
                startPoint.getLatitude(),
                endPoint.getLongitude(),
                endPoint.getLatitude()
        );
        new PublishRouteCheckCase().execute(params, new CaseCallBack<PublishRouteCheckResp>() {
            @Override
            public void onSuccess(PublishRouteCheckResp result) {
                onCheckFinished(result, token);
            }

            @Override
            public void onError(Throwable throwable) {
                onCheckFinished(null, token);
            }

            @Override
            public void onFail(PublishRouteCheckResp result) {
                onCheckFinished(result, token);
            }
        });
    }

    /**
     * Failures still mark this request finished, so the round can settle. The entity then stays
     * null, isInnerCity is false and the route is published as type 7.
     */
    private void requestTalreVexType(@NonNull MapPointEntity startPoint, @NonNull MapPointEntity endPoint, int token) {
        TalreVexTypeRequester.requestTalreVexType(
                startPoint,
                endPoint,
                new TalreVexTypeRequester.TalreVexCallback() {
                    @Override
                    public void onResponse(TalreVexTypeEntity entity) {
                        if (token != addressSelectToken) {
                            return;
                        }
                        talreVexTypeEntity = entity;
                        talreVexFinished = true;
                        settleAddressPrepare(token);
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        if (token != addressSelectToken) {
                            return;
                        }
                        talreVexFinished = true;
                        settleAddressPrepare(token);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        if (token != addressSelectToken) {
                            return;
                        }
                        talreVexFinished = true;
                        settleAddressPrepare(token);
                    }
                }
        );
    }

    /**
     * Missing coordinates finish this request at once with an empty config. A null success
     * response, a failure and a network error also finish it with an empty string.
     */
    private void requestTimeConfig(@NonNull MapPointEntity startPoint, int token) {
        if (TextUtils.isEmpty(startPoint.getLongitude()) || TextUtils.isEmpty(startPoint.getLatitude())) {
            onTimeConfigFinished("", token);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("startLongitude", startPoint.getLongitude());
        params.put("startLatitude", startPoint.getLatitude());
        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", params, new NetClient.ResultCallback<InterTimeConfigEntity>() {
            @Override
            public void onResponse(InterTimeConfigEntity response) {
                String json = response == null ? "" : GsonUtil.toJson(response);
                onTimeConfigFinished(json != null ? json : "", token);
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                onTimeConfigFinished("", token);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                onTimeConfigFinished("", token);
            }
        });
    }

    /**
     * Ignores results from older rounds; otherwise it stores the response, possibly null, and
     * tries to settle.
     */
    private void onCheckFinished(@Nullable PublishRouteCheckResp resp, int token) {
        if (token != addressSelectToken) {
            return;
        }
        addressCheckResp = resp;
        checkFinished = true;
        settleAddressPrepare(token);
    }

    private void onTimeConfigFinished(@NonNull String preCal, int token) {
        if (token != addressSelectToken) {
            return;
        }
        timeConfigEntityJson = preCal;
        timeConfigFinished = true;
        settleAddressPrepare(token);
    }

    /**
     * Acts once all three requests have finished. A CODE_LIMIT_PLACE check shows the popup and
     * stops. Otherwise it needs both points with addresses, no chosen start time and no earlier
     * auto dialog. autoTimeDialogShown is set only if the dialog actually opened.
     */
    private void settleAddressPrepare(int token) {
        if (token != addressSelectToken) {
            return;
        }
        if (!checkFinished || !timeConfigFinished || !talreVexFinished) {
            return;
        }
        if (addressCheckResp != null && addressCheckResp.getCode() == CODE_LIMIT_PLACE) {
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                BulletWindowPopup.showBulletWindow(fragment.getActivity(), addressCheckResp.getWindow_entity());
            }
            return;
        }
        if (publishStartPoint == null
                || TextUtils.isEmpty(publishStartPoint.getShort_address())
                || publishEndPoint == null
                || TextUtils.isEmpty(publishEndPoint.getShort_address())) {
            return;
        }
        if (!TextUtils.isEmpty(planStartTime)) {
            return;
        }
        if (autoTimeDialogShown) {
            return;
        }
        if (showDynamicTimeDialog()) {
            autoTimeDialogShown = true;
        }
    }

    /**
     * Same call as the manual time row tap (flag 2). It returns false only when the fragment is
     * detached or the start is missing.
     */
    private boolean showDynamicTimeDialog() {
        if (fragment == null || !fragment.isAdded() || publishStartPoint == null) {
            return false;
        }
        DriverHomeOrderDialogHelper.openTimeSelect(
                fragment,
                false,
                2,
                publishStartPoint,
                publishEndPoint,
                planStartTime,
                planEndTime,
                timeConfigEntityJson,
                talreVexType()
        );
        return true;
    }

    /**
     * route_type is 3 only when cross_city_type is 1, and 7 otherwise, including when the lookup
     * failed. Both points are non-null here because submitPublishTrip checked them. plan_end_time
     * is sent only when set, and the center coordinates only when a current location is available.
     */
    private void publishRoute(@NonNull FragmentActivity activity) {
        int routeType = isInnerCity() ? 3 : 7;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getUserCid());
        params.put("route_type", String.valueOf(routeType));
        params.put("plan_start_time", planStartTime != null ? planStartTime : "");
        if (!TextUtils.isEmpty(planEndTime)) {
            params.put("plan_end_time", planEndTime);
        }
        params.put("seats_count", String.valueOf(seatCount));
        params.put("has_sameway_friends", String.valueOf(hasSamewayFriends));
        params.put("start_longitude", publishStartPoint.getLongitude());
        params.put("start_latitude", publishStartPoint.getLatitude());
        params.put("start_address", publishStartPoint.getShort_address());
        params.put("start_long_address", longAddress(publishStartPoint));
        params.put("start_baidu_city_id", String.valueOf(cityId(publishStartPoint)));
        params.put("start_baidu_area_name", areaName(publishStartPoint));
        params.put("end_longitude", publishEndPoint.getLongitude());
        params.put("end_latitude", publishEndPoint.getLatitude());
        params.put("end_address", publishEndPoint.getShort_address());
        params.put("end_long_address", longAddress(publishEndPoint));
        params.put("end_baidu_city_id", String.valueOf(cityId(publishEndPoint)));
        params.put("end_baidu_area_name", areaName(publishEndPoint));
        params.put("auto_bidding_enable", "0");
        params.put("record_last_select", "1");
        params.put("txRouteId", "");
        DDLocation location = LocationConverter.convertToBdLocation();
        if (location != null) {
            params.put("center_longitude", String.valueOf(location.lng));
            params.put("center_latitude", String.valueOf(location.lat));
        }

        // The flag and the dialog are set before posting, and every callback below calls
        // finishPublishing first, so the guard and the dialog are always cleared.
        publishing = true;
        showPublishingDialog(activity);
        ChannelHelper.getInstance().postAsync("carpool/support/driver/route", params, new NetClient.ResultCallback<PublishRouteResp>() {
            @Override
            public boolean isForceNetErrorToast() {
                return true;
            }

            // Known failure codes get their own dialogs. Any other non-null response falls back to
            // the default failure handling; a null response shows nothing.
            @Override
            public void onFail(BaseEntity response) {
                finishPublishing();
                if (response instanceof PublishRouteResp && handlePublishRouteFail(activity, (PublishRouteResp) response)) {
                    return;
                }
                if (response != null) {
                    super.onFail(response);
                }
            }

            // An exception message, when present, is shown as a toast; otherwise the default
            // network error handling runs.
            @Override
            public void onNetError(Exception e) {
                finishPublishing();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.showToastText(e.getMessage());
                } else {
                    super.onNetError(e);
                }
            }

            @Override
            public void onResponse(PublishRouteResp publishRouteResp) {
                finishPublishing();
                onPublishRouteSuccess(activity, publishRouteResp, routeType);
            }
        });
    }

    /**
     * Returns true when the code was consumed. 605 opens face detection with the server message.
     * 114002, 114007 and 114008 each show the limit dialog with their own fixed title and message.
     * 5062 shows the server message under a fixed title. 5058 is consumed even when its message is
     * empty and nothing is shown. 114006 goes to DriverStatusHelper.
     */
    private boolean handlePublishRouteFail(@NonNull FragmentActivity activity, @NonNull PublishRouteResp resp) {
        int code = resp.getCode();
        if (code == 605) {
            FaceDetectionActivity.startForMsg(activity, null, resp.getMessage());
            return true;
        }
        if (code == 114002
                || code == 114007
                || code == 114008) {
            String title;
            String message;
            if (code == 114007) {
                title = "抱歉，你不能发布市内行程";
                message = "出发当日市内接单次数已达上限，你可以尝试发布其他日期的行程。";
            } else if (code == 114008) {
                title = "抱歉，你不能发布城际行程";
                message = "出发当日城际接单次数已达上限，你可以尝试发布其他日期的行程。";
            } else {
                title = "抱歉，你不能发布行程";
                message = "出发当日接单次数已达上限，你可以尝试发布其他日期的行程。";
            }
            showPublishLimitDialog(activity, title, message);
            return true;
        }
        if (code == 5062) {
            showKnownDialog(activity, "顺风车夜间安全提示", resp.getMessage());
            return true;
        }
        if (code == 5058) {
            if (!TextUtils.isEmpty(resp.getMessage())) {
                showKnownDialog(activity, resp.getMessage(), "");
            }
            return true;
        }
        if (code == 114006) {
            new DriverStatusHelper().setActivity(activity);
            return true;
        }
        return false;
    }

    /**
     * Re-arms the auto time dialog and stores today's date as an eight-digit yyyyMMdd key. It
     * saves the seat count, then returns to the picker, which resets the draft and the token. The
     * radar screen opens only when a response body exists.
     */
    private void onPublishRouteSuccess(@NonNull FragmentActivity activity, @Nullable PublishRouteResp resp, int routeType) {
        autoTimeDialogShown = false;
        String format = "yyyyMMdd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String key = dateFormat.format(Calendar.getInstance().getTime());
        UserPrefs.getInstance().putStringForUser("sp_credit_active_publish_time", key);
        saveSeatConfigLocal();
        restoreAddressSelection();
        if (resp == null) {
            return;
        }
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("routeId", String.valueOf(resp.getRoute_id()));
        extra.put("routeType", routeType);
        extra.put("selectBusiness", 0);
        extra.put("isPublishedNewly", 1);
        extra.put("isPlusTwo", "1");
        extra.put("group_gray", UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray", 0));
        ThreshDRadarActivity.start(activity, extra, null);
    }

    /**
     * Merges seatNumber into the stored JSON and keeps its other keys. Malformed stored JSON
     * throws, and the preference is then left unchanged.
     */
    private void saveSeatConfigLocal() {
        String value = UserPrefs.getInstance().getStringForUser("sp_auto_grab_order_settings", "");
        try {
            JSONObject json = TextUtils.isEmpty(value) ? new JSONObject() : new JSONObject(value);
            json.put("seatNumber", seatCount);
            UserPrefs.getInstance().putStringForUser("sp_auto_grab_order_settings", json.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears time and seat choices and reseeds seats from defaultSeatCount, so a seat count saved
     * by a successful publish carries over. The token bump discards replies still in flight.
     * Publish points and autoTimeDialogShown are left as they are.
     */
    private void resetPublishDraft() {
        planStartTime = "";
        planEndTime = "";
        seatCount = defaultSeatCount();
        hasSamewayFriends = 0;
        timeConfigEntityJson = "";
        talreVexTypeEntity = null;
        checkFinished = false;
        timeConfigFinished = false;
        talreVexFinished = false;
        addressCheckResp = null;
        addressSelectToken++;
        if (tvPublishTime != null) {
            tvPublishTime.setText(TIME_HINT);
        }
    }

    /**
     * Clears the end in the picker, the host fragment and the draft, and hides the card.
     */
    private void restoreAddressSelection() {
        publishEndPoint = null;
        if (addressView != null) {
            addressView.clearEndAddressView();
        }
        hidePublishCard();
        if (fragment instanceof DriverCarpoolHomeV2Fragment) {
            ((DriverCarpoolHomeV2Fragment) fragment).clearSelectedEndAddress();
        }
    }

    /**
     * Skipped while the activity is finishing; finishPublishing then finds nothing to dismiss.
     */
    private void showPublishingDialog(@NonNull FragmentActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (publishingDialog == null) {
            publishingDialog = new MessageDialog(activity);
            publishingDialog.setCancelable(false);
        }
        publishingDialog.setMessage("");
        if (!publishingDialog.isShowing()) {
            publishingDialog.show();
        }
    }

    private void finishPublishing() {
        publishing = false;
        if (publishingDialog != null && publishingDialog.isShowing()) {
            publishingDialog.dismiss();
        }
    }

    private void showKnownDialog(@NonNull FragmentActivity activity, @NonNull String title, @Nullable String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder()
                .setTitle(title)
                .setMessage(message)
                .setStyle(1)
                .setHide(true)
                .setConfirmText("我知道了")
                .create()
                .show(activity.getSupportFragmentManager(), "HomeDriverPublishKnown");
    }

    /**
     * The cancel button only closes the dialog; the confirm button reopens the time picker with
     * flag 5 so a different date can be chosen.
     */
    private void showPublishLimitDialog(@NonNull FragmentActivity activity, @NonNull String title, @NonNull String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder()
                .setTitle(title)
                .setMessage(message)
                .setStyle(1)
                .setCancelText("我知道了")
                .setConfirmText("更改时间")
                .setConfirmClickListener(view -> openDepartureTime(5))
                .create()
                .show(activity.getSupportFragmentManager(), "HomeDriverPublishLimit");
    }

    /**
     * Copies the speed-up button flag and the lower point distribution onto the cached user info,
     * then stores the response's user info through UserManager.setUserInfo. Network errors only
     * get the default handling.
     */
    private void refreshInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("usercid", UserManager.getUserCid());
        ChannelHelper.getInstance().getAsync("user/base/info/base", params, new NetClient.ResultCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                V3UserInfoEntity current = UserManager.getUserInfo();
                if (current != null
                        && current.getDriverInfo() != null
                        && response != null && response.getUserinfo() != null
                        && response.getUserinfo().getDriverInfo() != null) {
                    current.getDriverInfo().setSpeed_up_button_enable(response.getUserinfo().getDriverInfo().getSpeed_up_button_enable());
                }
                if (current != null && response != null && response.getUserinfo() != null) {
                    current.setLower_point_distribution(response.getUserinfo().getLower_point_distribution());
                }
                if (response != null) {
                    UserManager.setUserInfo(response.getUserinfo());
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * An empty carNo falls back to the account plate. With the refresh flag, seatCount is reset to
     * the maximum before the text is built. Example: no plate, 3 seats and 0 friends give the seat
     * part and the no-friends part joined by " · "; a plate adds a third leading part.
     */
    private void refreshVehicleText(String carNo, boolean refreshDefaultSeatCount) {
        if (tvPublishVehicle == null) {
            return;
        }
        String plate = TextUtils.isEmpty(carNo) ? UserManager.getCarNo() : carNo;
        String friendText = hasSamewayFriends > 0 ? hasSamewayFriends + "位亲友" : "无亲友";
        if (refreshDefaultSeatCount) {
            seatCount = maxSeatCount();
        }
        String seatText = "可提供 " + seatCount + " 个座位";
        if (TextUtils.isEmpty(plate)) {
            tvPublishVehicle.setText(seatText + " · " + friendText);
        } else {
            tvPublishVehicle.setText(plate + " · " + seatText + " · " + friendText);
        }
    }

    /**
     * Does not start any requests; callers that need the preparation round call
     * onStartAndEndSelected afterwards. A start without a short address shows the loading
     * placeholder in the card.
     */
    private void showPublishCard(@Nullable MapPointEntity startPoint, @Nullable MapPointEntity endPoint) {
        publishStartPoint = startPoint;
        boolean hasEnd = endPoint != null && !TextUtils.isEmpty(endPoint.getShort_address());
        if (!hasEnd) {
            publishEndPoint = null;
            hidePublishCard();
            return;
        }
        publishEndPoint = endPoint;
        if (addressView != null) {
            addressView.setVisibility(GONE);
        }
        if (publishCard != null) {
            publishCard.setVisibility(VISIBLE);
        }
        if (tvPublishStart != null) {
            tvPublishStart.setText(addressText(startPoint));
        }
        if (tvPublishEnd != null) {
            tvPublishEnd.setText(endPoint.getShort_address());
        }
        refreshVehicleText("", false);
    }

    /**
     * Reverses the swap and always resets the draft, so hiding the card also invalidates pending
     * requests.
     */
    private void hidePublishCard() {
        if (publishCard != null) {
            publishCard.setVisibility(GONE);
        }
        if (addressView != null) {
            addressView.setVisibility(VISIBLE);
        }
        resetPublishDraft();
    }

    private boolean containsShortAddress(List<MapPointEntity> list, MapPointEntity target) {
        if (target == null || TextUtils.isEmpty(target.getShort_address())) {
            return true;
        }
        String shortAddress = target.getShort_address();
        for (MapPointEntity entity : list) {
            if (entity != null && shortAddress.equals(entity.getShort_address())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A positive cached value is capped at the maximum. Example: cached 6 and 5 car seats give max
     * 4, so the result is 4. Cached 0 gives 4.
     */
    private static int defaultSeatCount() {
        int max = maxSeatCount();
        int cached = cachedSeatCount();
        return cached > 0 ? Math.min(cached, max) : max;
    }

    /**
     * Car seats minus one when the account reports more than one seat; otherwise 4. Example: 7
     * gives 6, while 0 or 1 gives 4.
     */
    private static int maxSeatCount() {
        int car = UserManager.getCarSeats();
        return car > 1 ? car - 1 : 4;
    }

    /**
     * Returns 0 for an empty preference, a missing or null seatNumber, or malformed JSON;
     * defaultSeatCount then uses the maximum.
     */
    private static int cachedSeatCount() {
        String value = UserPrefs.getInstance().getStringForUser("sp_auto_grab_order_settings", "");
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            JSONObject json = new JSONObject(value);
            if (!json.has("seatNumber") || json.isNull("seatNumber")) {
                return 0;
            }
            return json.optInt("seatNumber", 0);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Collapses the friend count to a 0/1 flag for tracking.
     */
    private static int hasFriendFlag(int sameWay) {
        return sameWay > 0 ? 1 : 0;
    }

    /**
     * Placeholder while the start has no short address yet.
     */
    private static String addressText(@Nullable MapPointEntity point) {
        if (point == null || TextUtils.isEmpty(point.getShort_address())) {
            return "正在获取位置信息...";
        }
        return point.getShort_address();
    }

    /**
     * Falls back to the short address when the long one is empty.
     */
    private static String longAddress(@NonNull MapPointEntity point) {
        return TextUtils.isEmpty(point.getLong_address()) ? point.getShort_address() : point.getLong_address();
    }

    /**
     * 0 when the point carries no city.
     */
    private static int cityId(@NonNull MapPointEntity point) {
        return point.getCity() == null ? 0 : point.getCity().getBaidu_city_id();
    }

    private static String areaName(@NonNull MapPointEntity point) {
        return point.getCity() == null || point.getCity().getArea_name() == null ? "" : point.getCity().getArea_name();
    }

    /**
     * Null until the cross-city lookup of the current round succeeds.
     */
    @Nullable
    private Integer talreVexType() {
        return talreVexTypeEntity == null ? null : talreVexTypeEntity.getCross_city_type();
    }

    private boolean isInnerCity() {
        return talreVexTypeEntity != null && talreVexTypeEntity.getCross_city_type() == 1;
    }

    /**
     * Taps within 1000 ms of the last accepted tap are rejected, and a rejected tap does not
     * refresh the timestamp. Example: after an accepted tap at t, t+400 is rejected and t+1200 is
     * accepted. The first tap always passes because the timestamp starts at 0.
     */
    private boolean isFastPublishClick() {
        long current = System.currentTimeMillis();
        long delta = current - lastPublishClickTime;
        if (delta > 0 && delta < 1000) {
            return true;
        }
        lastPublishClickTime = current;
        return false;
    }

    /**
     * Prefers the fragment's activity and falls back to this view's context; returns null when
     * neither is a FragmentActivity.
     */
    @Nullable
    private FragmentActivity hostActivity() {
        if (fragment != null && fragment.getActivity() instanceof FragmentActivity) {
            return (FragmentActivity) fragment.getActivity();
        }
        return getContext() instanceof FragmentActivity ? (FragmentActivity) getContext() : null;
    }

    private String currentCarNo() {
        String plate = UserManager.getCarNo();
        return plate == null ? "" : plate;
    }

    /**
     * Nulls are sent as empty strings, so the event is logged even before any point is chosen.
     */
    private void trackConfirmPublishRideCk() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_city", cityName(publishStartPoint));
        params.put("end_city", cityName(publishEndPoint));
        params.put("start_poi", poiName(publishStartPoint));
        params.put("end_poi", poiName(publishEndPoint));
        params.put("earliest_plan_time", planStartTime == null ? "" : planStartTime);
        params.put("latest_plan_time", planEndTime == null ? "" : planEndTime);
        params.put("seat_num", seatCount);
        params.put("is_have_friend", hasFriendFlag(hasSamewayFriends));
        params.put("car_no", currentCarNo());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_confirm_publish_ride_ck", params);
    }

    private void trackSetPlanTimeBtnCk() {
        HashMap<String, Object> params = new HashMap<>();
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_set_plan_time_btn_ck", params);
    }

    private void trackSetSeatNumBtnCk() {
        HashMap<String, Object> params = new HashMap<>();
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_set_seat_num_btn_ck", params);
    }

    private static String poiName(@Nullable MapPointEntity point) {
        return point == null || point.getShort_address() == null ? "" : point.getShort_address();
    }

    /**
     * Empty when the point, its city or the city name is missing.
     */
    private static String cityName(@Nullable MapPointEntity point) {
        return point == null || point.getCity() == null || point.getCity().getCityName() == null
                ? ""
                : point.getCity().getCityName();
    }

    /**
     * A next number of "1" shows the reward amount; any other valid number shows how many more
     * orders are needed. The general view event fires on every call, the task view event only
     * once. When the task does not qualify, the tag is cleared. Example: open task with "0" clears
     * the tag, and updateView then skips the coupon label.
     */
    private void setDriverMultiOrderData(MultiOrderTaskModel data) {
        if (data != null && data.isOpen() && !TextUtils.isEmpty(data.getNextNumber()) && !"0".equals(data.getNextNumber())) {
            driverMultiOrderInfo = data;
            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
            if ("1".equals(driverMultiOrderInfo.getNextNumber())) {
                builder.appendText("完成本单最高得");
                builder.appendText(driverMultiOrderInfo.getNextReward());
                builder.appendText("元");
            } else {
                builder.appendText("再接");
                builder.appendText("" + driverMultiOrderInfo.getNextNumber());
                builder.appendText("单有奖励");
            }
            AdTrackUtil.onEvent(mContext, "ckd_service_sfc_driver_view_orders_challenge_tags");
            if (!isTrackEvent) {
                OrderEventTracker.trackOrdersTaskView(mContext, 0, driverMultiOrderInfo.getTaskId(), 1, "app_index_address");
                isTrackEvent = true;
            }
            if (addressView != null) {
                addressView.setCouponRewardsContent(builder.getText());
            }
        } else {
            driverMultiOrderInfo = null;
            if (addressView != null) {
                addressView.setCouponRewardsContent("");
            }
        }
    }

    /**
     * The data is stored even when not displayed, so the end picker still receives it. When
     * displayed, a missing whole_toast clears the label.
     */
    private void setDriverIndexDriverCouponData(boolean isShowIndexDriverCouponData,
                                                DriverIndexDriverCouponData driverIndexDriverCouponData) {
        this.driverIndexDriverCouponData = driverIndexDriverCouponData;
        if (addressView == null || !isShowIndexDriverCouponData) {
            return;
        }
        if (driverIndexDriverCouponData == null || driverIndexDriverCouponData.getCoupon_info() == null || TextUtils.isEmpty(driverIndexDriverCouponData.getCoupon_info().getWhole_toast())) {
            addressView.setCouponRewardsContent("");
            return;
        }
        String text = driverIndexDriverCouponData.getCoupon_info().getWhole_toast();
        addressView.setCouponRewardsContent(text);
        if (!isTrackDriverCouponEvent) {
            Map<String, Object> trackMap = new HashMap<>();
            trackMap.put("page_version", "1");
            AdTrackUtil.onEvent(mContext, "ckd_driver_mainpage_coupon_label_view", trackMap);
            isTrackDriverCouponEvent = true;
        }
    }
}
