/*
 * Keeps static weak references to a registered root view and its owner, plus the banner currently
 * shown, the container holding it, that banner's owner and a popup, so any caller can dismiss the
 * banner without keeping pages alive. The shown-banner fields are public and not assigned here.
 * quit removes the banner on the main thread and then wipes those fields through clear.
 */
package com.tortelix.imservice.logic.business.push

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.tortelix.imservice.IMServiceEngine
import java.lang.ref.WeakReference

open class BasePushHelper {

    companion object {

        var mDecorView: WeakReference<ViewGroup>? = null

        var mCurDecorView: WeakReference<ViewGroup>? = null

        var mCurPushView: WeakReference<View>? = null

        var mParentContext: WeakReference<Any>? = null

        /**
         * Owner passed in with the registered root; clearDecorView compares against it by
         * identity.
         */
        var mCurParent: WeakReference<*>? = null

        var popupWindow: WeakReference<PopupWindow>? = null


        /**
         * 获取弹窗对应的父容器
         */
        private val parentContext: Any?
            get() = mParentContext?.get()

        fun setDecorView(view: ViewGroup?, parent: Any?) {
            if (view == null) return
            mDecorView = WeakReference(view)
            mCurParent = WeakReference(parent)
        }

        fun clearDecorView(parent: Any) {
            // Clears only when no owner is recorded, the owner was collected, or the caller is
            // that same owner. This way a page closing after another page registered its root
            // cannot wipe the newer registration.
            if ((mCurParent == null || mCurParent!!.get() == null) || mCurParent!!.get() === parent) {
                mDecorView?.clear()
                mDecorView = null
                mCurParent?.clear()
                mCurParent = null
            }
        }

        /**
         * Resets only the shown-banner state; mDecorView, mCurParent and popupWindow are left as
         * they are.
         */
        fun clear() {
            mCurDecorView?.clear()
            mCurDecorView = null
            mCurPushView?.clear()
            mCurPushView = null
            mParentContext?.clear()
            mParentContext = null
        }

        fun quit(parent: Any): Boolean {
            // Identity match, so only the owner of the shown banner can dismiss it; any other
            // caller gets false.
            if (parentContext === parent) {
                return quit()
            }
            return false
        }

        fun quit(): Boolean {
            // View changes must happen on the main thread; from any other thread this returns
            // false and leaves all state untouched.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                //写轨迹
                IMServiceEngine.INSTANCE.writeLog("PushHelper Looper.getMainLooper() != Looper.myLooper()")
                return false
            }
            // A collected banner or container leaves nothing to remove, so the stale state is
            // reset and false is returned.
            if (mCurPushView == null || mCurPushView!!.get() == null) {
                //写轨迹
                IMServiceEngine.INSTANCE.writeLog("PushHelper mCurPushView == null || mCurPushView.get() == null")
                clear()
                return false
            }
            if (mCurDecorView == null || mCurDecorView!!.get() == null) {
                //写轨迹
                IMServiceEngine.INSTANCE.writeLog("PushHelper mCurDecorView == null || mCurDecorView.get() == null")
                clear()
                return false
            }
            val pushView = mCurPushView!!.get()
            val mCurDecorViewTmp = mCurDecorView!!.get()
            pushView!!.clearAnimation()
            pushView.visibility = View.GONE
            mCurDecorViewTmp!!.removeView(pushView)
            if (popupWindow != null && popupWindow!!.get() != null) {
                popupWindow!!.get()!!.dismiss()
            }
            clear()
            return true
        }

        /**
         * 是否是约骑push
         */
        fun isRidePush(pushType: Int): Boolean {
            // True only for a fixed set of thirteen type codes; every other value gives false.
            return pushType == 109 || pushType == 114 || pushType == 322
                    || pushType == 157 || pushType == 323
                    || pushType == 301 || pushType == 303 || pushType == 305
                    || pushType == 3007 || pushType == 4008 || pushType == 3010
                    || pushType == 4009 || pushType == 10005
        }
    }
}
