/*
 * Runs the screen where a driver adds a usual route, adds a temporary one, or edits an existing
 * one: start and end points, a planned start time, a route name, a push switch and a weekday
 * bitmask. onPostInitView reads the action and the route from the intent and fills the working
 * fields through initFromRoute, initFromUserProfile or initForAdd, which also copy them into the
 * original* fields that isUnchanged compares against. Saving runs trySave, then validateInput,
 * confirmSave, showRouteConfirmDialog and onRouteEditConfirmed. Work and home routes (types 1 and
 * 2) go through saveUserProfile, userInfoCallback and pushRouteConfig, while other routes go
 * through submitNewRoute; both paths end in handleSaveSuccess. The isSubmitting and isBusy flags
 * block repeated submissions until a failure or the dialog's dismissal clears them.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.numfmt.LocationConverter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserProfileEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.evterix.cydeza.CydeZaHelp;
import app.analytics.events.IntentFlagHelper;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastQueue;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.OrderReminderDialog;
import com.belralor.booking.dialog.RouteTimePickerDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DriverOrderReminderAdapter;
import com.belralor.booking.driver.entity.DUsualRouteEntity;
import com.belralor.booking.driver.entity.UsualRouteGet;
import com.belralor.booking.driver.event.RemindSettingEvent;
import com.belralor.booking.driver.widget.DriverRouteEditConfirmDialog;
import com.belralor.booking.entity.UpdateUserInfoEntity;
import com.belralor.booking.entity.jsonentity.UserUpdateInfo;
import com.belralor.booking.home.activity.ThreshDriverRemindSettingActivity;
import com.belralor.booking.home.widget.OrderReminderSpaceItemDecoration;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.UserAddressModifyEventForDOrderList;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.DRouteListChangeEvent;
import com.belralor.booking.notification.event.DUsualRoutePushConfigChangeEvent;
import com.belralor.booking.taxi.entity.ReviewTagsCommentEntity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.NotificationDialogUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CommonToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.report.AppLogger;
import app.userinfo.UserInfoUpdater;

/**
 * 添加常用路线
 */
public class DriverUsualRouteAddActivity extends BaseActivity {
    public static final String TAG = "DriverUsualRouteAddActivity";
    /**
     * Intent extra keys. PARAM_ACTION holds one of the four action constants below, and FROM holds
     * FROM_OBJECT or FROM_JSON, which selects the form of the result handed back to the caller.
     */
    public static final String PARAM_ACTION = "param_action";
    public static final String FROM = "from";
    /**
     * action 为 添加常用 路线
     */
    public static final String ADD_USUAL_ROUTE = "add_usual_route";
    /**
     * action 为 添加临时常用 路线
     */
    public static final String ADD_TEMPORARY_USUAL_ROUTE = "add_temporary_usual_route";
    /**
     * action 为 编辑常用 路线
     */
    public static final String EDIT_USUAL_ROUTE = "edit_usual_route";
    /**
     * 初始化性质的 action 为 编辑常用 路线
     */
    public static final String INIT_EDIT_USUAL_ROUTE = "init_edit_usual_route";

    /**
     * 编辑常用路线 携带的数据
     */
    public static final String PARAM_USUAL_ROUTE = "param_usual_route";

    /**
     * Extra key for the number of routes the caller already has. It feeds the default route name
     * and the count sent by logRouteCount.
     */
    public static final String PARAM_USUAL_ROUTE_COUNT = "param_usual_route_count";

    /**
     * Match the usual_route_type values 1 and 2 that mark the work and home routes; type 3 is an
     * ordinary route.
     */
    public static final int ON_WORK_TYPE = 1;//上班类型
    public static final int OFF_WORK_TYPE = 2;//下班类型
    /**
     * Result formats. FROM_OBJECT returns the route as a Serializable extra and FROM_JSON returns
     * it as a JSON string, both under "usualRouteEntity".
     */
    public static final int FROM_OBJECT = 4;
    public static final int FROM_JSON = 5;

    /**
     * Set in onPostInitView before any other use. notifyRouteChanged, handleSaveSuccess and
     * showOrderReminderDialog dereference it, so they rely on the screen having finished when no
     * action was given.
     */
    public String action;
    @BindView(R.id.title_bar)
    CommonToolBar title_bar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.route_name)
    EditText route_name;
    @BindView(R.id.tvStartAddress)
    TextView tvStartAddress;
    @BindView(R.id.tvEndAddress)
    TextView tvEndAddress;
    @BindView(R.id.plan_start_time)
    TextView plan_start_time;
    @BindView(R.id.add_or_save_btn)
    TextView add_or_save_btn;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    // 提醒设置
    @BindView(R.id.cl_order_notice)
    ConstraintLayout cl_order_notice;

    //通知方式（0：关闭 1：开启）
    public int pushState;
    //出行频率（周一-周日：二进制1，否则为0）
    public int pushDays;

    /**
     * Shows "已开启" or "已关闭" to mirror pushState. It is kept in step by onPostInitView, the reminder
     * dialog listener and RemindSettingEvent.
     */
    @BindView(R.id.tv_order_notice_switch)
    TextView tv_order_notice_switch;
    @BindView(R.id.tv_work_time_title)
    TextView tv_work_time_title;

    @BindView(R.id.tv_travel_time_title)
    TextView tv_travel_time_title;

    @BindView(R.id.ryOrderReminder)
    RecyclerView ryOrderReminder;

    /**
     * Created only in initFromUserProfile, where it is seeded with the profile's current points
     * and times. saveUserProfile overwrites the side being edited and then submits the whole
     * object.
     */
    public UpdateUserInfoEntity userInfoUpdate;//用户信息
    //起点
    public MapPointEntity startPoint;
    //终点
    public MapPointEntity endPoint;

    /**
     * Taken from the PARAM_USUAL_ROUTE_COUNT extra, with 0 when the extra is absent.
     */
    public int routeCount;
    /**
     * Held as four digits "HHmm" with no colon, for example "0830". Code throughout slices it with
     * substring(0, 2) and substring(2, 4), so any non-empty value must be at least four characters
     * long.
     */
    public String planStartTime;
    /**
     * Start value for the time picker when no time has been chosen yet; it opens at hour 9, minute
     * 0.
     */
    public String defaultPlanTime = "0900";

    /**
     * Route passed in the intent, and null when adding from scratch. It is modified in place:
     * fillAddresses sets its type, and userInfoCallback and pushRouteConfig write the server's
     * values into it.
     */
    public UsualRouteEntity usualRoute;
    public String routeName = "";
    public DriverOrderReminderAdapter reminderAdapter;
    public List<ReviewTagsCommentEntity> weekdayTags;

    /**
     * True when the route's type is 1 or 2. Such a route cannot be renamed or deleted, and it is
     * saved through the user profile instead of the route endpoint.
     */
    public boolean isFixedRoute = false;

    public int from = FROM_OBJECT;
    /**
     * Set by confirmSave and cleared by a failed request, an empty response, or the dismissal of
     * the confirm dialog. While it is set, further confirmSave calls return at once.
     */
    public boolean isSubmitting = false;
    /**
     * Set in onRouteEditConfirmed so that a second confirmation cannot start a second request.
     * Every failure callback clears it together with isSubmitting.
     */
    public boolean isBusy = false;
    /**
     * Values as loaded by the init method. isUnchanged compares the working fields with these to
     * decide whether an edit needs saving.
     */
    public String originalRouteName;
    public MapPointEntity originalStartPoint;
    public MapPointEntity originalEndPoint;
    public String originalPlanStartTime;
    public int originalPushState;
    public int originalPushDays;
    public final int maxRightOffset;

    @BindView(R.id.iv_edit_route_name)
    ImageView iv_edit_route_name;

    /**
     * weekdayTags is allocated here because onPostInitView appends one tag per weekday to it, and
     * applyPushDays then reads indexes 0 to 6.
     */
    public DriverUsualRouteAddActivity() {
        weekdayTags = new ArrayList<>();
        maxRightOffset = 23;
    }

    /**
     * 编辑 常用路线
     */
    public static void openEditRoute(final Context context, String routeId) {
        // Center coordinates sent with the request. They stay empty strings when no location is
        // available.
        String centerLon = "";
        String centerLat = "";
        if (LocationConverter.convertToBdLocation() != null) {
            centerLon = String.valueOf(LocationConverter.convertToBdLocation().lng);
            centerLat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("route_id", routeId);
        params.put("center_longitude", centerLon);
        params.put("center_latitude", centerLat);

        // Fetches the route by id and opens this screen in EDIT_USUAL_ROUTE mode with a route
        // count of 0. Nothing opens when the response, its info or the context is null.
        ChannelHelper.getInstance().getAsync("carpool/support/driver/usualRoute", params, new NetClient.ResultCallback<UsualRouteGet>() {
            @Override
            public void onResponse(UsualRouteGet baseEntity) {
                if (baseEntity == null
                        || baseEntity.getInfo() == null
                        || context == null) {
                    return;
                }

                // The context must be an Activity, because startActivity2 casts it to set the
                // transition animation.
                startActivity2(context,
                        EDIT_USUAL_ROUTE,
                        baseEntity.getInfo(),
                        0);
            }

            // Failures only run the callback's default handling, so no screen opens.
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

    /**
     * Puts no FROM extra on the intent, so the opened screen keeps FROM_OBJECT. The context is
     * cast to Activity for the transition, so it must be one.
     */
    public static void startActivity2(Context context,
                                      @NonNull String action,
                                      @Nullable UsualRouteEntity usualRoute,
                                      int routeCount) {

        Intent intent = new Intent(context, DriverUsualRouteAddActivity.class);
        intent.putExtra(PARAM_ACTION, action);

        if (usualRoute != null) {
            intent.putExtra(PARAM_USUAL_ROUTE, usualRoute);
        }
        intent.putExtra(PARAM_USUAL_ROUTE_COUNT, routeCount);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.b8, R.anim.ay);
    }

    /**
     * Carries fromType so the caller receives the result in the form it expects through
     * onActivityResult. The context must be an Activity.
     */
    public static void startActivityForResult2(Context context,
                                               @NonNull String action,
                                               @Nullable UsualRouteEntity usualRoute,
                                               int fromType,
                                               int routeCount,
                                               int requestCode) {

        Intent intent = new Intent(context, DriverUsualRouteAddActivity.class);
        intent.putExtra(PARAM_ACTION, action);
        intent.putExtra(FROM, fromType);
        if (usualRoute != null) {
            intent.putExtra(PARAM_USUAL_ROUTE, usualRoute);
        }

        intent.putExtra(PARAM_USUAL_ROUTE_COUNT, routeCount);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.be, R.anim.bb);
    }

    /**
     * 使能 历史路线名
     */
    public final void enableRouteNameEdit() {
        // Returns early if the field is unbound, for example when this is called before
        // ButterKnife.bind.
        if (route_name == null) {
            return;
        }
        route_name.setFocusableInTouchMode(true);
        route_name.setFocusable(true);
        route_name.setCursorVisible(true);
        route_name.requestFocus();
        // Setting the selection and showing the keyboard wait until the message queue is idle, so
        // the focus request above has taken effect first. Returning false removes the handler
        // after one run. The finishing check skips views of an activity that is already closing.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (isFinishing() || isDestroyed()) {
                    return false;
                }
                route_name.setSelection(route_name.length());
                showKeyboardWhenFocused(route_name);
                return false;
            }
        });
    }

    /**
     * 禁止编辑 历史路线名
     */
    public final void disableRouteNameEdit() {
        // Called before nearly every other click, so the keyboard closes and the field stops
        // editing whenever the driver turns to another control.
        if (route_name == null) {
            return;
        }
        route_name.setFocusableInTouchMode(false);
        route_name.setFocusable(false);
        route_name.setCursorVisible(false);
        route_name.clearFocus();
        // Hiding the keyboard waits until the queue is idle, after clearFocus has been processed,
        // and runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (isFinishing() || isDestroyed()) {
                    return false;
                }
                hideSoftInputFrom(route_name);
                return false;
            }
        });
    }

    private void showDefaultRouteName() {
        // Fills the R.string.aae pattern with a number taken from routeCount: 0 gives 1, 1 gives
        // 2, 2 gives 1 and 3 gives 2. The same text becomes originalRouteName, so an untouched
        // default name counts as unchanged.
        routeName = String.format(ResourceUtil.getInstance().getStringById(R.string.aae), routeCount > 1 ? routeCount - 1 : routeCount + 1);
        originalRouteName = routeName;
        route_name.setText(routeName);
        disableRouteNameEdit();
    }

    /**
     * Loads the screen from the route's own data. It is used for ordinary routes (type 3) and for
     * every temporary add.
     */
    public final void initFromRoute() {
        pushDays = usualRoute.getPush_days();
        pushState = usualRoute.getPush_state();
        originalPushDays = pushDays;
        originalPushState = pushState;
        // 地址
        if (usualRoute.getStart_poi() != null && !StringUtils.isEmpty(usualRoute.getStart_poi().getShort_address())) {
            try {
                // Both the working and the original field point to the same clone. It is a
                // separate object from the one inside usualRoute, and because the two fields share
                // it, isSamePoint sees them as equal until a new point is picked. If cloning
                // fails, the label is cleared and startPoint keeps its earlier value.
                startPoint = (MapPointEntity) usualRoute.getStart_poi().clone();
                originalStartPoint = startPoint;
                tvStartAddress.setText(startPoint.getShort_address());
            } catch (CloneNotSupportedException e) {
                tvStartAddress.setText("");
            }
        }
        if (usualRoute.getEnd_poi() != null && !StringUtils.isEmpty(usualRoute.getEnd_poi().getShort_address())) {
            try {
                endPoint = (MapPointEntity) usualRoute.getEnd_poi().clone();
                originalEndPoint = endPoint;
                tvEndAddress.setText(endPoint.getShort_address());
            } catch (CloneNotSupportedException e) {
                tvEndAddress.setText("");
            }
        }

        if (!StringUtils.isEmpty(usualRoute.getPlan_start_time())) {
            // 时间
            planStartTime = usualRoute.getPlan_start_time();
            originalPlanStartTime = planStartTime;
            // For example, "0830" is shown as "08:30".
            plan_start_time.setText(planStartTime.substring(0, 2) + ":" + planStartTime.substring(2, 4));
            applyPlanTimeStyle();
        }
        // When the route has no name, routeName keeps its empty start value, and isUnchanged then
        // reports a change.
        if (!StringUtils.isEmpty(usualRoute.getUsual_route_name())) {
            routeName = usualRoute.getUsual_route_name();
            originalRouteName = routeName;
            route_name.setText(routeName);
        }

        // 调用一下，恢复禁用状态
        disableRouteNameEdit();
        refreshState();
    }

    /**
     * Loads a work route (type 1) or a home route (any other type passed here) from the user's
     * profile instead of from the route. Points and times come from the cached user, while the
     * push settings still come from usualRoute.
     */
    public final void initFromUserProfile(int type) {
        pushDays = usualRoute.getPush_days();
        pushState = usualRoute.getPush_state();
        originalPushDays = pushDays;
        originalPushState = pushState;
        // UserProfile 来自 - UsualRouteEntity 没有的内容整理在里面
        userInfoUpdate = new UpdateUserInfoEntity();

        V3UserInfoEntity user = UserManager.getCurrentUser();
        if (user != null && user.getUserProfileInfo() != null) {
            UserProfileEntity userProfile = user.getUserProfileInfo();
            MapPointEntity livingPoint = userProfile.getLiving_point();
            MapPointEntity workingPoint = userProfile.getWorking_point();

            if (livingPoint != null) {
                userInfoUpdate.setLiving_lon(livingPoint.getLongitude());
                userInfoUpdate.setLiving_lat(livingPoint.getLatitude());
                userInfoUpdate.setLiving_long_address(livingPoint.getLong_address());
                userInfoUpdate.setLiving_short_address(livingPoint.getShort_address());
            }
            if (workingPoint != null) {
                userInfoUpdate.setWorking_lon(workingPoint.getLongitude());
                userInfoUpdate.setWorking_lat(workingPoint.getLatitude());
                userInfoUpdate.setWorking_long_address(workingPoint.getLong_address());
                userInfoUpdate.setWorking_short_address(workingPoint.getShort_address());
            }

            userInfoUpdate.setOnwork_time(userProfile.getOnwork_time());
            userInfoUpdate.setOffwork_time(userProfile.getOffwork_time());

            // A work route runs from the living point to the working point at the on-work time.
            // The home route reverses the points and uses the off-work time. A stored "08:30"
            // becomes "0830".
            if (type == ON_WORK_TYPE) {
                // UsualRouteEntity来自用户信息
                startPoint = livingPoint;
                originalStartPoint = livingPoint;
                endPoint = workingPoint;
                originalEndPoint = workingPoint;
                planStartTime = TextUtils.isEmpty(userProfile.getOnwork_time()) ? "" : userProfile.getOnwork_time().replaceAll(":", "");
                originalPlanStartTime = planStartTime;
            } else {
                startPoint = workingPoint;
                originalStartPoint = workingPoint;
                endPoint = livingPoint;
                originalEndPoint = livingPoint;
                planStartTime = TextUtils.isEmpty(userProfile.getOffwork_time()) ? "" : userProfile.getOffwork_time().replaceAll(":", "");
                originalPlanStartTime = planStartTime;
            }

            // The label uses the short address, falls back to the long address, and is left empty
            // when there is no point or both addresses are empty.
            if (startPoint != null && !StringUtils.isEmpty(startPoint.getShort_address())) {
                tvStartAddress.setText(startPoint.getShort_address());
            } else if (startPoint != null && !StringUtils.isEmpty(startPoint.getLong_address())) {
                tvStartAddress.setText(startPoint.getLong_address());
            } else {
                tvStartAddress.setText("");
            }

            if (endPoint != null && !StringUtils.isEmpty(endPoint.getShort_address())) {
                tvEndAddress.setText(endPoint.getShort_address());
            } else if (endPoint != null && !StringUtils.isEmpty(endPoint.getLong_address())) {
                tvEndAddress.setText(endPoint.getLong_address());
            } else {
                tvEndAddress.setText("");
            }

            if (!StringUtils.isEmpty(planStartTime)) {
                // 时间
                plan_start_time.setText(planStartTime.substring(0, 2) + ":" + planStartTime.substring(2, 4));
            }
            // The bold time style is applied even when no time is set, provided a profile exists.
            // When there is no profile, points and time stay unset and only the name below is
            // filled.
            applyPlanTimeStyle();
        }

        // 调用一下，恢复禁用状态
        disableRouteNameEdit();
        // 上下班行程的默认名称
        routeName = type == ON_WORK_TYPE ? "上班" : "下班";
        originalRouteName = routeName;
        route_name.setText(routeName);
        refreshState();
    }

    /**
     * A new route starts with push on only when the system allows notifications for the app.
     * pushDays 0 means no day is selected, so validateInput blocks saving until at least one is
     * chosen.
     */
    public final void initForAdd() {
        pushState = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;

        pushDays = 0;
        // The default name is set from a posted runnable, so it runs after the view is attached.
        // refreshState below therefore runs before the name exists.
        route_name.post(() -> showDefaultRouteName());
        refreshState();
    }

    public final void deleteRoute() {
        // Deletion applies only to an existing, non-fixed route and never in plain add mode.
        if (usualRoute == null
                || isFixedRoute
                || ADD_USUAL_ROUTE.equals(action)) {
            return;
        }
        String centerLon = "";
        String centerLat = "";
        if (LocationConverter.convertToBdLocation() != null) {
            centerLon = String.valueOf(LocationConverter.convertToBdLocation().lng);
            centerLat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("route_id", usualRoute.getUsual_route_id() + "");
        params.put("center_longitude", centerLon);
        params.put("center_latitude", centerLat);

        // Sends a DELETE for the route. Only onResponse is overridden, so a failed request leaves
        // the screen open.
        ChannelHelper.getInstance().deleteAsync("carpool/support/driver/usualRoute", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                ToastUtil.showToastText("删除成功");

                // When the screen was started without a FROM extra, as openEditRoute does, from is
                // FROM_OBJECT and the list change event is posted.
                if (from == DriverUsualRouteAddActivity.FROM_OBJECT) {
                    // Event code 2 tells listeners that the route with this id is gone.
                    // notifyRouteChanged uses 1 for edits and 0 for adds.
                    EventBusHelper.post(new DRouteListChangeEvent(2, usualRoute.getUsual_route_id()));
                    //删除临时路线
                    if (usualRoute.getStart_poi() != null && usualRoute.getEnd_poi() != null) {
                        String start = usualRoute.getStart_poi().getShort_address();
                        String end = usualRoute.getEnd_poi().getShort_address();
                        String route = start + end;
                        String cid = UserManager.getCid();
                        // The key joins the user id with the two short addresses. For example, cid
                        // "42", start "A" and end "B" give "sp_temp_route_42_AB", and the stored
                        // value for that key is set to 0.
                        String key = "sp_temp_route_" + cid + "_" + route;
                        MKUtils.INSTANCE.putValue(key, 0);
                    }
                } else if (from == DriverUsualRouteAddActivity.FROM_JSON) {
                    // A JSON caller receives an empty string in place of a route, which marks a
                    // deletion.
                    Intent intent = new Intent();
                    intent.putExtra("usualRouteEntity", "");
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * A null current point counts as unchanged. Otherwise the result depends on
     * MapPointEntity.equals against the original, which may be null.
     */
    public final boolean isSamePoint(MapPointEntity ori, MapPointEntity cur) {
        if (cur == null) {
            return true;
        }

        if (cur.equals(ori)) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bd;
    }

    @Override
    public void initView() {
        // Views are bound first because everything after this line uses them. The EventBus
        // registration here is balanced by the unregister call in onDestroy.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        EventBusHelper.register(this);


        title_bar.setToolBarColorDrawable(getResources().getDrawable(R.color.ve));

        // The status bar is drawn over the content, so the coordinator layout gets a top margin
        // equal to the status bar's height to keep content below it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeightRes(this), 0, 0);
        coordinatorLayout.setLayoutParams(layoutParams);
        title_bar.setLeftIconGone();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }


    /**
     * True only if both points, the name, the time and both push settings match their originals.
     * An empty name always counts as a change, so an edit left with no name still goes on to save,
     * where confirmSave fills in a default name.
     */
    public final boolean isUnchanged() {
        return isSamePoint(originalStartPoint, startPoint)
                && isSamePoint(originalEndPoint, endPoint)
                && TextUtils.equals(originalRouteName, routeName)
                && !TextUtils.isEmpty(routeName)
                && TextUtils.equals(originalPlanStartTime, planStartTime)
                && pushState == originalPushState
                && pushDays == originalPushDays;
    }


    @Override
    public void onPostInitView() {
        // An empty or missing action finishes the screen further down, before any init method
        // runs.
        action = getIntent().getStringExtra(PARAM_ACTION);
        // Read with the FROM_OBJECT start value as default, which is kept when no FROM extra is
        // given.
        from = getIntent().getIntExtra(FROM, FROM_OBJECT);
        //限制
        route_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        usualRoute = (UsualRouteEntity) getIntent().getSerializableExtra(PARAM_USUAL_ROUTE);
        routeCount = getIntent().getIntExtra(PARAM_USUAL_ROUTE_COUNT, 0);

        // Types 1 and 2 are the fixed work and home routes. They hide the rename icon, and onClick
        // ignores taps on the name.
        if (usualRoute != null
                && (usualRoute.getUsual_route_type() == 2 || usualRoute.getUsual_route_type() == 1)) {
            isFixedRoute = true;
            iv_edit_route_name.setVisibility(View.GONE);
        } else {
            isFixedRoute = false;
            iv_edit_route_name.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(action)) {
            finish();
            return;
        }
        switch (action) {
            case EDIT_USUAL_ROUTE:
            case INIT_EDIT_USUAL_ROUTE:
                if (usualRoute == null) {
                    finish();
                    return;
                }

                // 上下班来源是用户信息
                add_or_save_btn.setText("保存修改");
                // In edit mode the fixed types read from the user profile, type 3 reads from the
                // route, and any other type leaves every field empty.
                switch (usualRoute.getUsual_route_type()) {
                    case 2:
                    case 1:
                        initFromUserProfile(usualRoute.getUsual_route_type());
                        break;
                    case 3:
                        initFromRoute();
                        break;
                    default:
                        break;
                }
                break;
            case ADD_USUAL_ROUTE:
                add_or_save_btn.setText(ResourceUtil.getInstance().getStringById(R.string.a02));
                initForAdd();
                break;
            // A temporary add loads its points and time from the passed route but is saved as a
            // new route. This is why the button shows the add text rather than "保存修改".
            case ADD_TEMPORARY_USUAL_ROUTE:
                if (usualRoute == null) {
                    finish();
                    return;
                }
                add_or_save_btn.setText(ResourceUtil.getInstance().getStringById(R.string.a02));
                initFromRoute();
                break;
            default:
                break;
        }

        tv_order_notice_switch.setText(pushState == 0 ? "已关闭" : "已开启");

        if (usualRoute != null) {
            logViewEvent(usualRoute.getUsual_route_type());
        }

        // One tag is built per entry of R.array.b, all unchecked. applyPushDays must run after
        // this loop because it indexes tags 0 to 6.
        String[] weekdays = getResources().getStringArray(R.array.b);
        for (int i = 0; i < weekdays.length; i++) {
            ReviewTagsCommentEntity tagInfo = new ReviewTagsCommentEntity();
            tagInfo.setTag(weekdays[i]);
            tagInfo.setChecked(false);
            weekdayTags.add(tagInfo);
        }

        // The weekday tags are laid out in a grid of 4 columns. Tapping one routes through
        // onWeekdayToggled, which changes the bitmask.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        ryOrderReminder.setLayoutManager(layoutManager);
        OrderReminderSpaceItemDecoration decoration = new OrderReminderSpaceItemDecoration(4);
        decoration.setHasStartEndPadding(true);
        ryOrderReminder.addItemDecoration(decoration);
        reminderAdapter = new DriverOrderReminderAdapter(this);
        reminderAdapter.setListener((position, tagsEntity) -> {
            onWeekdayToggled(position, tagsEntity);
        });
        applyPushDays(pushDays);
        ryOrderReminder.setAdapter(reminderAdapter);

        // The delete action appears only in EDIT_USUAL_ROUTE mode for non-fixed routes, so
        // INIT_EDIT_USUAL_ROUTE and the add modes have none.
        if (EDIT_USUAL_ROUTE.equals(action) && !isFixedRoute) {
            if (title_bar.getTvScrollRight() != null) {
                title_bar.getTvScrollRight().setText("删除路线");
                title_bar.getTvScrollRight().setPadding(title_bar.getTvScrollRight().getPaddingLeft(),
                        title_bar.getTvScrollRight().getPaddingTop(),
                        title_bar.getTvScrollRight().getPaddingRight(),
                        ScreenUtil.dpToPxInt(this, 5));

                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) title_bar.getTvScrollRight().getLayoutParams();
                mlp.rightMargin = ScreenUtil.dpToPxInt(this, 24);
                title_bar.getTvScrollRight().setLayoutParams(mlp);
                title_bar.getTvScrollRight().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.onViewClick(view);
                        disableRouteNameEdit();
                        showDeleteConfirmDialog();
                    }
                });
            }
            // Moves the delete label by a third of the toolbar offset while the integer third
            // stays under 23 in magnitude. For example, an offset of -60 gives -20. An offset of
            // -69 gives an integer third of -23, so no update is made and the label keeps its last
            // position.
            title_bar.setOnOffsetListener(new CommonToolBar.OffsetListener() {
                @Override
                public void onOffsetChanged3(int offset) {
                    if (title_bar != null
                            && title_bar.getTvScrollRight() != null
                            && Math.abs(offset / 3) < 23) {
                        //偏移距离的三分之一
                        title_bar.getTvScrollRight().setTranslationY(offset / 3f);
                    }

                }
            });
        }

        if (isFixedRoute) {
            title_bar.setTitle("上下班行程设置");
        } else if (EDIT_USUAL_ROUTE.equals(action)) {
            title_bar.setTitle("修改常用路线");
        } else {
            title_bar.setTitle("添加常用路线");
        }

        // The title text and icon of the time row follow the route type: 1 for the work route, 2
        // for the home route, and anything else, including no route, for an ordinary trip.
        Drawable leftDrawable = null;
        if (usualRoute != null && usualRoute.getUsual_route_type() == 1) {
            tv_work_time_title.setText("上班时间");
            leftDrawable = getResources().getDrawable(R.drawable.b4f);
        } else if (usualRoute != null && usualRoute.getUsual_route_type() == 2) {
            tv_work_time_title.setText("下班时间");
            leftDrawable = getResources().getDrawable(R.drawable.b4e);
        } else {
            tv_work_time_title.setText("出行时间");
            leftDrawable = getResources().getDrawable(R.drawable.atr);
        }
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        tv_work_time_title.setCompoundDrawables(leftDrawable, null, null, null);
    }

    /**
     * Flips the tapped tag and toggles the matching bit: position p toggles the value 2 to the
     * power of (p + 1). For example, pushDays 0 and position 0 give 2, and position 6 then gives
     * 130. applyPushDays then rebuilds every tag from the mask, so the mask decides the final
     * checked states.
     */
    private void onWeekdayToggled(int position, ReviewTagsCommentEntity tagsEntity) {
        if (weekdayTags != null) {
            if (weekdayTags.get(position).isChecked()) {
                weekdayTags.get(position).setChecked(false);
            } else {
                weekdayTags.get(position).setChecked(true);
            }
        }
        if (reminderAdapter != null) {
            reminderAdapter.setTags(weekdayTags);
        }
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
            default:
                break;
        }
        applyPushDays(pushDays);
    }

    /**
     * Bit 0 is never read. Tag index i follows bit i + 1, from value 2 for tag 0 up to 128 for tag
     * 6. The parameter shadows the field, so callers pass the value to show.
     */
    public final void applyPushDays(int pushDays) {
        if ((pushDays & 2) == 2) {
            weekdayTags.get(0).setChecked(true);
        } else {
            weekdayTags.get(0).setChecked(false);
        }
        if ((pushDays & 4) == 4) {
            weekdayTags.get(1).setChecked(true);
        } else {
            weekdayTags.get(1).setChecked(false);
        }
        if ((pushDays & 8) == 8) {
            weekdayTags.get(2).setChecked(true);
        } else {
            weekdayTags.get(2).setChecked(false);
        }
        if ((pushDays & 16) == 16) {
            weekdayTags.get(3).setChecked(true);
        } else {
            weekdayTags.get(3).setChecked(false);
        }
        if ((pushDays & 32) == 32) {
            weekdayTags.get(4).setChecked(true);
        } else {
            weekdayTags.get(4).setChecked(false);
        }
        if ((pushDays & 64) == 64) {
            weekdayTags.get(5).setChecked(true);
        } else {
            weekdayTags.get(5).setChecked(false);
        }
        if ((pushDays & 128) == 128) {
            weekdayTags.get(6).setChecked(true);
        } else {
            weekdayTags.get(6).setChecked(false);
        }
        if (reminderAdapter != null) {
            reminderAdapter.setTags(weekdayTags);
        }

        String tv = "";
        // 0b11111110 means all seven tags, 0b11000000 means tags 5 and 6, and 0b00111110 means
        // tags 0 to 4. These three get fixed summaries, and 0 gets the prompt text.
        switch (pushDays) {
            case 0:
                tv = "每周出行频次";
                break;
            case 0b11111110:
                tv = "每一天出行";
                break;
            case 0b11000000:
                tv = "周末出行";
                break;
            case 0b00111110:
                tv = "工作日出行";
                break;
            default:
                // The binary string is reversed so that character i is bit i, and the loop starts
                // at 1 so tag i - 1 is named. For example, 10 is "1010", reversed "0101", which
                // names days[0] and days[2]. The trailing "、" is then deleted, giving "每" +
                // days[0] + "、" + days[2] + "出行".
                String tmpStr = Integer.toBinaryString(pushDays);
                StringBuilder textSb = new StringBuilder();
                String[] days = getResources().getStringArray(R.array.b);
                textSb.append("每");
                char[] daysTmp = (new StringBuilder(tmpStr)).reverse().toString().toCharArray();
                int len = daysTmp.length;
                for (int i = 1; i < len; i++) {
                    if (daysTmp[i] == '1') {
                        textSb.append(days[i - 1]);
                        textSb.append("、");
                    }
                }
                textSb.deleteCharAt(textSb.length() - 1);
                textSb.append("出行");
                tv = textSb.toString();
                break;
        }
        tv_travel_time_title.setText(tv);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the screen finishes directly with the closing animation used by the
        // back icon.
        finish();
        overridePendingTransition(R.anim.ba, R.anim.bf);
    }

    @Override
    public void setListener() {
        // All clicks are sent to this activity's onClick. The name watcher keeps routeName in step
        // with the field's text.
        iv_back.setOnClickListener(this);
        route_name.setOnClickListener(this);
        tvStartAddress.setOnClickListener(this);
        tvEndAddress.setOnClickListener(this);
        plan_start_time.setOnClickListener(this);
        add_or_save_btn.setOnClickListener(this);
        route_name.addTextChangedListener(routeNameWatcher);
        tvStartAddress.addTextChangedListener(startAddressWatcher);
        tvEndAddress.addTextChangedListener(endAddressWatcher);
        cl_order_notice.setOnClickListener(this);
        iv_edit_route_name.setOnClickListener(this);
    }

    public void setPushDays(int pushDays) {
        this.pushDays = pushDays;
    }

    /**
     * Request code 1 returns the start point and 2 returns the end point, matching the codes
     * passed to MapEditAddressActivity in onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    //起点
                    startPoint = (MapPointEntity) data.getSerializableExtra("select_point");
                    if (startPoint == null) {
                        return;
                    }
                    // With both points known, fillAddresses sets both labels and the same-city or
                    // cross-city type. Otherwise only this point's short address is shown.
                    if (this.endPoint != null && !StringUtils.isEmpty(endPoint.getLongitude())) {
                        fillAddresses();
                    } else if (!StringUtils.isEmpty(startPoint.getShort_address())) {
                        tvStartAddress.setText(startPoint.getShort_address());
                    }

                    refreshState();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    //终点
                    endPoint = (MapPointEntity) data.getSerializableExtra("select_point");

                    if (endPoint == null) {
                        return;
                    }

                    // In the end-point case the break sits inside the RESULT_OK block, so any
                    // other result falls through to default, which only breaks.
                    if (this.startPoint != null && !StringUtils.isEmpty(startPoint.getLongitude())) {
                        fillAddresses();
                    } else if (!StringUtils.isEmpty(endPoint.getShort_address())) {
                        tvEndAddress.setText(endPoint.getShort_address());
                    }

                    refreshState();
                    break;
                }
            default:
                break;
        }

    }

    /**
     * Both startPoint and endPoint must be non-null here; the callers in onActivityResult check
     * this first.
     */
    public final void fillAddresses() {
        if (!StringUtils.isEmpty(startPoint.getShort_address())) {
            tvStartAddress.setText(startPoint.getShort_address());
        }
        if (!StringUtils.isEmpty(endPoint.getShort_address())) {
            tvEndAddress.setText(endPoint.getShort_address());
        }
        if (usualRoute != null && startPoint.getCity() != null && endPoint.getCity() != null) {
            //同城 6 跨城7
            if (startPoint.getCity().getCity_name().equals(endPoint.getCity().getCity_name())) {
                usualRoute.setType(6);
            } else {
                usualRoute.setType(7);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch except the rename one first ends name editing, so the keyboard is hidden
        // before a picker, a dialog or the save runs.
        CydeZaHelp.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                disableRouteNameEdit();
                finish();
                overridePendingTransition(R.anim.ba, R.anim.bf);
                break;
            case R.id.tvStartAddress:
                disableRouteNameEdit();
                //起点 地图
                MapEditAddressActivity.launchForResult(this, startPoint, "从哪儿出发?", 1);
                break;
            case R.id.tvEndAddress:
                disableRouteNameEdit();
                //终点 地图
                MapEditAddressActivity.launchForResult(this, endPoint, "想要去哪儿?", 2);
                break;
            case R.id.cl_order_notice:
                disableRouteNameEdit();
                //订单提醒 弹窗
                showOrderReminderDialog();
                break;
            case R.id.iv_edit_route_name:
            case R.id.route_name:
                if (isFixedRoute) {
                    return;
                }
                enableRouteNameEdit();
                break;
            case R.id.plan_start_time:
                disableRouteNameEdit();
                //出发时间
                showPlanTimePicker();
                break;
            case R.id.add_or_save_btn:
                disableRouteNameEdit();
                trySave();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the picker at the stored HHmm time, or at 09:00 when none is set. For example, "0830"
     * opens at hour 8, minute 30.
     */
    public final void showPlanTimePicker() {
        RouteTimePickerDialog dialog;
        if (StringUtils.isEmpty(planStartTime)) {
            dialog = RouteTimePickerDialog.newInstance(Integer.valueOf(defaultPlanTime.substring(0, 2)),
                    Integer.valueOf(defaultPlanTime.substring(2, 4)), getTimeDialogTitle());
        } else {
            dialog = RouteTimePickerDialog.newInstance(Integer.valueOf(planStartTime.substring(0, 2)),
                    Integer.valueOf(planStartTime.substring(2, 4)), getTimeDialogTitle());
        }
        dialog.setOnTimeSelectListener((hour, min) -> onPlanTimePicked(hour, min));
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * For example, hour "08" and minute "30" show "08:30" and store "0830". The stored value keeps
     * the four-digit form only when the picker supplies two-digit parts.
     */
    private void onPlanTimePicked(String hour, String min) {
        String display = hour + ":" + min;
        plan_start_time.setText(display);
        applyPlanTimeStyle();
        planStartTime = display.replaceAll(":", "");
        refreshState();
    }

    /**
     * Only EDIT_USUAL_ROUTE finishes without saving when nothing changed. INIT_EDIT_USUAL_ROUTE
     * and both add modes always go on to the confirm step.
     */
    public final void trySave() {
        if (!validateInput(false)) {
            return;
        }
        if (StringUtils.equalsText(action, EDIT_USUAL_ROUTE)
                && isUnchanged()) {
            finish();
            overridePendingTransition(R.anim.ba, R.anim.bf);
            return;
        }
        confirmSave();
    }

    /**
     * Checks points first, then days, then time, and returns at the first failure. The silent flag
     * only suppresses the toast. The save paths depend on this check, because submitNewRoute and
     * saveUserProfile dereference both points and slice planStartTime.
     */
    public final boolean validateInput(boolean silent) {
        if (startPoint == null
                || endPoint == null) {
            if (!silent) {
                ToastUtil.showToastText("请完善路程详情");
            }
            return false;
        }
        if (pushDays == 0) {
            if (!silent) {
                ToastUtil.showToastText("请选择出行频率");
            }
            return false;
        }
        if (StringUtils.isEmpty(planStartTime)) {
            if (!silent) {
                ToastUtil.showToastText("请选择出发时间");
            }
            return false;
        }
        return true;
    }

    /**
     * Picks the picker title by route type: R.string.l5 for type 1, l4 for type 2, and l7 for any
     * other type or no route.
     */
    public final String getTimeDialogTitle() {
        return usualRoute != null && usualRoute.getUsual_route_type() == 1 ?
                ResourceUtil.getInstance().getStringById(R.string.l5) : (usualRoute != null && usualRoute.getUsual_route_type() == 2 ?
                ResourceUtil.getInstance().getStringById(R.string.l4) :
                ResourceUtil.getInstance().getStringById(R.string.l7));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread. An event value of 0 means push is off, and any other value is
     * stored and shown as on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemindSettingEvent remindSettingEvent) {
        if (remindSettingEvent != null) {
            tv_order_notice_switch.setText(remindSettingEvent.getIsSwitchOpen() == 0 ? "已关闭" : "已开启");
            this.pushState = remindSettingEvent.getIsSwitchOpen();
        }
    }

    public final void refreshState() {
    }

    /**
     * If the system blocks notifications, for example after the driver changes settings outside
     * the app, pushState drops to 0 so the saved route does not ask for push. The switch label is
     * not updated here.
     */
    @Override
    public void onResume() {
        super.onResume();
        //通知方式（1：开启 0：关闭）
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            pushState = 0;
        }
    }

    public final void showOrderReminderDialog() {
        // When the notification helper returns true, no reminder UI is opened.
        if (NotificationDialogUtil.showNotificationDialogWithCallback(this, "action_usual_route", null)) {
            return;
        }
        OrderReminderDialog orderReminderDialog = OrderReminderDialog.newInstance(pushState);
        // In the add modes, and in the edit modes with no route, the dialog edits pushState in
        // place. An edit of an existing route opens a separate settings screen with the route id,
        // 2 for type 3 and 1 otherwise, then 2 for type 7 and 1 otherwise.
        switch (action) {
            case ADD_USUAL_ROUTE:
            case ADD_TEMPORARY_USUAL_ROUTE:
                orderReminderDialog.show(getSupportFragmentManager(), "OrderReminderDialog");
                orderReminderDialog.setOrderReminderClickListener(new OrderReminderDialog.ReminderClickListener() {
                    @Override
                    public void onClick(int push_state) {
                        if (push_state == 0) {
                            tv_order_notice_switch.setText("已关闭");
                        } else {
                            tv_order_notice_switch.setText("已开启");
                        }
                        pushState = push_state;
                    }
                });
                break;
            case EDIT_USUAL_ROUTE:
            case INIT_EDIT_USUAL_ROUTE:
                if (usualRoute == null) {
                    orderReminderDialog.show(getSupportFragmentManager(), "OrderReminderDialog");
                    orderReminderDialog.setOrderReminderClickListener(new OrderReminderDialog.ReminderClickListener() {
                        @Override
                        public void onClick(int push_state) {
                            if (push_state == 0) {
                                tv_order_notice_switch.setText("已关闭");
                            } else {
                                tv_order_notice_switch.setText("已开启");
                            }
                            pushState = push_state;
                        }
                    });
                } else {
                    ThreshDriverRemindSettingActivity.start(this, usualRoute.getUsual_route_id(),
                            usualRoute.getUsual_route_type() == 3 ? 2 : 1, usualRoute.getType() != 7 ? 1 : 2);
                }
                break;
        }
        refreshState();
    }

    /**
     * Event code 1 marks an edit. Both add modes, including the temporary add, use 0.
     */
    public final void notifyRouteChanged(UsualRouteEntity usualRoute) {
        if (usualRoute == null) {
            return;
        }

        if (action.equals(EDIT_USUAL_ROUTE)
                || action.equals(INIT_EDIT_USUAL_ROUTE)) {
            EventBusHelper.post(new DRouteListChangeEvent(1, usualRoute));
        } else {
            EventBusHelper.post(new DRouteListChangeEvent(0, usualRoute));
        }
    }

    /**
     * Posts the whole route. usual_route_id is included only when a route was passed in, so a
     * plain add sends none. The points and time are guaranteed by validateInput, which ran earlier
     * in trySave.
     */
    public final void submitNewRoute() {
        String centerLon = "";
        String centerLat = "";
        if (LocationConverter.convertToBdLocation() != null) {
            centerLon = String.valueOf(LocationConverter.convertToBdLocation().lng);
            centerLat = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());

        if (usualRoute != null) {
            params.put("usual_route_id", usualRoute.getUsual_route_id() + "");
        }

        params.put("start_lon", startPoint.getLongitude());
        params.put("start_lat", startPoint.getLatitude());
        params.put("start_long_addr", startPoint.getLong_address());
        params.put("start_short_addr", startPoint.getShort_address());

        params.put("end_lon", endPoint.getLongitude());
        params.put("end_lat", endPoint.getLatitude());
        params.put("end_long_addr", endPoint.getLong_address());
        params.put("end_short_addr", endPoint.getShort_address());

        params.put("plan_start_time", planStartTime);
        params.put("route_name", routeName);

        params.put("push_state", pushState + "");
        params.put("push_days", pushDays + "");

        params.put("center_longitude", centerLon);
        params.put("center_latitude", centerLat);

        ChannelHelper.getInstance().postAsync("carpool/support/driver/usualRoute", params,
                new NetClient.ResultCallback<DUsualRouteEntity>() {
                    @Override
                    public void onResponse(DUsualRouteEntity baseEntity) {
                        // An empty response or a missing route only clears the two flags, so the
                        // screen stays open and can be submitted again.
                        if (baseEntity == null) {
                            isSubmitting = false;
                            isBusy = false;
                            return;
                        }

                        UsualRouteEntity usualRoute = baseEntity.getUsualRouteEntity();
                        if (usualRoute == null) {
                            isSubmitting = false;
                            isBusy = false;
                            return;
                        }

                        handleSaveSuccess(usualRoute);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        isSubmitting = false;
                        isBusy = false;
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        isSubmitting = false;
                        isBusy = false;
                    }
                });
    }

    /**
     * Shared last step of both save paths. It shows the add or edit toast, posts the list change
     * and push config events, sets the result in the caller's format, and finishes.
     */
    public final void handleSaveSuccess(UsualRouteEntity usualRoute) {
        if (usualRoute == null) {
            isSubmitting = false;
            isBusy = false;
            return;
        }
        if (action.equals(EDIT_USUAL_ROUTE)
                || action.equals(INIT_EDIT_USUAL_ROUTE)) {
            ToastQueue.enqueueToast("修改成功");
        } else {
            ToastQueue.enqueueToast("添加成功");
        }

        notifyRouteChanged(usualRoute);
        EventBusHelper.post(new DUsualRoutePushConfigChangeEvent(usualRoute.getUsual_route_id(), usualRoute.getPush_state(), usualRoute.getPush_days()));
        // The result format follows the caller's FROM extra. When no FROM extra was passed, from
        // is FROM_OBJECT.
        if (from == FROM_OBJECT) {
            Intent intent = new Intent();
            intent.putExtra("usualRouteEntity", usualRoute);
            setResult(RESULT_OK, intent);
        } else if (from == FROM_JSON) {
            Intent intent = new Intent();
            intent.putExtra("usualRouteEntity", GsonUtil.toJson(usualRoute));
            setResult(RESULT_OK, intent);
        }


        // A plain add also opens the route list screen with the saved route. A temporary add only
        // logs its success event.
        if (action.equals(ADD_USUAL_ROUTE)) {
            ThreshRouter.INSTANCE.openUsualRoutePlusList(context, usualRoute, "", "0");
        }

        if (action.equals(ADD_TEMPORARY_USUAL_ROUTE)) {
            logAddSuccess();
        }


        finish();
        overridePendingTransition(R.anim.ba, R.anim.bf);
    }

    // 添加新路线埋点
    public final void logAddSuccess() {
        Map<String, Object> params = new HashMap<>();
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_click_addcyroute_success", params);
    }

    /**
     * The work route (type 1) writes its start as the living point and its end as the working
     * point, together with the on-work time. Any other type reverses both points and sets the
     * off-work time. "0830" is sent as "08:30". userInfoUpdate must already exist, and only
     * initFromUserProfile creates it.
     */
    public final void saveUserProfile() {
        if (usualRoute.getUsual_route_type() == 1) {
            userInfoUpdate.setLiving_lon(startPoint.getLongitude());
            userInfoUpdate.setLiving_lat(startPoint.getLatitude());
            userInfoUpdate.setLiving_long_address(startPoint.getLong_address());
            userInfoUpdate.setLiving_short_address(startPoint.getShort_address());

            userInfoUpdate.setWorking_lon(endPoint.getLongitude());
            userInfoUpdate.setWorking_lat(endPoint.getLatitude());
            userInfoUpdate.setWorking_long_address(endPoint.getLong_address());
            userInfoUpdate.setWorking_short_address(endPoint.getShort_address());

            userInfoUpdate.setOnwork_time(planStartTime.substring(0, 2) + ":" + planStartTime.substring(2, 4));
        } else {
            userInfoUpdate.setLiving_lon(endPoint.getLongitude());
            userInfoUpdate.setLiving_lat(endPoint.getLatitude());
            userInfoUpdate.setLiving_long_address(endPoint.getLong_address());
            userInfoUpdate.setLiving_short_address(endPoint.getShort_address());

            userInfoUpdate.setWorking_lon(startPoint.getLongitude());
            userInfoUpdate.setWorking_lat(startPoint.getLatitude());
            userInfoUpdate.setWorking_long_address(startPoint.getLong_address());
            userInfoUpdate.setWorking_short_address(startPoint.getShort_address());

            userInfoUpdate.setOffwork_time(planStartTime.substring(0, 2) + ":" + planStartTime.substring(2, 4));
        }

        new UserInfoUpdater(this, userInfoUpdate, userInfoCallback).submitUpdate();
    }

    public final void logAlterClick(int usualRouteType) {
        Map<String, Object> params = new HashMap<>();
        params.put("usual_route_type", usualRouteType);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_cyroute_alter_click", params);
    }

    /**
     * Uses the Barlow bold typeface at 22 scaled pixels, the unit TextView.setTextSize(float)
     * uses.
     */
    public void applyPlanTimeStyle() {
        plan_start_time.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        plan_start_time.setTextSize(22);
    }

    /**
     * Confirming calls deleteRoute, which finishes the screen once the server reports success.
     * Cancelling only dismisses the dialog.
     */
    public final void showDeleteConfirmDialog() {
        AlertDialog alertDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(10);
        builder.setTitle("是否删除当前路线？");
        builder.setCancelText("再想想");
        builder.setConfirmText("确认删除");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.onViewClick(v);
                deleteRoute();
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.onViewClick(v);
                alertDialog.dismiss();
            }
        });
        alertDialog.setBuilder(builder);
        alertDialog.show(getSupportFragmentManager(), getLogTag());
    }

    public final void logViewEvent(int usualRouteType) {
        Map<String, Object> params = new HashMap<>();
        params.put("usual_route_type", usualRouteType);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_cyroute_view", params);
    }

    public final void logRouteCount(int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("route_count", count);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_cyroute_count", params);
    }

    /**
     * Besides the bold and hint styling, it copies the text into routeName on every change.
     * isUnchanged and the submit paths read routeName, not the field.
     */
    public TextWatcher routeNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            route_name.setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            route_name.setHint(s.length() > 0 ? "" :
                    ResourceUtil.getInstance().getStringById(R.string.aj8));
            routeName = route_name.getText().toString();
            refreshState();
        }
    };

    /**
     * The start and end watchers only switch between bold text and the hint. The points themselves
     * are tracked in startPoint and endPoint.
     */
    public TextWatcher startAddressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tvStartAddress.setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tvStartAddress.setHint(s.length() > 0 ? "" :
                    ResourceUtil.getInstance().getStringById(R.string.aj7));
        }
    };

    public TextWatcher endAddressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tvEndAddress.setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tvEndAddress.setHint(s.length() > 0 ? "" :
                    ResourceUtil.getInstance().getStringById(R.string.aj9));
        }
    };

    /**
     * Handles the profile update sent by saveUserProfile. On code 0 it copies the server's profile
     * back into usualRoute and the cached user, and then sends the push settings through
     * pushRouteConfig.
     */
    public NetClient.ResultCallback<UserUpdateInfo> userInfoCallback = new NetClient.ResultCallback<UserUpdateInfo>() {
        @Override
        public void onResponse(UserUpdateInfo response) {
            if (response != null) {
                if (response.getCode() == 0) {
                    AppLogger.INSTANCE.info(TAG, "saveUserInfo: class Name = " + getClass().getSimpleName() + "; userinfo = " + (response.userinfo != null ? GsonUtil.toJson(response.userinfo) : "null"));

                    V3UserInfoEntity user = response.userinfo;
                    if (user != null
                            && user.getUserProfileInfo() != null) {
                        try {
                            String time;
                            // usualRoute takes the server's time, with colons removed, and clones
                            // of the matching points. Type 2 runs from the working point to the
                            // living point, and other types run the other way. Any exception, such
                            // as a missing point, is swallowed, which can leave usualRoute only
                            // partly updated.
                            if (usualRoute.getUsual_route_type() == OFF_WORK_TYPE) {
                                time = response.userinfo.getUserProfileInfo().getOffwork_time();
                            } else {
                                time = response.userinfo.getUserProfileInfo().getOnwork_time();
                            }
                            usualRoute.setPlan_start_time(time.replaceAll(":", ""));

                            usualRoute.setStart_poi(
                                    usualRoute.getUsual_route_type() == OFF_WORK_TYPE ? (MapPointEntity) response.userinfo.getUserProfileInfo().getWorking_point().clone() :
                                            (MapPointEntity) response.userinfo.getUserProfileInfo().getLiving_point().clone()
                            );

                            usualRoute.setEnd_poi(
                                    usualRoute.getUsual_route_type() == OFF_WORK_TYPE ? (MapPointEntity) response.userinfo.getUserProfileInfo().getLiving_point().clone() :
                                            (MapPointEntity) response.userinfo.getUserProfileInfo().getWorking_point().clone()
                            );
                        } catch (Exception e) {

                        }
                    }

                    V3UserInfoEntity userEntity = UserManager.getCurrentUser();
                    if (user != null
                            && user.getUserProfileInfo() != null && userEntity != null && userEntity.getUserProfileInfo() != null) {
                        // Both points are merged into the cached user. Each time is copied only
                        // when the response has a non-empty value, so a blank time never
                        // overwrites a stored one.
                        userEntity.getUserProfileInfo().setWorking_point(user.getUserProfileInfo().getWorking_point());
                        userEntity.getUserProfileInfo().setLiving_point(user.getUserProfileInfo().getLiving_point());
                        if (!TextUtils.isEmpty(user.getUserProfileInfo().getOnwork_time())) {
                            userEntity.getUserProfileInfo().setOnwork_time(user.getUserProfileInfo().getOnwork_time());
                        }
                        if (!TextUtils.isEmpty(user.getUserProfileInfo().getOffwork_time())) {
                            userEntity.getUserProfileInfo().setOffwork_time(user.getUserProfileInfo().getOffwork_time());
                        }
                    }
                    //保存用户信息
                    UserManager.saveUserInfo(userEntity);
                    //派发事件
                    EventBusHelper.post(new UserAddressModifyEventForDOrderList());

                    pushRouteConfig(usualRoute);
                } else {
                    // Shows the server's message when present, otherwise "修改失败". It then clears
                    // both flags so the driver can retry.
                    ToastUtil.showToastText(response.getMessage() != null ? response.getMessage() : "修改失败");
                    isSubmitting = false;
                    isBusy = false;
                }
            } else {
                ToastUtil.showToastText("修改失败");
                isSubmitting = false;
                isBusy = false;
            }
        }

        @Override
        public void onFail(BaseEntity baseEntity) {
            super.onFail(baseEntity);
            isSubmitting = false;
            isBusy = false;
        }

        @Override
        public void onNetError(Exception e) {
            super.onNetError(e);
            isSubmitting = false;
            isBusy = false;
        }
    };

    /**
     * Sends the push switch and weekday mask for a route. The type is sent as 1 or 2, and any
     * other type is sent as 3.
     */
    public final void pushRouteConfig(final UsualRouteEntity usualRoute) {
        if (usualRoute == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("usual_route_id", usualRoute.getUsual_route_id() + "");
        //1上班，2下班，3路线！
        if (usualRoute.getUsual_route_type() == 1) {
            params.put("usual_route_type", "1");
        } else if (usualRoute.getUsual_route_type() == 2) {
            params.put("usual_route_type", "2");
        } else {
            params.put("usual_route_type", "3");
        }
        params.put("push_state", pushState + "");
        params.put("push_days", pushDays + "");

        ChannelHelper.getInstance().putAsync("carpool/support/driver/usualRoute/pushConfig", params,
                new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity o) {
                        // A non-null response stores the current push settings in the route before
                        // the shared success step.
                        if (o != null) {
                            usualRoute.setPush_days(pushDays);
                            usualRoute.setPush_state(pushState);

                            handleSaveSuccess(usualRoute);
                        } else {
                            isSubmitting = false;
                            isBusy = false;
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        notifyRouteChanged(usualRoute);
                        isSubmitting = false;
                        isBusy = false;
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        notifyRouteChanged(usualRoute);
                        isSubmitting = false;
                        isBusy = false;
                    }
                });
    }

    /**
     * The isSubmitting flag is set before the notification check. The check runs only when push is
     * on, and when the helper returns true the flag is reset and nothing is submitted.
     */
    public final void confirmSave() {
        if (isSubmitting) {
            return;
        }

        isSubmitting = true;
        //如果打开了通知方式，就检查开启了通知
        if (pushState == 1 && NotificationDialogUtil.showNotificationDialogWithCallback(DriverUsualRouteAddActivity.this, "action_usual_route", null)) {
            isSubmitting = false;
            return;
        }

        // An empty name falls back to the R.string.aj8 text, the same text used as the field's
        // hint. Only routeName changes; the field's text does not.
        if (StringUtils.isEmpty(routeName)) {
            routeName = ResourceUtil.getInstance().getStringById(R.string.aj8);
        }
        showRouteConfirmDialog();
    }

    public final void showRouteConfirmDialog() {
        // The draft carries the current screen values for the dialog. A new route gets id 0 and
        // type 3.
        UsualRouteEntity draft = new UsualRouteEntity();
        draft.setUsual_route_name(routeName);
        draft.setStart_poi(startPoint);
        draft.setEnd_poi(endPoint);
        draft.setPush_days(pushDays);
        draft.setPlan_start_time(planStartTime);
        draft.setPush_state(pushState);
        draft.setUsual_route_id(usualRoute == null ? 0 : usualRoute.getUsual_route_id());
        draft.setUsual_route_type(usualRoute == null ? 3 : usualRoute.getUsual_route_type());

        DriverRouteEditConfirmDialog dialog = DriverRouteEditConfirmDialog.newInstance(action, draft);
        dialog.setOnConfirmListener(confirmedRoute -> onRouteEditConfirmed(confirmedRoute));
        // Dismissing the dialog clears both flags, which lets the driver open it again.
        dialog.setOnDismissListener(() -> resetSubmitState());
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * The isBusy check stops a second request. Fixed routes save through the user profile and
     * other routes through the route endpoint. The analytics events fire right after the request
     * starts, before its result is known.
     */
    private void onRouteEditConfirmed(UsualRouteEntity confirmedRoute) {
        if (isBusy) {
            return;
        }

        isBusy = true;
        if (isFixedRoute) {
            if (INIT_EDIT_USUAL_ROUTE.equals(action)
                    && usualRoute != null) {
                logAlterClick(usualRoute.getUsual_route_type());
            }
            saveUserProfile();
        } else {
            submitNewRoute();
        }

        if (ADD_USUAL_ROUTE.equals(action)) {
            // Reports the count after this add. For example, 2 existing routes give 3.
            logRouteCount(routeCount + 1);
        }
    }

    private void resetSubmitState() {
        isSubmitting = false;
        isBusy = false;
    }

}
