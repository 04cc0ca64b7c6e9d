package com.belralor.booking.communal.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Right-hand panel of the "pull for more" rows: while the list is dragged past its end it draws a
 * grey bulge growing with the pull and the hint text, once the pull passes the given distance.
 * Released, it goes flat again.
 */
public class AnimatorView extends View {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int pull;
    private String text = "";
    private int distance;
    private boolean vertical;

    public AnimatorView(Context context) {
        super(context);
        shapePaint.setColor(Color.parseColor("#F2F4F7"));
        textPaint.setColor(Color.parseColor("#8D99A5"));
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRefresh(int dx, String text, int distance) {
        pull = Math.max(0, pull + dx);
        this.text = text == null ? "" : text;
        this.distance = distance;
        invalidate();
    }

    public void setTextVertical() {
        vertical = true;
        invalidate();
    }

    public void setRelease() {
        pull = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (pull <= 0 || width == 0) {
            return;
        }
        float depth = Math.min(pull, width);
        path.reset();
        path.moveTo(width, 0);
        path.quadTo(width - depth * 2, height / 2f, width, height);
        path.close();
        canvas.drawPath(path, shapePaint);
        if (pull < distance || text.isEmpty()) {
            return;
        }
        float x = width - depth / 2;
        if (vertical) {
            float lineHeight = textPaint.getTextSize();
            float y = height / 2f - lineHeight * (text.length() - 1) / 2f;
            for (int i = 0; i < text.length(); i++) {
                canvas.drawText(String.valueOf(text.charAt(i)), x, y + i * lineHeight, textPaint);
            }
        } else {
            canvas.drawText(text, x, height / 2f, textPaint);
        }
    }
}
