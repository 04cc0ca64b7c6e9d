/*
 * Renders a chat card for an extra-fee request, using a sender layout when the logged-in cid
 * equals the message sender and a receiver layout otherwise. setData parses the message JSON into
 * a ChatPremiumEntity and picks which card (pCard or dCard) belongs to the current user. It then
 * calls bindSenderCard or bindReceiverCard and afterwards replaces the status text for statuses 3
 * and 4. The status view's original background, text colors and compound drawables are captured
 * once after inflation, so a later bind can restore what an earlier bind changed. Tapping the card
 * shows a toast, calls the listener registered through setPremiumCardClickBack, or opens a web
 * page, depending on status and paymentStatus.
 */
package com.belralor.booking.msg.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tortelix.imservice.logic.entity.CardInfo
import com.tortelix.imservice.logic.entity.ChatMessageEntity
import com.tortelix.imservice.logic.entity.ChatPremiumEntity
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.friend.ChatUserInfoManager
import com.belralor.booking.friend.activity.ChatCallbacks
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.ClickUtils
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.MoneyFormatter
import com.belralor.booking.view.AvatarPendantView

/**
 * 聊天中的加价卡片
 */
class ChatPremiumView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var contentView: View
    lateinit var timeText: TextView
    lateinit var receiverLayout: ConstraintLayout
    lateinit var senderLayout: ConstraintLayout
    lateinit var avatarView: AvatarPendantView

    //接收方展示的布局
    lateinit var receiverAmount: TextView
    lateinit var receiverDisplay: TextView
    lateinit var receiverStatus: TextView
    lateinit var receiverTopBg: ImageView

    //发送方展示的布局
    lateinit var senderAmount: TextView
    lateinit var senderDisplay: TextView
    lateinit var senderStatus: TextView
    lateinit var senderTopBg: ImageView

    /**
     * The layout is inflated with attachToRoot false and then added as this LinearLayout's only
     * child, so the findViewById calls below search its subtree. Kotlin runs init blocks and
     * property initializers in declaration order, so this block must stay above the snapshot
     * properties that follow, which read these lateinit fields.
     */
    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.chat_premium_view, this, false)
        addView(contentView)
        timeText = findViewById(R.id.tvTime)
        receiverLayout = findViewById(R.id.cl_receiver)
        senderLayout = findViewById(R.id.cl_sender)
        avatarView = findViewById(R.id.ivPortrait)
        receiverAmount = findViewById(R.id.tv_receiver_amount)
        receiverDisplay = findViewById(R.id.tv_receiver_display)
        receiverStatus = findViewById(R.id.tv_receiver_status)
        senderAmount = findViewById(R.id.tv_sender_amount)
        senderDisplay = findViewById(R.id.tv_sender_display)
        senderStatus = findViewById(R.id.tv_sender_status)
        receiverTopBg = findViewById(R.id.img_receiver_top_bg)
        senderTopBg = findViewById(R.id.img_sender_top_bg)
    }

    /**
     * Snapshot of the receiver status background, text colors and drawables as inflated, used to
     * restore them after a bind with a non-"0" type made the background transparent and the text
     * white.
     */
    private val receiverStatusBg: Drawable? = receiverStatus.background
    private val receiverStatusColors = receiverStatus.textColors
    /**
     * compoundDrawables is a four-element array (start/left, top, end/right, bottom), kept so the
     * arrow can be put back after setCompoundDrawables(null, …) cleared it on an earlier bind.
     */
    private val receiverStatusArrow = receiverStatus.compoundDrawables
    private val senderStatusArrow = senderStatus.compoundDrawables

    /**
     * 作为接收方展示的样式
     */
    fun bindReceiverCard(
        messageEntity: ChatMessageEntity,
        cardInfo: CardInfo?,
        paymentStatus: String,
        pricNumber: Long,
        type: String,
        status: Int
    ) {
        // Shows only the receiver half and makes sure the avatar is visible, since bindSenderCard
        // hides it and the view may be reused.
        senderLayout.visibility = GONE
        receiverLayout.visibility = VISIBLE
        if (avatarView.visibility == GONE) {
            avatarView.visibility = VISIBLE
        }
        //paymentStatus 这个值表示收款还是直付，  0表示收款，1表示直付
        if ("0" == paymentStatus) {
        } else if ("1" == paymentStatus) {
        }

        // The amount is formatted by MoneyFormatter.formatFenAsYuan and prefixed with the yuan
        // sign; a null card leaves the display text null.
        receiverAmount.text = "￥" + MoneyFormatter.formatFenAsYuan(pricNumber)
        receiverDisplay.text = cardInfo?.text
        //已撤销或者超时状态时不用显示具体内容
        if (status != 3 && status != 4) {
            // For statuses 3 and 4 the text is left untouched here because setData overwrites it
            // right after this call with the canceled or outdated text from extra.
            receiverStatus.text = cardInfo?.statusText
        }
        // Type "0" picks the driver background, with an overdue variant for status 3 or 4; any
        // other type uses the p background whatever the status, e.g. type "1" with status 4 still
        // gets bg_im_shape_prenium_p_send.
        val drawable: Drawable? = if (type == "0") {
            if (status != 3 && status != 4) {
                ContextCompat.getDrawable(context, R.drawable.bg_im_shape_prenium_driver_send)
            } else {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_im_shape_prenium_driver_send_overdue
                )
            }

        } else {
            ContextCompat.getDrawable(context, R.drawable.bg_im_shape_prenium_p_send)
        }
        receiverTopBg.background = drawable

        // Both branches are needed because the same view may last have been bound with the other
        // type; type "0" restores the snapshot taken at construction.
        if (type != "0") {
            receiverStatus.background = ContextCompat.getDrawable(context, R.drawable.transparent)
            receiverStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            receiverStatus.background = receiverStatusBg
            receiverStatus.setTextColor(receiverStatusColors)
        }

        // Avatar contact lookup: the entity's own sender first; otherwise package type 0 asks for
        // a user contact, where chat type 11 uses the sender cid for self-sent messages and the
        // order sender cid otherwise; other package types ask for a taxi driver contact. If
        // nothing is found the avatar keeps its previous image.
        var contactEntity = messageEntity.sender
        if (contactEntity == null) {
            if (messageEntity.getPackageType() == 0) {
                val isSelf = UserManager.getCid() == messageEntity.senderCid

                contactEntity = if (messageEntity.chatType == 11) {
                    if (isSelf) (ChatUserInfoManager.getInstance().getUserContact(messageEntity.getSenderCid())
                    ) else (ChatUserInfoManager.getInstance().getUserContact(messageEntity.getOrderSenderCid())
                    )
                } else  ChatUserInfoManager.getInstance().getUserContact(messageEntity.getSenderCid())

            } else {
                contactEntity =
                    ChatUserInfoManager.getInstance().getTaxiDriverContact(messageEntity.getSenderCid())
            }
        }
        if (contactEntity != null) {
            contactEntity.gender
            val user_logo_url = contactEntity.logo_url
            // default_female is passed as the placeholder resource for setAvatarUrl.
            avatarView.setAvatarUrl(user_logo_url, R.drawable.default_female)
        }
    }

    /**
     * 作为发送方展示的样式
     */
    fun bindSenderCard(
        cardInfo: CardInfo?,
        paymentStatus: String,
        pricNumber: Long,
        type: String,
        status: Int
    ) {
        // Mirrors bindReceiverCard but hides the avatar and never changes the status background or
        // text color.
        senderLayout.visibility = VISIBLE
        receiverLayout.visibility = GONE
        if (avatarView.visibility == VISIBLE) {
            avatarView.visibility = GONE
        }

        senderAmount.text = "￥" + MoneyFormatter.formatFenAsYuan(pricNumber)
        senderDisplay.text = cardInfo?.text
        //已撤销或者超时状态时不用显示具体内容
        if (status != 3 && status != 4) {
            senderStatus.text = cardInfo?.statusText
        }
        val drawable: Drawable? = if (type == "0") {
            if (status != 3 && status != 4) {
                ContextCompat.getDrawable(context, R.drawable.bg_im_shape_prenium_driver_send)

            } else {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_im_shape_prenium_driver_send_overdue
                )
            }

        } else {
            ContextCompat.getDrawable(context, R.drawable.bg_im_shape_prenium_p_send)
        }
        senderTopBg.background = drawable
    }

    /**
     * 这里对数据进行填充
     */
    fun setData(messageEntity: ChatMessageEntity, time: String?) {
        // Null or empty time hides the timestamp row.
        if (TextUtils.isEmpty(time)) {
            timeText.visibility = GONE
        } else {
            timeText.visibility = VISIBLE
            timeText.text = time
        }
        val message = messageEntity.message
        var chatPremiumEntity: ChatPremiumEntity? = null
        if (!TextUtils.isEmpty(message)) {
            chatPremiumEntity = GsonUtil.fromJson(message, ChatPremiumEntity::class.java)
        }
        val extra = chatPremiumEntity?.extraEntity
        val msg = chatPremiumEntity?.msgEntity
        // If the message is empty, fails to parse, or lacks msg or extra, nothing below runs,
        // including the click listener setup.
        if (chatPremiumEntity == null || msg == null || extra == null) return


        val status: Int = msg.status

        val type = extra.type

        var card: CardInfo? = extra.getpCard()
        val cardD = extra.getdCard()

        val loginCid = UserManager.getCid()

        //收款标识   0：收款  1：直付
        val paymentStatus = extra.paymentStatus


        //金额
        val pricNumber = extra.price.toLongOrNull() ?: 0L
        val senderCid = msg.sender


        // 0->都不是自己，1->pCard是自己， 2->dCard是自己
        var cardType = 0
        // pCard is checked first, so if both cards carry the login cid the result is cardType 1
        // with pCard. When neither matches, card becomes null and the bind methods set null
        // display and status text.
        when {
            card != null && card.cid == loginCid -> {
                cardType = 1
            }

            cardD != null && cardD.cid == loginCid -> {
                cardType = 2
                card = cardD
            }

            else -> {
                card = null
            }
        }



        //作为发送方的样式
        if (loginCid == senderCid) {
            // The status override must come after the bind call, which skips setting status text
            // for 3 and 4.
            bindSenderCard(card, paymentStatus, pricNumber, type, status)
            when (status) {
                3 -> senderStatus.text = extra.getCanceled()
                4 -> senderStatus.text = extra.getOutdated()
            }

        } else {
            //作为接收方的样式
            bindReceiverCard(messageEntity, card, paymentStatus, pricNumber, type, status)
            when (status) {
                3 -> receiverStatus.text = extra.getCanceled()
                4 -> receiverStatus.text = extra.getOutdated()
            }
        }

        //只有未撤销、未超时的本人pCard收款卡片才保留箭头
        if (!("0" == type && "0" == paymentStatus && cardType == 1 && status != 3 && status != 4)) {
            // The arrow stays only for an unexpired, uncanceled type "0" collect card whose pCard
            // is the user's; e.g. type "0" with paymentStatus "1" clears it. Only the visible side
            // is cleared.
            if (loginCid == senderCid) {
                senderStatus.setCompoundDrawables(null, null, null, null)
            } else {
                receiverStatus.setCompoundDrawables(null, null, null, null)
            }
        } else {
            // Both sides are restored from the snapshots, because an earlier bind may have cleared
            // either one.
            senderStatus.setCompoundDrawables(senderStatusArrow[0], senderStatusArrow[1], senderStatusArrow[2], senderStatusArrow[3])
            receiverStatus.setCompoundDrawables(receiverStatusArrow[0], receiverStatusArrow[1], receiverStatusArrow[2], receiverStatusArrow[3])
        }
        // The listener is replaced on every bind, so it captures this message's status,
        // paymentStatus, extra and cardType. Fast repeated taps are ignored via ClickUtils.
        contentView.setOnClickListener { v: View? ->
            if (ClickUtils.isFastDoubleClick(v)) return@setOnClickListener

            if (status == 3) {
                ToastUtil.showToastText("当前收款已撤销，请重新发起额外费用")
            } else if (status == 4) {
                ToastUtil.showToastText("当前收款已超时，请联系客服重新发起")
            }  else if ("0" == paymentStatus) {
                // For collect cards, forwards ride_id, cardType and paymentStatus to the listener;
                // nothing happens if ride_id is null or no listener is set.
                val rideId = extra.ride_id
                if (rideId != null) {
                        val listener = premiumCardClickListener
                        if (listener != null) {
                            listener.onRideStatus(rideId, cardType, extra.paymentStatus)
                        }

                }
            } else if ("1" == paymentStatus) {
                // For direct payment, opens the account detail page with ride_id, cid and access
                // token as query parameters. Any paymentStatus other than "0" or "1" does nothing
                // on tap.
                WebviewActivity.openUrl(
                    context,
                    (AppConfig.getH5Url("web-public-accountdetail/") + "?ride_id" +
                            "=" + extra.ride_id +
                            "&cid=" + loginCid +
                            "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/")
                            )
                )
            }
        }
    }
    /**
     * Null until set; it is read at tap time, so registering it after setData still takes effect.
     */
    var premiumCardClickListener: ChatCallbacks.RideStatusListener? = null

    fun setPremiumCardClickBack(premiumCardClickBack: ChatCallbacks.RideStatusListener) {
        this.premiumCardClickListener = premiumCardClickBack
    }



}
