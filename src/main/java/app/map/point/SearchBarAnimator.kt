/*
 * Swaps two search bar states by cross-fading their backgrounds and scaling their search icons.
 * isEnter picks which view pair appears and which disappears. A flag in the companion object,
 * shared by all instances, blocks overlapping runs. The listener on the incoming fade clears that
 * flag and then runs the caller's callback.
 */
package app.map.point

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView

class SearchBarAnimator {

    companion object {
        /**
         * Shared across every SearchBarAnimator instance, so a run started on one instance blocks
         * every other instance.
         */
        var animating: Boolean = false
        const val ENTER_DURATION = 150L
        const val SHORT_DURATION = 50L
    }

    private class AnimationEndListener(val callback: AnimationCallback?) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {}
        /**
         * Clearing the flag here lets the next animateSearchBar call start a new run.
         */
        override fun onAnimationEnd(animation: Animator?) {
            animating = false
            callback?.onAnimationEnd()
        }
        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationRepeat(animation: Animator?) {}
    }

    interface AnimationCallback {
        fun onAnimationEnd()
    }

    fun animateSearchBar(
        isEnter: Boolean,
        enterBg: View,
        enterSearch: ImageView,
        exitBg: View,
        exitSearch: ImageView,
        callback: AnimationCallback?
    ) {
        // A call while an animation is running only clears the flag
        if (animating) {
            animating = false
            return
        }
        // Set before any animator is built; from here only the end listener or a second call
        // clears it.
        animating = true
        val animatorSet = AnimatorSet()
        val scaleImgXIn: ObjectAnimator
        val scaleImgYIn: ObjectAnimator
        val scaleImgXOut: ObjectAnimator
        val scaleImgYOut: ObjectAnimator
        val alphaIn: ObjectAnimator
        val alphaOut: ObjectAnimator

        // When isEnter is true the enter views grow and fade in while the exit views shrink and
        // fade out. When it is false the roles are swapped.
        if (isEnter) {
            scaleImgXIn = ObjectAnimator.ofFloat(enterSearch, "scaleX", 0f, 1f)
            scaleImgXIn.setDuration(ENTER_DURATION)
            scaleImgYIn = ObjectAnimator.ofFloat(enterSearch, "scaleY", 0f, 1f)
            scaleImgYIn.setDuration(ENTER_DURATION)
            scaleImgXOut = ObjectAnimator.ofFloat(exitSearch, "scaleX", 1f, 0f)
            // Outgoing animations last 2 × 50 = 100 ms, so they finish before the 150 ms incoming
            // ones.
            scaleImgXOut.setDuration(SHORT_DURATION * 2)
            scaleImgYOut = ObjectAnimator.ofFloat(exitSearch, "scaleY", 1f, 0f)
            scaleImgYOut.setDuration(SHORT_DURATION * 2)
            alphaIn = ObjectAnimator.ofFloat(enterBg, "alpha", 0f, 1f)
            alphaIn.setDuration(ENTER_DURATION)
            alphaOut = ObjectAnimator.ofFloat(exitBg, "alpha", 1f, 0f)
            alphaOut.setDuration(SHORT_DURATION * 2)
        } else {
            scaleImgXIn = ObjectAnimator.ofFloat(exitSearch, "scaleX", 0f, 1f)
            scaleImgXIn.setDuration(ENTER_DURATION)
            scaleImgYIn = ObjectAnimator.ofFloat(exitSearch, "scaleY", 0f, 1f)
            scaleImgYIn.setDuration(ENTER_DURATION)
            scaleImgXOut = ObjectAnimator.ofFloat(enterSearch, "scaleX", 1f, 0f)
            scaleImgXOut.setDuration(SHORT_DURATION * 2)
            scaleImgYOut = ObjectAnimator.ofFloat(enterSearch, "scaleY", 1f, 0f)
            scaleImgYOut.setDuration(SHORT_DURATION * 2)
            alphaIn = ObjectAnimator.ofFloat(exitBg, "alpha", 0f, 1f)
            alphaIn.setDuration(ENTER_DURATION)
            alphaOut = ObjectAnimator.ofFloat(enterBg, "alpha", 1f, 0f)
            alphaOut.setDuration(SHORT_DURATION * 2)
        }

        // All six animators start at the same time, so the set lasts 150 ms, the longest duration.
        animatorSet.playTogether(
            scaleImgXIn, scaleImgYIn, alphaOut,
            scaleImgXOut, scaleImgYOut, alphaIn
        )
        // The listener sits on alphaIn, which runs the full 150 ms, so the callback fires after
        // the last animation ends.
        alphaIn.addListener(AnimationEndListener(callback))
        animatorSet.start()
    }
}
