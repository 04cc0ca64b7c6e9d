/*
 * Draws a full background ring in circleColor, then an arc over the percentage range startPercent
 * to endPercent in arcColor, starting at 12 o'clock. Values come from XML attributes at
 * construction or from the setters, and each setter calls invalidate so onDraw repaints with the
 * new values. onDraw itself repairs an invalid range before drawing.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.belralor.booking.R;

/**
 * 百分比圆形View
 */
public class PercentCircleView extends View {
    /**
     * Both percent fields use a 0 to 100 scale, not 0 to 1.
     */
    public float startPercent = 0f;
    public float endPercent = 100f;
    public float strokeWidth = 1f;
    public int arcColor = getResources().getColor(R.color.black);
    public int circleColor = getResources().getColor(R.color.white);

    public Paint arcPaint;
    public Paint circlePaint;
    public RectF arcRect;

    public PercentCircleView(Context context) {
        this(context, null);
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PercentCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentCircleView,
                    defStyleAttr, 0);
            // The positional indexes must match the attribute order in the PercentCircleView
            // styleable: 4 start, 3 end, 0 stroke, 1 arc colour, 2 circle colour.
            startPercent = ta.getFloat(4, 0f);
            endPercent = ta.getFloat(3, 100f);
            // Stroke width comes from a dimension attribute converted to whole pixels, with a
            // default of 1 pixel.
            strokeWidth = ta.getDimensionPixelSize(0, 1);
            arcColor = ta.getColor(1, getResources().getColor(R.color.black));
            circleColor = ta.getColor(2, getResources().getColor(R.color.white));
            ta.recycle();
        }
    }


    public final void initPaints() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        arcRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(arcColor);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(circleColor);
        // An invalid pair, for example start 30 and end 20, is overwritten with 0 and 100 in the
        // fields themselves. The arc then covers the whole ring from now on.
        if (startPercent < 0 || startPercent > endPercent || endPercent > 100) {
            startPercent = 0f;
            endPercent = 100f;
        }
        // Rotating by -90 degrees about the centre moves drawArc's zero angle from 3 o'clock to 12
        // o'clock.
        canvas.rotate(-90, getWidth() / 2f, getHeight() / 2f);// 从12点钟开始
        // 设置大圆弧的位置坐标
        arcRect.set(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f,
                getHeight() - strokeWidth / 2f);

        // 画底圆
        canvas.drawArc(arcRect, 0, 360f, false, circlePaint);
        // 画有色部分
        canvas.drawArc(arcRect, 360f * startPercent / 100f, 360f * (endPercent - startPercent) / 100f, false, arcPaint);
    }

    /**
     * 设置大圆弧的颜色
     */
    public void setArcColor(@ColorInt int color) {
        this.arcColor = color;
        invalidate();
    }

    /**
     * 设置环形背景的颜色
     */
    public void setCircleColor(@ColorInt int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    /**
     * 设置百分比范围
     */
    public void setCirclePercent(float startRate, float endRate) {
        // No validation happens here; an invalid pair is caught and reset on the next onDraw.
        this.startPercent = startRate;
        this.endPercent = endRate;
        invalidate();
    }

    /**
     * 设置线条宽度
     */
    public void setCircleWidth(float circleWidth) {
        // The value is used directly as the paint stroke width in pixels, with no dp conversion.
        this.strokeWidth = circleWidth;
        invalidate();
    }
}
