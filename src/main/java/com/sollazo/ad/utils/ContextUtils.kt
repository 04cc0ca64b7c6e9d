package com.sollazo.ad.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup

/**
 * 从 Context 找到所属 Activity 及其内容区
 */
object ContextUtils {

    /** 沿 ContextWrapper 链找到 Activity，找不到返回 null */
    fun getActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx != null) {
            if (ctx is Activity) return ctx
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }

    fun isActivityContext(context: Context?): Boolean = getActivity(context) != null

    /** Activity 的 android.R.id.content 容器；Activity 为空或已结束时返回 null */
    fun getActivityContentView(activity: Activity?): ViewGroup? {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return null
        return activity.findViewById(android.R.id.content)
    }
}

/** A full-screen ad may be shown only on an Activity that is neither finishing nor destroyed. */
fun Activity?.isSafeForFullscreenAd(): Boolean = this != null && !isFinishing && !isDestroyed
