/*
 * Hosts the "SecurityLinePage" script page and connects it to device features: `start` packs
 * business identifiers and engine-loading options into the launch intent, and `onCreate` reads the
 * identifiers back and registers a callback for page actions. Location flows one way.
 * `requestLocation` either reports the offline state at once or asks `LocationManager` for a fix.
 * `locationListener` caches the coordinates and pushes a `getCurrentAddress` event to the page.
 * The main-thread `handler` repeats this every 60 seconds while the network is up. Page actions
 * (call police, SMS a contact, dial the security line) are tracked with the business identifiers
 * and trigger an upload of all record data.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.location.listener.LocationUpdateListener;

import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.taxi.widget.TaxiCallPoliceDialog;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.bridge.EventCallBack;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.ResourceUtil;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;

public class ThreshSecurityLineActivity extends DidaThreshActivity {

    public static final String KEY_IS_FROM_PASSENGER = "IS_FROM_PASSENGER";
    public static final String KEY_BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    public static final String KEY_BUSINESS_STATUS = "BUSINESS_STATUS";
    public static final String PAGE_NAME = "SecurityLinePage";

    public boolean isFromPassenger = true;
    public String businessType = "";
    public String businessId = "";
    public String businessStatus = "";

    public String longitude;
    public String latitude;
    public String address;

    /**
     * Builds the launch intent. The four business extras are read back in `onCreate`, and the
     * remaining extras tell the base activity to load the page from the assets bundle. The page
     * receives the user's cid in its `parameter` map, and its engine is torn down together with
     * this activity.
     */
    public static void start(Context context,boolean isFromPassenger,String businessType,String businessId,String businessStatus) {

        Intent intent = new Intent(context, ThreshSecurityLineActivity.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userCid", UserManager.getCid());

        intent.putExtra(KEY_IS_FROM_PASSENGER,isFromPassenger);
        intent.putExtra(KEY_BUSINESS_TYPE,businessType);
        intent.putExtra(KEY_BUSINESS_ID,businessId);
        intent.putExtra(KEY_BUSINESS_STATUS,businessStatus);
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("page", PAGE_NAME)
                .putExtra("parameter", map)
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }


    /**
     * When the network is down, the page gets an immediate `getCurrentAddress` event with a
     * "connect to get your location" message and `isNetworkAvailable` 0, and no fix is requested.
     * Otherwise the answer arrives later through `locationListener`.
     */
    public final void requestLocation() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Map<String, Object> data = new HashMap<>();
            data.put("curAddress", "联网后可获取当前位置");
            data.put("isNetworkAvailable", 0);
            sendEvent("getCurrentAddress", data);
        } else {
            LocationManager.getInstance().requestLocation(locationListener);
        }
    }

    /**
     * Acts as a one-shot listener: after the first usable fix it unregisters itself, so each
     * `requestLocation` call produces at most one `getCurrentAddress` event.
     */
    public LocationUpdateListener locationListener = new LocationUpdateListener() {
        @Override
        public void updateLocation(@Nullable DDLocation ddLocation) {

            // A null fix, or one arriving after destroy, is dropped, and the listener stays
            // registered until a later fix or `onDestroy` removes it.
            if (isDestroyed() || ddLocation == null){
                return;
            }

            // These cached values are what the call-police dialog receives. Until the first fix
            // arrives they are still null.
            longitude = ddLocation.getLongitude();
            latitude = ddLocation.getLatitude();
            address = ddLocation.address;

            Map<String, Object> data = new HashMap<>();
            data.put("curAddress", address);
            data.put("isNetworkAvailable", 1);
            sendEvent("getCurrentAddress", data);

            LocationManager.getInstance().removeLocationCallback(locationListener);

        }
    };
    /**
     * Drives the 60-second refresh. Each message requests a location and re-posts itself, but only
     * while the network is available. One offline tick ends the chain, and it restarts only when
     * `onCreateView` next finds no pending message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (NetworkUtils.isNetworkAvailable(ThreshSecurityLineActivity.this)) {
                requestLocation();
                handler.sendEmptyMessageDelayed(0, 60000);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A missing boolean extra counts as passenger. A missing string extra makes
        // `getStringExtra` return null, which replaces the empty-string defaults.
        isFromPassenger = getIntent().getBooleanExtra(KEY_IS_FROM_PASSENGER, true);
        businessId = getIntent().getStringExtra(KEY_BUSINESS_ID);
        businessType = getIntent().getStringExtra(KEY_BUSINESS_TYPE);
        businessStatus = getIntent().getStringExtra(KEY_BUSINESS_STATUS);

        // Dispatches actions sent from the page. Unknown actions are ignored, and the callback
        // always returns null to the page.
        registerEvent(new EventCallBack() {
            @Nullable
            @Override
            public String callback(@NonNull String action, @Nullable Map<String, Object> data) {
                switch (action){
                    case "clickCallPolice":
                        // The dialog is shown before its location is set, and it gets whatever was
                        // cached last, possibly nulls when no fix has arrived yet.
                        TaxiCallPoliceDialog dialog = new TaxiCallPoliceDialog();
                        dialog.show(getSupportFragmentManager(), TAG);
                        dialog.setLocation(longitude, latitude, address);
                        trackEvent("ckd_base_app_safeCenter_click_call110");
                        RecordManager.getInstance().uploadAllRecordData();
                        break;
                    case "clickRefreshAddress":
                        requestLocation();
                        break;
                    case "sendSmsForHelper": {

                        String contactPhone = (String) data.get("contactPhone");
                        String helpContent = (String) data.get("helpContent");

                        // The `smsto:` URI plus the `sms_body` extra open a messaging app with the
                        // recipient and text prefilled. `resolveActivity` checks that such an app
                        // exists before starting it; if none does, a "cannot send SMS" toast is
                        // shown.
                        Uri smsToUri = Uri.parse("smsto:" + contactPhone);
                        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                        intent.putExtra("sms_body", helpContent);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            ToastUtil.showToastText("暂时无法发送短信");
                        }

                        trackEvent("ckd_base_app_safeCenter_click_sendMessage");
                        RecordManager.getInstance().uploadAllRecordData();
                        break;
                    }
                    case "clickCallSecurityLine":

                        try {
                            // `ACTION_DIAL` only opens the dialer with the number filled in,
                            // without placing the call. Tracking happens only when the start
                            // succeeds, while the record upload below runs either way.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                                    "tel:" + ResourceUtil.getInstance().getStringById(R.string.security_pkg_line_number)));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            trackEvent("ckd_base_app_safeCenter_click_safeLine");
                        } catch (Exception ex) {
                            ToastUtil.showToastText("暂时无法拨打电话");
                        }
                        RecordManager.getInstance().uploadAllRecordData();
                        break;
                    default:
                        break;
                }

                return null;
            }
        });

    }

    /**
     * Sends the event with the order id, status, business type and `type` (1 when opened from the
     * passenger side, 2 otherwise). Any exception is swallowed so tracking never interrupts the
     * action being tracked.
     */
    public final void trackEvent(String eventKey) {

        try {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("order_id", businessId);
            dataMap.put("status", businessStatus);
            dataMap.put("type", isFromPassenger ? 1 : 2);
            dataMap.put("business_type", businessType);
            AdTrackUtil.onEvent(this, eventKey, dataMap);
        } catch (Exception ex) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {

        // `onCreateView` runs for every view inflated through the activity, so the `hasMessages`
        // guard starts the first request and the polling chain only once while a tick is pending.
        if (!handler.hasMessages(0)) {
            requestLocation();

            handler.sendEmptyMessageDelayed(0, 60000);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops both sources of location work so that no listener callback or handler tick reaches
        // a destroyed activity.
        LocationManager.getInstance().removeLocationCallback(locationListener);
        handler.removeMessages(0);
    }
}
