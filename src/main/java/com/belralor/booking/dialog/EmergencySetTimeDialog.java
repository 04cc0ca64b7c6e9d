/*
 * Lets the user pick an hour range on two wheels, with all-day and night shortcuts, and hands the
 * result to a TimeSelectListener. The begin wheel lists hours 0 to 23 and the end wheel lists
 * hours 1 to 24. A begin index therefore equals its hour, while an end index is one less than its
 * hour, and every path that reads the end wheel adds 1. setInitialTime must run before the view is
 * created, because onViewCreated reads beginHour and endHour after ButterKnife binds the views.
 * Wheel changes and shortcut clicks all reach highlightPreset, which rewrites the range text and
 * marks the matching shortcut.
 */
package com.belralor.booking.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.me.activity.AutoShareActivity;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.SpannableTextBuilder;

public class EmergencySetTimeDialog extends BaseBottomDialogFragment {
    /**
     * Set through setTimeSelectListener; onDoneClick calls it only when it is non-null.
     */
    public TimeSelectListener callback;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_done)
    TextView tv_done;

    public int beginHour = 0;
    /**
     * Holds the end wheel index, not the hour: setInitialTime stores the hour minus 1.
     */
    public int endHour = 0;
    public ArrayList<String> beginHours,endHours;//紧急配置-时间列表填充
    @BindView(R.id.wheel_begin)
    DidaWheelView wheel_begin;
    @BindView(R.id.wheel_end)
    DidaWheelView wheel_end;
    @BindView(R.id.tv_emergency_set_time_allday)
    TextView tv_emergency_set_time_allday;
    @BindView(R.id.tv_emergency_set_time_night)
    TextView tv_emergency_set_time_night;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_emergency_set_time;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because setupWheelListeners immediately writes to tv_time and
        // the shortcut views.
        ButterKnife.bind(this, view);
        // Listeners are attached before setupWheels supplies the wheel data.
        setupWheelListeners();
        setupWheels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 快捷预设：全天 / 夜间 */
    private static final int PRESET_BEGIN_HOUR_ALLDAY = 0;
    /**
     * Shortcut end values are hours, and the end wheel needs hour minus 1, so all-day selects
     * index 23 and night selects index 5.
     */
    private static final int PRESET_END_HOUR_ALLDAY = 24;
    private static final int PRESET_BEGIN_HOUR_NIGHT = 21;
    private static final int PRESET_END_HOUR_NIGHT = 6;

    /**
     * 初始化滚轮
     */
    public final void setupWheels() {
        beginHours = new ArrayList<>();
        endHours = new ArrayList<>();
        // The loop runs from 0 to 24 inclusive. 0 goes only into beginHours and 24 only into
        // endHours, so each list has 24 items.
        for (int i = 0; i <= 24; i++) {
            String hours = String.valueOf(i);
            if (i < 24) beginHours.add(hours);
            if (i > 0) endHours.add(hours);
        }

        wheel_begin.setData(beginHours);
        wheel_begin.setDefault(beginHour);
        wheel_begin.setUnitString("点", DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(9), DisplayUtils.dpToPx(2));
        wheel_end.setData(endHours);
        wheel_end.setDefault(endHour);
        wheel_end.setUnitString("点", DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(9), DisplayUtils.dpToPx(2));
    }

    /**
     * 设置滚动监听
     */
    public final void setupWheelListeners() {
        // endHour is an index, so 1 is added; without a setInitialTime call the text shows 0 to 1.
        highlightPreset(beginHour, endHour + 1);
        wheel_begin.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelecting(int id, String text) {}
            @Override
            public void onItemSelected(final int id, String text) {
                ((AppCompatActivity)EmergencySetTimeDialog.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The begin id is already an hour; the end wheel's selection is an index,
                        // so 1 is added.
                        updateTimeRange(EmergencySetTimeDialog.this, id, wheel_end.getSelected() + 1);
                    }
                });
            }
        });

        wheel_end.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelecting(int id, String text) {}
            @Override
            public void onItemSelected(final int id, String text) {
                ((AppCompatActivity)EmergencySetTimeDialog.this.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here id comes from the end wheel and becomes an hour by adding 1, e.g.
                        // index 5 gives 6.
                        updateTimeRange(EmergencySetTimeDialog.this, wheel_begin.getSelected(), id + 1);
                    }
                });
            }
        });
    }

    /**
     * 全天按钮点击：设置 0-24 点并高亮「全天」
     */
    @OnClick(R.id.tv_emergency_set_time_allday)
    public void onAllDayClick() {
        wheel_begin.setDefault(PRESET_BEGIN_HOUR_ALLDAY);
        wheel_end.setDefault(PRESET_END_HOUR_ALLDAY - 1);
        highlightPreset(PRESET_BEGIN_HOUR_ALLDAY, PRESET_END_HOUR_ALLDAY);
    }

    /**
     * 夜间按钮点击：设置 21-6 点并高亮「夜间」
     */
    @OnClick(R.id.tv_emergency_set_time_night)
    public void onNightClick() {
        wheel_begin.setDefault(PRESET_BEGIN_HOUR_NIGHT);
        wheel_end.setDefault(PRESET_END_HOUR_NIGHT - 1);
        // highlightPreset receives hours, so the text reads 21 to 6 even though the end wheel was
        // given index 5.
        highlightPreset(PRESET_BEGIN_HOUR_NIGHT, PRESET_END_HOUR_NIGHT);
    }

    /** 时间范围更新调度，供用户选择时间使用 */
    public static void updateTimeRange(EmergencySetTimeDialog dialog, int beginHour, int endHour) {
        dialog.highlightPreset(beginHour, endHour);
    }

    /**
     * Always refreshes the range text, then bolds and ticks the shortcut whose AutoShareActivity
     * rule matches. isAllDay is checked before isNightOnly, and when neither matches, both
     * shortcuts are cleared.
     */
    public final void highlightPreset(int begin, int end) {
        showTimeText(begin, end);
        if (AutoShareActivity.isAllDay(begin, end)) {
            setPresetSelected(tv_emergency_set_time_allday, true);
            tv_emergency_set_time_allday.setTypeface(Typeface.DEFAULT_BOLD);
            tv_emergency_set_time_allday.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_popup_tick_sel, 0, 0, 0);
            setPresetSelected(tv_emergency_set_time_night, false);
            tv_emergency_set_time_night.setTypeface(Typeface.DEFAULT);
            tv_emergency_set_time_night.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_popup_tick_narmal, 0, 0, 0);
        } else if (AutoShareActivity.isNightOnly(begin, end)) {
            setPresetSelected(tv_emergency_set_time_allday, false);
            tv_emergency_set_time_allday.setTypeface(Typeface.DEFAULT);
            tv_emergency_set_time_allday.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_popup_tick_narmal, 0, 0, 0);
            setPresetSelected(tv_emergency_set_time_night, true);
            tv_emergency_set_time_night.setTypeface(Typeface.DEFAULT_BOLD);
            tv_emergency_set_time_night.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_popup_tick_sel, 0, 0, 0);
        } else {
            setPresetSelected(tv_emergency_set_time_allday, false);
            tv_emergency_set_time_allday.setTypeface(Typeface.DEFAULT);
            tv_emergency_set_time_allday.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_popup_tick_narmal, 0, 0, 0);
            setPresetSelected(tv_emergency_set_time_night, false);
            tv_emergency_set_time_night.setTypeface(Typeface.DEFAULT);
            tv_emergency_set_time_night.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_popup_tick_narmal, 0, 0, 0);
        }
    }

    /**
     * 设置完成按钮状态
     */
    public final void setDoneEnabled(boolean enabled) {
        // Enabled uses public_btn with dark text; disabled uses public_btn_unenable with white
        // text.
        if (enabled) {
            tv_done.setBackgroundResource(R.drawable.public_btn);
            tv_done.setTextColor(getResources().getColor(R.color.color_292D39));
        } else {
            tv_done.setBackgroundResource(R.drawable.public_btn_unenable);
            tv_done.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @OnClick(R.id.tv_done)
    public void onDoneClick() {
        // The callback receives the begin index as the start hour and the end index plus 1 as the
        // end hour, e.g. (21, 6) after the night shortcut.
        this.dismiss();
        if (callback != null) {
            // 传递选中的时间到回调
            callback.onTimeSelected(
                    wheel_begin.getSelected(),
                    wheel_end.getSelected() + 1
            );
        }
    }

    public void setTimeSelectListener(TimeSelectListener callback) {
        // A null argument is ignored, so a listener that has been set cannot be cleared this way.
        if (callback != null) this.callback = callback;
    }

    /**
     * 设置初始时间（需在 show 之前调用）
     * @param beginHour 开始时间（0-23）
     * @param endHour 结束时间（1-24）
     */
    public void setInitialTime(int beginHour, int endHour) {
        // Values outside 0 to 23 for the begin hour and 1 to 24 for the end hour are dropped, and
        // the previous field value stays. For example, setInitialTime(21, 6) stores 21 and index
        // 5.
        if (beginHour >= 0 && beginHour <= 23) {
            this.beginHour = beginHour;
        }
        if (endHour >= 1 && endHour <= 24) {
            this.endHour = endHour - 1; // 转换为索引
        }
    }

    /**
     * 选中/填充配置界面【全天】和【夜间】按钮
     * @param tv 选中的按钮
     * @param isSelect 是否选中。true 选中；false 填充
     */
    public final void setPresetSelected(TextView tv, boolean isSelect) {
        tv.setSelected(isSelect);
    }

    /**
     * 时间转换
     * @param beginHour 开始时间
     * @param endHour 结束时间
     */
    public final void showTimeText(int beginHour, int endHour) {
        // Formatting uses the default locale; the whole range is coloured, and the suffix is
        // appended as plain text.
        final String template = "%d点至%d点";
        final String timeStr = String.format(Locale.getDefault(), template, beginHour, endHour);

        // Returns without drawing when tv_time is not bound.
        if (tv_time == null) return;
        SpannableTextBuilder builder = new SpannableTextBuilder(tv_time.getContext());
        builder.appendColored(timeStr,
                ResourcesCompat.getColor(tv_time.getResources(), R.color.color_FE5101, null));
        builder.appendText(" 可用");
        tv_time.setText(builder.getText());
    }

    /**
     * 时间选择回调接口
     */
    public interface TimeSelectListener {
        /**
         * endHour can be smaller than startHour for a range that passes midnight, as with the
         * night shortcut's 21 and 6.
         */
        void onTimeSelected(int startHour, int endHour);
    }
}
