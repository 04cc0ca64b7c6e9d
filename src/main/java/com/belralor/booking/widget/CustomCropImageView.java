/*
 * An image view that scales its drawable to cover the padded view area at its own aspect ratio,
 * then crops by translation. The image is centred horizontally and aligned to the top, or to the
 * bottom in ALIGN_BOTTOM mode. The mode is read once from XML and the scale type is forced to
 * MATRIX. updateImageMatrix recomputes the matrix when the frame is set and when layout runs.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

/**
 * 支持图片顶部对齐和底部对齐裁剪的 imageView
 *
 */
public class CustomCropImageView extends CustomRoundImageView {

    public static final int ALIGN_CENTER = 0; // 水平居中，顶部对齐
    public static final int ALIGN_BOTTOM = 1; // 水平居中，底部对齐

    public int alignMode;

    public CustomCropImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CustomCropImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CustomCropImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        // 设置为MATRIX保证设置的matrix生效
        setScaleType(ImageView.ScaleType.MATRIX);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCropImageView);
        // Any value other than ALIGN_BOTTOM takes the default branch and behaves as ALIGN_CENTER.
        alignMode = typedArray.getInt(0, ALIGN_CENTER);
        typedArray.recycle();
    }

    public final void updateImageMatrix() {
        if (getDrawable() == null) {
            return;
        }

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();

        // The view's own matrix is reused; setScale below replaces its contents, so earlier
        // translations do not pile up.
        Matrix matrix = getImageMatrix();

        // 缩放系数（保证图片占满当前view）
        float scaleFactor;
        // 平移参数
        float dx = 0, dy = 0;

        switch (alignMode) {
            case ALIGN_BOTTOM:
                // Cross-multiplied aspect test, true when the drawable is relatively narrower than
                // the view, so fitting the width covers the height: a 200x100 view and a 100x100
                // drawable give 10000 <= 20000, scale 2, a 200x200 image and dy = 100 - 200 =
                // -100, which moves it up so its bottom meets the view's bottom.
                if (drawableWidth * viewHeight <= drawableHeight * viewWidth) {
                    // 图片宽度撑满view
                    scaleFactor = (float) viewWidth / drawableWidth;
                    // 水平方向不平移，垂直方向底部对齐
                    dy = viewHeight - (drawableHeight * scaleFactor);
                } else {
                    // 图片高度撑满view
                    scaleFactor = (float) viewHeight / drawableHeight;
                    // 垂直方向不平移，水平方向居中
                    dx = (viewWidth - (drawableWidth * scaleFactor)) * 0.5f;
                }
                break;
            case ALIGN_CENTER:
            default:
                // Same test; a 100x200 view with a 100x100 drawable fails it, so scale is 200/100
                // = 2 and dx = (100 - 200) * 0.5 = -50 centres the 200-wide image.
                if (drawableWidth * viewHeight <= drawableHeight * viewWidth) {
                    // 图片宽度撑满view，顶部对齐
                    scaleFactor = (float) viewWidth / drawableWidth;
                } else {
                    // 图片高度撑满view
                    scaleFactor = (float) viewHeight / drawableHeight;
                    // 计算水平方向平移距离
                    dx = (viewWidth - (drawableWidth * scaleFactor)) * 0.5f;
                }
                break;
        }

        matrix.setScale(scaleFactor, scaleFactor);
        // Translation is rounded to whole pixels and applied after the scale.
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        setImageMatrix(matrix);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after super.onLayout, by which time getWidth and getHeight report the current
        // frame.
        super.onLayout(changed, left, top, right, bottom);

        // 当前view位置改变时，更新图片matrix
        updateImageMatrix();
    }

    /**
     * updateImageMatrix runs before super.setFrame stores the new bounds, so the sizes it reads
     * are those in place before this call.
     */
    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // 当前view大小改变时，更新图片matrix
        updateImageMatrix();
        return super.setFrame(l, t, r, b);
    }
}
