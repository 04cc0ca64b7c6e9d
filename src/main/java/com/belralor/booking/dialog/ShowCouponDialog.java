/*
 * Builds a bottom-sheet coupon dialog whose content comes entirely from a Builder: callers set
 * text, icons, style and a click listener on the Builder, then call create(), and the dialog keeps
 * that Builder by reference. When the view is created, the bound views are filled in once by
 * populateViews, which hides each section whose text is empty. The confirm button records the tap,
 * forwards it to the caller's listener and then closes the dialog unless auto-cancel was turned
 * off. An instance without a Builder closes itself as soon as it starts.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.SimpleRoundImageView;

public class ShowCouponDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.lin_msg)
    LinearLayout lin_msg;
    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.lin_content)
    LinearLayout lin_content;

    /**
     * 按钮
     */
    @BindView(R.id.btConfirm)
    Button btConfirm;

    /**
     * 头部
     */
    @BindView(R.id.iv)
    ImageView iv;

    /**
     * Int constants for Builder.setStyle. populateViews acts only on NO_BUTTON, which hides the
     * confirm button, and YELLOW_BUTTON, which recolors it. Every other value leaves the button as
     * laid out.
     */
    public @interface Style {

        @Deprecated
        int DEFAULT = 0;

        @Deprecated
        int NO_BUTTON = 1;

        @Deprecated
        int LEGACY_2 = 2;

        @Deprecated
        int LEGACY_3 = 3;

        @Deprecated
        int LEGACY_4 = 4;

        @Deprecated
        int LEGACY_5 = 5;

        @Deprecated
        int LEGACY_6 = 6;

        @Deprecated
        int LEGACY_7 = 7;

        @Deprecated
        int LEGACY_8 = 8;

        int YELLOW_BUTTON = 9;
    }

    /**
     * Held only in memory and not in the fragment's arguments, so an instance recreated by the
     * system has it null and onStart dismisses it.
     */
    private Builder builder;

    public ShowCouponDialog() {
        super();
    }

    /**
     * Collects the dialog's settings. Each setter except setBodyText returns the builder for
     * chaining.
     */
    public static final class Builder {

        private boolean clickable;

        private int lineSpacing;
        private CharSequence title;
        private CharSequence message;
        private String confirmText;
        private int style = Style.DEFAULT;
        /**
         * -1 means no icon. populateViews shows the icon only when this value is above zero.
         */
        private int iconRes = -1;
        /**
         * -1 means no rounded icon. Any other value, zero included, is applied.
         */
        private int roundIconRes = -1;
        private String bodyText;
        /**
         * Defaults to true, so the confirm button closes the dialog after the listener runs.
         */
        private boolean autoCancel = true;
        private boolean showClose;
        private View.OnClickListener clickListener;

        public Builder() {
        }

        public Builder setTitle(CharSequence msg) {
            this.title = msg;
            return this;
        }

        public Builder setShowBottomClose(boolean show) {
            this.showClose = show;
            return this;
        }

        /**
         * 不用了
         */
        @Deprecated
        public Builder setGravity(int gravity) {
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.message = msg;
            return this;
        }


        public Builder setLineSpacing(int extraSpace) {
            this.lineSpacing = extraSpace;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;

            return this;
        }

        public Builder setStyle(@Style int style) {
            this.style = style;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setRoundIconRes(int roundIconRes) {
            this.roundIconRes = roundIconRes;
            return this;
        }

        /**
         * Returns nothing, so it cannot be chained. populateViews turns each line of this text
         * into its own row.
         */
        public void setBodyText(String text) {
            this.bodyText = text;
        }

        /**
         * 获取文案
         */
        public String getContent() {
            return this.bodyText;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        /**
         * The new dialog holds this same Builder, so setter calls made before its view is created
         * still show up.
         */
        public ShowCouponDialog create() {
            ShowCouponDialog dialog = new ShowCouponDialog();
            dialog.setBuilder(this);
            return dialog;
        }
    }

    /**
     * 子类实现该方法进行视图布局。
     */
    @Override
    public int getLayoutId() {
        return R.layout.show_coupon_dialog;
    }


    @Override
    public boolean isShowBottomClose() {
        // False when no Builder was set.
        return builder != null && builder.showClose;
    }


    /**
     * 初始化组件，所有该类中的操作都应该在这个方法之后完成。
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The fields must be bound before populateViews reads them, otherwise every view reference
        // would still be null.
        ButterKnife.bind(this, view);

        populateViews();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is nothing to show, for example after the system recreated the fragment, so the
        // dialog closes right away.
        if (builder == null) {
            dismiss();
        }
    }

    public final void populateViews() {
        if (builder != null) {
            // With no title, the message text is centered instead.
            if (TextUtils.isEmpty(builder.title)) {
                tvTitle.setVisibility(View.GONE);
                time.setGravity(Gravity.CENTER);
            } else {
                tvTitle.setText(builder.title);
            }


            if (TextUtils.isEmpty(builder.bodyText)) {
                lin_content.setVisibility(View.GONE);
            }else{
                // For example, a body with the lines "·Valid 7 days" and "·One per order" gives
                // two rows, "Valid 7 days" and "One per order". Only one leading dot per line is
                // removed.
                String[] split = builder.bodyText.split("\n");
                for (String line : split) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.coupon_dialog_msg_item, null);
                    TextView viewById = view.findViewById(R.id.msg_item);
                    //去掉 ·
                    if (line.startsWith("·")) {
                        line = line.substring(1);
                    }
                    viewById.setText(line);
                    lin_content.addView(view);
                }
            }

            // An empty message hides both the message text and its container.
            if (TextUtils.isEmpty(builder.message)){
                time.setVisibility(View.GONE);
                lin_msg.setVisibility(View.GONE);
            }else{
                time.setText(builder.message);
                lin_msg.setVisibility(View.VISIBLE);
            }


            // Adds this many pixels of extra spacing with a multiplier of 1. Zero or a negative
            // value is ignored.
            if (builder.lineSpacing > 0) {
                time.setLineSpacing(builder.lineSpacing, 1.0f);
            }

            if (builder.clickable) {
                // Lets link spans inside the message respond to taps.
                time.setMovementMethod(LinkMovementMethod.getInstance());
            }

            //按钮文案
            if (!TextUtils.isEmpty(builder.confirmText)) {
                btConfirm.setText(builder.confirmText);
            }

            if (builder.style == Style.NO_BUTTON) {   //隐藏 按钮
                btConfirm.setVisibility(View.GONE);
            }

            if (builder.style == Style.YELLOW_BUTTON) {

                btConfirm.setBackgroundResource(R.drawable.shape_solid_e1e559_radius_29);
                btConfirm.setTextColor(getResources().getColor(R.color.color_4D5663));
            }


            if (builder.iconRes > 0) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(builder.iconRes);
            }

            // Applied after iconRes, so when both are set the round icon replaces the plain one.
            if (builder.roundIconRes != -1) {

                // Passes 20 dp converted to pixels as the first two arguments of setRound, and 0
                // as the last two.
                int dpToPx = ScreenUtil.dpToPxInt(getContext(), 20);
                ((SimpleRoundImageView) iv).setRound(dpToPx,dpToPx, 0,0);


                iv.setVisibility(View.VISIBLE);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageResource(builder.roundIconRes);
            }


            // The order is tracking, then the caller's listener, then closing.
            // dismissAllowingStateLoss avoids the exception that dismiss would throw if the tap
            // arrived after the state was saved.
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    if (builder.clickListener != null) {
                        builder.clickListener.onClick(v);
                    }
                    if (builder.autoCancel) {
                        dismissAllowingStateLoss();
                    }
                }
            });

        }

    }


    /**
     * Stores the reference as given. It must be called before the view is created to affect the
     * content.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

}
