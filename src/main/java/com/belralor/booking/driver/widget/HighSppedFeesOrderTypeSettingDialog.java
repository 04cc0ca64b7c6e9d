/*
 * Shows a bottom dialog with three mutually exclusive rows, one per order type 0, 1 and 2, and
 * reports the choice through OnOrderTypeSelectedListener when confirm is tapped. newInstance
 * stores the starting type in the arguments, onCreate copies it into both initialOrderType and
 * selectedOrderType, and onCreateView binds the views and marks that row. Row taps change only
 * selectedOrderType and redraw the marks through updateOrderTypeUi, so nothing reaches the
 * listener until confirm. Each method first lets PatchProxy take the call and returns early when
 * it reports isSupported.
 */
package com.belralor.booking.driver.widget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HighSppedFeesOrderTypeSettingDialog extends BaseBottomDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.iv_otherOrder_all)
    public ImageView ivOtherOrderAll;
    @BindView(R.id.tv_otherOrder_all)
    public TextView tvOtherOrderAll;
    @BindView(R.id.ll_otherOrder_all)
    public LinearLayout llOtherOrderAll;
    @BindView(R.id.iv_share_high_spped_fees)
    public ImageView ivShareHighSppedFees;
    @BindView(R.id.tv_share_high_spped_fees)
    public TextView tvShareHighSppedFees;
    @BindView(R.id.ll_share_high_spped_fees)
    public LinearLayout llShareHighSppedFees;
    @BindView(R.id.iv_bear_high_spped_fees)
    public ImageView ivBearHighSppedFees;
    @BindView(R.id.tv_bear_high_spped_fees)
    public TextView tvBearHighSppedFees;
    @BindView(R.id.ll_bear_high_spped_fees)
    public LinearLayout llBearHighSppedFees;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    // 传入的初始类型
    public int initialOrderType = 0;

    // 当前选择的类型
    public int selectedOrderType = 0;

    /**
     * Receives selectedOrderType on confirm; it may be null, in which case confirm only dismisses.
     */
    public OnOrderTypeSelectedListener listener;

    /**
     * 创建Dialog实例并传递参数的工厂方法
     *
     * @param orderType 初始订单类型
     * @return 配置好的Dialog实例
     */
    public static HighSppedFeesOrderTypeSettingDialog newInstance(int orderType) {
        // The type travels in the arguments bundle so onCreate can read it back, including when
        // the framework recreates the fragment.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(orderType)}, null, changeQuickRedirect, true, 9909, new Class[]{int.class}, HighSppedFeesOrderTypeSettingDialog.class);
        if (result.isSupported) {
            return (HighSppedFeesOrderTypeSettingDialog) result.result;
        }
        HighSppedFeesOrderTypeSettingDialog dialog = new HighSppedFeesOrderTypeSettingDialog();
        Bundle args = new Bundle();
        args.putInt("highSpeedFeesOrderType", orderType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 设置选项选择监听器
     *
     * @param listener 选择监听器
     */
    public void setOnOrderTypeSelectedListener(OnOrderTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kl;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9910, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments both types keep their default 0, so the first row is the one marked.
        if (getArguments() != null) {
            initialOrderType = getArguments().getInt("highSpeedFeesOrderType");
            selectedOrderType = initialOrderType;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9911, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before updateOrderTypeUi, which sets icons and typefaces on them; at
        // this point initialOrderType still equals selectedOrderType.
        ButterKnife.bind(this, view);

        // 根据初始类型更新UI
        updateOrderTypeUi(initialOrderType);
        return view;
    }

    /**
     * 更新订单类型UI
     */
    private void updateOrderTypeUi(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 9912, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each case gives the chosen row the public_popup_tick_sel icon and bold text and resets
        // the other two to the normal icon and style, so one row looks selected; a type other than
        // 0, 1 or 2 matches no case and leaves every row as it was.
        switch (type) {
            case 0: // 全部订单
                ivOtherOrderAll.setImageResource(R.drawable.public_popup_tick_sel);
                ivShareHighSppedFees.setImageResource(R.drawable.public_popup_tick_narmal);
                ivBearHighSppedFees.setImageResource(R.drawable.public_popup_tick_narmal);

                tvOtherOrderAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvShareHighSppedFees.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvBearHighSppedFees.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1: // 分摊高速费
                ivShareHighSppedFees.setImageResource(R.drawable.public_popup_tick_sel);
                ivOtherOrderAll.setImageResource(R.drawable.public_popup_tick_narmal);
                ivBearHighSppedFees.setImageResource(R.drawable.public_popup_tick_narmal);

                tvShareHighSppedFees.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvOtherOrderAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvBearHighSppedFees.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 2: // 承担高速费
                ivBearHighSppedFees.setImageResource(R.drawable.public_popup_tick_sel);
                ivOtherOrderAll.setImageResource(R.drawable.public_popup_tick_narmal);
                ivShareHighSppedFees.setImageResource(R.drawable.public_popup_tick_narmal);

                tvBearHighSppedFees.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvOtherOrderAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvShareHighSppedFees.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }
    }

    @OnClick({R.id.ll_otherOrder_all, R.id.ll_bear_high_spped_fees, R.id.ll_share_high_spped_fees, R.id.tv_confirm})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9913, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bear row sets 2 and the share row sets 1, the same codes updateOrderTypeUi draws for
        // those rows; tapping the already selected row just redraws the same state.
        switch (view.getId()) {
            case R.id.ll_otherOrder_all:
                selectedOrderType = 0;
                updateOrderTypeUi(selectedOrderType);
                break;
            case R.id.ll_bear_high_spped_fees:
                selectedOrderType = 2;
                updateOrderTypeUi(selectedOrderType);
                break;
            case R.id.ll_share_high_spped_fees:
                selectedOrderType = 1;
                updateOrderTypeUi(selectedOrderType);
                break;
            // Confirm is the only path to the listener; row taps before it only move the marks.
            case R.id.tv_confirm:
                // 返回选择结果并关闭dialog
                if (listener != null) {
                    listener.onOrderTypeSelected(selectedOrderType);
                }
                dismiss();
                break;
        }
    }

    /**
     * 选择监听器接口
     */
    public interface OnOrderTypeSelectedListener {
        /**
         * Receives 0, 1 or 2 as set by a row tap, or the type newInstance was given if no row was
         * tapped.
         */
        void onOrderTypeSelected(int orderType);
    }
}
