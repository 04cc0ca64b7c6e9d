/*
 * An image view that clips its drawing to a rectangle with separately rounded corners, sized from
 * XML attributes. Every constructor calls initAttrs, which resolves four corner radii into the
 * radii array. On each draw, onDraw traces lines and quarter arcs around the measured bounds,
 * clips the canvas, then lets the superclass draw the image inside that shape.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CornerImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero serves both as the fallback for missing attributes and as the "not set" marker tested
     * in initAttrs.
     */
    public int defaultRadius = 0;

    public Path cornerPath = new Path();
    public RectF cornerRect = new RectF();

    /**
     * Holds an (x, y) radius pair per corner, clockwise from top-left, so onDraw reads only the
     * even slots.
     */
    public float[] radii = new float[8];

    public CornerImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // When the proxy reports support, the body is skipped, radii stays all zeros and onDraw
        // applies no clip.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 32460, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }

        // Below Lollipop the view draws through a software layer, which is where the clipPath in
        // onDraw then runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom_round_img);
        int roundBorderRadius = a.getDimensionPixelOffset(2, defaultRadius);
        int topLeftRadius = a.getDimensionPixelOffset(1, defaultRadius);
        int topRightRadius = a.getDimensionPixelOffset(4, defaultRadius);
        int bottomRightRadius = a.getDimensionPixelOffset(3, defaultRadius);
        int bottomLeftRadius = a.getDimensionPixelOffset(0, defaultRadius);

        // A corner equal to defaultRadius takes the shared radius: with shared 12, an unset corner
        // becomes 12 and a corner set to 4 stays 4. An explicit 0 also falls back, so one corner
        // cannot be squared while the shared radius is nonzero.
        topLeftRadius = defaultRadius == topLeftRadius ? roundBorderRadius : topLeftRadius;
        topRightRadius = defaultRadius == topRightRadius ? roundBorderRadius : topRightRadius;
        bottomRightRadius = defaultRadius == bottomRightRadius ? roundBorderRadius : bottomRightRadius;
        bottomLeftRadius = defaultRadius == bottomLeftRadius ? roundBorderRadius : bottomLeftRadius;

        radii = new float[]{topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius};

        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 32461, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }

        // Measured size is read on every draw, so the path follows size changes.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // With all radii zero the image draws unclipped.
        if (null != radii && (radii[0] > 0 || radii[2] > 0 || radii[4] > 0 || radii[6] > 0)) {
            cornerPath.reset();

            cornerPath.moveTo(0, radii[0]);
            // Each arc is centred r inside its corner. With r = 10, the top-left arc runs
            // from (0, 10) to (10, 0) around the point (10, 10).
            cornerRect.set(0, 0, 2 * radii[0], 2 * radii[0]);
            cornerPath.arcTo(cornerRect, 180, 90);

            // With width 100 and r = 10, the line reaches (90, 0) and the arc in (80, 0, 100, 20)
            // ends at (100, 10).
            cornerPath.lineTo(width - radii[2], 0);
            cornerRect.set(width - 2 * radii[2], 0, width, 2 * radii[2]);
            cornerPath.arcTo(cornerRect, 270, 90);

            cornerPath.lineTo(width, height - radii[4]);
            cornerRect.set(width - 2 * radii[4], height - 2 * radii[4], width, height);
            cornerPath.arcTo(cornerRect, 0, 90);

            cornerPath.lineTo(radii[6], height);
            cornerRect.set(0, height - 2 * radii[6], 2 * radii[6], height);
            cornerPath.arcTo(cornerRect, 90, 90);

            cornerPath.lineTo(0, radii[0]);

            // The clip must be set before super.onDraw so the image is drawn inside the rounded
            // shape.
            canvas.clipPath(cornerPath);
        }

        super.onDraw(canvas);
    }
}
