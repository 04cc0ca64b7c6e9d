/*
 * Shows a bitmap through an image matrix, lets the user drag and pinch-zoom it, and cuts out the
 * part lying under a fixed square crop window. The square is inset cropLeft from both sides and
 * cropTop from the top, with a side of viewWidth minus twice cropLeft; getCropRect builds it and
 * onDraw outlines it over the image. centerImage first scales the bitmap to cover the whole view.
 * onTouchEvent then builds each new matrix from snapshots taken when a gesture starts, using
 * computeTranslateMatrix and computeZoomMatrix, which keep the image over the square.
 * getCropRectInBitmap maps the square back into bitmap pixels through currentMatrix, and
 * getCroppedBitmap copies that region out.
 */
package com.belralor.booking.driver.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import app.util2.ScreenUtil;


/**
 * 图片裁剪容器-手势处理
 */
public class UserAvatarCropImageView extends AppCompatImageView {
    // 图片裁剪透明框左侧边界与视图左边界的距离
    public float cropLeft = ScreenUtil.dpToPxDefault(27f);
    // 图片裁剪透明框上侧边界与视图上边界的距离
    public float cropTop = ScreenUtil.dpToPxDefault(82f);

    /**
     * Null until the first onSizeChanged; the crop, clamp and fit methods do nothing or return
     * null until it is set.
     */
    @Nullable
    public Float viewWidth = null;
    @Nullable
    public Float viewHeight = null;
    /**
     * Bitmap pixel size from setImageBitmap. It gives the on-screen extent of the image and also
     * bounds the region in getCropRectInBitmap.
     */
    @Nullable
    public Float imageWidth = null;
    @Nullable
    public Float imageHeight = null;

    /**
     * Values of touchMode: NONE after a lift, DRAG from the first touch, and ZOOM once a second
     * finger lands farther than TOUCH_SLOP from the first.
     */
    @IntDef({TouchMode.TOUCH_NONE, TouchMode.TOUCH_DRAG, TouchMode.TOUCH_ZOOM})
    public @interface TouchMode {
        int TOUCH_NONE = 0;
        int TOUCH_DRAG = 1;
        int TOUCH_ZOOM = 2;
    }

    // =====================================================图片操作相关配置信息=====================================================
    public int touchMode = TouchMode.TOUCH_NONE;             // 图片手势操作模式
    public final Matrix currentMatrix = new Matrix();        // 执行移动或缩放操作的矩阵，同setImageMatrix中决定图片展示方式
    // 两个触点的距离大于该值时才进入缩放操作
    public static final float TOUCH_SLOP = ScreenUtil.dpToPxDefault(5f);
    // 裁剪区域中是否绘制边框
    public boolean showCropBorder = true;
    // 最大允许放大的倍数（相对于使图片刚好铺满视图的基准缩放比例）
    public static final float MAX_ZOOM = 5f;
    /**
     * Set up in configureView as a white 2dp stroke; setCropBorderColor can change it.
     */
    public final Paint borderPaint = new Paint();            // 图片裁剪区域边框画笔

    /**
     * Snapshot taken at touch-down. Drag moves offset it by the total travel since ACTION_DOWN.
     */
    public final Matrix downMatrix = new Matrix();           // 标记触控开始时的矩阵
    public final PointF downPoint = new PointF();            // 单指移动的位置标记点
    /**
     * Snapshot taken at pinch start; every zoom move scales it by the span ratio.
     */
    public final Matrix zoomStartMatrix = new Matrix();      // 缩放操作开始时的矩阵
    @Nullable
    public Integer firstPointerId = null;                    // 首个触点
    @Nullable
    public Integer secondPointerId = null;                   // 第二个触点
    /**
     * Only assigned above TOUCH_SLOP, so dividing by it during moves stays bounded.
     */
    public float startSpan = 0;                              // 执行缩放操作时两个触点的初始距离
    /**
     * Fixed at the fingers' midpoint when the pinch starts.
     */
    public PointF pinchCenter = new PointF();                // 缩放时的中心点
    /**
     * Cover scale from centerImage; the zoom cap is MAX_ZOOM times this value.
     */
    public float baseScale = 1f;                             // 原图铺满窗口时的缩放比例（作为放大倍数的基准）

    public UserAvatarCropImageView(Context context) {
        this(context, null);
    }

    public UserAvatarCropImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarCropImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets up matrix drawing and the border paint before any bitmap or size arrives.
        configureView();
    }

    /**
     * 计算两个点之间的距离
     *
     * @param a 第一个点
     * @param b 第二个点
     * @return a 与 b 之间的距离
     */
    public final double distance(@Nullable PointF a, @Nullable PointF b) {
        // Euclidean distance, or 0 if either point is null.
        return a == null || b == null ? 0 : Math.sqrt(Math.pow(a.y - b.y, 2) + Math.pow(a.x - b.x, 2));
    }

    /**
     * 根据指定的缩放比例和中心点重新计算图片在视图中的展示方式
     *
     * @param scale       缩放比例
     * @param centerPoint 缩放中心点
     * @return 图片展示方式的操作矩阵
     */
    public final Matrix computeZoomMatrix(float scale, @Nullable PointF centerPoint) {
        // An identity matrix is returned when the centre or any size is unknown.
        Matrix result = new Matrix();
        // 跟随手势新增的缩放比例不应超过原图刚好完整填充视图的缩放比例的 5 倍
        if (zoomStartMatrix != null && centerPoint != null && viewWidth != null && viewHeight != null &&
                imageWidth != null && imageHeight != null) {
            // 最小缩放范围：使原图刚好填充裁剪透明框，避免裁剪区域超出图片界限
            float[] startMatrixValues = new float[9];
            zoomStartMatrix.getValues(startMatrixValues);
            float currentScale = startMatrixValues[Matrix.MSCALE_X];
            // Side of the crop square, and the screen y of the square's bottom edge.
            float cropWidth = viewWidth - 2 * cropLeft;
            float cropBottom = cropTop + cropWidth;
            // Total scale at which the bitmap's shorter side equals the crop side, so the square
            // can still be covered. Example: a crop side of 800 and a 1600x1200 bitmap give
            // max(0.5, 0.667) = 0.667. From a current scale of 1, the pinch can therefore shrink
            // by at most that factor.
            float minScale = Math.max(cropWidth / imageWidth, cropWidth / imageHeight);
            // 最大缩放范围：使图片大小为刚好完整填充视图的尺寸的 5 倍
            float maxAllowedScale = baseScale * MAX_ZOOM / currentScale;
            // Growth is capped at baseScale * MAX_ZOOM in total, and shrinking at minScale in
            // total; only one of the two bounds applies per move.
            if (scale > 1f) {
                scale = Math.min(scale, maxAllowedScale);
            } else {
                scale = Math.max(scale, minScale / currentScale);
            }
            result.set(zoomStartMatrix);
            // Scaling about the pinch centre can still pull an image edge inside the square; the
            // translation check below moves it back out.
            result.postScale(scale, scale, centerPoint.x, centerPoint.y);
            float[] matrixValues = new float[9];
            result.getValues(matrixValues);
            // Scale and position after the zoom, used to locate the image edges on screen.
            float currentRealScale = matrixValues[Matrix.MSCALE_X];
            float dX = matrixValues[Matrix.MTRANS_X];
            float dY = matrixValues[Matrix.MTRANS_Y];
            float imgWidth = imageWidth * currentRealScale;
            float imgHeight = imageHeight * currentRealScale;
            // 若图片左边界进入裁剪透明框内，则与透明框左边界对齐；若右边界进入透明框内，则与透明框右边界对齐
            float dXRemain = cropLeft;
            // Horizontal placement: a left edge right of cropLeft is snapped to cropLeft;
            // otherwise, a right edge short of the square's right side is moved out to it;
            // otherwise the position is kept. Example: cropLeft 100 and dX 150 give a shift of
            // -50. When the scaled image is at least as wide as the square, fixing one edge leaves
            // the other outside it.
            if (!(dX > cropLeft)) {
                if (dX + imgWidth < viewWidth - cropLeft) {
                    dXRemain = viewWidth - cropLeft - imgWidth;
                } else {
                    dXRemain = dX;
                }
            }
            // 若图片上边界进入裁剪透明框内，则与透明框上边界对齐；若底边界进入透明框内，则与透明框底边界对齐
            float dYRemain = cropTop;
            // Vertical placement follows the same rule, using cropTop and the square's bottom
            // edge.
            if (!(dY > cropTop)) {
                if (dY + imgHeight < cropBottom) {
                    dYRemain = cropBottom - imgHeight;
                } else {
                    dYRemain = dY;
                }
            }
            // 调整图片位置
            if (dXRemain != dX || dYRemain != dY) {
                result.postTranslate(dXRemain - dX, dYRemain - dY);
            }
        }
        return result;
    }

    /**
     * 根据移动的距离重新计算图片在视图中的展示方式
     *
     * @param dx 水平移动距离
     * @param dy 竖直移动距离
     * @return 图片展示方式的操作矩阵
     */
    public final Matrix computeTranslateMatrix(float dx, float dy) {
        Matrix result = new Matrix();
        // An identity matrix is returned when any size is unknown.
        if (downMatrix != null && viewWidth != null && viewHeight != null && imageWidth != null && imageHeight != null) {
            float[] matrixValues = new float[9];
            downMatrix.getValues(matrixValues);
            float scaleX = matrixValues[Matrix.MSCALE_X];
            float scaleY = matrixValues[Matrix.MSCALE_Y];
            float dX = matrixValues[Matrix.MTRANS_X];
            float dY = matrixValues[Matrix.MTRANS_Y];
            float imgWidth = imageWidth * scaleX;
            float imgHeight = imageHeight * scaleY;
            // viewWidthRemain is the crop side. cropBottom here is not the square's bottom edge
            // but the lowest dY allowed, which is the translation that puts the image's bottom on
            // the square's bottom edge.
            float viewWidthRemain = viewWidth - 2 * cropLeft;
            float cropBottom = cropTop + viewWidthRemain - imgHeight;
            dx = dx > 0 ? Math.min(dx, cropLeft - dX) : Math.max(dx, viewWidthRemain - imgWidth + cropLeft - dX);
            // Horizontally, a rightward drag stops when the left edge reaches cropLeft, and a
            // leftward one stops when the right edge reaches the square's right side. Example:
            // cropLeft 100, side 800, and an image 1200 wide at dX -100; a drag of -500 is cut to
            // -200, leaving the right edge at 900. Vertically, a move stops at cropTop for the top
            // edge and at cropBottom for the bottom edge.
            dy = dy > 0 ? Math.min(dy, cropTop - dY) : Math.max(dy, cropBottom - dY);
            result.set(downMatrix);
            // Applied to the touch-down snapshot, so dx and dy are totals since ACTION_DOWN.
            result.postTranslate(dx, dy);
        }
        return result;
    }

    /**
     * 计算两个点之间的中点
     *
     * @param a 第一个点
     * @param b 第二个点
     * @return a 与 b 之间的中点
     */
    @Nullable
    public final PointF midPoint(@Nullable PointF a, @Nullable PointF b) {
        // Returns null if either point is null.
        return a == null || b == null ? null : new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    /**
     * 将图片铺满视图并居中
     */
    public final void centerImage() {
        // Covers the whole view, not just the crop square, and centres the overflow. Example: a
        // 2000x1000 bitmap in a 1000x1500 view gets scale 1.5 and dX -1000.
        if (viewWidth != null && viewHeight != null && imageWidth != null && imageHeight != null) {
            // 图片填充至视图的缩放比例和位置
            float scale, dX, dY;
            if (imageWidth * viewHeight > viewWidth * imageHeight) {
                // 图片的宽高比 > 窗口的宽高比，按照窗口的高度作为图片的高度
                scale = viewHeight / imageHeight;
                dX = (viewWidth - imageWidth * scale) * 0.5f;
                dY = 0;
            } else {
                // 图片的宽高比 <= 窗口的宽高比，按照窗口的宽度作为图片的宽度
                scale = viewWidth / imageWidth;
                dX = 0;
                dY = (viewHeight - imageHeight * scale) * 0.5f;
            }
            // Any drag or zoom is discarded, and the zoom cap is re-based on this scale.
            baseScale = scale;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(dX, dY);
            currentMatrix.set(matrix);
            setImageMatrix(currentMatrix);
        }
    }

    /**
     * 进行手势操作前的相关设置
     */
    public final void configureView() {
        // The matrix scale type lets setImageMatrix decide drawing, and the view bounds are not
        // adjusted to the bitmap.
        setScaleType(ImageView.ScaleType.MATRIX);
        setAdjustViewBounds(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ScreenUtil.dpToPxDefault(2f));
    }

    /**
     * 获取裁剪区域
     *
     * @return 裁剪区域的边界范围
     */
    @Nullable
    public Rect getCropRect() {
        // The square's height equals its width, so its size depends on viewWidth and not
        // viewHeight; edges are rounded to whole pixels. With a 1000-pixel-wide view, cropLeft 100
        // and cropTop 200, the result is (100, 200, 900, 1000).
        if (viewWidth != null && viewHeight != null) {
            int left = Math.round(cropLeft);
            int top = Math.round(cropTop);
            return new Rect(left,
                    top,
                    Math.round(viewWidth - cropLeft),
                    Math.round(top + (viewWidth - 2 * cropLeft)));
        } else {
            return null;
        }
    }

    /**
     * 获取裁剪区域在图片中的位置
     */
    @Nullable
    public RectF getCropRectInBitmap() {
        if (viewWidth == null || viewHeight == null || imageWidth == null || imageHeight == null) {
            return null;
        }
        float scaleX, scaleY, dX, dY;
        // 获取当前图片变换矩阵
        float[] values = new float[9];
        // Reads the same matrix that was last applied with setImageMatrix.
        currentMatrix.getValues(values);
        scaleX = values[Matrix.MSCALE_X];
        scaleY = values[Matrix.MSCALE_Y];
        dX = values[Matrix.MTRANS_X];
        dY = values[Matrix.MTRANS_Y];
        Rect cropRect = getCropRect();
        if (cropRect == null) {
            return null;
        }
        // These locals shadow the cropLeft and cropTop fields and hold the rounded pixel edges
        // from getCropRect.
        float cropLeft = cropRect.left;
        float cropTop = cropRect.top;
        float cropRight = cropRect.right;
        float cropBottom = cropRect.bottom;
        // Inverts the image matrix: bitmap x = (screen x - dX) / scale, clamped to the bitmap's
        // extent. Example: scale 2, dX -100 and a crop left edge at 100 give startX 100.
        float startX = Math.max(0, (cropLeft - dX) / scaleX);
        float startY = Math.max(0, (cropTop - dY) / scaleY);
        float endX = Math.min(imageWidth, (cropRight - dX) / scaleX);
        float endY = Math.min(imageHeight, (cropBottom - dY) / scaleY);
        return new RectF(startX, startY, endX, endY);
    }

    /**
     * 裁剪图片获取裁剪区域中的图片
     *
     * @return 裁剪后的内容封装为 bitmap 实例
     */
    @Nullable
    public Bitmap getCroppedBitmap() {
        // Every failure path returns null: no drawable, a drawable that is not a BitmapDrawable, a
        // missing bitmap, unknown geometry, an empty region, or an exception while fetching or
        // copying the bitmap.
        if (getDrawable() == null) {
            return null;
        }
        Bitmap originalBitmap;
        try {
            if (!(getDrawable() instanceof BitmapDrawable)) {
                return null;
            }
            originalBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            if (originalBitmap == null) {
                return null;
            }
        } catch (Exception e) {
            new StringBuilder().append("Failed to get bitmap: ").append(e.getMessage());
            return null;
        }
        RectF cropRect = getCropRectInBitmap();
        if (cropRect == null) {
            return null;
        }
        // Rounds the region and trims it so it cannot reach past the bitmap's right or bottom
        // edge.
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int width = Math.min(originalBitmap.getWidth() - left, Math.round(cropRect.width()));
        int height = Math.min(originalBitmap.getHeight() - top, Math.round(cropRect.height()));
        if (width > 0 && height > 0) {
            try {
                // Bitmap.createBitmap takes this sub-rectangle of the source bitmap.
                return Bitmap.createBitmap(originalBitmap, left, top, width, height);
            } catch (Exception e) {
                new StringBuilder().append("Failed to crop bitmap: ").append(e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * 获取视图在屏幕中的区域范围
     *
     * @return 屏幕中控件的区域范围
     */
    public Rect getViewRectOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int width = getWidth();
        int height = getHeight();
        return new Rect(x, y, x + width, y + height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so the outline sits on top of it. Only the outline is drawn;
        // the area outside the square is not shaded.
        super.onDraw(canvas);
        if (showCropBorder && viewWidth != null && viewHeight != null) {
            Rect cropRect = getCropRect();
            if (cropRect != null) {
                canvas.drawRect(cropRect, borderPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 记录视图的尺寸
        viewWidth = (float) w;
        viewHeight = (float) h;
        // Re-fits the image on each resize; the crop square follows the new width.
        centerImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当前动作对应的触点索引
        final int actionIndex = event.getActionIndex();
        // 触动屏幕的 ID
        final int pointerId = event.getPointerId(actionIndex);
        // Masking strips the pointer-index bits, so pointer down and up are recognised for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                new StringBuilder().append("action_down; touch_mode:").append(touchMode).append("");
                touchMode = TouchMode.TOUCH_DRAG;
                downPoint.set(event.getX(actionIndex), event.getY(actionIndex));
                firstPointerId = pointerId;
                // Snapshot of the matrix on screen at touch-down, used as the base for the whole
                // drag.
                downMatrix.set(getImageMatrix());
                secondPointerId = null;
                break;
            case MotionEvent.ACTION_UP:
                new StringBuilder().append("action_up; touch_mode:").append(touchMode);
                touchMode = TouchMode.TOUCH_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                new StringBuilder().append("action_pointer_down; touch_mode:").append(touchMode);
                // Only the first extra finger can start a pinch, and only if it lands farther than
                // TOUCH_SLOP from the first finger; otherwise the gesture stays a drag.
                if (firstPointerId != null && secondPointerId == null) {
                    int firstPointIndex = event.findPointerIndex(firstPointerId);
                    if (firstPointIndex >= 0 && firstPointIndex < event.getPointerCount()) {
                        PointF firstPoint = new PointF(event.getX(firstPointIndex), event.getY(firstPointIndex));
                        PointF secondPoint = new PointF(event.getX(actionIndex), event.getY(actionIndex));
                        float distance = (float) distance(firstPoint, secondPoint);
                        if (distance > TOUCH_SLOP) {
                            secondPointerId = pointerId;
                            startSpan = distance;
                            pinchCenter = midPoint(firstPoint, secondPoint);
                            zoomStartMatrix.set(getImageMatrix());
                            touchMode = TouchMode.TOUCH_ZOOM;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting the second finger ends the pinch with NONE, so the remaining finger does
                // not drag until a fresh touch. Lifting the first finger keeps zoom mode, but its
                // missing index makes later moves change nothing.
                if (touchMode == TouchMode.TOUCH_ZOOM && secondPointerId != null && pointerId == secondPointerId) {
                    touchMode = TouchMode.TOUCH_NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float[] matrixPre = new float[9];
                currentMatrix.getValues(matrixPre);
                new StringBuilder().append("action_move before; touch_mode:").append(touchMode)
                        .append("; scaleX = ").append(matrixPre[Matrix.MSCALE_X])
                        .append("; scaleY = ").append(matrixPre[Matrix.MSCALE_Y])
                        .append("; dX = ").append(matrixPre[Matrix.MTRANS_X])
                        .append("; dY = ").append(matrixPre[Matrix.MTRANS_Y]);
                switch (touchMode) {
                    case TouchMode.TOUCH_DRAG:
                        // For ACTION_MOVE the action index is 0; the offset is measured from the
                        // touch-down point.
                        float dx = event.getX(actionIndex) - downPoint.x;
                        float dy = event.getY(actionIndex) - downPoint.y;
                        currentMatrix.set(computeTranslateMatrix(dx, dy));
                        setImageMatrix(currentMatrix);
                        break;
                    case TouchMode.TOUCH_ZOOM:
                        int firstPointIndex = event.findPointerIndex(firstPointerId);
                        int secondPointIndex = event.findPointerIndex(secondPointerId);
                        if (firstPointIndex >= 0 && secondPointIndex >= 0 &&
                                firstPointIndex < event.getPointerCount() &&
                                secondPointIndex < event.getPointerCount()) {
                            PointF firstPoint = new PointF(event.getX(firstPointIndex), event.getY(firstPointIndex));
                            PointF secondPoint = new PointF(event.getX(secondPointIndex), event.getY(secondPointIndex));
                            if (startSpan > TOUCH_SLOP) {
                                float distance = (float) distance(firstPoint, secondPoint);
                                // Span ratio: fingers going from 200 to 300 pixels apart give 1.5,
                                // applied to the pinch-start matrix.
                                float scale = distance / startSpan;
                                currentMatrix.set(computeZoomMatrix(scale, pinchCenter));
                                setImageMatrix(currentMatrix);
                            }
                        }
                        break;
                }
                float[] matrixAfter = new float[9];
                currentMatrix.getValues(matrixAfter);
                new StringBuilder().append("action_move after; touch_mode:").append(touchMode)
                        .append("; scaleX = ").append(matrixAfter[Matrix.MSCALE_X])
                        .append("; scaleY = ").append(matrixAfter[Matrix.MSCALE_Y])
                        .append("; dX = ").append(matrixAfter[Matrix.MTRANS_X])
                        .append("; dY = ").append(matrixAfter[Matrix.MTRANS_Y]);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 设置裁剪边框颜色
     *
     * @param color 颜色值
     */
    public void setCropBorderColor(int color) {
        borderPaint.setColor(color);
        // Redraws so the border shows the new colour.
        invalidate();
    }

    /**
     * 设置裁剪区域左边距
     *
     * @param cropLeft 裁剪区域的左边距
     */
    public void setCropLeft(int cropLeft) {
        // Neither inset setter redraws or re-clamps the image; the new inset is used by the next
        // clamp, crop query or draw.
        this.cropLeft = cropLeft;
    }

    /**
     * 设置裁剪区域上边距
     *
     * @param cropTop 裁剪区域的上边距
     */
    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is ignored, and the current image, sizes and matrix are kept.
        if (bm == null) {
            return;
        }
        super.setImageBitmap(bm);
        imageWidth = (float) bm.getWidth();
        imageHeight = (float) bm.getHeight();
        // Re-fits the new bitmap, discarding any drag or zoom.
        centerImage();
    }

    /**
     * 是否绘制裁剪边框
     *
     * @param show true 绘制 false 不绘制
     */
    public void setShowCropBorder(boolean show) {
        showCropBorder = show;
        // Redraws so the border appears or disappears.
        invalidate();
    }
}
