/*
 * Builds the event to send from a template, merging app params and keeping the current event's
 * launch type whenever it is non-null.
 */
package com.sollazo.ad.tracker.core

import com.sollazo.ad.tracker.bean.ATFOEvent

internal class ApplyTemplate(private val template: ATFOEvent) : (ATFOEvent) -> ATFOEvent {
    override fun invoke(current: ATFOEvent): ATFOEvent {
        val mergedParams = ATFOEventTracker.mergeParamsApp(current.paramsApp, template.paramsApp)
        val mergedLaunchType = current.launchType ?: template.launchType // 合并launch_type（当前事件优先）
        // Every other field comes from the template, so the current event contributes only its
        // params and a non-null launchType.
        return template.copy(
            launchType = mergedLaunchType,
            paramsApp = mergedParams
        )
    }
}
