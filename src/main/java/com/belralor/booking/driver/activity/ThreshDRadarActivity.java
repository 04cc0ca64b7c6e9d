/*
 * Hosts a script-rendered route page for the driver and connects it to native Android screens,
 * dialogs and trackers. Callers enter through the two start overloads, which put the route id,
 * route type and source into a "route" query string and matching intent extras. onCreate then sets
 * up the view models and reads those extras. It also registers one handler that the page calls by
 * event name. Native code answers through sendEvent: refreshes, filters, auto-bidding results and
 * face-check success, fed by the EventBus subscribers, LiveData observers and activity results
 * below. The page's "route" event fills routeEntity, routeInfo and pushStatus, which most later
 * dialogs, back-press branches and trackers read; before it arrives they mostly use defaults or do
 * nothing.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingGuideInfoResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateRouteInfoResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReturnRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity;
import com.tortelix.order.service.logic.entity.RouteOrderSortType;
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DriverRadarCancelDialog;
import com.belralor.booking.dialog.RouteOrderSortTypeDialog;
import com.belralor.booking.dialog.TimePickerDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.event.TakeAutoOrderEvent;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.viewmodel.DriverAutoBidGuideVM;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.driver.viewmodel.ThreshDriverRadarVM;
import com.belralor.booking.driver.widget.DEcoModeGuideDialog;
import com.belralor.booking.driver.widget.DriverUsualRouteGuideDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.entity.NewUserGuideData;
import com.belralor.booking.entity.OpenRecordingRemindData;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.home.activity.ThreshDriverRemindSettingActivity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.fragment.SelectRideFromListDialog;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.notification.event.NewMessageClassEvent;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.utils.LiveDataBus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.cydeza.CydeZaHelper;
import app.dialog.DialogProviders;
import app.push.BusDispatcher;
import app.chat.model.PushOptions;
import app.chat.model.CouponPaySuccessEvent;
import app.chat.model.OrderStatusEvent2;
import app.chat.model.ChatMsgChangedEvent;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.util.LoginNavigator;
import app.ui.dialog.WechatNotifyHelper;
import app.ui.dialog.OrderActionDialog;
import app.dialog.presenters.NpsSurveyDialogProvider;
import app.dialog.presenters.NewUserGuideProvider;
import app.dialog.presenters.OpenRecordingRemindProvider;
import h.n.a.j.model.IntHolder;
import h.n.a.j.model.RouteRecord;
import app.carpool.facecheck.DriverVerifyDialogHelper;
import app.carpool.facecheck.WechatNotifyRoute;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.ResourceUtil;
import app.util2.PushDialogFactory;
import app.util2.AdReporter;
import app.util2.StatusBarUtil;
import app.util2.JsonUtils;
import app.analytics.order.DriverTrack;
import app.analytics.order.DriverEventTracker;
import app.abtest2.TestKeyResolver;
import app.abtest2.ConfigGrayChecker;
import com.belralor.booking.me.controller.UserManager;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机接单雷达页（thresh 版）
 * 对应模块：thresh/thresh-page?page=TempRouteListPage
 */
@Instrumented
public class ThreshDRadarActivity extends DidaThreshActivity {

    /**
     * Hook object passed to every PatchProxy.proxy call in this class. Whenever that call reports
     * isSupported, the calling method returns at once, or returns the proxy's result, and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity-scoped model holding fromType, fromWeb, the selected order filters, the end address
     * and the return-ride-dialog flag. It is also handed to SelectRideFromListDialog, so both read
     * the same filter list. It must be assigned in initViewModels before initIntentData runs,
     * because that method dereferences it.
     */
    public ThreshDriverRadarVM radarVm;
    /**
     * Holds the auto-bidding guide info, fetched with argument 4 in initIntentData. onBackPressed
     * reads it to decide whether the guide dialog may appear instead of leaving.
     */
    public DriverAutoBidGuideVM autoBidGuideVm;
    /**
     * Runs the face check after a threshAuto auto-bidding result comes back with RESULT_OK in
     * onActivityResult.
     */
    public FaceCheckVM faceCheckVm;
    /**
     * Created anew each time the page fires "filterOrder"; its filter listener forwards the choice
     * to the page and stores it in radarVm.
     */
    public SelectRideFromListDialog rideSelectDialog;
    /**
     * Route summary taken from the page's "route" event; null until then. A route_type of 7
     * selects the branch the code labels intercity, for example in showTimePicker, tracking values
     * and dialog arguments.
     */
    public BasicRouteEntity routeInfo;

    // 当前路线的原始数据
    public RouteEntity routeEntity;

    /**
     * Tells the page to reload orders. It is sent after coupon payment, when push is enabled, and
     * with a sortType entry when a sort order is picked.
     */
    public static final String ORDER_REFRESH_EVENT = "Order_Refresh";
    /**
     * Sent without parameters whenever a chat change or new-message event arrives.
     */
    public static final String IM_PUSH_EVENT = "IMPush";
    /**
     * Sent when a TakeAutoOrderEvent reaches this activity.
     */
    public static final String FACE_DETECTION_SUCCESS_EVENT = "FaceDetectionSuccess";
    /**
     * Carries carpoolType, timeRange, tollFeeTypeList and selectedList to the page after the
     * filter sheet reports a choice.
     */
    public static final String ORDER_FILTER_EVENT = "Order_Filter";
    /**
     * Extra stored in radarVm as fromWeb. The value "pushRide_notValid" triggers a toast in
     * initIntentData. The value "finish_web_view" makes onStop post to the LiveData channel of the
     * same name.
     */
    public static final String FROM_WEB_EXTRA = "from_web";
    /**
     * Five %s slots filled in order: routeId, routeType, fromType (as selectBusiness), the user
     * cid and the cached group gray value. Example: 88, 3, 1, "c1", 0 gives
     * "thresh/thresh-page?page=TempRouteListPage&routeId=88&routeType=3&selectBusiness=1&userCid=c1&group_gray=0".
     */
    public static final String ROUTE_PAGE_URL_FORMAT = "thresh/thresh-page?page=TempRouteListPage&routeId=%s&routeType=%s&selectBusiness=%s&userCid=%s&group_gray=%s";

    /**
     * Request code for DriverAlterOrderActivity. Any code other than 204 is only passed on to
     * CommonPayFragment children in onActivityResult.
     */
    public static final int REQUEST_CODE_ALTER_ORDER = 1010;
    /**
     * The route id, type and from_type are also put in plain extras, so onCreate, initIntentData
     * and onNewIntent can read them without parsing the route string.
     */
    public static final String ROUTE_ID_EXTRA = "routeId";
    public static final String ROUTE_TYPE_EXTRA = "routeType";
    public static final String FROM_TYPE_EXTRA = "from_type";
    public static final String ROUTE_REFRESH_EVENT = "Route_Refresh";

    // 判断是否有进行中的订单-用于接客端-开启对话响录音相关判断逻辑
    public boolean hasOngoingOrder = false;

    /**
     * Read from ROUTE_ID_EXTRA in onCreate and again in onNewIntent, with 0 when the extra is
     * missing. It is used by the new-user guide and the remind-setting screen.
     */
    public long routeId ;

    /**
     * One parser shared by the "route", "showConflictOrderDialog" and "Order_Filter_Tap_Click"
     * events.
     */
    public Gson gson = new Gson();

    /**
     * True until the first "route" event, which shows the one-time guides and then clears it.
     * onNewIntent does not reset it, so switching routes in place does not show them again.
     */
    public boolean firstLoad = true;

    /**
     * Filled from the "back" event's returnRideEntity JSON just before onBackPressed, so
     * showReturnRideDialog can use its custom pop-up text.
     */
    public ReturnRideEntity returnRideEntity;

    // 订单推送开关状态
    public int pushStatus;
    /**
     * At most one picker is kept. showTimePicker dismisses and replaces any earlier one, and the
     * "dismissAutoBiddingTimeDialog" event closes it.
     */
    public TimePickerDialog timePickerDialog;
    /**
     * Only the return-ride dialog is stored here; other dialogs use same-named locals. onDestroy,
     * the "GoReturnOrder" event and a successful publish with sourceType 9 dismiss it.
     */
    public AlertDialog alertDialog;

    /**
     * Launch with explicit values. Besides the "route" query, it stores the same values as extras
     * and reports a page event before starting. fromWeb is passed through as the from_web extra.
     */
    public static void start(Context context, long routeId, long routeType, int fromType, String fromWeb) {
        if (PatchProxy.proxy(new Object[]{context, new Long(routeId), new Long(routeType), new Integer(fromType), fromWeb}, null, changeQuickRedirect, true, 5953,
                new Class[]{Context.class, long.class, long.class, int.class, String.class}, Void.TYPE).isSupported) return;
        Intent intent = new Intent(context, ThreshDRadarActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //注意，页面一定要加此行埋点
        final Map<String, Object> params = new HashMap<>();
        params.put("page", "ThreshDRadarActivity");//ThreshDRadarActivity为当前页面名称
        AdReporter.onEvent(context, "ckd_app_activity_push", params);

        // load_mode tells the parent activity to load the script bundle from assets.
        // destroy_engine_with_activity ties the script engine's lifetime to this activity. The
        // group gray value is read from the cached int "sp_carpool_ride_group_gray", defaulting to
        // 0.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.90.64")
                .putExtra("debug_local_port", "12345")
                .putExtra("route", String.format(ROUTE_PAGE_URL_FORMAT, routeId, routeType, fromType, UserManager.getCid(),
                        AppPreferences.getInstance().readCachedInt("sp_carpool_ride_group_gray", 0)))
                .putExtra(FROM_TYPE_EXTRA, fromType)
                .putExtra(FROM_WEB_EXTRA, fromWeb)
                .putExtra(ROUTE_ID_EXTRA, routeId)
                .putExtra(ROUTE_TYPE_EXTRA, routeType)
                .putExtra("destroy_engine_with_activity", true);
        // Always a plain start; this overload has no way to return a result.
        context.startActivity(intent);
    }

    /**
     * Opens the same page from the page parameters a caller already has (routeId, routeType,
     * selectBusiness, ...): they become the query of the route; with a request code and an
     * Activity context the result comes back to that activity.
     */
    public static void start(Context context, Map<String, Object> params, Integer requestCode) {
        // Each map entry becomes "&key=value" using the value's String.valueOf text as is. The
        // order follows the map's iteration order. Example: {routeId=5, routeType=3} gives
        // "...TempRouteListPage&routeId=5&routeType=3" in some order.
        StringBuilder route = new StringBuilder("thresh/thresh-page?page=TempRouteListPage");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            route.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        // userCid is added only when the caller did not supply it, so the key appears once.
        if (!params.containsKey("userCid")) {
            route.append("&userCid=").append(UserManager.getCid());
        }
        Intent intent = new Intent(context, ThreshDRadarActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // from_type, routeId and routeType are parsed from the text of their map values. Missing
        // keys give 0, and a non-numeric value throws NumberFormatException. Example:
        // selectBusiness "2" gives from_type 2.
        Object selectBusiness = params.get("selectBusiness");
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("route", route.toString())
                .putExtra(FROM_TYPE_EXTRA, selectBusiness == null ? 0 : Integer.parseInt(String.valueOf(selectBusiness)))
                .putExtra(ROUTE_ID_EXTRA, params.get("routeId") == null ? 0L : Long.parseLong(String.valueOf(params.get("routeId"))))
                .putExtra(ROUTE_TYPE_EXTRA, params.get("routeType") == null ? 0L : Long.parseLong(String.valueOf(params.get("routeType"))))
                .putExtra("destroy_engine_with_activity", true);
        // A result is only delivered when a request code is given and the context can receive
        // results; otherwise the page starts normally.
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The start trace must be closed on both exits, so the patched path ends it before
        // returning.
        ActivityInfo.startTraceActivity(ThreshDRadarActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5954, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(ThreshDRadarActivity.class.getName());
            return;
        }
        // The order matters. initViewModels must come before initIntentData, which calls radarVm
        // and autoBidGuideVm. routeId is read after that, and observers are attached at the end of
        // the method.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColorRes(this, R.color.a7x);
        initViewModels();
        initIntentData();
        // Paired with BusDispatcher.postSubscribed(this) in onDestroy. The @Subscribe methods
        // below receive events in between.
        BusDispatcher.postLocal(this);
        routeId = getIntent().getLongExtra(ROUTE_ID_EXTRA, 0);
        // Maps each dialog data class to a provider. Later show(...) calls in showNewUserGuide,
        // checkRecordingRemind and showNpsSurvey pick the provider by the class of the data they
        // pass.
        DialogProviders.activityProvider(this)
                .register(NewUserGuideData.class, new NewUserGuideProvider())
                .register(OpenRecordingRemindData.class, new OpenRecordingRemindProvider(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6004, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The recording-setting screen is only launched while this activity is not
                    // destroyed. hasOngoingOrder, computed in initIntentData, is passed along.
                    if (!isDestroyed()) {
                        RecordSettingActivity.startWithHashTodoOrders(getContext(), 2, "3",
                                null, -1, -1, 4, hasOngoingOrder);
                    }
                }))
                .register(NPSSurveyDialogData.class, new NpsSurveyDialogProvider());

        // The page calls this with an event name and a parameter map. Every handled case and the
        // default return null. Casts assume the page sends the expected types, and a wrong type
        // throws ClassCastException.
        registerEvent((eventName, params) -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventName, params}, this, changeQuickRedirect, false, 6003, new Class[]{String.class, Map.class}, String.class);
            if (result.isSupported) return (String) result.result;
            switch (eventName) {
                case "back": //返回
                    // The return-ride data must be cached before onBackPressed runs, because
                    // showReturnRideDialog may read it during that call.
                    if (null != params && null != params.get("returnRideEntity") && !TextUtils.isEmpty((String) params.get("returnRideEntity"))) {
                        returnRideEntity = JsonUtils.fromJson((String) params.get("returnRideEntity"), ReturnRideEntity.class);
                    }
                    onBackPressed();
                    break;
                case "more": //更多
                    showRadarCancelDialog();
                    break;
                case "sort":
                    // params and its "index" entry must be present; a missing index fails when it
                    // is unboxed.
                    showRouteSortDialog(((Integer) params.get("index")).intValue());
                    break;
                case "route": //路线变更或拿到路线id
                    String data = (String) params.get("data");
                    // Gson returns null for null input, so a missing "data" entry makes the next
                    // line throw. A present payload replaces routeEntity and routeInfo on every
                    // route change.
                    routeEntity = gson.fromJson(data, RouteEntity.class);
                    routeInfo = routeEntity.getRoute_info();
                    // pushStatus is synced to the server's route value, so the cancel sheet and
                    // push-setting flow start from the current state.
                    if (routeInfo != null){
                        pushStatus = routeInfo.getPush_status();
                    }
                    // The guides run in this order on the first route event only: usual route,
                    // recording remind, new-user guide, NPS survey.
                    if (firstLoad) {
                        showUsualRouteGuide(routeInfo);
                        checkRecordingRemind();
                        showNewUserGuide();
                        showNpsSurvey();
                        firstLoad = false;
                    }
                    break;
                case "dismissAutoBiddingTimeDialog":
                    // The progress dialog is dismissed whether or not a time picker is showing.
                    dismissProgressDialog();
                    if (timePickerDialog != null && timePickerDialog.isShowing()) {
                        timePickerDialog.dismiss();
                    }
                    break;
                case "DriverQualificationCheck":
                    // A new helper is attached on each event; its behaviour lives in
                    // DriverVerifyDialogHelper.
                    DriverVerifyDialogHelper helper = new DriverVerifyDialogHelper();
                    helper.attachActivity(ThreshDRadarActivity.this);
                    break;
                case "showConflictOrderDialog":
                    String response = (String) params.get("response");
                    if (!TextHelper.isEmpty(response)) {
                        try {
                            // Only sub-code 115018 opens the order-conflict dialog, filled with
                            // the last business id, business type and conflict role. Malformed
                            // JSON is caught and printed, and any other code does nothing.
                            UpdateRouteInfoResp resp = gson.fromJson(response, UpdateRouteInfoResp.class);
                            // 子码为115018，弹【接单冲突】弹窗
                            if (resp.getCode() == 115018) {
                                OrderActionDialog alertDialog = new OrderActionDialog(ThreshDRadarActivity.this, resp);
                                alertDialog.setOrderInfo(resp.getLast_business_id(), resp.getBusiness_type(), resp.getConflict_role());
                                alertDialog.showOrderDialog();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "FaceDetection": //转发人脸验证
                    // When a TakeAutoOrderEvent reaches this activity, the subscriber further down
                    // forwards FACE_DETECTION_SUCCESS_EVENT to the page.
                    FaceDetectionActivity.start(ThreshDRadarActivity.this, new TakeAutoOrderEvent());
                    break;
                case "ShowEcoPop":
                    //司机端环保模式特殊蒙层处理
                    if (UserManager.getEcoModeState() != 0 && !(boolean) MKUtils.INSTANCE.getUserValueOrDefault("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", false)) {
                        // Shown once per user. The flag is written before the dialog opens, and
                        // the pop-up only appears when the eco mode state is not 0.
                        MKUtils.INSTANCE.encodeForUser("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", true);
                        DEcoModeGuideDialog.newInstance().show(getSupportFragmentManager(), DEcoModeGuideDialog.class.getSimpleName());
                    }
                    break;
                case "filterOrder":
                    //处理筛选逻辑
                    if (!ScreenUtil.isFastClick()) {
                        // Repeated taps within the fast-click window are dropped, so only one
                        // filter sheet opens.
                        showOrderFilterDialog();
                    }
                    break;
                case "Order_Filter_Tap_Click":
                    //获取单个的筛选
                    String filterData = (String) params.get("data");
                    // An incoming filter matches an existing one by equal content and equal item
                    // type. A match only takes the new selected state; otherwise the filter is
                    // appended. Example: with {A, type 2, selected} stored, tapping {A, 2,
                    // unselected} updates it in place, while {A, 3} adds a second entry.
                    OrderFilterModel filterModel = gson.fromJson(filterData, OrderFilterModel.class);
                    List<OrderFilterModel> list = radarVm.getSelectedFilters();
                    boolean isAdd = false;
                    for (int i = 0; i < list.size(); i++) {
                        OrderFilterModel model = list.get(i);
                        if (Objects.equals(filterModel.getContent(), model.getContent())
                                && model.getItemType() == filterModel.getItemType()) {
                            model.setSelected(filterModel.isSelected());
                            isAdd = true;
                            break;
                        }
                    }
                    if (!isAdd) {
                        radarVm.getSelectedFilters().add(filterModel);
                    }
                    break;
                // The list is cleared in place, so the filter sheet sees the empty list through
                // radarVm.
                case "Order_Filter_Clear":
                    radarVm.getSelectedFilters().clear();
                    break;
                case "orderRouteEndAddress":
                    String routeEndPointAddress = (String) params.get("data");
                    // The page's end address is stored in radarVm.
                    radarVm.setEndAddress(routeEndPointAddress);
                    break;
                case "GoReturnOrder":
                    // The route id must be a non-empty String and numeric, or parseLong throws.
                    // This activity is started again for that route with the current route type (3
                    // when unknown) and fromType 0, and the return-ride dialog is closed.
                    if (null != params
                            && null != params.get("route_id")
                            && params.get("route_id") instanceof String
                            && !TextUtils.isEmpty((String) params.get("route_id"))) {
                        long routeId = Long.parseLong((String) params.get("route_id"));
                        // This local routeId shadows the field, so the current page's routeId
                        // stays unchanged until onNewIntent or onCreate reads the new extra.
                        start(ThreshDRadarActivity.this, routeId, routeInfo != null ? routeInfo.getRoute_type() : 3, 0, "");
                        if (alertDialog != null) {
                            alertDialog.dismissAllowingStateLoss();
                        }
                    }
                    break;
                case "DriverRoutePublish":
                    // sourceType 5 and resource 1 mark a publish started from the page. Compare 9
                    // and 2 from the return-ride dialog.
                    openPlaceAnOrder2(5, 1);
                    break;
                case "colletOrderList"://收活单
                    if(params!=null){
                        // Both ids default to "-1" when their key is absent. A present key must
                        // hold a numeric string, because both are parsed to long.
                        String temporary_route_id = "-1";
                        String usual_route_id = "-1";
                        if (params.containsKey("temporary_route_id")){
                            temporary_route_id = (String) params.get("temporary_route_id");
                        }

                        if (params.containsKey("usual_route_id")){
                            usual_route_id = (String) params.get("usual_route_id");
                        }
                        String fromPage = (String) params.get("from_page");

                        // Argument order is usual route id, then temporary route id, then the page
                        // it came from.
                        DriverCollectionOrderActivity.start(ThreshDRadarActivity.this,Long.parseLong(usual_route_id),Long.parseLong(temporary_route_id),fromPage);

                    }
                    break;
                // Unknown event names are ignored and return null, like the handled ones.
                default:
                    return null;
            }
            return null;
        });
        // Observers for route cancellation and push status are attached last, after the view
        // models exist.
        observeLiveData();
        ActivityInfo.endTraceActivity(ThreshDRadarActivity.class.getName());
    }

    @Override
    public void onResume() {
        // Every resume, the first one included, asks the page to refresh through needRefreshData.
        ActivityInfo.resumeActivity(ThreshDRadarActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5955, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(ThreshDRadarActivity.class.getName());
            return;
        }
        super.onResume();
        // This refresh also runs after returning from payment, settings or order screens.
        sendEvent("needRefreshData", null);
        ActivityInfo.endResumeTrace(ThreshDRadarActivity.class.getName());
    }

    public int getDefaultPageType() {
        return 0;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // dismissAllowingStateLoss is used because a plain DialogFragment dismiss throws once the
        // activity's state has been saved.
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismissAllowingStateLoss();
        }
        // Counterpart of BusDispatcher.postLocal(this) in onCreate.
        BusDispatcher.postSubscribed(this);
        // Coupon selections that the cache util stored under this activity as their source are
        // removed.
        DCouponSelectCacheUtil.Companion.getInstance().removeBySource(this);
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 5978, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // setIntent must come first, so getIntent in initIntentData and below returns the new
        // extras rather than the launch ones.
        super.onNewIntent(intent);
        //路线切换时，需要发送事件
        setIntent(intent);
        // Re-reads fromType and fromWeb, fetches guide info again and re-reads the processing ride
        // for the new route.
        initIntentData();

        //页面不销毁，更新路线切换时的routeId
        routeId = getIntent().getLongExtra(ROUTE_ID_EXTRA, 0);

        // The parent's map-based onNewIntent receives routeId as a String (88 becomes "88"),
        // routeType as a long and selectBusiness as an int.
        Map<String, Object> map = new HashMap<>();
        map.put(ROUTE_ID_EXTRA, getIntent().getLongExtra(ROUTE_ID_EXTRA, 0) + "");
        map.put(ROUTE_TYPE_EXTRA, getIntent().getLongExtra(ROUTE_TYPE_EXTRA, 0));
        map.put("selectBusiness", getIntent().getIntExtra(FROM_TYPE_EXTRA, 0));

        //路线切换通知
        onNewIntent(map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, intent}, this, changeQuickRedirect, false, 5975,
                new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // 处理子Fragment的回调
        //请求Thresh的code为204
        if (requestCode != 204) {
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof CommonPayFragment) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            }
        } else {
            //适配Thresh协议回调
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // threshAuto results carry a serialized PostAutoBiddingParams. Other results
                    // carry separate result_* extras that buildAutoBidResultFromIntent turns into
                    // params.
                    boolean isThreshAuto = bundle.getBoolean("threshAuto", false);
                    if (isThreshAuto) {
                        long autoBiddingId = 0;
                        int sourceType = intent.getIntExtra("result_source_type", 0);
                        // resultCode 0 equals RESULT_CANCELED and reopens the time picker. Only
                        // RESULT_OK is handled next; any other code does nothing in this branch.
                        if (resultCode == 0) {
                            // 取消后重新选择时间
                            showTimePicker(bundle.getLong("result_auto_bidding_id", 0), sourceType);
                        } else if (resultCode == RESULT_OK) {
                            // A missing params object ends the method without notifying the page.
                            PostAutoBiddingParams postParams = (PostAutoBiddingParams) bundle.getSerializable("PostAutoBiddingParams");
                            if (postParams == null) return;
                            // The id stays 0 when the params carry none. Here it is sent as a
                            // long, while the other paths send it as a String.
                            if (postParams.getAutoBiddingId() != null) {
                                autoBiddingId = postParams.getAutoBiddingId();
                            }
                            HashMap<String, Object> autoBiddingMap = new HashMap<>();
                            // Example: id 42 and sourceType 2 give {autoBiddingId=42, result=1,
                            // sourceType=2, postParams=<params JSON>}.
                            autoBiddingMap.put("autoBiddingId", autoBiddingId);
                            autoBiddingMap.put("result", 1);
                            autoBiddingMap.put("sourceType", sourceType);
                            autoBiddingMap.put("postParams", JsonUtils.toJson(postParams));
                            sendEvent("AutoBiddingBack", autoBiddingMap);
                            if (faceCheckVm != null) {
                                // checkFace gets 1 for route type 7 and 0 otherwise, including
                                // when routeInfo is null.
                                int routeType = routeInfo != null && routeInfo.getRoute_type() == 7 ? 1 : 0;
                                faceCheckVm.checkFace(this, routeType);
                            }
                        }
                    } else {
                        // Any result code other than 0 is treated as confirmed, so the page gets
                        // the rebuilt params.
                        long autoBiddingId = bundle.getLong("result_auto_bidding_id", 0);
                        int sourceType = intent.getIntExtra("result_source_type", 0);
                        if (resultCode == 0) {
                            // 取消后重新选择时间
                            showTimePicker(autoBiddingId, sourceType);
                        } else {
                            // result 1 in this map marks a confirmed auto-bid;
                            // buildAutoBidResultMap sends 0 after a time re-pick.
                            sendEvent("AutoBiddingBack", buildAutoBidResultFromIntent(autoBiddingId, intent));
                        }
                    }
                }
            }
        }
    }

    /**
     * 从Intent构建自动抢单结果HashMap
     *
     * @param autoBiddingId 自动抢单ID
     * @param intent        包含抢单参数的Intent
     * @return 构建好的自动抢单结果HashMap
     */
    private HashMap<String, Object> buildAutoBidResultFromIntent(long autoBiddingId, Intent intent) {
        // Reads the result_* extras and passes them by position to the PostAutoBiddingParams
        // constructor. Missing int extras fall back to 0, except result_cash_coupon.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{autoBiddingId, intent}, this, changeQuickRedirect, false, 5976, new Class[]{long.class, Intent.class}, HashMap.class);
        if (result.isSupported)
            return (HashMap<String, Object>) result.result;
        // Match percent, seat count and the two yes/no flags go straight into the constructor.
        int matchCount = intent.getIntExtra("result_match_percent", 0);
        int seatNumLimit = intent.getIntExtra("result_seat_count", 0);
        int orderFriends = intent.getIntExtra("result_has_same_way_friends", 0);
        int orderBodyNotComfortable = intent.getIntExtra("result_has_body_discomfort", 0);

        // Distances arrive in km and are multiplied by 1000 in the constructor call, so 5 becomes
        // 5000.
        int startPointRangeKm = intent.getIntExtra("result_start_distance", 0);
        int endPointRangeKm = intent.getIntExtra("result_end_distance", 0);
        int orderPreferenceInt = intent.getIntExtra("result_order_preference", 0);
        String planStartTime = intent.getStringExtra("result_plan_start_time");
        String planEndTime = intent.getStringExtra("result_plan_end_time");
        intent.getIntExtra("result_time_frame", 0);
        int highWayFeePreference = intent.getIntExtra("result_high_way_fee_preference", 0);
        int sourceType = intent.getIntExtra("result_source_type", 0);
        // The cash coupon defaults to 1, unlike the other ints, when the extra is missing.
        int cashCoupon = intent.getIntExtra("result_cash_coupon", 1);
        PostAutoBiddingParams postParams = new PostAutoBiddingParams(UserManager.getCid(),
                autoBiddingId,
                1,
                0L,
                4,
                planStartTime,
                "",
                seatNumLimit,
                "",
                "",
                0,
                "",
                "",
                0,
                orderFriends,
                orderBodyNotComfortable,
                0,
                orderPreferenceInt,
                matchCount,
                highWayFeePreference,
                startPointRangeKm * 1000,//单位转换
                endPointRangeKm * 1000,//单位转换
                planStartTime,
                null,
                planStartTime,
                planEndTime,
                cashCoupon
        );
        // planStartTime fills three constructor slots and planEndTime one. The id is sent as a
        // String in this map.
        HashMap<String, Object> autoBiddingMap = new HashMap<>();
        autoBiddingMap.put("autoBiddingId", String.valueOf(autoBiddingId));
        autoBiddingMap.put("result", 1);
        autoBiddingMap.put("sourceType", sourceType);
        autoBiddingMap.put("postParams", JsonUtils.toJson(postParams));
        return autoBiddingMap;
    }

    @Override
    public void onRestart() {
        // These lifecycle overrides only wrap the super call between matching trace start and end
        // calls.
        ActivityInfo.onReStartTrace(ThreshDRadarActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(ThreshDRadarActivity.class.getName());
    }

    @Override
    public void onStart() {
        // Start trace pair around super.onStart.
        ActivityInfo.onStartTrace(ThreshDRadarActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(ThreshDRadarActivity.class.getName());
    }

    @Override
    public void onPause() {
        // Pause trace pair around super.onPause.
        ActivityInfo.pauseActivity(ThreshDRadarActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(ThreshDRadarActivity.class.getName());
    }

    @Override
    public void onStop() {
        // The stop trace is recorded before the patch check, so it runs on both paths.
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // The "finish_web_view" channel is posted only when this page came from that web flow and
        // the activity reported as current is neither ThreshDUsualActivity nor WebviewActivity.
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (radarVm.getFromWeb().equals("finish_web_view") && !(activity instanceof ThreshDUsualActivity) && !(activity instanceof WebviewActivity)) {
            LiveDataBus.getInstance().getLiveData("finish_web_view").postValue(true);
        }
    }

    private void initViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5958, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ViewModelProvider(this) scopes each model to this activity, so repeated get calls return
        // the same instance for its lifetime.
        radarVm = new ViewModelProvider(this).get(ThreshDriverRadarVM.class);
        autoBidGuideVm = new ViewModelProvider(this).get(DriverAutoBidGuideVM.class);
        faceCheckVm = new ViewModelProvider(this).get(FaceCheckVM.class);
    }

    private void showCancelRideDialog(long orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 5973,
                new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only acts when the cancelled business id equals the current route's id. The dialog
        // cannot be cancelled and has a single confirm button, which finishes this page and opens
        // the main tab.
        if (routeInfo != null && orderId == routeInfo.getId()) {
            //弹窗提示
            AlertDialog alertDialog = new AlertDialog.Builder().setTitle(ResourceUtil.getInstance().getString(R.string.zw))
                    .setStyle(1)
                    .setMessage(ResourceUtil.getInstance().getString(R.string.zv))
                    .setConfirmText(ResourceUtil.getInstance().getString(R.string.fc))
                    .setHideCancel(true)
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodInfo.onClickEventEnter(v, ThreshDRadarActivity.class);
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6005, new Class[]{View.class}, Void.TYPE).isSupported) {
                                MethodInfo.onClickEventEnd();
                                return;
                            }
                            CydeZaHelper.trackViewOnClick(v);
                            ThreshDRadarActivity.this.finish();
                            LoginNavigator.openMainTab(ThreshDRadarActivity.this, new Intent());
                            MethodInfo.onClickEventEnd();
                        }
                    })
                    .build();
            // setCancelable(false) leaves the confirm button as the only way out.
            alertDialog.setCancelable(false);
            alertDialog.show(this.getSupportFragmentManager(), AlertDialog.class.getName());
        }
    }

    private void observeLiveData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fires after radarVm.cancelRoute. When the guide config is 1, guides remain and both
        // route points exist, the trigger is recorded with scene 2 first. A RouteRecord is posted
        // only if tryShowUsualRouteGuide accepts it.
        radarVm.getCancelResultLiveData().observe(this, (baseEntity) -> {
            if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 5999,
                    new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // These checks guard the getShort_address calls on both points.
            if (DynamicConfigManager.getInstance().getConfig().getGuideAddUsualRoutePopEnable() == 1
                    && DriverUsualRouteGuideDialog.getUsualRouteRemain() > 0 && routeInfo != null
                    && routeInfo.getStart_point() != null && routeInfo.getEnd_point() != null) {
                DriverUsualRouteGuideDialog.recordRouteTrigger(routeInfo.getStart_point().getShort_address(),
                        routeInfo.getEnd_point().getShort_address(),
                        routeInfo.getId(), 2);
                if (DriverUsualRouteGuideDialog.tryShowUsualRouteGuide(routeInfo.getStart_point().getShort_address(),
                        routeInfo.getEnd_point().getShort_address(), routeInfo.getId(), 2)) {
                    BusDispatcher.postToBus(new RouteRecord(routeInfo.getId(), DriverUsualRouteGuideDialog.createUsualRouteEntity(routeInfo), 1));
                }
            }
            // Whatever the response, the page finishes and the main tab opens.
            finish();
            LoginNavigator.openMainTab(this, new Intent());
        });

        // Stores the new push status. Value 1 shows the "enabled" toast and 0 the "disabled"
        // toast; other values are stored silently.
        radarVm.getPushStatusLiveData().observe(this, integerMessageEvent -> {
            if (PatchProxy.proxy(new Object[]{integerMessageEvent}, this, changeQuickRedirect, false, 5998,
                    new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            pushStatus = integerMessageEvent;
            // This status feeds the next showRadarCancelDialog and checkOrderRemindSettings.
            if (integerMessageEvent == 1) {
                ToastUtil.showToast("订单推送已开启");
            } else if (integerMessageEvent == 0) {
                ToastUtil.showToast("订单推送已关闭");
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5974, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back is decided in order. An active route closes everything except home. No route uses
        // default back. Otherwise the WeChat notice, the return-ride retention dialog, the
        // auto-bid guide, then default back. Each pop-up path leaves through super.onBackPressed,
        // so pressing back again does not re-enter this logic.
        if (radarVm.isRouteInProgress()) {
            DiDaApplicationLike.finishAllActivityExceptHomeActivity();
            reportOrderAction(1);
        } else {
            if (routeInfo == null) {
                super.onBackPressed();
            } else {
                // Retention needs the config flag set to 1 and the dialog not yet shown for this
                // radarVm.
                boolean isEnable = DynamicConfigManager.getInstance().getConfig().getDriverPublish_BackTrackingOrderStrongPopup() == 1 && !radarVm.isBackOrderDialogShown();
                //触发微信的拦截返回逻辑：
                if (WechatNotifyRoute.shouldPushWechatNotify()) {
                    // When the WeChat notice applies, it takes precedence, and its callback
                    // reports backType 1 before leaving.
                    WechatNotifyHelper.showWechatNotification(this, 1, 4, () -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5997, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        reportOrderAction(1);
                        super.onBackPressed();
                    });
                } else {
                    // Only pages opened with a non-zero fromType get the return-ride dialog.
                    if (radarVm.getFromType() != 0 && isEnable) {
                        //返程订单挽留弹窗
                        showReturnRideDialog();
                        // backType 0 is reported when a retention dialog stops the exit; 1 is
                        // reported on leaving.
                        reportOrderAction(0);
                    } else if (shouldShowAutoBidGuide()) {
                        //自动抢单引导
                        showAutoBidGuide((GetAutoBiddingGuideInfoResp) autoBidGuideVm.getGuideInfo().getValue());
                    } else {
                        // Default exit once no pop-up applies.
                        reportOrderAction(1);
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * 上报订单页返回
     *
     * @param backType 返回类型
     */
    private void reportOrderAction(int backType) {
        if (PatchProxy.proxy(new Object[]{backType}, this, changeQuickRedirect, false, 5980,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is tracked before the route is known.
        if (routeInfo != null) {
            DriverEventTracker.trackOrderPageBack(this, backType, routeInfo.getRoute_type());
        }
    }

    /**
     * 返程返路线挽留弹窗
     */
    private void showReturnRideDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5981, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Stored in the field so onDestroy, "GoReturnOrder" and the publish callback can close it.
        // The custom text is used only when the gray flag is on and the server text is non-empty.
        alertDialog = new AlertDialog();
        String content;
        if (ConfigGrayChecker.INSTANCE.isBackTrackingOrderOptimizeEnabled() && null != returnRideEntity && !TextUtils.isEmpty(returnRideEntity.getReturn_ride_pop_window_content())) {
            content = returnRideEntity.getReturn_ride_pop_window_content();
        } else {
            content = "你可以提前预约回程订单";
        }
        AlertDialog.Builder builder = PushDialogFactory.createPublishRouteDialog(content);
        // Cancel leaves through super.onBackPressed, which skips this class's override, so the
        // retention checks do not run again.
        builder.setCancelClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5996, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            AdReporter.onEvent(this, "ckd_service_sfc_driver_orderPage_click_think");
            if (alertDialog != null) {
                alertDialog.dismissAllowingStateLoss();
            }
            super.onBackPressed();
        });
        // Tracks 6 for type-7 routes and 0 otherwise, then opens the return publish flow.
        builder.setConfirmClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5995, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            DriverEventTracker.trackOrderPagePopBooking(this, routeInfo != null && routeInfo.getRoute_type() == 7 ? 6 : 0);
            // sourceType 9 lets the publish callback dismiss this dialog once a route is
            // published.
            openPlaceAnOrder2(9, 2);
        });

        alertDialog.setBuilder(builder);
        alertDialog.show(this.getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        // Marked shown, so the next back press skips this dialog.
        radarVm.setBackOrderDialogShown(true);
    }

    /**
     * 展示nps打分弹窗
     */
    private void showNpsSurvey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Source 5 is this page's NPS source; the provider registered in onCreate displays the
        // survey.
        if (NPSUtil.isSourceEnabled(5)) {
            //展示nps问卷
            DialogProviders.activityProvider(this).show(new NPSSurveyDialogData(5));
        }
    }

    /**
     * 司机端新人引导
     */
    private void showNewUserGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5964, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shown only when the cached shown flag is false, user info and stat info exist, and
        // booking_serve_num is 0.
        if (!AppPreferences.getInstance().readCachedBoolean("sp_driver_new_user_guide_dialog_has_showed", false)
                && UserManager.getUserInfo() != null && UserManager.getUserInfo().getStatInfo() != null
                && UserManager.getUserInfo().getStatInfo().getBooking_serve_num() == 0) {
            DialogProviders.activityProvider(this).show(new NewUserGuideData(2, routeId + ""));
        }
    }

    /**
     * 消息变更监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatMsgChangedEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5965, new Class[]{ChatMsgChangedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Chat list changes only trigger an IM refresh on the page.
        sendEvent(IM_PUSH_EVENT, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMessageClassEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5966, new Class[]{NewMessageClassEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // New message categories take the same IM refresh path as chat changes.
        sendEvent(IM_PUSH_EVENT, null);
    }

    /**
     * 路线状态变更监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent2 event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5967, new Class[]{OrderStatusEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only event type 326 matters; showCancelRideDialog also checks that the id belongs to the
        // current route.
        if (event.getEventType() == 326) {
            showCancelRideDialog(event.getBusinessId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponPaySuccessEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5968, new Class[]{CouponPaySuccessEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Refresh after coupon payment, with null params.
        sendEvent(ORDER_REFRESH_EVENT, null);
    }

    /**
     * 推送开关监听
     *
     * @param options
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushOptions options) {
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 5969, new Class[]{PushOptions.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only enabling push refreshes the page; disabling does not.
        if (options != null && options.getEnabled()) {
            sendEvent(ORDER_REFRESH_EVENT, "");
        }
    }

    /**
     * 增加eventbus扫脸成功流程的监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeAutoOrderEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5970, new Class[]{TakeAutoOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null event is ignored.
        if (event == null) {
            return;
        }
        sendEvent(FACE_DETECTION_SUCCESS_EVENT, "");
    }

    /**
     * 订单推送开关状态同步
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5988, new Class[]{IntHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event != null) {
            // Updates pushStatus silently, unlike the LiveData observer, which also shows a toast.
            pushStatus = event.getValue();
        }
    }

    private void initIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5957, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // fromType defaults to 0; fromWeb is "" when the extra is missing.
        radarVm.setFromType(getIntent().getIntExtra(FROM_TYPE_EXTRA, 0));
        radarVm.setFromWeb(getIntent().hasExtra(FROM_WEB_EXTRA) ? getIntent().getStringExtra(FROM_WEB_EXTRA) : "");
        // Guide info is refetched on every call, including each onNewIntent.
        autoBidGuideVm.fetchGuideInfo(4);

        // A notice is shown when the page was opened from an expired push order.
        if ("pushRide_notValid".equals(radarVm.getFromWeb())) {
            ToastUtil.showLongToast("订单已失效，为你推荐了其他订单");
        }
        // The request result arrives through radarLiveData.
        radarVm.retrieveDriverProcessingRide();
        // hasOngoingOrder becomes true at the first entry in range. Passengers need status 60 to
        // 79, drivers 50 to 70 inclusive. Example: driver statuses [30, 55] give true at 55; a
        // null, empty or all-out-of-range list gives false.
        radarVm.radarLiveData.observe(this, resultGatherTpl -> {
            if (PatchProxy.proxy(new Object[]{resultGatherTpl}, this, changeQuickRedirect, false, 6001, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }

            if (resultGatherTpl != null) {
                // t1 of the combined result must be a GetDriverTodoRideListResp.
                GetDriverTodoRideListResp todoRideListResp = (GetDriverTodoRideListResp) resultGatherTpl.t1;
                if (todoRideListResp != null && todoRideListResp.getList() != null && todoRideListResp.getList().size() > 0) {
                    for (NewGeneralRideEntity entity : todoRideListResp.getList()) {
                        if (entity != null) {
                            if (UserManager.isPassenger()) {
                                // 如果是乘客端，便利列表判断是否存在进行中的订单，60 <= 乘客状态值 < 80
                                if (entity.getPassenger_status() >= 60 && entity.getPassenger_status() < 80) {
                                    hasOngoingOrder = true;
                                    return;
                                }
                            } else {
                                // 如果是司机端，便利列表判断是否存在进行中的订单，50 <= 司机状态值 <= 70
                                if (entity.getDriver_status() >= 50 && entity.getDriver_status() <= 70) {
                                    hasOngoingOrder = true;
                                    return;
                                }
                            }
                        }
                    }
                    // The whole list was scanned without a match.
                    hasOngoingOrder = false;
                    return;
                }
            }
            // A null result or empty list also clears the flag.
            hasOngoingOrder = false;
        });
    }

    /***
     * 显示自动抢单时间选择 dialog
     *
     * @param autoBidId 自动抢单 ID
     */
    private void showTimePicker(long autoBidId, int sourceType) {
        if (PatchProxy.proxy(new Object[]{autoBidId, sourceType}, this, changeQuickRedirect, false, 5979, new Class[]{long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The route type comes from routeEntity here, not the routeInfo field; both come from the
        // same "route" event.
        boolean isIntercity = false;
        if (routeEntity != null) {
            BasicRouteEntity routerInfo = routeEntity.getRoute_info();
            if (routerInfo != null) {
                if (routerInfo.getRoute_type() == 7) {
                    isIntercity = true;
                }
            }
        }

        // Only one picker stays open.
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
            timePickerDialog = null;
        }

        // Null configs fall back to defaults: 30 days for intercity, 2 days otherwise.
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        if (isIntercity) {
            // For type 7, the lead time is the configured delay when above 0, otherwise 15.
            // Example: delay 20 gives 20 and 0 gives 15.
            timePickerDialog = TimePickerDialog.newInstance(3, configsEntity == null ? 30 : configsEntity.getIntercity_request_days(), 2);
            if (configsEntity != null && configsEntity.getIntercity_carpool_time_delay() > 0) {
                timePickerDialog.setLeadMinutes(configsEntity.getIntercity_carpool_time_delay());
            } else {
                timePickerDialog.setLeadMinutes(15);
            }
        } else {
            // Non-intercity routes always use 15 lead minutes.
            timePickerDialog = TimePickerDialog.newInstance(3, configsEntity == null ? 2 : configsEntity.getInnercity_carpool_day_count(), 1);
            timePickerDialog.setLeadMinutes(15);
        }
        // The title asks the driver to choose the departure time again.
        timePickerDialog.setDialogTitle("请重新选择出发时间");
        // Cancelling the picker does nothing, so the page is not notified.
        timePickerDialog.setOnCancelListener(new BottomDialog.CancelListener() {
            @Override
            public void onCancel() {
            }
        });
        // Only a selected time is sent back; closing sends nothing.
        timePickerDialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String colorText, String text, int selectIndex) {
                if (PatchProxy.proxy(new Object[]{colorText, text, selectIndex}, this, changeQuickRedirect, false, 6006, new Class[]{String.class, String.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The picker's colorText becomes planStartTime in the result map.
                sendEvent("AutoBiddingBack", buildAutoBidResultMap(autoBidId, colorText, sourceType));
            }

            @Override
            public void onCloseDialog() {

            }
        });

        // Preselects the route's planned start time when known.
        if (routeInfo != null) {
            timePickerDialog.setPresetTime(routeInfo.getPlan_start_time(), "");
        }
        timePickerDialog.show(this.getSupportFragmentManager(), "DriverNewRadarActivity-Time");
    }

    /**
     * 构建自动抢单结果的HashMap对象
     *
     * @param autoBidId     自动抢单的ID
     * @param planStartTime 计划开始时间
     * @return 包含自动抢单结果信息的HashMap
     */
    private HashMap<String, Object> buildAutoBidResultMap(long autoBidId, String planStartTime, int sourceType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{autoBidId, planStartTime, sourceType}, this, changeQuickRedirect, false, 5977, new Class[]{long.class, String.class, int.class}, HashMap.class);
        if (result.isSupported)
            return (HashMap<String, Object>) result.result;
        // result 0 marks a re-picked start time, compared with 1 for confirmed params. The id is
        // sent as a String.
        HashMap<String, Object> autoBiddingMap = new HashMap<>();
        autoBiddingMap.put("autoBiddingId", String.valueOf(autoBidId));
        autoBiddingMap.put("result", 0);
        autoBiddingMap.put("planStartTime", planStartTime);
        autoBiddingMap.put("sourceType", sourceType);
        return autoBiddingMap;
    }

    private void showRadarCancelDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The sheet gets the current notification permission, pushStatus and the end coordinates,
        // which are empty strings when unknown.
        boolean hasNotifyPermission = NotificationManagerCompat.from(this).areNotificationsEnabled();
        String end_longitude = "";
        String end_latitude = "";
        if (routeInfo != null && routeInfo.getEnd_point() != null) {
            end_longitude = routeInfo.getEnd_point().getLongitude();
            end_latitude = routeInfo.getEnd_point().getLatitude();
        }
        // The remaining flags are passed to the sheet as they are.
        DriverRadarCancelDialog dialog = DriverRadarCancelDialog.newInstance(
                hasNotifyPermission,
                pushStatus,
                end_longitude,
                end_latitude,
                "",
                true, false, false);
        // Each callback is one action from the sheet.
        dialog.setCallback(new DriverRadarCancelDialog.RadarCancelCallback() {
            @Override
            public void onMessageBoxClicked() { //消息弹窗
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6011, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Opens the message box with argument 2 and tracks the click.
                ThreshMessageBoxActivity.start(getContext(), 2);
                DriverEventTracker.trackNewsClick(getContext(), 2);
            }

            @Override
            public void onCancelOrder() { //取消发布路线
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6007, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Cancelling takes two steps: this confirm dialog, then cancelRoute, whose result
                // observer closes the page.
                AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_click_cancelOrder_pageOrderList");
                //弹窗
                AlertDialog alertDialog = new AlertDialog();
                // The dialog text depends on whether radarVm reports the route's start time as
                // valid; routeInfo may still be null here.
                AlertDialog.Builder builder = PushDialogFactory.createCancelBiddingDialog(radarVm.isStartTimeValid(routeInfo));
                // Declining only reports an event.
                builder.setCancelClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6014, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_before_click_notCancel");
                });
                builder.setConfirmClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6013, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_before_click_cancelRide");
                    RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_before_click_cancelRide", (Map) null);
                    if (routeInfo != null) {
                        // Confirming cancels the current route; getCancelResultLiveData then
                        // finishes the page.
                        radarVm.cancelRoute(routeInfo.getId(), 0);
                    }
                });
                alertDialog.setBuilder(builder);
                // Shown under the activity's TAG.
                alertDialog.show(getSupportFragmentManager(), TAG);
            }

            @Override
            public void onNotifyClicked() { //设置订单推送
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6012, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Same flow as handleNotify.
                checkOrderRemindSettings();
            }

            @Override
            public void onEndPointListClicked(int position) { //智能推荐
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 6009, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Needs a known route; businessType is 1 for type 7.
                if (routeInfo != null) {
                    int businessType = routeInfo.getRoute_type() == 7L ? 1 : 0;
                    DriverEventTracker.trackEndOrderClick(ThreshDRadarActivity.this, 1, "", 0, 0, 0, position, businessType);
                    // There are three destinations, all with code 83. The strengthened group shows
                    // all destinations, the forced-destination config shows the destination
                    // picker, and otherwise the order list opens for the end point.
                    if (isEndPointStrengthened()) {
                        DInnerCityOrderListActivity.startWithAllDestFlag(getContext(),
                                routeInfo.getEnd_point(), true, 83);
                    } else {
                        if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                            //拉目的地弹窗
                            InnerCitySelectActivity.startToEndPoint(getContext(), routeInfo.getEnd_point(),
                                    83);
                        } else {
                            DInnerCityOrderListActivity.startWithEndSource(getContext(),
                                    routeInfo.getEnd_point(), 83);

                        }
                    }
                }
            }

            /**
             * 转发路线
             */
            @Override
            public void onOtherAction() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6008, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Shares and tracks only with a known route.
                if (routeInfo != null) {
                    radarVm.shareInvite(ThreshDRadarActivity.this, routeInfo.getId());
                    DriverEventTracker.trackRadarShareOrder(getContext(), routeInfo.getId());
                }
            }

            @Override
            public void onAlterOrder() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6010, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Opens the edit screen with the full routeEntity, so it depends on the "route"
                // event.
                if (routeInfo != null) {
                    DriverAlterOrderActivity.startForResult(ThreshDRadarActivity.this, routeEntity, REQUEST_CODE_ALTER_ORDER);
                }
            }
        });
        // The sheet is shown under the activity's TAG.
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /** Accessors for RadarCancelDialogCallback, which handles the cancel sheet outside this class. */
    public boolean isInnerCityMode() { return isEndPointStrengthened(); }
    /**
     * Runs the same permission and push-setting flow as the sheet's notify button.
     */
    public void handleNotify() { checkOrderRemindSettings(); }
    /**
     * Returns the TAG the activity inherits, the tag this sheet and several dialogs use.
     */
    public static String dialogTag(ThreshDRadarActivity activity) { return activity.TAG; }

    private boolean isEndPointStrengthened() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5987, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        // True only when the test key resolved from the config is "test_1".
        String dynamicConfig = DynamicConfigManager.getInstance().getConfig().getRhea_EndPointStrengThening();
        String groupFlowId = TestKeyResolver.INSTANCE.resolveTestKey(dynamicConfig);
        return "test_1".equals(groupFlowId);
    }

    private void checkOrderRemindSettings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without notification permission, the confirm button opens this app's system details page
        // through an "package" URI.
        boolean hasNotifyPermission = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        if (!hasNotifyPermission) {
            AlertDialog.Builder builder = PushDialogFactory.createEnablePushDialog();
            builder.setConfirmClickListener(view -> {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5994, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                startActivity(intent);
            });
            AlertDialog alertDialog = new AlertDialog();
            alertDialog.setBuilder(builder);
            alertDialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
        } else {
            // The "test_1" group opens the remind-setting screen; others toggle push in place.
            String dynamicConfig = DynamicConfigManager.getInstance().getConfig().getRhea_OrderRemindSettingConfig();
            String groupFlowId = TestKeyResolver.INSTANCE.resolveTestKey(dynamicConfig);
            boolean isTest1 = "test_1".equals(groupFlowId);
            if (isTest1) {
                // Passes routeId, 3, and 2 for type-7 routes or 1 otherwise, including when
                // routeInfo is null.
                ThreshDriverRemindSettingActivity.start(
                        ThreshDRadarActivity.this,
                        routeId,
                        3,
                        routeInfo != null && routeInfo.getRoute_type() == 7L ? 2 : 1);
            } else {
                // With push on (1), a confirm dialog comes first; otherwise the push call goes
                // straight out with the current status.
                if (pushStatus == 1) {
                    showPushSwitchDialog();
                } else {
                    if (routeInfo != null) {
                        // Needs a known route.
                        radarVm.pushRoute(routeInfo.getId(), pushStatus);
                    }
                }
            }
        }
    }

    private void checkRecordingRemind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The reminder appears only when fromType is 1, some recording permission is missing and
        // the page is alive.
        if (radarVm.getFromType() == 1  && !RecordManager.getInstance().isAllGranted(getContext()) && !isDestroyed()) {
            DialogProviders.activityProvider(this).show(new OpenRecordingRemindData(0, ""));
        }
    }

    /**
     * 订单筛选弹窗
     */
    private void showOrderFilterDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5956, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first flag is true unless the route type is 7, so it is also true before the route
        // arrives.
        rideSelectDialog = SelectRideFromListDialog.newInstance(routeInfo == null || routeInfo.getRoute_type() != 7L, 0);
        // Sharing radarVm lets the sheet start from the stored selected filters.
        rideSelectDialog.setViewModel(radarVm);
        rideSelectDialog.show(getSupportFragmentManager(), SelectRideFromListDialog.class.getName());
        // The listener is attached after show; it fires when the sheet reports a choice.
        rideSelectDialog.setOnFilterListener((selectedList, carpoolTypeList, tollFeeTypeList, timeRange, isConfirm) -> {
            if (PatchProxy.proxy(new Object[]{selectedList, carpoolTypeList, tollFeeTypeList, new Integer(timeRange), new Byte(isConfirm ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 6002,
                    new Class[]{List.class, List.class, List.class, int.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Toll types are joined with commas and the trailing comma is removed: [1, 3] gives
            // "1,3", and an empty list gives "".
            StringBuilder builder = new StringBuilder();
            for (Object tollFeeType : tollFeeTypeList) {
                builder.append(((Integer) tollFeeType).intValue());
                builder.append(",");
            }
            String tollFeeTypes = builder.toString();
            // 去掉末尾的逗号
            String tollFeeTypeText = tollFeeTypes.length() > 0 ? tollFeeTypes.substring(0, tollFeeTypes.length() - 1) : tollFeeTypes;
            // A single carpool type is sent as is, and several or none send 0: [2] gives 2, [1, 2]
            // gives 0.
            int carpoolType = carpoolTypeList.size() == 1 ? ((Integer) carpoolTypeList.get(0)).intValue() : 0;
            Map<String, Object> params = new HashMap<>(3);
            params.put("carpoolType", carpoolType);
            params.put("timeRange", timeRange);
            params.put("tollFeeTypeList", tollFeeTypeText);
            params.put("selectedList", JsonUtils.toJson(selectedList));
            // The page is notified before the choice is stored in radarVm.
            sendEvent(ORDER_FILTER_EVENT, params);
            // Kept so the next sheet and tap events start from this list.
            radarVm.setSelectedFilters(selectedList);
        });
    }

    /**
     * 司机端推送开关的弹窗
     */
    private void showPushSwitchDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the cancel button gets a listener: it calls pushRoute with the current status. The
        // confirm button gets none here.
        AlertDialog alertDialog = new AlertDialog();
        AlertDialog.Builder builder = PushDialogFactory.createCloseNotifyDialog();
        // Only acts with a known route.
        builder.setCancelClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5993, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (routeInfo != null) {
                radarVm.pushRoute(routeInfo.getId(), pushStatus);
            }
        });
        alertDialog.setBuilder(builder);
        alertDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 显示司机路线排序弹框
     *
     * @param selectNodeIndex 默认选中
     */
    private void showRouteSortDialog(int selectNodeIndex) {
        if (PatchProxy.proxy(new Object[]{selectNodeIndex}, this, changeQuickRedirect, false, 5959,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // businessType is 1 for type 7 and 0 otherwise; with the index, it picks the preselected
        // sort type.
        int businessType = routeInfo != null ? (routeInfo.getRoute_type() == 7L ? 1 : 0) : 0;
        //默认选中项
        RouteOrderSortTypeDialog dialog = RouteOrderSortTypeDialog.newInstance(RouteOrderSortType.findRouterSortType(businessType == 1,
                selectNodeIndex), businessType);
        // The chosen sort is tracked and sent as a refresh with sortType set to its code.
        dialog.setSortTypeListener(sortType -> {
            if (PatchProxy.proxy(new Object[]{sortType}, this, changeQuickRedirect, false, 6000,
                    new Class[]{RouteOrderSortType.class}, Void.TYPE).isSupported) {
                return;
            }
            // The tracking point type is 1 for type 7, 2 for other types and 0 when there is no
            // route.
            int driverPointType = routeInfo != null ? (routeInfo.getRoute_type() == 7L ? 1 : 2) : 0;
            DriverTrack.trackRouteSortingClick(getContext(), sortType,
                    driverPointType, 1);
            Map<String, Object> parmas = new HashMap<>();
            parmas.put("sortType", sortType.getCodeInt());
            sendEvent(ORDER_REFRESH_EVENT, parmas);
        });
        dialog.show(getSupportFragmentManager(), "RouteOrderSortTypeDialog");
    }

    /**
     * 展示常用路线引导
     *
     * @param mRouteInfo
     */
    private void showUsualRouteGuide(BasicRouteEntity mRouteInfo) {
        if (PatchProxy.proxy(new Object[]{mRouteInfo}, this, changeQuickRedirect, false, 5961, new Class[]{BasicRouteEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs a non-zero fromType, the config set to 1, remaining guides, both points and
        // tryShowUsualRouteGuide accepting scene 1. The cancel observer uses scene 2.
        if (radarVm.getFromType() != 0 && DynamicConfigManager.getInstance().getConfig().getGuideAddUsualRoutePopEnable() == 1 && DriverUsualRouteGuideDialog.getUsualRouteRemain() > 0 && mRouteInfo != null && mRouteInfo.getStart_point() != null && mRouteInfo.getEnd_point() != null
                && DriverUsualRouteGuideDialog.tryShowUsualRouteGuide(mRouteInfo.getStart_point().getShort_address(),
                mRouteInfo.getEnd_point().getShort_address(), mRouteInfo.getId(), 1)) {
            // The dialog gets the route id and a usual-route entity built from the route.
            DriverUsualRouteGuideDialog.newInstance(mRouteInfo.getId(),
                    DriverUsualRouteGuideDialog.createUsualRouteEntity(mRouteInfo), 0, null).show(getSupportFragmentManager(), TAG);
            DriverEventTracker.trackUsedLinePopShow(this, 0);
        }
    }

    /**
     * 返程路线发布
     */
    private void openPlaceAnOrder2(int sourceType, int resource) {
        if (PatchProxy.proxy(new Object[]{new Integer(sourceType), new Integer(resource)}, this, changeQuickRedirect, false, 5989,
                new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until the route is known.
        if (routeInfo != null) {
            // With the gray flag on, the page builds the return route; the resource value (1 or 2)
            // says where the request came from.
            if (ConfigGrayChecker.INSTANCE.isBackTrackingOrderOptimizeEnabled()) {
                Map<String, Object> params = new HashMap<>();
                params.put("resource", resource);
                sendEvent("Get_Return_Route", params);
            } else {
                // 起终点互换作为返程
                QuickOrderInfo info = new QuickOrderInfo();
                // Start and end are swapped: a route A→B gives a quick order B→A.
                info.setStartAddress(routeInfo.getEnd_point());
                info.setEndAddress(routeInfo.getStart_point());
                // The type-7 flag, sourceType and 0 are passed to the publish screen.
                DriverPlaceAnOrderActivity.launchWithCallback(this, info, routeInfo.getRoute_type() == 7L, sourceType, 0, published -> {
                    if (PatchProxy.proxy(new Object[]{new Integer(sourceType), new Byte(published ? (byte) 1 : (byte) 0)}, this,
                            changeQuickRedirect, false, 5990, new Class[]{int.class, boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only a publish started from the return-ride dialog (sourceType 9) closes
                    // that dialog.
                    if (published && sourceType == 9) {
                        if (alertDialog != null) {
                            alertDialog.dismissAllowingStateLoss();
                        }
                    }
                });
            }
        }
    }

    /**
     * 展示自动抢单引导
     *
     * @param autoBiddingGuideInfoResp 引导 Resp
     */
    private void showAutoBidGuide(GetAutoBiddingGuideInfoResp autoBiddingGuideInfoResp) {
        if (PatchProxy.proxy(new Object[]{autoBiddingGuideInfoResp}, this, changeQuickRedirect, false, 5986, new Class[]{GetAutoBiddingGuideInfoResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // Computed once, so both buttons track the same type value.
        boolean isIntercityCarpoolType = routeInfo != null && routeInfo.getRoute_type() == 7L;

        AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = PushDialogFactory.createAutoBiddingGuideDialog(autoBiddingGuideInfoResp);
        // Cancel tracks 2, closes the dialog and leaves through super.onBackPressed without
        // running this class's back checks again.
        builder.setCancelClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{new Byte(isIntercityCarpoolType ? (byte) 1 : (byte) 0), dialog, v}, this, changeQuickRedirect, false, 5992,
                    new Class[]{boolean.class, AlertDialog.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            DriverTrack.trackAutoBidPopupClick(this, 4, isIntercityCarpoolType ? 1 : 0, 2);
            dialog.dismissAllowingStateLoss();
            super.onBackPressed();
        });

        // Confirm tracks 1, asks the page to open auto-bidding with sourceType 1 and keeps the
        // page open.
        builder.setConfirmClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{new Byte(isIntercityCarpoolType ? (byte) 1 : (byte) 0), dialog, v}, this, changeQuickRedirect, false, 5991,
                    new Class[]{boolean.class, AlertDialog.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            DriverTrack.trackAutoBidPopupClick(this, 4, isIntercityCarpoolType ? 1 : 0, 1);
            Map<String, Object> params = new HashMap<>();
            params.put("sourceType", 1);
            sendEvent("AutoBiddingJump", params);
            dialog.dismissAllowingStateLoss();
        });

        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        // Reports the display with argument 4 after showing.
        autoBidGuideVm.showBidPopwindow(4);
        DriverTrack.trackAutoBidPopupView(this, 4, isIntercityCarpoolType ? 1 : 0);
    }

    /**
     * 自动抢单引导展示逻辑
     */
    private boolean shouldShowAutoBidGuide() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5985, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // 后台返回，代表是开启自动抢单
        boolean isAutoBidOpen = routeInfo != null && routeInfo.getAuto_bidding_state() == 1;
        boolean shouldShow;
        // Type 7 checks the inter forbid flag and other types the inner one. Both also need
        // auto-bidding off and guide info loaded.
        if (routeInfo != null && routeInfo.getRoute_type() == 7) {
            boolean isInterCityAutoBiddingForbid = AppPreferences.getInstance().readCachedBoolean("sp_dvr_autobid_forbid_inter", false);
            shouldShow = !isInterCityAutoBiddingForbid
                    && !isAutoBidOpen
                    && autoBidGuideVm.getGuideInfo().getValue() != null;
        } else {
            boolean isInnerCityAutoBiddingForbid = AppPreferences.getInstance().readCachedBoolean("sp_dvr_autobid_forbid_inner", false);
            shouldShow = !isInnerCityAutoBiddingForbid
                    && !isAutoBidOpen
                    && autoBidGuideVm.getGuideInfo().getValue() != null;
        }
        if (!shouldShow) {
            return false;
        }

        // Cached guide time; 0 means none has been stored.
        final long autoBiddingGuideTime = AppPreferences.getInstance().readCachedLong("sp_dvr_autobid_guide_time_radar", 0L);

        // Shows when no time is stored or the current time has reached it. Example: stored 1000
        // and now 900 gives false.
        return autoBiddingGuideTime == 0 || (TimeUtils.currentMillis() >= autoBiddingGuideTime);
    }


    @Override
    public void finish() {
        // The trace is recorded after super.finish.
        super.finish();
        ActivityInfo.finishActivity(ThreshDRadarActivity.class.getName());
    }
}
