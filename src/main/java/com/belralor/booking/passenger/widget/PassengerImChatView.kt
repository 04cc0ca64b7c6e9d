package com.belralor.booking.passenger.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tortelix.order.state.passenger.state.model.PDriverModel
import com.belralor.booking.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.chat2.RecentChatMsgManager
import app.chat.model.MsgCountEvent
import app.push.BusDispatcher
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des: 聊天、拨号view
 */
class PassengerImChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var msgIcon: ImageView? = null
    private var msgTextView: LinearGradientTextView? = null
    private var msgCountView: TextView? = null
    private var callDriverIcon: ImageView? = null
    private var imLayout: ConstraintLayout? = null
    /**
     * This shadows the View's own context. The colour lookups below call getContext() instead.
     */
    private var context: Context? = null
    /**
     * driverCid is empty until setData runs. While it is empty, MsgCountEvent does not trigger a
     * refresh.
     */
    private var driverCid = ""
    init {
        initView(context)
    }

    private fun initView(context: Context){
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 28625, arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupported) {
            return
        }
        this.context = context
        View.inflate(context,R.layout.view_im_chat,this)
        msgIcon = findViewById(R.id.img_msg)
        msgTextView = findViewById(R.id.tv_msg)
        msgCountView = findViewById(R.id.msg_count)
        callDriverIcon = findViewById(R.id.call_driver)
        imLayout = findViewById(R.id.im_layout)
    }

    fun setData(pDriverModel: PDriverModel){
        if (PatchProxy.proxy(arrayOf<Any?>(pDriverModel), this, changeQuickRedirect, false, 28626, arrayOf<Class<*>>(PDriverModel::class.java), Void.TYPE).isSupported) {
            return
        }
        driverCid = pDriverModel.driverCid
        // When phoneEnable is false, only the icon changes. The click listener stays attached to
        // the call icon either way.
        if(!pDriverModel.phoneEnable){
            callDriverIcon?.setImageResource(R.drawable.icon_dianhua_3)
        }else{
            callDriverIcon?.setImageResource(R.drawable.station_ride_img_call)
        }
        updateMessageState()
    }

    /**
     * One listener serves both the chat area and the call icon, so it has to tell them apart by
     * the clicked view.
     */
    fun setContractOnClickListener(listener: OnClickListener?) { // nullable: PassengerRideAdapter passes its imChatClickListener, which nothing sets
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 28627, arrayOf<Class<*>>(OnClickListener::class.java), Void.TYPE).isSupported) return
        imLayout?.setOnClickListener(listener)
        callDriverIcon?.setOnClickListener(listener)
    }

    private fun updateMessageState() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 28628, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) return
        // The unread count and last message are looked up by driverCid. If setData has not run
        // yet, the lookup uses an empty id.
        val count: Int = RecentChatMsgManager.getUnreadCount(driverCid, 0)
        // The animation is stopped before every branch, so an animation from the previous state
        // never keeps running over the new text.
        msgTextView?.stopAnimation()
        if (count > 0) {
            val lastMsg: CharSequence? = RecentChatMsgManager.getLastMsgContent(driverCid, 0)
            // An empty last message, or this fixed system prompt, is treated like having no
            // messages: grey prompt text, no count badge, plain icon.
            if(TextUtils.isEmpty(lastMsg) || lastMsg == "你的行程已被接单，请尽快预付车费"){
                msgTextView?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF767676))
                msgTextView?.text = "点击发送消息"
                msgTextView?.startAnimation(150L)
                msgCountView?.visibility = View.GONE
                msgIcon?.setImageResource(R.drawable.icon_xiaoxi_1)
            }else{
                // For example, a count of 3 gives the badge text "3条新消息".
                val msg = "${count}条新消息"
                msgCountView?.text = msg
                msgCountView?.visibility = View.VISIBLE
                msgIcon?.setImageResource(R.drawable.icon_xiaoxi_2)
                if (lastMsg?.isNotEmpty() == true){
                    msgTextView?.text = lastMsg
                    msgTextView?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF7700))
                }else{
                    msgTextView?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF767676))
                    msgTextView?.startAnimation(150L)
                    msgCountView?.visibility = View.GONE
                    msgIcon?.setImageResource(R.drawable.icon_xiaoxi_1)
                }
            }
        }else{
            msgTextView?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF767676))
            msgTextView?.text = "点击发送消息"
            msgTextView?.startAnimation(150L)
            msgCountView?.visibility = View.GONE
            msgIcon?.setImageResource(R.drawable.icon_xiaoxi_1)
        }
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 28629, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) return
        super.onAttachedToWindow()
        BusDispatcher.postLocal(this)
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 28630, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) return
        super.onDetachedFromWindow()
        BusDispatcher.postSubscribed(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MsgCountEvent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 28631, arrayOf<Class<*>>(MsgCountEvent::class.java), Void.TYPE).isSupported) return
        // Null events are ignored, and so are events that arrive before setData has supplied a
        // driver id.
        if (event != null && !TextUtils.isEmpty(driverCid)) {
            updateMessageState()
        }
    }
}
