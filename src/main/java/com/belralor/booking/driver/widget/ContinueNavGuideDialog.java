/*
 * Shows a bottom dialog built from a ContinueNavGuideDialogData passed in the fragment arguments.
 * It sets the title and, when the data has a positive cancel countdown, updates the cancel button
 * once a second until the dialog dismisses itself. onCreate reads the data back from the
 * arguments. onCreateView binds the views, attaches the two caller-supplied listeners and applies
 * the data. onDestroy removes any pending ticks. Analytics events go out on create for one status
 * range, on each resume by navigation type, and when the countdown dismisses the dialog.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.ContinueNavGuideDialogData;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;

/**
 * 司机端继续导航引导弹窗
 */
public class ContinueNavGuideDialog extends BaseBottomDialogFragment {
    /**
     * newInstance stores the data under this bundle key, and onCreate reads it back with the same
     * key.
     */
    public static final String EXTRA_DIALOG_DATA = "extra_dialog_data";

    /**
     * 取消按钮点击回调
     */
    public View.OnClickListener cancelListener;
    
    /**
     * 确认按钮点击回调
     */
    public View.OnClickListener confirmListener;

    /**
     * onCreate and setDialogData both write this field, and onResume and reportDismissEvent read
     * it.
     */
    public ContinueNavGuideDialogData dialogData;

    public static final int MSG_COUNT_DOWN = 1001;
    /**
     * Holds the remaining seconds shown on the cancel button, and only the handler and
     * setDialogData change it.
     */
    public int cancelCountDown;
    /**
     * The handler runs on the main looper, so each tick can touch views directly. For example, a
     * countdown of 3 shows 2s, 1s and 0s one second apart, and the fourth tick finds zero and
     * dismisses, about four seconds after the first message was scheduled.
     */
    public Handler countDownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what != MSG_COUNT_DOWN) {
                return;
            }
            if (cancelCountDown > 0) {
                cancelCountDown--;
                // If the views are not bound, the count still goes down and reschedules, but no
                // text is shown.
                if (btnCancel != null) {
                    String text = "不需要 " + cancelCountDown + "s";
                    btnCancel.setText(text);
                }
                sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000L);
            } else {
                // Only a dismiss caused by the countdown sends the dismiss event from this class.
                dismiss();
                reportDismissEvent();
            }
        }
    };

    /**
     * The data travels in the arguments through putSerializable, so it is restored when the system
     * re-creates the fragment.
     */
    public static ContinueNavGuideDialog newInstance(ContinueNavGuideDialogData dialogData) {
        ContinueNavGuideDialog dialog = new ContinueNavGuideDialog();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DIALOG_DATA, dialogData);
        dialog.setArguments(args);
        return dialog;
    }

    public ContinueNavGuideDialogData getDialogData() {
        return dialogData;
    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnConfirm)
    TextView btnConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.hw;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dialogData = (ContinueNavGuideDialogData) getArguments().getSerializable(EXTRA_DIALOG_DATA);
        }
        // Both bounds are inclusive, so statuses 70 through 80 send the event, while null data or
        // a null ride entity skips it.
        if (dialogData != null && dialogData.getNewMainRideEntity() != null && dialogData.getNewMainRideEntity().getBigStatus() >= 70
                && dialogData.getNewMainRideEntity().getBigStatus() <= 80) {
            AdTrackUtil.onEvent(getContext(), "ddcx_sfc_driver_order_detail_page_passenger_arrive_continue_navigation_pop_sw");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding has to happen before the next two calls, because they dereference btnConfirm,
        // btnCancel and tvTitle.
        ButterKnife.bind(this, view);
        setupClickListeners();
        // Applies the data read in onCreate once the views exist, which is what starts the
        // countdown.
        setDialogData(dialogData);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownHandler != null) {
            // Removing the messages stops a pending tick from running after destruction and
            // calling dismiss.
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        // This runs on every resume, so coming back to the dialog sends the shown event again.
        super.onResume();
        if (dialogData != null) {
            // Types 1 to 3 share one event that carries the type, type 4 has its own event, and
            // any other type sends nothing.
            switch (dialogData.getContinueNavType()) {
                case 1:
                case 2:
                case 3:
                    reportQipaoShown(dialogData);
                    break;
                case 4:
                    reportDriverQipaoShown();
                    break;
            }
        }
    }

    /**
     * 设置按钮点击监听事件
     */
    public final void setupClickListeners() {
        // The listeners are copied at this moment, so a setter called after the view is created
        // does not reach the buttons.
        btnConfirm.setOnClickListener(confirmListener);
        btnCancel.setOnClickListener(cancelListener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * 设置弹窗显示数据
     */
    public void setDialogData(ContinueNavGuideDialogData data) {
        // The data is stored even when it is null, which makes the later reports return early.
        this.dialogData = data;
        if (data == null) {
            return;
        }

        // 设置标题文本
        if (tvTitle != null && !StringUtils.isEmpty(data.getTitleText())) {
            tvTitle.setText(data.getTitleText());
        }


        // A positive countdown clears pending messages before restarting from the new value, so
        // two tick chains never run together. A zero or negative value leaves any running
        // countdown unchanged.
        if (countDownHandler != null && data.getCancelCountDown() > 0) {
            countDownHandler.removeCallbacksAndMessages(null);
            cancelCountDown = data.getCancelCountDown();
            countDownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000L);
        }
    }

    /**
     * 页面隐藏上报
     */
    public final void reportDismissEvent() {
        if (dialogData == null) {
            return;
        }

        // Type 4 sends a fixed event, and every other type, including 0, sends the shared event
        // with the type as a property.
        if (dialogData.getContinueNavType() == 4) {
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_driver_disappear_qipao_ckarrive");
        } else {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("type", dialogData.getContinueNavType());
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_dh_disappear_qipao_arriveStart", properties);
        }
    }

    /**
     * 司机页气泡展示上报
     */
    public final void reportDriverQipaoShown() {
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_driver_viewqipao_ckarrive");
    }

    /**
     * 气泡出现上报
     */
    public final void reportQipaoShown(ContinueNavGuideDialogData dialogData) {
        if (dialogData == null) {
            return;
        }

        // A type of 0 sends no event.
        if (dialogData.getContinueNavType() != 0) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("type", dialogData.getContinueNavType());
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_dh_viewqipao_arriveStart", properties);
        }
    }
}
