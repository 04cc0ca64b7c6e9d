/*
 * Binds a list of remark entries into RecyclerView rows. Each row is one inflated view that can
 * show one of four layouts: a styled text label, a static image, a gift summary with up to three
 * thumbnails, or a ride-type badge with a passenger count. onBindViewHolder picks the layout from
 * the entry's type and content, and the matching bind method on RemarkViewHolder shows its own
 * container and hides the others. The ride-type badge also reads the adapter's ride fields through
 * the inner holder. updateRideInfo sets those fields and redraws every row, while setRemarks swaps
 * the list.
 */
package com.belralor.booking.driver.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tortelix.order.service.logic.modle.PassengerGift
import com.tortelix.order.service.logic.modle.RemarkEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.driver.R
import com.belralor.booking.util.MoneyFormatter
import app.util2.ScreenUtil

class CommonRemarkNewAdapter : RecyclerView.Adapter<CommonRemarkNewAdapter.RemarkViewHolder>() {

    /**
     * Entries may be null. onBindViewHolder skips a null entry and binds nothing into that row.
     */
    private var remarks: List<RemarkEntity?> = emptyList()

    /**
     * 拼车类型，8 为站点拼车
     */
    var rideBgType = 0

    /**
     * 是否混合拼车 0：不是混合拼车 1：是混合拼车
     */
    var mixOrder = 0

    /**
     * 订单类型是否是站点拼车
     */
    var stationOrder = false

    /**
     * 逗号分隔的类型集合，混合拼车时使用，如 1：独享；2：舒适拼
     */
    var rideBgTypeString: String? = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemarkViewHolder {
        // Every row uses this same layout and there is no view-type split, so one holder must be
        // able to show any of the four remark kinds.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ub, parent, false)
        return RemarkViewHolder(view)
    }

    override fun onBindViewHolder(holder: RemarkViewHolder, position: Int) {
        // Guards against a position outside the current list, for example one left over after
        // setRemarks swapped in a shorter list.
        if (position >= 0 && position < remarks.size) {
            val remark = remarks[position]
            remark?.let {
                // The order of checks matters. A type 8 entry whose content ends with "人" is still
                // shown as an image, because its type is tested before the content suffix.
                when {
                    it.type == 8 -> holder.bindImageRemark(it)
                    it.type == 22 -> holder.bindGiftRemark(it)
                    // Any other type whose content ends with "人" becomes a ride-type badge. A null
                    // content fails the == true test and falls through to plain text.
                    it.content?.endsWith("人") == true -> holder.bindRideTypeRemark(it)
                    else -> holder.bindTextRemark(it)
                }
            }
        }
    }

    override fun getItemCount(): Int = remarks.size

    /**
     * 更新拼车类型、类型字符串、是否混合拼车及是否站点拼车
     * @param rideBgType 拼车类型
     * @param rideBgTypeString 类型字符串
     */
    fun updateRideInfo(rideBgType: Int, rideBgTypeString: String, mixOrder: Int, isStationOrder: Boolean) {
        this.rideBgType = rideBgType
        this.rideBgTypeString = rideBgTypeString
        this.mixOrder = mixOrder
        this.stationOrder = isStationOrder
        // Writing the public fields directly does not redraw anything. This call is what makes
        // visible badges pick up new values, by rebinding every row.
        notifyDataSetChanged()
    }
    

    /**
     * 设置备注数据
     * @param newRemarks 新的备注列表
     */
    fun setRemarks(newRemarks: List<RemarkEntity?>?) {
        // A null argument leaves the current list and the display unchanged. A non-null list is
        // kept by reference, not copied.
        newRemarks?.let {
            remarks = it
            notifyDataSetChanged()
        }
    }

    inner class RemarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        
        // 缓存所有视图引用，避免重复查找
        private val llImageContainer: LinearLayout? = itemView.findViewById(R.id.ll_image_container)
        /**
         * All views are nullable, so each bind step is skipped silently if the layout lacks that
         * id.
         */
        private val llPsgGiftContainer: LinearLayout? = itemView.findViewById(R.id.ll_psg_gift_container)
        private val tvPsgGiftName: TextView? = itemView.findViewById(R.id.tv_psg_gift_name)
        private val tvRemark: TextView? = itemView.findViewById(R.id.tvRemark)
        private val ivRemark: ImageView? = itemView.findViewById(R.id.ivRemark)
        private val rideTypeCountContainer: ViewGroup? = itemView.findViewById(R.id.ride_type_count_container)
        private val rideCountContainer: ViewGroup? = itemView.findViewById(R.id.ride_count_container)
        private val tvRidePrice: TextView? = itemView.findViewById(R.id.tv_ride_type)
        private val tvRideCount: TextView? = itemView.findViewById(R.id.tv_ride_count)

        /**
         * 显示站点拼车
         */
        fun showStationPickup() {
            // Shared by two routes: the mixed-order case where the only type is "4", and the
            // non-mixed case where stationOrder is set or rideBgType is 8.
            tvRidePrice?.text = "站点拼车"
            tvRideCount?.setTextColor(Color.parseColor("#FFFF7700"))
            rideTypeCountContainer?.setBackgroundResource(R.drawable.a0e)
        }

        /**
         * 收集礼物图片URL，最多 3 个
         */
        fun collectGiftImageUrls(gift: PassengerGift?): List<String>? {
            // Returns null rather than an empty list for a null or empty gift list, so the
            // caller's forEach adds no thumbnails.
            if (gift?.list.isNullOrEmpty()) return null

            val urls = mutableListOf<String>()
            // Only the first three entries are examined, and empty URLs are dropped without
            // looking further. For example, five entries whose second URL is empty give two URLs.
            val count = minOf(gift?.list?.size ?: 0, 3)

            for (i in 0 until count) {
                gift?.list?.get(i)?.url?.let { url ->
                    if (url.isNotEmpty()) {
                        urls.add(url)
                    }
                }
            }

            return urls
        }

        /**
         * 构建礼物摘要文本
         */
        fun buildGiftSummary(gift: PassengerGift?): String {
            // An empty string hides nothing by itself; the gift container is still made visible by
            // bindGiftRemark.
            if (gift?.list.isNullOrEmpty()) return ""

            var summary = ""
            val totalFen = gift?.totalPrice ?: 0
            var freeGiftNum = 0

            // 统计免费礼物数量
            gift?.list?.forEach { item ->
                if (item.price == 0) {
                    freeGiftNum += item.num
                }
            }

            // A positive total price wins over the free count. With totalPrice 0 and 5 free items,
            // the result is "含5朵小红花"; with nothing priced or free, it is empty.
            summary = when {
                totalFen > 0 -> "含${MoneyFormatter.formatFenAsYuanInt(totalFen)}元礼物"
                freeGiftNum > 0 -> "含${freeGiftNum}朵小红花"
                else -> ""
            }

            return summary
        }

        /**
         * 绑定文本备注
         */
        fun bindTextRemark(data: RemarkEntity) {
            // Holders are recycled across remark kinds, so each bind method first hides the
            // containers that belong to the other kinds.
            llPsgGiftContainer?.visibility = View.GONE
            rideTypeCountContainer?.visibility = View.GONE
            ivRemark?.visibility = View.GONE

            tvRemark?.text = data.content
            tvRemark?.typeface = Typeface.DEFAULT_BOLD
            tvRemark?.visibility = View.VISIBLE

            // Types 2, 3, 4, 5 and 10 keep the bold face and get their own background and colour.
            // Any other type, except 7, falls back to the normal face with the same style as type
            // 5.
            when (data.type) {
                2 -> tvRemark?.apply {
                    setBackgroundResource(R.drawable.ce)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.hc, null))
                }
                3 -> tvRemark?.apply {
                    setBackgroundResource(R.drawable.cf)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.h_, null))
                }
                4 -> tvRemark?.apply {
                    setBackgroundResource(R.drawable.e2)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.hn, null))
                }
                5 -> tvRemark?.apply {
                    setBackgroundResource(R.drawable.c4)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.fm, null))
                }
                10 -> tvRemark?.apply {
                    setBackgroundResource(R.drawable.c5)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.by, null))
                }
                // Type 7 keeps the text view's space in the row but hides it. Background and
                // colour are left as they were.
                7 -> tvRemark?.visibility = View.INVISIBLE
                else -> {
                    tvRemark?.typeface = Typeface.DEFAULT
                    tvRemark?.apply {
                        setBackgroundResource(R.drawable.c4)
                        setTextColor(ResourcesCompat.getColor(resources, R.color.fm, null))
                    }
                }
            }
            tvRemark?.text = data.content
        }

        /**
         * 绑定图片备注
         */
        fun bindImageRemark(data: RemarkEntity) {
            llPsgGiftContainer?.visibility = View.GONE
            ivRemark?.setImageResource(data.drawable)
            ivRemark?.visibility = View.VISIBLE
            tvRemark?.visibility = View.GONE
            rideTypeCountContainer?.visibility = View.GONE
        }

        /**
         * 绑定礼物备注
         */
        fun bindGiftRemark(data: RemarkEntity) {
            // Mirrors the hiding in the other bind methods so that only the gift container remains
            // visible.
            ivRemark?.visibility = View.GONE
            rideTypeCountContainer?.visibility = View.GONE
            tvRemark?.visibility = View.GONE

            llPsgGiftContainer?.visibility = View.VISIBLE
            llPsgGiftContainer?.setBackgroundResource(R.drawable.cf)

            // 构建礼物摘要文本
            tvPsgGiftName?.typeface = Typeface.DEFAULT_BOLD
            tvPsgGiftName?.text = buildGiftSummary(data.passengerGift)
            
            // 处理礼物图片
            llImageContainer?.removeAllViews()
            collectGiftImageUrls(data.passengerGift)?.forEach { url ->
                val photoImage = ImageView(itemView.context)
                // Each thumbnail is a 16dp square, converted to pixels with the application
                // context.
                val imageSize = ScreenUtil.dpToPxInt(DiDaApplicationLike.context, 16)
                val layoutParams = LinearLayout.LayoutParams(
                    imageSize,
                    imageSize,
                )
                layoutParams.marginEnd = layoutParams.marginEnd
                photoImage.layoutParams = layoutParams
                photoImage.scaleType = ImageView.ScaleType.CENTER_CROP
                llImageContainer?.addView(photoImage)
                
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(itemView.context)
                        .load(url)
                        .into(photoImage)
                }
            }
        }

        /**
         * 绑定拼车类型备注
         */
        fun bindRideTypeRemark(data: RemarkEntity) {
            // The count text comes straight from the remark content, which by the dispatch rule
            // ends with "人".
            llPsgGiftContainer?.visibility = View.GONE
            ivRemark?.visibility = View.GONE
            tvRemark?.visibility = View.GONE
            rideTypeCountContainer?.visibility = View.VISIBLE
            // 设置人数文本
            tvRideCount?.text = data.content

            // Splits the comma list and drops blank pieces. For example, " 1, ,2" gives ["1","2"],
            // and a null string gives an empty list.
            val typeList =
                rideBgTypeString?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

            when {
                // 站点拼车
                (mixOrder == 1 && typeList.size == 1 && typeList[0] == "4") -> showStationPickup()
                // In a mixed order, labels are appended in a fixed order (1, 11, 2, 3, 10, 4), not
                // in the order of the string. For example, ["2","1"] yields "独享/舒适拼".
                mixOrder == 1 && typeList.isNotEmpty() -> {
                    val builder = StringBuilder()
                    if (typeList.contains("1")) {
                        builder.append("独享/")
                    }
                    if(typeList.contains("11")){
                        builder.append("特惠独享/")
                    }
                    if (typeList.contains("2")) {
                        builder.append("舒适拼/")
                    }
                    if (typeList.contains("3")) {
                        builder.append("拼车/")
                    }
                    if(typeList.contains("10")){
                        builder.append("特惠拼车/")
                    }
                    if(typeList.contains("4")){
                        builder.append("站点拼车/")
                    }
                    // 去除最后一个 "/"
                    var result = builder.toString()
                    if (result.endsWith("/")) {
                        result = result.substring(0, result.length - 1)
                    }
                    // 最多显示7个字符
                    if(result.length > 7){
                        result = result.substring(0, 7) + "..."
                    }
                    tvRidePrice?.text = result
                    tvRideCount?.setTextColor(Color.parseColor("#FF3A93AF"))
                    rideTypeCountContainer?.setBackgroundResource(R.drawable.a0a)

                }
                else -> {
                    // A station order or a rideBgType of 8 both force the station badge. Otherwise
                    // rideBgType is mapped directly, using different numbers from the mixed list,
                    // where "1" means 独享 rather than 舒适拼.
                    val type = if(stationOrder || rideBgType == 8) 8 else rideBgType
                    // A type not listed here changes neither the label, the colour nor the
                    // background, so the badge keeps whatever this holder showed before.
                    when (type) {
                        1 -> {
                            tvRidePrice?.text = "舒适拼"
                            tvRideCount?.setTextColor(Color.parseColor("#FF00A66F"))
                            rideTypeCountContainer?.setBackgroundResource(R.drawable.a0c)
                        }
                        2 -> {
                            tvRidePrice?.text = "拼车"
                            tvRideCount?.setTextColor(Color.parseColor("#FF405361"))
                            rideTypeCountContainer?.setBackgroundResource(R.drawable.a0b)
                        }
                        3 -> {
                            tvRidePrice?.text = "独享"
                            tvRideCount?.setTextColor(Color.parseColor("#FF329A9F"))
                            rideTypeCountContainer?.setBackgroundResource(R.drawable.a0a)
                        }
                        8 -> showStationPickup()
                        10 -> {
                            tvRidePrice?.text = "特惠拼车"
                            tvRideCount?.setTextColor(Color.parseColor("#FFDA9F4B"))
                            rideTypeCountContainer?.setBackgroundResource(R.drawable.a0d)
                        }
                        11 -> {
                            tvRidePrice?.text = "特惠独享"
                            tvRideCount?.setTextColor(Color.parseColor("#FFDA9F4B"))
                            rideTypeCountContainer?.setBackgroundResource(R.drawable.a0d)
                        }
                    }
                }
            }

        }
    }
}
