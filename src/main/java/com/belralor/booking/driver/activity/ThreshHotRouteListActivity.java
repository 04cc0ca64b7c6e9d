/*
 * Hosts the hot-route list page in the Thresh runtime through DidaThreshActivity and relays events
 * between native code and the page. EventBus message events are forwarded to the page as "IMPush",
 * every resume sends "needRefreshData", and page events "sort" and "message" are handled in
 * handleEvent. A sort choice goes through RouteOrderSortTypeDialog and comes back to the page as
 * "Order_Refresh" carrying the numeric sort code. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy; startHotRouteList builds the launch intent.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tortelix.order.service.logic.entity.RouteOrderSortType;
import com.belralor.booking.dialog.RouteOrderSortTypeDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NewMessageClassEvent;
import com.belralor.booking.notification.event.RecentMsgChangedEvent;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.StatusBarUtils;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.tracking.RideTrackEvents;

public class ThreshHotRouteListActivity extends DidaThreshActivity {

    public static final String EVENT_ORDER_REFRESH = "Order_Refresh";
    public static final String EVENT_IM_PUSH = "IMPush";
    public static final int MODE_ROUTE_SORT = 1;
    public static final int MODE_ROUTE_SORT_ALT = 2;
    public static final String PAGE_NAME = "HotRouteListPage";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor2(this, R.color.ve);
        // Paired with the unregister in onDestroy; without it EventBus would keep delivering to,
        // and referencing, a destroyed activity.
        EventBusHelper.register(this);
        registerEvent(this::handleEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Drops the coupon-selection cache entries that were recorded with this activity as their
        // source.
        DCouponSelectCacheUtil.Companion.getInstance().removeBySource(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecentMsgChangedEvent updateEvent) {
        // Only tells the page that messages changed; no message data is sent.
        sendEvent(EVENT_IM_PUSH, null);
    }

    private String handleEvent(String eventName, Map eventParams) {
        switch (eventName) {
            case "sort":
                // "index" must be present as an Integer. A missing value fails when it is unboxed
                // to int, and a value of another type fails the cast.
                showSortDialog((Integer) eventParams.get("index"));
                break;
            case "message": {
                ThreshMessageBoxActivity.start(this, 0);
                break;
            }
        }
        // Every page event gets null back, including names not handled here.
        return null;
    }

    public final void showSortDialog(int mode) {
        // mode only chooses the preselected sort type (looked up with the flag true); the dialog
        // itself is always created with MODE_ROUTE_SORT.
        RouteOrderSortTypeDialog routeOrderSortTypeDialog = RouteOrderSortTypeDialog.newInstance(RouteOrderSortType.findRouterSortType(true, mode), MODE_ROUTE_SORT);
        routeOrderSortTypeDialog.setSortTypeListener(this::refreshBySortType);
        routeOrderSortTypeDialog.show(getSupportFragmentManager(), "RouteOrderSortTypeDialog");
    }

    private void refreshBySortType(RouteOrderSortType sortType) {
        // The click is tracked before the page is told to refresh.
        RideTrackEvents.trackRouteOrderSortClick(getContext(), sortType, 0, 18);
        Map params = new HashMap();
        // The page receives the sort type's integer code, not the enum object.
        params.put("sortType", sortType.getCodeInt());
        sendEvent(EVENT_ORDER_REFRESH, params);
    }

    public static void startHotRouteList(Context context, String couponId, String startAddress, int fromPage) {
        Intent intent = new Intent(context, ThreshHotRouteListActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", "ThreshHotRouteListActivity");
        // An activity-push tracking event naming this page is logged on every launch.
        AdTrackUtil.onEvent(context, "ckd_app_activity_push", params);

        HashMap<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("couponId", couponId);
        parameterMap.put("fromPage", fromPage);
        parameterMap.put("startAddress", startAddress);
        parameterMap.put("userCid", UserManager.getCid());
        // The bundle loads from the assets file type, and the "page" extra selects
        // HotRouteListPage. The parameter map travels as a Serializable HashMap, and the script
        // engine is torn down together with the activity.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", parameterMap)
                .putExtra("page", PAGE_NAME)
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the page reloads its
        // data each time it comes back into view.
        sendEvent("needRefreshData", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMessageClassEvent e) {
        // A new-message event produces the same "IMPush" signal as a recent-message change.
        sendEvent(EVENT_IM_PUSH, null);
    }
}
