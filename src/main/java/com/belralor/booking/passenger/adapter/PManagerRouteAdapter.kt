/*
 * Shows a passenger's usual routes in a RecyclerView whose rows can be reordered by dragging.
 * Entries whose route_type equals ITEM_TYPE_ADD render as an add row, and all other entries render
 * as route cards. replaceRoutes fills the adapter-owned routeList, view holders read it by adapter
 * position, and the ItemTouchHelper callback swaps its entries while a card is dragged by its
 * handle. Clicks and the end of a drag go to the one OnRouteItemListener given to
 * setOnItemListener. attachHelper must be called before handle drags can start, and the shared
 * expanded flag blocks drags while a row's side layout is open.
 */
package com.belralor.booking.passenger.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity
import com.belralor.booking.R
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout

import app.cydeza.CydeZaHelper
import app.util2.ClickDebouncer
import app.util2.ScreenUtil

import java.util.Collections

@Instrumented
class PManagerRouteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


   /**
    * Owned by the adapter. It is filled only by copying in replaceRoutes and is changed in place
    * by drag swaps and removeRoute, so its order is the order shown on screen.
    */
   private val  routeList = mutableListOf<PassengerUsualRouteEntity>()
   /**
    * Built at construction with an inner callback, so it works on this adapter's routeList. It
    * only reacts to touches after attachHelper binds it to a RecyclerView.
    */
   private var touchHelper: ItemTouchHelper = ItemTouchHelper(PManagerRouteItemCallBack())
   private var itemListener: OnRouteItemListener? = null
   /**
    * One flag for the whole adapter, set by whichever row's SidesDeleteLayout last reported a
    * change. While it is true, no handle drag starts in any row.
    */
   private var expanded = false


   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return if (viewType == ITEM_TYPE_ADD) {
          val addView = XMLParseInstrumentation.inflate(LayoutInflater.from(parent.context),R.layout.item_psg_manager_add_route, parent, false)
         AddPassengerRouteViewHolder(addView)
      }else  {
          val view = XMLParseInstrumentation.inflate(LayoutInflater.from(parent.context), R.layout.item_psg_manager_route, parent, false)
          PassengerRouteViewHolder(view)
      }
   }

   override fun getItemCount(): Int = routeList.size

   /**
    * The entity's own route_type is the view type. For example, route_type 4 selects the add
    * layout in onCreateViewHolder, and any other value selects the route card layout.
    */
   override fun getItemViewType(position: Int): Int{
       return routeList[position].route_type
   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       if (holder is AddPassengerRouteViewHolder){
           holder.bind()
       }else if (holder is PassengerRouteViewHolder){
           val entity = routeList[position]
           holder.bind(entity)
       }

   }

   inner class PassengerRouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

       private val deleteButton : TextView = itemView.findViewById<TextView>(R.id.btnDelete)
       private val sidesDeleteLayout : SidesDeleteLayout = itemView.findViewById<SidesDeleteLayout>(R.id.sidesDeleteLayout)
       private val routeName : TextView = itemView.findViewById<TextView>(R.id.tvRouteName)
       private val startTime : TextView = itemView.findViewById<TextView>(R.id.tvRouteStartTime)
       private val startAddress : TextView = itemView.findViewById<TextView>(R.id.tvStartAddress)
       private val endAddress : TextView = itemView.findViewById<TextView>(R.id.tvEndAddress)
       private val dragHandle : ImageView = itemView.findViewById<ImageView>(R.id.ivDrag)
       private val contentLayout : ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cstContent)
       private val autoBookButton : TextView = itemView.findViewById<TextView>(R.id.tvAutoBook)

       // 设置点击事件
       init {
           // Long-press drag is turned off in the callback, so touching this handle is the only
           // way to start a drag. It starts only if the listener reports drag as enabled and no
           // row is expanded.
           dragHandle.setOnTouchListener { v, event ->
               when(event.action){
                    MotionEvent.ACTION_DOWN->{
                       itemListener?.isDragEnabled()?.takeIf { it == true }?.let { enable ->
                           if (!expanded) {
                               touchHelper.startDrag(this)
                           }
                       }
                    }
               }
               // Returns true for every event, so the handle consumes its touches and they never
               // reach the views under it.
               true
           }
           deleteButton.setOnClickListener { view ->
               MethodInfo.onClickEventEnter(view, PManagerRouteAdapter::class.java)
               CydeZaHelper.trackViewOnClick(view)
               // ClickDebouncer drops taps that come too quickly. The instrumentation enter and
               // end calls still wrap every tap.
               if (!ClickDebouncer.isFastClick()) {
                   val absoluteAdapterPosition = absoluteAdapterPosition
                   // Checks absoluteAdapterPosition before indexing. It can be out of range while
                   // the holder is being rebound or removed.
                   if (absoluteAdapterPosition >= 0 && absoluteAdapterPosition < routeList.size) {
                       // A null or empty id_str stops the callback, so the listener only ever
                       // receives a non-empty route id.
                       routeList[absoluteAdapterPosition].id_str?.takeIf {
                           it.isNotEmpty()
                       }?.let { routeId ->
                           itemListener?.onAutoBookClick(routeId, absoluteAdapterPosition)
                       }
                   }
               }
               MethodInfo.onClickEventEnd()
           }

           sidesDeleteLayout.setOnExpandStatusListener(object : SidesDeleteLayout.OnExpandStatusListener{
               override fun onExpandStatusChanged(expand: Boolean) {
                  this@PManagerRouteAdapter.expanded = expand
               }
           })
           contentLayout.setOnClickListener { view ->
               MethodInfo.onClickEventEnter(view, PManagerRouteAdapter::class.java)
               CydeZaHelper.trackViewOnClick(view)
               if (!ClickDebouncer.isFastClick()) {
                   val absoluteAdapterPosition = absoluteAdapterPosition
                   // Positions outside routeList.indices, such as while the row is leaving the
                   // list, are ignored.
                   if (absoluteAdapterPosition in routeList.indices) {
                       itemListener?.onRouteClick(routeList[absoluteAdapterPosition])
                   }
               }
               MethodInfo.onClickEventEnd()
           }
       }

       fun bind(entity: PassengerUsualRouteEntity) {
           routeName.text = entity.usual_route_name
           startTime.text = entity.plan_start_time
           // A missing city counts as id 0. If both ends lack a city, they compare equal, and only
           // the short addresses are shown.
           val startCityId = entity.start_poi?.city?.id ?: 0
           val endCityId = entity.end_poi?.city?.id ?: 0
           // Cities differ, so each address is prefixed with its city name. For example, start
           // city 1 named A with short address X shows "A · X". If the name is null or empty, the
           // plain short address is used.
           if (startCityId != endCityId) {
               startAddress.text = entity.start_poi?.city?.let{
                   it.cityName?.takeIf { it.isNotEmpty() }?.let{ cityName->
                       "$cityName · ${entity.start_poi?.short_address}"
                   }
               } ?: entity.start_poi?.short_address

               endAddress.text = entity.end_poi?.city?.let{
                   it.cityName?.takeIf { it.isNotEmpty() }?.let{ cityName->
                       "$cityName · ${entity.end_poi?.short_address}"
                   }
               } ?: entity.end_poi?.short_address

           }else{
               startAddress.text = entity.start_poi?.short_address
               endAddress.text = entity.end_poi?.short_address
           }
           // A value of 2 in either booking field shows the auto-book label. Both branches reset
           // the handle's top margin, 50dp with the label and 41dp without it, because recycled
           // holders keep the margin left by the last bind.
           if (entity.bookPeriodic ==  2 || entity.bookRightNow ==  2) {
               autoBookButton.visibility = View.VISIBLE
               val layoutParams = dragHandle.layoutParams as ViewGroup.MarginLayoutParams
               layoutParams.topMargin = ScreenUtil.dpToPx(itemView.context ,50)
               dragHandle.layoutParams =layoutParams
           }else{
               autoBookButton.visibility = View.GONE
               val layoutParams = dragHandle.layoutParams as ViewGroup.MarginLayoutParams
               layoutParams.topMargin = ScreenUtil.dpToPx(itemView.context ,41)
               dragHandle.layoutParams =layoutParams

           }
       }

   }

    // 使用ItemTouchHelper实现拖拽
    inner class PManagerRouteItemCallBack : ItemTouchHelper.Callback() {

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Only vertical drags are allowed. Swipe flags are 0, so rows can never be swiped
            // away.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // A move between rows of different view types is refused. This keeps the add row from
            // swapping places with route cards.
            if (source.itemViewType != target.itemViewType) {
                return false
            }

            val fromPosition = source.absoluteAdapterPosition
            val toPosition = target.absoluteAdapterPosition

            // Swaps the backing entries first, then tells the RecyclerView, so that the data and
            // the visible order stay in step during each drag step.
            Collections.swap(routeList, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }


        override fun onSelectedChanged(
            viewHolder: RecyclerView.ViewHolder?,
            actionState: Int
        ) {
            super.onSelectedChanged(viewHolder, actionState)
        }

        /**
         * Runs when a dragged row is released. The listener can then read getRoutes to get the
         * order the drag produced.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            itemListener?.onDragFinished()
        }

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
            return super.getMoveThreshold(viewHolder)
        }
    }

    inner class AddPassengerRouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // The click listener is set again on every bind. The position it passes is read at tap
            // time, not at bind time.
            itemView.setOnClickListener { view ->
                MethodInfo.onClickEventEnter(view, PManagerRouteAdapter::class.java)
                CydeZaHelper.trackViewOnClick(view)
                if (!ClickDebouncer.isFastClick()) {
                    itemListener?.onAddClick(absoluteAdapterPosition)
                }
                MethodInfo.onClickEventEnd()
            }
        }
    }



  interface OnRouteItemListener {
       fun onDragFinished()
       fun onAddClick(position: Int)
       fun onAutoBookClick(routeId: String,position: Int)
       fun isDragEnabled(): Boolean
       fun onRouteClick(entity: PassengerUsualRouteEntity)

  }

    /**
     * Replaces any earlier listener. Only one listener receives the row events.
     */
    fun setOnItemListener(listener: OnRouteItemListener) {
        this.itemListener = listener
    }

    /**
     * Must be called with the hosting RecyclerView, or touchHelper.startDrag on the handle has no
     * list to act on.
     */
    fun attachHelper(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Copies the given entries into routeList and redraws every row.
     */
    fun replaceRoutes(routes: List<PassengerUsualRouteEntity>){
        routeList.clear()
        routeList.addAll(routes)
        notifyDataSetChanged()
    }

    /**
     * Positions at or past the end of the list are ignored.
     */
    fun removeRoute(position: Int){
        if (position < routeList.size){
            routeList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Returns routeList itself, so callers see later drags and removals without calling again.
     */
    fun getRoutes(): List<PassengerUsualRouteEntity> {
        return routeList
    }

    companion object{
        /**
         * A route_type equal to this value makes an entry render as the add row instead of a route
         * card.
         */
        private const val ITEM_TYPE_ADD = 4
    }
}
