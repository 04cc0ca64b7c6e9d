/*
 * A card view that shows a goods entity's current and original price and four remote images, each
 * with a bundled fallback, and holds a toggleable selection. After construction inflates and wires
 * the child views, setCardData fills them. onClick then sorts taps by view id: the title image
 * opens the detail URL, the right title icon shows a tips dialog, and the background, the two side
 * images and the select icon flip the selection and notify the listener. The `selected` field and
 * the icon's selected state are kept in step by setViewSelected and onClick.
 */
package com.belralor.booking.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.dialog.DialogManager
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity
import com.belralor.booking.util.MoneyFormatter

/**
 * 安心付卡片 View
 */
class WorryFreeCardView @JvmOverloads constructor(
    context: Context,
    mAttributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, mAttributeSet, defStyleAttr), View.OnClickListener {

    private var backgroundImg: ImageView? = null
    private var titleImg: ImageView? = null
    private var leftImg: ImageView? = null
    private var rightImg: ImageView? = null
    private var priceText: TextView? = null
    private var originPriceText: TextView? = null
    private var selectIcon: ImageView? = null
    private var moneyTag: TextView? = null
    private var titleLayout: ConstraintLayout? = null
    private var titleRight: ImageView? = null

    private var goodsInfo: PaymentGoodsInfoEntity? = null
    private var goodsDetailUrl: String? = null
    /**
     * Mirrors selectIcon.isSelected; onClick toggles from this field, so changing the icon without
     * it would make the next tap flip from a stale value.
     */
    private var selected = false

    private var selectClickListener: OnSelectClickListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_worry_free_card, this)

        backgroundImg = findViewById(R.id.main_bg)
        moneyTag = findViewById(R.id.money_tag)
        titleLayout = findViewById(R.id.title_layout)
        // Every tappable child uses this view as its listener, and onClick tells them apart by id.
        backgroundImg?.setOnClickListener(this)

        titleImg = findViewById(R.id.title_img)
        titleImg?.setOnClickListener(this)

        leftImg = findViewById(R.id.card_one)
        leftImg?.setOnClickListener(this)

        rightImg = findViewById(R.id.card_two)
        rightImg?.setOnClickListener(this)

        priceText = findViewById(R.id.money_num)
        priceText?.setOnClickListener(this)

        originPriceText = findViewById(R.id.money_text)
        originPriceText?.setOnClickListener(this)

        originPriceText?.apply {
            // OR-ing keeps the paint's existing flags and only adds the strike-through line.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        selectIcon = findViewById(R.id.select_icon)
        selectIcon?.setOnClickListener(this)

        titleRight = findViewById(R.id.img_icon)
        titleRight?.setOnClickListener(this)
    }

    fun setCardData(entity: PaymentGoodsInfoEntity) {
        this.goodsInfo = entity
        this.goodsDetailUrl = goodsInfo?.goodsDetailUrl

        // Prices are divided by 100.0 before formatting, so a goodsPrice of 1990 is passed on as
        // 19.9.
        priceText?.text = MoneyFormatter.formatPriceString(entity.goodsPrice / 100.0)
        originPriceText?.text = "价值${MoneyFormatter.formatPriceString(entity.goodsOriginPrice / 100.0)}元"

        // 加载背景图片
        GlideImageUtil.loadWithFallback(
            context,
            entity.back_ground_img,
            backgroundImg,
            R.drawable.background_worry_free_card_payment
        )

        // 加载左侧图片
        GlideImageUtil.loadWithFallback(
            context,
            entity.left_img,
            leftImg,
            R.drawable.subsidy_worry_free_card_payment
        )

        // 加载右侧图片
        GlideImageUtil.loadWithFallback(
            context,
            entity.right_img,
            rightImg,
            R.drawable.coupon_worry_free_card_payment
        )

        // 加载标题图片
        GlideImageUtil.loadWithFallback(
            context,
            entity.title_img,
            titleImg,
            R.drawable.title_worry_free_card_payment
        )

        // 解析并设置原价文字颜色
        val originPriceColor = try {
            // A malformed or missing color string makes parsing throw, and the catch falls back to
            // a bundled color resource instead.
            Color.parseColor(entity.origin_price_color)
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.color_6C757E)
        }
        originPriceText?.setTextColor(originPriceColor)

        // 解析并设置价格文字颜色
        val priceColor = try {
            Color.parseColor(entity.price_color)
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.color_1C1F21)
        }
        priceText?.setTextColor(priceColor)
        // The money tag takes the same color as the price so the two read as one amount.
        moneyTag?.setTextColor(priceColor)

        // Posting defers the step until after layout so both widths are measured; for example, a
        // 300 px title row and a 40 px icon cap the title image at 260 px. The non-null assertions
        // rely on initViews having found both views in the inflated layout.
        this.post {
            (titleLayout!!.width - titleRight!!.width).also { titleImg?.maxWidth = it }
        }
    }

    fun setOnSelectClickListener(selectClick: OnSelectClickListener) {
        this.selectClickListener = selectClick
    }

    /**
     * Sets the state without calling the listener, unlike a tap.
     */
    fun setViewSelected(selected: Boolean) {
        this.selected = selected
        this.selectIcon?.isSelected = selected
    }

    /**
     * Reads the icon's state rather than the field.
     */
    fun isViewSelected(): Boolean {
        return selectIcon?.isSelected == true
    }

    override fun onClick(v: View?) {
        CydeZaHelp.trackViewOnClick(v)
        when (v?.id) {
            R.id.title_img -> {
                // goodsDetailUrl stays null until setCardData has run.
                WebviewActivity.openUrl(context, goodsDetailUrl)
            }

            R.id.img_icon -> {
                DialogManager.showConfirmDialogWithBgFlag(context.getString(R.string.prepay_worry_card_tips), -1, true)
            }

            R.id.select_icon,
            R.id.main_bg,
            R.id.card_one,
            R.id.card_two -> {
                // Flips the field first and then copies it to the icon, so the listener receives
                // the new state.
                selected = !selected
                selectIcon?.isSelected = selected
                // 通知选择监听器
                selectClickListener?.onSelectChanged(selected)
            }
        }
    }

    /**
     * 选择状态监听器
     */
    interface OnSelectClickListener {
        /**
         * Receives the selection state as it is after the toggle.
         */
        fun onSelectChanged(selected: Boolean)
    }
}
