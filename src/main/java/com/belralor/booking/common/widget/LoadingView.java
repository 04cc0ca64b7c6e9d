/*
 * Draws three dots in a row whose alpha values cycle, forming a loading animation. onMeasure
 * places the dots around the centre of the padded area. Each onDraw paints them with consecutive
 * alpha steps, schedules the next redraw 500 ms later and advances the frame, so the animation
 * runs as long as the view keeps being drawn.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class LoadingView extends View {

    public int color;
    public final Paint paint;
    public int leftX, rightX, centerX, centerY;
    public final float radius;
    public int frameIndex = 0;
    /**
     * Each dot takes one of three consecutive entries, so the brightest value moves across frames.
     * Frame 0 gives 0x33, 0x99, 0xFF; frame 1 gives 0x99, 0xFF, 0x99; frame 2 gives 0xFF, 0x99,
     * 0x33.
     */
    public final int[] alphaSteps = new int[]{0x33, 0x99, 0xFF, 0x99};

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the LoadingView attributes is the dot colour, falling back to color_F3A006.
        // If the read throws, the error is logged and color keeps its int default of 0.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingView, 0, 0);
        try {
            color = attributes.getColor(0,
                    context.getResources().getColor(R.color.color_F3A006));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            attributes.recycle();
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(color);
        this.radius = ScreenUtil.dpToPxDefault(3.5f);
    }

    /**
     * The remainder wraps the growing frame index onto the four steps. For example, frame 5 plus 2
     * gives 7, which maps to index 3, the value 0x99.
     */
    public final int alphaForFrame(int idx) {
        return this.alphaSteps[idx % 4];
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.paint.setAlpha(alphaForFrame(frameIndex));
        canvas.drawCircle(this.leftX, this.centerY, this.radius, this.paint);
        this.paint.setAlpha(alphaForFrame(frameIndex + 1));
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
        this.paint.setAlpha(alphaForFrame(frameIndex + 2));
        canvas.drawCircle(this.rightX, this.centerY, this.radius, this.paint);
        // Scheduling the next frame from inside onDraw keeps the animation running without a
        // separate timer.
        this.postInvalidateDelayed(500L);
        ++frameIndex;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Midpoint of the padded content area. For a width of 200 with 10 left and 30 right
        // padding, centerX = (200 + 10 - 30) / 2 = 90, the middle of 10..170.
        this.centerX = (this.getMeasuredWidth() + this.getPaddingLeft() - this.getPaddingRight()) / 2;
        this.centerY = (this.getMeasuredHeight() + this.getPaddingTop() - this.getPaddingBottom()) / 2;
        // The outer dots sit 15 dp on either side of the centre.
        int xGap = (int)ScreenUtil.dpToPxDefault(15f);
        this.leftX = this.centerX - xGap;
        this.rightX = this.centerX + xGap;
    }

}
