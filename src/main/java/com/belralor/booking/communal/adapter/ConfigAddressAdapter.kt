/*
 * Shows a fixed three-row list of address shortcuts: a point-on-map button at position 0, a
 * company row at 1 and a home row at 2. Each bind reads the shared ConfigAddressEntity set by
 * setConfigAddress to choose the label and icon, and stores the row type in the row layout's tag.
 * A click on a row layout passes that tag, and whether that address is filled, to onItemClick. The
 * map button goes through PointClickListener to onClickPointMap, which setClickPointMap must set
 * first. Each method first asks the Robust PatchProxy whether a patch handles the call, and
 * returns the patch's result if so.
 */
package com.belralor.booking.communal.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.belralor.booking.R
import com.belralor.booking.entity.ConfigAddressEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.evterix.cydeza.CydeZaHelp

@Instrumented
class ConfigAddressAdapter(private val context: Context) : RecyclerView.Adapter<ConfigAddressAdapter.ConfigAddressViewHolder>() {

    /**
     * changeQuickRedirect is the Robust hook that every PatchProxy.proxy call here consults; the
     * TYPE constants double as adapter positions.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val TYPE_POINT_ON_MAP = 0
        const val TYPE_COMPANY = 1
        const val TYPE_HOME = 2
    }

    /**
     * Starts with both addresses empty, so until setConfigAddress runs, both rows show the add
     * labels and the unselected icons.
     */
    private var configAddress: ConfigAddressEntity = ConfigAddressEntity("", "")
    var onItemClick: ((indexId: Int, isSelected: Boolean) -> Unit)? = null
    /**
     * The setter is private, so callers must go through setClickPointMap.
     */
    var onClickPointMap: (() -> Unit)? = null
        private set

    /**
     * The row count is fixed, and positions 0 to 2 map one-to-one onto the TYPE constants.
     */
    override fun getItemCount(): Int = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigAddressViewHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(parent, viewType), this, changeQuickRedirect, false, 2079, arrayOf(ViewGroup::class.java, Int::class.javaPrimitiveType), ConfigAddressViewHolder::class.java)
        return if (result.isSupported) {
            result.result as ConfigAddressViewHolder
        } else {
            // Inflation goes through the Bonree XMLParseInstrumentation wrapper, with attachToRoot
            // false as RecyclerView requires.
            ConfigAddressViewHolder(XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.item_config_address, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ConfigAddressViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 2080, arrayOf(ConfigAddressViewHolder::class.java, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        // Visibility is reset first because holders are recycled; a holder that last showed the
        // map button would otherwise keep its name layout hidden.
        holder.layout?.visibility = View.VISIBLE
        holder.mapPointIcon?.visibility = View.GONE
        when (position) {
            TYPE_HOME -> {
                // Home counts as set when addressHome is non-empty; for example, "" gives the add
                // label and the not-selected icon.
                val isHome = !TextUtils.isEmpty(configAddress.addressHome)
                holder.addressName?.text = if (isHome) "家" else "添加家"
                val rolloverId = if (isHome) R.drawable.address_home_select_point else R.drawable.address_home_not_select_point
                holder.icon?.setBackgroundResource(rolloverId)
                // The tag carries the row type to the click listener below, which reads it back
                // instead of using the bound position.
                holder.layout?.tag = TYPE_HOME
            }
            TYPE_COMPANY -> {
                val isCompany = !TextUtils.isEmpty(configAddress.addressCompany)
                holder.addressName?.text = if (isCompany) "公司" else "添加公司"
                val rolloverId = if (isCompany) R.drawable.address_company_select_point else R.drawable.address_company_not_select_point
                holder.icon?.setBackgroundResource(rolloverId)
                holder.layout?.tag = TYPE_COMPANY
            }
            TYPE_POINT_ON_MAP -> {
                // If the layout has no map icon view, this row keeps its name layout visible and
                // no label or icon is set.
                holder.mapPointIcon?.let {
                    holder.layout?.visibility = View.GONE
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(PointClickListener(holder, this, position))
                }
            }
        }
        // The listener is attached on every bind; for position 0 the layout is hidden, so it
        // receives no taps.
        holder.layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MethodInfo.onClickEventEnter(v, ConfigAddressAdapter::class.java)
                // When a patch handles the click, the instrumentation event is still closed before
                // returning, so enter and end stay paired.
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2085, arrayOf(View::class.java), Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd()
                    return
                }
                CydeZaHelp.a(v)
                // The type check skips a layout whose tag was never set to a row type.
                if (v?.tag is Int) {
                    val indexId = v.tag as Int
                    onItemClick?.invoke(indexId, isItemSelected(indexId))
                }
                MethodInfo.onClickEventEnd()
            }
        })
    }

    /**
     * For example, indexId 2 with addressHome "x" gives true, indexId 1 with an empty
     * addressCompany gives false, and indexId 0 is never selected.
     */
    private fun isItemSelected(indexId: Int): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(indexId), this, changeQuickRedirect, false, 2081, arrayOf(Int::class.javaPrimitiveType), Boolean::class.java)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            (TYPE_HOME == indexId && !TextUtils.isEmpty(configAddress.addressHome)) ||
                    (TYPE_COMPANY == indexId && !TextUtils.isEmpty(configAddress.addressCompany))
        }
    }

    fun setConfigAddress(configAddressEntity: ConfigAddressEntity) {
        if (PatchProxy.proxy(arrayOf(configAddressEntity), this, changeQuickRedirect, false, 2082, arrayOf(ConfigAddressEntity::class.java), Void.TYPE).isSupported) {
            return
        }
        // Replacing the entity and calling notifyDataSetChanged rebinds all three rows, so the
        // labels and icons follow the new addresses.
        this.configAddress = configAddressEntity
        notifyDataSetChanged()
    }

    fun setClickPointMap(clickPointMap: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(clickPointMap), this, changeQuickRedirect, false, 2083, arrayOf(Function0::class.java), Void.TYPE).isSupported) {
            return
        }
        this.onClickPointMap = clickPointMap
    }

    /**
     * The views are nullable because findViewById returns null when an id is missing from the
     * layout, and the bind code uses safe calls on them throughout.
     */
    inner class ConfigAddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var layout: FrameLayout? = view.findViewById(R.id.fl_address_name)
        var icon: ImageView? = view.findViewById(R.id.icon_address)
        var addressName: TextView? = view.findViewById(R.id.tv_address_name)
        var mapPointIcon: ImageView? = view.findViewById(R.id.iv_select_point_on_map)
    }
}
