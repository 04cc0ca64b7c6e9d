/*
 * Draws a rounded-rectangle outline around a text view, then draws over it a highlighted stretch
 * of that outline whose length follows a progress value. The constructor reads styled attributes,
 * when there are any, into a GradientDrawable background and gives the outline paint the stroke
 * colour. onMeasure fixes the rectangle the outline follows. dispatchDraw rebuilds the path from
 * that rectangle on every draw, and setProgress stores the fraction and invalidates so the next
 * draw uses it.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

//沿圆角边框按进度绘制描边的按钮
public class MapCustomButton extends AppCompatTextView {

    public Paint strokePaint;

    /**
     * 是否自动填充背景颜色
     */
    public boolean autoFill = false;

    /**
     * 描边大小
     */
    public int strokeWidth = (int) ScreenUtil.dpToPxDefault(2);

    /**
     * 描边颜色
     */
    public int strokeColor = Color.parseColor("#FFE6D9");

    /**
     * 圆角的大小
     */
    public int cornerRadius = 0;

    /**
     * 填充颜色，默认白色
     */
    public int fillColor = Color.WHITE;

    /**
     * 偏移
     */
    public int offset = 0;

    public float scale = 1;

    public MapCustomButton(@NonNull Context context) {
        this(context, null);
    }

    public MapCustomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapCustomButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {  //如果没有自定义属性，则就不会调用获取自定义属性方法
            // Attributes are read by styleable index: 4 is autoFill, 2 the stroke width, 1 the
            // stroke colour, 3 the corner radius and 0 the fill colour. Each keeps its field
            // default when absent. With null attrs no GradientDrawable background is installed,
            // which is the case setBackgroundColor falls back on.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MapCustomButton);
            autoFill = typedArray.getBoolean(4, autoFill);
            strokeWidth = typedArray.getDimensionPixelSize(2, strokeWidth);
            strokeColor = typedArray.getColor(1, strokeColor);
            cornerRadius = typedArray.getDimensionPixelSize(3, cornerRadius);
            fillColor = typedArray.getColor(0, fillColor);
            typedArray.recycle();  //释放typedArray

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(fillColor);
            drawable.setCornerRadius(cornerRadius);
            if (strokeWidth > 0) {
                drawable.setStroke(strokeWidth, strokeColor);
            }
            setBackground(drawable);
        }

        path = new Path();
        bounds = new RectF();
        // This runs after the attributes are read, so the outline paint takes the XML stroke
        // colour; the width of 5 set here is replaced by strokeWidth at each dispatchDraw.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(5);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public float halfWidth;  //宽度一半
    public float halfHeight;  //高度一半
    public float minSide;  //最小边
    //描边所在的矩形，向内缩进半个描边宽度
    public RectF bounds;
    public Path cachePath;

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        strokePaint.setStrokeWidth(strokeWidth);
        // The full outline is drawn first in strokeColor. Both branches below replace path with a
        // new empty one, so each draw adds the round rect to a fresh path.
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, strokePaint);

        // The highlight starts a quarter of the contour length from the path's start and covers
        // progress times the length. Up to 0.75 it fits in one piece: progress 0.5 on a 400px
        // contour gives 100 to 300.
        if (progress <= 0.75f) {
            pathMeasure.setPath(path, true);
            float length = pathMeasure.getLength();
            segmentPath.reset();
            segmentPath.lineTo(0, 0);
            float stop = length * (progress + 0.25f);
            pathMeasure.getSegment(length * 0.25f, stop, segmentPath, true);
            path = new Path();
            segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            segmentPaint.setStrokeWidth(strokeWidth);
            segmentPaint.setStyle(Paint.Style.STROKE);
            segmentPaint.setColor(Color.parseColor("#FFB28C"));
            canvas.drawPath(segmentPath, segmentPaint);
        } else {
            pathMeasure.setPath(path, true);
            float length = pathMeasure.getLength();
            segmentPath.reset();
            segmentPath.lineTo(0, 0);
            // Past 0.75 the stop exceeds the length and getSegment clamps it, so this piece ends
            // at the contour's end and the rest wraps around from 0. With progress 1 on 400px this
            // gives 100 to 400, then 0 to 100, closing the loop.
            float stop = length * (progress + 0.25f);
            pathMeasure.getSegment(length * 0.25f, stop, segmentPath, true);

            path = new Path();
            segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            segmentPaint.setStrokeWidth(strokeWidth);
            segmentPaint.setStyle(Paint.Style.STROKE);
            segmentPaint.setColor(Color.parseColor("#FFB28C"));
            canvas.drawPath(segmentPath, segmentPaint);

            stop = length * (progress - 0.75f);
            // The wrap piece is appended to segmentPath without a reset, so the next drawPath
            // paints both pieces.
            pathMeasure.getSegment(0, stop, segmentPath, true);
            canvas.drawPath(segmentPath, segmentPaint);
        }
    }

    public Path path;

    public PathMeasure pathMeasure = new PathMeasure();

    public Path segmentPath = new Path();

    public float dashLength = 20;

    public float progress = 0f;

    /**
     * 显示的进度，最大为1（不在(0, 1]范围内时按0处理）
     */
    public void setProgress(float progress) {
        // Example: 1.2 or -0.3 become 0, which gives a zero-length highlight from 0.25L to 0.25L.
        this.progress = (progress <= 0 || progress > 1) ? 0 : progress;
        invalidate();
    }

    public Paint segmentPaint;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        halfWidth = getMeasuredWidth() / 2f;
        halfHeight = getMeasuredHeight() / 2f;
        // minSide is the full length of the shorter side. The outline is centred on bounds, so an
        // inset of half the stroke keeps its outer edge inside the view. A 200x80 view with
        // strokeWidth 6 gives bounds (3, 3, 197, 77) and minSide 80. bounds uses strokeWidth as it
        // is at measure time.
        minSide = halfWidth > halfHeight ? halfHeight * 2 : halfWidth * 2;
        bounds.set(strokeWidth / 2f, strokeWidth / 2f, halfWidth * 2 - strokeWidth / 2f, halfHeight * 2 - strokeWidth / 2f);
    }

    /**
     * Recolours the GradientDrawable the constructor installs when attrs were given; otherwise
     * falls back to the default behaviour.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) getBackground()).setColor(color);
        } else {
            super.setBackgroundColor(color);
        }
    }

}
