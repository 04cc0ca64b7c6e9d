/*
 * Draws a pulsing dot that loops through two one-second phases. In the shrinking phase,
 * scaleAnimator drives ratio 1 → 1.5 → 1 and the core is drawn with radius ratio*coreRadius. In
 * the expanding phase, ratio goes 0 → 1 and a widening, fading ring is drawn around a fixed core.
 * Each animator's end listener starts the other, so the loop runs until cancelAnimators removes
 * the listeners on detach. The constructor starts the animation, and redraws happen only while the
 * window has focus.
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

public class BreatheView extends View {

    /**
     * 圆心，外层圆颜色
     */
    public int outerColor = getResources().getColor(R.color.color_42484F);
    /**
     * 内层圆颜色
     */
    public int coreColor = getResources().getColor(R.color.color_42484F);

    /**
     * 内部原半径
     */
    public float coreRadius = 8f;
    /**
     * 绘制外部圆的最大宽度
     */
    public float maxWidth = 13f;
    /**
     * 绘制圆的画笔
     */
    public Paint paint;

    /**
     * This is set to the view's middle by onSizeChanged, or to a chosen point by setCoordinate.
     */
    public float centerX;

    public float centerY;

    /**
     * This is the ring's alpha at the start of the expanding phase; the alpha falls to 0 as ratio
     * reaches 1.
     */
    public int alpha = 255;

    /**
     * Both animators write this value: it is a scale factor from 1 to 1.5 while shrinking, and a
     * progress value from 0 to 1 while expanding.
     */
    public float ratio;

    public ValueAnimator scaleAnimator, ratioAnimator;

    /**
     * The end listeners swap the two flags together, so exactly one of them is true and it selects
     * the drawing branch in onDraw.
     */
    public boolean isShrinking = true;

    public boolean isExpanding = false;

    public BreatheView(Context context) {
        this(context, null);
    }

    public BreatheView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreatheView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Animations begin at construction, before the view is attached or sized.
        startAnimations();
    }

    public void cancelAnimators() {
        if (scaleAnimator != null) {
            // The listeners are removed before cancel, because cancel reports an end and the end
            // listener would otherwise start the other animator.
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
        }
        if (ratioAnimator != null) {
            ratioAnimator.removeAllListeners();
            ratioAnimator.cancel();
        }
    }

    public void startAnimations() {
        // getAnimatedValue returns the first holder's value ("scaleX"); both holders follow the
        // same curve anyway.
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
                // This start, together with the matching start in ratioAnimator's end listener,
                // forms the endless loop.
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

        // ratioAnimator is created after scaleAnimator has started, but it is only read when that
        // animator ends 1000 ms later, so it exists by then.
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
        // Without focus, the animators keep updating ratio, but no frame is drawn.
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view restarts only when neither animator is running, for example after a detach
        // cancelled both. startAnimations then builds new animators with new listeners.
        if (scaleAnimator != null && !scaleAnimator.isStarted()
                && (ratioAnimator == null || !ratioAnimator.isStarted())) {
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
            //画外圆
            paint.setColor(outerColor);
            // With ratio 0.4 and alpha 255, the ring alpha is 153 and its radius is 8 + 0.4*13 =
            // 13.2.
            paint.setAlpha((int) (alpha - ratio * alpha));
            canvas.drawCircle(centerX, centerY, coreRadius + ratio * maxWidth, paint);
            //画内圆
            paint.setAlpha(255);
            paint.setColor(coreColor);
            canvas.drawCircle(centerX, centerY, coreRadius, paint);
        }
        if (isShrinking) {
            //画内圆
            paint.setAlpha(255);
            paint.setColor(coreColor);
            // With the default radius 8, the core grows to 12 at ratio 1.5 and then returns to 8.
            canvas.drawCircle(centerX, centerY, ratio * coreRadius, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This runs on every size change and replaces any point set through setCoordinate.
        centerX = w / 2.0f;
        centerY = h / 2.0f;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Animator updates made while unfocused drew nothing, so this redraws the current
            // frame as soon as focus returns.
            this.invalidate();// 当Activity可见时重绘自己，这样才保证动画的连续性。
        }
    }

    /**
     * 设置颜色，圆心和最外层
     *
     * @param color
     */
    public void setColor(int color) {
        // No redraw is requested here; the new color appears on the next animation frame.
        this.outerColor = color;
        this.coreColor = color;
    }

    /**
     * 设置画布的坐标
     *
     * @param x
     * @param y
     */
    public void setCoordinate(float x, float y) {
        // A later size change resets these to the middle of the view.
        centerX = x;
        centerY = y;
    }

    /**
     * 设置内圆半径
     *
     * @param r
     */
    public void setCoreRadius(float r) {
        // The shrinking phase scales this radius, and the expanding phase draws it unchanged under
        // the ring.
        this.coreRadius = r;
    }

    /**
     * 设置外部外圆最大宽度
     *
     * @param maxWidth
     */
    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }
}
