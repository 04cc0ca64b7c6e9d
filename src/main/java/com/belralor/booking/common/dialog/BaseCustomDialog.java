/*
 * Wraps a caller's content in a full-screen, transparent dialog shell with an optional close
 * button, outside-tap cancelling and a damped bounce when shown. All three setContentView forms go
 * through wrapContent, which inflates custom_base_dialog, adds the caller's view to cardLayout and
 * wires the close and root click handlers. onStart then schedules startAnimation, either after the
 * next layout pass or when the current thread's message queue goes idle. The ValueAnimator built
 * in initDialog moves cardLayout on each frame, and its end listener puts the card back at rest.
 * While attached, the decor view is registered with the push and quick-reply helpers, and
 * detaching releases both.
 */
package com.belralor.booking.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.R;
import com.belralor.booking.notification.QuickReplyHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseCustomDialog extends AppCompatDialog implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Copy of the dialog's cancelable state, read by the root click handler; setCancelable,
     * setCanceledOnTouchOutside and the three-argument constructor keep it in step.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;

    /** 是否上报埋点 */
    public boolean buryingPointEnabled = false;
    /** 背景是否透明 */
    public boolean transparentBackground = false;
    /** 居中还是底部对齐*/
    public boolean bottomAligned = false;
    /**自定义动画*/
    public int animationStyle = 0;

    /**
     * Inflated again on every wrapContent call and handed to the base setContentView; it is also
     * the view whose layout pass can trigger the entry animation.
     */
    public ViewGroup rootView;
    /** 是否显示关闭按钮 */
    public boolean showClose = false;
    public int closeIconRes;
    public ImageView closeButton;
    /**
     * Bounce amplitude in pixels; initDialog replaces this 50 with the pixel value of 20 dp, and
     * in padding mode it is also the card's resting bottom padding.
     */
    public int bottomPadding = 50;
    public int offset = 0;
    public boolean autoAnimate = true;

    /**
     * Holds the caller's content and is the view the animation moves; it stays null until
     * wrapContent runs.
     */
    public FrameLayout cardLayout;
    public ValueAnimator animator;
    /**
     * Set once the entry animation ends; nothing in this class resets it to false.
     */
    public boolean animationFinished = false;

    public boolean useTranslation = true;
    /**
     * Latest vertical offset applied in translation mode; it is 0 before the animation and again
     * after it ends.
     */
    public int currentTranslation;

    /**
     * 等布局渲染完成之后再进行弹出动画
     */
    public boolean waitForLayout = false;

    /**
     * 弹窗宽度占屏幕宽度的比例
     */
    public float widthRatio = 0.82f;

    /**
     * 关闭按钮距离图片的上边距
     */
    public int closeTopMargin;

    /**
     * initDialog must run here, before any content is set, because it requests the no-title window
     * feature.
     */
    public BaseCustomDialog(Context context) {
        super(context, R.style.NewCommonDialog);
        initDialog();
    }

    /**
     * A theme of 0 falls back to NewCommonDialog.
     */
    public BaseCustomDialog(Context context, int theme) {
        super(context, theme != 0 ? theme : R.style.NewCommonDialog);
        initDialog();
    }

    /**
     * This base constructor takes no theme, so the default dialog theme applies instead of
     * NewCommonDialog; the cancelable argument is copied into the field the outside-tap handler
     * reads.
     */
    public BaseCustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.cancelable = cancelable;
        initDialog();
    }

    /**
     * Starts only when autoAnimate is on and the animator is idle, so a layout callback and an
     * idle handler cannot restart a bounce that is already running; cardLayout must already be set
     * by wrapContent.
     */
    public void startAnimation() {
        if (autoAnimate) {
            if (!animator.isRunning()) {
                animator.start();
            }
        }
    }

    /**
     * Parks the card at rest: zero translation in translation mode, otherwise bottom padding equal
     * to bottomPadding. This removes whatever offset the last frame left.
     */
    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animationFinished = true;
            if (useTranslation) {
                cardLayout.setTranslationY(0);
                currentTranslation = 0;
            } else {
                cardLayout.setPadding(0, 0, 0, bottomPadding);
            }
        }
    };

    /**
     * Window features must be requested before content is set, so the no-title request comes
     * first; the animator then runs the float x from 0 to 12 over 300 ms.
     */
    public final void initDialog() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomPadding = (int) ScreenUtil.dpToPxDefault(20.0F);
        animator = new ValueAnimator();
        animator
                .setDuration(300)
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float x = (Float) animation.getAnimatedValue();
                        // The offset is cos(x) divided by 1.2 to the power x, times bottomPadding,
                        // truncated toward zero, so the bounce decays. With bottomPadding 60: x =
                        // 0 gives 60, x ≈ 3.14 gives -33, and x = 12 gives 5, which the end
                        // listener then clears.
                        int translation = (int) (Math.cos(x) / Math.pow(1.2, x) * bottomPadding);
                        if (useTranslation) {
                            cardLayout.setTranslationY(translation);
                            currentTranslation = translation;
                        } else {
                            // Padding mode grows the card's bottom padding instead of moving the
                            // card, so the offset is added to the resting padding; a negative
                            // offset shrinks the padding below bottomPadding.
                            cardLayout.setPadding(0, 0, 0, bottomPadding + translation);
                        }
                    }
                });
        animator.addListener(animatorListener);
        animator.setFloatValues(0, 12);
    }

    /**
     * Clearing translucent status and enabling system bar background drawing are both needed for
     * setStatusBarColor to take effect. When StatusBarUtils reports transparency support,
     * setWindowStatusBarDark is applied along with the literal color; otherwise
     * DEFAULT_STATUS_BAR_COLOR is used.
     */
    public final void setTransparentStatusBar(Window window) {
        //设置状态栏全透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Replaces every previously set system UI flag with LAYOUT_STABLE alone.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusColor;
        if (StatusBarUtils.isTransparentSupported()) {
            StatusBarUtils.setWindowStatusBarDark(window, true);
            statusColor = Color.parseColor("#971C1F21");
            window.setStatusBarColor(statusColor);
        } else {
            statusColor = StatusBarUtils.DEFAULT_STATUS_BAR_COLOR;
            window.setStatusBarColor(statusColor);
        }
    }

    /**
     *
     * <p>设置是否上报埋点</p>
     *
     * @param isBuryingPoint true 上报 false 不上报
     */

    public void setBuryingPointEnabled(boolean isBuryingPoint) {
        this.buryingPointEnabled = isBuryingPoint;
    }

    /**
     * <p>设置自定义动画</p>
     */
    public void setAnimationStyle(@StyleRes int animation) {
        this.animationStyle = animation;
    }

    public void setUseTranslation(boolean normal) {
        this.useTranslation = normal;
    }

    /**
     * 设置背景是否透明
     */
    public void setTransparentBackground() {
        this.transparentBackground = true;
    }

    /**
     * <p>设置关闭按钮的图标 </p>
     */
    public void setCloseIconRes(@DrawableRes int close_res) {
        this.closeIconRes = close_res;
    }

    /**
     * <p>设置关闭按钮的上边距</p>
     */
    public void setCloseTopMargin(int marginTop){
        this.closeTopMargin = marginTop;
    }
    /**
     * <p>设置底部对齐</p>
     */
    public void setBottomAligned() {
        this.bottomAligned = true;
    }

    public void setAutoAnimate(boolean need) {
        this.autoAnimate = need;
    }

    /**
     * Registers the decor view with both helpers, keyed by this dialog; onDetachedFromWindow
     * removes both registrations.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView() instanceof ViewGroup) {
            BasePushHelper.Companion.setDecorView((ViewGroup) getWindow().getDecorView(), this);
            QuickReplyHelper.setContainer((ViewGroup) getWindow().getDecorView(), this);
        }
    }

    @Override
    public void onBackPressed() {
        // both helpers are always asked so each can release its state
        boolean notDismissed = !QuickReplyHelper.dismissIfParent(this, true);
        // The default back handling runs only when quit returns false and dismissIfParent returned
        // false; otherwise the press is consumed.
        if (!BasePushHelper.Companion.quit(this) & notDismissed) {
            super.onBackPressed();
        }
    }

    /**
     * Makes the window a borderless surface: transparent background, no dimming, MATCH_PARENT both
     * ways and bottom gravity. The inflated root therefore covers the window, and its layout
     * decides where the card sits.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new  ColorDrawable(0X00000000));
            window.setDimAmount(0.0F);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            setTransparentStatusBar(window);
            //关闭系统状态栏沉浸模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // 0 keeps the theme's window animations. Because this is read during creation,
            // setAnimationStyle only takes effect if it is called before the dialog is first
            // shown.
            if (this.animationStyle > 0) {
                window.setWindowAnimations(animationStyle);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Both helpers are asked to close anything tied to this dialog before the registrations
        // from onAttachedToWindow are dropped; the return values are ignored because the dialog is
        // already leaving the window.
        super.onDetachedFromWindow();
        BasePushHelper.Companion.quit(this);
        QuickReplyHelper.dismissIfParent(this, false);
        BasePushHelper.Companion.clearDecorView(this);
        QuickReplyHelper.releaseContainer(this);
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the animation starts on the first layout pass only
        // and not on every later relayout.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        startAnimation();
    }

    /**
     * Runs on every show. If waitForLayout is set and content is already wrapped, the animation
     * waits for the next layout pass; otherwise an idle handler starts it, and returning false
     * removes that handler after a single run.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.autoAnimate) {
            if (this.waitForLayout && rootView != null) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            } else {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        startAnimation();
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 是否显示关闭按钮
     */
    public void setShowClose(boolean showCloseBtn) {
        this.showClose = showCloseBtn;
    }

    public void setWidthRatio(float ratio) {
        this.widthRatio = ratio;
    }

    /**
     * Builds a new shell on each call and returns its root. A nonzero layoutId is inflated against
     * cardLayout only when no view is passed, which keeps the XML root's layout params; a view or
     * a nonzero layoutId must be supplied. bottomAligned, transparentBackground, showClose,
     * closeIconRes and closeTopMargin are read only here, so their setters must be called before
     * setContentView.
     */
    public View wrapContent(int layoutId, View view, ViewGroup.LayoutParams params) {
        rootView = (ViewGroup) View.inflate(getContext(), R.layout.custom_base_dialog, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        LinearLayout llRoot = rootView.findViewById(R.id.ll_root);
        if (bottomAligned) {
            llRoot.setGravity(Gravity.BOTTOM);
        } else {
            llRoot.setGravity(Gravity.CENTER);
        }
        cardLayout = rootView.findViewById(R.id.cardView);
        if (transparentBackground) {
            cardLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        }
        if (layoutId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutId, cardLayout, false);
        }
        if (params != null) {
            cardLayout.addView(view, params);
        } else {
            cardLayout.addView(view);
        }
        closeButton = rootView.findViewById(R.id.ivClose);
        // Dismisses rather than cancels, so a framework OnCancelListener is not notified. If
        // buryingPointEnabled is on, it then reports a close event with the taxi_orange_title
        // string, an empty url and type 1.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                dismiss();
                if (buryingPointEnabled) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("title", getContext().getString(R.string.taxi_orange_title));
                    map.put("url", "");
                    map.put("type", 1);
                    AdTrackUtil.onEvent(getContext(), "ckd_base_app_click_closePopup", map);
                }
            }
        });
        // Unless showClose is set, the button keeps the visibility it has in the layout. A
        // positive icon resource replaces the inflated icon, and a positive closeTopMargin becomes
        // top padding; 0 leaves either one as inflated.
        if (showClose) {
            closeButton.setVisibility(View.VISIBLE);
            if (this.closeIconRes > 0) {
                closeButton.setImageResource(this.closeIconRes);
            }
            if(this.closeTopMargin > 0){
                closeButton.setPadding(0,closeTopMargin,0,0);
            }
        }
        // The root fills the window, so taps the root handles itself count as outside taps; they
        // cancel only while the dialog is showing and both cancel flags are on.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (cancelable && isShowing() && canceledOnTouchOutside) {
                    cancel();
                }
            }
        });
        return rootView;
    }

    /**
     * Overridden so the cancelable field used by the root click handler follows the dialog's own
     * state.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    /**
     * Turning outside cancel on also forces cancelable to true, so the field keeps matching the
     * dialog's own cancelable state.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
    }

    /**
     * Each setContentView form installs the wrapped shell from wrapContent, not the given layout
     * or view.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(wrapContent(layoutResID, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContent(0, view, params));
    }

}
