/*
 * Binds a list of remark entities to RecyclerView rows, showing each row either as a styled text
 * chip or as a single icon. setRemarks replaces the whole list and rebinds every row, and
 * onBindViewHolder reads the entity at a position and hands it to the view holder, which picks
 * text or icon by the entity's type. Every method first asks PatchProxy, with the shared
 * changeQuickRedirect, whether to handle the call, and runs its own body only when the proxy
 * reports the call unsupported. Rows are recycled, so bindText resets visibility, padding and
 * compound drawables before styling.
 */
package com.belralor.booking.driver.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.tortelix.order.service.logic.modle.RemarkEntity
import com.belralor.booking.driver.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import app.util2.ScreenUtil

@Instrumented
class CommonRemarkAdapter : RecyclerView.Adapter<CommonRemarkAdapter.RemarkViewHolder>() {
    /**
     * Entries may be null; a null entry still counts toward getItemCount but is skipped at bind
     * time, leaving the holder showing whatever it held before.
     */
    @JvmField
    var remarks: List<RemarkEntity?> = emptyList()

    /**
     * A null argument is ignored and the current list is kept, while a non-null list is stored by
     * reference and every row is rebound.
     */
    fun setRemarks(r: List<RemarkEntity?>?) {
        // When the proxy reports the call as supported, it has handled the call and the body is
        // skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(r), this, changeQuickRedirect, false, 6219, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
            return
        }
        if (r != null) {
            remarks = r
            notifyDataSetChanged()
        }
    }
    override fun onBindViewHolder(holder: RemarkViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, position), this, changeQuickRedirect, false, 6218, arrayOf<Class<*>>(RemarkViewHolder::class.java, Int::class.java), Void.TYPE).isSupported) {
            return
        }
        // Positions outside the list are ignored rather than throwing.
        if (position < 0 || position >= remarks.size)
            return
        val data = remarks[position] ?: return
        // Type 8 shows only the entity's drawable, every other type shows text
        if (data.type == 8) {
            holder.bindIcon(data)
        } else
            holder.bindText(data)
    }

    override fun getItemCount(): Int {
        // For a method with a result, a supported proxy call supplies that result in place of the
        // body's.
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6217, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
        return if (patchProxy.isSupported) {
            patchProxy.result as Int
        } else {
            remarks.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemarkViewHolder {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 6216, arrayOf<Class<*>>(ViewGroup::class.java, Int::class.java), RemarkViewHolder::class.java)
        return if (patchProxy.isSupported) {
            patchProxy.result as RemarkViewHolder
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself;
            // XMLParseInstrumentation.inflate is called in place of the plain inflater call.
            return RemarkViewHolder(
                XMLParseInstrumentation.inflate(LayoutInflater.from(parent.context), R.layout.yp, parent, false)
            )
        }
    }

    inner class RemarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder and is null if the layout lacks the id, so every
         * use below is null-safe.
         */
        @JvmField
        val remarkText: TextView? = itemView.findViewById(R.id.tvRemark)
        @JvmField
        val remarkIcon: ImageView? = itemView.findViewById(R.id.ivRemark)

        fun bindText(remarkData: RemarkEntity) {
            if (PatchProxy.proxy(arrayOf<Any>(remarkData), this, changeQuickRedirect, false, 6220, arrayOf<Class<*>>(RemarkEntity::class.java), Void.TYPE).isSupported) {
                return
            }
            // Hiding the icon first means a row last bound to a type 8 entity shows only text.
            remarkIcon?.visibility = View.GONE
            remarkText?.text = remarkData.content
            remarkText?.typeface = Typeface.DEFAULT_BOLD

            remarkText?.visibility = View.VISIBLE
            // The default chip padding is 6dp horizontal and 4dp vertical, converted to pixels and
            // truncated to Int, and type 7 overrides it below.
            val paddingHorizontal = ScreenUtil.dpToPx(6f).toInt()
            val paddingVertical = ScreenUtil.dpToPx(4f).toInt()
            remarkText?.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            // Clears any left-side icon that an earlier type 7 bind put on this recycled view.
            remarkText?.setCompoundDrawables(null, null, null, null)
            // Types 2, 3, 4 and 5 each set their own background and text colour and keep the bold
            // typeface. Any other type except 7, including unknown ones, falls to the else branch,
            // which uses the plain typeface, default background and default colour.
            when (remarkData.type) {
                2 -> {
                    remarkText?.setBackgroundResource(R.drawable.pj)
                    remarkText?.setTextColor(ResourcesCompat.getColor(remarkText.resources, R.color.fj, null))
                }
                4 -> {
                    remarkText?.setBackgroundResource(R.drawable.pk)
                    remarkText?.setTextColor(ResourcesCompat.getColor(remarkText.resources, R.color.hf, null))
                }
                5 -> {
                    remarkText?.setBackgroundResource(R.drawable.pn)
                    remarkText?.setTextColor(ResourcesCompat.getColor(remarkText.resources, R.color.jx, null))
                }
                3 -> {
                    remarkText?.setBackgroundResource(R.drawable.pp)
                    remarkText?.setTextColor(ResourcesCompat.getColor(remarkText.resources, R.color.lm, null))
                }
                7 -> {
                    // The chip shows with its icon drawable, and the 28dp left padding replaces
                    // the default chip padding for this type.
                    remarkText?.visibility = View.VISIBLE
                    remarkText?.setCompoundDrawablesWithIntrinsicBounds(remarkText.resources?.getDrawable(R.drawable.blh), null, null, null)
                    val clearLeft = ScreenUtil.dpToPx(28f).toInt()
                    remarkText?.setPadding(clearLeft, 0, 0, 0)
                }
                else -> {
                    remarkText?.typeface = Typeface.DEFAULT
                    remarkText?.setBackgroundResource(R.drawable.ph)
                    remarkText?.setTextColor(ResourcesCompat.getColor(remarkText.resources, R.color.fd, null))
                }
            }
            remarkText?.text = remarkData.content
        }

        /**
         * Sets the image from the entity's drawable resource id and hides the text view, reversing
         * the visibility that bindText sets.
         */
        fun bindIcon(remarkData: RemarkEntity) {
            if (PatchProxy.proxy(arrayOf<Any>(remarkData), this, changeQuickRedirect, false, 6221, arrayOf<Class<*>>(RemarkEntity::class.java), Void.TYPE).isSupported) {
                return
            }
            remarkIcon?.setImageResource(remarkData.drawable)
            remarkIcon?.visibility = View.VISIBLE
            remarkText?.visibility = View.GONE
        }
    }

    /**
     * A single field shared by every adapter and holder instance; the inner holder's methods read
     * this outer companion field.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
