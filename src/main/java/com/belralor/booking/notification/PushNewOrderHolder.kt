/*
 * Renders one new-order push as an in-app banner view and binds it from the JSON extra data of a
 * PushEntity. The constructor inflates the layout once and caches every child view; setData only
 * stores the entity, and showTips reads it and fills one of two layouts. When the extra data
 * carries a non-empty "time2", the multi-order layout (up to three rides) is shown; otherwise the
 * single-order layout is shown, with avatar, route, fee and a countdown. clear, trackPushShow and
 * isInterestTagShow read the view state that showTips leaves behind, so they depend on showTips
 * having run for the current entity.
 */
package com.belralor.booking.notification

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.tracking.PushTracker
import app.ui.CmsConfigCache
import app.ui.SpannableTextBuilder
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.util.ResourceUtil
import com.belralor.booking.view.AvatarPendantView
import com.belralor.booking.widget.CountDownTextView
import com.efs.sdk.base.core.util.Log
import java.util.regex.Pattern

/**
 * One instance owns one inflated view tree, and every field below points into it; showTips mutates
 * those views in place, so values the current push does not set remain from earlier binds.
 */
class PushNewOrderHolder(var context: Context) : IPushHolder {
    private var rootView: View
    private val singleContent: View
    private val multiContent: View
    private val title: TextView
    private val subTitle: TextView
    private val avatarView: AvatarPendantView
    private val closeIcon: ImageView
    private val interestLayout: ConstraintLayout
    private val interestTag: TextView
    private val countDownText: CountDownTextView
    // 单订单信息控件
    private val orderTime: TextView
    private val startAddress: TextView
    private val startDistance: TextView
    private val endAddress: TextView
    private val endDistance: TextView
    private val fee: TextView
    private val feeUnit: TextView
    private val goIcon: ImageView
    private val goDetail: TextView
    private val contentView: View
    // 多订单信息控件
    private val oneName: TextView
    private val oneTime: TextView
    private val oneFrom: TextView
    private val oneTo: TextView
    private val twoName: TextView
    private val twoTime: TextView
    private val twoFrom: TextView
    private val twoTo: TextView
    private val threeName: TextView
    private val threeTime: TextView
    private val threeFrom: TextView
    private val threeTo: TextView
    private val threeLayout: FrameLayout
    /**
     * Set only through setData; showTips does nothing while it is null.
     */
    private var entity: PushEntity? = null

    init {
        // If inflating with the given context throws, the layout is inflated with the application
        // context instead. Passing a null parent means the root element's layout_ attributes are
        // not applied by the inflater.
        val view = try {
            LayoutInflater.from(context).inflate(R.layout.push_new_order, null)
        } catch (e: Exception) {
            LayoutInflater.from(DiDaApplicationLike.context).inflate(R.layout.push_new_order, null)
        }

        rootView = view
        singleContent = rootView.findViewById(R.id.ct_single_content)
        multiContent = rootView.findViewById(R.id.ct_order_multi_content)
        title = rootView.findViewById(R.id.tv_push_order_title)
        subTitle = rootView.findViewById(R.id.tv_push_sub_title)
        avatarView = rootView.findViewById(R.id.avatarPendantView)
        closeIcon = rootView.findViewById(R.id.icon_close)
        interestLayout = rootView.findViewById(R.id.ll_interest)
        interestTag = rootView.findViewById(R.id.tv_interest_tag)
        countDownText = rootView.findViewById(R.id.tv_push_order_count_Down)

        // 初始化单订单信息控件
        orderTime = rootView.findViewById(R.id.tv_push_order_time)
        startAddress = rootView.findViewById(R.id.tv_push_order_start_address)
        startDistance = rootView.findViewById(R.id.tv_push_order_start_distance)
        endAddress = rootView.findViewById(R.id.tv_push_order_end_address)
        endDistance = rootView.findViewById(R.id.tv_push_order_end_distance)
        fee = rootView.findViewById(R.id.tv_push_order_fee)
        feeUnit = rootView.findViewById(R.id.tv_push_order_fee_unit)
        goIcon = rootView.findViewById(R.id.img_push_order_go)
        goDetail = rootView.findViewById(R.id.tv_push_order_go_detail)
        contentView = rootView.findViewById(R.id.contentView)
        // 初始化多订单信息控件
        oneName = rootView.findViewById(R.id.tv_order_one_name)
        oneTime = rootView.findViewById(R.id.tv_order_one_time)
        oneFrom = rootView.findViewById(R.id.tv_order_one_from)
        oneTo = rootView.findViewById(R.id.tv_order_one_to)
        twoName = rootView.findViewById(R.id.tv_order_two_name)
        twoTime = rootView.findViewById(R.id.tv_order_two_time)
        twoFrom = rootView.findViewById(R.id.tv_order_two_from)
        twoTo = rootView.findViewById(R.id.tv_order_two_to)
        threeName = rootView.findViewById(R.id.tv_order_three_name)
        threeTime = rootView.findViewById(R.id.tv_order_three_time)
        threeFrom = rootView.findViewById(R.id.tv_order_three_from)
        threeTo = rootView.findViewById(R.id.tv_order_three_to)
        threeLayout = rootView.findViewById(R.id.fl_order_three)
    }

    /**
     * Colors every match of "尾号" plus optional whitespace and digits, which may be wrapped in 「」.
     * The span uses the whole match, not just the captured group, so the "尾号" prefix is colored
     * too. Example: for "乘客尾号 1234", the match starts at index 2 and ends at 9, so the span covers
     * [2, 9). Text with no match comes back as an uncolored SpannableString.
     */
    fun highlightTailNumber(text: String): SpannableString {
        val spannableString = SpannableString(text)

        // 正则模式：匹配“尾号”、可选空白及可带「」的数字
        val pattern = "尾号[\\s]*(「?\\d+」?)" // 捕获数字（包括引号）
        val matcher = Pattern.compile(pattern).matcher(text)

        // Every match gets its own span, so several tail numbers in one title are all highlighted.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFE5101")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }
    /**
     * Only the countdown is stopped here; texts, visibilities and the stored entity are left as
     * they are.
     */
    override fun clear() {
        countDownText.stop()

    }

    override fun getPushView(): View {
        return rootView
    }

    /**
     * Only stores the entity; nothing is drawn until showTips is called.
     */
    override fun setData(itemEntity: PushEntity?) {
         entity = itemEntity
    }

    /**
     * The listener is attached to contentView, not rootView, so touches outside that child do not
     * reach it.
     */
    override fun setTouchListener(touchListener: View.OnTouchListener) {
        contentView.setOnTouchListener(touchListener)
    }

    override fun setOnclickListener(listener: View.OnClickListener) {

    }

    /**
     * Fills the views from entity.extraData. A non-empty "time2" selects the multi-order branch;
     * otherwise the single-order branch runs.
     */
    override fun showTips() {
        val text = CmsConfigCache
        // Falls back to the literal "顺路" when the CMS config text for the match percent is empty.
        var shunluText = "顺路"
        if (!StringUtils.isEmpty(text.getConfigText().getmatch_percent_text())) {
            shunluText = text.getConfigText().getmatch_percent_text()
        }
        // When no entity has been set, the views keep their current content.
        entity?.let {
            val time2 = it.extraData?.optString("time2", "")
            val cardTitle = it.extraData?.optString("cardTitle", "")
            val highLightTitle = it.extraData?.optString("title", "")
            val rideId = if (it.extraData?.has("ride_join_id") == true) {
                it.extraData?.optLong("ride_join_id", 0)
            } else {
                0
            }
            // Holds an empty string when the key is absent; the single-order branch later uses it
            // as the fee when pushStyleId is not 5.
            val shareInfo = if (it.extraData?.has("driver_received_price") == true) {
                it.extraData?.optString("driver_received_price", "")
            } else {
                ""
            }
            // The subtitle is only overwritten when the key is present; otherwise it keeps its
            // current text.
            if (it.extraData?.has("pushInvitationContent") == true) {
                val pushInvitationContent = it.extraData?.optString("pushInvitationContent", "")
                subTitle.text = pushInvitationContent
            }
            // Example: extra data with "time2" = "10:30" takes this branch; a missing or empty
            // "time2" takes the else branch.
            if (!TextUtils.isEmpty(time2)) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                multiContent.visibility = View.VISIBLE
                singleContent.visibility = View.GONE
                avatarView.visibility = View.GONE
                interestLayout.visibility = View.GONE
                // The title is built from cardTitle, or from "title" when cardTitle is empty,
                // followed by the bold score and the match text.
                it.extraData?.let { extraData ->
                    val spannableString = SpannableTextBuilder(context)
                    if (!TextUtils.isEmpty(cardTitle)) {
                        spannableString.appendText(cardTitle)
                    } else {
                        spannableString.appendText(highLightTitle)
                    }

                    // Example: a score of "85" appends " 85%" in bold, then the match text, giving
                    // "<title> 85%顺路".
                    val matchPercent = extraData.optString("score", "")
                    if (!matchPercent.isBlank()) {
                        spannableString.appendText(" ")
                        spannableString.appendBoldWithSpan(
                            "$matchPercent%",
                            20,
                            Color.parseColor("#05B721")
                        )
                        spannableString.appendColored(shunluText,
                            ContextCompat.getColor(context, R.color.color_05B721)
                        )
                    }
                    // optString without a default returns an empty string for a missing key, and
                    // in that case slot one's time text is not updated.
                    val time = extraData.optString("time")
                    if (time.isNotEmpty()) {
                        oneTime.text = "$time 出发"
                    }
                    oneFrom.text = extraData.optString("rideInfoStartAddress", "")
                    oneTo.text = extraData.optString("rideInfoEndAddress", "")

                    // Re-read from extraData. The outer check already required it to be non-empty,
                    // so slot two's time is always set here.
                    val time2 = extraData.optString("time2", "")
                    if (time2.isNotEmpty()) {
                        twoTime.text = "$time2 出发"
                    }
                    twoFrom.text = extraData.optString("rideInfoStartAddress2", "")
                    twoTo.text = extraData.optString("rideInfoEndAddress2", "")
                    // The third slot is shown only when "rideId3" is non-empty; otherwise its
                    // whole layout is hidden.
                    val rideId3 = extraData.optString("rideId3", "")
                    if (!StringUtils.isEmpty(rideId3)) {
                        threeLayout.visibility = View.VISIBLE
                        val time3 = extraData.optString("time3", "")
                        if (time3.isNotEmpty()) {
                            threeTime.text = "$time3 出发"
                        }
                        threeFrom.text = extraData.optString("rideInfoStartAddress3", "")
                        threeTo.text = extraData.optString("rideInfoEndAddress3", "")
                    } else {
                        threeLayout.visibility = View.GONE
                    }
                    // The builder is built into the title before clear is called on it.
                    title.text = spannableString.build()
                    spannableString.clear()
                }
                // The countdown is hidden in multi-order mode.
                countDownText.visibility = View.GONE

            } else {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                multiContent.visibility = View.GONE
                singleContent.visibility = View.VISIBLE
                avatarView.visibility = View.VISIBLE
                // Hidden first and re-shown below only for a non-empty interestTagTip, so
                // isInterestTagShow reflects the current push only.
                interestLayout.visibility = View.GONE
                Log.d("fate", "=====it.extraData:" + it.extraData)
                it.extraData?.let { extraData ->
                    var setCardTitle = ""
                    // cardTitle wins over "title"; when both are empty, the title keeps its
                    // current text.
                    if (!TextUtils.isEmpty(cardTitle)) {
                        setCardTitle = cardTitle!!
                    } else {
                        setCardTitle = highLightTitle!!
                    }
                    if (!TextUtils.isEmpty(setCardTitle)) {
                        title.text = highlightTailNumber(setCardTitle)
                    }
                    val imgUrl = extraData.optString("imgUrl","")
                    avatarView.setAvatarUrl(imgUrl, R.drawable.default_head_passenger)

                    val interestTagTip = extraData.optString("interestTagTip","")
                    if (!TextUtils.isEmpty(interestTagTip)) {
                        interestLayout.visibility = View.VISIBLE
                        interestTag.text = interestTagTip
                    }

                    // popTime is shown as seconds. Example: 15 shows "(15s)", each tick rewrites
                    // it with the remaining seconds, and the view is hidden when the count reaches
                    // zero.
                    val countDown = extraData.optInt("popTime",0)
                    if (countDown > 0) {
                        countDownText.text = "(" + countDown + "s)"
                        countDownText.setCountDownTime(countDown)
                        countDownText.countListener = { _, time ->
                            if(time > 0) {
                                countDownText?.text = "(" + time + "s)"
                            } else {
                                countDownText?.visibility = View.GONE
                            }
                        }
                        countDownText.visibility = View.VISIBLE
                    } else {
                        countDownText.visibility = View.GONE
                    }
                    // A countdown still running from an earlier bind is cancelled and given the
                    // new duration before start, so the displayed time matches this push.
                    if (countDownText.isRunning()) {
                        countDownText.cancel()
                        countDownText.setCountDownTime(countDown)
                    }
                    countDownText.start()

                    val spannableString = SpannableTextBuilder(context)
                    // pushType 171 takes the percentage from "matchPercent" instead of "score".
                    var matchPercent = extraData.optString("score", "")
                    if (it.pushType == 171) {
                        //171 类型推送的顺路度字段
                        matchPercent = extraData.optString("matchPercent")
                    }

                    // For pushType 171, availableTimeShow is preferred when non-empty; every other
                    // case uses "time".
                    val showTime = if (it.pushType == 171) {
                        if (!StringUtils.isEmpty(extraData.optString("availableTimeShow", ""))) {
                            extraData.optString("availableTimeShow", "")
                        } else {
                            extraData.optString("time", "")
                        }
                    } else {
                        extraData.optString("time", "")
                    }
                    spannableString.appendText(showTime)
                    // " 出发" is appended only to a non-empty time that does not already contain it.
                    // Example: "08:00" becomes "08:00 出发", while "08:00出发" is left as is.
                    if (!StringUtils.isEmpty(showTime)) {
                        if (!showTime.contains("出发")) {
                            spannableString.appendText(" 出发")
                        }
                    }
                    // For pushType 305 the passenger count is left out. Example result for other
                    // types: "08:00 出发 · 3 · 85%顺路".
                    if (it.pushType != 305) {
                        val personNum = extraData.optString("personNum", "")
                        if (!StringUtils.isEmpty(personNum)) {
                            spannableString.appendText(" · ")
                            spannableString.appendText(personNum)
                        }
                    }
                    if (!matchPercent.isBlank()) {
                        spannableString.appendText(" · ")
                        spannableString.appendBoldWithSpan("$matchPercent%",
                            18,
                            ContextCompat.getColor(context, R.color.color_FF05B721)
                        )
                        spannableString.appendColored(shunluText,
                            ContextCompat.getColor(context, R.color.color_FF05B721)
                        )
                    }
                    orderTime.text = spannableString.build()
                    startAddress.text = extraData.optString("rideInfoStartAddress", "")
                    endAddress.text = extraData.optString("rideInfoEndAddress", "")
                    // For pushType 305 both distance texts are cleared, so no values remain from
                    // an earlier push.
                    if (it.pushType == 305) {
                        startDistance.text = ""
                        endDistance.text =   ""
                    } else {
                        startDistance.text = extraData.optString("startDistanceText", "")
                        endDistance.text =   extraData.optString("endDistanceText", "")
                    }
                    // Fee priority: the price when pushStyleId is 5, else the
                    // driver_received_price value read earlier, else both fee views are hidden.
                    val pushStyleId = extraData.optInt("pushStyleId",0)
                    //pushStyleId 为 5 时显示价钱
                    if (pushStyleId == 5) {
                        fee.text = extraData.optString("price", "")
                        fee.typeface = ResourceUtil.getInstance().barlowBoldTypeface
                        fee.visibility = View.VISIBLE
                        feeUnit.visibility = View.VISIBLE
                    } else if (!StringUtils.isEmpty(shareInfo)) {
                        fee.text = shareInfo
                        fee.typeface = ResourceUtil.getInstance().barlowBoldTypeface
                        fee.visibility = View.VISIBLE
                        feeUnit.visibility = View.VISIBLE
                    } else {
                        fee.visibility = View.GONE
                        feeUnit.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Valid only after showTips, which decides this visibility for the current push.
     */
    override fun isInterestTagShow(): Boolean {
        return interestLayout.visibility == View.VISIBLE
    }

    override fun setCloseListener(closeListener: View.OnClickListener) {
        closeIcon.setOnClickListener(closeListener)
    }

    /**
     * contentView is returned as the view whose top margin is adjusted.
     */
    override fun getMarginTopView(): View? {
        return contentView
    }

    /**
     * Sends the stored entity together with the current interest-tag visibility, so it belongs
     * after showTips.
     */
    override fun trackPushShow() {
        PushTracker.trackInterestPushShow(entity, isInterestTagShow())
    }

    /**
     * New animation objects are loaded on each call; the first element is the enter animation and
     * the second is the exit animation.
     */
    override fun getAnimation(): Pair<Animation, Animation> {
        return Pair(AnimationUtils.loadAnimation(context, R.anim.push_new_top_in), AnimationUtils.loadAnimation(context, R.anim.push_new_top_out))
    }
}
