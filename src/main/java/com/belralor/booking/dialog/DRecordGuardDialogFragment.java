/*
 * Shows a bottom sheet that asks a driver to turn on ride recording for one ride, with a toggle, a
 * details link and a confirm button. newInstance packs the ride id, the ride status and the
 * current recording flag into arguments. onCreate unpacks them, picks the layout style, gets a
 * SecureViewModel and subscribes to RecordEvent. recordOpen is the shared state: the toggle flips
 * it, updateRecordUi draws it, and handleConfirm either starts recording or reports the switch as
 * off, stops recording and dismisses. Recording results come back as RecordEvent, which either
 * closes the dialog or falls back to the off state.
 */
package com.belralor.booking.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.controller.OnRideVoiceReminder;
import com.belralor.booking.driver.entity.DRecordGuardDialogData;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.RecordEvent;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideTempCache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.SpannableTextBuilder;

@SuppressLint("NonConstantResourceId")
public final class DRecordGuardDialogFragment extends BaseBottomDialogFragment {

    /**
     * These keys are shared by newInstance and onCreate. If they don't match, onCreate reads the
     * Bundle defaults: false, null and 0.
     */
    public static final String KEY_IS_RECORD_OPEN = "is_record_open";
    public static final String KEY_RIDE_ID = "ride_id";
    public static final String KEY_RIDE_STATUS = "ride_status";
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.groupRecord)
    Group groupRecord;
    @BindView(R.id.tv_sub_voice_title)
    TextView tvSubVoiceTitle;
    @BindView(R.id.tb_voice_button)
    ToggleButton tbVoiceButton;
    /**
     * Set in onCreate from the navigation reminder setting. It picks the layout and decides
     * whether the bottom close control shows.
     */
    public boolean newStyle;
    /**
     * Starts from the argument. updateRecordUi(true) can force it to true, and a RecordEvent with
     * any reason other than -1 or 1 forces it to false.
     */
    public boolean recordOpen;
    public String rideId;
    public int rideStatus;
    public SecureViewModel secureViewModel;

    public DRecordGuardDialogFragment() {
        super();
    }

    public static DRecordGuardDialogFragment newInstance(DRecordGuardDialogData dialogData) {
        DRecordGuardDialogFragment fragment = new DRecordGuardDialogFragment();
        Bundle args = new Bundle();
        // A null dialogData still gives a fragment with an empty Bundle, so onCreate leaves
        // recordOpen false, rideId null and rideStatus 0.
        if (dialogData != null) {
            args.putBoolean(KEY_IS_RECORD_OPEN, dialogData.isRecordOpen());
            args.putString(KEY_RIDE_ID, dialogData.getRideId());
            args.putInt(KEY_RIDE_STATUS, dialogData.getRideStatus());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before showRecordTip and updateRecordUi, because both write to the
        // bound views.
        ButterKnife.bind(this, Objects.requireNonNull(view));
        showRecordTip();
        // With init true, this first call decides whether the recording section is needed at all.
        updateRecordUi(true);
        return view;
    }

    @Override
    public int getLayoutId() {
        return newStyle ? R.layout.dialog_d_record_guard_new_style : R.layout.dialog_d_record_guard;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return newStyle;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            recordOpen = bundle.getBoolean(KEY_IS_RECORD_OPEN);
            rideId = bundle.getString(KEY_RIDE_ID);
            rideStatus = bundle.getInt(KEY_RIDE_STATUS);
        }
        // Read here, before the view is created, so getLayoutId and isShowBottomClose see the same
        // style for the dialog's whole life.
        newStyle = OnRideVoiceReminder.getInstance().isNavigationRemindEnabled();
        // The view model is scoped to this fragment, so it lasts as long as the dialog.
        secureViewModel = new ViewModelProvider(this).get(SecureViewModel.class);
        // Paired with the unregister in onDestroy. Events are delivered from creation to
        // destruction, including times when no view exists.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordEvent recordEvent) {
        // If the event arrives after the fragment is detached, or the event is null, the dialog
        // just closes.
        if (!isAdded() || recordEvent == null) {
            dismiss();
            return;
        }
        // Reasons -1 and 1 both mark this ride's switch as 2 and report it, with a last argument
        // of 2 or 1 respectively, then close the dialog. Any other reason keeps the dialog open
        // with recording off. Example: reason 0 sets recordOpen to false, and
        // updateRecordUi(false) shows the section with the toggle unchecked and the close text in
        // color_CC0000.
        if (recordEvent.reason == -1) {
            RideTempCache.markRecordSwitch(rideId, 2);
            secureViewModel.updateVoiceSwitchFromApp(2, rideId, "3", 2);
            dismiss();
        } else if (recordEvent.reason == 1) {
            RideTempCache.markRecordSwitch(rideId, 2);
            secureViewModel.updateVoiceSwitchFromApp(2, rideId, "3", 1);
            dismiss();
        } else {
            recordOpen = false;
            updateRecordUi(false);
        }
    }


    /**
     * With init true, the section is hidden only when recording is already on and RecordManager
     * reports all permissions granted. Otherwise the section is shown, and recordOpen is forced on
     * and reported with a last argument of 1. With init false the first test always fails, so the
     * section is shown and only the toggle, label and color follow recordOpen.
     */
    public final void updateRecordUi(boolean init) {
        if (recordOpen && RecordManager.getInstance().isAllGranted(getContext()) && init) {
            groupRecord.setVisibility(View.GONE);
        } else {
            groupRecord.setVisibility(View.VISIBLE);
            if (init) {
                recordOpen = true;
                secureViewModel.updateVoiceSwitchFromApp(2, rideId, "3", 1);
            }
            tbVoiceButton.setChecked(recordOpen);
            tvSubVoiceTitle.setText(recordOpen ? R.string.driver_dialog_new_voice_open : R.string.driver_dialog_new_voice_close);
            // Recording on with newStyle gives color_6C7179. Recording on with the old style gives
            // color_5C6A78. Recording off always gives color_CC0000.
            tvSubVoiceTitle.setTextColor(ResourcesCompat.getColor(getResources(), recordOpen ? newStyle ? R.color.color_6C7179 : R.color.color_5C6A78 : R.color.color_CC0000, null));
        }
    }

    /**
     * Builds the subtitle from three pieces, with the middle piece bold and in color_1C1F21, and
     * replaces whatever text the layout set.
     */
    public final void showRecordTip() {
        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendText("请打开");
        builder.appendColoredBold("「行程录音保护」", ResourcesCompat.getColor(getResources(), R.color.color_1C1F21, null));
        builder.appendText("，将有助于我们关注你与乘客的行程安全。");
        tvSubTitle.setText(builder.getText());
    }

    @Override
    public void onResume() {
        super.onResume();
        AdTrackUtil.onEvent(getContext(), "ckd_service_sound_recording_view");
    }

    @OnClick({R.id.tb_voice_button, R.id.tvLookDetail, R.id.tvOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_voice_button:
                // recordOpen and the toggle always change together. Only turning recording off
                // sends its own tracking event here.
                if (recordOpen) {
                    recordOpen = false;
                    tbVoiceButton.setChecked(false);
                    trackCloseRecord();
                } else {
                    recordOpen = true;
                    tbVoiceButton.setChecked(true);
                }
                // Refreshes the label and color for the new value. Because init is false, the
                // section is also made visible.
                updateRecordUi(false);
                break;
            case R.id.tvLookDetail:
                WebviewActivity.startFromActivity(getActivity(), AppConfig.getH5Url("/web/baseh5/go/code/qMcZJ?pid=dida_5000_11111_22222"), "", false, false, false);
                break;
            case R.id.tvOk:
                handleConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * Tracking runs first, so the sound value reflects the choice being confirmed. The on branch
     * does not dismiss: the dialog stays until onEventMainThread gets reason -1 or 1, or the user
     * closes it. getActivity must return a BaseActivity, or the cast throws.
     */
    public final void handleConfirm() {
        trackConfirmClick();
        if (recordOpen) {
            RecordManager.getInstance().startRecord((BaseActivity) getActivity(), false, false, 2, "3", rideStatus, Collections.singletonList(rideId), 2);
        } else {
            secureViewModel.updateVoiceSwitchFromApp(2, rideId, "3", 2);
            RecordManager.getInstance().stopRecord(false, DRecordGuardDialogFragment.class.getSimpleName());
            dismiss();
        }
        // Sent on both branches.
        sendSeatbeltRemind();
    }

    /**
     * Sends an asynchronous request with the user cid and the ride id. The callback is empty, so
     * neither the response nor any failure is acted on.
     */
    public final void sendSeatbeltRemind() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        ChannelHelper.getInstance().getAsync("carpool/driverquery/driver/seatbelt/remind", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {

            }
        });
    }

    /**
     * order_id is sent as a number, so a rideId that is not a decimal long makes parseLong throw
     * NumberFormatException. A null or empty rideId is left out.
     */
    public final Map<String, Object> buildReportParams() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(rideId)) {
            params.put("order_id", Long.parseLong(rideId));
        }
        params.put("userType", 3);
        params.put("type", 2);
        return params;
    }

    /**
     * Here order_id goes in as the raw string and may be null. sound is 1 when recording is on and
     * 2 when it is off.
     */
    public final void trackConfirmClick() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", rideId);
        params.put("role", 2);
        params.put("business", 2);
        params.put("sound", recordOpen ? 1 : 2);
        AdTrackUtil.onEvent(getContext(), "ckd_service_click_soundRecording_confirm", params);
    }

    public final void trackCloseRecord() {
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_close_record", buildReportParams());
    }


}
