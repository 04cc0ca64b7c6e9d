/*
 * Bottom dialog for picking a time of day on two wheels: hours 00 to 23 and minutes in steps of
 * minuteInterval. onCreate reads the start position from the arguments and builds both lists;
 * onViewCreated then attaches the wheel listeners and fills the wheels. Each settled wheel
 * selection redraws the summary text. Confirm passes the zero-padded hour and minute to the
 * listener, if one is set, and closes the dialog; Cancel only closes it.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;
import java.util.Calendar;

import app.ui.SpannableTextBuilder;

public class RouteTimePickerDialog extends BaseBottomDialogFragment {

    /**
     * Receives two-digit strings, for example "07" and "35".
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(String hour, String minute);
    }

    private static final String KEY_HOUR = "TIME_PICKER_HOUR";
    private static final String KEY_MINUS = "TIME_PICKER_MINUS";
    private static final String KEY_TITLE = "title";
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.wheelHour)
    DidaWheelView wheelHour;

    @BindView(R.id.wheelMin)
    DidaWheelView wheelMin;

    /**
     * defaultHour is both the hour and its wheel index. defaultMinute holds an index into minutes,
     * not a minute value.
     */
    public int defaultHour;
    public int defaultMinute;
    //默认5分钟一格
    public int minuteInterval = 5;
    public ArrayList<String> hours;
    public ArrayList<String> minutes;
    /**
     * When null, Confirm only dismisses the dialog.
     */
    public OnTimeSelectListener listener;
    public String title = "";

    public static void performUpdateTimeText(RouteTimePickerDialog dialog) {
        dialog.updateTimeText();
    }

    /**
     * minus is a minute value, converted to a wheel index in onCreate. Neither value is
     * range-checked here.
     */
    public static RouteTimePickerDialog newInstance(int hour, int minus, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_HOUR, hour);
        bundle.putInt(KEY_MINUS, minus);
        bundle.putString(KEY_TITLE, title);
        RouteTimePickerDialog fragment = new RouteTimePickerDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_route_time_picker;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            defaultHour = bundle.getInt(KEY_HOUR, 0);
            // Integer division rounds down to the step below: 37 with step 5 gives index 7, which
            // is "35". The step is read here, so setMinuteInterval only takes effect if called
            // before onCreate, and a step of 0 throws ArithmeticException.
            defaultMinute = bundle.getInt(KEY_MINUS, 0) / minuteInterval;
            title = bundle.getString(KEY_TITLE);
        }
        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        // 60 / step entries of step times index. With the default step that is "00" to "55".
        for (int i = 0; i < 60 / minuteInterval; i++) {
            // A step that does not divide 60 leaves a gap at the end; with 7 there are 8 entries,
            // the last being "49".
            minutes.add(String.format("%02d", minuteInterval * i));
        }
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.btConfirm, R.id.btCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btConfirm:
                if (listener != null) {
                    // If getSelectedTime returns null, the listener is skipped but the dialog
                    // still closes.
                    String[] arr = getSelectedTime();
                    if (arr != null && arr.length > 1) {
                        listener.onTimeSelected(arr[0], arr[1]);
                    }
                }
                dismiss();
                break;
            case R.id.btCancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before the wheels are filled. initWheels also calls
        // updateTimeText directly, so the first summary does not depend on setDefault firing a
        // selection event.
        setWheelListeners();
        initWheels();
    }

    public final void initWheels() {
        wheelHour.setData(hours);
        wheelMin.setData(minutes);
        wheelHour.setDefault(defaultHour);
        wheelMin.setDefault(defaultMinute);
        tvTitle.setText(title);
        updateTimeText();
    }

    public final void setWheelListeners() {
        wheelHour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String text) {
                updateTimeText();
            }

            @Override
            public void onItemSelecting(int id, String text) {

            }
        });
        wheelMin.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int id, String text) {
                updateTimeText();
            }

            @Override
            public void onItemSelecting(int id, String text) {

            }
        });
    }

    /**
     * Only the minute text is checked for digits. Setting both values on today's Calendar and
     * formatting with "HH" and "mm" returns zero-padded strings: hour "9" and minute "35" become
     * {"09", "35"}. Returns null when either wheel has no selected text.
     */
    public final String[] getSelectedTime() {
        if (!TextUtils.isEmpty(wheelHour.getSelectedText()) && !TextUtils.isEmpty(wheelMin.getSelectedText())
                && TextUtils.isDigitsOnly(wheelMin.getSelectedText())) {
            int hour = Integer.parseInt(wheelHour.getSelectedText());
            int min = Integer.parseInt(wheelMin.getSelectedText());
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            long millis = calendar.getTimeInMillis();
            return new String[]{
                    DateTimeUtils.formatMillis(millis, "HH"),
                    DateTimeUtils.formatMillis(millis, "mm")
            };
        }
        return null;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the dialog is created; see onCreate.
     */
    public void setMinuteInterval(int minuteInterval) {
        this.minuteInterval = minuteInterval;
    }

    public final void updateTimeText() {
        // The selection is read now, but the text is updated later through the view's message
        // queue.
        String[] times = getSelectedTime();
        tvTime.post(new Runnable() {
            @Override
            public void run() {
                if (times != null && times.length > 1) {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                    // By the time the posted task runs, the fragment may be detached; it then
                    // falls back to the plain format string without colouring.
                    if (getContext() != null) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        // The formatted time is drawn in the accent colour, and the uncoloured
                        // suffix " 出发" follows it.
                        builder.appendColored(ResourceUtil.getInstance().getFormattedString(R.string.common_time_go_selected
                                , times[0], times[1]), ContextCompat.getColor(getContext(), R.color.color_FE5101));
                        builder.appendText(" 出发");
                        tvTime.setText(builder.getText());
                    } else {
                        tvTime.setText(String.format(ResourceUtil.getInstance().getStringById(R.string.common_time_go), times[0], times[1]));
                    }
                } else {
                    // Hides the summary when no complete selection exists.
                    tvTime.setVisibility(View.GONE);
                }
            }
        });

    }
}
