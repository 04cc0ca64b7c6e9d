/*
 * Map pin that adds a projection image to the inherited pin and animates it together with the
 * marker and needle. raise lifts the marker and needle, shifts the projection up and to the right,
 * swaps the bottom image, gives it a 3dp bottom margin and sets state to 1. drop plays the
 * reverse, restores the first bottom image with no margin and sets state to 0. Both use the
 * inherited state and animating flags to skip or defer calls.
 */
package com.belralor.booking.map.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

/**
 *
 * 地图点标记：增加投影样式
 */
public class PrickEffectNewRevisionView extends PrickEffectNewView {

    public ImageView projectionView;

    public PrickEffectNewRevisionView(Context context) {
        this(context, null);
    }

    public PrickEffectNewRevisionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Looks up the projection after the superclass constructor runs and shows it, since both
     * animations move it.
     */
    public PrickEffectNewRevisionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        projectionView = findViewById(R.id.iv_map_projection);
        projectionView.setVisibility(VISIBLE);
    }

    @Override
    public void drop() {
        // Already down, so there is nothing to do.
        if (state == 0) {
            return;
        }
        // When the inherited animating flag is set, the drop does not play now: message 147 is
        // posted to the inherited handler with a 150 ms delay, the flag is cleared, and this call
        // returns.
        if (animating) {
            handler.sendEmptyMessageDelayed(147, 150L);
            animating = false;
            return;
        }
        // Returns marker, needle and projection to 0 from the offsets raise set: marker
        // 15px up, needle 25px up, projection 15px up and 10px right.
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator Y1 = ObjectAnimator.ofFloat(topIcon, "translationY", -15, 0);
        Y1.setDuration(animDuration);
        Y1.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator Y2 = ObjectAnimator.ofFloat(stick, "translationY", -25, 0);
        Y2.setDuration(animDuration);
        Y2.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator Y3 = ObjectAnimator.ofFloat(projectionView, "translationY", -15, 0);
        Y3.setDuration(animDuration);
        Y3.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator X1 = ObjectAnimator.ofFloat(projectionView, "translationX", 10, 0);
        X1.setDuration(animDuration);
        X1.setInterpolator(new DecelerateInterpolator());

        animSet.playTogether(Y1, Y2, Y3, X1);
        animSet.addListener(dropListener);
        animSet.start();

        // State and bottom image change as soon as the animation starts, not when it ends, so a
        // second drop right away returns at the state check.
        state = 0;
        bottomImage.setImageResource(R.drawable.public_map_points_projection_01);

        //调整标头图片底部外边距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomImage.getLayoutParams();
        layoutParams.bottomMargin = 0;
        bottomImage.setLayoutParams(layoutParams);
    }

    @Override
    public void raise() {
        // Raise is refused outright while animating or when already up, unlike drop, which defers.
        if (animating) {
            return;
        }
        if (state == 1) {
            return;
        }
        // Mirrors drop() with the interpolators swapped, so each part eases the opposite
        // way.
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator Y1 = ObjectAnimator.ofFloat(topIcon, "translationY", 0, -15);
        Y1.setDuration(animDuration);
        Y1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator Y2 = ObjectAnimator.ofFloat(stick, "translationY", 0, -25);
        Y2.setDuration(animDuration);
        Y2.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator Y3 = ObjectAnimator.ofFloat(projectionView, "translationY", 0, -15);
        Y3.setDuration(animDuration);
        Y3.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator X1 = ObjectAnimator.ofFloat(projectionView, "translationX", 0, 10);
        X1.setDuration(animDuration);
        X1.setInterpolator(new AccelerateInterpolator());


        animSet.playTogether(Y1, Y2, Y3, X1);
        animSet.addListener(raiseListener);
        animSet.start();

        state = 1;
        bottomImage.setImageResource(R.drawable.public_map_points_projection_02);

        //调整标头图片底部外边距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomImage.getLayoutParams();
        // The 3dp margin is converted to pixels with the default helper, and drop sets it back to
        // 0.
        layoutParams.bottomMargin = (int) ScreenUtil.dpToPxDefault(3);
        bottomImage.setLayoutParams(layoutParams);
    }

}
