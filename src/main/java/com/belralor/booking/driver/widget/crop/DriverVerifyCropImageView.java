/*
 * Shows a bitmap through an image matrix and lets the user drag it with one finger or pinch-zoom
 * it with two, keeping every edge of the view covered by the image. onSizeChanged and
 * setImageBitmap record the view size and the bitmap size. Once both are known, centerImage scales
 * the bitmap to cover the view, centres it and stores that scale as the zoom base. onTouchEvent
 * snapshots the displayed matrix when a gesture starts, then on each move gets a clamped matrix
 * from computeTranslateMatrix or computeZoomMatrix, built from that snapshot, and applies it
 * through currentMatrix. All gesture state lives in public fields shared by the touch handler and
 * the two compute methods.
 */
package com.belralor.booking.driver.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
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
public class DriverVerifyCropImageView extends AppCompatImageView {
    /**
     * Stays null until the first onSizeChanged. Every sizing method does nothing while any of the
     * four sizes is null, so the size and the bitmap may arrive in either order.
     */
    @Nullable
    public Float viewWidth = null;
    @Nullable
    public Float viewHeight = null;
    /**
     * Bitmap pixel size, set by setImageBitmap; the compute methods multiply it by the matrix
     * scale to get the image's on-screen extent.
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
    /**
     * Final and only updated through set(...), each time followed by setImageMatrix, so the shown
     * matrix matches it.
     */
    public final Matrix currentMatrix = new Matrix();        // 执行移动或缩放操作的矩阵，同setImageMatrix中决定图片展示方式
    // 两个触点的距离大于该值时才进入缩放操作
    public static final float TOUCH_SLOP = ScreenUtil.dpToPxDefault(5f);
    // 最大允许放大的倍数（相对于使图片刚好铺满视图的基准缩放比例）
    public static final float MAX_ZOOM = 5f;

    /**
     * Snapshot taken at ACTION_DOWN. Each drag move offsets this snapshot by the total finger
     * travel since touch-down rather than adding per-move deltas.
     */
    public final Matrix downMatrix = new Matrix();           // 标记触控开始时的矩阵
    public final PointF downPoint = new PointF();            // 单指移动的位置标记点
    /**
     * Snapshot taken when zoom mode begins; each pinch move scales this snapshot, so the factor is
     * always relative to the start of the pinch.
     */
    public final Matrix zoomStartMatrix = new Matrix();      // 缩放操作开始时的矩阵
    @Nullable
    public Integer firstPointerId = null;                    // 首个触点
    @Nullable
    public Integer secondPointerId = null;                   // 第二个触点
    /**
     * Only assigned a value above TOUCH_SLOP, which keeps the span ratio from dividing by zero or
     * by a tiny value.
     */
    public float startSpan = 0;                              // 执行缩放操作时两个触点的初始距离
    /**
     * Fixed at the two fingers' midpoint when the pinch starts; later finger movement does not
     * shift the zoom centre.
     */
    public PointF pinchCenter = new PointF();                // 缩放时的中心点
    /**
     * Recomputed by centerImage. MAX_ZOOM multiplies it to cap the total matrix scale: for
     * example, a base of 0.5 allows at most 2.5.
     */
    public float baseScale = 1f;                             // 原图铺满窗口时的缩放比例（作为放大倍数的基准）

    public DriverVerifyCropImageView(Context context) {
        this(context, null);
    }

    public DriverVerifyCropImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverVerifyCropImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Matrix scaling is switched on before any image is set, so setImageMatrix alone decides
        // how the bitmap is drawn.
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
        // Euclidean distance. A null point yields 0, which the TOUCH_SLOP check treats as too
        // close.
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
        // Stays an identity matrix and is returned as such when the centre or any size is unknown.
        Matrix result = new Matrix();
        // 跟随手势新增的缩放比例不应超过原图刚好完整填充视图的缩放比例的 5 倍
        if (zoomStartMatrix != null && centerPoint != null && viewWidth != null && viewHeight != null &&
                imageWidth != null && imageHeight != null) {
            float[] matrixValues = new float[9];
            zoomStartMatrix.getValues(matrixValues);
            float scaleX = matrixValues[Matrix.MSCALE_X];
            float scaleY = matrixValues[Matrix.MSCALE_Y];
            float dX = matrixValues[Matrix.MTRANS_X];
            float dY = matrixValues[Matrix.MTRANS_Y];
            // This is the factor that would bring the total scale to baseScale * MAX_ZOOM. With a
            // base of 0.5 and a starting scale of 1.25 it is 2, so the total stops at 2.5.
            float maxAllowedScale = baseScale * MAX_ZOOM / scaleX;
            // Screen positions of the image's right and bottom edges at pinch start.
            float imgRight = imageWidth * scaleX + dX;
            float imgBottom = imageHeight * scaleY + dY;
            // Smallest factor that keeps all four edges outside the view when scaling about the
            // centre. After scaling by s about cx, the right edge sits at cx + s*(imgRight - cx)
            // and must reach viewWidth, and the left edge sits at cx - s*(cx - dX) and must stay
            // at or below 0; the vertical pair works the same way. For a 1000-pixel view exactly
            // covered by the image and cx at 500, both ratios are 1, so no shrinking is allowed.
            float minAllowedScale = Math.max(Math.max((viewWidth - centerPoint.x) / (imgRight - centerPoint.x),
                    centerPoint.x / (centerPoint.x - dX)),
                    Math.max((viewHeight - centerPoint.y) / (imgBottom - centerPoint.y),
                            centerPoint.y / (centerPoint.y - dY)));
            // Only one bound applies per move: growth is capped by the zoom limit, and shrinking
            // is capped by the coverage limit.
            if (scale > 1f) {
                scale = Math.min(scale, maxAllowedScale);
            } else {
                scale = Math.max(scale, minAllowedScale);
            }
            result.set(zoomStartMatrix);
            // Scales about the pinch centre, so the image point under it stays in place on screen.
            result.postScale(scale, scale, centerPoint.x, centerPoint.y);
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
        // As in the zoom case, an identity matrix comes back if any size is unknown.
        if (downMatrix != null && viewWidth != null && viewHeight != null && imageWidth != null && imageHeight != null) {
            float[] matrixValues = new float[9];
            downMatrix.getValues(matrixValues);
            float scaleX = matrixValues[Matrix.MSCALE_X];
            float scaleY = matrixValues[Matrix.MSCALE_Y];
            float dX = matrixValues[Matrix.MTRANS_X];
            float dY = matrixValues[Matrix.MTRANS_Y];
            // Image size on screen at touch-down. maxX and maxY are the lowest translations that
            // still keep the right and bottom edges at or beyond the view edges.
            float imgWidth = imageWidth * scaleX;
            float imgHeight = imageHeight * scaleY;
            // Clamp example: the view is 1000 wide and the image 1500 wide at dX -200, so maxX is
            // -500. A drag of +300 is cut to 200, stopping the left edge at 0; a drag of -500 is
            // cut to -300, stopping the right edge at 1000.
            float maxX = viewWidth - imgWidth;
            float maxY = viewHeight - imgHeight;
            // 限定图片在父容器中的拖拽范围：水平方向上不超过父容器左边界或右边界，竖直方向上不超过父容器上边界或下边界
            dx = dx > 0 ? Math.min(dx, -dX) : Math.max(dx, maxX - dX);
            // The vertical clamp mirrors the horizontal one: a downward move stops when the top
            // edge reaches 0, and an upward move stops when the bottom edge reaches viewHeight.
            dy = dy > 0 ? Math.min(dy, -dY) : Math.max(dy, maxY - dY);
            result.set(downMatrix);
            // Applied on top of the touch-down snapshot, so dx and dy are totals measured since
            // ACTION_DOWN.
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
        // Returns null if either point is null; the pinch code only passes points it has just
        // built.
        return a == null || b == null ? null : new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    /**
     * 将图片铺满视图并居中
     */
    public final void centerImage() {
        if (viewWidth != null && viewHeight != null && imageWidth != null && imageHeight != null) {
            float scale, dX, dY;
            // Cross-multiplying compares the two aspect ratios without division. An image wider
            // than the view is scaled to the view height and overflows sideways; otherwise it is
            // scaled to the width and overflows vertically. Either way it covers the view, and the
            // overflow is split evenly. Example: a 2000x1000 bitmap in a 1000x1000 view gets scale
            // 1 and dX -500.
            if (imageWidth * viewHeight > viewWidth * imageHeight) {
                scale = viewHeight / imageHeight;
                dX = (viewWidth - imageWidth * scale) * 0.5f;
                dY = 0;
            } else {
                scale = viewWidth / imageWidth;
                dX = 0;
                dY = (viewHeight - imageHeight * scale) * 0.5f;
            }
            // Any earlier drag or zoom is discarded, and the zoom cap is re-based on this cover
            // scale.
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
        setScaleType(ImageView.ScaleType.MATRIX);
        setAdjustViewBounds(false);
    }

    /**
     * 获取视图在屏幕中的区域范围
     *
     * @return 屏幕中控件的区域范围
     */
    public Rect getViewRectOnScreen() {
        int[] location = new int[2];
        // Gives the screen coordinates of the view's top-left corner; width and height are the
        // current laid-out size.
        getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int width = getWidth();
        int height = getHeight();
        return new Rect(x, y, x + width, y + height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 记录视图的尺寸
        viewWidth = (float) w;
        viewHeight = (float) h;
        // Re-fits the image on every resize, which resets any zoom or drag.
        centerImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当前动作对应的触点索引
        final int actionIndex = event.getActionIndex();
        // 触动屏幕的 ID
        final int pointerId = event.getPointerId(actionIndex);
        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP are
        // recognised for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                new StringBuilder().append("action_down; touch_mode:").append(touchMode).append("");
                touchMode = TouchMode.TOUCH_DRAG;
                downPoint.set(event.getX(actionIndex), event.getY(actionIndex));
                firstPointerId = pointerId;
                // Snapshot of the matrix currently shown, used as the base for the whole drag.
                downMatrix.set(getImageMatrix());
                secondPointerId = null;
                break;
            case MotionEvent.ACTION_UP:
                new StringBuilder().append("action_up; touch_mode:").append(touchMode);
                touchMode = TouchMode.TOUCH_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                new StringBuilder().append("action_pointer_down; touch_mode:").append(touchMode);
                // Only the first extra finger can start a pinch; later fingers are ignored while a
                // second one is tracked.
                if (firstPointerId != null && secondPointerId == null) {
                    int firstPointIndex = event.findPointerIndex(firstPointerId);
                    if (firstPointIndex >= 0 && firstPointIndex < event.getPointerCount()) {
                        PointF firstPoint = new PointF(event.getX(firstPointIndex), event.getY(firstPointIndex));
                        PointF secondPoint = new PointF(event.getX(actionIndex), event.getY(actionIndex));
                        float distance = (float) distance(firstPoint, secondPoint);
                        // A second finger within TOUCH_SLOP of the first leaves the gesture in
                        // drag mode.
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
                // Only lifting the second finger ends the pinch. The mode becomes NONE rather than
                // DRAG, so the remaining finger does nothing until a fresh touch. If the first
                // finger lifts instead, zoom mode stays, and later moves are skipped because its
                // index lookup returns -1.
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
                        // Both tracked fingers must still be present in this event; otherwise the
                        // move changes nothing.
                        if (firstPointIndex >= 0 && secondPointIndex >= 0 &&
                                firstPointIndex < event.getPointerCount() &&
                                secondPointIndex < event.getPointerCount()) {
                            PointF firstPoint = new PointF(event.getX(firstPointIndex), event.getY(firstPointIndex));
                            PointF secondPoint = new PointF(event.getX(secondPointIndex), event.getY(secondPointIndex));
                            if (startSpan > TOUCH_SLOP) {
                                float distance = (float) distance(firstPoint, secondPoint);
                                // Ratio of current span to starting span: fingers moving from 200
                                // to 300 pixels apart give 1.5, applied to the pinch-start matrix.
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
        // Consuming every event keeps the rest of the gesture's move and up events coming to this
        // view.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Records the bitmap size and re-fits the image, replacing any current drag or zoom.
        imageWidth = (float) bm.getWidth();
        imageHeight = (float) bm.getHeight();
        centerImage();
    }
}
