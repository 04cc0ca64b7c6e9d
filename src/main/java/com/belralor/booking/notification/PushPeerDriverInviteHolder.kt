/*
 * Builds and fills a heads-up push card, reading every value from the PushEntity's extraData JSON.
 * Depending on that data, the card shows either an invitation to ride with a driver or a trip
 * update from a followed driver. setData stores the entity, inflates the layout and binds all
 * views, so it must run before any other method reads a view. It also attaches the touch and close
 * listeners, so setTouchListener and setCloseListener must be called before setData to take
 * effect. showTips then fills text and visibility and starts the countdown, trackPushShow reports
 * whether the interest tag ended up visible, and clear stops the countdown.
 */
package com.belralor.booking.notification

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import app.tracking.PushTracker
import com.belralor.booking.R
import com.tortelix.imservice.logic.business.push.IPushHolder
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.view.AvatarPendantView
import com.belralor.booking.widget.CountDownTextView
import kotlin.Pair
import org.json.JSONObject

/**
 * 同路司机邀请
 */
class PushPeerDriverInviteHolder(var context: Context) : IPushHolder {

    /**
     * Assigned only in setData, like every lateinit view below, so calling getPushView,
     * getMarginTopView or clear earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView:View

    private lateinit var marginTopView: ViewGroup
    private lateinit var tvPushOrderCountDown: CountDownTextView
    private lateinit var contentView: View


    private lateinit var imIcon: AvatarPendantView
    private lateinit var tvImName: TextView
    private lateinit var tvCarType: TextView
    private lateinit var tvTips:TextView
    private lateinit var llNameContainer: ViewGroup
    private lateinit var tvMessage:TextView
    private lateinit var tvPeerNum:TextView
    private lateinit var tvPeerRecord: TextView
    private lateinit var llPeerTips:LinearLayout
    private lateinit var llPeerVoiceTips:LinearLayout
    private lateinit var textButton:TextView
    private lateinit var llButton:LinearLayout

    private lateinit var interestContainer: ViewGroup
    private lateinit var tvInterestTag: TextView
    private lateinit var rlClose: ViewGroup

    private lateinit var tvInviteMessage: TextView

    /**
     * Held until setData hands it to contentView; calling the setter after setData does not reach
     * the views that are already inflated.
     */
    private var touchListener :View.OnTouchListener ?= null
    private var closeListener : View.OnClickListener ?= null
    /**
     * Null until setData; showTips does nothing while it is null, and trackPushShow passes it on
     * as it stands.
     */
    private var itemEntity: PushEntity? = null

    override fun getPushView(): View {
        return rootView
    }

    override fun setOnclickListener(listener: View.OnClickListener) {
    }

    override fun setTouchListener(touchListener: View.OnTouchListener) {
        this.touchListener = touchListener
    }

    override fun setCloseListener(closeListener: View.OnClickListener) {
        this.closeListener = closeListener
    }

    override fun getMarginTopView(): View? {
        return marginTopView
    }

    override fun setData(itemEntity: PushEntity?) {
        this.itemEntity = itemEntity
        // Each call inflates a new view tree without a parent, replacing every view bound by an
        // earlier call.
        rootView = LayoutInflater.from(context).inflate(R.layout.push_peer_driver_invite, null)
        marginTopView = rootView.findViewById(R.id.margin_top_view)
        tvPushOrderCountDown = rootView.findViewById(R.id.tv_push_order_count_Down)
        contentView = rootView.findViewById(R.id.contentView)

        imIcon = rootView.findViewById(R.id.im_icon)
        tvImName = rootView.findViewById(R.id.tv_im_name)
        tvCarType = rootView.findViewById(R.id.tv_car_type)
        tvTips = rootView.findViewById(R.id.tv_tips)
        llPeerTips = rootView.findViewById(R.id.ll_peer_tips)
        llPeerVoiceTips = rootView.findViewById(R.id.ll_peer_voice_tips)
        textButton = rootView.findViewById(R.id.tv_button)
        llButton = rootView.findViewById(R.id.ll_button)

        llNameContainer = rootView.findViewById(R.id.ll_name_container)
        tvMessage = rootView.findViewById(R.id.tv_message)
        tvPeerNum = rootView.findViewById(R.id.tv_peer_num)
        tvPeerRecord = rootView.findViewById(R.id.tv_peer_record)

        interestContainer = rootView.findViewById(R.id.interest_container)
        rlClose = rootView.findViewById(R.id.rl_close)
        tvInterestTag = rootView.findViewById(R.id.tv_interest_tag)

        tvInviteMessage = rootView.findViewById(R.id.tv_invite_message)

        contentView.setOnTouchListener(touchListener)
        rlClose.setOnClickListener(closeListener)
    }

    override fun showTips() {
        itemEntity ?.let { item ->
            val data = item.extraData
            // A missing or zero ride_follow_id selects the invite layout; any other value selects
            // the followed-driver update in the else branch.
            val rideFollowId = data.optInt("ride_follow_id", 0)
            val imgUrl = data.optString("imgUrl", "")
            //开场白
            val recReason = data.optString("recReason", "")
            // An empty imgUrl leaves the avatar as the layout first shows it.
            if (imgUrl.isNotEmpty()) {
                imIcon.setAvatarUrl(imgUrl, R.drawable.default_head_passenger)
            }
            if (rideFollowId == 0) {
                llNameContainer.visibility = View.VISIBLE
                tvTips.visibility = View.GONE
                val content = data.optString("content", "")
                if (content.isNotEmpty()) {
                    tvMessage.text = content
                }
                val nickName = data.optString("nickName", "")
                val remark = data.optString("remark", "")
                val carTypeName = data.optString("carTypeName", "");
                // The remark wins over the nickname, so remark "A" with nickName "B" gives "A". If
                // both are empty the result is "", and when recReason is also empty the last name
                // branch below runs.
                val realName = if (remark.isNotEmpty()){
                    remark
                }else if (nickName.isNotEmpty()){
                    nickName
                }else{
                    ""
                }
                // 语音留言
                var voiceUrl: String = data.optString("voiceUrl", "")
                var voiceText: String = data.optString("voiceText", "")
                var voiceDuration: String = data.optString("voiceDuration", "")
                // A non-empty voiceUrl switches the card to the voice variant: the text message is
                // hidden, the voice row is shown and the button text changes. A voiceDuration of
                // "12" displays as 12''.
                var isVoice = !TextUtils.isEmpty(voiceUrl)
                if (isVoice) {
                    tvMessage.visibility = View.GONE
                    llPeerVoiceTips.visibility = View.VISIBLE
                    textButton.setText("快去听听吧")

                    rootView.findViewById<TextView>(R.id.tv_peer_voice_duration).text =
                        voiceDuration + "''"
                    rootView.findViewById<TextView>(R.id.tv_peer_voice_content).text =
                        if (TextUtils.isEmpty(voiceText)) "语音留言，点击收听" else voiceText

                } else {

                    tvMessage.visibility = View.VISIBLE
                    llPeerVoiceTips.visibility = View.GONE
                    textButton.setText("去看看")
                }

                // The name line has a set priority: recReason first, then realName, and otherwise
                // the name and invite text are both hidden. With recReason "hi" the line shows
                // 「hi」 and the invite text reads 发来消息.
                if (!TextUtils.isEmpty(recReason)){
                    // 发来消息
                    tvImName.visibility = View.VISIBLE
                    tvImName.text = "「" + recReason + "」"
                    tvCarType.visibility = View.GONE

                    tvInviteMessage.visibility = View.VISIBLE
                    tvInviteMessage.text = "发来消息"
                }else if (!TextUtils.isEmpty(realName)){
                    tvImName.visibility = View.VISIBLE
                    tvImName.text = "车主搭子" + "「" + realName + "」"
                    tvImName.setTextColor(Color.parseColor("#0795C2"))
                    tvImName.setTypeface(Typeface.DEFAULT_BOLD);

                    tvInviteMessage.text = if (isVoice) "发来语音邀请" else "发来同行邀请"
                    tvCarType.visibility = View.GONE
                } else {
                    tvImName.visibility = View.GONE

                    tvInviteMessage.visibility = View.GONE
                }

                val rideNumber = data.optString("rideNumber", "")
                // The value is parsed only when non-empty: "3" shows 同行3次, while an empty value or
                // "0" shows 完全顺路.
                if (!TextUtils.isEmpty(rideNumber) && Integer.parseInt(rideNumber) > 0) {
                    tvPeerNum.text = "同行" + rideNumber + "次"
                } else {
                    tvPeerNum.text = "完全顺路"
                }
                val sameTradeTimeStr = data.optString("sameTradeTimeStr", "")

                // An empty sameTradeTimeStr leaves the record text as the layout defines it.
                if (sameTradeTimeStr.isNotEmpty()) {
                    tvPeerRecord.text = sameTradeTimeStr + " 同行过"
                }
            } else {
                // For a followed driver the name row is swapped for a fixed tip. With
                // planStartTimeStr "8:00", startPoiName "A" and endPoiName "B", the message reads
                // 8:00，从「A」前往「B」.
                llNameContainer.visibility = View.GONE
                tvTips.visibility = View.VISIBLE
                tvTips.text = "你关注的车主行程有了新动态~"
                val startTime = data.optString("planStartTimeStr","")
                val startPoi = data.optString("startPoiName", "")
                val endPoi = data.optString("endPoiName", "")
                tvMessage.text = "${startTime}，从「${startPoi}」前往「${endPoi}」"
            }
            // 兴趣tag
            val interestTagTip = data.optString("interestTagTip", "")
            // The visibility chosen here is what isInterestTagShow, and through it trackPushShow,
            // later reports.
            if (TextUtils.isEmpty(interestTagTip)) {
                interestContainer.visibility = View.GONE
            } else {
                interestContainer.visibility = View.VISIBLE
                tvInterestTag.text = interestTagTip
            }
            // popTime counts seconds. A value of 10 first shows "10s"; each tick then shows text
            // like "(9s)" until remainTime reaches 0, at which point the label is hidden.
            val popTime = data.optInt("popTime", 0)
            if (popTime > 0) {
                tvPushOrderCountDown.text = "$popTime" + "s"
                tvPushOrderCountDown.setCountDownTime(popTime)
                tvPushOrderCountDown.countListener = { _, remainTime ->
                    if (remainTime > 0) {
                        tvPushOrderCountDown.text = "(" + remainTime + "s)"
                    } else {
                        tvPushOrderCountDown.visibility = View.GONE
                    }
                }
                tvPushOrderCountDown.visibility = View.VISIBLE
            } else {
                tvPushOrderCountDown.visibility = View.GONE
            }
            // A countdown still running from an earlier showTips call is cancelled and given the
            // current popTime before start is called.
            if (tvPushOrderCountDown.isRunning()) {
                tvPushOrderCountDown.cancel()
                tvPushOrderCountDown.setCountDownTime(popTime)
            }
            tvPushOrderCountDown.start()
        }
    }

    /**
     * 进场和退场动画
     */
    override fun getAnimation(): Pair<Animation, Animation> {
        // Each call loads new Animation instances. The pair's first element is the enter animation
        // and the second is the exit animation.
        return Pair(
            AnimationUtils.loadAnimation(context, R.anim.push_new_top_in),
            AnimationUtils.loadAnimation(context, R.anim.push_new_top_out)
        )
    }

    override fun trackPushShow() {
        // Call this after showTips; before that, the reported tag state is the layout's initial
        // visibility of interestContainer.
        PushTracker.trackInterestPushShow(itemEntity, isInterestTagShow())
    }

    override fun clear() {
        // Stops the countdown that showTips started.
        tvPushOrderCountDown.stop()
    }

    override fun isInterestTagShow(): Boolean {
        // The result depends only on the visibility that showTips assigned from interestTagTip.
        return interestContainer.visibility == View.VISIBLE
    }

}
