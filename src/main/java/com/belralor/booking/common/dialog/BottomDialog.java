/*
 * A bottom-sheet dialog that inflates a shared frame layout in wrapContent, puts the caller's
 * content view into its card container and controls it through a BottomSheetBehavior cast to
 * BottomDialogBehaviour. wrapContent reads the height ratio, margins, padding, background and top
 * image from fields, so they must be set before it runs. setBgDrawable and setTopBackground also
 * apply their value at once when the views already exist. wrapContent leaves the card and close
 * icon hidden, and onStart plays the enter animation and makes them visible. A tap outside or on
 * the close icon runs startExitAnimation, which hides the views when the animation ends and then
 * dismisses. Dragging the sheet to hidden dismisses it directly.
 */
package com.belralor.booking.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import app.util.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 底部弹出的dialog
 */
public class BottomDialog extends BaseDialog {

    public interface CancelListener {
        void onCancel();
    }

    public interface BottomCloseClickListener {
        void onClose();
    }

    /**
     * 是否底部可隐藏 默认为false
     */
    public boolean hideable = false;
    /**
     * 是否去掉底部容器的内边距 默认为false
     */
    public boolean matchParent = false;
    /**
     * dialog水平方向的margin 默认为0
     */
    public int horizontalMargin = 0;

    public ImageView closeView2;
    public ImageView topBgImage;
    public String topBgUrl;
    public Drawable topBgDrawable;
    public FrameLayout bottomSheetContainer;
    public View bgView;
    /**
     * Set by setBgDrawable so that wrapContent applies bgDrawable even when it is null. A null
     * drawable therefore clears the background the layout defines.
     */
    public boolean bgDirty = false;
    public ConstraintLayout contentContainer;
    /**
     * 0 keeps the sheet height at wrap content. A positive value sets it to screen height times
     * the ratio and turns off dragging, so 0.6 on a 2000 px tall screen gives 1200 px.
     */
    public float heightRatio = 0;
    /**
     * Given in dp and converted to pixels in wrapContent, like paddingBottom, which becomes the
     * close icon's bottom padding.
     */
    public float bottomMargin = 24f;
    public float paddingBottom = 10f;
    public ViewGroup advanceBookingContainer;
    public View advanceBookingPlaceholder;
    public TextView advanceStartText;
    public TextView advanceHourText;
    public TextView advanceMiddleText;
    public TextView advanceEndText;
    public TextView advanceAmountText;
    public View lineView;
    public CancelListener cancelListener2;
    public BottomCloseClickListener bottomCloseListener;


    /**
     * 是否正在关闭
     */
    public boolean dismissing;
    /**
     * 背景view的drawable
     */
    public Drawable bgDrawable;
    /**
     * 底部弹出的行为
     */
    public BottomDialogBehaviour bottomSheetBehavior;
    /**
     * A 200 ms animator. Its update listener casts the animated value to int, so any values given
     * to it must be ints, and when it ends it calls dismiss. Only the two constructors that call
     * initExitAnimators create it.
     */
    public ValueAnimator exitAnimator;
    /**
     * 动画立即执行: the enter animation starts in onStart instead of waiting for the first idle
     * moment or layout pass.
     */
    public boolean animationImmediately = false;

    /**
     * This constructor does not call initExitAnimators, so exitAnimator stays null here, and
     * dismiss checks for that.
     */
    public BottomDialog(Context context) {
        super(context);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);

        initExitAnimators();
    }

    public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        initExitAnimators();
    }

    public void startExitAnimation() {
        // The flag is set before the animation so that isDismissing already reports true while it
        // plays.
        dismissing = true;

        // A single Animation instance drives all five views, and the one listener attached below
        // ends the dialog once when it finishes.
        Animation myAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_exit);
        bottomSheetContainer.setAnimation(myAnimation);
        cardLayout.startAnimation(myAnimation);
        closeView2.startAnimation(myAnimation);
        topBgImage.setAnimation(myAnimation);
        bgView.startAnimation(myAnimation);

        myAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are hidden before dismiss, because a view animation snaps its view
                // back to its original position when it ends, and the views would otherwise show
                // there for a moment before the window closes.
                cardLayout.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
                closeView2.setVisibility(View.GONE);
                topBgImage.setVisibility(View.GONE);

                BottomDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public BottomDialogBehaviour getBottomSheetBehaviour() {
        return bottomSheetBehavior;
    }

    public final void initExitAnimators() {
        exitAnimator = new ValueAnimator();
        exitAnimator.setDuration(200);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });

        exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast throws ClassCastException unless the animator was given int values.
                int value = (int) animation.getAnimatedValue();

                BottomDialog.this.cardLayout.setTranslationY(value);
            }
        });
    }

    public boolean isAdvanceBookingVisible() {
        // Needs wrapContent to have run first, because the container is only looked up there.
        return advanceBookingContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isDismissing() {
        return dismissing;
    }

    public final void setTextOrHide(TextView textView, String text) {
        // A null or empty text sets the view to GONE, so it takes no space. Any other text makes
        // the view visible and shows the text.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void setAdvanceBooking(boolean show, String advance_booking_text1, String advance_booking_hour, String advance_booking_text2
            , String advance_booking_amount, String advance_booking_text3) {
        // When show is false, the container and placeholder are hidden and the text views keep
        // whatever they held.
        if (show) {
            advanceBookingContainer.setVisibility(View.VISIBLE);
            advanceBookingPlaceholder.setVisibility(View.VISIBLE);

            setTextOrHide(advanceStartText, advance_booking_text1);
            setTextOrHide(advanceHourText, advance_booking_hour);
            setTextOrHide(advanceMiddleText, advance_booking_text2);

            // With an amount, the amount and end texts are each cut to one line. Without one, only
            // the middle text is cut, and the amount view is hidden.
            if (!StringUtils.isEmpty(advance_booking_amount)) {
                //如果金额不为空
                setTextOrHide(advanceAmountText, advance_booking_amount);
                setTextOrHide(advanceEndText, advance_booking_text3);

                advanceAmountText.setEllipsize(TextUtils.TruncateAt.END);
                advanceAmountText.setMaxLines(1);
                advanceEndText.setEllipsize(TextUtils.TruncateAt.END);
                advanceEndText.setMaxLines(1);
            } else {
                setTextOrHide(advanceAmountText, advance_booking_amount);
                setTextOrHide(advanceEndText, advance_booking_text3);
                advanceMiddleText.setEllipsize(TextUtils.TruncateAt.END);
                advanceMiddleText.setMaxLines(1);
            }

        } else {
            advanceBookingPlaceholder.setVisibility(View.GONE);
            advanceBookingContainer.setVisibility(View.GONE);
        }
    }

    public void setBottomCloseClickListener(BottomCloseClickListener closeClickListener) {
        this.bottomCloseListener = closeClickListener;
    }

    public void setCancelListener2(CancelListener cancelListener) {
        this.cancelListener2 = cancelListener;
    }

    public void setPaddingBottom(float padding) {
        this.paddingBottom = padding;
    }

    public void setBgDrawable(Drawable bgDrawable) {
        if (cardLayout != null) {
            // bgDirty is set even when the views do not exist yet, so that wrapContent applies the
            // drawable later.
            bgView.setBackground(bgDrawable);
        }
        this.bgDrawable = bgDrawable;
        this.bgDirty = true;
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
    }

    /**
     * 设置弹出的dialog头部背景
     */
    public <T> void setTopBackground(T topViewSrc) {
        // Only a Drawable or a String is handled; any other type is ignored. A String is loaded
        // with Glide, here and in wrapContent.
        if (topViewSrc instanceof Drawable) {
            Drawable drawable = (Drawable) topViewSrc;
            if (topBgImage != null) {
                topBgImage.setBackground(drawable);
                topBgImage.setVisibility(View.VISIBLE);

            }
            // The drawable and the URL are both kept, so wrapContent can apply them after it has
            // looked up topBgImage. If both are set, both are applied there.
            this.topBgDrawable = (Drawable) topViewSrc;
        } else if (topViewSrc instanceof String) {
            String url = (String) topViewSrc;
            if (topBgImage != null) {
                Glide.with(getContext()).load(url).into(topBgImage);
                topBgImage.setVisibility(View.VISIBLE);
            }
            this.topBgUrl = (String) topViewSrc;
        }

    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void dismiss() {
        // Marked as dismissing and stops a running exit animator before the dialog closes.
        dismissing = true;

        if (exitAnimator != null && exitAnimator.isRunning()) {
            exitAnimator.cancel();
        }

        super.dismiss();
    }

    /**
     * Called when the Dialog is starting.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (animationImmediately) {
            startAnimation();
        }
        if (bottomSheetBehavior != null) {
            // The sheet is expanded on every start, so it opens fully and not in the collapsed
            // state.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // One enter animation instance is shared by the sheet, background, card and, when used,
        // the close icon and top image. The top image is animated only for a drawable, not for a
        // URL.
        Animation myAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_enter);
        bottomSheetContainer.setAnimation(myAnimation);
        bgView.setAnimation(myAnimation);
        bgView.setVisibility(View.VISIBLE);

        cardLayout.startAnimation(myAnimation);
        // showClose is the flag BaseDialog keeps. BaseDialogFragment sets it from
        // isShowBottomClose.
        if (showClose) {
            closeView2.startAnimation(myAnimation);
            closeView2.setVisibility(View.VISIBLE);
        }
        cardLayout.setVisibility(View.VISIBLE);

        if (topBgDrawable != null) {
            topBgImage.setAnimation(myAnimation);
            topBgImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View wrapContent(@LayoutRes int layoutResId, View layoutView, ViewGroup.LayoutParams layoutParams) {
        // The view fields used by the other methods are assigned here, so those methods depend on
        // this having run.
        rootView = (ViewGroup) View.inflate(getContext(), R.layout.common_bottom_dialog, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomSheetContainer = rootView.findViewById(R.id.flBottom);
        bgView = rootView.findViewById(R.id.view_bg);
        contentContainer = rootView.findViewById(R.id.cl_Constraint);
        cardLayout = rootView.findViewById(R.id.flContainer);
        lineView = rootView.findViewById(R.id.view_line);
        advanceBookingContainer = rootView.findViewById(R.id.rl_advance_booking);
        advanceBookingPlaceholder = rootView.findViewById(R.id.view_advance_booking_placeholder);
        advanceStartText = rootView.findViewById(R.id.tv_advance_booking_start);
        advanceMiddleText = rootView.findViewById(R.id.tv_advance_booking_middle);
        advanceEndText = rootView.findViewById(R.id.tv_advance_booking_end);
        advanceHourText = rootView.findViewById(R.id.tv_advance_booking_hour);
        advanceAmountText = rootView.findViewById(R.id.tv_advance_booking_amount);

        if (bgDirty) {
            bgView.setBackground(bgDrawable);
        }

        // matchParent removes the container's padding so that the content reaches its edges.
        if (matchParent) {
            bottomSheetContainer.setPadding(0, 0, 0, 0);
        }

        if (heightRatio > 0) {
            bottomSheetContainer.getLayoutParams().height = (int) (ScreenUtil.getScreenHeightPixels(getContext()) * heightRatio);
            // The content container's parent is stretched to full height with bottom gravity,
            // which keeps the fixed-height sheet pinned to the bottom.
            ViewGroup parent = ((ViewGroup) contentContainer.getParent());
            if (parent != null) {
                ViewGroup.LayoutParams layoutParams1 = parent.getLayoutParams();
                layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (layoutParams1 instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams1).gravity = Gravity.BOTTOM;
                }
                parent.setLayoutParams(layoutParams1);
            }

            ViewGroup.LayoutParams constraintParams = contentContainer.getLayoutParams();
            constraintParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentContainer.setLayoutParams(constraintParams);

            if (cardLayout != null && cardLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams cardLayoutParams = (ConstraintLayout.LayoutParams) cardLayout.getLayoutParams();
                // Height 0 with top and bottom tied to the parent (0 is ConstraintLayout's parent
                // id) lets the card stretch over the whole height of the content container.
                cardLayoutParams.height = 0;
                cardLayoutParams.topToTop = 0;
                cardLayoutParams.bottomToBottom = 0;
                cardLayout.setLayoutParams(cardLayoutParams);
            }
        } else {
            bottomSheetContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The bottom margin is always applied. Horizontal margins are applied only when the value
        // is positive, so horizontalMargin 16 gives 16 dp on both the left and the right.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
        marginLayoutParams.bottomMargin = (int) app.util2.ScreenUtil.dpToPxDefault(bottomMargin);
        if (horizontalMargin > 0) {
            marginLayoutParams.leftMargin = (int) app.util2.ScreenUtil.dpToPxDefault(horizontalMargin);
            marginLayoutParams.rightMargin = (int) app.util2.ScreenUtil.dpToPxDefault(horizontalMargin);
        }
        contentContainer.setLayoutParams(marginLayoutParams);

        topBgImage = rootView.findViewById(R.id.iv_bg_top);
        if (topBgDrawable != null) {
            topBgImage.setBackground(topBgDrawable);
            topBgImage.setVisibility(View.VISIBLE);
        }
        if (topBgUrl != null) {
            Glide.with(getContext()).load(topBgUrl).into(topBgImage);
            topBgImage.setVisibility(View.VISIBLE);
        }
        closeView2 = rootView.findViewById(R.id.ivClose);
        // 10 dp of padding goes on the left, top and right of the close icon, and paddingBottom dp
        // (10 by default) goes on its bottom.
        closeView2.setPadding((int) app.util2.ScreenUtil.dpToPxDefault(10), (int) app.util2.ScreenUtil.dpToPxDefault(10),
                (int) app.util2.ScreenUtil.dpToPxDefault(10), (int) app.util2.ScreenUtil.dpToPxDefault(paddingBottom));

        // The resource is inflated only when no view was passed in, and it is inflated into
        // cardLayout's layout params without being attached.
        if (layoutResId != 0 && layoutView == null) {
            layoutView = getLayoutInflater().inflate(layoutResId, cardLayout, false);
        }

        if (layoutParams != null) {
            cardLayout.addView(layoutView, layoutParams);
        } else {
            cardLayout.addView(layoutView);
        }
        // The card and close icon stay hidden until onStart animates them in.
        cardLayout.setVisibility(View.GONE);
        closeView2.setVisibility(View.GONE);

        // 设置默认属性
        bottomSheetBehavior = (BottomDialogBehaviour) BottomSheetBehavior.from(bottomSheetContainer);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        // The sheet can be hidden only when the dialog is cancelable and hideable is set.
        bottomSheetBehavior.setHideable(cancelable & hideable);
        // Skipping the collapsed state makes a hide go straight from expanded to hidden.
        bottomSheetBehavior.setSkipCollapsed(true);

        if (heightRatio > 0) {
            bottomSheetBehavior.setDraggable(false);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // A tap on the root outside the content closes the dialog only when it is
                // cancelable, showing and set to cancel on touch outside. cancelListener2 runs
                // before the exit animation starts.
                if (cancelable
                        && isShowing()
                        && canceledOnTouchOutside) {
                    if (cancelListener2 != null) {
                        cancelListener2.onCancel();
                    }
                    startExitAnimation();
                }
            }
        });

        //关闭符号的点击监听
        closeView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // The close icon does not check cancelable. It always starts the exit animation
                // and then calls bottomCloseListener.
                startExitAnimation();

                if (bottomCloseListener != null) {
                    bottomCloseListener.onClose();
                }
            }
        });

        return rootView;
    }

    /**
     * 底部弹出的状态监听回调
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // With a fixed height, or when an outside touch may not cancel, every drag is snapped
            // back to expanded, so the user cannot drag the sheet shut.
            if (heightRatio > 0 || !cancelable || !canceledOnTouchOutside) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            // Reaching the hidden state, which is only possible when setHideable was true,
            // dismisses the dialog at once without the exit animation.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                //拖动关闭
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

}
