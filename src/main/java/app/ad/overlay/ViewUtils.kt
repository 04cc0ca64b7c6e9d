package app.ad.overlay

import android.view.View

object ViewUtils {

    /**
     * Runs action at once when view is attached to a window, otherwise once on its next attach.
     */
    fun runWhenAttached(view: View, action: () -> Unit) {
        if (view.isAttachedToWindow) {
            action()
            return
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                action()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}
