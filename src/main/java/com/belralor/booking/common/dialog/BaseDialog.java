/*
 * Wraps a caller's content in a full-screen, transparent dialog shell with an optional close
 * button, outside-tap cancelling and an entry animation. wrapContent inflates common_base_dialog,
 * sizes cardLayout to a fraction of the screen width or to full screen, positions the close
 * button, sizes a bottom Space and adds the caller's view. Callers can register a CloseListener,
 * run after the close button dismisses the dialog, and a CancelListener, run just before an
 * outside tap cancels it. onStart schedules the 300 ms animator built in initDialog, whose end
 * listener puts cardLayout at rest. Attaching and detaching register and release the decor view
 * with the push and quick-reply helpers.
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
import android.widget.Space;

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
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;

import java.util.HashMap;
import java.util.Map;

public class BaseDialog extends AppCompatDialog implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Copy of the dialog's cancelable state, read by the root click handler and kept in step by
     * setCancelable, setCanceledOnTouchOutside and the three-argument constructor.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /**
     * 是否上报埋点
     */
    public boolean buryingPointEnabled = false;
    /**
     * 背景是否透明
     */
    public boolean transparentBackground = false;
    /**
     * If set before setContentView, cardLayout fills the root in both directions, overriding
     * widthRatio.
     */
    public boolean fullScreen = false;
    /**
     * 自定义动画
     */
    public int animationStyle = 0;
    /**
     * Called only from the close button, after dismiss and after any tracking event.
     */
    public CloseListener closeListener;
    /**
     * Called only for outside taps on the root view, just before cancel(); back presses do not
     * reach it.
     */
    public CancelListener cancelListener;

    /**
     * Inflated again on each wrapContent call; it is also the view whose first layout pass can
     * start the animation.
     */
    public ViewGroup rootView;
    /**
     * 是否显示关闭按钮
     */
    public boolean showClose = false;
    public int closeIconRes;
    public ImageView closeView;
    /**
     * Resting bottom padding in padding mode; initDialog replaces this 50 with the pixel value of
     * 20 dp.
     */
    public int bottomPadding = 50;
    public int offset = 0;
    public boolean autoAnimate = true;

    /**
     * Holds the caller's content and is null until wrapContent runs, which is why both animator
     * listeners check it.
     */
    public FrameLayout cardLayout;
    public ValueAnimator animator;
    /**
     * Set when the entry animation ends with content present; nothing in this class resets it.
     */
    public boolean animationFinished = false;

    public PublicPageAndCardGradientColorBackground gradientBackground;

    public boolean useTranslation = true;
    /**
     * Offset last applied in translation mode; the end listener sets it back to 0.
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

    //底部占位空间高度调整
    public int spaceBottomHeight = 0;

    //底部占位空间
    public Space bottomSpace;

    //close按钮距离顶部的高度
    public int closeTopMargin = (int) ScreenUtil.dpToPxDefault(20.0F);

    /**
     * initDialog must run here, before content is set, because it requests the no-title window
     * feature.
     */
    public BaseDialog(Context context) {
        super(context, R.style.NewCommonDialog);
        initDialog();
    }

    /**
     * A theme of 0 falls back to NewCommonDialog.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme != 0 ? theme : R.style.NewCommonDialog);
        initDialog();
    }

    /**
     * This base constructor takes no theme, so the default dialog theme applies; cancelable is
     * copied into the field the outside-tap handler reads.
     */
    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.cancelable = cancelable;
        initDialog();
    }

    public interface CloseListener {
        void onClose();
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Starts only when autoAnimate is on and the animator is idle, so the layout callback and the
     * idle handler cannot restart a running animation.
     */
    public void startAnimation() {
        if (autoAnimate) {
            if (!animator.isRunning()) {
                animator.start();
            }
        }
    }

    /**
     * Does nothing when no content has been wrapped. Otherwise it sets zero translation in
     * translation mode, or bottom padding equal to bottomPadding in padding mode.
     */
    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (cardLayout == null) {
                return;
            }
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
     * Requests the no-title feature while no content exists yet, replaces the field default of 50
     * with 20 dp in pixels, and configures a 300 ms animator over the floats 0 to 12.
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
                        // Returns early if the animation runs before setContentView, since
                        // cardLayout is assigned only in wrapContent.
                        if (cardLayout == null) {
                            return;
                        }
                        Float x = (Float) animation.getAnimatedValue();
                    }
                });
        animator.addListener(animatorListener);
        animator.setFloatValues(0, 12);
    }

    /**
     * Clearing translucent status and enabling system bar background drawing are needed for
     * setStatusBarColor to apply. With transparency support, setWindowStatusBarDark is applied and
     * the literal color is used; otherwise StatusBarUtils.DEFAULT_STATUS_BAR_COLOR is used.
     */
    public final void setTransparentStatusBar(Window window) {
        //设置状态栏全透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Replaces every previously set system UI flag with LAYOUT_STABLE alone.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusColor = 0;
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
     * <p>设置点击外部取消弹窗时的回调 </p>
     */

    public void setCancelListener(CancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
    }

    /**
     * <p>设置关闭按钮的图标 </p>
     */
    public void setCloseIconRes(@DrawableRes int close_res) {
        this.closeIconRes = close_res;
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
        // The single & means quit runs even when the quick-reply helper already handled the press;
        // super.onBackPressed runs only when both calls report false.
        if (!BasePushHelper.Companion.quit(this) & notDismissed) {
            super.onBackPressed();
        }
    }

    /**
     * Sets a transparent background, no dimming and bottom gravity, then applies status bar
     * handling, the optional window animation and hardware acceleration. A positive animationStyle
     * takes effect only if it is set before the dialog is first shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0X00000000));
            window.setDimAmount(0.0F);
            window.setGravity(Gravity.BOTTOM);
            setTransparentStatusBar(window);
            //关闭系统状态栏沉浸模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (this.animationStyle > 0) {
                window.setWindowAnimations(animationStyle);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // -1 is MATCH_PARENT for both width and height, so the inflated root covers the whole
            // window and its layout positions the card.
            window.setLayout(-1, -1);
        }
    }

    /**
     * Both helpers are asked to close anything tied to this dialog before the registrations from
     * onAttachedToWindow are dropped; return values are ignored here.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BasePushHelper.Companion.quit(this);
        QuickReplyHelper.dismissIfParent(this, false);
        BasePushHelper.Companion.clearDecorView(this);
        QuickReplyHelper.releaseContainer(this);
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first, so only the first layout pass after registration starts the
        // animation.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        startAnimation();
    }

    /**
     * Runs on every show. With waitForLayout set and content already wrapped, the animation waits
     * for the next layout pass; otherwise an idle handler that returns false starts it once and is
     * then removed.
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
     * <p>设置点击关闭按钮的点击事件</p>
     */
    public void setCloseListener(CloseListener closeOnClickListener) {
        this.closeListener = closeOnClickListener;
    }

    /**
     * The value is in pixels and replaces the 20 dp default; wrapContent reads it only while
     * showClose is on, so it must be set before setContentView.
     */
    public void setCloseTopMargin(int topMargin){
        this.closeTopMargin = topMargin;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setAutoAnimate(boolean need) {
        this.autoAnimate = need;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(wrapContent(layoutResID, null, null));
    }

    /**
     * Read only in wrapContent, so it must be set before setContentView.
     */
    public void setShowClose(boolean showCloseBtn) {
        this.showClose = showCloseBtn;
    }

    /**
     * The value is in pixels; zero or negative values collapse the bottom space to height 0.
     */
    public void setSpaceBottomHeight(int bottomSpaceHeight) {
        this.spaceBottomHeight = bottomSpaceHeight;
    }

    public void setWidthRatio(float ratio) {
        this.widthRatio = ratio;
    }

    /**
     * Builds a new shell on each call and returns its root for the base setContentView. A nonzero
     * layoutId is inflated against cardLayout only when no view is passed, which keeps the XML
     * root's layout params; a view or a nonzero layoutId must be supplied.
     */
    public View wrapContent(int layoutId, View view, ViewGroup.LayoutParams params) {
        rootView = (ViewGroup) View.inflate(getContext(), R.layout.common_base_dialog, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        cardLayout = rootView.findViewById(R.id.cardView);
        if (transparentBackground) {
            cardLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        }

        // On a 1080-pixel-wide display, the default ratio of 0.82 gives 885.6, truncated to 885
        // pixels; a ratio of 0 or below leaves the card WRAP_CONTENT wide, and fullScreen then
        // overrides either choice.
        if (widthRatio > 0) {
            cardLayout.getLayoutParams().width = (int) (dm.widthPixels * widthRatio);
        } else {
            cardLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (fullScreen) {
            cardLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            cardLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (layoutId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutId, cardLayout, false);
        }
        if (params != null) {
            cardLayout.addView(view, params);
        } else {
            cardLayout.addView(view);
        }
        closeView = rootView.findViewById(R.id.ivClose);
        // Dismisses rather than cancels, so a framework OnCancelListener is not notified. If
        // buryingPointEnabled is on, it reports a close event with the taxi_orange_title string,
        // an empty url and type 1, and only then calls closeListener.
        closeView.setOnClickListener(new View.OnClickListener() {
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
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        // Unless showClose is set, the button keeps its layout visibility. A positive icon
        // resource replaces the inflated icon.
        if (showClose) {
            closeView.setVisibility(View.VISIBLE);
            if (this.closeIconRes > 0) {
                closeView.setImageResource(this.closeIconRes);
            }

            // The cast requires ivClose to sit inside a LinearLayout in common_base_dialog. The
            // margin is applied whenever the button is shown, including a value of 0.
            LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) closeView.getLayoutParams();
            imgLayoutParams.topMargin = closeTopMargin;
            closeView.setLayoutParams(imgLayoutParams);
        }
        //修改占位空间 高度
        bottomSpace = (Space) rootView.findViewById(R.id.dialogSpaceBottom);
        ViewGroup.LayoutParams params1 = bottomSpace.getLayoutParams();
        // Any spaceBottomHeight of 0 or less resets the space to zero height, so a fresh shell
        // never keeps the layout's own height.
        if (this.spaceBottomHeight > 0) {
            params1.height = this.spaceBottomHeight;
        }else {
            params1.height = 0;
        }
        bottomSpace.setLayoutParams(params1);

        // The root fills the window, so taps the root handles itself count as outside taps. They
        // notify cancelListener and then cancel only while the dialog is showing and both cancel
        // flags are on.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (cancelable && isShowing() && canceledOnTouchOutside) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    cancel();
                }
            }
        });
        return rootView;
    }

    /**
     * Like the other overloads, installs the wrapped shell rather than the given view, so the
     * caller's view ends up inside cardLayout.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContent(0, view, params));
    }

}
