/*
 * Shows a bank card slot that is either an "add card" prompt or a masked card detail panel, chosen
 * by whether a card model has been set. setData stores the model and the current tab, then
 * refreshView switches between the two states. For an unavailable card on tab 1, refreshView shows
 * the invalid marks and greys the text, and available cards get back the colours captured when the
 * view was built. Every clickable child goes through one onClick, which picks a BankCardListener
 * callback by view id. The setters can be called at any time after construction, because initViews
 * looks up every view in init.
 */
package com.belralor.booking.home.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.tortelix.order.service.logic.modle.common.BankCardModel
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.util.GlideImageUtil

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that XML inflation and
 * Java callers need.
 */
class BankCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attributeSet,
    defStyleAttr
), View.OnClickListener {

    // 添加的ui
    private var addCardIcon: ImageView? = null
    private var addCardTitle: TextView? = null
    private var addCardGroup: Group? = null
    // 银行卡ui
    private var detailLayout: ViewGroup? = null
    private var bankIcon: ImageView? = null
    private var bankNameText: TextView? = null
    private var cardTypeText: TextView? = null
    private var cardNoText: TextView? = null
    private var ownerNameText: TextView? = null
    //失效标记与重新绑定
    private var invalidTagIcon: ImageView?=null
    private var rebindText: TextView?=null
    private var shadowIcon: ImageView?=null//阴影图片
    private var realNameTipsLayout:ConstraintLayout?=null
    //布局给卡片文字的颜色，可用卡用它恢复
    private var detailTextColors: ColorStateList?=null


    private var bankCardModel: BankCardModel? = null
    private var clickListener: BankCardListener? = null

    //当前所在tab
    private var tab: Int? = 1

    init {
        initViews()
    }

    /**
     * A null model switches the view to the add-card state, and tab only affects how a card with
     * is_available 2 is drawn.
     */
    fun setData(data: BankCardModel?, tab: Int?) {
        bankCardModel = data
        this.tab=tab
        refreshView()
    }

    fun setBankCardClickListener(listener: BankCardListener?) {
        clickListener = listener
    }

    fun setAddCardTitle(title: CharSequence) {
        addCardTitle?.text = title
    }

    /**
     * The ratio becomes a string such as "1.6" for 1.6f, which ConstraintLayout reads as
     * width:height. Nothing happens if the icon's params are not ConstraintLayout params.
     * Reassigning layoutParams makes the change take effect.
     */
    fun setAddCardBackgroundRatio(ratio: Float) {
        addCardIcon?.let {
            val layoutParams: LayoutParams? = it.layoutParams as? LayoutParams
            layoutParams?.let {
                it.dimensionRatio = ratio.toString()
                addCardIcon?.layoutParams = it
            }
        }
    }

    fun setDetailBackground(resId: Int) {
        detailLayout?.setBackgroundResource(resId)
    }

    //设置实名校验的提示是否显示
    fun setVisibleOrHideRealNameLayout(visible:Int){
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        realNameTipsLayout?.visibility=visible
    }





    //只显示卡号后四位
    private fun maskCardNo(originNo: String): CharSequence? {
        // Always shows four masked groups plus the last four digits, so "6222021234567890" becomes
        // "**** **** **** 7890". Input shorter than 4 characters is returned unmasked.
        var result: CharSequence? = originNo
        if (originNo.length >= 4) {
            result = StringBuilder().apply {
                append("**** **** **** ")
                append(originNo.substring(originNo.length - 4))
            }
        }
        return result
    }

    //姓名除首字外用*代替
    private fun maskOwnerName(originName: String): String {
        // A name that already contains '*' is kept as it is, and a single character stays
        // unmasked. Otherwise each character after the first becomes '*', so "ABC" becomes "A**".
        // The "持卡人 " prefix is added in every case.
        var result: String = originName
        if (!result.contains("*")) {
            if (result.length > 1) {
                when (result.length) {
                    2 -> {
                        result = "${result.substring(0, 1)}*"
                    }
                    else -> {
                        result = "${result.substring(0, 1)}${result.substring(1).replace(
                            ".".toRegex(),
                            "*"
                        )}"
                    }
                }
            }
        }
        return "持卡人 $result"
    }

    private fun initViews() {
        context?.let {
            // attachToRoot is true so the layout's children become children of this view, which
            // lets the findViewById calls below find them.
            LayoutInflater.from(it).inflate(R.layout.view_bank_card, this, true)
        }
        addCardIcon = findViewById(R.id.ivAddBankCard)
        addCardTitle = findViewById(R.id.tvAddBankCard)
        addCardGroup = findViewById(R.id.groupAddBankCard)
        detailLayout = findViewById(R.id.clBankCardDetail)
        bankIcon = findViewById(R.id.ivDetailIcon)
        bankNameText = findViewById(R.id.tvDetailTitle)
        cardTypeText = findViewById(R.id.tvDetailSubTitle)
        cardNoText = findViewById(R.id.tvCardNo)
        ownerNameText = findViewById(R.id.tvOwnerName)
        // Captured once, before refreshView can grey the text, so that available cards can have
        // their original colours restored.
        detailTextColors = bankNameText?.textColors

        //失效标记与重新绑定
        invalidTagIcon = findViewById(R.id.iv_invalid_tag)
        rebindText = findViewById(R.id.tv_rebind)
        //阴影背景
        shadowIcon = findViewById(R.id.iv_bg_shadow)
        realNameTipsLayout=findViewById(R.id.real_name_tips)

        // All five clickable views share this listener, and onClick tells them apart by id.
        addCardIcon?.setOnClickListener(this)
        addCardTitle?.setOnClickListener(this)
        detailLayout?.setOnClickListener(this)
        //重新绑定
        rebindText?.setOnClickListener(this)
        realNameTipsLayout?.setOnClickListener(this)

    }

    private fun refreshView() {
        bankCardModel?.let {
            //显示银行卡详情，隐藏添加银行卡
            addCardGroup?.visibility = View.GONE
            detailLayout?.visibility = View.VISIBLE
            // is_available 1 hides every invalid indicator and resets the colours and background.
            // Values other than 1 and 2 leave these views as a previous refresh set them.
            if(it.is_available==1){
                //隐藏失效标记
                invalidTagIcon?.visibility=View.GONE
                rebindText?.visibility=View.GONE
                shadowIcon?.visibility=View.GONE
                //文字恢复原色
                bankNameText?.setTextColor(detailTextColors)
                cardNoText?.setTextColor(detailTextColors)
                ownerNameText?.setTextColor(detailTextColors)
                cardTypeText?.setTextColor(detailTextColors)
                //设置背景
                detailLayout?.background=resources.getDrawable(R.drawable.bg_withdraw_bank_card)

            }else if(it.is_available==2){
                // Invalid markers and grey text appear only on tab 1; any other tab, including
                // null, keeps the markers hidden.
                if(tab != null && tab == 1){
                    rebindText?.visibility=View.VISIBLE
                    invalidTagIcon?.visibility=View.VISIBLE
                    shadowIcon?.visibility=View.VISIBLE
                    //文字变为灰色
                    bankNameText?.setTextColor(resources.getColor(R.color.color_999999))
                    cardNoText?.setTextColor(resources.getColor(R.color.color_999999))
                    ownerNameText?.setTextColor(resources.getColor(R.color.color_999999))
                    cardTypeText?.setTextColor(resources.getColor(R.color.color_999999))

                }else{
                    rebindText?.visibility=View.GONE
                    //隐藏
                    invalidTagIcon?.visibility=View.GONE
                    shadowIcon?.visibility=View.GONE
                }
                //设置背景
                detailLayout?.background=resources.getDrawable(R.drawable.bg_withdraw_bank_card_new)
            }
            bankIcon?.apply {
                // An empty URL skips loading, so the icon keeps whatever the layout or an earlier
                // load put there.
                if (it.bankIconUrl.isNotEmpty()) {
                    GlideImageUtil.loadImage(it.bankIconUrl,this)
                }
            }
            bankNameText?.text = it.bankName
            cardTypeText?.text = it.cardType
            cardNoText?.text = maskCardNo(it.cardNo)
            ownerNameText?.text = maskOwnerName(it.ownerName)
        } ?: run {
            //没有银行卡，显示添加银行卡，隐藏银行卡详情
            addCardGroup?.visibility = View.VISIBLE
            detailLayout?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // The click is tracked before the null check, so every click is recorded, including one
        // with a null view.
        CydeZaHelp.trackViewClick(v)
        v?.let {
            when (it.id) {
                R.id.ivAddBankCard, R.id.tvAddBankCard -> {
                    clickListener?.onAddCardClick()
                }
                R.id.clBankCardDetail -> {
                    // Passes the model last given to setData.
                    clickListener?.onDetailClick(bankCardModel)
                }
                R.id.tv_rebind ->{
                    //去绑卡的方法
                    clickListener?.onRebindClick()
                }
                R.id.real_name_tips ->{
                    //实名
                    clickListener?.onRealNameTipsClick()
                }
            }
        }
    }

    /**
     * Implemented by the host to handle the four clickable areas.
     */
    interface BankCardListener {
        fun onRebindClick()

        //实名认证提示框点击
        fun onRealNameTipsClick()

        fun onAddCardClick()
        fun onDetailClick(bankInfo: BankCardModel?)
    }

}
