/*
 * Shows one taxi ride and keeps it current: the launch intent supplies the ride id and entry
 * flags, TaxiOrderVM loads the ride, and each result passes through applyRideDetail into
 * renderRideDetail. renderRideDetail picks the detail fragment for the ride status, places it in
 * fl_order_detail, and then calls updateRideUi, which refreshes or rebuilds the map fragment and
 * restarts the boarding countdown. Event-bus events, activity results and dialog buttons lead back
 * to refreshRideDetail or to TaxiOrderVM calls, whose LiveData results are handled in
 * onViewModelObserved. rideEntity, rideId, orderFragment, mapFragment and selectedPoint are shared
 * by all of these paths. onCreate must bind views and load orderFuncList before getIntentData,
 * because getIntentData can render immediately from a handed-over detail.
 */
package com.belralor.booking.taxi.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.entity.MapPoint;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.TaxiOrangeStarDialog;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.entity.jsonentity.CarTraceListEntity;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.ScreenShotView;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.CancelRideSuccessfullyEvent;
import com.belralor.booking.notification.event.TaxiChangeCallEvent;
import com.belralor.booking.notification.event.TaxiComplainEvent;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.notification.event.TaxiPayEvent;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.PayTypeDialog;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.taxi.entity.GetTaxiOrderDetailEntity;
import com.belralor.booking.taxi.entity.TaxiComplaintEntity;
import com.belralor.booking.taxi.entity.TaxiComplaintedEntity;
import com.belralor.booking.taxi.entity.TaxiDetailViewModel;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.fragment.TaxiMapFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderAboardFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderArrivedFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderBaseFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderCancelFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderCompleteFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderPayFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderRadarFragment;
import com.belralor.booking.taxi.fragment.TaxiOrderRepliedFragment;
import com.belralor.booking.taxi.widget.ChangeCallDialog;
import com.belralor.booking.taxi.widget.TaxiMeterInputMoneyDialog;
import com.belralor.booking.taxi.widget.TaxiOrderPayItem;
import com.belralor.booking.taxi.widget.TaxiOrderTitleItem;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.RideTempCache;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;
import com.belralor.booking.widget.JDAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.report.AppLogger;
import app.ui.CmsConfigCache;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view model comes from createViewModel, which also prepares detailViewModel and
 * secureViewModel. Three handlers drive timed work: countdownHandler ticks the boarding countdown,
 * timeoutHandler runs the waiting-state refreshes and the destination tip, and workHandler runs
 * the delayed payment binding. onStop clears all three, and onResume restarts only the countdown.
 */
public class TaxiOrderActivity extends BaseActivityWithVM<TaxiOrderVM> {

    //目的地重新搜索的requestCode
    public static final int REQUEST_SELECT_POINT = 1001;

    /**
     * onActivityResult treats request codes 1 to 6 alike. It sends the picked point straight to
     * viewModel.cancelRide and passes the request code as the last argument. Code 1 is also the
     * code the destination tip dialog uses when it opens the address picker.
     */
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_6 = 6;

    //防疫登记
    public static final int REQUEST_EPIDEMIC_REGISTER = 1003;

    /**
     * handleDetailEvent writes the new ride id back under the literal "taxiRideId", which must
     * stay equal to this key so the intent matches the current ride.
     */
    public static final String EXTRA_TAXI_RIDE_ID = "taxiRideId";

    public static final String EXTRA_IS_FROM_PUSH = "isFromPush";

    /**
     * When this extra is 1002, renderRideDetail passes 1002 to TaxiOrderRepliedFragment for a
     * status 2 ride while repliedFlag is false. A 1002 detail event sets the same value at
     * runtime.
     */
    public static final String EXTRA_WHICH = "which";

    public static final String EXTRA_IS_FROM_PLACE_ORDER = "isFromPlaceOrder";

    public static final String EXTRA_IS_BACK_TO_HOME = "isBackToHome";

    public static final String EXTRA_IS_SHOW_ADD_DEST = "isShowAddDest";

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;

    /**
     * 172800000 ms is 48 hours. A payment result of 1 opens the cancel-reason screen only when the
     * ride's cancel_time is less than this long ago.
     */
    public static final long CANCEL_FEEDBACK_WINDOW_MS = 172800000L;

    /**
     * A caller sets this static before starting the activity. onCreate moves it into
     * initialOrderDetail and nulls it, so only one launch consumes it. getIntentData then renders
     * from it instead of loading the ride.
     */
    public static GetTaxiOrderDetailEntity pendingOrderDetail;

    public TaxiRideEntity rideEntity;//行程数据

    public TaxiOrderBaseFragment orderFragment;//行程处理子fragment

    public int which;

    public boolean fromPush;//是否从push页面跳转过来

    public long rideId;//行程ID

    public ConfigDynamicConfig.TaxiDetail_OrderStatusSortedFuncListEntity orderFuncList;//业务管理列表配置

    public SecureViewModel secureViewModel;

    public TaxiMapFragment mapFragment;

    public PayFragment payFragment;

    public final String mapProcessSuffix = ":map";

    //等待应答状态下自动刷新的次数
    public int refreshRetries = 0;

    /**
     * 自动刷新时，只在行程已不是等待应答状态时渲染
     */
    public boolean skipRideRender = false;

    //首次进入时显示地图加载图
    public boolean firstLoad = true;

    //广告显示标志位
    public boolean abordAdShowed = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. It
     * holds only the 500 ms pay-fragment binding runnables, and onStop drops any that are still
     * pending.
     */
    public Handler workHandler = new Handler();
    public Runnable pendingPayRunnable;
    public Runnable orderTypeRunnable;

    /**
     * This handler carries the delayed UI steps: the 600 ms slide-up refreshes, the 500 ms removal
     * of a replaced map fragment and the 300 ms screenshot exit. onStop does not clear it, so each
     * of its runnables checks isFinishing or isDestroyed where that matters.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    public boolean finishAdShowed = false;//完结广告是否已显示
    public boolean repliedAdShowed = false;//接单广告是否显示
    public boolean adDialogShowing = false;//弹窗广告是否已显示
    public GetTaxiOrderDetailEntity initialOrderDetail;//从创单入口带入的详情数据

    public boolean fromPlaceOrder;
    public boolean backToHome;
    /**
     * onCreate posts the set-destination tip (timeoutHandler what 2) one second after start, but
     * only when this value is 1.
     */
    public int showAddDest;

    public TaxiDetailViewModel detailViewModel;

    /**
     * Holds the point from the last address-picker result. The confirm dialog, the
     * cancelRideResult and submitResult observers and trackModifyArrive all read it after the view
     * model call returns.
     */
    public MapPointEntity selectedPoint;

    public TaxiMeterInputMoneyDialog meterInputDialog;

    public AlertDialog reassignDialog;
    public TaxiOrangeStarDialog orangeStarDialog;
    /**
     * Read only in the status 2 branch of renderRideDetail. While it is false, a which of 1002 is
     * passed on to the replied fragment; otherwise 0 is passed.
     */
    public boolean repliedFlag;
    public AlertDialog complaintDialog;
    public AlertDialog destTipDialog;

    /**
     * 上次的sctx类型
     */
    public int lastSctxSdk = -100;

    /**
     * 上次刷新时间
     */
    public long lastRefreshMs = 0;
    /**
     * 最小刷新间隔，默认五秒
     */
    public long refreshIntervalMs = 5 * 1000;

    @BindView(R.id.iv_map_loading)
    ImageView ivMapLoading;

    @BindView(R.id.tv_radar_time)
    TextView tv_radar_time;

    @BindView(R.id.cl_radar_bg)
    ConstraintLayout cl_radar_bg;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    //行程详情fragment的显示区域
    @BindView(R.id.fl_order_detail)
    FrameLayout fl_order_detail;

    @BindView(R.id.taxi_order_title_pay)
    TaxiOrderTitleItem taxi_order_title_pay;

    @BindView(R.id.fl_root)
    FrameLayout fl_root;
    @BindView(R.id.fl_cover)
    FrameLayout fl_cover;
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.fl_touch_container)
    FrameLayout flTouchContainer;

    @BindView(R.id.jdAdView)
    JDAdView jdAdView;

    @BindView(R.id.submitScreenShot)
    ScreenShotView submitScreenShot;

    @BindView(R.id.tv_detail_company_pay_error)
    TextView tv_detail_company_pay_error;

    //上车倒计时，arg1为剩余秒数
    @SuppressLint("HandlerLeak")
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new StringBuilder().append("handleMessage() - remainSeconds = ").append(msg.arg1);
            // arg1 holds the seconds left. Each message shows that value and posts the next one
            // with arg1 minus one a second later, so the chain continues until a message arrives
            // with 0. For example, arg1 3 shows 00:03 in the format of updateCountdownText, which
            // is "0:03", then 2, then 1, and the message with 0 shows the late bubble instead.
            int time = msg.arg1;
            if (time > 0) {
                updateCountdownText(time);
                Message message = Message.obtain();
                message.arg1 = time - 1;
                countdownHandler.sendMessageDelayed(message, 1000);
            } else {
                // Reached when the countdown reaches 0, or immediately if a message is sent with a
                // non-positive value.
                showLateBubble();
            }
        }
    };

    //what 1：等待应答时定时刷新；what 2：提示设置目的地
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The tip appears only while the ride is still waiting for a driver (status 1). In
                // any other status the message is dropped without a dialog.
                case 2:
                    if (rideEntity == null || rideEntity.getStatus() != 1) {
                        return;
                    }
                    destTipDialog = new AlertDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setTitle("你可以提前设置目的地");
                    builder.setMessage("设置目的地，司机将更愿意接单！");
                    builder.setConfirmText("去设置");
                    builder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.trackViewOnClick(view);
                            destTipDialog.dismiss();
                            // The picker result comes back with REQUEST_CODE_1, so
                            // onActivityResult sends it straight to cancelRide without the
                            // confirmation dialog that REQUEST_SELECT_POINT shows.
                            MapEditAddressActivity.launchForResult((TaxiOrderActivity) context, null, "想要去哪儿？", REQUEST_CODE_1);
                        }
                    });
                    builder.setCancelText("暂不设置");
                    builder.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.trackViewOnClick(view);
                            destTipDialog.dismiss();
                        }
                    });
                    destTipDialog.setBuilder(builder);
                    destTipDialog.show(getSupportFragmentManager(), logTag);
                    break;
                case 1:
                    // Auto refresh stops as soon as the ride is no longer waiting.
                    // renderRideDetail also removes every timeoutHandler message once the status
                    // is not 1.
                    if (rideEntity == null || rideEntity.getStatus() != 1) {
                        return;
                    }
                    // Setting skipRideRender before the reload makes applyRideDetail skip
                    // rendering if the ride is still waiting, which avoids rebuilding the radar
                    // view every cycle. The ride is re-rendered only once its status has changed.
                    skipRideRender = true;
                    refreshRideDetail();
                    refreshRetries++;
                    if (refreshRetries < 3) {
                        // The delay grows with each retry. onCreate schedules the first refresh at
                        // 30 s. Then refreshRetries becomes 1 and the next delay is 60 s; then it
                        // becomes 2 and the delay is 90 s; after the third refresh refreshRetries
                        // is 3 and nothing more is posted. That gives refreshes at 30 s, 90 s and
                        // 180 s.
                        timeoutHandler.sendEmptyMessageDelayed(1, refreshRetries * 30000 + 30000L);
                    }
                    break;
            }
        }
    };

    /**
     * bindPayFragment attaches this listener to the pay fragment. Failure, network error and
     * success each close the fare-entry dialog if it is still showing.
     */
    public TaxiOrderPayItem.RequestResultListener payItemListener = new TaxiOrderPayItem.RequestResultListener() {
        @Override
        public void onFail3() {
            if (meterInputDialog != null && meterInputDialog.isShowing()) {
                meterInputDialog.dismiss();
            }
        }

        @Override
        public void onNetError3() {
            if (meterInputDialog != null && meterInputDialog.isShowing()) {
                meterInputDialog.dismiss();
            }
        }

        @Override
        public void onSuccess() {
            if (meterInputDialog != null && meterInputDialog.isShowing()) {
                meterInputDialog.dismiss();
            }
        }
    };

    /**
     * Does nothing for a null context or a ride id of 0. The ride is marked as not from a push,
     * and showAddDest set to 1 makes onCreate post the destination tip.
     */
    public static void launchOrderFromPlaceOrder(Context context, long rideId, boolean isFromPlaceOrder, int showAddDest) {
        if (context != null && rideId != 0) {
            Intent intent = new Intent(context, TaxiOrderActivity.class);
            intent.putExtra(EXTRA_TAXI_RIDE_ID, rideId);
            intent.putExtra(EXTRA_IS_FROM_PUSH, false);
            intent.putExtra(EXTRA_IS_FROM_PLACE_ORDER, isFromPlaceOrder);
            intent.putExtra(EXTRA_IS_SHOW_ADD_DEST, showAddDest);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK on Android.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Like launchOrderFromPlaceOrder, but sets the back-to-home flag, which finishOrGoHome reads
     * when the user leaves the page.
     */
    public static void launchOrderBackToHome(Context context, long rideId, boolean isFromPlaceOrder, boolean isBackToHome) {
        if (context != null && rideId != 0) {
            Intent intent = new Intent(context, TaxiOrderActivity.class);
            intent.putExtra(EXTRA_TAXI_RIDE_ID, rideId);
            intent.putExtra(EXTRA_IS_FROM_PUSH, false);
            intent.putExtra(EXTRA_IS_FROM_PLACE_ORDER, isFromPlaceOrder);
            intent.putExtra(EXTRA_IS_BACK_TO_HOME, isBackToHome);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // The transition is suppressed only when the caller is an Activity and the ride comes
            // from placing an order; other entries keep the default animation.
            if (isFromPlaceOrder && context instanceof Activity) {
                //从下单页进入时不使用切换动画
                ((Activity) context).overridePendingTransition(0,0);
            }
        }

    }


    /**
     * Marks the entry as a push and forwards which; a value of 1002 changes how a status 2 ride is
     * shown. Does nothing for a null context or a ride id of 0.
     */
    public static void launchOrderFromPush(Context ctx, long rideId, int which) {
        if (ctx == null || rideId == 0) {
            return;
        }
        Intent intent = new Intent(ctx, TaxiOrderActivity.class);
        intent.putExtra(EXTRA_TAXI_RIDE_ID, rideId);
        intent.putExtra(EXTRA_IS_FROM_PUSH, true);
        intent.putExtra(EXTRA_WHICH, which);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * secureViewModel is fetched again on every call, while detailViewModel is created only once
     * under the lock. ViewModelProviders returns the same instance for the same owner, so repeat
     * calls are harmless. createViewModel calls this method, so both exist once the activity's
     * view model has been created.
     */
    public final TaxiDetailViewModel initViewModels() {
        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);
        synchronized (this) {
            if (detailViewModel == null) {
                detailViewModel = ViewModelProviders.of(this).get(TaxiDetailViewModel.class);
            }
        }
        return detailViewModel;
    }

    @Override
    public TaxiOrderVM createViewModel() {
        initViewModels();
        return new ViewModelProvider(this).get(TaxiOrderVM.class);
    }

    @Override
    public void onViewModelObserved() {
        // The result pairs the ride (t1) with an amount (t2). Both are passed together so the
        // fragments created for statuses 4 to 7 receive the amount.
        viewModel.rideDetail.observe(this, taxiRideEntityIntegerResultGatherTpl -> {
            TaxiRideEntity tmpEntity = taxiRideEntityIntegerResultGatherTpl.t1;
            Integer review_beike_amount = taxiRideEntityIntegerResultGatherTpl.t2;
            applyRideDetail(tmpEntity, review_beike_amount);
        });

        viewModel.rideDetailFailed.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean failed) {
                ll_empty.setVisibility(failed ? View.VISIBLE : View.GONE);
            }
        });

        viewModel.cancelRideResult.observe(this, new Observer<ResultGatherTpl<BaseEntity, Boolean>>() {
            @Override
            public void onChanged(ResultGatherTpl<BaseEntity, Boolean> entityResultGatherTpl) {

                // Without an attached map, this observer returns early and skips the toast, the
                // refresh and the tracking as well.
                if (mapFragment == null || !mapFragment.isAdded()) return;

                // t2 true means the destination change succeeded: the map marker moves to
                // selectedPoint and the ride reloads. trackModifyArrive runs for both outcomes
                // with the response entity.
                if (entityResultGatherTpl.t2) {
                    mapFragment.onLocationUpdate(
                            new MapPoint(selectedPoint.getLatitude(), selectedPoint.getLongitude(), selectedPoint.getShort_address(), selectedPoint.getLong_address(), selectedPoint.getUid(), -1));
                    ToastUtil.showToastText("目的地修改成功，请提醒司机在「示例出租车司机端」中查看修改后的行程路线。");
                    refreshRideDetail();
                }

                trackModifyArrive(entityResultGatherTpl.t1);
            }
        });

        viewModel.submitResult.observe(this, new Observer<ResultGatherTpl<BaseEntity, Integer>>() {

            // True only when t2 is non-null and equal to 1, 2 or 3. For those values the map
            // marker is left where it is.
            private boolean isPendingStatus(ResultGatherTpl<BaseEntity, Integer> result) {
                return result != null && result.t2 != null && (1 == result.t2 ||
                        2 == result.t2 ||
                        3 == result.t2);
            }

            @Override
            public void onChanged(ResultGatherTpl<BaseEntity, Integer> result) {

                // The toast needs an attached map, but the refresh and the tracking event below
                // run even without one.
                if (mapFragment != null && mapFragment.isAdded()) {
                    if (!isPendingStatus(result)) {
                        mapFragment.onLocationUpdate(
                                new MapPoint(selectedPoint.getLatitude(), selectedPoint.getLongitude(), selectedPoint.getShort_address(), selectedPoint.getLong_address(), selectedPoint.getUid(), -1));
                    }

                    ToastUtil.showToastText("目的地设置成功");
                }

                refreshRideDetail();

                Map<String, Object> params = new HashMap<>();
                if (rideEntity != null) {
                    params.put("order_id", rideEntity.getTaxi_ride_id());
                    params.put("status", rideEntity.getStatus());
                }
                if (result != null) {
                    params.put("source", result.t2);
                }

                if (selectedPoint != null) {
                    params.put("selectEnd_type", selectedPoint.getSelect_type());
                    params.put("end_lng", selectedPoint.getLongitude());
                    params.put("end_lat", selectedPoint.getLatitude());
                    params.put("end_address", selectedPoint.getShort_address());
                    params.put("end_uids", selectedPoint.getUid());
                }
                AdTrackUtil.onEvent(TaxiOrderActivity.this.context, "ckd_czc_yz_setting_endPoi", params);


            }
        });

        // The ad list requested by applyRideDetail arrives here and is handed to the current
        // detail fragment.
        viewModel.getDetailAd().observe(this, this::forwardListToFragment);


        // An overview rect fits the map without a reset (false); the reset variant below passes
        // true. Both are ignored while no map fragment is attached.
        detailViewModel.observeOverview(this, new Observer<Rect>() {
            @Override
            public void onChanged(Rect rect) {
                if (mapFragment == null || !mapFragment.isAdded()) {
                    return;
                }
                mapFragment.fitMapToRoute(rect, false);
            }

        });

        detailViewModel.observeResetOverview(this, new Observer<Rect>() {
            @Override
            public void onChanged(Rect rect) {

                if (mapFragment == null || !mapFragment.isAdded()) {
                    return;
                }
                mapFragment.fitMapToRoute(rect, true);
            }

        });


        // ETA updates only cause throttled refreshes while the boarding-stage fragment is shown.
        // With any other detail fragment they do nothing here.
        detailViewModel.observerETAInfo(this, new Observer<TaxiDetailViewModel.ETAInfo>() {
            @Override
            public void onChanged(TaxiDetailViewModel.ETAInfo etaInfo) {
                if (orderFragment instanceof TaxiOrderAboardFragment && orderFragment.isAdded()) {
                    refreshOrderThrottled();
                }
            }
        });

        detailViewModel.observerNearbyCarListModify(this, new Observer<CarTraceListEntity>() {
            @Override
            public void onChanged(CarTraceListEntity carTraceListEntity) {
                if (orderFragment instanceof TaxiOrderRadarFragment && orderFragment.isAdded()) {
                    ((TaxiOrderRadarFragment) orderFragment).onCarTrace(carTraceListEntity);
                }
            }
        });
        // Second step of the complaint chain. A TaxiComplainEvent loads whether the ride was
        // already complained about, and only when has_complained is 0 does this observer request
        // the complaint prompt, which the next observer shows.
        viewModel.getFeedbackComplainedLive().observe(this, new Observer<TaxiComplaintedEntity>() {
            @Override
            public void onChanged(TaxiComplaintedEntity taxiComplaintedEntity) {
                if (rideEntity == null || taxiComplaintedEntity == null) {
                    return;
                }
                if (taxiComplaintedEntity.getHas_complained() == 0) {
                    queryComplaintStatus(rideEntity.getTaxi_ride_id());
                }
            }
        });

        viewModel.getFeedbackComplainLive().observe(this, new Observer<TaxiComplaintEntity>() {
            @Override
            public void onChanged(final TaxiComplaintEntity data) {
                if (data == null) {
                    return;
                }
                // A null head_title means the server has no prompt to show, so no dialog appears.
                // An open complaint dialog is dismissed first so that only one is shown at a time.
                if (data.getHead_title() != null) {
                    if (complaintDialog != null && complaintDialog.isAdded() && complaintDialog.isShowing()) {
                        complaintDialog.dismiss();
                        complaintDialog = null;
                    }
                    complaintDialog = new AlertDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setTitle(data.getHead_title());
                    builder.setMessage(data.getSub_title());
                    builder.setStyle(9);
                    builder.setConfirmText(data.getPositive_btn());
                    builder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.trackViewOnClick(view);
                            complaintDialog.dismiss();
                            // The confirm button turns the speed option off (value 0), but only
                            // for case_type 5. Every confirm is tracked with type 2 and every
                            // cancel with type 1.
                            if (rideEntity != null && data.getCase_type() == 5) {
                                applyRideSpeed(rideEntity.getTaxi_ride_id(), 0);
                            }
                            trackComplaintClick(2, data.getCase_type());

                        }

                    });
                    builder.setCancelText(data.getNegative_btn());
                    builder.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.trackViewOnClick(view);
                            // The cancel button opens the complaint form with the ride and the
                            // complaint fields taken from this prompt.
                            TaxiComplainActivity.start(TaxiOrderActivity.this,
                                    rideEntity,
                                    data.getComplaint_type(),
                                    data.getComplaint_title(),
                                    data.getNeed_cancel(),
                                    data.getNeed_resubmit(), data.getCase_type());

                            complaintDialog.dismiss();
                            trackComplaintClick(1, data.getCase_type());

                        }
                    });
                    complaintDialog.setBuilder(builder);
                    complaintDialog.show(getSupportFragmentManager(), logTag);
                    Map<String, Object> params = new HashMap<>();
                    if (rideEntity != null) {
                        params.put("order_id", rideEntity.getTaxi_ride_id());
                        params.put("status_p", rideEntity.getStatus());
                    }
                    params.put("title", data.getHead_title());
                    params.put("case_type", data.getCase_type());
                    AdTrackUtil.onEvent(TaxiOrderActivity.this, "ckd_service_complaint_pop_view", params);

                }
            }
        });

        detailViewModel.observeMapUpdate(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (type == 1) {

                    // The idle handler waits until the main queue has no more work, and the
                    // relayout then runs 600 ms later. queueIdle returns false so the handler is
                    // removed after one run.
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    try {
                                        if (orderFragment != null && orderFragment.isAdded()) {
                                            orderFragment.updateSlideUpLayout();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 600);
                            return false;
                        }
                    });

                } else if (type == 3) {
                    if ((isFinishing() || isDestroyed())) {
                        return;
                    }

                    if (orderFragment == null || !orderFragment.isAdded()) {
                        return;
                    }

                    // Type 3 only shifts the overview offset of the attached detail fragment; any
                    // type other than 1 or 3 is ignored.
                    orderFragment.updateOverViewOffset();

                }
            }
        });

        viewModel.getPopupAd().observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> adEntityVO) {
                if (adEntityVO != null && adEntityVO.size() > 0) {
                    // Only the first ad of a non-empty list is shown. An empty or null list leaves
                    // the ad view as it is.
                    showJdAd(adEntityVO.get(0));
                }
            }
        });

    }


    /**
     * 把行程广告列表交给当前详情fragment
     */
    private void forwardListToFragment(List list) {
        // Empty or null lists are ignored here. Clearing the fragment's ads is done by
        // applyRideDetail, which calls setRideAdList(null) directly.
        if (list == null || list.size() < 1) {
            return;
        }

        if (orderFragment == null || !orderFragment.isAdded()) {
            return;
        }
        orderFragment.setRideAdList(list);
    }

    /**
     * Used as the confirm action of the in-appeal payment warning in confirmPayment.
     */
    private void onPayViewClicked(View v) {
        showPayFragment();
    }

    private boolean showCancelFeedback(CancelRideSuccessfullyEvent event) {
        ToastUtil.showToastText(getString(R.string.cancel_trip_toast_content));
        Map<String, Object> params = new HashMap<>();
        params.put("order_id",rideId);
        params.put("msg",event.getToast());
        AdTrackUtil.onEvent(this,"ckd_czc_cancel_feedback_view",params);
        // Returning false removes the idle handler, so the toast and the tracking event run only
        // once per cancel event.
        return false;
    }

    private void onMeterConfirm(int review_beike_amount, View v) {
        // Reads the fare and toll values from the dialog at click time, not at the moment the
        // dialog was built.
        checkPaymentAmount(meterInputDialog.getPrice(), meterInputDialog.getTollsFee(), review_beike_amount);
    }

    public final void trackComplaintClick(int type, int case_type) {
        Map<String, Object> params = new HashMap<>();
        if (rideEntity != null) {
            params.put("order_id", rideEntity.getTaxi_ride_id());
            params.put("status_p", rideEntity.getStatus());
        }
        params.put("type", type);
        params.put("case_type", case_type);
        AdTrackUtil.onEvent(this, "ckd_service_click_complaint_pop", params);
    }

    /**
     * Closes the radar fragment's dialogs and the destination tip. This runs before a 1002 event
     * and before the timeout dialog, so their dialogs do not stack on top of the radar's.
     */
    public final void clearRadarState() {
        if (orderFragment instanceof TaxiOrderRadarFragment) {
            ((TaxiOrderRadarFragment) orderFragment).dismissDialogs();
            orderFragment.dismissAlertDialog();
        }
        if (destTipDialog != null && destTipDialog.isAdded() && destTipDialog.isShowing()) {
            destTipDialog.dismiss();
        }
    }

    public final void trackModifyArrive(BaseEntity taxiBaseEntity) {
        // Reports the ride's current destination (to_poi) as point 1 and the picked point as point
        // 2, together with the server code and message. It does nothing when any of the three
        // inputs is null.
        if (rideEntity == null || taxiBaseEntity == null || selectedPoint == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getTaxi_ride_id());
        params.put("code", taxiBaseEntity.getCode());
        params.put("msg", taxiBaseEntity.getMessage());
        params.put("lat_1", rideEntity.getTo_poi().getLatitude());
        params.put("lng_1", rideEntity.getTo_poi().getLongitude());
        params.put("lat_2", selectedPoint.getLatitude());
        params.put("lng_2", selectedPoint.getLongitude());
        AdTrackUtil.onEvent(TaxiOrderActivity.this.context, "ckd_service_czc_passenger_click_modifyArrive", params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taxi_order;
    }

    /**
     * 根据行程状态切换详情fragment
     */
    public final void renderRideDetail(TaxiRideEntity taxiRideEntity, int review_beike_amount) {
        // Stores the ride first, so helpers called below, such as updateRideUi and showWaitingPay,
        // read the new data. A null ride leaves everything unchanged.
        if (taxiRideEntity == null) {
            return;
        }
        rideEntity = taxiRideEntity;

        AppLogger.instance.info(logTag, "onTaxiRideDetailBack status = " + taxiRideEntity.getStatus());
        boolean productChanged = false;
        // A render always ends the skip mode that the auto refresh may have set.
        skipRideRender = false;

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) taxi_order_title_pay.getLayoutParams();
        // Each render places the pay title bar 20 dp below the status bar, then hides it with
        // alpha 0. Only showWaitingPay or a successful checkPaymentAmount make it visible again.
        param.topMargin = app.util2.ScreenUtil.getStatusBarHeightRes(context) + (int) app.util2.ScreenUtil.dpToPxDefault(20);
        taxi_order_title_pay.setLayoutParams(param);
        taxi_order_title_pay.setAlpha(0);
        cl_radar_bg.setVisibility(View.GONE);
        taxi_order_title_pay.setVisibility(View.GONE);

        // 如果现在订单状态不是等待接单中
        if (taxiRideEntity.getStatus() != 1) {
            // Once the ride leaves status 1, this removes the remaining auto refreshes, a pending
            // destination tip and the delayed first refreshOrderThrottled call, because all of
            // them are posted on timeoutHandler.
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        }

        FragmentTransaction tansaction = getSupportFragmentManager().beginTransaction();

        // A system-closed ride shows the cancel fragment whatever its status. The fragment is
        // updated in place if one is already attached.
        if (taxiRideEntity.getSystem_closed() == 1) {
            setDetailTopMargin(32);
            if (orderFragment instanceof TaxiOrderCancelFragment && orderFragment.isAdded()) {
                TaxiOrderCancelFragment fragment = (TaxiOrderCancelFragment) orderFragment;
                fragment.setRideAndRender(taxiRideEntity);
            } else {
                orderFragment = TaxiOrderCancelFragment.newInstance(taxiRideEntity, orderFuncList.getcancelled());
            }
            productChanged = true;
        } else {
            // Each status branch reuses an attached fragment of the matching class and updates it;
            // otherwise it creates a new one from the orderFuncList entry for that stage. The top
            // margin is 0 dp for the waiting radar and 32 dp for the other stages.
            switch (taxiRideEntity.getStatus()) {
                case 1://司机尚未接单，行程处于等待应答状态
                {
                    setDetailTopMargin( 0);
                    if (orderFragment instanceof TaxiOrderRadarFragment && orderFragment.isAdded()) {
                        ((TaxiOrderRadarFragment) orderFragment).setRide(taxiRideEntity);
                    } else {
                        orderFragment = TaxiOrderRadarFragment.newInstance(taxiRideEntity, orderFuncList.getradar());
                    }
                    productChanged = true;
                }
                break;
                case 2://司机已接单
                {
                    setDetailTopMargin(32);
                    if (orderFragment instanceof TaxiOrderRepliedFragment && orderFragment.isAdded()) {
                        TaxiOrderRepliedFragment fragment = (TaxiOrderRepliedFragment) orderFragment;
                        // which is passed to the replied fragment only if it is 1002 and
                        // repliedFlag is still false; in every other case 0 is passed.
                        if (which == 1002 && !repliedFlag) {
                            fragment.updateRide(taxiRideEntity, which);
                        } else {
                            fragment.updateRide(taxiRideEntity, 0);
                        }
                    } else if (which == 1002 && !repliedFlag) {
                        orderFragment = TaxiOrderRepliedFragment.newInstance(taxiRideEntity, orderFuncList.getreplied(), which);
                    } else {
                        orderFragment = TaxiOrderRepliedFragment.newInstance(taxiRideEntity, orderFuncList.getreplied(), 0);
                    }
                    productChanged = true;
                }
                break;
                case 3:
                {
                    setDetailTopMargin(32);
                    if (orderFragment instanceof TaxiOrderRepliedFragment && orderFragment.isAdded()) {
                        ((TaxiOrderRepliedFragment) orderFragment).updateRide(taxiRideEntity, 0);
                    } else {
                        orderFragment = TaxiOrderRepliedFragment.newInstance(taxiRideEntity, orderFuncList.getreplied(), 0);
                    }
                    productChanged = true;
                }
                break;
                case 4:
                {
                    setDetailTopMargin(32);
                    if (orderFragment instanceof TaxiOrderAboardFragment && orderFragment.isAdded()) {
                        ((TaxiOrderAboardFragment) orderFragment).bindRideEntity(taxiRideEntity);
                    } else {
                        orderFragment = TaxiOrderAboardFragment.newInstance(taxiRideEntity, orderFuncList.getaboard(), review_beike_amount);
                    }
                    productChanged = true;
                }
                break;
                case 5://等待支付
                {
                    setDetailTopMargin( 32);
                    // A positive single_price is required before a payment screen is chosen.
                    // Without it, the else branch below shows the arrived fragment.
                    if (!TextUtils.isEmpty(taxiRideEntity.getSingle_price()) && Float.parseFloat(taxiRideEntity.getSingle_price()) > 0) {
                        if (taxiRideEntity.getIs_taximeter_price() == 1) {
                            if (orderFragment instanceof TaxiOrderArrivedFragment && orderFragment.isAdded()) {
                                ((TaxiOrderArrivedFragment) orderFragment).onRideUpdated(taxiRideEntity);
                            } else {
                                orderFragment = TaxiOrderArrivedFragment.newInstance(taxiRideEntity, orderFuncList.getarrived(), review_beike_amount);
                            }

                            // A taximeter-priced ride waiting for payment closes any open fare-entry
                            // dialog and opens a new one on every render of this status. Its confirm
                            // goes through checkPaymentAmount.
                            if (meterInputDialog != null && meterInputDialog.isShowing()) {
                                meterInputDialog.dismiss();
                            }
                            // A fresh fare-entry dialog is created on every render of this state
                            // and filled with extra_fee and single_price. Its confirm goes to
                            // checkPaymentAmount through onMeterConfirm.
                            meterInputDialog = new TaxiMeterInputMoneyDialog();
                            meterInputDialog.setFeeData(taxiRideEntity.getExtra_fee() + "", taxiRideEntity.getSingle_price());
                            meterInputDialog.setConfirmListener(v -> onMeterConfirm(review_beike_amount, v));
                            meterInputDialog.showDialog(getSupportFragmentManager());
                        } else {
                            // For a fixed price (taximeter flag not 1), showWaitingPay builds the
                            // pay fragment and commits it with its own transaction.
                            showWaitingPay(review_beike_amount);
                        }

                    } else {
                        if (orderFragment instanceof TaxiOrderArrivedFragment && orderFragment.isAdded()) {
                            ((TaxiOrderArrivedFragment) orderFragment).onRideUpdated(taxiRideEntity);
                        } else {
                            orderFragment = TaxiOrderArrivedFragment.newInstance(taxiRideEntity, orderFuncList.getarrived(), review_beike_amount);
                        }
                    }
                    productChanged = true;

                }
                break;
                case 6://完成（已支付）
                case 7: {
                    setDetailTopMargin( 32);
                    dismissPayTypeDialog();
                    if (orderFragment instanceof TaxiOrderCompleteFragment && orderFragment.isAdded()) {
                        ((TaxiOrderCompleteFragment) orderFragment).bindRide(taxiRideEntity);
                    } else {
                        // replace tells the complete fragment whether another detail fragment was
                        // shown before it. It is false only when the page opens directly on a
                        // completed ride.
                        boolean replace = orderFragment != null;
                        orderFragment = TaxiOrderCompleteFragment.newInstance(taxiRideEntity, orderFuncList.getpaid(), review_beike_amount, replace);
                    }
                    // A completed ride closes any fare-entry dialog still open from the payment
                    // stage.
                    BaseBottomDialogFragment dialog = meterInputDialog;
                    if (dialog != null && dialog.isShowing()) {
                        meterInputDialog.dismiss();
                    }
                    productChanged = true;
                }
                break;
                case 8://取消
                {
                    // After a timeout cancel, productChanged stays false, so the fragment is not
                    // swapped and updateRideUi is not called; only the timeout dialog appears.
                    if (taxiRideEntity.getCancel_type().equals("2")) {
                        //等待应答超时取消
                        showTimeoutDialog();
                    } else {
                        setDetailTopMargin( 32);
                        if (orderFragment instanceof TaxiOrderCancelFragment && orderFragment.isAdded()) {
                            TaxiOrderCancelFragment fragment = (TaxiOrderCancelFragment) orderFragment;
                            fragment.setRideAndRender(taxiRideEntity);
                        } else {
                            orderFragment = TaxiOrderCancelFragment.newInstance(taxiRideEntity, orderFuncList.getcancelled());
                        }
                        productChanged = true;
                    }

                }
                break;
                default://其他
                {
                    // Unknown statuses keep the current orderFragment and commit it into the
                    // container again.
                    productChanged = true;
                    break;
                }
            }
        }
        if (productChanged) {
            // commitAllowingStateLoss lets a render that arrives after onSaveInstanceState go
            // ahead instead of throwing.
            tansaction.setCustomAnimations(R.animator.fragment_bottom_in, R.animator.fragment_bottom_out)
                    .replace(R.id.fl_order_detail, orderFragment).commitAllowingStateLoss();
            // The map and the timers are updated only after the fragment commit, and only when a
            // fragment was placed.
            updateRideUi();

        }

        trackEnterOrderPage(taxiRideEntity);
        // Re-lays out the slide-up panel 600 ms after each render, whether or not a fragment was
        // swapped.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (orderFragment != null && orderFragment.isAdded()) {
                    orderFragment.updateSlideUpLayout();
                }
            }
        }, 600);

    }

    public final void trackEnterOrderPage(TaxiRideEntity rideEntity) {
        HashMap<String, Object> params = new HashMap<>();
        if (rideEntity != null) {
            params.put("order_id", rideEntity.getTaxi_ride_id());
            // An sctx_sdk of -1 is reported as 0.
            params.put("type", rideEntity.getSctx_sdk() == -1 ? 0 : rideEntity.getSctx_sdk());
            params.put("status_p", rideEntity.getStatus());
        }
        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_enterOrderPage", params);
    }

    public final void dismissPayTypeDialog() {
        // The pay-type dialog is found by its class-name tag and closed; if none is attached,
        // nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PayTypeDialog.class.getName());
        if (fragment == null) {
            return;
        }
        DialogFragment payDialog = (DialogFragment) fragment;
        payDialog.dismiss();
    }

    public final void showWaitingPay(int review_beike_amount) {
        if (rideEntity == null) {
            return;
        }
        // Runs only for a positive fixed price with the taximeter flag at 0. Any other ride leaves
        // the current fragment untouched.
        if (!TextUtils.isEmpty(rideEntity.getSingle_price()) && Float.parseFloat(rideEntity.getSingle_price()) > 0 && rideEntity.getIs_taximeter_price() == 0) {
            if (orderFragment instanceof TaxiOrderPayFragment) {
                orderFragment = null;
            }
            TaxiOrderPayFragment orderPayFragment = TaxiOrderPayFragment.newInstance(rideEntity, orderFuncList.getwaitingPay(), review_beike_amount);
            orderFragment = orderPayFragment;
            fl_cover.setAlpha(1);
            iv_background.setAlpha(1f);
            iv_background.setBackgroundResource(R.drawable.chuzuche_leidaye_1);
            // The waiting-pay layout uses a 110 dp top margin, while the pay fragment built after
            // fare entry uses 132 dp.
            setDetailTopMargin(110);
            taxi_order_title_pay.setVisibility(View.VISIBLE);
            taxi_order_title_pay.setAlpha(1f);
            taxi_order_title_pay.setTitles(rideEntity, true, true);
            //  显示订单类型信息
            orderTypeRunnable = new Runnable() {
                @Override
                public void run() {
                    if (rideEntity.getPay_channel() == 2) {
                        orderPayFragment.setOrderType(2);
                    } else {
                        orderPayFragment.setOrderType(1);
                    }
                    orderPayFragment.setTaxiRideDetail(rideEntity);
                }
            };
            // After 500 ms the fragment gets its order type (2 when pay_channel is 2, otherwise 1)
            // and the ride. rideEntity is read when the runnable runs, so a newer ride loaded in
            // the meantime is the one it receives.
            workHandler.postDelayed(orderTypeRunnable, 500);

            FragmentTransaction tansaction = getSupportFragmentManager().beginTransaction();
            tansaction.setCustomAnimations(R.animator.fragment_bottom_in, R.animator.fragment_bottom_out)
                    .replace(R.id.fl_order_detail, orderFragment).commitAllowingStateLoss();
        }

    }

    /**
     * 校验金额输入是否正确
     *
     * @param bookMoney 录入的车费（元）
     * @param extraFee  录入的过路费、过桥费（元）
     */
    public final void checkPaymentAmount(float bookMoney, float extraFee, int reviewBeiKeAmount) {
        if (rideEntity == null) {
            return;
        }

        // Both amounts are sent in fen, for example 25.5 yuan as 2550 and a 3 yuan toll as 300.
        int singlePrice = convertToFen(bookMoney);
        int tollsFee = convertToFen(extraFee);

        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_ride_id", rideEntity.getTaxi_ride_id() + "");
        params.put("single_price", singlePrice + "");
        params.put("tolls_fee", tollsFee + "");

        // On a failure or network error, a TaxiPayEvent is posted and the current fragment stays
        // as it is.
        ChannelHelper.getInstance().postAsync("payment/taxi/check/passenger/money", params, new NetClient.ResultCallback<BaseEntity>() {

            @Override
            public void onFail(BaseEntity errorResp) {
                super.onFail(errorResp);
                EventBusHelper.post(new TaxiPayEvent());
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
                EventBusHelper.post(new TaxiPayEvent());
            }

            @Override
            public void onResponse(BaseEntity response) {

                // Once the server accepts the amounts, a new pay fragment replaces the detail
                // fragment and receives the entered amounts 500 ms later through bindPayFragment.
                orderFragment = null;
                orderFragment = TaxiOrderPayFragment.newInstance(rideEntity, orderFuncList.getwaitingPay(), reviewBeiKeAmount);
                TaxiOrderPayFragment orderPayFragment = (TaxiOrderPayFragment) orderFragment;
                fl_cover.setAlpha(1);
                iv_background.setAlpha(1f);
                iv_background.setBackgroundResource(R.drawable.chuzuche_leidaye_1);
                setDetailTopMargin(132);

                taxi_order_title_pay.setVisibility(View.VISIBLE);
                taxi_order_title_pay.setAlpha(1f);
                taxi_order_title_pay.setTitles(rideEntity, true, true);
                //  显示订单类型信息
                pendingPayRunnable = () -> bindPayFragment(orderPayFragment, bookMoney, extraFee);
                // onStop removes this runnable if it has not run yet, and in that case the
                // fragment is never bound.
                workHandler.postDelayed(pendingPayRunnable, 500);

                FragmentTransaction tansaction = getSupportFragmentManager().beginTransaction();
                tansaction.setCustomAnimations(R.animator.fragment_bottom_in, R.animator.fragment_bottom_out)
                        .replace(R.id.fl_order_detail, orderFragment).commitAllowingStateLoss();

            }
        });

    }

    private void bindPayFragment(TaxiOrderPayFragment orderPayFragment, float bookMoney, float extraFee) {
        // The listener is attached here so every outcome of the pay fragment's request closes the
        // fare-entry dialog.
        orderPayFragment.setRequestListener(payItemListener);

        if (rideEntity.getPay_channel() == 2) {
            orderPayFragment.setOrderType(2);
        } else {
            orderPayFragment.setOrderType(1);
        }
        orderPayFragment.setTaxiRideDetailWithPrice(rideEntity, bookMoney, extraFee);
    }

    /**
     * 元转分
     *
     * @param yuan 元
     * @return 分
     */
    public final int convertToFen(float yuan) {
        // The float is widened to double and then scaled by 100. Rounding half-up to one decimal
        // and then taking intValue drops any tenth of a fen left over. For example, 12.34 becomes
        // 1234.0 and then 1234, while 12.345 becomes 1234.5 and then 1234.
        return BigDecimal.valueOf(yuan)
                .multiply(new BigDecimal(100))
                .setScale(1, BigDecimal.ROUND_HALF_UP)
                .intValue();
    }

    public final void applyRideSpeed(long taxiRideId, int is_speed) {
        // Sends the speed option for the given ride through the view model. The complaint prompt
        // calls it with 0.
        viewModel.updateSpeedOption(taxiRideId, is_speed);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the boarding countdown that onStop stopped, computing it again from the
        // deadline, so the time spent in the background is not lost.
        syncRideTimers();

        //录音权限未授予或录音设置未开启时，同步关闭语音开关
        if (!RecordManager.getInstance().isRecordPermissionGranted(this)
                || !RecordManager.getInstance().isRecordAuthorizationGranted()){
            // When the recording permission or the recording authorization is missing, the voice
            // switch is synced for the current ride. This happens only once a ride id is known.
            if(secureViewModel != null && rideId!=0)
            secureViewModel.updateVoiceSwitchFromApp(1,rideId+"","2",2);
        }
    }

    @OnClick({R.id.iv_empty_Back, R.id.tv_empty_retry})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both buttons belong to the empty view that a failed ride load shows: back leaves the
        // page and retry reloads the ride.
        if (id == R.id.iv_empty_Back) {
            onBackPressed();
        } else if (id == R.id.tv_empty_retry) {
            refreshRideDetail();
        }
    }


    /**
     * 查询该行程是否申诉
     */
    public final void queryComplaintStatus(long rideId) {
        // Asks for the complaint prompt of the ride; the result is handled by the
        // getFeedbackComplainLive observer.
        viewModel.loadFeedbackComplain(rideId);
    }

    /**
     * 司机已到达上车点后，倒计时的UI刷新
     */
    public final void updateCountdownText(long remainSeconds) {
        // The bubble is skipped without an attached map. The text is MM:SS from one minute up and
        // "0:SS" below it. For example, 125 s shows 02:05, 615 s shows 10:15 and 45 s shows 0:45.
        if (mapFragment == null || !mapFragment.isAdded()) {
            return;
        }

        //气泡文字
        String remainTime = "";
        if (remainSeconds >= 60) {
            remainTime = ((remainSeconds / 60 >= 10 ? "" : "0") + remainSeconds / 60) + ":" + (remainSeconds % 60 < 10 ? ("0" + remainSeconds % 60) : remainSeconds % 60);
        } else {
            remainTime = "0" + ":" + (remainSeconds < 10 ? ("0" + remainSeconds) : remainSeconds);
        }
        String msg = "车辆已到达" + " <font color=\"#ff7700\"><b>" + remainTime + "</b></font>";
        detailViewModel.notifyBubbleMsg(Html.fromHtml(msg));

    }

    public final long getBoardDeadLineSeconds(String board_dead_line) {
        // The deadline is parsed as yyyyMMddHHmmss in the device's time zone. The result is whole
        // seconds left, rounded down, so 1500 ms gives 1 and 900 ms gives 0. An empty string, a
        // parse failure or a deadline already past all return 0.
        if (!StringUtils.isEmpty(board_dead_line)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                long board_dead_line_time = sdf.parse(board_dead_line).getTime();
                long now = System.currentTimeMillis();
                long remainSeconds = (board_dead_line_time - now) / 1000;
                if (remainSeconds > 0) {
                    return remainSeconds;
                }
            } catch (ParseException e) {
            }
        }
        return 0;
    }

    //上车倒计时结束后提示已迟到
    public final void showLateBubble() {
        detailViewModel.notifyBubbleMsg(Html.fromHtml("你已迟到"));
    }

    //外部广告显示控制

    public boolean getAbordAdShowed() {
        return abordAdShowed;
    }

    public boolean getFinishAdShowed() {
        return finishAdShowed;
    }

    public boolean getRepliedAdShowed() {
        return repliedAdShowed;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the black status bar to fl_root here and returns false.
        app.util2.ScreenUtil.setStatusBarBlack(this, fl_root);
        return false;
    }

    public boolean isMapInteracting() {
        if (mapFragment != null && mapFragment.isAdded()) {
            // Returns whether the attached map has loaded, and false when no map is attached.
            return mapFragment.isMapLoaded();
        }
        return false;
    }

    public void resetMapView() {
        if (mapFragment != null && mapFragment.isAdded()) {
            // A null rect with reset true re-fits the map without a specific area.
            mapFragment.fitMapToRoute(null, true);
        }
    }

    /**
     * Redraws the nearby cars of the radar map.
     */
    public void refreshMapView() {
        if (mapFragment != null && mapFragment.isAdded()) {
            mapFragment.refreshNewOrder();
        }
    }

    /**
     * 详情面板高度，没有详情fragment时返回-1
     */
    public int getDetailPanelHeight() {
        // The height is the fragment's content height plus 100 dp, or -1 when no detail fragment
        // exists.
        return orderFragment != null ? orderFragment.getContentHeight() + DisplayUtils.dpToPx(100.0F) : -1;
    }

    public void refreshOrderFragment() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (orderFragment != null && orderFragment.isAdded()) {
            orderFragment.updateSlideUpLayout();
        }
    }

    public void setAbordAdShowed(boolean abordAdShowed) {
        this.abordAdShowed = abordAdShowed;
    }


    public void setFinishAdShowed(boolean finishAdShowed) {
        this.finishAdShowed = finishAdShowed;
    }

    public void setRepliedAdShowed(boolean repliedAdShowed) {
        this.repliedAdShowed = repliedAdShowed;
    }

    public void setAdDialogShowing(boolean adDialogShowing) {
        this.adDialogShowing = adDialogShowing;
    }

    public void refreshRideDetail(){
        // Every reload goes through here with the current rideId. The result arrives through the
        // rideDetail or rideDetailFailed observer, not as a return value.
        viewModel.loadRideDetail(rideId);
    }

    /**
     * 读取页面参数并加载行程
     */
    public final void getIntentData() {
        // A missing ride id reads as 0, and the empty view is hidden before loading.
        rideId = getIntent().getLongExtra(EXTRA_TAXI_RIDE_ID, 0);
        fromPush = getIntent().getBooleanExtra(EXTRA_IS_FROM_PUSH, false);
        which = getIntent().getIntExtra(EXTRA_WHICH, 0);
        ll_empty.setVisibility(View.GONE);
        //刷新数据
        if (initialOrderDetail == null) {
            refreshRideDetail();
        } else {
            // A handed-over detail renders without a load and is then cleared, so a later call
            // loads from the server.
            applyRideDetail(initialOrderDetail.getTaxi_ride(), initialOrderDetail.getReview_beike_amount());
            initialOrderDetail = null;
        }

        // The popup ad is requested on every call, whichever path rendered the ride.
        viewModel.loadPopupAd(rideId);
    }

    /**
     * 限制刷新频率：首次延迟两秒刷新，之后至少间隔 refreshIntervalMs
     */
    public final void refreshOrderThrottled() {
        // The first call delays the refresh by 2 s. Later calls refresh immediately only if at
        // least refreshIntervalMs has passed since the last one, and calls in between are dropped.
        // For example, with 5000 ms: a call at 0 s refreshes at 2 s, a call at 3 s is dropped and
        // a call at 6 s refreshes.
        long nowMs = System.currentTimeMillis();
        if (lastRefreshMs == 0) {
            lastRefreshMs = nowMs;
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshOrderFragment();
                }
            }, 2000);
        } else if (nowMs - lastRefreshMs >= refreshIntervalMs) {
            refreshOrderFragment();
            lastRefreshMs = nowMs;
        }

    }


    /**
     * 根据行程数据流转业务fragment
     */
    public final void applyRideDetail(TaxiRideEntity rideEntity, Integer amount) {

        // Results that arrive after the activity is finishing are ignored.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (orderFragment != null && orderFragment.isAdded()) {
            // The old ad list is cleared before each render; a new list for the stage is requested
            // after the render.
            orderFragment.setRideAdList(null);
        }
        // Used by the timed refresh while the ride is waiting. The result is rendered only if the
        // status has changed, and no ad is requested for it.
        if (skipRideRender) {
            skipRideRender = false;
            if (rideEntity.getStatus() != 1) {
                renderRideDetail(rideEntity, amount);
            }
            return;
        }
        renderRideDetail(rideEntity, amount);

        if (viewModel != null && rideEntity != null) {
            int status = rideEntity.getStatus();
            String tag = "";
            // Ads are requested with the "aboard" tag for statuses 2 to 4 and the "paid" tag for
            // statuses 6 and 7; no ad is requested for other statuses.
            switch (status) {
                case 2:
                case 3:
                case 4:
                    tag = "aboard";
                    break;
                case 6:
                case 7:
                    tag = "paid";
                    break;
            }
            if (!TextUtils.isEmpty(tag)) {
                viewModel.loadDetailAd(rideEntity.getTaxi_ride_id(), tag);
            }
        }

    }

    @Override
    public void onBackPressed() {

        // Without a detail fragment the page is left at once.
        if (orderFragment == null) {
            finishOrGoHome();
            return;
        }

        if (orderFragment instanceof TaxiOrderRadarFragment) {
            // On the radar stage, back first collapses an expanded or half-expanded sheet. It
            // leaves the page only when the sheet is already collapsed.
            if (((TaxiOrderRadarFragment) orderFragment).getBottomSheet().getState() == BottomSheetBehavior.STATE_EXPANDED || ((TaxiOrderRadarFragment) orderFragment).getBottomSheet().getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                ((TaxiOrderRadarFragment) orderFragment).getBottomSheet().setState(BottomSheetBehavior.STATE_COLLAPSED);
                ((TaxiOrderRadarFragment) orderFragment).updateBottomSheetState();
            } else {
                finishOrGoHome();
            }
        } else {
            // On other stages, back collapses an expanded sheet, except on the pay fragment, where
            // back always leaves.
            if (orderFragment.getBottomSheet() != null &&
                    orderFragment.getBottomSheet().getState() == BottomSheetBehavior.STATE_EXPANDED &&
                    !(orderFragment instanceof TaxiOrderPayFragment)) {
                orderFragment.getBottomSheet().setState(BottomSheetBehavior.STATE_COLLAPSED);

            } else {
                finishOrGoHome();
            }
        }

    }

    public final void finishOrGoHome() {
        // With the back-to-home flag, this starts an activity through ActivityJumpUtil instead of
        // the normal back handling.
        if (backToHome) {
            ActivityJumpUtil.startActivityWithAnimation(this, new Intent());
        } else {
            super.onBackPressed();
        }
    }

    public final void initScreenShot() {
        fromPlaceOrder = false;
        // Besides the screenshot, this reads the entry flags that onCreate uses later, so it must
        // run before the showAddDest and location permission checks.
        fromPlaceOrder = getIntent().getBooleanExtra(EXTRA_IS_FROM_PLACE_ORDER, false);
        Intent intent = getIntent();
        backToHome = intent != null && intent.getBooleanExtra(EXTRA_IS_BACK_TO_HOME, false);
        showAddDest = getIntent().getIntExtra(EXTRA_IS_SHOW_ADD_DEST, 0);
        // The cached bitmap is consumed and cleared, so the screenshot is shown only once and only
        // after an order is placed.
        if (fromPlaceOrder && RideNavigationHelper.cachedBitmap != null) {
            submitScreenShot.setBitmap(RideNavigationHelper.cachedBitmap);
            RideNavigationHelper.cachedBitmap = null;

            ViewGroup.LayoutParams layoutParams = submitScreenShot.getLayoutParams();
            // The screenshot view's height is taken from RideNavigationHelper.pendingRequestCode.
            layoutParams.height = RideNavigationHelper.pendingRequestCode;
            submitScreenShot.setLayoutParams(layoutParams);

            submitScreenShot.setVisibility(View.VISIBLE);

            // The screenshot stays visible for 300 ms and then slides out over 400 ms, after which
            // it is set to GONE.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateScreenShotOut();
                }
            }, 300);

        } else {
            submitScreenShot.setVisibility(View.GONE);
        }
    }

    public final void animateScreenShotOut() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.card_bottom_out);
        animation.setDuration(400);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                submitScreenShot.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        submitScreenShot.startAnimation(animation);
    }

    public final void setDetailTopMargin(int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fl_order_detail.getLayoutParams();
        // The margin is given in dp and converted to pixels before it is applied to the detail
        // container.
        layoutParams.topMargin = (int) app.util2.ScreenUtil.dpToPxDefault(margin);
        fl_order_detail.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiComplainEvent event) {
        // First step of the complaint chain, which continues in the getFeedbackComplainedLive
        // observer.
        if (event != null) {
            requestComplainRide(event.getTaxiRideId());
        }
    }

    public final void requestComplainRide(long taxiRideId) {
        viewModel.loadFeedbackComplained(taxiRideId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiChangeCallEvent e) {
        if (e == null) {
            return;
        }
        // The reload starts before the dialog is built, and any open complaint dialog is closed.
        // The dialog needs both the start and end points and is skipped if either is missing.
        refreshRideDetail();
        if(complaintDialog != null && complaintDialog.isAdded() && complaintDialog.isShowing()){
            complaintDialog.dismiss();
            complaintDialog = null;
        }
        //更换呼叫
        if (rideEntity == null) {
            return;
        }
        if (rideEntity.getFrom_poi() == null || rideEntity.getTo_poi() == null) {
            return;
        }
        String title = "「" + rideEntity.getTo_poi().getShort_address() + "」，";
        String subTitle = "现在，从「" + rideEntity.getFrom_poi().getShort_address() + "」出发";
        ChangeCallDialog dialog = ChangeCallDialog.newInstance(title, subTitle, CmsConfigCache.INSTANCE.getConfigText().getPassengerTaxiDetail_PassengerCancelOrderTitle(), CmsConfigCache.INSTANCE.getConfigText().getPassengerTaxiDetail_PassengerCancelOrderSubtitle(), rideEntity, "投诉取消");
        dialog.setCallback(new ChangeCallDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // On confirm, the quick order is opened through whatever detail fragment is
                // current at that moment.
                orderFragment.openQuickOrder(rideEntity, 12);
            }
        });
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelRideSuccessfullyEvent event) {
        if (event == null || !event.isTaxiBusiness()) {
            return;
        }
        // The toast and the tracking event are deferred until the main queue is idle.
        Looper.myQueue().addIdleHandler(() -> showCancelFeedback(event));

    }

    public final void showModifyDestinationDialog() {
        AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("确认修改目的地");
        // The dialog message embeds the picked point's short address.
        builder.setMessage(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.taxi_modify_des_subtitle, selectedPoint.getShort_address())));
        builder.setFallbackIconRes(R.drawable.img_modify_destination);
        builder.setCancelText("不改了");
        builder.setConfirmText("确认修改");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                dialog.dismiss();
                // The confirmed point is sent with REQUEST_SELECT_POINT as the last argument; a
                // null uid is sent as an empty string.
                viewModel.cancelRide(UserManager.getCid(), rideId, selectedPoint.getLongitude(), selectedPoint.getLatitude(),
                        selectedPoint.getLong_address(), selectedPoint.getShort_address(),
                        selectedPoint.getUid() == null ? "" : selectedPoint.getUid(), REQUEST_SELECT_POINT);
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                dialog.dismiss();
            }
        });
        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2008) {
            // Request 2008 reloads the ride only when the result carries
            // key_result_is_need_refresh set to true.
            if (data != null && data.getBooleanExtra("key_result_is_need_refresh", false)) {
                refreshRideDetail();
            }
        } else
        if (requestCode ==  REQUEST_SELECT_POINT) {
            // A point picked for REQUEST_SELECT_POINT is only stored here; it is applied after the
            // user confirms in showModifyDestinationDialog.
            if (data != null && data.getSerializableExtra("select_point") != null) {
                selectedPoint = (MapPointEntity) data.getSerializableExtra("select_point");
                if (selectedPoint == null) return;
                showModifyDestinationDialog();
            }
        } else if (requestCode == REQUEST_CODE_2 || requestCode == REQUEST_CODE_1 || requestCode == REQUEST_CODE_3
                || requestCode == REQUEST_CODE_4 || requestCode == REQUEST_CODE_5 || requestCode == REQUEST_CODE_6) {
            //选完终点地址后回传
            if (data != null && data.getSerializableExtra("select_point") != null) {

                selectedPoint = (MapPointEntity) data.getSerializableExtra("select_point");

                if (selectedPoint == null) return;

                // Points picked for request codes 1 to 6 are applied at once, with no
                // confirmation, and the request code is passed along.
                viewModel.cancelRide(UserManager.getCid(),
                        rideId,
                        selectedPoint.getLongitude(),
                        selectedPoint.getLatitude(),
                        selectedPoint.getLong_address(),
                        selectedPoint.getShort_address(),
                        selectedPoint.getUid() == null ? "" : selectedPoint.getUid(),
                        requestCode);

            }

        } else if (requestCode == REQUEST_EPIDEMIC_REGISTER) {
            // After the registration returns, the boarding-stage fragment repeats its status
            // action, and the success toast waits for the main queue to be idle.
            if (orderFragment != null && orderFragment.isAdded() && orderFragment instanceof TaxiOrderAboardFragment) {
                orderFragment.onTaxiStatusAction();
            }
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    ToastUtil.showToastText("防疫登记成功");
                    return false;
                }
            });
        } else {
            // Any other request code is forwarded to the waiting-pay fragment and to the
            // PayFragment, whichever of them is attached.
            if (orderFragment != null && orderFragment.isAdded() && orderFragment instanceof TaxiOrderPayFragment) {
                ((TaxiOrderPayFragment) orderFragment).onActivityResult(requestCode, resultCode, data);
            }
            if (payFragment != null && payFragment.isAdded()) {
                payFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static handoff is taken before super.onCreate, so getIntentData below can render
        // from it.
        initialOrderDetail = pendingOrderDetail;
        pendingOrderDetail = null;
        RideTempCache.clearExpired();
        super.onCreate(savedInstanceState);
        // The order here matters: views must be bound before any render, orderFuncList must be
        // loaded before renderRideDetail reads it, and initScreenShot sets the entry flags that
        // are checked further down.
        ButterKnife.bind(this);
        EventBusHelper.registerIfNotRegistered(this);
        loadOrderFuncList();
        initScreenShot();
        getIntentData();
        fl_cover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the cover collapses an expanded, non-animating ad. Returning false
                // lets the touch continue to the views below.
                if (jdAdView != null
                        && jdAdView.getVisibility() == View.VISIBLE
                        && jdAdView.isExpanded()
                        && !jdAdView.isAnimating()) {
                    jdAdView.collapse();
                }
                return false;
            }
        });
        //等待应答时最多自动刷新3次
        if(refreshRetries < 3 && !timeoutHandler.hasMessages(1)) {
            // Schedules the first waiting-state refresh at 30 s; hasMessages avoids queueing a
            // second chain. The handler drops it if the ride is not waiting.
            timeoutHandler.sendEmptyMessageDelayed(1, 30000L);
        }

        if (savedInstanceState != null) {
            // A saved ride restores only detailViewModel's ride info. rideEntity itself is filled
            // again by getIntentData's load.
            TaxiRideEntity entity = savedInstanceState.getParcelable("taxi_entity_001");
            if (null != entity && null != detailViewModel) {
                detailViewModel.setRideInfo(entity);
            }
        }

        if (showAddDest == 1) {
            timeoutHandler.sendEmptyMessageDelayed(2, 1000);
        }

        // The location check runs only on entry from placing an order and only when the dynamic
        // config value is 0.
        int locationPermitRequired = DynamicConfigManager.getInstance().getConfig().getBlockProcessWhenNoLocationPermission();
        if (fromPlaceOrder && locationPermitRequired == 0) {
            checkLocationPermission();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, matching the registerIfNotRegistered call in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // The ride is saved under the same key onCreate reads; nothing is saved before the first
        // load.
        if (rideEntity != null)
            outState.putParcelable("taxi_entity_001", rideEntity);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the payment binding, the countdown and every timeoutHandler message, including any
        // remaining auto refreshes. onResume restarts only the countdown.
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public void showPayError(String desc) {

        // An empty description leaves the error view as it is.
        if (tv_detail_company_pay_error != null && !TextUtils.isEmpty(desc)) {
            tv_detail_company_pay_error.setVisibility(View.VISIBLE);
            tv_detail_company_pay_error.setText(desc);
        }


    }

    public void hidePayError() {
        if (tv_detail_company_pay_error == null) return;

        tv_detail_company_pay_error.setVisibility(View.GONE);
    }

    public void onSlideOffset(float slideOffset) {
        // The cover is at half opacity at offset 0.25. Above 0.5 the background and the title fade
        // in with the offset, and at or below 0.5 they are hidden. The ad fades at three times the
        // rate, so at 0.25 it is at 0.25.
        fl_cover.setAlpha(slideOffset * 2);
        if(slideOffset > 0.5) {
            if (orderFragment instanceof TaxiOrderPayFragment) {
                iv_background.setBackgroundResource(R.drawable.chuzuche_leidaye_1);
            } else if(slideOffset == 1) {
                iv_background.setBackgroundResource(R.color.white);
            }
            iv_background.setAlpha(slideOffset);

            taxi_order_title_pay.setAlpha(slideOffset);
        } else {
            iv_background.setAlpha(0f);
            taxi_order_title_pay.setAlpha(0);
        }
        jdAdView.setAlpha(1 - (slideOffset * 3));

        // Any partial slide collapses an expanded ad that is not animating.
        if (slideOffset > 0 && slideOffset < 1){
            if(jdAdView != null && jdAdView.getVisibility() == View.VISIBLE && jdAdView.isExpanded() && !jdAdView.isAnimating()){
                jdAdView.collapse();
            }
        }

    }

    public void resetCoverAlpha() {
        // Hides the cover and the background image but leaves the title bar's alpha as it is.
        fl_cover.setAlpha(0);
        iv_background.setAlpha(0f);
    }

    public final void updateRideUi() {
        if (rideEntity == null) {
            return;
        }

        // A change of sctx_sdk forces a new map only for statuses up to 4 on a ride that is not
        // system-closed. Because lastSctxSdk starts at -100, the first such ride always counts as
        // a change.
        boolean reloadMap = lastSctxSdk != rideEntity.getSctx_sdk() && rideEntity.getSystem_closed() != 1 && rideEntity.getStatus() <= 4;
        if (mapFragment != null && mapFragment.isAdded() && rideEntity.getSystem_closed() != 1) {
            if (rideEntity.getStatus() == 4) {
                // At status 4, for an sctx_sdk of 1 or 2, the map is rebuilt when its fragment
                // type differs. For any other value it is rebuilt when the fragment type is not 0.
                // For example, a ride with 1 on a map reporting 2 rebuilds the map.
                if ((rideEntity.getSctx_sdk() == 1 || rideEntity.getSctx_sdk() == 2) ? rideEntity.getSctx_sdk() != mapFragment.getFragmentSdkType() : mapFragment.getFragmentSdkType() != 0) {
                    reloadMap = true;
                }
            }

        }
        if (!reloadMap) {
            // isSctxMismatch returning false also forces a rebuild. For example, with no map
            // fragment, or with a map reporting 2 for a ride with sctx_sdk 1, it returns false and
            // the map is rebuilt.
            reloadMap = !isSctxMismatch();
        }

        lastSctxSdk = rideEntity.getSctx_sdk();

        showMapLoading();

        // detailViewModel gets the ride before any map refresh, so a new or refreshed map reads
        // the current ride.
        detailViewModel.setRideInfo(rideEntity);

        if (rideEntity.getStatus() != 1) {
            if (reloadMap) {
                refreshMapFragment(true);
            } else {
                // Without a forced rebuild, a new map is still created when the existing one
                // reports a type other than TYPE.GAODE and sctx_sdk is 2 or 0; otherwise the map
                // is refreshed in place.
                boolean useAmap = mapFragment != null && mapFragment.getMapType() != TYPE.GAODE && (rideEntity.getSctx_sdk() == 2 || rideEntity.getSctx_sdk() == 0);
                refreshMapFragment(useAmap);
            }

            trackSctxInit(lastSctxSdk, rideEntity.getStatus(), buildRideTrackId(rideEntity.getTaxi_ride_id() + ""));

        } else {
            // While the ride is waiting, the existing map is only refreshed, or one is created if
            // none is attached.
            refreshMapFragment(false);
        }

        // The detail fragment is given detailViewModel again after each render, so a newly created
        // fragment receives it too.
        if (orderFragment instanceof TaxiOrderBaseFragment) {
            (orderFragment).setDetailViewModel(detailViewModel);
        }
        syncRideTimers();

    }

    /**
     * 不强制时只刷新已有地图，否则新建地图fragment并延迟移除旧的
     */
    public final void refreshMapFragment(boolean force) {
        // Without force, an attached map is only refreshed. Otherwise, and also when no map is
        // attached, a new map is added and the old one is marked finished.
        if (!force && mapFragment != null && mapFragment.isAdded()) {
            mapFragment.refreshRideState();
            return;
        }
        TaxiMapFragment oldFragment = mapFragment;
        if (oldFragment != null) {
            oldFragment.markFinished();
        }
        mapFragment = TaxiMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_touch_container, mapFragment)
                .commitAllowingStateLoss();
        if (oldFragment != null) {
            // The old map stays attached for 500 ms after the new one is added, then is removed if
            // the activity is still alive. Failures of that removal are ignored.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (oldFragment.isAdded() && !isFinishing() && !isDestroyed()) {
                        try {
                            getSupportFragmentManager().beginTransaction().remove(oldFragment)
                                    .commitAllowingStateLoss();
                        } catch (Exception e) {
                        }
                    }
                }
            }, 500);
        }
    }

    public final void syncRideTimers() {
        if (rideEntity == null) {
            return;
        }


        // Status 3 runs the boarding countdown. It restarts from the deadline on every call, so
        // repeated renders do not stack ticks. For example, 90 s left shows 01:30 and queues 89
        // one second later.
        if (rideEntity.getStatus() == 3) {
            if (countdownHandler != null) {
                countdownHandler.removeCallbacksAndMessages(null);
            }
            long boardDeadLineSeconds = getBoardDeadLineSeconds(rideEntity.board_dead_line);
            if (boardDeadLineSeconds > 0) {
                updateCountdownText(getBoardDeadLineSeconds(rideEntity.board_dead_line));
                Message msg = Message.obtain();
                msg.arg1 = (int) (getBoardDeadLineSeconds(rideEntity.board_dead_line) - 1);
                countdownHandler.sendMessageDelayed(msg, 1000);
            } else {
                // A missing, unreadable or past deadline shows the late bubble at once.
                showLateBubble();
            }
        } else {
            // Any other status removes the two stored coordinates saved under this ride's id and
            // stops the countdown.
            UserPrefs.getInstance().removeForUser(rideEntity.getTaxi_ride_id() + "_latitude");
            UserPrefs.getInstance().removeForUser(rideEntity.getTaxi_ride_id() + "_longitude");

            if (countdownHandler != null) {
                countdownHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public final String buildRideTrackId(String rideId) {
        // Outside the online environment, the environment name is prefixed to the id, so for
        // example ride 42 is reported with the environment name in front of 42.
        if (!AppConfig.isOnlineEnv()) {
            return AppConfig.getEnv() + rideId;
        } else {
            return rideId;
        }
    }

    public final void loadOrderFuncList() {
        orderFuncList = ConfigDynamic.getInstance().getConfigm().getTaxiDetail_OrderStatusSortedFuncList();
        // A missing config is replaced by an empty entity, so renderRideDetail can call its
        // getters without a null check.
        if (orderFuncList == null)
            orderFuncList = new ConfigDynamicConfig.TaxiDetail_OrderStatusSortedFuncListEntity();
    }

    public final void showPayFragment() {
        // A PayFragment already attached under its simple class name is reused. Otherwise one is
        // added as a headless fragment with commitNow, so it is attached before startOtherPay
        // runs.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PayFragment.class
                .getSimpleName());
        if (fragment == null) {
            if (payFragment == null) {
                payFragment = PayFragment.newInstance(4);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(payFragment, PayFragment.class.getSimpleName())
                    .commitNowAllowingStateLoss();
        } else {
            payFragment = (PayFragment) fragment;
        }
        payFragment.startOtherPay(new PayFragment.PayCallback() {

            @Override
            public void hideLoading() {
                dismissProgressDialog();

            }

            @Override
            public void showLoading(String text) {
                showProgressDialog(text);

            }

            @Override
            public void resetPayState() {
            }

            @Override
            public void onPayResultCode(int payResult, PayResultEntity result) {

                dismissProgressDialog();
                // -5 reloads the ride. -1 opens the taxi pay result page, using the result's order
                // and pay states or 0 and -1 when there is no result. 1 reloads the ride and may
                // open the cancel-reason screen. Other codes only close the progress dialog.
                switch (payResult) {
                    case -5: {
                        refreshRideDetail();
                        break;
                    }

                    case -1: {
                        if (result != null) {
                            PayResultNewActivity.launchTaxiPayResultType2(
                                    (BaseActivity) topActivity,
                                    rideEntity,
                                    false,
                                    result.order_state,
                                    result.pay_state,
                                    "");
                        }else {
                            PayResultNewActivity.launchTaxiPayResultType2(
                                    (BaseActivity) topActivity,
                                    rideEntity,
                                    false,
                                    0,
                                    -1,
                                    "");
                        }
                        break;
                    }
                    case 1: {
                        refreshRideDetail();

                        try {
                            // A missing or unreadable cancel_time throws and is logged, so in that
                            // case the cancel-reason screen is not shown.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            long cancelTime = format.parse(rideEntity.getCancel_time()).getTime();
                            long nowTime = System.currentTimeMillis();
                            if (nowTime - cancelTime < CANCEL_FEEDBACK_WINDOW_MS) {
                                RideCancelReasonActivity.launchForRideId(TaxiOrderActivity.this, "" + rideEntity.getTaxi_ride_id());
                            }
                        } catch (Exception e) {
                            AppLogger.instance.error(logTag, "onGetPayResult" + e.getMessage());
                        }
                        break;
                    }
                }

            }
        }, String.valueOf(rideEntity.getTaxi_ride_id()), rideEntity.getCompensation_amount_fen());
    }

    public void confirmPayment() {
        if (rideEntity == null) {
            return;
        }


        // While the ride is under appeal (status 1), a warning dialog comes first, and its confirm
        // opens payment. Otherwise payment opens directly.
        if (rideEntity.getCompensation_feedback_status() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setConfirmText("确认支付");
            builder.setCancelText("暂不支付");
            builder.setMessage("若现在支付取消费，系统将自动关闭申诉。");
            builder.setTitle("订单正在申诉");
            builder.setConfirmClickListener(v -> onPayViewClicked(v));
            builder.create().show(getSupportFragmentManager(), logTag);
        } else {
            showPayFragment();
        }
    }

    public final boolean isSctxMismatch() {
        // Returns true only when a map exists, reports a nonzero type, and that type is 1 for a
        // ride whose sctx_sdk is 1, or 2 for any other ride. For example, a map reporting 2 for a
        // ride with sctx_sdk 0 gives true.
        if (mapFragment == null) {
            return false;
        }
        int fragmentSdkType = mapFragment.getMapSdkType();

        if (fragmentSdkType == 0) {
            return false;
        }

        if (rideEntity.getSctx_sdk() == 1) {
            return fragmentSdkType == 1;
        }
        return fragmentSdkType == 2;
    }

    public void showJdAd(AdEntityVO adEntityVO) {
        int widthPixels = ScreenUtil.getScreenWidthPixels(this);
        // The ad is hidden on screens 720 px wide or narrower, on the pay stage, and when there is
        // no ad.
        if (widthPixels <= 720 || (orderFragment != null && orderFragment instanceof TaxiOrderPayFragment) || adEntityVO == null) {
            jdAdView.setVisibility(View.GONE);
        } else {
            jdAdView.setVisibility(View.VISIBLE);
            jdAdView.setAd(adEntityVO);
        }
    }

    public final void showMapLoading() {
        // The loading cover fades out over 1.5 s only on the first map update; later calls return
        // at once.
        if (!firstLoad) {
            return;
        }
        firstLoad = false;
        ivMapLoading.setVisibility(View.VISIBLE);
        ivMapLoading.setAlpha(1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivMapLoading, "alpha", 1f, 0f);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivMapLoading.setVisibility(View.GONE);
            }
        });
        objectAnimator.setDuration(1500);
        objectAnimator.start();
    }

    public final void trackSctxInit(int sctxSdk, int rideStatus, String ride_id) {
        // An sctx type of -1 is reported as 0, and failures while tracking are ignored.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", sctxSdk == -1 ? 0 : sctxSdk);
            params.put("status", rideStatus);
            params.put("order_id", ride_id);
            AdTrackUtil.onEvent(this, "ckd_czc_sctx_activity_init", params);
        } catch (Exception e) {
        }
    }

    public final void handleDetailEvent(TaxiDetailEvent event) {
        // Events for other rides are ignored. The event-bus entry point checks the ride id too.
        if (rideId != event.getId()) {
            return;
        }
        switch (event.getType()) {
            // A 1018 event closes the fare-entry dialog and reloads the ride, but only once a ride
            // has been loaded.
            case 1018: {
                BaseBottomDialogFragment dialog = meterInputDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (rideEntity != null) {
                    refreshRideDetail();
                }
                break;
            }
            case 1005: {//司机取消后平台重新呼叫
                reassignDialog = new AlertDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder();
                builder.setTitle("已为你重新呼叫出租车");
                builder.setMessage("很抱歉，上个行程被司机取消，平台将对司机进行处罚并优先为你派单。");
                builder.setHide(true);
                builder.setConfirmText("我知道了");
                builder.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        reassignDialog.dismiss();
                    }
                });
                // Without a new ride id, the current ride reloads, and the change-call dialog is
                // built from the currently stored rideEntity. It appears only if that ride has
                // both a start and an end point.
                if (StringUtils.isEmpty(event.getNewTaxiRideId())) {
                    rideId = event.getId();
                    refreshRideDetail();
                    if (rideEntity != null && rideEntity.getFrom_poi() != null && rideEntity.getTo_poi() != null) {
                        String title = "「" + rideEntity.getTo_poi().getShort_address() + "」，";
                        String subTitle = "现在，从「" + rideEntity.getFrom_poi().getShort_address() + "」出发";
                        ChangeCallDialog dialog = ChangeCallDialog.newInstance(title, subTitle,
                                CmsConfigCache.INSTANCE.getConfigText().getPassengerTaxiDetail_DriverCancelOrderTitle(),
                                CmsConfigCache.INSTANCE.getConfigText().getPassengerTaxiDetail_DriverCancelOrderSubtitle(),
                                rideEntity, "司机取消");
                        dialog.setCallback(new ChangeCallDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                orderFragment.openQuickOrder(rideEntity, 12);
                            }
                        });
                        dialog.show(getSupportFragmentManager(), getLogTag());
                    }
                } else {

                    // With a new ride id, the map is torn down and set to null, so the next
                    // updateRideUi builds a fresh map for the new ride.
                    if (mapFragment != null) {
                        mapFragment.refreshSctxFragment();
                        if (mapFragment.isAdded() && mapFragment.isGdSdkActive()) {
                            mapFragment.releaseMap();
                        } else if (mapFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
                        }
                        mapFragment = null;
                    }

                    reassignDialog.setBuilder(builder);
                    if (reassignDialog != null && !reassignDialog.isAdded()) {
                        reassignDialog.show(getSupportFragmentManager(), getLogTag());
                    }
                    // The new id replaces rideId and the intent extra, so later loads and
                    // getIntentData use the new ride.
                    rideId = Long.parseLong(event.getNewTaxiRideId());
                    getIntent().putExtra("taxiRideId", rideId);
                    refreshRideDetail();
                }
                break;
            }
            case 1002: {
                // Clears the radar dialogs and stores 1002 in which, so the next status 2 render
                // passes it to the replied fragment.
                clearRadarState();
                which = 1002;
                refreshRideDetail();
                break;
            }
            default:
                // Any other event type just reloads the ride.
                refreshRideDetail();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiDetailEvent event) {
        if (rideId != event.getId()) {
            return;
        }
        handleDetailEvent(event);
    }

    public void onRadarSlide(float slideOffset) {
        if (slideOffset <= 0.5) {
            // The radar background fades with twice the offset, for example to 0.5 at 0.25, and is
            // fully transparent from 0.5 on.
            cl_radar_bg.setAlpha(1 - slideOffset * 2);
        } else {
            cl_radar_bg.setAlpha(0f);
        }

    }

    public void updateRadarTime(boolean superAck, int cnt) {
        // The radar background shows only when superAck is true; the count is shown as plain text
        // either way.
        cl_radar_bg.setVisibility(superAck ? View.VISIBLE : View.GONE);
        tv_radar_time.setText(String.format("%s", cnt));
    }

    public final void showTimeoutDialog() {
        if (rideEntity == null) {
            return;
        }
        clearRadarState();


        AlertDialog alertDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("行程已取消");
        builder.setMessage("抱歉暂无司机应答，平台已自动取消行程。若仍需用车，可重新叫车。");
        // For ride_type 8 the dialog is built with setHide(true), and its confirm button goes to
        // the home page without prefilled points.
        if (rideEntity.getRide_type() == 8) {
            builder.setHide(true);
        } else {
            builder.setHide(false);
        }

        builder.setCancelText("我知道了");
        builder.setConfirmText("重新叫车");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                if (rideEntity == null) {
                    return;
                }
                if (rideEntity.getRide_type() == 8) {
                    IndexNewActivityRouter.startIndexNewActivity(TaxiOrderActivity.this);
                } else {
                    // Re-ordering copies the start and end points with select_type 14 and
                    // select_end_type 4. Both buttons finish this activity and log the choice with
                    // the ride id.
                    QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                    quickOrderInfo.setStartAddress(rideEntity.getFrom_poi());
                    quickOrderInfo.getStartAddress().setSelect_type(14);
                    quickOrderInfo.setEndAddress(rideEntity.getTo_poi());
                    quickOrderInfo.getEndAddress().setSelect_type(14);
                    quickOrderInfo.getEndAddress().setSelect_end_type(4);
                    IndexNewActivityRouter.startIndexNewActivityWithOrder(TaxiOrderActivity.this, quickOrderInfo, 1);
                }
                TaxiOrderActivity.this.finish();
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", rideEntity.getTaxi_ride_id());
                AdTrackUtil.onEvent(TaxiOrderActivity.this.context, "ckd_service_czc_timeOut_recreateRide", params);
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                IndexNewActivityRouter.startIndexNewActivity(TaxiOrderActivity.this);
                TaxiOrderActivity.this.finish();
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", rideEntity.getTaxi_ride_id());
                AdTrackUtil.onEvent(TaxiOrderActivity.this.context, "ckd_service_czc_timeOut_cancel", params);
            }
        });
        // The dialog cannot be dismissed by back or by an outside touch, so one of the two buttons
        // must be used.
        alertDialog.setCancelable(false);
        alertDialog.setBuilder(builder);
        alertDialog.show(getSupportFragmentManager(), getLogTag());

    }

    public boolean checkLocationPermission() {

        LocationPermissionHelper permissionHelper = new LocationPermissionHelper(this);

        // Returns true when fine location is missing and the authorization dialog was shown, and
        // false when the permission is already granted.
        if (!permissionHelper.isFineLocationGranted()) {

            permissionHelper.showAuthorizationDialog(
                    "PlaceAnOrderHelper",
                    getString(R.string.title_open_location_permission_subtitle_taxi),
                    getString(R.string.common_this_no));

            return true;
        }

        return false;
    }

}
