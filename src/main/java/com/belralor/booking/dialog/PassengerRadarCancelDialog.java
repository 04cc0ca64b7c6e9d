/*
 * A bottom sheet of order actions for the passenger, shown with a bottom close control. Callers
 * configure it before showing. The set...Visible setters store View visibility constants that
 * onViewCreated applies, and setListener supplies the RadarCancelListener that each action reports
 * to. onCreateView binds the views and sets up a MessageViewModel whose count drives either a
 * number badge or a red dot on the message entry. onViewCreated requests a fresh count once all
 * click handlers are in place. Most actions dismiss the sheet, but the travel security entry opens
 * an H5 page and leaves the sheet showing.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.controller.MessageViewModel;
import com.belralor.booking.entity.MessageCountBean;
import com.belralor.booking.util.ResourceUtil;
import com.google.android.flexbox.FlexboxLayout;

public class PassengerRadarCancelDialog extends BaseBottomDialogFragment {


    @BindView(R.id.tvAlterOrder)
    TextView tvAlterOrder;
    @BindView(R.id.tvThanksFee)
    TextView tvAddThanksFee;
    @BindView(R.id.tvFeedBack)
    TextView tvFeedBack;
    @BindView(R.id.tvGoPay)
    TextView tvGoPay;
    @BindView(R.id.flContent)
    FlexboxLayout flContent;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_msg_box)
    TextView tvMsgBox;
    @BindView(R.id.tv_msg_num_count)
    TextView tvMsgNumCount;
    @BindView(R.id.iv_msg_red_dot)
    ImageView ivMsgRedDot;
    @BindView(R.id.msg_layout)
    ConstraintLayout msgLayout;

    @BindView(R.id.travel_security_layout)
    ConstraintLayout travel_security_layout;

    /**
     * Each of these holds View.VISIBLE, View.INVISIBLE or View.GONE and is read only in
     * onViewCreated. A setter called after the view exists therefore has no effect until the view
     * is created again.
     */
    public int alterOrderVisible = View.VISIBLE;
    public int thanksFeeVisible = View.VISIBLE;
    public int msgLayoutVisible = View.VISIBLE;
    public int remarkVisible = View.VISIBLE;
    public int shareVisible = View.VISIBLE;

    public int feedBackVisible = View.VISIBLE;
    public int goPayVisible = View.VISIBLE;
    /**
     * The travel security entry is the only item hidden by default, so a caller must opt in to
     * show it.
     */
    public int travelSecurityVisible = View.GONE;

    public static PassengerRadarCancelDialog newInstance() {
        return new PassengerRadarCancelDialog();
    }

    public RadarCancelListener listener;
    public MessageViewModel messageViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Runs after bind and inside onCreateView because the observer is registered against the
        // view lifecycle owner, which must already exist when it is requested.
        initMessageViewModel();
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_radar_cancel;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tvCancelOrder has no visibility field, so this code never changes its visibility.
        tvAlterOrder.setVisibility(alterOrderVisible);
        tvAddThanksFee.setVisibility(thanksFeeVisible);
        msgLayout.setVisibility(msgLayoutVisible);
        tvRemark.setVisibility(remarkVisible);
        tvShare.setVisibility(shareVisible);
        tvFeedBack.setVisibility(feedBackVisible);
        tvGoPay.setVisibility(goPayVisible);
        travel_security_layout.setVisibility(travelSecurityVisible);
        tvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // Remark, cancel order, share and the message box dismiss before calling the
                // listener, while feedback, pay, alter order and thanks fee call it first and then
                // dismiss.
                dismiss();
                if (listener != null) {
                    listener.onRemark();
                }
            }
        });
        tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                dismiss();
                if (listener != null) {
                    listener.onCancelOrder();
                }
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                dismiss();
                if (listener != null) {
                    listener.onShare();
                }
            }
        });
        tvFeedBack.setOnClickListener(view1 -> {
            if (this.listener != null) {
                this.listener.onFeedBack();
            }
            dismiss();
        });
        // These handlers receive the clicked view but do not use it.
        tvGoPay.setOnClickListener(view1 -> onGoPayClick(view1));
        tvAlterOrder.setOnClickListener(view1 -> onAlterOrderClick(view1));
        tvAddThanksFee.setOnClickListener(view1 -> onThanksFeeClick(view1));
        travel_security_layout.setOnClickListener(view1 -> onTravelSecurityClick(view1));

        // Called last, after every listener is set, so the result reaches updateMessageCount
        // through the observer registered in initMessageViewModel.
        messageViewModel.refreshMessageCount();
    }

    public final void initMessageViewModel() {
        // ViewModelProviders.of(this) scopes the model to this fragment instead of to its
        // activity.
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        messageViewModel.messageCount.observe(getViewLifecycleOwner(), messageCountBean -> updateMessageCount(messageCountBean));
    }

    private void updateMessageCount(MessageCountBean bean) {
        // For example, type 1 with num 42 shows "42", while num 100 or more shows the
        // common_ellipsis string instead. Hiding a badge with INVISIBLE rather than GONE keeps its
        // space in the layout.
        int num = bean.getMessage_count();
        int type = bean.getMessage_count_type();
        // type 1 shows the count, type 2 only a red dot
        switch (type) {
            case 1:
                tvMsgNumCount.setVisibility(View.VISIBLE);
                ivMsgRedDot.setVisibility(View.INVISIBLE);
                if (num < 100) {
                    tvMsgNumCount.setText(String.valueOf(num));
                } else {
                    tvMsgNumCount.setText(ResourceUtil.getInstance().getStringById(R.string.common_ellipsis));
                }
                break;
            case 2:
                ivMsgRedDot.setVisibility(View.VISIBLE);
                tvMsgNumCount.setVisibility(View.INVISIBLE);
                break;
            // Any other type hides both badges.
            default:
                tvMsgNumCount.setVisibility(View.INVISIBLE);
                ivMsgRedDot.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * This click is bound through ButterKnife's OnClick, unlike the listeners set in
     * onViewCreated.
     */
    @OnClick(R.id.tv_msg_box)
    public void onViewClicked() {
        dismiss();
        if (this.listener != null) {
            this.listener.onMessageClick();
        }
    }

    private void onGoPayClick(View view) {
        if (listener != null) {
            listener.onGoPay();
        }
        dismiss();
    }

    private void onAlterOrderClick(View view) {
        if (listener != null) {
            listener.onAlterOrder();
        }
        dismiss();
    }

    private void onThanksFeeClick(View view) {
        if (listener != null) {
            listener.onAddThanksFee();
        }
        dismiss();
    }

    private void onTravelSecurityClick(View view) {
        if (listener != null) {
            listener.onTravelSecurity();
        }

        // The listener is notified and the page opens, but dismiss is not called.
        WebviewActivity.openUrl(getActivity(), AppConfig.getH5Url("web-10d253z/"));
    }

    /**
     * Optional. Without a listener, every action except travel security still dismisses the sheet
     * and does nothing else.
     */
    public void setListener(RadarCancelListener listener) {
        this.listener = listener;
    }

    public void setAlterOrderVisible(int alterOrderVisible) {
        this.alterOrderVisible = alterOrderVisible;
    }

    public void setThanksFeeVisible(int thanksFeeVisible) {
        this.thanksFeeVisible = thanksFeeVisible;
    }

    public void setMsgLayoutVisible(int msgLayoutVisible) {
        this.msgLayoutVisible = msgLayoutVisible;
    }

    public void setRemarkVisible(int remarkVisible) {
        this.remarkVisible = remarkVisible;
    }

    public void setShareVisible(int shareVisible) {
        this.shareVisible = shareVisible;
    }

    public void setFeedBackVisible(int feedBackVisible) {
        this.feedBackVisible = feedBackVisible;
    }

    public void setGoPayVisible(int goPayVisible) {
        this.goPayVisible = goPayVisible;
    }

    public void setTravelSecurityVisible(int travelSecurityVisible) {
        this.travelSecurityVisible = travelSecurityVisible;
    }

    /**
     * One callback per action. Which ones can fire depends on the visibility settings, and
     * onCancelOrder has no setting that hides its entry.
     */
    public interface RadarCancelListener {
        void onAlterOrder();

        void onShare();

        void onGoPay();

        void onCancelOrder();

        void onMessageClick();

        void onTravelSecurity();

        void onRemark();

        //意见反馈
        void onFeedBack();

        void onAddThanksFee();
    }

}
