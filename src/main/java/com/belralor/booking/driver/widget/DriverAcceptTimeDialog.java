/*
 * Shows a bottom-sheet dialog where a driver picks a time window of 10, 20 or 30 minutes from a
 * wheel and reports the chosen value when confirmed. newInstance puts the preset minutes into the
 * fragment arguments, and onCreate reads them back into timeScale. onCreateView binds the views,
 * fills the wheel, picks the default row from timeScale and then registers the selection listener.
 * Wheel selections update selectedMinutes on the UI thread. The confirm click passes
 * selectedMinutes to the registered OnTimeSelectListener and dismisses the dialog.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

//司机接单可分配接单出发的选择
@SuppressLint("ValidFragment")
public class DriverAcceptTimeDialog extends BaseBottomDialogFragment {
    /**
     * Static hook that every PatchProxy.proxy call in this class receives; when a call reports
     * isSupported, its result replaces the method body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are final fields with constant initializers, so they count as constant expressions and
     * can serve as case labels in initWheelData as well as label text and wheel values.
     */
    public final int tenMinutes = 10;
    public final int twentyMinutes = 20;
    public final int thirtyMinutes = 30;
    /**
     * Preset minutes from the arguments; 0 means no preset was given.
     */
    public int timeScale = 0;
    public OnTimeSelectListener timeSelectListener; //选择时间Listener
    @BindView(R.id.ll_ten_minutes)
    public RelativeLayout llTenMinutes;
    @BindView(R.id.ll_twenty_minutes)
    public RelativeLayout llTwentyMinutes;
    @BindView(R.id.ll_thirty_minutes)
    public RelativeLayout llThirtyMinutes;
    @BindView(R.id.tv_ten_one)
    public TextView tvTenOne;
    @BindView(R.id.tv_ten_two)
    public TextView tvTenTwo;
    @BindView(R.id.tv_ten_three)
    public TextView tvTenThree;
    @BindView(R.id.tv_twenty_one)
    public TextView tvTwentyOne;
    @BindView(R.id.tv_twenty_two)
    public TextView tvTwentyTwo;
    @BindView(R.id.tv_twenty_three)
    public TextView tvTwentyThree;
    @BindView(R.id.tv_thirty_one)
    public TextView tvThirtyOne;
    @BindView(R.id.tv_thirty_two)
    public TextView tvThirtyTwo;
    @BindView(R.id.tv_thirty_three)
    public TextView tvThirtyThree;
    @BindView(R.id.wheel_time)
    public DidaWheelView wheelTime;
    @BindView(R.id.ll_time)
    public LinearLayout llTime;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    /**
     * Set to the minutes of the wheel's default row in initWheelData, then updated whenever the
     * wheel reports a selection.
     */
    public int selectedMinutes = 0;
    /**
     * Parallel lists: wheel position i shows timeLabels[i] and stands for timeValues[i] minutes.
     */
    public List<String> timeLabels = new ArrayList<>();
    public List<Integer> timeValues = new ArrayList<>();

    public DriverAcceptTimeDialog() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.jd;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Keeping the value in the arguments Bundle rather than a field lets it survive when the
     * platform recreates the fragment.
     */
    public static DriverAcceptTimeDialog newInstance(int timeScale) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{timeScale}, null, changeQuickRedirect, true, 9428, new Class[]{Integer.TYPE}, DriverAcceptTimeDialog.class);
        if (result.isSupported) {
            return (DriverAcceptTimeDialog) result.result;
        }
        DriverAcceptTimeDialog fragment = new DriverAcceptTimeDialog();
        Bundle args = new Bundle();
        args.putInt("timeScale", timeScale);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9429, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // A dialog built with the no-arg constructor has no arguments, so timeScale stays 0 and
        // the wheel defaults to 20 minutes.
        if (getArguments() != null) {
            timeScale = getArguments().getInt("timeScale");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9430, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // wheelTime is null until ButterKnife.bind runs, so binding must come before initWheelData
        // and initWheelListener.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initWheelData();
        initWheelListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9431, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9432, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    private void initWheelData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The fragment instance and its lists outlive its view, so clearing here stops a recreated
        // view from appending a second set of three rows.
        timeLabels.clear();
        timeValues.clear();

        String tenStr = "前后" + tenMinutes + "分钟";
        String twentyStr = "前后" + twentyMinutes + "分钟";
        String thirtyStr = "前后" + thirtyMinutes + "分钟";

        timeLabels.add(tenStr);
        timeLabels.add(twentyStr);
        timeLabels.add(thirtyStr);

        timeValues.add(tenMinutes);
        timeValues.add(twentyMinutes);
        timeValues.add(thirtyMinutes);
        wheelTime.setData(timeLabels);
        // Selects the wheel row and the starting value together, for example timeScale 30 gives
        // row 2 and selectedMinutes 30, and timeScale 0 gives row 1 and 20.
        switch (this.timeScale) {
            case tenMinutes:
                wheelTime.setDefault(0);
                selectedMinutes = timeValues.get(0);
                break;
            case twentyMinutes:
                wheelTime.setDefault(1);
                selectedMinutes = timeValues.get(1);
                break;
            case thirtyMinutes:
                wheelTime.setDefault(2);
                selectedMinutes = timeValues.get(2);
                break;
            case 0:
                // no preset time scale: default to 20 minutes
                wheelTime.setDefault(1);
                selectedMinutes = timeValues.get(1);
                break;
            // Any other preset, such as 15, leaves the wheel's default untouched and
            // selectedMinutes at whatever it already held.
            default:
                break;
        }

    }

    private void initWheelListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        wheelTime.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int position, String data) {
                if (PatchProxy.proxy(new Object[]{position, data}, this, changeQuickRedirect, false, 9436, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A detached fragment has no activity, so that selection is dropped and
                // selectedMinutes keeps its previous value.
                if (getActivity() == null) return;
                // The update runs on the UI thread, and Activity.runOnUiThread runs it at once
                // when the caller is already on that thread.
                getActivity().runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9437, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Positions map to the same minutes as timeValues; any position outside
                        // 0–2 leaves selectedMinutes unchanged.
                        if (position == 0) {
                            selectedMinutes = 10;
                        } else if (position == 1) {
                            selectedMinutes = 20;
                        } else if (position == 2) {
                            selectedMinutes = 30;
                        }
                    }
                });
            }

            // Only settled selections change the value, so intermediate positions during scrolling
            // are ignored.
            @Override
            public void onItemSelecting(int position, String data) {
            }
        });
    }

    /**
     * Reaches here through the debounced click listener in the view binding; the dialog dismisses
     * even when no listener is set.
     */
    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9435, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelected(selectedMinutes);
        }
        dismiss();
    }

    /**
     * The listener lives only in this field, so a fragment recreated by the platform has none
     * until this is called again.
     */
    public void setTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    // 回调接口
    public interface OnTimeSelectListener {
        /**
         * Receives selectedMinutes at confirm time, which is 10, 20 or 30 after any wheel
         * selection or a matching preset.
         */
        void onTimeSelected(int minutes);
    }
}
