/*
 * Lets a passenger choose how a highway fee is split: the passenger pays (0), the driver pays (1)
 * or both share it (2). The choice is reported when the confirm row is tapped. newInstance stores
 * the starting choice, fee and inner-order flag in the arguments and the subsidy text in a static
 * field. onViewCreated reads them, fetches the A/B group from DynamicConfigManager, fills the
 * option texts and calls updatePayTypeUi. Each option click changes payType and reruns
 * updatePayTypeUi, which restyles all three options, rewrites the button and fee texts and resizes
 * the subsidy spacing through updateSubsidySpace.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import app.util2.ScreenUtil;

import app.ui.SpannableTextBuilder;

/**
 * 高速费分摊方式选择弹窗
 */
public class SelectHighwayPayDialog extends BaseBottomDialogFragment {

    /**
     * Pay-type codes passed to PaySelectListener; the driver option uses the literal 1, which has
     * no constant here.
     */
    public static final int PAY_TYPE_SELF = 0;
    public static final int PAY_TYPE_TOGETHER = 2;
    /**
     * Fees from 1 to 200 are shown as an amount; 0, negatives and anything above 200 fall back to
     * the fixed negotiation text.
     */
    public static final int MAX_HIGHWAY_FEE = 200;
    @BindView(R.id.station_tips)
    TextView stationTips;

    /**
     * Default selection used until onViewCreated reads select_pay_item from the arguments.
     */
    public int payType = PAY_TYPE_SELF;
    public int highwayFee = 0;
    public boolean isInnerOrder = true;
    public PaySelectListener listener;
    @BindView(R.id.ll_pay_self)
    RelativeLayout llPaySelf;
    @BindView(R.id.tv_title_self)
    TextView tvTitleSelf;
    @BindView(R.id.tv_sub_title_self)
    TextView tv_sub_title_self;
    @BindView(R.id.ll_pay_together)
    RelativeLayout llPayTogether;
    @BindView(R.id.tv_title_together)
    TextView tvTitleTogether;
    @BindView(R.id.button_ok)
    TextView buttonOk;
    @BindView(R.id.button_ok_subtitle)
    TextView buttonOkSubtitle;
    @BindView(R.id.tv_sub_title_together)
    TextView tv_sub_title_together;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.ll_pay_driver)
    RelativeLayout llPayDriver;
    @BindView(R.id.tv_title_driver)
    TextView tvTitleDriver;
    @BindView(R.id.tv_sub_title_driver)
    TextView tv_sub_title_driver;
    @BindView(R.id.propose)
    TextView tvPropose;
    /**
     * Static, so it is shared by every instance and holds whatever the last newInstance call
     * passed; it is not kept in the arguments. An empty value turns off the transparent
     * background, the top and bottom background views and the subsidy line.
     */
    public static String subsidyTips = "";
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_ok)
    LinearLayout llOk;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.tv_highway_subsidy)
    TextView tv_highway_subsidy;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.rootView)
    ViewGroup rootView;
    @BindView(R.id.iv_highway_top_bg)
    ImageView iv_highway_top_bg;
    @BindView(R.id.view_highway_bottom_bg)
    View view_highway_bottom_bg;
    @BindView(R.id.margin_view)
    View margin_view;

    /**
     * Read only once, in onViewCreated, so setDriverVisibility has to be called before the view is
     * created to affect the driver option.
     */
    public int driverVisibility = View.VISIBLE;
    public int orderType = 0;//订单类型
    //策略内容测试分组  0: A组 对照组  1：B组 测试组
    public int abTestGroup = 0;

    /**
     * The listener is stored on this instance only, so a dialog restored without it closes in
     * onStart. The selection, fee and inner-order flag travel through the arguments.
     */
    public static SelectHighwayPayDialog newInstance(PaySelectListener listener, int curSelect,
                                                     int highwayFee,
                                                     int highwaySubsidymoney,
                                                     String highwaySbusidyTips,
                                                     boolean isInnerOrder) {
        // Set before the dialog object exists, so onCreateDialog and onViewCreated of this
        // instance already see the new tips.
        subsidyTips = highwaySbusidyTips;
        SelectHighwayPayDialog dialog = new SelectHighwayPayDialog();
        Bundle args = new Bundle();
        args.putInt("select_pay_item", curSelect);
        args.putInt("highwayFee", highwayFee);
        args.putBoolean("isInner_order", isInnerOrder);
        dialog.setArguments(args);
        dialog.setOnSelectListener(listener);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_highway_tip_dialog;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With subsidy tips the dialog background is set to a transparent drawable before the base
        // creates the dialog; without them setDialogBg is not called.
        if (!TextUtils.isEmpty(subsidyTips)) {
            setDialogBg(getResources().getDrawable(R.drawable.transparent));
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 更新支付方式选择UI
     * 根据当前选中的支付类型，更新所有相关的UI组件状态
     */
    public final void updatePayTypeUi() {
        // Hidden when orderType is 0 and shown for any other order type, so setOrderType must run
        // before this method to take effect.
        stationTips.setVisibility(orderType == 0 ? View.GONE : View.VISIBLE);
        // 根据不同的支付类型更新UI
        switch (payType) {
            case PAY_TYPE_SELF: // 乘客支付
                tvTitleSelf.setTypeface(null, Typeface.BOLD);
                tvTitleTogether.setTypeface(null, Typeface.NORMAL);
                tvTitleDriver.setTypeface(null, Typeface.NORMAL);
                tv_sub_title_self.setTypeface(null, Typeface.BOLD);
                tv_sub_title_together.setTypeface(null, Typeface.NORMAL);
                tv_sub_title_driver.setTypeface(null, Typeface.NORMAL);
                setPayOptionSelected(llPaySelf, true);
                setPayOptionSelected(llPayTogether, false);
                setPayOptionSelected(llPayDriver, false);
                buttonOk.setText(isAbTestEnabled() ? R.string.place_highway_pay_self_button_test : R.string.place_highway_pay_self_button);
                buttonOkSubtitle.setText(R.string.place_highway_pay_passenger_together_button_subtitle);
                // The passenger pays the whole fee: a fee of 150 shows 150 in bold color, while a
                // fee of 0 or 250 shows the negotiation text instead.
                if (highwayFee > 0 && highwayFee <= MAX_HIGHWAY_FEE) {
                    // Without an attached context the subtitle keeps its previous text.
                    if (getContext() != null) {
                        SpannableTextBuilder ssbTip = new SpannableTextBuilder(getContext());
                        ssbTip.appendText("若途经高速，预计支付");
                        ssbTip.appendColoredBold(highwayFee + "", ContextCompat.getColor(getContext(), R.color.color_FF7700));
                        ssbTip.appendText("元。");
                        tvSubTitle.setText(ssbTip.getText());
                    }
                } else {
                    tvSubTitle.setText("若途经高速，根据双方协商的方式履行费用支付");
                }
                // 11 dp of space makes room for the subsidy line when tips exist.
                updateSubsidySpace(ScreenUtil.dpToPxInt(getContext(), 11));
                break;
            case PAY_TYPE_TOGETHER: // 平摊支付
                tvTitleSelf.setTypeface(null, Typeface.NORMAL);
                tvTitleTogether.setTypeface(null, Typeface.BOLD);
                tvTitleDriver.setTypeface(null, Typeface.NORMAL);
                tv_sub_title_self.setTypeface(null, Typeface.NORMAL);
                tv_sub_title_together.setTypeface(null, Typeface.BOLD);
                tv_sub_title_driver.setTypeface(null, Typeface.NORMAL);
                setPayOptionSelected(llPaySelf, false);
                setPayOptionSelected(llPayTogether, true);
                setPayOptionSelected(llPayDriver, false);
                buttonOk.setText(isAbTestEnabled() ? R.string.place_highway_pay_together_button_test : R.string.place_highway_pay_together_button);
                buttonOkSubtitle.setText(R.string.place_highway_pay_passenger_together_button_subtitle);
                if (highwayFee > 0 && highwayFee <= MAX_HIGHWAY_FEE) {
                    if (getContext() != null) {
                        SpannableTextBuilder ssbTip = new SpannableTextBuilder(getContext());
                        ssbTip.appendText("若途经高速，预计支付");
                        // Half the fee, rounded half up: 35 gives 17.5 and shows 18, and 200 shows
                        // 100.
                        ssbTip.appendColoredBold(Math.round(highwayFee / 2F) + "", ContextCompat.getColor(getContext(), R.color.color_FF7700));
                        ssbTip.appendText("元。");
                        tvSubTitle.setText(ssbTip.getText());
                    }
                } else {
                    tvSubTitle.setText("若途经高速，根据双方协商的方式履行费用支付");
                }
                updateSubsidySpace(ScreenUtil.dpToPxInt(getContext(), 11));
                break;
            // The driver pays, so no amount is shown and the subsidy line is hidden by passing a
            // zero space.
            case 1: // 车主支付
                tvTitleSelf.setTypeface(null, Typeface.NORMAL);
                tvTitleTogether.setTypeface(null, Typeface.NORMAL);
                tvTitleDriver.setTypeface(null, Typeface.BOLD);
                tv_sub_title_self.setTypeface(null, Typeface.NORMAL);
                tv_sub_title_together.setTypeface(null, Typeface.NORMAL);
                tv_sub_title_driver.setTypeface(null, Typeface.BOLD);
                setPayOptionSelected(llPaySelf, false);
                setPayOptionSelected(llPayTogether, false);
                setPayOptionSelected(llPayDriver, true);
                buttonOk.setText(isAbTestEnabled() ? R.string.place_highway_pay_driver_button_test : R.string.place_highway_pay_driver_button);
                buttonOkSubtitle.setText(R.string.place_highway_pay_driver_button_subtitle);
                tvSubTitle.setText("您无需支付高速费");
                updateSubsidySpace(0);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否为ABTest
     */
    public final boolean isAbTestEnabled() {
        // Only group 1 is the test group; 0 and any other value show the default texts.
        return abTestGroup == 1;
    }

    public void setDriverVisibility(int driverVisibility) {
        this.driverVisibility = driverVisibility;
    }

    /**
     * Only direct children are touched: image children are shown or set GONE, and the other
     * children get the selected state.
     */
    public final void setPayOptionSelected(RelativeLayout ll, boolean selected) {
        ll.setSelected(selected);
        for (int i = 0; i < ll.getChildCount(); i++) {
            View child = ll.getChildAt(i);
            if (child instanceof ImageView) {
                child.setVisibility(selected ? View.VISIBLE : View.GONE);
            } else {
                child.setSelected(selected);
            }
        }
    }

    public void setOnSelectListener(PaySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing keys fall back to self-pay, a zero fee and an inner order.
        if (getArguments() != null) {
            payType = getArguments().getInt("select_pay_item", PAY_TYPE_SELF);
            highwayFee = getArguments().getInt("highwayFee", 0);
            isInnerOrder = getArguments().getBoolean("isInner_order", true);
        }
        // updatePayTypeUi at the end normally rewrites this subtitle; it stays as set here for an
        // unknown payType, or for pay types 0 and 2 with a fee in range but no context.
        tvSubTitle.setVisibility(View.VISIBLE);
        if (highwayFee > 0 && highwayFee <= MAX_HIGHWAY_FEE) {
            tv_title.setText("请备注高速费分摊方式");
            if (getContext() != null) {
                SpannableTextBuilder ssbTip = new SpannableTextBuilder(getContext());
                ssbTip.appendText("若途经高速，你预计需支付高速费");
                ssbTip.appendColoredBold(highwayFee + "", ContextCompat.getColor(getContext(), R.color.color_FF7700));
                ssbTip.appendText("元");
                tvSubTitle.setText(ssbTip.getText());
            }
        } else {
            tv_title.setText("请备注高速费分摊方式");
            tvSubTitle.setText("若途经高速，根据双方协商的方式履行费用支付");
        }
        // With subsidy tips the root becomes fully transparent, the top and bottom background
        // views show and the content is pushed down by 26 dp.
        if (!TextUtils.isEmpty(subsidyTips)) {
            rootView.setBackgroundColor(0x00000000);
            iv_highway_top_bg.setVisibility(View.VISIBLE);
            view_highway_bottom_bg.setVisibility(View.VISIBLE);
            ll_content.setPadding(0, ScreenUtil.dpToPxInt(getContext(), 26), 0, 0);
        } else {
            ll_content.setPadding(0, 0, 0, 0);
        }
        // The propose text shows only for orders that are not inner orders.
        tvPropose.setVisibility(isInnerOrder ? View.GONE : View.VISIBLE);
        llPayDriver.setVisibility(driverVisibility);
        //策略内容ABTest分组逻辑
        abTestGroup = DynamicConfigManager.getInstance().getConfig().getPassengerBook_HighwayContentSwitch();
        //ABTest: 乘客支付 - 主标题&子标题
        tvTitleSelf.setText(isAbTestEnabled() ? R.string.place_highway_pay_self_title_test : R.string.place_highway_pay_self_title);
        tv_sub_title_self.setText(isAbTestEnabled() ? R.string.place_highway_pay_self_sub_title_old_test : R.string.place_highway_pay_self_sub_title_old);
        //ABTest: 车主支付 - 主标题&子标题
        tvTitleDriver.setText(isAbTestEnabled() ? R.string.place_highway_pay_driver_title_test : R.string.place_highway_pay_driver_title);
        tv_sub_title_driver.setText(isAbTestEnabled() ? R.string.place_highway_pay_driver_sub_title_old_test : R.string.place_highway_pay_driver_sub_title_old);
        //ABTest: 平摊支付 - 主标题&子标题
        tvTitleTogether.setText(isAbTestEnabled() ? R.string.place_highway_pay_equal_shares_title_test : R.string.place_highway_pay_equal_shares_title);
        tv_sub_title_together.setText(isAbTestEnabled() ? R.string.place_highway_pay_together_sub_title_old_test : R.string.place_highway_pay_together_sub_title_old);
        // Runs last so the button and fee texts use the A/B group fetched above and the payType
        // from the arguments.
        updatePayTypeUi();
    }

    @OnClick({R.id.ll_pay_self, R.id.ll_pay_together, R.id.ll_pay_driver, R.id.ll_ok})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Option taps only change payType and redraw; nothing is reported until ll_ok is
            // tapped.
            case R.id.ll_pay_self:
                payType = PAY_TYPE_SELF;
                updatePayTypeUi();
                break;
            case R.id.ll_pay_together:
                payType = PAY_TYPE_TOGETHER;
                updatePayTypeUi();
                break;
            case R.id.ll_pay_driver:
                payType = 1;
                updatePayTypeUi();
                break;
            // Reports the current payType even if the user never changed it, then dismisses.
            case R.id.ll_ok:
                // A missing listener means the choice is dropped, but the dialog still closes.
                if (listener != null) {
                    listener.onPaySelected(payType);
                }
                dismiss();
                break;
        }
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * spacePx becomes the height of space only when tips exist: a positive value also shows
     * subsidyTips, 0 hides it, and without tips the height is 0. margin_view then gets 32 dp when
     * that height is 0 and 21 dp otherwise; for example, self-pay with tips gives 11 dp and 21 dp,
     * and driver-pay gives 0 and 32 dp.
     */
    public final void updateSubsidySpace(int spacePx) {
        ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
        if (!TextUtils.isEmpty(subsidyTips)) {
            if (spacePx > 0) {
                tv_highway_subsidy.setVisibility(View.VISIBLE);
                tv_highway_subsidy.setText(subsidyTips);
            } else {
                tv_highway_subsidy.setVisibility(View.GONE);
            }
            layoutParams.height = spacePx;
        } else {
            layoutParams.height = 0;
        }
        ViewGroup.LayoutParams params = margin_view.getLayoutParams();
        if (layoutParams.height == 0) {
            params.height = ScreenUtil.dpToPxInt(getContext(), 32);
        } else {
            params.height = ScreenUtil.dpToPxInt(getContext(), 21);
        }
        // Both changed LayoutParams are set back so the views are laid out again.
        margin_view.setLayoutParams(params);
        space.setLayoutParams(layoutParams);
    }

    /**
     * Receives the current payType, which is 0, 1 or 2 after any option tap but is whatever
     * select_pay_item held if the user never tapped one.
     */
    public interface PaySelectListener {
        void onPaySelected(int payType);
    }
}
