/*
 * Runs a safety screen that shows the user's current address and offers four actions: a
 * police-call dialog, dialing a security hotline, an SOS text message to emergency contacts, and a
 * manual location refresh. initView starts a location request when the network is up, and
 * locationListener stores the first non-null fix in longitude, latitude and address, then
 * unregisters itself. handler repeats the request every 60 seconds. Sending the SMS first loads
 * contacts from the server, and every callback composes the message, so it is built even when
 * loading fails. onDestroy removes the location callback and any pending handler messages.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.GetEmergencyContactData;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.taxi.widget.TaxiCallPoliceDialog;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

import app.location.listener.LocationUpdateListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全中心-安全专线
 */
public class SecurityLineActivity extends BaseActivity {
    /**
     * Intent extra keys that launch writes and initView reads back.
     */
    public static final String KEY_IS_FROM_PASSENGER = "IS_FROM_PASSENGER";
    public static final String KEY_BUSINESS_STATUS = "BUSINESS_STATUS";
    public static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    public static final String KEY_BUSINESS_TYPE = "BUSINESS_TYPE";

    /**
     * Read once at class initialization, so later config changes are not seen until the process
     * restarts. Only the value 1 sends launch to ThreshSecurityLineActivity.
     */
    public static int threshOpen = DynamicConfigManager.getInstance().getConfig().getisSecurityLineThreshOpen();

    @BindView(R.id.tvSafetyLineLocation)
    TextView tvSafetyLineLocation;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    /**
     * Null until locationListener receives a fix; the call dialog and the SMS text use whatever
     * value is present at click time.
     */
    public String longitude;
    public String latitude;
    public String address;
    public String smsBody = "";
    /**
     * Either null or a non-empty list: loadEmergencyContacts stores the list only when it has at
     * least one entry, which sendEmergencySms relies on when it trims the trailing separator.
     */
    public List<GetEmergencyContactData> emergencyContacts;
    public boolean isFromPassenger = true;
    public String businessType = "";
    public String businessId = "";
    public String businessStatus = "";

    public static void launch(Context context, boolean isFromPassenger, String type, String businessId, String businessStatus) {
        if (threshOpen == 1) {
            ThreshSecurityLineActivity.start(context, isFromPassenger, type, businessId, businessStatus);
        } else {
            Intent intent = new Intent(context, SecurityLineActivity.class);
            intent.putExtra(KEY_IS_FROM_PASSENGER, isFromPassenger);
            intent.putExtra(KEY_BUSINESS_TYPE, type);
            intent.putExtra(KEY_BUSINESS_ID, businessId);
            intent.putExtra(KEY_BUSINESS_STATUS, businessStatus);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, rootView, true);
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_line;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // getStringExtra returns null for a missing key, so an absent extra replaces the ""
        // defaults above with null; isFromPassenger falls back to true.
        isFromPassenger = getIntent().getBooleanExtra(KEY_IS_FROM_PASSENGER, true);
        businessId = getIntent().getStringExtra(KEY_BUSINESS_ID);
        businessType = getIntent().getStringExtra(KEY_BUSINESS_TYPE);
        businessStatus = getIntent().getStringExtra(KEY_BUSINESS_STATUS);
        // Without network, the refresh icon is shown instead of requesting a location, and tapping
        // it retries through onViewClicked.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ivRefresh.setVisibility(View.VISIBLE);
            tvSafetyLineLocation.setText("联网后可获取当前位置");
        } else {
            startLocation();
        }
        // The first periodic refresh fires 60 s after the screen opens, whether or not the first
        // request was made.
        handler.sendEmptyMessageDelayed(0, 60 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both removals are needed: the listener may still be registered if no fix arrived, and a
        // queued message would otherwise call startLocation and touch the views of a destroyed
        // activity.
        LocationManager.getInstance().removeLocationCallback(locationListener);
        handler.removeMessages(0);
    }

    public final void loadEmergencyContacts() {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        // The request is asynchronous, and all three callbacks end in sendEmergencySms, so the SMS
        // is always composed, with recipients only when the server returned some.
        ChannelHelper.getInstance().getAsync("user/profile/emergency", map,
                new NetClient.ResultCallback<GetEmergencyContactEnty>() {
                    @Override
                    public void onResponse(GetEmergencyContactEnty getEmergencyContactEnty) {
                        if (getEmergencyContactEnty != null) {
                            if (getEmergencyContactEnty.getContact_info() != null && getEmergencyContactEnty.getContact_info().size() > 0) {
                                emergencyContacts = getEmergencyContactEnty.getContact_info();
                            } else {
                                emergencyContacts = null;
                            }
                        } else {
                            emergencyContacts = null;
                        }
                        sendEmergencySms();
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        emergencyContacts = null;
                        sendEmergencySms();
                    }

                    @Override
                    public void onNetError(Exception e) {
                        emergencyContacts = null;
                        sendEmergencySms();
                    }
                });
    }

    /**
     * 发送紧急求助短信
     */
    public final void sendEmergencySms() {
        if (address != null) {
            smsBody = "求助！我在使用「蓝鲸约车」时遇到了危险，需要紧急救援！我的当前位置是「" + address + "」，你可以帮我联系「蓝鲸约车安全专线4001234567」或拨打110报警。";
        } else {
            smsBody = "求助！我在使用「蓝鲸约车」时遇到了危险，需要紧急救援！你可以帮我联系「蓝鲸约车安全专线4001234567」或拨打110报警。";
        }

        String smsTo = "";
        // Example: phones 111 and 222 give "111;222;", which is trimmed to "111;222", so the URI
        // is smsto:111;222. With null contacts the URI is just "smsto:".
        if (emergencyContacts != null) {
            //没有联系人时，短信收件人留空
            for (int i = 0; i < emergencyContacts.size(); i++) {
                smsTo += emergencyContacts.get(i).getContact_phone() + ";";
            }
            smsTo = smsTo.substring(0, smsTo.length() - 1);
        }
        Uri smsToUri = Uri.parse("smsto:" + smsTo);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", smsBody);

        // resolveActivity returns null when no installed app handles smsto, and in that case only
        // a toast is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showToastText("暂时无法发送短信");
        }
    }

    /**
     * 开始定位
     */
    public final void startLocation() {
        // Hides the refresh icon and shows a waiting message until locationListener replaces the
        // text with the address.
        ivRefresh.setVisibility(View.GONE);
        tvSafetyLineLocation.setText("正在获取你的位置信息");
        LocationManager.getInstance().requestLocation(locationListener);
    }

    @OnClick({R.id.ivBack, R.id.viewCallSos, R.id.viewSmsSos, R.id.viewBottomBg, R.id.ivRefresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.viewCallSos:
                // setLocation runs after show and passes the current coordinates, which are null
                // if no fix has arrived yet.
                TaxiCallPoliceDialog taxiCallPathDialog = new TaxiCallPoliceDialog();
                taxiCallPathDialog.show(getSupportFragmentManager(), logTag);
                taxiCallPathDialog.setLocation(longitude, latitude, address);
                trackEvent("ckd_base_app_safeCenter_click_call110");
                RecordManager.getInstance().uploadAllRecordData();
                // 无 break，继续执行刷新位置
            case R.id.ivRefresh:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ivRefresh.setVisibility(View.VISIBLE);
                    tvSafetyLineLocation.setText("联网后可获取当前位置");
                } else {
                    startLocation();
                }
                break;
            case R.id.viewBottomBg:
                try {
                    // ACTION_DIAL only fills in the number in the dialer. If startActivity throws,
                    // a toast is shown and the tracking event below is skipped.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ResourceUtil.getInstance().getStringById(R.string.security_pkg_line_number)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    trackEvent("ckd_base_app_safeCenter_click_safeLine");
                } catch (Exception e) {
                    ToastUtil.showToastText("暂时无法拨打电话");
                }
                break;
            // The contact request runs asynchronously, so the tracking event and record upload
            // here happen before the SMS is composed.
            case R.id.viewSmsSos:
                loadEmergencyContacts();
                trackEvent("ckd_base_app_safeCenter_click_sendMessage");
                RecordManager.getInstance().uploadAllRecordData();
                break;
            default:
                break;
        }
    }

    public LocationUpdateListener locationListener = new LocationUpdateListener() {
        @Override
        public void updateLocation(@Nullable DDLocation location) {
            // A callback that arrives after destruction is ignored so no view is touched, and a
            // null location keeps the listener registered for a later update.
            if (isDestroyed() || location == null) {
                return;
            }
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            address = location.address;
            tvSafetyLineLocation.setText(address);
            // Unregistering after the first fix makes each startLocation call a one-shot request;
            // the handler or the refresh button registers the listener again.
            LocationManager.getInstance().removeLocationCallback(locationListener);
        }
    };
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The 60 s cycle continues only while the network is available. A tick without network
            // neither requests a location nor schedules the next tick, so periodic updates stop,
            // and tapping refresh requests a location without restarting the cycle.
            if (NetworkUtils.isNetworkAvailable(context)) {
                startLocation();
                handler.sendEmptyMessageDelayed(0, 60 * 1000);
            }
        }
    };

    /**
     * Adds order context to each event, with type 1 for a passenger and 2 otherwise. Any exception
     * from tracking is swallowed so the click action goes on unaffected.
     */
    public final void trackEvent(String eventID) {
        try {
            Map<String, Object> valueMapOrder = new HashMap<>();
            valueMapOrder.put("order_id",businessId);
            valueMapOrder.put("status",businessStatus);
            valueMapOrder.put("type",isFromPassenger ? 1 : 2);
            valueMapOrder.put("business_type",businessType);
            AdTrackUtil.onEvent(this, eventID, valueMapOrder);
        } catch (Exception e) {
        }
    }
}
