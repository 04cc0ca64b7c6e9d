/*
 * Custom view that draws a map bitmap and an overlay bitmap inside a rounded-corner clip. Setters
 * store a bitmap and invalidate; onDraw paints the map at the origin, then the overlay scaled by
 * two on top of it. setShowBitmaps hides both without freeing them, while recycleBitmaps frees
 * both and redraws.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import app.util2.ScreenUtil;


public class ScreenShotView extends View {


    public Bitmap bitmap;
    public Bitmap mapBitmap;
    public Paint paint;
    public Path clipPath;
    public RectF clipRect;
    public int cornerRadius;

    public ScreenShotView(Context context) {
        super(context);
        init(context);
    }

    public ScreenShotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenShotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScreenShotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        paint = new Paint();
        clipPath = new Path();
        clipRect = new RectF();
        // The corner radius is fixed at 32dp, converted to pixels once here.
        cornerRadius = ScreenUtil.dpToPxInt(context, 32);
    }


    /**
     * Recycles and clears both bitmaps, then invalidates so the next onDraw skips them; callers
     * must not use the recycled bitmaps afterwards.
     */
    public void recycleBitmaps() {
        if (mapBitmap != null) {
            mapBitmap.recycle();
            mapBitmap = null;
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置圆角裁剪区域
        clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip covers both bitmaps drawn below, since it is set before the save and restore.
        canvas.clipPath(clipPath);

        if (showBitmaps) {
            if (mapBitmap != null && !mapBitmap.isRecycled()) {
                canvas.drawBitmap(mapBitmap, 0, 0, paint);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                int save = canvas.save();
                // Doubling means the overlay covers twice its pixel size: a 540x960 bitmap fills
                // 1080x1920.
                canvas.scale(2.0f, 2.0f);
                canvas.drawBitmap(bitmap, 0, 0, paint);

                // Restoring drops only the scale, so the rounded clip stays in force.
                canvas.restoreToCount(save);
            }
        }

    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public boolean showBitmaps = true;

    /**
     * Invalidates only when the flag actually changes.
     */
    public void setShowBitmaps(boolean show) {
        if (show != showBitmaps) {
            this.showBitmaps = show;
            invalidate();
        }
    }

    public void setMapBitmap(Bitmap mapBitmap) {
        this.mapBitmap = mapBitmap;
        invalidate();
    }

}
