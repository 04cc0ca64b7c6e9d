/*
 * Moves a floating view, and shrinks it if needed, so that it stays inside the part of its window
 * not covered by system bars, the display cutout or other obscured regions. fit registers a
 * one-shot global layout listener on the host, which calls fitOnce after the next layout pass.
 * fitOnce reads the parent's vertical span in window coordinates and gets the top and bottom
 * amounts to avoid from barInsets. It then builds a visible band from these and shifts the view by
 * translationY according to the anchor, clamping the layout params' height and width. If sizes or
 * insets are not ready yet, the listener re-registers itself with a higher attempt count.
 */
package com.sollazo.ad.utils

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import kotlin.math.max
import kotlin.math.min

/**
 * 悬浮 View 安全区规避。
 *
 * 根据系统栏 / 刘海的 insets 与窗口可视区，计算父容器在窗口内的可视范围，
 * 再按锚点方向把 View 位移到可视区内，必要时收窄宽高。
 *
 * - [fit] 挂 OnGlobalLayoutListener，在下一次 layout 时执行；取不到现场值（尺寸为 0、
 *   insets 为 null）则等下一次 layout 重来，[MAX_ATTEMPTS] 轮后放弃，本次不规避。
 */
object SafeAreaHelper {

    private const val TAG = "ATFO_SafeAreaHelper"

    /** 取不到现场值时最多尝试的轮数（每轮等下一次 layout）。 */
    private const val MAX_ATTEMPTS = 5

    /**
     * 对 [view] 做安全区规避，在 [host] 下一次 layout 时执行。
     *
     * [anchor] 决定位移方向：`top_left` / `top_right` 让父容器顶边对齐可视区顶边，
     * `bottom_left` / `bottom_right` 让父容器底边对齐可视区底边，其余（含 null）把 View 顶边压到可视区顶边以下。
     *
     * @param anchor 锚点字符串，可为 null
     * @param scrollable 为 true 时，父容器超出可视区即不做规避
     */
    fun fit(
        view: View?,
        host: View,
        anchor: String? = null,
        scrollable: Boolean = false
    ) {
        if (view == null) return
        // The attempt count starts at 1, so fitOnce runs on at most MAX_ATTEMPTS layout passes.
        addFitListener(view, host, anchor, scrollable, 1)
    }

    /**
     * 挂一次性 OnGlobalLayoutListener，下一次 layout 时执行 [fitOnce]。
     * [attempt] 从 1 起；第 [MAX_ATTEMPTS] 轮仍取不到现场值即放弃。
     */
    private fun addFitListener(
        view: View,
        host: View,
        anchor: String?,
        scrollable: Boolean,
        attempt: Int
    ) {
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val observer = host.viewTreeObserver
                // The listener removes itself before doing any work, so each registration runs
                // exactly once; a retry always adds a new listener.
                if (observer.isAlive) observer.removeOnGlobalLayoutListener(this)
                // fitOnce 返回 false 表示现场值尚未就绪
                if (fitOnce(view, anchor, scrollable)) return
                if (attempt >= MAX_ATTEMPTS) {
                    if (LogUtils.isDebug()) {
                        LogUtils.d(TAG, "${logOwner(view)} 第 $attempt 轮仍取不到现场值，放弃规避")
                    }
                    return
                }
                if (LogUtils.isDebug()) {
                    LogUtils.d(TAG, "${logOwner(view)} 第 $attempt 轮取不到现场值，等下一次 layout 重来")
                }
                // If fitOnce returns false, a fresh listener is chained here for the following
                // layout pass.
                addFitListener(view, host, anchor, scrollable, attempt + 1)
            }
        }
        host.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * 读取 [view] 所在窗口顶 / 底需要避让的像素。
     *
     * 返回系统栏 / 刘海 inset 与窗口可视区遮挡量两者中的较大值。
     */
    private fun barInsets(view: View): Pair<Int, Int> {
        val rootView = view.rootView
        val insets = view.rootWindowInsets
        val topInset: Int
        val bottomInset: Int
        // On API 30 and later, the insets of the system bars and the display cutout are combined
        // into one value. Older releases fall back to the deprecated system window insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val systemBars = insets?.getInsets(
                WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
            )
            topInset = systemBars?.top ?: 0
            bottomInset = systemBars?.bottom ?: 0
        } else {
            @Suppress("DEPRECATION")
            topInset = insets?.systemWindowInsetTop ?: 0
            @Suppress("DEPRECATION")
            bottomInset = insets?.systemWindowInsetBottom ?: 0
        }

        val location = IntArray(2)
        rootView.getLocationOnScreen(location)

        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)

        val rootTop = location[1]
        val rootBottom = rootTop + rootView.height
        // For example, a root at screen y 0 with height 2000 and a visible frame from 80 to 1900
        // gives 80 at the top and 100 at the bottom. Negative differences are floored at 0.
        val visibleTop = max(r.top - rootTop, 0)
        val visibleBottom = max(rootBottom - r.bottom, 0)

        return max(topInset, visibleTop) to max(bottomInset, visibleBottom)
    }

    /**
     * 执行一次规避；返回 false 表示尺寸或 insets 尚未就绪，需等下一次 layout 重试。
     */
    private fun fitOnce(view: View, anchor: String?, scrollable: Boolean): Boolean {
        // Returning true here ends the attempts, so a view without a ViewGroup parent is never
        // retried.
        val parentView = view.parent as? ViewGroup ?: return true // 无父容器，直接放过
        val rootHeight = view.rootView.height
        val parentGlobalHeight = parentView.height
        if (parentGlobalHeight <= 0 || rootHeight <= 0 || view.height <= 0) return false // layout 尚未完成，尺寸无效
        if (view.rootWindowInsets == null) return false

        // 父容器在窗口中的纵向区间
        val parentWindowLoc = IntArray(2)
        parentView.getLocationInWindow(parentWindowLoc)
        val parentTop = parentWindowLoc[1]
        val parentBottom = parentTop + parentGlobalHeight

        val bars = barInsets(view)
        // Continuing the example, a parent spanning 0 to 2000 gives topMargin max(0, 80) = 80 and
        // bottomMargin min(2000, 2000 − 100) = 1900.
        val topMargin = max(parentTop, bars.first)
        val bottomMargin = min(parentBottom, rootHeight - bars.second)
        // 可滚动窗内容溢出时越界是预期的，不当异常
        if (scrollable && (parentTop < topMargin || parentBottom > bottomMargin)) return true
        // 可视区为空时不移动
        if (bottomMargin <= topMargin) return true
        val top = IntArray(2)
        view.getLocationInWindow(top)
        val viewTopGlobal = top[1]
        val viewBottomGlobal = viewTopGlobal + view.height
        // 按锚点算出的纵向位移：
        //  - bottom_left / bottom_right → 父容器底边对齐可视区底边
        //  - top_left / top_right → 父容器顶边对齐可视区顶边
        //  - 其它 anchor（含 null）→ View 顶边越过可视区顶边时向下压回，否则不动
        val delta = when (anchor) {
            "bottom_left", "bottom_right" ->
                bottomMargin - parentBottom

            "top_left", "top_right" ->
                topMargin - parentTop

            else ->
                max(topMargin - viewTopGlobal, 0)
        }

        // For example, with no anchor and the view's top at 30 while topMargin is 80, delta is 50
        // and the new top is 80. A top of 120 gives a delta of 0.
        val finalViewTop = viewTopGlobal + delta
        // The shifted bottom is cut at the band's lower edge, so availableHeight only counts the
        // part of the view that lies inside the band.
        val finalViewBottom = min(viewBottomGlobal + delta, bottomMargin)

        // 位移后 View 在可视区内的可用高度（不小于 0）
        val availableHeight = max(finalViewBottom - max(finalViewTop, topMargin), 0)

        // 宽度上限：父容器宽度减去锚点一侧的外边距
        val lp = view.layoutParams ?: return true
        // Only the two left anchors use leftMargin. Every other anchor, including null, uses
        // rightMargin.
        val marginHorizontal = if (anchor == "top_left" || anchor == "bottom_left") {
            (lp as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        } else {
            (lp as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        }
        val marginHorizontalValid = max(marginHorizontal, 0)
        val targetWidth = max(parentView.width - marginHorizontalValid, 0)

        // MATCH_PARENT and WRAP_CONTENT are negative, and availableHeight is at least 0, so these
        // values are never clamped. Only fixed pixel sizes can be reduced.
        val needClampHeight = lp.height > availableHeight
        val needClampWidth = lp.width > targetWidth
        if (delta == 0 && !needClampHeight && !needClampWidth) return true

        // The delta is added to the current translation rather than replacing it. This works
        // because getLocationInWindow already includes the current translation when the delta is
        // measured.
        if (delta != 0) view.translationY += delta.toFloat()
        if (needClampHeight) lp.height = availableHeight
        if (needClampWidth) lp.width = targetWidth
        // Setting the layoutParams again makes the view request a new layout, so the clamped size
        // takes effect.
        if (needClampHeight || needClampWidth) view.layoutParams = lp

        if (LogUtils.isDebug()) {
            LogUtils.d(
                TAG,
                "${logOwner(view)} 规避: anchor=$anchor 可视区=[$topMargin, $bottomMargin] " +
                        "避让 顶=${bars.first} 底=${bars.second} " +
                        "位移=$delta 顶边=$viewTopGlobal→${if (delta != 0) finalViewTop else viewTopGlobal} " +
                        "尺寸=[${view.width}x${view.height}]→[${if (needClampWidth) targetWidth else view.width}x" +
                        "${if (needClampHeight) availableHeight else view.height}]"
            )
        }
        return true
    }

    /** View 标识，仅用于 log 区分调用方。 */
    private fun logOwner(view: View): String =
        "${view.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(view))}"
}
