/*
 * Custom view that draws a row of rounded rectangles and fills the one at the current position
 * with the selected colour. Sizes and colours are read from styled attributes once, at
 * construction. setCount triggers a new layout because the measured size depends on the count,
 * while setCurrentPosition only redraws. With zero or one item it keeps the default measurement
 * and draws nothing.
 */
package com.belralor.booking.newdriverhome.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.belralor.booking.R

class CircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var count = 0
    private var currentPosition = 0
    private val paint = Paint()
    private var selectedColor = Color.parseColor("#FE5101")
    private var unselectedColor = Color.parseColor("#331C1F21")
    private var radius = 0f
    private var itemWidth = 0f
    private var itemHeight = 0f
    private var spacing = 0f // 点之间的间距

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CircleIndicator)
            // Attributes are read by index. When one is absent, its fallback is a raw pixel value,
            // not dp, so it does not scale with screen density.
            radius = typedArray.getDimension(2, 2.0f)
            itemWidth = typedArray.getDimension(5, 8.0f)
            itemHeight = typedArray.getDimension(1, 3.0f)
            spacing = typedArray.getDimension(0, 3.0f)
            selectedColor = typedArray.getColor(3, Color.parseColor("#FE5101"))
            unselectedColor = typedArray.getColor(4, Color.parseColor("#331C1F21"))
            typedArray.recycle()
        }
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A single item is not drawn, matching onMeasure, which also skips its own sizing in this
        // case.
        if (count <= 1) {
            return
        }
        var currentLeft = 0f
        for (i in 0 until count) {
            paint.color = if (currentPosition == i) selectedColor else unselectedColor
            if (canvas != null) {
                canvas.drawRoundRect(
                    currentLeft,
                    0f,
                    currentLeft + itemWidth,
                    itemHeight,
                    radius,
                    radius,
                    paint
                )
            }
            // Each item starts itemWidth plus spacing after the previous one; with width 8 and
            // spacing 3 the left edges are 0, 11 and 22.
            currentLeft += itemWidth + spacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (count <= 1) {
            return
        }
        // Width is the items plus the gaps between them: for example, 3 items of 8 px with 3 px
        // spacing give 24 + 6 = 30. The parent's measure specs are ignored, and fractions are
        // truncated.
        val measuredWidth = ((count * itemWidth) + ((count - 1) * spacing)).toInt()
        val measuredHeight = itemHeight.toInt()
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    fun setCount(count: Int) {
        this.count = count
        requestLayout()
    }

    /**
     * A position outside 0 until count leaves every item in the unselected colour.
     */
    fun setCurrentPosition(position: Int) {
        this.currentPosition = position
        invalidate()
    }
}
