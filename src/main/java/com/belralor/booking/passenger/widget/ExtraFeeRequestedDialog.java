/*
 * Bottom dialog presenting a highway-fee extra-charge request from a HighwayFeeEntity passed
 * through the fragment arguments. onCreate restores the entity; onCreateView binds the views,
 * reads whether reminders are enabled in dynamic config, and fills title, subtitle and buttons
 * from the fee and payment statuses. The confirm click reuses that flag and the entity's status
 * and time to either just dismiss, show a toast, or call the callback's onConfirm, and both
 * buttons end by dismissing.
 */
package com.belralor.booking.passenger.widget;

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
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.HighwayFeeEntity;

import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import com.evterix.config.DynamicConfigManager;
import app.cydeza.CydeZaHelper;

/**
 * 高速费补价请求对话框
 */
public class ExtraFeeRequestedDialog extends BaseBottomDialogFragment {
    public static final String EXTRA_FEE_INFO_KEY = "extra_fee_info";

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_subtitle)
    public TextView tv_subtitle;
    @BindView(R.id.btn_confirm)
    public TextView btn_confirm;
    @BindView(R.id.btn_cancel)
    public TextView btn_cancel;

    @Nullable
    public Callback2 callback;
    public HighwayFeeEntity feeInfo;
    public boolean noticeEnabled;

    /**
     * Storing the entity in the arguments Bundle, as a Serializable, lets onCreate read it back
     * after the fragment is recreated.
     */
    public static ExtraFeeRequestedDialog newInstance(HighwayFeeEntity feeInfo) {
        ExtraFeeRequestedDialog fragment = new ExtraFeeRequestedDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_FEE_INFO_KEY, feeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            feeInfo = (HighwayFeeEntity) getArguments().getSerializable(EXTRA_FEE_INFO_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before updateContent, which writes to the bound TextViews.
        ButterKnife.bind(this, view);
        updateContent();
        return view;
    }

    private void updateContent() {
        //判断是否开启了“补价提醒功能”
        noticeEnabled = DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_ExtraFeeNoticeEnable() == 1;

        // Returns before touching any view, so with no entity or a zero price the layout's own
        // texts stay; noticeEnabled is still read first because onClick depends on it.
        if (feeInfo == null || feeInfo.getHigh_way_price() == 0) {
            return;
        }

        // highway_fee_status 3 takes precedence over payment status: overdue title, the price in
        // the subtitle and a single acknowledge button.
        if (feeInfo.getHighway_fee_status() == 3) {
            tv_title.setText(ResourceUtil.getInstance().getString(R.string.carpool_dvr_extra_fee_success_dialog_title_overdue));
            tv_subtitle.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_dvr_extra_fee_success_dialog_title, NumberFormatUtil.formatIntHundredths(feeInfo.getHigh_way_price())));
            btn_confirm.setText(ResourceUtil.getInstance().getString(R.string.common_know));
            btn_cancel.setVisibility(View.GONE);
            return;
        }

        tv_title.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_dvr_extra_fee_success_dialog_title_new, NumberFormatUtil.formatIntHundredths(feeInfo.getHigh_way_price())));

        // pay_highway_status 2 shows the paid text with one button; 0 and 1 show unread or read
        // text with cancel visible; any other value changes only the title.
        switch (feeInfo.getPay_highway_status()) {
            case 2:
                tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.carpool_dvr_extra_fee_success_dialog_subtitle_paid));
                btn_confirm.setText(ResourceUtil.getInstance().getString(R.string.common_know));
                btn_cancel.setVisibility(View.GONE);
                break;
            case 0:
            case 1:
                if (feeInfo.getPay_highway_status() == 0) {
                    tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.carpool_dvr_extra_fee_success_dialog_subtitle_unread));
                } else if (feeInfo.getPay_highway_status() == 1) {
                    tv_subtitle.setText(ResourceUtil.getInstance().getString(R.string.carpool_dvr_extra_fee_success_dialog_subtitle_read));
                }
                btn_cancel.setVisibility(View.VISIBLE);
                // With reminders enabled, status 1 labels the button as already reminded and any
                // other status as remind again; without them it is a plain acknowledge.
                if (noticeEnabled) {
                    if (feeInfo.getStatus() == 1) {
                        btn_confirm.setText(ResourceUtil.getInstance().getString(R.string.carpool_dvr_extra_fee_btn_noticed));
                    } else {
                        btn_confirm.setText(ResourceUtil.getInstance().getString(R.string.carpool_dvr_extra_fee_btn_notice_again));
                    }
                } else {
                    btn_confirm.setText(ResourceUtil.getInstance().getString(R.string.common_know));
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View v) {
        CydeZaHelper.trackClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                // Confirm only dismisses when there is no entity, highway_fee_status is 2 or 3, or
                // reminders are off; otherwise the entity's status decides the action.
                if (feeInfo == null) {
                    dismiss();
                    break;
                }

                if (feeInfo.getHighway_fee_status() == 2 || feeInfo.getHighway_fee_status() == 3) {
                    dismiss();
                    break;
                }

                if (!noticeEnabled) {
                    dismiss();
                    break;
                }

                switch (feeInfo.getStatus()) {
                    case 1:
                        //次数用尽
                        ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_dvr_extra_fee_notice_run_out_toast));
                        dismiss();
                        break;
                    case 2:
                        //冷却模式下
                        long nextTime = feeInfo.getTime();
                        // getTime() is compared with epoch seconds, so it marks the end of the
                        // cooldown in seconds; at or after it the callback fires, before it a
                        // toast shows the wait.
                        long currentTime = System.currentTimeMillis() / 1000;
                        if (nextTime <= currentTime) {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        } else {
                            // Remaining time is floored to whole minutes, e.g. 5430 s gives 90 min
                            // and the text 01:30, while 59 s left shows 00:00.
                            long seconds = nextTime - currentTime;
                            long minutes = seconds / 60;
                            long fixedHour = minutes / 60;
                            long fixedMinute = minutes % 60;
                            String fixedHourStr = String.format("%02d", fixedHour);
                            String fixedMinuteStr = String.format("%02d", fixedMinute);
                            ToastUtil.showToast(ResourceUtil.getInstance().getFormattedString(R.string.carpool_dvr_extra_fee_notice_cool_down_toast, fixedHourStr + ":" + fixedMinuteStr));
                        }
                        dismiss();
                        break;
                    default:
                        // Statuses other than 1 and 2 confirm straight away.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        dismiss();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Layout resource returned to the base dialog; it must contain tv_title, tv_subtitle,
        // btn_confirm and btn_cancel for binding to succeed.
        return R.layout.dialog_extra_fee_requested;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }


    public interface Callback2 {
        void onCancel();

        void onConfirm();
    }


    /**
     * With no callback set, the buttons still dismiss but notify nobody.
     */
    public void setCallback(@Nullable Callback2 callback) {
        this.callback = callback;
    }
}
