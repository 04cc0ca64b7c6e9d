/*
 * Hosts a script-driven auto-share page and bridges its events to native screens. launch starts
 * the page from bundled assets and passes the user cid and the passenger flag as page parameters.
 * onCreate registers a callback that opens the emergency contact screen or a time picker. The
 * picker's choice goes back to the page as a "SelectTimeForAutoShare" event, with each time as a
 * four-character hour string.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.dialog.EmergencySetTimeDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.bridge.EventCallBack;
import com.belralor.booking.util.StatusBarUtils;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;

public class ThreshAutoShareActivity extends DidaThreshActivity {
    public  static  final String PAGE_NAME = "AutoSharePage";
    public  static  final String KEY_IS_PSG = "isPsg";
    public static void launch(Context context, boolean isPsg) {
        Intent intent = new Intent(context, ThreshAutoShareActivity.class);
        HashMap<String, Object> param = new HashMap<>();
        param.put("userCid",UserManager.getCid());
        // The passenger flag goes to the page as 1 or 0 and is also passed as the boolean extra
        // KEY_IS_PSG.
        param.put("key_is_psg",isPsg ? 1 : 0);
        // Loads the page from the asset bundle type and asks for the script engine to be destroyed
        // together with this activity.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra(KEY_IS_PSG,isPsg)
                .putExtra("page",PAGE_NAME)
                .putExtra("parameter",param)
                .putExtra("destroy_engine_with_activity",true);
        context.startActivity(intent);
    }

    //12 —— 1200;6——0600
    public final String formatHour(int hour) {
       // More examples: 0 gives "0000" and 23 gives "2300"; only hours 0 to 9 are padded, so
       // negative values stay unpadded.
       return hour >= 0 && hour < 10 ? "0" + hour +"00" : hour+"00";
    }


    public final void showTimePicker(String startTime, String endTime,int type) {
        final EmergencySetTimeDialog timePickerDialog = new EmergencySetTimeDialog();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // Reads the first two characters as the hour, so "0830" gives 8; the initial time is
            // set only when both strings are non-empty.
            int beginHour = Integer.parseInt(startTime.substring(0, 2));
            int endHour = Integer.parseInt(endTime.substring(0, 2));
            timePickerDialog.setInitialTime(beginHour, endHour);
        }
        timePickerDialog.setTimeSelectListener(new EmergencySetTimeDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(int hourStart, int hourEnd) {
                String timeStart = formatHour(hourStart);
                String timeEnd = formatHour(hourEnd);
                Map<String,Object> params = new HashMap<>();
                params.put("startTime",timeStart);
                params.put("endTime",timeEnd);
                // type is passed back unchanged so that the page can match the selection to the
                // setting that asked for it.
                params.put("type",type);
                sendEvent("SelectTimeForAutoShare",params);
            }
        });
        timePickerDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor2(this, R.color.transparent);
        registerEvent(new EventCallBack() {
            @Override
            public @Nullable String callback(@NonNull String event, @Nullable Map<String, Object> params) {
                switch (event) {
                    case "addContact":
                        EmergencyContactPersonalActivity.start(ThreshAutoShareActivity.this,true);
                        break;
                    case "showEmergencySetTime":
                        // The page must send start_time and end_time as strings and type as an
                        // Integer, which the cast unboxes.
                        String beginHour = (String) params.get("start_time");
                        String endHour = (String) params.get("end_time");
                        int type = (int)params.get("type");
                        showTimePicker(beginHour, endHour,type);
                        break;
                }
                // Every event returns null, and events other than the two above are ignored.
                return null;
            }
        });
    }
}
