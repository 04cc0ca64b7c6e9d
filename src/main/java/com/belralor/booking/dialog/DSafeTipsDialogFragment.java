/*
 * Shows a bottom sheet listing safety tips for a ride, with a title, an optional recording prompt,
 * a details link and a confirm button. newInstance stores a SafeTipsResponse, the ride id and the
 * recording flag as arguments. onCreate reads them back, and onViewCreated draws the response
 * through bindContent or closes at once when there is no response. Confirm only tracks the
 * recording flag and dismisses; it never changes recording.
 */
package com.belralor.booking.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.entity.SafeTipsData;
import com.belralor.booking.entity.SafeTipsResponse;
import com.belralor.booking.entity.TipsEntity;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import app.ui.SpannableTextBuilder;

@SuppressLint("NonConstantResourceId")
public final class DSafeTipsDialogFragment extends BaseBottomDialogFragment {

    public static final String KEY_RESPONSE = "response";
    public static final String KEY_IS_RECORD_OPEN = "is_record_open";
    public static final String KEY_RIDE_ID = "ride_id";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.groupRecord)
    @Nullable
    Group groupRecord;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.groupTips)
    Group groupTips;
    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.cl_tips)
    LinearLayout cl_tips;
    /**
     * Starts true and is never reassigned in this class. Together with whether the layout has
     * groupRecord, it decides between the plain subtitle and the recording prompt.
     */
    public boolean showBottomClose = true;
    /**
     * Null when the arguments are missing or hold no response. onViewCreated then dismisses
     * instead of binding.
     */
    @Nullable
    public SafeTipsResponse response;
    public boolean recordOpen;
    public String rideId;

    public DSafeTipsDialogFragment() {
        super();
    }

    public static DSafeTipsDialogFragment newInstance(SafeTipsData dialogData) {
        DSafeTipsDialogFragment fragment = new DSafeTipsDialogFragment();
        Bundle args = new Bundle();
        if (dialogData != null) {
            args.putSerializable(KEY_RESPONSE, dialogData.getSafeTipsResponse());
            args.putBoolean(KEY_IS_RECORD_OPEN, dialogData.isRecordOpen());
            args.putString(KEY_RIDE_ID, dialogData.getRide_id());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, Objects.requireNonNull(view));
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_d_safe_tips_new_style;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return showBottomClose;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            response = (SafeTipsResponse) bundle.getSerializable(KEY_RESPONSE);
            recordOpen = bundle.getBoolean(KEY_IS_RECORD_OPEN);
            rideId = bundle.getString(KEY_RIDE_ID);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreate has read the arguments, so a missing response closes the dialog
        // before any view is filled.
        if (response == null) {
            dismiss();
            return;
        }
        bindContent(response, recordOpen);
    }

    public final void bindContent(@NonNull SafeTipsResponse response, boolean recordOpen) {
        tvTitle.setText(response.getTitle());
        // The response subtitle is used when the bottom close is off or the layout has no
        // groupRecord. Otherwise the recording prompt takes its place, and the group is hidden
        // only when recording is on and all permissions are granted. Example: showBottomClose
        // true, groupRecord present and recordOpen false shows the group and writes the styled
        // prompt into tvSubTitle.
        if (!showBottomClose || groupRecord == null) {
            String subTitle = response.getSub_title();
            // A null or empty subtitle hides the view but still sets its text.
            tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
            tvSubTitle.setText(subTitle);
        } else {
            if (recordOpen && RecordManager.getInstance().isAllGranted(getContext())) {
                groupRecord.setVisibility(View.GONE);
            } else {
                groupRecord.setVisibility(View.VISIBLE);
                showRecordTip();
            }
        }
        List<TipsEntity> items = response.getItems();
        // When there are items, one row per tip is inflated and appended to cl_tips in list order.
        // Rows are only ever added, so each bindContent call on the same view adds another full
        // set.
        if (ListUtils.isEmpty(items)) {
            groupTips.setVisibility(View.GONE);
        } else {
            groupTips.setVisibility(View.VISIBLE);
            for (TipsEntity item : items) {
                View view = View.inflate(getContext(), R.layout.dialog_d_safe_tips_item, null);
                TextView name = view.findViewById(R.id.tv_tips_title);
                name.setText(item.getTip());
                cl_tips.addView(view);
            }
        }
        tvOk.setText(response.getButton_text());
    }

    /**
     * Writes the styled prompt into tvSubTitle. It is called only when the recording group is
     * shown.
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
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_driver_safe_tip_view");
    }

    @Optional
    @OnClick({R.id.tvLookDetail, R.id.tvOk})
    public void onViewClicked(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvLookDetail:
                String url = AppConfig.getH5Url("/web/baseh5/go/code/qMcZJ?pid=dida_5000_11111_22222");
                WebviewActivity.startFromActivity(getActivity(), url, "", false, false, false);
                break;
            case R.id.tvOk:
                trackSoundRecordingConfirm();
                dismiss();
                break;
        }
    }

    /**
     * sound comes from the recordOpen argument, since nothing in this dialog changes it: 1 means
     * on and 2 means off.
     */
    public final void trackSoundRecordingConfirm() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", rideId);
        params.put("role", 2);
        params.put("business", 2);
        params.put("sound", recordOpen ? 1 : 2);
        AdTrackUtil.onEvent(getContext(), "ckd_service_click_soundRecording_confirm", params);
    }


}
