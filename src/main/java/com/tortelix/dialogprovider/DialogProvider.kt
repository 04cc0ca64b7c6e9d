/*
 * Entry point that creates a new builder for an activity, fragment or application on every call.
 * Nothing is cached here, so two forActivity calls give two builders, each with its own observer
 * flag.
 */
package com.tortelix.dialogprovider

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object DialogProvider {

    @JvmStatic
    fun forActivity(activity: FragmentActivity) : ActivityProviderBuilder {
        return ActivityProviderBuilder(activity)
    }

    @JvmStatic
    fun forApplication(application: Application) : ApplicationProviderBuilder {
        return ApplicationProviderBuilder(application)
    }

    @JvmStatic
    fun forFragment(fragment: Fragment) : FragmentProviderBuilder {
        return FragmentProviderBuilder(fragment)
    }

}
