/*
 * Shows a horizontal list of to-do ride cards and reports which cards are on screen as a JSON
 * analytics event. Each constructor inflates the layout, sets up the RecyclerView with a
 * horizontal LinearLayoutManager, the shared adapter and spacing, and adds a scroll listener.
 * setData fills the adapter, hides the view when there is nothing to show, and queues one report
 * for when the thread's message queue goes idle. After that, a report is sent only when scrolling
 * stops at least 20px away from where the last scroll stopped. Every method first offers the call
 * to PatchProxy and returns its result instead if the proxy says it handled it.
 */
package com.belralor.booking.home.widget

import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AdReporter
import app.util2.JsonUtils
import app.util2.ScreenUtil
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel
import com.tortelix.order.service.logic.modle.PsgTodoListTrackModel
import com.belralor.booking.R
import com.belralor.booking.home.adapter.PsgTodoRideAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@Instrumented
class PsgTodoRideView : LinearLayout {

    /**
     * Running sum of horizontal dx from onScrolled, so it tracks the list's offset in pixels
     * relative to where scrolling started; setData does not reset it.
     */
    private var scrollOffset = 0
    /**
     * The scrollOffset value saved at the last idle state, used as the baseline for the 20px
     * check.
     */
    private var lastScrollOffset = 0

    /**
     * Static hook passed to the PatchProxy.proxy calls in this class's own methods; the anonymous
     * listener and idle handler each carry their own field of the same name.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created with the view rather than in a constructor, so setData and setListClickListener work
     * even when a null context meant no RecyclerView was inflated.
     */
    private val adapter = PsgTodoRideAdapter()
    private var recyclerView: RecyclerView? = null

    /**
     * Builds one track model for each child the RecyclerView currently has attached, including
     * partly visible ones, in child order rather than adapter order; it returns an empty list when
     * the RecyclerView is null or has no children.
     */
    private fun getVisibleListItem(): List<PsgTodoListTrackModel> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16719, arrayOf<Class<*>?>(), List::class.java)
        if (result.isSupported) {
            return result.result as List<PsgTodoListTrackModel>
        }
        val list = ArrayList<PsgTodoListTrackModel>()
        recyclerView?.let { rv ->
            val items = adapter.data
            val childCount = rv.childCount
            for (i in 0 until childCount) {
                val child = rv.getChildAt(i)
                // A child that is being removed or is not yet bound can return a negative position
                // (NO_POSITION), and the range check below skips it.
                val position = rv.getChildAdapterPosition(child)
                if (position >= 0 && position < items.size) {
                    val item = items[position]
                    // Every field is passed as its toString() value, and the adapter position is
                    // included so the report shows where in the list each card sat.
                    val trackModel = PsgTodoListTrackModel(
                        item.businessType.toString(),
                        position.toString(),
                        item.businessId.toString(),
                        item.state.toString(),
                        item.itemType.toString(),
                        item.highwayPrice.toString()
                    )
                    list.add(trackModel)

                }
            }
        }
        return list
    }

    /**
     * With a null context nothing is inflated and recyclerView stays null, so the view shows
     * nothing and getVisibleListItem always returns an empty list.
     */
    constructor(context: Context?) : super(context) {
        context?.let {
            XMLParseInstrumentation.inflate(LayoutInflater.from(it), R.layout.view_psg_todo_ride, this, true)
            recyclerView = findViewById(R.id.rvTodoRide)
            recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView?.adapter = adapter
            recyclerView?.addItemDecoration(SpaceItemDecoration(0, ScreenUtil.dpToPx(16f), ScreenUtil.dpToPx(16f), ScreenUtil.dpToPx(16f)))
            // Both callbacks write to the view's shared offset fields, so the 20px threshold is
            // measured across all scrolls between two idle states.
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(rv, newState), this, changeQuickRedirect, false, 16720, arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                        return
                    }
                    super.onScrollStateChanged(rv, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Report again only after a scroll of at least 20px since the last idle state
                        if (Math.abs(lastScrollOffset - scrollOffset) >= 20) {
                            reportVisibleItems()
                        }
                        // Updated on every idle state, reported or not, so each check compares
                        // only against the position of the previous stop.
                        lastScrollOffset = scrollOffset
                    }
                }

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(rv, dx, dy), this, changeQuickRedirect, false, 16721, arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                        return
                    }
                    super.onScrolled(rv, dx, dy)
                    // Only dx is summed, because the layout manager is horizontal.
                    scrollOffset += dx
                }
            })
        }
    }

    /**
     * Same setup as the one-argument constructor, with XML attributes passed to LinearLayout.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        context?.let {
            XMLParseInstrumentation.inflate(LayoutInflater.from(it), R.layout.view_psg_todo_ride, this, true)
            recyclerView = findViewById(R.id.rvTodoRide)
            recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView?.adapter = adapter
            recyclerView?.addItemDecoration(SpaceItemDecoration(0, ScreenUtil.dpToPx(16f), ScreenUtil.dpToPx(16f), ScreenUtil.dpToPx(16f)))
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(rv, newState), this, changeQuickRedirect, false, 16722, arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                        return
                    }
                    super.onScrollStateChanged(rv, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Report again only after a scroll of at least 20px since the last idle state
                        if (Math.abs(lastScrollOffset - scrollOffset) >= 20) {
                            reportVisibleItems()
                        }
                        lastScrollOffset = scrollOffset
                    }
                }

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(rv, dx, dy), this, changeQuickRedirect, false, 16723, arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                        return
                    }
                    super.onScrolled(rv, dx, dy)
                    scrollOffset += dx
                }
            })
        }
    }

    /**
     * Same setup again, with a default style attribute as well.
     */
    constructor (context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        context?.let {
            XMLParseInstrumentation.inflate(LayoutInflater.from(it), R.layout.view_psg_todo_ride, this, true)
            recyclerView = findViewById(R.id.rvTodoRide)
            recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView?.adapter = adapter
            recyclerView?.addItemDecoration(SpaceItemDecoration(0, ScreenUtil.dpToPx(16f), ScreenUtil.dpToPx(16f), ScreenUtil.dpToPx(16f)))
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(rv, newState), this, changeQuickRedirect, false, 16724, arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                        return
                    }
                    super.onScrollStateChanged(rv, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Report again only after a scroll of at least 20px since the last idle state
                        if (Math.abs(lastScrollOffset - scrollOffset) >= 20) {
                            reportVisibleItems()
                        }
                        lastScrollOffset = scrollOffset
                    }
                }

                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    if (PatchProxy.proxy(arrayOf<Any?>(rv, dx, dy), this, changeQuickRedirect, false, 16725, arrayOf<Class<*>?>(RecyclerView::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
                        return
                    }
                    super.onScrolled(rv, dx, dy)
                    scrollOffset += dx
                }
            })
        }
    }

    /**
     * Replaces the whole card list; null is treated as empty.
     */
    fun setData(data: List<PsgTodoBaseItemModel>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 16717, arrayOf<Class<*>?>(List::class.java), Void.TYPE).isSupported) {
            return
        }
        // toList() takes a copy, so later changes to the caller's list do not reach the adapter.
        val safeData = data?.toList()
        adapter.replaceData(safeData ?: emptyList())
        // The view is GONE for both null and empty data, so there is no blank strip.
        visibility = if (safeData.isNullOrEmpty()) GONE else VISIBLE
        // Looper.myQueue() needs a thread with a Looper, normally the main thread. Waiting for
        // idle lets the RecyclerView lay out the new children first, so the report sees the cards
        // that are actually shown. Each call to setData adds its own handler.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun queueIdle(): Boolean {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16726, arrayOf<Class<*>?>(), Boolean::class.javaPrimitiveType)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                reportVisibleItems()
                // Returning false removes the handler, so each setData call triggers at most one
                // report here.
                return false
            }
        })
    }

    /**
     * Stored on the adapter, which handles the clicks; passing null clears any earlier listener.
     */
    fun setListClickListener(listener: PsgTodoRideAdapter.OnItemClickListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 16716, arrayOf<Class<*>?>(PsgTodoRideAdapter.OnItemClickListener::class.java), Void.TYPE).isSupported) {
            return
        }
        adapter.listener = listener
    }

    /**
     * Called from the idle handler after setData and from the scroll listener when scrolling stops
     * far enough away.
     */
    private fun reportVisibleItems() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16718, arrayOf<Class<*>?>(), Void.TYPE).isSupported) {
            return
        }
        val list = getVisibleListItem()
        val safeContext = context
        // Nothing is sent when no children are attached, for example while the view is GONE with
        // empty data or before layout.
        if (safeContext != null && list.isNotEmpty()) {
            val params = HashMap<String, Any>()
            // The whole visible list is serialized into one string parameter, so the event carries
            // a single ride_list value rather than one event per card.
            params["ride_list"] = JsonUtils.toJson(list)
            AdReporter.onEvent(safeContext, "qckd_passenger_onride_list_show", params)
        }
    }
}
