/*
 * A night-trip version of the recording reminder that reuses the same layout but replaces its
 * title and subtitle in onViewCreated. Arguments are read in onCreate. The show event is sent from
 * onCreateDialog and the click event from onClicked, without checking the source type. On
 * dismissal the callback also hears onDismissNight. On the confirm path with a callback, it gets
 * onConfirm first and then onDismissNight.
 */
package com.belralor.booking.record.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

public class OpenRecordingRemindNightDialog extends BaseBottomDialogFragment {
    public static final String RIDE_ID = "ride_id";
    public final static String FROM_TYPE = "FROM_TYPE"; //1：雷达页提醒
    public final static String IS_NIGHT = "IS_NIGHT"; //true：此次行程是否是夜间行程


    private OnCallback onCallback;
    private String mRideId = "";
    private int fromType = -1;

    private boolean isClickConfirm = false;

    private boolean isNight = false;

    /**
     * All three values are kept in the arguments bundle so onCreate can restore them.
     */
    public static OpenRecordingRemindNightDialog newInstance(int fromType, String ride_id, boolean isNight) {
        OpenRecordingRemindNightDialog fragment = new OpenRecordingRemindNightDialog();
        Bundle args = new Bundle();
        args.putInt(FROM_TYPE,fromType);
        args.putString(RIDE_ID, ride_id);
        args.putBoolean(IS_NIGHT, isNight);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These are set by the binding class. They are null before ButterKnife.bind runs and after
     * unbind.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;

    /**
     * Unlike the radar dialog, these events are sent for any fromType.
     */
    private void trackClickEvent(){
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", mRideId);
        AdTrackUtil.onEvent(getActivity(), "qckd_night_travel_open_recording_pop_click", map);
    }

    private void trackShowEvent(){
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", mRideId);
        AdTrackUtil.onEvent(getActivity(), "qckd_night_travel_open_recording_pop_view", map);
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
        setDialogBg(getResources().getDrawable(R.drawable.transparent));
        // The show event fires while the dialog is built. onCreate has already filled mRideId by
        // then.
        trackShowEvent();
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, before onViewCreated writes into tvTitle and tvSubTitle.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRideId = getArguments().getString(RIDE_ID, "");
            fromType = getArguments().getInt(FROM_TYPE, -1);
            isNight = getArguments().getBoolean(IS_NIGHT, false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These texts replace whatever the shared layout shows in these two views.
        tvTitle.setText("夜间出行请开启行程录音");
        tvSubTitle.setText("为保障出行安全，夜间行程中，车主录音需全程保持开启。" +" 行程结束后，录音将自动关闭，不占用你的流量。");
        // The listener runs on dismissal whether or not confirm was pressed. It is a no-op when no
        // callback is set.
        setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                if (onCallback != null) {
                    onCallback.onDismissNight();
                }

            }
        });
    }




    public void setOnCallback(OnCallback onCallback){
        this.onCallback = onCallback;
    }

    @OnClick(R.id.btConfirm)
    public void onClicked() {
        if (onCallback!=null){
            onCallback.onConfirm();
            isClickConfirm = true;
            // The click event is sent only when a callback is registered, so pressing confirm
            // without one sends nothing.
            trackClickEvent();
        }
        dismiss();
    }

    /**
     * Implementers get onConfirm before onDismissNight, because onClicked calls the callback
     * before dismiss.
     */
    public interface OnCallback{
        void onConfirm();
        void onDismissNight();
    }


}
