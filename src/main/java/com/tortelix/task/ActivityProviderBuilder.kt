/*
 * Builds and drives the task queue tied to one FragmentActivity. The constructor derives a scope
 * key from the activity and registers a lifecycle observer that drops that scope from TaskRegistry
 * on ON_DESTROY. addTask or addTaskWithPolicy set the activity on a task and enqueue it under the
 * scope. setTaskName tags only the task added last, so it must follow an add call. startTasks
 * starts the scope's queue.
 */
package com.tortelix.task

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tortelix.task.core.TaskRegistry
import app.task.BaseTask

class ActivityProviderBuilder(var activity: FragmentActivity) {
    val scope: String
    private var pendingTask: BaseTask? = null

    /** 检查是否添加了监听 */
    private var observerAdded = false

    init {
        scope = scopeKeyOf(activity)

        if (!observerAdded) {
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        // removeScope only drops the map entry, whereas removeTasks also resets
                        // the queue first.
                        Lifecycle.Event.ON_DESTROY -> {
                            // 移除全部
                            TaskRegistry.removeScope(scopeKeyOf(this@ActivityProviderBuilder.activity))
                        }

                        else -> {}
                    }
                }
            })
            observerAdded = true
        }
    }

    /**
     * 添加任务
     */
    fun addTask(task: BaseTask): ActivityProviderBuilder {
        return addTaskWithPolicy(task, false);
    }

    /**
     * 是否移除其他的非通用业务任务
     */
    fun addTaskWithPolicy(task: BaseTask, avoidRemoveOtherTask: Boolean): ActivityProviderBuilder {
        task.activity = activity
        pendingTask = task
        TaskRegistry.addTask(scope, null, task, avoidRemoveOtherTask)
        return this
    }

    /**
     * 设置Task tag
     */
    fun setTaskName(taskName: String): ActivityProviderBuilder {
        // Before any task is added, pendingTask is null and this call does nothing.
        pendingTask?.tag = taskName
        return this
    }

    /**
     * 移除所有
     */
    fun removeTasks() {
        TaskRegistry.clearScope(scopeKeyOf(activity))
    }

    fun startTasks() {
        TaskRegistry.startScope(scope)
    }

    companion object {
        const val SEPARATOR = "&"
        const val FORMAT = "%s" + SEPARATOR + "%s"

        /**
         * 根据activity生成scope key
         */
        fun scopeKeyOf(activity: FragmentActivity): String {
            // Joins the canonical class name and the hash code with the separator. For example,
            // class com.x.MainActivity with hashCode 12345 gives com.x.MainActivity&12345, so two
            // instances of one activity class get separate scopes unless their hash codes match.
            return String.format(FORMAT, activity.javaClass.canonicalName,
                activity.hashCode())
        }
    }
}
