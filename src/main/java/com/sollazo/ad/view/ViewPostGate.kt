/*
 * The first action to run decides the outcome.
 */
package com.sollazo.ad.view

import android.view.View
import app.ad.overlay.ViewUtils
import java.util.concurrent.atomic.AtomicInteger

/**
 * Posts start or cancel actions to a view; only the first one that runs
 * takes effect until [reset] is called.
 */
class ViewPostGate {
    /**
     * Moves only from IDLE to STARTED or CANCELLED, so exactly one action wins until reset sets it
     * back to IDLE.
     */
    private val state = AtomicInteger(STATE_IDLE)

    fun reset() {
        state.set(STATE_IDLE)
    }

    fun postStart(root: View, action: () -> Unit) {
        root.post {
            postStartAction(action)
        }
    }

    /**
     * Waits until the view is attached, then posts, so it can run after a cancel posted earlier.
     */
    fun postWhenAttached(root: View, action: () -> Unit) {
        ViewUtils.runWhenAttached(root) {
            root.post {
                postStartAction(action)
            }
        }
    }

    fun postCancellable(root: View, action: () -> Unit) {
        root.post {
            postCancelAction(action)
        }
    }

    private fun postStartAction(action: () -> Unit) {
        // For example, if start runs first, the state becomes STARTED, a later cancel's
        // compareAndSet fails, and the cancel action is dropped.
        if (state.compareAndSet(STATE_IDLE, STATE_STARTED)) {
            action()
        }
    }

    private fun postCancelAction(action: () -> Unit) {
        if (state.compareAndSet(STATE_IDLE, STATE_CANCELLED)) {
            action()
        }
    }

    private companion object {
        const val STATE_IDLE = 0
        const val STATE_STARTED = 1
        const val STATE_CANCELLED = 2
    }
}
