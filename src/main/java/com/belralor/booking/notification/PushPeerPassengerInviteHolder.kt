/*
 * Builds and fills an in-app push banner that invites a driver to take a passenger partner's ride.
 * The layout is inflated once at construction and its child views are cached in fields. setData
 * only stores the PushEntity, and showTips then reads the fields of its extraData JSON into the
 * cached views, so setData must run before showTips or showTips does nothing. The interest-tag
 * row's visibility, set in showTips, is what isInterestTagShow and trackPushShow report. The
 * countdown that showTips starts is stopped by clear.
 */
package com.belralor.booking.notification

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.view.AvatarPendantView
import com.belralor.booking.widget.CountDownTextView
import app.ui.CmsConfigCache
import app.ui.SpannableTextBuilder
import app.tracking.PushTracker

/**
 * 同行乘客邀请推送
 */
class PushPeerPassengerInviteHolder(context: Context) : IPushHolder {

    var context: Context = context
    /**
     * Stays null until setData is called; showTips skips all binding while it is null.
     */
    var pushEntity: PushEntity? = null

    /**
     * If inflating with the given context throws, inflation is retried with the application
     * context. Because no parent is passed, the root's layout_* attributes are not applied here.
     */
    val rootView: View = try {
        LayoutInflater.from(context).inflate(R.layout.push_peer_passenger_invite, null)
    } catch (e: Exception) {
        LayoutInflater.from(DiDaApplicationLike.context).inflate(R.layout.push_peer_passenger_invite, null)
    }
    val orderTimeView: TextView
    val personalNumView: TextView
    val senderMatchView: TextView
    val fromPlaceView: TextView
    val toPlaceView: TextView
    val tipsView: TextView
    val nameContainer: ViewGroup
    val feeView: TextView
    val avatarView: AvatarPendantView
    val imNameView: TextView
    val peerNumView: TextView
    val contentView: View
    val peerRecordView: TextView
    val peerInviteView: TextView
    val closeView: ViewGroup
    val marginTopView: ViewGroup
    val countDownView: CountDownTextView
    val interestContainer: ViewGroup
    val interestTagView: TextView

    init {
        orderTimeView = rootView.findViewById(R.id.orderTime)
        personalNumView = rootView.findViewById(R.id.personal_num)
        senderMatchView = rootView.findViewById(R.id.tv_sender_match)
        fromPlaceView = rootView.findViewById(R.id.tvFromPlace)
        toPlaceView = rootView.findViewById(R.id.tvToPlace)
        tipsView = rootView.findViewById(R.id.tv_tips)
        nameContainer = rootView.findViewById(R.id.ll_name_container)
        feeView = rootView.findViewById(R.id.tvFee)
        avatarView = rootView.findViewById(R.id.im_icon)
        imNameView = rootView.findViewById(R.id.tv_im_name)
        peerNumView = rootView.findViewById(R.id.tv_peer_num)
        contentView = rootView.findViewById(R.id.contentView)
        peerRecordView = rootView.findViewById(R.id.tv_peer_record)
        peerInviteView = rootView.findViewById(R.id.tv_peer_invite)
        marginTopView = rootView.findViewById(R.id.margin_top_view)
        countDownView = rootView.findViewById(R.id.tv_countdown)
        interestContainer = rootView.findViewById(R.id.interest_container)
        interestTagView = rootView.findViewById(R.id.tv_interest_tag)
        closeView = rootView.findViewById(R.id.rl_close)
    }

    override fun setData(itemEntity: PushEntity?) {
        pushEntity = itemEntity
    }

    /**
     * Clicks are ignored; the only interaction wired up is the touch listener on contentView and
     * the click listener on closeView.
     */
    override fun setOnclickListener(listener: View.OnClickListener) {
        // 点击不做处理
    }

    override fun showTips() {
        // The CMS text becomes the suffix after the match percent; it falls back to a built-in
        // word when the config text is empty.
        var matchText = CmsConfigCache.getConfigText().getmatch_percent_text()
        if (StringUtils.isEmpty(matchText)) {
            matchText = "顺路"
        }
        pushEntity?.let {
            val extraData = it.extraData
            val followId = extraData.optInt("ride_follow_id", 0)
            val startTime = extraData.optString("time","")
            val recReason = extraData.optString("recReason","")
            // Empty fields leave their view untouched, so it keeps its layout text or the text
            // from an earlier showTips on this holder.
            if (startTime.isNotEmpty()) {
                orderTimeView.setText(startTime + "出发 · ")
            }
            val personNum = extraData.optString("person_num", "")
            if (personNum.isNotEmpty()) {
                personalNumView.setText(personNum + "人乘车")
            }
            val matchPercent = extraData.optString("match_percent", "")
            // An empty match percent or "0" hides the match view. Otherwise the person count gets
            // a " · " separator so that it runs into the match text. For example, person_num "2"
            // and match_percent "85" give "2人乘车 · " followed by "85" at size 18 and the CMS suffix
            // at size 13.
            if (matchPercent.isNotEmpty() && matchPercent != "0") {
                if (personNum.isNotEmpty()) {
                    personalNumView.setText(personNum + "人乘车 · ")
                }
                val textBuild = SpannableTextBuilder(context)
                textBuild.appendSized(matchPercent, 18)
                textBuild.appendSized(matchText, 13)
                senderMatchView.setText(textBuild.getText())
                senderMatchView.setVisibility(View.VISIBLE)
            } else {
                if (personNum.isNotEmpty()) {
                    personalNumView.setText(personNum + "人乘车")
                }
                senderMatchView.setVisibility(View.GONE)
            }

            val startPoiName = extraData.optString("rideInfoStartAddress", "")
            if (startPoiName.isNotEmpty()) {
                fromPlaceView.setText(startPoiName)
            }
            val endPoiName = extraData.optString("rideInfoEndAddress", "")
            if (endPoiName.isNotEmpty()) {
                toPlaceView.setText(endPoiName)
            }
            val fee = extraData.optString("driver_received_price", "")
            if (fee.isNotEmpty()) {
                val builder = SpannableTextBuilder(context)
                // The amount is sized 28 and the currency unit 14, so "30" renders as a large "30"
                // followed by a small "元".
                builder.appendSized(fee.toString(), 28)
                builder.appendSized("元", 14)
                feeView.setText(builder.text)
            }
            val imgUrl = extraData.optString("imgUrl", "")
            if (imgUrl.isNotEmpty()) {
                avatarView.setAvatarUrl(imgUrl, R.drawable.default_head_passenger)
            }

            // A ride_follow_id of 0, which is also the value when the key is missing, shows the
            // name row. Any other id hides that row and shows a fixed tips line instead.
            if (followId == 0) {
                nameContainer.setVisibility(View.VISIBLE)
                tipsView.setVisibility(View.GONE)
                val nickName = extraData.optString("nickName", "")
                val remark = extraData.optString("remark", "")
                // recReason wins over remark, and remark wins over nickName; only recReason also
                // changes the invite label. If all three are empty, imNameView keeps its previous
                // text.
                if(!TextUtils.isEmpty(recReason)){
                    imNameView.setText(recReason)
                    peerInviteView.setText("邀请接单")
                }else if (remark.isNotEmpty()) {
                    imNameView.setText("乘客搭子「" + remark + "」")
                } else if (nickName.isNotEmpty()) {
                    imNameView.setText("乘客搭子「"+ nickName +"」")
                }

                val sameTradeTimeStr = extraData.optString("sameTradeTimeStr", "")
                if (sameTradeTimeStr.isNotEmpty()) {
                    peerRecordView.setText(sameTradeTimeStr + " 同行过")
                }

                // When rideNumber is missing, a fixed phrase replaces the ride count.
                val rideNum = extraData.optString("rideNumber", "")
                if (rideNum.isNotEmpty()) {
                    peerNumView.setText("同行" + rideNum + "次")
                } else {
                    peerNumView.setText("完全顺路")
                }
            } else {
                nameContainer.setVisibility(View.GONE)
                tipsView.setVisibility(View.VISIBLE)
                tipsView.setText("同行好友发来同行邀请")
            }

            val interestTagTip = extraData.optString("interestTagTip", "")
            if (!TextUtils.isEmpty(interestTagTip)) {
                interestContainer.setVisibility(View.VISIBLE)
                interestTagView.setText(interestTagTip)
            } else {
                interestContainer.setVisibility(View.GONE)
            }

            // popTime is the countdown length shown with an "s" suffix. With popTime 5 the view
            // first reads "5s", the listener rewrites the text for each remaining time above zero,
            // and at zero it hides the view.
            val popTime = extraData.optInt("popTime", 0)
            if (popTime > 0) {
                countDownView.setText("${popTime}s")
                countDownView.setCountDownTime(popTime)
                countDownView.countListener = { v, time ->
                    if (time > 0) {
                        countDownView.text = "${time}s"
                    } else {
                        countDownView.visibility = View.GONE
                    }
                }
                countDownView.visibility = View.VISIBLE
            } else {
                countDownView.visibility = View.GONE
            }
            // A countdown still running from an earlier show is cancelled and reset to this
            // popTime, so start begins from the new value.
            if (countDownView.isRunning()) {
                countDownView.cancel()
                countDownView.setCountDownTime(popTime)
            }
            countDownView.start()
        }
    }

    override fun trackPushShow() {
        // The tag flag comes from the view state that showTips left, so this result depends on
        // showTips having run first.
        PushTracker.trackInterestPushShow(pushEntity, isInterestTagShow())
    }

    override fun getPushView(): View {
        return rootView
    }

    /**
     * New Animation instances are loaded on every call, so callers do not share animation state.
     */
    override fun getAnimation(): Pair<Animation, Animation> {
        val animIn = AnimationUtils.loadAnimation(context, R.anim.push_new_top_in)
        val animOut = AnimationUtils.loadAnimation(context, R.anim.push_new_top_out)
        return Pair(animIn, animOut)
    }

    override fun setTouchListener(touchListener: View.OnTouchListener) {
        contentView.setOnTouchListener(touchListener)
    }

    override fun setCloseListener(closeListener: View.OnClickListener) {
        closeView.setOnClickListener(closeListener)
    }

    override fun getMarginTopView(): View? {
        return marginTopView
    }

    override fun clear() {
        // Stops the countdown started in showTips so its listener stops updating the view.
        countDownView.stop()
    }

    override fun isInterestTagShow(): Boolean {
        // Reflects the visibility of the interest row as the last showTips set it.
        return interestContainer.visibility == View.VISIBLE
    }
}
