/*
 * Counts how often registered ad views turn from not visible to visible, and reports the counts as
 * one JSON event. register files each entity under its page and a per-view key, hooks window
 * detach to drop it, and starts a single polling thread on first use. That thread checks
 * visibility every poll interval and bumps represent on each rising edge. reportExposures flattens
 * every page into maps, clears them and sends the result, so counts restart after each report.
 */
package ad.exposure

import ad.exposure.model.AdViewEntity
import ad.expose.ViewVisibilityUtils
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation
import com.bonree.sdk.agent.engine.external.GsonInstrumentation
import com.bonree.sdk.agent.engine.external.Instrumented
import com.google.gson.Gson
import app.tracker.core.EventReporter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 广告曝光统计：
 * 后台线程定时检测已注册的广告位（View）是否可见，由不可见变为可见时累计一次曝光，
 * 调用 reportExposures 时按页面汇总上报并清空缓存。
 *
 * 使用方式：
 * 1. 在广告位初始化时调用 register(view, item)
 * 2. 需要上报时调用 reportExposures(context)
 */
@Instrumented
class AdExposureTracker {
    companion object {
        /**
         * Java callers see this getter as instanceOrCreate; the first read builds the tracker and
         * later reads return that same object.
         */
        @get:JvmName("instanceOrCreate")
        private var instance: AdExposureTracker? = null
            get() {
                if (field == null) {
                    field = AdExposureTracker()
                }
                return field
            }

        fun getInstance(): AdExposureTracker? {
            return instance
        }
    }

    // 曝光缓存通过弱引用指向被跟踪 View，并按页面分组以便管理与上报。
    // 二级缓存  <page，<viewKey，AdViewEntity>>
    private val entitiesByPage: ConcurrentHashMap<String, ConcurrentHashMap<String, AdViewEntity>> =
            ConcurrentHashMap<String, ConcurrentHashMap<String, AdViewEntity>>()

    /**
     * Guards the one-time start of the polling thread across register calls.
     */
    private val threadStarted = AtomicBoolean(false)

    var enabled: Boolean = false

    init {
        initialize()
    }

    fun initialize() {
    }

    fun register(view: View, item: AdViewEntity) {
        // Reuses the page's map if one exists so views of one page share it; the detach listener
        // below captures this same map object.
        val byPage = entitiesByPage[item.page] ?: ConcurrentHashMap<String, AdViewEntity>()
        // Registering the same view again replaces its entity and drops the old count. The key
        // joins class name and identity hash, e.g. ImageView with hash 12345 gives ImageView12345.
        byPage[viewKey(view)] = item
        entitiesByPage[item.page] = byPage
        // Window attach listeners exist from API 18; on older devices entries stay until a report
        // clears them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            view.viewTreeObserver.addOnWindowAttachListener(object :
                ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {
                }

                override fun onWindowDetached() {
                    // On detach the listener removes itself and the entity, so the checker stops
                    // polling a view that has left its window.
                    view.viewTreeObserver.removeOnWindowAttachListener(this)
                    byPage.remove(viewKey(view))
                }
            })
        }
        // compareAndSet lets only the first register call start the thread, which then loops until
        // it is interrupted or an exception ends it.
        if (threadStarted.compareAndSet(false, true)) {
            // 后台是始终启动的一个轮询曝光的线程
            AsynchronousInstrumentation.threadStart(Thread(ExposureChecker()))
        }
    }

    private fun viewKey(view: View?): String {
        return if (view == null) "" else (view.javaClass.simpleName + System.identityHashCode(view))
    }

    fun reportExposures(context: Context) {
        val list: MutableList<MutableMap<String, Any?>> = ArrayList()
        if (!entitiesByPage.isEmpty()) {
            for (pageMap in entitiesByPage.values) {
                if (pageMap == null) {
                    continue
                }
                for (entity in pageMap.values) {
                    val map: MutableMap<String, Any?> = HashMap()
                    map["represent"] = entity.represent
                    map["valid_represent"] = entity.valid_represent
                    map["row_num"] = entity.row_num
                    map["ad_id"] = entity.ad_id
                    map["ad_type"] = entity.ad_type
                    map["ad_position"] = entity.ad_position
                    map["ad_title"] = entity.ad_title
                    map["page"] = entity.page
                    list.add(map)
                }
                // Each page map is emptied once copied, so a later report holds only views
                // registered after this one, counted from zero.
                pageMap.clear()
            }
        }
        // Serialization or reporting failures are swallowed; with nothing cached, an empty list is
        // still serialized and sent.
        try {
            val json = GsonInstrumentation.toJson(Gson(), list)
            EventReporter.onAdViewEvent(context, AdConstants.AD_POSITION_EVENT, json)
        } catch (e: Exception) {
        }
    }

    /**
     * True only if this view is registered under item's page with at least one counted exposure;
     * item's other fields are ignored.
     */
    fun isExposed(view: View, item: AdViewEntity): Boolean {
        val pageMap = entitiesByPage[item.page]
        val existentEntity = if (pageMap == null) null else pageMap[viewKey(view)]
        return existentEntity != null && existentEntity.represent > 0
    }

    inner class ExposureChecker : Runnable {
        override fun run() {
            try {
                while (true) {
                    Thread.sleep(AdConstants.POLL_INTERVAL_MS)
                    if (!entitiesByPage.isEmpty()) {
                        for (pageMap in entitiesByPage.values) {
                            if (pageMap == null) {
                                continue
                            }
                            for (data in pageMap.values) {
                                // The weak reference may already be cleared, which leaves view
                                // null for the visibility check.
                                val view = data.targetView.get()
                                val visibleNow = ViewVisibilityUtils.isAreaVisible(view)

                                // Rising edge example: isExposed false and visible now gives count
                                // 1; staying visible adds nothing; going hidden resets isExposed;
                                // visible again gives count 2.
                                if (visibleNow != data.isExposed) {
                                    data.exposeStatusChanged = true
                                } else {
                                    data.exposeStatusChanged = false
                                }
                                // 由不可见变为可见时计一次曝光
                                if (visibleNow && data.exposeStatusChanged) {
                                    data.represent++

                                    if (enabled) {
                                        val msg =
                                            buildString {
                                                append("当前 View 名称:${view?.javaClass?.simpleName}")
                                                    .append(",曝光数量:${data.represent}")
                                            }
                                    }

                                }
                                // Stored after counting so the next poll compares against this
                                // result.
                                data.isExposed = visibleNow
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // 中断或出错时结束轮询
            }
        }
    }

}
