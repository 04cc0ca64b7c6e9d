/*
 * An ImageView that clips its drawing to a rounded rectangle, with a separate radius for each
 * corner. The radii come from five styled attributes at construction, or later from setRadius.
 * They are kept as eight floats, as x/y pairs ordered clockwise from the top-left, which is the
 * form Path.addRoundRect expects. onDraw rebuilds the clip path from the measured size whenever
 * any corner is rounded.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.belralor.booking.R;

public class CustomRoundImageView extends AppCompatImageView {
    public Context context;
    public int defaultRadius = 0;
    public Path clipPath = new Path();
    public float[] radii = new float[8];  // 四个圆角的半径依次为：左上角xy半径，右上角xy半径，右下角xy半径，左下角xy半径。
    public RectF rect = new RectF();

    public CustomRoundImageView(@NonNull Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CustomRoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CustomRoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads five dimensions by styleable index. Any corner left equal to defaultRadius (0) falls
     * back to the uniform radius; for example radius 12 with only topLeft 4 gives corners 4, 12,
     * 12, 12. An explicit corner of 0 therefore also takes the uniform radius.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.custom_round_img);
        int radius = typedArray.getDimensionPixelOffset(2, defaultRadius);
        int topLeft = typedArray.getDimensionPixelOffset(1, defaultRadius);
        int topRight = typedArray.getDimensionPixelOffset(4, defaultRadius);
        int bottomRight = typedArray.getDimensionPixelOffset(3, defaultRadius);
        int bottomLeft = typedArray.getDimensionPixelOffset(0, defaultRadius);

        topLeft = (defaultRadius == topLeft) ? radius : topLeft;
        topRight = (defaultRadius == topRight) ? radius : topRight;
        bottomRight = (defaultRadius == bottomRight) ? radius : bottomRight;
        bottomLeft = (defaultRadius == bottomLeft) ? radius : bottomLeft;

        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        // The TypedArray is recycled only after every value has been read from it.
        typedArray.recycle();
    }

    /**
     * Clipping happens only when at least one corner's x-radius is positive. The clip path is
     * rebuilt from the measured size on every draw, so size changes are picked up without extra
     * bookkeeping.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // 任一圆角大于0时才裁剪
        if (radii != null && (radii[0] > 0 || radii[2] > 0 || radii[4] > 0 || radii[6] > 0)) {
            clipPath.reset();
            rect.set(0, 0, w, h);
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    /**
     * 设置统一圆角
     *
     * @param radius
     */
    public void setRadius(int radius) {
        // Only replaces radii and does not call invalidate here, so the change shows at the next
        // draw.
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }

    /**
     * 设置相对四周圆角
     *
     * @param topLeft
     * @param topRight
     * @param bottomLeft
     * @param bottomRight
     */
    public void setRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // The parameters arrive as topLeft, topRight, bottomLeft, bottomRight but are stored
        // clockwise; for example setRadius(1, 2, 3, 4) stores [1,1,2,2,4,4,3,3].
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }
}
