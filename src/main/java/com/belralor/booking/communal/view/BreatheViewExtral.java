/*
 * Draws a three-circle pulse with the same two-phase loop as BreatheView. The loop alternates a
 * shrinking phase (ratio 1 → 1.5 → 1) and an expanding phase (ratio 0 → 1), and each animator's
 * end listener starts the other. An inner dot sits on top of the core circle in both phases. All
 * three colors default to transparent, so nothing shows until setCircleColor is called. The
 * constructor starts the animation, cancelAnimators stops it on detach, and redraws happen only
 * while the window has focus.
 */
package com.belralor.booking.communal.view;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.belralor.booking.R;

public class BreatheViewExtral extends View {

    /**
     * 外层圆颜色
     */
    public int mainColor = getResources().getColor(R.color.transparent);
    /**
     * 圆心，中层颜色
     */
    public int coreColor = getResources().getColor(R.color.transparent);
    /**
     * 内层圆颜色
     */
    public int innerColor = getResources().getColor(R.color.transparent);


    /**
     * 内部原半径
     */
    public float coreRadius = 8f;

    /**
     * The inner dot is drawn last, on top of the core circle, so it is visible only when it is
     * smaller than coreRadius or its color differs.
     */
    public float innerRadius = 4f;
    /**
     * 绘制外部圆的最大宽度
     */
    public float maxWidth = 13f;
    /**
     * 绘制圆的画笔
     */
    public Paint paint;
    /**
     * 圆心X
     */
    public float centerX;
    /**
     * 圆心Y
     */
    public float centerY;
    /**
     * 透明度
     */
    public int alpha = 255;
    /**
     * 比率
     */
    public float ratio;
    /**
     * 动画
     */
    public ValueAnimator scaleAnimator, ratioAnimator;

    /**
     * The end listeners swap the two flags together, so exactly one of them is true and it selects
     * the branch in onDraw.
     */
    public boolean isShrinking = true;

    public boolean isExpanding = false;

    public BreatheViewExtral(Context context) {
        this(context, null);
    }

    public BreatheViewExtral(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreatheViewExtral(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // The constructor path always creates both animators, so they are non-null for the rest of
        // the view's life.
        startAnimations();

    }

    public void cancelAnimators() {
        if (scaleAnimator != null) {
            // The listeners are removed first, because cancel reports an end and the end listener
            // would otherwise restart the other animator.
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
        }
        if (ratioAnimator != null) {
            ratioAnimator.removeAllListeners();
            ratioAnimator.cancel();
        }
    }

    /**
     * 开始动画
     */
    public void startAnimations() {
        // ratio is read from the first holder ("scaleX"); the second holder has identical values.
        scaleAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f, 1f));
        scaleAnimator.setDuration(1000);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starting the other animator here, and doing the reverse below, keeps the pulse
                // looping with no repeat count.
                ratioAnimator.start();
                isShrinking = false;
                isExpanding = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ratio = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scaleAnimator.start();

        // This is created after scaleAnimator has started; scaleAnimator only reads it when it
        // ends 1000 ms later.
        ratioAnimator = ValueAnimator.ofFloat(0f, 1f);
        ratioAnimator.setDuration(1000);
        ratioAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ratioAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ratio = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ratioAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scaleAnimator.start();
                isShrinking = true;
                isExpanding = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void invalidate() {
        // Without window focus, frames are skipped while ratio keeps changing.
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view restarts only if both animators are idle, for example after detach cancelled
        // them; fresh animators replace the old ones.
        if (!scaleAnimator.isStarted() && !ratioAnimator.isStarted()) {
            isShrinking = true;
            isExpanding = false;
            startAnimations();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimators();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isExpanding) {

            //画大外圆
            paint.setColor(mainColor);
            // With ratio 0.5, alpha is 255 - 127.5, truncated to 127, and the ring radius is 8 +
            // 0.5*13 = 14.5.
            paint.setAlpha((int) (alpha - ratio * alpha));
            canvas.drawCircle(centerX, centerY, coreRadius + ratio * maxWidth, paint);

            //画中圆
            paint.setAlpha(255);
            paint.setColor(coreColor);
            canvas.drawCircle(centerX, centerY, coreRadius, paint);

            //画内圆
            paint.setAlpha(255);
            paint.setColor(innerColor);
            // In this phase the core and inner circles keep fixed radii, so only the outer ring
            // changes.
            canvas.drawCircle(centerX, centerY, innerRadius, paint);
        }
        if (isShrinking) {

            //画中圆
            paint.setAlpha(255);
            paint.setColor(coreColor);
            // With the defaults, ratio 1 to 1.5 grows the core from 8 to 12 and the inner dot from
            // 4 to 6, so both keep the same proportion.
            canvas.drawCircle(centerX, centerY, ratio * coreRadius, paint);

            //画内层圆
            paint.setAlpha(255);
            paint.setColor(innerColor);
            canvas.drawCircle(centerX, centerY, ratio * innerRadius, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This runs on every size change, so the circles stay centred in the view.
        centerX = w / 2.0f;
        centerY = h / 2.0f;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Repaints the current frame at once, since updates made while unfocused drew nothing.
            this.invalidate();
        }
    }

    /**
     * 设置颜色
     *
     * @param mainColor 大外圆
     * @param coreColor 中圆
     * @param innerColor 内圆
     */
    public void setCircleColor(int mainColor, int coreColor, int innerColor) {
        // No redraw is requested; the colors show on the next animation frame.
        this.mainColor = mainColor;
        this.coreColor = coreColor;
        this.innerColor = innerColor;
    }

    /**
     * 设置大小
     *
     * @param maxWidth 大外圆
     * @param coreRadius 中圆
     * @param innerRadius 内圆
     */
    public void setSize(int maxWidth, int coreRadius, int innerRadius) {
        // The int arguments are stored in float fields and used unscaled as canvas units in
        // drawCircle.
        this.maxWidth = maxWidth;
        this.coreRadius = coreRadius;
        this.innerRadius = innerRadius;
    }

}
