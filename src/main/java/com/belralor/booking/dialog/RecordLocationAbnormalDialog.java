/*
 * Shows a bottom sheet with a caller-given title and message and with confirm and cancel buttons,
 * and reports show and click events with the ride id and scene. newInstance stores the four values
 * in the fragment arguments. onCreate reads them back into fields, onCreateDialog records the show
 * event, and onViewCreated puts the title and message into the views bound in onCreateView. Either
 * button calls the optional listener, records a click of type 1 for confirm or 2 for cancel, and
 * dismisses the sheet.
 */
package com.belralor.booking.dialog;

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
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

public class RecordLocationAbnormalDialog extends BaseBottomDialogFragment {


    public AbnormalDialogListener listener;
    /**
     * Caller-defined scene code; it is passed back in onCancel and sent with both the show and the
     * click events, and it is 0 when no arguments were set.
     */
    public int scene;
    public String rideId;

    // KEY
    public static final String KEY_TITLE = "title";
    public static final String KEY_MSG = "msg";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_RIDE_ID = "ride_id";


    public interface AbnormalDialogListener {
        void onConfirm();

        void onCancel(int scene);
    }

    /**
     * Values travel in the argument bundle, which the fragment keeps when the system recreates it.
     * A null title, message or ride id is read back as an empty string in onCreate.
     */
    public static RecordLocationAbnormalDialog newInstance(String title, String msg, int scene, String rideId) {
        RecordLocationAbnormalDialog locationAbnormalDialog = new RecordLocationAbnormalDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MSG, msg);
        bundle.putInt(KEY_SCENE, scene);
        bundle.putString(KEY_RIDE_ID, rideId);
        locationAbnormalDialog.setArguments(bundle);
        return locationAbnormalDialog;
    }

    public void setListener(AbnormalDialogListener listener) {
        this.listener = listener;
    }


    public String title;
    public String msg;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg1)
    TextView tvMsg;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record_location_abnormal_alert;
    }


    @Override
    public boolean isShowBottomClose() {
        return false;
    }


    @OnClick({R.id.btConfirm, R.id.btCancle})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.btConfirm:
                if (listener != null) {
                    listener.onConfirm();
                    trackClickEvent(1);
                }
                break;
            case R.id.btCancle:
                if (listener != null) {
                    listener.onCancel(scene);
                    trackClickEvent(2);
                }
                break;
            default:
                break;
        }
        dismiss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the dialog is constructed directly, title, msg and rideId
        // stay null and scene stays 0.
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE, "");
            msg = getArguments().getString(KEY_MSG, "");
            scene = getArguments().getInt(KEY_SCENE, 0);
            rideId = getArguments().getString(KEY_RIDE_ID, "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreate runs before this, so scene and rideId are already read when the show event is
        // sent.
        trackShowEvent();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView has bound tvTitle and tvMsg, so both are non-null
        // here.
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }

    /**
     * type is 1 for confirm and 2 for cancel, as chosen in onClicked; ride_id and scene come from
     * the fields set in onCreate.
     */
    public final void trackClickEvent(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        params.put("scene", scene);
        params.put("type", type);
        AdTrackUtil.onEvent(getActivity(), "qckd_travel__microphone_and_positioning_pop_click", params);
    }

    public final void trackShowEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        params.put("scene", scene);
        AdTrackUtil.onEvent(getActivity(), "qckd_travel__microphone_and_positioning_pop_view", params);
    }
}
