/*
 * Static entry points that Java can call directly: a fragment gets a TaskLauncher, and an activity
 * gets an ActivityProviderBuilder.
 */
package app.build

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tortelix.task.ActivityProviderBuilder
import kotlin.jvm.JvmStatic

object TaskLauncherFactory {
    @JvmStatic
    fun forFragment(fragment: Fragment): TaskLauncher {
        return TaskLauncher(fragment)
    }

    @JvmStatic
    fun forActivity(activity: FragmentActivity): ActivityProviderBuilder {
        return ActivityProviderBuilder(activity)
    }
}
