/*
 * Shows an image scaled to the view's width and centred vertically, over a tiny blurred copy of
 * the same bitmap stretched across the whole view. The image setters and the init block all call
 * updateThumbnail, which recomputes the image matrix and rebuilds the blurred backdrop only when
 * the extracted bitmap differs from the cached sourceBitmap. A size change only recomputes the
 * matrix. onDraw paints the backdrop first, then the normal image clipped to the view.
 */
package com.sollazo.ad.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * 按宽度铺满的 ImageView：图片按视图宽度缩放并在垂直方向居中，
 * 图片下方铺一张由原图缩小后再放大得到的模糊底图，填充上下空白区域。
 */
class FitWidthImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 绘制模糊底图所用的画笔（开启位图过滤）
     */
    private val paint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)
    
    /**
     * 模糊底图
     */
    private var thumbnail: Bitmap? = null

    /**
     * 上一次提取到的原图，用于避免对同一张图重复生成底图
     */
    private var sourceBitmap: Bitmap? = null

    /**
     * 绘制底图时复用的目标区域
     */
    private val bounds: RectF = RectF()

    init {
        // MATRIX is required for the matrix set in updateImageMatrix to take effect.
        scaleType = ImageView.ScaleType.MATRIX
        // The superclass constructor may already have set an image before these fields were initialized.
        updateThumbnail()
    }

    /**
     * 递归提取 Drawable 中的第一个 Bitmap
     */
    private fun extractBitmap(drawable: Drawable): Bitmap? {
        // Layers are searched depth-first in order and the first bitmap found wins. Other drawable
        // types yield null, which leaves no backdrop.
        return when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            is LayerDrawable -> {
                (0 until drawable.numberOfLayers)
                    .asSequence()
                    .map { drawable.getDrawable(it) }
                    .firstNotNullOfOrNull { extractBitmap(it) }
            }
            else -> null
        }
    }

    /**
     * 更新图片矩阵，并根据当前图片重新生成模糊底图
     */
    private fun updateThumbnail() {
        updateImageMatrix()
        val bm = drawable?.let { extractBitmap(it) }
        if (bm != null && !bm.isRecycled && bm.width > 0 && bm.height > 0) {
            // Setting the same bitmap again skips the costly rebuild and the redraw.
            if (bm != sourceBitmap) {
                sourceBitmap = bm
                thumbnail = try {
                    var temp: Bitmap = bm
                    val targetMax = 48
                    val targetScale = 24

                    // 逐级减半缩小，直到最长边不超过 48
                    while (temp.width > targetMax || temp.height > targetMax) {
                        // Halving with filtering at each step, e.g. 640x480 goes to 320x240,
                        // 160x120, 80x60, then stops at 40x30.
                        val nextW = (temp.width / 2).coerceAtLeast(1)
                        val nextH = (temp.height / 2).coerceAtLeast(1)
                        val nextTemp = Bitmap.createScaledBitmap(temp, nextW, nextH, true)
                        // Guards against an endless loop if scaling hands back the same instance.
                        if (nextTemp == temp) break
                        temp = nextTemp
                    }

                    // 再按比例缩放到最长边不超过 24
                    if (temp.width > targetScale || temp.height > targetScale) {
                        val maxDim = maxOf(temp.width, temp.height)
                        val scale = targetScale.toFloat() / maxDim
                        // Continuing the example, scale 0.6 turns 40x30 into 24x18.
                        val nw = (temp.width * scale).toInt().coerceAtLeast(1)
                        val nh = (temp.height * scale).toInt().coerceAtLeast(1)
                        temp = Bitmap.createScaledBitmap(temp, nw, nh, true)
                    }

                    // 先缩小一半再放大回原尺寸，得到模糊效果
                    val tinyW = (temp.width / 2).coerceAtLeast(1)
                    val tinyH = (temp.height / 2).coerceAtLeast(1)
                    // 24x18 shrinks to 12x9 and is stretched back to 24x18, so the lost detail
                    // shows as blur.
                    val tinyTemp = Bitmap.createScaledBitmap(temp, tinyW, tinyH, true)
                    Bitmap.createScaledBitmap(tinyTemp, temp.width, temp.height, true)
                } catch (_: Throwable) {
                    // Any failure, including running out of memory, leaves no backdrop.
                    // sourceBitmap stays set, so the same bitmap is not retried.
                    null
                }
                invalidate()
            }
        } else {
            // A null, recycled, zero-sized or non-bitmap image clears the cache. The view is
            // redrawn only if something was cached.
            if (thumbnail != null || sourceBitmap != null) {
                thumbnail = null
                sourceBitmap = null
                invalidate()
            }
        }
        requestLayout()
    }

    /**
     * 按视图宽度缩放图片，并在垂直方向居中
     */
    private fun updateImageMatrix() {
        val d = drawable
        if (d != null) {
            val dWidth = d.intrinsicWidth
            val dHeight = d.intrinsicHeight
            // Skipped until the view has a width; onSizeChanged runs this again once it does. A
            // negative translateY crops equally top and bottom, e.g. for a 1080x600 view and a
            // 540x400 image, the scale is 2 and the offset is (600-800)/2 = -100.
            if (dWidth > 0 && dHeight > 0 && width > 0) {
                val scale = width.toFloat() / dWidth.toFloat()
                val translateY = (height - dHeight * scale) / 2f
                val matrix = Matrix().apply {
                    setScale(scale, scale)
                    postTranslate(0f, translateY)
                }
                imageMatrix = matrix
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (width > 0 && height > 0) {
            thumbnail?.let {
                // The backdrop is stretched to the full view without keeping its aspect ratio.
                bounds.set(0f, 0f, width.toFloat(), height.toFloat())
                // 模糊底图铺满整个视图
                canvas.drawBitmap(it, null, bounds, paint)
            }
            
            // 裁剪到视图范围内再绘制图片
            canvas.save()
            // Keeps an image taller than the view, drawn at a negative offset, inside the view's
            // bounds.
            canvas.clipRect(0, 0, width, height)
            super.onDraw(canvas)
            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The bitmap is unchanged, so only the matrix needs recomputing for the new width.
        updateImageMatrix()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        updateThumbnail()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateThumbnail()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        updateThumbnail()
    }
}
