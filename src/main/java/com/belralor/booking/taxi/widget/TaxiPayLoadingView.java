/*
 * Draws three dots in a row whose colours rotate through a four-entry palette, giving a pulsing
 * loading effect. Drawing and stepping drive each other. Each onDraw paints the dots at palette
 * offsets 0, 1 and 2 from currentIndex and, unless stopped, posts animationRunnable after interval
 * ms. The runnable advances currentIndex and requests another draw. setVisibility stops the loop
 * when the view is hidden and restarts it when the view becomes visible after a stop.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class TaxiPayLoadingView extends View {
    public Context context;
    public Paint paint;
    public int[] colors;
    /**
     * Dot diameter in px; circle centres sit at x = dotSize/2 + k*(dotSpacing+dotSize) for k = 0,
     * 1, 2.
     */
    public float dotSize = ScreenUtil.dpToPxDefault(7f);
    public float dotSpacing = ScreenUtil.dpToPxDefault(10f);
    public int currentIndex = 0;
    /**
     * Delay in milliseconds between colour steps.
     */
    public int interval = 500;
    public boolean stopped = false;

    public TaxiPayLoadingView(Context context) {
        super(context);
        init(context);
    }

    public TaxiPayLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaxiPayLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Must match the length of colors (4), because every palette index is taken modulo this value.
     */
    public int colorCount = 4;
    public final void init(Context context){
        colors = new int[4];
        this.context = context;
        colors[0] = context.getResources().getColor(R.color.color_66ffffff);
        colors[1] = context.getResources().getColor(R.color.color_ccffffff);
        colors[2] = context.getResources().getColor(R.color.white);
        colors[3] = context.getResources().getColor(R.color.color_ccffffff);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void stopAnimation() {
        stopped = true;
    }

    public Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last colour, e.g. 3 becomes 0.
            currentIndex = (currentIndex + 1) % colorCount; // 改变点的颜色
            postInvalidate();
        }
    };
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制三个点
        paint.setColor(colors[currentIndex % colorCount]);
        canvas.drawCircle(dotSize / 2, dotSize / 2, dotSize / 2, paint);

        paint.setColor(colors[(currentIndex+1) % colorCount]);
        // With 7dp dots and 10dp spacing, the centres fall at 3.5dp, 20.5dp and 37.5dp.
        canvas.drawCircle(dotSize / 2 + dotSpacing + dotSize, dotSize / 2, dotSize / 2, paint);

        paint.setColor(colors[(currentIndex+2) % colorCount]);
        canvas.drawCircle(dotSize / 2 + (dotSpacing + dotSize) * 2, dotSize / 2, dotSize / 2, paint);

        // 设置延迟再次改变点的颜色
        if (!stopped) {
            // Only scheduling of the next step depends on stopped, so a step already queued still
            // runs and redraws once.
            postDelayed(animationRunnable, interval);
        }
    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Restarts only after a stop, so repeated VISIBLE calls do not queue a second runnable.
        if (visibility == View.VISIBLE && stopped) {
            stopped = false;
            post(animationRunnable);
        } else if (visibility == View.INVISIBLE || visibility == View.GONE){
            stopAnimation();
        }
    }
}
