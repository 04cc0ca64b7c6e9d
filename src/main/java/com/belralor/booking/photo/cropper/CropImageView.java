/*
 * Shows a bitmap scaled to fit and centred in the view, draws a movable crop window over it, and
 * cuts the bitmap to that window on request. The setImageBitmap methods store the options and
 * source bitmap and call setCropBitmap, which wraps the bitmap in a CropBitmap and marks that
 * layout is needed. The next onDraw then calls initLayout, which builds the display matrix and a
 * new CropWindow whose size limits are converted to view pixels. Touch events go to touchHandler,
 * which calls onDown, onMove and onUp to move or resize the window. crop() divides by scale to map
 * the window back to bitmap pixels and replaces the shown bitmap, while sourceBitmap is kept for
 * resetImage.
 */
package com.belralor.booking.photo.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import crop.CropBitmap;
import com.belralor.booking.R;
import app.util2.ScreenUtil;

@SuppressLint("ClickableViewAccessibility")
public class CropImageView extends View implements CropTouchHandler.TouchListener {
    /**
     * Line width in pixels for the crop frame and the grid, applied to strokePaint in initPaints.
     */
    public static final float STROKE_WIDTH = 3F;
    public static final float SHADE_STROKE_WIDTH = 1F;
    /**
     * 用于绘制裁剪框的画笔，包括裁剪框和九宫格
     */
    public Paint strokePaint;
    /**
     * 用于绘制阴影的画笔
     */
    public Paint shadePaint;

    /**
     * 作为裁剪内容的图片
     */
    public CropBitmap rotatableBitmap;

    /**
     * 等比例缩放时所需的缩放系数
     */
    public float scale = 1F;

    /**
     * 宽高缩放或移动的边框
     */
    public CropWindow cropBox;
    /**
     * 控制移动时的手势
     */
    public CropTouchHandler touchHandler = new CropTouchHandler();
    /**
     * 裁剪图片的配置参数
     */
    public CropImageActivity.CropParams cropOptions;
    /**
     * 初始的原始图片
     */
    public Bitmap sourceBitmap;

    /**
     * 改变图片位置、拉伸变换的矩阵
     */
    public Matrix imageMatrix = new Matrix();
    /**
     * 是否需要重新计算布局
     */
    public boolean needsLayout = true;
    /**
     * 裁剪框的四个角
     */
    public Drawable[] cornerDrawables;
    /**
     * 四个角相对于中心点的的偏移量
     */
    public static final float CORNER_OFFSET = 10F;

    /**
     * 日志标识
     */
    public final String tag = "CropImageView";

    /**
     * Loads the four handle drawables in alternating x, y order, so drawCorners matches each one
     * by index with a point from getEdgeCenters; initPaints also creates cornerPaint.
     */
    public CropImageView(Context context) {
        super(context);

        cornerDrawables = new Drawable[]{
                getResources().getDrawable(R.drawable.photo_crop_drag_x),
                getResources().getDrawable(R.drawable.photo_crop_drag_y),
                getResources().getDrawable(R.drawable.photo_crop_drag_x),
                getResources().getDrawable(R.drawable.photo_crop_drag_y)};

        initPaints();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        cornerDrawables = new Drawable[]{
                getResources().getDrawable(R.drawable.photo_crop_drag_x),
                getResources().getDrawable(R.drawable.photo_crop_drag_y),
                getResources().getDrawable(R.drawable.photo_crop_drag_x),
                getResources().getDrawable(R.drawable.photo_crop_drag_y)};

        initPaints();
    }

    /**
     * touchHandler gets this view as its listener only in initLayout, so these callbacks start
     * only after the first layout has created cropBox.
     */
    @Override
    public void onDown(float x, float y) {
        //hitmode表示，手指按下屏幕时，选中的是哪些边界
        cropBox.hitTest(x, y);
    }

    /**
     * Only the deltas move the window, using the edges found by hitTest in onDown; invalidate
     * makes onDraw show the new position.
     */
    @Override
    public void onMove(float srcX, float srcY, float deltaX, float deltaY) {

        cropBox.onMove(deltaX, deltaY);
        invalidate();
    }

    @Override
    public void onUp(float x, float y) {
        //手指离开屏幕，恢复hitmode为nohitmode
        cropBox.resetMode();
    }

    /**
     * 给定原始的图片大小，计算出经过拉伸变换后，在新的范围内绘制图片
     * @param bitmap
     */
    public final void initLayout(CropBitmap bitmap) {
        // 根据当前的屏幕大小计算缩放后的图片大小
        //取出宽和高缩放的比例中较小的
        scale = Math.min(
                (float)getWidth() / bitmap.getWidth(),
                (float)getHeight() / bitmap.getHeight()
        );
        // 计算使图片居中的平移量
        float translateX = (getWidth() - scale * bitmap.getWidth()) / 2;
        // Example: a 1080x1920 view and a 4000x3000 bitmap give scale = min(0.27, 0.64) = 0.27, a
        // 1080x810 image, translateX 0 and translateY (1920 - 810) / 2 = 555.
        float translateY = (getHeight() - scale * bitmap.getHeight()) / 2;

        // 计算缩放后的图片所占区域
        imageMatrix.reset();
        // postConcat keeps the steps in order: rotate, then scale, then translate, so the centring
        // offset stays in view pixels and is not scaled.
        imageMatrix.postConcat(bitmap.getRotateMatrix());
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(translateX, translateY);

        //指裁剪框和真实图片之间的比例
        CropImageActivity.CropParams cc_options = new CropImageActivity.CropParams();
        //矩形的宽度和高度是裁剪框宽高的比例
        cc_options.aspectX = cropOptions.aspectX;
        cc_options.aspectY = cropOptions.aspectY;
        // cropOptions must already be set, as setImageBitmapWithOptions does. Its size limits are
        // in bitmap pixels, so they are scaled to view pixels and cut down by the int cast: 2000 *
        // 0.27 gives 540. The aspect ratio does not depend on scale, so it is copied unchanged.
        cc_options.maxWidth = (int)(cropOptions.maxWidth * scale);
        cc_options.maxHeight = (int)(cropOptions.maxHeight * scale);
        cc_options.minWidth = (int)(cropOptions.minWidth * scale);
        cc_options.minHeight = (int)(cropOptions.minHeight * scale);

        // 缩放后的图片在画布上所占的区域
        RectF canvasBox = new RectF(
                translateX,
                translateY,
                translateX + scale * bitmap.getWidth(),
                translateY + scale * bitmap.getHeight()
        );

        //设置裁剪区域显示的位置和裁剪框和真实图片之间的比例，由这两个参数控制裁剪的位置
        cropBox = new CropWindow(canvasBox, cc_options);
        touchHandler.setListener(this);
    }

    /**
     * shadePaint has alpha 125 of 255, so the image outside the crop window stays visible but
     * darkened.
     */
    public final void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
        strokePaint.setColor(Color.WHITE);

        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setARGB(125, 50, 50, 50);
        shadePaint.setStrokeWidth(1F);

        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.WHITE);
    }

    /**
     * Does nothing until a bitmap is loaded. width and height turn the window size back into
     * bitmap pixels: a window 540 view pixels wide at scale 0.27 gives 2000.
     */
    public void crop() {
        if (rotatableBitmap != null) {
            // 缩放有两方面的原因，这里是将图像的大小缩放为真实的图片大小
            float width = cropBox.getWidth() / scale;
            float height = cropBox.getHeight() / scale;
            // 获取真实图片剪切的区域
            // 生成剪切后图片
            //获取到裁剪框和真实图片位置的矩形区域
            Rect cropRect = cropBox.getScaledRect(scale);
            //生成一个新的与缩放后的真实图片大小一样的边界
            RectF dst = new RectF(0, 0, width, height);
            //Matrix的作用是在界面上生成这个图像的时候才会起作用，它可以控制缩放、旋转等等
            Matrix imageMatrix = new Matrix();
            //将裁剪区域映射到新图片的区域
            imageMatrix.setRectToRect(new RectF(cropRect), dst, Matrix.ScaleToFit.FILL);
            //理解为新图重叠老图像，preConcat里面的是旧图像
            imageMatrix.preConcat(rotatableBitmap.getRotateMatrix());

            // 生成剪切后的图像对象
            Bitmap croppedImage = Bitmap.createBitmap(
                    (int)width,
                    (int)height,
                    Bitmap.Config.RGB_565);

            //创建位图处理时的画布
            Canvas canvas = new Canvas(croppedImage);
            // RGB_565 has no alpha channel, so any transparency in the source is lost in the crop.
            canvas.drawBitmap(rotatableBitmap.getBitmap(), imageMatrix, null);

            // 替换当前的旋转图像
            setCropBitmap(croppedImage, 0);
        }
    }

    /**
     * 释放图片
     */
    public void recycle() {
        // Each bitmap is recycled only if it has not been recycled already, and the field is then
        // cleared so later draws and crops skip it.
        if (rotatableBitmap != null && !rotatableBitmap.getBitmap().isRecycled()) {
            rotatableBitmap.recycle();
            rotatableBitmap = null;
        }

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * 获取裁剪的图片
     * @return
     */
    public Bitmap getCropBitmap() {
        return rotatableBitmap != null ? rotatableBitmap.getBitmap() : null;
    }

    /**
     * 绘制出四个角上的边框模式
     */
    public final void drawCorners(Canvas canvas) {
        //获取裁剪框的四个位置点
        Point[] points = cropBox.getEdgeCenters();

        // Each handle is drawn as a 20x20 square (twice CORNER_OFFSET) centred on its edge point,
        // in the same order as cornerDrawables.
        for (int i = 0; i < points.length; i++) {
            cornerDrawables[i].setBounds(
                    (int)(points[i].x - CORNER_OFFSET),
                    (int)(points[i].y - CORNER_OFFSET),
                    (int)(points[i].x + CORNER_OFFSET),
                    (int)(points[i].y + CORNER_OFFSET));
            cornerDrawables[i].draw(canvas);
        }
    }

    /**
     * 绘制阴影
     */
    public final void drawShade(Canvas canvas) {
        // Darkens the parts of the view outside the crop window, as returned by getOutsideRects.
        RectF[] rects = cropBox.getOutsideRects();
        for (RectF rect : rects) {
            canvas.drawRect(rect, shadePaint);
        }
    }

    /*----- 图像设置 -----*/
    public void setImageBitmap(Bitmap image) {
        // Uses a default CropParams with no rotation.
        setImageBitmapWithOptions(image, 0, new CropImageActivity.CropParams());
    }

    public void setImageBitmapRotated(Bitmap bitmap, int rotation) {
        setImageBitmapWithOptions(bitmap, rotation, new CropImageActivity.CropParams());
    }

    /**
     * The options are stored before setCropBitmap because initLayout reads cropOptions when the
     * next draw runs.
     */
    public void setImageBitmapWithOptions(Bitmap bitmap, int rotation, CropImageActivity.CropParams options) {
        cropOptions = options;
        sourceBitmap = bitmap;
        setCropBitmap(bitmap, rotation);
    }

    public void setImageBitmapWithCrop(Bitmap bitmap, CropImageActivity.CropParams options) {
        setImageBitmapWithOptions(bitmap, 0, options);
    }

    public final void setCropBitmap(Bitmap bitmap, int rotation) {
        // The bitmap being replaced is recycled only if it is not sourceBitmap, so the original
        // stays usable for resetImage after one or more crops.
        if (rotatableBitmap != null && rotatableBitmap.getBitmap() != sourceBitmap) {
            rotatableBitmap.recycle();
        }
        rotatableBitmap = new CropBitmap(bitmap, rotation);
        // The new layout runs in onDraw, which replaces the matrix, scale and cropBox, so the crop
        // window returns to its start position.
        needsLayout = true;
        invalidate();
    }

    /**
     * 重置图片
     */
    public void resetImage() {
        // With no bitmap loaded there is nothing to reset. Otherwise the source is shown again
        // with rotation 0, which undoes both crops and rotations.
        if (rotatableBitmap == null) {
            return;
        }
        setCropBitmap(sourceBitmap, 0);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        // The layout is done here rather than in setCropBitmap because getWidth and getHeight are
        // 0 until the view has been measured.
        canvas.save();
        if (rotatableBitmap != null) {
            //判断是否需要重新布局
            if (needsLayout) {
                initLayout(rotatableBitmap);
                needsLayout = false;
            }
            // 图片矩阵变换
            canvas.drawBitmap(rotatableBitmap.getBitmap(), imageMatrix, strokePaint);
            canvas.drawRect(cropBox.getRectF(), strokePaint);

            RectF crop_rectf = cropBox.getRectF();

            // Draws vertical lines at 1/3 and 2/3 of the window width: left 100 and width 300 give
            // x = 200 and x = 300.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(
                        crop_rectf.left + (crop_rectf.right - crop_rectf.left) * i / 3, crop_rectf.top,
                        crop_rectf.left + (crop_rectf.right - crop_rectf.left) * i / 3, crop_rectf.bottom,
                        strokePaint);
            }

            // Draws horizontal lines at 1/3 and 2/3 of the window height, completing the grid of
            // nine cells.
            for (int j = 1; j < 3; j++) {
                canvas.drawLine(
                        crop_rectf.left, crop_rectf.top + (crop_rectf.bottom - crop_rectf.top) * j / 3,
                        crop_rectf.right, crop_rectf.top + (crop_rectf.bottom - crop_rectf.top) * j / 3,
                        strokePaint);
            }

            // The next eight rectangles form an L-shaped mark inside each corner, each arm 30dp
            // long and 4dp thick, with the dp sizes converted to pixels on every draw.
            canvas.drawRect(
                    crop_rectf.left,
                    crop_rectf.top,
                    crop_rectf.left + ScreenUtil.dpToPxInt(getContext(), 30),
                    crop_rectf.top + ScreenUtil.dpToPxInt(getContext(), 4), cornerPaint);

            canvas.drawRect(
                    crop_rectf.left,
                    crop_rectf.top,
                    crop_rectf.left + ScreenUtil.dpToPxInt(getContext(), 4),
                    crop_rectf.top + ScreenUtil.dpToPxInt(getContext(), 30), cornerPaint);

            canvas.drawRect(
                    crop_rectf.left,
                    crop_rectf.bottom - ScreenUtil.dpToPxInt(getContext(), 30),
                    crop_rectf.left + ScreenUtil.dpToPxInt(getContext(), 4),
                    crop_rectf.bottom, cornerPaint);

            canvas.drawRect(
                    crop_rectf.left,
                    crop_rectf.bottom - ScreenUtil.dpToPxInt(getContext(), 4),
                    crop_rectf.left + ScreenUtil.dpToPxInt(getContext(), 30),
                    crop_rectf.bottom, cornerPaint);

            canvas.drawRect(
                    crop_rectf.right - ScreenUtil.dpToPxInt(getContext(), 30),
                    crop_rectf.top,
                    crop_rectf.right,
                    crop_rectf.top + ScreenUtil.dpToPxInt(getContext(), 4), cornerPaint);

            canvas.drawRect(
                    crop_rectf.right - ScreenUtil.dpToPxInt(getContext(), 4),
                    crop_rectf.top,
                    crop_rectf.right,
                    crop_rectf.top + ScreenUtil.dpToPxInt(getContext(), 30), cornerPaint);


            canvas.drawRect(
                    crop_rectf.right - ScreenUtil.dpToPxInt(getContext(), 4),
                    crop_rectf.bottom - ScreenUtil.dpToPxInt(getContext(), 30),
                    crop_rectf.right,
                    crop_rectf.bottom, cornerPaint);

            canvas.drawRect(
                    crop_rectf.right - ScreenUtil.dpToPxInt(getContext(), 30),
                    crop_rectf.bottom - ScreenUtil.dpToPxInt(getContext(), 4),
                    crop_rectf.right,
                    crop_rectf.bottom, cornerPaint);

            // The shade is drawn last, over the image outside the crop window.
            drawShade(canvas);
        }

        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap the event is still reported as handled; with one, touchHandler decides
        // and calls back onDown, onMove or onUp.
        if (rotatableBitmap != null) {
            return touchHandler.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Adds 90 degrees to the current rotation and forces a new layout. This recomputes the fit for
     * the turned image and resets the crop window.
     */
    public void rotate90() {
        if (rotatableBitmap != null) {
            rotatableBitmap.setRotation(rotatableBitmap.getRotation() + 90);
            needsLayout = true;
            invalidate();
        }
    }

    /**
     * Fill paint for the corner marks, created in initPaints.
     */
    public Paint cornerPaint;
}
