/*
 * Draws a span's characters over a rounded box that is either filled with the background color or
 * outlined in the text color. The text is redrawn at the span's own size, centered in the box.
 * Layout calls getSize first, which measures the span with the line's paint and caches that width.
 * draw then uses the cached width for the box and for horizontal centering, so the box keeps the
 * width of the text at its original size.
 */
package com.belralor.booking.passenger.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 圆角背景样式的tag
 */

public class RoundBackgroundSpan extends ReplacementSpan {
    public static final int STYLE_FILL = 0;
    public static final int STYLE_STROKE = 1;

    private Paint paint;
    private int radius ;//圆角半径 默认0
    private int bgColor ;
    private int textColor;
    private int textSize ;
    private int textWidth;  //文字宽
    private int paddingTop = 0 ;
    private int paddingBottom = 0 ;
    private int style = STYLE_FILL;
    public RoundBackgroundSpan(int bgcolor, int txtColor, int txtSize, int r) {
        bgColor = bgcolor;
        textColor = txtColor;
        textSize = txtSize;
        radius = r;
        paint = new Paint();
    }

    //加入上下padding 的构造函数
    public RoundBackgroundSpan(int bgcolor, int txtColor, int txtSize, int r,int paddingT,int paddingB) {
        bgColor = bgcolor;
        textColor = txtColor;
        textSize = txtSize;
        radius = r;
        this.paddingTop = paddingT ;
        this.paddingBottom = paddingB ;
        paint = new Paint();
    }

    /**
     * 指定样式
     */
    public RoundBackgroundSpan(int bgcolor, int txtColor, int txtSize, int r, int style) {
        bgColor = bgcolor;
        textColor = txtColor;
        textSize = txtSize;
        radius = r;
        this.style = style;
        paint = new Paint();
    }

    /**
     * @param start 起始的位置 包含
     * @param end   截至的位置 不包含
     * @param fm    文字的度量值
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // Font metrics are left as they are, so the line height stays that of the surrounding text
        // and any padding draws beyond it instead of enlarging the line.
        return textWidth = (int) paint.measureText(text, start, end);
    }


    /**
     * @param x          ：span的左上角的X坐标
     * @param top        ：表示span的最高点的Y坐标
     * @param y          ：表示span的Baseline
     * @param bottom     ：表示span的最低点Y点的坐标
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        this.paint.setAntiAlias(true);

        // Any style value other than STYLE_STROKE falls back to a filled background.
        if(style == STYLE_STROKE){
            //描边样式使用文字颜色
            this.paint.setColor(textColor);
            this.paint.setStyle(Paint.Style.STROKE);
        }else{
            this.paint.setColor(bgColor);
            this.paint.setStyle(Paint.Style.FILL);
        }

        // The box spans the cached width and runs from the line paint's ascent to its descent
        // around the baseline, pushed out by the paddings.
        RectF textRect = new RectF(x, y + paint.ascent() - paddingTop, x + textWidth, y + paint.descent() + paddingBottom);
        canvas.drawRoundRect(textRect, radius, radius, this.paint);//指定矩形背景

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        String content = text.subSequence(start, end).toString();
        float fixTextWidth = paint.measureText(content);
        // Half the gap between the cached width and the width at the span's own size centers the
        // text; for example, 60 and 40 shift the text 10 px to the right.
        int dw = (int) (textWidth - fixTextWidth);//计算居中 补白偏差值
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the glyph box vertically: for a box from 0 to 40 with metrics top -20 and bottom
        // 5, the baseline is (40 + 0 - 5 + 20) / 2 = 27, so the glyphs run from 7 to 32.
        int newY = (int) ((textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top)/2);//计算上下位置 居中
        canvas.drawText(text, start, end, x + dw / 2f, newY, paint);

    }
}
