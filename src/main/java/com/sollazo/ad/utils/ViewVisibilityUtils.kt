/*
 * Reports through a callback whether a view is shown once it has a nonzero size, or false if it
 * detaches first. A pre-draw listener and a posted runnable can each trigger finishCheck, and the
 * detach listener reports false. All three paths share one finished flag and remove the listeners
 * they added.
 */
package com.sollazo.ad.utils

import android.view.View
import android.view.ViewTreeObserver

/**
 * View可见性检测工具类
 * 提供对基于SDK外View对象的可见性检测功能
 */
object ViewVisibilityUtils {
    
    private const val TAG = "ATFO_ViewVisibilityUtils"
    
    /**
     * 检查当前View自己以及所有父级容器都设置为Visible，
     * 并且View已附加到窗口
     * 
     * @param view 需要检测的View对象
     * @return 满足条件则返回true，否则返回false
     */
    fun isShown(view: View?): Boolean = view?.isShown == true

    /**
     * 异步检测View是否真实可见：尺寸就绪后回调 [isShown] 的结果，
     * 检测完成前控件被移除则回调 false。回调至多触发一次。
     */
    fun isViewReallyVisible(view: View?, callback: (Boolean) -> Unit) {
        if (view == null) {
            // A null view is reported as not visible right away, during this call.
            callback(false)
            return
        }

        // Whichever of finishCheck and the detach listener runs first sets this flag, and every
        // later path returns without calling back.
        var finished = false
        var hostObserver: ViewTreeObserver? = null
        lateinit var preDrawListener: ViewTreeObserver.OnPreDrawListener
        lateinit var detachListener: View.OnAttachStateChangeListener

        // Removes the listener both from the observer captured on attach and from the view's
        // current one, in case they differ. The isAlive checks skip observers that can no longer
        // be used.
        fun removePreDraw() {
            hostObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(preDrawListener)
            hostObserver = null
            view.viewTreeObserver.takeIf { it.isAlive }?.removeOnPreDrawListener(preDrawListener)
        }

        fun finishCheck() {
            if (finished) return
            finished = true
            view.removeOnAttachStateChangeListener(detachListener)
            removePreDraw()
            callback(isShown(view))
        }

        preDrawListener = ViewTreeObserver.OnPreDrawListener {
            if (view.width > 0 && view.height > 0) {
                LogUtils.d(TAG, "首次布局完成，进行控件检测")
                finishCheck()
            }
            // Returning true lets the draw proceed whether or not the size check passed.
            true
        }

        detachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                hostObserver = v.viewTreeObserver
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (finished) return
                finished = true
                LogUtils.d(TAG, "控件被移除，曝光不成立")
                view.removeOnAttachStateChangeListener(this)
                removePreDraw()
                callback(false)
            }
        }

        view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        view.addOnAttachStateChangeListener(detachListener)
        // This covers a view that already has its size, so the check does not wait for a later
        // pre-draw.
        view.post {
            LogUtils.d(TAG, "假设控件已经加载完成，进行控件检测")
            // 尺寸未就绪则等待 PreDraw 回调再检测
            if (view.width > 0 && view.height > 0) finishCheck()
        }
    }
}
