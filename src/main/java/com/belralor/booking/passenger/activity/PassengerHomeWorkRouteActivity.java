/*
 * Drives a screen where a passenger sets up, edits or deletes a paired commute route: a home point
 * and a work point, travel weekdays held as a bitmask, a departure time for each leg, seat count,
 * ride type, remarks and an auto-booking switch. onPostInitView reads a PassengerRouteModel from
 * the intent, creates the order helper, copies any existing route into the fields (keeping
 * original* snapshots for change detection), builds the weekday tags and then loads the
 * server-side auto-booking config. Address picks return through onActivityResult, which re-queries
 * the route ETA and the allowed time config before reopening the time picker; picked times and
 * seat counts come back through the CarpoolTakeOrderHelper listener set up in initOrderHelper.
 * Saving runs checkRouteValid, a confirmation dialog and then submitRoute, which posts a new route
 * or puts an edited one to the same endpoint, guarded by the isSubmitting flag.
 */
package com.belralor.booking.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.OrderConflictDialogHelper;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.driver.adapter.DriverOrderReminderAdapter;
import com.belralor.booking.entity.PassengerRouteModel;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.OrderReminderSpaceItemDecoration;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.StrokeTextView;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.UpdateCarpoolUsualRouteEvent;
import com.belralor.booking.passenger.dialog.PassengerRouteEditConfirmDialog;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.entity.PassengerAddRouteEntity;
import com.belralor.booking.passenger.entity.PassengerUsualConfigEntity;
import com.belralor.booking.passenger.helper.OrderETAHelper;
import app.carpool.helper.TextConstants;
import app.carpool.helper.InterTimeConfigHolder;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.viewmodel.PassengerRadarViewModel;
import com.belralor.booking.taxi.entity.ReviewTagsCommentEntity;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.TaxiOrderNavigator;
import app.util2.PassengerOrderNavigator;
import app.util2.ResourceUtil;
import app.util2.NotificationHelper;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.widget.CustomBubbleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import carpool.order.CommentListLoader;

import storage2.UserPrefs;

import app.config.dynamic2.SpanTextBuilder;

import app.map.listener.RouteResultCallback;

/**
 * All state lives in public mutable fields that the network callbacks, dialogs and helper listener
 * read and write directly, so the order in which onPostInitView fills them matters.
 */
public class PassengerHomeWorkRouteActivity extends BaseActivity {

    /**
     * Views in this block are injected by ButterKnife.bind in initView and stay null until that
     * call has run.
     */
    @BindView(R.id.select_people)
    TextView tvSelectPeople;
    @BindView(R.id.select_people_layout)
    ConstraintLayout peopleSelectLayout;

    @BindView(R.id.tvStartAddress)
    TextView tvStartAddress;
    @BindView(R.id.tvEndAddress)
    TextView tvEndAddress;
    @BindView(R.id.route_name_show)
    StrokeTextView tvRouteName;
    @BindView(R.id.tv_travel_time_title)
    TextView tv_travel_time_title;
    @BindView(R.id.order_alone)
    TextView tvOrderAlone;
    @BindView(R.id.order_multi)
    TextView tvOrderMulti;
    @BindView(R.id.tv_go_work_time)
    TextView tvGoWorkTime;
    @BindView(R.id.tv_after_work_time)
    TextView tvAfterWorkTime;

    @BindView(R.id.add_or_save_btn)
    TextView addBtn;
    @BindView(R.id.select_remark)
    TextView mRemarks;

    @BindView(R.id.root_container)
    ConstraintLayout rootView;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.delete_tv)
    TextView tvDelete;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.start_address_click)
    View startAddressClick;
    @BindView(R.id.end_address_click)
    View endAddressClick;

    @BindView(R.id.go_to_work_time)
    ConstraintLayout goWorkLayout;
    @BindView(R.id.after_work_time)
    ConstraintLayout afterWorkLayout;
    @BindView(R.id.auto_setting_open_layout)
    ConstraintLayout autoOrderSettingOpen;
    @BindView(R.id.remark_layout)
    ConstraintLayout remarkLayout;
    @BindView(R.id.ryOrderReminder)
    RecyclerView ryOrderReminder;
    @BindView(R.id.setting_push_layout)
    ConstraintLayout pushSettingLayout;

    @BindView(R.id.auto_order_open_setting)
    ImageView autoOrderOpen;
    @BindView(R.id.auto_order_title)
    TextView autoOrderTitle;
    @BindView(R.id.auto_order_desc)
    TextView autoOrderDesc;
    @BindView(R.id.bubble_view)
    CustomBubbleView bubbleView;

    /**
     * Request codes handed to MapEditAddressActivity; onActivityResult uses them to tell a picked
     * start point (home) from a picked end point (work).
     */
    public static final int REQUEST_START_ADDRESS = 1;
    public static final int REQUEST_END_ADDRESS = 2;
    /**
     * typeOne and typeTwo are the values passed to showTimePicker: 1 selects the go-to-work leg
     * and its workLatestTime, any other value the home leg and homeLatestTime.
     */
    public final int typeOne = 1;
    public final int typeTwo = 2;
    public final int typeThree = 1;
    public final int typeFour = 2;
    public final int typeFive = 3;
    public DriverOrderReminderAdapter reminderAdapter;
    /**
     * workPoint is the end address and homePoint the start address; the original* pair holds the
     * points as loaded, so isUnchanged can tell whether either was re-picked.
     */
    public MapPointEntity workPoint;
    public MapPointEntity homePoint;
    public MapPointEntity originalWorkPoint;
    public MapPointEntity originalHomePoint;
    /**
     * Seven tags are built in onPostInitView from the week_items_show array; tag i mirrors bit i+1
     * of pushDays, so index 0 is value 2 and index 6 is value 128.
     */
    public List<ReviewTagsCommentEntity> weekTags = new ArrayList<>();
    public PassengerRouteModel routeModel;
    public PassengerRadarViewModel radarViewModel;

    /**
     * Weekday bitmask sent as pushDays; bit 0 is not mapped to any tag. The default 62 is
     * 2+4+8+16+32, the first five tags.
     */
    public int pushDays = 62;
    /**
     * Leg start times are kept as "HHmm" strings, the form sent to the server; the *End values are
     * only sent for cross-city routes and stay empty otherwise.
     */
    public String homePlanStartTime = "0800";
    public String homePlanEndTime = "";
    /**
     * Cache copies of the loaded end times; isUnchanged compares them with the live end times, so
     * both must start from the same value.
     */
    public String homePlanEndTimeCache = "";
    public String workPlanStartTime = "0800";
    public String workPlanEndTime = "";

    public String workPlanEndTimeCache = "";
    /**
     * rideType 1 highlights the pooled button and 2 the solo button; chargeType is a local code
     * that toChargeMode converts to the server's charge mode, default 2 mapping to 2.
     */
    public int rideType = 1;
    public int chargeType = 2;
    public boolean isSubmitting = false; // 防重复提交标志
    public int maxDays = 1;
    public String homeRouteId = "";
    public String workRouteId = "";

    /**
     * Starts as the option text for charge type 2, matching the default chargeType.
     */
    public String remarkText = TextConstants.getOptionText(2);
    public String remarkInput = "";
    public String selectTime = "";
    public List<String> selectedRemarks;
    public QuickOrderInfo quickOrderInfo;
    public CarpoolTakeOrderHelper takeOrderHelper;
    public TalreVexTypeEntity talreVexType;
    /**
     * Seat count chosen in the passenger dialog; refreshUi and the helper listener keep
     * quickOrderInfo's passenger number equal to it.
     */
    public int passengerNum = 1;
    /**
     * Times as the server returns them ("HH:mm"); fillFromRoute strips the colons to fill the
     * *PlanStartTime fields.
     */
    public String homeTimeStr = "08:00";
    public String workTimeStr = "08:00";
    public final int maxHour = 23;
    public SpanTextBuilder spanBuilder;
    public boolean isEditMode = false;
    /**
     * Snapshots taken in fillFromRoute while editing; isUnchanged compares every one of them with
     * the live value.
     */
    public String homeTimeOriginal;
    public String workTimeOriginal;
    public int originalPushDays;
    public int originalRideType;
    public int originalChargeMode;
    public int originalPassengerNum;
    /**
     * Time types from the picker for each leg; the cross-city branch of the helper listener forces
     * both to 0 and submitRoute sends 0 for cross-city routes.
     */
    public int homeTimeType;
    public int workTimeType;
    public int originalHomeTimeType;
    public int originalWorkTimeType;
    public String originalRemark;
    public List<BaseCommentEntity> remarkList;
    /**
     * autoBookEnabled follows the switch and becomes bookPeriodic in the request; tempAutoBook
     * keeps the value loadUsualConfig set, so isUnchanged notices a toggled switch.
     */
    public boolean autoBookEnabled = false;
    public boolean autoBookFlag = false;
    public boolean talreVexFlag = false;
    public boolean tempAutoBook = false;
    /**
     * Fixed comparison value for defaultHour; once loadUsualConfig stores a server default other
     * than 12, isUnchanged reports the route as changed.
     */
    public int defaultHourV = 12;
    /**
     * Filled from the usual-route config when the auto-booking module is on.
     */
    public String leadTimeConfigList = "";
    public int defaultHour = 12;
    public int maxRouteNum = 2;
    /**
     * Last picked start times per leg, passed back into the time dialog as the preselected value;
     * clearTimes empties them.
     */
    public String homeLatestTime = "";
    public String workLatestTime = "";
    /**
     * Same-city state that the current leg times were chosen for; the pick*Time methods compare it
     * with isSameCity to decide whether the times must be cleared and picked again.
     */
    public boolean talreVexFlagCopy = true;

    public String highwayPayText = "";
    /**
     * Set only by loadUsualConfig; when false, refreshAutoOrderVisibility hides the auto-booking
     * row and its bubble whatever else holds.
     */
    public boolean autoOrderVisible = false;
    public String workTimeText = "";
    public String homeTimeText = "";
    /**
     * Source code copied from the route model: 3 opens an existing entity in add mode, and 2 makes
     * a successful delete return to the index page.
     */
    public int routeSource = 0;
    public String rideId = "";

    /**
     * Set when loadUsualConfig decides the auto-booking hint bubble should appear, so
     * refreshAutoOrderVisibility can show it again after an address change.
     */
    public boolean bubbleNeeded = false;

    // 确认弹窗的来源：修改路线
    public static final String SOURCE_PASSENGER_EDIT = "passenger_edit_usual_route";

    /**
     * Passes the route model as a serializable extra under EXTRA_USUAL_ROUTE; onPostInitView reads
     * it back under the same key, and a null model opens a blank add screen.
     */
    public static void start(Context context, PassengerRouteModel routeModel) {
        Intent intent = new Intent(context, PassengerHomeWorkRouteActivity.class);
        intent.putExtra(EXTRA_USUAL_ROUTE, routeModel);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_passenger_home_work;
    }

    /**
     * Applies the status-bar colour itself and returns false so the base class does not apply its
     * own.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        DensityUtil.setStatusBarColor(this, null);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Intent key shared by start and onPostInitView.
     */
    public static final String EXTRA_USUAL_ROUTE = "usual_route";

    /**
     * Flips the tapped tag, then toggles the matching bit of pushDays by XOR, so two taps on the
     * same day cancel out; for example pushDays 62 with position 4 gives 62 ^ 32 = 30.
     */
    private void toggleWeekday(int position, ReviewTagsCommentEntity entity) {
        if (weekTags != null) {
            if (weekTags.get(position).isChecked()) {
                weekTags.get(position).setChecked(false);
            } else {
                weekTags.get(position).setChecked(true);
            }
        }
        if (reminderAdapter != null) {
            reminderAdapter.setTags(weekTags);
        }
        // Position p toggles value 2^(p+1), keeping bit 0 unused; positions outside 0..6 leave the
        // mask as it is.
        switch (position) {
            case 0:
                pushDays = pushDays ^ 2;
                break;
            case 1:
                pushDays = pushDays ^ 4;
                break;
            case 2:
                pushDays = pushDays ^ 8;
                break;
            case 3:
                pushDays = pushDays ^ 16;
                break;
            case 4:
                pushDays = pushDays ^ 32;
                break;
            case 5:
                pushDays = pushDays ^ 64;
                break;
            case 6:
                pushDays = pushDays ^ 128;
                break;
        }
        // Re-derives every tag's checked flag from the new mask and refreshes the summary label,
        // so the mask is the single source of truth for the weekday row.
        setPushDays(pushDays);
        AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_select_weekday_elementclick");
    }

    /**
     * Runs as the fetchTimeConfig callback after a home point is picked. In edit mode, when the
     * same-city state has not changed, the existing times stay; in add mode, or after a
     * same-city/cross-city switch, both legs are cleared and the picker reopens.
     */
    private void pickGoWorkTime() {
        //编辑模式下同城/跨城状态未变时不重新选择时间
        if (talreVexFlagCopy == isSameCity() && isEditMode) {
            return;
        }
        talreVexFlagCopy = isSameCity();
        clearTimes();
        // The picker opens half a second later through a Handler on the current thread's looper,
        // not in the same call.
        new Handler().postDelayed(() -> showTimePicker(typeOne), 500);
    }

    /**
     * Same rule as pickGoWorkTime, used after a work point is picked; it also reopens the picker
     * on the go-to-work leg, because clearTimes has emptied both legs.
     */
    private void pickAfterWorkTime() {
        if (talreVexFlagCopy == isSameCity() && isEditMode) {
            return;
        }
        talreVexFlagCopy = isSameCity();
        clearTimes();
        new Handler().postDelayed(() -> showTimePicker(typeOne), 500);
    }

    /**
     * Confirmation-dialog callback. isSubmitting blocks a second submit until resetSubmitFlag
     * clears it when the dialog is dismissed, so a double tap sends one request.
     */
    private void onRouteSaved(UsualRouteEntity entity) {
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        reportConfirmAdd();
        submitRoute();
    }

    /**
     * Needs weekTags to hold at least seven entries; each bit from value 2 to 128 sets or clears
     * the tag at its index, then the adapter is refreshed.
     */
    public final void setPushDays(int pushDays) {
        if ((pushDays & 2) == 2) {
            weekTags.get(0).setChecked(true);
        } else {
            weekTags.get(0).setChecked(false);
        }
        if ((pushDays & 4) == 4) {
            weekTags.get(1).setChecked(true);
        } else {
            weekTags.get(1).setChecked(false);
        }
        if ((pushDays & 8) == 8) {
            weekTags.get(2).setChecked(true);
        } else {
            weekTags.get(2).setChecked(false);
        }
        if ((pushDays & 16) == 16) {
            weekTags.get(3).setChecked(true);
        } else {
            weekTags.get(3).setChecked(false);
        }
        if ((pushDays & 32) == 32) {
            weekTags.get(4).setChecked(true);
        } else {
            weekTags.get(4).setChecked(false);
        }
        if ((pushDays & 64) == 64) {
            weekTags.get(5).setChecked(true);
        } else {
            weekTags.get(5).setChecked(false);
        }
        if ((pushDays & 128) == 128) {
            weekTags.get(6).setChecked(true);
        } else {
            weekTags.get(6).setChecked(false);
        }
        if (reminderAdapter != null) {
            reminderAdapter.setTags(weekTags);
        }
        // Four masks get fixed labels: 0, 254 (all seven days), 192 (64+128, the last two tags)
        // and 62 (the first five tags).
        String show = "";
        if (pushDays == 0) {
            show = "出行日";
        } else if (pushDays == 254) {
            show = "每天出行";
        } else if (pushDays == 192) {
            show = "周末出行";
        } else if (pushDays == 62) {
            show = "工作日出行";
        } else {
            // Any other mask lists its days. Example 10 = binary 1010, reversed "0101": j=1 is
            // '1', adding item 0 and a separator; j=3 is '1', adding item 2 and a separator; the
            // last separator is then deleted and the travel suffix added.
            String binaryString = Integer.toBinaryString(pushDays);
            StringBuilder sb1 = new StringBuilder();
            String[] stringArray = getResources().getStringArray(R.array.week_items_show);
            sb1.append("每");
            StringBuilder sb = new StringBuilder(binaryString).reverse();
            char[] chars = sb.toString().toCharArray();
            for (int j = 1; j < chars.length; j++) {
                if (chars[j] == '1')
                    sb1.append(stringArray[j - 1]).append("、");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            sb1.append("出行");
            show = sb1.toString();

        }
        tv_travel_time_title.setText(show);
    }

    /**
     * Validates again, with prompts, because the confirmation dialog can outlive state changes;
     * the null check on the points repeats the first rule of checkRouteValid.
     */
    public final void submitRoute() {
        if (!checkRouteValid(false)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (homePoint == null || workPoint == null) {
            return;
        }
        if (isEditMode) {
            params.put("workRouteId", workRouteId);
            params.put("homeRouteId", homeRouteId);
        }
        // The route type is fixed at "3" for this paired home/work route.
        params.put("routeType", "3");
        params.put("homePlanStartTime", homePlanStartTime);
        params.put("workPlanStartTime", workPlanStartTime);
        params.put("homeLon", homePoint.getLongitude());
        params.put("homeLat", homePoint.getLatitude());
        params.put("homeShortAddress", homePoint.getShort_address());
        params.put("homeLongAddress", homePoint.getLong_address());
        // The city id falls back to 0 when the point has no city; otherwise it is looked up by
        // city name.
        params.put("homeCityId", "" + (homePoint.getCity() == null ? 0 : LocationManager.getCityIdByName(homePoint.getCity().getCityName())));
        params.put("workLon", workPoint.getLongitude());
        params.put("workLat", workPoint.getLatitude());
        params.put("workShortAddress", workPoint.getShort_address());
        params.put("workLongAddress", workPoint.getLong_address());
        params.put("workCityId", "" + (workPoint.getCity() == null ? 0 : LocationManager.getCityIdByName(workPoint.getCity().getCityName())));
        params.put("pushState", "0");
        params.put("pushDays", pushDays + "");
        // Takes the seat count from quickOrderInfo, which the helper listener and refreshUi keep
        // equal to passengerNum.
        params.put("personNumber", quickOrderInfo.getPassengerNumber() + "");
        params.put("rideType", rideType + "");
        params.put("chargeMode", toChargeMode(chargeType) + "");
        params.put("user_cid", UserManager.getCid());
        params.put("bookRightNow", "1");
        // bookPeriodic is "2" with the auto-booking switch on and "1" with it off; the lead time
        // is always sent as 12.
        params.put("bookPeriodic", autoBookEnabled ? "2" : "1");
        params.put("bookLeadTime", "12");
        // Same-city routes send the picked time types and empty end times; cross-city routes send
        // time type "0" and the picked end times.
        params.put("workTimeType", isSameCity() ? (workTimeType + "") : "0");
        params.put("homeTimeType", isSameCity() ? (homeTimeType + "") : "0");
        params.put("homePlanStartTimeEnd", isSameCity() ? "" : homePlanEndTime);
        params.put("workPlanStartTimeEnd", isSameCity() ? "" : workPlanEndTime);
        params.put("initiator_comment", remarkText);
        // Edit mode sends PUT with both route ids; add mode sends POST without ids. On a
        // successful edit the list refresh event is posted before finishing; failures only run the
        // base callback handling, and the screen stays open.
        if (isEditMode) {
            ChannelHelper.getInstance().putAsync("carpoolroute/passenger/work/route", params, new NetClient.ResponseCallback<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity baseEntity) {
                    if (baseEntity != null && baseEntity.isSuccess()) {
                        ToastUtil.showToast("修改成功");
                        EventBusHelper.post(new UpdateCarpoolUsualRouteEvent());
                        finish();
                    }
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                }
            });
        } else {
            ChannelHelper.getInstance().post("carpoolroute/passenger/work/route", params, new NetClient.ResponseCallback<PassengerAddRouteEntity>() {
                @Override
                public void onResponse(PassengerAddRouteEntity passengerAddRouteEntity) {
                    if (passengerAddRouteEntity != null && passengerAddRouteEntity.isSuccess()) {
                        ToastUtil.showToast("添加成功");
                        // When the route came from the main page, going through onBackPressed also
                        // posts the refresh event before finishing.
                        if (routeModel != null && routeModel.isFromMainPage()) {
                            onBackPressed();
                        } else {
                            finish();
                        }
                    }
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                }
            });
        }
    }

    /**
     * Books a ride from a saved route at once; scene is "2" in edit mode and "1" when adding. On
     * success the new ride's id is used to load its detail, which decides where to go next.
     */
    public final void bookRouteAtOnce(String routeId) {
        Map<String, String> params = new HashMap<>();
        params.put("routeId", routeId);
        params.put("userCid", UserManager.getCid());
        if (isEditMode) {
            params.put("scene", "2");
        } else {
            params.put("scene", "1");
        }
        ChannelHelper.getInstance().post("carpool/passenger/usualRoute/book/atOnce", params, new NetClient.ResponseCallback<RequestRideResp>() {
            @Override
            public void onResponse(RequestRideResp requestRideResp) {
                if (requestRideResp != null && requestRideResp.isSuccess()) {
                    RideEntity mRideEntity = requestRideResp.getRide();
                    fetchOrderDetail(mRideEntity.getId());
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (baseEntity == null) {
                    return;
                }
                // Server codes map to dialogs: 1523 an order conflict, 1759 an unpaid order, 1845
                // a limit notice, 5061 a time-limit notice; any other code shows its message and
                // closes the screen.
                switch (baseEntity.getCode()) {
                    case 1523:
                        if (baseEntity instanceof RequestRideResp) {
                            // The conflict dialog only appears when the failure body is a
                            // RequestRideResp carrying the last business id, type and conflict
                            // role; confirming or dismissing it closes this screen.
                            OrderConflictDialogHelper conflictDialog = new OrderConflictDialogHelper((BaseActivity) getActivityForBook(), baseEntity);
                            RequestRideResp resp = ((RequestRideResp) baseEntity);
                            conflictDialog.setOrderInfo(resp.getLast_business_id(), resp.getBusiness_type(), resp.getConflict_role());
                            conflictDialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CydeZaHelp.a(v);
                                    finish();
                                }
                            });
                            conflictDialog.setDismissListener(new OrderConflictDialogHelper.ConflictDismissListener() {
                                @Override
                                public void onDismissed() {
                                    finish();
                                }
                            });
                            conflictDialog.showConflictDialog();
                        }
                        break;
                    case 1759:
                        if (baseEntity instanceof RequestRideResp) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder();
                            dialogBuilder.setTitle("你有订单尚未支付");
                            dialogBuilder.setMessage("支付完成后才可继续下单。");
                            dialogBuilder.setNegativeText("取消");
                            dialogBuilder.setPositiveText("去支付");
                            dialogBuilder.setPositiveListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    CydeZaHelp.a(v);
                                    if (baseEntity.getCode() == 1759) {
                                        // The pay button opens a taxi order only when the business
                                        // type is "2" and a last business id is present; the id is
                                        // parsed as a long.
                                        if (TextUtils.equals(((RequestRideResp) baseEntity).getBusiness_type(), "2") && !TextUtils.isEmpty(((RequestRideResp) baseEntity).getLast_business_id())) {
                                            TaxiOrderNavigator.openTaxiOrder(getActivityForPay(), Long.parseLong(((RequestRideResp) baseEntity).getLast_business_id()));
                                        }
                                    }
                                }
                            });
                            dialogBuilder.build().show(getActivityForConflict().getSupportFragmentManager(), getFragmentTag());
                        }
                        break;
                    case 1845:
                        // The limit dialog shows the server message and closes this screen through
                        // its callback.
                        LimitDialog limitFragment = LimitDialog.newInstance(baseEntity.getMessage(), null, false);
                        limitFragment.show(getActivityForLimit().getSupportFragmentManager(), getLimitFragmentTag());
                        limitFragment.setCallback(PassengerHomeWorkRouteActivity.this::finish);
                        break;
                    case 5061:
                        // Cancelable notice showing the server message; only the positive button
                        // closes the screen.
                        new AlertDialog.Builder()
                                .setTitle(ResourceUtil.getInstance().getString(R.string.title_time_limit_dialog))
                                .setMessage(baseEntity.getMessage())
                                .setCancelable(true)
                                .setPositiveText("我知道了")
                                .setPositiveListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        CydeZaHelp.a(v);
                                        finish();
                                    }
                                })
                                .build().show(getActivityForRemind().getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                        break;
                    default:
                        ToastUtil.showToast(baseEntity.getMessage());
                        finish();
                        break;
                }

            }
        });
    }

    /**
     * These getters all return this activity; they supply the host activity and fragment manager
     * for the dialogs in bookRouteAtOnce and fetchOrderDetail.
     */
    private AppCompatActivity getActivityForLimit() {
        return PassengerHomeWorkRouteActivity.this;
    }

    private AppCompatActivity getActivityForPay() {
        return PassengerHomeWorkRouteActivity.this;
    }

    private AppCompatActivity getActivityForPrePay() {
        return PassengerHomeWorkRouteActivity.this;
    }

    private AppCompatActivity getActivityForBook() {
        return PassengerHomeWorkRouteActivity.this;
    }

    private AppCompatActivity getActivityForRemind() {
        return PassengerHomeWorkRouteActivity.this;
    }

    private AppCompatActivity getActivityForConflict() {
        return PassengerHomeWorkRouteActivity.this;
    }

    /**
     * Both fragment tags reuse the base class log tag.
     */
    private String getFragmentTag() {
        return getLogTag();
    }

    private String getLimitFragmentTag() {
        return getLogTag();
    }

    /**
     * Checks in a fixed order and stops at the first failure: both points, at least one weekday
     * bit, the work start time, then the home start time. With isAutoRoute true it only returns
     * false; otherwise it also shows a prompt and, for a missing time, opens the matching picker.
     */
    public final boolean checkRouteValid(boolean isAutoRoute) {
        if (homePoint == null || workPoint == null) {
            if (!isAutoRoute) {
                ToastUtil.showToast("请完善路程详情");
            }
            return false;
        }

        if (pushDays == 0) {
            if (!isAutoRoute) {
                ToastUtil.showToast("请选择出行频率");
            }
            return false;
        }

        if (StringUtils.isEmpty(workPlanStartTime)) {
            if (!isAutoRoute) {
                ToastUtil.showToast("请选择去公司时间");
                showTimePicker(typeOne);
            }
            return false;
        }

        if (StringUtils.isEmpty(homePlanStartTime)) {
            if (!isAutoRoute) {
                ToastUtil.showToast("请选择回家时间");
                showTimePicker(typeTwo);
            }
            return false;
        }
        return true;
    }

    /**
     * In edit mode an unchanged route closes the screen with no request; a changed route, or any
     * add, goes through the confirmation dialog. The click is tracked as type 2 for edits and 1
     * for adds.
     */
    public final void onAddOrSaveClick() {
        Map<String, Object> params = new HashMap<>();

        if (isEditMode) {
            if (isUnchanged()) {
                finish();
            } else {
                openConfirmDialog(SOURCE_PASSENGER_EDIT);
            }
            params.put("type", 2);
        } else {
            openConfirmDialog("add_usual_route");
            params.put("type", 1);
        }
        AdTrackUtil.onEvent(this, "ckd_setCommonRoutePage_click", params);
    }

    /**
     * True only in edit mode when the loaded work route's bookPeriodic is 1; a null bookPeriodic
     * counts as false.
     */
    public final boolean isPeriodicRoute() {
        if (isEditMode && routeModel != null) {
            Integer bookPeriodic = routeModel.getWorkRouteEntity().getBookPeriodic();
            return bookPeriodic != null && bookPeriodic == 1;
        }
        return false;
    }

    /**
     * Needs both points to be non-null; callers reach it only after checking that the other point
     * is set. Empty short addresses leave the current text and hint as they are.
     */
    public final void showAddresses() {
        if (!StringUtils.isEmpty(homePoint.getShort_address())) {
            tvStartAddress.setText(homePoint.getShort_address());
            tvStartAddress.setHint("");
        }
        if (!StringUtils.isEmpty(workPoint.getShort_address())) {
            tvEndAddress.setText(workPoint.getShort_address());
            tvEndAddress.setHint("");
        }
    }

    /**
     * Deletes both legs by their ids in a single DELETE call; failures fall back to the base
     * callback handling and keep the screen open.
     */
    public final void deleteRoute() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("workRouteId", workRouteId);
        params.put("homeRouteId", homeRouteId);
        ChannelHelper.getInstance().deleteAsync("carpoolroute/passenger/work/route", params, new NetClient.ResponseCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                if (baseEntity != null && baseEntity.isSuccess()) {
                    ToastUtil.showToast("删除成功");
                    // Source 2 posts the refresh event and opens the index page instead of simply
                    // finishing.
                    if (getRouteSource() == 2) {
                        EventBusHelper.post(new UpdateCarpoolUsualRouteEvent());
                        IndexNewActivityRouter.startIndexNewActivity(PassengerHomeWorkRouteActivity.this);
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    private int getRouteSource() {
        return routeSource;
    }

    /**
     * Tracks the confirm tap with type 2 for edits and 1 for adds, plus the ride id when one was
     * passed in the route model.
     */
    public final void reportConfirmAdd() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", isEditMode ? 2 : 1);
        if (!TextUtils.isEmpty(rideId)) {
            params.put("ride_id", rideId);
        }
        AdTrackUtil.onEvent(PassengerHomeWorkRouteActivity.this, "ddcx_sfc_passenger_set_usualroute_page_button_confirm_add_ck", params);
    }

    /**
     * Fallback list of six remark options, used when the remark list request fails or returns no
     * list.
     */
    public final List<BaseCommentEntity> buildDefaultRemarks() {
        List<BaseCommentEntity> list = new ArrayList<>();
        BaseCommentEntity entity = new BaseCommentEntity();
        entity.setContent("携带宠物，我会看管好");
        list.add(entity);
        entity = new BaseCommentEntity();
        entity.setContent("有大件行李");
        list.add(entity);
        entity = new BaseCommentEntity();
        entity.setContent("有小孩同行");
        list.add(entity);
        entity = new BaseCommentEntity();
        entity.setContent("有老人同行");
        list.add(entity);
        entity = new BaseCommentEntity();
        entity.setContent("有孕妇同行");
        list.add(entity);
        entity = new BaseCommentEntity();
        entity.setContent("仅限同性车主");
        list.add(entity);
        return list;
    }

    /**
     * Fetches a route between the two points only for its ETA; nothing happens when either point
     * is missing or the map view has no map yet. The A/B flag only changes the first argument of
     * the route request.
     */
    public final void queryRoutePrice(LatLng latLngStart, LatLng latLngEnd) {
        if (latLngStart == null || latLngEnd == null) {
            return;
        }
        if (mapView.getDdMap() == null) {
            return;
        }
        boolean isOpenNewEta = ConfigWrapperManager.Companion.getInstance().isOsrmNormalTest();
        ReqWayPoint start = new ReqWayPoint(latLngStart.getBD().lat, latLngStart.getBDLatLng().lng, 0, 2);
        ReqWayPoint end = new ReqWayPoint(latLngEnd.getBD().lat, latLngEnd.getBD().lng, 0, 3);
        // The request time is the current time in whole seconds.
        Long time = System.currentTimeMillis() / 1000;
        if (isOpenNewEta) {
            mapView.getDdMap().requestRouteBetween(false, start, end, "queryPrice", time, new RouteResultCallback() {
                @Override
                public void success(ArrayList<RouteEntity> routeList) {
                    if (routeList == null || routeList.size() == 0) {
                        return;
                    }
                    // Only the first returned route is used; its duration and distance are
                    // truncated to int and stored in the shared OrderETAHelper. Empty results and
                    // failures leave the stored values unchanged.
                    RouteEntity routeEntity = routeList.get(0);
                    int duration = (int) routeEntity.getDuration();
                    OrderETAHelper.INSTANCE.setDuration(duration);
                    OrderETAHelper.INSTANCE.setDistance((int) routeEntity.getDistance());
                }

                @Override
                public void failed(int errCode, String errMsg) {
                }
            });
        } else {
            mapView.getDdMap().requestRouteBetween(true, start, end, "queryPrice", time, new RouteResultCallback() {
                @Override
                public void success(ArrayList<RouteEntity> routeList) {
                    if (routeList == null || routeList.size() == 0) {
                        return;
                    }
                    RouteEntity routeEntity = routeList.get(0);
                    int duration = (int) routeEntity.getDuration();
                    OrderETAHelper.INSTANCE.setDuration(duration);
                    OrderETAHelper.INSTANCE.setDistance((int) routeEntity.getDistance());
                }

                @Override
                public void failed(int errCode, String errMsg) {
                }
            });
        }
    }

    /**
     * One-shot hook that fetchTimeConfig runs after its request ends, whatever the outcome.
     */
    public interface CallBack {
        void callBack();
    }


    /**
     * Loads the auto-booking config. A failed or unsuccessful response, or a module switch other
     * than 2, hides the row; otherwise it decides the initial switch state and whether the hint
     * bubble is due, then refreshes the switch. refreshAutoOrderVisibility runs on every path.
     */
    public final void loadUsualConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("userCid", UserManager.getCid());
        ChannelHelper.getInstance().get("carpoolroute/passenger/usual/config", params, new NetClient.ResponseCallback<PassengerUsualConfigEntity>() {
            @Override
            public void onResponse(PassengerUsualConfigEntity passengerUsualConfigEntity) {
                if (passengerUsualConfigEntity == null || !passengerUsualConfigEntity.isSuccess()) {
                    autoOrderSettingOpen.setVisibility(View.GONE);
                    autoOrderVisible = false;
                } else {
                    //通用开关
                    if (passengerUsualConfigEntity.getSystemBookModuleSwitch() == 2) {
                        //统一开关打开
                        autoOrderVisible = true;
                        // Lead-time options, default lead hour and the maximum route count are
                        // stored only when the module switch is on.
                        autoOrderSettingOpen.setVisibility(View.VISIBLE);
                        leadTimeConfigList = passengerUsualConfigEntity.getLeadTimeConfigList();
                        defaultHour = passengerUsualConfigEntity.getLeadTimeDefaultConfig();
                        maxRouteNum = passengerUsualConfigEntity.getSystemBookMaxRouteNum();
                        // Needs fillFromRoute to have run, because it reads isEditMode and the
                        // route model; onPostInitView calls this method after it.
                        if (isEditMode && getRouteModel().getWorkRouteEntity() != null) {
                            //是编辑路线
                            if (isPeriodicRoute()) {
                                // A route whose bookPeriodic is 1 starts with the switch off.
                                autoBookEnabled = tempAutoBook = false;
                            } else {
                                if (getRouteModel().getWorkRouteEntity().getBookPeriodic() != null) {
                                    // Otherwise the switch starts on only when bookPeriodic is 2;
                                    // tempAutoBook takes the same value so isUnchanged sees no
                                    // change until the user toggles.
                                    autoBookEnabled = tempAutoBook = 2 == getRouteModel().getWorkRouteEntity().getBookPeriodic();
                                } else {
                                    // A route with no bookPeriodic starts off and gets the
                                    // one-time hint bubble.
                                    autoBookEnabled = tempAutoBook = false;
                                    showBubble();
                                    bubbleNeeded = true;
                                }
                            }
                        } else {
                            //不是编辑路线
                            if (getRouteModel() != null) {
                                // Any route model without an entity (or with a source-3 entity)
                                // starts with the switch off; only a screen opened with no model
                                // follows the system booking switch.
                                autoBookEnabled = talreVexFlag = false;
                            } else {
                                if (passengerUsualConfigEntity.getSystemBookSwitch() == 2) {
                                    // System booking switch 2 turns auto-booking on for a fresh
                                    // route; any other value leaves it off and asks for the hint
                                    // bubble.
                                    autoBookEnabled = talreVexFlag = true;
                                } else {
                                    autoBookEnabled = talreVexFlag = false;
                                    showBubble();
                                    bubbleNeeded = true;
                                }
                            }
                        }
                        // Brings the switch icon and texts in line with the autoBookEnabled value
                        // chosen above.
                        refreshAutoOrderUi();
                    } else {
                        autoOrderSettingOpen.setVisibility(View.GONE);
                        autoOrderVisible = false;
                    }
                }
                refreshAutoOrderVisibility();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                autoOrderSettingOpen.setVisibility(View.GONE);
                autoOrderVisible = false;
                refreshAutoOrderVisibility();
            }
        });
    }

    /**
     * Loads the booked ride and closes this screen before navigating, so back from the next page
     * does not return here.
     */
    public final void fetchOrderDetail(String orderId) {
        OrderDetailCase interactor = new OrderDetailCase();
        OrderDetailParam param = new OrderDetailParam(UserManager.getCid(), orderId);
        interactor.execute(param, new CustomCallBack<GetOrderDetailResp>() {
            @Override
            public void onSuccess(GetOrderDetailResp resp) {
                super.onSuccess(resp);
                if (resp != null && resp.getRide() != null) {
                    finish();
                    // 如果行程状态小于20,跳转到预支付页面
                    if (Math.max(resp.getRide().getPassenger_status(), resp.getRide().getDriver_status()) < 20) {
                        ThreshPrePayActivity.launch(getActivityForPrePay(), resp.getRide(), orderId, 3);
                    } else {
                        // Otherwise the order detail page opens; for example passenger status 10
                        // with driver status 30 gives a maximum of 30, which is not below 20.
                        PassengerOrderNavigator.openOrderDetail(PassengerHomeWorkRouteActivity.this, resp.getRide().getId(), true);
                    }
                }
            }
        });
    }

    /**
     * Copies the passed route into the editable fields and their original* snapshots. Needs
     * initOrderHelper first, and initView first because queryRoutePrice uses mapView. refreshUi
     * and reportSwitch run whether or not a model was passed.
     */
    public final void fillFromRoute() {
        if (routeModel != null) {
            if (routeModel.getWorkRouteEntity() != null) {
                // Source 3 prefills from an existing entity but keeps add mode, with no delete
                // button and the add labels.
                if (routeModel.getSource() == 3) {
                    isEditMode = false;
                    tvDelete.setVisibility(View.GONE);
                    tvRouteName.setText("添加回家/去公司");
                    addBtn.setText("确认设置");
                } else {
                    isEditMode = true;
                    tvRouteName.setText("修改回家/去公司");
                    tvDelete.setVisibility(View.VISIBLE);
                    addBtn.setText("确认修改");
                }
                rideId = routeModel.getRideId();
                routeSource = routeModel.getSource();
                homeRouteId = routeModel.getWorkRouteEntity().getHome_route_id_str();
                workRouteId = routeModel.getWorkRouteEntity().getWork_route_id_str();
                homeTimeStr = routeModel.getWorkRouteEntity().getHome_plan_start_time();
                workTimeStr = routeModel.getWorkRouteEntity().getWork_plan_start_time();
                // Colons are stripped, so "08:30" becomes "0830"; an empty server time keeps the
                // "0800" default and leaves the snapshot null.
                if (!TextUtils.isEmpty(workTimeStr)) {
                    workPlanStartTime = workTimeStr.replaceAll(":", "");
                    workTimeOriginal = workTimeStr.replaceAll(":", "");
                }
                if (!TextUtils.isEmpty(homeTimeStr)) {
                    homePlanStartTime = homeTimeStr.replace(":", "");
                    homeTimeOriginal = homeTimeStr.replace(":", "");
                }
                if (!TextUtils.isEmpty(routeModel.getWorkRouteEntity().getHome_plan_start_time_end())) {
                    homePlanEndTime = routeModel.getWorkRouteEntity().getHome_plan_start_time_end().replaceAll(":", "");
                    homePlanEndTimeCache = routeModel.getWorkRouteEntity().getHome_plan_start_time_end().replaceAll(":", "");
                }
                if (!TextUtils.isEmpty(routeModel.getWorkRouteEntity().getWork_plan_start_time_end())) {
                    workPlanEndTime = routeModel.getWorkRouteEntity().getWork_plan_start_time_end().replaceAll(":", "");
                    workPlanEndTimeCache = routeModel.getWorkRouteEntity().getWork_plan_start_time_end().replaceAll(":", "");
                }
                if (routeModel.getWorkRouteEntity().getHome_poi() != null) {
                    homePoint = routeModel.getWorkRouteEntity().getHome_poi();
                    originalHomePoint = routeModel.getWorkRouteEntity().getHome_poi();
                }
                if (routeModel.getWorkRouteEntity().getWork_poi() != null) {
                    workPoint = routeModel.getWorkRouteEntity().getWork_poi();
                    originalWorkPoint = routeModel.getWorkRouteEntity().getWork_poi();
                }
                // Each live value is paired with an original* copy, so an untouched form makes
                // isUnchanged return true.
                pushDays = routeModel.getWorkRouteEntity().getPush_days();
                originalPushDays = routeModel.getWorkRouteEntity().getPush_days();
                passengerNum = routeModel.getWorkRouteEntity().getPerson_number();
                originalPassengerNum = routeModel.getWorkRouteEntity().getPerson_number();
                rideType = routeModel.getWorkRouteEntity().getRide_type();
                originalRideType = routeModel.getWorkRouteEntity().getRide_type();
                homeTimeType = routeModel.getWorkRouteEntity().getHome_time_type();
                originalHomeTimeType = routeModel.getWorkRouteEntity().getHome_time_type();
                workTimeType = routeModel.getWorkRouteEntity().getWork_time_type();
                originalWorkTimeType = routeModel.getWorkRouteEntity().getWork_time_type();
                // The server charge mode is mapped back to the local code; for example mode 3
                // becomes chargeType 1.
                chargeType = fromChargeMode(routeModel.getWorkRouteEntity().getCharge_mode());
                originalChargeMode = fromChargeMode(routeModel.getWorkRouteEntity().getCharge_mode());
                // An empty server comment falls back to the option text for the charge type, and
                // the snapshot uses that same text.
                if (TextUtils.isEmpty(routeModel.getWorkRouteEntity().getInitiator_comment())) {
                    remarkText = TextConstants.getOptionText(chargeType);
                    originalRemark = TextConstants.getOptionText(chargeType);
                } else {
                    remarkText = routeModel.getWorkRouteEntity().getInitiator_comment();
                    originalRemark = routeModel.getWorkRouteEntity().getInitiator_comment();
                }
                // With both points known, the same-city state is recorded for the pick*Time checks
                // and the cross-city type is set to 1 or 2 before the time config is requested,
                // because fetchTimeConfig sends it as crossType.
                if (homePoint != null && workPoint != null) {
                    talreVexFlagCopy = isSameCity();
                    queryRoutePrice(homePoint.getDDLatLng(), workPoint.getDDLatLng());
                    this.talreVexType.setCross_city_type(!isSameCity() ? 2 : 1);
                    takeOrderHelper.setTalreVexType(this.talreVexType);
                    fetchTimeConfig(homePoint, workPoint, null);
                }
                // The latest times become the preselected values of the time picker.
                workLatestTime = routeModel.getWorkRouteEntity().getWork_latest_plan_start_time();
                homeLatestTime = routeModel.getWorkRouteEntity().getHome_latest_plan_start_time();
            } else {
                tvDelete.setVisibility(View.GONE);
                tvRouteName.setText("添加回家/去公司");
                addBtn.setText("确认设置");
            }
        }
        refreshUi();
        reportSwitch();
    }

    private PassengerRouteModel getRouteModel() {
        return routeModel;
    }

    /**
     * Creates quickOrderInfo (one passenger, no pooling with more) and an empty cross-city type,
     * then hands both to the helper. Must run before fillFromRoute and refreshUi, which write into
     * all three.
     */
    public final void initOrderHelper() {
        quickOrderInfo = new QuickOrderInfo();
        quickOrderInfo.setAcceptMore(false);
        quickOrderInfo.setPassengerNumber(1);
        talreVexType = new TalreVexTypeEntity();

        if (takeOrderHelper == null) {
            takeOrderHelper = new CarpoolTakeOrderHelper(this, 2);
        }
        takeOrderHelper.setOrderInfo(quickOrderInfo);
        takeOrderHelper.setRideType(3);
        takeOrderHelper.setTalreVexType(talreVexType);
        // Listener through which the helper's passenger and time dialogs report back.
        takeOrderHelper.setChangeListener(new CarpoolTakeOrderHelper.OrderChangeListener() {
            @Override
            public void onOrderDismissed(QuickOrderInfo orderInfo) {
                // A seat count of 4 forces ride type 2, the same rule the pooled button applies in
                // onClick.
                passengerNum = orderInfo.getPassengerNumber();
                setTimeText(tvSelectPeople, orderInfo.getPassengerNumber() + "人");
                quickOrderInfo = orderInfo;
                if (passengerNum == 4) {
                    ToastUtil.showToast("4人乘车，仅支持独享");
                    setRideType(2);
                }
            }

            @Override
            public void onOrderTimeChanged(QuickOrderInfo orderInfo) {
                // Work type 1 is the go-to-work leg and 2 the home leg; other values change
                // nothing.
                if (orderInfo != null) {
                    if (isSameCity()) {
                        //同城逻辑去公司时间、或者回家时间
                        if (orderInfo.getWorkType() == 1) {
                            //去公司
                            workPlanStartTime = TimeFormatUtils.convertFormat(orderInfo.getPlanStartTime(), "HHmm");
                            // Same-city times are single points; the time type picks the label
                            // format and is stored for the request.
                            workTimeText = TimeFormatUtils.formatTimeRange(orderInfo.getTimeType(), orderInfo.getPlanStartTime(), "");
                            setTimeText(tvGoWorkTime, workTimeText);
                            workLatestTime = orderInfo.getPlanStartTime();
                            workTimeType = orderInfo.getTimeType();
                        } else if (orderInfo.getWorkType() == 2) {
                            //回家
                            homePlanStartTime = TimeFormatUtils.convertFormat(orderInfo.getPlanStartTime(), "HHmm");
                            homeTimeText = TimeFormatUtils.formatTimeRange(orderInfo.getTimeType(), orderInfo.getPlanStartTime(), "");
                            setTimeText(tvAfterWorkTime, homeTimeText);
                            homeLatestTime = orderInfo.getPlanStartTime();
                            homeTimeType = orderInfo.getTimeType();
                        }
                    } else {
                        //跨城逻辑
                        int timeType = 0;
                        // Cross-city times are windows: both time types are reset to 0, and the
                        // start and end of the window are stored as "HHmm" for the picked leg.
                        workTimeType = timeType;
                        homeTimeType = timeType;

                        if (orderInfo.getWorkType() == 1) {
                            //去公司
                            workTimeText = TimeFormatUtils.formatTimeRange(orderInfo.getTimeType(), orderInfo.getInterPlanStartTime(), orderInfo.getInterPlanEndTime());
                            setTimeText(tvGoWorkTime, workTimeText);
                            workPlanStartTime = TimeFormatUtils.convertFormat(orderInfo.getInterPlanStartTime(), "HHmm");
                            workPlanEndTime = TimeFormatUtils.convertFormat(orderInfo.getInterPlanEndTime(), "HHmm");
                            workLatestTime = orderInfo.getInterPlanStartTime();
                        } else if (orderInfo.getWorkType() == 2) {
                            //回家
                            homeTimeText = TimeFormatUtils.formatTimeRange(orderInfo.getTimeType(), orderInfo.getInterPlanStartTime(), orderInfo.getInterPlanEndTime());
                            setTimeText(tvAfterWorkTime, homeTimeText);
                            homePlanStartTime = TimeFormatUtils.convertFormat(orderInfo.getInterPlanStartTime(), "HHmm");
                            homePlanEndTime = TimeFormatUtils.convertFormat(orderInfo.getInterPlanEndTime(), "HHmm");
                            homeLatestTime = orderInfo.getInterPlanStartTime();
                        }
                    }
                }

            }

            @Override
            public void onOrderUpdated(QuickOrderInfo orderInfo) {

            }

            @Override
            public void onOrderConfirmed(QuickOrderInfo orderInfo) {

            }
        });
    }

    /**
     * True only when every edited value equals its snapshot. A null current point counts as
     * unchanged; the remark and the end-time caches are compared with equals, so their snapshots
     * must be set before this runs.
     */
    public final boolean isUnchanged() {
        return isSameOrNull(originalHomePoint, homePoint)
                && isSameOrNull(originalWorkPoint, workPoint)
                && TextUtils.equals(homeTimeOriginal, homePlanStartTime)
                && TextUtils.equals(workTimeOriginal, workPlanStartTime)
                && pushDays == originalPushDays
                && rideType == originalRideType
                && chargeType == originalChargeMode
                && passengerNum == originalPassengerNum
                && defaultHourV == defaultHour
                && originalHomeTimeType == homeTimeType
                && originalWorkTimeType == workTimeType
                && autoBookEnabled == tempAutoBook
                && originalRemark.equals(remarkText)
                && workPlanEndTimeCache.equals(workPlanEndTime)
                && homePlanEndTimeCache.equals(homePlanEndTime)
                ;
    }

    /**
     * Returns true whenever either point or either city is missing, so an incomplete route counts
     * as same-city. Otherwise names match when equal or when one contains the other, so "Foo" and
     * "Foo City" count as the same city.
     */
    public final boolean isSameCity() {
        if (homePoint != null && homePoint.getCity() != null) {
            if (workPoint != null && workPoint.getCity() != null) {
                String start = homePoint.getCity().getCityName();
                String end = workPoint.getCity().getCityName();
                return start.equals(end) || start.contains(end) || end.contains(start);
            }
        }
        return true;
    }

    /**
     * Tracks the page view, adding the ride id when one was passed.
     */
    public final void reportSwitch() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(rideId)) {
            params.put("ride_id", rideId);
        }
        AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_sw", params);
    }

    // 根据起终点获取可选出发时间配置
    public final void fetchTimeConfig(MapPointEntity mapStartEntity, MapPointEntity mapEndEntity,
            CallBack callBack) {
        // Requests the allowed departure time config for the route. Returns early only for a null
        // start point. crossType is "2" unless the cross-city type is 1, and is left out when
        // talreVexType is null.
        if (mapStartEntity == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Start coordinates are only sent when both location objects resolve; the end coordinates
        // are always read.
        if (mapEndEntity.newGetDDLatLng() != null && mapStartEntity.newGetDDLatLng().getBDLatLng() != null) {
            params.put("startLongitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lng));
            params.put("startLatitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lat));
        }
        params.put("endLongitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lng));
        params.put("endLatitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lat));
        if (talreVexType != null) {
            if (talreVexType.getCross_city_type() != 1) {
                params.put("crossType", "2");
            } else {
                params.put("crossType", "1");
            }
        }
        params.put("userCid", UserManager.getCid());
        ChannelHelper.getInstance().get("carpool/book/ride/time/config", params, new NetClient.ResponseCallback<InterTimeConfigEntity>() {
            // Each of the four callbacks runs callBack, so the address flow reaches the time
            // picker even when the config request fails.
            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                if (callBack != null) {
                    callBack.callBack();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                if (callBack != null) {
                    callBack.callBack();
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (callBack != null) {
                    callBack.callBack();
                }
            }

            // The config is stored both in the helper, which builds the time dialog from it, and
            // in the shared InterTimeConfigHolder.
            @Override
            public void onResponse(InterTimeConfigEntity configEntity) {
                takeOrderHelper.setInterTimeConfig(configEntity);
                InterTimeConfigHolder.INSTANCE.setInterTimeConfig(configEntity);
                if (callBack != null) {
                    callBack.callBack();
                }
            }
        });
    }

    /**
     * Setup order matters: read the route model, set up the four-column weekday grid, create the
     * helper, fill from the route, build the tags, apply the mask, attach the adapter, and load
     * the config last because it reads the mode set by fillFromRoute.
     */
    @Override
    public void onPostInitView() {
        if (getIntent() != null) {
            routeModel = (PassengerRouteModel) getIntent().getSerializableExtra(EXTRA_USUAL_ROUTE);
        }
        GridLayoutManager layout = new GridLayoutManager(this, 4);
        ryOrderReminder.setLayoutManager(layout);
        OrderReminderSpaceItemDecoration space = new OrderReminderSpaceItemDecoration(4);
        space.setHasStartEndPadding(true);
        ryOrderReminder.addItemDecoration(space);
        reminderAdapter = new DriverOrderReminderAdapter(this);

        // Must run before fillFromRoute. That method writes into talreVexType and
        // takeOrderHelper, and refreshUi writes into quickOrderInfo; all three are created here.
        initOrderHelper();

        fillFromRoute();
        // Tags are built after fillFromRoute, which only sets pushDays; setPushDays below needs
        // the seven tags to exist.
        String[] names = getResources().getStringArray(R.array.week_items_show);
        for (int i = 0; i < names.length; i++) {
            ReviewTagsCommentEntity setupCommentEntity4SingleTag = new ReviewTagsCommentEntity();
            setupCommentEntity4SingleTag.setTag(names[i]);
            setupCommentEntity4SingleTag.setChecked(false);
            weekTags.add(setupCommentEntity4SingleTag);
        }
        // Taps on a weekday tag go through toggleWeekday, which updates the mask and the label.
        reminderAdapter.setListener((position, reviewTagsCommentEntity) -> toggleWeekday(position, reviewTagsCommentEntity));
        setPushDays(pushDays);

        ryOrderReminder.setAdapter(reminderAdapter);

        loadUsualConfig();
    }

    /**
     * Binds the views, then pushes the coordinator layout down by the status bar height, since the
     * status bar is made translucent here.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        DensityUtil.setTranslucentStatusBar(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        marginLayoutParams.setMargins(0, DensityUtil.getStatusBarHeight(this), 0, 0);
        coordinatorLayout.setLayoutParams(marginLayoutParams);

        peopleSelectLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvOrderMulti.setOnClickListener(this);
        tvOrderAlone.setOnClickListener(this);
        pushSettingLayout.setOnClickListener(this);
        tvStartAddress.setOnClickListener(this);
        tvEndAddress.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        startAddressClick.setOnClickListener(this);
        endAddressClick.setOnClickListener(this);
        autoOrderOpen.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        goWorkLayout.setOnClickListener(this);
        afterWorkLayout.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // Caps the remark label at the screen width minus 85dp.
        mRemarks.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dp2px(this, 85));
        // The map view is created here only so queryRoutePrice can request routes through it.
        mapView = new DiDaMapView(this);

    }

    public DiDaMapView mapView;

    /**
     * Loads remark options for the home point; the list type is 3 for same-city routes and 7 for
     * cross-city. Does nothing without a home point.
     */
    public void fetchRemarks() {
        if (homePoint == null) {
            return;
        }
        boolean tmpCross = isSameCity();
        new CommentListLoader(tmpCross ? 3 : 7, homePoint.getLongitude(), homePoint.getLatitude(), new CommentListLoader.CommentListCallback() {

            @Override
            public void onResponse2(BaseCommentListResp response) {
                // A missing list falls back to the defaults. Either way the list is cached under
                // the key for the current city mode and the remark page opens.
                if (response == null || response.getList() == null) {
                    remarkList = buildDefaultRemarks();
                    saveRemarks(remarkList, tmpCross, "不承担额外费用");
                } else {
                    remarkList = response.getList();
                    saveRemarks(remarkList, tmpCross, !TextUtils.isEmpty(response.getExtra_text()) ? response.getExtra_text() : "不承担额外费用");
                }
                openRemarkPage(remarkList);
            }

            // A failed request opens the page with the defaults but does not cache them, so the
            // next tap tries the request again.
            @Override
            public void onFail(BaseEntity response) {
                remarkList = buildDefaultRemarks();
                openRemarkPage(remarkList);
            }
        }).loadComments();
    }

    /**
     * Clears both start times and their preselected values but not the cross-city end times;
     * checkRouteValid then fails until both legs are picked again.
     */
    public final void clearTimes() {
        setTimeText(tvGoWorkTime, "请选择");
        setTimeText(tvAfterWorkTime, "请选择");
        homePlanStartTime = "";
        homeLatestTime = "";
        workPlanStartTime = "";
        workLatestTime = "";
    }

    /**
     * Local charge code to server mode: 0 to 1, 1 to 3, anything else to 2. fromChargeMode is its
     * inverse for 0, 1 and 2.
     */
    public final int toChargeMode(int chargeMode) {
        if (chargeMode == 0) {
            return 1;
        } else if (chargeMode == 1) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Server mode to local code: 1 to 0, 3 to 1, anything else to 2.
     */
    public final int fromChargeMode(int chargeMode) {
        if (chargeMode == 1) {
            return 0;
        } else if (chargeMode == 3) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * A null current point counts as unchanged; otherwise the result follows
     * MapPointEntity.equals.
     */
    public final boolean isSameOrNull(MapPointEntity ori, MapPointEntity cur) {
        if (cur == null) {
            return true;
        }
        if (cur.equals(ori)) {
            return true;
        }
        return false;
    }

    /**
     * Caches the remark list as JSON under the key for the city mode that onClick reads back. The
     * extra text is only stored, and kept in highwayPayText, for same-city lists.
     */
    public final void saveRemarks(List<BaseCommentEntity> selectRemarks, boolean isInner, String extra_text) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<BaseCommentEntity>>() {
        }.getType();
        String json = gson.toJson(selectRemarks, listType);
        UserPrefs.getInstance().putString(isInner ? "sp_list_inner_remarks" : "sp_list_inter_remarks", json);
        if (isInner) {
            highwayPayText = extra_text;
            UserPrefs.getInstance().putString3("sp_extra_text", extra_text);
        }
    }

    /**
     * Needs both points. Creates the helper if it is missing, then opens the work-time dialog
     * preselected with the latest time of the chosen leg.
     */
    public final void showTimePicker(int timeType) {
        if (homePoint == null || workPoint == null) {
            ToastUtil.showToast("请先添加路线起终点");
            return;
        }
        if (takeOrderHelper == null) {
            takeOrderHelper = new CarpoolTakeOrderHelper(this, 2);
        }
        takeOrderHelper.showWorkTimeDialog(1, timeType == 1 ? workLatestTime : homeLatestTime, timeType);
    }

    /**
     * Switch icon and texts follow autoBookEnabled only; visibility is handled by
     * refreshAutoOrderVisibility.
     */
    public final void refreshAutoOrderUi() {
        if (autoBookEnabled) {
            autoOrderOpen.setImageResource(R.drawable.public_switched_open);
            autoOrderTitle.setText("自动预约行程已开启");
            autoOrderDesc.setText("出发前12小时，平台自动预约行程。");
        } else {
            autoOrderOpen.setImageResource(R.drawable.public_switched_close);
            autoOrderTitle.setText("自动预约行程未开启");
            autoOrderDesc.setText("添加后，平台为你自动预约行程。");
        }
    }


    /**
     * Writes the current fields to the views. The time labels come from the route entity's latest
     * times when one was passed; quickOrderInfo gets passengerNum, and setRideType restyles the
     * buttons.
     */
    public final void refreshUi() {
        if (homePoint != null) {
            tvStartAddress.setText(homePoint.getShort_address());
            tvStartAddress.setHint("");
        }

        if (workPoint != null) {
            tvEndAddress.setText(workPoint.getShort_address());
            tvEndAddress.setHint("");
        }
        if (routeModel != null && routeModel.getWorkRouteEntity() != null) {
            homeTimeText = TimeFormatUtils.formatTimeRange(routeModel.getWorkRouteEntity().getHome_time_type(), routeModel.getWorkRouteEntity().getHome_latest_plan_start_time(), routeModel.getWorkRouteEntity().getHome_latest_plan_start_time_end());
            setTimeText(tvAfterWorkTime, homeTimeText);

            workTimeText = TimeFormatUtils.formatTimeRange(routeModel.getWorkRouteEntity().getWork_time_type(), routeModel.getWorkRouteEntity().getWork_latest_plan_start_time(), routeModel.getWorkRouteEntity().getWork_latest_plan_start_time_end());
            setTimeText(tvGoWorkTime, workTimeText);
        } else {
            setTimeText(tvGoWorkTime, "请选择");
            setTimeText(tvAfterWorkTime, "请选择");
        }

        setTimeText(tvSelectPeople, "" + passengerNum + "人");
        mRemarks.setText(remarkText);
        quickOrderInfo.setPassengerNumber(passengerNum);
        quickOrderInfo.setAdultNum(passengerNum);
        setRideType(rideType);
    }

    /**
     * Handles the address picker (start and end request codes) and the remark page (2360). Address
     * results refresh the labels, then, once both points exist, the ETA, cross-city type and time
     * config, and finally the auto-booking row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_START_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // The start point is replaced by the picked point; a null result stops here
                    // before any refresh.
                    homePoint = (MapPointEntity) data.getSerializableExtra("select_point");
                    if (homePoint == null) {
                        return;
                    }
                    // With no usable work point only the start label changes; with both points,
                    // cross-city routes show city-prefixed labels.
                    if (workPoint == null || StringUtils.isEmpty(workPoint.getLongitude())) {
                        if (!StringUtils.isEmpty(homePoint.getShort_address())) {
                            tvStartAddress.setText(homePoint.getShort_address());
                            tvStartAddress.setHint("");

                        }
                    } else {
                        if (!isSameCity()) {
                            refreshCityAddress();
                        } else {
                            showAddresses();
                        }
                    }
                    //根据起终点查询路线价格和ETA
                    if (homePoint != null && workPoint != null) {
                        // The cross-city type is updated before fetchTimeConfig because the
                        // request sends it; the callback then decides whether the leg times are
                        // cleared and picked again.
                        queryRoutePrice(homePoint.getDDLatLng(), workPoint.getDDLatLng());
                        talreVexType.setCross_city_type(isSameCity() ? 1 : 2);
                        takeOrderHelper.setTalreVexType(talreVexType);
                        fetchTimeConfig(homePoint, workPoint, () -> pickGoWorkTime());

                    }
                    // Runs even with one point missing, since the cross-city rule can change the
                    // row's visibility.
                    refreshAutoOrderVisibility();
                }
                break;
            case REQUEST_END_ADDRESS:
                if (resultCode == RESULT_OK) {
                    // Mirrors the start-point case for the work point, ending in
                    // pickAfterWorkTime.
                    workPoint = (MapPointEntity) data.getSerializableExtra("select_point");
                    if (workPoint == null) {
                        return;
                    }
                    if (homePoint == null || StringUtils.isEmpty(homePoint.getLongitude())) {
                        if (!StringUtils.isEmpty(workPoint.getShort_address())) {
                            tvEndAddress.setText(workPoint.getShort_address());
                            tvEndAddress.setHint("");
                        }
                    } else {
                        if (!isSameCity()) {
                            refreshCityAddress();
                        } else {
                            showAddresses();
                        }
                    }
                    //根据起终点查询路线价格和ETA
                    if (homePoint != null && workPoint != null) {
                        queryRoutePrice(homePoint.getDDLatLng(), workPoint.getDDLatLng());
                        talreVexType.setCross_city_type(isSameCity() ? 1 : 2);
                        takeOrderHelper.setTalreVexType(talreVexType);
                        fetchTimeConfig(homePoint, workPoint, () -> pickAfterWorkTime());
                    }
                    refreshAutoOrderVisibility();
                }
                break;
            // Remark page result: the bundle carries the charge type (-1 when absent), the list,
            // the chosen remarks and a time.
            case 2360:
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("params");
                    chargeType = bundle.getInt("high_type", -1);
                    remarkList = (List<BaseCommentEntity>) bundle.getSerializable("remarks_list");

                    // remarkInput keeps the raw selection; remarkText is then rebuilt below.
                    remarkInput = remarkText = bundle.getString("select_remarks", "");
                    selectTime = bundle.getString("select_time", "");
                    // The label is the charge option text and the selection joined by "；", for
                    // example option "X" with selection "A；B" gives "X；A；B"; either part may be
                    // absent.
                    StringBuilder sb = new StringBuilder();
                    String defaultRemark = TextConstants.getOptionText(chargeType);
                    if (!TextUtils.isEmpty(defaultRemark)) {
                        sb.append(defaultRemark);
                    }
                    if (!TextUtils.isEmpty(remarkText)) {
                        if (!TextUtils.isEmpty(defaultRemark)) {
                            sb.append("；");
                        }
                        sb.append(remarkText);
                    }
                    remarkText = sb.toString();
                    mRemarks.setText(remarkText);
                    // With no charge type and no remarks, the label falls back to the add-remark
                    // prompt.
                    if (chargeType == -1 && TextUtils.isEmpty(remarkText)) {
                        mRemarks.setText("添加备注");
                    }
                }
                break;
        }
    }

    /**
     * Posts the route refresh event so the list behind this screen reloads.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBusHelper.post(new UpdateCarpoolUsualRouteEvent());
        finish();
    }

    /**
     * Routes every bound click; most taps are also tracked.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {
            //添加或保存
            case R.id.add_or_save_btn:
                onAddOrSaveClick();
                break;
            //打开推送设置
            case R.id.setting_push_layout:
                NotificationHelper.openNotificationSettings(this);
                break;
            case R.id.select_people_layout:
                openPeopleSelector();
                AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_psg_num_elementclick");
                break;
            case R.id.go_to_work_time:
                showTimePicker(typeOne);
                AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_select_time_elementclick");
                break;
            case R.id.after_work_time:
                showTimePicker(typeTwo);
                break;
            case R.id.iv_back:
                finish();
                break;
            //单独运力选择
            case R.id.order_alone:
                setRideType(2);
                AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_travel_type_elementclick");
                break;
            //拼车运力选择
            case R.id.order_multi:
                AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_travel_type_elementclick");
                // Four passengers cannot pool, so the pooled button falls back to solo and shows a
                // notice.
                if (passengerNum == 4) {
                    ToastUtil.showToast("4人乘车，仅支持独享");
                    setRideType(2);
                    return;
                }
                setRideType(1);
                break;
            case R.id.auto_order_open_setting:
                // Toggling the switch also hides the hint bubble; whether the bubble is marked as
                // shown depends on its own dismiss listener.
                autoBookEnabled = !autoBookEnabled;
                refreshAutoOrderUi();
                bubbleView.setVisibility(View.GONE);
                break;
            case R.id.remark_layout:
                // Reads the cached remark list for the current city mode; an empty cache loads it
                // from the server, otherwise the cached JSON opens the remark page directly.
                String tmpRemark = MKUtils.INSTANCE.getString(isSameCity() ? "sp_list_inner_remarks" : "sp_list_inter_remarks", "");
                if (TextUtils.isEmpty(tmpRemark)) {
                    fetchRemarks();
                    break;
                }
                if (!StringUtils.isEmpty(tmpRemark)) {
                    List<BaseCommentEntity> tmplist = new Gson().fromJson(tmpRemark, new TypeToken<List<BaseCommentEntity>>() {
                    }.getType());
                    openRemarkPage(tmplist);
                }
                break;

            // Tapping either the label or its click area opens the picker with the current point
            // and the matching request code.
            case R.id.start_address_click:
            case R.id.tvStartAddress:
                MapEditAddressActivity.launchForResult(this, homePoint, "从哪儿出发?", REQUEST_START_ADDRESS);
                AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_start_addr_click");
                break;
            case R.id.end_address_click:
            case R.id.tvEndAddress:
                MapEditAddressActivity.launchForResult(this, workPoint, "想要去哪儿?", REQUEST_END_ADDRESS);
                AdTrackUtil.onEvent(this, "ddcx_sfc_passenger_set_usualroute_page_end_addr_click");
                break;
            case R.id.delete_tv:
                confirmDelete();
                break;
        }
    }

    /**
     * Checked on every resume, so returning from the system notification settings updates the row;
     * the row shows only while notifications are off.
     */
    @Override
    public void onResume() {
        super.onResume();
        pushSettingLayout.setVisibility(NotificationHelper.areNotificationsEnabled3(this) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the code and shows its option text as the remark label, replacing any chosen remarks on
     * screen.
     */
    public final void setChargeType(int chargeType) {
        this.chargeType = chargeType;
        mRemarks.setText(TextConstants.getOptionText(chargeType));
    }

    /**
     * Cross-city labels show "city · short address" and need both points and both cities.
     */
    public final void refreshCityAddress() {
        if (homePoint != null && homePoint.getCity() != null && workPoint != null && workPoint.getCity() != null) {
            tvStartAddress.setText(homePoint.getCity().getCityName() + " · " + homePoint.getShort_address());
            tvEndAddress.setText(workPoint.getCity().getCityName() + " · " + workPoint.getShort_address());
            tvStartAddress.setHint("");
            tvEndAddress.setHint("");
        }
    }

    /**
     * Only 1 and 2 restyle the buttons; any other value is stored without changing the view.
     */
    public final void setRideType(int rideType) {
        this.rideType = rideType;
        if (rideType == 1) {
            styleOrderButton(tvOrderMulti, true);
            styleOrderButton(tvOrderAlone, false);
        } else if (rideType == 2) {
            styleOrderButton(tvOrderMulti, false);
            styleOrderButton(tvOrderAlone, true);
        }
    }

    /**
     * Selected buttons get the yellow background and white text; unselected ones the plain
     * background and dark text.
     */
    public final void styleOrderButton(TextView tvOrder, boolean isSelected) {
        if (isSelected) {
            tvOrder.setBackgroundResource(R.drawable.bg_week_day_yellow);
            tvOrder.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            tvOrder.setBackgroundResource(R.drawable.btn_week_day_unselected);
            tvOrder.setTextColor(ContextCompat.getColor(this, R.color.color_E61C1F21));
        }
    }

    /**
     * One builder is reused and cleared each call, so the label becomes the text, a space and the
     * arrow icon.
     */
    public final void setTimeText(TextView textView, String des) {
        if (spanBuilder == null) {
            spanBuilder = new SpanTextBuilder(this);
        }
        spanBuilder.clear();
        spanBuilder.appendText(des);
        spanBuilder.appendText(" ");
        spanBuilder.appendSizedImage(R.drawable.iv_more_order_arrow, 1);
        textView.setText(spanBuilder.getText());
    }

    /**
     * Hides the row when the config turned auto-booking off, or for a cross-city route while the
     * dynamic config flag is on; otherwise shows it, and shows the bubble only when bubbleNeeded
     * is set.
     */
    public final void refreshAutoOrderVisibility() {
        if (!autoOrderVisible) {
            //用统一开关判断打开
            autoOrderSettingOpen.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            return;
        }
        if (!isSameCity() && DynamicConfigManager.getInstance().getConfig().getcommon_route_intercity_auto_order_enable()) {
            //跨城不展示
            autoOrderSettingOpen.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            return;
        }
        autoOrderSettingOpen.setVisibility(View.VISIBLE);
        if (bubbleNeeded) {
            showBubble();
        } else {
            bubbleView.setVisibility(View.GONE);
        }
    }

    /**
     * The bubble appears at most once per install: dismissing it stores a flag that makes later
     * calls return early.
     */
    public final void showBubble() {
        if (MKUtils.INSTANCE.getBoolean("auto_book_show_bubble", false)) {
            return;
        }
        bubbleView.setVisibility(View.VISIBLE);
        bubbleView.setOnDismissListener(() -> markBubbleShown());
    }

    public static void markBubbleShown() {
        MKUtils.INSTANCE.putValue("auto_book_show_bubble", true);
    }

    /**
     * Validates first, prompting on failure, then builds a display entity from the current fields,
     * with the formatted time texts rather than the "HHmm" values, for the confirmation dialog.
     */
    public final void openConfirmDialog(String source) {
        //校验路线有效性
        if (!checkRouteValid(false)) {
            return;
        }

        UsualRouteEntity entity = new UsualRouteEntity();
        entity.setUsual_route_name("回家/去公司");
        entity.setStart_poi(homePoint);
        entity.setEnd_poi(workPoint);
        entity.setPush_days(pushDays);
        entity.setHome_plan_start_time(homeTimeText);
        entity.setWork_plan_start_time(workTimeText);
        entity.setPassenger_num(passengerNum);
        entity.setPush_state(NotificationHelper.areNotificationsEnabled3(this) ? 1 : 0);
        entity.setDefaultHour(defaultHour);
        entity.setUsual_route_type(1);
        PassengerRouteEditConfirmDialog dialog = PassengerRouteEditConfirmDialog.newInstance(source, entity);
        // Confirming calls onRouteSaved; dismissing clears isSubmitting so the route can be
        // submitted again.
        dialog.setCallback(this::onRouteSaved);
        dialog.setOnDismissListener(this::resetSubmitFlag);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    private void resetSubmitFlag() {
        isSubmitting = false;
    }

    /**
     * Marks the options that match the current remarks, then opens the remark page with type 3 for
     * same-city routes and 7 for cross-city. Needs both points.
     */
    public final void openRemarkPage(List<BaseCommentEntity> list) {
        if (homePoint == null || workPoint == null) {
            ToastUtil.showToast("请完善路程详情");
            return;
        }

        //显示已选中的备注
        if (!TextUtils.isEmpty(remarkText)) {
            //剔除末尾多余的；
            if (remarkText.endsWith("；")) {
                remarkText = remarkText.substring(0, remarkText.length() - 1);
            }

            // The remarks are split on "；" and each part is compared by exact text with every
            // option's content; a trailing "；" is removed first so no empty part is produced.
            selectedRemarks = new ArrayList<>();
            String[] tmpArray = remarkText.split("；");
            Collections.addAll(selectedRemarks, tmpArray);
            if (selectedRemarks != null && selectedRemarks.size() > 0) {
                for (int i = 0; i < selectedRemarks.size(); i++) {
                    if (list != null)
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getContent().equals(selectedRemarks.get(i))) {
                                list.get(j).setSelect(true);
                            }
                        }
                }
            }
        }
        // The page is started from the application's current activity, with charge 3 as the last
        // argument.
        AddRemarkActivity.startWithSource(DiDaApplicationLike.getCurrentActivity(), list, isSameCity() ? 3 : 7,
                homePoint.getLongitude(), homePoint.getLatitude(), chargeType, selectTime, remarkText, "", true, 3);
    }

    /**
     * The dialog instance is created first so the negative button can dismiss it; only the
     * positive button sends the delete.
     */
    public final void confirmDelete() {
        AlertDialog d = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(10);
        builder.setTitle("是否删除当前路线？");
        builder.setMessage("删除路线后，已预约行程将继续保留。");
        builder.setNegativeText("再想想");
        builder.setPositiveText("确认删除");
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                deleteRoute();
            }
        });
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                d.dismiss();
            }
        });
        d.setBuilder(builder);
        d.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Rebinds the order info, ride type 3 and cross-city type before opening the passenger dialog;
     * the chosen count comes back through onOrderDismissed.
     */
    public final void openPeopleSelector() {
        if (takeOrderHelper == null) {
            takeOrderHelper = new CarpoolTakeOrderHelper(this, 2);
        }
        takeOrderHelper.setOrderInfo(quickOrderInfo);
        takeOrderHelper.setRideType(3);
        takeOrderHelper.setTalreVexType(talreVexType == null ? new TalreVexTypeEntity() : talreVexType);
        takeOrderHelper.showPassengerDialogFromPage(true, null, 1, 0);
    }

}
