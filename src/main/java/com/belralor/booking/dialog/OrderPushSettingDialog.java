/*
 * A bottom dialog for choosing an hour range with a begin wheel, an end wheel and two preset tabs.
 * Callers set the initial range and a callback before the view is created. onViewCreated binds the
 * views, installs the wheel listeners (which also shows the initial range) and then fills the
 * wheels. Every wheel change or preset goes through applyTimeRange, which updates the tab
 * highlight and summary text and stores selectedStart and selectedEnd. Done dismisses and reports
 * those two stored hours.
 */
package com.belralor.booking.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;

public class OrderPushSettingDialog extends BaseBottomDialogFragment {

    /**
     * Receives the last range applied by applyTimeRange, with the end hour between 1 and 24.
     */
    public interface RangeSelectListener{
        void onRangeSelected(int beginHour, int endHour);
    }


    @BindView(R.id.tv_push_setting_time)
    TextView tv_push_setting_time;

    @BindView(R.id.tv_push_setting_night)
    TextView tv_push_setting_night;

    @BindView(R.id.tv_push_setting_all_day)
    TextView tv_push_setting_all_day;

    @BindView(R.id.wheel_begin)
    DidaWheelView wheel_begin;

    @BindView(R.id.wheel_end)
    DidaWheelView wheel_end;

    @BindView(R.id.tv_done)
    TextView tv_done;


    /**
     * Begin items are "0:00" to "23:00", so a begin index equals its hour. End items always run
     * from the begin hour plus one up to "24:00".
     */
    public ArrayList<String> beginItems;
    public ArrayList<String> endItems;

    public RangeSelectListener callback;
    public static final int NIGHT_START_HOUR = 6;
    public static final int NIGHT_END_HOUR = 23;
    public static final int ALL_DAY_START_HOUR = 0;
    public static final int ALL_DAY_END_HOUR = 24;
    /**
     * Set by setInitialRange. endHour holds the chosen end minus one, which makes endHour -
     * beginHour the end wheel's index.
     */
    public int beginHour = 0;
    public int endHour = 0;
    /**
     * The range most recently passed to applyTimeRange, reported by onDoneClick.
     */
    public int selectedStart = 0;
    public int selectedEnd = 0;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_order_push_setting;
    }


   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Binding must come first, because bindWheelListeners immediately writes to the tab and
      // summary views.
      ButterKnife.bind(this,view);

      bindWheelListeners();
      initWheelData();
   }

   /**
    * Reports the stored range even if no wheel was moved; in that case it is the initial range.
    */
   @OnClick(R.id.tv_done)
    public void onDoneClick(){
        dismiss();
        if (callback != null) {
            callback.onRangeSelected(selectedStart, selectedEnd);
        }
    }
    @OnClick(R.id.icon_close)
    public void onCloseClick(){
        dismiss();
    }
   @OnClick(R.id.tv_push_setting_all_day)
    public void onAllDayClick(){
        // End items become "1:00" to "24:00", so the last index selects "24:00".
        refreshEndItems(ALL_DAY_START_HOUR, ALL_DAY_END_HOUR);
        wheel_begin.setDefault(ALL_DAY_START_HOUR);
        wheel_end.setDefault(endItems.size() - 1);
        applyTimeRange(ALL_DAY_START_HOUR, ALL_DAY_END_HOUR);
    }

    @OnClick(R.id.tv_push_setting_night)
    public void onNightClick(){
        // End items become "7:00" to "24:00" (18 items), so index size-2 = 16 selects "23:00".
        refreshEndItems(NIGHT_START_HOUR, ALL_DAY_END_HOUR);
        wheel_begin.setDefault(NIGHT_START_HOUR);
        wheel_end.setDefault(endItems.size() - 2);
        applyTimeRange(NIGHT_START_HOUR, NIGHT_END_HOUR);
    }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }
   /**
    * Highlights the all-day tab, the preset 6–23 tab, or neither. For a custom range the summary
    * becomes hour text, e.g. (8, 20) gives "8:00-20:00". The range is always stored, whichever
    * branch runs.
    */
   public final void applyTimeRange(int start, int end){
        if (isAllDay(start, end)) {
            setTabSelected(tv_push_setting_all_day,true);
            tv_push_setting_all_day.setTypeface(Typeface.DEFAULT_BOLD);
            setTabSelected(tv_push_setting_night,false);
            tv_push_setting_night.setTypeface(Typeface.DEFAULT);
            tv_push_setting_time.setText("全天");
        } else if (isNight(start, end)) {
            setTabSelected(tv_push_setting_all_day,false);
            tv_push_setting_all_day.setTypeface(Typeface.DEFAULT);
            setTabSelected(tv_push_setting_night,true);
            tv_push_setting_night.setTypeface(Typeface.DEFAULT_BOLD);
            tv_push_setting_time.setText("仅白天");
        } else {
            setTabSelected(tv_push_setting_all_day,false);
            tv_push_setting_all_day.setTypeface(Typeface.DEFAULT);
            setTabSelected(tv_push_setting_night,false);
            tv_push_setting_night.setTypeface(Typeface.DEFAULT);
            tv_push_setting_time.setText(start+":00"+"-"+end+":00");
        }
        selectedStart = start;
        selectedEnd = end;
    }

    public static boolean isAllDay(int start, int end){
        // Also true when start equals end, e.g. (5, 5) is shown as all day.
        return (start == ALL_DAY_START_HOUR && end == ALL_DAY_END_HOUR) || start == end;
    }

    public static boolean isNight(int start, int end){
        return start == NIGHT_START_HOUR && end == NIGHT_END_HOUR;
    }

    /**
     * The end items start after beginHour, so with setInitialRange(8, 20) the list is
     * "9:00"–"24:00". Index 19 - 8 = 11 then selects "20:00".
     */
    public final void initWheelData() {
        beginItems = new ArrayList<>();
        endItems = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            String temp = String.valueOf(i);
            if (i < 24) {
                beginItems.add(temp + ":00");
            }
            if (i > beginHour) {
                endItems.add(temp + ":00");
            }
        }
        wheel_begin.setData(beginItems);
        wheel_begin.setDefault(beginHour);
        wheel_begin.setUnitString("",com.belralor.booking.common.util.DisplayUtils.dpToPx(36), com.belralor.booking.common.util.DisplayUtils.dpToPx(17), com.belralor.booking.common.util.DisplayUtils.dpToPx(2));

        wheel_end.setData(endItems);
        wheel_end.setDefault(endHour - beginHour);
        wheel_end.setUnitString("",com.belralor.booking.common.util.DisplayUtils.dpToPx(36), com.belralor.booking.common.util.DisplayUtils.dpToPx(17), com.belralor.booking.common.util.DisplayUtils.dpToPx(2));
    }

    public final void bindWheelListeners() {
        // endHour + 1 recovers the end passed to setInitialRange, so the labels match the wheels;
        // with no initial range this is (0, 1).
        applyTimeRange(beginHour, endHour+1);
        wheel_begin.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int id, String item) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the current end before the end list is rebuilt; an unparsable hour
                        // counts as 0.
                        String endTemp = wheel_end.getSelectedText();
                        String[] split = endTemp.split(":");

                        int tempEndHour = 0;
                        try {
                            tempEndHour = Integer.parseInt(split[0]);
                        } catch (Exception ignored) {
                        }
                        refreshEndItems(id, ALL_DAY_END_HOUR);
                        // The begin index is its hour. If the old end is no longer after the new
                        // begin, the first end item (begin plus one) is picked. Otherwise the old
                        // end is found in the new list: with end 20 and begin 10, the list is
                        // "11:00"–"24:00" and "20:00" sits at index 9.
                        if (tempEndHour <= id) {
                            wheel_end.setDefault(0);
                        } else {
                            int endIndex = endItems.indexOf(endTemp);
                            wheel_end.setDefault(endIndex);
                        }

                        int end = 0;
                        // Reads the end back after the wheel was reset, so the applied range
                        // matches what the wheel shows.
                        endTemp = wheel_end.getSelectedText();
                        split = endTemp.split(":");
                        try {
                            end = Integer.parseInt(split[0]);
                        } catch (Exception ignored) {
                        }
                        applyTimeRange(id,end);
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {

            }
        });
        wheel_end.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(final int id, final String item) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Takes the end hour from the item text and the begin hour from the begin
                        // wheel's index, which equals its hour.
                        String[] eTemp = item.split(":");
                        int e = 0;
                        try {
                            e = Integer.parseInt(eTemp[0]);
                        } catch (Exception ignored) {
                        }
                        applyTimeRange(wheel_begin.getSelected(),e);
                    }
                });
            }

            @Override
            public void onItemSelecting(int id, String item) {

            }
        });
    }

    /**
     * Fills the end list with begin+1 through end inclusive, e.g. (6, 24) gives "7:00"–"24:00".
     * The list is empty when begin is not below end.
     */
    public final void refreshEndItems(int begin, int end){
        endItems.clear();
        for (int i = begin+1; i <= end; i++) {
            endItems.add(i + ":00");
        }
        wheel_end.refreshData(endItems);
    }

    /**
     * Only takes effect if called before the view is created, since initWheelData reads these
     * fields. Start must be 0–23 and end 1–24; an out-of-range value keeps the field's previous
     * value.
     */
    public void setInitialRange(int start, int end){
        if(start >= ALL_DAY_START_HOUR && start <= ALL_DAY_END_HOUR-1){
            beginHour = start;
        }
        if(end >= ALL_DAY_START_HOUR+1 && end <= ALL_DAY_END_HOUR){
            endHour = end-1;
        }
    }

    /**
     * A null argument is ignored, so any earlier callback stays in place.
     */
    public void setCallback(RangeSelectListener callback){
        if(callback != null)
            this.callback = callback;
    }

    public final void setTabSelected(TextView v, boolean isSelect){
        v.setSelected(isSelect);
    }
}
