/*
 * Receives a time range picked in the push-setting dialog and forwards it to the driver reminder
 * settings activity as a "selectTimeComplete" event.
 */
package app.home.callback;

import com.belralor.booking.dialog.OrderPushSettingDialog;
import com.belralor.booking.home.activity.ThreshDriverRemindSettingActivity;

import java.util.HashMap;

/**
 * 摘要：司机提醒设置时间选择
 */
public class RemindSettingListener implements OrderPushSettingDialog.RangeSelectListener {
    private final ThreshDriverRemindSettingActivity activity;

    public RemindSettingListener(ThreshDriverRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeSelected(int from, int to) {
        // The raw HashMap stores from and to as given, boxed to Integer.
        HashMap params = new HashMap<>();

        // 设置推送时间范围
        params.put("pushStartTime", from);
        params.put("pushEndTime", to);

        activity.sendEvent("selectTimeComplete", params);
    }
}
