/*
 * Shows carpool seat offers in a RecyclerView, each row filled from one StationRouteListInfoEntity
 * in the adapter's data list. updateData replaces or extends that list and redraws it;
 * onCreateViewHolder inflates a row and onBindViewHolder hands it the entity and position. Taps on
 * the row or its button go to clickListener, and taps on the share icon go to the listener given
 * to setSeatShareListener. Every method first passes its arguments and its own id to PatchProxy
 * with changeQuickRedirect and, when the result is supported, returns that result without running
 * its own body.
 */
package com.belralor.booking.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.cydeza.ClickTracker
import app.util.GlideImageUtils
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteListInfoEntity
import com.belralor.booking.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * data is a public list, so outside code can change it, but the rows only reflect such changes
 * after a notify call like the one in updateData.
 */
@Instrumented
class PsgSeatListAdapter(val data: ArrayList<StationRouteListInfoEntity> = ArrayList(),
                         var clickListener: OnSeatClickListener? = null
) : RecyclerView.Adapter<PsgSeatListAdapter.PsgSeatListViewHolder>() {
  companion object {
    /**
     * Shared by all instances and by the inner view holder; every PatchProxy.proxy call in this
     * class reads it.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Null until setSeatShareListener runs; a share tap is then tracked but reaches no listener.
   */
  private var seatShareListener: OnSeatShareListener? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PsgSeatListViewHolder {
    val patchProxyResult = PatchProxy.proxy(arrayOf(parent, Integer.valueOf(viewType)), this, changeQuickRedirect, false, 13678, arrayOf(ViewGroup::class.java, Integer.TYPE), PsgSeatListAdapter.PsgSeatListViewHolder::class.java)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as PsgSeatListAdapter.PsgSeatListViewHolder
    }
    val mFactory = LayoutInflater.from(parent.context)
    // attachToRoot is false because RecyclerView attaches the row itself, while passing the parent
    // still lets the item layout's params apply.
    val view = XMLParseInstrumentation.inflate(mFactory, R.layout.item_assembly_seat, parent, false)
    return PsgSeatListViewHolder(view)
  }

  fun updateData(info: java.util.ArrayList<StationRouteListInfoEntity>, isLoadMore: Boolean) {
    // The Boolean is packed as a Byte of 1 or 0 for the argument array, while the declared
    // parameter type stays Boolean.TYPE.
    val patchProxyResult = PatchProxy.proxy(arrayOf(info, java.lang.Byte.valueOf(if (isLoadMore) 1.toByte() else 0.toByte())), this, changeQuickRedirect, false, 13676, arrayOf(java.util.ArrayList::class.java, java.lang.Boolean.TYPE), Void.TYPE)
    if (patchProxyResult.isSupported) {
      return
    }
    // With isLoadMore false the list is replaced: 10 rows plus 5 new ones leave 5; with true they
    // leave 15, the new ones after the old.
    if (!isLoadMore) {
      this.data.clear()
    }
    this.data.addAll(info)
    // Redraws every row since no changed range is tracked, which also refreshes the positions
    // captured by earlier binds.
    notifyDataSetChanged()
  }

  interface OnSeatClickListener {
    fun onSeatClick(data: StationRouteListInfoEntity, position: Int)
  }

  fun setSeatShareListener(psgSeatShare: OnSeatShareListener) {
    val patchProxyResult = PatchProxy.proxy(arrayOf(psgSeatShare), this, changeQuickRedirect, false, 13677, arrayOf(PsgSeatListAdapter.OnSeatShareListener
        ::class.java), Void.TYPE)
    if (patchProxyResult.isSupported) {
      return
    }
    seatShareListener = psgSeatShare
  }

  interface OnSeatShareListener {
    fun onSeatShare(data: StationRouteListInfoEntity, position: Int)
  }

  override fun onBindViewHolder(holder: PsgSeatListViewHolder, i: Int) {
    val patchProxyResult = PatchProxy.proxy(arrayOf(holder, Integer.valueOf(i)), this, changeQuickRedirect, false, 13679, arrayOf(PsgSeatListAdapter.PsgSeatListViewHolder
        ::class.java, Integer.TYPE), Void.TYPE)
    if (patchProxyResult.isSupported) {
      return
    }
    // For a position past the list's end nothing is bound, so the holder keeps whatever an earlier
    // bind showed.
    if (data.size > i) {
      val data = this.data.get(i)
      holder.bindData(data, i)
    }
  }

  override fun getItemCount(): Int {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13680, arrayOf<Class<*>>(), Integer.TYPE)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Int
    }
    return data.size
  }

  /**
   * Inner so its click handlers read the adapter's listeners when tapped, not when bound; a
   * listener set later still reaches rows already on screen.
   */
  inner class PsgSeatListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once per holder and reused across binds; bindData reaches them through safe calls.
     */
    val startTimeTextView = itemView.findViewById<TextView>(R.id.assemblyStartTime)
    val seatTextView = itemView.findViewById<TextView>(R.id.availableSeat)
    val startAddressTextView = itemView.findViewById<TextView>(R.id.start_address)
    val endAddressTextView = itemView.findViewById<TextView>(R.id.end_address)
    val remarkTextView = itemView.findViewById<TextView>(R.id.tvRemark)
    val driverIconImageView = itemView.findViewById<ImageView>(R.id.userAvatar)
    val driverNameTextView = itemView.findViewById<TextView>(R.id.userName)
    val goSeatButton = itemView.findViewById<TextView>(R.id.tvGoSeat)
    val itemContentLay = itemView.findViewById<ConstraintLayout>(R.id.itemContent)
    val seatShareWxMin = itemView.findViewById<ImageView>(R.id.seatShareWxMin)

    fun bindData(data: StationRouteListInfoEntity, position: Int) {
      val patchProxyResult = PatchProxy.proxy(arrayOf(data, Integer.valueOf(position)), this, changeQuickRedirect, false, 13681, arrayOf(StationRouteListInfoEntity
          ::class.java, Integer.TYPE), Void.TYPE)
      if (patchProxyResult.isSupported) {
        return
      }
      startTimeTextView?.text = data.start_time + "出发"
      seatTextView?.text = "余座" + data.seat
      startAddressTextView?.text = data.start_station_names
      endAddressTextView?.text = data.end_station_names
      val comment = data.comment
      // The remark shows only for a non-null, non-empty comment, and is set back to VISIBLE
      // because a recycled holder may have been hidden by an earlier bind.
      if (comment != null && comment.isNotEmpty()) {
        remarkTextView?.text = comment
        remarkTextView?.visibility = View.VISIBLE
      } else {
        remarkTextView?.visibility = View.GONE
      }
      driverNameTextView?.text = data.driver_name
      GlideImageUtils.loadWithDefaultAvatar(data.driver_icon, driverIconImageView)
      // Each bind replaces the listeners, which capture this bind's entity and position, so a
      // recycled row reports the item it now shows.
      itemContentLay?.setOnClickListener {
        // Every handler pairs onClickEventEnter with onClickEventEnd on both the patched exit and
        // the normal one.
        MethodInfo.onClickEventEnter(it, PsgSeatListAdapter::class.java)
        val clickProxyResult = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 13682, arrayOf(View::class.java), Void.TYPE)
        if (clickProxyResult.isSupported) {
          MethodInfo.onClickEventEnd()
          return@setOnClickListener
        }
        ClickTracker.trackClick(it)
        clickListener?.onSeatClick(data, position)
        MethodInfo.onClickEventEnd()
      }
      // The button reports the same event as a row tap, so both reach onSeatClick with identical
      // arguments.
      goSeatButton?.setOnClickListener {
        MethodInfo.onClickEventEnter(it, PsgSeatListAdapter::class.java)
        val clickProxyResult = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 13683, arrayOf(View::class.java), Void.TYPE)
        if (clickProxyResult.isSupported) {
          MethodInfo.onClickEventEnd()
          return@setOnClickListener
        }
        ClickTracker.trackClick(it)
        clickListener?.onSeatClick(data, position)
        MethodInfo.onClickEventEnd()
      }
      // The share icon goes to the separate share listener instead of clickListener.
      seatShareWxMin?.setOnClickListener {
        MethodInfo.onClickEventEnter(it, PsgSeatListAdapter::class.java)
        val clickProxyResult = PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 13684, arrayOf(View::class.java), Void.TYPE)
        if (clickProxyResult.isSupported) {
          MethodInfo.onClickEventEnd()
          return@setOnClickListener
        }
        ClickTracker.trackClick(it)
        seatShareListener?.onSeatShare(data, position)
        MethodInfo.onClickEventEnd()
      }
    }
  }
}
