package com.tortelix.task

import androidx.fragment.app.Fragment
import app.page.ViewPage
import popup.PopupConfig
import popup.RankTask
import popup.TaskSource

/**
 * Queues the popup task of a fragment page: PopupConfig gives its ad position, ad type and
 * container; rank data and source go into the task's params.
 */
class TaskDispatcher private constructor(private val fragment: Fragment) {
    private val params = HashMap<String, Any?>()
    private var config: PopupConfig? = null

    fun add(item: Any): TaskDispatcher {
        when (item) {
            is PopupConfig -> config = item
            is RankTask -> params["rank_info"] = item.userRankInfo
            is TaskSource -> params["source"] = item.source
        }
        return this
    }

    fun start() {
        val task = ViewPage()
        config?.let {
            task.adPosition = it.scene
            task.adType = it.popupType
            task.setContainer(it.container)
        }
        task.params = params
        ProviderFactory.forFragment(fragment).addTask(task).startTasks()
    }

    companion object {
        @JvmStatic
        fun with(fragment: Fragment): TaskDispatcher = TaskDispatcher(fragment)
    }
}
