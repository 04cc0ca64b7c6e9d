/*
 * Static entry points, also callable from Java through @JvmStatic, that wrap an activity, fragment
 * or application. Each call builds a new builder or initializer, and nothing is cached between
 * calls.
 */
package app.dialog

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tortelix.dialogprovider.ActivityProviderBuilder
import com.tortelix.dialogprovider.FragmentProviderBuilder

object DialogProviders {

    @JvmStatic
    fun activityProvider(activity: FragmentActivity): ActivityProviderBuilder {
        return ActivityProviderBuilder(activity)
    }

    @JvmStatic
    fun fragmentProvider(fragment: Fragment): FragmentProviderBuilder {
        return FragmentProviderBuilder(fragment)
    }

    @JvmStatic
    fun applicationProvider(application: Application): DialogInitializer {
        // The application is only stored in DialogInitializer, while its callback goes to the
        // process-wide DialogScopeManager.
        return DialogInitializer(application)
    }
}
