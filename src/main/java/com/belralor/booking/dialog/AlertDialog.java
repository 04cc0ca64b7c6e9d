/*
 * Shows a configurable bottom-sheet alert with a title, a message, extra content, an optional icon
 * and a cancel and a confirm button, all driven by a Builder whose public fields hold every
 * option. Builder.create wraps the builder in a new fragment, and onCreateView binds the views and
 * calls applyBuilder, which copies each option onto the views and installs the click, long-click
 * and dismiss listeners. When a countdown is set, the confirm button stays disabled while
 * MessageHandler lowers the builder's count once a second and calls updateCountdown, until the
 * count reaches zero. The builder is state that every callback reads, so it must be set before the
 * view is created; without it the layout is left as inflated and onStart dismisses the dialog.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.dialog.BottomDialog;
import app.util2.ScreenUtil;

import java.lang.ref.WeakReference;

public class AlertDialog extends BaseBottomDialogFragment {

    /**
     * Builder does not start from this value; its own style field defaults to STYLE_NONE unless a
     * caller passes a style to setStyle.
     */
    public static final int DEFAULT_STYLE = Style.STYLE_SINGLE;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.btCancle)
    TextView btCancel;
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.iv)
    ImageView iv;

    /**
     * Read by every callback and only ever set through setBuilder. It is not stored in the
     * fragment arguments, so a fragment rebuilt by the framework from saved state has null here.
     */
    public Builder builder;
    /**
     * Created only when a countdown is configured and stays null otherwise; updateCountdown posts
     * its delayed ticks to it.
     */
    public MessageHandler handler;
    /**
     * Confirm label captured after any custom text is applied, so the countdown can add the
     * seconds to it and restore it when the count reaches zero.
     */
    private String confirmLabel;


    /**
     * Reports no bottom close control while no builder is set; otherwise follows the builder's
     * showBottomClose flag.
     */
    @Override
    public boolean isShowBottomClose() {
        return builder != null && Builder.isShowBottomClose2(builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert;
    }

    /**
     * Integer style codes passed to Builder.setStyle. applyBuilder restyles the buttons only for
     * STYLE_SINGLE, STYLE_GRAY_CONFIRM, STYLE_WHITE_CONFIRM and STYLE_SAFE; every other code keeps
     * the layout's own button look.
     */
    public @interface Style {
        @Deprecated
        int STYLE_NONE = 0;
        int STYLE_SINGLE = 1;
        @Deprecated
        int STYLE_LEGACY_2 = 2;
        @Deprecated
        int STYLE_LEGACY_3 = 3;
        @Deprecated
        int STYLE_LEGACY_4 = 4;
        @Deprecated
        int STYLE_LEGACY_5 = 5;
        @Deprecated
        int STYLE_LEGACY_6 = 6;
        @Deprecated
        int STYLE_LEGACY_7 = 7;
        @Deprecated
        int STYLE_LEGACY_8 = 8;
        //确认按钮是灰色
        int STYLE_GRAY_CONFIRM = 9;
        int STYLE_WHITE_CONFIRM = 10;
        int STYLE_SAFE = 11;
    }

    /**
     * Runs the plain click listener first and then the ButtonListener, so both can fire for one
     * tap. A ButtonListener takes over dismissal: the dialog closes itself only when none is set
     * and autoCancel is true, which is the default.
     */
    private void onCancelClicked(View view) {
        if (Builder.getCancelClickListener(builder) != null)
            Builder.getCancelClickListener(builder).onClick(view);
        if (Builder.getCancelListener(builder) != null)
            Builder.getCancelListener(builder).onButtonClick(view, this);
        else if (Builder.isAutoCancel(builder))
            dismissAllowingStateLoss();

    }

    /**
     * Follows the same order as the cancel path, and leaves dismissal to the ButtonListener when
     * one exists.
     */
    private void onConfirmClicked(final View view) {
        if (Builder.getConfirmClickListener(builder) != null)
            Builder.getConfirmClickListener(builder).onClick(view);
        if (Builder.getConfirmListener(builder) != null)
            Builder.getConfirmListener(builder).onButtonClick(view, this);
        else if (Builder.isAutoCancel(builder))
            dismissAllowingStateLoss();
    }

    /**
     * Returns the bound message view, which is null until onCreateView has bound it.
     */
    public TextView getMessageView(){
        return tvMsg;
    }

    /**
     * Copies the builder onto the bound views. It must run after ButterKnife.bind, as it does in
     * onCreateView, because every view field is null before that.
     */
    public final void applyBuilder() {
        if (builder == null) return;
        // With no title, the title row is hidden and the message is centred in both directions to
        // fill the space.
        if (TextUtils.isEmpty(Builder.getTitle(builder))) {
            tvTitle.setVisibility(View.GONE);
            tvMsg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            tvTitle.setText(Builder.getTitle(builder));
            // The default of -1 skips this step and keeps the layout's own gravity.
            if (builder.titleGravity >= 0) {
                tvTitle.setGravity(builder.titleGravity);
            }
        }
        if(TextUtils.isEmpty(Builder.getContent(builder))){
            tvContent.setVisibility(View.GONE);
        }else {
            tvContent.setText(builder.getContent());
        }

        if (TextUtils.isEmpty(Builder.getMessage(builder))) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(Builder.getMessage(builder));
            // A positive margin is read as dp and converted to pixels for the message's right
            // margin. The layout params object is edited in place.
            if(Builder.getMessageMargin(builder)>0) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvMsg.getLayoutParams();
                params.rightMargin = (int) ScreenUtil.dpToPxDefault(Builder.getMessageMargin(builder));
            }
        }
        // A positive value adds that many extra pixels between message lines, with a multiplier of
        // 1. The default of 0 leaves the spacing unchanged.
        if(Builder.getLineSpacing(builder)>0){
            tvMsg.setLineSpacing(Builder.getLineSpacing(builder),1);
        }

        // LinkMovementMethod makes link spans in the message respond to taps.
        if (Builder.isClickable(builder)) {
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // An empty or null text keeps the layout's default button label.
        if (!TextUtils.isEmpty(Builder.getCancelText(builder)))
            btCancel.setText(Builder.getCancelText(builder));
        if (!TextUtils.isEmpty(Builder.getConfirmText(builder)))
            btConfirm.setText(Builder.getConfirmText(builder));
        // Read back from the view, so it holds either the custom text or the layout default;
        // updateCountdown builds its label from this value.
        confirmLabel = btConfirm.getText().toString();

        // STYLE_NONE (the builder default) and the deprecated codes fall to default and change
        // nothing. STYLE_SINGLE restyles only the confirm button, while STYLE_WHITE_CONFIRM and
        // STYLE_SAFE also restyle the cancel button.
        switch (Builder.getStyle(builder)) {
            case Style.STYLE_SINGLE:
                btConfirm.setBackgroundResource(R.drawable.public_standard_dialog_confirm_bg_style);
                btConfirm.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
            case Style.STYLE_GRAY_CONFIRM:
                btConfirm.setBackgroundResource(R.drawable.bg_shape_7fe1e5e9_r34);
                btConfirm.setTextColor(getResources().getColor(R.color.color_4D535A));
                break;
            case Style.STYLE_WHITE_CONFIRM:
                btConfirm.setBackgroundResource(R.drawable.public_standard_dialog_confirm_bg_style);
                btConfirm.setTextColor(getResources().getColor(R.color.white));
                btCancel.setBackgroundResource(R.drawable.public_standard_dialog_cancle_bg_stayle);
                btCancel.setTextColor(getResources().getColor(R.color.color_4D535A));
                break;
            case Style.STYLE_SAFE:
                btConfirm.setBackgroundResource(R.drawable.dialog_safe_btn_110_bg);
                btConfirm.setTextColor(getResources().getColor(R.color.white));
                btCancel.setBackgroundResource(R.drawable.public_page_cancel_style);
                btCancel.setTextColor(getResources().getColor(R.color.color_4D535A));
                break;
        }

        // setHide, setHideCancel and setSingleButton all lead here, which leaves only the confirm
        // button.
        if (Builder.isHide(builder)) {
            btCancel.setVisibility(View.GONE);
        }
        // A width of 0 lets the constraints size the button. Anchoring its left edge to the parent
        // (id 0) with a 16 dp margin stretches it across the row.
        if (Builder.isFullWidth(builder)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) btConfirm.getLayoutParams();
            params.width = 0;
            params.leftToLeft = 0;
            params.leftMargin = (int) ScreenUtil.dpToPxDefault(16);
            btConfirm.setLayoutParams(params);
        }
        // Both icon checks run in order, so when iconRes and fallbackIconRes are both set, the
        // fallback image is the one left showing. If neither is set, the icon view stays as the
        // layout inflates it.
        if (Builder.getIconRes(builder) > 0) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(Builder.getIconRes(builder));
        }
        if (Builder.getFallbackIconRes(builder) != -1) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(Builder.getFallbackIconRes(builder));
        }
        // messageColor is a colour resource id resolved through getResources, not a packed ARGB
        // value.
        if (Builder.getMessageColor(builder) != -1) {
            tvMsg.setTextColor(getResources().getColor(Builder.getMessageColor(builder)));
        }
        // A positive size is applied in scaled pixels, the TextView default unit. It also
        // left-aligns the message, which overrides the centring set above.
        if (Builder.getMessageSize(builder) > 0) {
            tvMsg.setTextSize(Builder.getMessageSize(builder));
            tvMsg.setGravity(Gravity.LEFT);
        }

        // Any value other than -1 starts the countdown. A value of 0 goes straight to the enabled
        // branch of updateCountdown; a value of 3 shows the label with 3s, 2s and 1s one second
        // apart, then re-enables the button at 0.
        if (Builder.getCountdown(builder) != -1) {
            handler = new MessageHandler(this);
            updateCountdown();
        }

        // The listeners are installed after styling. The method references keep this dialog as the
        // receiver, so each ButtonListener gets this instance.
        btCancel.setOnClickListener(this::onCancelClicked);
        btConfirm.setOnClickListener(this::onConfirmClicked);

        // Returning true consumes the long press, so no click follows it on release.
        if (Builder.isLongClickDismiss(builder)) {
            btConfirm.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dismissAllowingStateLoss();
                    return true;
                }
            });
        }

        // A transparent highlight stops a pressed link span from painting a coloured background.
        if (Builder.isClickSpan(builder)) {
            tvMsg.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Passes the base class's dismiss callback on to the builder's DismissListener, together
        // with this dialog.
        setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                if (Builder.getDismissListener(builder) != null) {
                    Builder.getDismissListener(builder).onDismiss(AlertDialog.this);
                }
            }
        });
    }

    /**
     * Called once from applyBuilder and then by MessageHandler after each decrement. While the
     * count is positive, the confirm button is disabled, greyed and labelled with the seconds
     * left, and one tick is queued a second later. At zero or below, the button is enabled,
     * relabelled and restyled.
     */
    public final void updateCountdown() {
        if (builder == null) return;
        if (Builder.getCountdown(builder) > 0) {
            btConfirm.setEnabled(false);
            btConfirm.setBackgroundResource(R.drawable.bg_shape_ced5dc_r34);
            btConfirm.setTextColor(getResources().getColor(R.color.white));
            // confirmLabel becomes part of the format string, so a label of Confirm with 5 seconds
            // left shows Confirm5s.
            btConfirm.setText(String.format(confirmLabel + "%ds", Builder.getCountdown(builder)));
            // Message code 1 is the only one MessageHandler acts on.
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            btConfirm.setEnabled(true);
            btConfirm.setText(confirmLabel);
            updateConfirmStyle();
        }
    }

    /**
     * Returns this for chaining. The views pick up the builder only when applyBuilder runs, which
     * onCreateView does.
     */
    public AlertDialog setBuilder(Builder builder) {
        this.builder = builder;
        return this;
    }

    /**
     * Restores the enabled confirm look after a countdown: grey for STYLE_GRAY_CONFIRM, and the
     * standard confirm background for every other style, including styles whose confirm button
     * applyBuilder left unchanged.
     */
    public final void updateConfirmStyle() {
        if (Builder.getStyle(builder) != Style.STYLE_GRAY_CONFIRM) {
            btConfirm.setBackgroundResource(R.drawable.public_standard_dialog_confirm_bg_style);
            btConfirm.setTextColor(getResources().getColor(R.color.white));
        } else {
            btConfirm.setBackgroundResource(R.drawable.bg_shape_7fe1e5e9_r34);
            btConfirm.setTextColor(getResources().getColor(R.color.color_4D5663));
        }
    }


    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Adds extra behaviour only when the base class returns a BottomDialog; any other dialog type
     * is passed through unchanged.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog instanceof BottomDialog){
            BottomDialog bottomDialog = (BottomDialog) dialog;
            // Passes the BottomDialog's cancel event on to the builder's bottomCancelListener, if
            // one is set.
            bottomDialog.setCancelListener2(new BottomDialog.CancelListener() {
                @Override
                public void onCancel() {
                    if (builder != null && Builder.getBottomCancelListener(builder) != null) {
                        Builder.getBottomCancelListener(builder).onCancel();
                    }
                }
            });
            // When blockBackCancel is set (setCancelable(false) sets it), both the down and the up
            // events of the back key are consumed, so back cannot close the dialog. Other keys,
            // and the case where the flag is unset, return false and follow normal handling.
            bottomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (builder != null && Builder.isBlockBackCancel(builder)) {
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                    return false;
                }
            });
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates getLayoutId. Binding must come before applyBuilder so the view
        // fields are non-null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        applyBuilder();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog without a builder, such as one the framework has rebuilt from saved state,
        // dismisses itself rather than show an empty layout.
        if (builder == null) {
            dismiss();
        }
    }

    /**
     * Holds only a weak reference, so a queued tick does not keep a closed dialog in memory. It
     * uses the looper of the thread that creates it, which is the UI thread inside applyBuilder.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<AlertDialog> dialogRef;

        public MessageHandler(AlertDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1)
                if (dialogRef.get() != null) {
                    AlertDialog dialog = dialogRef.get();
                    // Drops the tick once the fragment has no activity, is detached or has lost
                    // its builder. This ends the chain, because no further message is queued.
                    if (dialog.getActivity() == null || !dialog.isAdded() || dialog.builder == null) return;
                    // The decrement must come first so that updateCountdown sees the new value.
                    Builder.decrementCountdown(dialog.builder);
                    dialog.updateCountdown();
                }
        }
    }

    /**
     * Mutable holder for the options. Its setters return this for chaining, and the static is/get
     * helpers read the fields of a given instance for the dialog. A value of -1 means unset for
     * titleGravity, both icons, the message colour and size, and the countdown.
     */
    public static final class Builder {
        public CharSequence title;
        /** Gravity of the title line; -1 keeps the layout's own. */
        public int titleGravity = -1;
        public CharSequence message;
        public String cancelText;
        public String confirmText;
        public String content;

        public String getContent() {
            return content;
        }

        public boolean blockBackCancel;
        public int style = Style.STYLE_NONE;
        /**
         * When true, a button tap dismisses the dialog if that button has no ButtonListener.
         */
        public boolean autoCancel = true;
        public boolean hide = false;
        public boolean fullWidth = false;
        public int iconRes = -1;
        public int fallbackIconRes = -1;
        public int messageColor = -1;
        public int messageSize = -1;
        /**
         * Measured in dp; only values above 0 are applied.
         */
        public float messageMargin = 0;
        /**
         * Extra pixels between message lines; 0 keeps the layout's spacing.
         */
        public int lineSpacing;
        /**
         * A value of -1 disables the countdown. decrementCountdown lowers this field in place, so
         * a reused builder starts from whatever count is left.
         */
        public int countdown = -1;
        public ButtonListener cancelListener;
        public View.OnClickListener cancelClickListener;
        public ButtonListener confirmListener;
        public View.OnClickListener confirmClickListener;
        public DismissListener dismissListener;
        public boolean clickable;
        public boolean showBottomClose;
        public boolean clickSpan = false;
        public boolean longClickDismiss = false;


        public BottomDialog.CancelListener bottomCancelListener;

        public Builder setLongClickDismiss(boolean longClickDismiss) {
            this.longClickDismiss = longClickDismiss;
            return this;
        }

        public static boolean isLongClickDismiss(Builder builder) {
            return builder.longClickDismiss;
        }

        public static boolean isBlockBackCancel(Builder builder) {
            return builder.blockBackCancel;
        }

        public static boolean isClickable(Builder builder) {
            return builder.clickable;
        }

        public static boolean isClickSpan(Builder builder) {
            return builder.clickSpan;
        }

        public Builder() {
        }

        public static String getCancelText(Builder builder) {
            return builder.cancelText;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        public static String getContent(Builder builder) {
            return builder.content;
        }

        public static CharSequence getMessage(Builder builder) {
            return builder.message;
        }

        public static float getMessageMargin(Builder builder) {
            return builder.messageMargin;
        }

        public static int getLineSpacing(Builder builder) {
            return builder.lineSpacing;
        }

        public static BottomDialog.CancelListener getBottomCancelListener(Builder builder) {
            return builder.bottomCancelListener;
        }

        public static String getConfirmText(Builder builder) {
            return builder.confirmText;
        }

        public static int getStyle(Builder builder) {
            return builder.style;
        }

        public static boolean isHide(Builder builder) {
            return builder.hide;
        }

        public static boolean isFullWidth(Builder builder) {
            return builder.fullWidth;
        }

        public static int getIconRes(Builder builder) {
            return builder.iconRes;
        }

        public static int getFallbackIconRes(Builder builder) {
            return builder.fallbackIconRes;
        }

        public static int getMessageColor(Builder builder) {
            return builder.messageColor;
        }

        public static int getMessageSize(Builder builder) {
            return builder.messageSize;
        }

        public static ButtonListener getCancelListener(Builder builder) {
            return builder.cancelListener;
        }

        public static View.OnClickListener getCancelClickListener(Builder builder) {
            return builder.cancelClickListener;
        }

        public static ButtonListener getConfirmListener(Builder builder) {
            return builder.confirmListener;
        }

        public static View.OnClickListener getConfirmClickListener(Builder builder) {
            return builder.confirmClickListener;
        }

        public static int getCountdown(Builder builder) {
            return builder.countdown;
        }

        /**
         * Post-decrement: returns the value held before lowering it, so a count of 3 returns 3 and
         * leaves 2.
         */
        public static int decrementCountdown(Builder builder) {
            return builder.countdown--;
        }

        public static DismissListener getDismissListener(Builder builder) {
            return builder.dismissListener;
        }

        public static boolean isAutoCancel(Builder builder) {
            return builder.autoCancel;
        }

        public static boolean isShowBottomClose2(Builder builder) {
            return builder.showBottomClose;
        }

        public Builder setTitle(CharSequence msg) {
            this.title = msg;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder setLineSpacing(int extraSpace) {
            this.lineSpacing = extraSpace;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.message = msg;
            return this;
        }

        public Builder setMessageMargin(float margin) {
            messageMargin = margin;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }


        public Builder setBottomCancelListener(BottomDialog.CancelListener cancelListener) {
            bottomCancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        /**
         * @param blockBackCancel true：拦切返回事件
         */
        public Builder setBlockBackCancel(boolean blockBackCancel) {
            this.blockBackCancel = blockBackCancel;
            return this;
        }

        public Builder setStyle(@Style int style) {
            this.style = style;
            return this;
        }

        /**
         * @param hide true表示隐藏取消按钮
         */
        public Builder setHide(boolean hide) {
            this.hide = hide;
            return this;
        }

        public Builder setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setFallbackIconRes(int fallbackIconRes) {
            this.fallbackIconRes = fallbackIconRes;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        public Builder setMessageSize(int messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        public Builder setCountdown(int countdown) {
            this.countdown = countdown;
            return this;
        }

        public Builder setCancelListener(ButtonListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public Builder setConfirmListener(ButtonListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setConfirmClickListener(View.OnClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        @Deprecated
        public Builder setGravity(int gravity) {
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setClickSpan(boolean isClickSpan) {
            clickSpan = isClickSpan;
            return this;
        }

        public Builder setShowBottomClose(boolean b) {
            showBottomClose = b;
            return this;
        }

        /**
         * The dialog keeps this same builder object by reference, so later changes still reach it
         * if they come before applyBuilder reads them.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog();
            dialog.setBuilder(this);
            return dialog;
        }

        /**
         * build, setHideCancel, setSingleButton, setCancelable and the positive/negative setters are
         * the names other callers use for create, setHide, setBlockBackCancel and the
         * confirm/cancel setters.
         */
        public AlertDialog build() {
            return create();
        }

        public Builder setHideCancel(boolean hideCancel) {
            return setHide(hideCancel);
        }

        public Builder setSingleButton(boolean singleButton) {
            return setHide(singleButton);
        }

        /**
         * Inverts the flag: a dialog that is not cancelable has its back key blocked.
         */
        public Builder setCancelable(boolean cancelable) {
            return setBlockBackCancel(!cancelable);
        }

        public Builder setPositiveText(String text) {
            return setConfirmText(text);
        }

        public Builder setNegativeText(String text) {
            return setCancelText(text);
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            return setConfirmClickListener(listener);
        }

        /**
         * Takes a plain click listener, so it fills confirmClickListener and not the
         * ButtonListener slot that would take over dismissal.
         */
        public Builder setPositiveListener(View.OnClickListener listener) {
            return setConfirmClickListener(listener);
        }

        public Builder setNegativeClickListener(View.OnClickListener listener) {
            return setCancelClickListener(listener);
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            return setCancelClickListener(listener);
        }
    }

    /**
     * Receives the tapped view and the dialog. Once it is set for a button, it is responsible for
     * dismissing the dialog.
     */
    public interface ButtonListener {
        void onButtonClick(View view, AlertDialog dialog);
    }

    public interface DismissListener {
        void onDismiss(AlertDialog dialog);
    }
}
