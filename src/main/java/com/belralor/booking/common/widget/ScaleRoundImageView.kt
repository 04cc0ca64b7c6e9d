/*
 * Clips an AppCompatImageView to a rounded rectangle whose four corners can have different radii,
 * and scales its drawable with an image matrix instead of a built-in scale type. Every constructor
 * calls initAttributes, which forces MATRIX scaling and reads the corner radii and scale mode from
 * the styled attributes. onMeasure then computes one uniform scale from the measured size and the
 * drawable's intrinsic size. onDraw applies the rounded clip before ImageView draws the drawable.
 */
package com.belralor.booking.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.belralor.booking.R

/**
 * 自定义图片控件
 * 1. 支持圆角
 * 2. 通过matrix按缩放模式等比缩放图片
 *
 * @see R.styleable.scale_round_img
 */
class ScaleRoundImageView : AppCompatImageView {

    /**
     * scaleMode is compared with these constants, and any other value falls through to the auto
     * branch.
     */
    companion object {

        // matrix缩放模式：适应高度
        const private val SCALE_MODE_FIT_HEIGHT = 1

        // matrix缩放模式：适应宽度
        const private val SCALE_MODE_FIT_WIDTH = 2

        // matrix缩放模式：自动适应
        const private val SCALE_MODE_FIT_AUTO = 3

    }

    // 默认圆角大小
    private var defaultCornerRadius: Int = 0

    /**
     * Reused and reset on every measure pass, not created again each time.
     */
    private var matrix = Matrix()

    // 圆角大小
    private var radii = FloatArray(0)

    // matrix缩放模式
    private var scaleMode: Int = SCALE_MODE_FIT_AUTO

    private val clipPath = Path()
    private val bounds = RectF()

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }


    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // 使用matrix适配图片，因此必须强制图片缩放类型为matrix
        scaleType = ScaleType.MATRIX

        // The corner, mode and shared radius values are read by index from the scale_round_img
        // attributes.
        context.obtainStyledAttributes(attrs, R.styleable.scale_round_img)?.run {
            // 图片四个角角的默认圆角大小
            val cornerRadius = getDimensionPixelOffset(
                0,
                defaultCornerRadius
            )

            // 左上角圆角，若未设置，则取默认圆角
            val leftTopRadius =
                    getDimensionPixelOffset(2, defaultCornerRadius)
                    .takeIf { it != defaultCornerRadius } ?: cornerRadius

            // 右上角圆角，若未设置，则取默认圆角
            val rightTopRadius =
                    getDimensionPixelOffset(5, defaultCornerRadius)
                    .takeIf { it != defaultCornerRadius } ?: cornerRadius

            // 右下角圆角，若未设置，则取默认圆角
            val rightBottomRadius =
                    getDimensionPixelOffset(4, defaultCornerRadius)
                    .takeIf { it != defaultCornerRadius } ?: cornerRadius

            // 左下角圆角，若未设置，则取默认圆角
            val leftBottomRadius =
                    getDimensionPixelOffset(1, defaultCornerRadius)
                    .takeIf { it != defaultCornerRadius } ?: cornerRadius

            // 缩放模式
            scaleMode = getInt(3, SCALE_MODE_FIT_AUTO)

            // Each corner gets the same x and y radius, so the corners are circular arcs.
            radii = FloatArray(8)
            radii[0] = leftTopRadius.toFloat()
            radii[1] = radii[0]
            radii[2] = rightTopRadius.toFloat()
            radii[3] = radii[2]
            radii[4] = rightBottomRadius.toFloat()
            radii[5] = radii[4]
            radii[6] = leftBottomRadius.toFloat()
            radii[7] = radii[6]

            // The TypedArray must be recycled after reading, and no attribute is read after this
            // call.
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // The clip covers the whole measured view, padding included.
        val controlWidth = measuredWidth
        val controlHeight = measuredHeight

        if (radii[0] > 0 || radii[2] > 0 || radii[4] > 0 || radii[6] > 0) { //设置了4角中的任意一个圆角才做处理
            // The path is rebuilt on every draw so it follows the current measured size.
            clipPath.reset()
            bounds.set(0f, 0f, controlWidth.toFloat(), controlHeight.toFloat())
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
            // Clipping before super.onDraw limits the drawable's drawing to the rounded shape.
            canvas?.clipPath(clipPath)
        }
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val d = drawable
        if (d != null && scaleType == ScaleType.MATRIX) {
            val originalWidth = d.intrinsicWidth
            val originalHeight = d.intrinsicHeight
            // Drawables with no intrinsic size report -1 or 0, and the earlier matrix is left
            // unchanged in that case.
            if (originalWidth <= 0 || originalHeight <= 0) return

            matrix.reset()

            // The scale is based on the content area inside the padding.
            val controlWidth = measuredWidth - paddingLeft - paddingRight
            val controlHeight = measuredHeight - paddingTop - paddingBottom

            // 当前缩放值缓存
            var controlToDrawableScale: Float

            when (scaleMode) {
                SCALE_MODE_FIT_HEIGHT -> {
                    // 缩放值 = 高度比
                    controlToDrawableScale = controlHeight.toFloat() / originalHeight
                }
                SCALE_MODE_FIT_WIDTH -> {
                    // 缩放值 = 宽度比
                    controlToDrawableScale = controlWidth.toFloat() / originalWidth
                }
                else -> {
                    // 缩放值 = 高度比
                    controlToDrawableScale = controlHeight.toFloat() / originalHeight
                    // 按高度缩放后宽度不足以填满控件时，缩放值 = 宽度比
                    if (controlHeight * originalWidth < originalHeight * controlWidth) {
                        controlToDrawableScale = controlWidth.toFloat() / originalWidth
                    }
                }
            }

            // One factor on both axes keeps the aspect ratio, and without any translation the
            // image is anchored at the top-left of the content area.
            matrix.postScale(controlToDrawableScale, controlToDrawableScale)
            // Setting imageMatrix is what makes ImageView draw with the new scale; changing the
            // matrix alone would not.
            imageMatrix = matrix
        }
    }

}
