/*
 * Configurable bottom alert with a message, a cancel button and a confirm button, whose settings
 * come from a Builder attached before the dialog is shown. onCreateView binds the views, and
 * setupViews applies the texts, the click handlers, the dismiss hook and an optional countdown.
 * During the countdown, CountdownHandler decrements the builder's countdownSeconds once per second
 * and re-renders the cancel button, which stays disabled until the count reaches zero. Because the
 * builder lives only in a field, onStart dismisses a dialog that has none.
 */
package com.belralor.booking.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BaseDialogFragment;

import java.lang.ref.WeakReference;

/**
 * 提醒弹窗
 */
public class RecordCloseDialog extends BaseBottomDialogFragment {

    /**
     * The what value that CountdownHandler acts on; other messages are ignored.
     */
    public static final int MSG_COUNTDOWN = 1;

    // 消息内容
    @BindView(R.id.tvMsg1)
    TextView tvMsg1;
    // 取消按钮
    @BindView(R.id.btCancle)
    TextView btCancel;
    // 确定按钮
    @BindView(R.id.btConfirm)
    TextView btConfirm;

    /**
     * Created only when a countdown was configured, so it stays null otherwise.
     */
    public CountdownHandler countdownHandler;

    /**
     * The builder is stored by reference, not copied. setupViews writes cancelText back into it
     * and the countdown decrements its countdownSeconds, so a builder reused for a second dialog
     * carries those changes.
     */
    public Builder builder;

    public static final class Builder {

        public boolean forceShow;
        public String content;
        public int messageColor;
        public String cancelText;
        public String confirmText;
        public boolean autoCancel;
        public boolean showBottomClose;
        public ClickListener cancelCallback;
        public ClickListener confirmCallback;
        public DismissListener dismissCallback;
        public int countdownSeconds;
        public View.OnClickListener cancelClickListener;
        public View.OnClickListener confirmClickListener;
        public int type;

        /**
         * A countdownSeconds of -1 means no countdown. autoCancel defaults to true, so buttons
         * without a callback dismiss the dialog.
         */
        public Builder() {
            this.autoCancel = true;
            this.messageColor = Color.WHITE;
            this.countdownSeconds = -1;
        }

        public Builder setAutoCancel(boolean flag) {
            this.autoCancel = flag;
            return this;
        }

        /**
         * 取消按钮回调
         */
        public Builder setCancelCallback(ClickListener callback) {
            this.cancelCallback = callback;
            return this;
        }

        /**
         * 取消按钮点击事件
         */
        public Builder setCancelClickListener(View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        /**
         * 设置确认按钮回调
         */
        public Builder setConfirmCallback(ClickListener callback) {
            this.confirmCallback = callback;
            return this;
        }

        /**
         * 确认按钮点击事件
         */
        public Builder setConfirmClickListener(View.OnClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置倒计时秒数
         */
        public Builder setCountdown(int seconds) {
            // Any value other than -1 starts the countdown path. Zero or a negative number enables
            // the cancel button at once without posting a message.
            this.countdownSeconds = seconds;
            return this;
        }

        public Builder setDismissCallback(DismissListener dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }


        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /**
         * 显示带关闭按钮的弹框
         */
        public Builder setShowBottomClose(boolean flag) {
            this.showBottomClose = flag;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * The builder is not put in the fragment arguments, so a fragment the system recreates has
         * no builder.
         */
        public RecordCloseDialog create() {
            RecordCloseDialog result = new RecordCloseDialog();
            result.setBuilder(this);

            return result;
        }
    }

    /**
     * The plain click listener always runs first. A set callback then takes over and the dialog
     * stays open unless the callback dismisses it; without one, autoCancel decides whether to
     * dismiss.
     */
    private void onCancelClicked(View v) {
        if (builder.cancelClickListener != null) {
            builder.cancelClickListener.onClick(v);
        }

        if (builder.cancelCallback != null) {
            builder.cancelCallback.onClick(v, this);
        } else if (builder.autoCancel) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Same order as cancel: listener, then callback or auto-dismiss.
     */
    private void onConfirmClicked(View v) {
        if (builder.confirmClickListener != null) {
            builder.confirmClickListener.onClick(v);
        }
        if (builder.confirmCallback != null) {
            builder.confirmCallback.onClick(v, this);
        } else if (builder.autoCancel) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public boolean isShowBottomClose() {
        // False until a builder is attached.
        return builder != null && builder.showBottomClose;
    }

    public final void setupViews() {
        // Leaves the layout defaults in place; onStart then dismisses the dialog.
        if (builder == null) {
            return;
        }

        if (!TextUtils.isEmpty(builder.content)) {
            tvMsg1.setText(this.builder.content);
        }

        // When no cancel text is given, the layout's text is saved into the builder so the
        // countdown can add the seconds to it and restore it at the end.
        if (!TextUtils.isEmpty(builder.cancelText)) {
            btCancel.setText(builder.cancelText);
        } else {
            builder.cancelText = btCancel.getText().toString();
        }
        if (!TextUtils.isEmpty(builder.confirmText)) {
            btConfirm.setText(builder.confirmText);
        }
        // The handler must exist before updateCancelButton posts its first delayed message.
        if (builder.countdownSeconds != -1) {
            countdownHandler = new CountdownHandler(this);
            updateCancelButton();
        }

        btCancel.setOnClickListener(this::onCancelClicked);

        btConfirm.setOnClickListener(this::onConfirmClicked);

        // The builder's dismissCallback is read when the dismiss happens, so it can still be set
        // or changed on the builder after setup.
        setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                if (builder.dismissCallback != null) {
                    builder.dismissCallback.onDismissed(RecordCloseDialog.this);
                }
            }
        });
    }

    /**
     * Example: cancelText "取消" with 3 seconds shows a disabled "取消3s", then 2s and 1s at
     * one-second steps. At 0 the button is enabled again with the plain text and a different
     * colour.
     */
    public final void updateCancelButton() {
        if (builder == null) {
            return;
        }

        if (builder.countdownSeconds > 0) {
            btCancel.setEnabled(false);
            btCancel.setTextColor(getResources().getColor(R.color.white));
            btCancel.setText(String.format(builder.cancelText + "%ds", builder.countdownSeconds));

            // Each posted message leads to one decrement and one call back here, so the chain ends
            // once countdownSeconds is no longer positive.
            countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        } else {
            btCancel.setEnabled(true);
            btCancel.setTextColor(getResources().getColor(R.color.color_4D535A));
            btCancel.setText(builder.cancelText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record_close_alert;
    }

    /**
     * Covers a dialog shown without a builder, for example after the system recreated it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (builder == null) {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public RecordCloseDialog setBuilder(Builder builder) {
        this.builder = builder;
        return this;
    }

    public interface ClickListener {

        void onClick(View v, RecordCloseDialog dialog);
    }

    public interface DismissListener {
        void onDismissed(RecordCloseDialog dialog);
    }

    /**
     * The weak reference lets the dialog be garbage-collected while a delayed message is still
     * queued. Created in setupViews on the UI thread, the no-argument Handler uses that thread's
     * Looper.
     */
    public static class CountdownHandler extends Handler {

        public WeakReference<RecordCloseDialog> dialogRef;

        public CountdownHandler(RecordCloseDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view is touched only while the dialog still exists, has an activity and is
            // added. Otherwise nothing is posted again and the countdown stops.
            if (msg.what == MSG_COUNTDOWN && dialogRef.get() != null) {
                RecordCloseDialog dialog = dialogRef.get();
                if (dialog.getActivity() != null && dialog.isAdded()) {
                    if (dialog.builder != null) {
                        dialog.builder.countdownSeconds--;
                        dialog.updateCancelButton();
                    }
                }
            }
        }
    }

    public @interface Style {
        int STYLE_NINE = 9;
        int STYLE_TEN = 10;

        @Deprecated
        int STYLE_NONE = 0;

        int STYLE_ONE = 1;
        @Deprecated
        int STYLE_TWO = 2;
        @Deprecated
        int STYLE_THREE = 3;
        @Deprecated
        int STYLE_FOUR = 4;
        @Deprecated
        int STYLE_FIVE = 5;
        @Deprecated
        int STYLE_SIX = 6;
        @Deprecated
        int STYLE_SEVEN = 7;
        @Deprecated
        int STYLE_EIGHT = 8;
    }
}
