/*
 * Dims the whole view with a translucent layer, except for one rounded-rectangle hole. It can also
 * ring the hole with a white dashed border and place a drawable just above or below it. Callers
 * set the hole with setBound and the drawable with setDrawable. Each onDraw pass reads the public
 * fields and paints mask, border, then drawable, so the last two stay undimmed. All geometry is in
 * view pixels.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;

//画布蒙层
public class MaskGuideView extends View {

    /**
     * left/top is the hole's top-left corner and width/height is its size; radius rounds its
     * corners. The dashed border is skipped while strokeWidth is zero or less.
     */
    public float left;
    public float top;
    public float width;
    public float height;
    public float radius;
    public float strokePadding;
    public float strokeWidth;
    public int drawableRes;
    /**
     * TOP puts the drawable above the hole and any other value puts it below. RIGHT alignment
     * starts it at the hole's horizontal center; any other value centers it over the hole.
     */
    public int drawableGravity = Gravity.TOP;
    public int drawableAlignment = Gravity.RIGHT;

    public MaskGuideView(Context context) {
        this(context, null);
    }

    public MaskGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawMask(canvas);
        drawDashedBorder(canvas);
        drawDrawable(canvas);
    }

    public final void drawDrawable(Canvas canvas) {
        if (drawableRes == 0 ) {
            return;
        }
        Drawable drawable = getResources().getDrawable(drawableRes, null);
        if (drawable == null) {
            return;
        }

        // Only the ternary is halved. With left 100, width 200 and a 60px-wide drawable, RIGHT
        // gives 100 + 200/2 = 200. Any other alignment gives 100 + (200 - 60)/2 = 170, which
        // centers the drawable over the hole.
        int startX = (int)(left + (drawableAlignment == Gravity.RIGHT ? width : width - drawable.getIntrinsicWidth()) / 2);
        int endX = startX + drawable.getIntrinsicWidth();
        // TOP puts the drawable's bottom edge 15dp above the hole. Any other gravity puts its top
        // edge 15dp below the hole's bottom.
        int startY = (int)(drawableGravity == Gravity.TOP ? top - drawable.getIntrinsicHeight() - DisplayUtils.dpToPx(15) : top + height + DisplayUtils.dpToPx(15));
        int endY = startY + drawable.getIntrinsicHeight();
        drawable.setBounds(startX, startY, endX, endY);
        drawable.draw(canvas);
    }

    public final void drawDashedBorder(Canvas canvas) {
        if (strokeWidth <= 0) {
            return;
        }

        // The stroke is centered on its path, so pushing the path out by strokePadding plus half
        // the stroke leaves strokePadding between the hole and the stroke. Padding 4 and stroke 2
        // give a gap of 5: the rectangle grows by 5 on each side and the radius becomes radius +
        // 5, truncated to a whole pixel.
        int gap = (int) (strokePadding + strokeWidth / 2);
        float r = radius;

        Paint paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true); //设置画笔的锯齿效果
        paint.setStyle(Paint.Style.STROKE);  //空心效果
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xFFFFFFFF);
        paint.setPathEffect(new DashPathEffect(new float[]{DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(2)}, 0));

        Path path = new Path();
        r = (int) (r + gap);
        float roundArray[] = new float[]{r, r, r, r, r, r, r, r};
        path.reset();
        RectF rectF = new RectF();
        rectF.set(left - gap, top - gap, left + width + gap, top + height + gap);
        path.addRoundRect(rectF, roundArray, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    public final void drawMask(Canvas canvas) {
        // These locals shadow the fields: width/height here are the view's measured size, while
        // this.width/this.height below are the hole's size.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.color_1C1F21, null));
        paint.setAlpha(110);

        // Each corner block fills the area between the square hole corner and its quarter arc,
        // which rounds the hole. The path runs along the vertical edge, follows the arc to the
        // horizontal edge and closes back at the corner.
        Path path = new Path();
        path.reset();
        path.moveTo(left, top);
        path.lineTo(left, top + radius);
        path.arcTo(new RectF(left, top, left + radius * 2, top + radius * 2), 180, 90);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        canvas.drawPath(path, paint);
        canvas.restore();

        path.reset();
        path.moveTo(left + this.width, top);
        path.lineTo(left + this.width, top + radius);
        path.arcTo(new RectF(left + this.width - radius * 2, top, left + this.width, top + radius * 2), 0, -90);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        canvas.drawPath(path, paint);
        canvas.restore();

        path.reset();
        path.moveTo(left + this.width, top + this.height);
        path.lineTo(left + this.width, top + this.height - radius);
        path.arcTo(new RectF(left + this.width - radius * 2, top + this.height - radius * 2,
                left + this.width, top + this.height), 0, 90);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        canvas.drawPath(path, paint);
        canvas.restore();

        path.reset();
        path.moveTo(left, top + this.height);
        path.lineTo(left, top + this.height - radius);
        path.arcTo(new RectF(left,
                top + this.height - radius * 2, left + radius * 2, top + this.height), 180, -90);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        canvas.drawPath(path, paint);
        canvas.restore();

        //left
        canvas.save();
        // The side strips span the full view height, while the top and bottom strips only span the
        // hole's width. The strips therefore never overlap, and the translucent paint is not
        // applied twice anywhere.
        canvas.clipRect(new RectF(0, 0, left,  height));
        canvas.drawPaint(paint);
        canvas.restore();

        //right
        canvas.save();
        canvas.clipRect(new RectF(left + this.width, 0, width,  height));
        canvas.drawPaint(paint);
        canvas.restore();

        //top
        canvas.save();
        canvas.clipRect(new RectF(left, 0, left + this.width, top));
        canvas.drawPaint(paint);
        canvas.restore();

        //bottom
        canvas.save();
        canvas.clipRect(new RectF(left, top + this.height, left + this.width, height));
        canvas.drawPaint(paint);
        canvas.restore();
    }

    /**
     * The new values take effect on the next onDraw; this method does not request one.
     */
    public void setBound(int left, int top, int width, int height, int radius, int strokePadding, int strokeWidth) {
        this.left = left * 1.0f;
        this.top = top * 1.0f;
        this.width = width * 1.0f;
        this.height = height * 1.0f;
        this.radius = radius * 1.0f;
        this.strokePadding = strokePadding * 1.0f;
        this.strokeWidth = strokeWidth * 1.0f;
    }

    public void setDrawable(int resId, int gravity, int alignment) {
        this.drawableRes = resId;
        this.drawableGravity = gravity;
        this.drawableAlignment = alignment;
    }

}
