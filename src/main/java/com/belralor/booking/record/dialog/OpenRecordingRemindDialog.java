/*
 * A bottom-sheet dialog that asks the rider to turn on trip recording and reports when it is shown
 * and how it was closed. newInstance puts the source type and ride id into the arguments, and
 * onCreate reads them back. onCreateView then binds the confirm button, sends the show events and
 * installs a dismiss listener. Pressing confirm calls the callback, marks the confirmation and
 * dismisses. The listener turns that mark into a click type, and tracking runs only when the
 * source type is 1.
 */
package com.belralor.booking.record.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

public class OpenRecordingRemindDialog extends BaseBottomDialogFragment {
    public static final String RIDE_ID = "ride_id";
    public final static String FROM_TYPE = "FROM_TYPE"; //1：雷达页提醒


    private OnCallback onCallback;
    /**
     * Stays at its default when no arguments were given, and is sent as the id in all four
     * tracking events.
     */
    private String mRideId = "";
    /**
     * -1 means no source type was passed, and any value other than 1 turns tracking off.
     */
    private int fromType = -1;

    /**
     * Written only by onClicked and read by the dismiss listener to pick the click type.
     */
    private boolean isClickConfirm = false;

    /**
     * Both values go into the arguments bundle so onCreate can read them back, including when the
     * system recreates the fragment.
     */
    public static OpenRecordingRemindDialog newInstance(int fromType,String ride_id) {
        OpenRecordingRemindDialog fragment = new OpenRecordingRemindDialog();
        Bundle args = new Bundle();
        args.putInt(FROM_TYPE,fromType);
        args.putString(RIDE_ID, ride_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_open_recording_remind;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent background is set before the base class builds the dialog.
        setDialogBg(getResources().getDrawable(R.drawable.transparent));
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding the inflated root wires the confirm button to onClicked.
        ButterKnife.bind(this, mRootView);
        // Show events can read fromType here because onCreate runs before onCreateView.
        trackShowEvent();
        trackShowHarleyTEvent();

        // Every dismissal reports a click. Type 1 means confirm was recorded, and type 2 covers
        // all other cases, such as closing without pressing confirm.
        setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                trackClickEvent(isClickConfirm?1:2);
                trackClickHarleyTEvent(isClickConfirm?1:2);
            }
        });
        return mRootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, so the field defaults
        // stay.
        if (getArguments() != null) {
            mRideId = getArguments().getString(RIDE_ID, "");
            fromType = getArguments().getInt(FROM_TYPE, -1);
        }
    }




    public void setOnCallback(OnCallback onCallback){
        this.onCallback = onCallback;
    }

    @OnClick(R.id.btConfirm)
    public void onClicked() {
        // The flag is set only when a callback exists. With no callback, pressing confirm still
        // dismisses but reports click type 2.
        if (onCallback!=null){
            onCallback.onConfirm();
            isClickConfirm = true;
        }
        // Dismissal happens whether or not a callback exists, and it triggers the click tracking.
        dismiss();
    }

    public interface OnCallback{
        void onConfirm();
    }


    /**
     * 埋点产生点击事件行程录音弹窗
     * @param type 1：点击开启，2：点击取消
     */
    private void trackClickEvent(int type){
        // Only source type 1 is tracked. For example, with fromType -1 nothing is sent.
        if(fromType == 1){
            Map<String, Object> map = new HashMap<>();
            // This event keys the id as order_id, while its twin below sends the same value as
            // ride_id.
            map.put("order_id", mRideId);
            map.put("click_type", type);
            AdTrackUtil.onEvent(getActivity(), "qckd_passenger_radar_sfc_open_journey_recording_pop_click", map);
        }

    }

    /**
     * Sends the same click under a second event name, keying the id as ride_id.
     */
    private void trackClickHarleyTEvent(int type){
        if(fromType == 1){
            Map<String, Object> map = new HashMap<>();
            map.put("ride_id", mRideId);
            map.put("click_type", type);
            AdTrackUtil.onEvent(getActivity(), "T_qckd_passenger_radar_sfc_open_journey_recording_pop_click", map);
        }

    }

    /**
     * 埋点产生出现事件行程录音弹窗
     */
    private void trackShowEvent(){
        if(fromType == 1){
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", mRideId);
            AdTrackUtil.onEvent(getActivity(), "qckd_passenger_radar_sfc_open_journey_recording_pop_show", map);
        }
    }

    /**
     * The twin of trackShowEvent, with a second event name and ride_id as the key.
     */
    private void trackShowHarleyTEvent(){
        if(fromType == 1){
            Map<String, Object> map = new HashMap<>();
            map.put("ride_id", mRideId);
            AdTrackUtil.onEvent(getActivity(), "T_qckd_passenger_radar_sfc_open_journey_recording_pop_show", map);
        }
    }

}
