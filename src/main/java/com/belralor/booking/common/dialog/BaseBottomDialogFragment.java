/*
 * Base for bottom dialogs built on BottomDialog. Setters store sizing, animation, background and
 * top image choices, and onCreateDialog copies them into the dialog it creates. Dismissal is
 * animated by default: dismiss waits 100 ms, then dismissAllowingStateLoss starts the dialog's
 * exit animation, while dismissWithoutAnimation closes it directly. Setters must run before the
 * dialog is created, except reSetDialogBg and setTopViewSrc, which also update a dialog that
 * already exists.
 */
package com.belralor.booking.common.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class BaseBottomDialogFragment extends BaseDialogFragment {

    protected BottomDialog mDialog;
    private boolean mHideable = false;
    protected boolean needAnimator = false;
    protected boolean normalAnimation = false;
    private boolean animationImmediately=false;
    private String mTopViewSrcUrl;
    private Drawable mTopViewSrcDrawable;
    private BottomDialog.CancelListener onCancelListener = null;
    private Drawable dialogCardBg;
    private boolean needBg = false;
    /**
     * height, marginBottom and closePaddingBottom are passed to the dialog unchanged.
     */
    private float height = 0f;
    private float marginBottom = 16;
    private float closePaddingBottom = 10;

    /**
     * Bound to the looper of the thread that constructs the fragment, which is where delayed
     * dismissals run.
     */
    private Handler handler = new Handler(Looper.myLooper());

    @Override
    public void dismiss() {
        try {
            // 延迟关闭弹窗
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 100);
        } catch (Exception e) {
        }

    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            if (!isAdded()) {
                return;
            }
            if (mDialog != null) {
                mDialog.startExitAnimation();
            }

        } catch (Exception e) {
        }


    }

    public void dismissWithoutAnimation() {
        try {
            if (!isAdded()) {
                return;
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean isShowing() {
        if (isVisible()) {
            return mDialog != null && mDialog.isShowing();
        }
        return false;
    }
    /**
     * True once the dialog reports that it is dismissing, even while isShowing may still be true.
     */
    public boolean isStartDismiss() {

        return mDialog != null && mDialog.isDismissing();
    }

    @Override
    public ViewGroup getRoot() {
        // mDialog is assigned in onCreateDialog, so calling this earlier throws
        // NullPointerException.
        return mDialog.rootView;
    }

    public boolean isDialogMatchParent() {
        return false;
    }

    public int getDialogMargin() {
        return 0;
    }

    public int getAnimation() {
        return 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The stored settings are read here, so later calls to setters other than reSetDialogBg
        // and setTopViewSrc do not affect this dialog.
        mDialog = new BottomDialog(getContext(), getTheme());
        mDialog.setHideable(mHideable);
        mDialog.setAutoAnimate(needAnimator);
        mDialog.showClose = isShowBottomClose();
        mDialog.setHeightRatio(height);
        mDialog.setBottomMargin(marginBottom);
        mDialog.setPaddingBottom(closePaddingBottom);
        mDialog.setUseTranslation(normalAnimation);
        mDialog.animationImmediately=animationImmediately;
        mDialog.setMatchParent(isDialogMatchParent());
        mDialog.setHorizontalMargin(getDialogMargin());
        mDialog.setAnimationStyle(getAnimation());
        mDialog.setCancelListener2(onCancelListener);
        if (needBg) {
            mDialog.setBgDrawable(dialogCardBg);
        }
        if (this.mTopViewSrcDrawable != null) {
            mDialog.setTopBackground(this.mTopViewSrcDrawable);
        }
        // If both a drawable and a URL are set, both are applied and the URL comes last.
        if (this.mTopViewSrcUrl != null) {
            mDialog.setTopBackground(this.mTopViewSrcUrl);
        }
        return mDialog;
    }


    public void setHeight(float height) {
        this.height = height;
    }

    public void setClosePaddingBottom(float closePaddingBottom) {
        this.closePaddingBottom = closePaddingBottom;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setHideable(boolean hideable) {
        mHideable = hideable;
    }

    public void setAnimationImmediately(boolean animationImmediately) {
        this.animationImmediately = animationImmediately;
    }

    public void setNormalAnimation(boolean normalAnimation) {
        this.normalAnimation = normalAnimation;
    }


    public void setOnCancelListener(BottomDialog.CancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }



    public void setDialogBg(Drawable drawable) {
        dialogCardBg = drawable;
        needBg = true;

    }

    /**
     * Does nothing before the dialog exists and does not store the drawable for later; setDialogBg
     * covers that case.
     */
    public void reSetDialogBg(Drawable drawable) {
        if (mDialog != null) {
            mDialog.setBgDrawable(drawable);
            needBg = true;
        }
    }

    /**
     * Only Drawable and String values are kept, and other types are ignored. Setting one kind
     * leaves the other in place, so both may be applied, the drawable first and then the URL.
     */
    public <T> void setTopViewSrc(T topViewSrc) {
        if (topViewSrc instanceof Drawable) {
            this.mTopViewSrcDrawable = (Drawable) topViewSrc;
        } else if (topViewSrc instanceof String) {
            this.mTopViewSrcUrl = (String) topViewSrc;
        }

        if (this.mTopViewSrcDrawable != null && this.mDialog != null) {
            this.mDialog.setTopBackground(this.mTopViewSrcDrawable);
        }
        if (this.mTopViewSrcUrl != null && this.mDialog != null) {
            this.mDialog.setTopBackground(this.mTopViewSrcUrl);
        }
    }


}
