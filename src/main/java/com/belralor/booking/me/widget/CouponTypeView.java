/*
 * Draws a coupon-type marker: a gradient-filled band running diagonally across a square of side
 * size, with text turned 45 degrees to lie along it. All three constructors fix the geometry from
 * dp values and then build the two paints. Callers style it through setBackgroundShaderColor,
 * setTextColor and setText. The band has no gradient until setBackgroundShaderColor is called.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ScreenUtil;

public class CouponTypeView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Paint fillPaint;//背景填充
    public int size;//大小
    public int cornerLength;
    public int textSize;
    public String text;//文字
    public Paint textPaint;
    public Context context;
    public int[] backgroundColors;
    public LinearGradient gradient;

    public CouponTypeView(Context context) {
        super(context);
        // The attributes go only to View; all three constructors use the same fixed dp sizes.
        cornerLength = (int) ScreenUtil.dpToPx(30);
        size = (int) ScreenUtil.dpToPx(57);
        textSize = (int) ScreenUtil.dpToPx(12);

        // Must run after textSize is set, because textPaint copies textSize here once and later
        // changes to the field are not picked up.
        initPaints(context);

    }

    public CouponTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cornerLength = (int) ScreenUtil.dpToPx(30);
        size = (int) ScreenUtil.dpToPx(57);
        textSize = (int) ScreenUtil.dpToPx(12);

        initPaints(context);
    }

    public CouponTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerLength = (int) ScreenUtil.dpToPx(30);
        size = (int) ScreenUtil.dpToPx(57);
        textSize = (int) ScreenUtil.dpToPx(12);

        initPaints(context);
    }

    private void initPaints(Context context) {
        // A supporting PatchProxy patch returns here before any paint is created.
        if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 21670, new Class[]{Context.class}, Void.TYPE).isSupported) return;
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(50);
        fillPaint.setStrokeWidth(50);


        //设置文字画笔
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 21671, new Class[]{Canvas.class}, Void.TYPE).isSupported) return;
        super.onDraw(canvas);
        //设置背景
        Path path = new Path();
        // In dp terms, 57 and 30 give the points (0,0), (30,0), (57,27) and (57,57), a band
        // bounded by the main diagonal and a parallel edge above it.
        path.moveTo(0, 0);
        path.lineTo(cornerLength, 0);
        path.lineTo(size, size * 1.0f - cornerLength);
        path.lineTo(size, size);
        path.close();
        canvas.drawPath(path, fillPaint);

        // Android rotates clockwise for positive degrees around the square's centre, so text drawn
        // horizontally in the rotated frame follows the band.
        canvas.rotate(45, size / 2f, size / 2f);
        if (text != null) {
            // With centre alignment the x coordinate is the text midpoint; lifting the baseline by
            // half the text size in the rotated frame moves the text toward the band. Null text
            // skips drawing but keeps the band.
            canvas.drawText(text, size / 2f, size / 2f - textSize / 2f, textPaint);
        }
        // Undoing the rotation returns the canvas to the orientation it arrived in.
        canvas.rotate(-45, size / 2f, size / 2f);
    }

    public void setBackgroundShaderColor(int[] colors) {
        if(PatchProxy.proxy(new Object[]{colors}, this, changeQuickRedirect, false, 21667, new Class[]{int[].class}, Void.TYPE).isSupported) return;
        backgroundColors = colors;
        // The gradient runs horizontally from 0 to size, with colours spaced evenly because
        // positions are null. CLAMP repeats the end colours beyond that range. Android's
        // LinearGradient needs at least two colours.
        gradient = new LinearGradient(0, 0,size, 0, backgroundColors, null, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
    }


    public void setTextColor(@ColorRes int color) {
        if(PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 21668, new Class[]{int.class}, Void.TYPE).isSupported) return;
        // The argument is a colour resource id, resolved through the stored context. Antialiasing
        // is switched on only once this method is called.
        textPaint.setColor(context.getResources().getColor(color));
        textPaint.setAntiAlias(true);
    }


    public void setText(String text) {
        if(PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 21669, new Class[]{String.class}, Void.TYPE).isSupported) return;
        this.text = text;
        invalidate();
        // invalidate schedules a redraw with the new text.
        requestLayout();
    }
}
