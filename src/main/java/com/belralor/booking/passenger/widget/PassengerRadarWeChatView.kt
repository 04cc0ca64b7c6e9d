package com.belralor.booking.passenger.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cydeza.CydeZaHelper
import app.util.GlideImageUtils
import app.util2.AdReporter
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.belralor.booking.R
import com.belralor.booking.entity.AdEntityVO
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

/**
 * des: 雷达微信入口
 */
class PassengerRadarWeChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var iconView: ImageView? = null
    private var bindWechatView: TextView? = null

    private var backgroundView: ImageView? = null

    private var backIconView: ImageView? = null

    private var rootView: ConstraintLayout? = null

    /**
     * This is kept only so callers can read it back through getData. The click handler uses the
     * adEntity captured in setData.
     */
    private var data: AdEntityVO? = null

    init {
        initView(context)
    }

    private fun initView(context: Context){
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 28655, arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupported) return
        View.inflate(context, R.layout.view_passener_we_chat,this)
        iconView = findViewById(R.id.icon_img)
        bindWechatView = findViewById(R.id.bind_wechat)
        rootView = findViewById(R.id.root_view)
        backgroundView  = findViewById(R.id.back_ground)
        backIconView  = findViewById(R.id.icon_back)
    }

    fun setData(adEntity: AdEntityVO?){
        if (PatchProxy.proxy(arrayOf<Any?>(adEntity), this, changeQuickRedirect, false, 28656, arrayOf<Class<*>>(AdEntityVO::class.java), Void.TYPE).isSupported) return
        data = adEntity
        GlideImageUtils.loadWithPlaceholderIfAlive(context, adEntity?.imageUrl, iconView, R.drawable.leida_weixin_1)
        bindWechatView?.text = adEntity?.descriptionv2
        // Each setData call replaces the listener. The new lambda captures this call's adEntity,
        // so stale entries are never reported.
        rootView?.setOnClickListener { view->
            MethodInfo.onClickEventEnter(view, PassengerRadarWeChatView::class.java)
            if(PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 28657, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd()
                return@setOnClickListener
            }
            CydeZaHelper.trackClick(view)
            // The cast requires this view's context to be an Activity or null. Any other Context
            // type throws ClassCastException here.
            AdReporter.handleAdVoAction(context as Activity?,adEntity)
            MethodInfo.onClickEventEnd()
        }
        val richContent = adEntity?.richContent
        // Malformed richContent throws here. The catch then shows the bundled default background
        // and arrow images.
        try {
            val jsonObject = JSONObject(richContent)
            // Missing keys give empty strings instead of throwing, so they never reach the catch.
            val backgroundImage = jsonObject.optString("background_image")
            val arrowIconImage = jsonObject.optString("arrow_icon_image")
            GlideImageUtils.loadWithPlaceholderIfAlive(context,backgroundImage,backgroundView,R.drawable.leida_weixin_2)
            GlideImageUtils.loadWithPlaceholderIfAlive(context,arrowIconImage,backIconView,R.drawable.public_arrow_right_deepgray_10)
        } catch (e: Exception) {
            backgroundView?.setImageResource(R.drawable.leida_weixin_2)
            backIconView?.setImageResource(R.drawable.public_arrow_right_deepgray_10)
        }
    }

    fun getData(): AdEntityVO? {
        return data
    }
}
