/*
 * Draws expanding, fading rings from the view's centre, as circles or flattened ovals, with an
 * optional fixed ring and filled dot. start() runs waveRunnable, which adds a wave and reposts
 * itself every speed ms while running and loop both hold. Each wave records its start time and
 * derives its radius and alpha from its age over duration. onDraw paints live waves, drops expired
 * ones and schedules redraws every 10 ms while any remain.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    public boolean running;
    public long duration = 2000;
    public int speed = 500;
    public long lastWaveTime;
    public float initialRadius;
    public float maxRadius;
    public float maxRadiusRate = 0.85f;
    public boolean maxRadiusSet;
    public float strokeWidth;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean hasStroke = false;
    public boolean loop = true;
    public boolean circle = true;
    public List<WaveItem> waves = new ArrayList<>();
    public Interpolator interpolator = new LinearInterpolator();
    public int color;

    /**
     * With loop off, one wave is added and running is cleared, so start() must be called again for
     * another wave.
     */
    public Runnable waveRunnable= new Runnable() {
        @Override
        public void run() {
            if (running) {
                addWave();
                if (loop) {
                    postDelayed(this, speed);
                } else {
                    running = false;
                }
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Iterator<WaveItem> iterator = waves.iterator();
        while (iterator.hasNext()) {
            WaveItem wave = iterator.next();
            float radius = wave.getRadius();
            // Waves older than duration are removed through the iterator, so the loop continues
            // without a ConcurrentModificationException.
            if (System.currentTimeMillis() - wave.startTime < duration) {
                wavePaint.setAlpha(wave.getAlpha());
                if (wave instanceof CircleWave) {
                    canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius, wavePaint);
                } else if (wave instanceof OvalWave) {
                    float left = (getWidth() >> 1) - radius;
                    // The oval spans 2 × radius across but only 0.58 × radius above and 0.38 ×
                    // radius below the centre, so radius 50 gives a box 100 wide and 48 tall.
                    float p2 = 0.58f;
                    float top = (getHeight() >> 1) - radius * p2;
                    float right = (getWidth() >> 1) + radius;
                    float p1 = 0.38f;
                    float bottom = (getHeight() >> 1) + radius * p1;
                    RectF rectF = new RectF(left, top, right, bottom);
                    canvas.drawOval(rectF, wavePaint);
                }
            } else {
                iterator.remove();
            }

        }
        if (hasStroke) {
            // The white ring is drawn on a circle of radius initialRadius + strokeWidth, using the
            // stroke width set by setStrokeWidth.
            float left = getWidth() / 2f - initialRadius - strokeWidth;
            float top = getHeight() / 2f - initialRadius - strokeWidth;
            float right = getWidth() / 2f + initialRadius + strokeWidth;
            float bottom = getHeight() / 2f + initialRadius + strokeWidth;
            RectF rectArc = new RectF(left, top, right, bottom);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(rectArc, 0, 360, false, paint);

            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            // The dot's radius does not use initialRadius: a 100 px wide view with strokeWidth 4
            // gets 25 - 4 = 21.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 4f - strokeWidth, paint);
        }

        if (waves.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    public void setColor(int color) {
        wavePaint.setColor(color);
        this.color = color;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setIsCircle(boolean isCircle) {
        this.circle = isCircle;
    }

    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
        maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float rate) {
        maxRadiusRate = rate;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        wavePaint.setStyle(style);
    }

    /**
     * Skips the wave if less than speed ms has passed since the last one. This keeps waves at
     * least speed ms apart even when two posted runnables are active, as after stop() then start()
     * before the pending post fires.
     */
    private void addWave() {
        long current = System.currentTimeMillis();
        if (current - lastWaveTime < speed) {
            return;
        }
        WaveItem wave = circle ? new CircleWave() : new OvalWave();
        waves.add(wave);
        invalidate();
        lastWaveTime = current;
    }

    /**
     * Only clears the flag: existing waves finish animating, and a pending post does nothing when
     * it runs.
     */
    public void stop() {
        running = false;
    }

    public void reset() {
        running = false;
        waves.clear();
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        hasStroke = true;
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Once a stroke width is set, a size change leaves maxRadius unchanged.
        if (hasStroke) {
            return;
        }

        if (!maxRadiusSet) {
            // Example: 200 by 300 with rate 0.85 gives 200 × 0.85 / 2 = 85.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2f;
        }
    }

    public void start() {
        if (!running) {
            running = true;
            // Runs at once, so the first wave appears without waiting, unless the last wave was
            // added under speed ms ago.
            waveRunnable.run();
        }
    }

    public abstract class WaveItem {
        public long startTime = System.currentTimeMillis();

        public abstract float getRadius();

        public abstract int getAlpha();
    }

    public class CircleWave extends WaveItem {
        @Override
        public float getRadius() {
            // Example with linear interpolation, duration 2000, initialRadius 10 and maxRadius 50:
            // at age 500 ms the percent is 0.25 and the radius is 20.
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            return initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
        }

        @Override
        public int getAlpha() {
            // Works back from the radius, so the interpolator is applied twice. In the linear
            // example, radius 20 gives percent 0.25 and alpha (int) 191.25 = 191.
            float percent = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (255 - interpolator.getInterpolation(percent) * 255);
        }
    }

    public class OvalWave extends WaveItem {
        @Override
        public float getRadius() {
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            return initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
        }

        @Override
        public int getAlpha() {
            float percent = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            // Fades in over the first half and out over the second: with linear interpolation,
            // percent 0.25 or 0.75 gives 127 and 0.5 gives 255.
            if (percent < 0.5) {
                return (int) (interpolator.getInterpolation(percent * 2) * 255);
            } else {
                return (int) (interpolator.getInterpolation((1 - percent) * 2) * 255);
            }
        }
    }
}
