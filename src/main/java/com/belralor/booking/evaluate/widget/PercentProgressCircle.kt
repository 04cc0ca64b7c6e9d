/*
 * Draws a circular gauge: a shadowed background arc, major tick lines with labels on every other
 * one, small dots between them, and a gradient progress arc ending in a filled dot. init reads
 * attributes, then initPaints copies sizes and colors into four paints. onSizeChanged sets the
 * radius and arc rectangle, attaches the gradient shader and precomputes every tick, label, dot
 * and end-point position, so onDraw only walks cached lists. setProgress redoes just the sweep and
 * end point.
 */
package com.belralor.booking.evaluate.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.belralor.booking.R
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class PercentProgressCircle @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var center = PointF()

    /**
     * 圆的半径，取宽高中较小值的一半
     */
    var radius = 0f

    /**
     * 过渡弧（次要进度条）颜色
     */
    var secondProgressColor = Color.WHITE

    /**
     * 刻度格子里画刻度用的
     */
    var paddingInCircle = dpToPx(1)

    lateinit var degreePaint: Paint
    lateinit var secondProgressPaint: Paint
    lateinit var progressPaint: Paint
    /**
     * Degrees as used by drawArc and polarPoint: 0 points along +x and angles grow clockwise on
     * screen, so the defaults span 65° to 295°.
     */
    var startAngle = 65f
    var sweepAngle = 230f

    /**
     * 大刻度线和刻度数字的颜色
     */
    var degreeColor = Color.parseColor("#FF7700")

    /**
     * 进度条的粗细
     */
    var progressWidth = dpToPx(8)

    /**
     * 可绘制区域内缩
     */
    var rectInset = 0f
    lateinit var rectF: RectF
    val gradientColors = intArrayOf(Color.parseColor("#F2FC3A"), Color.parseColor("#8FEB37"), Color.parseColor("#FFAD64"), Color.parseColor("#FF7700"))
    /**
     * SweepGradient stops are fractions of a full turn from 0°, so these fall near 61°, 94°, 133°
     * and 180°; beyond 180° the last color fills the rest of the arc.
     */
    val gradientPositions = floatArrayOf(0.17f, 0.26f, 0.37f, 0.5f)

    private var progress = 100
    private var minProgress = 50
    private var maxProgress = 100
    lateinit var endPointPaint: Paint
    var endPoint = PointF()
    var progressSweep = 0f
    var endPointColor = Color.WHITE

    private fun recalculate() {
        getDegreeData()
        updateEndPoint()
    }

    private fun updateEndPoint() {
        // With the defaults and progress 75: 230 × (75 − 50) / (100 − 50) = 115°. The end point's
        // radius equals the arc rectangle's half-size, radius − rectInset, so the dot sits on the
        // progress stroke's center line.
        progressSweep = sweepAngle * (progress - minProgress) / (maxProgress - minProgress)
        endPoint = polarPoint(startAngle.toDouble() + progressSweep, radius - strokeWidth / 2 - shadowRadius)
    }

    /**
     * Must run before onSizeChanged, which sets progressPaint's shader, and before getDegreeData,
     * which reads degreePaint's font metrics. Values are copied at this moment, so later changes
     * to fields such as strokeWidth or shadowColor do not reach secondProgressPaint.
     */
    private fun initPaints() {
        secondProgressPaint = Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@PercentProgressCircle.strokeWidth
            setShadowLayer(shadowRadius, 0f, 0f, this@PercentProgressCircle.shadowColor)
            color = this@PercentProgressCircle.secondProgressColor
        }

        degreePaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@PercentProgressCircle.degreeStrokeWidth
            textSize = this@PercentProgressCircle.textSize
            textAlign = Paint.Align.CENTER
        }

        progressPaint = Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = progressWidth
        }

        endPointPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = this@PercentProgressCircle.endPointColor
        }
    }

    var majorTickStarts = ArrayList<PointF>()
    var majorTickEnds = ArrayList<PointF>()
    var labels = ArrayList<String>()
    var labelPositions = ArrayList<PointF>()
    var dotPositions = ArrayList<PointF>()

    private fun getDegreeData() {
        majorTickStarts.clear()
        majorTickEnds.clear()
        labels.clear()
        labelPositions.clear()
        dotPositions.clear()
        // Just inside the background arc's inner edge (its center line minus half the stroke),
        // less paddingInCircle; ticks and dots are measured inward from here.
        val innerRadius = radius - strokeWidth - shadowRadius - paddingInCircle
        // With 4 sections of 10, i runs 0..40 inclusive: 41 positions, 230 / 40 = 5.75° apart.
        for (i in 0..sectionCount*subTickCount) {
            val angle = startAngle.toDouble() + sweepAngle / (sectionCount * subTickCount) * i
            // With the defaults, major ticks fall at i = 0, 10, 20, 30, 40; the other 36 positions
            // become dots.
            if(i%subTickCount == 0) {
                // major ticks
                majorTickStarts.add(polarPoint(angle, innerRadius))
                majorTickEnds.add(polarPoint(angle, innerRadius-majorTickLength))

                // Labels go on even sections only, i = 0, 20, 40; each value is truncated to Int,
                // e.g. i = 20 gives 50 + 50 / 40 × 20 = 75.
                if((i/subTickCount)%2 == 0) {
                    // 有的大刻度没有刻度数，有的大刻度有刻度数
                    labels.add((minProgress + (maxProgress-minProgress)*1.0f/sectionCount/subTickCount*i).toInt().toString())

                    val labelPoint = polarPoint(angle, innerRadius-majorTickLength-dpToPx(8))
                    labelPoint.x = labelPoint.x
                    // Adding (|ascent| − descent) / 2 turns the point into a baseline that
                    // vertically centers the text on it, using the textSize set in initPaints.
                    labelPoint.y = labelPoint.y + (abs(degreePaint.ascent()) - degreePaint.descent()) / 2
                    labelPositions.add(labelPoint)
                }
            } else {
                dotPositions.add(polarPoint(angle, innerRadius-dotSize/2))
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // 刻度外面的弧
        canvas?.drawArc(rectF, startAngle, sweepAngle, false, secondProgressPaint)

        // 绘制大刻度
        degreePaint.strokeWidth = degreeStrokeWidth
        degreePaint.color = degreeColor
        majorTickStarts.forEachIndexed { index, pointF ->
            canvas?.drawLine(pointF.x, pointF.y, majorTickEnds[index].x, majorTickEnds[index].y, degreePaint)
        }
        // 绘制刻度上的数字
        degreePaint.isFakeBoldText = true
        degreePaint.color = degreeColor
        labelPositions.forEachIndexed { index, pointF ->
            canvas?.drawText(labels[index], pointF.x, pointF.y, degreePaint)
        }
        // 绘制的小圆点
        degreePaint.strokeWidth = dotSize*2
        // degreePaint is shared by ticks, labels and dots, so width and color are set again before
        // each group; isFakeBoldText, turned on for the labels, stays on afterwards.
        degreePaint.color = minorColor
        dotPositions.forEach { pointF ->
            canvas?.drawCircle(pointF.x, pointF.y, dotSize/2, degreePaint)
        }

        // At or below minProgress the sweep is zero or negative, so neither the progress arc nor
        // its end dot is drawn.
        if(progress > minProgress) {
            // 绘制进度弧线
            canvas?.drawArc(rectF, startAngle, progressSweep, false, progressPaint)

            // 绘制进度条尖端白色的圆点
            canvas?.drawCircle(
                endPoint.x,
                endPoint.y,
                progressWidth / 2 - dpToPx(1),
                endPointPaint
            )
        }
    }

    var viewWidth = 0
    var viewHeight = 0

    /**
     * 过渡弧加阴影后，一部分会在可绘制区以外，要用这个值让弧部分的阴影完整展示。
     */
    var shadowRadius = dpToPx(8)
    var shadowColor = Color.parseColor("#F1D1D1")

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Half the smaller side, with the center at (radius, radius): a 300 × 200 view gives
        // radius 100 and center (100, 100), so the gauge sits in the top-left square.
        radius = if (width > height) height / 2f else width / 2f
        viewHeight = height
        viewWidth = width
        center.y = radius
        center.x = radius
        // Keeps the background arc's stroke and its shadow inside the 2·radius square.
        rectInset = strokeWidth / 2 + shadowRadius
        rectF = RectF(rectInset, rectInset, radius * 2 - rectInset, radius * 2 - rectInset)

        val shader = SweepGradient(center.x, center.y, gradientColors, gradientPositions)
        progressPaint.shader = shader

        recalculate()
    }

    /**
     * The scale caches do not depend on progress, so only the sweep and end point are recomputed.
     * Before the first layout radius is still 0; recalculate in onSizeChanged redoes the end
     * point.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        updateEndPoint()
        invalidate()
    }

    /**
     * 获得圆弧上的点
     */
    private fun polarPoint(angle: Double, r: Float) : PointF {
        val point = PointF()
        point.x = center.x + (r * cos(Math.toRadians(angle).toFloat()))
        point.y = center.y + (r * sin(Math.toRadians(angle).toFloat()))
        return point
    }

    /**
     * 过渡弧的粗细
     */
    var strokeWidth = dpToPx(12)

    /**
     * 大刻度的分段数，以及每段内的小刻度数
     */
    var sectionCount = 4
    var subTickCount = 10

    /**
     * 刻度线的粗细
     */
    var degreeStrokeWidth = dpToPx(1)

    /**
     * 大刻度线的长度
     */
    var majorTickLength = dpToPx(2)

    /**
     * 小刻度圆点的颜色
     */
    var minorColor = Color.parseColor("#8D99A5")

    /**
     * 小刻度的大小
     */
    var dotSize = dpToPx(1)

    var textSize = spToPx(10)

    init {
        val array = context?.obtainStyledAttributes(
            attrs, R.styleable.PercentProgressCircle
        )
        if (array != null) {
            // Each attribute falls back to the default given in its call; with no context the
            // field initializers stay in effect.
            startAngle = array.getFloat(17, 65f)
            sweepAngle = array.getFloat(18, 230f)
            minProgress = array.getInt(10, 50)
            maxProgress = array.getInt(9, 100)
            sectionCount = array.getInt(0, 4)
            subTickCount = array.getInt(16, 10)
            strokeWidth = array.getDimension(15, dpToPx(12))
            secondProgressColor = array.getColor(12, Color.WHITE)
            shadowColor = array.getColor(13, Color.parseColor("#F1D1D1"))
            shadowRadius = array.getDimension(14, dpToPx(8))
            degreeStrokeWidth = array.getDimension(4, dpToPx(1))
            dotSize = array.getDimension(6, dpToPx(1))
            paddingInCircle = array.getDimension(3, dpToPx(2))
            majorTickLength = array.getDimension(2, dpToPx(2))
            minorColor = array.getColor(5, Color.parseColor("#8D99A5"))
            textSize = array.getDimension(7, spToPx(10))
            degreeColor = array.getColor(1, Color.parseColor("#FF7700"))
            progressWidth = array.getFloat(11, dpToPx(8))
        }
        initPaints()
    }

    // 一些计算。
    // 缺省量单位为dp，由于有些地方需要传px的值，这里给一些换算的方法
    ///////////////////////////////////////////////////////////////////////////
    // dp sp 换算
    ///////////////////////////////////////////////////////////////////////////
    private fun spToPx(spVal: Int): Float {
        if (context == null) {
            return 0f
        }
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        // Adds 0.5 but keeps a Float: 10sp at scaledDensity 2 gives 20.5; with no context every
        // size is 0.
        return spVal * scaledDensity + 0.5f
    }

    private fun dpToPx(dpVal: Int): Float {
        if (context == null) {
            return 0f
        }
        val density = context.resources.displayMetrics.density
        return dpVal * density + 0.5f
    }

}
