/*
 * Shows a bottom sheet with two wheels over the same list of month labels, running from the fixed
 * starting month set in buildMonthList through the current month, and reports the chosen start and
 * end labels through RangeSelectionCallback. onCreateView binds the views, builds the list and
 * picks indices from optional Bundle arguments, loads the wheels and picks indices again, then
 * wires the listeners. monthList must exist before any selection code runs, because every position
 * is found with indexOf on it. startMonth and endMonth hold display labels that are shared by the
 * wheel listeners, the align helpers and the confirm button, and these keep the start at or before
 * the end.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月份区间筛选弹窗
 * 使用双 DidaWheelView 选择起始月 + 截止月区间
 */
public class MonthRangeSelectionDialog extends BaseBottomDialogFragment {

    /** 外部传入的默认起始月，可为空 */
    private static final String EXTRA_DEFAULT_START = "default_start_month";
    /** 外部传入的默认截止月，可为空 */
    private static final String EXTRA_DEFAULT_END = "default_end_month";

    /**
     * Receives the two labels exactly as they appear in monthList, already ordered so the start is
     * not later than the end.
     */
    public interface RangeSelectionCallback {
        /**
         * 当月份区间确认时回调
         *
         * @param startMonth 起始月（展示文本）
         * @param endMonth   截止月（展示文本）
         */
        void onRangeSelected(String startMonth, String endMonth);
    }

    /**
     * The five view fields below are filled by MonthRangeSelectionDialog_ViewBinding when
     * ButterKnife.bind runs in onCreateView, and are set back to null by its unbind, so they are
     * null before the first and after the second.
     */
    @BindView(R.id.start_month_selector)
    DidaWheelView wheelStartMonth;

    @BindView(R.id.end_month_selector)
    DidaWheelView wheelEndMonth;

    @BindView(R.id.bt_confirm)
    TextView btConfirm;

    @BindView(R.id.bt_cancel)
    TextView btCancel;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /** 月份显示文本列表 */
    public List<String> monthList;

    /** 当前选中的起始月 */
    public String startMonth;

    /** 当前选中的截止月 */
    public String endMonth;

    /**
     * Set through setCallback; while it is null, the confirm button does nothing at all.
     */
    public RangeSelectionCallback callback;

    @Override
    public boolean isDialogMatchParent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_month_range_selection;
    }

    @Override
    public int getDialogMargin() {
        return 8;
    }

    /**
     * 无默认选中的创建方式
     */
    public static MonthRangeSelectionDialog newInstance() {
        MonthRangeSelectionDialog dialog = new MonthRangeSelectionDialog();
        // An empty Bundle still makes getArguments() non-null, so both setup steps fall back to
        // their default indices.
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 带默认选中的创建方式
     *
     * @param defaultStartMonth 默认起始月展示文本
     * @param defaultEndMonth   默认截止月展示文本
     */
    public static MonthRangeSelectionDialog newInstance(String defaultStartMonth, String defaultEndMonth) {
        MonthRangeSelectionDialog dialog = new MonthRangeSelectionDialog();
        Bundle args = new Bundle();
        // Either value may be null; a label that is not found in monthList is ignored, and that
        // wheel uses its default index instead.
        args.putString(EXTRA_DEFAULT_START, defaultStartMonth);
        args.putString(EXTRA_DEFAULT_END, defaultEndMonth);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout here instead of going through the base class, and binds before any
        // setup because the setup steps use the wheel and title fields.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        // 第一步：构建月份数据并设置默认选中
        setupWheelDefaults();
        // 第二步：设置标题、滚轮数据和选中月份
        initViews();
        // 第三步：绑定监听器
        bindListeners();
        return rootView;
    }

    /**
     * 构建月份列表，从2023年1月到当前月份
     */
    public final void buildMonthList() {
        // A new list is built on each call, so a recreated view always ends at the current month.
        monthList = new ArrayList<>();

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, 2023);
        startCalendar.set(Calendar.MONTH, 0); // 1月
        // Starting on day 1 keeps every add(MONTH, 1) step on the first of a month; only year and
        // month matter for the loop and for the labels.
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // Holds the current time, and the loop includes the current month itself.
        Calendar endCalendar = Calendar.getInstance();

        // 使用clone，避免影响原calendar
        Calendar current = (Calendar) startCalendar.clone();
        // Loops while current is in an earlier year, or in the same year at a month not past the
        // current one. Example: if now is the third month of the year after the start year, it
        // adds 12 labels and then 3 more, 15 in all.
        while (current.get(Calendar.YEAR) < endCalendar.get(Calendar.YEAR) ||
               (current.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR) &&
                current.get(Calendar.MONTH) <= endCalendar.get(Calendar.MONTH))) {
            int year = current.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1 for the label.
            int month = current.get(Calendar.MONTH) + 1;
            String monthStr = String.format("%d年 %d月", year, month);
            monthList.add(monthStr);
            current.add(Calendar.MONTH, 1);
        }
    }

    /**
     * 第一步：构建月份列表，并根据外部传入的默认值调用 setDefault。
     */
    public final void setupWheelDefaults() {
        // 先构建 monthList
        buildMonthList();

        // Both stay null when there are no arguments or when the keys were never put.
        String defaultStart = null;
        String defaultEnd = null;
        if (getArguments() != null) {
            defaultStart = getArguments().getString(EXTRA_DEFAULT_START);
            defaultEnd = getArguments().getString(EXTRA_DEFAULT_END);
        }

        // 计算默认索引：优先使用外部传入值，否则起始月取第一个月、截止月取最后一个月
        int startIndex = 0;
        // By default the start is the oldest month and the end is the newest.
        int endIndex = monthList.size() - 1;

        // indexOf returns the first match; labels are unique because each month is added once.
        if (defaultStart != null && monthList.contains(defaultStart)) {
            startIndex = monthList.indexOf(defaultStart);
        }
        if (defaultEnd != null && monthList.contains(defaultEnd)) {
            endIndex = monthList.indexOf(defaultEnd);
        }

        // startIndex 不能大于 endIndex
        if (startIndex > endIndex) {
            // Example: a start at index 16 and an end at index 1 become start 1 and end 16.
            int tmp = startIndex;
            startIndex = endIndex;
            endIndex = tmp;
        }

        // initViews runs right after this in onCreateView and calls setDefault and sets both
        // fields again, so these values are replaced before the wheels are shown.
        wheelStartMonth.setDefault(startIndex);
        wheelEndMonth.setDefault(endIndex);

        startMonth = monthList.get(startIndex);
        endMonth = monthList.get(endIndex);
    }

    /**
     * 初始化视图：设置标题和滚轮数据，并按外部传入值选中月份（否则选中最后两个月）
     */
    public final void initViews() {
        tvTitle.setText("筛选年月");
        // Both wheels share one list instance, so a given index means the same month on either
        // wheel.
        wheelStartMonth.setData(monthList);
        wheelEndMonth.setData(monthList);

        String defaultStart = null;
        String defaultEnd = null;
        if (getArguments() != null) {
            defaultStart = getArguments().getString(EXTRA_DEFAULT_START);
            defaultEnd = getArguments().getString(EXTRA_DEFAULT_END);
        }

        // Without arguments, the start falls back to the second-newest month and the end to the
        // newest; with 15 entries that is indices 13 and 14. Order is not checked here, and the
        // confirm handler swaps a reversed pair before reporting it.
        int startIndex = monthList.size() - 2;
        int endIndex = monthList.size() - 1;

        if (defaultStart != null) {
            // -1 means the label is not in the list, and the fallback index is kept.
            int index = monthList.indexOf(defaultStart);
            if (index >= 0) {
                startIndex = index;
            }
        }
        if (defaultEnd != null) {
            int index = monthList.indexOf(defaultEnd);
            if (index >= 0) {
                endIndex = index;
            }
        }

        wheelStartMonth.setDefault(startIndex);
        wheelEndMonth.setDefault(endIndex);

        startMonth = monthList.get(startIndex);
        endMonth = monthList.get(endIndex);
    }

    /**
     * 第三步：绑定按钮与滚轮监听器。
     */
    public final void bindListeners() {
        // Cancel resets both wheels and both fields to the last two months; this handler does not
        // call dismiss.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click is passed to CydeZaHelp.trackClick before the handler does its own
                // work.
                CydeZaHelp.trackClick(v);
                selectDefaultLastTwoMonths();
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // With no callback set, the click has no effect, not even the swap.
                if (callback != null) {
                    // 确保startMonth <= endMonth，如果不满足则交换
                    if (monthList.indexOf(startMonth) > monthList.indexOf(endMonth)) {
                        String temp = startMonth;
                        startMonth = endMonth;
                        endMonth = temp;
                    }
                    callback.onRangeSelected(startMonth, endMonth);
                }
            }
        });

        // 起始月滚轮监听：起始月晚于截止月时，将截止月对齐到起始月
        wheelStartMonth.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String text) {
                // Only a settled selection updates state; onItemSelecting is ignored, so positions
                // passed mid-scroll never change startMonth.
                startMonth = text;
                // Example: moving the start to index 10 while the end sits at index 8 moves the
                // end wheel and endMonth to index 10.
                alignEndToStart();
            }

            @Override
            public void onItemSelecting(int id, String text) {
                // 滑动中不处理
            }
        });

        // 截止月滚轮监听：截止月早于起始月时，将起始月对齐到截止月
        wheelEndMonth.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String text) {
                // Mirrors the start listener: a new end that is earlier than the start pulls the
                // start wheel back to it.
                endMonth = text;
                alignStartToEnd();
            }

            @Override
            public void onItemSelecting(int id, String text) {
                // 滑动中不处理
            }
        });
    }

    /**
     * 选中默认的最后两个月
     */
    public final void selectDefaultLastTwoMonths() {
        // 默认选中最后两个月
        int startIndex = monthList.size() - 2;
        // Needs at least two labels in monthList, because with a single label startIndex would be
        // -1.
        int endIndex = monthList.size() - 1;

        // 设置选中位置
        wheelStartMonth.setDefault(startIndex);
        wheelEndMonth.setDefault(endIndex);

        // 更新状态
        startMonth = monthList.get(startIndex);
        endMonth = monthList.get(endIndex);
    }

    /**
     * 设置筛选回调
     */
    public void setCallback(RangeSelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * 将起始月对齐到截止月（截止月改变时调用）
     */
    public final void alignStartToEnd() {
        // Both lookups depend on startMonth and endMonth holding labels from monthList.
        int startIndex = monthList.indexOf(startMonth);
        int endIndex = monthList.indexOf(endMonth);

        // 起始月晚于截止月时，将起始月对齐到截止月
        if (startIndex > endIndex) {
            // Only the start side moves, so the end that was just picked stays; equal months are
            // allowed.
            wheelStartMonth.setDefault(endIndex);
            startMonth = endMonth;
        }
    }

    /**
     * 将截止月对齐到起始月（起始月改变时调用）
     */
    public final void alignEndToStart() {
        int startIndex = monthList.indexOf(startMonth);
        int endIndex = monthList.indexOf(endMonth);

        // 起始月晚于截止月时，将截止月对齐到起始月
        if (startIndex > endIndex) {
            // Only the end side moves, keeping the start that was just picked; the range may
            // collapse to a single month.
            wheelEndMonth.setDefault(startIndex);
            endMonth = startMonth;
        }
    }
}
