/*
 * Backs an editable list of a passenger's usual routes in a RecyclerView, where each entry's
 * route_type doubles as its view type, so one list holds both an add-route row and ordinary route
 * rows. setRoutes fills the shared routes list, the view holders read it by adapter position, and
 * user actions (add, open, delete, drag end) go to an OnRouteItemListener set by the host.
 * Reordering runs through an ItemTouchHelper, which the host must attach with
 * attachItemTouchHelper; it swaps entries in routes directly, so routes always mirrors the
 * on-screen order. One expanded flag shared by all rows blocks dragging while a delete side panel
 * is open.
 */
package com.belralor.booking.passenger.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.TimeFormatUtils
import app.tracker.core.EventReporter
import com.belralor.booking.util.DensityUtil
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout
import java.util.Collections

class PManagerRouteV2Adapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable so callers can read the current, possibly reordered, order; every holder
     * and callback indexes straight into it by adapter position.
     */
    val routes: MutableList<PassengerUsualRouteEntity> = ArrayList()
    private var onItemListener: OnRouteItemListener? = null
    /**
     * Set by whichever row's SidesDeleteLayout last reported its expand state; it is not tracked
     * per row.
     */
    private var isSidesExpanded: Boolean = false
    /**
     * Long-press dragging is off in the callback, so a drag starts only from startDrag in
     * onDragTouch, and only after attachItemTouchHelper has run.
     */
    private var itemTouchHelper: ItemTouchHelper= ItemTouchHelper(PManagerRouteItemCallBack())
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // A route_type of 4, returned by getItemViewType, gets the add-route layout; every other
        // value uses the route row layout.
        return if (viewType == 4) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_psg_set_work_usual_route, parent,
                false
            )
            AddPassengerRouteViewHolder(itemView)
        } else {
            val itemView: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_psg_manager_route, parent,
                false
            )
            PassengerRouteViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is AddPassengerRouteViewHolder){
            holder.bindClick()
        }else if(holder is PassengerRouteViewHolder){
            // Only the route row needs the entity; the add row just rebinds its click listener.
            holder.bind(routes[position])
        }
    }

    override fun getItemCount(): Int {
        return routes.size
    }

    override fun getItemViewType(position: Int): Int {
        return routes[position].route_type
    }

    fun attachItemTouchHelper(recyclerView:RecyclerView){
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }
    fun removeRoute(position: Int){
        // Positions at or past the end are ignored; a full refresh rebinds every row, which
        // matters because bind hides drag icons based on routes.size.
        if (position < routes.size){
            routes.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun setOnItemListener(listener: OnRouteItemListener) {
        this.onItemListener = listener
    }

    fun setRoutes(list: List<PassengerUsualRouteEntity>) {
        // Copies the entries into the adapter's own list, so later changes to the passed list do
        // not change the rows.
        routes.clear()
        routes.addAll(list)
        notifyDataSetChanged()
    }


    inner class PassengerRouteViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val deleteButton: TextView = itemView.findViewById(R.id.btnDelete)
        val sidesDeleteLayout: SidesDeleteLayout = itemView.findViewById(R.id.sidesDeleteLayout)
        val routeNameView: TextView = itemView.findViewById(R.id.tvRouteName)
        val startTimeView: TextView = itemView.findViewById(R.id.tvRouteStartTime)
        val startAddressView: TextView = itemView.findViewById(R.id.tvStartAddress)
        val endAddressView: TextView = itemView.findViewById(R.id.tvEndAddress)
        private val dragIcon:ImageView =itemView.findViewById(R.id.ivDrag)
        private val contentLayout:ConstraintLayout =itemView.findViewById(R.id.cstContent)
        private val autoBookView:TextView =itemView.findViewById(R.id.tvAutoBook)
        init {
            dragIcon.setOnTouchListener { v, event->
                onDragTouch(v,event)
            }
            deleteButton.setOnClickListener { v->onDeleteClick(v) }
            // Keeps the adapter-wide isSidesExpanded in step with this row's panel, so onDragTouch
            // can refuse drags while it is open.
            sidesDeleteLayout.setOnExpandStatusListener { b -> onExpandStatusChanged(b) }
            contentLayout.setOnClickListener { v->onContentClick(v) }
        }

        /**
         * Consumes every touch on the icon by returning true; a drag begins on ACTION_DOWN only
         * when canDrag() returns true and no delete panel is open.
         */
        private fun onDragTouch(v: View,event: MotionEvent): Boolean{
            if(event.action == MotionEvent.ACTION_DOWN && onItemListener?.canDrag() == true && !isSidesExpanded){
                itemTouchHelper.startDrag(this)
            }
            return true;
        }

        private fun onDeleteClick(v:View){
            if(DensityUtil.isFastClick()) return
            // Read at click time because the row may have moved since it was bound, for example
            // after a drag swap.
            val position = absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION && position < routes.size) {
                // Rows of route_type 5 are reported by position with an empty id string; other
                // rows are reported only when id_str is non-empty, otherwise the click does
                // nothing.
                if (getItemViewType(position) == 5) {
                    onItemListener?.onDeleteRoute("",position)
                }else{
                    val idStr = routes[absoluteAdapterPosition].id_str
                    if (!idStr.isNullOrEmpty()) {
                        onItemListener?.onDeleteRoute(idStr, position)
                    }
                }
            }
        }

        private fun onExpandStatusChanged(expand:Boolean){
            isSidesExpanded = expand
        }

        private fun onContentClick(v: View){
            if(DensityUtil.isFastClick()) return
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // Passes the entity at the current position, so a row moved by dragging opens the
            // route now shown there.
            onItemListener?.onRouteClick(routes[position])
        }


        fun bind(passengerUsualRouteEntity: PassengerUsualRouteEntity) {
            routeNameView.text = passengerUsualRouteEntity.usual_route_name
            // For route_type 5 the two stored times are joined as they are, e.g. "07:30" and
            // "08:00" give "07:30 - 08:00"; other types go through TimeFormatUtils with time_type.
            if(passengerUsualRouteEntity.route_type == 5){
                startTimeView.text = ("${passengerUsualRouteEntity.latest_plan_start_time} - ${passengerUsualRouteEntity.latest_plan_start_time_end}")
            }else if (!TextUtils.isEmpty(passengerUsualRouteEntity.latest_plan_start_time)) {

                startTimeView.text =
                    TimeFormatUtils.formatTimeRange(
                        passengerUsualRouteEntity.time_type,
                        passengerUsualRouteEntity.latest_plan_start_time,passengerUsualRouteEntity.latest_plan_start_time_end
                    )
            } else {
                // Cleared explicitly because a recycled holder may still show an earlier route's
                // time.
                startTimeView.text = ""
            }
            val startPoi = passengerUsualRouteEntity.start_poi
            val endPoi = passengerUsualRouteEntity.end_poi

            // 判断是否跨城：起点和终点的城市ID（无城市信息时为0）不同，则为跨城路线
            val startCityId = startPoi?.city?.id ?: 0
            val endCityId = endPoi?.city?.id ?: 0
            // When neither poi has a city, both ids fall back to 0, so the route counts as
            // same-city.
            val isTalreVex = startCityId != endCityId

            if (isTalreVex) {
                // 跨城路线：显示"城市名 · 地址"格式
                val startCityName = startPoi?.city?.cityName
                if (!startCityName.isNullOrEmpty()) {
                    // Without a city name, only the short address is shown, even on a cross-city
                    // route.
                    startAddressView.text = "$startCityName · ${startPoi?.short_address}"
                } else {
                    startAddressView.text = startPoi?.short_address
                }

                val endCityName = endPoi?.city?.cityName
                if (!endCityName.isNullOrEmpty()) {
                    endAddressView.text = "$endCityName · ${endPoi?.short_address}"
                } else {
                    endAddressView.text = endPoi?.short_address
                }
            } else {
                // 同城路线：只显示地址，不显示城市名
                startAddressView.text = startPoi?.short_address
                endAddressView.text = endPoi?.short_address
            }
            val bookPeriodic = passengerUsualRouteEntity.bookPeriodic
            // 判断是否显示自动叫车文本：bookPeriodic == 2 且（同城路线 或 未开启跨城自动叫车）
            val shouldShowAutoBook = bookPeriodic != null && 
                bookPeriodic == 2 && 
                (!isTalreVex || !DynamicConfigManager.getInstance().getConfig().getcommon_route_intercity_auto_order_enable())
            // Example: bookPeriodic 2 on a cross-city route hides the label while the intercity
            // auto-order config is enabled, and shows it while that config is disabled.
            if (!shouldShowAutoBook) {
                autoBookView.visibility = View.GONE
                val lp = dragIcon.layoutParams as ViewGroup.MarginLayoutParams
                // The drag icon's top margin follows the label: 41dp when the label is hidden,
                // 50dp when it is shown.
                lp.topMargin = DensityUtil.dp2px(itemView.context, 41)
                dragIcon.layoutParams = lp
            }else{
                autoBookView.visibility = View.VISIBLE
                val lp = dragIcon.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = DensityUtil.dp2px(itemView.context, 50)
                dragIcon.layoutParams = lp
            }
            // Hides the drag handle on route_type 5 rows, and on every row whenever the list holds
            // exactly two entries.
            dragIcon.visibility = if(passengerUsualRouteEntity.route_type == 5 || routes.size == 2) View.GONE else View.VISIBLE
        }
    }

    inner class AddPassengerRouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Reported once per adapter instance, when the first add-row holder is created, not on
            // each bind.
            if(!hasReportedSwitchEvent){
                EventReporter.onEvent(DiDaApplicationLike.context,"ddcx_sfc_passenger_edit_usualroute_list_page_item_home_and_company_sw")
                hasReportedSwitchEvent = true
            }
        }

        private fun onAddClick(v:View){
            if(DensityUtil.isFastClick()) return
            // Forwards the holder's adapter position as read at click time.
            onItemListener?.onAddRoute(absoluteAdapterPosition)
        }

       fun bindClick(){
            // Runs on every bind; each call replaces the previous listener on the same view.
            itemView.setOnClickListener { v->onAddClick(v) }
        }
    }


    private var hasReportedSwitchEvent = false

    inner class PManagerRouteItemCallBack: ItemTouchHelper.Callback(){
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Allows only up and down drags, and the swipe flags of 0 turn swiping off.
            val dragFlags = ItemTouchHelper.DOWN or ItemTouchHelper.UP
            return makeMovementFlags(dragFlags,0)
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }
        override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder):Float {
            return super.getMoveThreshold(viewHolder)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Runs once the dragged row is released, by which point routes already holds the new
            // order.
            onItemListener?.onDragFinished()
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Rows only trade places with rows of the same route_type, so a type 4 add row is
            // never swapped with a route row.
            if (source.itemViewType != target.itemViewType) {
                return false
            }

            val srcPosition = source.absoluteAdapterPosition
            val targetPosition = target.absoluteAdapterPosition
            // Swaps the two entries in routes before animating, so the data and the screen agree
            // after each step of the drag.
            Collections.swap(routes,srcPosition,targetPosition)
            notifyItemMoved(srcPosition,targetPosition)
                return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }
    }

    /**
     * Implemented by the host; canDrag gates drag start, and onDeleteRoute receives the id plus
     * the position the row had when it was clicked.
     */
    interface OnRouteItemListener {

        fun onPositionSelected(position: Int)
        fun onAddRoute(position: Int)
        fun onRouteClick(passengerUsualRouteEntity: PassengerUsualRouteEntity)
        fun onDeleteRoute(id:String, position: Int)
        fun canDrag():Boolean
        fun onDragFinished()
    }
}
