package com.sollazo.ad.utils

import android.view.View
import android.view.ViewGroup

/**
 * UI工具类
 */
object UIUtils {

    private const val TAG = "ATFO_UIUtils"

    /**
     * 清空ViewGroup中的所有子View
     * @param viewGroup 需要清空的ViewGroup
     */
    fun clearViewGroup(viewGroup: ViewGroup?) {
        if (viewGroup == null) {
            LogUtils.w(TAG, "传入的ViewGroup为null")
            return
        }

        // Exceptions are logged and swallowed; the caller gets no signal.
        try {
            // 清空ViewGroup中的所有子View
            viewGroup.removeAllViews()
            LogUtils.d(TAG, "ViewGroup已清空所有子View")
        } catch (e: Exception) {
            LogUtils.e(TAG, "清空ViewGroup时发生异常", e)
        }
    }

    /**
     * 获取View的父容器
     * @param view 需要获取父容器的View
     * @return 父容器ViewGroup，如果不存在则返回null
     */
    fun getParentViewGroup(view: View?): ViewGroup? {
        val parent = view?.parent
        return if (parent is ViewGroup) {
            parent
        } else {
            // A parent that is not a ViewGroup yields null.
            null
        }
    }

    /**
     * 检查View是否已附加到父容器
     * @param view 需要检查的View
     * @return 如果View已附加到父容器则返回true，否则返回false
     */
    fun isViewAttached(view: View?): Boolean {
        // This checks only for a parent, not attachment to a window.
        return view?.parent != null
    }

    /**
     * 将View从其父容器中移除
     * @param view 需要移除的View
     */
    fun removeFromParent(view: View?) {
        if (view == null) {
            LogUtils.w(TAG, "传入的View为null")
            return
        }

        try {
            // 获取View的父容器
            val parent = view.parent
            if (parent is ViewGroup) {
                // 从父容器中移除该View
                parent.removeView(view)
                LogUtils.d(TAG, "View已从父容器中移除")
            } else {
                // Nothing is removed in this case; only a warning is logged.
                LogUtils.w(TAG, "View的父容器不是ViewGroup类型")
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "移除View时发生异常", e)
        }
    }

    /**
     * 安全地将View从其父容器中移除
     * @param view 需要移除的View
     * @return 如果移除成功则返回true，否则返回false
     */
    fun safeRemoveFromParent(view: View?): Boolean {
        // removeFromParent catches its own exceptions, so success is judged by whether the view
        // had a ViewGroup parent and no longer has one.
        return try {
            val parent = getParentViewGroup(view)
            removeFromParent(view)
            parent != null && view?.parent == null
        } catch (e: Exception) {
            LogUtils.e(TAG, "安全移除View失败", e)
            false
        }
    }
}
