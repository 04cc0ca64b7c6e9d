/*
 * Draws bitmap ripples that spread out from the view's center, driven by one ValueAnimator.
 * startWave decodes the ripple bitmap and starts the animator. Each update adds a RippleWave at
 * evenly spaced times during the first cycle, up to maxCount, then updates every wave's bounds and
 * alpha and invalidates so onDraw paints them. setMaxCount divides the animator's current
 * duration, so setDuration must be called first. stopWave cancels the animator, releases and
 * clears the waves, and recycles the bitmap.
 */
package com.belralor.booking.taxi.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.belralor.booking.R;

import java.util.ArrayList;

public class TaxiRideWaveView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * centerX and centerY are half the view's size, set in onSizeChanged, and stay 0 until the
     * first layout.
     */
    public int centerX;
    public int centerY;

    //波纹最大数量
    public int maxCount = 4;

    //动画持续时长
    public long duration;

    //波纹进度插值器
    public Interpolator timeInterpolator;

    //波纹的效果图片
    public BitmapHolder loadingBitmap, bitmapHolder;

    //区域半径
    public int maxRadius = 0;
    public int offset = 0;

    /**
     * The initial capacity uses maxCount's default of 4, which is already set here; the list still
     * grows if setMaxCount raises it.
     */
    public ArrayList<WaveItem> waves = new ArrayList<>(maxCount);

    /**
     * interval is the gap in ms between new waves, equal to the duration divided by maxCount.
     * While it is 0, waves are added on consecutive frames until maxCount is reached.
     */
    public long interval = 0;

    public ValueAnimator animator;

    public TaxiRideWaveView(Context context) {
        this(context, null);
    }

    public TaxiRideWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiRideWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The animator runs from 0 to 1. Its duration, interpolator and repeat count come from the
        // setters.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(this);
    }

    public void startWave() {
        // Each call decodes a new holder and restarts the animator from play time 0.
        loadingBitmap = new BitmapHolder(R.drawable.img_radar_points_loading4);
        animator.start();
    }

    public void stopWave() {
        animator.cancel();
        for (WaveItem wave : waves) {
            wave.release();
        }
        // An emptied list makes the next startWave add its staggered waves from scratch.
        waves.clear();
        if (loadingBitmap != null) {
            // The recycled holder stays assigned, and RippleWave.draw skips it through isInvalid.
            loadingBitmap.recycle();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float ratio = (float) animation.getAnimatedValue();
        // 在第一个周期内按间隔依次加入新的波纹
        if (waves.size() < maxCount && animation.getCurrentPlayTime() < duration + 100 && animation.getCurrentPlayTime() >= (waves.size() * interval)) {
            waves.add(new RippleWave((int) animation.getCurrentPlayTime()));
        }
        for (WaveItem wave : waves) {
            // Each wave finds its own phase from the shared play time, so the waves stay evenly
            // offset across cycles.
            wave.update(ratio, animation.getCurrentPlayTime());
        }
        // invalidate schedules onDraw, which paints the waves in list order, oldest first.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WaveItem wave : waves) {
            wave.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A right shift by one halves the size, for example 1081 >> 1 is 540.
        centerX = w >> 1;
        centerY = h >> 1;
    }

    /**
     * 设置波形持续时长
     *
     * @param duration 波形持续时长
     */
    public void setDuration(long duration) {
        this.duration = duration;
        // The duration field also sets each RippleWave's period, so the view's timing stays in
        // step with the animator.
        animator.setDuration(duration);
    }

    /**
     * 设置动画插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        // A null argument gives a linear curve for the ripple progress, while the animator
        // receives the argument unchanged.
        timeInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
        animator.setInterpolator(interpolator);
    }

    /**
     * 设置动画是否循环
     */
    public void setIsLoop(boolean isLoop) {
        // A repeat count of 65535 acts as an endless loop; otherwise the animator plays twice,
        // once plus one repeat.
        animator.setRepeatCount(isLoop ? 65535 : 1);
    }

    /**
     * 设置波纹最大数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Example: 10000 / 4 gives 2500. maxCount 0 throws ArithmeticException, because the
        // division is between long values.
        interval = animator.getDuration() / this.maxCount;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = (int) maxRadius;
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    public interface WaveItem {
        void update(float ratio, long time);

        void draw(Canvas canvas);

        void release();
    }

    /**
     * BitmapHolder pairs a decoded drawable with its full source rectangle; recycle frees the
     * pixels, and isInvalid reports that afterwards.
     */
    public class BitmapHolder {
        public Bitmap bitmap;
        public Rect bounds;

        public BitmapHolder(int drawable) throws OutOfMemoryError {
            this.bitmap = BitmapFactory.decodeResource(getResources(), drawable);
            // bounds covers the whole bitmap and is used as the source rectangle in drawBitmap.
            bounds = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        }

        public boolean isInvalid() {
            return this.bitmap == null || this.bitmap.isRecycled();
        }

        public void recycle() {
            // The guard makes repeated calls do nothing. Setting bitmap to null afterwards makes
            // isInvalid report true.
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
    }

    /**
     * 扩散波
     */
    public class RippleWave implements WaveItem {
        public BitmapHolder bitmapHolder;
        /**
         * startTime is the play time at which the wave was added, cut to int.
         */
        public int startTime;
        public float progress;
        public Rect bounds = new Rect(0, 0, 0, 0);

        public Paint paint;

        public RippleWave(int startTime) {
            this.startTime = startTime;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }

        public int getStartTime() {
            return startTime;
        }

        @Override
        public void update(float ratio, long time) {
            // The modulo wraps the time since this wave started into one period. For example, time
            // 12000 with startTime 2500 gives 9500 % 10000 / 10000 = 0.95.
            progress = (int) (time - startTime) % duration / (float) duration;
            progress = timeInterpolator.getInterpolation(progress);
            // Taking the current loadingBitmap on each update lets the waves switch to the holder
            // from a later startWave.
            if (bitmapHolder != loadingBitmap) {
                bitmapHolder = loadingBitmap;
            }
            // Alpha fades from 255 to 0 as progress rises. At 0.95 it is 12, because 12.75 is cut
            // to int.
            paint.setAlpha((int) (255 - 255 * progress));
            int right = (int) (maxRadius * progress);

            // Example with maxRadius 600 and progress 0.5: right is 300, so the bounds go from
            // centerX - 300 to centerX + 300 and from centerY - 90 to centerY + 300, reaching
            // further below the center than above it.
            bounds.left = centerX - right;
            bounds.right = centerX + right;
            bounds.top = (int) (centerY - right * 0.3);
            bounds.bottom = centerY + right;

        }

        @Override
        public void draw(Canvas canvas) {
            // Waves added before the first update, or released ones, have no holder, so nothing is
            // drawn.
            if (bitmapHolder == null) {
                return;
            }
            if (bitmapHolder.isInvalid()) {
                return;
            }
            canvas.drawBitmap(bitmapHolder.bitmap, bitmapHolder.bounds, bounds, paint);

        }

        @Override
        public void release() {
            // After release, draw returns early because bitmapHolder is null.
            bitmapHolder = null;
            paint = null;
        }

    }


}
