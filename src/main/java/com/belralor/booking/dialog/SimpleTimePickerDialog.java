/*
 * A bottom dialog that lets the user pick a time of day on two wheels, hours 00–23 and minutes in
 * steps of minuteInterval, and reports the choice as two two-digit strings. newInstance packs the
 * starting hour, minute and title into the arguments. onCreate turns them into wheel indices and
 * builds both item lists, onCreateView binds the views, and onViewCreated fills the wheels. The
 * confirm click reads the selected texts, calls the listener and closes the dialog. Before running
 * its own body, each method with a PatchProxy.proxy check returns early when that call reports
 * isSupported.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.StringUtils2;
import app.util2.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 自定义时间选择器	（5分钟一个格子）
 */
public class SimpleTimePickerDialog extends BaseBottomDialogFragment {

    /**
     * Passed to every PatchProxy.proxy check in this class; the two inner listener classes declare
     * their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.wheel_hour)
    public DidaWheelView wheelHour;
    @BindView(R.id.wheel_min)
    public DidaWheelView wheelMin;
    @BindView(R.id.btConfirm)
    public TextView btConfirm;
    /**
     * Both lists are built in onCreate and stay null until then; populateWheels hands them to the
     * wheels.
     */
    public ArrayList<String> hours;
    public ArrayList<String> minutes;
    /**
     * Both are wheel indices: initialHour equals the hour because hours[i] is i, while
     * initialMinute is minute divided by minuteInterval.
     */
    public int initialHour, initialMinute;
    /**
     * Must be above zero, since onCreate divides by it, and set before onCreate runs; 15 gives
     * "00", "15", "30", "45".
     */
    public int minuteInterval = 5;
    public TimeSelectListener listener;
    public String title = "";

    /**
     * The minute is stored raw under "TIME_PICKER_MINUS"; it becomes an index only in onCreate.
     */
    public static SimpleTimePickerDialog newInstance(int hour, int minute, String title) {
        Object[] objArr = {new Integer(hour), new Integer(minute), title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        Class cls = String.class;
        clsArr[2] = cls;
        // The static factory passes null as the target; a supported patch supplies the dialog
        // instead of the Bundle path below.
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 4222, clsArr, SimpleTimePickerDialog.class);
        if (proxy.isSupported) {
            return (SimpleTimePickerDialog) proxy.result;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("TIME_PICKER_HOUR", hour);
        bundle.putInt("TIME_PICKER_MINUS", minute);
        bundle.putString("title", title);
        SimpleTimePickerDialog simpleTimePickerDialog = new SimpleTimePickerDialog();
        simpleTimePickerDialog.setArguments(bundle);
        return simpleTimePickerDialog;
    }

    /**
     * Needs the lists and initial indices from onCreate and the views bound in onCreateView;
     * setDefault receives indices, not values.
     */
    private void populateWheels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.wheelHour.setData(this.hours);
        this.wheelMin.setData(this.minutes);
        this.wheelHour.setDefault(this.initialHour);
        this.wheelMin.setDefault(this.initialMinute);
        this.tvTitle.setText(this.title);
    }

    /**
     * Both listener bodies are empty, so the picked time is only read from the wheels when confirm
     * is clicked.
     */
    private void bindWheelListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4228, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.wheelHour.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int id, String item) {
            }

            @Override
            public void onItemSelecting(int id, String item) {
            }
        });
        this.wheelMin.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int id, String item) {
            }

            @Override
            public void onItemSelecting(int id, String item) {
            }
        });
    }

    public void setListener(TimeSelectListener timeSelectListener) {
        this.listener = timeSelectListener;
    }

    /**
     * Calls made after onCreate leave the lists and initial index as already built.
     */
    public void setMinuteInterval(int i) {
        this.minuteInterval = i;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 4223, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.initialHour = arguments.getInt("TIME_PICKER_HOUR", 0);
            // A minute between steps rounds down: 37 / 5 = 7, which preselects "35". Without
            // arguments both indices stay 0 and the title stays "".
            this.initialMinute = arguments.getInt("TIME_PICKER_MINUS", 0) / this.minuteInterval;
            this.title = arguments.getString("title");
        }
        this.hours = new ArrayList<>();
        this.minutes = new ArrayList<>();
        // 24 entries, "00" to "23", so an hour value doubles as its own index.
        for (int i = 0; i < 24; i++) {
            this.hours.add(String.format("%02d", Integer.valueOf(i)));
        }
        // One entry for each multiple of minuteInterval up to 59. With 5 they run "00", "05" … "55".
        for (int step = 0; step <= 59 / this.minuteInterval; step++) {
            this.minutes.add(String.format("%02d", Integer.valueOf(this.minuteInterval * step)));
        }
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 4224, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Binding has to happen here, before onViewCreated and the click handler touch the
        // @BindView fields.
        ButterKnife.bind(this, onCreateView);
        return onCreateView;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    /**
     * With no listener it only dismisses. If either wheel's selected text is empty, it returns
     * without calling the listener or dismissing.
     */
    @OnClick({R.id.btConfirm})
    public void onViewClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.listener != null) {
            if (StringUtils2.isEmpty(this.wheelHour.getSelectedText()) || StringUtils2.isEmpty(this.wheelMin.getSelectedText())) {
                return;
            }
            int intValue = Integer.valueOf(this.wheelHour.getSelectedText()).intValue();
            int intValue2 = Integer.valueOf(this.wheelMin.getSelectedText()).intValue();
            Calendar calendar = Calendar.getInstance();
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE; the date stays
            // today's. Picking "09" and "35" sets 9 and 35, then formats them back as "09" and
            // "35".
            calendar.set(11, intValue);
            calendar.set(12, intValue2);
            long timeInMillis = calendar.getTimeInMillis();
            this.listener.onTimeSelected(DateUtils2.formatMillisWithPattern2(timeInMillis, "HH"), DateUtils2.formatMillisWithPattern2(timeInMillis, "mm"));
        }
        dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 4225, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, bundle);
        // Listeners are attached before the data and defaults are set.
        bindWheelListeners();
        populateWheels();
    }

    @Override
    public int getLayoutId() {
        // This layout must contain tv_title, wheel_hour, wheel_min and btConfirm for the bindings
        // above.
        return R.layout.dialog_simple_time_picker;
    }

    /**
     * 时间拾取回调
     */
    public interface TimeSelectListener {
        /**
         * Each argument is a two-digit string, hour "00"–"23" and minute a multiple of
         * minuteInterval.
         */
        void onTimeSelected(String selectedHour, String selectedMin);
    }
}
