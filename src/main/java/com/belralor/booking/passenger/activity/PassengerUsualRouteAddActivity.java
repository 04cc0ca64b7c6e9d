/*
 * Lets a passenger add or edit a usual carpool route. The route holds start and end points picked
 * in a map screen, a departure time, a weekday bitmask, a passenger count, a ride type, a charge
 * mode and optional auto-booking. onPostInitView reads the PassengerRouteModel extra, and
 * initRouteData picks add or edit mode and seeds both the working fields and their original
 * copies. loadAutoOrderConfig then fetches server config that shows or hides the auto-booking
 * block. Click handlers change the shared fields; the submit button either finishes an unchanged
 * edit or opens a confirm dialog whose callback posts or puts the route. With right-now booking
 * on, the saved route id is booked at once and the resulting order is opened.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.RouteTimePickerDialog;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.driver.adapter.DriverOrderReminderAdapter;
import com.belralor.booking.entity.PassengerRouteModel;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.OrderReminderSpaceItemDecoration;
import com.belralor.booking.passenger.dialog.AutoWeeklyOrderDialog;
import com.belralor.booking.passenger.dialog.PassengerRouteEditConfirmDialog;
import com.belralor.booking.passenger.entity.AutoOrderHourEntity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.PassengerAddRouteEntity;
import com.belralor.booking.passenger.entity.PassengerUsualConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.taxi.entity.ReviewTagsCommentEntity;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.CustomBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.push.model.BackPressEvent;
import app.config.dynamic2.SpanTextBuilder;
import com.belralor.booking.me.controller.UserManager;
import app.cache.LocationHelper;
import app.net.NetClient;
import app.net.RestNetClient;
import app.push.BusDispatcher;
import app.ui.dialog.OrderActionDialog;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.NotificationHelper;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardLocationWatcher;
import app.util2.TaxiOrderNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class PassengerUsualRouteAddActivity extends BaseActivity {
    /**
     * Passed to PassengerRouteEditConfirmDialog as the action in edit mode; add mode passes
     * "add_usual_route" instead.
     */
    public static final String EDIT_ROUTE_SCENE = "passenger_edit_usual_route";
    public static final String USUAL_ROUTE_EXTRA = "usual_route";
    /**
     * Request codes for MapEditAddressActivity; onActivityResult uses them to decide whether the
     * returned point replaces startPoint or endPoint.
     */
    public static final int REQUEST_START_POINT = 1;
    public static final int REQUEST_END_POINT = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int PASSENGER_NUM_MIN = 1;
    public final int PASSENGER_NUM_MAX = 2;
    /**
     * Ride-type values; setPaymentType also compares charge modes against RIDE_TYPE_SHARED and
     * RIDE_TYPE_PRIVATE, so 2 and 3 serve as charge-mode values too.
     */
    public final int RIDE_TYPE_DEFAULT = 1;
    public final int RIDE_TYPE_SHARED = 2;
    public final int RIDE_TYPE_PRIVATE = 3;
    public final int MAX_TITLE_OFFSET = 23;
    /**
     * Null until picked or seeded from the model; validateInput blocks submission while either is
     * null, and the submit request reads coordinates, addresses and city from both.
     */
    public MapPointEntity startPoint, endPoint;
    @BindView(R.id.title_bar)
    public CommonToolBar title_bar;
    @BindView(R.id.select_time)
    public TextView tvSelectTime;
    @BindView(R.id.tvStartAddress)
    public TextView tvStartAddress;
    @BindView(R.id.tvEndAddress)
    public TextView tvEndAddress;
    @BindView(R.id.select_people)
    public TextView tvSelectPeople;
    @BindView(R.id.tv_travel_time_title)
    public TextView tv_travel_time_title;
    @BindView(R.id.order_multi)
    public TextView tvOrderMulti;
    @BindView(R.id.order_alone)
    public TextView tvOrderAlone;
    @BindView(R.id.add_or_save_btn)
    public TextView addBtn;

    @BindView(R.id.high_way_passenger)
    public TextView tvHighWayPassenger;

    @BindView(R.id.high_way_both)
    public TextView tvHighWayBoth;

    @BindView(R.id.high_way_driver)
    public TextView tvHighWayDriver;

    @BindView(R.id.time_select_layout)
    public ConstraintLayout timeSelectLayout;

    @BindView(R.id.select_people_layout)
    public ConstraintLayout peopleSelectLayout;

    @BindView(R.id.ryOrderReminder)
    public RecyclerView ryOrderReminder;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.route_name)
    public EditText route_name;

    @BindView(R.id.iv_edit_route_name)
    public ImageView editRouteImg;

    @BindView(R.id.setting_push_layout)
    public ConstraintLayout pushSettingLayout;

    @BindView(R.id.root_container)
    public ConstraintLayout rootView;

    @BindView(R.id.start_address_click)
    public View startAddressClick;

    @BindView(R.id.end_address_click)
    public View endAddressClick;

    @BindView(R.id.route_name_click)
    public View routeNameClick;

    /**
     * weekdayAdapter renders weekdayTags. quickOrderInfo is handed to the passenger picker, and
     * its passenger number (not passengerNumber) is what the submit request sends.
     */
    public DriverOrderReminderAdapter weekdayAdapter;
    public CarpoolTakeOrderHelper takeOrderHelper;
    public QuickOrderInfo quickOrderInfo;

    /**
     * One entry per week_items_show label; updateWeekdayChips reads indexes 0 to 6, so the array
     * must hold at least seven labels.
     */
    public List<ReviewTagsCommentEntity> weekdayTags = new ArrayList<>();
    // 出行日掩码：第 i 个星期选项对应 bit (i + 1)
    public int rideType = RIDE_TYPE_DEFAULT, pushDaysMask = 0b0111110, chargeMode = 2;
    /**
     * planStartTime is kept as four digits without a colon, such as "0800"; showTravelTimePicker
     * splits it at offsets 0–2 and 2–4, so it must keep that shape. routeId stays empty in add
     * mode.
     */
    public String planStartTime = "0800", routeName = "路线", routeId = "";
    /**
     * The original* copies are filled only in edit mode and exist only for isUnchanged to compare
     * against.
     */
    public int routeNameIndex, passengerNumber = 1, originalPushDays, originalRideType, originalChargeMode, originalPassengerNumber;
    public int defaultIndex = 1;
    /**
     * Set only in initRouteData's usual-route branch, so in edit mode
     * routeModel.getUsualRouteEntity() is non-null; reportPendingPermissionGrants relies on that.
     */
    public boolean isEditMode = false;
    /**
     * Blocks a second submit from the confirm dialog's callback; it is cleared when that dialog is
     * dismissed, not when the request returns.
     */
    public boolean isSubmitting = false;
    public PassengerRouteModel routeModel;
    public String originalStartTime;
    public String originalRouteName;

    /**
     * Display form with a colon, shown in tvSelectTime; edit mode replaces it with the route's
     * plan_start_time.
     */
    public String defaultStartTime = "08:00";
    public MapPointEntity originalStartPoint;
    public MapPointEntity originalEndPoint;

    //自动预约弹窗
    @BindView(R.id.auto_order_open_setting)
    public ImageView autoOrderOpen;//开关
    @BindView(R.id.auto_order_desc)
    public TextView autoOrderDesc;//开启自动预约规则描述
    @BindView(R.id.auto_setting_open_layout)
    public ConstraintLayout autoOrderSettingOpen;//开启或者关闭预约模块
    @BindView(R.id.auto_setting_layout)
    public ConstraintLayout autoSettingLayout;//自动预约设置
    @BindView(R.id.right_now_auto_select)
    public ImageView rightNowAutoSelect;//预约选择
    @BindView(R.id.cycle_auto_select)
    public ImageView weeklyAutoSelect;//周期预约选择
    @BindView(R.id.cycle_order_subtitle)
    public TextView weeklyOrderDes;//周期预约描述
    @BindView(R.id.right_now_click_view)
    public View rightNowClickView;//预约选择过大
    @BindView(R.id.weekly_click_view)
    public View weeklyClickView;//周期预约过大
    @BindView(R.id.bubble_view)
    public CustomBubbleView bubbleView;
    /**
     * The is* flags are the current ticks. The *Remembered flags keep the user's last sub-choice
     * so that turning the master switch back on restores it. originalRightNow and originalWeekly
     * feed isUnchanged.
     */
    public boolean isAutoOrderEnabled = false, isRightNowEnabled = false, rightNowRemembered = false,
            isWeeklyEnabled = false, weeklyRemembered = false, originalRightNow = false, originalWeekly = false;
    /**
     * leadHour starts at 12, is overwritten by the config default, and in edit mode by the route's
     * own non-zero lead time. maxAutoRoutes caps auto-booking routes against
     * routeModel.getAutoBookCount(). leadHourOptions is the comma-separated list from config.
     */
    public int originalLeadHour = 12, leadHour = 12, maxAutoRoutes = 2;
    public String leadHourOptions = "";

    @BindView(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    public SoftKeyboardLocationWatcher keyboardHelper;

    /**
     * Takes the original first and the current second. A null current counts as the same, so an
     * unset point never marks the form changed. By the equals contract, a non-null current checked
     * against a null original counts as different.
     */
    private boolean isSameEntity(MapPointEntity entity1, MapPointEntity entity2) {
        // Like most methods here, this first asks PatchProxy; when the proxy reports the call
        // handled, its result is returned and the body is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity1, entity2}, this, changeQuickRedirect, false,
                25198, new Class[]{MapPointEntity.class, MapPointEntity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (entity2 == null) {
            return true;
        } else {
            if (entity2.equals(entity1)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_passenger_add_route;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25185, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Applies the light status bar here and returns false to the base class.
        ScreenUtil.applyLightStatusBar((Activity) this, (ViewGroup) null);
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Trace begin and end calls bracket super.onCreate; the early-return path also ends the
        // trace, so each start has a matching end.
        ActivityInfo.startTraceActivity(PassengerUsualRouteAddActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 25183, new Class[]{Bundle.class},
                void.class).isSupported) {
            ActivityInfo.endTraceActivity(PassengerUsualRouteAddActivity.class.getName());
            return;
        }
        super.onCreate(bundle);
        ActivityInfo.endTraceActivity(PassengerUsualRouteAddActivity.class.getName());
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25184, new Class[0], void.class).isSupported) {
            return;
        }
        // Must come first: every @BindView field is null until ButterKnife binds it, and the lines
        // below use them.
        ButterKnife.bind((Activity) this);
        // The window is made full-screen translucent, so content draws under the status bar; the
        // coordinator layout is pushed down by the status bar height to compensate.
        ScreenUtil.setFullScreenTranslucent(this);
        title_bar.setToolBarColorDrawable(getResources().getDrawable(R.color.transparent));
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        marginLayoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        coordinatorLayout.setLayoutParams(marginLayoutParams);
        title_bar.setLeftIconGone();
        // Every interactive view shares this activity's onClick, which switches on the view id.
        timeSelectLayout.setOnClickListener(this);
        peopleSelectLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvOrderMulti.setOnClickListener(this);
        tvOrderAlone.setOnClickListener(this);
        tvHighWayPassenger.setOnClickListener(this);
        tvHighWayBoth.setOnClickListener(this);
        tvHighWayDriver.setOnClickListener(this);
        pushSettingLayout.setOnClickListener(this);
        tvStartAddress.setOnClickListener(this);
        tvEndAddress.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        startAddressClick.setOnClickListener(this);
        endAddressClick.setOnClickListener(this);
        routeNameClick.setOnClickListener(this);

        autoOrderOpen.setOnClickListener(this);
        rightNowAutoSelect.setOnClickListener(this);
        weeklyAutoSelect.setOnClickListener(this);
        rightNowClickView.setOnClickListener(this);
        weeklyClickView.setOnClickListener(this);
        weeklyOrderDes.setOnClickListener(this);

        // The watcher copies each edit into routeName, and the focus listener toggles the pencil
        // icon.
        route_name.addTextChangedListener(routeNameWatcher);
        route_name.setOnFocusChangeListener(routeNameFocusListener);
        keyboardHelper = new SoftKeyboardLocationWatcher(this, rootView);
        // When the keyboard hides, route_name loses focus, which in turn makes
        // routeNameFocusListener show the edit icon again.
        keyboardHelper.setListener((shown, height) -> {
            if (PatchProxy.proxy(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0), new Integer(height)}, this,
                    changeQuickRedirect, false, 25225, new Class[]{boolean.class, int.class}, void.class).isSupported) {
                return;
            }
            if (!shown) {
                route_name.clearFocus();
            }
        });
        keyboardHelper.addLayoutListener();
    }

    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25187, new Class[0], void.class).isSupported) {
            return;
        }
        // routeModel stays null when there is no extra; initRouteData then changes nothing and the
        // form shows the field defaults in add mode.
        if (getIntent() != null) {
            routeModel = (PassengerRouteModel) getIntent().getSerializableExtra(USUAL_ROUTE_EXTRA);
        }
        // Four columns lay the seven weekday chips out in two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        ryOrderReminder.setLayoutManager(gridLayoutManager);
        // The eight-character limit also applies to text set in code, so the name written by
        // fillFormFromState is cut to eight characters as well.
        route_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        OrderReminderSpaceItemDecoration orderReminderSpaceItemDecoration = new OrderReminderSpaceItemDecoration(4);
        orderReminderSpaceItemDecoration.setHasStartEndPadding(true);
        ryOrderReminder.addItemDecoration(orderReminderSpaceItemDecoration);
        weekdayAdapter = new DriverOrderReminderAdapter(this);
        // Created before initRouteData because fillFormFromState writes the passenger count into
        // it; it starts at one passenger with accept-more off.
        quickOrderInfo = new QuickOrderInfo();
        quickOrderInfo.setAcceptMore(false);
        quickOrderInfo.setPassengerNumber(1);

        // Runs before the weekday list exists but only sets pushDaysMask; the chips are drawn from
        // that mask at the end of this method.
        initRouteData();

        String[] stringArray = getResources().getStringArray(R.array.week_items_show);
        for (int i = 0; i < stringArray.length; i++) {
            ReviewTagsCommentEntity reviewTagsCommentEntity = new ReviewTagsCommentEntity();
            reviewTagsCommentEntity.setTag(stringArray[i]);
            reviewTagsCommentEntity.setChecked(false);
            weekdayTags.add(reviewTagsCommentEntity);
        }
        // The tapped tag is flipped, then bit i + 1 of the mask is XORed and updateWeekdayChips
        // re-derives every check from the mask, so the mask decides what is shown. Example: 62
        // with option 2 tapped gives 62 ^ 8 = 54, clearing that chip and rebuilding the title.
        weekdayAdapter.setListener((i, reviewTagsCommentEntity) -> {
            if (PatchProxy.proxy(new Object[]{new Integer(i), reviewTagsCommentEntity}, this, changeQuickRedirect, false,
                    25224, new Class[]{int.class, ReviewTagsCommentEntity.class}, void.class).isSupported) {
                return;
            }
            if (weekdayTags != null) {
                if (weekdayTags.get(i).isChecked()) {
                    this.weekdayTags.get(i).setChecked(false);
                } else {
                    this.weekdayTags.get(i).setChecked(true);
                }
            }
            if (weekdayAdapter != null) {
                weekdayAdapter.setTags(weekdayTags);
            }
            // Maps option index i to bit i + 1; an index above 6 leaves the mask unchanged.
            switch (i) {
                case 0:
                    pushDaysMask = pushDaysMask ^ (1 << 1);
                    break;
                case 1:
                    pushDaysMask = pushDaysMask ^ (1 << 2);
                    break;
                case 2:
                    pushDaysMask = pushDaysMask ^ (1 << 3);
                    break;
                case 3:
                    pushDaysMask = pushDaysMask ^ (1 << 4);
                    break;
                case 4:
                    pushDaysMask = pushDaysMask ^ (1 << 5);
                    break;
                case 5:
                    pushDaysMask = pushDaysMask ^ (1 << 6);
                    break;
                case 6:
                    pushDaysMask = pushDaysMask ^ (1 << 7);
                    break;
                default:
                    break;
            }
            updateWeekdayChips(pushDaysMask);
            AdReporter.onEvent(PassengerUsualRouteAddActivity.this, "ddcx_sfc_passenger_set_usualroute_page_select_weekday_elementclick");
        });
        // Initial render from the seeded mask; it must run after the loop above, since
        // updateWeekdayChips reads weekdayTags entries 0 to 6.
        updateWeekdayChips(pushDaysMask);
        ryOrderReminder.setAdapter(weekdayAdapter);
        // Called last so that isEditMode, routeModel and the form fields are already set when the
        // response arrives.
        loadAutoOrderConfig();
    }

    private void initRouteData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25188, new Class[0], void.class).isSupported) {
            return;
        }
        // Three cases: a model with a previous ride prefills addresses in add mode, one with a
        // usual route enters edit mode, and any other model stays a blank add form.
        if (routeModel != null) {
            // Only the addresses come from the previous ride; the name is "路线" followed by the
            // model's position, and the form stays in add mode.
            if (routeModel.getLateRide() != null) {
                if (routeModel.getLateRide().getStart_poi() != null) {
                    startPoint = routeModel.getLateRide().getStart_poi();
                    tvStartAddress.setText(startPoint.getShort_address());
                }
                if (routeModel.getLateRide().getEnd_poi() != null) {
                    endPoint = routeModel.getLateRide().getEnd_poi();
                    tvEndAddress.setText(endPoint.getShort_address());
                }
                this.routeName = "路线" + this.routeModel.getPosition();
                this.addBtn.setText("添加路线");
                title_bar.setTitle("添加常用路线");
            } else if (routeModel.getUsualRouteEntity() != null) {
                // Each editable field is copied twice, into the working value and into its
                // original, so isUnchanged starts out true.
                isEditMode = true;
                this.routeId = String.valueOf(routeModel.getUsualRouteEntity().getUsual_route_id());
                routeName = routeModel.getUsualRouteEntity().getUsual_route_name();
                originalRouteName = routeName;
                defaultStartTime = routeModel.getUsualRouteEntity().getPlan_start_time();
                // The colon is stripped to match planStartTime's format; for example "07:45"
                // becomes "0745".
                originalStartTime = defaultStartTime.replaceAll(":", "");
                if (routeModel.getUsualRouteEntity().getStart_poi() != null) {
                    startPoint = routeModel.getUsualRouteEntity().getStart_poi();
                    originalStartPoint = startPoint;
                }
                if (routeModel.getUsualRouteEntity().getEnd_poi() != null) {
                    endPoint = routeModel.getUsualRouteEntity().getEnd_poi();
                    originalEndPoint = endPoint;
                }

                // Server push_days uses the same bit layout as pushDaysMask, bit i + 1 for weekday
                // option i.
                pushDaysMask = routeModel.getUsualRouteEntity().getPush_days();
                originalPushDays = pushDaysMask;
                passengerNumber = routeModel.getUsualRouteEntity().getPerson_number();
                originalPassengerNumber = passengerNumber;
                rideType = routeModel.getUsualRouteEntity().getRide_type();
                originalRideType = rideType;
                chargeMode = routeModel.getUsualRouteEntity().getCharge_mode();
                originalChargeMode = chargeMode;

                setupTitleBarDelete();
                this.addBtn.setText("确认修改");
                title_bar.setTitle("编辑常用路线");

                // The lead-time text is built from the route's own value; loadAutoOrderConfig
                // rebuilds it from leadHour when the module is enabled.
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(this);
                spanTextBuilder.appendText("为你自动预约后续每次行程，出发前 ");
                spanTextBuilder.appendColoredText(routeModel.getUsualRouteEntity().getBookLeadTime() + "小时", ContextCompat.getColor(this, R.color.color_FE5101));
                spanTextBuilder.appendImage(R.drawable.public_arrow_right_gray3_10);
                weeklyOrderDes.setText(spanTextBuilder.getText());
            } else {
                this.routeName = "路线" + this.routeModel.getPosition();
                this.addBtn.setText("添加路线");
                title_bar.setTitle("添加常用路线");
            }
        }
        // Runs for every model, including null, to draw the form from whatever state the branches
        // above left.
        fillFormFromState();
    }


    private void fillFormFromState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25189, new Class[0], void.class).isSupported) {
            return;
        }
        // Setting the text fires routeNameWatcher, which writes the possibly length-filtered text
        // back into routeName.
        route_name.setText(routeName);
        if (startPoint != null) {
            tvStartAddress.setText(startPoint.getShort_address());
            tvStartAddress.setHint("");
        }
        if (endPoint != null) {
            tvEndAddress.setText(endPoint.getShort_address());
            tvEndAddress.setHint("");
        }
        tvSelectTime.setText(defaultStartTime);
        // Derived from the display time, so "08:00" becomes "0800".
        planStartTime = defaultStartTime.replaceAll(":", "");
        tvSelectPeople.setText(passengerNumber + "人");
        // Kept in step with passengerNumber because the submit request sends the count held by
        // quickOrderInfo.
        quickOrderInfo.setPassengerNumber(passengerNumber);
        quickOrderInfo.setAdultNum(passengerNumber);
        // Both setters store the value again and restyle the matching buttons.
        setTravelType(rideType);
        setPaymentType(chargeMode);
    }

    private void setupTitleBarDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25190, new Class[0], void.class).isSupported) {
            return;
        }
        // Reached only in edit mode; it turns the toolbar's right text into a delete action with
        // adjusted padding and margin.
        if (title_bar.getTvScrollRight() != null) {
            title_bar.getTvScrollRight().setText("删除");
            //调整文字padding
            title_bar.getTvScrollRight().setPadding(title_bar.getTvScrollRight().getPaddingLeft(), title_bar.getTvScrollRight().getPaddingTop(), title_bar.getTvScrollRight().getPaddingRight(), ScreenUtil.dpToPx(this, 5));
            //调整文字margin
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) title_bar.getTvScrollRight().getLayoutParams();
            marginLayoutParams.rightMargin = ScreenUtil.dpToPx(this, 24);
            title_bar.getTvScrollRight().setLayoutParams(marginLayoutParams);
            title_bar.getTvScrollRight().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, PassengerUsualRouteAddActivity.class);
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25226,
                            new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(view);
                    showDeleteDialog();
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        // The delete label moves by a third of the toolbar offset, using integer division for the
        // check. Example: i = -60 gives -20, so it moves to -20; at i = -69, |i / 3| is 23 and the
        // label stays where it was.
        title_bar.setOnOffsetListener(new CommonToolBar.OffsetListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOffsetChanged3(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 25239,
                        new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                if (title_bar != null && title_bar.getTvScrollRight() != null && Math.abs(i / 3) < 23) {
                    title_bar.getTvScrollRight().setTranslationY(i / 3.0F);
                }
            }
        });
    }

    /**
     * True only when every original matches its working value and the name is not empty, so an
     * emptied name always counts as a change and leads to the confirm dialog. Called only in edit
     * mode.
     */
    private boolean isUnchanged() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25197, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (isSameEntity(originalStartPoint, startPoint) && isSameEntity(originalEndPoint, endPoint) && TextUtils.equals(originalRouteName, routeName) && !TextUtils.isEmpty(routeName) && TextUtils.equals(originalStartTime, planStartTime) && this.pushDaysMask == originalPushDays && this.rideType == originalRideType && this.chargeMode == originalChargeMode && this.passengerNumber == originalPassengerNumber && this.originalRightNow == isRightNowEnabled && this.originalWeekly == isWeeklyEnabled && this.originalLeadHour == leadHour) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 起终点城市是否相同（缺少城市信息时视为相同）
     */
    private boolean isSameCity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25201, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.startPoint == null || this.startPoint.getCity() == null || this.endPoint == null || this.endPoint.getCity() == null) {
            return true;
        } else {
            return this.startPoint.getCity().getCityName().equals(this.endPoint.getCity().getCityName());
        }
    }

    /**
     * 展示时间选择dialog
     */
    private void showTravelTimePicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25199, new Class[0], void.class).isSupported) {
            return;
        }
        // The picker opens at the stored time; "0930" opens at hour 9, minute 30.
        RouteTimePickerDialog c = RouteTimePickerDialog.newInstance(Integer.valueOf(planStartTime.substring(0, 2)), Integer.valueOf(planStartTime.substring(2, 4)), ResourceUtil.getInstance().getString(R.string.choose_travel_time));
        c.setOnTimeSelectListener((hour, minute) -> {
            if (PatchProxy.proxy(new Object[]{hour, minute}, this, changeQuickRedirect, false, 25223,
                    new Class[]{String.class, String.class}, void.class).isSupported) {
                return;
            }
            // If the picker passes "07" and "30", the label reads "07:30" and planStartTime
            // becomes "0730".
            String selectedTime = hour + ":" + minute;
            tvSelectTime.setText(selectedTime);
            planStartTime = selectedTime.replaceAll(":", "");
        });
        c.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * 底部button显示
     */
    private void refreshSubmitLabel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25196, new Class[0], void.class).isSupported) {
            return;
        }
        // Edit mode always shows "确认修改". Add mode shows "添加并预约行程" when either auto-booking flag is
        // on, and "添加路线" otherwise.
        if (isEditMode || (!isWeeklyEnabled && !isRightNowEnabled)) {
            if (isEditMode) {
                addBtn.setText("确认修改");
            } else {
                addBtn.setText("添加路线");
            }
        } else {
            addBtn.setText("添加并预约行程");
        }
    }

    /**
     * 调用订单详情
     *
     * @param rideId
     */
    private void fetchOrderDetail(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 25211, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Called after a successful immediate booking to decide which order screen follows; this
        // screen is finished before the next one opens.
        new OrderDetailCase().execute(new OrderDetailParam(UserManager.getCid(), rideId), new CustomCallBack<GetOrderDetailResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(GetOrderDetailResp getOrderDetailResp) {
                if (PatchProxy.proxy(new Object[]{getOrderDetailResp}, this, changeQuickRedirect, false, 25233,
                        new Class[]{GetOrderDetailResp.class}, void.class).isSupported) {
                    return;
                }
                super.onSuccess(getOrderDetailResp);
                if (getOrderDetailResp != null && getOrderDetailResp.getRide() != null) {
                    PassengerUsualRouteAddActivity.this.finish();
                    // The larger of the passenger and driver status decides the target. With
                    // statuses 10 and 0 the maximum is 10, below 20, so the pre-pay screen opens
                    // with 3; otherwise the order detail opens.
                    if (Math.max(getOrderDetailResp.getRide().getPassenger_status(), getOrderDetailResp.getRide().getDriver_status()) < 20) {
                        ThreshPrePayActivity.launch(topActivity, getOrderDetailResp.getRide(), rideId, 3);
                    } else {
                        PassengerOrderNavigator.openOrderDetail(PassengerUsualRouteAddActivity.this, getOrderDetailResp.getRide().getId(), true);
                    }
                }
            }
        });
    }

    /**
     * 开启后立即预约接口
     *
     * @param routeId
     */
    private void bookAtOnce(String routeId) {
        if (PatchProxy.proxy(new Object[]{routeId}, this, changeQuickRedirect, false, 25210, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // scene is "2" in edit mode and "1" when adding.
        Map<String, String> map = new HashMap<>();
        map.put("routeId", routeId);
        map.put("userCid", UserManager.getCid());
        if (isEditMode) {
            map.put("scene", "2");
        } else {
            map.put("scene", "1");
        }
        RestNetClient.getInstance().postRequest("carpool/passenger/usualRoute/book/atOnce", map, new NetClient.ApiCallback<RequestRideResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(RequestRideResp requestRideResp) {
                if (PatchProxy.proxy(new Object[]{requestRideResp}, this, changeQuickRedirect, false, 25227,
                        new Class[]{RequestRideResp.class}, void.class).isSupported) {
                    return;
                }
                // Only a successful response with a ride goes on to fetch the order; other
                // responses that are not routed to onFail leave the screen open.
                if (requestRideResp != null && requestRideResp.isSuccess()) {
                    RideEntity ride = requestRideResp.getRide();
                    fetchOrderDetail(ride.getId());
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 25228,
                        new Class[]{BaseEntity.class}, void.class).isSupported) {
                    return;
                }
                // Each known code shows its own dialog; any other code toasts the server message
                // and finishes the screen.
                if (baseEntity != null) {
                    switch (baseEntity.getCode()) {
                        // Code 1523 opens OrderActionDialog with the last business id, business
                        // type and conflict role; both its click and its dismissal finish this
                        // screen. A body that is not a RequestRideResp does nothing.
                        case 1523:
                            if (baseEntity instanceof RequestRideResp) {
                                OrderActionDialog s1 = new OrderActionDialog((BaseActivity) topActivity, baseEntity);
                                RequestRideResp requestRideResp = (RequestRideResp) baseEntity;
                                s1.setOrderInfo(requestRideResp.getLast_business_id(), requestRideResp.getBusiness_type(), requestRideResp.getConflict_role());
                                s1.setClickListener(new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View view) {
                                        MethodInfo.onClickEventEnter(view, PassengerUsualRouteAddActivity.class);
                                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25229,
                                                new Class[]{View.class}, void.class).isSupported) {
                                            MethodInfo.onClickEventEnd();
                                            return;
                                        }
                                        CydeZaHelper.trackClick(view);
                                        PassengerUsualRouteAddActivity.this.finish();
                                        MethodInfo.onClickEventEnd();
                                    }
                                });
                                s1.setDismissListener(new OrderActionDialog.DismissListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onDismissed() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25230,
                                                new Class[0], void.class).isSupported) {
                                            return;
                                        }
                                        PassengerUsualRouteAddActivity.this.finish();
                                    }
                                });
                                s1.showOrderDialog();
                                return;
                            }
                            return;
                        // Code 1759 offers payment. The positive button opens a taxi order only
                        // when the business type is "2" and a last business id exists, and
                        // Long.parseLong needs that id to be numeric. This screen stays open.
                        case 1759:
                            if (baseEntity instanceof RequestRideResp) {
                                AlertDialog.Builder builder2 = new AlertDialog.Builder();
                                builder2.setTitle("你有订单尚未支付");
                                builder2.setContent("支付完成后才可继续下单。");
                                builder2.setNegativeText("取消");
                                builder2.setPositiveText("去支付");
                                builder2.setPositiveListener(new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View view) {
                                        MethodInfo.onClickEventEnter(view, PassengerUsualRouteAddActivity.class);
                                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25231,
                                                new Class[]{View.class}, void.class).isSupported) {
                                            MethodInfo.onClickEventEnd();
                                            return;
                                        }
                                        CydeZaHelper.trackClick(view);
                                        if (baseEntity.getCode() == 1759 && TextUtils.equals(((RequestRideResp) baseEntity).getBusiness_type(), "2") && !TextUtils.isEmpty(((RequestRideResp) baseEntity).getLast_business_id())) {
                                            TaxiOrderNavigator.openTaxiOrder(topActivity, Long.parseLong(((RequestRideResp) baseEntity).getLast_business_id()));
                                        }
                                        MethodInfo.onClickEventEnd();
                                    }
                                });
                                builder2.build().show(topActivity.getSupportFragmentManager(), logTag);
                                return;
                            }
                            return;
                        // Code 1845 shows the server message in LimitDialog and finishes the
                        // screen through its callback.
                        case 1845:
                            LimitDialog newInstance = LimitDialog.newInstance(baseEntity.getMessage(), null, false);
                            newInstance.show(topActivity.getSupportFragmentManager(), logTag);
                            newInstance.setCallback(PassengerUsualRouteAddActivity.this::finish);
                            return;
                        // Code 5061 shows a single-button alert with the server message; the
                        // button finishes the screen.
                        case 5061:
                            new AlertDialog.Builder().setTitle(ResourceUtil.getInstance().getString(R.string.title_time_limit_dialog)).setContent(baseEntity.getMessage()).setSingleButton(true).setPositiveText("我知道了").setPositiveListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View view) {
                                    MethodInfo.onClickEventEnter(view, PassengerUsualRouteAddActivity.class);
                                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25232,
                                            new Class[]{View.class}, void.class).isSupported) {
                                        MethodInfo.onClickEventEnd();
                                        return;
                                    }
                                    CydeZaHelper.trackClick(view);
                                    PassengerUsualRouteAddActivity.this.finish();
                                    MethodInfo.onClickEventEnd();
                                }
                            }).build().show(topActivity.getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                            return;
                        default:
                            ToastUtil.showToast(baseEntity.getMessage());
                            PassengerUsualRouteAddActivity.this.finish();
                            return;
                    }
                }
            }
        });
    }

    /**
     * 展示周预约
     */
    private void showWeeklyHourDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25214, new Class[0], void.class).isSupported) {
            return;
        }
        // Each comma-separated option becomes one entry, checked when it equals leadHour. Example:
        // options "6,12,24" with leadHour 12 give three entries with "12" checked.
        String[] split = leadHourOptions.split(",");
        List<AutoOrderHourEntity> arrayList = new ArrayList<>();
        for (String hourOption : split) {
            AutoOrderHourEntity autoOrderHourEntity = new AutoOrderHourEntity();
            autoOrderHourEntity.setHour(hourOption);
            autoOrderHourEntity.setCheck(hourOption.equals(String.valueOf(leadHour)));
            arrayList.add(autoOrderHourEntity);
        }
        AutoWeeklyOrderDialog weeklyOrderDialog = AutoWeeklyOrderDialog.newInstance();
        // The dialog is shown before updateData and the listener are set on it.
        weeklyOrderDialog.show(getSupportFragmentManager(), "AutoWeeklyOrderDialog");
        weeklyOrderDialog.updateData(arrayList, leadHour);
        weeklyOrderDialog.setOnConfirmClickListener(hour -> {
            if (PatchProxy.proxy(new Object[]{hour}, this, changeQuickRedirect, false, 25221, new Class[]{String.class},
                    void.class).isSupported) {
                return;
            }
            // The chosen hour becomes leadHour, and the description is rebuilt the same way
            // loadAutoOrderConfig builds it.
            leadHour = Integer.parseInt(hour);
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(this);
            spanTextBuilder.appendText("为你自动预约后续每次行程，出发前 ");
            spanTextBuilder.appendColoredText(leadHour + "小时", ContextCompat.getColor(this, R.color.color_FE5101));
            spanTextBuilder.appendImage(R.drawable.public_arrow_right_gray3_10);
            weeklyOrderDes.setText(spanTextBuilder.getText());
        });
    }

    /**
     * 删除路线
     */
    private void deleteRoute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25213, new Class[0], void.class).isSupported) {
            return;
        }
        // Deletes by routeId, so this is meaningful only in edit mode, the only mode that shows
        // the delete action.
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("id", routeId);
        RestNetClient.getInstance().deleteAsync("carpoolroute/passenger/usual/route", map, new NetClient.ApiCallback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 25234,
                        new Class[]{BaseEntity.class}, void.class).isSupported) {
                    return;
                }
                // The screen finishes only on success; failures and network errors go to the base
                // callback handlers.
                if (baseEntity != null && baseEntity.isSuccess()) {
                    ToastUtil.showToast("删除成功");
                    PassengerUsualRouteAddActivity.this.finish();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 25236,
                        new Class[]{BaseEntity.class}, void.class).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 25235,
                        new Class[]{Exception.class}, void.class).isSupported) {
                    return;
                }
                super.onNetError(exc);
            }
        });
    }

    /**
     * 获取自动预约配置并初始化自动预约模块
     */
    private void loadAutoOrderConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25215, new Class[0], void.class).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userCid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("carpoolroute/passenger/usual/config", map, new NetClient.ApiCallback<PassengerUsualConfigEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(PassengerUsualConfigEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 25237,
                        new Class[]{PassengerUsualConfigEntity.class}, void.class).isSupported) {
                    return;
                }
                // The module is shown only for a successful response whose switch value is 2; any
                // other value, an unsuccessful body or onFail hides the whole block.
                if (entity != null && entity.isSuccess()) {
                    if (entity.getSystemBookModuleSwitch() == 2) {
                        autoOrderSettingOpen.setVisibility(View.VISIBLE);
                        leadHourOptions = entity.getLeadTimeConfigList();
                        leadHour = entity.getLeadTimeDefaultConfig();
                        maxAutoRoutes = entity.getSystemBookMaxRouteNum();
                        // In edit mode the route's own flags apply unless
                        // reportPendingPermissionGrants holds, in which case settings are hidden
                        // and everything is off.
                        if (isEditMode && routeModel.getUsualRouteEntity() != null) {
                            if (reportPendingPermissionGrants()) {
                                autoSettingLayout.setVisibility(View.GONE);
                                isAutoOrderEnabled = isRightNowEnabled = isWeeklyEnabled = rightNowRemembered = weeklyRemembered = false;
                            } else {
                                PassengerUsualRouteEntity usualRoute = routeModel.getUsualRouteEntity();
                                if (usualRoute.getBookRightNow() != null) {
                                    // The value 2 means on. The chained assignment sets the
                                    // current, remembered and original flags together, so
                                    // isUnchanged starts true; a null value means off.
                                    originalRightNow = isRightNowEnabled = rightNowRemembered = 2 == usualRoute.getBookRightNow().intValue();
                                } else {
                                    originalRightNow = isRightNowEnabled = rightNowRemembered = false;
                                }
                                if (usualRoute.getBookPeriodic() != null) {
                                    originalWeekly = isWeeklyEnabled = weeklyRemembered = 2 == usualRoute.getBookPeriodic().intValue();
                                } else {
                                    originalWeekly = isWeeklyEnabled = weeklyRemembered = false;
                                }
                                // A missing or zero lead time on the route falls back to 12.
                                if (usualRoute.getBookLeadTime() != null && usualRoute.getBookLeadTime().intValue() != 0) {
                                    originalLeadHour = leadHour = usualRoute.getBookLeadTime().intValue();
                                } else {
                                    originalLeadHour = leadHour = 12;
                                }
                                isAutoOrderEnabled = isRightNowEnabled || isWeeklyEnabled;
                            }
                        } else if (routeModel != null && routeModel.getAutoBookCount() >= maxAutoRoutes) {
                            autoSettingLayout.setVisibility(View.GONE);
                            isAutoOrderEnabled = isRightNowEnabled = isWeeklyEnabled = rightNowRemembered = weeklyRemembered = false;
                        } else {
                            // Otherwise settings are shown. When the server switch is 2, every
                            // flag defaults on; if not, all are off and the one-time bubble is
                            // offered.
                            autoSettingLayout.setVisibility(View.VISIBLE);
                            if (entity.getSystemBookSwitch() == 2) {
                                isAutoOrderEnabled = isRightNowEnabled = isWeeklyEnabled = rightNowRemembered = weeklyRemembered = true;
                            } else {
                                isAutoOrderEnabled = isRightNowEnabled = isWeeklyEnabled = rightNowRemembered = weeklyRemembered = false;
                                showAutoBookBubble();
                            }
                        }
                        // refreshAutoOrderSwitch runs before the ticks are drawn because, with the
                        // master off, it clears both current flags.
                        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(PassengerUsualRouteAddActivity.this);
                        spanTextBuilder.appendText("为你自动预约后续每次行程，出发前 ");
                        spanTextBuilder.appendColoredText(leadHour + "小时", ContextCompat.getColor(PassengerUsualRouteAddActivity.this, R.color.color_FE5101));
                        spanTextBuilder.appendImage(R.drawable.public_arrow_right_gray3_10);
                        weeklyOrderDes.setText(spanTextBuilder.getText());
                        refreshAutoOrderSwitch();
                        setTickImage(rightNowAutoSelect, isRightNowEnabled);
                        setTickImage(weeklyAutoSelect, isWeeklyEnabled);
                        refreshSubmitLabel();
                    } else {
                        autoOrderSettingOpen.setVisibility(View.GONE);
                    }
                } else {
                    autoOrderSettingOpen.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 25238,
                        new Class[]{BaseEntity.class}, void.class).isSupported) {
                    return;
                }
                super.onFail(baseEntity);
                autoOrderSettingOpen.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 编辑时已达自动预约路线上限，且当前路线未开启自动预约
     *
     * @return true or false
     */
    private boolean reportPendingPermissionGrants() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25216, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (isEditMode && this.routeModel != null && this.routeModel.getAutoBookCount() >= this.maxAutoRoutes && Integer.valueOf(1).equals(this.routeModel.getUsualRouteEntity().getBookRightNow()) && Integer.valueOf(1).equals(this.routeModel.getUsualRouteEntity().getBookPeriodic())) {
            return true;
        } else {
            return false;
        }
    }

    private void refreshAutoOrderSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25194, new Class[0], void.class).isSupported) {
            return;
        }
        // With the master switch on, only the switch image and description change; the sub-flags
        // are left as they are.
        if (isAutoOrderEnabled) {
            autoOrderOpen.setImageResource(R.drawable.public_switched_open);
            autoOrderDesc.setText("已开启，添加路线后自动预约行程");
            return;
        }
        autoOrderOpen.setImageResource(R.drawable.public_switched_close);
        // The cap message appears only when a model exists, its count has reached maxAutoRoutes
        // and the settings block is hidden.
        if (routeModel == null || routeModel.getAutoBookCount() < maxAutoRoutes || autoSettingLayout.getVisibility() != View.GONE) {
            autoOrderDesc.setText("开启后，添加路线后自动预约行程");
        } else {
            autoOrderDesc.setText("最多支持「2条」常用路线");
        }
        // Only the current flags are cleared; the remembered ones survive so the next switch-on
        // can restore them.
        isWeeklyEnabled = false;
        isRightNowEnabled = false;
        setTickImage(rightNowAutoSelect, false);
        setTickImage(weeklyAutoSelect, false);
    }

    /**
     * 只展示一次自动预约气泡
     */
    private void showAutoBookBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25217, new Class[0], void.class).isSupported) {
            return;
        }
        // The flag is written only when the bubble is dismissed, so an undismissed bubble appears
        // again on later visits.
        if (MKUtils.INSTANCE.getBoolean("auto_book_show_bubble", false)) {
            return;
        }
        bubbleView.setVisibility(View.VISIBLE);
        bubbleView.setOnDismissListener(() -> {
            if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25220, new Class[0], void.class).isSupported) {
                return;
            }
            MKUtils.INSTANCE.putValue("auto_book_show_bubble", true);
        });
    }

    /**
     * 删除路线确认弹窗
     */
    private void showDeleteDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25208, new Class[0], void.class).isSupported) {
            return;
        }
        // The builder is attached to this dialog instance, so the negative listener can dismiss
        // that same instance.
        AlertDialog alertDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(10);
        builder.setTitle("是否删除当前路线？");
        builder.setContent("删除路线后，已预约行程将继续保留。");
        builder.setNegativeText("再想想");
        builder.setPositiveText("确认删除");
        builder.setPositiveListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, PassengerUsualRouteAddActivity.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25243,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(view);
                deleteRoute();
                MethodInfo.onClickEventEnd();
            }
        });
        builder.setNegativeListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, PassengerUsualRouteAddActivity.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25244,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(view);
                alertDialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        alertDialog.setBuilder(builder);
        alertDialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * 保存前确认弹窗
     *
     * @param action
     */
    private void showConfirmDialog(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 25212, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // A validation failure shows its toast and opens no dialog.
        if (validateInput(false)) {
            // The entity is only a preview for the dialog; the push state follows the current
            // notification permission.
            UsualRouteEntity usualRouteEntity = new UsualRouteEntity();
            usualRouteEntity.setUsual_route_name(routeName);
            usualRouteEntity.setStart_poi(startPoint);
            usualRouteEntity.setEnd_poi(endPoint);
            usualRouteEntity.setPush_days(pushDaysMask);
            usualRouteEntity.setPlan_start_time(planStartTime);
            usualRouteEntity.setPassenger_num(passengerNumber);
            usualRouteEntity.setPush_state(NotificationHelper.areNotificationsEnabled3(this) ? 1 : 0);
            usualRouteEntity.setOpenRightNow(isRightNowEnabled);
            usualRouteEntity.setOpenWeekly(isWeeklyEnabled);
            usualRouteEntity.setDefaultHour(leadHour);

            PassengerRouteEditConfirmDialog newInstance = PassengerRouteEditConfirmDialog.newInstance(action, usualRouteEntity);
            newInstance.setCallback(usualRouteEntity1 -> {
                if (PatchProxy.proxy(new Object[]{usualRouteEntity1}, this, changeQuickRedirect, false, 25222,
                        new Class[]{UsualRouteEntity.class}, void.class).isSupported) {
                    return;
                }
                // The guard keeps repeated confirms from sending duplicate requests until the
                // dialog is dismissed.
                if (!isSubmitting) {
                    isSubmitting = true;
                    initInputMethodManager();
                }
            });
            newInstance.setOnDismissListener(() -> {
                this.isSubmitting = false;
            });
            newInstance.show(getSupportFragmentManager(), getLogTag());
        }
    }

    private void showShortAddresses() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25203, new Class[0], void.class).isSupported) {
            return;
        }
        // Both points must be non-null here; the only callers in onActivityResult have just
        // assigned one point and checked the other's longitude.
        if (!TextHelper.isEmpty(this.startPoint.getShort_address())) {
            this.tvStartAddress.setText(this.startPoint.getShort_address());
            this.tvStartAddress.setHint("");
        }
        if (!TextHelper.isEmpty(this.endPoint.getShort_address())) {
            this.tvEndAddress.setText(this.endPoint.getShort_address());
            this.tvEndAddress.setHint("");
        }
    }

    /**
     * 起终点带城市名展示
     */
    private void showCityPrefixedAddresses() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25202, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs only when both points carry a city; otherwise the address text is left as it was.
        if (this.startPoint != null && this.startPoint.getCity() != null && this.endPoint != null && this.endPoint.getCity() != null) {
            this.tvStartAddress.setText(this.startPoint.getCity().getCityName() + " · " + this.startPoint.getShort_address());
            this.tvEndAddress.setText(this.endPoint.getCity().getCityName() + " · " + this.endPoint.getShort_address());
            this.tvStartAddress.setHint("");
            this.tvEndAddress.setHint("");
        }
    }

    /**
     * 提交路线（新增或修改）
     */
    private void initInputMethodManager() {
        // i holds the end city id and stays 0 when the end point has no city.
        int i = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25209, new Class[0], void.class).isSupported) {
            return;
        }
        // Validated again because the form may have changed while the confirm dialog was open.
        if (!validateInput(false)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (startPoint != null && endPoint != null) {
            if (isEditMode) {
                map.put("id", this.routeId);
            }
            // Every route is sent with routeType "3".
            map.put("routeType", "3");
            map.put("routeName", this.routeName);
            map.put("planStartTime", this.planStartTime);
            map.put("startLon", this.startPoint.getLongitude());
            map.put("startLat", this.startPoint.getLatitude());
            map.put("startShortAddress", this.startPoint.getShort_address());
            map.put("startLongAddress", this.startPoint.getLong_address());
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // The start city id is looked up by city name, or 0 when the point has no city.
            sb.append(this.startPoint.getCity() == null ? 0 : LocationHelper.getCityIdByName(this.startPoint.getCity().getCityName()));
            map.put("startCityId", sb.toString());
            map.put("endLon", this.endPoint.getLongitude());
            map.put("endLat", this.endPoint.getLatitude());
            map.put("endShortAddress", this.endPoint.getShort_address());
            map.put("endLongAddress", this.endPoint.getLong_address());
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            if (this.endPoint.getCity() != null) {
                i = LocationHelper.getCityIdByName(this.endPoint.getCity().getCityName());
            }
            sb2.append(i);
            map.put("endCityId", sb2.toString());
            // pushState follows the notification permission, as shown in the confirm dialog.
            map.put("pushState", NotificationHelper.areNotificationsEnabled3(this) ? "1" : "0");
            map.put("pushDays", "" + this.pushDaysMask);
            // The count comes from quickOrderInfo, which fillFormFromState and the picker's
            // dismiss callback keep equal to passengerNumber.
            map.put("personNumber", "" + this.quickOrderInfo.getPassengerNumber());
            map.put("rideType", "" + this.rideType);
            map.put("chargeMode", "" + this.chargeMode);
            map.put("user_cid", UserManager.getCid());
            // Flags are encoded as "2" for on and "1" for off. The lead time is sent only with
            // weekly booking on, for example "12", and is "0" otherwise.
            map.put("bookRightNow", isRightNowEnabled ? "2" : "1");
            map.put("bookPeriodic", !isWeeklyEnabled ? "1" : "2");
            map.put("bookLeadTime", isWeeklyEnabled ? String.valueOf(leadHour) : "0");

            if (isEditMode) {
                // In edit mode the route is updated by PUT with its id. On success, an immediate
                // booking reuses routeId; otherwise the screen finishes.
                RestNetClient.getInstance().putRequest("carpoolroute/passenger/usual/route", map, new NetClient.ApiCallback<BaseEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 25245,
                                new Class[]{BaseEntity.class}, void.class).isSupported) {
                            return;
                        }
                        if (baseEntity != null && baseEntity.isSuccess()) {
                            ToastUtil.showToast("修改成功");
                            if (isRightNowEnabled) {
                                bookAtOnce(routeId);
                            } else {
                                PassengerUsualRouteAddActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 25247,
                                new Class[]{BaseEntity.class}, void.class).isSupported) {
                            return;
                        }
                        super.onFail(baseEntity);
                    }

                    @Override
                    public void onNetError(Exception exc) {
                        if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 25246,
                                new Class[]{Exception.class}, void.class).isSupported) {
                            return;
                        }
                        super.onNetError(exc);
                    }
                });
            } else {
                // In add mode the route is created by POST and the response carries the new id,
                // which an immediate booking uses.
                RestNetClient.getInstance().postRequest("carpoolroute/passenger/usual/route", map, new NetClient.ApiCallback<PassengerAddRouteEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(PassengerAddRouteEntity passengerAddRouteEntity) {
                        if (PatchProxy.proxy(new Object[]{passengerAddRouteEntity}, this, changeQuickRedirect, false, 25248,
                                new Class[]{PassengerAddRouteEntity.class}, void.class).isSupported) {
                            return;
                        }
                        if (passengerAddRouteEntity != null && passengerAddRouteEntity.isSuccess()) {
                            ToastUtil.showToast("添加成功");
                            if (isRightNowEnabled) {
                                bookAtOnce(passengerAddRouteEntity.getId());
                            } else if (routeModel == null || !routeModel.isFromMainPage()) {
                                PassengerUsualRouteAddActivity.this.finish();
                            } else {
                                PassengerUsualRouteAddActivity.this.onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 25250,
                                new Class[]{BaseEntity.class}, void.class).isSupported) {
                            return;
                        }
                        super.onFail(baseEntity);
                    }

                    @Override
                    public void onNetError(Exception exc) {
                        if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 25249,
                                new Class[]{Exception.class}, void.class).isSupported) {
                            return;
                        }
                        super.onNetError(exc);
                    }
                });
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25192, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            case R.id.add_or_save_btn:
                // The submit button; initMapModule decides between finishing and the confirm
                // dialog.
                initMapModule();
                return;

            case R.id.route_name_click:
                // Focus, caret at the end, then the keyboard, so the user continues the existing
                // name.
                route_name.requestFocus();
                route_name.setSelection(route_name.getText().length());
                showSoftInput2(route_name);
                return;

            case R.id.iv_back:
                finish();
                return;

            case R.id.select_people_layout:
                showPassengerPicker();
                AdReporter.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_psg_num_elementclick");
                return;

            case R.id.time_select_layout:
                showTravelTimePicker();
                AdReporter.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_select_time_elementclick");
                return;

            case R.id.setting_push_layout:
                NotificationHelper.openNotificationSettings(this);
                return;

            case R.id.auto_order_open_setting: {

                //设定路线后不能超过上限
                if (reportPendingPermissionGrants()) {
                    ToastUtil.showToast("自动预约行程最多支持" + maxAutoRoutes + "条");
                    return;
                }

                // 新增路线时已达上限
                if (routeModel != null && routeModel.getAutoBookCount() >= maxAutoRoutes && !isEditMode) {
                    ToastUtil.showToast("自动预约行程最多支持" + maxAutoRoutes + "条");
                    return;
                }

                // When the switch turns on with nothing remembered, both sub-options are enabled;
                // otherwise the remembered pair is restored. Example: if weekly was unticked
                // before the switch went off, turning it on again restores right-now only.
                isAutoOrderEnabled = !isAutoOrderEnabled;
                refreshAutoOrderSwitch();//更新一次开启的顶层ui
                if (isAutoOrderEnabled) {
                    if (!rightNowRemembered && !weeklyRemembered) {
                        weeklyRemembered = true;
                        isWeeklyEnabled = true;
                        rightNowRemembered = true;
                        isRightNowEnabled = true;
                    } else {
                        isWeeklyEnabled = weeklyRemembered;
                        isRightNowEnabled = rightNowRemembered;
                    }
                    setTickImage(rightNowAutoSelect, isRightNowEnabled);
                    setTickImage(weeklyAutoSelect, isWeeklyEnabled);
                }
                refreshSubmitLabel();
                return;
            }

            case R.id.right_now_auto_select:
            case R.id.right_now_click_view: {
                // The remembered flag follows each manual tick. Ticking an option turns the master
                // on, and unticking the last one turns it off. The label refresh can come first
                // because it depends only on the two sub-flags.
                isRightNowEnabled = !isRightNowEnabled;
                rightNowRemembered = isRightNowEnabled;
                setTickImage(rightNowAutoSelect, isRightNowEnabled);//立即预约选择更新
                refreshSubmitLabel();
                // 如果开启了预约，但是没开自动预约
                if (isRightNowEnabled && !isAutoOrderEnabled) {
                    isAutoOrderEnabled = true;
                    refreshAutoOrderSwitch();
                }
                //关闭了立即预约，和周预约
                if (!isWeeklyEnabled && !isRightNowEnabled) {
                    isAutoOrderEnabled = false;
                    refreshAutoOrderSwitch();
                }
                return;
            }
            case R.id.weekly_click_view:
            case R.id.cycle_auto_select: {
                // Mirrors the right-now handler for the weekly option.
                isWeeklyEnabled = !isWeeklyEnabled;
                weeklyRemembered = isWeeklyEnabled;
                setTickImage(weeklyAutoSelect, isWeeklyEnabled);//周开关选择更新
                refreshSubmitLabel();
                // 如果开启了预约，但是没开自动预约
                if (isWeeklyEnabled && !isAutoOrderEnabled) {
                    isAutoOrderEnabled = true;
                    refreshAutoOrderSwitch();
                }

                //关闭了立即预约和周预约
                if (!isWeeklyEnabled && !isRightNowEnabled) {
                    isAutoOrderEnabled = false;
                    refreshAutoOrderSwitch();
                }
                return;
            }
            case R.id.cycle_order_subtitle:
                showWeeklyHourDialog();
                return;

            case R.id.order_multi:
                AdReporter.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_travel_type_elementclick");
                // With four passengers, shared riding is refused and the ride type is forced to 2.
                if (passengerNumber == 4) {
                    ToastUtil.showToast("4人乘车，仅支持独享");
                    setTravelType(2);
                    return;
                }
                setTravelType(RIDE_TYPE_DEFAULT);
                return;

            case R.id.order_alone:
                setTravelType(2);
                AdReporter.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_travel_type_elementclick");
                return;

            case R.id.start_address_click:
            case R.id.tvStartAddress:
                // The map editor opens at the current point, and the request code tells
                // onActivityResult which field to replace.
                MapEditAddressActivity.launchForResult(this, startPoint, "从哪儿出发", REQUEST_START_POINT);
                AdReporter.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_start_addr_click");
                return;

            case R.id.end_address_click:
            case R.id.tvEndAddress:
                MapEditAddressActivity.launchForResult(this, endPoint, "想要去哪儿", REQUEST_END_POINT);
                AdReporter.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_end_addr_click");
                return;

            case R.id.high_way_passenger:
                // Charge modes 1, 2 and 3 map to the passenger, both and driver options.
                setPaymentType(1);
                AdReporter.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_payment_method_elementclick");
                return;

            case R.id.high_way_both:
                setPaymentType(2);
                AdReporter.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_payment_method_elementclick");
                return;

            case R.id.high_way_driver:
                setPaymentType(3);
                AdReporter.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_payment_method_elementclick");
                return;

            default:
                break;
        }
    }

    private void initMapModule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25193, new Class[0], void.class).isSupported) {
            return;
        }
        // The analytics event is sent in every path, even when an unchanged edit just finishes:
        // type 2 for edit, 1 for add, plus the two booking flags as 1 or 0.
        Map<String, Object> map = new HashMap<>();
        if (isEditMode) {
            // An unchanged edit closes without any request.
            if (isUnchanged()) {
                finish();
            } else {
                showConfirmDialog(EDIT_ROUTE_SCENE);
            }
            map.put("type", 2);
        } else {
            showConfirmDialog("add_usual_route");
            map.put("type", 1);
        }
        map.put("is_select_create_now", isRightNowEnabled ? 1 : 0);
        map.put("is_select_auto_create", isWeeklyEnabled ? 1 : 0);
        AdReporter.onEvent(this, "ckd_setCommonRoutePage_click", map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false,
                25200, new Class[]{int.class, int.class, Intent.class}, void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Start and end results are handled the same way. Because of the short-circuit, the point
        // is assigned only when the result is RESULT_OK, so a cancelled pick keeps the old point.
        // If the other point has a longitude, differing cities show both addresses with city
        // prefixes, such as "A · short"; otherwise only the new point's short address is shown.
        if (requestCode != REQUEST_START_POINT) {
            if (requestCode == REQUEST_END_POINT && resultCode == RESULT_OK && (endPoint = (MapPointEntity) intent.getSerializableExtra("select_point")) != null) {
                if (startPoint != null && !TextHelper.isEmpty(startPoint.getLongitude())) {
                    if (!isSameCity()) {
                        showCityPrefixedAddresses();
                    } else {
                        showShortAddresses();
                    }
                } else if (!TextHelper.isEmpty(endPoint.getShort_address())) {
                    tvEndAddress.setText(endPoint.getShort_address());
                    tvEndAddress.setHint("");
                }
            }
        } else if (resultCode == RESULT_OK && (startPoint = (MapPointEntity) intent.getSerializableExtra("select_point")) != null) {
            if (endPoint != null && !TextHelper.isEmpty(endPoint.getLongitude())) {
                if (!isSameCity()) {
                    showCityPrefixedAddresses();
                } else {
                    showShortAddresses();
                }
            } else if (!TextHelper.isEmpty(startPoint.getShort_address())) {
                tvStartAddress.setText(startPoint.getShort_address());
                tvStartAddress.setHint("");
            }
        }
    }

    private void updateWeekdayChips(int mask) {
        if (PatchProxy.proxy(new Object[]{new Integer(mask)}, this, changeQuickRedirect, false, 25191,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Bits 1 to 7 set the checks on tags 0 to 6; bit 0 is not read.
        if ((mask & 2) == 2) {
            weekdayTags.get(0).setChecked(true);
        } else {
            weekdayTags.get(0).setChecked(false);
        }
        if ((mask & 4) == 4) {
            weekdayTags.get(1).setChecked(true);
        } else {
            weekdayTags.get(1).setChecked(false);
        }
        if ((mask & 8) == 8) {
            weekdayTags.get(2).setChecked(true);
        } else {
            weekdayTags.get(2).setChecked(false);
        }
        if ((mask & 16) == 16) {
            weekdayTags.get(3).setChecked(true);
        } else {
            weekdayTags.get(3).setChecked(false);
        }
        if ((mask & 32) == 32) {
            weekdayTags.get(4).setChecked(true);
        } else {
            weekdayTags.get(4).setChecked(false);
        }
        if ((mask & 64) == 64) {
            weekdayTags.get(5).setChecked(true);
        } else {
            weekdayTags.get(5).setChecked(false);
        }
        if ((mask & 128) == 128) {
            weekdayTags.get(6).setChecked(true);
        } else {
            weekdayTags.get(6).setChecked(false);
        }
        if (weekdayAdapter != null) {
            weekdayAdapter.setTags(weekdayTags);
        }
        String title;
        // Fixed titles: 0 means none selected, 254 is bits 1 to 7, 192 is bits 6 and 7, and 62 is
        // bits 1 to 5.
        if (mask == 0) {
            title = "出行日";
        } else if (mask == 254) {
            title = "每天出行";
        } else if (mask == 192) {
            title = "周末出行";
        } else if (mask == 62) {
            title = "工作日出行";
        } else {
            // Reversing the binary string makes each char index equal its bit number; the loop
            // starts at 1 to skip bit 0. Example: 54 is "110110", reversed "011011", so labels 0,
            // 1, 3 and 4 are joined by "、" and wrapped in "每" and "出行".
            String binaryString = Integer.toBinaryString(mask);
            StringBuilder sb = new StringBuilder();
            String[] stringArray = getResources().getStringArray(R.array.week_items_show);
            sb.append("每");
            char[] charArray = new StringBuilder(binaryString).reverse().toString().toCharArray();
            for (int position = 1; position < charArray.length; position++) {
                if (charArray[position] == '1') {
                    sb.append(stringArray[position - 1]);
                    sb.append("、");
                }
            }
            // Removes the separator after the last label.
            sb.deleteCharAt(sb.length() - 1);
            sb.append("出行");
            title = sb.toString();
        }
        tv_travel_time_title.setText(title);
    }

    private void setTravelType(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 25205,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // The value is stored first. 1 highlights the multi option and 2 the alone option; any
        // other value is stored without restyling either button.
        rideType = i;
        if (i == 1) {
            setTravelOptionStyle(tvOrderMulti, true);
            setTravelOptionStyle(tvOrderAlone, false);
        } else if (i == RIDE_TYPE_SHARED) {
            setTravelOptionStyle(tvOrderMulti, false);
            setTravelOptionStyle(tvOrderAlone, true);
        }
    }

    private void setPaymentType(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 25206,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Stores the mode and highlights exactly one of the three options for values 1 to 3.
        chargeMode = i;
        if (i == 1) {
            setTravelOptionStyle(tvHighWayPassenger, true);
            setTravelOptionStyle(tvHighWayBoth, false);
            setTravelOptionStyle(tvHighWayDriver, false);
        } else if (i == RIDE_TYPE_SHARED) {
            setTravelOptionStyle(tvHighWayPassenger, false);
            setTravelOptionStyle(tvHighWayBoth, true);
            setTravelOptionStyle(tvHighWayDriver, false);
        } else if (i == RIDE_TYPE_PRIVATE) {
            setTravelOptionStyle(tvHighWayPassenger, false);
            setTravelOptionStyle(tvHighWayBoth, false);
            setTravelOptionStyle(tvHighWayDriver, true);
        }
    }

    private void setTravelOptionStyle(TextView textView, boolean selected) {
        if (PatchProxy.proxy(new Object[]{textView, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                25207, new Class[]{TextView.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The selected style is a yellow background with white text; otherwise the unselected
        // background and dark text are used.
        if (selected) {
            textView.setBackgroundResource(R.drawable.bg_week_day_yellow);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
            return;
        }
        textView.setBackgroundResource(R.drawable.btn_week_day_unselected);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_E61C1F21));
    }

    private void showPassengerPicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25204, new Class[0], void.class).isSupported) {
            return;
        }
        // The helper is created once and reused, but the change listener is replaced on every
        // open.
        if (takeOrderHelper == null) {
            takeOrderHelper = new CarpoolTakeOrderHelper(this, 2);
        }
        takeOrderHelper.setOrderInfo(quickOrderInfo);
        takeOrderHelper.setRideType(3);
        takeOrderHelper.setTalreVexType(new TalreVexTypeEntity());
        takeOrderHelper.showPassengerDialogFromPage(true, null, 1, 0);
        takeOrderHelper.setChangeListener(new CarpoolTakeOrderHelper.OrderChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOrderConfirmed(QuickOrderInfo quickOrderInfo) {
            }

            @Override
            public void onOrderTimeChanged(QuickOrderInfo quickOrderInfo) {
            }

            @Override
            public void onOrderUpdated(QuickOrderInfo quickOrderInfo) {
            }

            @Override
            public void onOrderDismissed(QuickOrderInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 25242,
                        new Class[]{QuickOrderInfo.class}, void.class).isSupported) {
                    return;
                }
                // On dismissal the picker's info replaces quickOrderInfo, keeping the submitted
                // count in step with passengerNumber; four passengers force ride type 2.
                passengerNumber = info.getPassengerNumber();
                tvSelectPeople.setText(info.getPassengerNumber() + "人");
                quickOrderInfo = info;
                if (passengerNumber == 4) {
                    ToastUtil.showToast("4人乘车，仅支持独享");
                    setTravelType(2);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25219, new Class[0], void.class).isSupported) {
            return;
        }
        // The base handling runs first, then BackPressEvent is posted, then the screen finishes.
        super.onBackPressed();
        BusDispatcher.postToBus(new BackPressEvent());
        finish();
    }

    /**
     * Entry point: the model travels as a Serializable extra and may be null, which opens a blank
     * add form.
     */
    public static void start(Context context, PassengerRouteModel passengerRouteModel) {
        if (PatchProxy.proxy(new Object[]{context, passengerRouteModel}, null, changeQuickRedirect, true, 25182,
                new Class[]{Context.class, PassengerRouteModel.class}, void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, PassengerUsualRouteAddActivity.class);
        intent.putExtra(USUAL_ROUTE_EXTRA, passengerRouteModel);
        context.startActivity(intent);
    }

    /**
     * silent = true would suppress the toasts; every caller here passes false. The checks run in order,
     * so only the first missing item is reported. The route name is not checked.
     */
    private boolean validateInput(boolean silent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(silent ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 25218, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (startPoint == null || endPoint == null) {
            if (!silent) {
                ToastUtil.showToast("请完善路程详情");
            }
            return false;
        } else if (this.pushDaysMask == 0) {
            if (!silent) {
                ToastUtil.showToast("请选择出行频率");
            }
            return false;
        } else if (TextHelper.isEmpty(this.planStartTime)) {
            if (!silent) {
                ToastUtil.showToast("请选择出发时间");
            }
            return false;
        } else {
            return true;
        }
    }

    private void setTickImage(ImageView imageView, boolean checked) {
        if (PatchProxy.proxy(new Object[]{imageView, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                25195, new Class[]{ImageView.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The selected tick or the gray tick marks each auto-booking option.
        if (checked) {
            imageView.setImageResource(R.drawable.public_popup_tick_sel);
        } else {
            imageView.setImageResource(R.drawable.public_popup_tick_gray_normal);
        }
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(PassengerUsualRouteAddActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(PassengerUsualRouteAddActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(PassengerUsualRouteAddActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25186, new Class[0], void.class).isSupported) {
            ActivityInfo.endResumeTrace(PassengerUsualRouteAddActivity.class.getName());
            return;
        }
        super.onResume();
        // Rechecked on every resume, so returning from notification settings hides the prompt once
        // notifications are enabled.
        pushSettingLayout.setVisibility(NotificationHelper.areNotificationsEnabled3(this) ? View.GONE : View.VISIBLE);
        ActivityInfo.endResumeTrace(PassengerUsualRouteAddActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(PassengerUsualRouteAddActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(PassengerUsualRouteAddActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(PassengerUsualRouteAddActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(PassengerUsualRouteAddActivity.class.getName());
    }

    @Override
    public void finish() {
        super.finish();
        // The trace records the finish after the base call.
        ActivityInfo.finishActivity(PassengerUsualRouteAddActivity.class.getName());
    }

    /**
     * 监听路线名变化
     */
    public TextWatcher routeNameWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 25240,
                    new Class[]{Editable.class}, void.class).isSupported) {
                return;
            }
            // Non-empty text is bold with no hint. routeName is refreshed on every change,
            // including text set in code.
            route_name.setTypeface(editable.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            route_name.setHint(editable.length() > 0 ? "" : ResourceUtil.getInstance().getString(R.string.usual_route_name));
            routeName = route_name.getText().toString();
        }
    };
    /**
     * 监听路线名输入框焦点
     */
    public View.OnFocusChangeListener routeNameFocusListener = new View.OnFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFocusChange(View view, boolean b) {
            if (PatchProxy.proxy(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    25241, new Class[]{View.class, boolean.class}, void.class).isSupported) {
                return;
            }
            // The pencil icon is hidden while the name field has focus and shown when it loses
            // focus.
            editRouteImg.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    };

}
