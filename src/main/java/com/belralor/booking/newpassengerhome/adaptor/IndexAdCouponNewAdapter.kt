/*
 * RecyclerView adapter showing coupon ad cards from an internal list that setData replaces
 * wholesale. On each bind, the holder fills a title and two images from the ad's information, and
 * reads the price and button text from the JSON richContent string. It also forwards taps to the
 * supplied listener with the tapped item and registers the card view for ad exposure tracking.
 */
package com.belralor.booking.newpassengerhome.adaptor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.util.AdTrackUtil

import org.json.JSONException
import org.json.JSONObject

class IndexAdCouponNewAdapter(
    private val onClickListener: OnAdClickListener, // 点击回调
    private val data: ArrayList<AdEntityVO> = ArrayList(),
) :
    RecyclerView.Adapter<IndexAdCouponNewAdapter.CouponViewHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }
    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        // Skips binding for a position past the list end, which leaves the holder's previous
        // content in place.
        if (data.size > position) {
            val adEntity = data[position]
            holder.bind(adEntity)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_index_ad_coupon, parent, false)
        return CouponViewHolder(view)
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<AdEntityVO?>) {
        // Nulls are dropped, so the item count and click positions refer to the filtered list, not
        // the input list.
        this.data.clear()  // 先清空原有数据
        this.data.addAll(data.filterNotNull())  // 过滤并添加新数据
        notifyDataSetChanged()
    }

    // 广告点击回调接口
    interface OnAdClickListener {
        fun onAdClick(position: Int, adEntity: AdEntityVO)
    }

    inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up as nullable, so a layout lacking any of these ids just skips that
         * field instead of crashing.
         */
        private val bgImage = itemView.findViewById<ImageView?>(R.id.ivBg)
        private val titleView = itemView.findViewById<TextView?>(R.id.tvCouponTitle)
        private val picImage = itemView.findViewById<ImageView?>(R.id.ivCouponPic)
        private val priceView = itemView.findViewById<TextView?>(R.id.tvCouponPrice)
        private val buttonView = itemView.findViewById<TextView?>(R.id.btnCoupon)

        fun bind(adEntity: AdEntityVO) {
            // 设置标题
            titleView?.text = adEntity.information?.description ?: ""
            // 设置图标
            GlideImageUtil.loadPlaceholder(
                adEntity.information?.imageUrl ?: "", picImage,
                R.drawable.icon_coupon_default
            )
            // 设置背景
            GlideImageUtil.loadPlaceholder(
                adEntity.information?.imageUrl2 ?: "", bgImage,
                R.drawable.home_bg_weekly_card_1
            )

            // 解析richContent获取价格和按钮文本
            priceView?.text = ""
            // Both texts are cleared before parsing, so a recycled holder does not show the
            // previous ad's price or button text when richContent is null or unparsable.
            buttonView?.text = ""
            adEntity.richContent?.let { richContent ->
                try {
                    val richContentJson = JSONObject(richContent)
                    priceView?.text = richContentJson.getString("selling_price") ?: ""
                    // getString throws for a missing key, so if selling_price exists but
                    // button_text does not, the price stays set and the button stays blank.
                    buttonView?.text = richContentJson.getString("button_text") ?: ""
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // 设置点击事件
            itemView.setOnClickListener {
                // The position is read when tapped, not captured at bind time, so it reflects
                // later inserts or moves.
                onClickListener.onAdClick(absoluteAdapterPosition, adEntity)
            }

            // 绑定广告埋点
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), itemView, adEntity)
        }
    }
}
