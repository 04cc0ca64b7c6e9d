/*
 * Base for tasks run through TaskRegistry on a FragmentActivity. start marks the task running and
 * calls run2, where subclasses do their work. finish or finishWithResult then marks the task
 * finished and asks TaskRegistry to continue the activity's tasks, passing either null or the
 * result map. activity is lateinit, so it must be set before start, isActive or finish.
 */
package app.task.base

import androidx.fragment.app.FragmentActivity
import com.tortelix.task.core.TaskRegistry
import com.tortelix.task.task.TaskStatus

abstract class BaseTask {

    companion object {
        @JvmStatic
        public var defaultName = "default"

        @JvmStatic
        public var commonName = "common"
    }

    lateinit var activity: FragmentActivity

    var extras: Map<String, Any>? = null

    public var group: String = defaultName
        get() {
            return field
        }

    public var category: String = commonName
        get() {
            return field
        }

    public var status: TaskStatus = TaskStatus.STATE_IDLE
        get() {
            return field
        }


    open fun getCategoryName(): String {
        return category
    }

    open fun getGroupName(): String {
        return group
    }


    // 如果返回false, 请完成任务
    open fun isActive(): Boolean {
        val isFinishing = activity.isFinishing

        // 无具体类别的任务,或与Activity所属作用域一致的， 按照Activity生命周期来决定
        return if (!isFinishing && (category == commonName || TaskRegistry.getCurrentBusiness(activity) == category)) {
            true
        } else {
            false
        }
    }


    fun finish() {
        status = TaskStatus.STATE_FINISHED
        TaskRegistry.continueTasks(activity, null)
    }

    fun start() {
        status = TaskStatus.STATE_RUNNING
        run2()
    }

    abstract fun run2()

    fun finishWithResult(map: Map<String, Any>?) {
        status = TaskStatus.STATE_FINISHED
        TaskRegistry.continueTasks(activity, map)
    }

}
