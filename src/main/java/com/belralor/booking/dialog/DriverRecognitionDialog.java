/*
 * Shows a bottom dialog that asks the driver to finish face recognition within a time window.
 * newInstance stores the status, deadline string and period in minutes as fragment arguments, and
 * onCreate reads them back. onCreateView binds the views with ButterKnife and builds a message
 * that highlights either the deadline or the period. The title and click listener are held only in
 * fields, so setTitle and setClickListener must be called before the view is created to take
 * effect.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.DateUtils2;

import app.ui.SpannableTextBuilder;

/**
 * 通知司机在时间范围内完成人脸识别
 */

public class DriverRecognitionDialog extends BaseBottomDialogFragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String KEY_RECOGNITION_STATUS = "recognition_status";
    public static final String KEY_COUNT_DOWN = "count_down";
    public static final String KEY_RECOGNITION_PERIOD_MINUTE = "recognition_period_minute";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.btCancel)
    TextView btCancel;
    @BindView(R.id.btConfirm)
    TextView btConfirm;

    /**
     * May stay null, in which case both buttons do nothing.
     */
    public DriverRecognitionClickListener clickListener;
    public String title;
    /**
     * Only the value 3 is tested here, and it selects the deadline display.
     */
    public int recognitionStatus;
    //倒计时
    public String countDown;
    //识别周期：分钟
    public int recognitionPeriodMinute;

    /**
     * 初始化方法
     *
     * @param recognitionStatus        识别状态
     * @param countDown                截止时间
     * @param recognitionPeriodMinute  识别周期：分钟
     */
    public static DriverRecognitionDialog newInstance(int recognitionStatus,String countDown,int recognitionPeriodMinute) {
        // Values go into arguments rather than fields so they are kept when the framework
        // recreates the fragment.
        DriverRecognitionDialog dialog = new DriverRecognitionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RECOGNITION_STATUS, recognitionStatus);
        bundle.putString(KEY_COUNT_DOWN, countDown);
        bundle.putInt(KEY_RECOGNITION_PERIOD_MINUTE, recognitionPeriodMinute);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setClickListener(DriverRecognitionClickListener driverRecognitionClickListener){
        this.clickListener = driverRecognitionClickListener;
    }

    public void setTitle(String str){
        this.title = str;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_recognition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults of 0 and null, so the message reads
        // "0分钟内".
        if (getArguments() != null) {
            recognitionStatus = getArguments().getInt(KEY_RECOGNITION_STATUS);
            countDown = getArguments().getString(KEY_COUNT_DOWN);
            recognitionPeriodMinute = getArguments().getInt(KEY_RECOGNITION_PERIOD_MINUTE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // A null or empty title leaves the layout's own text; a title set after this point never
        // reaches the view.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }

        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendText("请在「");
        // Any status other than 3, or an empty countDown, falls back to the period, e.g.
        // recognitionPeriodMinute 10 gives "10分钟内". Both branches use the same color, read with a
        // null theme.
        if(recognitionStatus == 3 && !StringUtils.isEmpty(countDown)){
            //显示截止时间，如：16:30前
            builder.appendColoredBold(DateUtils2.timeHhMmOf(countDown) + "前", getResources().getColor(R.color.color_FE5101, null));
        }else{
            //显示识别周期，如：5分钟内
            builder.appendColoredBold(recognitionPeriodMinute + "分钟内", getResources().getColor(R.color.color_FE5101, null));
        }
        builder.appendText("」，尽快完成本次人脸识别。若超时未通过，平台将会取消行程。" +
                "请务必在安全环境下进行操作，若有不便，敬请谅解。");
        // The final text is the opening bracket, the highlighted part, then the fixed warning.
        tvMsg.setText(builder.getText());


        btCancel.setOnClickListener(this::onCancelClicked);
        btConfirm.setOnClickListener(this::onConfirmClicked);
        return view;
    }


    /**
     * The dialog dismisses only when a listener is set; without one the cancel button leaves it
     * open.
     */
    private void onCancelClicked(View v) {
        if(clickListener != null){
            clickListener.cancel();
            dismiss();
        }
    }

    /**
     * Confirm does not dismiss, so closing after confirmation is left to the listener.
     */
    private void onConfirmClicked(View v) {
        if(clickListener != null){
            clickListener.confirm();
        }
    }

    /**
     * Callbacks for the two buttons, invoked on the main thread by the click handlers above.
     */
    public interface DriverRecognitionClickListener {
        void confirm();

        void cancel();
    }
}
