/*
 * Draws a circular progress ring made of a full background circle, a clockwise arc from the top
 * sized by progress, and a filled dot at the arc's leading end. Paint widths, colours and the
 * starting progress come from the CircleProgressView attributes. onMeasure derives the arc
 * rectangle, radius and centre from the measured size, and onDraw uses them, so drawing depends on
 * a prior measure pass. setProgress stores a new value and triggers a redraw.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

/**
 * 应用升级进度提示View
 */
public class AppUpdateProgressView extends View {
    public int centerX;
    public int centerY;
    public int radius;
    public Paint bgPaint;// 背景圆环画笔
    public Paint progressPaint;// 进度圆环画笔
    public Paint dotPaint;// 圆点画笔
    public Paint centerPaint;// 中心区域画笔
    public RectF arcRect;
    public int progress;

    public AppUpdateProgressView(Context context) {
        this(context, null);
    }

    public AppUpdateProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppUpdateProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Indices are positions in the CircleProgressView styleable: 0 and 1 give the background
        // colour and width, 3 and 8 the progress colour and width, 6 and 7 the dot colour and
        // size, and 2 the initial progress. Missing entries fall back to 4dp or 6dp and the listed
        // colours.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStrokeWidth(array.getDimension(1, ScreenUtil.dpToPxDefault(4.0F)));
        bgPaint.setColor(array.getColor(0, getResources().getColor(R.color.white)));

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(array.getDimension(8, ScreenUtil.dpToPxDefault(4.0F)));
        progressPaint.setColor(array.getColor(3, getResources().getColor(R.color.color_FE5101)));

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        // This stroke width is never used for stroking: onDraw uses it as the dot's radius, and
        // onMeasure reserves twice its value as margin.
        dotPaint.setStrokeWidth(array.getDimension(7, ScreenUtil.dpToPxDefault(6.0F)));
        dotPaint.setColor(array.getColor(6, getResources().getColor(R.color.color_FE5101)));

        progress = array.getInteger(2, 0);

        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制进度背景
        canvas.drawArc(arcRect, 0, 360, false, bgPaint);
        //绘制进度
        float sweepAngle = progress * 360 / 100f;
        canvas.drawArc(arcRect, 270, sweepAngle, false, progressPaint);

        //绘制进度条的圆点
        float index = (float) ((progress * 360 / 100 + 90) % 360);
        double radian = index * Math.PI / 180;
        float x = centerX - radius * (float) Math.cos(radian);
        float y = centerY - radius * (float) Math.sin(radian);
        canvas.drawCircle(x, y, dotPaint.getStrokeWidth(), dotPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // The ring is shrunk by the widest stroke so that strokes and the dot fit inside the
        // content box. For example, with 100 px of content and a widest stroke of 12 px, the
        // diameter is 88 and the rectangle is inset 6 px inside the padding.
        float strokeWidth = Math.max(bgPaint.getStrokeWidth(), progressPaint.getStrokeWidth());
        strokeWidth = Math.max(strokeWidth, dotPaint.getStrokeWidth() * 2);

        int diameter = (int) (Math.min(contentWidth, contentHeight) - strokeWidth);

        float x = getPaddingLeft() + (contentWidth - diameter) / 2f;
        float y = getPaddingTop() + (contentHeight - diameter) / 2f;

        arcRect = new RectF(x, y, x + diameter, y + diameter);
        radius = diameter / 2;
        // The centre is the middle of the whole view and is used only to place the dot.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
