/*
 * Frame layout that inflates a slide-up arrow and, while visible, loops a fade-and-rise animation
 * on itself. setVisibility starts the loop on VISIBLE and stops it otherwise, and detaching stops
 * it too. startFloatAnimation cancels any running set first, so at most one loop runs.
 */
package com.belralor.booking.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class SlideUpView extends FrameLayout {
    @BindView(R.id.iv_slide_up)
    ImageView iv_slide_up;
    public Context context;
    /**
     * Non-null only while the loop runs.
     */
    public AnimatorSet animatorSet;

    public SlideUpView(@NonNull Context context) {
        this(context, null);
    }

    public SlideUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with attachToRoot true returns this view, so binding it fills the arrow field.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_slide_up, this, true));
    }

    public void stopFloatAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void startFloatAnimation() {
        stopFloatAnimation();
        animatorSet = new AnimatorSet();

        // Both animators run 2 seconds and repeat forever in step: alpha rises from near zero to
        // full and fades back, while the view lifts up to 14dp, holding still for the first
        // quarter.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0.04f, 1.0f, 0.6f, 0.3f, 0.04f);
        alpha.setDuration(2000);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);

        // 14dp in pixels; each repeat restarts at 0, so the view snaps back down at the start of
        // every cycle.
        float maxValue = ScreenUtil.dpToPxDefault(14);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", 0, 0, -maxValue / 3, -maxValue * 2 / 3, -maxValue);
        translationY.setDuration(2000);
        translationY.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.playTogether(alpha, translationY);
        animatorSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFloatAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every VISIBLE call, even when already visible, restarts the loop from its first frame.
        if (visibility == VISIBLE) {
            startFloatAnimation();
        } else {
            stopFloatAnimation();
        }
    }
}
