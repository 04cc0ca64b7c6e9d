/*
 * Draws a rounded speech bubble with a single arrow behind a horizontal row made of a left icon,
 * main text, action text and right icon. The bubble can also be shown in a PopupWindow next to an
 * anchor view. arrowDirection controls both sides of the layout: updatePadding adds arrowHeight on
 * the arrow side, and drawBubble shrinks the body rectangle by the same amount on that side so the
 * arrow fits. showAt picks the arrow direction opposite the requested position, measures the view,
 * works out the drop-down offsets and replaces any popup it showed before.
 */
package com.belralor.booking.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * 气泡提示视图
 * 用于显示一个带箭头的气泡提示信息
 */
class BubbleTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 箭头方向
    enum class ArrowDirection {
        TOP,     // 箭头朝上
        BOTTOM,  // 箭头朝下
        LEFT,    // 箭头朝左
        RIGHT    // 箭头朝右
    }

    // 配置属性
    var arrowDirection: ArrowDirection = ArrowDirection.TOP
        set(value) {
            // Padding is recomputed here so the content moves away from the new arrow side before
            // the next layout.
            field = value
            updatePadding()
            invalidate()
        }

    // 箭头在气泡主体所在边上的位置比例（0~1）
    var arrowOffset: Float = 0.2f
        set(value) {
            // Values outside the range are clamped, so 1.5 becomes 1 and the arrow sits at the far
            // end of its edge.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    /**
     * Setters do not run for property initializers, so the init block copies this value into
     * fillPaint itself.
     */
    var bubbleColor: Int = Color.parseColor("#FFF5F3")
        set(value) {
            field = value
            fillPaint.color = value
            invalidate()
        }

    var borderColor: Int = Color.parseColor("#FFDBCF")
        set(value) {
            field = value
            strokePaint.color = value
            invalidate()
        }

    /**
     * Read at draw time to inset the bubble body by half the stroke, so the outline is not cut off
     * at the view edges.
     */
    var borderWidth: Float = dpToPx(1f)

    var cornerRadius: Float = dpToPx(8f)

    /**
     * Width of the arrow's base, measured along the edge it sits on.
     */
    var arrowWidth: Float = dpToPx(12f)

    /**
     * How far the arrow sticks out from the body; updatePadding also adds it as extra padding on
     * the arrow side.
     */
    var arrowHeight: Float = dpToPx(6f)

    // 画笔
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    // 内容视图
    private val contentLayout = LinearLayout(context)
    private val leftIcon = ImageView(context)
    private val textView = TextView(context)
    private val spacer = android.view.View(context)
    private val actionTextView = TextView(context)
    private val rightIcon = ImageView(context)

    init {
        // FrameLayout skips onDraw by default, and the bubble is painted only in onDraw.
        setWillNotDraw(false)

        // 初始化画笔
        fillPaint.apply {
            // The paints are declared after the colour properties, so their colours are set here
            // and not by the setters.
            style = Paint.Style.FILL
            color = bubbleColor
        }

        strokePaint.apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderWidth
        }

        // 初始化布局
        initLayout()

        // 设置默认padding
        updatePadding()
    }

    private fun initLayout() {
        contentLayout.apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        // 内容布局参数
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // contentLayout is the only direct child, and the padding from updatePadding positions it
        // inside the bubble.
        addView(contentLayout, params)

        // 左侧图标
        val iconSize = dpToPx(16f).toInt()
        val leftIconParams = LinearLayout.LayoutParams(iconSize, iconSize)
        // The margin applies only when the icon is visible, because a GONE child adds no space.
        leftIconParams.rightMargin = dpToPx(6f).toInt()
        leftIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        contentLayout.addView(leftIcon, leftIconParams)

        // 文本区域
        textView.apply {
            textSize = 12f
            setTextColor(Color.parseColor("#FF5E36"))
            text = ""
            typeface = Typeface.DEFAULT_BOLD
        }
        contentLayout.addView(textView)

        // 可点击的操作文字
        actionTextView.apply {
            textSize = 12f
            setTextColor(Color.parseColor("#FF5E36"))
            text = ""
        }
        contentLayout.addView(actionTextView)

        // 右侧图标放到最右
        val rIconSize = dpToPx(10f).toInt()
        val rightIconParams = LinearLayout.LayoutParams(rIconSize, rIconSize)
        rightIconParams.leftMargin = dpToPx(4f).toInt()
        rightIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        contentLayout.addView(rightIcon, rightIconParams)
    }

    /**
     * 设置内容：
     * iconResId 左侧图标（资源不为0则显示，否则隐藏）
     * iconResIdR 右侧图标（资源不为0则显示，否则隐藏）
     * text 主文本
     * actionText 操作文字
     * textColor 主文本与操作文字的颜色
     * actionClickListener 主文本、操作文字与右侧图标的点击监听
     */
    @JvmOverloads
    fun setContent(iconResId: Int?, iconResIdR: Int?, text: String, actionText: String, textColor: Int = Color.parseColor("#FF5E36"), actionClickListener: OnClickListener? = null) {
        // A null or 0 resource hides the icon completely, so it takes up no room in the row.
        if (iconResId == null || iconResId == 0) {
            leftIcon.visibility = GONE
        } else {
            leftIcon.setImageResource(iconResId)
            leftIcon.visibility = VISIBLE
        }
        if (iconResIdR == null || iconResIdR == 0) {
            rightIcon.visibility = GONE
        } else {
            rightIcon.setImageResource(iconResIdR)
            rightIcon.visibility = VISIBLE
        }
        textView.text = text
        textView.setTextColor(textColor)
        actionTextView.text = actionText
        actionTextView.setTextColor(textColor)
        // Listeners are only set, never cleared: passing null leaves any listener from an earlier
        // call in place.
        actionClickListener?.let {
            textView.setOnClickListener(it)
            actionTextView.setOnClickListener(it)
            rightIcon.setOnClickListener(it)
        }
    }

    /**
     * 根据箭头方向调整内边距，为箭头留出空间
     */
    private fun updatePadding() {
        // With density 2, base is 16 and left/right are 20; a TOP arrow with arrowHeight 12 px
        // makes the top padding 28.
        val base = dpToPx(8f).toInt()
        var left = base + dpToPx(2f).toInt()
        var top = base
        var right = base + dpToPx(2f).toInt()
        var bottom = base

        when (arrowDirection) {
            ArrowDirection.TOP -> top += arrowHeight.toInt()
            ArrowDirection.BOTTOM -> bottom += arrowHeight.toInt()
            ArrowDirection.LEFT -> left += arrowHeight.toInt()
            ArrowDirection.RIGHT -> right += arrowHeight.toInt()
        }

        setPadding(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        // View.draw calls onDraw before it draws the children, so the bubble ends up behind the
        // text and icons.
        super.onDraw(canvas)

        drawBubble(canvas)
    }

    private fun drawBubble(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // A stroke is centred on the path, so insetting by half its width keeps the whole line
        // inside the view.
        val half = borderWidth / 2

        // 气泡主体区域（避开箭头）
        val rect = RectF()
        when (arrowDirection) {
            // Example: width 200, height 60, arrowHeight 12, half 1 gives a body from (1,13) to
            // (199,59), leaving the top strip for the arrow.
            ArrowDirection.TOP -> rect.set(half, arrowHeight + half, w - half, h - half)
            ArrowDirection.BOTTOM -> rect.set(half, half, w - half, h - arrowHeight - half)
            ArrowDirection.LEFT -> rect.set(arrowHeight + half, half, w - half, h - half)
            ArrowDirection.RIGHT -> rect.set(half, half, w - arrowHeight - half, h - half)
        }

        // 构建路径
        path.reset()

        // 从左上角开始
        val r = cornerRadius
        // The path runs clockwise from the end of the top-left corner curve, and each edge adds
        // its arrow only when arrowDirection matches.
        path.moveTo(rect.left + r, rect.top)

        // 顶部边及箭头
        if (arrowDirection == ArrowDirection.TOP) {
            // Example: body from x=1 to x=199 with offset 0.5 puts the tip at x=100, and the base
            // runs from arrowWidth/2 to the left of it to arrowWidth/2 to the right.
            val arrowX = rect.left + rect.width() * arrowOffset
            path.lineTo(arrowX - arrowWidth / 2, rect.top)
            path.lineTo(arrowX, rect.top - arrowHeight)
            path.lineTo(arrowX + arrowWidth / 2, rect.top)
        }

        // 右上角
        path.lineTo(rect.right - r, rect.top)
        // The true corner is the control point, so the curve rounds the corner with radius r.
        path.quadTo(rect.right, rect.top, rect.right, rect.top + r)

        // 右侧边及箭头
        if (arrowDirection == ArrowDirection.RIGHT) {
            val arrowY = rect.top + rect.height() * arrowOffset
            path.lineTo(rect.right, arrowY - arrowWidth / 2)
            path.lineTo(rect.right + arrowHeight, arrowY)
            path.lineTo(rect.right, arrowY + arrowWidth / 2)
        }

        // 右下角
        path.lineTo(rect.right, rect.bottom - r)
        path.quadTo(rect.right, rect.bottom, rect.right - r, rect.bottom)

        // 底部边及箭头
        if (arrowDirection == ArrowDirection.BOTTOM) {
            val arrowX = rect.left + rect.width() * arrowOffset
            // The bottom edge is traced right to left, so the base points come in the reverse
            // order compared with the top arrow.
            path.lineTo(arrowX + arrowWidth / 2, rect.bottom)
            path.lineTo(arrowX, rect.bottom + arrowHeight)
            path.lineTo(arrowX - arrowWidth / 2, rect.bottom)
        }

        // 左下角
        path.lineTo(rect.left + r, rect.bottom)
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - r)

        // 左侧边及箭头
        if (arrowDirection == ArrowDirection.LEFT) {
            val arrowY = rect.top + rect.height() * arrowOffset
            path.lineTo(rect.left, arrowY + arrowWidth / 2)
            path.lineTo(rect.left - arrowHeight, arrowY)
            path.lineTo(rect.left, arrowY - arrowWidth / 2)
        }

        // 左上角
        path.lineTo(rect.left, rect.top + r)
        path.quadTo(rect.left, rect.top, rect.left + r, rect.top)

        // Closing the path joins the last corner curve back to the start point, which makes the
        // outline fillable.
        path.close()

        // 绘制填充
        canvas.drawPath(path, fillPaint)

        // 绘制边框
        canvas.drawPath(path, strokePaint)
    }

    /**
     * Describes where the bubble sits relative to the anchor; the arrow points the opposite way,
     * back at the anchor.
     */
    enum class BubblePosition {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * 使用 PopupWindow 展示该气泡
     * @param anchor 锚点视图
     * @param position 气泡相对锚点的位置
     * @param xOffsetExtra 自定义X偏移
     * @param yOffsetExtra 自定义Y偏移
     * @param arrowPosition 箭头在气泡主体区域中的比例位置（0~1）
     */
    @JvmOverloads
    fun showAt(
        anchor: android.view.View,
        position: BubblePosition = BubblePosition.BOTTOM,
        xOffsetExtra: Int = 0,
        yOffsetExtra: Int = 0,
        arrowPosition: Float = 0.5f
    ): PopupWindow {
        // 根据传入的 BubblePosition 设置箭头方向
        arrowDirection = when (position) {
            // A bubble below the anchor needs its arrow on top, pointing up at the anchor, and so
            // on for each side.
            BubblePosition.BOTTOM -> ArrowDirection.TOP
            BubblePosition.TOP -> ArrowDirection.BOTTOM
            BubblePosition.LEFT -> ArrowDirection.RIGHT
            BubblePosition.RIGHT -> ArrowDirection.LEFT
        }
        arrowOffset = arrowPosition
        // 测量气泡尺寸
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val bubbleW = measuredWidth
        val bubbleH = measuredHeight
        // These are the anchor's current sizes, so they are 0 if the anchor has not been laid out
        // yet.
        val anchorW = anchor.width
        val anchorH = anchor.height
        // 基础对齐
        var x = 0
        var y = 0
        when (position) {
            BubblePosition.BOTTOM -> {
                // showAsDropDown offsets start from the anchor's bottom-left corner; with anchorW
                // 100 and bubbleW 160, x is -30, which centres the bubble.
                x = (anchorW - bubbleW) / 2
                y = 0
            }
            BubblePosition.TOP -> {
                x = (anchorW - bubbleW) / 2
                // Moving up by the anchor's height plus the bubble's height puts the bubble's
                // bottom edge at the anchor's top.
                y = -(anchorH + bubbleH)
            }
            BubblePosition.LEFT -> {
                x = -bubbleW
                // Moving up by half of (anchorH + bubbleH) lines up the bubble's vertical centre
                // with the anchor's centre.
                y = -(anchorH + bubbleH) / 2
            }
            BubblePosition.RIGHT -> {
                x = anchorW
                y = -(anchorH + bubbleH) / 2
            }
        }
        x += xOffsetExtra
        y += yOffsetExtra
        // Only one popup is tracked, so the earlier one is closed before a new one is created.
        dismissPopup()
        val popup = PopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // The popup takes no focus and touches outside it do not close it, so it stays until
            // dismissPopup is called.
            isOutsideTouchable = false
            isFocusable = false
            // A transparent background means only the drawn bubble shape shows, not a rectangular
            // window.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        popup.showAsDropDown(anchor, x, y)
        this.popup = popup
        return popup
    }

    /**
     * Holds the popup from the latest showAt so dismissPopup can close it.
     */
    private var popup: PopupWindow? = null

    /**
     * 关闭气泡
     */
    fun dismissPopup() {
        popup?.let {
            if (it.isShowing) it.dismiss()
        }
        // Cleared even when nothing was showing, so calling this twice does nothing the second
        // time.
        popup = null
    }

    private fun dpToPx(dp: Float): Float {
        // Example: density 3 turns 8 dp into 24 px.
        return dp * context.resources.displayMetrics.density
    }
}
