/*
 * Measures itself with SizeCalculator, using the size offered by the parent, the content size and
 * the current scaling mode. Content is center-cropped by default.
 */
package com.sollazo.ad.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.ad.overlay.SizeCalculator

/**
 * An image view with content-aware sizing based on ScalingMode.
 */
internal class ResizableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /**
     * These are the content dimensions passed to SizeCalculator. They start at zero until a caller
     * sets them, and setting them does not request a new layout.
     */
    var videoWidth = 0
    var videoHeight = 0
    private var resizeMode: ScalingMode = ScalingMode.ZOOM

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val (width, height) = SizeCalculator.calculateSize(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec),
            videoWidth,
            videoHeight,
            resizeMode
        )
        setMeasuredDimension(width, height)
    }

    /**
     * requestLayout makes onMeasure run again with the new mode.
     */
    fun setResizeMode(mode: ScalingMode) {
        resizeMode = mode
        requestLayout()
    }
}
