/*
 * Draws a scrolling line chart of recent samples inside a View, with axes along the bottom and
 * left edges. Callers add a sample as a percentage, a memory amount or a level. Each add method
 * turns the sample into a pixel y coordinate from the measured height, stores it in a bounded
 * queue and asks for a redraw. onMeasure records the width and height that both these conversions
 * and onDraw rely on. onDraw then spreads the stored points evenly across the width by their
 * position in the queue, and every public method first returns early when PatchProxy reports the
 * call as handled through changeQuickRedirect.
 */
package com.belralor.booking.performance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.queue.BoundedQueue;

import java.util.LinkedList;

public class PerformanceChartView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int defaultPointSize = 60;
    public int width;
    public int height;
    /**
     * Holds only y values, since the x field is always 0 and the horizontal position comes from
     * the index at draw time. Because y is computed when a point is added, points added before
     * onMeasure, while height is still 0, sit at the top, and a later resize does not rescale
     * stored points.
     */
    public BoundedQueue<Point> points;
    public Paint axisPaint;
    public Paint linePaint;
    /**
     * Divides the width into horizontal steps in onDraw; setPointSize keeps it equal to the queue
     * capacity.
     */
    public int pointSize;

    public PerformanceChartView(Context context) {
        super(context);
        this.points = new BoundedQueue<>(defaultPointSize);
        this.pointSize = defaultPointSize;
        initPaints();
    }

    public PerformanceChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.points = new BoundedQueue<>(defaultPointSize);
        this.pointSize = defaultPointSize;
        initPaints();
    }

    public PerformanceChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.points = new BoundedQueue<>(defaultPointSize);
        this.pointSize = defaultPointSize;
        initPaints();
    }

    public void setPointSize(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 29509, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero or negative sizes are ignored, which keeps the x spacing in onDraw finite.
        if (size <= 0) {
            return;
        }
        this.pointSize = size;
        this.points.setCapacity(size);
    }

    public void setLineColor(@ColorRes int colorId) {
        if (PatchProxy.proxy(new Object[]{new Integer(colorId)}, this, changeQuickRedirect, false, 29510, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.linePaint.setColor(getResources().getColor(colorId));
    }

    public void addPercentPoint(float percent) {
        if (PatchProxy.proxy(new Object[]{new Float(percent)}, this, changeQuickRedirect, false, 29511, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Inverts the percentage so 100 lands at the top; with height 200, percent 25 gives (75 *
        // 200) / 100 = 150.
        this.points.add(new Point(0, (int) ((((100.0f - percent) * ((float) this.height)) * 1.0f) / 100.0f)));
        invalidate();
    }

    public void addMemoryPoint(float appUsedMem) {
        if (PatchProxy.proxy(new Object[]{new Float(appUsedMem)}, this, changeQuickRedirect, false, 29512, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        float appTotalMem = getAppTotalMem();
        // A zero total, which getAppTotalMem returns when reading the heap limit fails, skips the
        // point instead of dividing by zero.
        if (appTotalMem != 0.0f) {
            // The used amount is divided by a limit in megabytes, so it is read as megabytes; used
            // 64 of 256 with height 200 gives 200 * (1 - 0.25) = 150.
            this.points.add(new Point(0, (int) (((float) this.height) * (1.0f - ((1.0f * appUsedMem) / appTotalMem)))));
            invalidate();
        }
    }

    public float getAppTotalMem() {
        float appTotalMem = 0.0f;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29517, new Class[0], Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        try {
            // maxMemory is in bytes, so two divisions by 1024 give megabytes.
            return (((float) Runtime.getRuntime().maxMemory()) / 1024.0f) / 1024.0f;
        } catch (Exception e) {
            return appTotalMem;
        }
    }

    public void addLevelPoint(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 29513, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Levels from 35 to 65 span the chart from bottom to top.
        this.points.add(new Point(0, this.height * (65 - level) / 30));
        invalidate();
    }

    private void initPaints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29516, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.axisPaint = new Paint();
        this.axisPaint.setStrokeWidth(2.0f);
        this.linePaint = new Paint();
        this.linePaint.setStrokeWidth(4.0f);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(-16777216);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 29515, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // The x axis runs along the bottom edge and the y axis along the left edge.
        canvas.drawLine(0.0f, (float) this.height, (float) this.width, (float) this.height, this.axisPaint);
        canvas.drawLine(0.0f, 0.0f, 0.0f, (float) this.height, this.axisPaint);
        LinkedList<Point> cur = this.points.getItems();
        Path path = new Path();
        int i = 0;
        while (i < cur.size()) {
            Point p = cur.get(i);
            // The width is multiplied by the index before the float division; with width 600 and
            // pointSize 60, index 59 lands at x 590, so a full queue fills the width.
            float x = ((float) (this.width * i)) / ((float) this.pointSize);
            if (i == 0) {
                path.moveTo(x, (float) clampToHeight(p.y));
            } else {
                path.lineTo(x, (float) clampToHeight(p.y));
            }
            i++;
        }
        canvas.drawPath(path, this.linePaint);
        path.close();
    }

    /**
     * Pins y into 0 through height so samples beyond the chart range draw on its top or bottom
     * edge.
     */
    private int clampToHeight(int y) {
        if (y <= 0) {
            return 0;
        }
        if (y >= this.height) {
            return this.height;
        }
        return y;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 29514, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These measured sizes feed the y conversions in the add methods as well as onDraw.
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
    }
}
