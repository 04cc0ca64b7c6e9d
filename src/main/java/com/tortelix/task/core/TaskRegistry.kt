/*
 * Global map from scope key to TaskQueue, kept in insertion order. addTask creates a queue on
 * first use and wires its onEmpty to remove that scope once resumeNext finds nothing left.
 * continueTasks and getCurrentBusiness look a queue up by an activity's scope key.
 */
package com.tortelix.task.core

import androidx.fragment.app.FragmentActivity
import com.tortelix.task.ActivityProviderBuilder
import app.task.BaseTask

object TaskRegistry {

    var scopes: MutableMap<String, TaskQueue> = LinkedHashMap()

    /**
     * 添加任务
     */
    fun addTask(scope: String, belongBusiness: String? = null, task: BaseTask, avoidRemoveOtherTask: Boolean) {
        // The onEmpty lambda captures this scope key, so an emptied queue removes exactly its own
        // entry.
        val running = scopes.getOrPut(scope) { TaskQueue().apply { onEmpty = { scopes.remove(scope) } } }
        if (belongBusiness != null) {
            task.category = belongBusiness
        }
        running.enqueue(task, avoidRemoveOtherTask)
    }

    /**
     * 清空内容
     */
    fun clearScope(scope: String) {
        // Resets before removing, so any code still holding the queue sees it empty and unstarted.
        scopes[scope]?.let {
            it.reset()
        }
        scopes.remove(scope)
    }

    /**
     * 获取业务类型
     */
    fun getCurrentBusiness(activity: FragmentActivity): String? {
        val scope = ActivityProviderBuilder.scopeKeyOf(activity)
        val running = scopes[scope]
        return running?.currentBusiness
    }

    /**
     * 进行新的任务
     */
    fun continueTasks(activity: FragmentActivity, data: Map<String, Any?>?) {
        val scope = ActivityProviderBuilder.scopeKeyOf(activity)
        scopes[scope]?.let {
            it.resumeNext(data)
        }
    }


    fun removeScope(activityScope: String) {
        // Unlike clearScope, this leaves the queue's tasks and started flag untouched.
        scopes.remove(activityScope)
    }

    fun startScope(scope: String) {
        // Does nothing when the scope has no queue.
        scopes[scope]?.start();
    }
}
