/*
 * Hosts a script-driven order list page for nearby in-city rides and bridges it to native Android
 * screens. The two static launchers encode the start point, destination area and flags either into
 * a route string or into a parameter map, and also attach them as plain extras that initData reads
 * back. Actions raised by the page arrive in handleThreshEvent and open native dialogs, settings
 * or web pages, while results from child screens, EventBus messages and changes in notification
 * permission are pushed back to the page through sendEvent. The static startPointJson and
 * businessDistrict values are shared by every launch and every instance.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.DInnerCityListTitleMenuDialog;
import com.belralor.booking.dialog.WechatNotifyDialogHelper;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.event.NearBusinessDistrictAllEvent;
import com.belralor.booking.driver.event.NearBusinessDistrictEvent;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.utils.WechatNotifyHelper;
import com.belralor.booking.driver.widget.DEcoModeGuideDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.map.activity.EndPointMapActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NewMessageClassEvent;
import com.belralor.booking.notification.event.RecentMsgChangedEvent;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.StatusBarUtils;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import abtest.flags.AbTestFeatures;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storage2.UserPrefs;

public class ThreshDInnerCityOrderListActivity extends DidaThreshActivity {

    /**
     * Also used as the fragment tag when the title menu dialog is shown.
     */
    public String tag = "DiDa-ThreshDInnerCityOrderListActivity";
    /**
     * Holds nine %s slots filled in order by start(): source type, start point JSON, area type,
     * area name, zone, user cid, group gray flag, ride-list flag (1 or 0) and business district.
     */
    public static final String ROUTE_FORMAT = "thresh/thresh-page?page=DSerachInnerListPage&end_point_list_source_type=%s&map_start_point=%s&des_business_area_type=%s&des_business_area_name=%s&des_zone=%s&userCid=%s&group_gray=%s&isFromRideList=%s&businessDistrict=%s";

    public static final String KEY_DES_BUSINESS_AREA_TYPE = "des_business_area_type";
    public static final String KEY_DES_BUSINESS_AREA_NAME = "des_business_area_name";
    public static final String KEY_DES_ZONE = "des_zone";
    public static final String KEY_IS_FROM_PUSH_RIDE = "isFromPushRide";
    public static final String KEY_ALL_DES = "all_des";
    public static final String KEY_MAP_START_POINT = "map_start_point";
    public static final String KEY_END_POINT_LIST_SOURCE_TYPE = "end_point_list_source_type";
    public static final String KEY_IS_FROM_RIDE_LIST = "isFromRideList";

    public static final String EVENT_ORDER_REFRESH = "Order_Refresh";
    public static final String EVENT_NOTIFICATIONS_ENABLE = "Event_Notifications_Enable";
    public static final String EVENT_NOTIFICATION_SETTING = "notificationSetting";
    public static final String EVENT_IM_PUSH = "IMPush";
    public static final String EVENT_REFRESH_BUSINESS = "refreshBusiness";
    /**
     * The request codes below pick the branch that onActivityResult takes; codes not matched there
     * are handed on to pay fragments.
     */
    public static final int REQUEST_CODE_PUBLISH_ROUTE = 111;

    public static final int  REQUEST_CODE_SELECT_ADDRESS = 113;
    public static final int REQUEST_CODE_SELECT_END_ZONE = 112;

    public static final int REQUEST_CODE_EDIT_AREA = 1010;

    /**
     * Set only from launch extras in initData; startWithParameters always passes false.
     */
    public boolean isFromPushRide;
    public MapPointEntity mapStartPoint;
    /**
     * Zero means the list was not opened from an end-point list; see isFromEndPointList.
     */
    public int endPointListSourceType;

    public static String startPointJson; //搜索所需开始地址
    /**
     * Starts empty and is sent unchanged in every launch and in the edit-area result.
     */
    public static String businessDistrict = "";

    /**
     * Snapshot of notification permission, taken in initData and refreshed in onResume whenever it
     * differs.
     */
    public boolean lastNotificationsEnabled = false;

    public static void start(Context context, int endPointListSourceType, MapPointEntity mapStartPoint, String desZoneCode, int desBusinessAreaType,
                                String desBusinessAreaName, boolean isAllDes, boolean isFromPushRide, boolean isFromRidelist, BusinessStatEntity businessStatEntity) {
        // Launches with a full route string. The same values also go in as separate extras, so
        // initData can read them without parsing the route.
        Intent intent = new Intent(context, ThreshDInnerCityOrderListActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("page", ThreshDInnerCityOrderListActivity.class.getSimpleName());
        AdTrackUtil.onEvent(context, "ckd_app_activity_push", params);


        // This is a static field, so the most recent launch overwrites it for every instance.
        // onActivityResult uses this instance's own start point for the edit-area result.
        startPointJson = GsonUtil.toJson(mapStartPoint);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put(KEY_END_POINT_LIST_SOURCE_TYPE, endPointListSourceType);
        parameters.put(KEY_MAP_START_POINT, startPointJson);
        parameters.put(KEY_DES_BUSINESS_AREA_TYPE, desBusinessAreaType);
        // When isAllDes is true, the caller's area name is replaced by a fixed label, here and in
        // the route string.
        parameters.put(KEY_DES_BUSINESS_AREA_NAME, isAllDes ? "全部目的地" : desBusinessAreaName);
        parameters.put(KEY_IS_FROM_RIDE_LIST, isFromRidelist ? 1 : 0);
        parameters.put(KEY_DES_ZONE, desZoneCode);
        parameters.put("userCid", UserManager.getCid());
        parameters.put("businessDistrict", businessDistrict);

        // The route string is formatted from the same values, with the group gray value read per
        // user and defaulting to 0 when unset.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
            .putExtra("debug_local_ip", "10.10.40.150")
            .putExtra("debug_local_port", "12345")
            .putExtra("route", String.format(ROUTE_FORMAT,
                    endPointListSourceType,
                    startPointJson,
                    desBusinessAreaType,
                    isAllDes ? "全部目的地" : desBusinessAreaName,
                    desZoneCode,
                    UserManager.getCid(),
                UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray", 0),
                    isFromRidelist ? 1 : 0,
                    businessDistrict))
            .putExtra("destroy_engine_with_activity", true)
            .putExtra(KEY_MAP_START_POINT, mapStartPoint)
            .putExtra(KEY_IS_FROM_PUSH_RIDE, isFromPushRide)
            .putExtra(KEY_END_POINT_LIST_SOURCE_TYPE, endPointListSourceType);
        context.startActivity(intent);
    }
    /**
     * Launches with a parameter map instead of a route string, and passes a fixed page name beside
     * it. The map is forwarded as is, and only the start point and source type are pulled out for
     * the native extras.
     */
    public static void startWithParameters(Context context, HashMap<String, Object> parameters) {
        Intent intent = new Intent(context, ThreshDInnerCityOrderListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("page", ThreshDInnerCityOrderListActivity.class.getSimpleName());
        AdTrackUtil.onEvent(context, "ckd_app_activity_push", params);
        MapPointEntity mapStartPoint = null;
        int endPointListSourceType = 0;
        // With a null map the start point stays null and the source type stays 0, and
        // startPointJson keeps whatever an earlier launch stored.
        if(parameters != null){
            if(parameters.containsKey(KEY_MAP_START_POINT)){
                startPointJson = (String) parameters.get(KEY_MAP_START_POINT);
                // An empty JSON string leaves mapStartPoint null, so route publishing later shows
                // a toast instead of opening address selection.
                if(!TextUtils.isEmpty(startPointJson)) {
                    mapStartPoint = GsonUtil.fromJson(startPointJson, MapPointEntity.class);
                }
            }
            if(parameters.containsKey(KEY_END_POINT_LIST_SOURCE_TYPE)) {
                // The map value is unboxed as an Integer to fill the int extra.
                endPointListSourceType = (int)parameters.get(KEY_END_POINT_LIST_SOURCE_TYPE);
            }
        }

        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", parameters)
                .putExtra("page", "DSerachInnerListPage")
                .putExtra("destroy_engine_with_activity", true)
                .putExtra(KEY_MAP_START_POINT, mapStartPoint)
                .putExtra(KEY_IS_FROM_PUSH_RIDE, false)
                .putExtra(KEY_END_POINT_LIST_SOURCE_TYPE, endPointListSourceType);

        context.startActivity(intent);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive and unregistered in onDestroy; the handlers below
        // need it to forward message and district events to the page.
        EventBusHelper.register(this);
        StatusBarUtils.setStatusBarColor2(this, R.color.ve);
        initData();

        // Page actions from the script runtime are routed to handleThreshEvent from here on.
        registerEvent(this::handleThreshEvent);
    }

    /**
     * Rebuilds instance state from the launch extras. Both launchers always put the source type
     * extra, so the unboxing cast has a value to read.
     */
    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.mapStartPoint = (MapPointEntity) intent.getSerializableExtra(KEY_MAP_START_POINT);
            this.endPointListSourceType = (int) intent.getSerializableExtra(KEY_END_POINT_LIST_SOURCE_TYPE);
            this.isFromPushRide = intent.getBooleanExtra(KEY_IS_FROM_PUSH_RIDE, false);
            // Only start() can set this flag, so the expired-order toast never shows for
            // startWithParameters launches.
            if (this.isFromPushRide) {
                ToastUtil.showLongToast("订单已失效，为你推荐了其他订单");
            }
        }

        this.lastNotificationsEnabled = isNotificationsEnabled();
    }

    /**
     * Maps an action name from the page to a native step and always returns null. Action names not
     * listed here are ignored.
     */
    private String handleThreshEvent(String action, Map data) {
        switch (action) {
            case "ShowEcoPop":
                showEcoModeGuide();
                break;
            case "back":
                onBackPressed();
                break;
            case "more":
                // A data value of 1 opens the menu in publish-route mode; any other value, or null
                // data, opens it in normal mode.
                if (data != null && (Integer) data.get("data") == 1) {
                    showTitleMenu(true);
                } else {
                    showTitleMenu(false);
                }
                break;
            case "jumpToSystemPageOpenNotification":
                // Opens the system details screen for this app's package, where notification
                // permission can be turned on; onResume reports the change when the user comes
                // back.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final String PACKAGE_URL_SCHEME = "package";
                intent.setData(Uri.fromParts(PACKAGE_URL_SCHEME, getApplication().getPackageName(), null));
                startActivity(intent);
                break;
            case "jumpToWeb":
                // The payload is an ad JSON string; if it fails to parse into an entity, nothing
                // is opened.
                AdEntityVO adEntityVO = GsonUtil.fromJson((String) data.get("data"), AdEntityVO.class);
                if (adEntityVO != null) {
                    AdTrackUtil.openWebAd(this, adEntityVO);
                }
                break;

        }
        return null;
    }

    /**
     * Shows the eco mode guide at most once per user, and only when eco mode is non-zero. The flag
     * is stored before the dialog shows, so a second ShowEcoPop skips it even if the first dialog
     * was dismissed at once.
     */
    public final void showEcoModeGuide() {
        int ecoMode = UserManager.getDriverEcoMode();
        if (ecoMode != 0) {
            boolean guideClicked = (boolean) MKUtils.INSTANCE.getUserValueOrDefault("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", false);
            if (!guideClicked) {
                MKUtils.INSTANCE.encodeForUser("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", true);
                DEcoModeGuideDialog.newInstance().show(getSupportFragmentManager(), DEcoModeGuideDialog.class.getSimpleName());
            }
        }
    }

    public final boolean isNotificationsEnabled() {
        return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
    }

    public final boolean isFromEndPointList() {
        return endPointListSourceType != 0;
    }

    /**
     * The history order entry in the menu shows only when the dynamic config value equals 1. Each
     * menu callback opens a native screen or tells the page what happened.
     */
    public final void showTitleMenu(boolean isPublishRoute) {
        boolean showHistoryOrder = DynamicConfigManager.getInstance().getConfig().getDriverNearbySearch_OrderMapSearchEnable() == 1;
        DInnerCityListTitleMenuDialog dInnerCityListTitleMenuDialog = DInnerCityListTitleMenuDialog.newInstance(isFromEndPointList(), isPublishRoute, showHistoryOrder);
        dInnerCityListTitleMenuDialog.setMenuActionListener(new DInnerCityListTitleMenuDialog.MenuActionListener() {

            @Override
            public void onNotificationSettingClick() {
                sendEvent(EVENT_NOTIFICATION_SETTING, null);
            }

            @Override
            public void onRoutePublishClick() {
                if (isFromEndPointList()) {
                    // Type 3 marks a tap from an end-point list and type 1 a normal list; for
                    // example, a source type of 2 logs 3.
                    trackSearchOrderClick(3);
                } else {
                    trackSearchOrderClick(1);
                }
                if (mapStartPoint != null) {
                    // The A/B flag chooses between the script address page (request 113) and the
                    // native point picker (request 111); both start from the current start point
                    // with business type 102.
                    if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                        HashMap<String, Object> parameter = new HashMap<>();
                        parameter.put("startLocation", GsonUtil.toJson(mapStartPoint));
                        parameter.put("endLocation", "");
                        parameter.put("jump_tag", 2);
                        parameter.put("business_type", 102);
                        parameter.put("source", 3);
                        parameter.put("placeOrder", 1);
                        ThreshPageRouter.INSTANCE.openPage(ThreshDInnerCityOrderListActivity.this, MapSelectPointActivity.selectAddressPageUrl, REQUEST_CODE_SELECT_ADDRESS, parameter, 0);
                    } else {
                        MapSelectPointActivity.startWithBusinessType(ThreshDInnerCityOrderListActivity.this, mapStartPoint, null, 2, REQUEST_CODE_PUBLISH_ROUTE,
                                102);
                    }
                } else {
                    ToastUtil.showToast("获取不到定位，请稍后再试");
                }


            }

            @Override
            public void onMessageBoxClick() {
                ThreshMessageBoxActivity.start(ThreshDInnerCityOrderListActivity.this, 2);
            }

            @Override
            public void onMapSearchClick() {
                if (isFromEndPointList()) {
                    // From an end-point list the map opens centered on the known start point;
                    // otherwise it opens with defaults.
                    EndPointMapActivity.startWithEndPoint(ThreshDInnerCityOrderListActivity.this, mapStartPoint);
                } else {
                    EndPointMapActivity.start(ThreshDInnerCityOrderListActivity.this);
                }

            }

        });
        dInnerCityListTitleMenuDialog.show(getSupportFragmentManager(), tag);
    }

    public final void trackSearchOrderClick(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_endOrder_click_searchOrder", map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful route publish turns the picked start and end points into a quick order.
        if (requestCode == REQUEST_CODE_PUBLISH_ROUTE) {
            if (resultCode == Activity.RESULT_OK) {
                QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                quickOrderInfo.setStartAddress((MapPointEntity) data.getSerializableExtra("select_start"));
                quickOrderInfo.setEndAddress((MapPointEntity) data.getSerializableExtra("select_end"));
                QuickOrderNavigator.startQuickOrderWithoutCity(this, quickOrderInfo, false, 3, 0);
            }
        } else if (requestCode == REQUEST_CODE_EDIT_AREA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The edit-area result is sent back to the page with every value as a string.
                    // For example, a null business entity gives area type "1" and an empty area
                    // name.
                    BusinessStatEntity businessStatEntity = (BusinessStatEntity) data.getSerializableExtra("des_business");
                    String desId = data.getStringExtra("des_zone");

                    Map params = new HashMap();
                    params.put("map_start_point", GsonUtil.toJson(mapStartPoint));
                    params.put("end_point_list_source_type", String.valueOf(endPointListSourceType));
                    params.put("des_business_area_type", String.valueOf(businessStatEntity != null ? businessStatEntity.getAreaType() : 1));
                    params.put("des_business_area_name", (businessStatEntity == null ? "" : businessStatEntity.getAreaName()));
                    params.put("des_zone", desId);
                    params.put("businessDistrict", businessDistrict);

                    sendEvent("editAreaOnResult", params);
                }
            }
        } else {
            // 其他结果转交给 CommonPayFragment 处理
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof CommonPayFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Both new-message events send the same IMPush action with no data, so the page refreshes its
     * message state either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecentMsgChangedEvent updateEvent) {
        sendEvent(EVENT_IM_PUSH, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMessageClassEvent e) {
        sendEvent(EVENT_IM_PUSH, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current state is sent only when it differs from the last recorded snapshot.
        if (lastNotificationsEnabled != isNotificationsEnabled()) {
            // Example: permission was off at launch, the user turns it on in settings and returns;
            // this sends true once, and later resumes send nothing until it changes again.
            lastNotificationsEnabled = isNotificationsEnabled();
            Map data = new HashMap();
            data.put("isNotificationsEnabled", lastNotificationsEnabled);
            sendEvent(EVENT_NOTIFICATIONS_ENABLE, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When the WeChat prompt applies, finishing is deferred to the dialog callback. The
        // back-tap event is logged in both branches.
        if (WechatNotifyHelper.shouldNotifyAllRoute()) {
            WechatNotifyDialogHelper.showWechatNotification(this, 1, 5, this::finish);
        } else {
            finish();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", 3);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_orderPage_click_back", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Drops coupon selections cached under this activity so they don't outlive it.
        DCouponSelectCacheUtil.Companion.getInstance().removeBySource(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearBusinessDistrictEvent e) {
        // Both district events are sent under the same refreshBusiness action and the same
        // business key; only the serialized entity differs. Events with no entity are ignored.
        if (e != null && e.getBusiness() != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("business", GsonUtil.toJson(e.getBusiness()));
            sendEvent(EVENT_REFRESH_BUSINESS, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearBusinessDistrictAllEvent e) {
        if (e != null && e.getCityStatEntity() != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("business", GsonUtil.toJson(e.getCityStatEntity()));
            sendEvent(EVENT_REFRESH_BUSINESS, data);
        }
    }
}
