package com.sollazo.ad.utils

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 悬浮按钮的系统栏自动规避工具
 *
 * 悬浮按钮放在屏幕顶端/底端时可能被系统栏盖住。本工具在
 * 布局完成后读取当前窗口的系统栏/显示切口高度：
 * — TOP ：若状态栏盖住按钮 top，推低至状态栏下沿
 * — BOTTOM：若按钮底边被导航栏盖住，把整条按钮上移
 *
 * 按钮必须是 ConstraintLayout 子节点，且设置了对应的 topToTop / bottomToBottom 约束，
 * 上下移都通过 ConstraintLayout.LayoutParams 的 margin 实现
 */
object SystemBarAvoider {

    private const val TAG = "ATFO_SystemBarAvoider"

    enum class Direction { TOP, BOTTOM }

    /**
     * 注册 ViewTreeObserver.OnGlobalLayout，在首次布局完成后按 direction 调整按钮位置
     *
     * TOP 用 rootWindowInsets 读状态栏高度，BOTTOM 读导航栏高度；
     * 调整用 ConstraintLayout.LayoutParams 的 margin，必须是 ConstraintLayout 子节点。
     *
     * @param button    悬浮按钮
     * @param host      监听 GlobalLayout 的 view
     * @param direction TOP / BOTTOM
     */
    fun avoid(button: View?, host: View, direction: Direction) {
        if (button == null) return
        // The check waits for a layout pass so window positions, heights and insets are populated.
        host.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 只执行一次：ViewTreeObserver 仍存活时移除监听
                val observer = host.viewTreeObserver
                // Remove the listener first so the layout requested by the margin change does not
                // run this callback again.
                if (observer.isAlive) {
                    observer.removeOnGlobalLayoutListener(this)
                }

                // 根据方向调整按钮位置
                when (direction) {
                    Direction.TOP -> shiftBelowStatusBarIfNeeded(button)
                    Direction.BOTTOM -> shiftAboveNavBarIfNeeded(button)
                }
            }
        })
    }

    /**
     * 如果按钮被状态栏盖住，将其下移到状态栏底部
     *
     * @param button 需要调整的按钮
     */
    private fun shiftBelowStatusBarIfNeeded(button: View) {
        val lp = button.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // 未设置顶部约束时不调整
        if (lp.topToTop == ConstraintLayout.LayoutParams.UNSET) return

        val barTop = statusBarInsetTop(button)
        // Zero means there is no status bar or no insets are available.
        if (barTop <= 0) return

        val location = IntArray(2)
        button.getLocationInWindow(location)
        // Window coordinates share the inset origin at the window top.
        val buttonTop = location[1]

        // 只在按钮被状态栏盖住时下推；按钮在状态栏下沿之下则不动
        val dy = barTop - buttonTop
        if (dy > 0) {
            // The shift is added to the existing margin, so each call that finds overlap shifts
            // the button further.
            lp.topMargin += dy
            button.layoutParams = lp
            LogUtils.d(TAG, "按钮状态栏规避: 下移${dy}px, 状态栏高度=${barTop}px, 按钮原top=${buttonTop}px")
        }
    }

    /**
     * 如果按钮被导航栏盖住，将其上移到导航栏上方
     *
     * @param button 需要调整的按钮
     */
    private fun shiftAboveNavBarIfNeeded(button: View) {
        val lp = button.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // 未设置底部约束时不调整
        if (lp.bottomToBottom == ConstraintLayout.LayoutParams.UNSET) return

        val barHeight = navBarInsetBottom(button)
        if (barHeight <= 0) return

        // The root view's height is taken as the window bottom.
        val parent = button.rootView
        val parentBottom = parent.height
        val location = IntArray(2)
        button.getLocationInWindow(location)
        val buttonBottom = location[1] + button.height
        // For example, a root of 2400 px, a bar of 120 px and a button bottom of 2350 px give a 70
        // px upward shift.
        val overlap = buttonBottom - (parentBottom - barHeight)
        if (overlap > 0) {
            lp.bottomMargin += overlap
            button.layoutParams = lp
            LogUtils.d(TAG, "按钮导航栏规避: 上移${overlap}px, 导航栏高度=${barHeight}px, 按钮原bottom=${buttonBottom}px")
        }
    }

    /**
     * 获取状态栏顶部高度（像素）
     *
     * API 30+ 使用新API获取，API < 30 使用旧API获取
     *
     * @param view 视图，用于获取根窗口insets
     * @return 状态栏高度（像素），无法获取 insets 时返回 0
     */
    private fun statusBarInsetTop(view: View): Int {
        val insets = view.rootWindowInsets ?: return 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30+ a display cutout counts toward the top inset.
            insets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()).top
        } else {
            @Suppress("DEPRECATION")
            insets.systemWindowInsetTop
        }
    }

    /**
     * 获取导航栏底部高度（像素）
     *
     * API 30+ 使用新API获取，API < 30 使用旧API获取
     *
     * @param view 视图，用于获取根窗口insets
     * @return 导航栏高度（像素），无法获取 insets 时返回 0
     */
    private fun navBarInsetBottom(view: View): Int {
        val insets = view.rootWindowInsets ?: return 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30+ a cutout counts toward the bottom inset.
            insets.getInsets(WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()).bottom
        } else {
            @Suppress("DEPRECATION")
            insets.systemWindowInsetBottom
        }
    }
}
