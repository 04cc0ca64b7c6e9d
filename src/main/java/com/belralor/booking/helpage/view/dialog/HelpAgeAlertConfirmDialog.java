/*
 * Bottom-sheet dialog that shows a title and a subtitle and asks the user to confirm or cancel.
 * The caller sets title, subTitle and the confirm listener on the instance from newInstance before
 * the view is created, because onCreateView reads them only once, through bindViews. Cancel only
 * dismisses; confirm runs the listener and then dismisses.
 */
package com.belralor.booking.helpage.view.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

import java.util.Objects;

/**
 * @功能 二次确认弹框
 */
public final class HelpAgeAlertConfirmDialog extends BaseBottomDialogFragment {

    // 外部
    @Nullable
    public OnAlertConfirmListener callback;
    /**
     * Read once in bindViews; null shows an empty title.
     */
    public String title;
    public String subTitle;

    /**
     * @return 获取页面布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_help_age_alert_confirm;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // requireNonNull makes a null view from the base class fail here with a
        // NullPointerException rather than inside bindViews; clickListener is already assigned at
        // this point because field initializers run at construction.
        bindViews(Objects.requireNonNull(view));
        return view;
    }

    /**
     * 获取实例
     *
     * @return HelpAgeAlertConfirmDialog实例
     */
    public static HelpAgeAlertConfirmDialog newInstance() {
        return new HelpAgeAlertConfirmDialog();
    }

    /**
     * 绑定布局
     */
    public final void bindViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) rootView.findViewById(R.id.tvSubTitle)).setText(subTitle);
        // Both buttons share one listener, and onClick tells them apart by view id.
        rootView.findViewById(R.id.tvCancel).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tvConfirm).setOnClickListener(clickListener);
    }

    /**
     * 添加确认回调
     */
    public HelpAgeAlertConfirmDialog setOnConfirmListener(@Nullable OnAlertConfirmListener callback) {
        // Can be called before or after the view exists, because onClick reads the field only when
        // a button is tapped.
        this.callback = callback;
        return this;
    }

    /**
     * Takes effect only if called before the view is created; later calls do not change the text
     * on screen.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * 确认回调
     */
    public interface OnAlertConfirmListener {
        void onConfirm();
    }

    /* 点击事件处理回调 */

    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener clickListener = view -> onClick(view);

    /**
     * Ids other than tvCancel and tvConfirm are ignored. On confirm the listener runs before
     * dismiss is called.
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
