/*
 * Shows a bottom-sheet date picker with year, month and day wheels that stay between a minimum and
 * a maximum date taken from the arguments, plus an optional long-term toggle. onCreate reads the
 * arguments and sets the starting selection. onCreateView binds the views and calls
 * initPickerViews, which fills the year wheel and then rebuilds the month and day wheels. Choosing
 * a year rebuilds months then days, choosing a month rebuilds days, and each rebuild clamps the
 * selection into the new range. The confirm button dismisses the dialog and passes the selection
 * to the registered listener.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickerDialog extends BaseBottomDialogFragment {
    /**
     * Packs the arguments so they are restored with the fragment. onCreate reads time as
     * hyphen-separated year, month and day, or as the long-term text, and an empty or unparsable
     * value starts at today. The two bounds may come in either order because onCreate swaps them.
     */
    public static DatePickerDialog newInstance(String time, Calendar minDate, Calendar maxDate, boolean descending, boolean showForeverCheck) {
        DatePickerDialog fragment = new DatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TIME, time);
        bundle.putSerializable(KEY_MIN_DATE, minDate);
        bundle.putSerializable(KEY_MAX_DATE, maxDate);
        bundle.putBoolean(KEY_IS_DESC, descending);
        bundle.putBoolean(KEY_IS_SHOW_FOREVER_CHECK, showForeverCheck);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.wheel_year)
    DidaWheelView wheelYear;

    @BindView(R.id.wheel_month)
    DidaWheelView wheelMonth;

    @BindView(R.id.wheel_day)
    DidaWheelView wheelDay;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.iv_long_issue_date)
    ImageView iv_long_issue_date;

    @BindView(R.id.btConfirm)
    TextView btConfirm;

    @BindView(R.id.tv_date_picker_title)
    TextView tvDatePickerTitle;

    @BindView(R.id.ll_part2)
    ViewGroup ll_part2;

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound views.
     */
    private Unbinder unbinder;

    /**
     * Picks the title and confirm label in initPickerViews: 0, 1 and 2 have their own texts, and
     * any other value gives an empty title.
     */
    public int pickerType;

    /**
     * Bounds of the selectable range; after onCreate, minDate is not after maxDate.
     */
    public Calendar minDate;
    public Calendar maxDate;
    /**
     * When true, every wheel lists values from largest to smallest, which changes how a selected
     * value maps to a wheel index.
     */
    public boolean descending;

    /**
     * Labels each wheel currently shows, a number followed by a one-character unit; created in
     * onCreate before any view exists.
     */
    public ArrayList<String> yearItems;
    public ArrayList<String> monthItems;
    public ArrayList<String> dayItems;

    /**
     * Current selection, with month counted from 1 unlike Calendar.MONTH; values are clamped into
     * range as the wheels are rebuilt.
     */
    public int selectedYear = 0;
    public int selectedMonth = 0;
    public int selectedDay = 0;
    /**
     * When true, confirm reports 0, 0, 0 and the summary shows the long-term text instead of the
     * date.
     */
    public boolean longTerm;

    public int todayYear = 0;
    public int todayMonth = 0;
    public int todayDay = 0;

    public boolean showForeverCheck;

    public static final String KEY_TIME = "time";
    public static final String KEY_MIN_DATE = "minDate";
    public static final String KEY_MAX_DATE = "maxDate";
    public static final String KEY_IS_DESC = "is_desc";
    public static final String KEY_IS_SHOW_FOREVER_CHECK = "is_show_forever_check";

    public interface OnDateSelectListener {
        void onDateSelected(int year, int month, int day);
    }

    /**
     * Receives the result in onViewClicked; if it is null, confirming only closes the dialog.
     */
    public OnDateSelectListener dateSelectListener = null;

    /**
     * Rebuilds the month wheel for selectedYear. The range is 1 to 12, except that it starts at
     * minDate's month in minDate's year and ends at maxDate's month in maxDate's year. For
     * example, with minDate in March of the selected year, months run 3 to 12 and a selectedMonth
     * of 1 is raised to 3. The default index is then 0 ascending, or 12 - 3 = 9 descending.
     * Returns early once the views are unbound.
     */
    public final void updateMonthWheel() {
        if (wheelMonth == null) {
            return;
        }
        int minMonth = 1;
        int maxMonth = 12;

        if (selectedYear == minDate.get(Calendar.YEAR)) {
            minMonth = minDate.get(Calendar.MONTH) + 1;
        }
        if (selectedYear == maxDate.get(Calendar.YEAR)) {
            maxMonth = maxDate.get(Calendar.MONTH) + 1;
        }

        int monthCount = maxMonth - minMonth + 1;
        // A full twelve-month list already on screen is left alone; any narrowed range, or a size
        // mismatch such as the empty list on the first call, forces a rebuild.
        if (monthCount != monthItems.size() || monthCount != 12) {
            monthItems.clear();
            int default_item = 0;
            // Clamping comes before the index is computed, or the index could fall outside the
            // list.
            if (selectedMonth < minMonth) {
                selectedMonth = minMonth;
            }

            if (selectedMonth > maxMonth) {
                selectedMonth = maxMonth;
            }

            // The index counts from the top of the list, so descending measures it from maxMonth
            // and ascending from minMonth.
            if (descending) {
                default_item = maxMonth - selectedMonth;
                int i = maxMonth;
                while (i >= minMonth) {
                    monthItems.add(i + "月");
                    i--;
                }
            } else {
                default_item = selectedMonth - minMonth;
                for (int i = minMonth; i <= maxMonth; i++) {
                    monthItems.add(i + "月");
                }
            }
            wheelMonth.refreshData(monthItems);
            wheelMonth.setDefault(default_item);
        }
    }

    /**
     * Rebuilds the day wheel in the same way as the month wheel: 1 to the month's length, narrowed
     * to minDate's or maxDate's day when the selected year and month match that bound. For
     * example, with maxDate on the 10th of the selected month, days run 1 to 10 and a selectedDay
     * of 25 drops to 10. It refreshes the summary text even when the list is unchanged.
     */
    public final void updateDayWheel() {
        if (wheelDay == null) {
            return;
        }
        int daysInMonth = DateUtils2.daysInMonth(selectedYear, selectedMonth);
        int minDay = 1;
        int maxDay = daysInMonth;

        // Calendar.MONTH counts from 0, hence the + 1 before comparing with selectedMonth.
        if (selectedYear == minDate.get(Calendar.YEAR) && selectedMonth == minDate.get(Calendar.MONTH) + 1) {
            minDay = minDate.get(Calendar.DAY_OF_MONTH);
        }
        if (selectedYear == maxDate.get(Calendar.YEAR) && selectedMonth == maxDate.get(Calendar.MONTH) + 1) {
            maxDay = maxDate.get(Calendar.DAY_OF_MONTH);
        }

        int dayCount = maxDay - minDay + 1;
        // Also rebuilds when the month's length changes, for example from 31 to 30 days, even if
        // no bound applies.
        if (dayCount != dayItems.size() || dayCount != daysInMonth) {
            dayItems.clear();
            int default_item = 0;
            if (selectedDay < minDay) {
                selectedDay = minDay;
            }

            if (selectedDay > maxDay) {
                selectedDay = maxDay;
            }

            if (descending) {
                default_item = maxDay - selectedDay;
                int i = maxDay;
                while (i >= minDay) {
                    dayItems.add(i + "日");
                    i--;
                }
            } else {
                default_item = selectedDay - minDay;
                for (int i = minDay; i <= maxDay; i++) {
                    dayItems.add(i + "日");
                }
            }
            wheelDay.refreshData(dayItems);
            wheelDay.setDefault(default_item);
        }

        updateTimeText();
    }

    public final void initToday() {
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sets the texts and visibility, fills the year wheel, cascades into the month and day wheels,
     * then attaches the selection listeners. Year index example: a range of 2000 to 2030 with
     * selectedYear 2025 gives index 25 ascending and 2030 - 2025 = 5 descending. Needs the bound
     * views and the lists created in onCreate.
     */
    public final void initPickerViews() {
        String title;
        String subTitle;
        switch (pickerType) {
            case 0:
                title = "注册日期是…";
                subTitle = "确认注册日期";
                break;
            case 2:
                title = "有效期至…";
                subTitle = "确认有效期";
                break;
            case 1:
                title = "初次领证时间是…";
                subTitle = "确认初次领取时间";
                break;
            default:
                title = "";
                subTitle = "确认";
                break;
        }

        // Restores the toggle's look from longTerm, which onCreate sets when the time argument is
        // the long-term text.
        iv_long_issue_date.setSelected(longTerm);

        tvDatePickerTitle.setText(title);
        btConfirm.setText(subTitle);
        ll_part2.setVisibility(showForeverCheck ? View.VISIBLE : View.GONE);
        if (minDate != null && maxDate != null) {
            int minYear = minDate.get(Calendar.YEAR);
            int maxYear = maxDate.get(Calendar.YEAR);
            int default_item = 0;
            if (descending) {
                default_item = maxYear - selectedYear;
                int i = maxYear;
                while (i >= minYear) {
                    yearItems.add(i + "年");
                    i--;
                }
            } else {
                default_item = selectedYear - minYear;
                for (int i = minYear; i <= maxYear; i++) {
                    yearItems.add(i + "年");
                }
            }

            wheelYear.refreshData(yearItems);
            wheelYear.setDefault(default_item);
            // Months must be rebuilt before days because the day range depends on the clamped
            // month.
            updateMonthWheel();
            updateDayWheel();
        }

        // Items end with a one-character unit (年/月/日), which is stripped before parsing.
        wheelYear.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int index, final String text) {
                // Skips selections that arrive after the fragment has left its activity.
                if (isAdded() && !isDetached()) {
                    // Posting defers the rebuild until the wheel has finished handling the current
                    // selection event.
                    wheelYear.post(new Runnable() {
                        @Override
                        public void run() {
                            selectedYear = Integer.parseInt(text.substring(0, text.length() - 1));
                            // A new year can narrow the month range, so months are clamped first
                            // and days then follow the updated month.
                            updateMonthWheel();
                            updateDayWheel();
                        }
                    });
                }
            }

            @Override
            public void onItemSelecting(int index, String text) {

            }
        });

        wheelMonth.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int index, final String text) {
                if (isAdded() && !isDetached()) {
                    wheelMonth.post(new Runnable() {
                        @Override
                        public void run() {
                            selectedMonth = Integer.parseInt(text.substring(0, text.length() - 1));
                            updateDayWheel();
                        }
                    });
                }
            }

            @Override
            public void onItemSelecting(int index, String text) {

            }
        });

        wheelDay.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int index, final String text) {
                if (isAdded() && !isDetached()) {
                    wheelDay.post(new Runnable() {
                        @Override
                        public void run() {
                            selectedDay = Integer.parseInt(text.substring(0, text.length() - 1));
                            // The day does not affect any range, so only the summary needs
                            // refreshing.
                            updateTimeText();
                        }
                    });
                }
            }

            @Override
            public void onItemSelecting(int index, String text) {

            }
        });

        // Flips longTerm and its selected look; the wheels keep their date, which is reported
        // again if the toggle is turned off.
        iv_long_issue_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                longTerm = !longTerm;
                iv_long_issue_date.setSelected(longTerm);
                updateTimeText();
            }
        });
    }

    /**
     * The summary shows the long-term text, or the date as year, month and day each followed by
     * its unit, for example 2024年3月9日. It is skipped while the views are unbound.
     */
    public final void updateTimeText() {
        if (tv_time == null) {
            return;
        }

        String timeStr = longTerm ? "长期有效" : selectedYear + "年" + selectedMonth + "月" + selectedDay + "日";
        tv_time.setText(timeStr);
    }

    /**
     * Must be called before the view is created, because initPickerViews reads pickerType only
     * then.
     */
    public void setPickerType(int pickerType) {
        this.pickerType = pickerType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.normal_date_picker_dialog;
    }

    /**
     * The lists are created here so they exist before onCreateView runs initPickerViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        yearItems = new ArrayList<>();
        monthItems = new ArrayList<>();
        dayItems = new ArrayList<>();

        if (getArguments() != null) {
            minDate = (Calendar) getArguments().getSerializable(KEY_MIN_DATE);
            maxDate = (Calendar) getArguments().getSerializable(KEY_MAX_DATE);
            // Swapping keeps minDate not after maxDate, which every range calculation assumes.
            if (minDate.after(maxDate)) {
                Calendar tmp = minDate;
                minDate = maxDate;
                maxDate = tmp;
            }
            descending = getArguments().getBoolean(KEY_IS_DESC, false);
            showForeverCheck = getArguments().getBoolean(KEY_IS_SHOW_FOREVER_CHECK, false);

            String time = getArguments().getString(KEY_TIME);

            initToday();
            if (!TextUtils.isEmpty(time)) {
                // The long-term text has no hyphens, so the parsing below fails and the date falls
                // back to today while longTerm stays set.
                longTerm = time.equals("长期有效");
                String[] split = time.split("-");
                // A value such as 2023-7-15 gives 2023, 7 and 15. Too few parts or a non-number
                // throws, and the whole date falls back to today.
                try {
                    selectedYear = Integer.parseInt(split[0]);
                    selectedMonth = Integer.parseInt(split[1]);
                    selectedDay = Integer.parseInt(split[2]);
                } catch (Exception exception) {
                    selectedYear = todayYear;
                    selectedMonth = todayMonth;
                    selectedDay = todayDay;
                }
            } else {
                selectedYear = todayYear;
                selectedMonth = todayMonth;
                selectedDay = todayDay;
            }

            // Only the year is clamped here; month and day are clamped when the wheels are rebuilt
            // for that year.
            if (selectedYear < minDate.get(Calendar.YEAR)) {
                selectedYear = minDate.get(Calendar.YEAR);
            }

            if (selectedYear > maxDate.get(Calendar.YEAR)) {
                selectedYear = maxDate.get(Calendar.YEAR);
            }
        }
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initPickerViews, which uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initPickerViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets the view fields to null, which is why the update methods check them
        // before use.
        unbinder.unbind();
        super.onDestroyView();
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    @OnClick(R.id.btConfirm)
    public void onViewClicked() {
        // The dialog closes before the listener runs, and the listener gets the values held at
        // confirmation.
        dismiss();
        OnDateSelectListener listener = this.dateSelectListener;
        if (listener != null) {
            if (longTerm) {
                listener.onDateSelected(0, 0, 0);
            } else {
                listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
            }
        }
    }
}
