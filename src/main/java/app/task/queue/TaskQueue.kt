/*
 * Runs queued tasks one at a time. start launches the head task once. Each runNext call drops
 * every task no longer in STATE_IDLE, then gives extras to the new head and starts it, or calls
 * onEmpty if the queue is empty. enqueue keeps a single category queued. reset returns the queue
 * to its stopped, empty state.
 */
package app.task.queue

import app.task.base.BaseTask
import com.tortelix.task.task.TaskStatus
import java.util.LinkedList

class TaskQueue {
    var lastTaskName: String = BaseTask.commonName
    private var running = false
    var tasks: LinkedList<BaseTask> = LinkedList<BaseTask>()
    var onEmpty: (() -> Unit)? = null

    fun enqueue(task: BaseTask) {
        // For example, if the last category is "a" and a "b" task arrives, every "a" task is
        // removed, even if "b" is then skipped.
        if (lastTaskName != task.category && lastTaskName != BaseTask.commonName) {
            removeTasksNamed(lastTaskName)
        }
        if(containsSameType(task)) return
        lastTaskName = task.category

        if(task.group == BaseTask.defaultName) {
            tasks.add(task)
        } else {
            // insert right after the last task whose class name matches the group
            val parentGroup = tasks.find { it.javaClass.simpleName == task.group }
            if(parentGroup != null) {
                val lastIndex = tasks.lastIndexOf(parentGroup)
                tasks.add(lastIndex + 1, task)
            } else {
                tasks.add(task)
            }
        }
    }

    private fun removeTasksNamed(category: String) = tasks
        .filter { it.category == category }
        .forEach {
            tasks.remove(it)
        }

    fun start() {
        if (!running) {
            running = true
            tasks.peekFirst()?.start()
        }
    }

    fun reset() {
        running = false
        lastTaskName = BaseTask.commonName
        tasks.clear()
    }

    fun runNext(extras: Map<String, Any>?) {
        if (!running) return
        // drop tasks that are no longer idle
        tasks
            .filter { (it.status != TaskStatus.STATE_IDLE) }
            .forEach { tasks.remove(it) }

        var task = tasks.peekFirst()
        if (task == null) {
            onEmpty?.invoke()
        } else {
            task.extras = extras
            task.start()
        }
    }

    private fun containsSameType(candidate: BaseTask): Boolean = tasks
        .firstOrNull {
            it.javaClass.simpleName == candidate.group
        } != null
}
