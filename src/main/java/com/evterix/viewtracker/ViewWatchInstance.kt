/*
 * Entry point that builds an AdViewEntity for a view and hands it to the shared
 * ViewExposureTracker. trackView fills the entity with the screen height from ViewVisibility and a
 * weak reference to the view. If that same view has already been counted, it flushes every pending
 * count before registering the new entity, which then replaces the old one under the same key.
 */
package com.evterix.viewtracker

import android.content.Context
import android.view.View
import app.ad.entity.AdViewEntity
import exposure.ViewVisibility
import java.lang.ref.WeakReference

class ViewWatchInstance {


    fun trackView(
        view: View,
        rowNum: Int,
        isAdPosition: Int,
        adId: Int,
        adType: String,
        adPosition: String,
        adTitle: String,
        bottomPos: Float,
        pageValue: String
    ) {
        val windowHeight = ViewVisibility.getScreenHeight(view.context)
        val entity = AdViewEntity(
            rowNum,
            isAdPosition,
            adId,
            adType,
            adPosition,
            adTitle,
            pageValue,
            0,
            0,
            windowHeight,
            0F,
            bottomPos,
            WeakReference(view),
            false,
            false
        )
        //已经曝光过则上报
        if (ViewExposureTracker.getInstance()?.isExposed(view, entity) == true) {
            // flush reports and clears the entries of every page, not only the one this view
            // belongs to.
            flushEvents(view.context)
        }
        ViewExposureTracker.getInstance()?.register(view, entity)
    }


    fun flushEvents(context: Context) {
        ViewExposureTracker.getInstance()?.flush(context)
    }

    fun setDebugEnabled(enabled:Boolean){
        ViewExposureTracker.getInstance()?.setDebugEnabled(enabled)
    }

    companion object {


        /**
         * 使用`lazy+(多线程模式)`保证单例.
         */
        private val lazyInstance: Lazy<ViewWatchInstance> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ViewWatchInstance() }
        fun getInstance(): ViewWatchInstance {

            // The SYNCHRONIZED lazy builds the instance once, even when several threads call this
            // at the same time.
            return lazyInstance.value

        }
    }
}
