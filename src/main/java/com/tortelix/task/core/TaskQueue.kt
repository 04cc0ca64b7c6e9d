/*
 * Keeps one scope's tasks in order and runs them one at a time. enqueue places each task by
 * business category and tag, and start runs the head once. Each later resumeNext call drops tasks
 * that are no longer idle, then starts the new head with the given data, or calls onEmpty when
 * none remain.
 */
package com.tortelix.task.core

import com.tortelix.task.task.TaskStatus
import app.task.BaseTask
import java.util.LinkedList

class TaskQueue {
    var onEmpty: (() -> Unit)? = null
    private var started = false
    var currentBusiness = BaseTask.commonTag

    var tasks: LinkedList<BaseTask> = LinkedList()

    /**
     * 入队列方法,根据多次注册的任务
     * 首先看业务的类型，如果任务类型不一致，而且不是通用类型，就删除上一个业务内容
     */
    fun enqueue(task: BaseTask, avoidRemoveOtherTask: Boolean) {
        // 检查是否需要删除
        if (currentBusiness != task.categoryName
            && currentBusiness != BaseTask.commonTag
            && !avoidRemoveOtherTask
        ) {
            // Evicts the previous business's tasks when a task of another category arrives, unless
            // the current business is the common one or the caller opted out.
            removeBusiness(currentBusiness)
        }


        // 检查是否有相同业务页面进入
        if (hasSameTask(task)) {
            // A task whose pageTag matches a queued task's simple class name is dropped, but only
            // after the eviction above has already run.
            return
        }

        // 是否不需要切换任务，如果不是普通
        if (!avoidRemoveOtherTask && task.categoryName != BaseTask.commonTag) {
            currentBusiness = task.categoryName
        }

        // 插入顺序,首先检查是不是从第一个插入
        val tag = task.tag
        if (tag == BaseTask.defaultTag) {
            tasks.add(task)
        } else {
            val preTask = tasks.firstOrNull { elem ->
                elem.javaClass.simpleName == tag
            }

            preTask?.let { prePage ->
                val pos = tasks.lastIndexOf(prePage)
                // Inserts after the last occurrence of the first task whose simple class name
                // equals the tag. For example, tag B with [A, B, C] gives [A, B, new, C]. With no
                // match, the task is appended.
                tasks.add(pos + 1, task)
            } ?: run {
                tasks.add(task)
            }
        }
    }

    fun reset() {
        started = false
        currentBusiness = BaseTask.commonTag
        tasks.clear()
    }

    fun hasSameTask(task: BaseTask): Boolean {
        return tasks.any { it.javaClass.simpleName == task.pageTag }
    }

    fun resumeNext(data: Map<String, Any?>?) {
        if (!started) {
            // Before start, resumeNext does nothing, so tasks cannot advance until the queue has
            // been started.
            return
        }
        // 移除非空闲状态的任务
        val iterator = tasks.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().status != TaskStatus.STATE_IDLE) {
                iterator.remove()
            }
        }

        val next = tasks.peekFirst()
        if (next == null) {
            onEmpty?.invoke()
        } else {
            next.params = data
            next.start()
        }
    }

    fun removeBusiness(preBusiness: String) {
        val iterator = tasks.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().categoryName == preBusiness) {
                iterator.remove()
            }
        }
    }


    fun start() {
        if (!started) {
            started = true
            // tasks.first throws NoSuchElementException if the queue is empty.
            tasks.first.start()
        }
    }
}
