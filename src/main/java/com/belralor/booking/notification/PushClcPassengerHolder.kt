/*
 * Builds the passenger-side pop-up card for a shared-ride message push and fills it from the
 * push's JSON extras. The constructor inflates the layout once and caches its child views. setData
 * stores the PushEntity, and showTips then fills in the avatar, sender line, message, discount,
 * departure time, addresses and countdown. setData must therefore come first, and with no entity
 * set, showTips changes nothing. The rest of the IPushHolder calls hand the caller the view, the
 * margin view and the in/out animations, report the show, and let clear stop the countdown.
 */
package com.belralor.booking.notification

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.widget.CircleImageView
import com.belralor.booking.widget.CountDownTextView
import app.tracking.PushTracker
import app.ui.SpannableTextBuilder

class PushClcPassengerHolder(var context: Context) : IPushHolder {
    private val pushView: View
    private var pushEntity: PushEntity? = null

    private val marginTopView: View

    private val countDownView: CountDownTextView // 右上角计时展示

    private val contentView: View

    private val iconView: CircleImageView
    private val imNameView: TextView
    private val messageView: TextView
    private val peerNumView: TextView
    private val peerRecordView: TextView
    private val startAddressView: TextView
    private val endAddressView: TextView
    private val peerNumIconView: ImageView

    init {
        // The view is inflated without a parent, so the caller must attach it; if inflating with
        // the given context throws, the application context from DiDaApplicationLike is used.
        pushView = try {
            LayoutInflater.from(context).inflate(R.layout.push_clc_passenger, null)
        }catch (e:Exception){
            LayoutInflater.from(DiDaApplicationLike.context).inflate(R.layout.push_clc_passenger, null)
        }
        marginTopView = pushView.findViewById(R.id.viewBg)

        countDownView = pushView.findViewById(R.id.tv_push_order_count_Down)

        contentView = pushView.findViewById(R.id.contentView)

        iconView = pushView.findViewById(R.id.im_icon)
        imNameView = pushView.findViewById(R.id.tv_im_name)
        messageView = pushView.findViewById(R.id.tv_message)
        peerNumView = pushView.findViewById(R.id.tv_peer_num)
        peerRecordView = pushView.findViewById(R.id.tv_peer_record)
        startAddressView = pushView.findViewById(R.id.tv_start_address)
        endAddressView = pushView.findViewById(R.id.tv_end_address)
        peerNumIconView = pushView.findViewById(R.id.iv_peer_num)
    }

    override fun setData(itemEntity: PushEntity?) {
        pushEntity = itemEntity
    }

    override fun showTips() {

        // Each text is set only when its value is non-empty, so a reused holder keeps the earlier
        // push's text for any missing key.
        pushEntity?.let {entity->
            val dataJson = entity.extraData

            // 头像
            val avatarUrl : String = dataJson.optString("imgUrl", "")
            if (avatarUrl.isNotEmpty()) {
                GlideImageUtil.loadPlaceholder(avatarUrl, iconView, R.drawable.default_head)
            }

            // 名字
            val nickName : String = dataJson.optString("nickName", "")
            // 备注名
            val remark : String = dataJson.optString("remark", "")
            // The remark takes precedence over the nickname; either one is drawn in brackets in
            // the first colour, followed by "发来消息" in the second colour. For example, the remark
            // "A" gives "「A」发来消息".
            if (remark.isNotEmpty()) {
                val builder = SpannableTextBuilder(context)
                builder.appendColored("「$remark」", Color.parseColor("#FF0795C2"))
                builder.appendColored("发来消息", Color.parseColor("#FF1C1F21"))
                imNameView.text = builder.build()
            }
            else if(nickName.isNotEmpty()){
                val builder = SpannableTextBuilder(context)
                builder.appendColored("「$nickName」", Color.parseColor("#FF0795C2"))
                builder.appendColored("发来消息", Color.parseColor("#FF1C1F21"))
                imNameView.text = builder.build()
            }


            // 内容消息
            val content : String = dataJson.optString("content", "")
            if (content.isNotEmpty())
                messageView.text = content

            // 立减hint
            val shareRefund = dataJson.optInt("shareRefund", 0)
            // Example: a shareRefund of 5 gives "立减" at size 14, a bold "5" at size 24, and "元" at
            // size 14; a value of 0 or a missing key shows "立享低价" instead.
            if (shareRefund > 0) {
                val builder = SpannableTextBuilder(context)
                builder.appendSized("立减", 14)
                builder.appendSizedBold(shareRefund.toString(), 24)
                builder.appendSized("元", 14)

                peerNumView.text = builder.build()
            } else {
                peerNumView.text = "立享低价"
            }

            // The departure time is read from the key "plantStartTime" and shown as "<time> 出发".
            val planStartTime = dataJson.optString("plantStartTime", "")
            if (planStartTime.isNotEmpty())
                peerRecordView.text = "$planStartTime 出发"

            // 起点
            val startAddress: String = dataJson.optString("startAddress", "")
            if (startAddress.isNotEmpty())
                // Addresses are shown in full, wrapped as 从「…」 and 前往「…」, without the truncation
                // that PushClcDriverHolder applies.
                startAddressView.text = "从「$startAddress」"
            // 终点
            val endAddress: String = dataJson.optString("endAddress", "")
            if (endAddress.isNotEmpty())
                endAddressView.text = "前往「$endAddress」"

            // Example: a popTime of 15 first shows "15s"; the listener then shows the remaining
            // seconds in parentheses, such as "(14s)", and hides the view when the count reaches
            // 0.
            var popTime = dataJson.optInt("popTime", 0)

            if (popTime > 0) {
                countDownView.text = "${popTime.toString()}s"
                countDownView.setCountDownTime(popTime)
                countDownView.countListener = { countDownTimer, l ->
                    if (l > 0) {
                        countDownView.text = "(${l.toString()}s)"
                    } else {
                        countDownView.visibility = View.GONE
                    }
                }
                countDownView.visibility = View.VISIBLE
            } else {
                countDownView.visibility = View.GONE
            }

            // A countdown left running by an earlier showTips is cancelled and reset to this
            // push's popTime before start, so the new card counts from its own value.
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
        // Touches are handled only on contentView, not on the whole pushView.
        contentView.setOnTouchListener(touchListener)
    }

    override fun trackPushShow() {
        // The show is reported with isInterestTagShow, which is always false for this card.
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
        return Pair(AnimationUtils.loadAnimation(context, R.anim.push_new_top_in), AnimationUtils.loadAnimation(context, R.anim.push_new_top_out))
    }

    override fun clear() {
        // Stops the countdown that showTips started, so the listener stops updating the view.
        countDownView.stop()
    }

}
