/*
 * Draws the text with a horizontal shimmer by putting a shader on the view's own paint and moving
 * it on each redraw. startAnimation installs the grey gradient and starts a main-looper loop that
 * invalidates every duration milliseconds, and onDraw shifts the gradient's local matrix. The
 * paint and matrix are set only once onSizeChanged sees a positive width, so a gradient chosen
 * before layout is applied there. stopAnimation and detaching end the loop, and reattaching
 * resumes it while a gradient stays active.
 */
package com.belralor.booking.passenger.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class LinearGradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Gradient offset in pixels, kept across stop and start.
     */
    private var translateX = 0f

    /** 文字控件宽度 */
    private var viewWidth = 0f

    /** 矩阵对象 */
    private var gradientMatrix: Matrix? = null

    /** 画笔 */
    private var paint: Paint? = null

    /** 默认渐变时长 */
    private var duration = 150L

    // 动画开关
    private val animationEnabled: Boolean = true

    //当前使用的渐变
    private var activeGradient: LinearGradient? = null

    /**
     * The colour stops span x 0 to 100 in local space, so the light middle stop sits at 50 before
     * translation, and CLAMP keeps the dark edge colour beyond that span.
     */
    private val gradientGrey = LinearGradient(
        // 渐变起点、终点坐标
        0f, 0f, 100f, 0f,
        // 绘制颜色数组
        intArrayOf(Color.parseColor("#FF4D535A"), Color.parseColor("#FFCED5DC"), Color.parseColor("#FF4D535A")),
        // 对应颜色的相对位置, 取值0~1
        floatArrayOf(0.0f, 0.5f, 1f),
        // 渐变的平铺模式
        Shader.TileMode.CLAMP
    )

    private val gradientTransparent = LinearGradient(
        // 渐变起点、终点坐标
        0f, 0f, 100f, 0f,
        // 绘制颜色数组
        intArrayOf(
            Color.parseColor("#00000000"), Color.parseColor("#00000000"), Color.parseColor("#00000000")
        ),
        // 对应颜色的相对位置, 0~1
        floatArrayOf(0.0f, 0.5f, 1f),
        // 渐变的平铺模式
        Shader.TileMode.CLAMP
    )

    /**
     * 刷新动画handler
     */
    private val handler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Each message 0 invalidates and then re-queues itself, so the loop runs until stopAnimation
     * or detaching removes message 0.
     */
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                postInvalidate()
                sendEmptyMessageDelayed(0, duration)
            }
        }
    }


    /**
     * Removing queued messages first keeps repeated calls from running two loops at once.
     */
    fun startAnimation(duration: Long) {
        this.duration = duration
        activeGradient = gradientGrey
        paint?.shader = activeGradient
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, this.duration)
    }

    fun stopAnimation() {
        handler.removeMessages(0)
        activeGradient = null
        paint?.shader = null
        postInvalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (activeGradient != null) {
            handler.removeMessages(0)
            handler.sendEmptyMessageDelayed(0, duration)
        }
    }

    /**
     * activeGradient is left set, so onAttachedToWindow can restart the loop.
     */
    override fun onDetachedFromWindow() {
        handler.removeMessages(0)
        super.onDetachedFromWindow()
    }

    /**
     * With a viewWidth of 300, each frame adds 30, and once the offset passes 600 (at 630) it
     * jumps to -300, so the band re-enters from the left.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (animationEnabled && gradientMatrix != null) {
            translateX += viewWidth / 10
            if (translateX > 2 * viewWidth) {
                translateX = -viewWidth
            }
            gradientMatrix?.setTranslate(translateX, 0f)
            activeGradient?.setLocalMatrix(gradientMatrix)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first positive width is captured, and later size changes keep it.
        if (viewWidth == 0f) {
            viewWidth = measuredWidth.toFloat()
            if (viewWidth > 0f) {
                paint = getPaint()
                paint?.shader = activeGradient
                gradientMatrix = Matrix()
            }
        }
    }
}
