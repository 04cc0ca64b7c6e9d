/*
 * Shows one push entity as a banner in a PopupWindow over the current screen's decor view, then
 * takes it down again by timer, swipe, tap or close button. The init block resolves the activity,
 * the holder for the entity's style id, the touch slop and the decor view, and showTips relies on
 * those results. showTips then wires the listeners by style, shows the popup and plays the in
 * animation. The timer and most listeners end in the shared out animation, whose end listener
 * dismisses the popup. The flag isQuiting makes sure only the first exit path starts that
 * animation.
 */
package com.tortelix.imservice.logic.business.push

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.widget.PopupWindow

import com.tortelix.imservice.IMService
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.MessageType

import java.lang.ref.WeakReference

/**
 * One instance handles one entity; pushClass may be null, in which case no context or holder is
 * resolved and showTips does nothing.
 */
class PushHelper(private val itemEntity: PushEntity, pushClass: IPushClass?) :
    BasePushHelper() {

    /**
     * Default display time in milliseconds, used whenever no usable positive popTime applies.
     */
    private val SHOW_MILLISECOND = 4500
    private var inAnimation: Animation? = null
    private var outAnimation: Animation? = null
    private var pushView: ViewGroup? = null
    private var pushHolder: IPushHolder? = null
    private var pushType = 0
    /**
     * Activity taken from pushClass; a null value makes showTips return at once.
     */
    private val context: Activity?
    private var minDistance = 0f
    /**
     * Set to true by each exit path just before it starts the out animation, and never set back in
     * this class, so the exit animation starts at most once per instance.
     */
    private var isQuiting = false
    /**
     * Y of the last ACTION_DOWN, read by both touch listeners on ACTION_UP or ACTION_CANCEL to
     * measure the drag.
     */
    private var downPosY = 0f
    private var onClickListener: OnClickListener? = null
    /**
     * Looks up the platform dimension by name; an identifier of 0 means the resource is absent, so
     * 0 is returned.
     */
    private fun getStatusBarHeight(activity: Activity): Int {
        val resourceId =
            activity.resources
                .getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            activity.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * Only margin-capable layout params are changed, and reassigning them makes the view lay out
     * again with the zeroed top margin.
     */
    private fun removeMarginTop(pushView: View) {
        val params = pushView.layoutParams
        if (params is MarginLayoutParams) {
            params.topMargin = 0
            pushView.layoutParams = params
        }
    }

    /**
     * Swipe-down listener for the bottom-anchored styles. With a slop of 24 px, a press at y=10
     * and a release at y=50 give 40 > 24, so the exit animation starts.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val mPushBottomOnTouchListener =
        OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downPosY = event.y
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val upPostY = event.y
                    val moveDistance = upPostY - downPosY
                    // Only a downward drag longer than the touch slop dismisses. A shorter move
                    // ending in ACTION_UP is passed on to the view as a click.
                    if (moveDistance > minDistance) {
                        // The inherited clear() runs before the isQuiting check, so it runs even
                        // when an exit is already under way.
                        clear()
                        if (isQuiting) {
                            return@OnTouchListener true
                        }
                        // There is nothing to animate if no view was built or it is no longer
                        // attached.
                        if (pushView == null || pushView!!.parent == null) {
                            return@OnTouchListener true
                        }
                        // The flag is set before the animation starts, so a timer firing during
                        // the animation returns early.
                        isQuiting = true
                        pushView!!.clearAnimation()
                        outAnimation!!.reset()
                        outAnimation!!.setAnimationListener(outAnimListener)
                        pushView!!.startAnimation(outAnimation)
                        return@OnTouchListener true
                    }
                    // a short move is handled as a click
                    if (event.action == MotionEvent.ACTION_UP) {
                        v.performClick()
                    }
                    return@OnTouchListener true
                }
                else -> {}
            }
            // Every event is consumed, so the view's own touch handling never runs; clicks reach
            // it only through performClick.
            true
        }

    /**
     * Tap listener. On ACTION_UP it may report a click, and on both ACTION_UP and ACTION_CANCEL it
     * then starts the exit. For example, a press at y=120 and a release at y=60 give 60 > 24, so
     * nothing is reported, but the banner still exits.
     */
    private val mOnTouchListener =
        OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> downPosY = event.y
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val upPostY = event.y
                    val moveDistance = downPosY - upPostY
                    // The distance is down minus up, so only an upward drag beyond the slop skips
                    // the click report. A downward drag counts as a click too; a cancelled gesture
                    // does not.
                    if (event.action == MotionEvent.ACTION_UP && moveDistance <= minDistance && itemEntity != null) {
                        // If the module found for MessageType.PUSH is not a PushModule, the
                        // listener returns before the exit code below, and the banner stays up
                        // until another path closes it.
                        val module = IMService.getModuleByMessageType(MessageType.PUSH) as? PushModule
                            ?: return@OnTouchListener true
                        val helper = module.getPushClassByType(itemEntity.pushType)
                        if (helper != null) {
                            // The interest-tag flag is null when no holder exists.
                            helper.isClickNotification(
                                itemEntity,
                                1,
                                pushHolder?.isInterestTagShow()
                            )
                        }
                    }
                    clear()
                    if (isQuiting) {
                        return@OnTouchListener true
                    }
                    if (pushView == null || pushView!!.parent == null) {
                        return@OnTouchListener true
                    }
                    isQuiting = true
                    pushView!!.clearAnimation()
                    outAnimation!!.reset()
                    outAnimation!!.setAnimationListener(outAnimListener)
                    pushView!!.startAnimation(outAnimation)
                    return@OnTouchListener true
                }
            }
            true
        }

    /**
     * The close button dismisses the popup directly, without playing the out animation.
     */
    private val mOnCloseListener = OnClickListener {
        (popupWindow?.get() as PopupWindow?)?.dismiss()
    }

    fun showTips() {
        // This needs both the activity and a decor view reference from init; without them nothing
        // is shown.
        if (context != null && mCurDecorView != null) {
            if (mCurDecorView?.get() != null && pushHolder != null) {
                if (itemEntity == null) {
                    return
                }
                IMServiceEngine.INSTANCE.writeLog("PushHelper showTips")
                val styleType = itemEntity.pushStyleId
                IMServiceEngine.INSTANCE.writeLog("PushHelper pushStyleId = $styleType")
                // The style id picks the listeners: styles 2 and 3 get the swipe-down listener,
                // styles 4 to 7 also get the close listener, and all others get the tap listener.
                when (styleType) {
                    1 -> {
                        pushHolder!!.setTouchListener(mOnTouchListener)
                    }

                    2 -> {
                        IMServiceEngine.INSTANCE.writeLog("PushHelper PushSecondStyleHolder int")
                        pushHolder!!.setTouchListener(mPushBottomOnTouchListener)
                    }

                    3 -> pushHolder!!.setTouchListener(
                        mPushBottomOnTouchListener
                    )

                    4, 5 -> {
                        pushHolder!!.setTouchListener(mOnTouchListener)
                        pushHolder!!.setCloseListener(mOnCloseListener)
                    }

                    6 -> {
                        pushHolder!!.setCloseListener(mOnCloseListener)
                        pushHolder!!.setTouchListener(mOnTouchListener)
                    }

                    7 -> {
                        pushHolder!!.setCloseListener(mOnCloseListener)
                        pushHolder!!.setTouchListener(mOnTouchListener)
                    }

                    10 -> pushHolder!!.setTouchListener(
                        mOnTouchListener
                    )

                    else -> pushHolder!!.setTouchListener(mOnTouchListener)
                }
                if (pushHolder != null) {
                    // Data is bound before the view is taken from the holder and wrapped in the
                    // shared weak reference.
                    pushHolder!!.setData(itemEntity)
                    pushView = pushHolder!!.getPushView() as ViewGroup
                    mCurPushView = WeakReference(pushView)
                    if (onClickListener != null) {
                        pushHolder!!.setOnclickListener(onClickListener!!)
                    }
                    // The holder's animation pair gives the in animation first and the out
                    // animation second.
                    inAnimation = pushHolder!!.getAnimation().first
                    outAnimation = pushHolder!!.getAnimation().second
                    // The weak decor reference is checked again here, since it may have been
                    // cleared after the first check.
                    if (mCurDecorView == null || mCurDecorView?.get() as ViewGroup? == null) {
                        return
                    }
                }
                // The banner sits at the top when the holder supplies a margin-top view, and at
                // the bottom otherwise.
                val gravity: Int
                if (pushHolder?.getMarginTopView() != null) {
                    removeMarginTop(pushHolder!!.getMarginTopView()!!)
                    gravity = Gravity.TOP
                } else {
                    gravity = Gravity.BOTTOM
                }
                // The popup spans the full width, wraps its height and is not focusable. Only a
                // weak reference to it is kept in the inherited field.
                popupWindow = WeakReference(
                    PopupWindow(
                        pushView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        false
                    )
                )
                (popupWindow?.get() as PopupWindow?)?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                (popupWindow?.get() as PopupWindow?)?.isOutsideTouchable = false
                (popupWindow?.get() as PopupWindow?)?.showAtLocation(
                    mCurDecorView?.get() as ViewGroup?,
                    gravity,
                    0,
                    0
                )
                pushHolder!!.showTips()
                pushHolder!!.trackPushShow()
                pushView!!.visibility = View.VISIBLE
                inAnimation!!.reset()
                pushView!!.startAnimation(inAnimation)
                // Style 2 gets no auto-exit timer and leaves only by swipe or close.
                if (styleType == 2) {
                    return
                }
                // For ride pushes, a positive popTime in seconds sets the delay unless time2 is
                // non-empty. For example, popTime 8 with an empty time2 gives 8000 ms, while
                // popTime 0 falls back to 4500 ms.
                if (isRidePush(pushType)) {
                    val extra = itemEntity.extraData
                    if (extra != null) {
                        val time2 = extra.optString("time2")
                        val popTime = extra.optInt("popTime", 0)
                        if (!TextUtils.isEmpty(time2) || popTime <= 0) {
                            pushView!!.postDelayed(exitRunnable, SHOW_MILLISECOND.toLong())
                        } else {
                            pushView!!.postDelayed(exitRunnable, popTime * 1000L)
                        }
                    } else {
                        pushView!!.postDelayed(exitRunnable, SHOW_MILLISECOND.toLong())
                    }
                } else {
                    pushView!!.postDelayed(exitRunnable, SHOW_MILLISECOND.toLong())
                }
            }
        }
    }

    var outAnimListener: AnimationListener = object : AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        // The out animation's end hides the view and defers the dismiss to an idle handler on this
        // thread's looper queue.
        override fun onAnimationEnd(animation: Animation) {
            clear()
            if (pushView == null || pushView!!.parent == null) {
                return
            }
            pushView!!.visibility = View.GONE
            val parent = pushView!!.parent as? ViewGroup
            if (parent != null) {
                Looper.myQueue().addIdleHandler {
                    (popupWindow?.get() as PopupWindow?)?.dismiss()
                    // Returning false removes the idle handler after its single run.
                    false
                }
            }
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }
    /**
     * Runs after the scheduled delay on the view's handler and starts the same out animation as
     * the touch exits.
     */
    private val exitRunnable = Runnable {
        // The shared references are cleared only while this banner is the current one.
        if (mCurPushView?.get() === pushView) {
            clear()
        }
        if (pushView == null || pushView!!.parent == null) {
            return@Runnable
        }
        // A swipe or tap that already started the exit makes the timer do nothing more here.
        if (isQuiting) {
            return@Runnable
        }
        isQuiting = true
        pushView!!.clearAnimation()
        outAnimation!!.reset()
        outAnimation!!.setAnimationListener(outAnimListener)
        pushView!!.startAnimation(outAnimation)
        (popupWindow?.get() as PopupWindow?)?.dismiss()
    }

    /**
     * Resolves everything showTips needs. The activity's decor view is the default parent, but a
     * stored mDecorView replaces it when pushClass reports mCurParent as showing, and in that case
     * mParentContext follows mCurParent.
     */
    init {
        context = pushClass?.currentActivity
        pushType = itemEntity.pushType
        pushHolder = pushClass?.getPushHolder(itemEntity.pushStyleId)
        var parent: View? = null
        if (context != null && pushClass != null) {
            // The density-scaled touch slop is the threshold both touch listeners compare drag
            // distances against.
            minDistance = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
            if (context.window != null) {
                val view = context.window.decorView
                if (view is ViewGroup) {
                    parent = context.window.decorView
                    mParentContext = WeakReference(context)
                }
            }
            if (mDecorView != null && mDecorView!!.get() != null && pushClass.isParentShowing(
                    mCurParent
                )
            ) {
                parent = mDecorView!!.get()
                if (mCurParent != null) {
                    mParentContext = WeakReference(mCurParent!!.get())
                }
            }
            if (parent != null) {
                // mCurDecorView is set only when a parent was found; otherwise it keeps whatever
                // it already held.
                mCurDecorView = WeakReference(parent as ViewGroup?)
            }
        }
    }
}
