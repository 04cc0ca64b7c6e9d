/*
 * Animates up to maxCount ripples, each a scaled, fading copy of a center bitmap drawn around the
 * view's center. A ValueAnimator running from 0 to 1 drives everything: each update can add a
 * CircleWave, then updates every wave and invalidates, and onDraw paints the waves. start decodes
 * the bitmap and starts the animator, and stop cancels it, releases and clears the waves and
 * recycles the bitmap. setDuration must come before setMaxCount, because interval is derived from
 * the animator's duration. setInterpolator must be called before the animation runs, because
 * CircleWave.update uses the interpolator field.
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

/**
 * Description: 水波纹图片展示View
 */

public class BitmapWaveView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * 水波纹个数
     */
    public int maxCount = 4;
    /**
     * 水波纹最大半径
     * 水波纹最小半径
     */
    public int maxRadius = 0, minRadius = 0;

    public ValueAnimator animator;

    public WaveBitmap waveBitmap;

    /**
     * 中心图片
     */
    public WaveBitmap centerBitmap;

    /**
     * 水波纹X坐标
     * 水波纹Y坐标
     */
    public int centerX, centerY;
    /**
     * 动画时长
     */
    public long duration = 0;

    /**
     * Initial capacity comes from maxCount's initial value of 4; the list still grows if
     * setMaxCount raises the limit.
     */
    public ArrayList<WaveItem> waves = new ArrayList<>(maxCount);
    /**
     * 每个水波出现的间隔时间
     */
    public long interval = 0;

    /**
     * 动画插值器
     */
    public Interpolator interpolator;


    public BitmapWaveView(Context context) {
        this(context, null);
    }

    public BitmapWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own update listener, so each animation frame runs onAnimationUpdate.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(this);
    }

    /**
     * ValueAnimator 动画是否正在运行
     */
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * 开始水波纹动画
     */
    public void start() {
        //加载中心的bitmap
        centerBitmap = new WaveBitmap(R.drawable.icon_oval);
        // The bitmap is decoded again on each start, and existing waves switch to it on their next
        // update.
        animator.start();
    }

    /**
     * 移除所有水波纹
     */
    public void stop() {
        // Cancelling first stops updates from adding or touching waves while they are released.
        // Recycling afterward is harmless to draw, which skips recycled bitmaps.
        animator.cancel();
        for (WaveItem waveItem : waves) {
            waveItem.release();
        }
        waves.clear();

        if (centerBitmap != null) {
            centerBitmap.recycle();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) (animation.getAnimatedValue()));
        // A wave is added once play time reaches waves.size() * interval, up to maxCount and only
        // before duration + 100 ms. For example, with duration 2000 and maxCount 4 the interval is
        // 500, so waves start at 0, 500, 1000 and 1500 ms.
        if (waves.size() < maxCount && animation.getCurrentPlayTime() < duration + 100 && animation.getCurrentPlayTime() >= waves.size() * interval) {
            waves.add(new CircleWave((int) animation.getCurrentPlayTime()));
        }
        for (WaveItem waveItem : waves) {
            waveItem.update(value, animation.getCurrentPlayTime());
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WaveItem waveItem : waves) {
            waveItem.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The center is half the size by right shift, so a width of 301 gives 150.
        centerX = w >> 1;
        centerY = h >> 1;
    }

    /**
     * 单位毫秒
     */
    public void setDuration(long duration) {
        this.duration = duration;
        // The field copy is what CircleWave uses to turn elapsed time into progress.
        animator.setDuration(duration);
    }

    public void setInterpolator(Interpolator inter) {
        // The field falls back to linear when inter is null, but the animator receives the raw
        // argument.
        interpolator = inter != null ? inter : new LinearInterpolator();
        animator.setInterpolator(inter);
    }

    public void setIsLoop(boolean isLoop) {
        // 65535 repeats stand in for looping, while 1 means one repeat, so the animation plays
        // twice.
        animator.setRepeatCount(isLoop ? 65535 : 1);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // For example, 2000 / 4 gives 500 ms. maxCount must be positive, because long division by
        // zero throws.
        interval = animator.getDuration() / this.maxCount;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = (int) maxRadius;
    }

    public class WaveBitmap {

        public WaveBitmap(int resId) throws OutOfMemoryError {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            // The source rectangle covers the whole bitmap, so draw scales all of it into the
            // wave's rect.
            bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        public boolean isInvalid() {
            return bitmap == null || bitmap.isRecycled();
        }

        public void recycle() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                // Nulling the bitmap after recycling makes a second recycle a no-op and makes
                // isInvalid return true.
                bitmap = null;
            }
        }

        public Rect bounds;

        public Bitmap bitmap;
    }

    /**
     * 水波纹项
     */
    public interface WaveItem {
        /**
         * 刷新
         */
        void update(float ratio, long currentTime);

        /**
         * 绘制
         */
        void draw(Canvas canvas);

        /**
         * 释放资源
         */
        void release();
    }


    /**
     * 圆形水波纹
     */
    public class CircleWave implements WaveItem {
        public float progress;
        public Paint paint;
        public int startTime;
        public Rect rect = new Rect(0, 0, 0, 0);
        public WaveBitmap bitmapHolder;

        public CircleWave(int startTime) {
            this.startTime = startTime;
            paint = new Paint();
            paint.setAntiAlias(true); // 设置抗锯齿，绘得的波纹比较柔滑
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }

        @Override
        public void update(float ratio, long playTime) {
            // Progress is the elapsed time since this wave started, modulo duration, divided by
            // duration; 2500 ms elapsed with a 2000 ms duration gives 0.25 before interpolation.
            progress = (float) ((int) (playTime - startTime)) % duration / duration;
            progress = interpolator.getInterpolation(progress);
            // Re-reading centerBitmap on each update lets waves follow a bitmap replaced by start.
            if (bitmapHolder != centerBitmap) {
                bitmapHolder = centerBitmap;
            }
            // Opacity falls as the wave grows: progress 0.5 gives alpha 127. With maxRadius 100
            // the radius is 50, so the rect is 100 wide and 65 tall, from centerY - 15 to centerY
            // + 50.
            paint.setAlpha((int) (255 - progress * 255));
            int radius = (int) (progress * maxRadius);
            rect.left = centerX - radius;
            rect.right = centerX + radius;
            rect.top = (int) (centerY - radius * 0.3);
            rect.bottom = centerY + (radius);
        }

        public int getStartTime() {
            return startTime;
        }

        @Override
        public void draw(Canvas canvas) {
            // Nothing is drawn until the first update assigns a holder, or after the bitmap has
            // been recycled.
            if (bitmapHolder == null) {
                return;
            }
            if (bitmapHolder.isInvalid()) {
                return;
            }
            canvas.drawBitmap(bitmapHolder.bitmap, bitmapHolder.bounds, rect, paint);
        }

        @Override
        public void release() {
            bitmapHolder = null;
            paint = null;
        }
    }

}
