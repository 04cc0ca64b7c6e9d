/*
 * Counts how many times registered ad views become fully visible and reports those counts.
 * register files each AdViewEntity under its page and view key, drops it when the view detaches
 * from its window, and starts one background ExposureWatcher thread on the first registration. The
 * watcher polls every 200 ms and increments represent each time a view changes from not visible to
 * fully visible. flush turns every entry into a map, clears each page's map and sends the list as
 * JSON through AdEventReporter. Callers and the watcher thread share pageViews, which is why both
 * levels are concurrent maps.
 */
package com.evterix.viewtracker

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import app.ad.entity.AdViewEntity
import com.google.gson.Gson
import report.AdEventReporter
import exposure.ViewVisibility
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class ViewExposureTracker {
    /**
     * Maps a page name to an inner map of viewKey to entity.
     */
    val pageViews = ConcurrentHashMap<String, ConcurrentHashMap<String, AdViewEntity>>()
    private var debugEnabled = false
    /**
     * compareAndSet on this flag lets only the first register call start the watcher thread.
     */
    private var watcherStarted = AtomicBoolean(false)

    companion object {


        private var instance: ViewExposureTracker? = null
        @Synchronized
        fun getInstance(): ViewExposureTracker? {
            if (instance == null)
                instance = ViewExposureTracker()
            return instance
        }
    }

    fun viewKey(view: View?): String {
        // Combines the class simple name with the identity hash, for example "TextView" and 12345
        // give "TextView12345". A null view gives an empty key.
        return if (view == null) "" else "${view.javaClass.simpleName}${System.identityHashCode(view)}"
    }

    /**
     * 已经曝光过
     */
    fun isExposed(view: View, entity: AdViewEntity): Boolean {
        val viewEntityMap = pageViews[entity.page]
        val key = viewKey(view)
        val viewEntity = viewEntityMap?.get(key)
        // "Exposed" here means counted at least once, not visible right now.
        return viewEntity != null && viewEntity.represent > 0
    }

    init {
        init()
    }

    fun init() {
    }

    fun isDebugEnabled() = debugEnabled

    fun setDebugEnabled(enabled: Boolean) {
        this.debugEnabled = enabled
    }

    fun register(view: View, entity: AdViewEntity) {
        val key = viewKey(view)
        // Reuses the page's existing map or makes a new one; writing it back is harmless if it was
        // already there.
        val viewEntityMap = pageViews[entity.page] ?: ConcurrentHashMap()
        val previous = viewEntityMap.put(key, entity)
        pageViews[entity.page] = viewEntityMap

        // The listener is added only when the key is new, so registering the same view again
        // replaces its entity without adding another listener.
        if (previous == null) view.viewTreeObserver.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {

            }

            override fun onWindowDetached() {
                // Removes the entry from the map captured at registration time.
                viewEntityMap.remove(key)
                view.viewTreeObserver.removeOnWindowAttachListener(this)
            }
        })
        if (watcherStarted.compareAndSet(false, true)) {
            Thread(ExposureWatcher()).start()
        }
    }

    inner class ExposureWatcher : Runnable {
        override fun run() {
            while (true) {
                try {
                    // The loop has no exit. An exception inside one pass ends that pass and the
                    // next pass starts 200 ms later.
                    Thread.sleep(200)
                    if (pageViews.isEmpty()) continue
                    pageViews.entries.forEach {
                        val viewEntityMap = it.value
                        viewEntityMap?.entries?.forEach {
                            // targetView is a WeakReference, so this can be null once the view has
                            // been collected, and it is passed on as is.
                            val view = it.value.targetView.get()
                            val visible = ViewVisibility.isFullyVisible(view)
                            // Example: isExposed false and now visible gives changed true, and
                            // represent goes from 0 to 1. It stays 1 while the view stays visible,
                            // and becomes 2 after the view hides and reappears.
                            it.value.exposeStatusChanged = visible != it.value.isExposed
                            // 第一次曝光 更新计数
                            // 从曝光->不可见->曝光 都更新计数
                            if (visible && it.value.exposeStatusChanged) {
                                it.value.represent = it.value.represent + 1
                                if (isDebugEnabled()) {
                                    Log.d("ViewExposureTracker", "${"当前 View 名称:" + (view?.javaClass?.simpleName) + ",曝光数量:" + (it.value.represent)}")
                                }
                            }
                            it.value.isExposed = visible
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    fun flush(context: Context) {
        val list = ArrayList<Map<String, Any>>()
        if (pageViews.isNotEmpty()) {
            pageViews.entries.forEach {
                val viewEntityMap = it.value
                viewEntityMap?.entries?.forEach {
                    val entity = it.value
                    val entity2 = HashMap<String, Any>()
                    entity2["represent"] = entity.represent
                    entity2["valid_represent"] = entity.valid_represent
                    entity2["row_num"] = entity.row_num
                    entity2["ad_id"] = entity.ad_id
                    entity2["ad_type"] = entity.ad_type
                    entity2["ad_position"] = entity.ad_position
                    entity2["ad_title"] = entity.ad_title
                    entity2["page"] = entity.page
                    list.add(entity2)
                }
                // Clearing after reading resets the counts, but the page keys stay in pageViews.
                viewEntityMap?.clear()
            }
        }
        try {
            // Gson turns an empty list into "[]", and that is reported too.
            val json = Gson().toJson(list)
            AdEventReporter.onAdViewEvent(context, "ckd_ad_position", json)
        } catch (e: Exception) {

        }
    }


}
