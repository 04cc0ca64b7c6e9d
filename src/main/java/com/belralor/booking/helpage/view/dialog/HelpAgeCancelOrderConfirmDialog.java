/*
 * Bottom-sheet dialog that asks the user to confirm cancelling an order, with its text fixed in
 * the layout. The caller gets an instance from newInstance and attaches an
 * OnCancelOrderConfirmListener; onCreateView wires both buttons to one click handler. Cancel only
 * dismisses, while confirm calls the listener if one is set and then dismisses.
 */
package com.belralor.booking.helpage.view.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

import java.util.Objects;

/**
 * @功能 取消订单确认弹框
 */
public final class HelpAgeCancelOrderConfirmDialog extends BaseBottomDialogFragment {

    // 外部
    @Nullable
    public OnCancelOrderConfirmListener callback;

    /**
     * @return 获取页面布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_help_age_cancel_order_confirm;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fails at once with a NullPointerException if the base class returns no view;
        // clickListener is already non-null here because field initializers run when the instance
        // is built.
        bindViews(Objects.requireNonNull(view));
        return view;
    }

    /**
     * 获取实例
     *
     * @return HelpAgeCancelOrderConfirmDialog实例
     */
    public static HelpAgeCancelOrderConfirmDialog newInstance() {
        return new HelpAgeCancelOrderConfirmDialog();
    }

    /**
     * 绑定布局
     */
    public final void bindViews(View rootView) {
        // One shared listener; onClick routes by view id.
        rootView.findViewById(R.id.tvCancel).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tvConfirm).setOnClickListener(clickListener);
    }

    /**
     * 添加确认回调
     */
    public HelpAgeCancelOrderConfirmDialog setOnConfirmListener(@Nullable OnCancelOrderConfirmListener callback) {
        // Safe to set before or after the view is created, since the field is read only at tap
        // time; a null listener makes confirm just dismiss.
        this.callback = callback;
        return this;
    }

    /**
     * 确认回调
     */
    public interface OnCancelOrderConfirmListener {
        void onConfirm();
    }

    /* 点击事件处理回调 */

    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener clickListener = view -> onClick(view);

    /**
     * Any other id is ignored. On confirm the listener is called before dismiss, so its work
     * starts while the dialog is still attached.
     */
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvCancel) {
            dismiss();
        } else if (id == R.id.tvConfirm) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        }
    }

}
