/*
 * Shows a bottom-anchored, full-window dialog that loads a remote image into an image view and
 * hides a loading indicator once the image arrives. The constructor inflates the layout and starts
 * the image load, so the views exist before show or onCreate runs. Showing the dialog plays an
 * enter animation on the image. Dismissing it instead plays an exit animation, and the end of that
 * animation, reported through the dialog's own animation listener, posts the real window
 * dismissal. Two click targets both route into that animated dismiss, but they are wired only when
 * an image URL is present.
 */
package com.belralor.booking.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.imservice.util.UiHandler;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.widget.LoadingView;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.InternshipTipsDialogData;
import com.belralor.booking.util.StatusBarUtils;

public class InternshipTipsDialog extends Dialog implements Animation.AnimationListener {

    /**
     * Loaded once in initViews; dismiss falls back to an immediate close when the exit animation
     * or the image view is null.
     */
    public Animation showAnim, dismissAnim;
    public View clickArea;
    public ImageView addImage, closeImage;
    public LoadingView loadingView;
    /**
     * Supplies the image URL; a null object or an empty URL skips the load and leaves both click
     * handlers unset.
     */
    public InternshipTipsDialogData data;

    public InternshipTipsDialog(Context context, InternshipTipsDialogData data) {
        this(context, R.style.hd, data);
    }

    public InternshipTipsDialog(Context context, int themeResId, InternshipTipsDialogData data) {
        super(context, themeResId);
        this.data = data;
        initViews(context);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onAreaClick(View v) {
        dismiss();
    }

    /**
     * Closes the window without the exit animation. onAnimationEnd must call this rather than
     * dismiss, because dismiss would start the exit animation again and loop without ever closing.
     */
    public void dismissDirectly() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (dismissAnim != null) {
            // The dialog itself is the listener, so the end of the exit animation is what triggers
            // the actual close.
            dismissAnim.setAnimationListener(this);
            if (addImage != null) {
                addImage.startAnimation(dismissAnim);
            } else {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    public final void initViews(Context context) {
        showAnim = AnimationUtils.loadAnimation(context, R.anim.b6);
        dismissAnim = AnimationUtils.loadAnimation(context, R.anim.b5);

        // Inflated without a parent, so the match-parent layout params have to be set by hand
        // before setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.j_, null);
        addImage = view.findViewById(R.id.image_add);
        closeImage = view.findViewById(R.id.image_close);
        loadingView = view.findViewById(R.id.loadingView);
        clickArea = view.findViewById(R.id.area_click);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(view);

        // Without a URL nothing is loaded, the loading view stays as laid out, and neither click
        // target closes the dialog.
        if (data != null && !StringUtils.isEmpty(data.getImgUrl())) {
            String imgUrl = data.getImgUrl();
            GlideImageUtil.loadDownsampled(context, imgUrl, addImage, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide handle the failure in its usual way, and the
                    // loading view is left visible.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Hides the loading view once the drawable is ready; returning false lets
                    // Glide still set the drawable on the image view.
                    loadingView.setVisibility(View.GONE);
                    return false;
                }
            });
            closeImage.setOnClickListener(this::onCloseClick);
            clickArea.setOnClickListener(this::onAreaClick);
        }

    }

    /**
     * Gives the window a drawn status bar background by clearing translucency and enabling
     * system-bar drawing. The colour depends on whether transparent bars are supported, and in
     * that case setWindowStatusBarDark is applied first.
     */
    public final void applyStatusBarStyle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (StatusBarUtils.isTransparentSupported()) {
            StatusBarUtils.setWindowStatusBarDark(window, true);
            window.setStatusBarColor(Color.parseColor("#971C1F21"));
        } else {
            window.setStatusBarColor(StatusBarUtils.DEFAULT_STATUS_BAR_COLOR);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted rather than called inline, so the window is removed only after this animation
        // callback has returned.
        UiHandler.post(this::dismissDirectly);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent background and zero dim leave only the inflated layout visible over
            // what lies behind.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0);
            //底部弹出
            window.setGravity(Gravity.BOTTOM);
            // The status bar is styled before the full-screen flag is cleared and the window is
            // stretched to match-parent in both directions.
            applyStatusBarStyle(window);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show() {
        // The window is shown first so the image view is attached when the enter animation starts.
        super.show();

        if (showAnim != null) {
            if (addImage != null) {
                addImage.startAnimation(showAnim);
            }
        }
    }
}
