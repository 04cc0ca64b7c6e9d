/*
 * Base class for tasks that run one after another on an activity. start() marks the task running
 * and calls the subclass's onStart(). Either finish method marks it finished and calls
 * TaskRegistry.continueTasks so the next task can proceed, with or without output data. canRun()
 * refuses when the activity is finishing, and also, for categories other than commonTag, when
 * TaskRegistry's current business for the activity differs from the category.
 */
package app.task

import androidx.fragment.app.FragmentActivity
import com.tortelix.task.core.TaskRegistry
import com.tortelix.task.task.TaskStatus

abstract class BaseTask {

    companion object {
        /**
         * The companion tags are mutable and are read when a task is constructed, so changing them
         * affects only tasks created afterwards.
         */
        var defaultTag: String = "default"
        var commonTag: String = "common"
    }

    /**
     * Must be set before canRun, start or either finish method is called, because reading an unset
     * lateinit property throws.
     */
    lateinit var activity: FragmentActivity
    var params: Map<String, Any?>? = null
    open var tag: String = defaultTag
    var category: String = commonTag
    var status: TaskStatus = TaskStatus.STATE_IDLE

    open val pageTag: String
        get() = tag

    open val categoryName: String
        get() = category

    open fun canRun(): Boolean {

        if (activity.isFinishing) {
            return false
        }
        if (category == commonTag) {
            return true
        } else {
            if (TaskRegistry.getCurrentBusiness(activity) != category) {
                return false
            }
        }

        return true
    }

    /**
     * 结束当前任务
     *
     * @param outData 后续任务可以继续用到的数据
     */
    fun finish(outData: Map<String, Any?>?) {
        status = TaskStatus.STATE_FINISHED
        TaskRegistry.continueTasks(activity, outData)

    }

    /**
     * 结束当前任务，不传递数据
     */
    fun finishWithoutData() {
        status = TaskStatus.STATE_FINISHED
        TaskRegistry.continueTasks(activity, null)
    }


    fun start() {
        status = TaskStatus.STATE_RUNNING
        onStart()

    }


    /**
     * 实际执行任务内容，子类需实现此方法
     */
    abstract fun onStart()

}
