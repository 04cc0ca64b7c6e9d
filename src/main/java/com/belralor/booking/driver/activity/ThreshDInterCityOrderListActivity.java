/*
 * Opens an inter-city order list page that runs in the Thresh script runtime, loaded from bundled
 * assets, and links it to native Android features. The static launch helpers build a route string
 * carrying the start point, destination city and per-user settings. The page calls native code
 * through handleAction. The activity pushes events back into the page with sendEvent when
 * notification permission changes, messages arrive, business-district data updates or the city
 * picker returns. onCreate registers with EventBusHelper and the action handler, and onDestroy
 * undoes both and clears coupon cache entries tied to this activity.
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

import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.dialog.WechatNotifyDialogHelper;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.event.NearBusinessDistrictAllEvent;
import com.belralor.booking.driver.event.NearBusinessDistrictEvent;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.widget.DEcoModeGuideDialog;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NewMessageClassEvent;
import com.belralor.booking.notification.event.RecentMsgChangedEvent;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.StatusBarUtils;
import com.belralor.booking.driver.utils.WechatNotifyHelper;
import storage2.UserPrefs;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * sendEvent, registerEvent and getContext are inherited and are used here to talk to the script
 * page.
 */
public class ThreshDInterCityOrderListActivity extends DidaThreshActivity {

    public String LOG_TAG = "DiDa-" + ThreshDInterCityOrderListActivity.class.getSimpleName();

    public static final String KEY_MAP_START_POINT = "map_start_point";
    public static final String KEY_DESTINATION_CITY_ID = "destination_city_id";
    public static final String KEY_DESTINATION_CITY_NAME = "destination_city_name";
    public static final String KEY_DESTINATION_BAIDU_CITY_ID = "destination_baidu_city_id";
    public static final String EVENT_ORDER_REFRESH = "Order_Refresh";
    public static final String EVENT_NOTIFICATIONS_ENABLE = "Event_Notifications_Enable";
    public static final String EVENT_IM_PUSH = "IMPush";
    public static final String EVENT_REFRESH_BUSINESS = "refreshBusiness";
    /**
     * Static and empty by default; its current value is placed into every route that launchPage
     * builds and is only read in this class.
     */
    public static String businessDistrict = "";

    public static String startPointJson;
    /**
     * Last recorded system notification permission, set in onCreate and compared against on each
     * onResume.
     */
    public boolean notificationsEnabled = false;

    /**
     * Request codes handled directly in onActivityResult; any other code is passed on to
     * CommonPayFragment instances.
     */
    public static final int REQUEST_SELECT_CITY = 1000;

    public static final int REQUEST_QUICK_ORDER = 111;

    /**
     * Seven %s slots filled in order by launchPage; int arguments become decimal text, so a
     * destination id of 131 gives des_city_id=131.
     */
    public static final String DINTER_LIST_ROUTE_TEMPLATE = "thresh/thresh-page?page=DSerachInterListPage&start_point=%s&des_city_id=%s&des_baidu_city_id=%s&city_name=%s&userCid=%s&group_gray=%s&businessDistrict=%s";

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is why
     * the flag is added only in that case.
     */
    public static void launchPage(Context context, MapPointEntity startPoint, int destinationCityId,int destinationCityBaiduId, String destinationCityName, CityStatEntity cityStatEntity){
        Intent intent = new Intent(context, ThreshDInterCityOrderListActivity.class);
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A tracking event is logged on every launch, before the activity starts.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", "ThreshDInterCityOrderListActivity");
        AdTrackUtil.onEvent( context,"ckd_app_activity_push",  params);


        // startPointJson is static, so it holds the start point of the most recent launch from any
        // caller; onActivityResult sends this instance's own start point back to the page.
        startPointJson = GsonUtil.g(startPoint);
        // The page is loaded from bundled assets, and its engine is torn down with the activity.
        // The start point also travels as a Serializable extra so onActivityResult can read it
        // back from getIntent.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("route",
                        String.format(DINTER_LIST_ROUTE_TEMPLATE,
                                startPointJson,
                                destinationCityId,
                                destinationCityBaiduId,
                                destinationCityName,
                                UserManager.getCurrentUserCid(),
                                UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray",0),
                                businessDistrict
                        ))
                .putExtra("destroy_engine_with_activity", true)
                .putExtra(KEY_MAP_START_POINT, startPoint);


        context.startActivity(intent);
    }

    /**
     * When startPoint is null it falls back to the last known location. If there is no location,
     * or latitude or longitude is exactly 0, an empty MapPointEntity is passed instead, so
     * launchPage never receives null.
     */
    public static void launchPageWithLocation(Context context, MapPointEntity startPoint, int destinationCityId,int destinationCityBaiduId, String destinationCityName, CityStatEntity cityStatEntity){
        MapPointEntity startPointTmp = new MapPointEntity();
        if (startPoint != null) {
            startPointTmp = startPoint;
        } else {
            DDLocation ddLocation = LocationManager.getInstance().getLocation();
            if (ddLocation != null && ddLocation.lat != 0 && ddLocation.lng != 0) {
                startPointTmp.setLatitude(ddLocation.getLatitude());
                startPointTmp.setLongitude(ddLocation.getLongitude());
                startPointTmp.setShort_address(ddLocation.getShortAddress());
                startPointTmp.setCityName(ddLocation.cityName);
            }
        }
        launchPage(context, startPointTmp, destinationCityId,destinationCityBaiduId, destinationCityName, cityStatEntity);
    }

    /**
     * Callback registered in onCreate for actions sent by the page. Unknown action names are
     * ignored, params are not read, and the result is always null.
     */
    private String handleAction(String action, Map params) {

        switch (action) {
            case "back":
                // Going through onBackPressed means a page-side back gets the same WeChat prompt
                // and tracking as the system back key.
                onBackPressed();
                break;
            case "message":
                ThreshMessageBoxActivity.start(this, 2);
                break;
            case "ShowEcoPop":
                showEcoModeGuide();
                break;
            case "jumpToSystemPageOpenNotification":
                // Opens this app's system details settings, where notifications can be toggled;
                // onResume reports any change when the user returns.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplication().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                break;
            default:
                break;
        }
        return null;
    }

    public final void showEcoModeGuide() {
        // The flag is written before the dialog is shown, so the guide appears at most once per
        // user even if the dialog is closed at once. It is also skipped when UserManager.getCurrentEcoMode()
        // returns 0.
        if (UserManager.getCurrentEcoMode() == 0 || (boolean) MKUtils.INSTANCE.getUserValueOrDefault("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW",false)){
            return;
        }
        MKUtils.INSTANCE.encodeForUser("SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW", true);

        DEcoModeGuideDialog guideDialog = DEcoModeGuideDialog.newInstance();
        guideDialog.show(getSupportFragmentManager(),
                DEcoModeGuideDialog.class.getSimpleName());
    }

    /**
     * Queries the system each time instead of caching, so callers always get the current
     * permission.
     */
    public final boolean checkNotificationsEnabled() {
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(getContext());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public final void refreshNotificationState() {
        notificationsEnabled = checkNotificationsEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results go through the request-code switch; every other result code is
        // forwarded straight to the pay fragments.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_CITY:
                    if (data != null) {
                        boolean isNothingClose = data.getBooleanExtra("nothing", false);
                        if (!isNothingClose) {
                            int result_city_id = data.getIntExtra("result_city_id", -1);
                            String result_city_name = data.getStringExtra("result_city_name");
                            int result_baidu_city_id = data.getIntExtra("result_baidu_city_id", -1);

                            // The city id defaults to -1 when the extra is absent, so the id must
                            // be present and non-negative with a non-empty name. The Baidu id is
                            // not checked: id 5 with Baidu id -1 is still sent as "-1".
                            if (result_city_id >= 0 && !TextUtils.isEmpty(result_city_name)) {
                                HashMap params = new HashMap();
                                // All values sent to the page are strings; the start point is this
                                // activity's own launch extra, turned back into JSON.
                                params.put(KEY_MAP_START_POINT, GsonUtil.g(getIntent().getSerializableExtra(KEY_MAP_START_POINT)));
                                params.put(KEY_DESTINATION_CITY_ID, "" + result_city_id);
                                params.put(KEY_DESTINATION_CITY_NAME, result_city_name);
                                params.put(KEY_DESTINATION_BAIDU_CITY_ID, "" + result_baidu_city_id);
                                sendEvent("editAreaOnResult", params);
                            }
                        }
                    }
                    break;
                case REQUEST_QUICK_ORDER:
                    // Builds a QuickOrderInfo from the start and end points chosen on the
                    // returning screen and hands it to QuickOrderNavigator with the flag and
                    // numbers given here.
                    QuickOrderInfo info = new QuickOrderInfo();
                    MapPointEntity start = (MapPointEntity) data.getSerializableExtra("select_start");
                    MapPointEntity end = (MapPointEntity) data.getSerializableExtra("select_end");
                    info.setStartAddress(start);
                    info.setEndAddress(end);
                    QuickOrderNavigator.startQuickOrderWithoutCity(this, info, true, 3, 0);
                    break;
                default:
                    // Unmatched request codes are passed to each CommonPayFragment currently
                    // attached, so payment flows started from the page get their results.
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment f : fragments) {
                        if (f instanceof CommonPayFragment) {
                            f.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                    break;
            }
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof CommonPayFragment) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // If the prompt is shown, finish runs as the dialog's callback; otherwise the activity
        // finishes at once.
        if (WechatNotifyHelper.shouldNotifyAllRoute()) {
            WechatNotifyDialogHelper.showWechatNotification(this, 1, 5, this::finish);
        } else {
            finish();
        }
        // Logged whichever branch runs, with type fixed at 6.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", 6);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_orderPage_click_back", hashMap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the @Subscribe handlers stop receiving
        // events once the activity is gone.
        EventBusHelper.unregister(this);
        // Drops coupon selections cached with this activity as their source.
        DCouponSelectCacheUtil.Companion.getInstance().removeBySource(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compared with the state last recorded (in onCreate or an earlier onResume), so returning
        // from the notification settings page reports a changed permission to the page.
        boolean nowNotificationsEnabled = checkNotificationsEnabled();
        if (notificationsEnabled != nowNotificationsEnabled) {
            notificationsEnabled = nowNotificationsEnabled;
            Map<String, Object> params = new HashMap<>();
            // The value sent is read again from the system rather than taken from the field just
            // updated.
            params.put("isNotificationsEnabled", checkNotificationsEnabled());
            sendEvent(EVENT_NOTIFICATIONS_ENABLE, params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must happen before any event arrives, so the @Subscribe handlers below are live for the
        // whole lifetime.
        EventBusHelper.register(this);
        StatusBarUtils.setStatusBarColor2(this, R.color.ve);
        // Sets the baseline that onResume compares against, so the first resume after creation
        // sends no event unless the permission changed meanwhile.
        refreshNotificationState();
        // Routes actions from the page to handleAction.
        registerEvent(this::handleAction);
    }

    /**
     * Any message change triggers IMPush with no params, leaving the page to reload its message
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecentMsgChangedEvent updateEvent) {
        sendEvent(EVENT_IM_PUSH, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMessageClassEvent e) {
        sendEvent(EVENT_IM_PUSH, null);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearBusinessDistrictEvent e) {
        // Events with no city are dropped; otherwise the city goes to the page as JSON under
        // "business".
        if(e!=null && e.getCity()!= null){
            HashMap params = new HashMap();
            params.put("business", GsonUtil.g(e.getCity()));
            sendEvent(EVENT_REFRESH_BUSINESS, params);
        }
    }

    /**
     * Uses the same event name and "business" key as the single-district handler but carries a
     * CityStatEntity, so the page can receive either shape under that key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearBusinessDistrictAllEvent e) {
        if(e!=null && e.getCityStatEntity() != null){
            HashMap params = new HashMap();
            params.put("business", GsonUtil.g(e.getCityStatEntity()));
            sendEvent(EVENT_REFRESH_BUSINESS, params);
        }
    }


}
