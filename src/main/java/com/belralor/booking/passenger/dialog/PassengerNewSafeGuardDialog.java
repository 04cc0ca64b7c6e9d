/*
 * Shows a bottom sheet where a passenger confirms the location safety escort and in-ride voice
 * recording for one ride. onCreateView reads the arguments that newInstance packed and derives
 * safeOpen from helpRide, the location permission and a stored preference. It then sets up the
 * recording row and asks SecureViewModel for tips, which come back through LiveData and fill the
 * header, the tip list and the button label. updateSafeViews redraws both rows from safeOpen and
 * the voice toggle after each change. Confirming starts or stops recording, stores the protection
 * choice, may post HelpCloseSafeEvent, sends a seatbelt reminder and dismisses, and a RecordEvent
 * from the event bus can also close the dialog.
 */
package com.belralor.booking.passenger.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.SafeTipsResponse;
import com.belralor.booking.entity.TipsEntity;
import com.belralor.booking.http.ChannelHelper;
import app.net.NetClient;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.HelpCloseSafeEvent;
import com.belralor.booking.notification.event.RecordEvent;
import com.belralor.booking.record.manager.RecordManager;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideTempCache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的安全守护弹窗
 */
public class PassengerNewSafeGuardDialog extends BaseBottomDialogFragment {
    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView, so they are unusable
     * before that call and are set back to null by the binder's unbind.
     */
    @BindView(R.id.tv_sub_safe_title)
    TextView tvSubSafeTitle;
    @BindView(R.id.tv_sub_voice_title)
    TextView tvSubVoiceTitle;
    @BindView(R.id.tb_safe_button)
    ToggleButton tbSafeButton;
    @BindView(R.id.tvSafeEscort)
    TextView tvSafeEscort;
    @BindView(R.id.tb_voice_button)
    ToggleButton tbVoiceButton;
    @BindView(R.id.cl_tips)
    LinearLayout cl_tips;
    @BindView(R.id.button_ok)
    Button buttonOk;
    @BindView(R.id.tv_tips_title)
    TextView tvTipsTitle;
    @BindView(R.id.tv_tips_sub_title)
    TextView tvTipsSubTitle;
    @BindView(R.id.groupRecord)
    Group groupRecord;

    /**
     * Starts as the is_record_open argument, is forced to false when helpRide is 1, and is set to
     * false when a RecordEvent reports a failure with a reason other than -1 or 1; confirmRecord
     * reports it in the sound field.
     */
    public boolean recordOpen = false;
    /**
     * Controls which half of the safety row is visible; in this dialog it only changes from false
     * to true, through the safety button click.
     */
    public boolean safeOpen = false;
    public String rideId;
    public int rideStatus;
    public String type;
    public SecureViewModel viewModel;
    /**
     * 0 derives safeOpen from permission and preference; 1 turns both safeOpen and recordOpen off;
     * any other value keeps safeOpen false and recordOpen as passed.
     */
    public int helpRide;

    /**
     * The values travel in the fragment arguments so they survive recreation; the keys must match
     * the ones read back in onCreateView.
     */
    public static PassengerNewSafeGuardDialog newInstance(boolean isRecordOpen, String rideId, int rideStatus, String type, int helpRide) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_record_open", isRecordOpen);
        bundle.putString("ride_id", rideId);
        bundle.putInt("ride_status", rideStatus);
        bundle.putString("type", type);
        bundle.putInt("helpRide", helpRide);
        PassengerNewSafeGuardDialog dialog = new PassengerNewSafeGuardDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_safe_guard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens on every view creation and is balanced by the unregister in
        // onDestroyView, so RecordEvent is only delivered while the view exists.
        EventBusHelper.register(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The ViewModel is scoped to this fragment, so the fetched tips survive a configuration
        // change but not dismissal.
        viewModel = ViewModelProviders.of(this).get(SecureViewModel.class);
        recordOpen = getArguments().getBoolean("is_record_open");
        rideId = getArguments().getString("ride_id");
        rideStatus = getArguments().getInt("ride_status");
        type = getArguments().getString("type");
        helpRide = getArguments().getInt("helpRide");
        // Example: with helpRide 0, the location permission granted and the preference never
        // written, the default true applies and safeOpen becomes true; without the permission it
        // is false whatever the preference holds.
        if (helpRide == 0) {
            safeOpen = SecureModuleController.hasLocationPermission(getContext())
                    && UserPrefs.getInstance().getBoolean2("location_protect_is_open", true);
        } else {
            if (helpRide == 1) {
                safeOpen = false;
                recordOpen = false;
            }
        }
        // This tracking event fires on each view creation without location permission, whatever
        // helpRide is.
        if (!SecureModuleController.hasLocationPermission(getContext())) {
            trackCloseLocation();
        }
        // Both observers are bound to the view lifecycle, and the isAdded checks skip updates that
        // arrive after the fragment is detached.
        viewModel.getVoiceSwitchLiveData().observe(getViewLifecycleOwner(), new Observer<BaseEntity>() {
            @Override
            public void onChanged(BaseEntity baseEntity) {
                if (!isAdded()) {
                    return;
                }
            }
        });
        viewModel.getSafeTipsLiveData().observe(getViewLifecycleOwner(), safeTipsResponse -> {
            if (!isAdded()) {
                return;
            }
            if (safeTipsResponse != null) {
                renderSafeTips(safeTipsResponse);
            }
        });
        // setupRecordView touches bound views, so it must come after ButterKnife.bind; the tip
        // fetch is started only after its observer is registered.
        setupRecordView();
        viewModel.fetchSafeTips(rideId, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * Long.parseLong throws NumberFormatException for a rideId that is not numeric, and a null or
     * empty rideId leaves order_id out of the map.
     */
    public final Map<String, Object> buildTrackParams() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(rideId)) {
            params.put("order_id", Long.parseLong(rideId));
        }
        params.put("userType", 2);
        params.put("type", 1);
        return params;
    }

    public final void trackCloseLocation() {
        AdTrackUtil.onEvent(getContext(), "ckd_service_click_Closelocation_qx", buildTrackParams());
    }

    public final void trackCloseRecord() {
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_close_record", buildTrackParams());
    }

    /**
     * status is 1 for an opening click and 2 otherwise; the application context keeps the call
     * usable when the fragment has no context.
     */
    public final void trackSafeConvoyClick(boolean isOpen) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(rideId)) {
            params.put("ride_id", rideId);
        }
        params.put("source", 3);
        params.put("status", isOpen ? 1 : 2);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_safety_convoy_click", params);
    }

    public final void trackConvoyNoticeView() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(rideId)) {
            params.put("ride_id", rideId);
        }
        AdTrackUtil.onEvent(getContext(), "qckd_safety_convoy_notice_view", params);
    }

    /**
     * The stored flag is the one onCreateView reads on the next opening, with true as the default
     * when it has never been written.
     */
    public final void updateLocationProtect() {
        if (safeOpen) {
            UserPrefs.getInstance().cacheBoolean("location_protect_is_open", true);
            SecureModuleController.hasLocationPermission(getContext());
        } else {
            UserPrefs.getInstance().cacheBoolean("location_protect_is_open", false);
        }
    }

    /**
     * Sends the user's cid and the ride id as query parameters of an asynchronous request; the
     * result callback takes no action.
     */
    public final void sendSeatbeltReminder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        ChannelHelper.getInstance().getAsync("carpool/passengerquery/passenger/seatbelt/remind", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
            }
        });
    }

    /**
     * The recording row is shown when recording is not already on or any recording permission is
     * missing. Example: recordOpen true with every permission granted hides the row, attaches no
     * listener, and updateSafeViews then leaves the voice subtitle alone.
     */
    public final void setupRecordView() {
        if (!recordOpen || !RecordManager.getInstance().isAllGranted(getContext())) {
            groupRecord.setVisibility(View.VISIBLE);
            tbVoiceButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean voiceChecked) {
                    if (!voiceChecked) {
                        trackCloseRecord();
                    }
                    updateSafeViews();
                }
            });
        } else {
            groupRecord.setVisibility(View.GONE);
        }
        trackConvoyNoticeView();
        updateSafeViews();
        // This runs after the listener is attached, so if the toggle's state changes here, the
        // listener fires and redraws the voice subtitle as on.
        tbVoiceButton.setChecked(true);
    }

    /**
     * Runs on the main thread. A start event or reason -1 records the switch for the ride, reports
     * it to the server, saves the protection choice and closes the dialog. Reason 1 is ignored,
     * and any other reason turns recordOpen off and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordEvent event) {
        // A null event or a detached fragment closes the dialog rather than touching views that
        // may no longer be bound.
        if (!isAdded() || event == null) {
            dismiss();
            return;
        }
        if (event.start) {
            RideTempCache.markRecordSwitch(rideId, 1);
            viewModel.updateVoiceSwitchFromApp(1, rideId, type, 1);
            updateLocationProtect();
            dismiss();
        } else {
            if (event.reason == -1) {
                viewModel.updateVoiceSwitchFromApp(1, rideId, type, 2);
                RideTempCache.markRecordSwitch(rideId, 1);
                updateLocationProtect();
                dismiss();
            } else if (event.reason != 1) {
                recordOpen = false;
                updateSafeViews();
            }
        }
    }

    /**
     * Tracks the confirm tap, then starts or stops recording from the voice toggle's checked state
     * rather than from recordOpen. startRecord needs the host activity to be a BaseActivity,
     * because the cast throws otherwise.
     */
    public final void confirmRecord() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", rideId);
        params.put("role", 1);
        params.put("business", 2);
        params.put("security", safeOpen ? 1 : 2);
        params.put("sound", recordOpen ? 1 : 2);
        AdTrackUtil.onEvent(getContext(), "ckd_service_click_soundRecording_confirm", params);
        if (!tbVoiceButton.isChecked()) {
            viewModel.updateVoiceSwitchFromApp(1, rideId, type, 2);
            RecordManager.getInstance().stopRecord(false, getClass().getSimpleName());
        } else {
            RecordManager.getInstance().startRecord((com.belralor.booking.common.activity.BaseActivity) getActivity(), false, true, 1, type, rideStatus, Arrays.asList(rideId), 1);
        }
        // Example: the escort left off (safeOpen false), helpRide 1 and the preference unset
        // (default true) give true, so HelpCloseSafeEvent is posted.
        boolean needEndSecure = !safeOpen
                && helpRide == 1
                && UserPrefs.getInstance().getBoolean2("location_protect_is_open", true);
        if (needEndSecure) {
            EventBusHelper.post(new HelpCloseSafeEvent());
        }
        // This comes after the check above, so needEndSecure sees the preference as it was before
        // this confirm writes the new choice.
        updateLocationProtect();
        sendSeatbeltReminder();
        dismiss();
    }

    /**
     * When the escort is on, the toggle is replaced by the escort label; when it is off, the
     * toggle is shown unchecked. Both subtitles use grey for on and red for off, and the voice
     * subtitle is only updated while the recording row is visible.
     */
    public final void updateSafeViews() {
        if (safeOpen) {
            tbSafeButton.setVisibility(View.GONE);
            tvSafeEscort.setVisibility(View.VISIBLE);
        } else {
            tbSafeButton.setVisibility(View.VISIBLE);
            // Resetting the check keeps the toggle looking off; a tap turns safeOpen on and the
            // next redraw hides the toggle.
            tbSafeButton.setChecked(false);
            tvSafeEscort.setVisibility(View.GONE);
        }
        tvSubSafeTitle.setText(safeOpen ? R.string.dialog_new_safe_open : R.string.dialog_new_safe_close);
        tvSubSafeTitle.setTextColor(getResources().getColor(safeOpen ? R.color.color_6C757E : R.color.color_CC0000));
        if (groupRecord.getVisibility() == View.VISIBLE) {
            tvSubVoiceTitle.setText(tbVoiceButton.isChecked() ? R.string.dialog_new_voice_open : R.string.dialog_new_voice_close);
            tvSubVoiceTitle.setTextColor(getResources().getColor(tbVoiceButton.isChecked() ? R.color.color_6C757E : R.color.color_CC0000));
        }
    }

    /**
     * The voice toggle is routed here but matches neither branch, so its changes are handled only
     * by the checked-change listener set in setupRecordView.
     */
    @OnClick({R.id.tb_safe_button,R.id.tb_voice_button,R.id.button_ok})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tb_safe_button) {
            if (!safeOpen) {
                safeOpen = true;
            }
            trackSafeConvoyClick(true);
            updateSafeViews();
        } else {
            if (view.getId() == R.id.button_ok) {
                confirmRecord();
            }
        }
    }

    /**
     * Each header line is hidden when its text is empty, and the tip list is hidden when it has no
     * items. The button label is taken from the response in every case.
     */
    public final void renderSafeTips(SafeTipsResponse safeTipsResponse) {
        if (safeTipsResponse == null) {
            return;
        }
        if (TextUtils.isEmpty(safeTipsResponse.getTitle())) {
            tvTipsTitle.setVisibility(View.GONE);
        } else {
            tvTipsTitle.setText(safeTipsResponse.getTitle());
            tvTipsTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(safeTipsResponse.getSub_title())) {
            tvTipsSubTitle.setVisibility(View.GONE);
        } else {
            tvTipsSubTitle.setText(safeTipsResponse.getSub_title());
            tvTipsSubTitle.setVisibility(View.VISIBLE);
        }
        // When both header lines are hidden, the tip list gets a 12dp top margin. The cast needs
        // cl_tips to sit in a ConstraintLayout, or it throws ClassCastException.
        if (TextUtils.isEmpty(safeTipsResponse.getTitle()) && TextUtils.isEmpty(safeTipsResponse.getSub_title())) {
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_tips.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.dpToPxInt(getActivity(), 12);
            cl_tips.setLayoutParams(layoutParams);
        }
        List<TipsEntity> safeTipsEntityList = safeTipsResponse.getItems();
        if (ListUtils.isEmpty(safeTipsEntityList)) {
            cl_tips.setVisibility(View.GONE);
        } else {
            cl_tips.setVisibility(View.VISIBLE);
            // Clearing first means a second LiveData emission replaces the rows instead of
            // doubling them.
            cl_tips.removeAllViews();
            for (TipsEntity tipsEntity : safeTipsEntityList) {
                View tipView = View.inflate(getContext(), R.layout.dialog_d_safe_tips_item, null);
                // This local variable shadows the tvTipsTitle field and refers to the title view
                // inside the inflated row.
                TextView tvTipsTitle = tipView.findViewById(R.id.tv_tips_title);
                tvTipsTitle.setText(tipsEntity.getTip());
                // Each row is appended after the rows added in this pass.
                cl_tips.addView(tipView);
            }
        }
        buttonOk.setText(safeTipsResponse.getButton_text());
    }
}
