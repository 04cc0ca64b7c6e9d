/*
 * Lets a Fragment add tasks to its host activity's queue. Tasks are queued under the activity's
 * scope key, and the fragment's own class-and-hash key is passed along as each task's business.
 * Unlike the activity builder, it registers no lifecycle observer. removeTasks and startTasks act
 * on the whole activity scope, not just this fragment's tasks.
 */
package com.tortelix.task

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tortelix.task.core.TaskRegistry
import com.tortelix.task.exception.TaskProviderException
import app.task.BaseTask

class FragmentTaskBuilder(fragment: Fragment) {
    var activityScope: String
    var fragmentScope: String
    private var pendingTask: BaseTask? = null
    var activity: FragmentActivity

    init {
        // Throws TaskProviderException when the fragment has no activity, so builders can only be
        // made for attached fragments.
        activity = fragment.activity ?: throw TaskProviderException("this " + fragment + " no detach activity")
        activityScope = ActivityProviderBuilder.scopeKeyOf(activity)
        fragmentScope = String.format("%s&%s", fragment.javaClass.canonicalName, fragment.hashCode())
    }

    fun addTask(task: BaseTask): FragmentTaskBuilder {
        return addTaskWithPolicy(task, false);
    }

    /**
     * 是否移除其他的非通用业务任务
     */
    fun addTaskWithPolicy(task: BaseTask, avoidRemoveOtherTask: Boolean): FragmentTaskBuilder {
        task.activity = activity
        pendingTask = task
        // The fragment scope goes in as belongBusiness, which TaskRegistry writes to task.category
        // before enqueueing.
        TaskRegistry.addTask(activityScope, fragmentScope, task, avoidRemoveOtherTask)
        return this
    }

    /**
     * 设置Task tag
     */
    fun setTaskName(taskName: String): FragmentTaskBuilder {
        pendingTask?.tag = taskName
        return this
    }

    /**
     * 移除所有
     */
    fun removeTasks() {
        TaskRegistry.clearScope(ActivityProviderBuilder.scopeKeyOf(activity))
    }

    fun startTasks() {
        TaskRegistry.startScope(activityScope)
    }
}
