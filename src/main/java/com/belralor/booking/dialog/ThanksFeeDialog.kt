/*
 * Shows a bottom dialog where the user picks an extra fee on a SeekBar and reports the choice
 * through ThanksFeeListener. create packs amounts in hundredths into the arguments; onCreate
 * divides them by 100 into whole units. onViewCreated binds the views and calls renderContent
 * before it attaches the SeekBar listeners, so the initial progress set there fires no callbacks.
 * After that, every drag goes through onProgressChanged, which updates selectedFee, the subtitle,
 * the tip, the order-rate rule and the recommend group. The confirm click turns the choice back
 * into hundredths for the listener.
 */
package com.belralor.booking.dialog

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.util.AdTrackUtil
import app.util.ScreenUtil
import app.ui.SpannableTextBuilder

/**
 * 乘客加价感谢费彈窗
 */
class ThanksFeeDialog : BaseBottomDialogFragment() {

    companion object {

        /**
         * Builds the dialog only through arguments, so the values survive fragment re-creation.
         * Null amounts become 0 and a null isInvited becomes true. Amounts are expected in
         * hundredths, because onCreate divides them by 100.
         */
        fun create(
            minThankFee: Int?,
            maxThankFee: Int?,
            thankFee: Int?,
            suggestThankFee: Int?,
            addedContent: String?,
            bidContent: String?,
            ruleList: ArrayList<GetThankFeeResp.ThankFeetRuleEntity>?,
            isInvited: Boolean?,
            source: Int?,
            rideId: String?,
            payType: String?,
            payStatus: Int?
        ): ThanksFeeDialog {
            val bundle = Bundle()
            bundle.putInt("minThankFee", minThankFee ?: 0)
            bundle.putInt("maxThankFee", maxThankFee ?: 0)
            bundle.putInt("thankFee", thankFee ?: 0)
            bundle.putInt("suggestThankFee", suggestThankFee ?: 0)
            bundle.putString("addedContent", addedContent)
            bundle.putString("bidContent", bidContent)
            bundle.putSerializable("ruleList", ruleList)
            bundle.putBoolean("isInvited", isInvited ?: true)
            bundle.putInt("source", source ?: 0)
            bundle.putString("ride_id", rideId)
            bundle.putString("pay_type", payType)
            // The key "pay_statue" is read back with the same spelling in onCreate, so both places
            // must change together.
            bundle.putInt("pay_statue", payStatus ?: 0)
            val dialog = ThanksFeeDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private var minFee: Int = 0//最小感谢费
    private var maxFee: Int = 0//最大感谢费
    /**
     * Set only by onProgressChanged, so it stays 0 until the user moves the bar, even though
     * renderContent starts the bar at minFee.
     */
    private var selectedFee: Int = 0//当前选中需增加的感谢费
    private var alreadyFee: Int = 0//已选感谢费
    private var source: Int = 0//来源
    private var suggestFee: Int = 0//推荐感谢费
    private var payStatus: Int = 0//支付状态
    private var ruleList: ArrayList<GetThankFeeResp.ThankFeetRuleEntity>? = null//规则
    private var bidContent: String = ""//接单率文案
    private var addedContent: String = ""//感谢费收益文案
    private var invited: Boolean = false//是否是邀请弹窗
    private var rideId = ""
    private var payType = ""

    /**
     * Screen width minus 32 + 32 + 4 dp, set at the end of onViewCreated. It is read later by
     * adjustSubTitleSize as the room for the subtitle row.
     */
    private var seekbarWidth = 0
    private var subTitleWidth = 0

    /**
     * May stay null, in which case confirm only tracks the click and, in the invited zero case,
     * dismisses.
     */
    private var listener: ThanksFeeListener? = null

    private lateinit var tvSubTitle: TextView
    private lateinit var tvMainTitle: TextView
    private lateinit var tvRecommendPrice: TextView
    private lateinit var tvStartPrice: TextView
    private lateinit var tvEndPrice: TextView
    private lateinit var tvLater: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvThanksFeeProfit: TextView
    private lateinit var tvRecommendPercent: TextView
    private lateinit var tvSeeKBarTip: TextView
    private lateinit var tvSeeKBar: TextView
    private lateinit var seekbarStart: SeekBar
    private lateinit var groupRecommend: androidx.constraintlayout.widget.Group
    private lateinit var ivAnimation: LottieAnimationView
    private lateinit var tvSecondTitle: TextView

    interface ThanksFeeListener {
        fun onFeeSelected(price: Int, isDirectClose: Boolean, isInvited: Boolean)
        fun cancel()
    }

    fun setOnThanksFeeListener(onclick: ThanksFeeListener) {
        listener = onclick
    }

    /**
     * Integer division drops the remainder: a minThankFee of 250 becomes minFee 2. getString with
     * a default yields "" for a missing or null value, so the String fields never hold null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            minFee = it.getInt("minThankFee") / 100
            maxFee = it.getInt("maxThankFee") / 100
            suggestFee = it.getInt("suggestThankFee") / 100
            alreadyFee = it.getInt("thankFee") / 100
            bidContent = it.getString("bidContent", "")
            addedContent = it.getString("addedContent", "")
            it.getSerializable("ruleList")?.let {
                // Unchecked cast: the bundle must hold the list type that create stores.
                ruleList = it as ArrayList<GetThankFeeResp.ThankFeetRuleEntity>
            }
            invited = it.getBoolean("isInvited")
            source = it.getInt("source")
            rideId = it.getString("ride_id", "")
            payType = it.getString("pay_type", "")
            payStatus = it.getInt("pay_statue")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取视图引用
        tvMainTitle = view.findViewById(R.id.tv_main_title)
        tvSubTitle = view.findViewById(R.id.tv_sub_title)
        tvRecommendPrice = view.findViewById(R.id.tv_recommend_price)
        tvStartPrice = view.findViewById(R.id.tv_start_price)
        tvEndPrice = view.findViewById(R.id.tv_end_price)
        tvLater = view.findViewById(R.id.tv_later)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvThanksFeeProfit = view.findViewById(R.id.tv_thanks_fee_profit)
        tvRecommendPercent = view.findViewById(R.id.tv_recommend_percent)
        seekbarStart = view.findViewById(R.id.seekbar)
        tvSeeKBarTip = view.findViewById(R.id.tv_seeK_bar_tip)
        groupRecommend = view.findViewById(R.id.group_recommend)
        tvSeeKBar = view.findViewById(R.id.tv_seeK_bar)
        ivAnimation = view.findViewById(R.id.ivAnimation)
        tvSecondTitle = view.findViewById(R.id.tv_second_title)

        renderContent()

        // 按钮点击动作监听
        tvLater.setOnClickListener { view -> onLaterClick(view) }
        tvConfirm.setOnClickListener { view -> onConfirmClick(view) }
        trackEvent("qckd_sfc_passenger_thanksfee_pop_show")
        // 拖动seekbar动作监听
        seekbarStart.setOnTouchListener { view, event -> onSeekBarTouch(view, event) }

        // seekbar滑动监听
        seekbarStart.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // A progress below minFee is pushed back to minFee. That assignment fires this
            // callback again with minFee, which then runs the else branch, so the bar never rests
            // below minFee even though the start label reads ¥0.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (progress < minFee) {
                    seekbarStart.progress = minFee
                    if (invited) {
                        tvConfirm.text = "确认邀请"
                    }
                } else {
                    selectedFee = progress
                    if (invited) {
                        if (selectedFee > 0) {
                            tvConfirm.text = "确认邀请并添加"
                        } else {
                            tvConfirm.text = "确认邀请"
                        }
                    }
                    // 设置已选感谢费区域内容
                    showAddedFee(alreadyFee, progress)
                    // Passes the thumb's left bound in pixels, not the progress value, as the
                    // tip's left margin.
                    setSeekBarTipMargin(seekBar.thumb.bounds.left)
                    // Converts back to hundredths so the total can be compared with rule maxMoney.
                    // For example, alreadyFee 5 and progress 10 give 1500.
                    updateRecommendPercent((alreadyFee + progress) * 100)
                    updateSeekBarTip(progress)
                    // The recommended-price marker stays visible only while the selection is below
                    // suggestFee.
                    if (selectedFee < suggestFee) {
                        if (groupRecommend.visibility == View.GONE) {
                            groupRecommend.visibility = View.VISIBLE
                        }
                    } else {
                        if (groupRecommend.visibility == View.VISIBLE) {
                            groupRecommend.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (ivAnimation.isAnimating) {
                    ivAnimation.cancelAnimation()
                }
                ivAnimation.visibility = View.GONE
            }

            // Picks the high animation when the selection reaches suggestFee and the low one
            // otherwise. A selection at or below minFee, or 0, cancels and hides it, so no
            // animation plays at the bottom of the range.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                hideSeekBarTip()
                if (selectedFee > 0) {
                    if (selectedFee < suggestFee) {
                        playAnimation(false)
                    } else {
                        playAnimation(true)
                    }
                    if (selectedFee <= minFee) {
                        if (ivAnimation.isAnimating) {
                            ivAnimation.cancelAnimation()
                        }
                        ivAnimation.visibility = View.GONE
                    }
                } else {
                    if (ivAnimation.isAnimating) {
                        ivAnimation.cancelAnimation()
                    }
                    ivAnimation.visibility = View.GONE
                }
            }
        })
        ivAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        // Done after the listeners are attached; nothing reads seekbarWidth until the posted
        // adjustSubTitleSize call that follows a progress change.
        context?.let {
            seekbarWidth = ScreenUtil.getScreenWidthPixels(it) - app.util2.ScreenUtil.dpToPxInt(it, 32f) - app.util2.ScreenUtil.dpToPxInt(it, 32f) - app.util2.ScreenUtil.dpToPxInt(it, 4f)
        }
    }

    private fun renderContent() {
        // 设置主标题和副标题
        if (invited) {
            tvMainTitle.text = "邀请车主接单\n主动邀请车主添加感谢费更容易被接单"
            tvConfirm.text = "确认邀请"
            tvSecondTitle.visibility = View.GONE
        } else {
            tvSecondTitle.visibility = View.VISIBLE
            val sbSecond = SpannableStringBuilder()
            sbSecond.append("感谢费全部归属车主，添加后将不可撤回。")
            // The span indices 14 to 18 (end exclusive) refer to this exact sentence; editing the
            // text means moving them too.
            sbSecond.setSpan(ForegroundColorSpan(Color.parseColor("#FF7700")), 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvSecondTitle.text = sbSecond
        }
        // 设置滑动条内容
        tvStartPrice.text = "¥0"
        // The end label and the SeekBar max both use the whole-unit maxFee.
        tvEndPrice.text = "¥" + maxFee
        // 设置接单率
        if (bidContent.isNotEmpty()) {
            tvRecommendPercent.text = bidContent
            tvRecommendPercent.visibility = View.VISIBLE
        }
        // max must be set before progress; otherwise the SeekBar would clamp minFee against its
        // previous max.
        seekbarStart.max = maxFee
        seekbarStart.progress = minFee
        // Posted because the thumb bounds are only known after layout.
        seekbarStart.post {
            positionTipAtThumb()
        }
        // 设置已选感谢费区域内容
        if (addedContent.isNotEmpty()) {
            tvThanksFeeProfit.visibility = View.VISIBLE
            tvThanksFeeProfit.text = addedContent
        }
        // The subtitle first shows minFee, the bar's starting progress, against alreadyFee.
        showAddedFee(alreadyFee, seekbarStart.progress)
        tvSubTitle.post {
            recordSubTitleWidth()
        }
        // The recommend group is shown only when suggestFee is positive and above the starting
        // point minFee.
        if (suggestFee > 0 && suggestFee > minFee) {
            groupRecommend.visibility = View.VISIBLE
            tvRecommendPrice.text = "¥" + suggestFee
            // Posted because the label width is needed to center it.
            tvRecommendPrice.post {
                alignRecommendPrice()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_passenger_thanks_fee_layout
    }

    /**
     * 记录已选感谢费区域宽度
     */
    private fun recordSubTitleWidth() {
        subTitleWidth = tvSubTitle.width
    }

    /**
     * 设置推荐感谢费位置
     */
    private fun alignRecommendPrice() {
        // Places the label over the thumb position that suggestFee would have. Example: suggestFee
        // 20, maxFee 100, track 600 px, thumb 40 px, thumbOffset 20 give effectiveWidth 560 and
        // seekbarX = 0.2 × 600 + 0.5 → 120. The margin is then 120 + 20 − half the label width.
        val progress = suggestFee
        val maxValue = maxFee
        val ratio = progress.toFloat() / maxValue
        val seekBarWidth = seekbarStart.width - seekbarStart.paddingLeft - seekbarStart.paddingRight
        // 获取SeekBar thumb的宽度
        val thumbWidth = seekbarStart.thumb.bounds.right - seekbarStart.thumb.bounds.left
        // 有效滑动范围 = SeekBar总宽度 - thumb宽度
        val effectiveWidth = seekBarWidth - thumbWidth
        // 计算推荐感谢费对应的thumb位置（SeekBar内部坐标系）
        val seekbarX = (ratio * (effectiveWidth + seekbarStart.thumbOffset * 2) + 0.5f).toInt()
        context?.let {
            // 计算居中偏移（TextView中心对准thumb中心）
            val params = tvRecommendPrice.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = seekbarX + (seekbarStart.thumb.bounds.right - seekbarStart.thumb.bounds.left) / 2 - tvRecommendPrice.width / 2
            tvRecommendPrice.layoutParams = params
        }
    }

    /**
     * 设置提示语位置对齐滑块
     */
    private fun positionTipAtThumb() {
        setSeekBarTipMargin(seekbarStart.thumb.bounds.left)
    }

    private fun onLaterClick(view: View) {
        app.util2.ScreenUtil.disableClickTemporarily(view)
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        app.util2.ScreenUtil.disableClickTemporarily(view)
        trackEvent("qckd_sfc_passenger_thanksfee_pop_click")
        // Reports without dismissing; closing is left to the listener.
        if (!invited) {
            // Reports only the part above minFee, back in hundredths. With minFee 2 and
            // a progress of 10 this sends 800.
            listener?.onFeeSelected((seekbarStart.progress - minFee) * 100, false, invited)
        } else {
            // selectedFee is 0 when the bar was never moved (or when minFee is 0 and the bar sits
            // at 0). The listener then gets 0 with isDirectClose true, and the dialog dismisses
            // itself.
            if (selectedFee == 0) {
                listener?.onFeeSelected(selectedFee * 100, true, invited)
                dismiss()
            } else {
                listener?.onFeeSelected((selectedFee - minFee) * 100, false, invited)
            }
        }
    }

    /**
     * Returning false lets the SeekBar still handle the event. This only refreshes the tip when a
     * press lands inside the thumb bounds.
     */
    private fun onSeekBarTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            val bounds = seekbarStart.thumb.bounds
            val thumbRight = bounds.right
            val thumbLeft = bounds.left
            val thumbTop = bounds.top
            val thumbBottom = bounds.bottom
            if (x >= thumbLeft && x <= thumbRight && y >= thumbTop && y <= thumbBottom) {
                updateSeekBarTip(selectedFee)
            }
        }
        return false
    }

    /**
     * 调整已选字体大小
     */
    private fun adjustSubTitleSize() {
        // Drops the subtitle to 20sp when it is wider than seekbarWidth minus the percent label,
        // and restores 22sp otherwise. Called after layout so both widths are measured.
        val currentWidth = tvSubTitle.width
        val containerWidth = seekbarWidth
        if (currentWidth > (containerWidth - tvRecommendPercent.width)) {
            tvSubTitle.textSize = 20f
        } else {
            tvSubTitle.textSize = 22f
        }
    }

    /**
     * 隐藏提示语
     */
    private fun hideSeekBarTip() {
        if (tvSeeKBarTip.visibility == View.VISIBLE) {
            tvSeeKBarTip.visibility = View.GONE
        }
    }

    /**
     * 动画
     */
    private fun playAnimation(isPlayHigh: Boolean) {
        // The view is made visible first and any running playback is cancelled, so a new drag
        // result always restarts from the chosen file.
        ivAnimation.visibility = View.VISIBLE
        if (isPlayHigh) {
            ivAnimation.setAnimation("lottie/highThanksFee/data.json")
            ivAnimation.setImageAssetsFolder("lottie/highThanksFee/images")
        } else {
            ivAnimation.setAnimation("lottie/lowThanksFee/data.json")
            ivAnimation.setImageAssetsFolder("lottie/lowThanksFee/images")
        }
        if (ivAnimation.isAnimating) {
            ivAnimation.cancelAnimation()
        }
        ivAnimation.playAnimation()
    }

    /**
     * 设置subTitle内容
     */
    private fun showAddedFee(alreadyFee: Int, selectFee: Int) {
        // With no earlier fee it shows "add N". When earlier fees exist, the wording depends on
        // whether selectFee equals alreadyFee. The orange amount is selectFee, the bar value, and
        // not a sum.
        context?.let {
            val builder = SpannableTextBuilder(it)
            if (alreadyFee <= 0) {
                builder.appendBold("添加")
                builder.appendColoredBold(" $selectFee", ContextCompat.getColor(it, R.color.color_FF7700))
            } else {
                if (alreadyFee == selectFee) {
                    builder.appendBold("已添加")
                } else {
                    builder.appendBold("已添加到")
                }
                builder.appendColoredBold(" $selectFee", ContextCompat.getColor(it, R.color.color_FF7700))
            }
            builder.appendColoredBold("元感谢费", ContextCompat.getColor(it, R.color.color_1C1F21))
            tvSubTitle.text = builder.text
        }
    }

    /**
     * 提示语动态改变位置
     */
    private fun setSeekBarTipMargin(progress: Int) {
        context?.let {
            val params = tvSeeKBar.layoutParams as ViewGroup.MarginLayoutParams
            // The parameter is a pixel x position despite its name.
            params.leftMargin = progress
            tvSeeKBar.layoutParams = params
        }
    }

    private fun setConfirmEnabled(isClickable: Boolean) {
        if (isClickable) {
            tvConfirm.isClickable = true
            tvConfirm.isEnabled = true
            context?.let {
                tvConfirm.background = ContextCompat.getDrawable(it, R.drawable.public_dialog_square_button_bg_r28_style)
            }
        } else {
            tvConfirm.isClickable = false
            tvConfirm.isEnabled = false
            context?.let {
                tvConfirm.background = ContextCompat.getDrawable(it, R.drawable.bg_shape_ced5dc_r28)
            }
        }
    }

    /**
     * 动态设置提示语内容
     */
    fun updateSeekBarTip(progress: Int) {
        // The tip is made visible only for values at or above minFee. A call with selectedFee 0
        // while minFee is positive sets the text but leaves it hidden.
        if (tvSeeKBarTip.visibility == View.GONE && progress >= minFee) {
            tvSeeKBarTip.visibility = View.VISIBLE
        }
        // Zero or less falls back to the bar's current progress, so an untouched bar shows minFee.
        if (progress <= 0) {
            tvSeeKBarTip.text = "${seekbarStart.progress}元"
        } else {
            tvSeeKBarTip.text = "${progress}元"
        }
    }

    /**
     * 动态更新接单率
     */
    fun updateRecommendPercent(select: Int) {
        // The input is in hundredths. Rules are checked in list order, and the first one whose
        // maxMoney is at least the input wins. With maxMoney values 1000 and 3000, an input of
        // 1500 picks the second rule and 5000 falls back to the last. A null or empty list leaves
        // the text unchanged.
        var curRecommendItem: GetThankFeeResp.ThankFeetRuleEntity? = null
        ruleList?.let {
            // 无匹配规则时取最后一条
            curRecommendItem = it.firstOrNull { itemRule -> select <= itemRule.maxMoney } ?: it.lastOrNull()
        }
        curRecommendItem?.let {
            tvRecommendPercent.text = "接单率提升" + it.increaseRate + "%"
            if (tvRecommendPercent.visibility == View.GONE) {
                tvRecommendPercent.visibility = View.VISIBLE
            }
        }
        // Posted so the resize compares widths after the new text is laid out.
        tvRecommendPercent.post {
            adjustSubTitleSize()
        }
    }

    fun trackEvent(event: String) {
        val body = HashMap<String, Any>()
        body["source"] = source
        body["ride_id"] = rideId
        // payType "1" maps to 2 and "2" maps to 1; any other value, including "", maps to 3.
        body["pay_way"] = when (payType) {
            "1" -> 2
            "2" -> 1
            else -> 3
        }
        body["pay_status"] = payStatus
        // context is passed as it is and is null once the dialog is detached.
        AdTrackUtil.onEvent(context, event, body)
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }
}
