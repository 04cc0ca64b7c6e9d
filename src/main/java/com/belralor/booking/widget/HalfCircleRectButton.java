/*
 * A text button drawn over a background whose left corners are rounded and whose right corners are
 * square. It has a stroked outline and a highlighted progress segment that runs along that
 * outline. The constructor reads the colours, stroke and radius from the MapCustomButton
 * attributes. onMeasure sizes the outline rectangle, setProgress stores a value and redraws, and
 * dispatchDraw draws the outline and then the segment over the text. The segment starts at a fixed
 * fraction of the path and wraps past the path's start once it is long enough.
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

public class HalfCircleRectButton extends AppCompatTextView {


    public int halfWidth;
    public int halfHeight;

    public int diameter;

    public Path extraPath;

    public boolean useProgressStyle = false;

    /**
     * Defaults that apply when attributes are absent or leave a value out; strokeWidth also sets
     * how far bounds is inset.
     */
    public int strokeWidth = 18;
    public int strokeColor = Color.BLUE;
    public int cornerRadius = 0;
    public int fillColor = Color.WHITE;
    public int offset = 0;
    public float scale = 1.0f;

    public Path progressPath=null;

    public PathMeasure pathMeasure = new PathMeasure();
    public Path segmentPath = new Path();
    public Paint strokePaint;

    public HalfCircleRectButton(@NonNull Context context) {
        this(context,null);
    }

    public HalfCircleRectButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HalfCircleRectButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The GradientDrawable background is created only when attrs are given, and
        // setBackgroundColor recolours it.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MapCustomButton);
            useProgressStyle = typedArray.getBoolean(4, useProgressStyle);
            strokeWidth = typedArray.getDimensionPixelSize(2, strokeWidth);
            strokeColor = typedArray.getColor(1, strokeColor);

            cornerRadius = typedArray.getDimensionPixelSize(3, cornerRadius);
            fillColor = typedArray.getColor(0, fillColor);
            typedArray.recycle();

            GradientDrawable mGradientDrawable = createBackground(fillColor);
            if (strokeWidth > 0) mGradientDrawable.setStroke(strokeWidth,strokeColor);
            setBackground(mGradientDrawable);
        }

        // Created whether or not attrs were given, so dispatchDraw can always use them.
        progressPath=new Path();

        bounds=new RectF();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);



    }

    /**
     * Recolours a GradientDrawable background, such as the one from createBackground; otherwise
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

    public GradientDrawable createBackground(int color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so
        // cornerRadius rounds only the two left corners.
        gradientDrawable.setCornerRadii(new float[]{cornerRadius,cornerRadius,0, 0,0,0,cornerRadius,cornerRadius});

        gradientDrawable.setColor(color);
        return gradientDrawable;
    }



    /**
     * The outline rectangle, set in onMeasure, which must run before dispatchDraw.
     */
    public RectF bounds;
    public float cornerSize=20;
    public float progress=0;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        halfWidth = getMeasuredWidth() / 2;
        halfHeight = getMeasuredHeight() / 2;
        // The smaller side, rounded down to an even number: 301 by 100 gives 100.
        diameter = halfWidth > halfHeight ? halfHeight * 2 : halfWidth * 2;
        // Insets the rectangle by half the stroke so the stroke stays inside the view: 300 by 100
        // with a stroke of 18 gives (9, 9, 291, 91).
        bounds.set(strokeWidth/2,strokeWidth/2,halfWidth*2-strokeWidth/2,halfHeight*2-strokeWidth/2);


    }


    /**
     * dispatchDraw scales a copy of this value and caps it at 1.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }




    public Paint segmentPaint;

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);


            // Set again on every draw so a change to the public strokeWidth field takes effect.
            strokePaint.setStrokeWidth(strokeWidth);


            // addRoundRect appends to progressPath; the reassignment to a new Path further down
            // keeps the next draw from stacking a second outline.
            progressPath.addRoundRect(bounds,
                    new float[]{cornerRadius,cornerRadius,0, 0,0,0,cornerRadius,cornerRadius},
                    Path.Direction.CW);
            canvas.drawPath(progressPath, strokePaint);

            pathMeasure.setPath(progressPath, true);

            float pathLength = pathMeasure.getLength();

            // The highlighted length is progress times (L minus the view height), where L is the
            // path length. With bounds (9, 9, 291, 91), L is 728, and a height of 100 gives a
            // factor of 628/728.
            float progress = this.progress * ((pathLength - getMeasuredHeight()) / pathLength);

            if (progress>1){
                progress=1;
            }

            // The fraction of L where the segment starts: (364 + 50 + 18) / 728 = 432/728 in the
            // example, so it starts 432 units along the path.
            float distribution = (pathLength/2+getMeasuredHeight()/2.0f+strokeWidth)/pathLength;


            // The segment fits before the path's end while its fraction is at most 1 -
            // distribution, which is 296/728 here. Progress 0.2 gives 0.2 × 628 = 125.6 units,
            // drawn from 432 to 557.6.
            if (progress<=1-distribution){
                pathMeasure.setPath(progressPath, true);
                // getSegment appends to segmentPath, so it is reset first.
                segmentPath.reset();
                segmentPath.lineTo(0, 0);
                float stop = (progress + distribution) * pathLength;
                float start = distribution * pathLength;
                pathMeasure.getSegment(start, stop, segmentPath, true);
                progressPath = new Path();
                //绘制进度段
                segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Slightly wider than the outline, so it covers the outline stroke drawn beneath
                // it.
                segmentPaint.setStrokeWidth(strokeWidth+1.4f);
                segmentPaint.setStyle(Paint.Style.STROKE);
                segmentPaint.setColor(Color.parseColor("#FFE6D9"));
                canvas.drawPath(segmentPath, segmentPaint);

            }else {
                pathMeasure.setPath(progressPath, true);
                segmentPath.reset();
                segmentPath.lineTo(0, 0);
                // Past the end the segment wraps, and the part beyond 1 - distribution is drawn
                // from the path's start, plus strokeWidth. Progress 0.5 gives 314 units, 18 beyond
                // 296, so stop is 18 + 18 = 36.
                float stop = (progress - (1 - distribution)) * pathLength + strokeWidth;
                float start = 0 * pathLength;
                pathMeasure.getSegment(start, stop, segmentPath, true);
                progressPath = new Path();
                //绘制进度段（跨过路径起点，分两段）
                segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                segmentPaint.setStrokeWidth(strokeWidth+1.4f);
                segmentPaint.setStyle(Paint.Style.STROKE);
                segmentPaint.setColor(Color.parseColor("#FFE6D9"));
                canvas.drawPath(segmentPath, segmentPaint);

                // The second piece runs from the start offset to the end of the path, 432 to 728
                // in the example, and is appended to segmentPath before it is drawn.
                start = distribution * pathLength;
                stop = pathLength;
                pathMeasure.getSegment(start, stop, segmentPath, true);
                canvas.drawPath(segmentPath, segmentPaint);
            }
    }

}
