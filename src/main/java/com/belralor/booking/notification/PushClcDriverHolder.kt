/*
 * Builds the driver-side pop-up card for a shared-ride order push and fills it from the push's
 * JSON extras. The constructor inflates the layout once and caches its child views. setData stores
 * the PushEntity, and showTips then fills the card with time, ride count, match percentage,
 * addresses, fee, avatar, name and a countdown. setData must therefore run before showTips, and
 * showTips changes nothing while no entity is set. The caller takes the view from getPushView,
 * animates it with the pair from getAnimation, and calls clear to stop the countdown.
 */
package com.belralor.booking.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.tortelix.order.service.util.CostFormatUtil
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.widget.CircleImageView
import com.belralor.booking.widget.CountDownTextView
import app.tracking.PushTracker
import app.ui.CmsConfigCache
import app.ui.SpannableTextBuilder

/**
 * context is used for inflation, span building and animation loading; it is a var, but the views
 * stay inflated from the context given to the constructor.
 */
class PushClcDriverHolder(var context: Context) : IPushHolder {
    private val pushView: View
    /**
     * Set only by setData; while it is null, showTips leaves every view as it is.
     */
    private var pushEntity: PushEntity? = null

    private val marginTopView: View

    private val orderTimeView: TextView
    private val personalNumView: TextView
    private val senderMatchView: TextView
    private val fromPlaceView: TextView
    private val toPlaceView: TextView
    private val feeView: TextView
    private val iconView: CircleImageView
    private val imNameView: TextView
    private val contentView: View
    private val countDownView: CountDownTextView

    init {
        // The view is inflated without a parent, so the caller must attach it; if inflating with
        // the given context throws, the application context from DiDaApplicationLike is tried
        // instead.
        pushView = try {
            LayoutInflater.from(context).inflate(R.layout.push_clc_driver, null)
        }catch (e:Exception){
            LayoutInflater.from(DiDaApplicationLike.context).inflate(R.layout.push_clc_driver, null)
        }
        marginTopView = pushView.findViewById(R.id.viewBg)

        orderTimeView = pushView.findViewById(R.id.orderTime)
        personalNumView = pushView.findViewById(R.id.personal_num)
        senderMatchView = pushView.findViewById(R.id.tv_sender_match)
        fromPlaceView = pushView.findViewById(R.id.tvFromPlace)
        toPlaceView = pushView.findViewById(R.id.tvToPlace)
        feeView = pushView.findViewById(R.id.tvFee)
        iconView = pushView.findViewById(R.id.im_icon)
        imNameView = pushView.findViewById(R.id.tv_im_name)
        contentView = pushView.findViewById(R.id.contentView)
        countDownView = pushView.findViewById(R.id.tv_countdown)

    }

    override fun setData(itemEntity: PushEntity?) {
        pushEntity = itemEntity
    }

    override fun showTips() {
        // The hint shown after the percentage is the CMS-configured text when it is non-empty,
        // otherwise the fixed fallback.
        val matchHintText: String?
        val cmsConfig = CmsConfigCache
        matchHintText = if (!StringUtils.isEmpty(cmsConfig.getConfigText().getmatch_percent_text())) {
            cmsConfig.getConfigText().getmatch_percent_text()
        } else "顺路"

        // Each field below is written only when its JSON value is non-empty, so a reused holder
        // keeps the previous push's text for any key that is absent.
        pushEntity?.let {entity->
            val dataJson = entity.extraData

            // 出发时间
            var planStartTime : String= dataJson.optString("planStartTime", "")
            if (planStartTime.isNotEmpty()) {
                // Example: a planStartTime of "08:30" gives the text "08:30出发 · ".
                orderTimeView.text = "${planStartTime}出发 · "
            }

            // 拼单数量
            val rideCount: String = dataJson.optString("ride_count", "")
            if (rideCount.isNotEmpty()) {
                personalNumView.text = "${rideCount}单合拼"
            }

            // 顺路百分比
            val percent : String = dataJson.optString("match_percent", "")
            // Only the exact string "0" hides the match line, so a value such as "0.0" is still
            // shown. Any other non-empty value makes the view visible again.
            if (percent.isNotEmpty() && "0" != percent) {
                senderMatchView.visibility = View.VISIBLE

                val builder = SpannableTextBuilder(context)
                // Example: a percent of "85" with the fallback hint gives " · 85%" at size 22,
                // followed by "顺路" at size 13.
                builder.appendSized(" · $percent%", 22)
                builder.appendSized(matchHintText!!, 13)
                senderMatchView.text = builder.build()
            }else {
                senderMatchView.visibility = View.GONE
            }

            // 起点
            var startAddress : String= dataJson.optString("startAddress", "")
            if (startAddress.isNotEmpty()) {
                // Both addresses go through StringUtils.truncateMiddle with a limit of 12.
                fromPlaceView.text = StringUtils.truncateMiddle(startAddress, 12)
            }
            // 终点
            var endAddress : String= dataJson.optString("endAddress", "")
            if (endAddress.isNotEmpty()) {
                toPlaceView.text = StringUtils.truncateMiddle(endAddress, 12)
            }

            // 乘客支付费用
            val price : String = dataJson.optString("price", "")
            if (price.isNotEmpty()) {
                val builder = SpannableTextBuilder(context)
                // price is parsed as an integer and passed to CostFormatUtil.transFen2Yuan; the
                // result is drawn at size 28 and the unit at size 14.
                builder.appendSized((CostFormatUtil.transFen2Yuan(Integer.parseInt(price))).toString(), 28)
                builder.appendSized("元", 14)

                feeView.text = builder.build()
            }

            // 头像
            val avatarUrl : String = dataJson.optString("imgUrl", "")
            if (avatarUrl.isNotEmpty()) {
                GlideImageUtil.loadPlaceholder(avatarUrl, iconView, R.drawable.default_head)
            }

            // 名字
            val nickName : String = dataJson.optString("nickName", "")
            // 备注名
            val remark : String = dataJson.optString("remark", "")
            // The remark takes precedence over the nickname; when both are empty, the name view
            // keeps its old text.
            if (remark.isNotEmpty())
                imNameView.text = remark
            else if(nickName.isNotEmpty())
                imNameView.text = nickName


            // Example: a popTime of 15 shows "15s" at once; the listener then rewrites the text
            // with each remaining value and hides the view when it reaches 0.
            var popTime = dataJson.optInt("popTime", 0)
            if (popTime > 0) {
                countDownView.text = "${popTime.toString()}s"
                countDownView.setCountDownTime(popTime)
                countDownView.countListener = { countDownTimer, l ->
                    if (l > 0) {
                        countDownView.text = "${l.toString()}s"
                    } else {
                        countDownView.visibility = View.GONE
                    }
                }
                countDownView.visibility = View.VISIBLE
            } else {
                countDownView.visibility = View.GONE
            }
            // A countdown still running from an earlier showTips is cancelled and given this
            // push's popTime again before start, so the card restarts from the new value rather
            // than resuming the old one.
            if (countDownView.isRunning()) {
                countDownView.cancel()
                countDownView.setCountDownTime(popTime)
            }
            countDownView.start()
        }
    }

    override fun setCloseListener(closeListener: View.OnClickListener) {
    }

    override fun setOnclickListener(listener: View.OnClickListener) {
    }

    override fun setTouchListener(touchListener: View.OnTouchListener) {
        contentView.setOnTouchListener(touchListener)
        contentView.setOnTouchListener(touchListener)
    }

    override fun trackPushShow() {
        // The show is reported with isInterestTagShow, which always returns false here.
        PushTracker.trackInterestPushShow(pushEntity, isInterestTagShow())
    }

    override fun isInterestTagShow(): Boolean {
        return false
    }

    override fun getMarginTopView(): View? {
        return marginTopView
    }

    override fun getPushView(): View {
        return pushView
    }

    override fun getAnimation(): Pair<Animation, Animation> {
        // Both animations are loaded anew on each call, with the in animation first and the out
        // animation second.
        return Pair(AnimationUtils.loadAnimation(context, R.anim.push_new_top_in), AnimationUtils.loadAnimation(context, R.anim.push_new_top_out))
    }

    override fun clear() {
        // Stops the countdown started in showTips, so its listener stops changing the view.
        countDownView.stop()
    }

}
