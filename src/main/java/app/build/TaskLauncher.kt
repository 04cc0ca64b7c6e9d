/*
 * Builds and runs a set of tasks on behalf of one fragment. The constructor resolves the hosting
 * activity and the keys used with TaskRegistry. addTask registers each task under those keys, and
 * setTaskName tags the last task added. run starts the activity's scope, and cancelTasks clears
 * it.
 */
package app.build

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.task.BaseTask
import com.tortelix.task.ActivityProviderBuilder
import com.tortelix.task.core.TaskRegistry
import com.tortelix.task.exception.TaskProviderException

class TaskLauncher(fragment: Fragment) {
    var taskKey: String
    var providerKey: String
    var activity: FragmentActivity
    var currentTask: BaseTask? = null

    init {
        // Fails at construction when the fragment has no activity, so every later call can rely on
        // activity being set.
        activity = fragment.activity
            ?: throw TaskProviderException("this $fragment no detach activity")
        providerKey = ActivityProviderBuilder.scopeKeyOf(activity)
        // Joins the canonical class name and the hash code, e.g. "app.ui.HomeFragment&12345".
        taskKey = String.format("%s&%s", fragment.javaClass.canonicalName, fragment.hashCode())
    }

    fun setTaskName(taskName: String): TaskLauncher {
        // Acts only on currentTask, the task most recently passed to addTask.
        currentTask?.let {
            it.tag = taskName
        }
        return this
    }

    fun addTask(task: BaseTask): TaskLauncher {
        task.activity = activity
        currentTask = task
        TaskRegistry.addTask(providerKey, taskKey, task, false)
        return this
    }

    fun cancelTasks() {
        TaskRegistry.clearScope(providerKey)
    }

    fun run() {
        TaskRegistry.startScope(ActivityProviderBuilder.scopeKeyOf(activity))
    }
}
