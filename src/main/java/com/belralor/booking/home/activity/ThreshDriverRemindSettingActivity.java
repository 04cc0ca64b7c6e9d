/*
 * Opens a script-driven page for a driver's order reminder settings on one route and reacts to
 * events that page raises. startForResult packs user, route and type values into the page's
 * parameter map and launches for a result, and onCreate registers dispatchEvent as the page-event
 * handler. A selectTime event opens a native hour-range dialog and sends the chosen hours back to
 * the page. updateRouteSettingNotification shows a toast, broadcasts the switch state, returns it
 * as the result and closes the screen.
 */
package com.belralor.booking.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.OrderPushSettingDialog;
import com.belralor.booking.driver.event.RemindSettingEvent;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.StatusBarUtils;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;

public class ThreshDriverRemindSettingActivity extends DidaThreshActivity {
    /**
     * Also used as the tag of the time-range dialog fragment.
     */
    public String logTag = "DiDa-ThreshDriverRemindSettingActivity";
    public static final String PAGE_NAME = "DOrderRemindSettingPage";
    /**
     * Name of the event that sends the picked start and end hours back to the page.
     */
    public static final String SELECT_TIME_COMPLETE_EVENT = "selectTimeComplete";

    public static final String USER_CID_KEY = "userCid";
    public static final String ROUTE_ID_KEY = "routeId";
    public static final String ROUTE_TYPE_KEY = "routeType";
    public static final String NEAR_TYPE_KEY = "nearType";
    /**
     * Uses request code 0, so the caller still gets onActivityResult with that code.
     */
    public static void start(Activity context, long routeId, int routeType, int nearType){
        startForResult(context, routeId, routeType, nearType, 0);
    }

    public static void startForResult(Activity context, long routeId, int routeType, int nearType, int requestCode){
        Intent intent = new Intent(context, ThreshDriverRemindSettingActivity.class);
        Map<String,Object> values = new HashMap<>();
        values.put("page", "ThreshDriverRemindSettingActivity");
        AdTrackUtil.onEvent(context, "ckd_app_activity_push", values);

        // Keys must match what the page reads. Values are boxed, so the route id arrives as a Long
        // and both types as Integer.
        HashMap<String, Object> params = new HashMap<>();
        params.put(USER_CID_KEY, UserManager.getCid());
        params.put(ROUTE_ID_KEY, routeId);
        params.put(ROUTE_TYPE_KEY, routeType);
        params.put(NEAR_TYPE_KEY, nearType);
        intent
                /**
                 * 默认： 使用工程中的Jsbundle文件
                 */
                .putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                /**
                 * 调试模式： api手动设置 ip地址
                 */
                .putExtra("debug_local_ip", "10.10.40.150")
                /**
                 * 调试模式： api手动设置 端口
                 */
                .putExtra("debug_local_port", "12345")
                /**
                 * 传入的参数需要 是 HashMap
                 */
                .putExtra("parameter", params)
                /**
                 * 所使用的 框架 page
                 */
                .putExtra("page", PAGE_NAME)
                /**
                 * 在Destroy时，释放 thresh引擎 和 jsi bridge
                 */
                .putExtra("destroy_engine_with_activity", true);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor2(this, R.color.transparent);
        // Every page event is routed, with its name and parameter map, to dispatchEvent.
        registerEvent((name,params)->dispatchEvent(name, params));
    }

    /**
     * Handles only the two event names below; any other name is ignored, and the method always
     * returns null. Numbers are read with (int) casts, so each value must be present and boxed as
     * Integer, or the cast or unboxing throws.
     */
    private String dispatchEvent(String name, Map params){
        switch (name){
            // The page's current range seeds the dialog, and the chosen hours go back to the page
            // only through SELECT_TIME_COMPLETE_EVENT.
            case "selectTime":
                //选择时间区间
                int pushStartTime = (int) params.get("pushStartTime");
                int pushEndTime = (int) params.get("pushEndTime");

                OrderPushSettingDialog dialog = new OrderPushSettingDialog();
                dialog.setInitialRange(pushStartTime, pushEndTime);
                dialog.setCallback(new OrderPushSettingDialog.RangeSelectListener() {
                    @Override
                    public void onRangeSelected(int startHour, int endHour) {
                        HashMap map = new HashMap<>();
                        map.put("pushStartTime", startHour);
                        map.put("pushEndTime", endHour);
                        sendEvent(SELECT_TIME_COMPLETE_EVENT, map);
                    }
                });
                dialog.show(getSupportFragmentManager(), logTag);
                break;
            case "updateRouteSettingNotification":
                int isSwitchOpen = (int) params.get("isSwitchOpen");
                // 0 means the push switch was turned off; any other value is reported as an
                // updated setting.
                ToastUtil.showToastText(isSwitchOpen == 0 ? "订单推送已成功关闭" : "订单推送设置已更新");

                //发送event
                EventBusHelper.post(new RemindSettingEvent(isSwitchOpen));

                //处理主动返回操作
                Intent data = new Intent();
                // The caller of startForResult receives RESULT_OK with isSwitchOpen in the extras,
                // and finish closes the page without the user pressing back.
                data.putExtra("isSwitchOpen", isSwitchOpen);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
        return null;
    }
}
