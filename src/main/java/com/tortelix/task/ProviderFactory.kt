/*
 * Static entry points, callable from Java, that create a new builder on every call. Each
 * forActivity call therefore registers another destroy observer on the activity.
 */
package com.tortelix.task

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object ProviderFactory {
    /** 根据activity获得task provider */
    @JvmStatic
    fun forActivity(activity: FragmentActivity): ActivityProviderBuilder {
        return ActivityProviderBuilder(activity)
    }

    /**
     * 根据fragment获得task provider
     */
    @JvmStatic
    fun forFragment(fragment: Fragment): FragmentTaskBuilder {
        return FragmentTaskBuilder(fragment)
    }
}
