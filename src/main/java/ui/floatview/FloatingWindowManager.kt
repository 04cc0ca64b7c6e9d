/*
 * Singleton that configures and shows a floating view across activities while P2pCallManager
 * reports an active session. attach() shows the view, registers the manager for activity lifecycle
 * callbacks and records the session's sync key. From then on, every started activity that is not
 * in the ignore list gets the view through showFloatingView. removeFloatingView() removes the
 * view, unregisters the callbacks and clears the recorded key. isSameSession() compares the
 * current sync key with the recorded one. The builder-style setters store layout, drag, edge and
 * listener options for showFloatingView to apply.
 */
package ui.floatview

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.friend.floating.FloatingMagnetListener
import app.friend.floating.FloatingWindow
import app.voicecall.P2pCallManager
import com.belralor.booking.R
import com.belralor.booking.friend.floatview.EnFloatingView
import com.belralor.booking.friend.floatview.FloatingMagnetView
import app.util2.ScreenUtil

object FloatingWindowManager : Application.ActivityLifecycleCallbacks {
    private var primaryActionListener: OnPrimaryActionListener? = null
    private var secondaryActionListener: OnSecondaryActionListener? = null

    /**
     * Defaults to wrap-content anchored at the bottom end with a 72dp bottom margin;
     * setLayoutParams replaces the whole object.
     */
    private var layoutParams = createLayoutParams()

    /**
     * Stays 0 until setLayoutId is called. It is used only when the window has no view yet, so a
     * later change does not rebuild an existing view.
     */
    private var layoutId: Int = 0
    private var type: String? = null
    private var dragEnable: Boolean = true
    private var autoMoveToEdge: Boolean = true
    /**
     * Matched by exact runtime class, so a subclass of a listed activity is not ignored.
     */
    private val ignoredActivities = ArrayList<Class<*>>()


    /**
     * Appends without deduplication; duplicates do no harm because the list is only queried with
     * contains.
     */
    fun ignoreActivities(blackList: ArrayList<Class<*>>): FloatingWindowManager {
        ignoredActivities.addAll(blackList)
        return this
    }


    /**
     * 设置拖拽功能是否开启
     */
    fun setDragEnable(dragEnable: Boolean): FloatingWindowManager {
        this.dragEnable = dragEnable
        // Updates a view that already exists; showFloatingView also reapplies the stored flag on
        // every show.
        FloatingWindow.getInstance().getView()?.setDraggable(dragEnable)
        return this
    }

    /**
     * 布局文件
     */
    fun setLayoutId(layoutId: Int): FloatingWindowManager {
        this.layoutId = layoutId
        return this
    }

    /**
     * 布局参数
     */
    fun setLayoutParams(layoutParams: FrameLayout.LayoutParams): FloatingWindowManager {
        this.layoutParams = layoutParams
        return this
    }

    /**
     * 设置是否自动贴边
     */
    fun setAutoMoveToEdge(autoMoveToEdge: Boolean): FloatingWindowManager {
        this.autoMoveToEdge = autoMoveToEdge
        // showFloatingView does not pass this flag on, so this call updates only a view that
        // already exists.
        FloatingWindow.getInstance().getView()?.setAutoMoveToEdge(autoMoveToEdge)
        return this
    }

    //**************************Activity生命周期回调***********************************

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        isActivityIgnored(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        if (!isActivityIgnored(activity)) {
            showFloatingView(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (!isActivityIgnored(activity)) {
            FloatingWindow.getInstance().attachToActivity(activity)
        }
    }

    fun isActivityIgnored(activity: Activity): Boolean {
        return ignoredActivities.contains(activity.javaClass)
    }

    fun isAutoMoveToEdge(): Boolean {
        return autoMoveToEdge
    }

    fun isDragEnable(): Boolean {
        return dragEnable
    }

    fun setType(type: String): FloatingWindowManager {
        this.type = type
        return this
    }

    fun getPrimaryActionListener(): OnPrimaryActionListener? {
        return primaryActionListener
    }

    fun setPrimaryActionListener(primaryActionListener: OnPrimaryActionListener): FloatingWindowManager {
        this.primaryActionListener = primaryActionListener
        return this
    }

    fun getSecondaryActionListener(): OnSecondaryActionListener? {
        return secondaryActionListener
    }

    fun setSecondaryActionListener(secondaryActionListener: OnSecondaryActionListener): FloatingWindowManager {
        this.secondaryActionListener = secondaryActionListener
        return this
    }

    /**
     * Keeps the default top and right margins, sets the left margin to 0 and sets the bottom
     * margin to 72dp converted to pixels.
     */
    fun createLayoutParams(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.END or Gravity.BOTTOM
        params.setMargins(0, params.topMargin, params.rightMargin, ScreenUtil.dpToPx(72f).toInt())
        return params
    }


    fun showFloatingView(activity: Activity) {
        val instance = FloatingWindow.getInstance()
        if(instance.getView() == null){
            // The view is created once, on the first show, with this activity as its context.
            // Later shows reuse the same view in other activities.
            FloatingWindow.getInstance().setMagnetView(EnFloatingView(activity,layoutId))
        }
        FloatingWindow.getInstance().also {
            it.setLayoutParams(layoutParams)
            it.showInActivity(activity)
            it.setDraggable(dragEnable)
            it.setCallType(type)
        }
        (FloatingWindow.getInstance().getView() as EnFloatingView).setTimerRunning(true)
        // A new listener replaces the previous one on every show. Left, right and center positions
        // swap the background drawable, a click goes to the primary listener and reaching an edge
        // goes to the secondary listener. Each listener is skipped when it is unset.
        FloatingWindow.getInstance().setMagnetListener(object : FloatingMagnetListener {
            override fun onCenter(floatingMagnetView: FloatingMagnetView) {
                (instance.getView() as EnFloatingView).setBackgroundLeftOrRight(R.drawable.bg_outside_float_center)
            }

            override fun onClick(floatingMagnetView: FloatingMagnetView) {
                primaryActionListener?.onAction()
            }

            override fun onLeft(floatingMagnetView: FloatingMagnetView) {
                (instance.getView() as EnFloatingView).setBackgroundLeftOrRight(R.drawable.bg_outside_float_left)
            }

            override fun onEdgeReached(floatingMagnetView: FloatingMagnetView) {
                secondaryActionListener?.onAction()
            }

            override fun onRight(floatingMagnetView: FloatingMagnetView) {
                (instance.getView() as EnFloatingView).setBackgroundLeftOrRight(R.drawable.bg_outside_float_right)
            }
        })
    }

    private var registered: Boolean = false
    fun attach(activity: Activity) {

        if (!P2pCallManager.getInstance().isSessionActive()) {
            return
        }
        showFloatingView(activity)
        // Unregistering before registering keeps a single registration when attach runs
        // repeatedly.
        activity.application.unregisterActivityLifecycleCallbacks(this)
        activity.application.registerActivityLifecycleCallbacks(this)
        registered = true
        startTime = P2pCallManager.getInstance().getSyncKey()
    }
    private var startTime = 0L
    /**
     * True only while registered and while the current sync key equals the recorded one; any
     * mismatch also resets the recorded key to 0.
     */
    fun isSameSession(): Boolean {
        if (P2pCallManager.getInstance().getSyncKey() == startTime && registered) {
            return true
        } else {
            startTime = 0L
            return false
        }

    }

    /**
     * Because registered becomes false here, isSameSession returns false until attach runs again.
     */
    fun removeFloatingView(activity: Activity) {
        FloatingWindow.getInstance().remove()
        FloatingWindow.getInstance().attachToActivity(activity)
        activity.application.unregisterActivityLifecycleCallbacks(this)
        registered = false
        startTime = 0L
    }


    interface OnSecondaryActionListener {
        fun onAction()
    }

    interface OnPrimaryActionListener {
        fun onAction()
    }

}
