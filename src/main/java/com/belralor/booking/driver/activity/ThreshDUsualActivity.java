/*
 * Hosts a Thresh-rendered order list for one usual route of a driver and bridges that page to
 * native dialogs, tracking and bus events. The static launchers fetch or receive a
 * UsualRouteEntity, put it into the intent twice (as JSON inside "parameter" for the page, and as
 * a Serializable extra), and start the activity. onCreate reads the entity back into the static
 * currentRoute, which most other methods read. Page events arrive through the listener registered
 * in onCreate and open sort, date, NPS, eco or verification flows, whose choices go back to the
 * page through sendEvent. EventBus subscribers and onActivityResult reach the page the same way,
 * and onBackPressed may show a notification or auto-bid guide before leaving.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingGuideInfoResp;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.entity.RouteOrderSortType;
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.RouteOrderDateDialog;
import com.belralor.booking.dialog.RouteOrderMoreDateDialog;
import com.belralor.booking.dialog.RouteOrderSortTypeDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.MoreDateEntity;
import com.belralor.booking.driver.entity.UsualRouteGet;
import com.belralor.booking.driver.event.TakeAutoOrderEvent;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.viewmodel.DriverAutoBidGuideVM;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.driver.viewmodel.ThreshDriverUsualVM;
import com.belralor.booking.driver.widget.DEcoModeGuideDialog;
import com.belralor.booking.entity.DEcoModeGuideDialogData;
import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.belralor.booking.notification.event.NewMessageClassEvent;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.MKUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.DialogProviders;
import com.evterix.config.DynamicConfigManager;
import app.chat.model.CouponPaySuccessEvent;
import app.chat.model.ChatMsgChangedEvent;
import app.core.base.event.model.RouteChangeEvent;
import app.prefs.AppPreferences;
import app.util.TimeUtils;
import app.util.ToastQueue;
import app.ui.dialog.WechatNotifyHelper;
import app.dialog.presenters.NpsSurveyDialogProvider;
import app.dialog.presenters.EcoModeGuidePresenter;
import app.push.BusDispatcher;
import app.core.base.event.AutoBiddingChangedEvent;
import h.n.a.j.model.IntHolder;
import app.carpool.facecheck.WechatNotifyRoute;
import app.carpool.facecheck.DriverVerifyDialogHelper;
import app.net.NetClient;
import app.net.RestNetClient;
import app.analytics.order.DriverTrack;
import app.util2.DateUtils2;
import app.util2.PushDialogFactory;
import app.util2.AdReporter;
import app.util2.StatusBarUtil;
import app.util2.JsonUtils;
import app.abtest2.TestKeyResolver;
import com.belralor.booking.me.controller.UserManager;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用路线订单列表的 Thresh 页面
 */
@Instrumented
public class ThreshDUsualActivity extends DidaThreshActivity {
    /**
     * Each guarded method first offers the call to PatchProxy with this redirect; when the result
     * reports isSupported, the body is skipped and any proxied result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //适用页面key
    public static final String USUAL_ROUTE_LIST_PAGE = "UsualRouteListPage";
    /**
     * Chosen by launchPage when DriverNewHomePageConfigHelper reports the new home page as
     * enabled; otherwise USUAL_ROUTE_LIST_PAGE is used.
     */
    public static final String USUAL_ROUTE_LIST_PAGE_NEW = "UsualRouteListPageNew";
    /**
     * Intent key for fromType; parseIntentExtras reads the same literal "from_type" to set the
     * route tag.
     */
    public static final String EXTRA_FROM_TYPE = "from_type";

    /**
     * Static route read by static and instance code alike. It is set from the intent in
     * parseIntentExtras, replaced by the "setUsualRoute" page event and by RouteChangeEvent action
     * 1, and its push_state is overwritten by IntHolder events. Because it is static, whichever
     * instance wrote it last wins, and it outlives the activity.
     */
    public static UsualRouteEntity currentRoute;

    /**
     * launchPage writes the entity under this key; parseIntentExtras and onNewIntent read it back
     * with getSerializableExtra.
     */
    public static final String EXTRA_ROUTE_ENTITY = "route_entity";
    //event事件
    public static final String EVENT_ORDER_REFRESH = "Order_Refresh";
    /**
     * Sent with null params for both ChatMsgChangedEvent and NewMessageClassEvent.
     */
    public static final String EVENT_IM_PUSH = "IMPush";
    /**
     * Sent when a TakeAutoOrderEvent arrives; the "FaceDetection" page event passes a new
     * TakeAutoOrderEvent to FaceDetectionActivity.start.
     */
    public static final String EVENT_FACE_DETECTION_SUCCESS = "FaceDetectionSuccess";
    /**
     * Carries the single boolean redOpenWxHidden computed in sendBindWxEvent.
     */
    public static final String EVENT_BIND_WX = "bindWx";
    /**
     * Fetched in parseIntentExtras; its guide info must be non-null for shouldShowAutoBidGuide to
     * return true, and that value is what showAutoBidGuideDialog renders.
     */
    public DriverAutoBidGuideVM autoBidGuideVM;

    /**
     * parseIntentExtras sets viewType (3, 4 or 5) and the route tag on it; viewType later drives
     * the guide dialog indexes and back-click tracking.
     */
    public ThreshDriverUsualVM driverUsualVM;

    /**
     * Used only after a confirmed threshAuto result in onActivityResult.
     */
    public FaceCheckVM faceCheckVM;
    
    /**
     * 判断是否显示更多日期弹窗
     * @return true: 显示更多日期弹窗，false: 显示原日期弹窗
     */
    public static boolean isMoreDateTestEnabled() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 6114, new Class[]{}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Only when the resolved test key equals "test_1" does "sort_data" open the eight-entry
        // more-date dialog; any other resolved value falls back to showDateDialog.
        String originalKey = DynamicConfigManager.getInstance().getConfig().getDUsualRouteOrderMoreDateTest_d();
        String testKey = TestKeyResolver.INSTANCE.resolveTestKey(originalKey);
        return "test_1".equals(testKey);
    }

    //检查是否支持排序日期
    private boolean isSortDateTestEnabled() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6113, new Class[]{}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // Same resolution scheme on the sort-date key; when true, both date listeners also send
        // the trimmed sortDataText.
        String originalKey = DynamicConfigManager.getInstance().getConfig().getDDUsualRoute_SortDate();
        String testKey = TestKeyResolver.INSTANCE.resolveTestKey(originalKey);
        return "test_1".equals(testKey);
    }

    private void sendBindWxEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag becomes true when Wx push is enabled or sp_click_wx is cached true, and a null
        // user info counts as enabled. Example: user info with wx_push_driver_enable 0 and no
        // cached click leaves it false; value 1 makes it true.
        boolean redOpenWxHidden = false;
        boolean hasWxEnable = UserManager.getUserInfo() == null || UserManager.getUserInfo().getWx_push_driver_enable() != 0;
        boolean hasClickedWx = AppPreferences.getInstance().readCachedBoolean("sp_click_wx", false);
        if (hasWxEnable || hasClickedWx) {
            redOpenWxHidden = true;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("redOpenWxHidden", redOpenWxHidden);
        sendEvent(EVENT_BIND_WX, param);
    }

    public static void openRouteById(Context context, String routeId, String fromType, String openDialog) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, routeId, fromType, openDialog}, null, changeQuickRedirect, true, 6084, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Looks the route up by id and hands it to launchPage; only onResponse is handled, so
        // nothing is launched unless a response arrives.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("route_id", routeId);

        RestNetClient.getInstance().getAsync("carpool/support/driver/usualRoute", params,
                new NetClient.ApiCallback<UsualRouteGet>() {
                    @Override
                    public void onResponse(UsualRouteGet response) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6120, new Class[]{UsualRouteGet.class}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        // All three must be non-null; otherwise the lookup ends silently without
                        // opening the page.
                        if (response != null && response.getInfo() != null && context != null) {
                            launchPage(context, response.getInfo(), fromType, openDialog);
                        }
                    }
                });
    }

    public static void launchPage(Context context, UsualRouteEntity usualRouteEntity, String fromType, String openDialog) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, usualRouteEntity, fromType, openDialog}, null, changeQuickRedirect, true, 6085, new Class[]{Context.class, UsualRouteEntity.class, String.class, String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Without an entity nothing is tracked and no activity starts.
        if (usualRouteEntity == null) {
            return;
        }

        Intent intent = new Intent(context, ThreshDUsualActivity.class);
        // Starting an activity from a non-Activity context such as an application or service
        // context requires FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("page", "ThreshDUsualActivity");
        AdReporter.onEvent(context, "ckd_app_activity_push", eventParams);
        // The page name picks which of the two Thresh pages the intent asks for via the "page"
        // extra below.
        String pageName = DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled() ? USUAL_ROUTE_LIST_PAGE_NEW : USUAL_ROUTE_LIST_PAGE;
        // The JSON copy goes to the page inside "parameter"; the same entity also travels as
        // EXTRA_ROUTE_ENTITY for parseIntentExtras on the native side.
        String routeEntityJson = JsonUtils.toJson(usualRouteEntity);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("usualRouteEntity", routeEntityJson);
        // The key is spelled "formType" as the page expects; onNewIntent sends the same key.
        parameter.put("formType", fromType);
        parameter.put("openDialog", openDialog);
        parameter.put("userCid", UserManager.getCid());
        parameter.put("ecoType", UserManager.getDriverEcoMode());
        // 格式化
        String thirdDay = DateUtils2.formatDayWeekdayShort(
                DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis() + 172800000L)
        );
        // thirdDay is the label for now plus 172800000 ms (48 hours). Only the text before the
        // first "(" is kept, so a label "X(Y)" yields "X"; a label without "(" or an empty one
        // leaves thirdDayText empty.
        String thirdDayText = "";
        if (!TextUtils.isEmpty(thirdDay) && thirdDay.contains("(")) {
            thirdDayText = thirdDay.substring(0, thirdDay.indexOf("("));
        }
        parameter.put("thirdDayText", thirdDayText);
        // Cached integer, 0 when nothing is stored.
        parameter.put("group_gray", AppPreferences.getInstance().readCachedInt("sp_carpool_ride_group_gray", 0));

        // The parameter map and page name built above ride along with the Serializable entity and
        // fromType, so native and page code see the same route.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.90.64")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", parameter)
                .putExtra("page", pageName)
                .putExtra(ThreshDUsualActivity.EXTRA_ROUTE_ENTITY, usualRouteEntity)
                .putExtra(ThreshDUsualActivity.EXTRA_FROM_TYPE, fromType)
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }

    /**
     * Maps usual_route_type 1, 2, 3 to 2, 3, 4 for the last tracking argument; a null route or any
     * other type gives 0. Example: type 2 yields 3, matching trackIndex in showAutoBidGuideDialog
     * for viewType 4.
     */
    @NotNull
    private int routeTypeToSortCode(@Nullable UsualRouteEntity value) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 6093, new Class[]{UsualRouteEntity.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }

        if (value == null) return 0;
        int value1 = value.getUsual_route_type();
        switch (value1) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return 0;
        }
    }

    private void showMoreDateDialog(int sortType) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sortType}, this, changeQuickRedirect, false, 6092, new Class[]{Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Index 0 is the fixed "recent three days" entry; indexes 1 to 7 are today plus 0 to 6
        // days, each offset a multiple of 86400000 ms (518400000 is six days).
        ArrayList<MoreDateEntity> entities = new ArrayList<>();
        
        MoreDateEntity recentThreeDays = new MoreDateEntity("最近三天", false);
        MoreDateEntity today = new MoreDateEntity(DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis())), false);
        MoreDateEntity tomorrow = new MoreDateEntity(DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis() + 86400000L)), false);
        MoreDateEntity dayAfterTomorrow = new MoreDateEntity(DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis() + 172800000L)), false);
        MoreDateEntity day4 = new MoreDateEntity(DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis() + 259200000L)), false);
        MoreDateEntity day5 = new MoreDateEntity(DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis() + 345600000L)), false);
        MoreDateEntity day6 = new MoreDateEntity(DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis() + 432000000L)), false);
        MoreDateEntity day7 = new MoreDateEntity(DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis() + 518400000L)), false);
        entities.add(recentThreeDays);
        entities.add(today);
        entities.add(tomorrow);
        entities.add(dayAfterTomorrow);
        entities.add(day4);
        entities.add(day5);
        entities.add(day6);
        entities.add(day7);

        // sortType from the page selects the matching entry; a value of 8 or more leaves none
        // selected.
        if (sortType < entities.size()) {
            entities.get(sortType).setSelected(true);
        }
        RouteOrderMoreDateDialog dialog = RouteOrderMoreDateDialog.newInstance(entities);
        dialog.setDateListener(new RouteOrderMoreDateDialog.OnMoreDateSelectedListener() {
            @Override
            public void onMoreDateSelected(int index, String orderItemName) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{index, orderItemName}, this, changeQuickRedirect, false, 6122, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // routeType is 1 for a route of type 7, 2 for any other route and 0 with no route,
                // the same scheme the sort listener uses.
                int routeType = 0;
                if (getCurrentRoute() != null) {
                    routeType = getCurrentRoute().getType() == 7L ? 1 : 2;
                }
                // The index passed to tracking and to the page is the dialog's own position, so 0
                // here means the recent-three-days entry.
                DriverTrack.trackEndOrderSortingIndex(index,
                        routeType,
                        routeTypeToSortCode(currentRoute));

                Map<String, Object> param = new HashMap<>();
                param.put("sortDataType", index);
                if (isSortDateTestEnabled()) {
                    // Keeps the text before the first "(": "X(Y)" becomes "X"; a name without "("
                    // is sent whole.
                    param.put("sortDataText", orderItemName.contains("(") ? orderItemName.substring(0, orderItemName.indexOf("(")) : orderItemName);
                }
                sendEvent(EVENT_ORDER_REFRESH, param);
            }
        });
        // Shown under the tag "RouteOrderDateDialog", the same tag showDateDialog uses.
        dialog.show(getSupportFragmentManager(), "RouteOrderDateDialog");
    }

    private void showSortTypeDialog(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 6090, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        // Type 7 counts as temporary; with no route the dialog opens in the non-temporary mode
        // (second argument 0).
        boolean isTemporary = false;
        if (currentRoute != null) {
            isTemporary = currentRoute.getType() == 7L;
        }

        // findRouterSortType turns the page's index into the preselected RouteOrderSortType for
        // that mode.
        RouteOrderSortTypeDialog dialog = RouteOrderSortTypeDialog.newInstance(RouteOrderSortType.findRouterSortType(isTemporary, index), isTemporary ? 1 : 0);
        dialog.setSortTypeListener(type -> {
            if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6118, new Class[]{RouteOrderSortType.class}, Void.TYPE).isSupported) {
                return;
            }

            int routeType = 0;
            if (currentRoute != null) {
                routeType = currentRoute.getType() == 7L ? 1 : 2;
            }
            DriverTrack.trackRouteSortingClick(getContext(), type, routeType, routeTypeToSortCode(currentRoute));

            Map<String, Object> param = new HashMap<>();
            // The page receives the numeric code of the chosen type, not the dialog index.
            param.put("sortType", type.getCodeInt());
            sendEvent(EVENT_ORDER_REFRESH, param);
        });
        dialog.show(getSupportFragmentManager(), "RouteOrderSortTypeDialog");
    }

    private void showDateDialog(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 6091, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        // Three labels, today and the next two days (86400000 and 172800000 ms ahead); index
        // preselects one of them.
        RouteOrderDateDialog dialog = RouteOrderDateDialog.newInstance(index,
                DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis())),
                DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis() + 86400000L)),
                DateUtils2.formatDayWeekdayShort(DateUtils2.formatChineseDateTimeFromMillis(Calendar.getInstance().getTimeInMillis() + 172800000L))
        );
        dialog.setSortSelectedListener(new RouteOrderDateDialog.OnSortSelectedListener() {
            @Override
            public void onSortSelected(int index, String orderItemName) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{index, orderItemName}, this, changeQuickRedirect, false, 6121, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                int routeType = 0;
                if (getCurrentRoute() != null) {
                    routeType = getCurrentRoute().getType() == 7L ? 1 : 2;
                }
                DriverTrack.trackEndOrderSortingIndex(index,
                        routeType,
                        routeTypeToSortCode(currentRoute));

                // Same payload shape as the more-date listener, so the page handles both dialogs
                // through sortDataType and optional sortDataText.
                Map<String, Object> param = new HashMap<>();
                param.put("sortDataType", index);
                if (isSortDateTestEnabled()) {
                    param.put("sortDataText", orderItemName.contains("(") ? orderItemName.substring(0, orderItemName.indexOf("(")) : orderItemName);
                }
                sendEvent(EVENT_ORDER_REFRESH, param);
            }
        });
        dialog.show(getSupportFragmentManager(), "RouteOrderDateDialog");
    }

    /**
     * Static accessor so listener code can read the shared route.
     */
    public static UsualRouteEntity getCurrentRoute() {
        return currentRoute;
    }

    private boolean shouldShowAutoBidGuide() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6110, new Class[]{}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // guided means auto bidding is already on for this route (state 1), which suppresses the
        // guide.
        boolean guided = currentRoute != null && currentRoute.getAuto_bidding_state() == 1;
        // Type 7 routes check the forbid_inter flag, every other route, or no route, checks
        // forbid_inner; both then read the same start-time key. autoBidGuideVM must already exist,
        // which initViewModels ensures before any back press.
        if (currentRoute != null && currentRoute.getType() == 7L) {
            if (AppPreferences.getInstance().readCachedBoolean("sp_dvr_autobid_forbid_inter", false)
                    || guided || autoBidGuideVM.getGuideInfo().getValue() == null) {
                return false;
            }

            long startTime = AppPreferences.getInstance().readCachedLong("sp_dvr_autobid_guide_time_usual", 0L);
            // A stored time of 0 means no wait; otherwise the guide waits until the current time
            // reaches it. Example: stored 5000 and now 4000 gives false; now 5000 gives true.
            return startTime == 0 || TimeUtils.currentMillis() >= startTime;
        } else {
            if (AppPreferences.getInstance().readCachedBoolean("sp_dvr_autobid_forbid_inner", false)
                    || guided || autoBidGuideVM.getGuideInfo().getValue() == null) {
                return false;
            }
            long startTime = AppPreferences.getInstance().readCachedLong("sp_dvr_autobid_guide_time_usual", 0L);
            return startTime == 0 || TimeUtils.currentMillis() >= startTime;
        }
    }

    private void checkNpsSurvey() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6094, new Class[]{}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Route type 1 uses NPS source 6, type 2 uses source 7, each only if NPSUtil enables that
        // source; other types or no route show nothing. The dialog data is resolved by the
        // provider registered in onCreate.
        if (currentRoute != null) {
            switch (currentRoute.getUsual_route_type()) {
                case 1:
                    if (NPSUtil.isSourceEnabled(6)) {
                        DialogProviders.activityProvider(this).show(
                                new NPSSurveyDialogData(6));
                    }
                    break;
                case 2:
                    if (NPSUtil.isSourceEnabled(7)) {
                        DialogProviders.activityProvider(this).show(
                                new NPSSurveyDialogData(7));
                    }
                    break;
            }
        }
    }

    public static int getCurrentPushState() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 6099, new Class[]{}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // -1 signals that no route is loaded.
        return currentRoute == null ? -1 : currentRoute.getPush_state();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing wraps the whole method, and the early-return path closes the trace too, so start
        // and end stay paired.
        ActivityInfo.startTraceActivity(ThreshDUsualActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6086, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(ThreshDUsualActivity.class.getName());
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColorRes(this, R.color.usual_route_status_bar);
        // View models must exist before parseIntentExtras, which writes driverUsualVM.viewType and
        // calls autoBidGuideVM.fetchGuideInfo.
        initViewModels();
        parseIntentExtras();
        // Registered before the page can send "CheckNPSDialog", so checkNpsSurvey finds a provider
        // for NPSSurveyDialogData.
        DialogProviders.activityProvider(this)
                .register(NPSSurveyDialogData.class, new NpsSurveyDialogProvider())
                .register(DEcoModeGuideDialogData.class, new EcoModeGuidePresenter());
        // Paired with BusDispatcher.postSubscribed(this) in onDestroy.
        BusDispatcher.postLocal(this);
        // Dispatches page events by name; every handled or unknown event returns null to the page
        // unless the call is proxied.
        registerEvent((event, params) -> {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, params}, this, changeQuickRedirect, false, 6119, new Class[]{String.class, Map.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }

            switch (event) {
                case "back":
                    onBackPressed();
                    break;
                case "message":
                    ThreshMessageBoxActivity.start(ThreshDUsualActivity.this, 2);
                    break;
                case "sort":
                    // params.get("index") is cast and unboxed, so params must be non-null and hold
                    // an Integer under "index", or a ClassCastException or NullPointerException is
                    // thrown.
                    showSortTypeDialog((int) params.get("index"));
                    break;
                case "sort_data":
                    int index = (int) params.get("index");
                    // The experiment decides which date dialog opens; both send the same
                    // EVENT_ORDER_REFRESH shape back.
                    if (isMoreDateTestEnabled()) {
                        showMoreDateDialog(index);
                    } else {
                        showDateDialog(index);
                    }
                    break;
                case "DriverQualificationCheck":
                    new DriverVerifyDialogHelper().attachActivity(this);
                    break;
                case "FaceDetection":
                    FaceDetectionActivity.start(ThreshDUsualActivity.this, new TakeAutoOrderEvent());
                    break;
                case "CheckNPSDialog":
                    checkNpsSurvey();
                    break;
                case "CancelAutoBiddingSuccess":
                // Both success events fall through to the same post, so listeners elsewhere see
                // one AutoBiddingChangedEvent per change.
                case "PostAutoBiddingSuccess":
                    BusDispatcher.postToBus(new AutoBiddingChangedEvent());
                    break;
                case "showOrGoneRedOpen":
                    sendBindWxEvent();
                    break;
                case "ShowEcoPop":
                    // Shows the eco guide at most once per user while eco mode is non-zero; the
                    // flag is written before showing, so a second event will not reopen it.
                    if (UserManager.getDriverEcoMode() != 0 && !(boolean) MKUtils.INSTANCE.getUserValueOrDefault("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", false)) {
                        MKUtils.INSTANCE.encodeForUser("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", true);
                        DEcoModeGuideDialog.newInstance().show(getSupportFragmentManager(), DEcoModeGuideDialog.class.getSimpleName());
                    }
                    break;
                case "colletOrderList":
                    if (params != null) {
                        // Missing keys keep "-1". Long.parseLong needs numeric strings, so a
                        // non-numeric id throws NumberFormatException. Example: only
                        // usual_route_id "12" starts the collection page with 12 and -1.
                        String temporartyRouteId = "-1";
                        String normalRouteId = "-1";
                        if (params.containsKey("temporary_route_id")) {
                            temporartyRouteId = (String) params.get("temporary_route_id");
                        }
                        if (params.containsKey("usual_route_id")) {
                            normalRouteId = (String) params.get("usual_route_id");
                        }
                        DriverCollectionOrderActivity.start(this, Long.parseLong(normalRouteId),
                                Long.parseLong(temporartyRouteId), (String) params.get("from_page"));
                    }
                    break;
                case "setUsualRoute":
                    if (params != null) {
                        // The route JSON from the page replaces the shared currentRoute that
                        // tracking, dialogs and the back flow read.
                        UsualRouteEntity routerEntity = JsonUtils.fromJsonLogged((String) params.get("route"), UsualRouteEntity.class);
                        currentRoute = routerEntity;
                    }
                    break;
            }

            return null;
        });
        ActivityInfo.endTraceActivity(ThreshDUsualActivity.class.getName());
    }

    private void initViewModels() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6089, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Providers scoped to this activity, so each call returns the same view model instance
        // across configuration changes.
        driverUsualVM = new ViewModelProvider(this).get(ThreshDriverUsualVM.class);
        autoBidGuideVM = new ViewModelProvider(this).get(DriverAutoBidGuideVM.class);
        faceCheckVM = new ViewModelProvider(this).get(FaceCheckVM.class);
    }

    private void parseIntentExtras() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6088, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when the extra is absent, which clears
            // currentRoute and skips the viewType and guide setup below.
            currentRoute = (UsualRouteEntity) intent.getSerializableExtra(EXTRA_ROUTE_ENTITY);
            if (currentRoute != null) {
                // usual_route_type 1, 2 and any other value give viewType 3, 4 and 5.
                if (currentRoute.getUsual_route_type() == 1) {
                    driverUsualVM.viewType = 3;
                } else if (currentRoute.getUsual_route_type() == 2) {
                    driverUsualVM.viewType = 4;
                } else {
                    driverUsualVM.viewType = 5;
                }
                // Loads the guide info that shouldShowAutoBidGuide later requires to be non-null.
                autoBidGuideVM.fetchGuideInfo(currentRoute.getUsual_route_type());
            }
        }
        driverUsualVM.setRouteTag(getIntent().getStringExtra("from_type"));
        // The "pushRide_notValid" tag shows a long toast saying the order has expired and others
        // were recommended.
        if ("pushRide_notValid".equals(driverUsualVM.getRouteTag())) {
            ToastUtil.showLongToast("订单已失效，为你推荐了其他订单");
        }
    }

    private HashMap<String, Object> buildCancelResult(long bidId, int source) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bidId, source}, this, changeQuickRedirect, false, 6109, new Class[]{Long.TYPE, Integer.TYPE}, HashMap.class);
            if (proxyResult.isSupported) {
                return (HashMap) proxyResult.result;
            }
        }
        // Same shape the inline cancel branch in onActivityResult builds: id as a string, result
        // 0, and the source type.
        Map<String, Object> params = new HashMap<>();
        params.put("autoBiddingId", String.valueOf(bidId));
        params.put("result", 0);
        params.put("sourceType", source);
        return (HashMap<String, Object>) params;
    }

    private HashMap<String, Object> buildAutoBidResult(long bidId, Intent data) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bidId, data}, this, changeQuickRedirect, false, 6108, new Class[]{long.class, Intent.class}, HashMap.class);
            if (proxyResult.isSupported) {
                return (HashMap) proxyResult.result;
            }
        }
        // Every extra falls back to 0 when absent except result_cash_coupon, which falls back to
        // 1.
        int timeFrame = data.getIntExtra("result_time_frame", 0);
        int source = data.getIntExtra("result_source_type", 0);
        long routeId = currentRoute == null ? 0 : currentRoute.getUsual_route_id();
        int gradeScope = data.getIntExtra("result_match_percent", 0);
        int passengerCount = data.getIntExtra("result_seat_count", 0);
        int sameWaysPassenger = data.getIntExtra("result_has_same_way_friends", 0);
        int bodyUncomfort = data.getIntExtra("result_has_body_discomfort", 0);
        int departureScope = data.getIntExtra("result_start_distance", 0);
        int destinationScope = data.getIntExtra("result_end_distance", 0);
        int isMainOrder = data.getIntExtra("result_order_preference", 0);
        String planStartTime = data.getStringExtra("result_plan_start_time");
        int expresswayPrefer = data.getIntExtra("result_high_way_fee_preference", 0);
        int actualTimeFrame = data.getIntExtra("result_time_frame", 0);
        int extraSubsidyAmount = data.getIntExtra("result_cash_coupon", 1);
        String timeRange = data.getStringExtra("result_validate_trip_start_time");

        // Both POIs and their cities must be present; otherwise the method returns null and the
        // page receives a null map.
        if (currentRoute != null && currentRoute.getStart_poi() != null && currentRoute.getStart_poi().getCity() != null
                && currentRoute.getEnd_poi() != null && currentRoute.getEnd_poi().getCity() != null) {
            // Arguments are positional and must match PostAutoBiddingParams' constructor order.
            // The route id is passed only when usual_route_type is neither 1 nor 2. Colons are
            // stripped from the plan time ("08:30" becomes "0830", null becomes ""), and distances
            // are multiplied by 1000 (3 becomes 3000).
            PostAutoBiddingParams params = new PostAutoBiddingParams(UserManager.getCid(), bidId, 1
                    , currentRoute.getUsual_route_type() != 1 && currentRoute.getUsual_route_type() != 2 ? Long.valueOf(routeId) : (Long) null
                    , currentRoute.getUsual_route_type()
                    , planStartTime != null ? planStartTime.replace(":", "") : ""
                    , timeRange
                    , passengerCount
                    , currentRoute.getStart_poi().getLatitude(), currentRoute.getStart_poi().getLongitude(), currentRoute.getStart_poi().getCity().getId()
                    , currentRoute.getEnd_poi().getLatitude(), currentRoute.getEnd_poi().getLongitude(), currentRoute.getEnd_poi().getCity().getId()
                    , sameWaysPassenger
                    , bodyUncomfort
                    , timeFrame
                    , isMainOrder
                    , gradeScope
                    , null
                    , departureScope * 1000, destinationScope * 1000, null
                    , actualTimeFrame, null, null,
                    extraSubsidyAmount);

            Map<String, Object> params1 = new HashMap<>();
            params1.put("result", 1);
            params1.put("sourceType", source);
            params1.put("postParams", JsonUtils.toJson(params));
            return (HashMap<String, Object>) params1;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 6107, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Request 204 carries auto-bidding results; every other request code is forwarded to
        // attached CommonPayFragment instances.
        if (requestCode == 204) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // threshAuto results carry ready-made PostAutoBiddingParams; other results
                    // carry loose extras that buildAutoBidResult assembles.
                    if (bundle.getBoolean("threshAuto", false)) {
                        int source = data.getIntExtra("result_source_type", 0);
                        // 0 is Activity.RESULT_CANCELED; in this branch any code other than 0 or
                        // RESULT_OK sends nothing.
                        if (resultCode == 0) {
                            //取消竞价
                            long bidId = bundle.getLong("result_auto_bidding_id", 0);
                            Map<String, Object> params = new HashMap<>(3);
                            params.put("autoBiddingId", String.valueOf(bidId));
                            params.put("result", 0);
                            params.put("sourceType", source);
                            sendEvent("AutoBiddingBack", params);
                        } else if (resultCode == RESULT_OK) {
                            PostAutoBiddingParams params = (PostAutoBiddingParams) bundle.getSerializable("PostAutoBiddingParams");
                            // Without serialized params the success is dropped and no face check
                            // runs.
                            if (params == null) {
                                return;
                            }
                            Map<String, Object> iBundle = new HashMap<>(3);
                            iBundle.put("result", 1);
                            iBundle.put("sourceType", source);
                            iBundle.put("postParams", JsonUtils.toJson(params));
                            sendEvent("AutoBiddingBack", iBundle);
                            if (faceCheckVM != null) {
                                // Face check mode is 1 for a type 7 route and 0 otherwise,
                                // including when no route is loaded.
                                faceCheckVM.checkFace(ThreshDUsualActivity.this, currentRoute != null && currentRoute.getType() == 7L ? 1 : 0);
                            }
                        }

                    } else {
                        long bidId = bundle.getLong("result_auto_bidding_id", 0);
                        int source = data.getIntExtra("result_source_type", 0);
                        // Here every non-zero code, not only RESULT_OK, is treated as a success.
                        if (resultCode == 0) {
                            sendEvent("AutoBiddingBack", buildCancelResult(bidId, source));
                        } else {
                            sendEvent("AutoBiddingBack", buildAutoBidResult(bidId, data));
                        }
                    }

                }
            }
        } else {
            // Only fragments of type CommonPayFragment receive the forwarded result.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof CommonPayFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void showAutoBidGuideDialog(GetAutoBiddingGuideInfoResp guideResp) {
        if (PatchProxy.proxy(new Object[]{guideResp}, this, changeQuickRedirect, false, 6111, new Class[]{GetAutoBiddingGuideInfoResp.class}, Void.TYPE).isSupported) {
            return;
        }

        boolean isIntercity = currentRoute != null && currentRoute.getType() == 7L;
        int trackIndex;
        int index;
        // viewType 3, 4 and anything else give popup index 1, 2, 3 and tracking index 2, 3, 4.
        switch (driverUsualVM.viewType) {
            case 3:
                index = 1;
                trackIndex = 2;
                break;
            case 4:
                index = 2;
                trackIndex = 3;
                break;
            default:
                index = 3;
                trackIndex = 4;
        }
        AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = PushDialogFactory.createAutoBiddingGuideDialog(guideResp);
        // Cancel tracks action 2 and leaves through super.onBackPressed, bypassing this class's
        // onBackPressed so the guide is not shown again.
        builder.setCancelClickListener((View.OnClickListener) v -> {
            if (PatchProxy.proxy(new Object[]{trackIndex, (byte) (isIntercity ? 1 : 0), dialog, v}, this, changeQuickRedirect, false, 6116, new Class[]{int.class, boolean.class, AlertDialog.class, View.class}, Void.TYPE).isSupported) {
                return;
            }

            DriverTrack.trackAutoBidPopupClick(ThreshDUsualActivity.this, trackIndex, isIntercity ? 1 : 0, 2);
            dialog.dismissAllowingStateLoss();
            super.onBackPressed();
        }).setConfirmClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{trackIndex, (byte) (isIntercity ? 1 : 0), dialog, v}, this, changeQuickRedirect, false, 6115, new Class[]{int.class, boolean.class, AlertDialog.class, View.class}, Void.TYPE).isSupported) {
                return;
            }

            DriverTrack.trackAutoBidPopupClick(ThreshDUsualActivity.this, trackIndex, isIntercity ? 1 : 0, 1);
            Map<String, Object> param = new HashMap<>();
            param.put("sourceType", 1);
            sendEvent("AutoBiddingJump", param);
            dialog.dismissAllowingStateLoss();
        });
        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        // Called after show with the popup index from the viewType mapping.
        autoBidGuideVM.showBidPopwindow(index);
        DriverTrack.trackAutoBidPopupView(this, trackIndex, isIntercity ? 1 : 0);
    }


    /**
     * 返回时先按需弹出微信通知或自动抢单引导
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Order matters: the notification comes first, and its callback calls onBackPressed again
        // so the guide or exit can follow.
        if (WechatNotifyRoute.shouldPushWechatNotify()) {
            int type = routeTypeToDialogType(currentRoute);
            WechatNotifyHelper.showWechatNotification(this, 1, type, () -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6117, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                onBackPressed();
            });
        } else if (shouldShowAutoBidGuide()) {
            showAutoBidGuideDialog(autoBidGuideVM.getGuideInfo().getValue());
        } else {
            super.onBackPressed();
        }

        // Runs on every call, whichever branch above was taken.
        DriverTrack.trackOrderPageBackClick(this, driverUsualVM.viewType);
    }

    private int routeTypeToDialogType(UsualRouteEntity type) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6112, new Class[]{UsualRouteEntity.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // usual_route_type 1, 2, 3 give 2, 3, 1; a null route or any other type gives 0. This
        // differs from routeTypeToSortCode for type 3.
        if (type != null) {
            switch (type.getUsual_route_type()) {
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 1;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
        // Drops cached coupon selections registered under this activity.
        DCouponSelectCacheUtil.Companion.getInstance().removeBySource(this);
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(ThreshDUsualActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6102, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(ThreshDUsualActivity.class.getName());
            return;
        }
        super.onResume();
        // Each resume refreshes the Wx marker state and asks the page to reload with null params,
        // so returning from another screen shows fresh data.
        sendBindWxEvent();
        sendEvent("needRefreshData", null);
        ActivityInfo.endResumeTrace(ThreshDUsualActivity.class.getName());
    }

    @Override
    public void onStop() {
        // Tracing runs before the proxy guard, so it happens even when the body is skipped.
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();

        DiDaApplicationLike.getCurrentActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 6087, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // setIntent must come first so parseIntentExtras and the getIntent calls below read the
        // new intent.
        setIntent(intent);
        parseIntentExtras();
        // This local shadows the static field; it reads the same extra only to build the JSON for
        // the page.
        UsualRouteEntity currentRoute = null;
        if (getIntent() != null) {
            currentRoute = (UsualRouteEntity) getIntent().getSerializableExtra(EXTRA_ROUTE_ENTITY);
        }
        String usualRouteEntity = "";
        if (currentRoute != null) {
            usualRouteEntity = JsonUtils.toJson(currentRoute);
        }
        // An absent entity is sent as an empty string; formType may be null when the new intent
        // lacks the extra.
        Map<String, Object> param = new HashMap<>();
        param.put("usualRouteEntity", usualRouteEntity);
        param.put("formType", getIntent().getStringExtra(EXTRA_FROM_TYPE));
        onNewIntent(param);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouteChangeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6097, new Class[]{RouteChangeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        // Action 1 swaps in the new route when one is given and queues a toast that orders were
        // searched again; action 2 closes the page when its route id matches the current route;
        // other actions are ignored.
        if (event.getAction() == 1) {
            if (event.getRoute() != null) {
                currentRoute = event.getRoute();
            }
            ToastQueue.enqueue("已为你重新搜索顺路订单");
        } else if (event.getAction() == 2) {
            if (currentRoute == null) {
                return;
            }
            if (event.getRouteId() == currentRoute.getUsual_route_id()) {
                if (!ThreshDUsualActivity.this.isFinishing()) {
                    ThreshDUsualActivity.this.finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatMsgChangedEvent msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6095, new Class[]{ChatMsgChangedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both message events reach the page as the same IMPush event.
        sendEvent(EVENT_IM_PUSH, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMessageClassEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6096, new Class[]{NewMessageClassEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        sendEvent(EVENT_IM_PUSH, null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponPaySuccessEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6100, new Class[]{CouponPaySuccessEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A successful coupon payment triggers an order refresh with null params.
        sendEvent(EVENT_ORDER_REFRESH, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeAutoOrderEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6101, new Class[]{TakeAutoOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        // The page gets an empty-string payload rather than a map.
        sendEvent(EVENT_FACE_DETECTION_SUCCESS, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder sateEvent) {
        if (PatchProxy.proxy(new Object[]{sateEvent}, this, changeQuickRedirect, false, 6098, new Class[]{IntHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sateEvent == null || currentRoute == null) {
            return;
        }
        // The event's value becomes the push_state that getCurrentPushState returns.
        currentRoute.setPush_state(sateEvent.getValue());
    }

    @Override
    public void finish() {
        super.finish();
        // Tracing is recorded after the base finish completes.
        ActivityInfo.finishActivity(ThreshDUsualActivity.class.getName());
    }

    @Override
    public void onPause() {
        // These lifecycle overrides only bracket the base call with begin and end trace calls.
        ActivityInfo.pauseActivity(ThreshDUsualActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(ThreshDUsualActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(ThreshDUsualActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(ThreshDUsualActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(ThreshDUsualActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(ThreshDUsualActivity.class.getName());
    }
}
