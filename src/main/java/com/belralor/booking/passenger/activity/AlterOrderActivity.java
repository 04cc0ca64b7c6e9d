/*
 * Lets a passenger edit an existing ride: addresses, departure time, passenger count, accepted
 * order types and who pays any highway fee. The incoming RideEntity is copied into a
 * QuickOrderInfo working copy, and baseline fields plus the initial* flags are captured next to
 * it. CarpoolTakeOrderHelper dialogs, the map point picker and the on-screen toggles then change
 * only that working copy and the current selection flags. On submit, hasOrderChanged compares the
 * working copy against the baselines: an unchanged order just closes, and a changed one goes to
 * the view model. View model LiveData observers report the result, loading state, errors and the
 * inter-city time config; a successful change sets the activity result and closes the screen.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReverseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.passenger.state.model.PRideMixPay;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.viewmodel.AlterOrderViewModel;
import com.belralor.booking.widget.BottomNavigationBar;

import app.carpool.helper.InterTimeConfigHolder;
import app.carpool.helper.PauseStateStore;
import app.util.TextHelper;
import app.config.dynamic2.SpanTextBuilder;
import app.config.dynamic2.DynamicCmsConfig;
import app.util2.TalreVexTypeRequest;
import app.util2.DateUtils2;
import app.util2.JsonUtils;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.abtest2.ConfigGrayChecker;
import map.callback.RouteCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen state lives in public fields: baselines read once from the ride, current selections
 * changed by clicks and dialogs, and the view references bound by ButterKnife. Every method here
 * runs on the main thread, including the network and route callbacks that write back into these
 * fields.
 */
@Instrumented
public class AlterOrderActivity extends BaseActivityWithVM<AlterOrderViewModel> {
    /**
     * Passed to MapSelectPointActivity for both address edits. onActivityResult switches only on
     * the result code, so any RESULT_OK result carrying select_start/select_end extras is treated
     * as a new address pair.
     */
    public static final int REQUEST_CODE_SELECT_POINT = 100;
    /**
     * Intent extra holding the Serializable RideEntity. parseIntentExtras dereferences it without
     * a guard, so every launch must supply it.
     */
    public static final String EXTRA_RIDE_ENTITY = "RIDE_ENTITY";
    /**
     * Read with a default of -1 and sent as "source" with each tracking event.
     */
    public static final String EXTRA_FROM_TYPE = "FROM_TYPE";
    /**
     * Read with a default of 0; scheduleInitialLoad uses it to pick which dialog opens
     * automatically.
     */
    public static final String EXTRA_SHOW_TYPE = "SHOW_TYPE";
    /**
     * Result extra set to true only on the gray-flag, passenger-status-13 branch of a successful
     * change.
     */
    public static final String EXTRA_SHOW_DIALOG = "show_dialog";
    /**
     * Owns the passenger-count and time dialogs, and reports edits back through the
     * OrderChangeListener set in parseIntentExtras.
     */
    public CarpoolTakeOrderHelper takeOrderHelper;
    /**
     * Working copy of the order. The dialogs replace or mutate it, and submit and hasOrderChanged
     * read it.
     */
    public QuickOrderInfo orderInfo;
    public RideEntity rideEntity;
    /**
     * Stays null until a picked start point's type request succeeds, so updateAddressAndTime
     * leaves the start label alone before that.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    /**
     * Baseline highway payer choice: the ride's pay_highway_fee, or 3 when that is 0.
     * hasOrderChanged compares highwaySelect against it.
     */
    public int originalHighwayFee;
    /**
     * Baseline adult count, taken from orderInfo after the passenger breakdown so it follows the
     * same rules.
     */
    public int adultNum;
    /**
     * Baseline baby count straight from the ride.
     */
    public int babyNum;
    /**
     * Baseline junior count; see the junior/child comparison in parseIntentExtras.
     */
    public int juniorNum;
    /**
     * Built from the ride in parseIntentExtras and cleared when new addresses are picked. A
     * successful type request replaces it. While it is non-null, the dialogs open at once without
     * a request, and updatePersonNum and updateAddressAndTime both return early while it is null.
     */
    public TalreVexTypeEntity talreVexType;

    /**
     * Same instance as the base class viewModel. It is assigned in createViewModel and used by
     * parseIntentExtras.
     */
    public AlterOrderViewModel alterOrderViewModel;

    /**
     * Current and initial order type flags. Mix type 1 maps to alone, 2 to comfit and 3 to multi,
     * both in setupMixPayTypes and in buildMixTypeParam.
     */
    public boolean aloneSelected = false;
    @BindView(R.id.clHighwayPay)
    public ConstraintLayout clHighwayPay;
    @BindView(R.id.clOrderType)
    public ConstraintLayout clOrderType;
    @BindView(R.id.cl_container)
    public ConstraintLayout cl_container;
    /**
     * Set only after a picked address pair gets a non-null type response. Once set it stays true,
     * so the order counts as changed even if the same addresses are picked again.
     */
    public boolean addressChanged;
    @BindView(R.id.groupPaySubtitle)
    public Group groupPaySubtitle;
    /**
     * Starts from the ride. updateAddressAndTime flips it to match the cross_city_type of new
     * addresses, and it decides whether the comfort option shows.
     */
    public boolean interCity;
    /**
     * Current payer choice, one of 0 to 3 as listed above refreshHighwayPayMenu. Tapping the
     * selected tab again sets it back to 0.
     */
    public int highwaySelect;
    /**
     * Gates the highway section. It is false from the moment new addresses are picked until their
     * type request succeeds, whatever the route fee.
     */
    public boolean highwayPayShown = false;
    /**
     * 1 opens the time picker and 2 opens the passenger dialog once the main queue is idle; any
     * other value opens nothing.
     */
    public int showType = 0;
    public int fromType;
    /**
     * Baseline total passenger count from person_num; the field is separate from the
     * updatePassengerNumber parameter of the same name.
     */
    public int personNum;
    @BindView(R.id.bottom_bar)
    public BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.order_multi)
    public TextView orderMulti;
    @BindView(R.id.order_comfit)
    public TextView orderComfit;
    @BindView(R.id.order_alone)
    public TextView orderAlone;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.tvPayFee)
    public TextView tvPayFee;
    @BindView(R.id.tvPaySubTitle)
    public TextView tvPaySubTitle;
    @BindView(R.id.tvStartAddress)
    public TextView tvStartAddress;
    @BindView(R.id.tvEndAddress)
    public TextView tvEndAddress;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tvMenuDriver)
    public TextView tvMenuDriver;
    @BindView(R.id.tvMenuPassenger)
    public TextView tvMenuPassenger;
    @BindView(R.id.tvMenuTogether)
    public TextView tvMenuTogether;
    /**
     * Baselines compared with orderInfo's plan start and inter-city window using TextUtils.equals,
     * so two nulls count as equal.
     */
    public String planStartTime;
    public String availableStartTime;
    public String availableEndTime;
    /**
     * Each current flag starts equal to its initial twin from setupMixPayTypes. The click toggles,
     * updatePassengerNumber and applyDefaultOrderType then change only the current flag.
     */
    public boolean multiSelected = false;
    public boolean initialMulti = false;
    public boolean comfitSelected = false;
    public boolean initialComfit = false;

    public boolean initialAlone = false;
    /**
     * Baseline of the ride's joinable == 1, compared with orderInfo.isAcceptMore().
     */
    public boolean joinable;
    /**
     * Baseline flexibility: false only when time_type is exactly 0. A negative time_type keeps the
     * default true, matching the isFlexTime rule in hasOrderChanged.
     */
    public boolean timeFlexible = true;
    /**
     * True only when ride_sub_type equals "comfort". It picks ride type 4 and the one-owner count
     * label.
     */
    public boolean comfortRide = false;
    /**
     * Latest config from the view model, passed to the time dialog. It stays null until the
     * LiveData first emits.
     */
    public InterTimeConfigEntity interTimeConfig;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alter_order;
    }


    /**
     * Styles the status bar itself against cl_container, then returns false to the base class.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarStyle(this, cl_container, true);
        return false;
    }

    /**
     * Starts the screen for a result. On a successful change the caller gets RESULT_OK with
     * "ride_entity_id" holding the new ride id.
     */
    public static void start(Activity activity, RideEntity rideEntity, int requestCode, int type, int showType) {
        Intent intent = new Intent(activity, AlterOrderActivity.class);
        intent.putExtra(EXTRA_RIDE_ENTITY, rideEntity);
        intent.putExtra(EXTRA_FROM_TYPE, type);
        intent.putExtra(EXTRA_SHOW_TYPE, showType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Wires every LiveData observer to this activity's lifecycle, so the callbacks only arrive
     * while the screen is started.
     */
    @Override
    public AlterOrderViewModel createViewModel() {
        alterOrderViewModel = ViewModelProviders.of(this).get(AlterOrderViewModel.class);
        // A non-null result with a ride id sets RESULT_OK. The toast and finish still run for any
        // emission, so a null or id-less result closes the screen without setting a result.
        alterOrderViewModel.changeRideResult.observe(this, data -> {
            if (data != null && !TextUtils.isEmpty(data.getRide_id())) {
                trackRouteModifyConfirm(data.getRide_id());
                Intent intent = new Intent();
                intent.putExtra("ride_entity_id", data.getRide_id());
                // Only with the gray flag on and passenger status 13: the paused flag of the old
                // ride id is copied to the new id unless zhima_pay_status is 2, and the caller is
                // told to show a dialog.
                if (ConfigGrayChecker.INSTANCE.isPassengerOrderModifyEnabled() && rideEntity != null && rideEntity.getPassenger_status() == 13) {
                    if (PauseStateStore.INSTANCE.isPaused(rideEntity.getId()) && data.getZhima_pay_status() != 2) {
                        PauseStateStore.INSTANCE.savePauseState(data.getRide_id(), true);
                    }
                    intent.putExtra(EXTRA_SHOW_DIALOG, true);
                }
                setResult(RESULT_OK, intent);
            }
            ToastUtil.showToast("\u4fee\u6539\u6210\u529f");
            finish();
        });

        // submitResult carries the loading state and drives the bottom bar's spinner.
        alterOrderViewModel.submitResult.observe(this, isLoading -> {
            bottomNavigationBar.setLoading(isLoading);
        });

        alterOrderViewModel.errorCode.observe(this, errorCode -> {
            // equals on the boxed code skips null. Code 113008 closes the screen without setting a
            // result; other codes leave it open.
            if (errorCode != null && errorCode.equals(113008)) {
                finish();

            }
        });

        // The config is cached both here for loadTimeSelection and in the shared
        // InterTimeConfigHolder.
        alterOrderViewModel.getInterTimeConfigLiveData().observe(this, config -> {
            interTimeConfig = config;
            InterTimeConfigHolder.INSTANCE.setInterTimeConfig(config);
        });
        return alterOrderViewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(AlterOrderActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Views must be bound before parseIntentExtras, which writes text and visibility on them.
        ButterKnife.bind(this);

        parseIntentExtras();

        bottomNavigationBar.setBackImageResource(R.drawable.icon_bottom_back_72);
        bottomNavigationBar.setOnBackImageViewClickListener(this::onBackPressed);
        // Offline, only a toast is shown. An unchanged order closes without a request. When the
        // helper reports the order invalid or no type is known, the time text is cleared and the
        // time picker reopens so a new time is chosen.
        bottomNavigationBar.setOnRightTextViewClickListener(() -> {
            trackModifyRideClick();
            if (NetUtil.isNetworkConnected(this)) {
                if (!hasOrderChanged()) {
                    finish();
                } else if (takeOrderHelper.isOrderValid() && talreVexType != null) {
                    ((AlterOrderViewModel) viewModel).submitAlterOrder(orderInfo, rideEntity.getId(), talreVexType.getCross_city_type(), rideEntity.getType(), rideEntity.getFrom_poi(), talreVexType.getMulti_close_type(), buildMixTypeParam());
                } else {
                    tvTime.setText("");
                    loadTimeSelection();
                }
            } else {
                ToastUtil.showToastById(R.string.net_unavailable);
            }
        });
        ActivityInfo.endTraceActivity(AlterOrderActivity.class.getName());
    }

    /**
     * Joins the selected types in the fixed order 3, 2, 1 and drops the trailing comma. For
     * example, multi and alone selected gives "3,1," and then "3,1", and nothing selected gives
     * "". Selecting multi also sets acceptMore on orderInfo to true; this method never sets it to
     * false.
     */
    private String buildMixTypeParam() {
        StringBuilder stringBuilder = new StringBuilder();

        if (multiSelected) {
            stringBuilder.append("3").append(",");
            orderInfo.setAcceptMore(true);
        }
        if (comfitSelected) {
            stringBuilder.append("2").append(",");
        }
        if (aloneSelected) {
            stringBuilder.append("1").append(",");
        }

        String value = stringBuilder.toString();

        String orderType;
        if (TextUtils.isEmpty(value)) {
            orderType = "";
        } else {
            String lastStr = value.substring(value.length() - 1);
            if (",".equals(lastStr)) {
                orderType = value.substring(0, value.length() - 1);
            } else {
                orderType = value;
            }
        }

        return orderType;
    }

    private void parseIntentExtras() {
        // Reads the extras and builds every baseline and the working order. Everything after
        // applyReverseLocation dereferences rideEntity, so the intent must carry one.
        rideEntity = (RideEntity) getIntent().getSerializableExtra(EXTRA_RIDE_ENTITY);
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, -1);
        showType = getIntent().getIntExtra(EXTRA_SHOW_TYPE, 0);
        comfortRide = rideEntity != null && !TextUtils.isEmpty(rideEntity.getRide_sub_type()) && "comfort".equals(rideEntity.getRide_sub_type());
        interCity = rideEntity != null && rideEntity.isInterCityRide();


        takeOrderHelper = new CarpoolTakeOrderHelper(this, 4);
        // The helper reports dialog outcomes here; only dismiss and confirm change this screen.
        takeOrderHelper.setChangeListener(new CarpoolTakeOrderHelper.OrderChangeListener() {
            @Override
            public void onOrderDismissed(QuickOrderInfo order) {
                // When the passenger dialog closes, the count label is refreshed and its order
                // adopted. The type visibility rules are then reapplied for the new count, and
                // they can clear or force selections.
                updatePersonNum(order.getPassengerNumber(), order.isAcceptMore());
                orderInfo = order;
                updatePassengerNumber(order.getPassengerNumber());

            }

            @Override
            public void onOrderConfirmed(QuickOrderInfo order) {
                if (order != null) {
                    // Shows the helper's bottom string as the time text when it is non-empty, then
                    // adopts the confirmed order as the working copy.
                    String timeDesc = order.getBottomString();
                    if (!TextUtils.isEmpty(timeDesc)) {
                        tvTime.setText(timeDesc);
                    }
                }
                orderInfo = order;
            }

            @Override
            public void onOrderTimeChanged(QuickOrderInfo order) {

            }

            @Override
            public void onOrderUpdated(QuickOrderInfo order) {

            }
        });

        orderInfo = new QuickOrderInfo();
        // Runs before the POIs are stored so they already carry the uid and scene values it fills
        // in.
        applyReverseLocation();
        orderInfo.setStartAddress(rideEntity.getFrom_poi());
        orderInfo.setEndAddress(rideEntity.getTo_poi());
        orderInfo.setAcceptMore(rideEntity.getJoinable() == 1);
        orderInfo.setPassengerNumber(rideEntity.getPerson_num());
        orderInfo.setPlanStartTime(rideEntity.getPlan_start_time());
        orderInfo.setTimeType(rideEntity.getTime_type());

        // A fee choice of 0 falls back to 3. Baseline and current choice start equal, so the
        // highway choice alone does not count as a change.
        int bottomShowFee = rideEntity.getPay_highway_fee() != 0 ? rideEntity.getPay_highway_fee() : 3;
        originalHighwayFee = bottomShowFee;
        highwaySelect = bottomShowFee;
        orderInfo.setHighWaySelect(bottomShowFee);
        // The counts come from one of three breakdowns. With junior or baby counts, those are used
        // and the total is adult + junior + baby. Otherwise with adult or child counts, child is
        // stored as junior and baby is 0. Otherwise person_num is treated as all adults. For
        // example, adult 2, junior 1, baby 0 gives 3 passengers and childNum 1.
        if (rideEntity.getPerson_num_junior() > 0 || rideEntity.getPerson_num_baby() > 0) {
            orderInfo.setAdultNum(rideEntity.getPerson_num_adult());
            orderInfo.setJuniorNum(rideEntity.getPerson_num_junior());
            orderInfo.setBabyNum(rideEntity.getPerson_num_baby());
            orderInfo.setChildNum(rideEntity.getPerson_num_junior() + rideEntity.getPerson_num_baby());
            orderInfo.setPassengerNumber(rideEntity.getPerson_num_junior() + rideEntity.getPerson_num_baby() + rideEntity.getPerson_num_adult());
        } else if (rideEntity.getPerson_num_adult() > 0 || rideEntity.getPerson_num_child() > 0) {
            orderInfo.setAdultNum(rideEntity.getPerson_num_adult());
            orderInfo.setJuniorNum(rideEntity.getPerson_num_child());
            orderInfo.setBabyNum(0);
            orderInfo.setChildNum(rideEntity.getPerson_num_child());
            orderInfo.setPassengerNumber(rideEntity.getPerson_num_child() + rideEntity.getPerson_num_adult());
        } else {
            orderInfo.setAdultNum(rideEntity.getPerson_num());
            orderInfo.setJuniorNum(0);
            orderInfo.setBabyNum(0);
            orderInfo.setChildNum(0);
            orderInfo.setPassengerNumber(rideEntity.getPerson_num());
        }

        personNum = rideEntity.getPerson_num();
        planStartTime = rideEntity.getPlan_start_time();
        availableStartTime = rideEntity.getAvailable_start_time_from();
        availableEndTime = rideEntity.getAvailable_start_time_to();
        adultNum = orderInfo.getAdultNum();
        // time_type 0 makes the ride fixed, a positive type makes it flexible, and a negative type
        // keeps the default.
        if (rideEntity.getTime_type() >= 0) {
            timeFlexible = rideEntity.getTime_type() != 0;
        }
        // When junior + baby differs from the child count, the child count is the baseline. This
        // matches the second breakdown above: child 2 with no junior or baby gives juniorNum 2 on
        // both sides.
        if (rideEntity.getPerson_num_junior() + rideEntity.getPerson_num_baby() != rideEntity.getPerson_num_child()) {
            juniorNum = rideEntity.getPerson_num_child();
        } else {
            juniorNum = rideEntity.getPerson_num_junior();
        }
        babyNum = rideEntity.getPerson_num_baby();
        joinable = rideEntity.getJoinable() == 1;

        // Only inter-city rides copy their availability window into orderInfo.
        if (rideEntity != null && rideEntity.isInterCityRide()) {
            orderInfo.setInterPlanEndTime(rideEntity.getAvailable_start_time_to());
            orderInfo.setInterPlanStartTime(rideEntity.getAvailable_start_time_from());
        }
        // A local type lets the dialogs open without a network call. Ride type 7 gives
        // cross_city_type 2 and anything else 1; special_ride_type 1 gives multi_close_type 1.
        talreVexType = new TalreVexTypeEntity();
        talreVexType.setCross_city_type(rideEntity.getType() == 7 ? 2 : 1);
        talreVexType.setMulti_close_type(rideEntity.getSpecial_ride_type() == 1 ? 1 : 0);
        talreVexType.setHelp_ride_gray(rideEntity.getHelpRide());

        takeOrderHelper.setTalreVexType(talreVexType);
        takeOrderHelper.setHelpRide(rideEntity.getHelpRide() == 1);


        // ride mode: 2 mixed ride, 3 multi closed, 4 comfort, 1 otherwise
        if (rideEntity.isMixRideType()) {
            takeOrderHelper.setRideType(2);
        } else {
            takeOrderHelper.setRideType(rideEntity.getSpecial_ride_type() == 1 ? 3
                    : comfortRide ? 4 : 1);
        }

        // The result arrives through the interTimeConfig observer set up in createViewModel.
        viewModel.loadInterTimeConfig(rideEntity.getFrom_poi());

        // Must run before setOrderInfo and the count label so the type flags and visibility are
        // set first.
        setupMixPayTypes();
        takeOrderHelper.setOrderInfo(orderInfo);
        tvStartAddress.setText(rideEntity.getFrom_poi().getShort_address());
        tvEndAddress.setText(rideEntity.getTo_poi().getShort_address());

        // talreVexType is already set here, so updatePersonNum does not return early.
        updatePersonNum(rideEntity.getPerson_num(), rideEntity.getJoinable() == 1);

        fetchPersonNumSubTitle(talreVexType);
        // Type 7 shows the availability window. A missing bound leaves the text empty. Equal
        // bounds show one start time. A window whose start has passed shows only the end bound
        // with the deadline wording. Otherwise a range is shown, with the end as time only when
        // both bounds fall on the same day.
        if (rideEntity.getType() == 7) {
            if (rideEntity.getAvailable_start_time_from() == null || rideEntity.getAvailable_start_time_to() == null) {

            } else if (rideEntity.getAvailable_start_time_from().equals(rideEntity.getAvailable_start_time_to())) {
                String startStringFlagStr = DateUtils2.formatStartTime(rideEntity.getAvailable_start_time_from());
                tvTime.setText(startStringFlagStr + " " + "出发");
            } else if (DateUtils2.isTimePassed(rideEntity.getAvailable_start_time_from())) {
                String flagStr = DateUtils2.formatStartTime(rideEntity.getAvailable_start_time_to());
                tvTime.setText(flagStr + "前" + " " + "\u968f\u65f6\u53ef\u8d70");

            } else {
                String flagStr = "";
                if (DateUtils2.isSameDay(rideEntity.getAvailable_start_time_from(), rideEntity.getAvailable_start_time_to())) {
                    flagStr = DateUtils2.formatDateTime(rideEntity.getAvailable_start_time_from())
                            + " - " + DateUtils2.formatTime(rideEntity.getAvailable_start_time_to());
                } else {
                    flagStr = DateUtils2.formatDateTime(rideEntity.getAvailable_start_time_from())
                            + " - " + DateUtils2.formatDateTime(rideEntity.getAvailable_start_time_to());
                }
                tvTime.setText(flagStr + " " + "出发");

            }
        } else {
            // time_type 3 builds a window with offsets of -15 and +15 around the plan start, or
            // only the upper bound when the start is near now. time_type 1 uses the latest-time
            // wording, and any other type shows the start time.
            if (rideEntity.getTime_type() == 3) {
                if (DateUtils2.isNearNow(rideEntity.getPlan_start_time())) {
                    String flagStr = DateUtils2.formatTimeWithOffset(rideEntity.getPlan_start_time(), 15);
                    tvTime.setText(flagStr + "前" + " " + "\u968f\u65f6\u53ef\u8d70");
                } else {
                    String flagStr = DateUtils2.formatDateTimeWithOffset(rideEntity.getPlan_start_time(), -15) +
                            " - " + DateUtils2.formatTimeWithOffset(rideEntity.getPlan_start_time(), 15);
                    tvTime.setText(flagStr + " " + "出发");
                }
            } else {
                if (rideEntity.getTime_type() == 1) {
                    String flagStr = DateUtils2.formatLatestTime(rideEntity.getPlan_start_time());
                    tvTime.setText(flagStr + "前" + " " + "\u968f\u65f6\u53ef\u8d70");
                } else {
                    String flagStr = DateUtils2.formatStartTime(rideEntity.getPlan_start_time());
                    tvTime.setText(flagStr + " " + "出发");
                }
            }
        }

        // Stays hidden until a new address pair yields a route with a fee and a successful type
        // request.
        clHighwayPay.setVisibility(View.GONE);
        alterOrderViewModel.subscribeOrderState(rideEntity.getId());

        // Deferred to an idle handler so the automatic dialog opens after the current startup work
        // drains from the queue.
        scheduleInitialLoad();

        trackRouteModifyShow();
    }

    /**
     * Runs only when the ride has a non-empty mix pay list. Each listed mix type marks its current
     * and initial flag; unknown types are ignored. The passenger rules applied afterwards can
     * still clear or force flags; for example, 4 people leaves only alone selected.
     */
    private void setupMixPayTypes() {
        if (rideEntity != null && rideEntity.getRideMixPayList() != null && rideEntity.getRideMixPayList().size() > 0) {
            clOrderType.setVisibility(View.VISIBLE);
            for (PRideMixPay pRideMixPay : rideEntity.getRideMixPayList()) {
                switch (pRideMixPay.getMixType()) {
                    case 3:
                        multiSelected = true;
                        initialMulti = true;
                        break;
                    case 2:
                        comfitSelected = true;
                        initialComfit = true;
                        break;
                    case 1:
                        aloneSelected = true;
                        initialAlone = true;
                        break;
                }
            }
            setOrderTypeStyle(orderMulti, multiSelected);
            setOrderTypeStyle(orderComfit, comfitSelected);
            setOrderTypeStyle(orderAlone, aloneSelected);
            updatePassengerNumber(rideEntity.getPerson_num());
        } else {
            clOrderType.setVisibility(View.GONE);
        }
    }

    // highway fee payer: 1 passenger, 2 driver, 3 together, 0 none
    private void refreshHighwayPayMenu() {
        // Only the tab matching highwaySelect is selected and bold. With 0, all three are plain
        // and the subtitle group is hidden without moving the arrow.
        tvMenuPassenger.setSelected(highwaySelect == 1);
        tvMenuPassenger.setTypeface(highwaySelect == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tvMenuDriver.setSelected(highwaySelect == 2);
        tvMenuDriver.setTypeface(highwaySelect == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tvMenuTogether.setSelected(highwaySelect == 3);
        tvMenuTogether.setTypeface(highwaySelect == 3 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);


        if (highwaySelect != 0) {
            groupPaySubtitle.setVisibility(View.VISIBLE);

            // Any non-zero value other than 1 or 2, in practice 3, gets the together subtitle.
            tvPaySubTitle.setText(highwaySelect == 1 ? getResources().getString(R.string.place_highway_pay_self_sub_title) :
                    highwaySelect == 2 ? getResources().getString(R.string.place_highway_pay_driver_sub_title) :
                            getResources().getString(R.string.place_highway_pay_together_sub_title));

            updateHighwayPayConstraint();
        } else {
            groupPaySubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * True when any edited field differs from its baseline, when addresses were changed, or when
     * the payer or type flags moved. For example, with baseline payer 3, tapping Together sets 0
     * and counts as changed; tapping it again restores 3 and it no longer does.
     */
    private boolean hasOrderChanged() {
        // Uses the same rule as timeFlexible: only time_type 0 counts as fixed.
        boolean isFlexTime = orderInfo.getTimeType() < 0 || orderInfo.getTimeType() != 0;
        return !TextUtils.equals(orderInfo.getPlanStartTime(), planStartTime) ||
                !TextUtils.equals(orderInfo.getInterPlanStartTime(), availableStartTime) ||
                !TextUtils.equals(orderInfo.getInterPlanEndTime(), availableEndTime) ||
                isFlexTime != timeFlexible ||
                orderInfo.getPassengerNumber() != personNum ||
                orderInfo.isAcceptMore() != joinable ||
                orderInfo.getJuniorNum() != juniorNum ||
                orderInfo.getBabyNum() != babyNum ||
                orderInfo.getAdultNum() != adultNum ||
                addressChanged ||
                originalHighwayFee != highwaySelect
                || initialMulti != multiSelected || initialComfit != comfitSelected || initialAlone != aloneSelected;
    }

    /**
     * talreVexType is set in parseIntentExtras, so the request path runs only after new addresses
     * cleared it and their type request has not yet succeeded. That request uses the ride's
     * original POIs. A failure, network error or null response opens no dialog and shows nothing.
     */
    private void loadTalreVexOrder() {
        if (talreVexType != null) {
            takeOrderHelper.showPassengerDialogFromPage(true, null, 1, 0);
            return;
        }
        TalreVexTypeRequest.requestTalreVexType(rideEntity.getFrom_poi(), rideEntity.getTo_poi(), new TalreVexTypeRequest.TalreVexCallback() {
            @Override
            public void onSuccess(TalreVexTypeEntity data) {
                if (data == null) {
                    return;
                }
                talreVexType = data;
                fetchPersonNumSubTitle(talreVexType);
                takeOrderHelper.setTalreVexType(data);
                if (rideEntity.isMixRideType()) {
                    takeOrderHelper.setRideType(2);
                } else {
                    takeOrderHelper.setRideType(data.getMulti_close_type() == 1 ? 3 :
                            comfortRide ? 4 : 1);
                }
                takeOrderHelper.updateInnerCityFlag();
                takeOrderHelper.showPassengerDialogFromPage(true, null, 1, 0);
                // After the dialog opens, a ride_mix of 0 resets the types to multi only, and
                // comfort shows only for a matching type with cosy_open 1.
                applyDefaultOrderType(data.getRide_mix());
                setComfortVisible(data.isTalreVexType() && data.getCosy_open() == 1);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
            }

            @Override
            public void onNetError(Exception e) {
            }
        });
    }

    /**
     * Same flow as loadTalreVexOrder, but it opens the inter-city time picker with the last
     * loaded time config.
     */
    private void loadTimeSelection() {
        // interTimeConfig can still be null here if the config LiveData has not emitted yet.
        if (talreVexType != null) {
            takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 2);
            return;
        }
        TalreVexTypeRequest.requestTalreVexType(rideEntity.getFrom_poi(), rideEntity.getTo_poi(), new TalreVexTypeRequest.TalreVexCallback() {
            @Override
            public void onSuccess(TalreVexTypeEntity data) {
                if (data == null) {
                    return;
                }
                talreVexType = data;
                fetchPersonNumSubTitle(talreVexType);
                takeOrderHelper.setTalreVexType(data);
                if (rideEntity.isMixRideType()) {
                    takeOrderHelper.setRideType(2);
                } else {
                    takeOrderHelper.setRideType(data.getMulti_close_type() == 1 ? 3 :
                            comfortRide ? 4 : 1);
                }
                takeOrderHelper.updateInnerCityFlag();
                takeOrderHelper.showInterTimeDialog(true, interTimeConfig, 2);
                applyDefaultOrderType(data.getRide_mix());
                setComfortVisible(data.isTalreVexType() && data.getCosy_open() == 1);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
            }

            @Override
            public void onNetError(Exception e) {
            }
        });
    }

    /**
     * Moves ivPayArrow under the chosen tab by pinning both its start and end to that tab. Any
     * value other than 2 or 3 keeps the passenger tab. It is only called when highwaySelect is
     * non-zero.
     */
    private void updateHighwayPayConstraint() {
        ConstraintSet set = new ConstraintSet();
        // Cloning keeps the layout's other constraints; applyTo then commits only the changed
        // arrow links.
        set.clone(clHighwayPay);
        int id = R.id.tvMenuPassenger;
        switch (highwaySelect) {
            case 1:
                id = R.id.tvMenuPassenger;
                break;
            case 2:
                id = R.id.tvMenuDriver;
                break;
            case 3:
                id = R.id.tvMenuTogether;
                break;
            default:
                break;
        }
        set.connect(R.id.ivPayArrow, ConstraintSet.START, id, ConstraintSet.START);
        set.connect(R.id.ivPayArrow, ConstraintSet.END, id, ConstraintSet.END);
        set.applyTo(clHighwayPay);
    }

    private void updateHighwayPayVisibility() {
        // Requires both the flag from a successful type request and a positive fee from route
        // planning. Both async paths call this, so the section shows only after the second of them
        // completes.
        if (highwayPayShown && orderInfo != null && orderInfo.getHighWayFee() > 0) {
            clHighwayPay.setVisibility(View.VISIBLE);
        } else {
            clHighwayPay.setVisibility(View.GONE);
        }
    }

    /**
     * Sent whenever the count area is tapped, even when offline.
     */
    private void trackChangeRouteClick() {
        Map<String, Object> eventParams = new HashMap<>();
        if (rideEntity != null) {
            eventParams.put("type", rideEntity.getOrderType());
        }
        AdTrackUtil.onEvent(this, "ckd_change_route_nub_click", eventParams);
    }

    private void trackModifyRideClick() {
        if (rideEntity != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", rideEntity.getId());
            // pay_status is 0 when the passenger status is not 13; otherwise 1 if the ride is
            // paused and 2 if not. The two events below use the same rule.
            params.put("pay_status", rideEntity.getPassenger_status() == 13 ? (PauseStateStore.INSTANCE.isPaused(rideEntity.getId()) ? 1 : 2) : 0);
            params.put("source", fromType);
            AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_radarPage_modify_ride", params);
        }
    }

    private void trackRouteModifyShow() {
        if (rideEntity != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ride_id", rideEntity.getId());
            params.put("pay_status", rideEntity.getPassenger_status() == 13 ? (PauseStateStore.INSTANCE.isPaused(rideEntity.getId()) ? 1 : 2) : 0);
            params.put("source", fromType);
            AdTrackUtil.onEvent(this, "qckd_sfc_passenger_route_modify_show", params);
        }
    }

    /**
     * The new ride id comes from the change result. It is sent before the paused flag is copied to
     * that id.
     */
    private void trackRouteModifyConfirm(String newRideId) {
        if (rideEntity != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ride_id", rideEntity.getId());
            params.put("pay_status", rideEntity.getPassenger_status() == 13 ? (PauseStateStore.INSTANCE.isPaused(rideEntity.getId()) ? 1 : 2) : 0);
            params.put("source", fromType);
            params.put("new_ride_id", newRideId);
            AdTrackUtil.onEvent(this, "qckd_sfc_passenger_route_modify_confirm_click", params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches only on the result code; the request code is not checked.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data == null) {
                    return;
                }
                MapPointEntity start = (MapPointEntity) data.getSerializableExtra("select_start");
                MapPointEntity end = (MapPointEntity) data.getSerializableExtra("select_end");

                // Cleared before the async calls so the dialogs re-request the type,
                // updatePersonNum does nothing, and the highway section stays hidden until the new
                // type arrives.
                this.talreVexType = null;
                this.highwayPayShown = false;
                // Route planning starts alongside the type request, and its fee can arrive before
                // or after the type.
                setStartPoint(start, end);
                // Failures and null responses are ignored, so the screen keeps the old addresses
                // with no type.
                TalreVexTypeRequest.requestTalreVexType(start, end, new TalreVexTypeRequest.TalreVexCallback() {
                    @Override
                    public void onSuccess(TalreVexTypeEntity typeEntity) {
                        if (typeEntity == null) {
                            return;
                        }
                        // The new points and addressChanged are only stored when the type request
                        // succeeds. On failure or a null response, the old addresses stay and
                        // talreVexType remains null.
                        addressChanged = true;
                        startPoint = start;
                        endPoint = end;
                        talreVexType = typeEntity;
                        fetchPersonNumSubTitle(talreVexType);
                        takeOrderHelper.setTalreVexType(typeEntity);
                        if (rideEntity.isMixRideType()) {
                            takeOrderHelper.setRideType(2);
                        } else {
                            takeOrderHelper.setRideType(typeEntity.getMulti_close_type() == 1 ? 3 :
                                    comfortRide ? 4 : 1);
                        }
                        // This needs startPoint, endPoint and talreVexType to be set first,
                        // because it returns early on a null type.
                        updateAddressAndTime();
                        // The flag is raised only now; the fee may already be stored from route
                        // planning, or arrive later and call updateHighwayPayVisibility itself.
                        highwayPayShown = true;
                        updateHighwayPayVisibility();

                        ((AlterOrderViewModel) viewModel).loadInterTimeConfig(start);
                        applyDefaultOrderType(typeEntity.getRide_mix());
                        // Reapplied after the default type so the passenger-count rules have the
                        // final say over the flags.
                        updatePassengerNumber(orderInfo.getPassengerNumber());
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                    }

                    @Override
                    public void onNetError(Exception e) {
                    }
                });

                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tvStartAddress, R.id.tvEndAddress, R.id.iv_edit_end_address, R.id.iv_edit_start_address, R.id.order_multi, R.id.order_comfit, R.id.order_alone, R.id.tvMenuPassenger, R.id.tvMenuDriver, R.id.tvMenuTogether, R.id.clNum, R.id.clTime})
    public void onViewClicked(View view) {
        // Start and end edits open the picker with mode 1 or 2, and business type 103 for
        // inter-city rides or 102 otherwise. Type toggles are refused when they would leave none
        // selected. The count and time areas need a network connection.
        switch (view.getId()) {
            case R.id.iv_edit_start_address:
            case R.id.tvStartAddress:
                if (NetUtil.isNetworkConnected(this)) {
                    MapSelectPointActivity.startWithBusinessType(this, orderInfo.getStartAddress(), orderInfo.getEndAddress(), 1, REQUEST_CODE_SELECT_POINT, rideEntity.isInterCityRide() ? 103 : 102);
                } else {
                    ToastUtil.showToastById(R.string.net_unavailable);
                }
                break;
            case R.id.iv_edit_end_address:
            case R.id.tvEndAddress:
                if (NetUtil.isNetworkConnected(this)) {
                    MapSelectPointActivity.startWithBusinessType(this, orderInfo.getStartAddress(), orderInfo.getEndAddress(), 2, REQUEST_CODE_SELECT_POINT, rideEntity.isInterCityRide() ? 103 : 102);
                } else {
                    ToastUtil.showToastById(R.string.net_unavailable);
                }
                break;
            case R.id.order_multi:
                if (canToggleOrderType(3)) {
                    multiSelected = !multiSelected;
                    setOrderTypeStyle(orderMulti, multiSelected);
                }
                break;
            case R.id.order_comfit:
                if (canToggleOrderType(2)) {
                    comfitSelected = !comfitSelected;
                    setOrderTypeStyle(orderComfit, comfitSelected);
                }
                break;
            case R.id.order_alone:
                if (canToggleOrderType(1)) {
                    aloneSelected = !aloneSelected;
                    setOrderTypeStyle(orderAlone, aloneSelected);
                }
                break;
            case R.id.tvMenuPassenger:
                changeHighwayPaySelection(1);
                break;
            case R.id.tvMenuDriver:
                changeHighwayPaySelection(2);
                break;
            case R.id.tvMenuTogether:
                changeHighwayPaySelection(3);
                break;
            case R.id.clNum:
                if (NetUtil.isNetworkConnected(this)) {
                    loadTalreVexOrder();
                } else {
                    ToastUtil.showToastById(R.string.net_unavailable);
                }
                trackChangeRouteClick();
                break;
            case R.id.clTime:
                if (NetUtil.isNetworkConnected(this)) {
                    loadTimeSelection();
                } else {
                    ToastUtil.showToastById(R.string.net_unavailable);
                }
                break;
            default:
                break;
        }

    }

    // at least one order type has to stay selected
    private boolean canToggleOrderType(int type) {
        // Refuses the toggle only when both other types are off. For example, with only multi on,
        // tapping comfort is allowed, and tapping multi next leaves comfort alone as the
        // selection. The check does not look at whether the tapped type is visible.
        switch (type) {
            case 1:
                if (!comfitSelected && !multiSelected) {
                    return false;
                }
                break;
            case 2:
                if (!multiSelected && !aloneSelected) {
                    return false;
                }
                break;
            case 3:
                if (!aloneSelected && !comfitSelected) {
                    return false;
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 3 people hides and clears comfort. 4 people hides comfort and multi, clears both and forces
     * alone on. Other counts show comfort only for inter-city rides and clear it otherwise. The
     * parameter shadows the personNum baseline field, which is not changed here.
     */
    private void updatePassengerNumber(int personNum) {
        if(personNum == 3){
            setComfortVisible(false);
            comfitSelected = false;
            setMultiVisible(true);
        }else if(personNum == 4){
            setComfortVisible(false);
            setMultiVisible(false);
            comfitSelected = false;
            multiSelected = false;
            aloneSelected = true;
        } else{
            setComfortVisible(interCity);
            if(!interCity){
                comfitSelected = false;
            }
            setMultiVisible(true);
        }
        setOrderTypeStyle(orderMulti, multiSelected);
        setOrderTypeStyle(orderComfit, comfitSelected);
        setOrderTypeStyle(orderAlone, aloneSelected);
    }

    /**
     * Only rideMix 0 resets the flags to multi only; any other value leaves the current selection
     * as it is.
     */
    private void applyDefaultOrderType(int rideMix) {
        if (rideMix == 0) {
            multiSelected = true;
            comfitSelected = false;
            aloneSelected = false;
            setOrderTypeStyle(orderMulti, true);
            setOrderTypeStyle(orderComfit, comfitSelected);
            setOrderTypeStyle(orderAlone, aloneSelected);
        }
    }

    /**
     * Tapping the current payer clears it to 0, and tapping another selects it. The choice is
     * mirrored to orderInfo before the tabs are redrawn.
     */
    private void changeHighwayPaySelection(int type) {
        if (highwaySelect == type) {
            highwaySelect = 0;
        } else {
            highwaySelect = type;
        }
        if (orderInfo != null) {
            orderInfo.setHighWaySelect(highwaySelect);
        }
        refreshHighwayPayMenu();
    }

    private void setMultiVisible(boolean visible){
        orderMulti.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setComfortVisible(boolean visible){
        orderComfit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the helper's dialog title from the dynamic CMS text whenever that text is non-null;
     * otherwise the helper's title is not touched.
     */
    private void fetchPersonNumSubTitle(TalreVexTypeEntity typeEntity) {

        if (DynamicCmsConfig.getConfigText().getPassengerBook_SelectPersonNumSubTitle() != null) {
            takeOrderHelper.setTitle(DynamicCmsConfig.getConfigText().getPassengerBook_SelectPersonNumSubTitle());
        }

    }

    /**
     * Returns without changes while no type is known. For a non-zero count, multi-close or mixed
     * rides show the count with a fixed suffix, comfort rides use the one-owner template, joinable
     * rides under 4 people use the choose-multi template, and the rest show the exclusive wording.
     * For example, 4 joinable people on a plain ride get the exclusive wording. Zero shows the
     * select-count prompt.
     */
    private void updatePersonNum(int num, boolean joinable) {
        if (talreVexType == null) {
            return;
        }
        if (num != 0) {
            if (talreVexType.getMulti_close_type() == 1 || rideEntity.isMixRideType()) {
                tvNum.setText(num + "\u4eba\u4e58\u8f66");
            } else if (comfortRide) {
                tvNum.setText(TextHelper.fillPlaceholders(getResources().getString(R.string.ShareCarBook_33373_personCountOneOwnerContent), new String[]{String.valueOf(num)}));
            } else if (joinable && num != 4) {
                tvNum.setText(TextHelper.fillPlaceholders(getResources().getString(R.string.ShareCarBook_33373_personCountChooseMultiContent), new String[]{String.valueOf(num)}));
            } else {
                tvNum.setText(num + "\u4eba\uff0c\u72ec\u4eab");
            }
        } else {
            tvNum.setText(ResourceUtil.getInstance().getString(R.string.take_order_select_num));
        }
    }

    /**
     * Writes the picked points into the labels and orderInfo, then passes both, even null ones, to
     * the helper.
     */
    private void updateAddressAndTime() {
        if (talreVexType == null) {
            return;
        }
        if (startPoint != null) {
            tvStartAddress.setText(startPoint.getShort_address());
            orderInfo.setStartAddress(startPoint);
        }
        if (endPoint != null) {
            tvEndAddress.setText(endPoint.getShort_address());
            orderInfo.setEndAddress(endPoint);
        }
        takeOrderHelper.setAddresses(startPoint, endPoint);
        // When both cities are known, interCity is switched to match the type, where
        // cross_city_type 1 means not inter-city, and the time is cleared with a prompt hint. For
        // example, interCity true with type 1 becomes false, and the second check then sees no
        // mismatch, so it flips only once.
        if (endPoint != null && startPoint != null && startPoint.getCity() != null && endPoint.getCity() != null) {
            if (interCity && talreVexType.getCross_city_type() == 1) {
                interCity = false;
                tvTime.setHint("\u8bf7\u9009\u62e9\u65f6\u95f4");
                tvTime.setText("");
            }

            if (!interCity && talreVexType.getCross_city_type() != 1) {
                interCity = true;
                tvTime.setHint("\u8bf7\u9009\u62e9\u65f6\u95f4");
                tvTime.setText("");

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The finish trace is recorded after the activity has been asked to finish.
        ActivityInfo.finishActivity(AlterOrderActivity.class.getName());
    }

    @Override
    public void onPause() {
        // The lifecycle overrides wrap each super call between the start and end ActivityInfo
        // trace calls for that phase.
        ActivityInfo.pauseActivity(AlterOrderActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(AlterOrderActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(AlterOrderActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(AlterOrderActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(AlterOrderActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(AlterOrderActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(AlterOrderActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(AlterOrderActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop trace runs after super.onStop.
        ActivityInfo.stopActivity();
    }

    /**
     * Fills POI details from the ride's reverse-analysis JSON: scene types for both ends, a uid
     * only when both uid and txUid are empty and the JSON has one, and a location tag for the
     * start when kindType is positive. Any exception is swallowed, leaving whatever was set before
     * it.
     */
    private void applyReverseLocation() {
        try {
            if (rideEntity != null && !TextUtils.isEmpty(rideEntity.getPassenger_inverse_analyse_location_detail())) {
                ReverseEntity reverseEntity = JsonUtils.fromJsonLogged(rideEntity.getPassenger_inverse_analyse_location_detail(), ReverseEntity.class);
                if (reverseEntity == null) return;
                if (rideEntity.getFrom_poi() != null) {
                    rideEntity.getFrom_poi().setPointSceneType(reverseEntity.poiType);
                    if (TextUtils.isEmpty(rideEntity.getFrom_poi().getUid()) && TextUtils.isEmpty(rideEntity.getFrom_poi().getTxUid())
                            && !TextUtils.isEmpty(reverseEntity.startPoiUid)) {
                        rideEntity.getFrom_poi().setUid(reverseEntity.startPoiUid);
                    }
                    if (reverseEntity.kindType > 0) {
                        rideEntity.getFrom_poi().setLocationTag(String.valueOf(reverseEntity.kindType));
                    }
                }
                if (rideEntity.getTo_poi() != null) {
                    rideEntity.getTo_poi().setPointSceneType(reverseEntity.endPoiType);
                    if (TextUtils.isEmpty(rideEntity.getTo_poi().getUid()) && TextUtils.isEmpty(rideEntity.getTo_poi().getTxUid())
                            && !TextUtils.isEmpty(reverseEntity.endPoiUid)) {
                        rideEntity.getTo_poi().setUid(reverseEntity.endPoiUid);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // plans a route between the points and shows the highway fee choice when the route has a fee
    private void setStartPoint(MapPointEntity pointEntity, MapPointEntity endPointEntity) {
        // Without both coordinates or a working order, nothing is planned and the stored fee stays
        // as it was.
        if (orderInfo == null || pointEntity == null || pointEntity.newGetDDLatLng() == null || endPointEntity == null || endPointEntity.newGetDDLatLng() == null) {
            return;
        }
        // The fee is reset first so that a new route with no fee keeps the section hidden when
        // visibility is next checked.
        orderInfo.setHighWayFee(0);
        // A map view is created here only to reach its route planner; it is not added to any
        // layout in this class.
        DiDaMapView mapView = new DiDaMapView(this, null);
        // The AB switch picks the normal plan with weight, drop-off and via parameters, or else
        // the driving route plan.
        if (ConfigWrapperManager.Companion.getInstance().isOsrmNormalTest()) {
            HashMap<String, String> dMap = new HashMap<>();
            dMap.put("weight", "normal");
            dMap.put("dropoff", "true");
            dMap.put("via", "false");
            mapView.getDdMap().searchRoute(PlanEnum.NORMAL, false,
                    pointEntity.newGetDDLatLng(), endPointEntity.newGetDDLatLng(), dMap, new RouteCallback() {
                        @Override
                        public void success(ArrayList<RouteEntity> arrayList) {
                            if (arrayList == null || arrayList.isEmpty()) {
                                return;
                            }
                            // The first route with a positive fee wins. The int cast drops any
                            // fractional part before the fee is shown and stored.
                            for (int i = 0; i < arrayList.size(); i++) {
                                RouteEntity routeEntity = arrayList.get(i);
                                if (routeEntity != null) {
                                    if (routeEntity.getFee() > 0) {
                                        SpanTextBuilder textBuilder = new SpanTextBuilder(AlterOrderActivity.this);
                                        textBuilder.appendText("\u53ef\u80fd\u4ea7\u751f\u9ad8\u901f\u8d39");
                                        textBuilder.appendColoredText("" + ((int) (routeEntity.getFee())), Color.parseColor("#FE5101"));
                                        textBuilder.appendText("\u5143\uff0c\u4f60\u5e0c\u671b...");
                                        tvPayFee.setText(textBuilder.getText());
                                        // Redraws the payer tabs for the current choice before the
                                        // fee is stored and visibility is checked.
                                        refreshHighwayPayMenu();
                                        orderInfo.setHighWayFee((int) routeEntity.getFee());
                                        updateHighwayPayVisibility();
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void failed(int i, String s) {
                        }
                    });
        } else {
            mapView.getDdMap().searchRoute(PlanEnum.DRIVINGROUTE, true,
                    pointEntity.newGetDDLatLng(), endPointEntity.newGetDDLatLng(), new RouteCallback() {
                        @Override
                        public void success(ArrayList<RouteEntity> arrayList) {
                            if (arrayList == null || arrayList.isEmpty()) {
                                return;
                            }
                            // Same fee handling as the normal-plan branch above.
                            for (int i = 0; i < arrayList.size(); i++) {
                                RouteEntity routeEntity = arrayList.get(i);
                                if (routeEntity != null) {
                                    if (routeEntity.getFee() > 0) {
                                        SpanTextBuilder textBuilder = new SpanTextBuilder(AlterOrderActivity.this);
                                        textBuilder.appendText("\u53ef\u80fd\u4ea7\u751f\u9ad8\u901f\u8d39");
                                        textBuilder.appendColoredText("" + ((int) (routeEntity.getFee())), Color.parseColor("#FE5101"));
                                        textBuilder.appendText("\u5143\uff0c\u4f60\u5e0c\u671b...");
                                        tvPayFee.setText(textBuilder.getText());
                                        refreshHighwayPayMenu();
                                        orderInfo.setHighWayFee((int) routeEntity.getFee());
                                        updateHighwayPayVisibility();
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void failed(int i, String s) {
                        }
                    });
        }
    }

    /**
     * Selected types get the yellow background with white text; unselected ones get the unselected
     * background and dark text.
     */
    private void setOrderTypeStyle(TextView textView, boolean selected) {
        if (selected) {
            textView.setBackgroundResource(R.drawable.bg_week_day_yellow);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.btn_week_day_unselected);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_E61C1F21));
        }
    }

    private void scheduleInitialLoad() {
        // The handler runs once the main queue is idle. Returning false removes it, so it fires
        // only once, and a showType of 0 opens nothing.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (showType == 1) {
                    loadTimeSelection();
                } else if (showType == 2) {
                    loadTalreVexOrder();
                }
                return false;
            }
        });
    }

}
